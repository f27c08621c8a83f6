package com.talvefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.xiaoduo.R;

/**
 * 下拉刷新控件: a header above the list (the second child), hidden by a negative top margin.
 * Pulling the list down from its top shows the header; letting go once it is pulled past the
 * header's height scrolls it back to the top and refreshes, otherwise it hides again.
 * currentStatus: 0 pull to refresh, 1 release to refresh, 2 refreshing, 3 refresh finished.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
	View header;
	MarginLayoutParams headerLayoutParams;
	int hideHeaderHeight;
	int currentStatus = 3;
	ScrollListener listener;
	private ListView listView;
	private float yDown;
	private boolean ableToPull;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		headerLayoutParams = (MarginLayoutParams) header.getLayoutParams();
		// Negated header height; used as top margin it puts the header just above the top edge,
		// e.g. a 60 px header gets -60. The layout needs a fixed height.
		hideHeaderHeight = -headerLayoutParams.height;
		headerLayoutParams.topMargin = hideHeaderHeight;
		addView(header, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The list must be the only child declared in XML; the header was added at index 0, so the
		// list is child 1.
		listView = (ListView) getChildAt(1);
		listView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			// 列表在顶部时才能下拉
			View first = listView.getChildAt(0);
			ableToPull = first == null
					|| (listView.getFirstVisiblePosition() == 0 && first.getTop() == 0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates, so the distance does not change as the header pushes the
			// list down.
			int distance = (int) (event.getRawY() - yDown);
			// Upward or zero moves, a list not at its top, or a refresh in progress go to the
			// list's own scrolling.
			if (!ableToPull || distance <= 0 || currentStatus == 2) {
				return false;
			}
			headerLayoutParams.topMargin = distance + hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			// Above zero the header is fully shown, e.g. header 60 and pull 70 give margin 10 and
			// status 1.
			currentStatus = headerLayoutParams.topMargin > 0 ? 1 : 0;
			updateHeaderView();
			return true;
		case MotionEvent.ACTION_UP:
			if (currentStatus == 1) {
				new ReturnToTopTask(this).execute();
			} else if (currentStatus == 0) {
				new HideHeaderTask(this).execute();
			}
			break;
		}
		return false;
	}

	void updateHeaderView() {
		if (currentStatus == 0) {
			((TextView) header).setText(R.string.pull_to_refresh);
		} else if (currentStatus == 1) {
			((TextView) header).setText(R.string.release_to_refresh);
		} else if (currentStatus == 2) {
			((TextView) header).setText(R.string.refreshing);
		}
	}

	void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setOnRefreshListener(ScrollListener listener, int id) {
		this.listener = listener;
	}

	public void finishRefreshing() {
		new HideHeaderTask(this).execute();
	}
}
