/*
 * Binds each person map into a row showing client name and level, address, owner, sign-in time
 * from sign_date, distance, an avatar, and a label for the kind of client they are in charge of.
 * Every row is drawn in the in-visit style, with no status check. The create button and the call
 * icon both pass the row's map to the ClickInterface last given to setClick, which is read at
 * click time.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class NearByPeopleAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public NearByPeopleAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

    private ClickInterface clickInterface;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_nearby_people, null);
		}
		final HashMap<String, Object> map = data.get(position);
		CircleImageView user_photo = (CircleImageView) convertView.findViewById(R.id.user_photo);
		TextView tv_head = (TextView) convertView.findViewById(R.id.tv_head);
		TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
		final TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_fz_client = (TextView) convertView.findViewById(R.id.tv_fz_client);
		final TextView tv_click_bf = (TextView) convertView.findViewById(R.id.tv_click_bf);
		tv_client_name.setText(map.get("name")+"("+map.get("level")+")");
		tv_address.setText(map.get("location")+" "+map.get("address"));
		tv_name.setText(""+map.get("charge_realname"));
		// Every row gets the in-visit color, bold text and filled button without checking any
		// status, so rows recycled within this adapter always look the same.
		tv_time.setTextColor(mContext.getResources().getColor(R.color.shedule_blue));
		tv_time.setText("拜访中 : 签到 "+map.get("sign_date"));
		tv_click_bf.setBackgroundResource(R.drawable.button_g_line_green);
		tv_click_bf.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_click_bf.setPadding(Utility.dp2px(mContext, 15), Utility.dp2px(mContext, 5), Utility.dp2px(mContext, 15), Utility.dp2px(mContext, 5));
		tv_click_bf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickInterface!=null){
					clickInterface.onClickCreate(map);
				}
			}
		});
		convertView.findViewById(R.id.img_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickInterface!=null){
					clickInterface.onClickCall(map);
				}
			}
		});
		// Without a head_pic the row shows a text avatar: Utility.getChatName builds its text from
		// charge_realname, and Utility.initHeadBg picks its background from the position string.
		// Otherwise the photo view is shown and filled by the application's shared image loader.
		// Both branches set the visibility of both views, because a recycled row may come from the
		// other case.
		if(Tools.isNull(map.get("head_pic")+"")){
			tv_head.setVisibility(View.VISIBLE);
			user_photo.setVisibility(View.GONE);
			tv_head.setText(Utility.getChatName(""+map.get("charge_realname")));
			tv_head.setBackgroundResource(Utility.initHeadBg(""+position));
        }else{
			tv_head.setVisibility(View.GONE);
			user_photo.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader().displayImage(""+map.get("head_pic"), user_photo, CtHelpApplication.getInstance().getOptions());
        }
		String distance = map.get("distance")+"";
		// This uses the same metres rule as the nearby-client list: under 1000 shows one decimal
		// with "m", anything else is shown in kilometres. So 450 shows "450.0m" and 2300 shows
		// "2.3km". Values under 1 get a leading "0", because the ".0" pattern prints none.
		if(!Tools.isNull(distance)){
			if(Double.parseDouble(distance)<1000){
				Double double1 = Double.parseDouble(distance);
				DecimalFormat format = new DecimalFormat(".0");
				if(format.format(double1).startsWith(".")){
					tv_distance.setText("0"+format.format(double1)+"m");
				}else{
					tv_distance.setText(format.format(double1)+"m");
				}
			}else{
				Double double1 = Double.parseDouble(distance)/1000;
				DecimalFormat format = new DecimalFormat(".0");
				if(format.format(double1).startsWith(".")){
					tv_distance.setText("0"+format.format(double1)+"km");
				}else{
					tv_distance.setText(format.format(double1)+"km");
				}
			}
		}
		String classStr = map.get("class")+"";
		// The class code picks the label in front of the person's charge: 1 is pharmacy, 2 is
		// hospital and 3 is merchant. Any other value, including a missing one, gets the personal
		// label.
		if("1".equals(classStr)){
			tv_fz_client.setText("负责药店 : ");
		}else if("2".equals(classStr)){
			tv_fz_client.setText("负责医院 : ");
		}else if("3".equals(classStr)){
			tv_fz_client.setText("负责商户 : ");
		}else{
			tv_fz_client.setText("个人 : ");
		}
		return convertView;
	}

    /**
     * 点击事件
     */
    public void setClick(ClickInterface clickInterface){
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface{
        void onClickCreate(HashMap<String, Object> data);
		void onClickCall(HashMap<String, Object> data);
    }
}
