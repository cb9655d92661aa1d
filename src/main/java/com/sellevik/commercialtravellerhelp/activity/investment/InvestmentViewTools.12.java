package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

// Helpers that fill custom-field selectors, doctor and client information, and task status labels on screen.
public class InvestmentViewTools 
{
	// Shows the custom-field drop-down.
	private void showStyleDialog(Activity mActivity, TextView mTextView,
			final String[] levels, final String[] levels_value, String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(str);
		int initSelectedIndex = 0;
		for (int i = 0; i < levels.length; i++) {
			// When the text matches several labels, the last match wins because the loop keeps
			// scanning.
			if (mTextView.getText().toString().equals(levels[i])) {
				initSelectedIndex = i;
			}
		}
		builder.setSingleChoiceItems(levels, initSelectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mTextView.setText(levels[which]);
						// The option key goes in the key1 tag and the label in the text, so later
						// readers take the submitted value from the tag.
						mTextView.setTag(R.string.key1, levels_value[which]);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Callback for custom-field changes: one method gets every field view keyed by field name, the
	 * other gets field name to option key pairs.
	 */
	public interface ViewClick 
	{
		public void onViewClick(HashMap<String, TextView> customTextValue);

		public void onViewClickValue(HashMap<String, String> map);

	}

	private void showStyleDialog(Activity mActivity, final TextView mTextView,
			final String[] levels, final String[] levels_value, String str,
			final ViewClick viewClick,
			final HashMap<String, TextView> customTextValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(str);
		int initSelectedIndex = 0;
		// Preselection matches the shown text against the option labels; when no label matches,
		// the first option (index 0) is highlighted.
		for (int i = 0; i < levels.length; i++) {
			if (mTextView.getText().toString().equals(levels[i])) {
				initSelectedIndex = i;
			}
		}
		builder.setSingleChoiceItems(levels, initSelectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The field name kept in the view's plain tag is the lookup key into
						// customTextValue, so the plain tag must stay the field name; key1 holds
						// the selected option key.
						customTextValue.get(mTextView.getTag() + "").setText(levels[which]);
						customTextValue.get(mTextView.getTag() + "").setTag(
								R.string.key1, levels_value[which]);
						HashMap<String, String> result = new HashMap<String, String>();
						// The callback receives a one-entry map from field name to option key, for
						// example {"custom_field1": "3"}, not the shown label.
						result.put(mTextView.getTag()+"", levels_value[which]);
						viewClick.onViewClickValue(result);
						// The value callback runs before the view-map callback, so listeners may
						// read the new key before they rescan the views.
						viewClick.onViewClick(customTextValue);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	HashMap<String,TextView> customTextValue = new HashMap<String, TextView>();
	HashMap<String,TextView> customClientTextValue = new HashMap<String, TextView>();
	int displayValue = 0;

	public HashMap<String, TextView> getCustomTextValue() {
		return customTextValue;
	}

	public HashMap<String, TextView> getCustomClientTextValue() {
		return customClientTextValue;
	}

	
	@SuppressWarnings("unchecked")
	// Loads custom-field options for the client, task or doctor customization area.
	public void initTaskCustomSelect(final Activity mActivity, String field,
			final ViewClick viewClick, HashMap<String, Object> dataMap,int displayValue) {
		ArrayList<HashMap<String, Object>> taskFiledList;
		this.displayValue = displayValue;
		LinearLayout ll_task_custom = (LinearLayout) mActivity.findViewById(R.id.ll_task_custom);
		// displayValue chooses the source: 0 uses client custom fields, 1 uses task custom fields,
		// and any other value uses the doctor list, which ignores field.
		if (displayValue==0) {
			HashMap<String, Object> clientCustomFiledDropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
			taskFiledList = new ArrayList<HashMap<String,Object>>();
			// field must parse as an integer; values outside 1 to 4 leave an empty list, so no
			// rows are added.
			switch (Integer.parseInt(field)) {
			case 1:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientOneFiledList");
				break;
			case 2:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientTwoFiledList");
				break;
			case 3:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientThreeFiledList");
				break;
			case 4:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientFourFiledList");
				break;
			default:
				break;
			}
		}else if (displayValue==1) {
			HashMap<String, Object> taskCustomFiledDropdown = CtHelpApplication.getInstance().getTaskCustomFiledDropdown();
			taskFiledList = new ArrayList<HashMap<String,Object>>();
			switch (Integer.parseInt(field)) {
			case 1:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskOneFiledList");
				break;
			case 2:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskTwoFiledList");
				break;
			case 3:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskThreeFiledList");
				break;
			case 4:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskFourFiledList");
				break;
			default:
				break;
			}
		}else {
			taskFiledList = CtHelpApplication.getInstance().getDoctorCustomFiledDropdown();
		}
			
			// The container is hidden only for a list that exists and is empty; any other list
			// shows it.
			if (taskFiledList!=null&&taskFiledList.size()==0) {
				ll_task_custom.setVisibility(View.GONE);
			}else {
				ll_task_custom.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < taskFiledList.size(); i++) 
			{
				final HashMap<String, Object> item = taskFiledList.get(i);
				View v = mActivity.getLayoutInflater().inflate(R.layout.item_task_custom, null);
				TextView tv_task_custom_name = (TextView) v.findViewById(R.id.tv_task_custom_name);
				TextView tv_task_custom_value = (TextView) v.findViewById(R.id.tv_task_custom_value);
				View view_line = (View) v.findViewById(R.id.view_line);
				tv_task_custom_name.setText(item.get ( "description" ) + "");
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
				// value holds the labels shown in the dialog and key holds the matching submitted
				// keys; the same index pairs them.
				final String[] value = new String[optionList.size()];
				final String[] key = new String[optionList.size()];
				// The divider is hidden on the last row only, so rows have lines between them but
				// none at the bottom.
				if (i==taskFiledList.size()-1) {
					view_line.setVisibility(View.GONE);
				}
				for (int j = 0; j < optionList.size(); j++) {
					key[j] = optionList.get(j).get("key") + "";
					value[j] = optionList.get(j).get("val") + "";
					if (dataMap!=null) {
						for (String string : dataMap.keySet()) {
							// A value preselects an option only when it equals that option's key
							// and sits under a map key containing "custom_field"; both listener
							// calls fire before the text is set, so the callback sees the chosen
							// key before the label changes.
							if (key[j].equals(dataMap.get(string)+"")&&string.contains("custom_field")) {
								HashMap<String, String> fieldStringString = new HashMap<String, String>();
								fieldStringString.put(item.get("field")+"", key[j]);
								tv_task_custom_value.setTag(R.string.key1, key[j]);
								viewClick.onViewClick(customTextValue);
								viewClick.onViewClickValue(fieldStringString);
								tv_task_custom_value.setText(value[j]);
							}
						}
					}
				}
				if ("1".equals(item.get("is_required")+"")) {
					tv_task_custom_value.setHint("*必填");
				}
				// The plain tag set here replaces nothing set earlier in the loop, because the
				// earlier value went under key1; key3 and key4 keep the required flag and
				// description for later checks.
				tv_task_custom_value.setTag(item.get("field")+"");
				// Rows are stored by field name, so two items with the same field leave only the
				// later view in the map.
				customTextValue.put(item.get("field")+"", tv_task_custom_value);
				tv_task_custom_value.setTag(R.string.key3, item.get("is_required")+"");
				tv_task_custom_value.setTag(R.string.key4, item.get("description")+"");
				tv_task_custom_value.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						showStyleDialog(mActivity, tv_task_custom_value ,value, key, item.get ( "description" ) + "",viewClick,customTextValue);
					}
				});
				ll_task_custom.addView(v);
			}
		
	}
	private ImageView ac_terminalgoodsdetail_clienticon;
	private HashMap<String, Object> clientRow;
	/**
	 * Calendar months start at 0, so 1 is added; in March this gives "3".
	 */
	private String month = Calendar.getInstance().get(Calendar.MONTH)+1+"";
	public void initTaskDoctorInfo(Activity activity,HashMap<String, Object> taskInfoResultResultDoctorInfo,String clientLevelName)
	{
		TextView ac_terminalgoodsdetail_name = (TextView) activity.findViewById(R.id.tv_doctor_realname);
		TextView ac_terminalgoodsdetail_level = (TextView) activity.findViewById(R.id.tv_doctor_desc);
		TextView tv_month = (TextView) activity.findViewById(R.id.tv_month);
		tv_month.setText(month+"月拜访指标 : ");
		TextView tv_kpi = (TextView) activity.findViewById(R.id.tv_kpi);
		// A KPI target of "0" shows as "-" instead of a zero target.
		if ("0".equals(taskInfoResultResultDoctorInfo.get("kpi_task_value") + "")) {
			tv_kpi.setText("-");
		}else {
			tv_kpi.setText(taskInfoResultResultDoctorInfo.get("kpi_task_value") + "");
		}
		TextView tv_finish = (TextView) activity.findViewById(R.id.tv_finish);
		tv_finish.setText(taskInfoResultResultDoctorInfo.get("finish_task_value") + "");
		ac_terminalgoodsdetail_name.setText(taskInfoResultResultDoctorInfo.get("realname") + "");
		// The subtitle reads level/duty/job, with the duty code turned into text by
		// Tools.getDutyString.
		ac_terminalgoodsdetail_level.setText(clientLevelName+"/"+Tools.getDutyString(taskInfoResultResultDoctorInfo.get("duty") + "")+"/"+taskInfoResultResultDoctorInfo.get("job"));
	}
	public void initClientInfo ( final Activity mActivity, final HashMap<String, Object> taskInfoResultResultInvestInfo,String level)
	{
		ac_terminalgoodsdetail_clienticon = (ImageView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_clienticon);
		TextView ac_terminalgoodsdetail_description = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_description);
		TextView ac_terminalgoodsdetail_xd_name = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_xd_name);
		TextView ac_terminalgoodsdetail_didian = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_didian);
		TextView ac_terminalgoodsdetail_name = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_name);
		TextView ac_terminalgoodsdetail_level = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_level) ;
		TextView ac_terminalgoodsdetail_tv_level = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_tv_level) ;
		LinearLayout ac_terminalgoodsdetail_ll_lspp = (LinearLayout) mActivity.findViewById(R.id.ac_terminalgoodsdetail_ll_lspp);
		TextView ac_terminalgoodsdetail_tv_lspp = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_tv_lspp);
		TextView ac_terminalgoodsdetail_yb = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_yb);
		TextView ac_terminalgoodsdetail_xd_named = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_xd_named);
		
		
		
		
		
		// class "1" shows the pharmacy level label with the brand row and health-insurance line;
		// "2" and "4" hide both; other classes leave the views as the layout set them.
		if ("1".equals(taskInfoResultResultInvestInfo.get("class"))) {
			ac_terminalgoodsdetail_level.setText("药店等级：");
			ac_terminalgoodsdetail_ll_lspp.setVisibility(View.VISIBLE);
			ac_terminalgoodsdetail_yb.setVisibility(View.VISIBLE);
		}
		if ("2".equals(taskInfoResultResultInvestInfo.get("class"))) {
			ac_terminalgoodsdetail_level.setText("医院等级：");
			ac_terminalgoodsdetail_ll_lspp.setVisibility(View.GONE);
			ac_terminalgoodsdetail_yb.setVisibility(View.GONE);
		}
		if ("4".equals(taskInfoResultResultInvestInfo.get("class"))) {
			ac_terminalgoodsdetail_level.setText("个人等级：");
			ac_terminalgoodsdetail_ll_lspp.setVisibility(View.GONE);
			ac_terminalgoodsdetail_yb.setVisibility(View.GONE);
		}
		ViewModularTools.getInstence().initTaskCode(mActivity, taskInfoResultResultInvestInfo.get("number")+"");
		mActivity.findViewById(R.id.imgLocation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mActivity,LocationMapActivity.class);
				// The address and location extras both carry location joined to address with no
				// separator.
				it.putExtra("address", taskInfoResultResultInvestInfo.get("location")+"" + taskInfoResultResultInvestInfo.get("address") + "");
				it.putExtra("location", taskInfoResultResultInvestInfo.get("location")+"" + taskInfoResultResultInvestInfo.get("address") + "");
				it.putExtra("lat", taskInfoResultResultInvestInfo.get("lat")+"");
				it.putExtra("lng", taskInfoResultResultInvestInfo.get("lng")+"");
				it.putExtra("isTask", false);
				mActivity.startActivity(it);
			}
		});
		ac_terminalgoodsdetail_name.setText(taskInfoResultResultInvestInfo.get("name")+"");
		// Level "4" prefixes the client level with "LV", so 3 reads "LV3".
		if ("4".equals(level)) {
			ac_terminalgoodsdetail_tv_level.setText("LV"+taskInfoResultResultInvestInfo.get("level")+"");
		}else {
			ac_terminalgoodsdetail_tv_level.setText(taskInfoResultResultInvestInfo.get("level")+"");
		}
		ac_terminalgoodsdetail_description.setText ( taskInfoResultResultInvestInfo.get ( "role_description" ) + ":" );
		ac_terminalgoodsdetail_xd_name.setText ( taskInfoResultResultInvestInfo.get ( "realname" ) + "" );
		ac_terminalgoodsdetail_didian.setText ( "" + taskInfoResultResultInvestInfo.get ( "location" ) + taskInfoResultResultInvestInfo.get ( "address" ) );
		ac_terminalgoodsdetail_tv_lspp.setText(Tools.getValue("" + taskInfoResultResultInvestInfo.get ( "brand" )));
		// Only the exact string "0" shows insurance as no; any other value, including a missing
		// one, shows yes.
		ac_terminalgoodsdetail_yb.setText("0".equals(taskInfoResultResultInvestInfo.get("is_healthcare") + "")?"医保：否":"医保：是");
		ac_terminalgoodsdetail_xd_named.setText("" + taskInfoResultResultInvestInfo.get ( "location" ));
	}
	public void setRateColor(Activity mActivity,TextView tv_finish_rate,String rate)
	{
		if(!Tools.isNull(rate))
		{
			float finishRate = Float.parseFloat(rate);
			HashMap<String, String> setting = new HashMap<String, String>();
			// Only the first global setting of type "1" is used, and its map gives the red and
			// green limits.
			for (int i = 0; i < CtHelpApplication.getInstance().getGlobalSettingList().size(); i++) 
			{
				HashMap<String, Object> hashMap = CtHelpApplication.getInstance().getGlobalSettingList().get(i);
				if("1".equals(hashMap.get("type") + ""))
				{
					setting.putAll((HashMap<String, String>)hashMap.get("setting"));
					break;
				}
			}
			// Without a setting the text colour is left unchanged.
			if (setting.keySet().size()!=0) {
				float below = Float.parseFloat(setting.get("below") + "");
				float above = Float.parseFloat(setting.get("above") + "");
				// Below "below" turns the rate red and above "above" turns it green; a rate
				// between the limits keeps its colour. With below 60 and above 90, 50 is red, 95
				// is green and 75 is unchanged.
				if (finishRate<below) {
					tv_finish_rate.setTextColor(mActivity.getResources().getColor(R.color.red));
				}
				if (finishRate>above) {
					tv_finish_rate.setTextColor(mActivity.getResources().getColor(R.color.green));
				}
			}
		}
	}
	public void initTaskStatus(Activity mActivity,TextView ll_update_status, HashMap<String, Object> visitResultDetailResultInvestDoctor)
    {
		int taskType = 0;
		// Without a label the view is left as it was, including its visibility; the label must
		// parse as an integer otherwise.
		if (!Tools.isNull ( "" + visitResultDetailResultInvestDoctor.get ( "label" ) ))
		{
			taskType = Integer.parseInt ( "" + visitResultDetailResultInvestDoctor.get ( "label" ) );
		}
		else
		{
			return;
		}
		ll_update_status.setVisibility(View.VISIBLE);
		switch ( taskType )
		{
			case 1:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("新拜访");
				break;
			case 2:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("计划中");
				break;
			case 3:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("进行中");
				break;
			case 4:
				ll_update_status.setBackgroundResource(R.color.transparent);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				// Status 4 shows the score in red with no frame, so a score of 85 reads "85分"; a
				// null-looking score gives empty text.
				String score = visitResultDetailResultInvestDoctor.get("score")+"";
				if (Tools.isNull(score)) {
					ll_update_status.setText("");
				}else {
					ll_update_status.setText(score+"分");
				}
				
				break;
			case 5:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("不参加");
				break;
			case 6:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("已过期");
				break;
			case 7:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("请评分");
				break;
			case 8:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("待确认");
				
				break;
			case 9:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("无法确认");
				
				break;
			case 10:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未评分");
				
				break;
			case 11:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未提交");
				
				break;
			// Status 12 hides the badge; codes outside 1 to 12 leave it visible with whatever it
			// showed before.
			case 12:
				ll_update_status.setVisibility(View.GONE);
				
				break;

			default:
				break;
		}
    }
	/**
	 * Same badges as initTaskStatus, but the code comes from "task_type" and status 4 always
	 * appends "分" to the score.
	 */
	public void initTaskStatus1(Activity mActivity,TextView ll_update_status, HashMap<String, Object> visitResultDetailResultInvestDoctor)
    {
		int taskType = 0;
		// With no task_type the badge is left untouched and the method returns.
		if (!Tools.isNull ( "" + visitResultDetailResultInvestDoctor.get ( "task_type" ) ))
		{
			taskType = Integer.parseInt ( "" + visitResultDetailResultInvestDoctor.get ( "task_type" ) );
		}
		else
		{
			return;
		}
		ll_update_status.setVisibility(View.VISIBLE);
		switch ( taskType )
		{
			case 1:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("新拜访");
				break;
			case 2:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("计划中");
				break;
			case 3:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("进行中");
				break;
			case 4:
				ll_update_status.setBackgroundResource(R.color.transparent);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				String score = visitResultDetailResultInvestDoctor.get("score")+"";
				ll_update_status.setText(score+"分");
				break;
			case 5:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("不参加");
				break;
			case 6:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("已过期");
				break;
			case 7:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("请评分");
				break;
			case 8:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("待确认");
				
				break;
			case 9:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("无法确认");
				
				break;
			case 10:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未评分");
				
				break;
			case 11:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未提交");
				
				break;
			case 12:
				ll_update_status.setVisibility(View.GONE);
				
				break;

			default:
				break;
		}
    }
}
