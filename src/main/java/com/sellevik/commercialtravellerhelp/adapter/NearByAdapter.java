/*
 * Binds each nearby-client map into a recycled list row: name and level, address, owner, a
 * visit-status line, a formatted distance and an icon chosen from the class and control codes.
 * getView reads everything from the map at the given position on every call, so changing the
 * backing list and refreshing the adapter is enough to update the rows. Both row buttons pass that
 * map to whatever ClickInterface was last given to setClick.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class NearByAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public NearByAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
    /**
     * This is read when a button is clicked, not when the row is bound, so a listener set after
     * rows are shown still gets the clicks; while it is null the taps do nothing.
     */
    private ClickInterface clickInterface;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and every child is found again by id on each call,
		// with no holder. Each status branch below therefore sets visibility, color, text and
		// typeface afresh over the previous client's values.
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_nearby, null);
		}
		final HashMap<String, Object> map = data.get(position);
		TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_click_bf = (TextView) convertView.findViewById(R.id.tv_click_bf);
		ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
		ImageView img_sleep = (ImageView) convertView.findViewById(R.id.img_sleep);
		tv_client_name.setText(map.get("name")+"("+map.get("level")+")");
		tv_address.setText(map.get("location")+" "+map.get("address"));
		tv_name.setText(""+map.get("charge_realname"));
		// Builds "sign-in~sign-out" and puts the not-signed-in label in place of either missing
		// time. Adding "" turns a null value into the text "null" before Tools.isNull sees it. The
		// status branches below replace this text for statuses 1, 2 and 3.
		tv_time.setText((Tools.isNull(map.get("sign_in_text") + "")?"未签到":map.get("sign_in_text") + "")+"~"+(!Tools.isNull(map.get("sign_out_text") + "")?(map.get("sign_out_text") + ""):"未签到"));
		String task_status = map.get("task_status") + "";
		if ("3".equals(task_status)) {//沉睡未拜访
			img_sleep.setVisibility(View.VISIBLE);
			tv_time.setTextColor(mContext.getResources().getColor(R.color.bc_gray));
			tv_time.setText("上次拜访 : "+map.get("plan_date"));
			tv_click_bf.setBackgroundResource(R.drawable.button_g_line);
			tv_click_bf.setTextColor(mContext.getResources().getColor(R.color.green1));
			tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}else if("1".equals(task_status)){//拜访中(签到状态)
			img_sleep.setVisibility(View.GONE);
			tv_time.setTextColor(mContext.getResources().getColor(R.color.shedule_blue));
			// Keeps only the part after the first space, so a sign-in value such as "day 09:30"
			// shows as "09:30"; a value without a space is shown whole.
			if(!Tools.isNull(map.get("sign_in_text") + "") && (map.get("sign_in_text")+"").contains(" ")){
				tv_time.setText("拜访中 : 签到 "+(map.get("sign_in_text")+"").split(" ")[1]);
			}else{
				tv_time.setText("拜访中 : 签到 "+map.get("sign_in_text"));
			}
			tv_click_bf.setBackgroundResource(R.drawable.button_g_line_green);
			tv_click_bf.setTextColor(mContext.getResources().getColor(R.color.white));
			tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}else if("2".equals(task_status)){//最近未拜访
			img_sleep.setVisibility(View.GONE);
			tv_time.setTextColor(mContext.getResources().getColor(R.color.bc_gray));
			tv_time.setText("最近拜访 : "+map.get("plan_date"));
			tv_click_bf.setBackgroundResource(R.drawable.button_g_line);
			tv_click_bf.setTextColor(mContext.getResources().getColor(R.color.green1));
			tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		tv_click_bf.setPadding(Utility.dp2px(mContext, 15), Utility.dp2px(mContext, 5), Utility.dp2px(mContext, 15), Utility.dp2px(mContext, 5));
		// A new listener is attached on every bind so that it captures this position's map and
		// replaces the one from the row's earlier use.
		tv_click_bf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickInterface!=null){
					clickInterface.onClickCreate(map);
				}
			}
		});
		convertView.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickInterface!=null){
					clickInterface.onClickDetail(map);
				}
			}
		});
		String distance = map.get("distance")+"";
		// Distance is taken as metres: below 1000 it is shown with one decimal and "m", otherwise
		// it is divided by 1000 and given "km", so 850 becomes "850.0m" and 1500 becomes "1.5km".
		// The ".0" pattern has no integer digit, so values under 1 format as ".5" and get a
		// leading "0" to read "0.5m". A non-numeric value makes parseDouble throw.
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
		String control = map.get("control")+"";
		// The class code picks shop, hospital or merchant, and control picks the plain or
		// zhaoshang variant of that icon. A control other than 1 or 2 sets no icon, and any class
		// other than 1 to 3 gets the attract icon.
		if("1".equals(classStr)){
			if("1".equals(control)){
				img_icon.setImageResource(R.drawable.icon_shop);
				// When this ScreenUtils.isOpen check passes, client_type replaces the shop icon
				// just set with a more specific one, and unlisted types fall back to the shop
				// icon.
				if(ScreenUtils.isOpen("38")){
					if("2".equals(map.get("client_type")+"")){//免疫站
						img_icon.setImageResource(R.drawable.icon_immune_station);
					}else if("3".equals(map.get("client_type")+"")){//幼儿园
						img_icon.setImageResource(R.drawable.icon_kindergarten);
					}else if("4".equals(map.get("client_type")+"")){//妇幼机构
                        img_icon.setImageResource(R.drawable.icon_school_woman);
					}else {//购物
                        img_icon.setImageResource(R.drawable.icon_shop);
					}
				}
			}else if("2".equals(control)){
				img_icon.setImageResource(R.drawable.icon_zhaoshang_shop);
			}
		}else if("2".equals(classStr)){
			if("1".equals(control)){
				img_icon.setImageResource(R.drawable.icon_hospital);
			}else if("2".equals(control)){
				img_icon.setImageResource(R.drawable.icon_zhaoshang_hospital);
			}
		}else if("3".equals(classStr)){
			if("1".equals(control)){
				img_icon.setImageResource(R.drawable.icon_merchant);
			}else if("2".equals(control)){
				img_icon.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}
		}else{
			img_icon.setImageResource(R.drawable.icon_zhaoshang_attract);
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
        void onClickDetail(HashMap<String, Object> data);
    }
}
