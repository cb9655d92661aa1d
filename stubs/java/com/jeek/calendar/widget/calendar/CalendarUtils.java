// Stand-in for the jeek calendar's CalendarUtils: the calendar state shared by a screen, i.e. the
// date it last set and the days of each month that carry a task hint. A screen clears sUtils when
// it closes, so the next screen starts afresh.
package com.jeek.calendar.widget.calendar;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarUtils {

    public static CalendarUtils sUtils;

    private int mYear, mMonth, mDay;
    private final Map<String, Set<Integer>> mTaskHints = new HashMap<String, Set<Integer>>();

    public static synchronized CalendarUtils getInstance(Context context) {
        if (sUtils == null) {
            sUtils = new CalendarUtils();
        }
        return sUtils;
    }

    public void setData(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    /** The hinted days of a month; year and month (from 1) as the screen writes them. */
    public Set<Integer> getTaskHints(String year, String month) {
        String key = year + "-" + month;
        Set<Integer> days = mTaskHints.get(key);
        if (days == null) {
            days = new HashSet<Integer>();
            mTaskHints.put(key, days);
        }
        return days;
    }

    public void addTaskHints(String year, String month, List<Integer> days) {
        getTaskHints(year, month).addAll(days);
    }

    public void removeTaskHints(String year, String month, List<Integer> days) {
        getTaskHints(year, month).removeAll(days);
    }
}
