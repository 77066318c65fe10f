/*
 * Offers an app update, downloads the package on a background thread and hands it to the system
 * installer. Settings arrive as arguments and are read in onCreate. A forced update makes the
 * dialog non-cancelable and hides the cancel button. Tapping OK calls downLoadApk, whose callbacks
 * post messages to progressbarHandler: 2 reveals the bar, 1 updates percent and byte counts, and 3
 * opens the installer with the saved path. dismiss stops the download manager and interrupts the
 * thread before closing.
 */
package com.lormerex.hunting.company.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.cus.HuntBaseDialog;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.download.DownLoadManager;
import com.lormerex.framework.utils.download.DownloadCallback;
import com.lormerex.hunting.company.R;

import java.io.File;

public class UpdateDialog extends HuntBaseDialog{
	private TextView percentTxt;
	private ProgressBar bar;
	private DownLoadManager downloadManager;
	private Button cancelBtn;
	private Button okBtn;
	private TextView loadingCurrent;
	private boolean isStrongUpdate;
	private Thread downloadThread;
	private String downloadUrl;
	private String message;
	
	
	/**
	 * The system uses this empty constructor when it recreates the dialog. State then comes back
	 * from the arguments.
	 */
	public UpdateDialog() {
	}

	// 参数放进 arguments, 界面重建时系统用空构造方法重新生成对话框
	public UpdateDialog(boolean isStrongUpdate, String downloadUrl,String message) {
		Bundle args = new Bundle();
		args.putBoolean("isStrongUpdate", isStrongUpdate);
		args.putString("downloadUrl", downloadUrl);
		args.putString("message", message);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values are read from the arguments rather than kept only in fields, so they survive
		// recreation.
		isStrongUpdate = getArguments().getBoolean("isStrongUpdate");
		downloadUrl = getArguments().getString("downloadUrl");
		message = getArguments().getString("message");
		// if true ，dialog can not be cancel
		setCancelable(!isStrongUpdate);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.update_dialog, null); 
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bar = (ProgressBar) view.findViewById(R.id.downloadingProgress);
		// Progress is reported as a percentage, so the maximum is 100.
		bar.setMax(100);
		bar.setHorizontalScrollBarEnabled(true);
		
		cancelBtn = (Button) view.findViewById(R.id.cancelButton);
		okBtn = (Button) view.findViewById(R.id.okButton);
		percentTxt = (TextView) view.findViewById(R.id.percentTxt);
		loadingCurrent = (TextView) view.findViewById(R.id.loadingCurrent);
		// A null or empty message falls back to a default upgrade prompt.
		loadingCurrent.setText(TextUtils.isEmpty(message)?"发现新版本,请升级!" : message);
		// A forced update leaves OK as the only button, so the divider between the buttons is
		// hidden too.
		if(isStrongUpdate){
			cancelBtn.setVisibility(View.GONE);
			view.findViewById(R.id.buttonVerticalDivider).setVisibility(View.GONE);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadingCurrent.setVisibility(View.VISIBLE);
				// Each tap creates a new manager and a new download thread.
				downLoadApk(bar);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	
	}
	
	private final String getLocalSavePath() {
		// Builds a path like <public Downloads>/huntserver_update_<millis>.apk. The timestamp
		// gives every download its own file name.
		StringBuilder stb = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getAbsolutePath());
		stb.append(File.separator);
		stb.append("huntserver_update_");
		stb.append(System.currentTimeMillis());
		stb.append(".apk");
		CLog.D("savePath:" + stb.toString());
		return stb.toString();
	}

	protected void downLoadApk(final ProgressBar bar) {
		downloadManager = new DownLoadManager();
		downloadThread = new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					downloadManager.getFileFromServer(downloadUrl, getLocalSavePath(), new DownloadCallback() {

						@Override
						public void onStart(int lenght) {
							progressbarHandler.sendEmptyMessage(2);
						}

						@Override
						public void onDownloadIng(int current, int total, int percent) {
							CLog.D("onDownloadIng  percent:" + percent);
							// arg1 carries the percent and obj carries "current/total" text, for
							// example "512/2048" with arg1 at 25.
							Message msg = Message.obtain();
							msg.arg1 = percent;
							msg.what = 1;
							msg.obj = String.format("%d/%d", current, total);
							progressbarHandler.sendMessage(msg);
						}

						@Override
						public void onCompleted(String savePath) {
							CLog.D("onCompleted");
							// Installing is requested only when the callback supplies a non-empty
							// path.
							if (!TextUtils.isEmpty(savePath)) {
								Message msg = Message.obtain();
								msg.what = 3;
								msg.obj = savePath;
								progressbarHandler.sendMessage(msg);
								dismiss();
							}
						}

						@Override
						public void onCancle() {
							CLog.D("onCancle");
						}
					});
				} catch (Exception e) {
					// Download failures are only logged, and the dialog stays open.
					e.printStackTrace();
				}
			}
		};
		downloadThread.start();
	}

	protected void installApk(String localpath) {
		File localFile = new File(localpath);
		if (localFile.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// A file URI with the package-archive MIME type asks the system to open the APK in its
			// installer.
			intent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
	/**
	 * The handler is built with the dialog on the creating thread, so messages posted from the
	 * download thread are handled there and can update the views.
	 */
	private Handler progressbarHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				loadingCurrent.setText(msg.arg1 + "%");
				percentTxt.setText(String.valueOf(msg.obj));
				bar.setProgress(msg.arg1);
			}else if(msg.what == 3){
				installApk(String.valueOf(msg.obj));
			}else{
				// Any other code, which here is only 2 from onStart, reveals the progress bar.
				bar.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	public void dismiss() {
		if (progressbarHandler != null) {
			progressbarHandler.removeCallbacksAndMessages(new Object());
		}
		if(downloadManager != null){
			// Asks the manager to stop transferring before the thread is interrupted and the
			// dialog closes.
			downloadManager.setCancle(true);
		}
		if(downloadThread != null && !downloadThread.isInterrupted()){
			downloadThread.interrupt();
		}
		super.dismiss();
	}
}
