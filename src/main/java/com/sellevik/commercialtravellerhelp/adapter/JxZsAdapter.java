/*
 * Renders a hierarchy list of people from maps. A "type" of "1" marks the superior row, and every
 * other row is a subordinate. Superiors use ll_1, or ll_4 for general_manager. Business
 * subordinates use ll_3 with statistics text or a report-status icon, and other subordinates use
 * ll_2. setOnlyIcon switches business rows from the statistics text to the icon. Each row also
 * gets a highlighted first-row background and an avatar, which is loaded from head_pic through
 * Universal Image Loader or falls back to a default chosen by gender.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class JxZsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>>data;
	private  ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private boolean isIcon =false;
	/**
	 * Indexed by report_status. Index 0 gives icon_data_not_filled and index 2 gives
	 * icon_data_not_complete. Index 1 holds 0, and getView hides the image for that case.
	 */
	int[] icon = {R.drawable.icon_data_not_filled,0,R.drawable.icon_data_not_complete};
	
	/**
	 * The flag is read in getView, so it takes effect on rows bound after the call, for example
	 * after notifyDataSetChanged.
	 */
	public void setOnlyIcon(boolean isIcon){
		this.isIcon = isIcon;
	}
	public JxZsAdapter(ArrayList<HashMap<String, Object>>data,
			Context context) {
		this.data = data;
		// These options turn on memory and disk caching and are shared by every avatar load in
		// this adapter.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		this.context = context;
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
		View view;
		Viewhodler viewhodler;
		if (convertView == null) {
			viewhodler = new Viewhodler();

			view = LayoutInflater.from(context).inflate(R.layout.item_jxzs,
					null);
			// Views for all four layouts are looked up once, because getView switches between them
			// by visibility rather than by separate layouts.
			viewhodler.name = (TextView) view.findViewById(R.id.name);
			viewhodler.address = (TextView) view.findViewById(R.id.didian);
			viewhodler.role = (TextView) view.findViewById(R.id.zw);
			viewhodler.phone = (TextView) view.findViewById(R.id.phone);

			viewhodler.name1 = (TextView) view.findViewById(R.id.name1);
			viewhodler.address1 = (TextView) view.findViewById(R.id.didian1);
			viewhodler.role1 = (TextView) view.findViewById(R.id.zw1);
			viewhodler.phone1 = (TextView) view.findViewById(R.id.phone1);

			viewhodler.ll_1 = (LinearLayout) view.findViewById(R.id.ll_frist);

			viewhodler.name2 = (TextView) view.findViewById(R.id.name3);
			viewhodler.address2 = (TextView) view.findViewById(R.id.didian3);
			viewhodler.role2 = (TextView) view.findViewById(R.id.zw3);

			viewhodler.company = (TextView) view.findViewById(R.id.company);
			viewhodler.zjl_name = (TextView) view.findViewById(R.id.zjl_name);

			viewhodler.tv_sj_sr = (TextView) view.findViewById(R.id.tv_sj_sr);
			
			viewhodler.img_jt = (ImageView) view.findViewById(R.id.img_jt);
			
			viewhodler.iv_sj_sw_icon = (ImageView) view.findViewById(R.id.iv_sj_sw_icon);
			

			viewhodler.ll_3 = (RelativeLayout) view.findViewById(R.id.ll_thrid);
			viewhodler.ll_4 = (LinearLayout) view.findViewById(R.id.ll_four);

			viewhodler.ll_2 = (LinearLayout) view.findViewById(R.id.ll_sencond);

			viewhodler.user_img = (CircleImageView)view.findViewById(R.id.user_photo);
			viewhodler.re_user_info = (RelativeLayout)view.findViewById(R.id.re_user_info);

			view.setTag(viewhodler);
		} else {
			view = convertView;
			viewhodler = (Viewhodler) convertView.getTag();
		}

		HashMap<String, Object> map = data.get(position);
		viewhodler.name.setText("" + map.get("realname"));
		// The default avatar is set first so a recycled row starts without the previous person's
		// image; the head_pic logic below may replace it.
		viewhodler.user_img.setImageResource(R.drawable.weimei);
		// Compared as text, so a missing key becomes "null" and the row is treated as a
		// subordinate.
		if ("1".equals("" + map.get("type"))) {// 上级

			viewhodler.img_jt.setBackgroundResource(R.drawable.jt_right_light);
			viewhodler.ll_2.setVisibility(View.GONE);
			viewhodler.ll_4.setVisibility(View.GONE);
			viewhodler.ll_3.setVisibility(View.GONE);
			viewhodler.tv_sj_sr.setVisibility(View.GONE);
			viewhodler.ll_1.setVisibility(View.VISIBLE);
			viewhodler.address1.setText("" + map.get("region_named"));
			viewhodler.phone1.setText("" + map.get("mobile"));
			viewhodler.role1.setText("" + map.get("role_description"));
			viewhodler.name1.setText("" + map.get("realname"));

			// A general_manager superior swaps ll_1 for ll_4, showing the company and a fixed
			// label.
			if ("general_manager".equals("" + map.get("role_name"))) {
				viewhodler.ll_4.setVisibility(View.VISIBLE);
				viewhodler.ll_1.setVisibility(View.GONE);
				viewhodler.company.setText("" + map.get("company_name"));
				viewhodler.zjl_name.setText("全国数据");

			} else if ("province_competent".equals("" + map.get("role_name"))) {

				viewhodler.address1.setText("" + map.get("region_named"));
			}
		} else {// 下属

			viewhodler.img_jt.setBackgroundResource(R.drawable.jt_right);
			
			viewhodler.ll_1.setVisibility(View.GONE);
			viewhodler.ll_2.setVisibility(View.VISIBLE);
			viewhodler.ll_3.setVisibility(View.VISIBLE);
			// Business subordinates show ll_3 and the statistics text, and they hide the arrow.
			if ("business".equals("" + map.get("role_name"))) {// 业务代表

				viewhodler.ll_1.setVisibility(View.GONE);
				viewhodler.ll_2.setVisibility(View.GONE);

				viewhodler.ll_4.setVisibility(View.GONE);
				viewhodler.ll_3.setVisibility(View.VISIBLE);

				viewhodler.tv_sj_sr.setVisibility(View.VISIBLE);
				viewhodler.img_jt.setVisibility(View.GONE);
				String text = "" + map.get("statistics_text");

				// When styled, characters [0,4) get 26 px bold and [5,end) get 20 px, while index
				// 4 keeps the default size. For a 10-character text, [5,10) gets 20 px. setSpan
				// needs the text to be at least five characters long.
				SpannableString plainText = new SpannableString(""
						+ map.get("statistics_text"));

				if (!Tools.isNull(text)) {
					AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(26);

					plainText.setSpan(textSizeSpan, 0, 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					plainText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					AbsoluteSizeSpan textSizeSpan2 = new AbsoluteSizeSpan(20);

					plainText.setSpan(textSizeSpan2, 5, text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Visibility follows is_statistics: "0" shows the text and any other value hides
				// it.
				if ("0".equals("" + map.get("is_statistics"))) {
					viewhodler.tv_sj_sr.setVisibility(View.VISIBLE);
				} else {
					viewhodler.tv_sj_sr.setVisibility(View.GONE);
				}
				viewhodler.tv_sj_sr.setText(plainText);
				
				// In icon mode the statistics text is always hidden, replacing the visibility set
				// just above.
				if(isIcon){
					viewhodler.tv_sj_sr.setVisibility(View.GONE);
					viewhodler.iv_sj_sw_icon.setVisibility(View.VISIBLE);
					// report_status must parse to 0, 1 or 2. For example, "2" selects index 2; a
					// value outside this range or a non-number throws.
					viewhodler.iv_sj_sw_icon.setImageResource(icon[Integer.parseInt(""+map.get("report_status"))]);
					if(Integer.parseInt(""+map.get("report_status")) == 1){
						viewhodler.iv_sj_sw_icon.setVisibility(View.GONE);
					}
				}
						

				viewhodler.address2.setText("手机：" + map.get("mobile"));
				viewhodler.role2.setText("" + map.get("role_description"));
				viewhodler.name2.setText("" + map.get("realname"));

			} else {
				viewhodler.tv_sj_sr.setVisibility(View.GONE);
				viewhodler.ll_3.setVisibility(View.GONE);
				viewhodler.ll_1.setVisibility(View.GONE);
				viewhodler.ll_4.setVisibility(View.GONE);
				viewhodler.ll_2.setVisibility(View.VISIBLE);
				viewhodler.address.setText("" + map.get("named"));
				// The text is built per role; general_manager and any unlisted role leave it
				// empty.
				String text = "";
				if ("city_competent".equals("" + map.get("role_name"))) {
					text = "该片区下有" + map.get("subordinate_count") + "个销售代表";
					viewhodler.address.setText("" + map.get("named"));
				} else if ("province_competent".equals("" + map.get("role_name"))) {
					text = "该省区下有" + map.get("subordinate_count") + "个片区经理\n"
							+ "该省区下有" + map.get("sales_count") + "个销售代表";
				} else if ("general_manager".equals("" + map.get("role_name"))) {
					viewhodler.ll_4.setVisibility(View.VISIBLE);
					viewhodler.company.setText("" + map.get("company_name"));
					viewhodler.zjl_name.setText(map.get("role_description") + ":" + map.get("realname"));
				}

				// The text is set on phone, but the view is hidden right after.
				viewhodler.phone.setText(text);
				viewhodler.phone.setVisibility(View.GONE);
				viewhodler.role.setText("" + map.get("role_description"));
				viewhodler.phone.setVisibility(View.GONE);

			}

		}
		// Both branches set a color so recycled rows lose the highlight; only position 0 is green.
		if(position ==0){
			viewhodler.re_user_info.setBackgroundColor(context.getResources().getColor(R.color.green));

		}else{
			viewhodler.re_user_info.setBackgroundColor(context.getResources().getColor(R.color.white));

		}


		// With no head_pic, a gender of "2" gets the female default and everything else gets the
		// male default.
		if(Tools.isNull(""+map.get("head_pic"))){
			if("2".equals(""+map.get("gender"))){
				viewhodler.user_img.setImageResource(R.drawable.weimei_nv);
			}else{
				viewhodler.user_img.setImageResource(R.drawable.weimei);
			}

		}else{
			// The URL is Contants.HEAD_URL followed by the head_pic value.
			loader.displayImage(Contants.HEAD_URL+map.get("head_pic")
					, viewhodler.user_img,
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
													FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
													  Bitmap bitmap) {
							// On success the bitmap is set again on the image view of the holder
							// captured when this load began.
							viewhodler.user_img.setImageBitmap(bitmap);

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});

		}
		return view;
	}
	
	/**
	 * Holds the views for all row variants; getView chooses which ones are visible for each row.
	 */
	class Viewhodler {
		TextView name, address, role, phone;
		TextView name1, address1, role1, phone1;
		LinearLayout ll_1;
		public LinearLayout ll_4;
		LinearLayout ll_2;
		RelativeLayout ll_3;

		TextView name2, address2, role2;

		public TextView company;// 公司名称
		public TextView zjl_name;

		TextView tv_sj_sr;
		ImageView img_jt;
		ImageView iv_sj_sw_icon;
		CircleImageView user_img;
		RelativeLayout re_user_info;
	}
}
