/*
 * Sign-in and sign-out callbacks, each taking one or more ids as varargs.
 */
package com.lormerex.hunting.company.interfaces;

public interface OneKeySignInOutListener {

	void signIn(long... id);
	
	void signOut(long... id);
	
}
