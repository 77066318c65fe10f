/*
 * One applicant in a post's sign-up list; status and checked are the only fields with setters, so
 * a screen can change an applicant's state and selection in place while the rest stays as
 * received.
 */
package com.lormerex.hunting.company.bean;

/**
 * 报名者(PostGroupBean.signUps 的一项)。status 是 JobStatusEnum 的 status 值,
 * enrollSeconds 是距自动录取的剩余秒数。
 */
public class PostChildBean {
	private long signNo;
	private long userId;
	private String realName;
	private String headPicture;
	private String status;
	private long enrollSeconds;
	/**
	 * Selection flag for the list, independent of status; false until setChecked is called.
	 */
	private boolean checked;

	public long getSignNo() {
		return signNo;
	}

	public long getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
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

	public long getEnrollSeconds() {
		return enrollSeconds;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
