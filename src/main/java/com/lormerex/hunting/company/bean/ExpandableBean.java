/*
 * Serializable list item with a work title and two flags, checked and title, each with a plain
 * getter and setter; the protected fields are also reachable from subclasses.
 */
package com.lormerex.hunting.company.bean;

import java.io.Serializable;

public class ExpandableBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 114745753175019357L;
	protected String workTitle;
	protected boolean isChecked;
	protected boolean isTtitle;

	public String getWorkTitle() {
		return workTitle;
	}

	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isTtitle() {
		return isTtitle;
	}

	public void setTtitle(boolean isTtitle) {
		this.isTtitle = isTtitle;
	}
	
}
