package com.lormerex.hunting.company.interfaces;

/**
 * Receives the first- and second-level choices, each as an id and a display name.
 */
public interface HuntWheelListener {

	/**
	 * 
	 * @param oneId 第一级的菜单id
	 * @param twoId 第二级的菜单id
	 */
	public void onComfirmClickListener(int oneId, String oneName, int twoId, String twoName);
}
