/*
 * Shows exam result statistics for one exam cycle in two tabs: per-person rows (tab 1) and
 * per-region rows (tab 2). getNetData posts the target role id, the cycle id and the tab to the
 * exam record endpoint. When a region filter is active it narrows the returned examRelevanceList,
 * then writes the tab counts and hands the rows to initData, which pages them into the list thirty
 * at a time. The fields pos (tab) and search (filter flag) are shared state: tab clicks change
 * pos, a filter result sets search and role_id, and every reload (retry, filter return, cancel)
 * reuses both. Two header bars, ll_show and ll_isshow, carry the same tabs and column titles, and
 * the scroll callbacks decide which one is visible.
 */
package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ExamRecordInforAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.BusChangeScrollView;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ExamRecordInforActivity extends BaseActivity implements
		BusChangeScrollView.ScrollViewListener { // 记录-详情


	/**
	 * Column titles for the two header bars; every handler sets all ten, so both headers always
	 * show the same titles for the current tab.
	 */
	private TextView tvChange00, tvChange01, tvChange02, tvChange10, tvChange03,
			tvChange04, tvChange05, tvChange06, tvChange07, tvChange08;
	/**
	 * The 01 and 02 suffixes mark the same tab label in each header bar; every update writes both.
	 */
	private TextView tvPeopleInfor01, tvAreaInfor01;
	private TextView tvPeopleInfor02, tvAreaInfor02;
	private TextView tvNoExcams, tvNoExcams1;
	private View vPerpon01, vArea01;
	private View vPerpon02, vArea02;
	/**
	 * Starts as the intent extra and is replaced by the account_role_id picked on the filter
	 * screen; sent as target_role_id.
	 */
	private String role_id;
	private String exam_cycle_id;
	private MyListView lvArrow01;
	private ImageView ivInforIcon;
	private TextView tvInforsTitle;
	private Button btnWongInfor;
	private Button btMore;// 加载更多按钮
	private LinearLayout ll_isshow, ll_show;
	private LinearLayout layShow01, layShow02;
	private BusChangeScrollView swInfor;

	/**
	 * Current tab: 1 is per-person, 2 is per-region. It is sent as the "role" request value and
	 * passed on as the adapter type.
	 */
	private int pos = 1;
	/**
	 * 0 until a non-empty region is chosen on the filter screen, then 1, which makes getNetData
	 * filter rows by region; nothing shown here sets it back to 0.
	 */
	private int search = 0;
	private String title;
	private String joinCount;
	private HashMap<String, String> screen_value;

	@SuppressWarnings("deprecation")
	private void swLisoner() {
		swInfor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (v.getScrollY() >= 80) {
						ll_isshow.setVisibility(View.VISIBLE);
						ll_show.setVisibility(View.INVISIBLE);
					} else {
						ll_isshow.setVisibility(View.INVISIBLE);
						ll_show.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:
					// The view can keep moving after the finger lifts, so the same check is handed
					// to the handler to run again.
					handler.sendMessageDelayed(handler.obtainMessage(), 5);
					break;
				}
				return false;
			}
		});
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (swInfor.getScrollY() >= 80) {
				ll_isshow.setVisibility(View.VISIBLE);
				ll_show.setVisibility(View.INVISIBLE);
			} else {
				ll_isshow.setVisibility(View.INVISIBLE);
				ll_show.setVisibility(View.VISIBLE);
			}
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
		};
	};

	/**
	 * Holds the chosen region filter; an empty value means no region has been picked.
	 */
	private HashMap<String, String> screen_value1 = new HashMap<String, String>();
	/**
	 * These maps are the arguments handed to the filter screen when btn_ok is pressed.
	 */
	private HashMap<String, HashMap<String, Object>> dataListMap = new HashMap<String, HashMap<String, Object>>();
	private HashMap<String, Boolean> needScreenMap = new HashMap<String, Boolean>();
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	/**
	 * Stays null until the first successful response replaces it with the server's list.
	 */
	private List<HashMap<String, Object>> examRelevanceList = null;
	/**
	 * Rows kept by the region filter; rebuilt on every load.
	 */
	private List<HashMap<String, Object>> listArea = new ArrayList<HashMap<String, Object>>();
	/**
	 * Number of rows the adapter is told to show; raised by 30 per "load more" click.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_exam_infor);
		setTitle("统计");
		setRight("筛选");
		// Seeding the empty value means screen_value1.get("region_named") never returns null in
		// the filter loop.
		screen_value1.put("region_named", "");
		tvChange00 = (TextView) findViewById(R.id.tv_excam_mian00);
		tvChange10 = (TextView) findViewById(R.id.tv_excam_mian10);
		tvChange01 = (TextView) findViewById(R.id.tv_excam_mian01);
		tvChange02 = (TextView) findViewById(R.id.tv_excam_mian02);
		tvChange03 = (TextView) findViewById(R.id.tv_excam_mian03);
		tvChange04 = (TextView) findViewById(R.id.tv_excam_mian04);
		tvChange05 = (TextView) findViewById(R.id.tv_excam_mian05);
		tvChange06 = (TextView) findViewById(R.id.tv_excam_mian06);
		tvChange07 = (TextView) findViewById(R.id.tv_excam_mian07);
		tvChange08 = (TextView) findViewById(R.id.tv_excam_mian08);
		btMore = (Button) findViewById(R.id.btn_more);

		// state is compared with equals below without a null check, so the caller must always
		// supply it.
		exam_cycle_id = getIntent().getStringExtra("exam_cycle_id");
		title = getIntent().getStringExtra("title");
		String type = getIntent().getStringExtra("type");
		joinCount = getIntent().getStringExtra("joinCount");
		String state = getIntent().getStringExtra("state");
		role_id = getIntent().getStringExtra("role_id");


		swInfor = (BusChangeScrollView) findViewById(R.id.sw_excam_infor);
		swInfor.setOnScrollViewListener(this);
		// Each horizontal scroller is handed the other one, so their horizontal positions can be
		// kept in step.
		SyncHorizontalScrollView tv11 = (SyncHorizontalScrollView) findViewById(R.id.mscroll1);
		SyncHorizontalScrollView tv22 = (SyncHorizontalScrollView) findViewById(R.id.mscroll2);
		tv11.setScrollView(tv22);
		tv22.setScrollView(tv11);

		layShow01 = (LinearLayout) findViewById(R.id.ll_show01);
		tvPeopleInfor01 = (TextView) findViewById(R.id.tv_show01_perpon_infor);
		tvAreaInfor01 = (TextView) findViewById(R.id.tv_show01_area_infor);
		vPerpon01 = findViewById(R.id.v_perpon_tab_show01);
		vArea01 = findViewById(R.id.v_area_tab_show01);
		layShow02 = (LinearLayout) findViewById(R.id.ll_show02);
		tvPeopleInfor02 = (TextView) findViewById(R.id.tv_show02_perpon_infor);
		tvAreaInfor02 = (TextView) findViewById(R.id.tv_show02_area_infor);
		tvNoExcams = (TextView) findViewById(R.id.tv_no_excams);
		tvNoExcams1 = (TextView) findViewById(R.id.tv_no_excams1);
		vPerpon02 = findViewById(R.id.v_perpon_tab_show02);
		vArea02 = findViewById(R.id.v_area_tab_show02);
		ivInforIcon = (ImageView) findViewById(R.id.iv_infor_icon);
		tvInforsTitle = (TextView) findViewById(R.id.tv_infor_title);
		btnWongInfor = (Button) findViewById(R.id.tv_wrong_infor);
		lvArrow01 = (MyListView) findViewById(R.id.lv_arrow01);
		ll_show = (LinearLayout) findViewById(R.id.ll_show);
		ll_isshow = (LinearLayout) findViewById(R.id.ll_isshow);
		// A state of "0" or "1" hides the wrong-answers button; INVISIBLE keeps its space in the
		// layout.
		if (state.equals("0") || state.equals("1")) {
			btnWongInfor.setVisibility(View.INVISIBLE);
		} else {
			btnWongInfor.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			tvInforsTitle.setText(title);
		} else {
			tvInforsTitle.setVisibility(View.GONE);
		}
		// Type "1" shows the exam icon and "2" the study icon; any other value, or none, hides the
		// icon.
		if (type != null) {
			if (type.equals("1")) {
				ivInforIcon.setImageResource(R.drawable.icon_examination);
			} else if (type.equals("2")) {
				ivInforIcon.setImageResource(R.drawable.icon_study);
			} else {
				ivInforIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			ivInforIcon.setVisibility(View.INVISIBLE);
		}
		// The first load uses the per-person tab (pos 1) with no region filter (search 0).
		getNetData(pos, search);

		tvPeopleInfor01.setTextColor(mActivity.getResources().getColor(
				R.color.green));
		tvPeopleInfor02.setTextColor(mActivity.getResources().getColor(
				R.color.green));
		// Person tab: moves both indicator bars, hides the "not examined" column, sets pos before
		// reloading so the request and the adapter use tab 1, then restores the person column
		// titles.
		tvPeopleInfor01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPerpon01.setVisibility(View.VISIBLE);
				vPerpon02.setVisibility(View.VISIBLE);
				vArea01.setVisibility(View.INVISIBLE);
				vArea02.setVisibility(View.INVISIBLE);
				tvNoExcams.setVisibility(View.GONE);
				tvNoExcams1.setVisibility(View.GONE);
				tvPeopleInfor01.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				tvPeopleInfor02.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				tvAreaInfor01.setTextColor(Color.GRAY);
				tvAreaInfor02.setTextColor(Color.GRAY);
				pos = 1;
				getNetData(pos, search);
				tvChange00.setText("姓名");
				tvChange10.setText("姓名");
				tvChange01.setText("得分");
				tvChange02.setText("答对题数");
				tvChange03.setText("答错题数");
				tvChange04.setText("提交时间");
				tvChange05.setText("得分");
				tvChange06.setText("答对题数");
				tvChange07.setText("答错题数");
				tvChange08.setText("提交时间");

			}
		});
		// Same handling as the first header's person tab, so either bar switches both headers.
		tvPeopleInfor02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPerpon01.setVisibility(View.VISIBLE);
				vPerpon02.setVisibility(View.VISIBLE);
				vArea01.setVisibility(View.INVISIBLE);
				vArea02.setVisibility(View.INVISIBLE);
				tvNoExcams.setVisibility(View.GONE);
				tvNoExcams1.setVisibility(View.GONE);
				tvPeopleInfor01.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				tvPeopleInfor02.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				tvAreaInfor01.setTextColor(Color.GRAY);
				tvAreaInfor02.setTextColor(Color.GRAY);
				pos = 1;
				getNetData(pos, search);
				tvChange00.setText("姓名");
				tvChange01.setText("得分");
				tvChange02.setText("答对题数");
				tvChange03.setText("答错题数");
				tvChange04.setText("提交时间");
				tvChange10.setText("姓名");
				tvChange05.setText("得分");
				tvChange06.setText("答对题数");
				tvChange07.setText("答错题数");
				tvChange08.setText("提交时间");

			}
		});
		// Region tab: shows the extra "not examined count" column in both headers, reloads with
		// pos 2 and swaps in the average and high/low column titles.
		tvAreaInfor01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPerpon01.setVisibility(View.INVISIBLE);
				vPerpon02.setVisibility(View.INVISIBLE);
				vArea01.setVisibility(View.VISIBLE);
				vArea02.setVisibility(View.VISIBLE);
				tvNoExcams.setText("未考核\n人数");
				tvNoExcams.setVisibility(View.VISIBLE);
				tvNoExcams1.setText("未考核\n人数");
				tvNoExcams1.setVisibility(View.VISIBLE);
				tvPeopleInfor01.setTextColor(Color.GRAY);
				tvPeopleInfor02.setTextColor(Color.GRAY);
				tvAreaInfor01.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				tvAreaInfor02.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				pos = 2;
				getNetData(pos, search);
				tvChange00.setText("区域");
				tvChange01.setText("平均分");
				tvChange02.setText("最高/\n最低分");
				tvChange03.setText("平均答\n对题数");
				tvChange04.setText("平均答\n错题数");

				tvChange10.setText("区域");
				tvChange05.setText("平均分");
				tvChange06.setText("最高/\n最低分");
				tvChange07.setText("平均答\n对题数");
				tvChange08.setText("平均答\n错题数");

			}
		});
		// Same handling as the first header's region tab.
		tvAreaInfor02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vPerpon01.setVisibility(View.INVISIBLE);
				vPerpon02.setVisibility(View.INVISIBLE);
				vArea01.setVisibility(View.VISIBLE);
				vArea02.setVisibility(View.VISIBLE);
				tvNoExcams.setText("未考核\n人数");
				tvNoExcams.setVisibility(View.VISIBLE);
				tvNoExcams1.setText("未考核\n人数");
				tvNoExcams1.setVisibility(View.VISIBLE);
				tvPeopleInfor01.setTextColor(Color.GRAY);
				tvPeopleInfor02.setTextColor(Color.GRAY);
				tvAreaInfor02.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				tvAreaInfor01.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				pos = 2;
				getNetData(pos, search);
				tvChange00.setText("区域");
				tvChange01.setText("平均分");
				tvChange02.setText("最高/\n最低分");
				tvChange03.setText("平均答\n对题数");
				tvChange04.setText("平均答\n错题数");

				tvChange10.setText("区域");
				tvChange05.setText("平均分");
				tvChange06.setText("最高/\n最低分");
				tvChange07.setText("平均答\n对题数");
				tvChange08.setText("平均答\n错题数");
			}
		});
		// The wrong-answer screen gets the same cycle id and title this screen received.
		btnWongInfor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ExamWrongInforActivity.class);
				intent.putExtra("exam_cycle_id", exam_cycle_id);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});

		/**
		 * 判断该用户是否拥有这一权限
		 */
		boolean isAuthority = CtHelpApplication.getInstance().getAccountAssignment(
				"screen");
		// Without the "screen" permission the right-hand filter button is hidden.
		if (!isAuthority) { // 没有这一权限
			hideRight();
		}
		// Opens the filter screen with only the area filter turned on; the class, control and
		// display values are passed along as they are.
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 需要进行筛选的键，true-需要，false-不需要
				 */
				needScreenMap.put("isNeedTime", false);
				needScreenMap.put("isNeedArea", true);
				needScreenMap.put("isNeedGoods", false);
				needScreenMap.put("isNeedLevel", false);

				searchdata.put("class", "");
				searchdata.put("control", "1");
				searchdata.put("display", "3");

				/**
				 * 各项数据初始选中位置
				 */
				positionMap.put("currentSelected", 2);
				// The choice comes back through onActivityResult.
				StartActivityManager.startExamRecordSelectTimeActivity(mActivity,
						searchdata, positionMap, needScreenMap, dataListMap);
			}
		});

		// Retry reloads with the current tab and filter flag.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				getNetData(pos, search);
			}
		});
	}

	/**
	 * Reused by OnScrollViewChanger on every scroll event.
	 */
	private Rect rect1 = new Rect();
	private int lastY = 0;
	private int[] location2 = new int[2];

	/**
	 * type is the tab (1 or 2) and area the filter flag. Both row lists are emptied before the
	 * request, and a loading dialog is shown until the callback closes it.
	 */
	private void getNetData(final int type, final int area) {
		if (examRelevanceList != null) {
			examRelevanceList.clear();
		}
		if (listArea != null) {
			listArea.clear();
		}
		showDialog(true, "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("target_role_id", role_id);
		map.put("exam_cycle_id", exam_cycle_id);
		map.put("role", type + "");

		FastHttp.ajax(P2PSURL.EXAM_RECORD, map, new AjaxCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// A non-zero transport status closes the dialog as an error and leaves the labels
				// and list as they were.
				if (r.getStatus() != 0) {// 连接不到网络或者其它网络问题
					NetErrorEndDialog(true);
					return;
				}
				endDialog(true);
				HashMap<String, Object> map2 = JsonUtil.parseJsonFinal(
						r.getContentAsString(), mActivity);
				// Prefixing "" turns status into text before the comparison, so a string "0" and
				// an integer 0 both count as success.
				if ("0".equals("" + map2.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) map2.get("data");
					examRelevanceList = (List<HashMap<String, Object>>) data.get("examRelevanceList");

					// An empty list leaves the tab labels and the adapter untouched.
					if (examRelevanceList.size() >= 1) {
						if (area == 1) {
							// A row is kept when the filter is non-empty and contains the row's
							// region, or when the row's region contains the filter. Because &&
							// binds tighter than ||, the second test always runs. With filter
							// "North", a row "Nor" passes the first test and "North East" passes
							// the second.
							for (int j = 0; j < examRelevanceList.size(); j++) {
								HashMap<String, Object> map_type = examRelevanceList.get(j);
								String regionNamed = (String) map_type.get("region_named");
								String regionNamed1 = screen_value1.get("region_named");
								if (!regionNamed1.equals("") && regionNamed1.indexOf(regionNamed) != -1
										|| regionNamed.indexOf(regionNamed1) != -1) {
									listArea.add(map_type);
									if (type == 1) {
										tvAreaInfor01.setText("   区域数据    ");
										tvAreaInfor02.setText("   区域数据    ");
										tvPeopleInfor01.setText("考核人数据("+ listArea.size() + ")");
										tvPeopleInfor02.setText("考核人数据(" + listArea.size() + ")");
									} else {
										tvAreaInfor01.setText("区域数据("+ listArea.size() + ")");
										tvAreaInfor02.setText("区域数据(" + listArea.size() + ")");
										tvPeopleInfor01.setText("考核人数据");
										tvPeopleInfor02.setText("考核人数据");
									}
									// Runs after each matching row, so the labels and list are
									// rebuilt with the subset so far; the last match leaves the
									// full filtered set and its count on screen.
									initData(listArea, type);
								}
							}
						} else {
							// Only the active tab's label carries the row count.
							if (type == 1) {
								tvAreaInfor01.setText("   区域数据    ");
								tvAreaInfor02.setText("   区域数据    ");
								tvPeopleInfor01.setText("考核人数据(" + examRelevanceList.size() + ")");
								tvPeopleInfor02.setText("考核人数据(" + examRelevanceList.size() + ")");
							}
							if (type == 2) {
								tvAreaInfor01.setText("区域数据(" + examRelevanceList.size() + ")");
								tvAreaInfor02.setText("区域数据(" + examRelevanceList.size() + ")");
								tvPeopleInfor01.setText("考核人数据");
								tvPeopleInfor02.setText("考核人数据");
							}
							initData(examRelevanceList, type);
						}
					}
				} else {
					// Any business status other than "0" shows a zero count on the active tab.
					// examRelevanceList is either the list emptied at the start or still null, and
					// null is replaced by an empty list so initData can call size.
					if (type == 1) {
						tvAreaInfor01.setText("区域数据");
						tvAreaInfor02.setText("区域数据");
						tvPeopleInfor01.setText("考核人数据(0)");
						tvPeopleInfor02.setText("考核人数据(0)");
					}
					if (type == 2) {
						tvAreaInfor01.setText("区域数据(0)");
						tvAreaInfor02.setText("区域数据(0)");
						tvPeopleInfor01.setText("考核人数据");
						tvPeopleInfor02.setText("考核人数据");
					}
					if (examRelevanceList == null) {
						examRelevanceList = new ArrayList<HashMap<String, Object>>();
					}
					initData(examRelevanceList, type);
				}

			}

			@Override
			public boolean stop(int time) {
				return false;
			}
		});
	}

	/**
	 * Lists of up to 30 rows are shown whole with the button hidden. Longer lists start at 30. For
	 * 75 rows, count goes 30, then 60, then 90, which is at least 75, so count is clamped to 75
	 * and the button hides.
	 */
	private void initData(final List<HashMap<String, Object>> examRelevanceList, final int type) {
		if (examRelevanceList.size() < 31) {
			btMore.setVisibility(View.GONE);
			count = examRelevanceList.size();
			setAdapter(examRelevanceList, type);
		} else {
			btMore.setVisibility(View.VISIBLE);
			count = 30;
			setAdapter(examRelevanceList, type);
			// Set again on every call, replacing the earlier listener, so it always pages the list
			// and tab from the latest load.
			btMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					count = count + 30;
					if (examRelevanceList.size() <= count) {
						btMore.setVisibility(View.GONE);
						count = examRelevanceList.size();
						setAdapter(examRelevanceList, type);
					} else {
						setAdapter(examRelevanceList, type);
					}
				}
			});

			// Column titles are rewritten only on this long-list branch; on the short branch they
			// stay as the tab click left them.
			if (type == 1) {
				tvChange00.setText("姓名");
				tvChange01.setText("得分");
				tvChange02.setText("答对题数");
				tvChange03.setText("答错题数");
				tvChange04.setText("提交时间");

				tvChange10.setText("姓名");
				tvChange05.setText("得分");
				tvChange06.setText("答对题数");
				tvChange07.setText("答错题数");
				tvChange08.setText("提交时间");
			} else {
				tvChange00.setText("区域");
				tvChange01.setText("平均分");
				tvChange02.setText("最高/\n最低分");
				tvChange03.setText("平均答\n对题数");
				tvChange04.setText("平均答\n错题数");

				tvChange10.setText("区域");
				tvChange05.setText("平均分");
				tvChange06.setText("最高/\n最低分");
				tvChange07.setText("平均答\n对题数");
				tvChange08.setText("平均答\n错题数");
			}

		}
	}

	/**
	 * Builds a new adapter each time, passing the list, the tab type and the current count.
	 */
	private void setAdapter(List<HashMap<String, Object>> list, int type) {
		lvArrow01.setAdapter(new ExamRecordInforAdapter(mActivity, list, type,
				count));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The filter screen returns its choices in "screen_value"; the picked account role
			// becomes the target of later requests.
			screen_value = (HashMap<String, String>) data.getSerializableExtra("screen_value");
			role_id = Tools.getValue(screen_value.get("account_role_id"));
			Tools.getValue(screen_value.get("realname"));
			Tools.getValue(screen_value.get("role_description"));
			String rragion_named = Tools.getValue(screen_value.get("region_named"));
			screen_value1.put("region_named", rragion_named);// 筛选区域
			// Reloads only when a region was chosen; an empty region still updates role_id and
			// screen_value1 but does not reload.
			if (!rragion_named.equals("") && rragion_named != null) {
				search = 1;
				getNetData(pos, search);
			}
		}

		// On RESULT_CANCELED the data is reloaded with the existing tab and filter.
		if (resultCode == RESULT_CANCELED) {
			getNetData(pos, search);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Messages from obtainMessage() carry what 0, so this removes the pending repost that
		// keeps the handler polling.
		handler.removeMessages(0);
	}

	@Override
	public void OnScrollViewChanger(int l, int t, int oldl, int oldt) {
		rect1 = swInfor.getRectOnScreen(ll_show);
		ll_isshow.getLocationOnScreen(location2);
		if (rect1.top >= location2[1]) {
			ll_isshow.setVisibility(View.GONE);
		} else {
			ll_isshow.setVisibility(View.VISIBLE);
		}

	}

}
