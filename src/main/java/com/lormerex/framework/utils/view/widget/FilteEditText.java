package com.lormerex.framework.utils.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lormerex.framework.R;

/**
 * 可限制输入长度（maxInput）、可显示清除图标的输入框
 */
public class FilteEditText extends EditText {

	private boolean showDelIcon;
	private Drawable delIcon;

	public FilteEditText(Context context) {
		this(context, null);
	}

	public FilteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilteEditText);
		int max = a.getInt(R.styleable.FilteEditText_maxInput, 0);
		a.recycle();
		if (max > 0) {
			setMaxInput(max);
		}
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				updateDelIcon();
			}
		});
	}

	/**
	 * 是否显示清除图标：获得焦点且有内容时显示在右侧，点击清空
	 */
	public void showDelIcon(boolean show) {
		showDelIcon = show;
		if (show && delIcon == null) {
			delIcon = getResources().getDrawable(R.drawable.hunt_editimg_delete_gray);
			delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getIntrinsicHeight());
		}
		updateDelIcon();
	}

	/**
	 * 最多可输入的字符数
	 */
	public void setMaxInput(int max) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	private void updateDelIcon() {
		Drawable[] d = getCompoundDrawables();
		boolean visible = showDelIcon && hasFocus() && length() > 0;
		Drawable right = visible ? delIcon : null;
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null && delIcon != null
				&& event.getX() >= getWidth() - getPaddingRight() - delIcon.getIntrinsicWidth()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
