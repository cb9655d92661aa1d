// Stand-in for the jeek calendar's ScheduleLayout: a month calendar (a tap on the title folds it to
// the selected day's week and back) with "<" / ">" paging, dots on the days given as task hints,
// and the screen's schedule list below it. Reports the day clicked and the day shown after paging
// to the OnCalendarClickListener; months count from 0, as in java.util.Calendar.
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class ScheduleLayout extends LinearLayout {

    private final Calendar mSelected = Calendar.getInstance();
    private boolean mWeekMode = false;
    private OnCalendarClickListener mListener;
    private final TextView mTitle;
    private final MonthView mMonthView;
    private final XListView mScheduleList;

    /**
     * This stub builds its own header, month grid and list in code, while jeek's ScheduleLayout
     * finds its calendar and schedule-list children in the layout file by id.
     */
    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "<");
        TextView next = arrow(context, ">");
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(16);
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthView = new MonthView(context);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mScheduleList = new XListView(context, null);
        addView(mScheduleList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Paging is done with these arrow taps here, while the jeek calendar pages by swiping its
        // month and week pagers.
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page(1);
            }
        });
        // Folding to one week and back is a tap on the title in this stub; jeek's ScheduleLayout
        // folds when the schedule list is dragged up or down.
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekMode = !mWeekMode;
                refresh();
            }
        });
        refresh();
    }

    private static TextView arrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setTextSize(18);
        arrow.setPadding(40, 10, 40, 10);
        return arrow;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mListener = listener;
    }

    /** Shows and selects this day (month from 0) without telling the listener. */
    public void initData(int year, int month, int day) {
        mSelected.clear();
        mSelected.set(year, month, 1);
        mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refresh();
    }

    /** Marks these days of a month (year and month from 1, as the screen writes them). */
    public void addTaskHints(List<Integer> days, String year, String month) {
        CalendarUtils.getInstance(getContext()).addTaskHints(year, month, days);
        mMonthView.invalidate();
    }

    public void removeTaskHints(List<Integer> days, String year, String month) {
        CalendarUtils.getInstance(getContext()).removeTaskHints(year, month, days);
        mMonthView.invalidate();
    }

    /**
     * The list handed back here is the app's XListView, where jeek's ScheduleLayout returns its
     * own ScheduleRecyclerView.
     */
    public XListView getSchedulerRecyclerView() {
        return mScheduleList;
    }

    private void page(int step) {
        if (mWeekMode) {
            mSelected.add(Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.add(Calendar.MONTH, step);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refresh();
        if (mListener != null) {
            mListener.onPageChange(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH),
                    mSelected.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void refresh() {
        mTitle.setText(mSelected.get(Calendar.YEAR) + "年" + (mSelected.get(Calendar.MONTH) + 1) + "月");
        mMonthView.requestLayout();
        mMonthView.invalidate();
    }

    /** Column (0 = Sunday) of the first day of the shown month. */
    private int firstColumn() {
        Calendar first = (Calendar) mSelected.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int rows() {
        return (firstColumn() + mSelected.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    /** The first row shown: the selected day's row in week mode. */
    private int firstRow() {
        return mWeekMode ? (firstColumn() + mSelected.get(Calendar.DAY_OF_MONTH) - 1) / 7 : 0;
    }

    private class MonthView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mRowHeight;

        MonthView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            mRowHeight = 44 * density;
            mPaint.setTextSize(14 * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    (int) (mRowHeight * (mWeekMode ? 1 : rows())));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cell = getWidth() / 7f;
            int year = mSelected.get(Calendar.YEAR);
            int month = mSelected.get(Calendar.MONTH);
            int selected = mSelected.get(Calendar.DAY_OF_MONTH);
            Calendar today = Calendar.getInstance();
            boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
            Set<Integer> hints = CalendarUtils.getInstance(getContext()).getTaskHints("" + year, "" + (month + 1));
            int firstColumn = firstColumn();
            int firstRow = firstRow();
            int last = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= last; day++) {
                int index = firstColumn + day - 1;
                int row = index / 7 - firstRow;
                if (row < 0 || (mWeekMode && row > 0)) {
                    continue;
                }
                float cx = cell * (index % 7 + 0.5f);
                float cy = mRowHeight * (row + 0.5f);
                mPaint.setStyle(Paint.Style.FILL);
                if (day == selected) {
                    mPaint.setColor(Color.rgb(51, 153, 255));
                    canvas.drawCircle(cx, cy, Math.min(cell, mRowHeight) * 0.4f, mPaint);
                    mPaint.setColor(Color.WHITE);
                } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                    mPaint.setColor(Color.rgb(51, 153, 255));
                } else {
                    mPaint.setColor(Color.BLACK);
                }
                canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
                if (hints.contains(day)) {
                    mPaint.setColor(day == selected ? Color.WHITE : Color.rgb(255, 102, 0));
                    canvas.drawCircle(cx, cy + mRowHeight * 0.3f, mRowHeight * 0.05f, mPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / mRowHeight) + firstRow();
                int day = row * 7 + column - firstColumn() + 1;
                if (column >= 0 && column < 7 && day >= 1 && day <= mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    mSelected.set(Calendar.DAY_OF_MONTH, day);
                    invalidate();
                    if (mListener != null) {
                        mListener.onClickDate(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), day);
                    }
                }
            }
            return true;
        }
    }
}
