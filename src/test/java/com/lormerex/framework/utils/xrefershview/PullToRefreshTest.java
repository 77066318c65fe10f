/*
 * Drives PullToRefreshListView with real touch sequences and counts how often each
 * OnRefreshListener2 callback fires. The counters are instance fields, so each test starts from
 * zero. Every view is measured and laid out at 480×800 so that drags have room to travel.
 */
package com.lormerex.framework.utils.xrefershview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private int down;
	private int up;

	private PullToRefreshListView newView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, Robolectric.buildAttributeSet().build());
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				down++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up++;
			}
		});
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/**
	 * Sends a drag at x = 100: a down event, a first 50 px step toward the target, a jump to toY,
	 * then an up event. For example, drag(v, 100, 500) moves through 150 to 500.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY > fromY ? 50 : -50), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void autoRefershCallsListenerOncePerRefresh() {
		PullToRefreshListView view = newView();
		view.autoRefersh();
		// A second request while a refresh is still running does not call the listener again.
		view.autoRefersh();
		assertEquals(1, down);
		view.onRefreshComplete();
		// Completing twice does no harm, and only after completion does a new refresh call the
		// listener again.
		view.onRefreshComplete();
		view.autoRefersh();
		assertEquals(2, down);
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsOnlyWhenEnabled() {
		PullToRefreshListView view = newView();
		drag(view, 100, 500);
		assertEquals(1, down);
		view.onRefreshComplete();
		// Completing the refresh scrolls the header back out of sight.
		assertEquals(0, view.getScrollY());

		// With loading disabled, a pull up does nothing. Once loading is enabled, the same gesture
		// fires onPullUpToRefresh and leaves the pull-down count unchanged.
		view.setPullLoadEnable(false);
		drag(view, 700, 200);
		assertEquals(0, up);

		view.setPullLoadEnable(true);
		drag(view, 700, 200);
		assertEquals(1, up);
		assertEquals(1, down);
	}
}
