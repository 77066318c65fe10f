/*
 * Post details: id, work start and end times, description, sign-up deadline, contact name and
 * phone, and company name. Each has a plain getter and setter. The time fields are raw long values
 * with no conversion.
 */
package com.lormerex.hunting.company.bean;

/**
 * 描述：职位信息
 */
public class PostInfoDto {
	// 职位ID
	private Integer postId;
	/**
	 * 工作开始时间
	 */
	// 工作开始时间
	private long workStartTime;
	/**
	 * 工作结束时间
	 */
	// 工作结束时间
	private long workStopTime;
	/**
	 * 工作描述
	 */
	// 工作描述
	private String workDesc;
	/**
	 * 报名截至时间
	 */
	// 报名截至时间
	private long setTime;
	/**
	 * 联系人姓名
	 */
	// 联系人姓名
	private String linkName;
	/**
	 * 联系人电话
	 */
	// 联系人电话
	private String linkPhone;
	/**
	 * 公司名称
	 */
	private String companyName;
	
	/**
	 * Link-man accessors read and write the linkName field; no getter or setter uses that name.
	 */
	public String getLinkMan() {
		return linkName;
	}

	public void setLinkMan(String linkMan) {
		this.linkName = linkMan;
	}

	/**
	 * postId is an Integer, so it may be null and throws if unboxed to int while null; the long
	 * fields default to 0 instead.
	 */
	public Integer getPostId() {
		return postId;
	}

	public void setPostId(Integer postId) {
		this.postId = postId;
	}

	public long getWorkStartTime() {
		return workStartTime;
	}

	public void setWorkStartTime(long workStartTime) {
		this.workStartTime = workStartTime;
	}

	public long getWorkStopTime() {
		return workStopTime;
	}

	public void setWorkStopTime(long workStopTime) {
		this.workStopTime = workStopTime;
	}

	public String getWorkDesc() {
		return workDesc;
	}

	public void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}

	public long getSetTime() {
		return setTime;
	}

	public void setSetTime(long setTime) {
		this.setTime = setTime;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	
	
	
}
