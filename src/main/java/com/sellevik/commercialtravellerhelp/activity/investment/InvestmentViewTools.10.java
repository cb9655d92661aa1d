package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.LocationQdQlMapActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import java.util.HashMap;

public class InvestmentViewTools {
	private HashMap<String, Object> clientRow;

	/**
	 * 拜访任务状态：1-新拜访：2-计划中 3-进行中 5-不参加 6-已过期 11-未提交 其他-已完成
	 * 
	 * @param taskRow
	 * @param taskStatus
	 */
	public void initInvestTaskStatus( Activity c1,HashMap<String, Object> taskRow,int taskStatus) {
		// Every view looked up here must exist in the activity's current layout, or the calls
		// below throw NullPointerException.
		TextView tvStatus =  (TextView) c1.findViewById(R.id.tv_status);
		TextView tvPlanTiem = (TextView) c1.findViewById(R.id.plan_time);
		tvPlanTiem.setText(Tools.getValue(taskRow.get("plan_date")+""));
		switch (taskStatus) {
		case 1:
			tvStatus.setBackgroundResource(R.drawable.shape_orange);
			// Role 22 sees the plain new-visit label; all other roles see that participation is
			// still to be confirmed.
			if(CtHelpApplication.getInstance().getUserInfo().getRole()==22){
				tvStatus.setText("新拜访");
			}else{
				tvStatus.setText("待确认是否参加");
			}
			break;
		case 2:
			tvStatus.setBackgroundResource(R.drawable.shape_orange);
			tvStatus.setText("计划中");
			break;
		case 3:
			tvStatus.setBackgroundResource(R.drawable.shape_green);
			tvStatus.setText("进行中");
			break;
		case 5:
			tvStatus.setBackgroundResource(R.drawable.shape_red);
			tvStatus.setText("不参加");		
			break;
		case 6:
			// An expired task hides the plan time and remark rows and shows the planned matter in
			// the overdue block instead.
			c1.findViewById(R.id.layout_plan_time).setVisibility(View.GONE);
			tvStatus.setBackgroundResource(R.drawable.shape_red);
			tvStatus.setText("已过期");
			c1.findViewById(R.id.ll_plan_matter_time_out).setVisibility(View.VISIBLE);
			c1.findViewById(R.id.ll_remark).setVisibility(View.GONE);
			setValues(c1.findViewById(R.id.tv_plan_matter_time_out), "plan_matter",taskRow);
			// When the overdue was reviewed, the review result, phone and review time are shown;
			// otherwise the reason entry appears only if is_edit_overdue_reason is "1".
			if("1".equals(taskRow.get("is_normal_overdue") + "")){
				c1.findViewById(R.id.ll_shinfo).setVisibility(View.VISIBLE);
				String role_description = taskRow.get("normal_overdue_role_description")+"";
				String name =  taskRow.get("normal_overdue_realname")+"";
				String mobile = taskRow.get("normal_overdue_mobile")+"";
				((TextView) c1.findViewById(R.id.tv_outime_status)).setText(taskRow.get("normal_overdue_text")+"");
				((TextView) c1.findViewById(R.id.tv_outime_person)).setText("联系电话："+mobile);
				((TextView) c1.findViewById(R.id.tv_outime_date)).setText("审核时间："+taskRow.get("normal_overdue_date")+"");
			}else{
				if("1".equals(taskRow.get("is_edit_overdue_reason")+"")){
					c1.findViewById(R.id.ll_gqyy).setVisibility(View.VISIBLE);
				}
			}
			break;
		case 11:
			tvStatus.setBackgroundResource(R.drawable.shape_red);
			tvStatus.setText("未提交");
			break;
		// Every status not listed, including 4, 7 to 10 and 12 and above, is shown as completed.
		default:
			tvStatus.setBackgroundResource(R.drawable.shape_green);
			tvStatus.setText("已完成");
			break;
		}
	}

	/**
	 * Fills the planned matter text, passed through Tools.getValue.
	 */
	public void initTaskRemark( Activity c1,HashMap<String, Object> taskRow) {
		TextView tvName = (TextView) c1.findViewById(R.id.tv_plan_matter);
		tvName.setText(Tools.getValue(taskRow.get("plan_matter") + ""));
	}

