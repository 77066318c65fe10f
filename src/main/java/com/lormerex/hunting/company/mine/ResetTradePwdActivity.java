/*
 * Resets the user's trade password after they answer their two security questions. onCreate shows
 * a loading dialog and fetches the user's question records; the callback matches each record's
 * questionId against SecuryBean.parseBean to get its text and keeps the record's own "id" in qid1
 * or qid2. The send button checks the network, validates the four fields, then posts both ids,
 * both answers and the new password with ResetTradePwdTask. The screen closes only when the
 * response status is "successful".
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.SecuryBean;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.net.QueryLoginUserSecuryQuestionTask;
import com.lormerex.hunting.company.net.ResetTradePwdTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetTradePwdActivity extends HuntBaseActivity {
	
	private FilteEditText question1Edit;
	
	private FilteEditText question2Edit;
	
	private  FilteEditText newPwdEdit;
	
	private  FilteEditText newPwdConfirmEdit;
	
	private Button sendBtn;
	
	private TextView question1Txt;
	
	private TextView question2Txt;
	
	/**
	 * Record ids from the question query, not the questionId values; they stay 0 until that query
	 * matches a question.
	 */
	private int qid1;
	
	private int qid2;
	
	/**
	 * Question texts from the local SecuryBean list, shown in question1Txt and question2Txt.
	 */
	private String question1;
	
	private String question2;
	
	public static void show(Context ctx){
		Intent intent = new Intent(ctx, ResetTradePwdActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_tradepwd);
		initViews();
		
		// Hidden by the question query's callback, or by onDestroy if the screen closes first.
		UIProgressBarHelper.showDialogForLoading(this, "加载中...", true);
		queryLoginUserSecuryQuestion();
	}
	
	private final void initViews(){
		question1Txt = (TextView) findViewById(R.id.question1Txt);
		question2Txt = (TextView) findViewById(R.id.question2Txt);
		
		question1Edit =(FilteEditText) findViewById(R.id.question1Edit);
		question1Edit.showDelIcon(true);
		
		question2Edit = (FilteEditText) findViewById(R.id.question2Edit);
		question2Edit.showDelIcon(true);
		
		newPwdEdit =(FilteEditText) findViewById(R.id.newpwdEdit);
		newPwdEdit.showDelIcon(true);
		// Both password fields take at most 6 characters.
		newPwdEdit.setMaxInput(6);
		
		newPwdConfirmEdit = (FilteEditText) findViewById(R.id.newpwdConfirmEdit);
		newPwdConfirmEdit.showDelIcon(true);
		newPwdConfirmEdit.setMaxInput(6);
		
		sendBtn = (Button) findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The network is checked before any field is validated.
				if(NetHelper.isNetworkAvailable()){
					sendRestRequest();
				}else{
					showToast("网络异常");
				}
			}
		});
		
	}
	
	/**
	 * Checks run in field order and stop at the first problem with a toast; since newPwd is
	 * already non-empty, an empty confirmation fails the equality check.
	 */
	private final void sendRestRequest(){
		String answer1 = question1Edit.getEditableText().toString();
	    if(TextUtils.isEmpty(answer1)){
	    	showToast("请输入问题一的答案");
	    	return;
	    }
	    String answer2 = question2Edit.getEditableText().toString();
	    if(TextUtils.isEmpty(answer2)){
	    	showToast("请输入问题二的答案");
	    	return;
	    }
	    String newPwd = newPwdEdit.getEditableText().toString();
	    if(TextUtils.isEmpty(newPwd)){
	    	showToast("请输入新的交易密码");
	    	return;
	    }
	    String newConfirmPwd = newPwdConfirmEdit.getEditableText().toString();
	    if(!newPwd.equals(newConfirmPwd)){
	    	showToast("两次输入密码不一样,请重新输入");
	    	return;
	    }
		new ResetTradePwdTask(qid1, qid2, answer1, answer2, newPwd).submitByPost(new IResponseHandler(){
			@Override
			public void callback(String content) {
				// An empty body is reported as a failed submit.
				if(TextUtils.isEmpty(content)){
					showToast("提交失败");
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					String status = json.optString("status");
					// The server message is shown whatever the status; a body that is not JSON
					// shows nothing.
					showToast(json.optString("message"));
					if("successful".equals(status)){
						finish();
					}
				} catch (Exception e) {
				}
			}
		});
		
	}
	
	private final void queryLoginUserSecuryQuestion(){
		new QueryLoginUserSecuryQuestionTask().submitByGet(new IResponseHandler(){
			@Override
			public void callback(String content) {
				// Hidden before the content check, so an empty response also dismisses the dialog.
				UIProgressBarHelper.hideDialogForLoading();
				
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject json = new JSONObject(content);
						JSONArray resultArray = json.optJSONArray("userSecureQuestion");
						List<SecuryBean> securyBeans = SecuryBean.parseBean();
						// the first entry is question one, any later one is question two
						for(int i = 0;i<resultArray.length();i++){
							JSONObject optJSONObject = resultArray.optJSONObject(i);
							for(SecuryBean securyBean:securyBeans){
								// Each record is matched against the local list by questionId;
								// e.g. the record at index 0 sets qid1, and those at index 1 or
								// later set qid2, so the last matching one wins.
								if(securyBean.getId()==optJSONObject.optInt("questionId")){
									if(i==0){
										qid1 = optJSONObject.optInt("id");
										question1 = securyBean.getName();
									}else{
										qid2 = optJSONObject.optInt("id");
										question2 = securyBean.getName();
									}
								}
							}
						}
						
						question1Txt.setText("问题一："+question1);
						question2Txt.setText("问题二："+question2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Hidden here too, in case the screen closes before the question query returns.
		UIProgressBarHelper.hideDialogForLoading();
		super.onDestroy();
	}
	
}
