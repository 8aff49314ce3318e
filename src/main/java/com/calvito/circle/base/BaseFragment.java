/*
 * Base for fragments that split setup into UI, progress bar, action and data hooks. It adds a
 * public hook that callers use to ask the fragment to refresh itself, and a login check.
 */
package com.calvito.circle.base;

import android.app.*;
import android.view.View;

import com.calvito.circle.R;
import com.calvito.circle.base.view.MyToast;

public abstract class BaseFragment extends Fragment {
	protected abstract void initUi(View rootview);
	protected abstract void initProgressbar(View view);
	protected abstract void initAction();
	protected abstract void initData();
	public abstract void selfUpdateData();

	/**
	 * Signed in means the "user" preferences hold a "uid" key, whatever its value. Otherwise it
	 * shows a please-login toast and returns false. It needs an attached activity, because it
	 * calls getActivity().
	 */
	protected boolean judgeLogin() {
		if (getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE).contains("uid")) {
			return true;
		}
		MyToast.show(getActivity(), getString(R.string.please_login));
		return false;
	}
}
