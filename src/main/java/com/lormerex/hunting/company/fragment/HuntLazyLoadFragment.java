/*
 * Delays a subclass's first data load until its view exists and its page is visible.
 * setUserVisibleHint calls onVisible, which calls lazyLoad each time the page becomes visible, and
 * onViewCreated marks the view prepared. lazyLoad is expected to check canLoadData, which passes
 * only when both flags are set and setHasLoadedOnce(true) has not been called.
 */
package com.lormerex.hunting.company.fragment;

import android.os.Bundle;
import android.view.View;

public abstract class HuntLazyLoadFragment extends HuntBaseFragment {

	protected boolean isPrepared;

	protected boolean mHasLoadedOnce;

	protected boolean isVisible;

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before the view exists; lazyLoad still runs then, but canLoadData
		// returns false because isPrepared is not yet set.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {

	}

	protected boolean canLoadData() {
		return isPrepared && isVisible && !mHasLoadedOnce;
	}

	protected abstract void lazyLoad();

	public void setHasLoadedOnce(boolean mHasLoadedOnce) {
		this.mHasLoadedOnce = mHasLoadedOnce;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Set before onViewAfterCreated, so a load started from the subclass's setup already sees
		// the view as prepared; nothing here resets it.
		isPrepared = true;
		onViewAfterCreated(view, savedInstanceState);
	}

	protected abstract void onViewAfterCreated(View view,
			Bundle savedInstanceState);

}
