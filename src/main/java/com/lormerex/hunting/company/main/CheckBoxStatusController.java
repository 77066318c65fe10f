/*
 * Keeps a list of selected ids with no duplicates and notifies one registered listener after each
 * real change; adding an id already present or removing one that is absent changes nothing and
 * sends no callback.
 */
package com.lormerex.hunting.company.main;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxStatusController {

	private OnCheckBoxStatusChangeListener listener;

	private List<Long> ids = new ArrayList<Long>();

	public void add(long id) {
		if (ids != null && ids.contains(id) == false) {
			ids.add(id);
			if (listener != null) {
				// The listener gets the controller's own list, not a copy, so it sees later
				// changes too.
				listener.changed(this.ids);
			}
		}
	}

	public void remove(long id){
		if(ids!=null && ids.contains(id)){
			ids.remove(id);
			if (listener != null) {
				listener.changed(this.ids);
			}
		}
	}
	
	public void setOnCheckBoxStatusChangeListener(OnCheckBoxStatusChangeListener lis) {
		this.listener = lis;
	}

	public static interface OnCheckBoxStatusChangeListener {
		public void changed(List<Long> ids);
	}
}
