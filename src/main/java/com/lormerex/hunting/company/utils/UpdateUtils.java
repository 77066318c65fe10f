/*
 * Sends the installed version name with CheckUpdateTask by GET and acts on the reply. isManual
 * only decides whether the already-up-to-date case and the failure case are shown to the user.
 */
package com.lormerex.hunting.company.utils;

import android.support.v4.app.FragmentActivity;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.base.ManifestDataUtil;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.dialog.UpdateDialog;
import com.lormerex.hunting.company.net.CheckUpdateTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本。回复: {"isNeedUpdate":bool,"isStrongUpdate":bool,"message":"..","downloadUrl":".."},
 * 需要更新时弹出 UpdateDialog。
 */
public class UpdateUtils {
	// true: 手动检查, 已是最新或出错时也提示
	private boolean isManual;

	public UpdateUtils(boolean isManual) {
		this.isManual = isManual;
	}

	public void checkUpdate(final FragmentActivity act) {
		new CheckUpdateTask(ManifestDataUtil.getVersionName()).submitByGet(new IResponseHandler() {

			@Override
			public void callback(String responseMsg) {
				try {
					JSONObject json = new JSONObject(responseMsg);
					// A missing isNeedUpdate reads as false, so an unexpected reply is treated as
					// already up to date.
					if (json.optBoolean("isNeedUpdate")) {
						// The dialog is added to the activity's fragment manager under the tag
						// update, with the strong-update flag, the download URL and the message as
						// the server gave them.
						new UpdateDialog(json.optBoolean("isStrongUpdate"), json.optString("downloadUrl"),
								json.optString("message")).show(act.getSupportFragmentManager(), "update");
					} else if (isManual) {
						ToastUtil.show("已是最新版本");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON takes the same path as a network failure, including
					// the super call and the toast shown only when the check is manual.
					onFail(e.getMessage());
				}
			}

			@Override
			public void onFail(String message) {
				super.onFail(message);
				if (isManual) {
					ToastUtil.show(R.string.network_error);
				}
			}
		});
	}
}
