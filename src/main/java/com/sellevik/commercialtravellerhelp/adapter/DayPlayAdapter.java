/*
 * Renders the people in a day plan, each with an avatar, name, role and region, and with markers
 * for unread messages, a missing summary and reading state. setHaveOne can set the first row apart
 * as a highlighted row that carries a scene toggle, and taps on that toggle go to the
 * OnClickLister. setScene, setDisplay and setHaveOne only change how later getView calls draw, so
 * callers set them before the list is refreshed. When scene is "1", every status marker is hidden.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class DayPlayAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	/**
	 * When true, row 0 is drawn as the highlighted scene row.
	 */
	private boolean isHaveOne = false;
	/**
	 * display starts as null, which matches neither "1" nor "3", so the toggle shows until
	 * setDisplay changes it; scene starts at "1".
	 */
	private String display,scene="1";


	public DayPlayAdapter(Context mContext,
			List<HashMap<String, Object>> data) {
		super(mContext, data);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_week_planadapter,
					null);
		}
		HashMap<String, Object> map = data.get(position);
		CircleImageView user_photo = (CircleImageView) convertView
				.findViewById(R.id.user_photo);
		TextView tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		ImageView img_unplan = (ImageView) convertView.findViewById(R.id.img_unplan);
		ImageView img_suj = (ImageView) convertView.findViewById(R.id.img_suj);
		ImageView img_zj = (ImageView) convertView.findViewById(R.id.img_zj);
		LinearLayout ll_people = (LinearLayout) convertView.findViewById(R.id.ll_people);
		TextView tv_scene = (TextView) convertView.findViewById(R.id.tv_scene);
		// Without a head_pic, a text avatar is built from realname on a background chosen by
		// account_role_id; otherwise the image loader fetches the picture into the circle view.
		// Each branch hides the other view, so a recycled row shows only one avatar.
		if (Tools.isNull("" + map.get("head_pic"))) {
			tv_photo.setVisibility(View.VISIBLE);
			user_photo.setVisibility(View.GONE);
			tv_photo.setText(Utility.getChatName("" + map.get("realname")));
			tv_photo.setBackgroundResource(Utility.initHeadBg("" + map.get("account_role_id")));
		} else {
			tv_photo.setVisibility(View.GONE);
			user_photo.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage("" + map.get("head_pic"), user_photo,
							CtHelpApplication.getInstance().getOptions());
		}
		TextView msg_count = (TextView) convertView.findViewById(R.id.msg_count);
		tv_name.setText("" + map.get("realname"));
		tv_desc.setText(map.get("role_description") + " " + map.get("region_named"));
		// Row 0 is treated specially only when isHaveOne is set; its label reads "看代表" when scene
		// is "1" and "看管理层" otherwise.
		if (position == 0 && isHaveOne) {
			msg_count.setVisibility(View.GONE);
			ll_people.setBackgroundColor(mContext.getResources().getColor(R.color.totgreen));
			img_unplan.setVisibility(View.GONE);
			tv_scene.setVisibility(View.VISIBLE);
			if("1".equals(scene)){
				tv_scene.setText("看代表");
			}else{
				tv_scene.setText("看管理层");
			}
				
			tv_scene.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickLister!= null){
						onClickLister.onClick();
					}
					
				}
			});
			// Display modes 1 and 3 hide the toggle again after it has been shown and wired.
			if("1".equals(display)||"3".equals(display)){
				tv_scene.setVisibility(View.GONE);
			}
			img_unplan.setVisibility(View.GONE);
		} else {
			ll_people.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			img_unplan.setVisibility(View.GONE);
			tv_scene.setVisibility(View.GONE);
			if("1".equals(""+map.get("is_red"))){
				msg_count.setVisibility(View.VISIBLE);
			}else{
				msg_count.setVisibility(View.GONE);
			}
		}
		
		// The three checks from here on run for every row after the branch above, so they decide
		// the final visibility of msg_count and img_unplan, row 0 included. For example, scene "2"
		// with is_read "1" shows img_unplan even on the highlighted row.
		if("0".equals(""+	map.get("is_conclusion"))&& !"1".equals(scene)){
			img_zj.setVisibility(View.VISIBLE);
		}else{
			img_zj.setVisibility(View.GONE);
		}
		
		
		if("1".equals(""+	map.get("is_red"))&& !"1".equals(scene)){
			msg_count.setVisibility(View.VISIBLE);
		}else{
			msg_count.setVisibility(View.GONE);
		}
		
		// is_read "1" shows img_unplan and "2" shows img_suj, never both at once; any other value
		// hides both.
		if("1".equals(""+	map.get("is_read"))&& !"1".equals(scene)){
			img_unplan.setVisibility(View.VISIBLE);
			img_suj.setVisibility(View.GONE);
		}else if("2".equals(""+	map.get("is_read"))&& !"1".equals(scene)){
			img_suj.setVisibility(View.VISIBLE);
			img_unplan.setVisibility(View.GONE);
		}else{
			img_suj.setVisibility(View.GONE);
			img_unplan.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void setHaveOne(boolean isHaveOne) {
		this.isHaveOne = isHaveOne;
	}
	
	public void setDisplay(String display) {
		this.display = display;
	}

	private OnClickLister onClickLister;
	public void setOnClickLister(OnClickLister onClickLister){
		this.onClickLister = onClickLister;
	}
	
	
	/**
	 * Callback for taps on the row-0 scene toggle; when no listener is set, the tap does nothing.
	 */
	public interface OnClickLister{
		public void onClick();
	}
	
}
