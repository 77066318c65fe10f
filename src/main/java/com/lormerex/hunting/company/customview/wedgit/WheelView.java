/*
 * Vertical scroll list padded with blank rows at both ends, whose centre row is the selection.
 * After a touch is lifted, scrollerTask polls getScrollY every newCheck ms until two readings
 * match, then snaps to the nearest row, updates selectedIndex and calls the listener.
 * onScrollChanged recolours the rows as they pass the centre, and dispatchDraw draws two lines
 * around the centre row. itemHeight is measured from the first row created and gates measuring,
 * drawing and snapping, so setItems must run before the wheel does anything.
 */
package com.lormerex.hunting.company.customview.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件。列表首尾各补 offset(=1) 个空项, 中间一行为选中项。
 * setSeletion 取不含空项的下标(从0起); onSelected 与 getSeletedItem 用含空项的下标, 即从1起。
 */
public class WheelView extends ScrollView {

	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	/**
	 * Number of blank rows at each end, and also the number of rows shown above the centre one.
	 */
	private int offset = 1;
	/**
	 * Visible rows: offset above, the selection, offset below; 3 with offset 1. It is computed
	 * once at construction from offset's initial value.
	 */
	private int displayItemCount = offset * 2 + 1;
	/**
	 * Index into items including the blanks; starts at offset, which is the first real item.
	 */
	private int selectedIndex = offset;
	/**
	 * Height of one row in pixels; 0 until createView measures the first row, and most methods
	 * return early while it is 0.
	 */
	private int itemHeight = 0;
	/**
	 * Scroll position saved at the previous poll, compared with the current one to see whether
	 * scrolling has stopped.
	 */
	private int initialY;
	/**
	 * Polling interval in milliseconds.
	 */
	private int newCheck = 50;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private OnWheelViewListener onWheelViewListener;
	private Paint linePaint;

	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// Two polls newCheck ms apart at the same position mean the fling has ended.
			if (initialY - newY == 0) {
				// 滚动已停下, 对齐到最近的一行
				int remainder = initialY % itemHeight;
				// Example with itemHeight 60: initialY 130 gives remainder 10 and divided 2; 10 is
				// not over 30, so it scrolls to 120 and selects 3. initialY 170 gives remainder
				// 50, which is over 30, so it scrolls to 180 and selects 4.
				int divided = initialY / itemHeight;
				if (remainder == 0) {
					// Already aligned: row divided is at the top, so the centre row is divided +
					// offset.
					selectedIndex = divided + offset;
				} else if (remainder > itemHeight / 2) {
					smoothScrollTo(0, initialY - remainder + itemHeight);
					selectedIndex = divided + offset + 1;
				} else {
					smoothScrollTo(0, initialY - remainder);
					selectedIndex = divided + offset;
				}
				// Called right after the smooth scroll starts, so the listener gets the new index
				// before the animation ends.
				onSeletedCallBack();
			} else {
				// Still moving: save this position and check again later; the task keeps reposting
				// itself until the motion stops.
				initialY = getScrollY();
				postDelayed(scrollerTask, newCheck);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setWillNotDraw(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		// ScrollView takes a single child, so every row lives inside this LinearLayout.
		addView(views);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#4889db"));
		// 1dp converted to pixels for the current screen density.
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	public void setItems(List<String> list) {
		// Rebuilt on each call: offset blanks, the given items, offset blanks; ["a","b"] becomes
		// ["","a","b",""].
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		// Old rows are removed, so calling setItems again replaces the rows instead of appending
		// to them.
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// Recolours for the current scroll position, since onScrollChanged does not fire when only
		// the rows change.
		refreshItemView(getScrollY());
		// itemHeight may have just been measured, so onMeasure has to run again to fix the wheel's
		// height.
		requestLayout();
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row is measured; all rows share the same text size and padding, so that
		// height serves for every row. itemHeight is never reset, so a later setItems keeps the
		// first measurement.
		if (itemHeight == 0) {
			// UNSPECIFIED lets the detached TextView report its natural single-line height.
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 只显示 displayItemCount 行
		if (itemHeight > 0) {
			// With offset 1 and itemHeight 60 the wheel is exactly 180 px tall: one row above the
			// selection, the selection, one row below.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/**
	 * 中间一行用蓝色, 其余灰色
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		// Row at the vertical centre: the row at the top plus offset, moved one further once more
		// than half of the top row has scrolled away. With itemHeight 60 and y 100: 100/60 + 1 =
		// 2, remainder 40 > 30, so row 3. This matches the snapping rule in scrollerTask.
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		if (remainder > itemHeight / 2) {
			position = position + 1;
		}
		int childSize = views.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			if (position == i) {
				itemView.setTextColor(Color.parseColor("#4889db"));
			} else {
				itemView.setTextColor(Color.parseColor("#bbbbbb"));
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight > 0) {
			// 选中行的上下两条线, 随滚动位置画在可见区域中间
			int top = getScrollY() + itemHeight * offset;
			int bottom = getScrollY() + itemHeight * (offset + 1);
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Snapping starts only on release; while the finger is down, the scroll follows the touch.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	private void startScrollerTask() {
		// Without a measured row there is nothing to snap to, and scrollerTask would divide by
		// zero.
		if (itemHeight == 0) {
			return;
		}
		initialY = getScrollY();
		postDelayed(scrollerTask, newCheck);
	}

	private void onSeletedCallBack() {
		if (onWheelViewListener != null) {
			// selectedIndex counts the leading blanks, so the first real item arrives as 1.
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	/**
	 * @param position 不含首尾空项的下标, 从0起
	 */
	public void setSeletion(int position) {
		final int p = position;
		// Stored at once, so getSeletedItem reflects the new choice before the scroll runs; the
		// listener is not called.
		selectedIndex = p + offset;
		// Posted so the scroll runs after layout, when the rows exist and itemHeight is known.
		// Position 2 with itemHeight 60 scrolls to 120, which puts items index 3 (position +
		// offset) in the centre.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, p * itemHeight);
			}
		});
	}

	public String getSeletedItem() {
		// Uses the same blank-inclusive index as the listener.
		return items.get(selectedIndex);
	}

	/**
	 * 最后一个实际项(倒数第二项, 末尾是空项)
	 */
	public String getSecondLastItem() {
		// With ["","a","b",""] this returns "b"; with an empty list it returns the leading blank.
		return items.get(items.size() - 2);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}
}
