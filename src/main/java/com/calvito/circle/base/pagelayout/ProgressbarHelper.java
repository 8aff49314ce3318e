/*
 * Drives a loading/retry overlay. The root view shows either the pb_loading spinner or the
 * tv_retry control, and hides entirely on success.
 */
package com.calvito.circle.base.pagelayout;

import android.view.View;

import com.calvito.circle.R;

public class ProgressbarHelper {
	public interface OnProgressCallbacks {
		void onActionClick(int id);
	}

	private final View mView;
	private OnProgressCallbacks mCallbacks;

	/**
	 * Retry switches back to loading before asking the callbacks to reload. setActionCallbacks
	 * must therefore be called before the first retry click.
	 */
	public ProgressbarHelper(View view) {
		mView = view;
		view.findViewById(R.id.tv_retry).setOnClickListener(v -> {
			onLoading();
			mCallbacks.onActionClick(v.getId());
		});
	}

	public void setActionCallbacks(OnProgressCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void onLoading() {
		show(View.VISIBLE, View.GONE);
	}

	public void onFailed() {
		show(View.GONE, View.VISIBLE);
	}

	public void onSuccess() {
		mView.setVisibility(View.GONE);
	}

	/**
	 * Always makes the root visible first, because onSuccess may have hidden it.
	 */
	private void show(int loading, int failed) {
		mView.setVisibility(View.VISIBLE);
		mView.findViewById(R.id.pb_loading).setVisibility(loading);
		mView.findViewById(R.id.tv_retry).setVisibility(failed);
	}
}
