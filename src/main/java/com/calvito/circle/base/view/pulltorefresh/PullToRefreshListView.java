/*
 * Wraps a ListView with a non-selectable ProgressBar footer and reports when the last row comes
 * into view, once per list size. This lets callers load the next page.
 */
package com.calvito.circle.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.*;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	public View mFooterLoadingView;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private int mLastVisibleTotal;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		// Null data and isSelectable false make the footer count in totals but not as an item.
		getRefreshableView().addFooterView(mFooterLoadingView = new ProgressBar(context), null, false);
		getRefreshableView().setOnScrollListener(this);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fires only when the last row is visible and the total differs from the one remembered at the
	 * previous visible report; leaving the end resets the memory to -1. For example, with 21 rows
	 * and rows 10 to 20 visible, 10 + 11 = 21 fires once, and it stays silent until the total
	 * grows or the user scrolls away and back. visibleItemCount > 0 stops an unlaid-out list (0 +
	 * 0 == 0) from firing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean visible = visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
		if (visible && totalItemCount != mLastVisibleTotal) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
		mLastVisibleTotal = visible ? totalItemCount : -1;
	}
}
