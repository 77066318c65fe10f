package com.lormerex.framework.utils.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormerex.framework.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。头部一直可用，底部由 setPullLoadEnable 控制，
 * loadCompleted 结束刷新和加载。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RADIO = 1.8f;
	/** 底部拉过这个距离松开就加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener listener;
	private final View headerContainer;
	private final int headerHeight;
	private final TextView headerHint;
	private final ImageView headerArrow;
	private final ProgressBar headerProgress;
	private final View footerContent;
	private final TextView footerHint;
	private final ProgressBar footerProgress;

	private boolean refreshing;
	private boolean loading;
	private boolean pullLoadEnable;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部外面再包一层，这样可以把头部的高度设为 0 到任意值
		LinearLayout header = new LinearLayout(context);
		headerContainer = inflater.inflate(R.layout.xlistview_header, null);
		header.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerHeight = headerContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerArrow = (ImageView) headerContainer.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否显示底部“查看更多”，关闭时不会回调 onLoadMore
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable && !loading) {
			setFooterState(false, false);
		}
	}

	/**
	 * 结束正在进行的刷新或加载更多
	 */
	public void loadCompleted() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
		if (loading) {
			loading = false;
			setFooterState(false, false);
		}
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		headerContainer.getLayoutParams().height = height;
		headerContainer.requestLayout();
		boolean ready = height > headerHeight;
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		headerArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		headerArrow.setRotation(ready ? 180 : 0);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin = margin;
		footerContent.requestLayout();
		if (!loading) {
			setFooterState(margin > PULL_LOAD_MORE_DELTA, false);
		}
	}

	private void setFooterState(boolean ready, boolean isLoading) {
		footerHint.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
		footerHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
		footerProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		setFooterState(false, true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在最顶部：拉出头部
				setHeaderHeight(Math.max(0, (int) (getHeaderHeight() + deltaY / OFFSET_RADIO)));
				setSelection(0);
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && (getFooterMargin() > 0 || deltaY < 0)) {
				// 在最底部：拉出底部
				setFooterMargin(Math.max(0, (int) (getFooterMargin() - deltaY / OFFSET_RADIO)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				if (!refreshing && getHeaderHeight() > headerHeight) {
					refreshing = true;
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// 刷新中停在头部高度，否则收起
				setHeaderHeight(refreshing ? Math.min(getHeaderHeight(), headerHeight) : 0);
			} else if (getFooterMargin() > 0) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
