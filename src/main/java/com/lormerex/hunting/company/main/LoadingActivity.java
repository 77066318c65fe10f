/*
 * Splash screen that decides where the app starts. onStart opens and closes the base database, and
 * 200 ms after onCreate, run checks the local category table. With data, it goes straight to the
 * saved-credential login; without data, it fetches the category tree, stores it and then logs in.
 * Missing credentials, no network or a failed login lead to LoginActivity, and a successful login
 * leads to EditInfoActivity or MainActivity depending on the attest category.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.database.BaseDBHelper;
import com.lormerex.hunting.company.database.homepage.CategoryDBHelper;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.interfaces.LoginCallback;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.net.QueryCategoryTask;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.LoginUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends HuntBaseActivity implements Runnable {
   
   public static void show(Context ctx){
	   Intent intent = new Intent(ctx, LoadingActivity.class);
	   ctx.startActivity(intent);
   }
	
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// Delayed by 200 ms so the layout shows first; onStart, and with it initDB, runs before
		// this fires.
		handler.postDelayed(this, 200);
	}
   
   @Override
	protected int getDefaultPageLayoutId() {
		return R.id.splashContainer;
	}


	@Override
	protected void onStart() {
		super.onStart();
		initDB();
	}

	//加载二级类目
	private void loadCategoryTree(){
		 if(!NetHelper.isNetworkAvailable()){
			 // When offline with no cached categories, the user is sent straight to login and
			 // nothing is fetched.
			 go2Login();
			 finish();
		 }else{
			 new QueryCategoryTask().submitByGet(new IResponseHandler() {
					
					@Override
					public void callback(String content) {
						if(!TextUtils.isEmpty(content)){
							try {
								List<OfficeType> types = JsonUtil.jsonArray2Java( new JSONObject(content).getString("categoryTree"), new TypeToken<List<OfficeType>>() {}.getType());
								final CategoryDBHelper db = new CategoryDBHelper();
								// A parse failure skips the insert, but the login step below still
								// runs, so the next launch tries the fetch again.
								db.insertCategory(types);					
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						String savedPhone = Company.getPhone();
						String savedPassword = Company.getLoginPassword();
						// LoginMain repeats this check because run also reaches LoginMain
						// directly.
						if(isNeedGo2Login(savedPhone, savedPassword)){
							go2Login();
						}else{
							LoginMain();
						}
					}
				});
		 }
	}
   
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	// 数据库操作
	private final void initDB() {
		// The helper is only opened and closed, so whatever set-up BaseDBHelper.open does happens
		// here, before run reads the category table.
		final BaseDBHelper db = new BaseDBHelper();
		db.open();
		db.close();
	}

	// 判断是否直接进入登录界面
	private final boolean isNeedGo2Login(String userName, String passWord) {
		// True when either credential is empty or the network is down; a null phone or password
		// counts as empty.
		return TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)
				|| !NetHelper.isNetworkAvailable();
	}
	
	//执行登录
	private void LoginMain(){
		final String savedPhone = Company.getPhone();
		final String savedPassword = Company.getLoginPassword();
		// 网络异常或则没有用户名密码
		if (isNeedGo2Login(savedPhone, savedPassword)) {
			go2Login();
		}else{
			   LoginUtils.login(LoadingActivity.this, savedPhone, savedPassword, new LoginCallback() {
				   @Override
				public void loginSuccess(String result) {
					   super.loginSuccess(result);
					   String attestCategoryResult = Company.getAttestCategory();
					   // valueOf needs the stored category to be the exact name of an
					   // AttestContext constant; any other string throws here.
					   AttestContext attestResult = AttestContext.valueOf(attestCategoryResult);
					   if(attestResult == AttestContext.INIT || attestResult ==AttestContext.ENTERPRISE_RETREAT){
						   EditInfoActivity.show(LoadingActivity.this,true,true);
					   }else{
							MainActivity.show(LoadingActivity.this);
					   }
					   finish();
				}
				   @Override
				public void loginFail(String reason) {
					super.loginFail(reason);
					CLog.D("login fail;...");
					showToast(reason);
					go2Login();
				} 
			});
		}
	}
	
	private final void go2Login() {
		LoginActivity.show(this);
		// finish is overridden below, so leaving for login also uses the fade transition.
		finish();
	}
	

	@Override
	public void run() {
		CategoryDBHelper categoryHelper = new CategoryDBHelper();
		boolean hasData= categoryHelper.hasData();
		if(hasData){
			LoginMain();
		}else{
			loadCategoryTree();
		}
	}
	
	@Override
	public void finish() {
		// A fade in and out replaces the default transition every time this screen closes,
		// including the go2Login path.
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.finish();
	}
}
