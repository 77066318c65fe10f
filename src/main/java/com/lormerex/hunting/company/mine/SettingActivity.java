/*
 * Settings screen with rows for clearing the cache, checking for updates, changing the login
 * password, changing the phone number and changing the account binding, plus a logout button. One
 * onClick dispatches every tap by view identity. The screen shows the combined size of the image
 * loader cache and the external cache folder, and recalculates it after a clear. Logout first asks
 * for confirmation, then calls the logout endpoint; only on a "successful" status does it wipe the
 * message database and shared preferences, open the login screen and close the other activities
 * through ActivityController.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.base.ManifestDataUtil;
import com.lormerex.framework.utils.file.FileCacheHelper;
import com.lormerex.framework.utils.images.HuntImageLoader;
import com.lormerex.framework.utils.other.SharedPerenceUtils;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.main.UpdateAlipyBoundActivity;
import com.lormerex.hunting.company.main.UpdatePhoneActivity;
import com.lormerex.hunting.company.main.UpdateTradePwdActivity;
import com.lormerex.hunting.company.manager.ActivityController;
import com.lormerex.hunting.company.manager.DataCleanManager;
import com.lormerex.hunting.company.message.db.MessageDBHelper;
import com.lormerex.hunting.company.net.LogoutTask;
import com.lormerex.hunting.company.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends HuntBaseActivity implements View.OnClickListener {
	/**
	 * Starts the screen without asking for a result.
	 */
	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, SettingActivity.class);
		ctx.startActivity(intent);
	}

	private LinearLayout clearCookieLayout;
	private LinearLayout checkVersionLayout, updateLoginPwdLayout, updatePhoneLayout, updateAlipyLayout;
	private Button loginoutBtn;
	private TextView cacheCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting);
		initView();
	}

	private void initView() {
		clearCookieLayout = (LinearLayout) findViewById(R.id.clearCookieLayout);
		checkVersionLayout = (LinearLayout) findViewById(R.id.checkVersionLayout);
		updateLoginPwdLayout = (LinearLayout) findViewById(R.id.updateLoginPwdLayout);
		updatePhoneLayout = (LinearLayout) findViewById(R.id.updatePhoneLayout);
		updateAlipyLayout = (LinearLayout) findViewById(R.id.updateAlipyLayout);
		loginoutBtn = (Button) findViewById(R.id.loginoutBtn);

		clearCookieLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		updateLoginPwdLayout.setOnClickListener(this);
		updatePhoneLayout.setOnClickListener(this);
		updateAlipyLayout.setOnClickListener(this);
		loginoutBtn.setOnClickListener(this);
		cacheCount = (TextView) findViewById(R.id.cacheCountTxt);
		// The size is computed once, on creation, and recomputed only after the clear action.
		cacheCount.setText(getCacheCount());
		TextView versionTxt = (TextView) findViewById(R.id.versionTxt);
		// Puts "V" in front of the manifest version name, so a name of 1.0 is shown as V1.0.
		versionTxt.setText("V" + ManifestDataUtil.getVersionName());
	}

	private final String getCacheCount() {
		// The image cache size comes from the loader; the external cache folder size is added to
		// it as a double before formatting.
		long imageCache = HuntImageLoader.shareLoader(HuntContext.getContext()).getCacheCount();
		String formatSize;
		try {
			double extralCahceCount = FileCacheHelper.getFolderSize(getExternalCacheDir());
			formatSize = FileCacheHelper.getFormatSize(imageCache + extralCahceCount);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while measuring or formatting falls back to this label, so the text is
			// always set.
			formatSize = "0.0K";
		}
		return formatSize;

	}

	// 退出
	private final void exitClick() {
		NormalDialog exitDialog = NormalDialog.newinstance("确定退出当前账号?");
		// Only the right button acts, by starting the logout request; the left handler does
		// nothing here.
		exitDialog.setClickListener(new OnHuntDialogClickListener() {

			@Override
			public void onRightClick(View v) {
				exitAccount();
			}

			@Override
			public void onLeftClick(View v) {

			}

		});
		exitDialog.show(getSupportFragmentManager(), "");
	}

	private final void exitAccount() {
		new LogoutTask().submitByGet(new IResponseHandler() {

			@Override
			public void callback(String content) {
				if (!TextUtils.isEmpty(content)) {
					CLog.D("exit content:" + content);
					try {
						JSONObject json = new JSONObject(content);
						String status = json.optString("status");
						// Local data is cleared only after the server confirms; any other status
						// keeps the session and shows the server's message.
						if ("successful".equals(status)) {
							// The message database and preferences are wiped before the login
							// screen is opened and the other activities are closed.
							new MessageDBHelper().cleanDbData();
							SharedPerenceUtils.getInstance().clean();
							LoginActivity.show(SettingActivity.this);
							ActivityController.exitByWithoutKillProcess();
						} else {
							showToast(json.optString("message"));
						}
					} catch (JSONException e) {
						// A parse error is only logged, so the user gets no toast in that case.
						e.printStackTrace();
					}

				} else {
					showToast("退出出错,请稍后重试!");
				}
			}

		});
	}

	@Override
	public void onClick(View view) {
		if (view == loginoutBtn) {
			exitClick();
		} else if (view == checkVersionLayout) {
			checkVersion();
		} else if (view == updatePhoneLayout) {
			Intent intent = new Intent(this, UpdatePhoneActivity.class);
			startActivity(intent);
		} else if (view == updateLoginPwdLayout) {
			// This row opens UpdateTradePwdActivity with type 2, its login-password mode.
			UpdateTradePwdActivity.show(this, 2);
		} else if (view == updateAlipyLayout) {
			final Intent intent = new Intent(this, UpdateAlipyBoundActivity.class);
			startActivity(intent);
		} else if (view == clearCookieLayout) {
			// Deleting the cache files runs on a new background thread, off the UI thread.
			new Thread() {
				public void run() {
					// External cache, internal cache and the image loader cache are cleared in
					// that order before the size label is refreshed.
					DataCleanManager.cleanExternalCache(SettingActivity.this);
					DataCleanManager.cleanInternalCache(SettingActivity.this);
					HuntImageLoader.shareLoader(SettingActivity.this).clearCache();
					// This runs on the UI 200 ms after the cleanup has ended, so the recomputed
					// size reflects everything removed.
					postDelayed(new Runnable() {

						@Override
						public void run() {
							showToast("清除缓存完成!");
							cacheCount.setText(getCacheCount());
						}
					}, 200);
				};
			}.start();

		}
	}

	/**
	 * 检查更新
	 */
	private final void checkVersion() {
		new UpdateUtils(true).checkUpdate(this);

	}
}
