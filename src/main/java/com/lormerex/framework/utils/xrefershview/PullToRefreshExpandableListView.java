package com.lormerex.framework.utils.xrefershview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、上拉加载更多的 ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ExpandableListView(context, attrs);
	}

	public ExpandableListView getExpandListView() {
		return getRefreshableView();
	}

	/**
	 * 内部列表滚动 px 像素（用来触发重新布局）
	 */
	public void smoothScroll(int px) {
		getRefreshableView().smoothScrollBy(px, 100);
	}
}
