/*
 * Lets the user pick expected categories from a grid and submit them. onCreate builds the views
 * and, if the network is up, shows a loading layer and fetches the category list. The reply fills
 * the adapter and installs a selection callback that rewrites categoryIds as comma-joined keys.
 * The button checks that one to three categories are chosen before posting that string, and a
 * successful reply closes the screen.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.interfaces.SelectorCallBack;
import com.lormerex.hunting.company.main.adapter.ExceptCategoryAdapter;
import com.lormerex.hunting.company.net.ExpectCategoryTask;
import com.lormerex.hunting.company.net.SubmitExceptCategoryTask;

import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 期望领域选择
 * 
 */
public class ExceptOpenCategoryActivity extends HuntBaseActivity implements
		View.OnClickListener {
	private GridView exceptGridView;
	private Button exceptCategoryBtn;
	private ExceptCategoryAdapter adapter;
	private List<OfficeType> types;
	/**
	 * Comma-separated selected keys; null until the first selection callback, and the empty string
	 * once every selection is cleared.
	 */
	private String categoryIds;

	public static void show(Context ctx) {
	   Intent intent = new Intent(ctx,ExceptOpenCategoryActivity.class);
	   ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_except_category);
		initView();
		// When offline, isNetworkAvailable has already put the no-network page in the error
		// container, and nothing is fetched.
		if(isNetworkAvailable()){
			showLoadingView(R.string.loading_txt, 0);
			loadData();
		}
	}
	
	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.errorLayoutContainer;
	}
	
	private void loadData(){
		new ExpectCategoryTask().submitByGet(new IResponseHandler() {
			
			@Override
			public void callback(String content) {
				// The loading layer is removed before the content check, so an empty reply leaves
				// an empty grid rather than a spinner.
				removeLoadingView();
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject jsonObject = new JSONObject(content);
						types = JsonUtil.jsonArray2Java( jsonObject.getString("datas"), new TypeToken<List<OfficeType>>() {}.getType());
						adapter.update(types);
						adapter.notifyDataSetChanged();
						// The selection callback is installed only after the data arrives, so
						// categoryIds stays null until then.
						adapter.setOnItemSelectedListener(new SelectorCallBack() {
							
							@Override
							public int onselected(SparseIntArray selecs) {
								CLog.D("category:"+selecs.size());
								int size=selecs.size();
								StringBuilder buider=new StringBuilder();
								if(size>0){
									 // Keys are joined with a trailing comma, which is cut off
									 // below; keys 2, 5 and 9 give "2,5,9".
									 for (int i = 0; i < size; i++) { 
										 	int key= selecs.keyAt(i);  
										 	buider.append(key+",");	 
									   }
								}
								categoryIds="";
								if(buider.length()>0){
									categoryIds=buider.substring(0, buider.toString().length()-1);
								}
								return 0;
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	private void initView() {
		exceptGridView = (GridView) findViewById(R.id.exceptGridView);
		exceptCategoryBtn = (Button) findViewById(R.id.exceptCategoryBtn);
		exceptCategoryBtn.setOnClickListener(this);
		adapter=new ExceptCategoryAdapter();
		exceptGridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if(v==exceptCategoryBtn){
			CLog.D("select:"+categoryIds);
			if(TextUtils.isEmpty(categoryIds)|| categoryIds.length()==0){
				showToast("请勾选期望的类别!");
			}else{
				StringTokenizer tokenizer= new StringTokenizer(categoryIds, ",");
				// Counts the comma-separated ids: "2,5,9" gives 3 and is allowed, while a fourth
				// id is rejected.
				if(tokenizer!=null && tokenizer.countTokens()>3){
					showToast("期望类别不能超过3个!");
				}else{
					submitTask();
				}
			}
		}
	}
	
	
   // 提交数据至服务器
   private final void submitTask(){
	   new SubmitExceptCategoryTask(categoryIds).submitByPost(new IResponseHandler() {
		
		@Override
		public void callback(String content) {
			if(!TextUtils.isEmpty(content)){
				try {
					JSONObject json = new JSONObject(content);
	                 String status=json.optString("status");
	                 if("successful".equals(status)){
	                	 // The server's message is toasted after finish is called, on success as
	                	 // well as on failure.
	                	 finish();
	                 }
	                 showToast(json.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	});
   }
   
}
