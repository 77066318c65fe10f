/*
 * Callback given a SparseIntArray of selections that returns an int.
 */
package com.lormerex.hunting.company.interfaces;

import android.util.SparseIntArray;

public interface SelectorCallBack {
	
	public int onselected(SparseIntArray array);

}
