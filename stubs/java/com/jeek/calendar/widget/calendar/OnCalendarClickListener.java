// Stand-in for the jeek calendar's click listener: told the day clicked and the day shown after
// paging. Months count from 0, as in java.util.Calendar.
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
