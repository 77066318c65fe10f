/*
 * Security question entry with an id and question text. The static helpers build the full fixed
 * list, or that list minus one id.
 */
package com.lormerex.hunting.company.bean;

import java.util.ArrayList;

public class SecuryBean {
	private int id;
	private String name;

	public SecuryBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * 生成全部密保问题的列表.
	 */
	public static ArrayList<SecuryBean> parseBean() {
		// Ids pair with questions by position, giving 1 to 12 for the twelve entries; the loop
		// runs over names, so ids must be at least as long.
		int[] ids = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		String[] names = new String[] { "我父亲的姓名是？", "我母亲的姓名是？", "我宠物的名字是？", "我看的第一场电影是？",
				"我初中班主任姓名是？", "我高中班主任姓名是？", "我大学班主任姓名是？", "我出生的城市是？", "我出生的医院是？",
				"我的小名是？", "我印象最深的大街是哪个？", "我最好的伙伴的姓名是？" };
		ArrayList<SecuryBean> beans = new ArrayList<SecuryBean>();
		for (int i = 0; i < names.length; i++) {
			beans.add(new SecuryBean(ids[i], names[i]));
		}
		return beans;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * 返回去掉指定ID之后的密保问题列表.
	 * @param id 要去掉的密保问题ID
	 */

	public static final ArrayList<SecuryBean> removeItemByID(int id) {
		// Works on a fresh list from parseBean each call. For example, id 3 returns 11 items with
		// ids 1, 2 and 4 to 12, and an unknown id such as 0 returns all 12.
		ArrayList<SecuryBean> securityBeans = parseBean();
		for (int i = 0; i < securityBeans.size(); i++) {
			SecuryBean securyBean = securityBeans.get(i);
			if (securyBean.getId() == id) {
				securityBeans.remove(securyBean);
			}
		}
		return securityBeans;
	}
}
