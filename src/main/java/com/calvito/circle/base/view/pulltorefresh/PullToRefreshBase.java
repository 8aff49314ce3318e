/*
 * A vertical LinearLayout that stacks a hidden ProgressBar header above a wrapped view and detects
 * a downward pull that starts at the top. A pull, or a direct setHeadRefresh call, shows the
 * header and notifies the refresh listener, and onRefreshComplete hides it again. Subclasses
 * supply the wrapped view through the constructor.
 */
package com.calvito.circle.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final View mHeader;
	private final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private float mDownY;
	/**
	 * Set at each ACTION_DOWN: true only when the wrapped view cannot scroll further up.
	 */
	private boolean mPullable;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The header is child 0 and the wrapped view is child 1.
		addView(mHeader = new ProgressBar(context));
		mHeader.setVisibility(GONE);
		addView(mRefreshableView = refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * The refresh listener must be set before this runs, whether from code or from a pull.
	 */
	public void setHeadRefresh() {
		mHeader.setVisibility(VISIBLE);
		mOnRefreshListener.onRefresh(this);
	}

	public void onRefreshComplete() {
		mHeader.setVisibility(GONE);
	}

	/**
	 * A refresh needs a down at the top and an up more than 20 px lower; moves in between are
	 * ignored. For example, down at y 0 and up at y 99 gives 99 > 20 and refreshes, while up at y
	 * 15 does nothing. Events still pass on, so the list scrolls normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPullable = !mRefreshableView.canScrollVertically(-1);
			mDownY = event.getY();
		} else if (mPullable && event.getAction() == MotionEvent.ACTION_UP && event.getY() - mDownY > 20) {
			setHeadRefresh();
		}
		return super.dispatchTouchEvent(event);
	}
}
