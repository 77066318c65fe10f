/*
 * Left and right click callbacks for a dialog, plus NULL, a shared instance whose two methods do
 * nothing, for callers that need no handling.
 */
package com.lormerex.hunting.company.interfaces;

import android.view.View;

public interface OnHuntDialogClickListener {

	void onLeftClick(View view);
	
	void onRightClick(View view);

	static OnHuntDialogClickListener NULL = new OnHuntDialogClickListener() {
		
		@Override
		public void onRightClick(View v) {
			
		}
		
		@Override
		public void onLeftClick(View v) {
			
		}
	};	
}
