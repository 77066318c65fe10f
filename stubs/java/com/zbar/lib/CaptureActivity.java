/*
 * Stand-in for com.zbar.lib.CaptureActivity, the QR-code scanner screen of the ZBar Android demo
 * (camera preview plus the native libzbar decoder), which is not a published library. The camera is
 * a device, so this plain screen lets the user type the text the scanner would have decoded; the
 * confirm button returns it under the extra "result" with RESULT_OK, like the scanner did.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	public static void show(Activity act) {
		act.startActivityForResult(new Intent(act, CaptureActivity.class), 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText resultEdt = new EditText(this);
		resultEdt.setHint("请输入二维码内容");
		Button okBtn = new Button(this);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String result = resultEdt.getText().toString().trim();
				if (TextUtils.isEmpty(result)) {
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("result", result));
				finish();
			}
		});
		layout.addView(resultEdt);
		layout.addView(okBtn);
		setContentView(layout);
	}
}
