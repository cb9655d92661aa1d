/*
 * Lets the user pick weekdays for two attendance alarms and saves them through Alarms: the
 * clock-in alarm with id 1 at work_in_time and the clock-out alarm with id 2 at workOutTime.
 * onCreate opens the "alarm" preferences, loads the intent times and any stored alarms, then
 * builds the week row, where each child view keeps its selected state as a Boolean tag. Saving
 * reads those tags into one DaysOfWeek, writes the on/off flag to preferences, then adds, updates
 * or deletes both alarms. On Android 6.0 (API 23) and later, saving runs only once the app may
 * write system settings; otherwise the settings screen opens instead.
 */
package com.sellevik.commercialtravellerhelp.activity.dailyattendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarm;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarms;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleTextView;

public class DailyAlarmSettingActivity extends BaseActivity{
	/**
	 * Day mask rebuilt from the week row tags on each save; it starts at 0, meaning no day, and on
	 * each save the same instance is assigned to both alarms.
	 */
	private Alarm.DaysOfWeek daysOfWeek;
	private CheckBox cbBox;
	private LinearLayout llWeek;
	private SharedPreferences preferences;
	private EditText ed_hint;
	private String work_in_time;
	private String workOutTime;
	/**
	 * Stored alarm with id 1 (clock-in), or null when none exists or after it was deleted;
	 * initView colours the week row from it.
	 */
	private Alarm alarm;
	/**
	 * Stored alarm with id 2 (clock-out), or null when none exists or after it was deleted.
	 */
	private Alarm alarm1;
	/**
	 * On/off state shown on the checkbox and saved under the "alarm" preference key; each checkbox
	 * click flips it.
	 */
	private boolean isopen = false;
	public DailyAlarmSettingActivity() {
		daysOfWeek = new Alarm.DaysOfWeek(0);
		workOutTime = "";
	}
	/**
	 * Order matters: preferences must be opened before initAlarmData reads the flag, and
	 * initAlarmData must run before initView, which uses alarm and isopen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_daliy_set_alarm);
		preferences = getSharedPreferences("alarm", MODE_PRIVATE);
		initAlarmData();
		initView();
		setRight("保存");
		setTitle("考勤提醒");
	}
	/**
	 * Wires the checkbox, both save buttons and the week row; each week child must be a
	 * CircleTextView, and child index i maps to day i of DaysOfWeek.
	 */
	private void initView() {
		cbBox = (CheckBox) findViewById(R.id.alarm_on_off);
		cbBox.setOnClickListener(this);
		llWeek = (LinearLayout) findViewById(R.id.ll_week);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// Only the clock-in alarm's days are shown, since saving gives both alarms the same mask;
		// the row must have at least as many children as the boolean array has entries.
		if(alarm != null){
			for (int i = 0; i < alarm.daysOfWeek.getBooleanArray().length; i++) {
				CircleTextView child = (CircleTextView) llWeek.getChildAt(i);
				if (alarm.daysOfWeek.getBooleanArray()[i]) {// 闹铃提醒
					child.setTag(true);
					child.setStroke(true);
					child.setBackgroundColor(getResources().getColor(R.color.shedule_green));
					child.setTextColor(getResources().getColor(R.color.shedule_green));
				} else {
					child.setTag(false);
					child.setBackgroundColor(getResources().getColor(R.color.transparent));
					child.setTextColor(getResources().getColor(R.color.black));
				}
			}
		}
		for (int i = 0; i < llWeek.getChildCount(); i++) {
			CircleTextView child = (CircleTextView) llWeek.getChildAt(i);
			// Children not marked from a stored alarm get a false tag here, so the (Boolean) casts
			// in the click handlers and in onClick never meet null.
			if(null == child.getTag()){
				child.setTag(false);
			}
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the day: the tag flips and the colours follow, green for selected,
					// black on translucent for cleared.
					if((Boolean) v.getTag()){
						v.setTag(false);
						((CircleTextView)v).setTextColor(getResources().getColor(R.color.black));
						((CircleTextView)v).setBackgroundColor(getResources().getColor(R.color.translucence));
					}else{
						v.setTag(true);
						((CircleTextView)v).setStroke(true);
						((CircleTextView)v).setTextColor(getResources().getColor(R.color.shedule_green));
						((CircleTextView)v).setBackgroundColor(getResources().getColor(R.color.shedule_green));
					}
				}
			});
		}
		// The checkbox state comes from the saved preference, not from the alarms' enabled flag.
		if(isopen){
			cbBox.setChecked(true);
		}else{
			cbBox.setChecked(false);
		}
		findViewById(R.id.button1).setOnClickListener(this);
	}
	/**
	 * Times fall back to 09:25 and 18:30 when Tools.isNull rejects the intent extras; they must
	 * stay in H:MM form, because saving splits on ':' and parses both parts as integers.
	 */
	private void initAlarmData() {
		workOutTime = getIntent().getStringExtra("work_out_time");
		work_in_time = getIntent().getStringExtra("work_in_time");
		ed_hint = (EditText) findViewById(R.id.ed_hint);
		if(Tools.isNull(work_in_time)){
			work_in_time = "09:25";
		}
		if(Tools.isNull(workOutTime)){
			workOutTime = "18:30";
		}
		isopen = preferences.getBoolean("alarm", false);
		alarm = Alarms.getAlarm(getContentResolver(), 1);
		alarm1 = Alarms.getAlarm(getContentResolver(), 2);
	}
	/**
	 * btn_ok saves at once; button1 asks for confirmation first and, if no day is selected, just
	 * closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the field changes here; nothing is written until a save runs.
		case R.id.alarm_on_off:
			if(isopen){
				isopen = false;
			}else{
				isopen = true;
			}
			break;
		case R.id.button1:
			// Stops at the first selected day, reading the same Boolean tags the week row keeps.
			boolean hasDay = false;
			for (int i = 0; i < llWeek.getChildCount(); i++) {
				TextView ch = (TextView) llWeek.getChildAt(i);
				if((Boolean) ch.getTag()){
					hasDay = true;
					break;
				}	
			}
			if(hasDay){
				showCustomDialog("考勤提醒您已设置,是否保存设置?", new ButtonClick() {
					public void onButtonClick(View view, int which) {
						// Button 0 leaves without saving; any other button runs the same save
						// steps as btn_ok. Because hasDay is true on this path, scan ends false
						// and both alarms are written rather than deleted.
						if (which == 0) {
							finish();
							overridePendingTransition(0, R.anim.base_slide_right_out);
						} else {
							if (Build.VERSION.SDK_INT >= 23) {// 判断android版本
								// Without write-settings permission the system settings page for
								// this package opens and nothing is saved; the user must press
								// save again after granting it.
								if (!Settings.System.canWrite(mContext)) {//权限判断
									Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
									intent.setData(Uri.parse("package:" + mContext.getPackageName()));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} else {
									preferences.edit().putBoolean("alarm", isopen).commit();
									boolean scan = true;
									for (int i = 0; i < llWeek.getChildCount(); i++) {

										TextView ch = (TextView) llWeek.getChildAt(i);
										if ((Boolean) ch.getTag()){
											scan = false;
											daysOfWeek.set(i, true);
										}else{
											daysOfWeek.set(i, false);
										}
									}
									boolean create = false;
									if (alarm == null) {
										create = true;
										alarm = new Alarm();
									}
									alarm.id = 1;
									alarm.alarmname = "";
									alarm.type = 2;//数据库中类型2代表考勤闹铃
									String s[] = work_in_time.split(":");
									alarm.hour = Integer.parseInt(s[0]);
									alarm.minutes = Integer.parseInt(s[1]);
									alarm.enabled = true;
									alarm.daysOfWeek = daysOfWeek;
									if (scan) {
										Alarms.deleteAlarm(mActivity, 1);
										alarm = null;
									} else {
										if (create) {
											Alarms.addAlarm(mActivity, alarm);
										} else {
											Alarms.setAlarm(mActivity, alarm);
										}
									}
									if (alarm1 == null) {
										create = true;
										alarm1 = new Alarm();
									}
									alarm1.id = 2;
									alarm1.alarmname = "";
									alarm1.type = 2;//数据库中类型2代表考勤闹铃
									String s1[] = workOutTime.split(":");
									alarm1.hour = Integer.parseInt(s1[0]);
									alarm1.minutes = Integer.parseInt(s1[1]);
									alarm1.enabled = true;
									alarm1.daysOfWeek = daysOfWeek;
									if (scan) {
										Alarms.deleteAlarm(mActivity, 2);
										alarm1 = null;
									} else {
										if (create) {
											Alarms.addAlarm(mActivity, alarm1);
										} else {
											Alarms.setAlarm(mActivity, alarm1);
										}
									}
									finish();
								}
							} else {
								preferences.edit().putBoolean("alarm", isopen).commit();
								boolean scan = true;
								for (int i = 0; i < llWeek.getChildCount(); i++) {

									TextView ch = (TextView) llWeek.getChildAt(i);
									if ((Boolean) ch.getTag()){
										scan = false;
										daysOfWeek.set(i, true);
									}else{
										daysOfWeek.set(i, false);
									}
								}
								boolean create = false;
								if (alarm == null) {
									create = true;
									alarm = new Alarm();
								}
								alarm.id = 1;
								alarm.alarmname = "";
								alarm.type = 2;//数据库中类型2代表考勤闹铃
								String s[] = work_in_time.split(":");
								alarm.hour = Integer.parseInt(s[0]);
								alarm.minutes = Integer.parseInt(s[1]);
								alarm.enabled = true;
								alarm.daysOfWeek = daysOfWeek;
								if (scan) {
									Alarms.deleteAlarm(mActivity, 1);
									alarm = null;
								} else {
									if (create) {
										Alarms.addAlarm(mActivity, alarm);
									} else {
										Alarms.setAlarm(mActivity, alarm);
									}
								}
								if (alarm1 == null) {
									create = true;
									alarm1 = new Alarm();
								}
								alarm1.id = 2;
								alarm1.alarmname = "";
								alarm1.type = 2;//数据库中类型2代表考勤闹铃
								String s1[] = workOutTime.split(":");
								alarm1.hour = Integer.parseInt(s1[0]);
								alarm1.minutes = Integer.parseInt(s1[1]);
								alarm1.enabled = true;
								alarm1.daysOfWeek = daysOfWeek;
								if (scan) {
									Alarms.deleteAlarm(mActivity, 2);
									alarm1 = null;
								} else {
									if (create) {
										Alarms.addAlarm(mActivity, alarm1);
									} else {
										Alarms.setAlarm(mActivity, alarm1);
									}
								}
								finish();
							}

						}
					}
				});
			}else{
				// No day selected: close with the slide-out animation, leaving stored alarms and
				// the preference untouched.
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			break;
		case R.id.btn_ok:
			// Settings.System.canWrite exists from API 23, so older versions go straight to the
			// saving branch below.
			if (Build.VERSION.SDK_INT >= 23) {// 判断android版本
				if (!Settings.System.canWrite(mContext)) {//权限判断
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + mContext.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					// commit writes synchronously before the alarms are touched, so the flag is
					// stored even if a later parse throws.
					preferences.edit().putBoolean("alarm", isopen).commit();
					// scan stays true only when every week child's tag is false; that case deletes
					// both alarms instead of saving them.
					boolean scan = true;
					for (int i = 0; i < llWeek.getChildCount(); i++) {

						TextView ch = (TextView) llWeek.getChildAt(i);
						if ((Boolean) ch.getTag()){
							scan = false;
							daysOfWeek.set(i, true);
						}else{
							daysOfWeek.set(i, false);
						}
					}
					boolean create = false;
					if (alarm == null) {
						create = true;
						alarm = new Alarm();
					}
					alarm.id = 1;
					alarm.alarmname = "";
					alarm.type = 2;//数据库中类型2代表考勤闹铃
					// For "09:25", split gives ["09","25"], so hour becomes 9 and minutes 25;
					// parseInt accepts the leading zero.
					String s[] = work_in_time.split(":");
					alarm.hour = Integer.parseInt(s[0]);
					alarm.minutes = Integer.parseInt(s[1]);
					alarm.enabled = true;
					alarm.daysOfWeek = daysOfWeek;
					// Deleting id 1 and nulling the field means the next save in this activity
					// builds a fresh Alarm for it.
					if (scan) {
						Alarms.deleteAlarm(mActivity, 1);
						alarm = null;
					} else {
						// At this point create is true only when no stored clock-in alarm was
						// found, choosing addAlarm for a new entry over setAlarm for an existing
						// one.
						if (create) {
							Alarms.addAlarm(mActivity, alarm);
						} else {
							Alarms.setAlarm(mActivity, alarm);
						}
					}
					if (alarm1 == null) {
						create = true;
						alarm1 = new Alarm();
					}
					alarm1.id = 2;
					alarm1.alarmname = "";
					alarm1.type = 2;//数据库中类型2代表考勤闹铃
					// Same steps as for id 1 but with workOutTime; "18:30" gives hour 18 and
					// minutes 30.
					String s1[] = workOutTime.split(":");
					alarm1.hour = Integer.parseInt(s1[0]);
					alarm1.minutes = Integer.parseInt(s1[1]);
					alarm1.enabled = true;
					alarm1.daysOfWeek = daysOfWeek;
					if (scan) {
						Alarms.deleteAlarm(mActivity, 2);
						alarm1 = null;
					} else {
						if (create) {
							Alarms.addAlarm(mActivity, alarm1);
						} else {
							Alarms.setAlarm(mActivity, alarm1);
						}
					}
					// This finish closes without the slide-out animation that the cancel paths
					// use.
					finish();
				}
			} else {
				// Devices below API 23 need no write-settings check and save directly with the
				// same steps.
				preferences.edit().putBoolean("alarm", isopen).commit();
				boolean scan = true;
				for (int i = 0; i < llWeek.getChildCount(); i++) {

					TextView ch = (TextView) llWeek.getChildAt(i);
					if ((Boolean) ch.getTag()){
						scan = false;
						daysOfWeek.set(i, true);
					}else{
						daysOfWeek.set(i, false);
					}
				}
				boolean create = false;
				if (alarm == null) {
					create = true;
					alarm = new Alarm();
				}
				alarm.id = 1;
				alarm.alarmname = "";
				alarm.type = 2;//数据库中类型2代表考勤闹铃
				String s[] = work_in_time.split(":");
				alarm.hour = Integer.parseInt(s[0]);
				alarm.minutes = Integer.parseInt(s[1]);
				alarm.enabled = true;
				alarm.daysOfWeek = daysOfWeek;
				if (scan) {
					Alarms.deleteAlarm(mActivity, 1);
					alarm = null;
				} else {
					if (create) {
						Alarms.addAlarm(mActivity, alarm);
					} else {
						Alarms.setAlarm(mActivity, alarm);
					}
				}
				if (alarm1 == null) {
					create = true;
					alarm1 = new Alarm();
				}
				alarm1.id = 2;
				alarm1.alarmname = "";
				alarm1.type = 2;//数据库中类型2代表考勤闹铃
				String s1[] = workOutTime.split(":");
				alarm1.hour = Integer.parseInt(s1[0]);
				alarm1.minutes = Integer.parseInt(s1[1]);
				alarm1.enabled = true;
				alarm1.daysOfWeek = daysOfWeek;
				if (scan) {
					Alarms.deleteAlarm(mActivity, 2);
					alarm1 = null;
				} else {
					if (create) {
						Alarms.addAlarm(mActivity, alarm1);
					} else {
						Alarms.setAlarm(mActivity, alarm1);
					}
				}
				finish();
			}
			break;
		default:
			break;
		}
	}
}
