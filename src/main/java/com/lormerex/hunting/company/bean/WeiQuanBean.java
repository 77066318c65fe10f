/*
 * Read-only record of one rights claim; createTime and modifyTime are separate longs, 0 when not
 * supplied.
 */
package com.lormerex.hunting.company.bean;

/** 维权记录: status 为 DEAL_ING / DEAL_COMPLETE, 时间为毫秒 */
public class WeiQuanBean {
	private String type;
	private String userName;
	private String title;
	private long createTime;
	private long modifyTime;
	private String status;

	public String getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getTitle() {
		return title;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public String getStatus() {
		return status;
	}
}
