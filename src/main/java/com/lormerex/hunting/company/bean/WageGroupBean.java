/*
 * One post heading a group of wage requests: getChilds exposes the signUps list and the checked
 * flag can be set directly or flipped with toggle.
 */
package com.lormerex.hunting.company.bean;

import java.util.List;

/** 工资申请分组: 一个岗位, 子项是该岗位的工资申请 */
public class WageGroupBean {
	private String workTitle;
	// 与 PostGroupBean 一样, 子项在 signUps 里
	private List<WageChildBean> signUps;
	private boolean checked;

	public String getWorkTitle() {
		return workTitle;
	}

	public List<WageChildBean> getChilds() {
		return signUps;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Flips checked; the same as setChecked(!isChecked()).
	 */
	public void toggle() {
		checked = !checked;
	}
}
