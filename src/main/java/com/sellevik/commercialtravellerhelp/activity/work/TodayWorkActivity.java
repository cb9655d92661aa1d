/*
 * Shows the day's itinerary as one flat list and sends each tap to the matching task, activity or
 * schedule screen. netWorkData fetches TASK_HOT_VISIT and writes the item count and summary text
 * into the two header TextViews. It then either reveals the no-data layout or flattens every
 * group's items into putList through initData, which sets a fresh adapter and click listener. A
 * tapped item is dispatched on hot_type, then on task_jump_display, activity_jump_display or
 * schedule_label. The add and question buttons open screens for a result; a RESULT_OK reply
 * triggers a reload, as does the retry callback.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingForSaleActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingZdActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionIsJoinActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.adapter.TodayWorkAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *<dl><dt>包名:com.sellevik.commercialtravellerhelp.activity.work</dt>
 *<dd>类说明： 今日工作（timeline ） </dd></dl>
 */
public class TodayWorkActivity extends BaseActivity
{
	private ListView today_work_xlv;
	private List<HashMap<String, Object>> listData;
	private TextView today_work_floatbur_lift01;
	private TextView today_work_floatbur_lift02;
	private RelativeLayout rlayNoData;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tody_work_layout);
		setTitle("今日行程");
		// The waiting dialog opened here is closed in the request callback, by either endDialog or
		// NetErrorEndDialog.
		showDialog(true, "");
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
		// The header's text button is swapped for an image button that uses the add_zd drawable
		// and shares this activity's click handler.
		ImageView imgView = (ImageView) findViewById(R.id.img_ok);
		imgView.setVisibility(View.VISIBLE);
		imgView.setImageResource(R.drawable.add_zd);
		imgView.setOnClickListener(this);
		
		findViewById(R.id.img_question).setOnClickListener(this);
		today_work_xlv = (ListView) findViewById(R.id.today_work_xlv);
		today_work_floatbur_lift01 = (TextView) findViewById(R.id.today_work_floatbur_lift01);
		today_work_floatbur_lift02 = (TextView) findViewById(R.id.today_work_floatbur_lift02);
		rlayNoData = (RelativeLayout) findViewById(R.id.ll_today_nodata);
		netWorkData();
		
		setTryAgin(new TryAgin()
		{
			@Override
			public void onClickTryAgin(View view)
			{
				netWorkData();
			}
		});
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled child screen, leave the list as it is;
		// otherwise the whole list is fetched again.
		if (resultCode != this.RESULT_OK)
		{
			return;
		}
		netWorkData();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.img_ok: // 任务的添加
			{
				// The click is reported with the code 90002 before the add screen opens.
				Utility.upDataClickSize(90002, mContext);
				Intent intent = new Intent(this, AddTodayWorkActivity.class);
				startActivityForResult(intent,111);
			}
				break;
			case R.id.img_question:
			{
				Intent intent = new Intent(this, FeedBackQuestionActivity.class);
				startActivityForResult(intent,123);
			}
				break;
		}

	}

	
	private void netWorkData()
	{
		FastHttp.ajax(P2PSURL.TASK_HOT_VISIT, new AjaxCallBack()
		{
			@Override
			public void callBack(ResponseEntity re)
			{
				// A non-zero transport status ends the waiting dialog through the network-error
				// path instead of parsing the body.
				if (re.getStatus() != 0)
				{
					NetErrorEndDialog(true);
				} else
				{
					endDialog(true);
					// The no-data layout is hidden first and shown again only when the server
					// reports a count of "0".
					rlayNoData.setVisibility(View.GONE);
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mActivity);
					// Only a body whose status field prints as "0" is used; any other status
					// leaves the list unchanged.
					if ("0".equals(map.get("status") + ""))
					{
						HashMap<String, Object> mapData = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statmentMap = (HashMap<String, Object>) mapData
								.get("statement");
						
						String count = (String) statmentMap.get("count");
						// A zero count skips initData, so the header reads zero itineraries while
						// the statement text is still shown.
						if(count!=null&&count.equals("0")){
							rlayNoData.setVisibility(View.VISIBLE);
							today_work_floatbur_lift01.setText("共"+0+"个行程");
							today_work_floatbur_lift02.setText(statmentMap.get("text")+"");
							}else{
								today_work_floatbur_lift01.setText("共"+statmentMap.get("count")+"个行程");
								today_work_floatbur_lift02.setText(statmentMap.get("text")+"");
								List<HashMap<String, Object>> hotVisitList = (List<HashMap<String, Object>>) mapData.get("hotVisitList");
								// putList is emptied before refilling, so a reload after a child
								// screen returns does not duplicate rows.
								putList.clear();
								initData(hotVisitList);
							}

					}
				}
			}

			@Override
			public boolean stop(int isStop)
			{
				// The stop code is forwarded unchanged to baseHandler as an empty message, and
				// false is returned.
				baseHandler.sendEmptyMessage(isStop);
				return false;
			}
		});
	}
	 /**
	  * Holds the flattened items of all groups; ListView positions map one to one onto this list,
	  * which onItemClick relies on.
	  */
	 List<HashMap<String, Object>> putList = new ArrayList<HashMap<String,Object>>();
	private void initData(final List<HashMap<String, Object>> hotVisitList)
	{
		for (int i = 0; i < hotVisitList.size(); i++)
		{
		HashMap<String, Object> hashMap = hotVisitList.get(i);
		listData  = (List<HashMap<String, Object>>) hashMap.get("list");
			for (int j = 0; j < listData.size(); j++)
			{
				HashMap<String, Object> hashMap2 = listData.get(j);
				// position is the index inside its own group, not in putList: groups of 2 and 3
				// items yield positions 0, 1, 0, 1, 2 over five rows.
				hashMap2.put("position", j);  //在每个item中加入position 的值。
				putList.add(hashMap2);
			}
		}
		// A new adapter and listener are attached on every load, and both read the shared putList.
		TodayWorkAdapter adapter = new TodayWorkAdapter(
				mActivity,putList);
		today_work_xlv.setAdapter(adapter);
		today_work_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				
				/**
				 * 		点击行程的某一行,根据hot_type判断跳转的目标
				 * 				1        任务
				 * 				2		        活动
				 * 				3		        schedule表里的计划
				*/ 
				HashMap<String, Object> hashMap = putList.get(position);
				String hot_type = (String) hashMap.get("hot_type");
				String classType = (String) hashMap.get("class");
				// A missing hot_type becomes 0, which matches no case below, so the tap does
				// nothing.
				int hotType = hot_type==null?0:Integer.parseInt(hashMap.get("hot_type").toString().trim());
				switchUtil(hotType,hashMap,classType);
			}

			private void switchUtil(int hotType,
							HashMap<String, Object> hashMap,String classType)
			{
				switch(hotType)
				{
					case 1: // 任务
						Log.e("1", hashMap.get("class").toString());
						String str_class=(String)hashMap.get("class");
						String control=(String)hashMap.get("control");
						boolean isServiceSchool = false;
						String task_type = (String) hashMap.get("task_type");
						// task_type 3 or 4 sets isServiceSchool, which startTaskActivity passes on
						// only to the execute screens.
						if(!Tools.isNull(task_type)&&(Integer.parseInt(task_type)==3||
								Integer.parseInt(task_type)==4))
						{
							isServiceSchool = true;
						}
						startTaskActivity(mActivity,Integer.parseInt(str_class),control,hashMap,isServiceSchool);
					break;
					case 2: // 活动
						startActionActivity(hashMap);
					break;
					case 3: // schedule表里的计划
					{
						String schedule_id = (String) hashMap.get("schedule_id");
						String schedule_label = (String) hashMap.get("schedule_label");
						// Only schedule_label "2" and "3" navigate; any other label ignores the
						// tap.
						if("2".equals(schedule_label))
						{
							StartActivityManager.startScheduleGoingActivity(mActivity, schedule_id, classType);
						}else if("3".equals(schedule_label))
						{
							StartActivityManager.startScheduleDoneActivity(mActivity,schedule_id);
						}
					}
					break;
				}
			}
		});
	}


	private void startActionActivity(HashMap<String, Object> map)
	{
		String activity_id = map.get("activity_id").toString();
		String label = map.get("activity_label").toString();
		String activity_jump_display = map.get("activity_jump_display")+"";
		String groupId = map.get("group")+"";
		Intent intent = null;
		// Values 1, 2, 3, 6, 9 and 10 open ActionIsJoinActivity, and 4 picks one of the two doing
		// screens by is_zd. Value 5 or any other value opens ActionDoneDetailsActivity, so 7, for
		// example, lands on the details screen.
		switch (Integer.parseInt(activity_jump_display))
		{
				case 1:
				{
					intent = new Intent(mContext, ActionIsJoinActivity.class);
				}
				break;
				case 2:
				{
					intent = new Intent(mContext, ActionIsJoinActivity.class);
				}
				break;
				case 3:
				{
					intent = new Intent(mContext, ActionIsJoinActivity.class);
				}
				break;
				case 4:
				{
					// is_zd is compared as text, so only the exact value "1" selects
					// ActionDoingZdActivity.
					String is_zd = ""+map.get("is_zd");
					if("1".equals(is_zd))
					{
						intent = new Intent(mContext, ActionDoingZdActivity.class);
					}else
					{
						intent = new Intent(mContext, ActionDoingForSaleActivity.class);
					}
				}
				break;
				case 5:
				{
					intent = new Intent(mContext, ActionDoneDetailsActivity.class);
				}
				break;
				case 6:
				case 9:
				case 10:
				{
					intent = new Intent(mContext, ActionIsJoinActivity.class);
				}
				break;
				default:
				{
					intent = new Intent(mContext, ActionDoneDetailsActivity.class);
				}
				break;
		}
		intent.putExtra("activity_id",activity_id);
		intent.putExtra("label",label);
		intent.putExtra("group",groupId);
		intent.putExtra("activity_role","");
		// The screen is started for a result with request code 1, so a RESULT_OK reply reloads the
		// itinerary through onActivityResult.
		startActivityForResult(intent, 1);
	}

	

	private void startTaskActivity(Activity mActivity,int classX,String controlS,HashMap<String, Object> hashMap, boolean isServiceSchool)
	{
		// 根据task_jump_display跳转到对应的任务页面
		String task_jump_display = hashMap.get("task_jump_display")+"";
		int parseInt = Integer.parseInt(task_jump_display);
		// Values 2 and 3 both open the execute screen and differ only in the fifth argument;
		// values outside 1 to 4 start nothing.
		switch(parseInt)
		{
			case 1:
				StartActivityManager.startTaskStatusActivity(mActivity,hashMap.get("task_id")+"",classX,controlS,hashMap.get("task_type")+"");
				break;
			case 2:
				StartActivityManager.startTaskExcuteActivity(mActivity, hashMap.get("task_id")+""
						,classX,false,false,controlS,hashMap.get("task_type") + "", isServiceSchool);
				break;
			case 3:
				StartActivityManager.startTaskExcuteActivity(mActivity, hashMap.get("task_id")+"",classX,
						false,true,controlS,hashMap.get("task_type") + "", isServiceSchool);
				break;
			case 4:
				StartActivityManager.startTaskDoneActivity(mActivity, hashMap.get("task_id")+"",classX,controlS,hashMap.get("task_type") + "",false);
				break;
		}
	}
}
