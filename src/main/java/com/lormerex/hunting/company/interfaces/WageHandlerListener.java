package com.lormerex.hunting.company.interfaces;

public interface WageHandlerListener {
	
	/**
	 * Reports an order number together with its status as a string.
	 */
	public void handleResult(long orderNo,String orderStatus);

}
