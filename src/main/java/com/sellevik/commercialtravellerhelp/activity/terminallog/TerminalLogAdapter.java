/*
 * Draws one row per TerminalPersonEntity for TerminalLogListActivity, reusing recycled row views
 * through a ViewHolder kept in the view tag. The row's type picks the colour scheme: the green
 * header is for type "1", which the activity gives only to the first entry. The report status
 * decides whether the tv_ts badge or the right arrow shows, and cls decides whether that badge is
 * a drawable or styled text. The avatar is loaded from Contants.HEAD_URL plus user_img, or falls
 * back to a drawable chosen by gender.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * 终端日志适配器
 */
public class TerminalLogAdapter extends MyBaseAdapter<TerminalPersonEntity> {

	private Context context;
	/**
	 * Badge mode; the constructor always replaces this default, and only "3" switches the badge
	 * from styled text to a status drawable.
	 */
	private String cls = "1";

	/**
	 * Data and inflater come from MyBaseAdapter; the context is kept here only for colour lookups
	 * in getView.
	 */
	public TerminalLogAdapter(Context context, List<TerminalPersonEntity> data, String cls) {
		super(context, data);
		this.context = context;
		this.cls = cls;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated. Because recycled rows come
		// back with the previous entity's colours and visibility, each branch below must set every
		// attribute it depends on.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_terminallist, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_terminallist_name);
			holder.area = (TextView) convertView.findViewById(R.id.item_terminallist_area);
			holder.tv_ts = (TextView) convertView.findViewById(R.id.tv_ts);
			holder.role_description = (TextView) convertView.findViewById(R.id.item_terminallist_role);
			holder.rightImg = (ImageView) convertView.findViewById(R.id.item_terminallist_img_jt);
			holder.headImg = (ImageView) convertView.findViewById(R.id.item_terminallist_user_photo);
			holder.fristLy = (RelativeLayout) convertView.findViewById(R.id.item_terminallist_fristly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TerminalPersonEntity entity = data.get(position);
		// A type other than "1" or "2" changes no colours, so such a row keeps whatever the
		// recycled view last showed.
		if ("1".equals(entity.getType())) {
			holder.fristLy.setBackgroundColor(context.getResources().getColor(R.color.green));
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
			holder.area.setTextColor(context.getResources().getColor(R.color.white));
			holder.role_description.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_ts.setVisibility(View.GONE);
			holder.rightImg.setVisibility(View.VISIBLE);
		} else if ("2".equals(entity.getType())) {
			holder.tv_ts.setVisibility(View.VISIBLE);
			holder.tv_ts.setVisibility(View.GONE);
			holder.fristLy.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.area.setTextColor(Color.parseColor("#666666"));
			holder.name.setTextColor(Color.parseColor("#999999"));
			holder.role_description.setTextColor(Color.parseColor("#999999"));
		}
		holder.name.setText(entity.getName());
		holder.area.setText(entity.getArea());
		holder.role_description.setText(entity.getRole_description());
		// Report status "2" or "3" shows the badge and makes the arrow INVISIBLE, which keeps its
		// space; any other status hides the badge and shows the arrow. This overrides the tv_ts
		// visibility set in the type branch above.
		if ("2".equals(entity.getReport_status()) || "3".equals(entity.getReport_status())) {
			if ("3".equals(cls)) {
				if ("3".equals(entity.getReport_status())) {
					holder.tv_ts.setBackgroundResource(R.drawable.icon_data_not_filled);
				} else if ("2".equals(entity.getReport_status())){
					holder.tv_ts.setBackgroundResource(R.drawable.icon_data_not_complete);
				}
			} else {
				String  stext = entity.getStext();
				SpannableString ss;
				// Texts under 5 characters skip styling because the spans below need indices up to
				// 4 and from 5. The activity turns a missing report_text into "null", which has 4
				// characters and so is shown plainly.
				if (stext == null || stext.length() < 5) {
					holder.tv_ts.setText(stext);
				} else {
				ss = new SpannableString(entity.getStext());  
				// Spans are applied only when the text is at least 5 characters: chars 0-3 bold at
				// 26px, char 4 unstyled, then 20px to the end. For "ABCD:xyz", "ABCD" is bold and
				// large and "xyz" small.
				ss.setSpan(new AbsoluteSizeSpan(26), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
				ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				ss.setSpan(new AbsoluteSizeSpan(20), 5, stext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
				holder.tv_ts.setText(ss);
				}
			}
			holder.tv_ts.setVisibility(View.VISIBLE);
			holder.rightImg.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_ts.setVisibility(View.GONE);
			holder.rightImg.setVisibility(View.VISIBLE);
		}

		// When Tools.isNull reports no image, any load still pending for this recycled ImageView
		// is cancelled, so an earlier row's picture cannot arrive later over the default. Gender
		// "2" selects weimei_nv; every other value selects weimei.
		if (Tools.isNull(entity.getUser_img())) {
			CtHelpApplication.getInstance().getImageLoader().cancelDisplayTask(holder.headImg);
			if ("2".equals(entity.getGender())) {
				holder.headImg.setImageResource(R.drawable.weimei_nv);
			} else {
				holder.headImg.setImageResource(R.drawable.weimei);
			}
		} else {
			// The full URL is Contants.HEAD_URL followed by user_img. Only a completed load
			// touches the view, setting the bitmap; the start, failure and cancel callbacks do
			// nothing.
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(Contants.HEAD_URL + entity.getUser_img(), holder.headImg,
							CtHelpApplication.getInstance().getOptions(), new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
									((ImageView) view).setImageBitmap(bitmap);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
		}

		return convertView;
	}

	/**
	 * Created once per inflated row and stored with setTag, so recycled rows skip the findViewById
	 * calls.
	 */
	class ViewHolder {
		TextView name;
		TextView area;
		public TextView tv_ts;
		TextView role_description;
		ImageView rightImg;
		ImageView headImg;
		RelativeLayout fristLy;
	}
}
