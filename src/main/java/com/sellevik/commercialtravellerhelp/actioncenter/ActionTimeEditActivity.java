/*
 * Edits the planned date and the start and end times of an existing activity, then saves them to
 * the server. onCreate reads the "rowData" extra: its statement supplies the allowed date range
 * edit_min_date..edit_max_date, and its activityRow supplies the id and the current values shown
 * on screen. Tapping the date opens a calendar activity bounded by that range, and its result
 * comes back with request code 1038. The start and end rows share one TimePickerDialog; type1
 * records which field is being edited, and onTimeSet checks the chosen time against the current
 * time and the start time. Save is debounced, and getActionEdit validates the times before posting
 * them; on success it refreshes the offline data and finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ActionTimeEditActivity extends BaseActivity implements View.OnClickListener,  TimePickerDialog.OnTimeSetListener{
	private LinearLayout ll_start_time,ll_end_time;//开始结束时间栏
	private TextView ac_ation_data_et,start_time,end_time,btn_ok;
	private HashMap<String, Object> activityRow;
	/**
	 * Expected to contain the "statement" and "activityRow" maps. initView reads activityRow to
	 * fill the three text fields.
	 */
	private HashMap<String, Object> rowData;
	private HashMap<String, Object> statement;
	/**
	 * 选择 开始和结束时间，时间选择对话框，使用同一个，用type来区分用户选择的是开始时间还是结束时间
	 */
	private int mHour,mMinutes,type1=1;//type1==1 表示开始时间，type1==2 表示结束时间
	/**
	 * The range bounds keep the server's strings unchanged; they feed the calendars and appear
	 * verbatim in the out-of-range message.
	 */
	private String activity_id="",MAX_TIME="",MIN_TIME="";
	/**
	 * Both calendars default to now and take the range bounds when rowData is present. They only
	 * supply the min and max dates passed to the calendar activity.
	 */
	private Calendar startCalendar=Calendar.getInstance(),endCalendar=Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_time);
		rowData = (HashMap<String, Object>) getIntent().getSerializableExtra("rowData");
		// With no rowData, every field keeps its default.
		if (rowData!=null) {
			statement=(HashMap<String, Object>) rowData.get("statement");
			activityRow=(HashMap<String, Object>) rowData.get("activityRow");
			activity_id=""+activityRow.get("activity_id");
			MAX_TIME=""+statement.get("edit_max_date");
			MIN_TIME=""+statement.get("edit_min_date");
			startCalendar.setTime(Tools.formatDateParse(MIN_TIME));
			endCalendar.setTime(Tools.formatDateParse(MAX_TIME));
		}
		initView();
	}
	//编辑事件
		public void getActionEdit(){
			//活动计划开始时间转化成字符串
			String dateString = ac_ation_data_et.getText() + " "+ start_time.getText();
			//活动计划结束时间转化成字符串
			String dateString1 = ac_ation_data_et.getText() + " "+ end_time.getText();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date d = sdf.parse(dateString);
				Date d1 = sdf.parse(dateString1);
				Date dateNow = new Date();
				// Only the start is checked against now here; the end must also be after the
				// start.
				if (!(d.after(dateNow))) {
					ToastHelper.show(this, "计划开始时间必须晚于当前时间");
					return;
				}
				// Date.after is strict, so an end equal to the start, such as 9:05 and 9:05, is
				// rejected.
				if (!(d1.after(d))) {
					ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			showDialog(false, "");
			// The date and both times are sent as separate strings, exactly as they are displayed.
			HashMap<String, String> pairs = new HashMap<String, String>();
			pairs.put("activity_id", activity_id);
			pairs.put("plan_date", ac_ation_data_et.getText() + "");
			pairs.put("plan_in_date", start_time.getText().toString() + "");
			pairs.put("plan_out_date", end_time.getText().toString() + "");
			FastHttp.ajax(P2PSURL.ACTION_EIDT, pairs,
					new AjaxCallBack() {
						@SuppressWarnings({ "unchecked" })
						@Override
						public void callBack(ResponseEntity re) {
							endDialog(false);
							if (re.getStatus() != 0) {
								NetErrorEndDialog(true);
							} else {
								HashMap<String, Object> map = JsonUtil
										.parseJsonFinal(re.getContentAsString(),
												mContext);
								if ("0".equals(map.get("status").toString())) {
									//重新离线数据
									SignAbandonQdUtil.getInstance().getOffLine(mContext);
									setResult(RESULT_OK);
									finish();
								}else{
									ToastHelper.show(mContext, ""+map.get("msg"));
								}
							}
						}

						@Override
						public boolean stop(int what) {
							// Passes the stop code to baseHandler and returns false.
							baseHandler.sendEmptyMessage(what);
							return false;
						}
					});
		}
	private void initView() {
		setTitle("活动时间");
		setRight("保存");
		ll_start_time = (LinearLayout) findViewById(R.id.ll_ed_start_time);
		ll_end_time = (LinearLayout) findViewById(R.id.ll_ed_end_time);
		ac_ation_data_et=(TextView)findViewById(R.id.ac_ation_data_et);
		start_time=(TextView)findViewById(R.id.start_time);
		end_time=(TextView)findViewById(R.id.end_time);
		btn_ok=(TextView)findViewById(R.id.btn_ok);
		
		ll_start_time.setOnClickListener(this);
		ac_ation_data_et.setOnClickListener(this);
		ll_end_time.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		ac_ation_data_et.setText(""+activityRow.get("plan_date"));
		start_time.setText(""+activityRow.get("plan_in_date"));
		end_time.setText(""+activityRow.get("plan_out_date"));
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_ation_data_et://选择日期
			// The calendar activity receives the min and max dates formatted from the two
			// calendars, the date currently shown, and request code 1038, which onActivityResult
			// matches.
			StartActivityManager.startCalendarShowActivity(
					mActivity, Tools.formatDateForHm(startCalendar.getTimeInMillis()+"", "yyyy-MM-dd"),
					Tools.formatDateForHm(endCalendar.getTimeInMillis()+"", "yyyy-MM-dd"), ac_ation_data_et.getText()+"", false, 1038,
					0);
			break;
		case R.id.ll_ed_start_time://选择开始时间
		{
			type1=1;
			// The picker is seeded from the displayed "H:mm" text; for example, "14:30" splits
			// into hour 14 and minute 30.
			String[] startTimes = start_time.getText().toString().split(":");
			mHour = Integer.parseInt(startTimes[0]);
			mMinutes = Integer.parseInt(startTimes[1]);
			showTimePicker();
		}
			break;
		case R.id.ll_ed_end_time://选择结束时间
		{
			type1=2;
			String[] endTimes = end_time.getText().toString().split(":");
			mHour = Integer.parseInt(endTimes[0]);
			mMinutes = Integer.parseInt(endTimes[1]);
			showTimePicker();
		}
			break;
			//保存编辑事件
		case R.id.btn_ok:
			// A second tap within 3000 ms of the previous one is ignored, so the edit is not
			// posted twice.
			if (Utility.isFastDoubleClick(3000)) {
				return;
			}
			EditVisit();
			break;

		default:
			break;
		}
	}
	
	//编辑接口
	public void EditVisit()
	{
		getActionEdit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the date chooser's result is handled; its "dateValue" extra replaces the displayed
		// date.
		if (resultCode==RESULT_OK&&requestCode==1038) 
		{
			ac_ation_data_et.setText(data.getStringExtra("dateValue"));
		}
	}
	
	private void initDatePickerDialog(int year, int monthOfYear, int dayOfMonth) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date d = sdf.parse(MAX_TIME);
							Date d1 = sdf.parse(MIN_TIME);
							// DatePicker months are zero-based, hence the +1. A date after
							// MAX_TIME or before MIN_TIME is rejected with a toast.
							Date d2 = sdf.parse(year+"-"+(monthOfYear + 1) +"-"+ dayOfMonth);
							if (d.before(d2)||d1.after(d2)) {
								ToastHelper.show(ActionTimeEditActivity.this, "编辑该活动任务时间段必须在"+MIN_TIME+"至"+MAX_TIME+"之间");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						StringBuffer sb=new StringBuffer();
						sb.append(year+"-");
						// Month and day are zero-padded; for example, month index 2 and day 7
						// become "-03-07".
						if ((monthOfYear+1)<10) {
							sb.append("0");
						}
						sb.append((monthOfYear+1)+"-");
						if (dayOfMonth<10) {
							sb.append("0");
						}
						sb.append(dayOfMonth+"");
						ac_ation_data_et.setText(sb.toString());
						
					}
				}, year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}
	
	/**
	 * 显示时间选择对话框
	 */
	private void showTimePicker() {
		// One dialog serves both fields, with this activity as its listener, and it follows the
		// device's 24-hour setting.
		TimePickerDialog tpd = new TimePickerDialog(this, this, mHour, mMinutes,DateFormat.is24HourFormat(this));
		tpd.show();
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The current clock hour and minute, used when the chosen date is not in the future.
		Calendar c1=Calendar.getInstance();
		int hour=c1.get(Calendar.HOUR_OF_DAY);
		int minutes=c1.get(Calendar.MINUTE);
		SimpleDateFormat sdf=null;
		Date d=null,dateNow=null;
		switch (type1) {
		case 1://开始时间 
			sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				dateNow = new Date();
				// The chosen date is parsed at midnight. If that is after now, the day is in the
				// future and any time is accepted. Otherwise the time must beat the current clock:
				// at 10:15, picking 10:15 is rejected and 10:16 is accepted.
				d = sdf.parse(ac_ation_data_et.getText()+" 00:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 所选日期不晚于当前时间时，开始时间须晚于当前时刻
			if (!(d!=null&&d.after(dateNow)))
			{
				if (hour>hourOfDay) {
					ToastHelper.show(this, "计划开始时间必须晚于当前时间");
					return;
				}else
				{
					if (hour==hourOfDay&&minutes>=minute) {
						ToastHelper.show(this, "计划开始时间必须晚于当前时间");
						return;
					}
				}
			}
            
			// Only the minutes are padded; 9 and 5 become "9:05".
			start_time.setText(hourOfDay + ":"
					+ (minute < 10 ? ("0"+minute) : minute ));
			break;
		case 2://结束时间
			sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
			d=null;
			try {
				dateNow = new Date();
				d = sdf.parse(ac_ation_data_et.getText()+" 00:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The displayed start time is the lower bound for the end time.
			String[] startTimes = start_time.getText().toString().split(":");
			int mHour2 = Integer.parseInt(startTimes[0]);
			int mMinutes2 = Integer.parseInt(startTimes[1]);
			// On today or an earlier date, the end must be after both the current time and the
			// start. On a future date it only has to be after the start: with a start of 9:30, an
			// end of 9:30 is rejected and 9:31 is accepted.
			if (!(d!=null&&d.after(dateNow)))
			{
				c1=Calendar.getInstance();
				hour=c1.get(Calendar.HOUR_OF_DAY);
				minutes=c1.get(Calendar.MINUTE);
				if (hour>hourOfDay) {
					ToastHelper.show(this, "计划结束时间必须晚于当前时间");
					return;
				}else
				{
					if (hour==hourOfDay&&minutes>=minute) {
						ToastHelper.show(this, "计划结束时间必须晚于当前时间");
						return;
					}
				}
				if (mHour2>hourOfDay) {
					ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
					return;
				}
				else
				{
					if (mHour2==hourOfDay&&mMinutes2>=minute) {
						ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
						return;
					}
				}
			}else
			{
				if (mHour2>hourOfDay) {
					ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
					return;
				}else
				{
					if (mHour2==hourOfDay&&mMinutes2>=minute) {
						ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
						return;
					}
				}
			}
            
			// Same format as the start time, so the split in onClick and in getActionEdit can read
			// it back.
			end_time.setText(hourOfDay + ":"
					+ (minute < 10 ? ("0"+minute) : minute ));
			break;
		}
		// Reached only when validation passed, since every rejection returns early. The accepted
		// time is kept as the picker's last values.
		mHour = hourOfDay;
		mMinutes = minute;
	}
}
