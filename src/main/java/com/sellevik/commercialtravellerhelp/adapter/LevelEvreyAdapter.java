/*
 * Draws a horizontal bar chart of client counts per person for one client level, chosen by
 * setLevel. Levels 1 to 5 read level_a, level_b, level_c, level_d and level_p client counts. Each
 * bar's width is the row's count divided by the value from setMax, times a pixel width computed
 * once from the screen width minus the avatar, name and count columns. Rows also show the name and
 * either a head picture loaded through the application's image loader or a text badge. Neither
 * setter resets the cached width.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

/**
 * LevelEvreyAdapter
 */
public class LevelEvreyAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Defaults to level 1. With a nonzero max, a value outside 1 to 5 leaves only the green bar
	 * background set and does not touch the count text or bar width.
	 */
	private int level = 1;
	/**
	 * Available bar width in pixels, where 0 means not yet computed. It is filled from the first
	 * row drawn with a nonzero max and then kept for the adapter's life.
	 */
	private int mWidth;
	/**
	 * Denominator for every bar, kept as a string and parsed on each row. The exact string "0"
	 * switches every row to an empty bar.
	 */
	private String max_value_a = "0";

	public LevelEvreyAdapter(Context mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}
	
	public LevelEvreyAdapter(Activity mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_work_adapter, null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_top = (TextView) convertView.findViewById(R.id.tv_top);
		CircleImageView img_top = (CircleImageView) convertView.findViewById(R.id.img_top);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
		ImageView img_size = (ImageView) convertView.findViewById(R.id.img_size);
		// Default bar, replaced by a level-specific drawable below when the max is nonzero.
		img_size.setBackgroundResource(R.drawable.img_histogram_green);

		RelativeLayout rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
		tv_name.setText("" + map.get("realname"));
		// Without a head picture, the row shows a text badge from Utility.getChatName with a
		// background chosen by Utility.initHeadBg from the role id. Otherwise the picture is
		// loaded into the circle image and the badge is hidden.
		if (Tools.isNull(""+map.get("head_pic"))) {
			tv_top.setVisibility(View.VISIBLE);
			img_top.setVisibility(View.GONE);
			tv_top.setText(Utility.getChatName("" + map.get("realname")));
			tv_top.setBackgroundResource(Utility.initHeadBg(""+map.get("account_role_id")));
		} else {
			tv_top.setVisibility(View.GONE);
			img_top.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader().displayImage("" + map.get("head_pic"), img_top,CtHelpApplication.getInstance().getOptions());
		}
		// Guards the division below. A max of "0" gives a zero-width bar and the text 0家 instead.
		if (!"0".equals(max_value_a)) {
            if (level==1){
                img_size.setBackgroundResource(R.drawable.img_histogram_lv_a);
                tv_size.setText(map.get("level_a_client_count") + "家");

                // A missing count is parsed as the text "null" and makes parseFloat throw. Worked
                // example: count 12 with max 48 gives f = 0.25, so with mWidth 600 px the bar is
                // 150 px wide.
                float f1 = Float.parseFloat("" + map.get("level_a_client_count"));
                float f2 = Float.parseFloat(max_value_a);
                float f = f1 / f2;
                // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural width
                // before layout. Those widths feed the one-time mWidth calculation.
                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);

                // Bar width available after the avatar, name and count columns
                if(mWidth == 0){
                	// The screen width from Utility.getsW, minus the three columns and 30 dp
                	// converted by Utility.dp2px. Only the first such row's count width is used,
                	// even if later counts are wider.
                	mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity, 30);
                }
                
                LayoutParams params = img_size.getLayoutParams();
                // The cast truncates, e.g. 0.999 × 600 = 599.4 gives 599 px. A count above the max
                // yields a bar wider than mWidth.
                params.width = (int) (mWidth*f);
                img_size.setLayoutParams(params);
            }else if(level==2){
                img_size.setBackgroundResource(R.drawable.img_histogram_lv_b);
                tv_size.setText(map.get("level_b_client_count") + "家");

                float f1 = Float.parseFloat("" + map.get("level_b_client_count"));
                float f2 = Float.parseFloat(max_value_a);
                float f = f1 / f2;
                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);

                if(mWidth == 0){
                	mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity, 30);
                }
                
                LayoutParams params = img_size.getLayoutParams();
                params.width = (int) (mWidth*f);
                img_size.setLayoutParams(params);
            }else if(level==3){
                tv_size.setText(map.get("level_c_client_count") + "家");
                img_size.setBackgroundResource(R.drawable.img_histogram_lv_c);
                float f1 = Float.parseFloat("" + map.get("level_c_client_count"));
                float f2 = Float.parseFloat(max_value_a);
                float f = f1 / f2;

                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);

                if(mWidth == 0){
                	mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity, 30);
                }
                
                LayoutParams params = img_size.getLayoutParams();
                params.width = (int) (mWidth*f);
                img_size.setLayoutParams(params);
            }else if(level==4){
                img_size.setBackgroundResource(R.drawable.img_histogram_lv_d);
                tv_size.setText(map.get("level_d_client_count") + "家");
                float f1 = Float.parseFloat("" + map.get("level_d_client_count"));
                float f2 = Float.parseFloat(max_value_a);
                float f = f1 / f2;
                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);

                if(mWidth == 0){
                	mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity, 30);
                }
                
                LayoutParams params = img_size.getLayoutParams();
                params.width = (int) (mWidth*f);
                img_size.setLayoutParams(params);
            }else if(level==5){
                img_size.setBackgroundResource(R.drawable.img_histogram_lv_e);
                tv_size.setText(map.get("level_p_client_count") + "家");
                float f1 = Float.parseFloat("" + map.get("level_p_client_count"));
                float f2 = Float.parseFloat(max_value_a);
                float f = f1 / f2;
                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);

                if(mWidth == 0){
                	mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity, 30);
                }
                
                LayoutParams params = img_size.getLayoutParams();
                params.width = (int) (mWidth*f);
                img_size.setLayoutParams(params);
            }
        }else{
            // The layout params must be reset to zero here, because a recycled row may still carry
            // an earlier bar width.
            LayoutParams params = img_size.getLayoutParams();
            params.width = 0;
            img_size.setLayoutParams(params);
            tv_size.setText("0家");
		}

		return convertView;
	}
    
    /**
     * Call before the list draws. Changing the level later does not recompute mWidth.
     */
    public void setLevel(int level){
        this.level = level;
    }

	/**
	 * Stores the bar denominator, not a level. When it is the largest count for the chosen level,
	 * f stays at most 1 and the longest bar spans mWidth.
	 */
	public void setMax(String level) {
		this.max_value_a = level;
	}
    
}
