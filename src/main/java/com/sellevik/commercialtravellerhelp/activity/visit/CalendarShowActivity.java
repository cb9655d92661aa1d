/*
 * Shows a month date picker as a three-page ViewPager (previous, current and next month) and
 * returns the tapped date to the caller as an activity result. onCreate reads the intent extras,
 * then posts to the main thread a step that parses the date bounds and the selected date, sets the
 * month state and builds the grids through CreateGirdView. Each month change, whether from an
 * arrow tap or a settled swipe, shifts mMonthViewCurrentMonth/Year and calStartDate, then rebuilds
 * all three grids and adapters and recentres the pager. When isShowTask is set, every rebuild also
 * fetches per-day task counts into the dateMap that all three adapters share. In multi-select
 * mode, taps toggle entries in mapClick and map, and the confirm button returns map.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.CalendarGridViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.utils.CalendarUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CalendarGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 类的用途:日历的显示日历列表
 * 
 */
public class CalendarShowActivity extends Activity {
	/**
	 * Static, so it is shared by every instance; it holds the page that was showing when the
	 * scroll state last changed, and onPageScrolled compares against it to tell the swipe
	 * direction.
	 */
	private static int preSelectedPage;
	/**
	 * All three grid views are given this same id; viewFlipper is also set to 55 in
	 * generateContetView.
	 */
	private static final int CAL_LAYOUT_ID = 55;
	private String endDate;
	/**
	 * Set on every scroll-state change and cleared after one month shift, so a settling swipe
	 * moves the calendar by at most one month.
	 */
	private boolean isChange;
	private String startDate;
	private String selectDate;
	private CalendarGridView firstGridView;
	private CalendarGridView currentGridView;
	private CalendarGridView lastGridView;

	private CalendarGridViewAdapter firstGridAdapter;
	private CalendarGridViewAdapter currentGridAdapter;
	private CalendarGridViewAdapter lastGridAdapter;
	/**
	 * Keys are the server's "date" values mapped to their "count", plus one "year-month" key added
	 * after each fetch. The map is never cleared, so entries from earlier months stay in it.
	 */
	private LinkedHashMap<String, String> dateMap = new LinkedHashMap<String, String>();
	private ViewPager viewFlipper;

	private ArrayList<View> views = new ArrayList<View>();
	private ListPagerAdapter adapter;

	// 记录 被选中的 item position
	protected int position = 1;
	// 记录 ViewPager 的  状态(0空闲 1拖动 2自动滑动)
	protected int scrollState = 0;

	private Context mContext = this;

	// 选择开始日期
	private Calendar calStartDate = Calendar.getInstance();
	// 选择查询的日期
	private Calendar calSelected = Calendar.getInstance();
	// 开始日期
	private Calendar startCalendar = Calendar.getInstance();
	// 结束日期
	private Calendar endCalendar = Calendar.getInstance();
	// 今天的日期
	private Calendar calToday = Calendar.getInstance();

	// 当前显示的日历
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;

	// 日历表格的第一天是星期几 ，2为星期一
	private int iFirstDayOfWeek = Calendar.MONDAY;
	// 显示当前天数，按钮显示前一月，显示后一月
	private TextView mDayMessage;
	private ImageView mPreMonthImg, mNextMonthImg;
	private Handler handler = new Handler();

	GestureDetector mGesture = null;

