/*
 * Holds one locally stored push message; only id and content can be read back, while title,
 * category and createTime are set but never returned by this class.
 */
package com.lormerex.hunting.company.bean;

/** 本地推送消息(push_msg 表的一行) */
public class MineMessageBean {
	private int id;
	private String title;
	private String category;
	private String content;
	/**
	 * A long, so it can hold a millisecond timestamp without overflow.
	 */
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
