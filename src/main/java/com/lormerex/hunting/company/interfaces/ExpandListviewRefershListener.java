/*
 * Callback asking the implementer to refresh an expandable list view.
 */
package com.lormerex.hunting.company.interfaces;

public interface ExpandListviewRefershListener {

	public void onExpandListviewRefersh();
}
