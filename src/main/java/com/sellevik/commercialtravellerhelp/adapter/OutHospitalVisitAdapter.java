/*
 * Binds each task map to a row showing its plan date, number, client name and level, planned and
 * actual visit text, executor and role, plus a status badge. getView builds or reuses a Viewhodler
 * and passes the number and the two icon views to ViewModularTools. checkStatus then picks the
 * badge and extra panels from the integer "label" field. checkStatus first resets the shared views
 * through hideRealVisit and hideView, and each label case then switches on only what it needs.
 * Because rows are recycled, any new case must set every view it expects to differ from that reset
 * state.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;

import java.util.HashMap;
import java.util.List;

public class OutHospitalVisitAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public OutHospitalVisitAdapter(Context context,
			List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This holder is only filled when a row is freshly inflated. For a recycled row it is
		// replaced by the one stored in the row's tag.
		Viewhodler viewhodler = new Viewhodler();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.out_hospital_visit_list_item, null);
			viewhodler.do_time = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_do_time);
			viewhodler.do_status = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_do_status);
			viewhodler.hospital_name = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_hospital_name);
			viewhodler.hospital_lv = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_hospital_lv);
			viewhodler.task_id = (TextView) convertView.findViewById(R.id.task_id);
			viewhodler.ll_sf_desc=(LinearLayout) convertView.findViewById(R.id.ll_sf_desc);
			viewhodler.tv_sf_desc=(TextView) convertView.findViewById(R.id.tv_sf_desc);
			viewhodler.will_visit = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_will_visit);
			viewhodler.real_visit = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_real_visit);
			viewhodler.sell_name = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_sell_name);
			viewhodler.status_zt = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_status_zt);
			viewhodler.tv_phone = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_tv_phone);
			viewhodler.obj_visit = (TextView) convertView.findViewById(R.id.out_hospital_visit_list_item_obj_visit);
			viewhodler.real_visit_ll = (LinearLayout) convertView.findViewById(R.id.out_hospital_visit_list_item_real_visit_ll);
			viewhodler.obj_visit_ll = (LinearLayout) convertView.findViewById(R.id.out_hospital_visit_list_item_obj_visit_ll);
			viewhodler.bottom_ll = (LinearLayout) convertView.findViewById(R.id.out_hospital_visit_list_item_bottom_ll);
			viewhodler.time_out_status = (ImageView) convertView.findViewById(R.id.img_normal_overdue);
			// The layout's original overdue drawable is kept as the tag. Label 6 can then restore
			// it after label 9 has swapped in wfqr_icon on a recycled row.
			viewhodler.time_out_status.setTag(viewhodler.time_out_status.getDrawable());
			viewhodler.bf_img = (ImageView) convertView.findViewById(R.id.out_hospital_visit_list_item_bf_img);
			viewhodler.time_out_status_bzc = (ImageView) convertView.findViewById(R.id.out_hospital_visit_list_item_time_out_status_bzc);
			viewhodler.user_role_description = (TextView) convertView.findViewById(R.id.user_role_description);
			viewhodler.imgStandard = (ImageView) convertView.findViewById(R.id.img_standard);
			viewhodler.imgPriority = (ImageView) convertView.findViewById(R.id.img_priority);
			viewhodler. task_id = (TextView) convertView.findViewById(R.id.task_id);
			convertView.setTag(viewhodler);
		}else {
			viewhodler = (Viewhodler) convertView.getTag();
		}
		final HashMap<String, Object> hashMap = data.get(position);

		// The number text is written to task_id later in getView, so it replaces any text this
		// call puts there.
		ViewModularTools.getInstence().initCodePriority(mContext,viewhodler.task_id,
				viewhodler.imgPriority, viewhodler.imgStandard, hashMap);
		// Comparing the string form lets both an Integer 1 and the string "1" match.
		if("1".equals(hashMap.get("is_temporary")+"")){
			viewhodler.bf_img.setImageResource(R.drawable.icon_temporary_visit);
		}else {
			viewhodler.bf_img.setImageResource(R.drawable.icon_visit);
		}
		// The panel is hidden for every other type, so a recycled row does not keep the
		// synergy_text of a previous row.
		if("4".equals(""+hashMap.get("type"))){//协同拜访
			viewhodler.ll_sf_desc.setVisibility(View.VISIBLE);
			viewhodler.tv_sf_desc.setText(hashMap.get("synergy_text")+"");
		}else{
			viewhodler.ll_sf_desc.setVisibility(View.GONE);
		}
		viewhodler.do_time.setText(hashMap.get("plan_date")+"");
		viewhodler.task_id.setText(hashMap.get("number")+"");//任务编号
		this.checkStatus(viewhodler, hashMap);
		viewhodler.hospital_name.setText(hashMap.get("client_name")+"");
		viewhodler.hospital_lv.setText(hashMap.get("client_level")+"");
		// Shows "无" in place of the planned-visit text whenever Tools.isNull reports that text as
		// empty.
		viewhodler.will_visit.setText(Tools.isNull(hashMap.get("plan_visit_text")+"") ? "无": hashMap.get("plan_visit_text")+"");
		viewhodler.sell_name.setText(hashMap.get("execute_realname")+"");
		viewhodler.user_role_description.setText(hashMap.get("execute_role_description")+"：");
		viewhodler.real_visit.setText(hashMap.get("actual_visit_text")+"");
		viewhodler.obj_visit.setText(hashMap.get("actual_visit_count")+"名");
		return convertView;
	}
	/**
	 * The "label" value goes through Integer.parseInt, so a value that is not numeric throws. A
	 * number outside 0 to 10 matches no case and leaves the reset state in place: an empty badge
	 * and no panels. For example, label 6 with "is_normal_overdue" "1" restores the original
	 * overdue icon and shows the bottom panel with the reviewer's role, name and phone.
	 */
	private void checkStatus(Viewhodler viewhodler,
			HashMap<String, Object> hashMap) {
		// Resets text, badge, overdue icons and panel, and hides the actual-visit rows so values
		// from a recycled row don't leak into labels that don't set them.
		viewhodler.do_status.setText("");
		this.hideRealVisit(viewhodler, View.GONE);
		this.hideView(viewhodler);
		int label = Integer.parseInt(""+hashMap.get("label"));
		switch (label) {
		// Label 0 is the only case that writes fixed text, "未知", on the bf_bs_bg badge.
		case 0:
			viewhodler.do_status.setText("");
			viewhodler.do_status.setBackgroundResource(R.drawable.bf_bs_bg);
			viewhodler.do_status.setText("未知");
			break;
		// Labels 1, 2, 3, 5 and 7 only swap the badge background. The hideView call repeats the
		// reset that was already done above.
		case 1:
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_xbf);
			this.hideView(viewhodler);
			break;
		case 2:
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_wwc);
			this.hideView(viewhodler);
			break;
		case 3:
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_jxz);
			this.hideView(viewhodler);
			break;
		// The red colour, the 20 sp size and the text_pf.ttf typeface are not reset by hideView,
		// so they stay on this view when it is bound to another row. When there is no score, the
		// bq_wpf image is shown; otherwise the badge shows the score followed by "分".
		case 4:
			viewhodler.do_status.setVisibility(View.VISIBLE);
			viewhodler.do_status.setBackgroundColor(0x00000000);
			Typeface mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"text_pf.ttf");
			viewhodler.do_status.setTypeface(mTypeFace);
			this.hideView(viewhodler);
			viewhodler.do_status.setTextColor(Color.RED);
			viewhodler.do_status.setTextSize(20);
			if(Tools.isNull(hashMap.get("score")+"")){
				viewhodler.do_status.setBackgroundResource(R.drawable.bq_wpf);
			}else{
				viewhodler.do_status.setBackgroundColor(0x00000000);
				viewhodler.do_status.setText(hashMap.get("score")+"分");
				viewhodler.do_status.setTextColor(Color.RED);
				viewhodler.do_status.setTextSize(20);
			}
			break;
		case 5:
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_bcj);
			this.hideView(viewhodler);
			break;
		// When "is_normal_overdue" is "1", the original overdue icon and a panel naming the
		// reviewer are shown. Otherwise the alternate icon replaces them and the badge itself is
		// hidden.
		case 6:
			viewhodler.do_status.setText("");
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_ygq);
			if("1".equals(""+hashMap.get("is_normal_overdue"))){
				viewhodler.time_out_status.setImageDrawable((Drawable) viewhodler.time_out_status.getTag());
				viewhodler.time_out_status.setVisibility(View.VISIBLE);
				viewhodler.do_status.setVisibility(View.VISIBLE);
				viewhodler.time_out_status_bzc.setVisibility(View.GONE);
				viewhodler.bottom_ll.setVisibility(View.VISIBLE);
				viewhodler.status_zt.setText("此任务由"+hashMap.get("normal_overdue_role_description")+hashMap.get("normal_overdue_realname")+"审核为：正常");
				viewhodler.tv_phone.setText("联系电话："+hashMap.get("normal_overdue_mobile"));
			}else{
				viewhodler.time_out_status.setVisibility(View.GONE);
				viewhodler.bottom_ll.setVisibility(View.GONE);
				viewhodler.time_out_status.setVisibility(View.GONE);
				viewhodler.time_out_status_bzc.setVisibility(View.VISIBLE);
				viewhodler.do_status.setVisibility(View.GONE);
			}
			break;
		case 7:
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_qpf);
			this.hideView(viewhodler);
			break;
		// Label 8 shows the bq_dqr badge together with the actual-visit rows, and no panel.
		case 8:
			viewhodler.do_status.setText("");
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_dqr);
			viewhodler.do_status.setVisibility(View.VISIBLE);
			viewhodler.time_out_status_bzc.setVisibility(View.GONE);
			viewhodler.time_out_status.setVisibility(View.GONE);
			viewhodler.bottom_ll.setVisibility(View.GONE);
			this.hideRealVisit(viewhodler, View.VISIBLE);
			break;
		// Label 9 replaces the overdue icon's image with wfqr_icon, which is why getView saves the
		// original drawable in the tag. The panel then names the confirmer and gives their phone.
		case 9:
			viewhodler.do_status.setText("");
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_wfqr);
			viewhodler.do_status.setVisibility(View.VISIBLE);
			viewhodler.time_out_status_bzc.setVisibility(View.GONE);
			viewhodler.time_out_status.setVisibility(View.VISIBLE);
			viewhodler.time_out_status.setImageResource(R.drawable.wfqr_icon);
			viewhodler.bottom_ll.setVisibility(View.VISIBLE);
			viewhodler.status_zt.setText(hashMap.get("confirm_role_description")+""+hashMap.get("confirm_realname")+"无法确认此次院外拜访");
			viewhodler.tv_phone.setText("联系电话："+hashMap.get("confirm_mobile"));
			this.hideRealVisit(viewhodler, View.VISIBLE);
			break;
		// When "confirm_status" is "2", the panel names the confirmer and gives their phone, and
		// any other status hides the panel. Both paths show the bq_wpf badge and the actual-visit
		// rows.
		case 10:
			if("2".equals(""+hashMap.get("confirm_status"))){
				viewhodler.time_out_status_bzc.setVisibility(View.GONE);
				viewhodler.time_out_status.setVisibility(View.GONE);
				viewhodler.bottom_ll.setVisibility(View.GONE);
				viewhodler.bottom_ll.setVisibility(View.VISIBLE);
				this.hideRealVisit(viewhodler, View.VISIBLE);
				viewhodler.status_zt.setText("此任务由"+hashMap.get("confirm_role_description")+hashMap.get("confirm_realname")+"已确认");
				viewhodler.tv_phone.setText("联系电话："+hashMap.get("confirm_mobile"));
			}else{
				viewhodler.bottom_ll.setVisibility(View.GONE);
			}
			viewhodler.do_status.setBackgroundResource(R.drawable.bq_wpf);
			this.hideRealVisit(viewhodler, View.VISIBLE);
			break;
		}
	}

	/**
	 * Puts a row in its baseline state: the badge is visible with no text, and both overdue icons
	 * and the bottom panel are removed from layout.
	 */
	public void hideView(Viewhodler viewhodler){
		viewhodler.do_status.setText("");
		viewhodler.bottom_ll.setVisibility(View.GONE);
		viewhodler.time_out_status.setVisibility(View.GONE);
		viewhodler.time_out_status_bzc.setVisibility(View.GONE);
		viewhodler.do_status.setVisibility(View.VISIBLE);
	}
	/**
	 * The type argument is a View visibility constant, and it is applied to both actual-visit rows
	 * together.
	 */
	public void hideRealVisit(Viewhodler viewhodler,int type){
		viewhodler.real_visit_ll.setVisibility(type);
		viewhodler.obj_visit_ll.setVisibility(type);
	}
	/**
	 * Caches a row's child views and is stored as that row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class Viewhodler {
		public TextView task_id;

		TextView do_time;
		TextView hospital_lv;
		TextView do_status;
		TextView hospital_name;
		TextView will_visit;
		TextView sell_name;
		TextView status_zt;
		TextView tv_phone;
		TextView real_visit;
		TextView obj_visit;
		TextView user_role_description;
		LinearLayout real_visit_ll;
		LinearLayout obj_visit_ll;
		LinearLayout bottom_ll;
		ImageView time_out_status;
		ImageView bf_img;
		ImageView time_out_status_bzc;
		public ImageView imgPriority;
		public ImageView imgStandard;
		public LinearLayout ll_sf_desc;
		public TextView tv_sf_desc;
	}

}
