/*
 * Maps job application status strings to constants that carry a display label, and decides which
 * of them get a check box in the recruitment list.
 */
package com.lormerex.hunting.company.enums;

public enum JobStatusEnum {

	/**
	 * 已报名
	 */
	SIGN_UP("SIGN_UP", "已报名"),
	/**
	 * 已拒绝
	 */
	REJECTED("REJECTED", "已拒绝"),
	/**
	 * 未知
	 */
	UNKNOW("", "未知"),

	/**
	 * 已录取
	 */
	ENROLL("ENROLL", "已录取"),
	/**
	 * 工作已完成
	 */
	WORK_COMPLETE("WORK_COMPLETE", "工作已完成"),
	/**
	 * 已录取
	 */
	HOUR_24("HOUR_24", "已录取");
	
	
	public String status;
	public String desc;

	private JobStatusEnum(String status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	/**
	 * Compares the input with each constant's status string in turn; null, "" and any unmatched
	 * string all fall through to UNKNOW, whose empty status is never compared.
	 */
	public static JobStatusEnum getStatusEnum(String statusStr) {
		return SIGN_UP.status.equals(statusStr) ? SIGN_UP
				: ENROLL.status.equals(statusStr) ? ENROLL
						: HOUR_24.status.equals(statusStr) ? HOUR_24
								:WORK_COMPLETE.status.equals(statusStr) ? WORK_COMPLETE
										: REJECTED.status.equals(statusStr) ? REJECTED
												: UNKNOW;
	}

	/**
	 * 招聘列表录取，工作完成状态不显示checkBox
	 */
	public static boolean isShowCheckBox(JobStatusEnum mEnum) {
		// Returns false for WORK_COMPLETE, ENROLL and HOUR_24, and true for every other value,
		// including UNKNOW and null.
		return mEnum == WORK_COMPLETE || mEnum == ENROLL || mEnum == HOUR_24?false:true;
	}
}
