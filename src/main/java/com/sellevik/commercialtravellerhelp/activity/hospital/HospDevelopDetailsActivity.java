/*
 * Shows one hospital-development record as a read-only timeline of stages, with a seal image once
 * the record has failed or succeeded. The record is reloaded in onResume, not onCreate, so each
 * return to this screen fetches it again and rebuilds the stage list. While the record is still
 * open and statement.is_stage is "1", an edit button and the tv_develop action appear, and
 * tv_develop posts status "2" through setStatus. A successful status change finishes with
 * RESULT_OK, and an OK result from the edit screen is passed back to the caller with its "map"
 * extra.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HospDevelopDetailsActivity extends BaseActivity
{
	private ImageView img_fail_success;

	private LinearLayout ll_addview_stage;

	/**
	 * Holds the stage maps from the last load. addStage builds its views from this list.
	 */
	private ArrayList<HashMap<String, Object>> devStages = new ArrayList<>();

	private TextView tv_develop, tv_develop_details;

	private String devClientId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosp_develop_details);
		setTitle("开发详情");
		hideRight();
		devClientId = getIntent().getStringExtra("devClientId");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		initView();
		// Only the loading dialog opens here. The request is sent from onResume, which follows
		// onCreate.
		showDialog(true, "");
	}

	private void initData()
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("devClientId", devClientId + "");
		params.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
		FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_DETAIL, params, new AjaxCallBack()
		{
			@Override
			public void callBack(ResponseEntity entity)
			{
				endDialog(true);
				if (entity.getStatus() != 0)
				{
					NetErrorEndDialog(true);
				}
				else
				{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status")))
					{
						HashMap<String, Object> list = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> development = (HashMap<String, Object>) list.get("development");
						HashMap<String, Object> statement = (HashMap<String, Object>) list.get("statement");
						
						InvestmentViewTools.getInstance().isHospDevelop = true;
						InvestmentViewTools.getInstance().initHospDevelop(mActivity, list);
						// Status "2" shows the fail seal and "3" shows the success seal. Any other
						// value counts as open, and only then can the edit and develop controls
						// appear.
						if ("2".equals("" + development.get("status")))
						{
							// 失败
							img_fail_success.setVisibility(View.VISIBLE);
							img_fail_success.setImageResource(R.drawable.icon_seal_fail);
						}
						else if ("3".equals("" + development.get("status")))
						{
							// 成功
							img_fail_success.setVisibility(View.VISIBLE);
							img_fail_success.setImageResource(R.drawable.icon_seal_success);
						}
						else
						{
							img_fail_success.setVisibility(View.GONE);
							// The edit button and both develop texts follow is_stage. A value
							// other than "1" hides all of them.
							if("1".equals(statement.get("is_stage")+""))
							{
								setRight("编辑");
								tv_develop.setVisibility(View.VISIBLE);
								tv_develop_details.setVisibility(View.VISIBLE);
							}
							else
							{
								hideRight();
								tv_develop.setVisibility(View.GONE);
								tv_develop_details.setVisibility(View.GONE);
							}
						}

						ArrayList<HashMap<String, Object>> devStageMap = (ArrayList<HashMap<String, Object>>) list.get("devStage");
						// The list is cleared before copying, so each reload in onResume replaces
						// the stages instead of adding to them.
						devStages.clear();
						devStages.addAll(devStageMap);
						addStage();
					}
					else
					{
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int currentPage)
			{
				baseHandler.sendEmptyMessage(currentPage);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_ok:
			Intent intent = new Intent(mContext, HospDevelopEditActivity.class);
			intent.putExtra("devClientId", devClientId);
			startActivityForResult(intent, 809);
			break;
		case R.id.tv_develop:
			// Uses the three-argument showDialog variant. Its callback closes the dialog with both
			// endDialog flags.
			showDialog(false, "", true);
			setStatus();
			break;
		
		default:
			break;
		}
	}

	/**
	 * Posts status "2" for this record, the same value initData shows as the fail seal. On success
	 * it returns RESULT_OK and finishes. Otherwise it shows msg.
	 */
	private void setStatus()
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("dev_client_id", devClientId + "");
		params.put("status", "2");
		FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_UPDATE_STATUS, params, new AjaxCallBack()
		{
			@Override
			public void callBack(ResponseEntity entity)
			{
				endDialog(true);
				endDialog(false);
				if (entity.getStatus() != 0)
				{
					NetErrorEndDialog(true);
				}
				else
				{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status")))
					{
						setResult(Activity.RESULT_OK);
						finish();
					}
					else
					{
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int currentPage)
			{
				baseHandler.sendEmptyMessage(currentPage);
				return false;
			}
		});
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including after the edit screen returns without OK.
		initData();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		
		// data must be non-null because its "map" extra is copied into the result for the caller.
		if(requestCode==809&&data!=null)
		{
			Intent intent1 = new Intent();
			intent1.putExtra("map", data.getSerializableExtra("map"));
			setResult(Activity.RESULT_OK, intent1);
			finish();
		}
	}

	/**
	 * Rebuilds the timeline from devStages after removing the old views, so repeated loads never
	 * stack rows. Each stage shows a status icon and connector colour from its stage_info text.
	 */
	private void addStage()
	{
		ll_addview_stage.removeAllViews();
		for (int i = 0; i < devStages.size(); i++)
		{
			HashMap<String, Object> map = devStages.get(i);

			View v = View.inflate(mContext, R.layout.item_stage, null);
			LinearLayout contener = (LinearLayout) v.findViewById(R.id.ll_stage);
			LinearLayout ll_hight = (LinearLayout) v.findViewById(R.id.ll_hight);
			ImageView img_status = (ImageView) v.findViewById(R.id.img_status);

			View v_line = v.findViewById(R.id.v_line);
			TextView tv_jieduan = (TextView) v.findViewById(R.id.tv_jieduan);
			TextView tv_unstart = (TextView) v.findViewById(R.id.tv_unstart);

			tv_jieduan.setText(map.get("title") + "");
			tv_unstart.setText(map.get("stage_info") + "");
			// "未开始" (not started) and "未进行该阶段" (stage not carried out) show only the info text,
			// with a gray mark or an orange cross. Any other text shows green and lists
			// stage_list.
			if ("未开始".equals(map.get("stage_info") + ""))
			{
				tv_unstart.setVisibility(View.VISIBLE);
				contener.setVisibility(View.GONE);
				img_status.setImageResource(R.drawable.icon_not_completed);
				v_line.setBackgroundColor(getResources().getColor(R.color.gray));
			}
			else if ("未进行该阶段".equals(map.get("stage_info") + ""))
			{
				tv_unstart.setVisibility(View.VISIBLE);
				contener.setVisibility(View.GONE);
				img_status.setImageResource(R.drawable.icon_cross_orange);
				v_line.setBackgroundColor(getResources().getColor(R.color.orange));
			}
			else
			{
				tv_unstart.setVisibility(View.GONE);
				contener.setVisibility(View.VISIBLE);
				img_status.setImageResource(R.drawable.btn_choice);
				v_line.setBackgroundColor(getResources().getColor(R.color.green1));

				ArrayList<HashMap<String, Object>> stageList = (ArrayList<HashMap<String, Object>>) map.get("stage_list");
				// Each stage_list entry adds one date/content row to this stage's container.
				for (int j = 0; j < stageList.size(); j++)
				{
					HashMap<String, Object> stageMap = stageList.get(j);

					View v_stage = View.inflate(mContext, R.layout.item_develop_detail, null);
					TextView tv_date = (TextView) v_stage.findViewById(R.id.tv_date);
					TextView tv_content = (TextView) v_stage.findViewById(R.id.tv_content);
					tv_date.setText(stageMap.get("date") + "");
					tv_content.setText(stageMap.get("content") + "");
					contener.addView(v_stage);
				}
			}

			// The last stage's connector is INVISIBLE, not GONE, so it keeps its space. With 3
			// stages, indexes 0 and 1 show a line and index 2 does not.
			if (i == devStages.size() - 1)
			{
				v_line.setVisibility(View.INVISIBLE);
			}
			else
			{
				v_line.setVisibility(View.VISIBLE);
			}

			ll_addview_stage.addView(v);
		}
	}

	private void initView()
	{
		ll_addview_stage = (LinearLayout) findViewById(R.id.ll_addview_stage);
		tv_develop = (TextView) findViewById(R.id.tv_develop);
		tv_develop_details = (TextView) findViewById(R.id.tv_develop_details);
		img_fail_success = (ImageView) findViewById(R.id.img_fail_success);
		// Only tv_develop is wired here. btn_ok gets its listener in onCreate.
		tv_develop.setOnClickListener(this);
	}
}
