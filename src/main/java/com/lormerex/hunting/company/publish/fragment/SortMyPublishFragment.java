/*
 * Shows one category of the company's own published posts as a pull-to-refresh list, paging
 * through results from LoadMinePublishTask. The category string comes from the arguments set by
 * instance and is sent with every request. Pull-down and the first lazy load fetch page 1 and
 * replace the adapter's contents. Pull-up advances currPage first and appends, so a failed
 * load-more must step currPage back. Each response ends the refresh animation, decides from the
 * reported count whether more pages exist, and chooses between the empty page and the list.
 */
package com.lormerex.hunting.company.publish.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.xrefershview.PullToRefreshBase;
import com.lormerex.framework.utils.xrefershview.PullToRefreshListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeMessage;
import com.lormerex.hunting.company.fragment.HuntLazyLoadFragment;
import com.lormerex.hunting.company.interfaces.OnMinePublishChanged;
import com.lormerex.hunting.company.main.PostDetailActivity;
import com.lormerex.hunting.company.net.LoadMinePublishTask;
import com.lormerex.hunting.company.publish.adapter.PublishAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类的发布列表
 */
public class SortMyPublishFragment extends HuntLazyLoadFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, OnMinePublishChanged {

	private PullToRefreshListView listViewWrapper;
	private PublishAdapter adapter;
	private ListView minePublishListView;

	/**
	 * 1-based page that the next request asks for; onPullDownToRefresh resets it and
	 * onPullUpToRefresh raises it before the request is sent.
	 */
	private int currPage = 1;
	private int pageSize = 20;

	private static final String SORT_STATUS = "sort_status";

	/**
	 * The type string is kept in the fragment arguments, so it is still there when the fragment is
	 * re-created, and loadMinePublish reads it back as the request status.
	 */
	public static SortMyPublishFragment instance(String type) {
		SortMyPublishFragment sortMyPublishFragment = new SortMyPublishFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SORT_STATUS, type);
		sortMyPublishFragment.setArguments(bundle);
		return sortMyPublishFragment;
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.minePublishLayoutContainer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mypublish_sort, null);
	}

	@Override
	public void onViewAfterCreated(View view, Bundle savedInstanceState) {
		// Views are set up before the first load because the response callback writes to
		// listViewWrapper and adapter.
		initViews(view);
		if (isNetworkAvailable()) {
			lazyLoad();
		}
	}

	private void initViews(View view) {
		// 列表
		listViewWrapper = (PullToRefreshListView) view.findViewById(R.id.minePublishListView);
		minePublishListView = listViewWrapper.getRefreshableView();
		// Pull-up stays off until a response reports more pages than the current one.
		listViewWrapper.setPullLoadEnable(false);
		minePublishListView.setDivider(null);
		minePublishListView.setDividerHeight(0);
		minePublishListView.setSelector(R.drawable.selector_setting_item);
		minePublishListView.setOnItemClickListener(this);
		listViewWrapper.setOnRefreshListener(this);

		adapter = new PublishAdapter(this, this);
		minePublishListView.setAdapter(adapter);
	}



	private final void loadMinePublish(final boolean isRefersh) {
		// Only a refresh stops early when offline, and it just ends the pull animation; a
		// load-more still sends its request.
		if (!isNetworkAvailable() && isRefersh) {
			listViewWrapper.onRefreshComplete();
			return;
		}

		Bundle bundle = getArguments();
		// Without arguments there is no category to ask for, so nothing is requested.
		if (bundle == null)
			return;
		String status = bundle.getString(SORT_STATUS);

		new LoadMinePublishTask(status, currPage, pageSize).submitByGet(new IResponseHandler() {
			@Override
			public void callback(String result) {

				CLog.D("publish result:" + result);
				removeLoadingView();
				setHasLoadedOnce(true);
				listViewWrapper.onRefreshComplete();
				boolean isShowEmptyPage = false;
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						Object datasStr = jsonObject.opt("datas");
						
						String respStatus = jsonObject.optString("status");
						// 获取数据失败
						if ("fail".equals(respStatus)) {
							String respMsg = jsonObject.optString("message");
							// On a fail status, a refresh shows the empty page and a load-more
							// gives back its page number. The server message is then shown and the
							// rest of the handling is skipped.
							if (isRefersh) {
								showEmptyPage(R.drawable.minepublish_default_img);
							} else {
								currPage--;
							}
							showToast(respMsg);
							return;
						}
						
						// opt returns null when the response has no datas key, and that case is
						// treated as empty.
						if (null == datasStr) {
							isShowEmptyPage = true;
						} else {
							List<OfficeMessage> officeMsgs = JsonUtil.jsonArray2Java(datasStr.toString(), new TypeToken<ArrayList<OfficeMessage>>() {
							}.getType());
							if (null != officeMsgs) {
								if (isRefersh) {
									adapter.refersh(officeMsgs);
								} else {
									adapter.append(officeMsgs);
								}
								post(new Runnable() {
									@Override
									public void run() {
										adapter.notifyDataSetChanged();
									}
								});
								// count is the total reported by the response. Pull-up stays
								// enabled while currPage is below the page total: with 3 pages it
								// is on after pages 1 and 2 and off after page 3.
								int count = jsonObject.optInt("count");
								int countPages = HuntUtil.muliteCountPage(count, pageSize);
								listViewWrapper.setPullLoadEnable(currPage < countPages);
							} else {
								isShowEmptyPage = true;
							}
						}

					} catch (JSONException e) {
						isShowEmptyPage = true;
					}
				} else {
					listViewWrapper.setPullLoadEnable(false);
					isShowEmptyPage = true;
				}

				// The empty page only replaces the list on a refresh; an empty load-more keeps the
				// rows already shown.
				if (isRefersh && isShowEmptyPage) {
					showEmptyPage(R.drawable.minepublish_default_img);
				} else {
					removeEmptyPage();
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
	public void onItemClick(AdapterView<?> ad, View view, int pos, long id) {
		if (null != adapter) {
			// List positions include header rows, so the header count is subtracted to get the
			// adapter index; with one header, position 1 is item 0.
			OfficeMessage officeMessage = adapter.getItem(pos - minePublishListView.getHeaderViewsCount());
			long postId = officeMessage.getId().intValue();
			PostDetailActivity.show(getActivity(), postId);
		}
	}

	@Override
	protected void lazyLoad() {
		// canLoadData comes from the base class; the loading view shown here is removed in the
		// response callback.
		if (canLoadData()) {
			showLoadingViewWithAppBg(R.string.loading_txt);
			loadMinePublish(true);
		}
	}

	@Override
	public void remove(int position) {
		if (null != adapter) {
			// The row is removed from the adapter's own list, and the empty page appears once the
			// last row is gone.
			List<OfficeMessage> listData = adapter.getListData();
			listData.remove(position);
			adapter.notifyDataSetChanged();
			if (null == listData || listData.isEmpty()) {
				showEmptyPage(R.drawable.minepublish_default_img);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currPage = 1;
		loadMinePublish(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request so loadMinePublish asks for the next one; if
		// that request fails, the page is stepped back.
		currPage++;
		loadMinePublish(false);
	}

}
