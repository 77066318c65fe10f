/*
 * Checks FilteEditText's length cap, which is set from the maxInput XML attribute or through
 * setMaxInput. It also checks the clear icon, which appears as the right compound drawable once
 * there is text and empties the field when tapped.
 */
package com.lormerex.framework.utils.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lormerex.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilteEditTextTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void inputIsCapped() {
		FilteEditText edit = new FilteEditText(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.maxInput, "4").build());
		// Longer text is cut to the cap rather than refused: nine digits become 1234.
		edit.setText("123456789");
		assertEquals("1234", edit.getText().toString());

		edit.setMaxInput(6);
		edit.setText("123456789");
		assertEquals("123456", edit.getText().toString());
	}

	@Test
	public void clearIconEmptiesTheField() {
		FilteEditText edit = new FilteEditText(activity);
		activity.setContentView(edit);
		edit.showDelIcon(true);
		edit.requestFocus();
		// Even with the icon enabled and focus held, an empty field shows no icon.
		assertNull(edit.getCompoundDrawables()[2]);

		edit.setText("abc");
		assertNotNull(edit.getCompoundDrawables()[2]);
		// The field needs a real size so that the touch below lands inside the icon drawn at the
		// right edge.
		edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		edit.layout(0, 0, 300, 60);
		// x is two pixels left of the right padding, which puts it within the icon. y = 30 is the
		// vertical middle of the 60 px height.
		float x = 300 - edit.getPaddingRight() - 2;
		long t = SystemClock.uptimeMillis();
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 30, 0));

		assertEquals("", edit.getText().toString());
		assertNull(edit.getCompoundDrawables()[2]);
	}
}
