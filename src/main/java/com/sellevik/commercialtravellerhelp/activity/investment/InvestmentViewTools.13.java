package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import java.util.ArrayList;
import java.util.HashMap;

// Helpers that set the text, colour, visibility and icon of investment client status,
// type and level labels, fill the client list rows, and define the callback interfaces
// those helpers use.
public class InvestmentViewTools {

	/**
	 * 根据客户状态显示带颜色的状态标签；0、2及未知状态不显示
	 */
	public void initClientStatus(TextView tvStatus, String status, String bussitype){
		Context mActivity = CtHelpApplication.getAppContext();
		// The label starts hidden so that status "0", "2", null or any unlisted code leaves it
		// hidden, even when the view is reused after showing another status.
		tvStatus.setVisibility(View.GONE);
		if("0".equals(status)){
		}else if ("1".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
			tvStatus.setText("  审核中  ");
		}else if ("2".equals(status)) {
			tvStatus.setVisibility(View.GONE);
		}else if ("3".equals(status)) {
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("    退回    ");
		}else if ("4".equals(status)) {
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("  分配中  ");
		}else if ("5".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("分配退回");
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
		}else if ("6".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("  关闭中  ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}else if ("7".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			// Business type "3" gets the merchant wording; every other type, including null, gets
			// the terminal wording.
			tvStatus.setText("3".equals(bussitype) ? "商户关闭" : "终端关闭");
			tvStatus.setBackgroundResource(R.drawable.button_gray_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.gray));
		}else if ("8".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("关闭退回");
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
		}else if ("9".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("  启用中  ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}else if ("10".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
			tvStatus.setText("启用退回");
		}else if ("11".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(" 待完善 ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}
		else if ("13".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(" 待分配 ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}else if ("12".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(" 冻    结 ");
			tvStatus.setBackgroundResource(R.drawable.button_gray_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.gray));
		}
	}
	
	/**
	 * Picks the client icon by business type and credit level. For business types "1" to "3", a
	 * credit level other than "1" to "3" leaves the current image unchanged; any other business
	 * type, including null, always shows the attract icon whatever the level.
	 */
	public void initClientIcon(ImageView imgIcon, String bussinessType,
			String credit_level) {
		if("1".equals(bussinessType)){
			if("1".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_shop);
			}else if("2".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_shop);
			}else if("3".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_shop_temporary);
			}
		}else if("2".equals(bussinessType)){
			if("1".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_hospital);
			}else if("2".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_hospital);
			}else if("3".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_hospital_temporary);
			}
		}else if("3".equals(bussinessType)){
			if("1".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_merchant);
			}else if("2".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}else if("3".equals(credit_level)){
				// Credit level "3" for business type "3" uses the same icon as level "1".
				imgIcon.setImageResource(R.drawable.icon_merchant);
			}
		}else{	//其它类型显示招商图标
			imgIcon.setImageResource(R.drawable.icon_zhaoshang_attract);
		}
	}
	
	/**
	 * 客户等级（1终端/药店等级 2医院等级 3商户等级 其它个人等级）
	 */
	public void initClientLevel(TextView tvLevelName, String bussinessType) {
		if ("1".equals(bussinessType)) {
			// When switch "38" is on, business type "1" is labelled as a terminal level instead of
			// a pharmacy level.
			if(ScreenUtils.isOpen("38")){
				tvLevelName.setText("终端等级：");
			}else{
				tvLevelName.setText("药店等级：");
			}
		}else if("2".equals(bussinessType)){
			tvLevelName.setText("医院等级：");
		}else if("3".equals(bussinessType)){
			tvLevelName.setText("商户等级：");
		}else{
			tvLevelName.setText("个人等级：");
		}
	}
	
	
	/**
	 * Relabels the monthly outpatient description views when switch "25" is on; with it off the
	 * layout text is kept. Views absent from the layout are skipped, and any exception is
	 * swallowed so the screen still opens.
	 */
	public void getRjmzlDesc(Activity activity,boolean ismh){
		try {
			TextView tvRjmzlDesc = (TextView) activity.findViewById(R.id.tv_rjmzl_desc);
			TextView tvRjmzlDesc_old = (TextView) activity.findViewById(R.id.tv_rjmzl_desc_old);
			if(ScreenUtils.isOpen("25")){
				// The colon is appended only when ismh is true, e.g. true gives "月门诊量/全麻手术量:" and
				// false gives the text without it.
				if(tvRjmzlDesc != null)tvRjmzlDesc.setText("月门诊量/全麻手术量"+(ismh?":":""));
				if(tvRjmzlDesc_old != null)tvRjmzlDesc_old.setText("原月门诊量/全麻手术量"+(ismh?":":""));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the Activity version, but searches a given view tree and always appends the colon.
	 */
	public void getRjmzlDesc(View view){
		try {
			TextView tvRjmzlDesc = (TextView) view.findViewById(R.id.tv_rjmzl_desc);
			TextView tvRjmzlDesc_old = (TextView) view.findViewById(R.id.tv_rjmzl_desc_old);
			if(ScreenUtils.isOpen("25")){
				if(tvRjmzlDesc != null)tvRjmzlDesc.setText("月门诊量/全麻手术量:");
				if(tvRjmzlDesc_old != null)tvRjmzlDesc_old.setText("原月门诊量/全麻手术量:");
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Same as getRjmzlDesc(activity, true): the colon is always appended.
	 */
	public void getRjmzlDesca(Activity activity){
		try {
			TextView tvRjmzlDesc = (TextView) activity.findViewById(R.id.tv_rjmzl_desc);
			TextView tvRjmzlDesc_old = (TextView) activity.findViewById(R.id.tv_rjmzl_desc_old);
			if(ScreenUtils.isOpen("25")){
				if(tvRjmzlDesc != null)tvRjmzlDesc.setText("月门诊量/全麻手术量:");
				if(tvRjmzlDesc_old != null)tvRjmzlDesc_old.setText("原月门诊量/全麻手术量:");
			}
		} catch (Exception e) {
		}
	}
	
	public void initClientList(final Activity mActivity, LinearLayout ll_client_list,
			ArrayList<HashMap<String, Object>> alClientList,
			String opreType, final ClientListDetailLister opreate) {
		// A null or empty list hides the container and returns without clearing it, so rows from
		// an earlier call stay in the hidden layout; a non-empty list always clears the old rows
		// first.
		if (alClientList == null || alClientList.size() == 0) {
			ll_client_list.setVisibility(View.GONE);
			return;
		} else {
			ll_client_list.setVisibility(View.VISIBLE);
			ll_client_list.removeAllViews();
		}
		for (int i = 0; i < alClientList.size(); i++) {
			// Inflating with a null parent means the root layout params from the item XML are not
			// applied; addView below supplies default ones.
			View viewItem = mActivity.getLayoutInflater().inflate(R.layout.item_marketing_client_enroll, null);
			TextView tv_expect_amount = (TextView) viewItem.findViewById(R.id.tv_expect_amount);
			TextView tv_expect_quantity = (TextView) viewItem.findViewById(R.id.tv_expect_quantity);
			TextView tv_actual_amount = (TextView) viewItem.findViewById(R.id.tv_actual_amount);
			TextView tv_actual_quantity = (TextView) viewItem.findViewById(R.id.tv_actual_quantity);
			TextView tv_start_enddate = (TextView) viewItem.findViewById(R.id.tv_start_end_date);
			TextView is_fill = (TextView) viewItem.findViewById(R.id.is_fill);
			TextView tv_task_remark = (TextView) viewItem.findViewById(R.id.tv_task_remark);
			TextView tvFy = (TextView) viewItem.findViewById(R.id.tv_fy);
			TextView tvActualFy = (TextView) viewItem.findViewById(R.id.tv_actual_fy);
			LinearLayout ll_task_remark = (LinearLayout) viewItem.findViewById(R.id.ll_task_remark);
			ImageView img_right = (ImageView) viewItem.findViewById(R.id.img_right);
			final HashMap<String, Object> item = alClientList.get(i);
			if("2".equals(opreType)){
				// The value is concatenated with "" so a missing key reads as "null" and a numeric
				// 0 reads as "0"; only an exact "0" shows the fill marker, and anything else keeps
				// its space as INVISIBLE rather than GONE so the row layout does not shift.
				if("0".equals(""+item.get("is_finish"))){
					is_fill.setVisibility(View.VISIBLE);
				}else{
					is_fill.setVisibility(View.INVISIBLE);
				}
			}else if("1".equals(opreType)){
				img_right.setVisibility(View.VISIBLE);
				View.OnClickListener listenerfill = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(opreate != null){
							opreate.onClickfill(item);
						}
					}
				};
				viewItem.findViewById(R.id.ll_time).setOnClickListener(listenerfill);
			}
			// Missing keys print as the text "null" because each value is concatenated with "".
			tv_expect_amount.setText(item.get("expect_amount")+"");
			tv_expect_quantity.setText(item.get("expect_quantity")+"");
			tv_actual_amount.setText(item.get("actual_amount")+"");
			tv_actual_quantity.setText(item.get("actual_quantity")+"");
			tvFy.setText(item.get("expect_money")+"");
			tvActualFy.setText(item.get("actual_money")+"");
			tv_start_enddate.setText(item.get("expect_start_date")+ "~"+ item.get("expect_end_date"));
			// This listener is attached to the fill marker for every operation type, while the one
			// above is only added to the time row when opreType is "1"; both pass the same row map
			// to the callback and do nothing when no callback is given.
			View.OnClickListener listenerfill = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(opreate != null){
						opreate.onClickfill(item);
					}
				}
			};
			is_fill.setOnClickListener(listenerfill);
			// Values are concatenated with "" before the check, so a missing remark is tested as
			// the text "null" and is not an actual null.
			if(Tools.isNull(""+item.get("remark"))){
				ll_task_remark.setVisibility(View.GONE);
			}else{
				tv_task_remark.setText("备注："+item.get("remark"));
				ll_task_remark.setVisibility(View.VISIBLE);
			}
			ll_client_list.addView(viewItem);
		}
	}

	public interface ClientOpreate{
		/**
		 * 点击客户操作执行
		 */
		public void onClickClientOpreate(int opreType);
	}
	public interface ClientListDetailLister{
		/**
		 * 点击填报目标
		 */
		public void onClickfill(HashMap<String, Object> item);
	}
	public interface ViewClick{
		void onViewClick(HashMap<String, TextView> hmViews);
		void onViewClickValue(HashMap<String, String> hmViews);
	}

}
