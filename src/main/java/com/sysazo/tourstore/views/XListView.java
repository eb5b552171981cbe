/*
 * Runs pull-to-refresh and load-more from raw touch positions in onTouchEvent. Dragging down while
 * the first row is at the top grows the header's inner layout, and the release either starts a
 * refresh or collapses the header. A release after the finger rose further than the threshold with
 * the last row showing, or a tap on the footer, goes through startLoadMore. The guards in
 * startLoadMore keep refresh and load-more from running together. mPullRefreshing and mPullLoading
 * stay set until the caller calls stopRefresh or stopLoadMore.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the top down past the
 * header height and releasing calls onRefresh; pulling up at the end (or tapping the footer) calls
 * onLoadMore while loading is enabled and switched on. The caller ends both with stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Divides finger travel to get header growth, e.g. a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Release threshold, and the header's resting height during a refresh: 60 dp, e.g. 180 px at
	 * density 3.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = true;
	private boolean mLoadMoreSwitch = true;
	private boolean mPullLoading = false;
	private boolean mFooterAdded = false;

	/**
	 * -1 means no gesture is being tracked. The default branch of onTouchEvent sets both values
	 * back to it.
	 */
	private float mLastY = -1;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * dp);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The inner layout starts 0 px tall, so the header row shows nothing until a pull gives it
		// height.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
		mFooterHint.setText("查看更多");
		mFooterView.addView(mFooterHint);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after every header, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable && mLoadMoreSwitch ? View.VISIBLE : View.GONE);
	}

	/** false once the last page is shown: no more loading until switched on again. */
	public void setLoadMoreSwitch(boolean on) {
		mLoadMoreSwitch = on;
		if (!on) {
			mFooterHint.setVisibility(View.GONE);
		}
	}

	/** Hides the footer row until the next pull up at the end of the list. */
	public void hideFootView(boolean hide) {
		mFooterHint.setVisibility(hide || !mEnablePullLoad || !mLoadMoreSwitch ? View.GONE : View.VISIBLE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void startLoadMore() {
		// Returns without change when loading is off, already running, or a refresh is in
		// progress, so a footer tap during a refresh does nothing.
		if (!mEnablePullLoad || !mLoadMoreSwitch || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDownY = mLastY;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move can arrive with no down recorded, so the first such move only records its
			// position and gives a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
				mDownY = mLastY;
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header has any height, upward moves also take this branch and shrink it,
			// stopping at 0 through setHeaderHeight's clamp.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned to its top while the header grows. Returning true stops
				// the ListView from also scrolling by the same move.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Reached on up, on cancel and on any other action, including second-finger actions,
			// because getAction keeps the pointer-index bits. pulled is the total travel since the
			// down and is negative when the finger rose.
			float pulled = ev.getRawY() - mDownY;
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
				mPullRefreshing = true;
				mHeaderHint.setText("正在刷新...");
				// Snaps the header to exactly the threshold height while refreshing, e.g. a 220 px
				// pull at density 3 settles at 180 px.
				setHeaderHeight(mHeaderHeight);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			// getCount includes the header and footer rows, so this checks that the footer row is
			// on screen.
			if (mDownY != -1 && pulled < -mHeaderHeight && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
