/*
 * Groups one post's id and title with its admitted people. RegisterationUser is a non-static inner
 * class, so each instance is tied to an enclosing SignInoutBean and must be created through one.
 * Unlike the read-only outer fields, the inner rows have setters for type, title, dates, status
 * text and the two action flags, so a screen can change a row in place after a sign-in or
 * sign-out.
 */
package com.lormerex.hunting.company.bean;

import java.util.List;

/** 签到签退: 一个岗位和它已录取的人 */
public class SignInoutBean {
	private long postId;
	private String workTitle;
	/**
	 * May be null if no list was supplied; callers iterate it directly.
	 */
	private List<RegisterationUser> registerationUsers;

	public long getPostId() {
		return postId;
	}

	public String getWorkTitle() {
		return workTitle;
	}

	public List<RegisterationUser> getRegisterationUsers() {
		return registerationUsers;
	}

	/**
	 * 一个已录取的人。type 为 -1 的是页面自己插入的岗位标题行; registerDate/outDate
	 * 为 0 表示还没签到/签退; register/outRegister 表示现在可以签到/签退。
	 */
	public class RegisterationUser {
		/**
		 * Each row has its own postId and workTitle with setters, so a row can be tied to its post
		 * even when it is taken out of the outer bean and mixed with rows of other posts.
		 */
		private long postId;
		private int type;
		private String workTitle;
		private long signNo;
		private String realName;
		private String headPicture;
		/**
		 * Both dates are longs that stay 0 until set, which the class comment treats as not yet
		 * signed in or out.
		 */
		private long registerDate;
		private long outDate;
		/**
		 * Display text for the state, set from outside; the class never derives it from the dates
		 * or flags.
		 */
		private String statusCN;
		private boolean register;
		private boolean outRegister;
		/**
		 * Selection flag for the list, separate from the sign-in state; false until setChecked is
		 * called.
		 */
		private boolean checked;

		public long getPostId() {
			return postId;
		}

		public void setPostId(long postId) {
			this.postId = postId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getWorkTitle() {
			return workTitle;
		}

		public void setWorkTitle(String workTitle) {
			this.workTitle = workTitle;
		}

		public long getSignNo() {
			return signNo;
		}

		public String getRealName() {
			return realName;
		}

		public String getHeadPicture() {
			return headPicture;
		}

		public long getRegisterDate() {
			return registerDate;
		}

		public void setRegisterDate(long registerDate) {
			this.registerDate = registerDate;
		}

		public long getOutDate() {
			return outDate;
		}

		public void setOutDate(long outDate) {
			this.outDate = outDate;
		}

		public String getStatusCN() {
			return statusCN;
		}

		public void setStatusCN(String statusCN) {
			this.statusCN = statusCN;
		}

		public boolean isRegister() {
			return register;
		}

		public void setRegister(boolean register) {
			this.register = register;
		}

		public boolean isOutRegister() {
			return outRegister;
		}

		public void setOutRegister(boolean outRegister) {
			this.outRegister = outRegister;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
