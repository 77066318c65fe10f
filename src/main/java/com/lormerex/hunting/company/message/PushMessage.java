/*
 * Abstract holder for a push message's alert, category and message text.
 */
package com.lormerex.hunting.company.message;

public abstract class PushMessage {
	protected String alert;
	protected String category;
	protected String message;
}
