package com.calvito.circle.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.*;
import com.calvito.circle.R;
import com.calvito.circle.base.constans.CircleContants;
import com.calvito.circle.circlemain.main.MainActivity;
import com.calvito.circle.circlemain.main.group.GroupFragment;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The host's part of the start, shared with the tests. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static GroupFragment open(int groups) throws Exception {
		GroupServer.start();
		for (int i = 1; i <= groups; i++) {
			GroupServer.add(CircleContants.wid, "群组" + i);
		}
		GroupFragment fragment = (GroupFragment) Robolectric.setupActivity(MainActivity.class).getFragmentManager()
				.findFragmentById(android.R.id.content);
		await(() -> !fragment.getView().findViewById(R.id.pb_loading).isShown());
		return fragment;
	}

	public static void await(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	public static List<String> screen(GroupFragment fragment) {
		List<String> shown = new ArrayList<>();
		ListAdapter adapter = fragment.getmListView().getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = i == 0 ? ((TextView) adapter.getView(0, null, null)).getText() : adapter.getItem(i);
			if (item != null) {
				shown.add(item.toString());
			}
		}
		return shown;
	}

	@Test
	public void start() throws Exception {
		screen(open(23)).forEach(System.out::println);
	}
}
