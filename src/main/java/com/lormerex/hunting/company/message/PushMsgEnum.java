/*
 * Push categories compared by name against the category field of incoming messages.
 */
package com.lormerex.hunting.company.message;

public enum PushMsgEnum {
	VERIFI_SUCCESSFUL,
	
}
