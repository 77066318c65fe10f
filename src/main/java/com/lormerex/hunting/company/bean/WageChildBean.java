/*
 * One wage request in a group list. status, give and refuse have setters so a screen can update a
 * row right after acting on it, while rights has no setter and stays as received. askWage is kept
 * as a String and is shown rather than computed with.
 */
package com.lormerex.hunting.company.bean;

/**
 * 一条工资申请。status 是 WageStatusEnum 的名字; give/refuse/rights 是服务端给的
 * "可发放/可拒绝/可维权"。
 */
public class WageChildBean {
	private long signNo;
	private long pluralismUserId;
	private String realName;
	private String askWage;
	private String headPicture;
	private String status;
	private String statusCN;
	private boolean give;
	private boolean refuse;
	private boolean rights;
	/**
	 * Refusal reason attached to the request; null when none was supplied.
	 */
	private WageReasonDto refusalWageReasonDto;
	/**
	 * Selection flag for the list, independent of the request status; false until setChecked is
	 * called.
	 */
	private boolean checked;

	public long getSignNo() {
		return signNo;
	}

	public long getPluralismUserId() {
		return pluralismUserId;
	}

	public String getRealName() {
		return realName;
	}

	public String getAskWage() {
		return askWage;
	}

	public String getHeadPicture() {
		return headPicture;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusCN() {
		return statusCN;
	}

	public boolean isGive() {
		return give;
	}

	public void setGive(boolean give) {
		this.give = give;
	}

	public boolean isRefuse() {
		return refuse;
	}

	public void setRefuse(boolean refuse) {
		this.refuse = refuse;
	}

	public boolean isRights() {
		return rights;
	}

	public WageReasonDto getRefusalWageReasonDto() {
		return refusalWageReasonDto;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
