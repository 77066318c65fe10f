/*
 * Hosts four tab fragments in one content frame and switches between them with show/hide
 * transactions driven by four bottom image buttons. initView fills tabMap and the button arrays,
 * then clicks the first tab. Each click hides all fragments, adds the chosen one on its first use,
 * shows it and repaints the bottom bar. When a scan result comes back with request code 1, the
 * activity submits it through QrCodeTask and toasts the server's message.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.fragment.IndexFragment;
import com.lormerex.hunting.company.fragment.JobFragment;
import com.lormerex.hunting.company.fragment.MineFragment;
import com.lormerex.hunting.company.fragment.WageFragment;
import com.lormerex.hunting.company.net.QrCodeTask;
import com.lormerex.hunting.company.utils.UpdateUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends HuntBaseActivity {
	private ImageButton indexBtn;
	private ImageButton wageBtn;
	private ImageButton postBtn;
	private ImageButton mineBtn;
	/**
	 * Maps each of the four fixed keys to its fragment instance; hideFragments relies on all four
	 * entries being present.
	 */
	private HashMap<String, Fragment> tabMap;
	// 当前被选中的Tab的id.
	private int currIndexId = 0;
	/**
	 * Index order is tab_1, tab_2, tab_3, tab_4, so position i in bottomBtns, normalImgIds and
	 * pressImgIds always refers to the same tab.
	 */
	private ImageButton[] bottomBtns;
	private int[] normalImgIds;
	private int[] pressImgIds;

	private final static String indexFragmentKey = "indexFragment";
	private final static String jobFragmentKey = "jobFragment";
	private final static String wageFragmentKey = "wageFragment";
	private final static String mineFragmentKey = "mineFragment";

	public static void show(Context ctx) {
		Intent i = new Intent(ctx, MainActivity.class);
		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		UpdateUtils utils = new UpdateUtils(false);
		utils.checkUpdate(this);
	}

	/**
	 * 初始化需要用到的view
	 */
	private void initView() {
		tabMap = new HashMap<>();
		tabMap.put(indexFragmentKey, IndexFragment.getInstance());
		tabMap.put(jobFragmentKey, JobFragment.getInstance());
		tabMap.put(wageFragmentKey, WageFragment.getInstance());
		tabMap.put(mineFragmentKey, MineFragment.getInstance());
		indexBtn = (ImageButton) findViewById(R.id.tab_1);
		// The button fields do not follow layout order: wageBtn is tab_3 and postBtn is tab_2, and
		// initIds places them in the arrays accordingly.
		wageBtn = (ImageButton) findViewById(R.id.tab_3);
		postBtn = (ImageButton) findViewById(R.id.tab_2);
		mineBtn = (ImageButton) findViewById(R.id.tab_4);
		ItemClickListenner itemClickListenner = new ItemClickListenner();
		indexBtn.setOnClickListener(itemClickListenner);
		wageBtn.setOnClickListener(itemClickListenner);
		postBtn.setOnClickListener(itemClickListenner);
		mineBtn.setOnClickListener(itemClickListenner);
		// initIds must run before the first click, because the listener's call to
		// initBottomBarView reads the arrays it fills.
		initIds();
		// 默认选中首页
		indexBtn.performClick();
	}

	private final void initIds() {
		bottomBtns = new ImageButton[4];
		bottomBtns[0] = indexBtn;
		bottomBtns[1] = postBtn;
		bottomBtns[2] = wageBtn;
		bottomBtns[3] = mineBtn;
		// normal.
		normalImgIds = new int[4];
		normalImgIds[0] = R.drawable.btn_publish_normal;
		normalImgIds[1] = R.drawable.btn_post_normal;
		normalImgIds[2] = R.drawable.btn_wage_normal;
		normalImgIds[3] = R.drawable.btn_mine_normal;
		// press-down.
		pressImgIds = new int[4];
		pressImgIds[0] = R.drawable.btn_publish_press;
		pressImgIds[1] = R.drawable.btn_post_press;
		pressImgIds[2] = R.drawable.btn_wage_press;
		pressImgIds[3] = R.drawable.btn_mine_press;
	}

	/**
	 * 初始化底部的控件
	 */
	private final void initBottomBarView(View tabView) {
		// Exactly one button gets its pressed image, the one that matches tabView by identity, and
		// the other three are reset to normal.
		for (int i = 0; i < 4; i++) {
			if (tabView == bottomBtns[i]) {
				bottomBtns[i].setImageResource(pressImgIds[i]);
			} else {
				bottomBtns[i].setImageResource(normalImgIds[i]);
			}
		}
	}

	/**
	 * 隐藏所有的fragment
	 * 
	 * @param transaction
	 *            fragement的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Every tab is hidden, including ones never added; the chosen fragment is shown again
		// later in the same transaction.
		transaction.hide(tabMap.get(indexFragmentKey));
		transaction.hide(tabMap.get(jobFragmentKey));
		transaction.hide(tabMap.get(wageFragmentKey));
		transaction.hide(tabMap.get(mineFragmentKey));
	}

	/**
	 * 切换tab的item的监听器
	 */
	public class ItemClickListenner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A click on the tab that is already selected does nothing. Because currIndexId starts
			// at 0, the initial performClick always passes this check.
			if (v.getId() != currIndexId) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hideFragments(transaction);
				Fragment showFragment = null;
				switch (v.getId()) {
				case R.id.tab_1:
					showFragment = tabMap.get(indexFragmentKey);
					currIndexId = R.id.tab_1;
					break;
				case R.id.tab_2:
					showFragment = tabMap.get(jobFragmentKey);
					currIndexId = R.id.tab_2;
					break;
				case R.id.tab_3:
					showFragment = tabMap.get(wageFragmentKey);
					currIndexId = R.id.tab_3;
					break;
				case R.id.tab_4:
					showFragment = tabMap.get(mineFragmentKey);
					currIndexId = R.id.tab_4;
					break;
				default:
					break;
				}
				// A fragment is added to content_frame only on its first selection and only shown
				// afterwards, so each tab's fragment keeps its state across switches.
				if (!showFragment.isAdded()) {
					transaction.add(R.id.content_frame, showFragment);
				}
				transaction.show(showFragment);
				transaction.commit();
				// 设置下方按钮状态.
				initBottomBarView(v);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLog.D("qrcode  requestCode:" + requestCode + "       resultCode:" + resultCode);
		switch (requestCode) {
			// Only request code 1 is handled. The resultCode is logged but not checked, and any
			// intent carrying a non-null "result" extra is submitted.
			case 1:
				if (data != null) {
					String result = data.getStringExtra("result");
					if (result != null) {
						QrCodeTask qrCodeTask = new QrCodeTask(result);
						qrCodeTask.submitByPost(new IResponseHandler() {
							@Override
							public void callback(String content) {
								CLog.D("content：" + content);
								// An empty reply and a body that is not valid JSON both produce
								// the same network-error toast. Otherwise the "message" field is
								// shown, or an empty string if that field is absent.
								if (!TextUtils.isEmpty(content)) {
									try {
										JSONObject jsonObject = new JSONObject(content);
										showToast(jsonObject.optString("message"));
									} catch (JSONException e) {
										showToast("签退/签到出错,请检查网络!");
									}
								} else {
									showToast("签退/签到出错,请检查网络!");
								}
							}

							@Override
							public void onStartLoad() {
								super.onStartLoad();
							}
						});
					}
				}
				break;
			default:
				break;
		}
		// The base implementation runs after the scan handling for every request code, so
		// fragments still receive their results.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
