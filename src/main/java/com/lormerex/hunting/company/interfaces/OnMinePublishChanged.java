/*
 * Callback asking the implementer to remove the item at a position.
 */
package com.lormerex.hunting.company.interfaces;

public interface OnMinePublishChanged {
	
	void remove(int pos);

}
