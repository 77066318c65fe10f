/*
 * Base activity for the app's screens. onCreate creates the Handler used by post and postDelayed
 * and registers the activity with ActivityController, and onDestroy undoes the registration;
 * onPause and onDestroy ask TaskManager to release tasks. Subclasses opt into the loading, empty
 * and no-network pages by overriding getDefaultPageLayoutId with a container id, where those
 * fragments replace each other by tag. In MainActivity, leaving with Back takes two presses within
 * two seconds.
 */
package com.lormerex.hunting.company.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.view.widget.CustomToast;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.fragment.DefaultFragment;
import com.lormerex.hunting.company.fragment.LoadingFragment;
import com.lormerex.hunting.company.interfaces.HuntBaseInterface;
import com.lormerex.hunting.company.manager.ActivityController;
import com.lormerex.hunting.company.manager.TaskManager;
import com.umeng.analytics.MobclickAgent;

public class HuntBaseActivity extends FragmentActivity implements HuntBaseInterface {

	// 消息处理
	protected Handler handler;
	/**
	 * Time of the last Back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;

	/**
	 * 0 means there is no page container, which makes the empty, loading and no-network page
	 * methods do nothing.
	 */
	protected int getDefaultPageLayoutId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Feature requests must come before any content view is set, so this runs ahead of
		// super.onCreate and the subclass's setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Created on the thread running onCreate, which is the main thread, so posted runnables
		// run there; before this line, post and postDelayed do nothing.
		handler = new Handler();
		CLog.D("当前ActivityName:"+this.getClass().getSimpleName());
		ActivityController.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		TaskManager.getInstance().releaseTask();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//吐司消息提示
	protected void showToast(String message) {
		CustomToast.showToast(HuntContext.getContext(), message);
	}

	//提交到消息队列
	protected final void post(Runnable run) {
		if (null != run && null != handler) {
			handler.post(run);
		}
	}
	
	//延时消息处理
	protected final void postDelayed(Runnable run,long millionseconds) {
		if (null != run && null != handler) {
			handler.postDelayed(run, millionseconds);
		}
	}

	@Override
	protected void onDestroy() {
		TaskManager.getInstance().releaseTask();
		super.onDestroy();
		ActivityController.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For MainActivity, Back is handled by exit and super.onKeyDown is skipped, so the
			// default Back behaviour does not run; other activities and other keys fall through to
			// super.
			if (this instanceof MainActivity) {
				this.exit();
				handled = false;
			}
		}
		if (handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	//退出应用
	public void exit() {
		// Two presses 1 500 ms apart exit through ActivityController; presses 2 500 ms apart only
		// show the hint again and restart the two-second window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			ActivityController.exit();
		}
	}

	// 空白页面
	@Override
	public void showEmptyPage(int imgId) {
		if(!isFinishing() && getDefaultPageLayoutId()!=0){
			FragmentManager manager=this.getSupportFragmentManager();
			FragmentTransaction trans=manager.beginTransaction();
			DefaultFragment defaultFragment= DefaultFragment.newInstance(imgId);
			// Loading and empty pages share one container, so replace swaps one for the other;
			// commitAllowingStateLoss lets the commit go ahead even after the state has been
			// saved.
			trans.replace(getDefaultPageLayoutId(), defaultFragment, "emptyFragment");
			trans.commitAllowingStateLoss();
		}
	}

	@Override
	public void removeEmptyPage() {
		if(getDefaultPageLayoutId()!=0){
			FragmentManager manager=this.getSupportFragmentManager();
			FragmentTransaction trans=manager.beginTransaction();
			Fragment fragment=manager.findFragmentByTag("emptyFragment");
			if(fragment!=null){
				trans.remove(fragment);
				trans.commitAllowingStateLoss();
			}
		}
	}

	//带有背景颜色的加载层
	@Override
	public void showLoadingViewWithAppBg(int promptId) {
		this.showLoadingView(promptId, R.color.app_bg);
	}
	
	//指定颜色的加载层
	@Override
	public void showLoadingView(int promptId,int colorId){
		if(!isFinishing() && getDefaultPageLayoutId()!=0){
			FragmentManager manager=this.getSupportFragmentManager();
			FragmentTransaction trans=manager.beginTransaction();
			LoadingFragment loadingFragment=LoadingFragment.newInstance(getString(promptId),colorId);
			trans.replace(getDefaultPageLayoutId(), loadingFragment, "loadingFragment");
			trans.commitAllowingStateLoss();
		}
	}
	
	//移除加载层
	@Override
	public void removeLoadingView() {
		if(!isFinishing() && getDefaultPageLayoutId()!=0){
			FragmentManager manager=this.getSupportFragmentManager();
			FragmentTransaction trans=manager.beginTransaction();
			// Looked up by the tag given in showLoadingView; if the layer is already gone, nothing
			// is committed.
			Fragment loadingFragment=getSupportFragmentManager().findFragmentByTag("loadingFragment");
			if(loadingFragment!=null){
				trans.remove(loadingFragment);
				trans.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public boolean isNetworkAvailable(){
		// On false, the no-network image has already been shown in the page container, so callers
		// only need to skip their request.
		if(!NetHelper.isNetworkAvailable()){
			showEmptyPage(R.drawable.nowifi);
			return false;
		}
		return true;
	}
	
	protected final String getStringExtra(String key){
		Intent intent=this.getIntent();
		if(intent!=null){
			return intent.getStringExtra(key);
		}
		// Without an intent, "" is returned; with an intent but no such key, Intent.getStringExtra
		// returns null.
		return "";
	}
	
	protected final boolean getBooleanExtra(String key){
		Intent intent=this.getIntent();
		if(intent!=null){
			return intent.getBooleanExtra(key, false);
		}
		return false;
	}
}
