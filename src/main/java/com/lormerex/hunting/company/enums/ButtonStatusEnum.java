package com.lormerex.hunting.company.enums;

import android.view.View;

/**
 * Each constant gives the left and right button text plus the two buttons' visibilities. A
 * button whose visibility is not passed to the constructor is visible.
 */
public enum ButtonStatusEnum {
	NOTPAY("继续支付", "取消发布"),
	VER_ING("修    改", "取消发布",
			View.GONE), 
	VER_FAIL("修    改","取消发布",
			View.GONE), 
	PUBLISH_ING("停止发布", "取消发布"), 
	/** 额满  0-8 **/
	SIGNUP_FULL("" , "取消发布",
			View.GONE), 
	PUBLISH_STOPED("" , "取消发布",
			View.GONE), 
	COMPLETED( "再次发布", "删  除"), 
	WORK_COMPLETE( "", "",
			View.GONE, View.GONE), 
	POST_CLOSED("再次发布", "删  除"),
	HOUR_24_VERIFI_FULL( "", "取消发布",
			View.GONE),
	GONE( "", "",
			View.GONE, View.GONE);
	
	/**
	 * These public fields are not final, so an assignment anywhere changes them for every user of
	 * the constant.
	 */
	public String leftTxt;
	public String rightTxt;
	public int leftStatus;
	public int rightStatus;

	private ButtonStatusEnum(String leftTxt, String rightTxt, int leftStatus,
			int rightStatus) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		this.leftStatus = leftStatus;
		this.rightStatus = rightStatus;
	}

	/**
	 * The right button is always visible here.
	 */
	private ButtonStatusEnum(String leftTxt, String rightTxt, int leftStatus) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		this.leftStatus = leftStatus;
		rightStatus = View.VISIBLE;
	}

	/**
	 * Both statuses are 0 here.
	 */
	private ButtonStatusEnum(String leftTxt, String rightTxt) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		leftStatus = View.VISIBLE;
		rightStatus = View.VISIBLE;
	}
}
