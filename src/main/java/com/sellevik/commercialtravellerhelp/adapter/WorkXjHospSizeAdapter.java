/*
 * Binds one row per person from a list of HashMaps, showing an avatar or a text badge, the name
 * and region, two rate-and-count texts and two horizontal bars. The caller picks which pair of map
 * keys to show with setPostion (2, 3, 4 or any other value) and gives one shared maximum with
 * setMax. Both values are read on every getView, so they are set before the list draws or followed
 * by a refresh. Each bar's width is the row's value divided by that maximum, times a width worked
 * out from the measured row pieces. A max of "0" hides both bars.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class WorkXjHospSizeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Display mode from setPostion. 2 picks the client rate keys, 3 the doctor rate keys and 4 the
	 * doctor-right keys. Any other value, including the default 0, picks the total client counts.
	 * getView has a parameter with the same name holding the row index, which is why it reads
	 * this.position.
	 */
	private int position;
	/**
	 * Shared maximum from setMax, kept as a string. It is parsed with Float.parseFloat for every
	 * bar, so a non-numeric value throws. "0" hides both bars, and a value Tools.isNull accepts
	 * leaves the bar widths unset.
	 */
	private String max_value;
	/**
	 * Bar track width in pixels, stored on the adapter and recomputed only on the nonzero-max
	 * path. The "0" path reuses whatever the last such row left, or 0 if none has run yet.
	 */
	private int mWidth;

	public WorkXjHospSizeAdapter(Context mContext,
			List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	public WorkXjHospSizeAdapter(Activity mActivity,
			List<HashMap<String, Object>> data) {
		super(mActivity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated without a holder, so every child view is looked up again on each bind.
		// Anything not set below keeps the recycled row's state.
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_work_doctor_adapter, null);
		}
		final HashMap<String, Object> map = data.get(position);



		TextView tv_top = (TextView) convertView.findViewById(R.id.tv_top);
		CircleImageView img_top = (CircleImageView) convertView.findViewById(R.id.img_top);

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
		ImageView img_size = (ImageView) convertView.findViewById(R.id.img_size);

		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);

		ImageView img_doctor_size = (ImageView) convertView
				.findViewById(R.id.img_doctor_size);

		TextView tv_doctor_size = (TextView) convertView
				.findViewById(R.id.tv_doctor_size);

		// Bar drawables are reset on each bind, so a recycled row cannot carry over other colours.
		img_doctor_size.setBackgroundResource(R.drawable.img_histogram_blue1);
		img_size.setBackgroundResource(R.drawable.img_histogram_light_blue);
		// With no head_pic, the text badge shows Utility.getChatName's text for realname on a
		// background that Utility.initHeadBg picks from account_role_id. Otherwise the image
		// loader fills the round image. String concatenation turns a missing value into the text
		// "null".
		if(Tools.isNull(""+map.get("head_pic"))){
			tv_top.setVisibility(View.VISIBLE);
			img_top.setVisibility(View.GONE);
			tv_top.setText(Utility.getChatName(""+map.get("realname")));
			tv_top.setBackgroundResource(Utility.initHeadBg(""+map.get("account_role_id")));
		}else {
			tv_top.setVisibility(View.GONE);
			img_top.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader().displayImage(""+map.get("head_pic"), img_top, CtHelpApplication.getInstance().getOptions());
		}
		
		
		LinearLayout ll_length = (LinearLayout) convertView
				.findViewById(R.id.ll_length);

		RelativeLayout rl_top = (RelativeLayout) convertView
				.findViewById(R.id.rl_top);

		if (map != null) {
			tv_name.setText("" + map.get("realname"));
			tv_desc.setText(""+map.get("region_named"));
			
		}

		// Texts take the form rate%(count) plus a unit. For example, rate 45 and count 9 give
		// "45%(9)家". The default mode shows bare counts with 家.
		if (this.position == 2) {
			// 回访协访药店数
			tv_doctor_size.setText(map.get("finish_client_rate")+"%"+"("+map.get("finish_client_count")+")"+"家");
			tv_size.setText(map.get("finish_recipe_client_rate")+"%"+"("+map.get("finish_recipe_client_count")+")"+"家");
		} else if (this.position == 3) {
			// 回访协访医生数
			tv_doctor_size.setText(map.get("finish_doctor_rate")+"%"+"("+map.get("finish_doctor_count")+")"+"人");
			tv_size.setText(map.get("finish_recipe_doctor_rate")+"%"+"("+map.get("finish_recipe_doctor_count")+")"+"人");
		} else if (this.position == 4) {
			// 协访药店医生数
			tv_doctor_size.setText(map.get("total_doctor_right_finish_rate")+"%"+"("+map.get("total_doctor_right_finish_count")+")"+"人");
			tv_size.setText(map.get("recipe_doctor_right_finish_rate")+"%"+"("+map.get("recipe_doctor_right_finish_count")+")"+"人");
		} else {
			// 协访药店数
			tv_doctor_size.setText(map.get("total_client_count")+"家");
			tv_size.setText(map.get("total_recipe_client_count")+"家");
		}

		// Empty max_value: no width is set, so the bars keep the recycled view's widths.
		// Visibility is still applied at the end.
		if (Tools.isNull(max_value)) {

		} else {
			if (!"0".equals(max_value)) {
				img_doctor_size.setVisibility(View.VISIBLE);
				// measure(0,0) uses UNSPECIFIED specs, so each view reports its wrap-content width
				// before layout.
				ll_length.measure(0, 0);
				rl_top.measure(0, 0);
				tv_name.measure(0, 0);
				tv_size.measure(0, 0);
				tv_doctor_size.measure(0, 0);
				
				// Track width is Utility.getsW(mActivity) minus the measured widths of rl_top,
				// tv_name and tv_doctor_size, minus 30dp. For example, 1080 - 150 - 200 - 180 - 90
				// (30dp at 3x density) = 460px. tv_size and ll_length are measured but not
				// subtracted.
				mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth()
						- tv_name.getMeasuredWidth()
						- tv_doctor_size.getMeasuredWidth() - Utility.dp2px(mActivity, 30);

				// Fraction for the upper bar, img_doctor_size: the row's value for the current
				// mode divided by max_value, or 0 when the map lacks the key. For example,
				// finish_client_rate "30" with max "60" gives 0.5. Float.parseFloat throws if the
				// stored value is not numeric, including the text "null" from a key that holds
				// null.
				float finish_client_rate = 0f;
				if (this.position == 2) {
					if (map == null) {
						finish_client_rate = 0;
					} else {
						if (Tools.isNull(max_value)) { 
							finish_client_rate = 0;
						} else {
							if (map.containsKey("finish_client_rate")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("finish_client_rate"));
								float max_rate = Float.parseFloat(max_value);
								finish_client_rate = item_client_rate / max_rate;
							} else {
								finish_client_rate = 0;
							}

						}

					}
				} else if (this.position == 3) {

					if (map == null) {
						finish_client_rate = 0;
					} else {
						if (Tools.isNull(max_value)) { 
							finish_client_rate = 0;
						} else {
							if (map.containsKey("finish_doctor_rate")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("finish_doctor_rate"));
								float max_rate = Float.parseFloat(max_value);
								finish_client_rate = item_client_rate / max_rate;
							} else {
								finish_client_rate = 0;
							}

						}

					}

				} else if (this.position == 4) {
					if (map == null) {
						finish_client_rate = 0;
					} else {
						if (Tools.isNull(max_value)) { 
							finish_client_rate = 0;
						} else {
							if (map.containsKey("total_doctor_right_finish_rate")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("total_doctor_right_finish_rate"));
								float max_rate = Float.parseFloat(max_value);
								finish_client_rate = item_client_rate / max_rate;
							} else {
								finish_client_rate = 0;
							}

						}

					}
				} else {
					if (map == null) {

						finish_client_rate = 0;

					} else {

						if (Tools.isNull(max_value)) { 
							finish_client_rate = 0;
						} else {

							// The default mode divides the raw total_client_count, not a
							// percentage, by max_value.
							if (map.containsKey("total_client_count")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("total_client_count"));
								float max_rate = Float.parseFloat(max_value);
								finish_client_rate = item_client_rate / max_rate;
							} else {
								
								finish_client_rate = 0;
							}
						}
					}
				}
				ViewGroup.LayoutParams layoutParams = img_doctor_size.getLayoutParams();
				// The width is truncated to int. With a 460px track and a fraction of 0.5, the bar
				// is 230px wide.
				layoutParams.width = (int) (mWidth * finish_client_rate);
				img_doctor_size.setLayoutParams(layoutParams);

				// The lower bar, img_size, uses the same selection with each mode's recipe keys.
				// Key-presence and parsing rules match the upper bar.
				float finish_recipe_client_rate = 0f;
				if (this.position == 2) {

					if (map == null) {
						finish_recipe_client_rate = 0;
					} else {
						if (Tools.isNull(max_value)) { 
							finish_recipe_client_rate = 0;
						} else {
							if (map.containsKey("finish_recipe_client_rate")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("finish_recipe_client_rate"));

								float max_rate = Float.parseFloat(max_value);
								finish_recipe_client_rate = item_client_rate / max_rate;
							} else {
								finish_recipe_client_rate = 0;
							}

						}

					}
				} else if (this.position == 3) {

					if (map == null) {
						finish_recipe_client_rate = 0;
					} else {
						if (Tools.isNull(max_value)) { 
							finish_recipe_client_rate = 0;
						} else {
							if (map.containsKey("finish_recipe_doctor_rate")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("finish_recipe_doctor_rate"));

								float max_rate = Float.parseFloat(max_value);
								finish_recipe_client_rate = item_client_rate / max_rate;
							} else {
								finish_recipe_client_rate = 0;
							}

						}

					}

				} else if (this.position == 4) {
					if (map == null) {
						finish_recipe_client_rate = 0;
					} else {
						if (Tools.isNull(max_value)) { 
							finish_recipe_client_rate = 0;
						} else {
							if (map.containsKey("recipe_doctor_right_finish_rate")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("recipe_doctor_right_finish_rate"));

								float max_rate = Float.parseFloat(max_value);
								finish_recipe_client_rate = item_client_rate / max_rate;
							} else {
								finish_recipe_client_rate = 0;
							}

						}

					}
				} else {
					if (map == null) {
						finish_recipe_client_rate = 0;
					} else {

						if (Tools.isNull(max_value)) { 
							finish_recipe_client_rate = 0;
						} else {

							if (map.containsKey("total_recipe_client_count")) {
								float item_client_rate = Float.parseFloat(""
										+ map.get("total_recipe_client_count"));
								float max_rate = Float.parseFloat(max_value);
								finish_recipe_client_rate = item_client_rate / max_rate;
							} else {
								finish_recipe_client_rate = 0;
							}
						}
					}
				}

				ViewGroup.LayoutParams layoutParams2 = img_size.getLayoutParams();
				// Sized from the same track width as the upper bar, so both bars share one scale
				// and can be compared directly.
				layoutParams2.width = (int) (mWidth * finish_recipe_client_rate);

				img_size.setLayoutParams(layoutParams2);

			} else {
				// Reached when max_value is "0". Keys are checked with Tools.isNull on the
				// concatenated string rather than containsKey, and mWidth is the value left by an
				// earlier nonzero-max row. The widths set here are never shown, because the final
				// block makes both bars invisible for "0".
				if (this.position == 2) {
					if (!Tools.isNull("" + map.get("finish_client_rate"))) {
						float item_client_rate = Float.parseFloat("" + map.get("finish_client_rate"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_doctor_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_doctor_size.setLayoutParams(layoutParams);
					}

					if (!Tools.isNull("" + map.get("finish_recipe_client_rate"))) {
						float item_client_rate = Float.parseFloat("" + map.get("finish_recipe_client_rate"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_size.setLayoutParams(layoutParams);
					}

				} else if (this.position == 3) {
					// 回访协防获取数据
					if (!Tools.isNull("" + map.get("finish_doctor_rate"))) {
						float item_client_rate = Float.parseFloat("" + map.get("finish_doctor_rate"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_doctor_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_doctor_size.setLayoutParams(layoutParams);
					}

					if (!Tools.isNull("" + map.get("finish_recipe_doctor_rate"))) {
						float item_client_rate = Float.parseFloat("" + map.get("finish_recipe_doctor_rate"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_size.setLayoutParams(layoutParams);
					}

				} else if (this.position == 4) {
					// 协访药店医生数
					if (!Tools.isNull("" + map.get("total_doctor_right_finish_rate"))) {
						float item_client_rate = Float.parseFloat("" + map.get("total_doctor_right_finish_rate"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_doctor_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_doctor_size.setLayoutParams(layoutParams);
					}

					if (!Tools.isNull("" + map.get("recipe_doctor_right_finish_rate"))) {
						float item_client_rate = Float.parseFloat("" + map.get("recipe_doctor_right_finish_rate"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_size.setLayoutParams(layoutParams);
					}

					tv_doctor_size.setText(map.get("total_doctor_right_finish_rate")+"%"+"("+map.get("total_doctor_right_finish_count")+")"+"人");
					tv_size.setText(map.get("recipe_doctor_right_finish_rate")+"%"+"("+map.get("recipe_doctor_right_finish_count")+")"+"人");
				} else {

					if (!Tools.isNull("" + map.get("total_client_count"))) {
						
						float item_client_rate = Float.parseFloat("" + map.get("total_client_count"));
						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;
						ViewGroup.LayoutParams layoutParams = img_doctor_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_doctor_size.setLayoutParams(layoutParams);
					}
					if (!Tools.isNull("" + map.get("total_recipe_client_count"))) {

						float item_client_rate = Float.parseFloat("" + map.get("total_recipe_client_count"));

						float max_rate = Float.parseFloat(max_value);
						float finish_client_rate = item_client_rate / max_rate;

						ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
						layoutParams.width = (int) (finish_client_rate * mWidth);
						img_size.setLayoutParams(layoutParams);
					}

				}

			}

		}

		// Visibility is decided last, from max_value alone. "0" makes both bars INVISIBLE, so they
		// still take space; anything else, including empty, makes both visible.
		if ("0".equals(max_value)) {
			img_size.setVisibility(View.INVISIBLE);
			img_doctor_size.setVisibility(View.INVISIBLE);
		} else {
			img_size.setVisibility(View.VISIBLE);
			img_doctor_size.setVisibility(View.VISIBLE);
		}

		
		return convertView;
	}

	/**
	 * Sets the mode that every later getView reads. Nothing here refreshes the list, so the caller
	 * redraws it.
	 */
	public void setPostion(int position) {
		this.position = position;

	}

	/**
	 * Sets the shared scale for all bars. It must be a numeric string, and "0" hides the bars.
	 */
	public void setMax(String max_value) {
		this.max_value = max_value;

	}

}
