/*
 * Read-only money totals for one post plus one list of its applicants. Amounts are BigDecimal so
 * they keep exact decimal values instead of binary floating-point approximations. userSignUpCount
 * gives the full total, letting paging compare how many rows have been loaded against it.
 */
package com.lormerex.hunting.company.bean;

import java.math.BigDecimal;
import java.util.List;

/** 一个岗位的交易明细, userSignUpCount 是报名人总数(用于分页) */
public class TradeDetailBean {
	private BigDecimal wageAccrual;
	private BigDecimal wagePay;
	private BigDecimal wageAmount;
	private BigDecimal insureAmount;
	private int userSignUpCount;
	/**
	 * May be null when the response had no list; callers should check before iterating.
	 */
	private List<SignUpUserList> userSignUpList;

	public BigDecimal getWageAccrual() {
		return wageAccrual;
	}

	public BigDecimal getWagePay() {
		return wagePay;
	}

	public BigDecimal getWageAmount() {
		return wageAmount;
	}

	public BigDecimal getInsureAmount() {
		return insureAmount;
	}

	public int getUserSignUpCount() {
		return userSignUpCount;
	}

	public List<SignUpUserList> getUserSignUpList() {
		return userSignUpList;
	}

	/** 一个报名者: status 是 TradeDetailEnum 的名字 */
	public static class SignUpUserList {
		/**
		 * Read-only fields of one applicant in the trade detail list.
		 */
		private String headPicture;
		private String userName;
		private String status;
		/**
		 * Exact wage actually paid to this applicant, kept as BigDecimal like the totals.
		 */
		private BigDecimal actualWage;
		/**
		 * Insurance reference as a String; null when none was supplied.
		 */
		private String insureId;

		public String getHeadPicture() {
			return headPicture;
		}

		public String getUserName() {
			return userName;
		}

		public String getStatus() {
			return status;
		}

		public BigDecimal getActualWage() {
			return actualWage;
		}

		public String getInsureId() {
			return insureId;
		}
	}
}
