/*
 * One paid post in the trade history, read-only; amount is a BigDecimal for exact money, while
 * personalNumber and wageCompleteNumber are plain ints that are 0 when not supplied.
 */
package com.lormerex.hunting.company.bean;

import java.math.BigDecimal;

/** 交易记录: 每个已支付岗位一条 */
public class TradeHistoryBean {
	private long postId;
	private String postTitle;
	private int personalNumber;
	private BigDecimal amount;
	private int wageCompleteNumber;

	public long getPostId() {
		return postId;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public int getPersonalNumber() {
		return personalNumber;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public int getWageCompleteNumber() {
		return wageCompleteNumber;
	}
}
