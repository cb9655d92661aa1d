/*
 * Drives a time-filter dropdown whose mode comes from the first flag found among isAll, isWeek,
 * isMonth and isYear in the construction map. In every mode a year list is shown. Depending on the
 * mode, a second list of period kinds and a range list, or a month list, or a server-loaded week
 * list appear beside it. Clicks update the shared index fields proYear, proMonth, proDay and
 * proWeek, and getTime or onMutiClick turn them into screenValue entries for the listener. putData
 * restores those indices, and initData rebuilds the adapters from them each time the view is
 * opened.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TimeAdapterWeek;
import com.sellevik.commercialtravellerhelp.entity.WeeklyTimeA;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TimesScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {
	/**
	 * Year labels shown in the first list; proYear indexes into this array, and the first four
	 * characters of an entry are used as the year sent to the server.
	 */
	private String[] arr1 = CtHelpApplication.getInstance().getYears();
	
	/**
	 * Period kinds for the combined mode. Their index, kept in proMonth, picks which of arr3 to
	 * arr7 fills the range list.
	 */
	private String[] arr2 = { "单月", "双月", "季度", "半年", "全年" };
	private String[] arr3 = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
			"10月", "11月", "12月" };
	private String[] arr4 = { "1~2月", "3~4月", "5~6月", "7~8月", "9~10月", "11~12月" };
	private String[] arr5 = { "一季度", "二季度", "三季度", "四季度" };
	private String[] arr6 = { "1~6月", "7~12月" };
	private String[] arr7 = { "全年" };
	 /**
	  * Zero-based month from Calendar, so January is 0, which lines up with indexes into arr3.
	  */
	 int mmonth = Calendar.getInstance().get(Calendar.MONTH);
	TimeAdapterYear yAdapter;
	TimeAdapterMonth mAdapter;
	TimeAdapterDay dAdapter;
	private TimeAdapterWeek wAdapter;
	private int heightPixels;
	String newYear = Calendar.getInstance().get(Calendar.YEAR) + "";
	HashMap<String, Object> hashMap;
	/**
	 * isOne limits the search for the current year's index to the first open; putData clears it
	 * when it restores a year.
	 */
	private boolean isAll, isWeek, isMonth, isYear, isOne = true;
	String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	private String nowWeek = "";// 时间服务器 当前周

	// 存放时间列表集合
	private ArrayList<WeeklyTimeA> ph_weekly_time_data = new ArrayList<WeeklyTimeA>();
	// 时间参数
	private int proYear = 4, proMonth = 4, proDay = 0, proWeek = -1;
	private String mSelect="",  month1 = "", start_date = "", end_date = "";
	/**
	 * Set by putData when a week was restored, so the server's current week does not overwrite the
	 * user's earlier choice.
	 */
	private boolean isGetWeek;
	public TimesScreenView(Activity act, HashMap<String, Object> hashMap) {
		super(act, hashMap);
		this.hashMap = hashMap;
		// Shows a preset "Times" value as the button label when the caller passes one.
		if (hashMap != null && hashMap.containsKey("Times")) {
			String string = hashMap.get("Times") + "";
			setSeletedText(string);
		}

	}

	@Override
	public void initView() {
		// Only the value "2" turns coloured text off; any other value turns it on, and without the
		// key the inherited setting stays.
		if (screenList.containsKey("isTextColor")) {
			String id = screenList.get("isTextColor") + "";
			if ("2".equals(id)) {
				isTextColor = false;
			} else {
				isTextColor = true;
			}
		}
		isShowFixed = true;
		super.initView();
		// key is set after super.initView and is the tag passed back to the listener with each
		// selection.
		key = "isNeedTime";
		setSeletedText("时间筛选");
	}

	/**
	 * Rebuilds all adapters from the current index fields, so reopening the dropdown shows the
	 * last selection. The else-if chain means only the first mode key present in the map is read.
	 */
	private void initData() {
		if (hashMap != null) {
			if (hashMap.containsKey("isAll")) {
				isAll = (Boolean) hashMap.get("isAll");
			} else if (hashMap.containsKey("isWeek")) {
				isWeek = (Boolean) hashMap.get("isWeek");
			} else if (hashMap.containsKey("isMonth")) {
				isMonth = (Boolean) hashMap.get("isMonth");
			} else if (hashMap.containsKey("isYear")) {
				isYear = (Boolean) hashMap.get("isYear");
			}

		}

		yAdapter = new TimeAdapterYear();
		listView.setAdapter(yAdapter);
		listView.setOnItemClickListener(this);
		// On the first open without restored data, the year list starts at the entry equal to the
		// current calendar year. If none matches, it keeps the default index 4.
		if (isOne) {
			isOne = false;
			for (int i = 0; i < arr1.length; i++) {
				if (arr1[i].equals(newYear)) {
					proYear = i;
				}
			}
		}

		if (isAll) {
			listView_year.setVisibility(View.VISIBLE);
			listView_month.setVisibility(View.VISIBLE);
			mAdapter = new TimeAdapterMonth();
			// Chooses the range set from the saved period kind, e.g. proMonth 2 shows the quarter
			// labels in arr5.
			if (proMonth == 0) {
				dAdapter = new TimeAdapterDay(arr3);
			} else if (proMonth == 1) {
				dAdapter = new TimeAdapterDay(arr4);
			} else if (proMonth == 2) {
				dAdapter = new TimeAdapterDay(arr5);
			} else if (proMonth == 3) {
				dAdapter = new TimeAdapterDay(arr6);
			} else if (proMonth == 4) {
				dAdapter = new TimeAdapterDay(arr7);
			}

			listView_year.setAdapter(mAdapter);
			listView_month.setAdapter(dAdapter);
			listView_year.setOnItemClickListener(this);
			listView_month.setOnItemClickListener(this);
		}

		if (isMonth) {
			// Month mode starts with the current month highlighted unless putData replaced mmonth.
			proDay = mmonth;
			listView_month.setVisibility(View.VISIBLE);
			dAdapter = new TimeAdapterDay(arr3);
			listView_month.setAdapter(dAdapter);
			listView_month.setOnItemClickListener(this);
			DisplayMetrics outMetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);
			heightPixels = outMetrics.heightPixels;
			isShowFixed = true;
			ViewGroup.LayoutParams l = listView_month.getLayoutParams();
			// The month list and the year list both get three fifths of the screen height, e.g.
			// 1920 px gives 1152 px. The same params object is set on both.
			int i = heightPixels * 3 / 5;
			l.height = i;
			listView_month.setLayoutParams(l);
			listView.setLayoutParams(l);
		}

		if (isWeek) {
			listView_month.setVisibility(View.VISIBLE);
			// The adapter wraps the same list that getWeeklyTimeList fills, so it must exist
			// before that request's callback runs notifyDataSetChanged.
			wAdapter = new TimeAdapterWeek(ph_weekly_time_data);
			wAdapter.year = year;
			wAdapter.proWeek = proWeek + 1;
			listView_month.setAdapter(wAdapter);
			listView_month.setOnItemClickListener(this);

			// Weights 2 and 1 give the year list two thirds of the row width and the week list one
			// third.
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
			listView_month
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			getWeeklyTimeList(year);
			listView_month.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							// Waits until the list has a height, then scrolls so the chosen week
							// sits two rows below the top. It removes itself so this happens once.
							if (listView_month.getHeight() > 0) {
								listView_month.setSelection(proWeek - 2);
								listView_month.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}

						}
					});
		}

	}

	/**
	 * 获取工作周列表
	 * 
	 */
	public void getWeeklyTimeList(String year) {
		// Posts the year and, on success, replaces ph_weekly_time_data with one entry per week
		// across all months, then refreshes wAdapter.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("year", year);
		FastHttp.ajax(P2PSURL.WORK_WEEK_LIST, hashMap, new AjaxCallBack() {

			@Override
			public boolean stop(int arg0) {
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// Both the transport status and the JSON "status" must equal 0; any other response
				// leaves the list unchanged.
				if (r.getStatus() == 0) {
					String contentAsString = r.getContentAsString();

					HashMap<String, Object> parseJsonFinal = JsonUtil
							.parseJsonFinal(contentAsString, mActivity);
					if ("0".equals(parseJsonFinal.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) parseJsonFinal
								.get("data");
						HashMap<String, Object> hashMapStatement = (HashMap<String, Object>) data
								.get("statement");

						nowWeek = hashMapStatement.get("now_week") + "";
						// The server's current week becomes the selection only when no week was
						// restored by putData.
						if (!isGetWeek) {
							proWeek = Integer.parseInt(nowWeek) - 1;
						}
						ArrayList<HashMap<String, Object>> monthList = (ArrayList<HashMap<String, Object>>) data
								.get("monthList");

						if (monthList != null) {
							if (ph_weekly_time_data != null) {
								// Clearing before the loop keeps weeks from a previous year out of
								// the new list.
								ph_weekly_time_data.clear();
							}
							for (int i = 0; i < monthList.size(); i++) {
								int month = Integer.parseInt(monthList.get(i)
										.get("month") + "");
								ArrayList<HashMap<String, Object>> weekList = (ArrayList<HashMap<String, Object>>) monthList
										.get(i).get("weekList");

								for (int j = 0; j < weekList.size(); j++) {
									String start_data = weekList.get(j)
											.get("start_data") + "";
									String end_data = weekList.get(j)
											.get("end_data") + "";
									String jump_display = weekList.get(j)
											.get("jump_display") + "";
									int week = Integer.parseInt(weekList.get(j)
											.get("week") + "");

									WeeklyTimeA weeklyTimeA;
									// The first week of each month is flagged true. The adapter
									// can use this flag, for example to show the month above that
									// week.
									if (j == 0) {
										// substring(5) drops the first five characters of each
										// date for the short label, and the full strings are
										// passed as well.
										weeklyTimeA = new WeeklyTimeA(true,
												month, week, start_data
														.substring(5),
												end_data.substring(5),
												jump_display, nowWeek,
												start_data, end_data);
									} else {
										weeklyTimeA = new WeeklyTimeA(false,
												month, week, start_data
														.substring(5),
												end_data.substring(5),
												jump_display, nowWeek,
												start_data, end_data);
									}
									ph_weekly_time_data.add(weeklyTimeA);
								}
							}
							wAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Click positions are treated as one past the array index, so position 1 selects index 0
		// in every list.
		int id = arg0.getId();
		
		switch (id) {
		case R.id.listView_year:
			// Picking a different period kind swaps the range list and resets the range to its
			// first row. Re-clicking the current kind keeps both.
			if (proMonth!=arg2-1){
				if (arg2 == 1) {
					dAdapter = new TimeAdapterDay(arr3);
				} else if (arg2 == 2) {
					dAdapter = new TimeAdapterDay(arr4);
				} else if (arg2 == 3) {
					dAdapter = new TimeAdapterDay(arr5);
				} else if (arg2 == 4) {
					dAdapter = new TimeAdapterDay(arr6);
				} else if (arg2 == 5) {
					dAdapter = new TimeAdapterDay(arr7);
				}
				proDay = 0;
				listView_month.setAdapter(dAdapter);
			}
			
			
			proMonth = arg2 - 1;
			mAdapter.notifyDataSetChanged();
			// Publishes right away so the listener sees the new period kind, even before a range
			// row is picked.
			getTime();
			break;
		case R.id.listView_month:
			proDay = arg2 - 1;
			if (isWeek) {
				// Week mode keeps the full start and end dates of the picked week; getTime sends
				// them as start_date and end_date.
				wAdapter.proDay = arg2 - 1;
				proWeek = arg2 - 1;
				WeeklyTimeA weeklyTimeA = ph_weekly_time_data.get(arg2 - 1);
				start_date = weeklyTimeA.start;
				end_date = weeklyTimeA.end;
				wAdapter.notifyDataSetChanged();
			} else {
				dAdapter.notifyDataSetChanged();
			}
			
			if (isMonth) {
				// In month mode, month1 is the one-based month number, e.g. position 3 gives "3".
				month1 = arg2 + "";
				proMonth = arg2 - 1;
				mmonth = arg2-1;
			}
			
			if (isAll) {
					// In combined mode, month1 becomes the comma-separated months the range
					// covers, and mSelect its label. For example, proMonth 2 with position 3 gives
					// "7,8,9" and the third quarter label.
					if (proMonth == 0) {//单月
						if (arg2 == 1) {
							month1 = "1";
						} else if (arg2 == 2) {
							month1 = "2";
						} else if (arg2 == 3) {
							month1 = "3";
						} else if (arg2 == 4) {
							month1 = "4";
						} else if (arg2 == 5) {
							month1 = "5";
						} else if (arg2 == 6) {
							month1 = "6";
						} else if (arg2 == 7) {
							month1 = "7";
						} else if (arg2 == 8) {
							month1 = "8";
						} else if (arg2 == 9) {
							month1 = "9";
						} else if (arg2 == 10) {
							month1 = "10";
						} else if (arg2 == 11) {
							month1 = "11";
						} else if (arg2 == 12) {
							month1 = "12";
						}
						mSelect= arr3[arg2 - 1];
					} else if (proMonth == 1) {
						if (arg2 == 1) {
							month1 = "1,2";
						} else if (arg2 == 2) {
							month1 = "3,4";
						} else if (arg2 == 3) {
							month1 = "5,6";
						} else if (arg2 == 4) {
							month1 = "7,8";
						} else if (arg2 == 5) {
							month1 = "9,10";
						} else if (arg2 == 6) {
							month1 = "11,12";
						}
						mSelect=arr4[arg2 - 1];
					} else if (proMonth == 2) {
						if (arg2 == 1) {
							month1 = "1,2,3";
						} else if (arg2 == 2) {
							month1 = "4,5,6";
						} else if (arg2 == 3) {
							month1 = "7,8,9";
						} else if (arg2 == 4) {
							month1 = "10,11,12";
						}
						mSelect=arr5[arg2 - 1];
					} else if (proMonth == 3) {
						if (arg2 == 1) {
							month1 = "1,2,3,4,5,6";
						} else if (arg2 == 2) {
							month1 = "7,8,9,10,11,12";
						}
						mSelect=arr6[arg2 - 1];
					} else if (proMonth == 4) {
						month1 = "1,2,3,4,5,6,7,8,9,10,11,12";
						mSelect=arr7[arg2 - 1];
					}
			}
			
			// The button label repeats the timeName format that getTime stores.
			if (isAll) {
				setSeletedText(arr1[proYear] + "年" + mSelect);
			} else if (isYear) {
				setSeletedText(arr1[proYear] + "年");
			} else if (isMonth) {
				setSeletedText(arr1[proYear] + "年" + arr3[proDay]);
			} else if (isWeek) {
				setSeletedText(arr1[proYear] + "年,第" + (proWeek + 1) + "周");
			}
			getTime();
			onDissmiss();
			break;
		case R.id.listView:// 时间年列表
			// Only the first four characters of the year label are kept as the year value.
			year = arr1[arg2 - 1].substring(0, 4);
			if (isWeek) {
				// Reloads the weeks for the new year. The adapter gets the year at once, and the
				// rows update when the response arrives.
				getWeeklyTimeList(year);
				wAdapter.year = year;
				wAdapter.notifyDataSetChanged();
				// The week list for this year is still loading, so no week range is chosen
				// until a week row is picked.
				start_date = "";
				end_date = "";
			}
			// Set after the year string, so the year value and the highlighted row describe the
			// same click.
			proYear = arg2 - 1;
			yAdapter.notifyDataSetChanged();

			// Year clicks only record the choice; the listener is called here only in year mode.
			// Other modes wait for a range pick or the confirm button.
			screenValue.put("proYear", proYear + "");
			screenValue.put("proMonth", proMonth + "");
			screenValue.put("proDay", proDay + "");
			screenValue.put("proWeek", proWeek + 1 + "");
			screenValue.put("year", year);
			if (isAll) {
				screenValue.put("timeName", arr1[proYear] + "年" + mSelect);
				screenValue.put("dot|month", month1);
			} else if (isYear) {
				screenValue.put("timeName", arr1[proYear] + "年");
			} else if (isMonth) {
				screenValue.put("timeName", arr1[proYear] + "年" + arr3[proDay]);
				screenValue.put("month", month1);
			} else if (isWeek) {
				screenValue.put("timeName", arr1[proYear] + "年,第" + (proWeek + 1)
						+ "周");
				screenValue.put("start_date", start_date);
				screenValue.put("end_date", end_date);
			}

			allData.put("screenValue", screenValue);

			if (isYear) {
				onDissmiss();
				if (listener != null) {
					listener.selectItem(allData, screenValue, key);
				}
				setSeletedText(arr1[proYear] + "年" + mSelect);

			}
			break;
		}
	}

	@Override
	public void onClickView() {
		// Each open of the dropdown rebuilds the lists from the current indices.
		initData();
	}

	@Override
	public void onMutiClick(int position) {
		// Position 1 commits the current indices and label and notifies the listener, while
		// position 0 does nothing. Range keys such as month or start_date are not rewritten here
		// and keep what earlier steps stored.
		switch (position) {
		case 0:
			break;
		case 1:
			screenValue.put("proYear", proYear + "");
			screenValue.put("proMonth", proMonth + "");
			screenValue.put("proDay", proDay + "");
			screenValue.put("proWeek", proWeek + 1 + "");
			screenValue.put("year", year);

			if (isAll) {
				screenValue.put("timeName", arr1[proYear] + "年" + mSelect);
				setSeletedText(arr1[proYear] + "年" + mSelect);
			} else if (isYear) {
				screenValue.put("timeName", arr1[proYear] + "年");
				setSeletedText(arr1[proYear] + "年");
			} else if (isMonth) {
				screenValue.put("timeName", arr1[proYear] + "年" + arr3[proDay]);
				setSeletedText(arr1[proYear] + "年" + arr3[proDay]);
			} else if (isWeek) {
				screenValue.put("timeName", arr1[proYear] + "年,第" + (proWeek + 1)
						+ "周");
				setSeletedText(arr1[proYear] + "年,第" + (proWeek + 1) + "周");
			}

			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			break;
		}
	}

	/**
	 * Writes all indices plus the mode-specific keys into screenValue, then hands screenValue to
	 * the listener. Combined mode uses "dot|month", month mode "month", and week mode "start_date"
	 * and "end_date". proWeek is stored one-based, and putData subtracts one.
	 */
	private void getTime() {
		screenValue.put("proYear", proYear + "");
		screenValue.put("proMonth", proMonth + "");
		screenValue.put("proDay", proDay + "");
		screenValue.put("proWeek", proWeek + 1 + "");
		screenValue.put("year", year);
		if (isAll) {
			screenValue.put("timeName", arr1[proYear] + "年" + mSelect);
			screenValue.put("dot|month", month1);
		} else if (isYear) {
			screenValue.put("timeName", arr1[proYear] + "年");
		} else if (isMonth) {
			screenValue.put("timeName", arr1[proYear] + "年" + arr3[proDay]);
			screenValue.put("month", month1);
		} else if (isWeek) {
			screenValue.put("timeName", arr1[proYear] + "年,第" + (proWeek + 1)
					+ "周");
			screenValue.put("start_date", start_date);
			screenValue.put("end_date", end_date);
		}

		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
	}

	/**
	 * The year adapter, like the other two adapters, inflates a new row on each call and colours
	 * green the row whose index equals its selection field.
	 */
	class TimeAdapterYear extends BaseAdapter {

		@Override
		public int getCount() {
			return arr1.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arr1[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			Context context = arg2.getContext();
			view = View.inflate(context, R.layout.item_shijian1, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(arr1[arg0]);

			if (proYear == arg0) {
				tv.setTextColor(mActivity.getResources().getColor(R.color.green1));
			} else {
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}

	}

	class TimeAdapterMonth extends BaseAdapter {

		@Override
		public int getCount() {
			return arr2.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arr2[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			Context context = arg2.getContext();
			view = View.inflate(context, R.layout.item_shijian1, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(arr2[arg0]);
			if (proMonth == arg0) {
				tv.setTextColor(mActivity.getResources().getColor(R.color.green1));
			} else {
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}

	}

	/**
	 * Shows whichever range array it is given and highlights the row at proDay. It is replaced
	 * whenever the period kind changes.
	 */
	class TimeAdapterDay extends BaseAdapter {
		private String[] arr;

		public TimeAdapterDay(String[] arr) {
			this.arr = arr;
		}

		@Override
		public int getCount() {
			return arr.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arr[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			Context context = arg2.getContext();
			view = View.inflate(context, R.layout.item_shijian1, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(arr[arg0]);
			if (proDay == arg0) {
				tv.setTextColor(mActivity.getResources().getColor(R.color.green1));
			} else {
				tv.setTextColor(Color.BLACK);
			}

			return view;
		}

	}

	/**
	 * Restores the indices saved by getTime or onMutiClick; each value must be an integer string
	 * or parseInt throws.
	 */
	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("proYear")) {
				proYear = Integer.parseInt(screenValue.get("proYear"));
				isOne = false;
			}
			if (screenValue.containsKey("proMonth")) {
				proMonth = Integer.parseInt(screenValue.get("proMonth"));
			}
			if (screenValue.containsKey("proDay")) {
				proDay = Integer.parseInt(screenValue.get("proDay"));
			}
			if (screenValue.containsKey("proWeek")) {
				proWeek = Integer.parseInt(screenValue.get("proWeek")) - 1;
			}
			
			if (screenValue.containsKey("year")) {
				year = screenValue.get("year");
			}
			// mmonth is taken from proDay, because in month mode the picked month row is proDay.
			if (screenValue.containsKey("proDay")) {
				mmonth = Integer.parseInt(screenValue.get("proDay"));
			}
			
			// Without a saved label the filter counts as unset. The year and month return to
			// today's values, and the button shows the default text.
			if (!screenValue.containsKey("timeName")||TextUtils.isEmpty(screenValue.get("timeName"))) {
				for (int i = 0; i < arr1.length; i++) {
					if (arr1[i].equals(newYear)) {
						isOne = false;
						proYear = i;
					}
				}
				mmonth = Calendar.getInstance().get(Calendar.MONTH);
				setSeletedText("时间筛选");
			} else {
				setSeletedText(screenValue.get("timeName"));
			}
			
			// A restored proWeek stays set when the next week list loads, because isGetWeek skips
			// the server's current week.
			if (proWeek!=-1) {
				isGetWeek=true;
			}
		}

	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

}
