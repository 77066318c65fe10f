/*
 * Holds the display label for each state of an item in a record's detail list; getEnum looks a
 * state up from a status string by constant name.
 */
package com.lormerex.hunting.company.enums;

/**
 * 记录查看详情item状态
 */
public enum TradeDetailEnum {
	/**
	 * 已报名
	 */
	SIGN_UP("已报名"),
	/**
	 * 已录取
	 */
	ENROLL("已录取"),
	/**
	 * 已拒绝
	 */
	REFUSE("已拒绝"),
	/**
	 * 爽约
	 */
	NO_PROMISE("爽约"),
	/**
	 * 等待工作
	 */
	HOUR_24("等待工作"),
	/**
	 * 工作结束
	 */
	WORK_COMPLETE("工作结束"),
	/**
	 * 领取工资中
	 */
	ASK("领取工资中"),
	/**
	 * 拒绝领取工资
	 */
	REFUSE_ASK_WAGE("拒绝领取工资"),
	/**
	 * 工作中
	 */
	WORK_ING("工作中"),
	/**
	 * 工作完成
	 */
	COMPLETE("工作完成"),
	/**
	 * 领取完成
	 */
	SIGN_COMPLETE("领取完成");
	
	public String desc;

	private TradeDetailEnum(String desc) {
		this.desc = desc;
	}

	public static TradeDetailEnum getEnum(final String status) {
		// The status must equal a constant name exactly, such as "NO_PROMISE"; any other string
		// makes valueOf throw IllegalArgumentException, and null throws NullPointerException.
		return TradeDetailEnum.valueOf(status);
	}
}