	// 日程
	private boolean isShowTask = false;
	private ArrayList<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	// 返回键时是否带结果返回
	private boolean isNoBack;
	/**
	 * Only when this is not 1 does initView make a tap on the background close the picker.
	 */
	private int type = 0; // 为1时点击背景不关闭
	private HashMap<String, String> selectedDateMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_calendar_main);
		// 选择的多个时间Map
		selectedDateMap = (HashMap<String, String>) getIntent().getSerializableExtra("selectedDataMap");
		if (selectedDateMap == null) {
			selectedDateMap = new HashMap<String, String>();
		}
		// isMany is declared further down, but field initializers run before onCreate, so mapClick
		// and map already exist here.
		isMany = getIntent().getBooleanExtra("isMany", false);
		if (isMany) {
			findViewById(R.id.ll_show_title).setVisibility(View.VISIBLE);
			findViewById(R.id.re_button1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(0, R.anim.activity_close);
				}
			});
		}

		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		selectDate = getIntent().getStringExtra("selectDate");
		isShowTask = getIntent().getBooleanExtra("isShowTask", false);
		int requestCode = getIntent().getIntExtra("requestCode", 0);
		isNoBack = getIntent().getBooleanExtra("isNoBack", false);
		type = getIntent().getIntExtra("type", 0);
		
		initView();
		if (1425 == requestCode) {
			dataAll = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dataAll");
		}
		// The worker thread only posts back to handler, which was created on the main thread. The
		// calendar setup therefore runs on the main thread after onCreate returns and initView has
		// found the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// An empty or missing bound turns the calendar into null, and that null is
						// what the three adapters receive as startCalendar/endCalendar.
						if (Tools.isNull(endDate)) {
							endCalendar = null;
						} else {
							endCalendar.setTime(Tools.formatDateParse(endDate));
						}
						if (Tools.isNull(startDate)) {
							startCalendar = null;
						} else {
							startCalendar.setTime(Tools.formatDateParse(startDate));
						}
						// selectDate is parsed without the isNull check used for the bounds.
						calSelected.setTime(Tools.formatDateParse(selectDate));
						updateStartDateForMonth();
						// 以上完成以给定具体日期为基点 3个月的日历表分布
						generateContetView();
					}
				});
			}
		}).start();

	}

//	 -------------------日程添加---------------------
	public void getDateList() {
		// The month is sent one-based: a zero-based month of 2 is sent as "3".
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("year", mMonthViewCurrentYear + "");
		params.put("month", (mMonthViewCurrentMonth + 1) + "");
		FastHttp.ajax(P2PSURL.TASK_STAT_CALENDAR, params, new AjaxCallBack() {
			@Override
			public boolean stop(int total) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Nothing is updated when either the transport status or the body's "status" is
				// not 0, so the grids keep whatever counts dateMap already holds.
				if (r.getStatus() == 0) {
					HashMap<String, Object> itemdata = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if ("0".equals(itemdata.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) itemdata.get("data");
						ArrayList<HashMap<String, Object>> statCalendar = (ArrayList<HashMap<String, Object>>) data
								.get("statCalendar");
						for (int i = 0; i < statCalendar.size(); i++) {
							HashMap<String, Object> itemDataMap = statCalendar.get(i);
							dateMap.put(itemDataMap.get("date") + "", itemDataMap.get("count") + "");
						}
						// The key uses the zero-based Calendar.MONTH, so a selected date in March
						// 2024 adds "2024-2" with an empty value.
						dateMap.put(calSelected.get(Calendar.YEAR) + "-"+ calSelected.get(Calendar.MONTH), "");

						// All three adapters receive the same map instance.
						firstGridAdapter.setDateMap(dateMap);
						currentGridAdapter.setDateMap(dateMap);
						lastGridAdapter.setDateMap(dateMap);

					}
				}
			}
		});
	}

	public void initCurrentDate() {
		if (isShowTask) {
			getDateList();
		}
	}

