/*
 * Binds a list of visit records, each a map of string keys to values, to rows of
 * item_bs_visit_list. getView inflates a row only when no recycled view is passed in and caches
 * the row's child views in a Viewhodler stored as the view's tag. It then writes the text fields
 * and the icon, and picks a status badge from the record's "label" value. Labels other than "4"
 * and "6" share one visibility setup applied by Invisible; "4" hides the badge, and "6" uses
 * "is_normaloverdue" to choose between a review note and an overdue image. The adapter keeps the
 * caller's list reference, so changes to that list show after notifyDataSetChanged.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BsVisitAdapter extends BaseAdapter{

	private List<HashMap<String, Object>> data;
	private Context context;
	private int type = 1;
	
	public BsVisitAdapter(List<HashMap<String, Object>> list, Context con,int type){
		this.data = list;
		this.context = con;
		this.type = type;
	}
	/**
	 * 数据大小个数
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * 具体的数据内容
	 */
	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	/**
	 * Id
	 */
	@Override
	public long getItemId(int arg0) {
		// The row position serves as the id, so ids follow positions rather than records.
		return arg0;
	}

	/**
	 * 加载每一行的布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewhodler mViewhodler = new Viewhodler();

		// 判断，如果convertView这个位置没被填充过，则填充，如果已经填充则复用
		if (convertView == null) {

			// 生成一份布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bs_visit_list, null);
			mViewhodler.bf_name = (TextView) convertView
					.findViewById(R.id.textView1);
			mViewhodler.bf_dj = (TextView) convertView
					.findViewById(R.id.textView2);
			mViewhodler.bf_lv = (TextView) convertView
					.findViewById(R.id.textView5);
			mViewhodler.bf_address = (TextView) convertView
					.findViewById(R.id.textView6);
			mViewhodler.bf_db = (TextView) convertView
					.findViewById(R.id.textView7);
			mViewhodler.bf_time = (TextView) convertView.findViewById(R.id.textView9);
			mViewhodler.tv_status = (TextView) convertView.findViewById(R.id.status_zt);
			mViewhodler.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			mViewhodler.tv_status1 = (TextView) convertView.findViewById(R.id.status_zt1);
			mViewhodler.time_out_status = (ImageView) convertView.findViewById(R.id.time_out_status);
			mViewhodler.bq_f_ygq = (ImageView) convertView.findViewById(R.id.bq_f_ygq);
			mViewhodler.bf_img = (ImageView) convertView.findViewById(R.id.bf_img);
			mViewhodler.bf_isstart = (TextView) convertView
					.findViewById(R.id.textView10);
			mViewhodler.tv_ks = (TextView) convertView
							.findViewById(R.id.tv_ks);
			mViewhodler.textView4 = (LinearLayout) convertView
							.findViewById(R.id.textView4);
			mViewhodler.ll_gq_bg = (LinearLayout) convertView
					.findViewById(R.id.ll_gq_bg);
			mViewhodler.ll_status = (LinearLayout) convertView
									.findViewById(R.id.ll_time_out);
			mViewhodler.ll_lsd = (LinearLayout) convertView
							.findViewById(R.id.ll_lsd);
			mViewhodler.ll_ks = (LinearLayout) convertView
					.findViewById(R.id.ll_ks);
			
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups; the
			// else branch depends on every view handed back here having been tagged this way.
			convertView.setTag(mViewhodler);
		} else {
			mViewhodler = (Viewhodler) convertView.getTag();
		}

		Map<String, Object> hashMap = data.get(position);
		Tools.Log(position + "---postion");
		mViewhodler.bf_name.setText(hashMap.get("name") + "");// 客户
		mViewhodler.bf_lv.setText(hashMap.get("level") + "");// 等级
		mViewhodler.bf_address.setText(hashMap.get("location") + "");// 位置
		mViewhodler.bf_db.setText(hashMap.get("user_realname") + "");// 代表
		mViewhodler.bf_time.setText(hashMap.get("plan_date") + "");
		// The "img" value must be a drawable resource id written as a number; a missing key
		// becomes the string "null", and parseInt throws NumberFormatException.
		mViewhodler.bf_img.setImageResource(Integer.parseInt(""+hashMap.get("img")));
		
		// When Tools.isNull judges the relations text empty, "无" is shown; otherwise the stored
		// value is shown as it is.
		mViewhodler.tv_ks.setText(Tools.isNull(hashMap.get("plan_relations")+"")?"无" : hashMap.get("plan_relations") + "");
		
		// Every label resets the status views and badge text, so a recycled row does not keep
		// whatever the previous label left visible.
		mViewhodler.bf_isstart.setText("");
		// Labels are compared as strings, so a numeric 0 and the string "0" both match. A label
		// outside "0" to "7", or a missing one (read as "null"), matches no branch and leaves the
		// background and visibility the recycled view already had; only label "0" writes badge
		// text.
		if ("0".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bf_bs_bg);
			mViewhodler.bf_isstart.setText("未知");
			Invisible(mViewhodler);
		} else if ("1".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_xbf);
				Invisible(mViewhodler);
		} else if ("2".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wwc);
				Invisible(mViewhodler);
		} else if ("3".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_jxz);
			Invisible(mViewhodler);
		} else if ("4".equals(""+hashMap.get("label"))) {
			Tools.Log("已完成");
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_ywc);
			// INVISIBLE rather than GONE hides the badge but keeps its space in the layout.
			mViewhodler.bf_isstart.setVisibility(View.INVISIBLE);
			mViewhodler.bq_f_ygq.setVisibility(View.GONE);
			mViewhodler.time_out_status.setVisibility(View.GONE);
			mViewhodler.ll_status.setVisibility(View.GONE);
		} else if ("5".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_bcj);
			Invisible(mViewhodler);
		} else if ("6".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_ygq);
			// A value of "1" shows the badge, the overdue icon and the status panel, and builds
			// the panel text from the reviewer's role, name and mobile number; any other value
			// hides those and shows only the bq_f_ygq image.
			if("1".equals(""+hashMap.get("is_normaloverdue"))){
				mViewhodler.time_out_status.setVisibility(View.VISIBLE);
				mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
				mViewhodler.bq_f_ygq.setVisibility(View.GONE);
				mViewhodler.ll_status.setVisibility(View.VISIBLE);
				mViewhodler.tv_status.setText("此任务由"+hashMap.get("nouser_role_description")+hashMap.get("nouser_realname")+"审核为："+"正常");
				mViewhodler.tv_status1.setText("联系电话：");
				mViewhodler.tv_phone.setText(""+hashMap.get("nouser_mobile"));
						
			}else{
				mViewhodler.time_out_status.setVisibility(View.GONE);
				mViewhodler.ll_status.setVisibility(View.GONE);
				mViewhodler.bf_isstart.setVisibility(View.GONE);
				mViewhodler.bq_f_ygq.setVisibility(View.VISIBLE);
			}
		} else if ("7".equals(""+hashMap.get("label"))) {
			mViewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_qpf);
			Invisible(mViewhodler);
		}

		return convertView;
	}
	
	/**
	 * Sets the shared state for labels 0, 1, 2, 3, 5 and 7: the overdue icon, the status panel and
	 * bq_f_ygq are hidden with GONE, and the badge is shown. It does not touch text or background,
	 * so callers set those themselves.
	 */
	public void Invisible(Viewhodler mViewhodler){
		mViewhodler.time_out_status.setVisibility(View.GONE);
		mViewhodler.ll_status.setVisibility(View.GONE);
		mViewhodler.bq_f_ygq.setVisibility(View.GONE);
		mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the child views looked up once per inflated row, so rebinding a recycled row only sets
	 * values.
	 */
	class Viewhodler {
		TextView bf_name,bf_dj, bf_lv, bf_address, bf_db, bf_time,bf_isstart,
				tv_status,tv_phone,tv_status1,tv_ks;
		ImageView time_out_status;// 时间延期标识
		ImageView bf_img,bq_f_ygq;
		public LinearLayout textView4,ll_gq_bg;
		LinearLayout ll_status,ll_lsd,ll_ks;
	}
}
