/*
 * Binds visit task records, each a map of server fields, to item_visit_list rows for pharmacy or
 * hospital clients. On first inflation, getView looks up every child view once into a Viewhodler
 * stored as the row's tag, and reused rows read that holder back. Each bind sets labels by the
 * adapter-wide type and fills client, representative, date and priority fields from the map. It
 * then picks the visit icon and sets the status badge from the record's label code. For most
 * codes, Invisible resets the overdue views first.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拜访列表的适配器
 */


public class VisitAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> data;
	private Context context;
	private int type = 1;// 1 药店，其他为医院
	/**
	 * Picks between two temporary-visit icons for rows whose is_temporary is "1"; it is false
	 * until setIcon is called and applies from the next getView.
	 */
	private boolean isInvest = false ;
	public VisitAdapter(List<HashMap<String, Object>> data, Context context,int type) {
		super();
		this.data = data;
		this.context = context;
		this.type = type ;
	}

	public void setIcon(boolean isInvest) {
		this.isInvest = isInvest;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Filled only when a new row is inflated; for a recycled row it is replaced by the holder
		// kept in the tag.
		Viewhodler viewhodler = new Viewhodler();


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_visit_list, null);

			viewhodler.bf_name = (TextView) convertView.findViewById(R.id.textView1);
			viewhodler.bf_dj = (TextView) convertView.findViewById(R.id.textView2);
			viewhodler.bf_lv = (TextView) convertView.findViewById(R.id.textView5);
			viewhodler.bf_address = (TextView) convertView.findViewById(R.id.textView6);
			viewhodler.bf_db = (TextView) convertView.findViewById(R.id.textView7);
			viewhodler.bf_time = (TextView) convertView.findViewById(R.id.textView9);
			// 异常流程需要的数据
			viewhodler.tv_status = (TextView) convertView.findViewById(R.id.status_zt);
			viewhodler.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewhodler.tv_status1 = (TextView) convertView.findViewById(R.id.status_zt1);
			viewhodler.time_out_status = (ImageView) convertView.findViewById(R.id.time_out_status);
			viewhodler.bq_f_ygq = (ImageView) convertView.findViewById(R.id.bq_f_ygq);
			viewhodler.bf_img = (ImageView) convertView.findViewById(R.id.bf_img);
			viewhodler.bf_isstart = (TextView) convertView.findViewById(R.id.textView10);
			viewhodler.tv_ks = (TextView) convertView.findViewById(R.id.tv_ks);// 科室
			viewhodler.tv_lspp = (TextView) convertView.findViewById(R.id.yd_lsd);// "领事点"
			viewhodler.tv_is_yb = (TextView) convertView.findViewById(R.id.is_yb);// 是否使用医保
			viewhodler.ll_yb = (LinearLayout) convertView.findViewById(R.id.ll_yb1);// "是否参与医保"
			viewhodler.ll_sf_desc = (LinearLayout) convertView.findViewById(R.id.ll_sf_desc);// 协防说明布局
			viewhodler.tv_sf_desc = (TextView) convertView.findViewById(R.id.tv_sf_desc);
			viewhodler.textView4 = (LinearLayout) convertView.findViewById(R.id.textView4);
			viewhodler.ll_gq_bg = (LinearLayout) convertView.findViewById(R.id.ll_gq_bg);
			viewhodler.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_time_out);// 过期提示布局
			viewhodler.ll_lsd = (LinearLayout) convertView.findViewById(R.id.ll_lsd);// 领事点布局
			viewhodler.ll_ks = (LinearLayout) convertView.findViewById(R.id.ll_ks);// 科室布局
			viewhodler.user_role_description = (TextView) convertView.findViewById(R.id.user_role_description);// execute_role_description
			//普通任务和加速任务
			viewhodler.imgStandard = (ImageView) convertView.findViewById(R.id.img_standard);
			viewhodler.imgPriority = (ImageView) convertView.findViewById(R.id.img_priority);
			viewhodler.task_id = (TextView) convertView.findViewById(R.id.task_id);
			// Keeping the holder as the tag lets later binds of this view skip all the
			// findViewById lookups.
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (Viewhodler) convertView.getTag();
		}


		// Type 1 shows the pharmacy level label and the ll_lsd row; any other type hides the
		// ll_yb, ll_lsd and ll_ks rows and shows the hospital level label.
		if (1 == type) {
			viewhodler.bf_dj.setText("药店等级：");
			viewhodler.ll_lsd.setVisibility(View.VISIBLE);
		} else {
			viewhodler.ll_yb.setVisibility(View.GONE);
			viewhodler.bf_dj.setText("医院等级：");
			viewhodler.ll_lsd.setVisibility(View.GONE);
			viewhodler.ll_ks.setVisibility(View.GONE);
		}

		Map<String, Object> map = data.get(position);
		// Record type "2" shows its synergy_text note and any other type hides the note, so a
		// recycled row never keeps another record's note.
		if ("2".equals(map.get("type") + "")) {
			viewhodler.ll_sf_desc.setVisibility(View.VISIBLE);
			viewhodler.tv_sf_desc.setText(map.get("synergy_text") + "");
		} else {
			viewhodler.ll_sf_desc.setVisibility(View.GONE);
		}
		// Hands the task id view, both priority icons and the whole record to ViewModularTools to
		// fill.
		ViewModularTools.getInstence().initCodePriority(context, viewhodler.task_id, viewhodler.imgPriority, viewhodler.imgStandard, map);
		viewhodler.bf_name.setText(map.get("client_name") + "");
		viewhodler.bf_lv.setText(map.get("client_level") + "");
		// location and address are joined with no separator; a missing field appears as null.
		viewhodler.bf_address.setText(map.get("location") +""+ map.get("address"));

		viewhodler.bf_db.setText(map.get("execute_realname") + "");
		viewhodler.user_role_description.setText(map.get("execute_role_description") + "：");
		viewhodler.bf_time.setText(map.get("plan_date") + "");// 计划拜访时间
		viewhodler.tv_lspp.setText(Tools.getValue(map.get("client_brand") + ""));// 领事品牌
		// Only "1" reads as yes; anything else, including a missing field, reads as no.
		viewhodler.tv_is_yb.setText((map.get("client_is_healthcare") + "").equals("1") ? "是" : "否 ");// 是否参与医保
		if ("1".equals(map.get("is_temporary") + "")) {
			if(isInvest){
				viewhodler.bf_img.setImageResource(R.drawable.icon_visit_temporary);
			}else{
				viewhodler.bf_img.setImageResource(R.drawable.icon_temporary_visit);
			}

		}else{
			// img must hold an integer drawable id as text; any other value, a missing key
			// included, makes Integer.parseInt throw NumberFormatException.
			viewhodler.bf_img.setImageResource(Integer.parseInt(map.get("img") + ""));
		}
		viewhodler.tv_ks.setText(Tools.isNull(map.get("plan_visit_text") + "") ? "无" : (map.get("plan_visit_text") + ""));

		// *拜访状态
		// 未知
		if ("0".equals(map.get("label") + "")) {
			// Label codes 0, 1, 2, 3, 5, 7 and 10 each set a badge background and call Invisible;
			// codes 4 and 6 handle scoring and overdue states below.
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bf_bs_bg);
			Invisible(viewhodler);
			// Set after Invisible because Invisible clears the badge text.
			viewhodler.bf_isstart.setText("未知");
		} else if ("1".equals(map.get("label") + "")) {
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_xbf);
			Invisible(viewhodler);
		} else if ("2".equals(map.get("label") + "")) {
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wwc);
			Invisible(viewhodler);
		} else if ("3".equals(map.get("label") + "")) {
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_jxz);
			Invisible(viewhodler);
			// 已完成
		} else if ("4".equals(map.get("label") + "")) {
			Tools.Log("已完成");
			Typeface fontFace = Typeface.createFromAsset(context.getAssets(),"text_pf.ttf");
			viewhodler.bf_isstart.setTypeface(fontFace);
			Invisible(viewhodler);

			// When Tools.isNull reports no score, the not-scored badge shows; otherwise the badge
			// becomes the score plus 分 in red at size 20, e.g. score 85 shows "85分".
			if (Tools.isNull(map.get("score") + "")) {
				viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wpf);
			} else {
				// 0x000000 has a zero alpha byte, so the background is fully transparent and only
				// the score text shows.
				viewhodler.bf_isstart.setBackgroundColor(0x000000);
				viewhodler.bf_isstart.setText(map.get("score") + "分");
				viewhodler.bf_isstart.setTextColor(Color.RED);
				viewhodler.bf_isstart.setTextSize(20);
			}
			viewhodler.bq_f_ygq.setVisibility(View.GONE);
			viewhodler.time_out_status.setVisibility(View.GONE); // 隐藏过期图标
			viewhodler.ll_status.setVisibility(View.GONE); // 过期提示框
			// 已过期
		} else if ("5".equals(map.get("label") + "")) {
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_bcj);
			Invisible(viewhodler);
		} else if ("6".equals(map.get("label") + "")) {
			// Overdue rows split on is_normal_overdue: "1" keeps the badge and shows the box
			// naming who marked the task normal, with their mobile; anything else hides badge and
			// box and shows only bq_f_ygq.
			viewhodler.bf_isstart.setText("");
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_ygq); // 已过期标签图标
			if ("1".equals(map.get("is_normal_overdue") + "")) {
				viewhodler.time_out_status.setVisibility(View.VISIBLE);
				viewhodler.bf_isstart.setVisibility(View.VISIBLE);
				viewhodler.bq_f_ygq.setVisibility(View.GONE);
				viewhodler.ll_status.setVisibility(View.VISIBLE); // 过期提示框
				viewhodler.tv_status.setText("此任务由" + map.get("normal_overdue_role_description")  + map.get("normal_overdue_realname") + "审核为：正常");
				viewhodler.tv_status1.setText("联系电话：");
				viewhodler.tv_phone.setText(map.get("normal_overdue_mobile")+"");
			} else {
				viewhodler.time_out_status.setVisibility(View.GONE);
				viewhodler.ll_status.setVisibility(View.GONE);
				viewhodler.bf_isstart.setVisibility(View.GONE);
				viewhodler.bq_f_ygq.setVisibility(View.VISIBLE);
			}
		} else if ("7".equals(map.get("label") + "")) {
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_qpf);
			Invisible(viewhodler);

		} else if("10".equals(map.get("label") + ""))   {
			viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wpf);
			Invisible(viewhodler);
		}

		return convertView;
	}

	/**
	 * Resets a row to the plain badge state: hides the overdue icon, the overdue box and bq_f_ygq,
	 * and shows the badge with empty text, so any caller wanting text must set it afterwards.
	 */
	public void Invisible(Viewhodler viewhodler){
		viewhodler.time_out_status.setVisibility(View.GONE); // 隐藏过期图标
		viewhodler.ll_status.setVisibility(View.GONE);
		viewhodler.bq_f_ygq.setVisibility(View.GONE);
		viewhodler.bf_isstart.setVisibility(View.VISIBLE);
		viewhodler.bf_isstart.setText("");
	}

	/**
	 * Holds one row's child views so a recycled row can be rebound without repeated lookups; every
	 * field is filled once, when the row is inflated.
	 */
	class Viewhodler {
		TextView bf_name;// 名字
		TextView bf_dj;// 拜访等级
		TextView bf_lv;// 等级
		TextView bf_address;// 地址
		TextView bf_db;// 代表
		TextView bf_time;// 时间
		TextView tv_status;  // status
		TextView tv_phone;   // phone
		TextView tv_status1; // status  1
		ImageView time_out_status;// 过期标志
		ImageView bq_f_ygq; // picture
		ImageView bf_img;
		TextView bf_isstart;// 拜访状态
		TextView tv_ks;// 科室
		TextView tv_lspp;// 领事品牌
		TextView tv_is_yb;// 是否参与医保
		LinearLayout ll_yb;// "是否参与医保" -- 布局
		LinearLayout ll_sf_desc;// 协防说明 -- 布局
		TextView tv_sf_desc;// 协防说明
		public LinearLayout textView4;
		LinearLayout ll_status;// 过期标志布局
		public LinearLayout ll_gq_bg;
		LinearLayout ll_ks;
		LinearLayout ll_lsd;
		TextView user_role_description;

		//普通任务和加速任务
		public ImageView imgStandard, imgPriority;
		public TextView task_id;

	}
}
