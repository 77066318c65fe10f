/*
 * Hosts the four publish-list pages in a ViewPager with a tab title bar, and opens on the page
 * given by the index extra, which defaults to 0.
 */
package com.lormerex.hunting.company.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.customview.ViewPagerTitleNormal;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.publish.adapter.SortMyPublishFragmentAdapter;

/**
 * 我的发布: 未发布、审核中、发布中、已完成四页。
 */
public class MinePublishActivity extends HuntBaseActivity {

	/**
	 * @param index 打开时显示的页(0-3)
	 */
	public static void show(Context ctx, int index) {
		// The index is read back in onCreate to choose the first page shown.
		Intent intent = new Intent(ctx, MinePublishActivity.class);
		intent.putExtra("index", index);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_publish);

		ViewPager pager = (ViewPager) findViewById(R.id.pager_content);
		// Built with the support fragment manager, so the pages are fragments owned by this
		// activity.
		pager.setAdapter(new SortMyPublishFragmentAdapter(getSupportFragmentManager()));
		// 四页都保留视图: 每页只在第一次显示时加载, 回到该页时仍显示它的列表
		pager.setOffscreenPageLimit(3);

		ViewPagerTitleNormal titleView = (ViewPagerTitleNormal) findViewById(R.id.viewtitle_view);
		// 标题要在 setViewPager 之前设置
		titleView.setDatas(getResources().getStringArray(R.array.minepublis_title));
		// Binds the title bar to the pager so taps and swipes keep the two in step.
		titleView.setViewPager(pager);

		// Set after the title bar is bound, so the title highlights the chosen page; ViewPager
		// clamps an index outside 0-3 to the nearest page.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
