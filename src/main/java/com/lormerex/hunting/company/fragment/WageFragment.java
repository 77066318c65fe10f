/*
 * Shows a paged, expandable list of wage groups and lets the user send wages for the checked
 * entries in one step. A pull-down or auto refresh resets the page index to 1 and reloads; a
 * pull-up raises the index and appends the next page. The shared currentPageIndex is raised before
 * a pull-up request and lowered again whenever that page fails, is lost or comes back empty. After
 * a confirmed payment, and after a detail screen returns a new status, the list is reloaded or
 * redrawn.
 */
package com.lormerex.hunting.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.xrefershview.PullToRefreshBase;
import com.lormerex.framework.utils.xrefershview.PullToRefreshExpandableListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.WageChildBean;
import com.lormerex.hunting.company.bean.WageGroupBean;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.interfaces.ExpandListviewRefershListener;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.manager.TaskManager;
import com.lormerex.hunting.company.message.adapter.WageListAdapter;
import com.lormerex.hunting.company.net.ComfirmPayrollTask;
import com.lormerex.hunting.company.net.LoadAskWageListTask;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WageFragment extends HuntBaseFragment implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
		ExpandListviewRefershListener {

	private PullToRefreshExpandableListView expandListviewWrapper;
	private ExpandableListView recruitmentExListView;
	private TopBar topBar;
	private WageListAdapter adapter;
	/**
	 * One-based page asked for by the next request, also compared with the server's page count to
	 * enable pull-up loading.
	 */
	private int currentPageIndex = 1;

	public static WageFragment getInstance() {
		return new WageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wagelist, null);
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.layoutContainer;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// A shown fragment with a list starts a refresh; in every other case, including shown but
		// without a list yet, any running refresh is ended and TaskManager releases its tasks.
		if (!hidden && expandListviewWrapper != null) {
			expandListviewWrapper.autoRefersh();
		} else {
			if (expandListviewWrapper != null)
				expandListviewWrapper.onRefreshComplete();
			TaskManager.getInstance().releaseTask();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);

		// The loading view is shown at once; the refresh starts 100 ms later, and the response
		// callback removes the loading view again.
		if (isNetworkAvailable()) {
			showLoadingView(R.string.loading_txt, 0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					expandListviewWrapper.autoRefersh();
				}
			}, 100);
		}
	}

	private void initView(View view) {
		expandListviewWrapper = (PullToRefreshExpandableListView) view.findViewById(R.id.RecruitmentExListView);
		expandListviewWrapper.setOnRefreshListener(this);
		recruitmentExListView = expandListviewWrapper.getExpandListView();
		// Pull-up stays off until a response reports a page count above the current page.
		expandListviewWrapper.setPullLoadEnable(false);
		adapter = new WageListAdapter(this);
		adapter.setRefershListener(this);
		recruitmentExListView.setAdapter(adapter);

		topBar = (TopBar) view.findViewById(R.id.loginTopbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				payAll();
			}

			@Override
			public void leftBtnClick() {
			}
		});

	}

	/**
	 * isRefersh true replaces the adapter contents and may show the empty page. False appends, and
	 * a failed, lost or empty extra page leaves the current list on screen and the page index where
	 * it was, so the next pull-up asks for the same page again.
	 */
	private final void loadWageList(final boolean isRefersh) {
		// Offline, a pull-up gives back the page it just took, so the next pull-up asks for the
		// same page.
		if (!NetHelper.isNetworkAvailable()) {
			expandListviewWrapper.onRefreshComplete();
			if (!isRefersh)
				currentPageIndex--;
			showEmptyPage(R.drawable.nowifi);
		} else {
			LoadAskWageListTask.instance(currentPageIndex).submitByGet(new IResponseHandler() {

				@Override
				public void callback(String content) {
					CLog.D("content:" + content);
					removeLoadingView();
					// The list is null after onDetach, so a response that arrives after the
					// fragment is detached changes nothing.
					if (expandListviewWrapper != null) {
						expandListviewWrapper.onRefreshComplete();
						if (TextUtils.isEmpty(content)) {
							checkIsNeedShowEmptyPage(isRefersh);
							return;
						}
						JSONObject jsonObj;
						String datasStr;
						int countPage;
						try {
							jsonObj = new JSONObject(content);
							// A missing "datas" key makes opt return null, and toString then
							// throws inside the try, so it ends the same way as unparsable text.
							datasStr = jsonObj.opt("datas").toString();
							countPage = jsonObj.optInt("count");
						} catch (Exception e) {
							checkIsNeedShowEmptyPage(isRefersh);
							return;
						}
						if (jsonObj == null || TextUtils.isEmpty(datasStr)) {
							checkIsNeedShowEmptyPage(isRefersh);
							return;
						}
						ArrayList<WageGroupBean> wageBeans = JsonUtil.jsonArray2Java(datasStr,
								new TypeToken<ArrayList<WageGroupBean>>() {
								}.getType());
						// A page with no groups takes the empty-page path: a refresh shows the
						// empty image, and a pull-up gives its page back.
						if (wageBeans != null && wageBeans.size() > 0) {
							setAdapter(wageBeans, isRefersh);
							removeEmptyPage();
						} else {
							checkIsNeedShowEmptyPage(isRefersh);
						}
						// For example, page 1 with count 3 enables pull-up, and page 3 with count
						// 3 disables it. The early returns above skip this, so a failed parse
						// keeps the previous setting.
						expandListviewWrapper.setPullLoadEnable(currentPageIndex < countPage);
					}
				}

				@Override
				public void onFail(String message) {
					// A failed request ends the refresh too, and a failed pull-up gives its page back.
					removeLoadingView();
					if (expandListviewWrapper != null) {
						expandListviewWrapper.onRefreshComplete();
						if (!isRefersh)
							currentPageIndex--;
					}
				}
			});
		}
	}

	/**
	 * Only a refresh replaces the screen with the empty image; a pull-up keeps the rows already
	 * shown and just undoes its page increment.
	 */
	private final void checkIsNeedShowEmptyPage(boolean isRefersh) {
		if (isRefersh) {
			showEmptyPage(R.drawable.wage_default_img);
		} else {
			currentPageIndex--;
		}
	}

	private final void setAdapter(List<WageGroupBean> datas, boolean isRefersh) {
		if (datas == null)
			return;
		if (isRefersh) {
			adapter.update(datas);
		} else {
			adapter.append(datas);
		}
		// Groups 0 through datas.size()-1 are expanded, so after a refresh every group opens.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < datas.size(); i++) {
			recruitmentExListView.expandGroup(i);
		}
	}

	/**
	 * 一键发工资
	 */
	private final void payAll() {

		// Each matching sign number is added behind a comma, and then the first character is
		// dropped. For example, A and B become ",A,B" and then "A,B".
		StringBuilder builder = new StringBuilder();
		if (adapter != null) {
			List<WageGroupBean> groups = adapter.getAllBeans();
			for (WageGroupBean item : groups) {
				List<WageChildBean> beans = item.getChilds();
				if (beans != null) {
					for (WageChildBean wageChildBean : beans) {
						// Only children that are both payable (isGive) and checked are collected.
						if (wageChildBean.isGive() && wageChildBean.isChecked()) {
							builder.append(",");
							builder.append(wageChildBean.getSignNo());
						}
					}
				}
			}

			if (builder.length() > 0) {
				builder.deleteCharAt(0);
			}
			if (builder.length() > 0) {
				String ids = builder.toString();
				showPromptDialog(ids);
			} else {
				showToast("没有可领工资的人!");
			}
		} else {
			showToast("没有可领工资的人!");
			return;
		}

	}

	/**
	 * 确认发工资
	 */
	private final void confirmPay(String ids) {

		// On any callback, whatever its content, the list is reloaded from page 1 so that it shows
		// the new states.
		ComfirmPayrollTask.getInstance(ids).submitByPost(new IResponseHandler() {
			@Override
			public void callback(String content) {
				if (expandListviewWrapper != null) {
					onPullDownToRefresh(expandListviewWrapper);
				}
			}
		});
	}

	/**
	 * 发工资确认提示
	 */
	private final void showPromptDialog(final String ids) {

		NormalDialog wageDialog = NormalDialog.newinstance("确定一键发送工资?");
		wageDialog.setClickListener(new OnHuntDialogClickListener() {

			@Override
			public void onRightClick(View v) {
				UmengUtils.event("event_wage_btn__onekeyagree");
				confirmPay(ids);
			}

			@Override
			public void onLeftClick(View v) {
			}
		});
		wageDialog.show(getChildFragmentManager(), "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (adapter == null || data == null)
			return;
		// The returned extras say which child row changed and its new status. The bean is updated
		// in place and the list redrawn, with no reload.
		Bundle extras = data.getExtras();
		if (extras != null) {
			int groupPos = extras.getInt("groupPos");
			int childPos = extras.getInt("childPos");
			String status = extras.getString("status");
			WageChildBean bean = adapter.getChild(groupPos, childPos).get(childPos);
			bean.setStatus(status);
			onExpandListviewRefersh();
		}
	}

	@Override
	public void onDetach() {
		// The adapter's listener is cleared and the views are dropped so that late callbacks,
		// which check these fields for null, do nothing.
		if (adapter != null) {
			adapter.setRefershListener(null);
			adapter = null;
		}
		recruitmentExListView = null;
		expandListviewWrapper = null;
		removeLoadingView();
		super.onDetach();
	}

	@Override
	public void onExpandListviewRefersh() {
		if (adapter != null) {
			// After 200 ms the list scrolls by 1 and the adapter is told its data changed.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					expandListviewWrapper.smoothScroll(1);
					adapter.notifyDataSetChanged();
				}
			}, 200);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Every pull-down starts again from page 1 and replaces the whole list.
		currentPageIndex = 1;
		loadWageList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// The index goes up before the request; loadWageList lowers it again if the page fails, is
		// lost or comes back empty.
		currentPageIndex++;
		loadWageList(false);
	}

}
