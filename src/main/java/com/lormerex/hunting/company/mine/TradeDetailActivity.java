/*
 * Shows one post's payment totals and pages through its sign-up users. show() passes postId and
 * workTitle as extras, and initViews reads them back. When the network is available, onCreate
 * shows a loading view and calls onRefresh. onRefresh and onLoadMore set currPage and then call
 * loadTradeDetail, which requests that page. Its callback fills the four totals and either
 * replaces or appends adapter rows, depending on the isRefersh flag it captured. currPage is
 * shared by the list listener, the request and the failure handler.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.xlistview.XListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.TradeDetailBean;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.mine.adapter.TradeDetailAdapter;
import com.lormerex.hunting.company.net.QueryTradeDetailTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情
 */
public class TradeDetailActivity extends HuntBaseActivity implements
		XListView.IXListViewListener {
	private TextView needPayTxt;
	private TextView actualPayTxt;
	private TextView wageTxt;
	private TextView baoxianTxt;
	private long postId;
	private XListView listView;
	private TradeDetailAdapter adapter;
	/**
	 * Page numbers start at 1. onRefresh resets currPage to 1 and onLoadMore raises it before the
	 * request, so it always holds the page last asked for.
	 */
	private int currPage = 1;
	/**
	 * Only used to work out how many pages exist; the request itself carries just postId and
	 * currPage.
	 */
	private int pageSize = 20;// 交易详情-每页显示20条

	/**
	 * 显示交易详情界面
	 * 
	 * @param ctx
	 * @param postId
	 * @param workTitle
	 */
	public static void show(Context ctx, long postId, String workTitle) {
		Intent intent = new Intent(ctx, TradeDetailActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("workTitle", workTitle);
		ctx.startActivity(intent);
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.loadingContainer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradedetail);
		initViews();
		// 有网络,自动加载数据
		if (isNetworkAvailable()) {
			showLoadingView(R.string.loading_txt, 0);
			onRefresh();
		}
	}

	private final void initViews() {
		// A missing extra gives 0, and the query is still sent with that id.
		postId = getIntent().getLongExtra("postId", 0L);
		TopBar topbar = (TopBar) findViewById(R.id.detailBar);
		topbar.setTitle(getIntent().getStringExtra("workTitle"));
		needPayTxt = (TextView) findViewById(R.id.needPayWageTxt);
		actualPayTxt = (TextView) findViewById(R.id.actualWageTxt);
		wageTxt = (TextView) findViewById(R.id.wageTxt);
		baoxianTxt = (TextView) findViewById(R.id.baoxianTxt);
		listView = (XListView) findViewById(R.id.detailList);
		// Load-more stays off until a response shows that more pages remain.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new TradeDetailAdapter();
		listView.setAdapter(adapter);
	}

	private final void setContent(TradeDetailBean tradeBean) {
		// Each amount is concatenated as the getter's value prints, followed by 元.
		needPayTxt.setText(tradeBean.getWageAccrual() + "元");
		actualPayTxt.setText(tradeBean.getWagePay() + "元");
		wageTxt.setText(tradeBean.getWageAmount() + "元");
		baoxianTxt.setText(tradeBean.getInsureAmount() + "元");
	}

	/**
	 * 查询交易详情
	 * 
	 * @param isRefersh
	 */
	private void loadTradeDetail(final boolean isRefersh) {
		new QueryTradeDetailTask(postId, currPage).submitByGet(new IResponseHandler() {
			@Override
			public void callback(String content) {
				// Runs first on every response, so the list leaves its loading state even when
				// parsing fails below.
				listView.loadCompleted();
				removeLoadingView();
				CLog.D("content:" + content);
				TradeDetailBean bean = null;
				try {
					// The record sits under postTradeRecordMx and is turned back into a string for
					// JsonUtil to map. A JSONException leaves bean null, which leads to the else
					// branch.
					String postTradeRecord = new JSONObject(content).opt(
							"postTradeRecordMx").toString();
					bean = JsonUtil.json2JavaBean(postTradeRecord, TradeDetailBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (bean != null) {
					setContent(bean);
					List<TradeDetailBean.SignUpUserList> signUpUsers = bean.getUserSignUpList();
					// A null or empty list changes no rows, on refresh as well as on load-more.
					if (signUpUsers != null && !signUpUsers.isEmpty()) {
						if (isRefersh) {
							adapter.refersh(signUpUsers);
						} else {
							adapter.append(signUpUsers);
						}
					}
					// Load-more stays on only while currPage is below the page count HuntUtil
					// derives from the total and pageSize. For example, if that count is 3, pages
					// 1 and 2 keep it on and page 3 turns it off.
					int muliteCountPage = HuntUtil.muliteCountPage(bean.getUserSignUpCount(), pageSize);
					listView.setPullLoadEnable(currPage < muliteCountPage);
				} else {
					// An unreadable response offers no further pages.
					listView.setPullLoadEnable(false);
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
		// Refresh always restarts at page 1, so the callback replaces rows instead of appending.
		currPage = 1;
		loadTradeDetail(true);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; onFail lowers it again if the request fails.
		currPage++;
		loadTradeDetail(false);
	}

}
