/*
 * Shows the WeiQuan records from the server in an XListView, 20 per page. onCreate shows the
 * loading view and loads page 1 as a refresh. onRefresh and onLoadMore reset or advance currPage
 * and call loadWeiquanList, which replaces or appends rows from "demensionList" and turns
 * load-more on only while more pages remain. A refresh that yields unparsable JSON, no list or an
 * empty list shows the empty page instead.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.view.xlistview.XListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.WeiQuanBean;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.mine.adapter.WeiQuanAdapter;
import com.lormerex.hunting.company.net.QueryWeiquanTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 【我的维权】维权信息界面
 * 
 */
public class MineWeiQuanInfoActivity extends HuntBaseActivity implements XListView.IXListViewListener {
	private XListView listView;
	private WeiQuanAdapter adapter;
	/**
	 * currPage is 1-based. onRefresh resets it and onLoadMore increments it before loading; a
	 * load-more that fails turns it back.
	 */
	private int currPage = 1;
	
	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, MineWeiQuanInfoActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_weiquan);
		// Views are built before the network check, so the list exists even when no load starts.
		initViews();
		if (isNetworkAvailable()) {
			showLoadingView(R.string.loading_txt, 0);
			loadWeiquanList(true);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.weiquanListview);
		adapter = new WeiQuanAdapter(HuntContext.getContext());
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// Load-more starts off and is turned on only by a response that reports further pages.
		listView.setPullLoadEnable(false);
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.emptyContainerLayout;
	}

	/**
	 * 加载维权信息
	 * 
	 * @param isRefersh
	 */
	private final void loadWeiquanList(final boolean isRefersh) {
		// The page size 20 here must match the 20 passed to muliteCountPage below.
		new QueryWeiquanTask(currPage, 20).submitByGet(new IResponseHandler() {

			@Override
			public void callback(String content) {
				CLog.D("content:" + content);
				removeLoadingView();
				// Any response first clears the loading view and the list's load state.
				listView.loadCompleted();
				boolean isShowEmpty = false;
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(content);
					} catch (Exception e) {
						// A parse failure shows the empty page only on a refresh; on a load-more
						// the rows already shown stay and currPage keeps its advanced value.
						if (isRefersh) {
							isShowEmpty = true;
						}
					}
					if (jsonObj != null) {
						Object demensionListStr = jsonObj.opt("demensionList");
						if (demensionListStr != null) {
							String demensionList = demensionListStr.toString();
							List<WeiQuanBean> weiQuanBeans = JsonUtil.jsonArray2Java(demensionList, new TypeToken<ArrayList<WeiQuanBean>>() {
							}.getType());
							CLog.D("result:" + weiQuanBeans);
							if (weiQuanBeans != null && !weiQuanBeans.isEmpty()) {
								if (isRefersh) {
									adapter.refersh(weiQuanBeans);
								} else {
									adapter.append(weiQuanBeans);
								}
								adapter.notifyDataSetChanged();
							} else {
								if (isRefersh) {
									// An empty page on a load-more is ignored, and currPage stays
									// advanced.
									isShowEmpty = true;
								}
							}

							/** 分页处理 **/
							int muliteCountPage = HuntUtil.muliteCountPage(jsonObj.optInt("count"), 20);
							// Paging is updated even when the list came back empty; e.g. if
							// muliteCountPage returns 2, load-more is on for page 1 and off from
							// page 2.
							listView.setPullLoadEnable(currPage < muliteCountPage ? true : false);
						} else {
							if (isRefersh) {
								isShowEmpty = true;
							} else {
								// A load-more that brought no list gives its page back.
								currPage--;
							}
						}
					}
				}
				// isShowEmpty is only ever set on a refresh.
				if (isShowEmpty) {
					showEmptyPage(R.drawable.weiquan_default_img);
				}
			}

			@Override
			public void onFail(String message) {
				// A failed request ends the list's load state too, and a failed load-more gives its
				// page back, so the next load-more asks for the same page again.
				listView.loadCompleted();
				if (!isRefersh) {
					currPage--;
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		currPage = 1;
		loadWeiquanList(true);
	}

	@Override
	public void onLoadMore() {
		currPage++;
		loadWeiquanList(false);
	}
}
