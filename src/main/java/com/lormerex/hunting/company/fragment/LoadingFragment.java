/*
 * Shows a loading prompt; both factories pass the prompt text, and optionally a background,
 * through the arguments Bundle that onViewCreated reads back.
 */
package com.lormerex.hunting.company.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormerex.hunting.company.R;

public class LoadingFragment extends Fragment {

	/**
	 * The keys written here must match those read in onViewCreated.
	 */
	public static LoadingFragment newInstance(String promptTxt, int bgColor) {
		LoadingFragment loadingFragment = new LoadingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("promptTxt", promptTxt);
		bundle.putInt("bgcolor", bgColor);
		loadingFragment.setArguments(bundle);
		return loadingFragment;
	}

	/**
	 * Stores no bgcolor, so onViewCreated reads the default 0 for it.
	 */
	public static LoadingFragment newInstance(String promptTxt) {
		LoadingFragment loadingFragment = new LoadingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("promptTxt", promptTxt);
		loadingFragment.setArguments(bundle);
		return loadingFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.widget_loading_view, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView prompt = (TextView) view.findViewById(R.id.progressBarPromptTxt);
		prompt.setText(getArguments().getString("promptTxt"));

		int bgColor = getArguments().getInt("bgcolor");

		// bgcolor is a colour resource id (R.color.app_bg...); 0 keeps the layout's own background.
		if (bgColor > 0) {
			view.findViewById(R.id.loadingLayout).setBackgroundResource(bgColor);
		}
	}
}
