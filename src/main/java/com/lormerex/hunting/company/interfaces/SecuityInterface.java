package com.lormerex.hunting.company.interfaces;

public interface SecuityInterface {

	/**
	 * Reports the clicked position together with the chosen security question's id and text.
	 */
	public void onItemClick(int pos,int questionId,String question);
}
