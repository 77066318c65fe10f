/*
 * Shows a single placeholder image whose drawable id comes in through the fragment arguments;
 * HuntBaseFragment uses it as the empty-page overlay.
 */
package com.lormerex.hunting.company.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormerex.hunting.company.customview.DefaultImgView;

public class DefaultFragment extends Fragment {

	/**
	 * Stores the id in the arguments bundle rather than a field, so it is restored when the system
	 * recreates the fragment.
	 */
	public static DefaultFragment newInstance(final int picId) {
		DefaultFragment defaultFragment = new DefaultFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("picId", picId);
		defaultFragment.setArguments(bundle);
		return defaultFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view in code instead of inflating a layout, so container is not used.
		DefaultImgView nodataView = new DefaultImgView(getActivity());
		nodataView.setImgResource(getIntExtra("picId"));
		return nodataView;
	}

	protected final int getIntExtra(String key) {
		Bundle bundle = getArguments();
		// Yields 0 when no arguments were set; Bundle.getInt also returns 0 for a missing key.
		return bundle != null ? bundle.getInt(key) : 0;
	}
} // end DefaultFragment
