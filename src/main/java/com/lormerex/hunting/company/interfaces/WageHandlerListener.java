package com.lormerex.hunting.company.interfaces;

public interface WageHandlerListener {
	
	/**
	 * Reports a sign-up's number together with its new wage status (a WageStatusEnum name).
	 */
	public void handleResult(long signNo,String wageStatus);

}
