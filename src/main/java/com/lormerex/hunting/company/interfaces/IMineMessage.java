/*
 * Single callback carrying an item id and its list position.
 */
package com.lormerex.hunting.company.interfaces;

public interface IMineMessage {

	void callback(long id, int pos);
}
