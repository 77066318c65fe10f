/*
 * Lists the shop's post trade records page by page in a pull-to-refresh list, under a header whose
 * content is a fragment. onCreate builds the views, shows the loading view and, 200 ms later,
 * loads page 1 as a refresh. Pull-down resets currPage to 1 and reloads; pull-up advances currPage
 * and appends. loadMineTradeHistory sends currPage and pageSize, replaces or appends the adapter's
 * rows, and keeps pull-up loading on only while more pages remain. Tapping a row opens
 * TradeDetailActivity for that record.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.xrefershview.PullToRefreshBase;
import com.lormerex.framework.utils.xrefershview.PullToRefreshListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.TradeHistoryBean;
import com.lormerex.hunting.company.fragment.MineAttestHeaderFragment;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.mine.adapter.TradHistoryAdapter;
import com.lormerex.hunting.company.net.TradeHistoryTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的职位交易记录页面 
 * 注：应该叫：我的帖子交易记录
 * 
 */
public class MineAssetsActivity extends HuntBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private PullToRefreshListView listViewWrapper;
	private ListView listView;
	private TradHistoryAdapter adapter;
	/**
	 * 1-based page sent with each request; only onPullDownToRefresh, onPullUpToRefresh and onFail
	 * change it.
	 */
	private int currPage = 1;
	/**
	 * Rows asked for per request, and also the value passed to HuntUtil.muliteCountPage, so both
	 * uses stay in step.
	 */
	private int pageSize = 10; 
	
	

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, MineAssetsActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_assets);
		// Views are set up and the first load is started only when the network is available.
		if (isNetworkAvailable()) {
			initView();
			showLoadingView(R.string.loading_txt, android.R.color.transparent);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					loadMineTradeHistory(true);
				}
			}, 200);
		}
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.loadingContainer;
	}

	/**
	 * 我的帖子记录视图控件初始化操作
	 */
	private void initView() {
		listViewWrapper = (PullToRefreshListView) findViewById(R.id.tradeHistoryContainer);
		listView = listViewWrapper.getPullRefershListView();
		listView.setSelector(R.drawable.selector_setting_item);
		listViewWrapper.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// 我的认证界面
		final View mHeaderView = getLayoutInflater().inflate(R.layout.listview_header_layoutcontainer, null);
		ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The listener removes itself before committing, so the header fragment goes into
				// R.id.ad_container once, on the first layout pass, and not on every later one.
				getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, MineAttestHeaderFragment.newInstance()).commit();
			}
		};
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		// The header is added before setAdapter, so list positions count it; onItemClick subtracts
		// getHeaderViewsCount for that reason.
		listView.addHeaderView(mHeaderView);

		adapter = new TradHistoryAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 加载 店家的帖子交易记录（已发布，已完结记录）
	 * 
	 * @param isRefersh
	 */
	private final void loadMineTradeHistory(final boolean isRefersh) {
		new TradeHistoryTask(currPage, pageSize).submitByGet(new IResponseHandler() {

			@Override
			public void callback(String content) {
				removeLoadingView();
				// Every response, empty or not, first clears the loading view and ends the pull
				// state.
				listViewWrapper.onRefreshComplete();
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject json = new JSONObject(content);
						Object datasObj = json.opt("datas");
						if (datasObj != null) {
							List<TradeHistoryBean> tradeBeans = JsonUtil.jsonArray2Java(String.valueOf(datasObj), new TypeToken<ArrayList<TradeHistoryBean>>(){}.getType());
							if(datasObj !=null){
								if(isRefersh){
									// A refresh replaces the rows with the returned page; a
									// load-more adds them after the current ones.
									adapter.refersh(tradeBeans);
								}else{
									adapter.append(tradeBeans);
								}
								post(new Runnable() {
									@Override
									public void run() {
										adapter.notifyDataSetChanged();
									}									
								});
								int muliteCountPage = HuntUtil.muliteCountPage(json.optInt("count"), pageSize);
								// E.g. if muliteCountPage returns 3, pull-up stays on for pages 1
								// and 2 and turns off once currPage is 3.
								listViewWrapper.setPullLoadEnable(currPage < muliteCountPage?true:false);
							}
						}else{
							// A response without "datas" ends paging.
							listViewWrapper.setPullLoadEnable(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(String message) {
				// A failed request ends the refresh too, and a failed load-more gives its page back,
				// so the next pull-up asks for the same page again.
				listViewWrapper.onRefreshComplete();
				if (!isRefersh) {
					currPage--;
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		if(listView !=null){
			// The adapter is detached before super.onDestroy so the list no longer holds it.
			listView.setAdapter(null);
			listView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(adapter!=null&&listView !=null){
			// E.g. with one header, position 3 is adapter item 2; the header (index -1) and any
			// footer fall outside the range and are ignored.
			int index = pos-listView.getHeaderViewsCount();
			// 点击头部或底部视图时不处理
			if (index < 0 || index >= adapter.getCount()) {
				return;
			}
			TradeHistoryBean bean = adapter.getItem(index);
			TradeDetailActivity.show(this, bean.getPostId(), bean.getPostTitle());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currPage = 1;
		loadMineTradeHistory(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number advances before the request. onFail turns it back if the request fails.
		currPage++;
		loadMineTradeHistory(false);
	}
}
