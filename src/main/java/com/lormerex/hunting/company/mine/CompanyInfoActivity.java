/*
 * Shows the current company's logo, name, address and description, read from the static Company
 * store rather than passed in by intent. Views are bound once in onCreate, but their values are
 * filled in onResume, so the screen picks up changes saved by the edit screen when the user comes
 * back to it. The top bar's right button opens EditInfoActivity, and the left button closes this
 * screen.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormerex.framework.utils.images.HuntImageLoader;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.user.Company;

public class CompanyInfoActivity extends HuntBaseActivity implements View.OnClickListener{
	
	private HuntImageLoader imgLoader;
	private RoundCornerImageView logo;
	private TextView companyName;
	private TextView companyAdd;
	private TextView companyDesc;
	
	
	public static void show(Context ctx){
		Intent intent = new Intent(ctx, CompanyInfoActivity.class);
		ctx.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fields are refilled on every resume. An empty logo path leaves whatever the image
		// view already shows, while an empty name, address or description gets a fixed placeholder
		// string.
		String headPic = Company.getCompanyLogo();
		if (!TextUtils.isEmpty(headPic)) {
			// The stored logo is a relative path, and it is appended to a fixed host prefix before
			// loading.
			imgLoader.displayRoundImage("http://static.company-hunt.example" + headPic, logo, R.drawable.rect_default_img, 0, 1f, R.color.light_gray);
		}
		String comName = Company.getCompanyName();
		companyName.setText(TextUtils.isEmpty(comName)?"未填":comName);
		String comAdd = Company.getAddress();
		companyAdd.setText(TextUtils.isEmpty(comAdd)?"未填":comAdd);
		String comDesc = Company.getCompanyDesc();
		companyDesc.setText(TextUtils.isEmpty(comDesc)?"未填":comDesc);
	}
	
	private void initView() {
		imgLoader = HuntImageLoader.shareLoader(this);
		logo = (RoundCornerImageView) findViewById(R.id.businessIconImg);
		companyName = (TextView) findViewById(R.id.companyNameTxt);
		companyAdd = (TextView) findViewById(R.id.companyAddressTxt);
		companyDesc = (TextView) findViewById(R.id.companyDescTxt);
		TopBar topBar = (TopBar) findViewById(R.id.companyInfoBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				// Passing isEdit false and return2Login false opens the edit screen in its
				// prefilled completion mode, where back navigation just closes it.
				EditInfoActivity.show(CompanyInfoActivity.this,false,false);
			}
			
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
	}

}