//	 -------------------日程添加end---------------------

	private void initView() {
		mDayMessage = (TextView) findViewById(R.id.day_message);
		viewFlipper = (ViewPager) findViewById(R.id.pic_pager);
		if (1!= type) {
			findViewById(R.id.main_layout).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(0, R.anim.activity_close);
						}
					});
		}
		mPreMonthImg = (ImageView) findViewById(R.id.left_img);
		mNextMonthImg = (ImageView) findViewById(R.id.right_img);
		
		mPreMonthImg.setOnClickListener(onPreMonthClickListener);
		
		// The pager is as wide as Utility.getsW reports and 20 pixels shorter; a width of 720
		// gives a 720x700 pager.
		int with = Utility.getsW(mContext);
		LinearLayout.LayoutParams lp_  = new LinearLayout.LayoutParams(with, with-20);
		viewFlipper.setLayoutParams(lp_);
		
		mNextMonthImg.setOnClickListener(onNextMonthClickListener);
		
	}

	private void generateContetView() {
		viewFlipper.setId(55);
		// Replaces calStartDate's time with calSelected's (or with the current time if calSelected
		// is zero), so the three months are counted from the selected date.
		calStartDate = getCalendarStartDate();
		CreateGirdView();
	}

	// 创建日历表格
	private void CreateGirdView() {

		// 设置对应当前月份
		String currentYearAndMonth = calStartDate.get(Calendar.YEAR) + "-"+ CalendarUtil.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);
		// The month shown is Calendar.MONTH plus one, so index 0 is displayed as month 1.
		mDayMessage.setText(currentYearAndMonth);
		// ----------日程添加--------------------
		initCurrentDate();
		// ----------日程添加--------------------

		Calendar firstCalendar = Calendar.getInstance();
		Calendar currentCalendar = Calendar.getInstance();
		Calendar lastCalendar = Calendar.getInstance();

		// Each grid gets its own copy, so the month offsets applied below never move calStartDate
		// itself.
		firstCalendar.setTime(calStartDate.getTime());
		currentCalendar.setTime(calStartDate.getTime());
		lastCalendar.setTime(calStartDate.getTime());

		// 显示前一个月
		firstGridView = new CalendarGridView(mContext);
		firstCalendar.add(Calendar.MONTH, -1);

		firstGridAdapter = new CalendarGridViewAdapter(CalendarShowActivity.this, firstCalendar, startCalendar, endCalendar);
		firstGridAdapter.setSelectedDataMap(selectedDateMap);
		firstGridAdapter.setSelectedDate(calSelected);
		if (isMany) {
			firstGridAdapter.setManyClickMap(mapClick);
		}
		firstGridAdapter.setDateMap(dateMap);
		firstGridView.setAdapter(firstGridAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);

		// 显示当前日历
		currentGridView = new CalendarGridView(mContext);
		currentGridAdapter = new CalendarGridViewAdapter(CalendarShowActivity.this, currentCalendar, startCalendar, endCalendar);
		currentGridAdapter.setSelectedDate(calSelected);
		if (isMany) {
			currentGridAdapter.setManyClickMap(mapClick);
		}
		currentGridAdapter.setSelectedDataMap(selectedDateMap); // 多选
		currentGridAdapter.setDateMap(dateMap);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);
		// 给每一个gridAdapter添加点击事件
		currentGridAdapter.setViewClick(new CalendarGridViewAdapter.onViewClick() {
			@Override
			public void onViewClick(View view, int postion, Date date) {
				calSelected.setTime(date);
				if (isMany) {
					// mapClick is keyed by Date.toString() and passed to the adapters, while map
					// below is keyed by the yyyy-MM-dd string and returned to the caller. Tapping
					// the same day again removes it from both.
					if (mapClick.containsKey(date + "") ) {
						mapClick.remove(date + "");
					} else {
						mapClick.put(date + "", date);
					}
					currentGridAdapter.setManyClickMap(mapClick);
					firstGridAdapter.setManyClickMap(mapClick);
					lastGridAdapter.setManyClickMap(mapClick);
				}
				currentGridAdapter.setSelectedDate(calSelected);
				currentGridAdapter.notifyDataSetChanged();
				firstGridAdapter.setSelectedDate(calSelected);
				firstGridAdapter.notifyDataSetChanged();
				lastGridAdapter.setSelectedDate(calSelected);
				lastGridAdapter.notifyDataSetChanged();
				String longtime = Tools.formatDateForHm(date.getTime() + "", "yyyy-MM-dd");
				final Intent intent = new Intent();
				intent.putExtra("date", date);
				intent.putExtra("dateValue", longtime);
				if (isMany) {
					if (map.containsKey(longtime)) {
						map.remove(longtime);
					} else {
						map.put(longtime, date);
					}

					intent.putExtra("map", map);
					// The OK listener is replaced on every tap, so it always returns the intent
					// built for the latest tap, with that tap's date and the current map.
					findViewById(R.id.re_btn_ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setResult(RESULT_OK, intent);
							finish();
							overridePendingTransition(0, R.anim.activity_close);
						}
					});
				} else {
					// In single-select mode the first tap returns immediately with the date and
					// its yyyy-MM-dd string.
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(0, R.anim.activity_close);
				}
			}
		});
		// 显示后一个月
		lastGridView = new CalendarGridView(mContext);
		lastCalendar.add(Calendar.MONTH, 1);
		lastGridAdapter = new CalendarGridViewAdapter(CalendarShowActivity.this, lastCalendar, startCalendar, endCalendar);
		lastGridAdapter.setSelectedDataMap(selectedDateMap);
		lastGridAdapter.setSelectedDate(calSelected);
		if (isMany) {
			lastGridAdapter.setManyClickMap(mapClick);
		}
		lastGridAdapter.setDateMap(dateMap);
		lastGridView.setAdapter(lastGridAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		views.clear();
		views.add(firstGridView);
		views.add(currentGridView);
		views.add(lastGridView);
		viewFlipper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				position = pos;
			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
				// Acts only while the pager is settling (state 2), with a non-zero offset, after
				// the selected page differs from the one recorded at the last state change, and
				// only once per state change. Swiping from page 1 to page 2 reports pos 1, which
				// equals preSelectedPage, so the next month is shown; swiping to page 0 reports
				// pos 0, so the previous month is shown.
				if (arg2!= 0 && scrollState!= 1 && position != preSelectedPage) {
					if (scrollState == 2 && isChange) {					
						if (preSelectedPage == pos ) {
							setNextViewItem();
						} else {
							setPrevViewItem();
						}
						isChange = false;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Re-arms the month shift and records the page showing when the state changed.
				isChange = true;
				scrollState = state;
				preSelectedPage = position;
			}
		});
		// A fresh adapter is set on every rebuild and the pager is put back on the middle page, so
		// the neighbouring months are always one swipe away.
		adapter = new ListPagerAdapter(views);
		viewFlipper.setAdapter(adapter);
		viewFlipper.setCurrentItem(1);

	}

	private View.OnClickListener onPreMonthClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			setPrevViewItem();
		}
	};
	private View.OnClickListener onNextMonthClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			setNextViewItem();
		}
	};
	private HashMap<String, Object> mapClick = new HashMap<String, Object>();
	private boolean isMany = false;
	private HashMap<String, Object> map = new HashMap<String, Object>();

	// 回滚动画
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			CreateGirdView();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With isNoBack, Back returns RESULT_OK carrying only the isNoBack flag and closes
			// without the close animation. Otherwise no result is set, and the caller gets the
			// default cancelled result.
			if (isNoBack) {
				Intent intent = new Intent();
				intent.putExtra("isNoBack", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
				overridePendingTransition(0, R.anim.activity_close);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转到上一个月
	 */
	private void setPrevViewItem() {
		mMonthViewCurrentMonth--;

		// Wraps across years: January 2024 (0) becomes -1, so the month is set to 11 and the year
		// to 2023.
		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		// The day is set to 1 before the month changes, so moving from 31 March to February cannot
		// overflow into March.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
		CreateGirdView();
	}

	/**
	 * 跳转到下一个月
	 */
	private void setNextViewItem() {
		mMonthViewCurrentMonth++;
		if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
		CreateGirdView();
	}

	private void updateStartDateForMonth() {
		// The title built below combines calSelected's year with calStartDate's month.
		calStartDate.set(Calendar.DATE, 1);
		mMonthViewCurrentMonth = calSelected.get(Calendar.MONTH);
		mMonthViewCurrentYear = calSelected.get(Calendar.YEAR);
		// 设置对应当前月份
		String currentYearAndMonth = calSelected.get(Calendar.YEAR) + "-"
				+ CalendarUtil.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);
		mDayMessage.setText(currentYearAndMonth);

		// 星期一是2 星期天是1 填充剩余天数
		int iDay = 0;
		// DAY_OF_WEEK numbers Sunday as 1 and Monday as 2. Subtracting 2 gives the number of days
		// back to Monday, and Sunday's -1 becomes 6. For example, a Wednesday (4) gives 2, so the
		// date moves back two days.
		iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
		if (iDay < 0) {
			iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * 获取日历的起始日期
	 */
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		// A time of zero is treated as no selection, and the current time is used instead.
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		// Returns the calStartDate field itself rather than a copy, so the assignment in
		// generateContetView keeps the same object.
		return calStartDate;
	}
}
