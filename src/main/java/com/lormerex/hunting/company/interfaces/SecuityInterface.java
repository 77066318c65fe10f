package com.lormerex.hunting.company.interfaces;

public interface SecuityInterface {

	/**
	 * Reports the clicked position together with a type and an amount held as text.
	 */
	public void onItemClick(int pos,int type,String money);
}
