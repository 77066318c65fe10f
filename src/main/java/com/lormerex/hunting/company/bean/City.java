/*
 * Holds one region row, filled through its setters; only id, name, parentId and suffix have
 * getters, so the other values are stored but this class never hands them back.
 */
package com.lormerex.hunting.company.bean;

/**
 * 地区(sys_city 表的一行)。name 不带后缀, 后缀(省/市/区...)在 suffix 里。
 */
public class City {
	private int id;
	private String name;
	/**
	 * Id of the enclosing region row, settable and readable like id.
	 */
	private int parentId;
	private String initial;
	private String initials;
	private String pinyin;
	private String extra;
	private String suffix;
	private String code;
	private String areaCode;
	/**
	 * Stored through setOrders only; no getter in this class reads it back.
	 */
	private int orders;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}
}