	/**
	 * 
	 * <p>
	 * 初始化拜访评分
	 * 
	 * @param dispatch
	 */
	public void initTaskScore(Activity c1, float dispatch) {
		// A score of zero or below counts as not scored and leaves the rating bar untouched.
		if (dispatch > 0) {
			((TextView) c1.findViewById(R.id.tv_pf)).setText("本次拜访评分 " + (int) dispatch + "分");
			((RatingBar) c1.findViewById(R.id.ratingBar1)).setRating(dispatch /20);
		} else {
			((TextView) c1.findViewById(R.id.tv_pf)).setText("本次拜访未评分 ");
		}
	}

	/**
	 * <p>
	 * 得到签到签离等信息
	 */
	public void initTaskSingInOutInfo(final Activity mActivity,final HashMap<String, Object> taskRow,
			final int type, boolean isVisitWork, String is_show_client_address_detail,
			String client_address_detail) {
		// The client address row shows only when the flag is exactly "1" and an address is
		// present; otherwise it is removed from the layout.
		if ("1".equals(is_show_client_address_detail)
				&& !Tools.isNull(client_address_detail)) {
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_client_address)).setText(client_address_detail);
		}else{
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.GONE);
		}
		
		// These four calls fill plan, sign-in, sign-out and dwell text the same way in both
		// methods.
		setValues(mActivity.findViewById(R.id.ac_invest_zx_time),"plan_date", taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_start_time), "sign_in_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_end_time), "sign_out_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_tl_time), "dwell_text",taskRow);
		if (Tools.isNull(taskRow.get("sign_out_distance") + "")) {
			Tools.isNull(taskRow.get("sign_in_distance") + "");
		}
		if (Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")) {
			Tools.isNull(taskRow.get("synergy_sign_out_distance") + "");
		}

		// ac_invest_statue is only ever shown here, never hidden, so it keeps its layout state
		// when is_nonstandard is not "1".
		if ("1".equals(taskRow.get("is_nonstandard") + "")) {
			mActivity.findViewById(R.id.ac_invest_statue).setVisibility(View.VISIBLE);
		}
		// 任务签到距离
		if (!Tools.isNull(taskRow.get("sign_in_distance") + "")
				&& Integer.parseInt(taskRow.get("sign_in_distance") + "") >= 0) {
			// A non-integer distance string passes Tools.isNull but makes Integer.parseInt throw
			// NumberFormatException, so the server must send whole metres or nothing here.
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				mActivity.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_start)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_in_distance") + ""));

			} else {
				// GONE here, unlike INVISIBLE in the outer else, removes the button's space when
				// the type rules hide it.
				mActivity.findViewById(R.id.btn_start).setVisibility(View.GONE);
			}

		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift when no sign-in distance exists.
			mActivity.findViewById(R.id.btn_start).setVisibility(View.INVISIBLE);
		}
		// The listener reads taskRow when clicked, not when registered, so later changes to the
		// same map show up in the map screen.
		mActivity.findViewById(R.id.ac_invest_ll_start_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Distance is passed in metres, e.g. a value of 350 shows "距离350米".
				StartActivityManager.startActionForDaliyMapActivity(mActivity, "距离"+
						taskRow.get("sign_in_distance") + "米",taskRow.get("sign_in_lat") + "",
						taskRow.get("sign_in_lng") + "", true);
			}
		});
		// 任务签离距离

		if ( !Tools.isNull(taskRow.get("sign_out_distance") + "")
				&&Integer.parseInt(taskRow.get("sign_out_distance") + "") >= 0) {
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_end)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_out_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.GONE);
			}

		}else{
			mActivity.findViewById(R.id.btn_end).setVisibility(View.INVISIBLE);
		}

		mActivity.findViewById(R.id.ac_invest_ll_end_time).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivityManager.startActionForDaliyMapActivity(mActivity,
						"距离签离坐标" + taskRow.get("sign_out_distance") + "米",
						taskRow.get("sign_out_lat") + "",
						taskRow.get("sign_out_lng") + "", true);
			}
		});

		// The synergy block appears only outside visit work and only for task types 2, 4 or 6;
		// otherwise its views keep whatever visibility the layout gives them.
		if ( !isVisitWork
				&& (("2".equals(taskRow.get("type") + ""))
				|| ("4".equals(taskRow.get("type") + ""))
				|| ("6").equals(taskRow.get("type") + ""))) {

			mActivity.findViewById(R.id.ll_task_sf).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_account_role_desc)).setText(" "
							+ taskRow.get("synergy_realname") + " "
							+ taskRow.get("synergy_role_description"));
			setValues(mActivity.findViewById(R.id.tv_account_mobile), "synergy_mobile",taskRow);

			setValues(mActivity.findViewById(R.id.ac_invest_start_time_sf), "synergy_sign_in_date",
					taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_end_time_sf), "synergy_sign_out_date", taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_tl_time_sf) , "synergy_dwell_text",taskRow);
			// 协同签到距离
			if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				// Synergy distances need to be strictly greater than zero, while the task's own
				// distances also accept zero, so a zero synergy distance leaves the button blank.
				if (!Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")
						&& Integer.parseInt(taskRow.get("synergy_sign_in_distance")
								+ "") > 0) {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_start_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_in_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.INVISIBLE);
				}
			} else {
				mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.GONE);
			}
			mActivity.findViewById(R.id.ac_invest_ll_start_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StartActivityManager.startActionForDaliyMapActivity(mActivity,
									"距离签到坐标"
											+ taskRow.get("synergy_sign_in_distance") + "米",
									taskRow.get("synergy_sign_in_lat") + "",
									taskRow.get("synergy_sign_in_lng") + "", true);
						}
					});

			// 协同签离距离

			if ( !Tools.isNull(taskRow.get("synergy_sign_out_distance") + "")
					&& Integer.parseInt(taskRow.get("synergy_sign_out_distance")
							+ "") > 0) {
				// Unlike the synergy sign-in, here the distance is checked before the type rules,
				// so an absent distance gives INVISIBLE even when the type rules would give GONE.
				if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
						&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
						|| "2".equals(taskRow.get("type") + "")))) {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_end_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_out_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.GONE);
				}

			}else{
				mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.INVISIBLE);
			}

			mActivity.findViewById(R.id.ac_invest_ll_end_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StartActivityManager.startActionForDaliyMapActivity(mActivity,
									"距离签离坐标"
											+ taskRow.get("synergy_sign_out_distance") + "米",
									taskRow.get("synergy_sign_out_lat") + "",
									taskRow.get("synergy_sign_out_lng") + "", true);
						}
					});

		}
	}	

	/**
	 * <p>
	 * 得到签到签离等信息，点击后在地图上对比客户坐标与签到签离坐标
	 */
	public void initTaskSingInOutInfo1(final Activity mActivity,final HashMap<String, Object> taskRow,
			final int type, boolean isVisitWork, String is_show_client_address_detail,
			String client_address_detail, final HashMap<String, Object> clientRow) {
		if ("1".equals(is_show_client_address_detail)
				&& !Tools.isNull(client_address_detail)) {
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_client_address)).setText(client_address_detail);
		}else{
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.GONE);
		}

		setValues(mActivity.findViewById(R.id.ac_invest_zx_time),"plan_date", taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_start_time), "sign_in_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_end_time), "sign_out_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_tl_time), "dwell_text",taskRow);
		if (Tools.isNull(taskRow.get("sign_out_distance") + "")) {
			Tools.isNull(taskRow.get("sign_in_distance") + "");
		}
		if (Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")) {
			Tools.isNull(taskRow.get("synergy_sign_out_distance") + "");
		}

		// ac_invest_statue is only ever shown here, never hidden, so it keeps its layout state
		// when is_nonstandard is not "1".
		if ("1".equals(taskRow.get("is_nonstandard") + "")) {
			mActivity.findViewById(R.id.ac_invest_statue).setVisibility(View.VISIBLE);
		}
		// 任务签到距离
		if (!Tools.isNull(taskRow.get("sign_in_distance") + "")
				&& Integer.parseInt(taskRow.get("sign_in_distance") + "") >= 0) {
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				mActivity.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_start)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_in_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_start).setVisibility(View.GONE);
			}

		} else {
			mActivity.findViewById(R.id.btn_start).setVisibility(View.INVISIBLE);
		}
		mActivity.findViewById(R.id.ac_invest_ll_start_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map with the client point as lat/lng and the sign point as lat1/lng1
				// so the two can be compared.
				Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
				// lat/lng come from the clientRow parameter; a null clientRow makes this click
				// throw.
				intent.putExtra("lat", clientRow.get("lat") + "");
				intent.putExtra("lng", clientRow.get("lng") + "");
				intent.putExtra("isTask", true);
				// count tells the map screen which point this is: 1 sign-in, 2 sign-out, 3 synergy
				// sign-in, 4 synergy sign-out.
				intent.putExtra("count", 1);
				intent.putExtra("type", type + "");
				intent.putExtra("lat1", taskRow.get("sign_in_lat") + "");
				intent.putExtra("lng1", taskRow.get("sign_in_lng") + "");
				// The whole taskRow goes into the intent as a Serializable HashMap, so every value
				// in it must itself be serializable.
				intent.putExtra("taskRow", taskRow);
				mActivity.startActivity(intent);
			}
		});
		// 任务签离距离

		if ( !Tools.isNull(taskRow.get("sign_out_distance") + "")
				&&Integer.parseInt(taskRow.get("sign_out_distance") + "") >= 0) {
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_end)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_out_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.GONE);
			}

		}else{
			mActivity.findViewById(R.id.btn_end).setVisibility(View.INVISIBLE);
		}

		mActivity.findViewById(R.id.ac_invest_ll_end_time).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
				intent.putExtra("lat", clientRow.get("lat") + "");
				intent.putExtra("lng", clientRow.get("lng") + "");
				intent.putExtra("isTask", true);
				intent.putExtra("count", 2);
				intent.putExtra("type", type + "");
				intent.putExtra("lat1", taskRow.get("sign_out_lat") + "");
				intent.putExtra("lng1", taskRow.get("sign_out_lng") + "");
				intent.putExtra("taskRow", taskRow);
				mActivity.startActivity(intent);
			}
		});

		if ( !isVisitWork
				&& (("2".equals(taskRow.get("type") + ""))
				|| ("4".equals(taskRow.get("type") + ""))
				|| ("6").equals(taskRow.get("type") + ""))) {

			mActivity.findViewById(R.id.ll_task_sf).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_account_role_desc)).setText(" "
							+ taskRow.get("synergy_realname") + " "
							+ taskRow.get("synergy_role_description"));
			setValues(mActivity.findViewById(R.id.tv_account_mobile), "synergy_mobile",taskRow);

			setValues(mActivity.findViewById(R.id.ac_invest_start_time_sf), "synergy_sign_in_date",
					taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_end_time_sf), "synergy_sign_out_date", taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_tl_time_sf) , "synergy_dwell_text",taskRow);
			// 协同签到距离
			if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				if (!Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")
						&& Integer.parseInt(taskRow.get("synergy_sign_in_distance")
								+ "") > 0) {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_start_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_in_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.INVISIBLE);
				}
			} else {
				mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.GONE);
			}
			mActivity.findViewById(R.id.ac_invest_ll_start_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
							intent.putExtra("lat", clientRow.get("lat") + "");
							intent.putExtra("lng", clientRow.get("lng") + "");
							intent.putExtra("isTask", true);
							intent.putExtra("count", 3);
							intent.putExtra("type", type + "");
							intent.putExtra("lat1", taskRow.get("synergy_sign_in_lat") + "");
							intent.putExtra("lng1", taskRow.get("synergy_sign_in_lng") + "");
							intent.putExtra("taskRow", taskRow);
							mActivity.startActivity(intent);
						}
					});

			// 协同签离距离

			if ( !Tools.isNull(taskRow.get("synergy_sign_out_distance") + "")
					&& Integer.parseInt(taskRow.get("synergy_sign_out_distance")
							+ "") > 0) {
				// Unlike the synergy sign-in, here the distance is checked before the type rules,
				// so an absent distance gives INVISIBLE even when the type rules would give GONE.
				if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
						&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
						|| "2".equals(taskRow.get("type") + "")))) {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_end_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_out_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.GONE);
				}

			}else{
				mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.INVISIBLE);
			}

			mActivity.findViewById(R.id.ac_invest_ll_end_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
							intent.putExtra("lat", clientRow.get("lat") + "");
							intent.putExtra("lng", clientRow.get("lng") + "");
							intent.putExtra("isTask", true);
							intent.putExtra("count", 4);
							intent.putExtra("type", type + "");
							intent.putExtra("lat1", taskRow.get("synergy_sign_out_lat") + "");
							intent.putExtra("lng1", taskRow.get("synergy_sign_out_lng") + "");
							intent.putExtra("taskRow", taskRow);
							mActivity.startActivity(intent);
						}
					});

		}
	}

}
