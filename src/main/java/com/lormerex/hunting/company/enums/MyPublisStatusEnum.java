/*
 * Gives each posting state a list label and the ButtonStatusEnum entry that sets its two action
 * buttons; callers look a state up by constant name with getEnum, then read desc and buttonStatus.
 */
package com.lormerex.hunting.company.enums;

/**
 * 招聘列表模拟各种状态
 * 
 */
public enum MyPublisStatusEnum {
	INIT("未支付完成", ButtonStatusEnum.NOTPAY),
	PAY_COMPLETE("审核中", ButtonStatusEnum.VER_ING),
	PUBLISH_ING("发布中", ButtonStatusEnum.PUBLISH_ING),
	HOUR_24("紧急招募中", ButtonStatusEnum.PUBLISH_ING),
	/**
	 * Several states share one button set: both full-signup states use SIGNUP_FULL, and HOUR_24
	 * reuses PUBLISH_ING.
	 */
	SIGN_UP_FULL("已报满", ButtonStatusEnum.SIGNUP_FULL),
	WORK_ING("工作已开始", ButtonStatusEnum.GONE),
	VERIFICATION_FAIL("审核失败", ButtonStatusEnum.VER_FAIL),
	WORK_COMPLETE( "工作结束", ButtonStatusEnum.WORK_COMPLETE),
	COMPLETE("岗位完成", ButtonStatusEnum.COMPLETED),
	CLOSE("岗位关闭", ButtonStatusEnum.POST_CLOSED),
	HOUR_24_SIGN_UP_FULL("已报满", ButtonStatusEnum.SIGNUP_FULL),
	VERIFI_FULL("已报满", ButtonStatusEnum.HOUR_24_VERIFI_FULL),
	HOUR_24_VERIFI_FULL("已报满", ButtonStatusEnum.HOUR_24_VERIFI_FULL);
	
	public String desc;

	
	public ButtonStatusEnum buttonStatus;

	public ButtonStatusEnum getButtonStatus() {
		return this.buttonStatus;
	}

	private MyPublisStatusEnum(String desc, ButtonStatusEnum buttonStatus) {
		this.desc = desc;
		this.buttonStatus = buttonStatus;
	}

	private MyPublisStatusEnum() {

	}

	/**
	 * 根据枚举名称获取对应的枚举
	 */
	public static MyPublisStatusEnum getEnum(String name) {
		// Matches the exact, case-sensitive constant name, so "SIGN_UP_FULL" works, but an unknown
		// name throws IllegalArgumentException and null throws NullPointerException.
		return MyPublisStatusEnum.valueOf(name);
	}
}
