/*
 * Lists the people registered for each job post, grouped by post, and lets the user sign them in
 * or out one at a time or in bulk. loadData fetches the data, and bindData2Adapter flattens it
 * into adapter rows with a header row before each post's people. The adapter's row list is the
 * shared state that every selection and update reads. The top bar's right button checks for
 * selected rows and asks for confirmation; onekeySignInOut then sends separate batch sign-in and
 * sign-out requests. Single actions arrive through the OneKeySignInOutListener methods. After a
 * successful reply, the matching rows are updated locally without reloading.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.xrefershview.PullToRefreshBase;
import com.lormerex.framework.utils.xrefershview.PullToRefreshListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.SignInoutBean;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.fragment.adapter.SigninoutAdapter;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.interfaces.OneKeySignInOutListener;
import com.lormerex.hunting.company.net.BatchRegisterIn;
import com.lormerex.hunting.company.net.BatchRegisterOut;
import com.lormerex.hunting.company.net.LoadSigninSignoutTask;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位招聘人员信息{@link HuntBaseActivity}
 */
public class SignInSignOutActivity extends HuntBaseActivity implements OneKeySignInOutListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	
	/**
	 * Pull-to-refresh wrapper; the inner ListView it exposes is the one that gets the adapter.
	 */
	private PullToRefreshListView listviewWrapper;
	private ListView listview;

	private SigninoutAdapter adapter;

	/**
	 * Starts this screen from any Context; no extras are passed.
	 */
	public static void show(Context ctx) {
		Intent i = new Intent(ctx, SignInSignOutActivity.class);
		ctx.startActivity(i);
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.listViewContainer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signinsignout);	
		initViews();
		// Without a network nothing is requested and no loading view appears; the user can pull to
		// retry.
		if (isNetworkAvailable()) {
			showLoadingView(R.string.loading_txt, 0);
			loadData();
		}
	}

	private final void initViews() {
		listviewWrapper = (PullToRefreshListView)findViewById(R.id.signinout_list);
		listview = listviewWrapper.getPullRefershListView();
		listview.setSelector(R.drawable.selector_transparentbg);
		listview.setDividerHeight(1);
		listviewWrapper.setOnRefreshListener(this);
		adapter = new SigninoutAdapter(this);
		listview.setAdapter(adapter);
		TopBar topbar = (TopBar)findViewById(R.id.mineTopbar);
		topbar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				showPromptDialog();
			}
			
			@Override
			public void leftBtnClick() {
				onBackPressed();
			}
		});
	}

	private final void showPromptDialog() {
		if (adapter != null) {
			StringBuilder builder = new StringBuilder();
			// Header rows have type -1 and are skipped, so only checked person rows count.
			for (SignInoutBean.RegisterationUser item : adapter.getListData()) {
				boolean checked = item.isChecked();
				if (checked && item.getType() != -1) {
					builder.append(item.getSignNo());
					builder.append(",");
				}
			}
			
			// This string only decides whether to show the dialog. After confirmation,
			// onekeySignInOut gathers the sign-in and sign-out ids again from the adapter.
			if (builder.length() > 0) {
				builder.deleteCharAt(0);
			}

			if (builder.length() > 0) {
				showPromptDialog(builder.toString());
			} else {
				showToast("当前没有可签退或签到的人");
			}
		} else {
			showToast(getString(R.string.network_error));
		}
	}

	private final void showPromptDialog(String ids) {
		NormalDialog dialog = NormalDialog.newinstance("确认一键同意?");
		dialog.setClickListener(new OnHuntDialogClickListener() {
			@Override
			public void onRightClick(View v) {
				// Confirming logs an analytics event and then runs both batch actions; the left
				// button just closes the dialog.
				UmengUtils.event("event_batch_signinout");
				onekeySignInOut();
			}

			@Override
			public void onLeftClick(View v) {
			}
		});
		dialog.show(getSupportFragmentManager(), null);
	}
	
	/**
	 * The two lists are independent. When both are non-empty, two requests are sent and their
	 * replies may arrive in any order.
	 */
	private final void onekeySignInOut() {
		String signInIds = getAllCanSignInNOs();
		String signOutIds = getAllCanSignOutNOs();
		if (!TextUtils.isEmpty(signInIds)) {
			batchSignIn(signInIds);
		}
		if (!TextUtils.isEmpty(signOutIds)) {
			batchSignOut(signOutIds);
		}
	}
	
	/**
	 * Collects checked rows that can still sign in (isRegister) as a comma-separated list with the
	 * trailing comma removed. For example, rows 12 and 34 give "12,34", and no match gives "".
	 */
	private String getAllCanSignInNOs() {
		StringBuilder builder = new StringBuilder();
		if (adapter != null) {
			List<SignInoutBean.RegisterationUser> allbean = adapter.getListData();
			for (SignInoutBean.RegisterationUser item : allbean) {
				if (item.isRegister() && item.isChecked()) {
					builder.append(item.getSignNo());
					builder.append(",");
				}
			}
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Same as getAllCanSignInNOs, but for rows that can still sign out (isOutRegister).
	 */
	private String getAllCanSignOutNOs() {
		StringBuilder builder = new StringBuilder();
		if (adapter != null) {
			List<SignInoutBean.RegisterationUser> allbean = adapter.getListData();
			for (SignInoutBean.RegisterationUser item : allbean) {
				if (item.isOutRegister() && item.isChecked()) {
					builder.append(item.getSignNo());
					builder.append(",");
				}
			}
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		return builder.toString();
	}
	
	private final void loadData() {
		LoadSigninSignoutTask.getInstance().submitByGet(new IResponseHandler() {
			
			@Override
			public void callback(String content) {
				// Both the pull spinner and the first-load view are ended before parsing, so this
				// callback serves both the initial load and a refresh.
				listviewWrapper.onRefreshComplete();
				removeLoadingView();
				CLog.D("sign:" + content);
				boolean isShowEmptyFrag = true;
				if (!TextUtils.isEmpty(content)) {
					JSONObject json = null;
					try {
						json = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A body that is not valid JSON returns here before the empty-page check,
					// leaving the current view as it is.
					if (json == null) {
						return;
					}
					Object dataObj = json.opt("datas");
					if (dataObj != null) {
						String datas = dataObj.toString();
						ArrayList<SignInoutBean> beans = JsonUtil.jsonArray2Java(
								datas, new TypeToken<ArrayList<SignInoutBean>>() {}.getType());
						if (beans != null && !beans.isEmpty()) {
							bindData2Adapter(beans);
							isShowEmptyFrag = false;
						}
					}
				}
				// The empty page is shown for an empty body, a missing "datas" key, or a list that
				// parses to null or to nothing.
				if (isShowEmptyFrag) {
					showEmptyPage(R.drawable.signinout_default_img);					
				}
			}
			
		});
	}
	
	private final void bindData2Adapter(List<SignInoutBean> beans) {
		List<SignInoutBean.RegisterationUser> parsedBean = new ArrayList<SignInoutBean.RegisterationUser>();
		for (SignInoutBean signInoutBean : beans) {
			List<SignInoutBean.RegisterationUser> registionBean = signInoutBean.getRegisterationUsers();
			// 每个职位前插入一条分组标题项
			SignInoutBean.RegisterationUser registUser = (new SignInoutBean()).new RegisterationUser();
			registUser.setPostId(signInoutBean.getPostId());
			registUser.setType(-1);
			registUser.setWorkTitle(signInoutBean.getWorkTitle());
			registionBean.add(0, registUser);
			parsedBean.addAll(registionBean);
		}
		// The adapter receives the flattened list, so each header row directly precedes its post's
		// people.
		adapter.update(parsedBean);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void signIn(long... signNo) {
		batchSignIn(buildStringIds(signNo));	
	}

	@Override
	public void signOut(long... signNos) {
		batchSignOut(buildStringIds(signNos));	
	}
	
	/**
	 * Joins the ids with commas: {5, 7} gives "5,7", an empty array gives "", and null gives "".
	 */
	private final String buildStringIds(long... longIds) {
		if (longIds != null) {
			StringBuilder builder = new StringBuilder(longIds.length);
			for (long l : longIds) {
				builder.append(l);
				builder.append(",");
			}
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			return builder.toString();
		}
		return "";
	}
	
	/**
	 * Inverse of buildStringIds: "5,7" gives {5, 7}. A token that is not a number throws, which
	 * the batch callbacks' catch absorbs, so no row is updated.
	 */
	private final long[] buildLongIds(String strIds) {
		StringTokenizer token = new StringTokenizer(strIds, ",");
		int len = token.countTokens();
		long[] ids = new long[len];
		for (int i = 0; i < len; i++) {
			if (token.hasMoreTokens()) {
				ids[i] = Long.parseLong(token.nextToken());
			}
		}
		return ids;
	}

	private final void batchSignIn(final String ids) {
		// ids is final so the callback can turn the same string back into numbers and mark exactly
		// the rows that were sent.
		new BatchRegisterIn(ids).submitByPost(new IResponseHandler() {
			
			@Override
			public void callback(String content) {
				if (TextUtils.isEmpty(content)) {
					showToast(getString(R.string.network_error));
				} else {
					try {
						JSONObject obj = new JSONObject(content);
						String status = obj.optString("status");
						String message = obj.optString("message");
						showToast(message);
						// The server's message is shown whatever the status; rows change only when
						// the status is exactly "successful".
						if ("successful".equals(status)) {
							signInSuccess(buildLongIds(ids));
						}
					} catch (Exception e) {}
				}
			}
			
		});
	}

	private final void batchSignOut(final String ids) {
		new BatchRegisterOut(ids).submitByPost(new IResponseHandler() {
			
			@Override
			public void callback(String content) {
				if (TextUtils.isEmpty(content)) {
					showToast(getString(R.string.network_error));
				} else {
					try {
						JSONObject obj = new JSONObject(content);
						String status = obj.optString("status");
						String message = obj.optString("message");
						showToast(message);
						if ("successful".equals(status)) {
							signOutSuccess(buildLongIds(ids));
						}
					}catch(Exception e) {}
					
				}
			}
			
		});
	}

	/**
	 * Each row whose sign number is in signNos gets its group's check cleared and its sign-in flag
	 * turned off, so it is no longer offered for sign-in. It also gets the current time and the
	 * status text, and is unchecked. The nested loop costs rows × ids comparisons.
	 */
	private final void signInSuccess(long... signNos) {
		if (adapter != null) {
			List<SignInoutBean.RegisterationUser> users = adapter.getListData();
			for (SignInoutBean.RegisterationUser registerationUser : users) {
				for (long signNo : signNos) {
					if (registerationUser.getSignNo() == signNo) {
						adapter.updateGroupChkStatus(false, registerationUser.getPostId());
						registerationUser.setRegister(false);
						registerationUser.setRegisterDate(System.currentTimeMillis());
						registerationUser.setStatusCN("已签到");
						registerationUser.setChecked(false);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirror of signInSuccess for sign-out: it clears isOutRegister, stores the sign-out time and
	 * sets the sign-out status text.
	 */
	private final void signOutSuccess(long... signNos) {
		if (adapter != null) {
			List<SignInoutBean.RegisterationUser> users = adapter.getListData();
			for (SignInoutBean.RegisterationUser registerationUser : users) {
				for (long signNo : signNos) {
					if (registerationUser.getSignNo() == signNo) {
						adapter.updateGroupChkStatus(false, registerationUser.getPostId());
						registerationUser.setOutRegister(false);
						registerationUser.setOutDate(System.currentTimeMillis());
						registerationUser.setStatusCN("已签退");
						registerationUser.setChecked(false);
					}
				}
			}	
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull without a network only shows a toast and ends the refresh; the current list is kept.
		if (NetHelper.isNetworkAvailable()) {
			// A successful reload replaces the whole row list, dropping any local checks and
			// status changes.
			loadData();
		} else {
			listviewWrapper.onRefreshComplete();
			showToast(getString(R.string.network_error));
		}
	}

}
