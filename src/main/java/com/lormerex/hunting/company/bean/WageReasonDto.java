/*
 * Holds one reason text, readable only through getReason.
 */
package com.lormerex.hunting.company.bean;

/** 工资申请的理由 */
public class WageReasonDto {
	private String reason;

	public String getReason() {
		return reason;
	}
}
