/*
 * Renders each person row of a ranked list: name, region text, an avatar, a percentage label with
 * a count, and a horizontal bar whose width follows a rate. The avatar is either an image loaded
 * by the app's shared image loader or a text initial on a background chosen by role id. setStyle
 * picks which rate and count keys getView reads, and setMax supplies the scale. Both are read on
 * every getView call, so they take effect on the next redraw. The bar's full width is computed
 * once, from the first row that draws a bar, and reused for every later row.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class FourOtcAdapter extends MyBaseAdapter<HashMap<String,Object>>{

	/**
	 * 样式为 1是终端覆盖  2客户覆盖 3是重点计划 4是重点活动
	 */
	private String style = "1";
	
	
	/**
	 * Scale for the bars. The default "0" makes every row show "0" with a zero-width bar. In style
	 * "1" it is parsed as a float and divides the rate. In styles "3" and "4" it only has to be
	 * non-empty, because those rates are divided by 100.
	 */
	private String max_value = "0";
	
	/**
	 * 柱状条的最大宽度
	 */
	private int mWidth;
	
	public FourOtcAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
	public FourOtcAdapter(Activity context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			// Recycled views keep earlier state, so each visibility, text and width below is set
			// again on every call.
			view = View.inflate(mActivity, R.layout.item_work_adapter, null);
		}
		HashMap<String, Object> map = data.get(position);
		
		TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
		CircleImageView img_top = (CircleImageView) view.findViewById(R.id.img_top);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_size2 = (TextView) view.findViewById(R.id.tv_size2);
		ImageView img_size = (ImageView) view.findViewById(R.id.img_size);
		img_size.setBackgroundResource(R.drawable.img_histogram_green);
		RelativeLayout rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		
		tv_size2.setVisibility(View.VISIBLE);
		// 名字
		tv_name.setText(map.get("realname")+"");
		
		// 简介
		tv_desc.setVisibility(View.VISIBLE);
		tv_desc.setText(map.get("region_named")+"");
		
		// 小头像
		if(Tools.isNull(map.get("head_pic")+"")){
			tv_top.setVisibility(View.VISIBLE);
			img_top.setVisibility(View.GONE);
			String chat_name = map.get("realname")+"";
			tv_top.setText(Utility.getChatName(chat_name));
			String role_id = map.get("account_role_id")+"";
			tv_top.setBackgroundResource(Utility.initHeadBg(role_id));
		}else{
			tv_top.setVisibility(View.GONE);
			img_top.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic")+"", img_top, CtHelpApplication.getInstance().getOptions());
		}
		
		// Checked before the style branches, so a zero scale also zeroes the bar in styles "3" and
		// "4", even though their maths never uses it.
		if("0".equals(max_value)){
			tv_size.setText("0");
			ViewGroup.LayoutParams params = img_size.getLayoutParams();
			params.width = 0;
			img_size.setLayoutParams(params);
		}else{
			
			if("1".equals(style)){
				// 总数
				float total = 0;
				if(map!=null && !Tools.isNull(max_value)){
					if(map.containsKey("task_cover_rate")){
						tv_size.setText(map.get("task_cover_rate")+"%");

						tv_size2.setText("("+map.get("total_client_count")+"家"+")");
						// Example: task_cover_rate 40 and max_value 80 give total 0.5. If mWidth
						// is 600, the bar is 300 px wide.
						total = Float.parseFloat(map.get("task_cover_rate")+"") / Float.parseFloat(max_value);
					}
				}
				// Measuring with 0 (unspecified) gives each view's natural width, which is then
				// subtracted from the screen width.
				rl_top.measure(0, 0);
				tv_name.measure(0, 0);
				tv_size.measure(0, 0);
				// Computed only while still 0, so the label and name widths of the first bar row
				// fix the bar length for all rows. A 30 dp margin is also removed.
				if(mWidth==0)
					mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()
								-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()
								-Utility.dp2px(mActivity, 30);
				ViewGroup.LayoutParams params = img_size.getLayoutParams();
				// A missing rate key leaves total at 0, which gives a zero-width bar.
				params.width = (int)(mWidth*total);
				img_size.setLayoutParams(params);
			}else if("2".equals(style)){
				
			}else if("3".equals(style)){
				// 总数
				float total = 0;
				if(map!=null && !Tools.isNull(max_value)){
					if(map.containsKey("finish_plan_in_synergy_rate")){
						tv_size.setText(map.get("finish_plan_in_synergy_rate")+"%");
						tv_size2.setText("("+map.get("plan_in_finish_synergy_task_count")+"次"+")");

						// Example: a rate of 25 gives total 0.25, so with mWidth 600 the bar is
						// 150 px.
						total = Float.parseFloat(map.get("finish_plan_in_synergy_rate")+"")/100;
					}
				}
				rl_top.measure(0, 0);
				tv_name.measure(0, 0);
				tv_size.measure(0, 0);
				if(mWidth==0)
					mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()
								-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()
								-Utility.dp2px(mActivity, 30);
				ViewGroup.LayoutParams params = img_size.getLayoutParams();
				params.width = (int)(mWidth*total);
				img_size.setLayoutParams(params);
			}else if("4".equals(style)){
				// 总数
				float total = 0;
				if(map!=null && !Tools.isNull(max_value)){
					if(map.containsKey("finish_activity_rate")){
						tv_size.setText(map.get("finish_activity_rate")+"%");
						tv_size2.setText("("+map.get("finish_activity_count")+"次"+")");
						total = Float.parseFloat(map.get("finish_activity_rate")+"")/100;
					}
				}
				
				rl_top.measure(0, 0);
				tv_name.measure(0, 0);
				tv_size.measure(0, 0);
				if(mWidth==0)
					mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()
								-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()
								-Utility.dp2px(mActivity, 30);
				ViewGroup.LayoutParams params = img_size.getLayoutParams();
				params.width = (int)(mWidth*total);
				img_size.setLayoutParams(params);
			}
		}
		return view;
	}
	
	/**
	 * Only "1", "3" and "4" set the label, count and bar width.
	 */
	public void setStyle(String style){
		this.style = style;
	}
	
	/**
	 * Must parse as a float for style "1" unless it is "0".
	 */
	public void setMax(String max_value){
		this.max_value = max_value;
	}

}
