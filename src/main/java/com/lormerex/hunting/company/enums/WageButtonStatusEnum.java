/*
 * Holds the text and visibility of the two wage action buttons; WageStatusEnum points each wage
 * state at one of these entries.
 */
package com.lormerex.hunting.company.enums;

import android.view.View;

/**
 * The two-argument constructor leaves both buttons visible. The others set them explicitly.
 */
public enum WageButtonStatusEnum {
	/**
	 * Only ASK shows both buttons, each with its given label.
	 */
	ASK("发  放", "拒  绝"),
	REFUSE_ASK_WAGE("", "",
			View.GONE, View.GONE), 
	/**
	 * Both buttons are GONE here, so the right text is stored but not displayed.
	 */
	SIGN_COMPLETE("", "删  除",
			View.GONE, View.GONE);
	
	public String leftTxt;
	public String rightTxt;
	public int leftStatus;
	public int rightStatus;

	private WageButtonStatusEnum(String leftTxt, String rightTxt, int leftStatus,
			int rightStatus) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		this.leftStatus = leftStatus;
		this.rightStatus = rightStatus;
	}

	private WageButtonStatusEnum(String leftTxt, String rightTxt, int leftStatus) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		this.leftStatus = leftStatus;
		rightStatus = View.VISIBLE;
	}

	/**
	 * The form ASK uses: both buttons default to VISIBLE.
	 */
	private WageButtonStatusEnum(String leftTxt, String rightTxt) {
		this.leftTxt = leftTxt;
		this.rightTxt = rightTxt;
		leftStatus = View.VISIBLE;
		rightStatus = View.VISIBLE;
	}
}
