/*
 * Shows one hospital-development record for approval and lets the user pass it, return it with a
 * reason, or edit or delete it from a popup menu. onCreate reads devClientId from the intent and
 * loads the record through initData, whose statement flags decide whether the approval bar and the
 * right-hand menu appear. approval_content and approval_status are fields shared by the click
 * handler, onActivityResult and returnApproval, so both must be set before returnApproval sends
 * them. A successful approve, delete or edit always ends with RESULT_OK and finish, so the caller
 * can reload.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class HospDevelopApproveActivity extends BaseForHomeActivity
{
	private PopupWindow popWindow;

	private View popview;

	private LinearLayout ll_submit;

	/**
	 * Reason typed on the input screen, sent as approval_content. It stays empty for a plain pass.
	 */
	private String approval_content = "";

	/**
	 * "1" for pass and "2" for return. It is set just before each returnApproval call.
	 */
	private String approval_status = "";

	private String devClientId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosp_develop_approve);
		setTitle("开发详情");
		hideRight();
		devClientId = getIntent().getStringExtra("devClientId");
		initView();
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// The dialog opened with true is closed by endDialog(true) in the initData callback.
		showDialog(true, "");
		initData();
	}

	private void initView()
	{
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		findViewById(R.id.tv_return).setOnClickListener(this);
		findViewById(R.id.btn_pass).setOnClickListener(this);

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
						// An empty status becomes 0. Otherwise it is parsed, so "3" gives 3. A
						// non-numeric value would throw NumberFormatException here.
						int states = Tools.isNull("" + development.get("status")) ? 0 : Integer.parseInt("" + development.get("status"));
						InvestmentViewTools.getInstance().isHospDevelop = true;
						// The shared InvestmentViewTools singleton builds the detail views inside
						// the scroll view. isHospDevelop is set first so that it applies to this
						// call.
						InvestmentViewTools.getInstance().initClientStatus(mActivity, list, states, (StretchScrollView) findViewById(R.id.scroll), "2", false,"1");
						InvestmentViewTools.getInstance().initHospDevelop(mActivity, list);
						
						// Values are prefixed with "" before comparing, so a number 1 and the text
						// "1" both match. Only "1" shows the pass/return bar.
						if("1".equals(statement.get("is_approval")+""))
						{
							ll_submit.setVisibility(View.VISIBLE);
						}
						else
						{
							ll_submit.setVisibility(View.GONE);
						}
						
						// Either the edit flag or the delete flag shows the right button, which
						// opens the edit/delete popup through btn_ok.
						if("1".equals(statement.get("is_edit")+""))
						{
							setRight(R.drawable.add_zd);
							findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);	
						}
						if("1".equals(statement.get("is_delete")+""))
						{
							setRight(R.drawable.add_zd);
							findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);	
						}
						// The right-hand controls are hidden only when neither the edit flag nor
						// the delete flag is "1".
						if("1".equals(statement.get("is_edit")+"")||"1".equals(statement.get("is_delete")+""))
						{
							
						}
						else
						{
							hideHomeRight();
							hideRight();
						}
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
				// Hands the page number to the base class handler and returns false.
				baseHandler.sendEmptyMessage(currentPage);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// super.onClick runs first, so clicks the base class handles still work.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_ok:
			show_right_pop();
			break;
		case R.id.tv_return:
			// Opens the text input screen prefilled with any earlier reason, so a rejected short
			// reason can be extended.
			StartActivityManager.startActivityInput(mActivity, 51, approval_content);
			break;
		case R.id.btn_pass:
			// Pass needs no reason, so the request goes out at once with approval_content as it
			// stands.
			approval_status = "1";
			showDialog(false, "");
			returnApproval();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the approval decision for devClientId using the current approval_content and
	 * approval_status. On server status "0" it returns RESULT_OK and closes. Otherwise it shows
	 * the server's msg.
	 */
	private void returnApproval()
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("dev_client_id", devClientId + "");
		params.put("approval_content", approval_content + "");
		params.put("approval_status", approval_status + "");
		params.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
		FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_APPROVE, params, new AjaxCallBack()
		{
			@Override
			public void callBack(ResponseEntity entity)
			{
				// Both endDialog calls run because the dialog may have been opened with either
				// flag.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results go on. A cancelled input or edit screen changes nothing.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		if (requestCode == 1005)
		{
			approval_content = data.getStringExtra("content");
			// A reason under 10 characters is kept in approval_content but not sent. For example,
			// 9 characters shows the toast and returns before returnApproval.
			if (Tools.isNull(approval_content) || approval_content.length() < 10)
			{
				ToastHelper.show(mContext, "退回原因不得少于10个字");
				return;
			}
			showDialog(false, "");
			approval_status = "2";
			returnApproval();
		}

		// 809 is the edit screen started from the popup. A successful edit closes this screen with
		// RESULT_OK so the caller reloads.
		if (requestCode == 809)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Builds the shared right-side popup layout, relabels its first entry as edit and its second
	 * as delete, and anchors it under btn_right. The other looked-up views are not changed.
	 */
	private void show_right_pop()
	{
		popview = LayoutInflater.from(mContext).inflate(R.layout.popview_right, null);
		LinearLayout view_ll = (LinearLayout) popview.findViewById(R.id.create_ll);
		LinearLayout llPharmacyXj = (LinearLayout) popview.findViewById(R.id.ll_pharmacy_xj);
		LinearLayout llPharmacyLs = (LinearLayout) popview.findViewById(R.id.ll_pharmacy_ls);
		LinearLayout create_ll_batch = (LinearLayout) popview.findViewById(R.id.create_ll_batch);
		LinearLayout create_ll_now = (LinearLayout) popview.findViewById(R.id.create_ll_now);

		LinearLayout ll_client_temp = (LinearLayout) popview.findViewById(R.id.ll_client_temp);
		LinearLayout yd_source_or_map_ll = (LinearLayout) popview.findViewById(R.id.yd_source_or_list_ll);
		LinearLayout ll_bfclient = (LinearLayout) popview.findViewById(R.id.ll_bfclient);

		ll_client_temp.setOnClickListener(this);

		final ImageView map_or_list_img = (ImageView) popview.findViewById(R.id.imageView1);
		final ImageView imageView2 = (ImageView) popview.findViewById(R.id.imageView2);
		final ImageView source_or_map_img = (ImageView) popview.findViewById(R.id.imageView3);
		LinearLayout map_or_list_ll = (LinearLayout) popview.findViewById(R.id.ll_client_fp);
		TextView line_now = (TextView) popview.findViewById(R.id.line_now);
		TextView view_view = (TextView) popview.findViewById(R.id.line);
		final TextView map_or_list_tv = (TextView) popview.findViewById(R.id.map_or_list);
		TextView tv_client_temp = (TextView) popview.findViewById(R.id.tv_client_temp);
		ImageView sg_bf_img = (ImageView) popview.findViewById(R.id.ImageView01);
		final LinearLayout map_or_list_ll1 = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
		final LinearLayout source_or_map_ll1 = (LinearLayout) popview.findViewById(R.id.source_or_list_ll);

		TextView textView1 = (TextView) popview.findViewById(R.id.textView1);

		textView1.setText("编辑");
		map_or_list_tv.setText("删除");

		view_ll.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The edit screen gets the same devClientId. Its result comes back under 809 in
				// onActivityResult.
				Intent intent = new Intent(mContext, CreateDevelopHospActivity.class);
				intent.putExtra("devClientId", devClientId);
				startActivityForResult(intent, 809);
				popWindow.dismiss();

			}
		});

		map_or_list_ll1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showCustomDialog();
				popWindow.dismiss();
			}
		});
		// focusable is true, so the popup takes touch and key input while it is open.
		popWindow = new PopupWindow(popview, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popview.findViewById(R.id.re_ll).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		// Together with setOutsideTouchable, a non-null background lets a tap outside close the
		// popup on older Android versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btn_right);
	}

	private void showCustomDialog()
	{
		// 构造自定义对话框
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The width is Utility.getsW(mActivity) minus 40dp in pixels. If getsW gives 1080 and 40dp
		// converts to 120px, the dialog is 960px wide.
		p.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(p);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		((TextView) view.findViewById(R.id.tv_name)).setText("是否删除该医院开发");

		view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The delete request is only sent after the user confirms here.
				delect();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// Showing a dialog on a finishing activity can throw a window token error, so it is
		// skipped then.
		if (!isFinishing())
		{
			dialog.show();
		}
	}

	/**
	 * Posts a delete for devClientId. On server status "0" it closes with RESULT_OK. Otherwise it
	 * shows msg.
	 */
	private void delect()
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("dev_client_id", devClientId + "");
		params.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
		FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_DEL, params, new AjaxCallBack()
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

}
