/*
 * Overridable no-op hooks for login start, success, failure and a not-logged-in state.
 */
package com.lormerex.hunting.company.interfaces;

public abstract class LoginCallback {
	
	public void startLogin(){};
	
	public void loginSuccess( String result){};
	
	public void loginFail( String reason){};
	
	public void noLogin(){};

}
