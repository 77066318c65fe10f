/*
 * Left and right click callbacks, each given the clicked view and an id.
 */
package com.lormerex.hunting.company.interfaces;

import android.view.View;

public interface ListViewPopListener {

	public void onLeftClick(View view, long id);
	
	public void onRightClick(View view, long id);
	
}
