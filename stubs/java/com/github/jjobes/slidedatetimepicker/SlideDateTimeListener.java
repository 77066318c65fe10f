/*
 * Stand-in for SlideDateTimeListener of the slide date-time picker library
 * (com.github.jjobes.slidedatetimepicker), in the modified form this app used: the picker reports a
 * start ("left") and an end ("right") Calendar. The picker itself is built in
 * com.lormerex.hunting.company.utils.DateTimeUtils.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Calendar;

public interface SlideDateTimeListener {

	void onDateTimeSet(Calendar left, Calendar right);
}
