/*
 * Overridable no-op hooks for an update check's start and outcome.
 */
package com.lormerex.hunting.company.interfaces;

public abstract class CheckUpdateCallback {
	
	public void onStartCheck(){}
	
	public void onComplete(boolean isStrongUpdate, boolean isNeedUpdate, String message, String downloadUrl){}

}
