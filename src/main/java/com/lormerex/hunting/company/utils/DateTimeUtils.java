/*
 * Shows system pickers and reports the choice to a SlideDateTimeListener as a start and end
 * Calendar. Any type other than 1 runs the time flow. In that flow the end dialog is opened from
 * inside the start dialog's callback, so the listener is called only once, after both times are
 * set.
 */
package com.lormerex.hunting.company.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;

import java.util.Calendar;

/**
 * 日期/时间选择。type 1: 选日期, left 和 right 都是选中的那天;
 * type 2: 先选开始时间再选结束时间, left/right 是今天的这两个时刻。
 */
public class DateTimeUtils {

	public void showDatePicker(FragmentActivity act, int type, SlideDateTimeListener listener) {
		if (type == 1) {
			showDate(act, listener);
		} else {
			showTime(act, listener);
		}
	}

	private void showDate(FragmentActivity act, final SlideDateTimeListener listener) {
		Calendar now = Calendar.getInstance();
		new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The new Calendar keeps the current time of day; only year, month and day are
				// replaced. The month is zero-based, as DatePicker reports it.
				Calendar date = Calendar.getInstance();
				date.set(year, month, dayOfMonth);
				listener.onDateTimeSet(date, date);
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showTime(final FragmentActivity act, final SlideDateTimeListener listener) {
		Calendar now = Calendar.getInstance();
		// The start dialog opens at the current hour with minute 0, in 24-hour mode.
		TimePickerDialog startDialog = new TimePickerDialog(act, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				final Calendar start = todayAt(hourOfDay, minute);
				TimePickerDialog endDialog = new TimePickerDialog(act, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						listener.onDateTimeSet(start, todayAt(hourOfDay, minute));
					}
				}, hourOfDay, minute, true);
				endDialog.setTitle("结束时间");
				endDialog.show();
			}
		}, now.get(Calendar.HOUR_OF_DAY), 0, true);
		startDialog.setTitle("开始时间");
		startDialog.show();
	}

	/**
	 * Builds today's date at the given hour and minute, with seconds and milliseconds set to zero.
	 * Two calls with the same inputs therefore compare equal.
	 */
	private Calendar todayAt(int hourOfDay, int minute) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hourOfDay);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}
}
