/*
 * Picks the label and visibility of the sign-in/sign-out button from two flags.
 */
package com.lormerex.hunting.company.enums;

import android.view.View;

/**
 * 签到签退按钮样式
 * 
 */
public enum SignInOutEnum {

	/**
	 * 可以签到状态
	 */
	CAN_SIGNIN("签  到", View.VISIBLE), 
	/**
	 * 可以签退状态
	 */
	CAN_SIGNOUT("签  退", View.VISIBLE), 
	/**
	 * 其他状态
	 */
	OTHER("", View.INVISIBLE);
	
	public String btnContent;
	public int viewStatus;
	
	private SignInOutEnum(String btnContent, int viewStatus){
		this.btnContent = btnContent;
		this.viewStatus = viewStatus;
	}
	
	public static SignInOutEnum getSignInOutEnum(final boolean canRegister, final boolean outRegister){
		// canRegister wins when both flags are true, so (true, true) yields CAN_SIGNIN; only
		// (false, false) yields OTHER, whose INVISIBLE hides the button but keeps its layout
		// space.
		return canRegister ? CAN_SIGNIN : outRegister ? CAN_SIGNOUT : OTHER;
	}

}
