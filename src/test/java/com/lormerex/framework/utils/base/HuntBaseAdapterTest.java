/*
 * Checks that HuntBaseAdapter works on the very list it was given. refersh replaces that list's
 * contents and append adds to it without swapping the reference, and changes made through
 * getListData show up in getCount.
 */
package com.lormerex.framework.utils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuntBaseAdapterTest {

	static class Adapter extends HuntBaseAdapter<String> {
		Adapter(List<String> list) {
			super(RuntimeEnvironment.getApplication(), list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No row is ever drawn in these tests, so no view is built.
			return null;
		}
	}

	@Test
	public void refershAndAppendChangeTheLiveList() {
		List<String> live = new ArrayList<String>(Arrays.asList("a", "b"));
		Adapter adapter = new Adapter(live);

		adapter.refersh(Arrays.asList("c"));
		assertSame(live, adapter.getListData());
		assertEquals(Arrays.asList("c"), live);

		adapter.append(Arrays.asList("d", "e"));
		assertSame(live, adapter.getListData());
		assertEquals(Arrays.asList("c", "d", "e"), live);
		assertEquals(3, adapter.getCount());
		assertEquals("e", adapter.getItem(2));

		// Removing through the returned list shows that the count is read from the live list, not
		// from a copy.
		adapter.getListData().remove(0);
		assertEquals(2, adapter.getCount());
	}
}
