/*
 * Maps a wage state name to its label and to the WageButtonStatusEnum entry that controls its
 * buttons.
 */
package com.lormerex.hunting.company.enums;

public enum WageStatusEnum {
	ASK( "待发放", WageButtonStatusEnum.ASK), 
	/**
	 * This state, WORK_COMPLETE, WORK_ING, HOUR_24 and DEMENSION all use REFUSE_ASK_WAGE buttons,
	 * so both buttons are hidden for five of the seven states.
	 */
	REFUSE_ASK_WAGE("已拒绝", WageButtonStatusEnum.REFUSE_ASK_WAGE), 
	SIGN_COMPLETE("已发工资", WageButtonStatusEnum.SIGN_COMPLETE), 
	WORK_COMPLETE("未领工资", WageButtonStatusEnum.REFUSE_ASK_WAGE),
	WORK_ING("工作中", WageButtonStatusEnum.REFUSE_ASK_WAGE), 
	/** 未传，未签到 **/
	HOUR_24("未签到", WageButtonStatusEnum.REFUSE_ASK_WAGE),
	DEMENSION("维权中", WageButtonStatusEnum.REFUSE_ASK_WAGE);
	
	public String desc;
	public WageButtonStatusEnum btnStatus;
	
	private WageStatusEnum(String desc, WageButtonStatusEnum btnStatus){
		this.desc = desc;
		this.btnStatus = btnStatus;
	}
	
	public static WageStatusEnum getEnum(final String name){
		// Lookup is by exact constant name; an unknown name throws IllegalArgumentException.
		return WageStatusEnum.valueOf(name);
	}
}
