/*
 * Contract for checking network availability and showing or removing empty-page and loading
 * overlays.
 */
package com.lormerex.hunting.company.interfaces;

public interface HuntBaseInterface {
	
	boolean isNetworkAvailable();

	void showEmptyPage(int image_id);

	void removeEmptyPage();

	void showLoadingView(int layoutId, int positionViewId);

	void showLoadingViewWithAppBg(int layoutId);

	void removeLoadingView();

}
