/*
 * Launcher screen that shows a GroupFragment as its whole content.
 */
package com.calvito.circle.circlemain.main;

import android.app.Activity;
import android.os.Bundle;
import com.calvito.circle.circlemain.main.group.GroupFragment;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start, because after recreation the FragmentManager restores the
		// existing fragment. Adding it again would stack a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new GroupFragment()).commit();
		}
	}
}
