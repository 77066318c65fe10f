package com.lormerex.hunting.company.enums;

/**
 * Each constant gives the left and right button text plus two int status values. Any status not
 * passed to the constructor is 0.
 */
public enum ButtonStatusEnum {
	NOTPAY("继续支付", "取消发布"),
	VER_ING("修    改", "取消发布",
			8), 
	VER_FAIL("修    改","取消发布",
			8), 
	PUBLISH_ING("停止发布", "取消发布"), 
	/** 额满  0-8 **/
	SIGNUP_FULL("" , "取消发布",
			8), 
	PUBLISH_STOPED("" , "取消发布",
			8), 
	COMPLETED( "再次发布", "删  除"), 
	WORK_COMPLETE( "", "",
			8, 8), 
	POST_CLOSED("再次发布", "删  除"),
	HOUR_24_VERIFI_FULL( "", "取消发布",
			8),
	GONE( "", "",
			8, 8);
	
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
	 * The right status is always 0 here.
	 */
	private ButtonStatusEnum(String leftTxt, String rightTxt, int leftStatus) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		this.leftStatus = leftStatus;
		rightStatus = 0;
	}

	/**
	 * Both statuses are 0 here.
	 */
	private ButtonStatusEnum(String leftTxt, String rightTxt) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		leftStatus = 0;
		rightStatus = 0;
	}
}
