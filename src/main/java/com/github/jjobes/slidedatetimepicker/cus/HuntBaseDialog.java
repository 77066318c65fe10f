/*
 * Base DialogFragment that applies a no-title Holo light dialog theme in onCreate. setStyle must
 * run before the dialog is created, which is why it sits there.
 */
package com.github.jjobes.slidedatetimepicker.cus;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class HuntBaseDialog extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}
}
