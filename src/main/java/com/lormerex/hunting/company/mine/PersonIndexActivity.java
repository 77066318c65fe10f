/*
 * Shows one person's profile header above a paged list of their job history, both filled from
 * QueryUserInfoTask responses. A header view is added to the pull-to-refresh list, and its first
 * layout pass adds the header fragment and starts the first load. Pulling down resets currPage to
 * 1 and asks with experience 1, so the response also fills the header fragment; pulling up moves
 * to the next page and asks with experience 0, appending history rows. currPage is shared by both
 * pulls and the response handler, which uses it to decide whether another pull-up page is
 * available.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.xrefershview.PullToRefreshBase;
import com.lormerex.framework.utils.xrefershview.PullToRefreshListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.PersonBean;
import com.lormerex.hunting.company.bean.PersonBean.PersonJobHistoryBean;
import com.lormerex.hunting.company.fragment.PersonIndexHeaderFragment;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.mine.adapter.UserJobHistoryAdapter;
import com.lormerex.hunting.company.net.QueryUserInfoTask;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonIndexActivity extends HuntBaseActivity implements  PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView listViewWrapper;
	
	private ListView pullRefershList;//尽量避免使用 getRefreshableView
	
	private UserJobHistoryAdapter adapter;
	
	private int currPage = 1;
	
	private int pageSize = 10;
	
	/**
	 * Puts the id under the "userId" extra, which getPersonId reads back for every request.
	 */
	public static void show(Context ctx,long id){
		Intent intent = new Intent(ctx, PersonIndexActivity.class);
		intent.putExtra("userId", id);
		ctx.startActivity(intent);
	}
	
	/**
	 * Falls back to 0 when there is no intent or the extra is missing.
	 */
	private final long getPersonId(){
		Intent intent = getIntent();
		if(intent!=null){
			return intent.getLongExtra("userId", 0l);
		}
		return 0l;
	}
	
	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.loadingLayoutContainer;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_person_index);
		initViews();
	}
	
	private final void initViews(){
		// Stays up until the first response or failure calls removeLoadingView.
		showLoadingView(R.string.loading_txt, 0);
		
		listViewWrapper = (PullToRefreshListView) this.findViewById(R.id.persionIndexListview);
		listViewWrapper.setMode(PullToRefreshBase.Mode.BOTH);
		listViewWrapper.setOnRefreshListener(this);
		pullRefershList = listViewWrapper.getPullRefershListView();
		
		final PersonIndexHeaderFragment headerFrag = PersonIndexHeaderFragment.newInstance();
		final View mHeaderView = getLayoutInflater().inflate(R.layout.listview_header_layoutcontainer, null);
		// Waits for the header's first layout before adding the fragment and loading; the listener
		// removes itself, so this runs only once.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// This tag must match the one loadUserInfo uses to find the fragment when header
				// data arrives.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.ad_container, headerFrag, "presonIndexHeaderFrag")
						.commit();
				loadUserInfo(true,1);
			}
		});
		// Added before setAdapter, since ListView accepts header views only before an adapter is
		// set on older Android versions.
		pullRefershList.addHeaderView(mHeaderView);
		
		adapter = new UserJobHistoryAdapter();
		listViewWrapper.setAdapter(adapter);
	}

	/**
	 * isRefersh chooses between replacing and appending adapter rows; experience 1 also parses the
	 * "data" object into the header fragment.
	 */
	private final void loadUserInfo(final boolean isRefersh,final int experience){
		QueryUserInfoTask.getInstance(getPersonId(), currPage, pageSize,experience).submitByGet(new IResponseHandler() {
			@Override
			public void callback(String content) {
				// Loading view and refresh indicator end before parsing, so a JSON error cannot
				// leave them showing.
				removeLoadingView();
				listViewWrapper.onRefreshComplete();
				try {
					JSONObject jsonObj = new JSONObject(content);
					if(experience==1){
						Object headerdataJsonObj = jsonObj.opt("data");
						if(headerdataJsonObj!=null){
							PersonBean personBean = JsonUtil.json2JavaBean(headerdataJsonObj.toString(),PersonBean.class);
							if(personBean!=null){
								PersonIndexHeaderFragment headerFragment = (PersonIndexHeaderFragment) getSupportFragmentManager().findFragmentByTag("presonIndexHeaderFrag");
								if(headerFragment!=null){
									headerFragment.setPersonBean(personBean);
								}
							}
						}
					}
					
					 // A missing or empty "pluralismRecords" leaves both the rows and the pull-up
					 // state unchanged.
					 String pluralismRecordsJson = jsonObj.optString("pluralismRecords");
					 if(!TextUtils.isEmpty(pluralismRecordsJson)){
						 JSONObject pluralismRecordsObj = new JSONObject(pluralismRecordsJson);
						 Object historyDatas = pluralismRecordsObj.opt("datas");
						 if(historyDatas!=null){
							 Type type = new TypeToken<List<PersonJobHistoryBean>>() {}.getType();
							 List<PersonJobHistoryBean> jobhistoryBeans = JsonUtil.jsonArray2Java(historyDatas.toString(), type);
							 // An empty or unparsable page leaves the rows as they are, but the
							 // page count below still applies.
							 if(jobhistoryBeans!=null&&!jobhistoryBeans.isEmpty()){
								 if(isRefersh){
									 adapter.refersh(jobhistoryBeans);
								 }else{
									 adapter.append(jobhistoryBeans);
								 }
							 }
							 // Pull-up stays on only while currPage is below the computed page
							 // count; with 3 pages, it stays on at page 2 and turns off at page 3.
							 int muliteCountPage = HuntUtil.muliteCountPage(pluralismRecordsObj.optInt("count"), pageSize);
							 listViewWrapper.setPullLoadEnable(currPage>=muliteCountPage?false:true);
							 // The notify is queued through the base activity's post instead of
							 // running inside this callback.
							 Runnable run = new Runnable() {
								 @Override
								 public void run() {
									 adapter.notifyDataSetChanged();
								 }
							 };
							 post(run);
						 }else{
							 // No "datas" field means no further pages are offered.
							 listViewWrapper.setPullLoadEnable(false);
						 }
					 }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String message) {
				// A failed request ends the refresh too, and a failed pull-up gives its page back.
				removeLoadingView();
				listViewWrapper.onRefreshComplete();
				if (!isRefersh) {
					currPage--;
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 with refresh mode replaces all rows and reloads the header data.
		currPage = 1;
		loadUserInfo(true,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request and given back if the request fails.
		currPage += 1;
		// experience 0 skips header parsing, so only history rows are appended.
		loadUserInfo(false,0);
	}

}
