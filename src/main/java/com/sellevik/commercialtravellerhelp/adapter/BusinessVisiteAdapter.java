/*
 * Binds a list of string-keyed maps to rows of item_business_visit_list and picks one of two ways
 * to fill each row from the mClass value given at construction. getView inflates a row once and
 * keeps its child views in a Viewhodler stored as the view tag. On every call it fills those views
 * from the map at that position. When mClass is 4 it also calls setLevelIcon to draw a grade icon
 * to the right of the name.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业代拜访
 */
public class BusinessVisiteAdapter extends BaseAdapter{
	/**
	 * Backing rows, held by reference, which getCount, getItem and getView all read directly, so
	 * the caller must call notifyDataSetChanged after changing the list.
	 */
	private List<HashMap<String, Object>> data;
	private Context context;
	/**
	 * Selects how getView fills a row: 4 gives the office-address variant with the level icon, and
	 * any other value gives the contact, level and address variant.
	 */
	private int mClass;
	public BusinessVisiteAdapter(List<HashMap<String,Object>> data,Context context,int mClass){
		this.data = data;
		this.context = context;
		this.mClass =mClass; 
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
		// The position doubles as the id, so an id only stays tied to a row while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhodler v = null;
		// Views are looked up only when a fresh row is inflated; recycled rows reuse the holder
		// from the tag and skip findViewById while scrolling.
		if (convertView == null) {
			v = new Viewhodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_business_visit_list, null);
			v.bf_fzr = (TextView) convertView.findViewById(R.id.item_business_visit_list_fzr);
			v.bf_lv = (TextView) convertView.findViewById(R.id.item_business_visit_list_level);
			v.bf_name = (TextView) convertView.findViewById(R.id.item_business_visit_list_name);
			v.bf_address = (TextView) convertView.findViewById(R.id.item_business_visit_list_address);
			v.user_role_description=(TextView)convertView.findViewById(R.id.user_role_description);
			v.icon_yd_hos=(ImageView)convertView.findViewById(R.id.icon_yd_hos);
			v.item_business_address_yw=(TextView)convertView.findViewById(R.id.item_business_address_yw);
			v.ll_business_visit_list_address_yw=(LinearLayout)convertView.findViewById(R.id.ll_business_visit_list_address_yw);
			v.ll_business_visit_list_address=(LinearLayout)convertView.findViewById(R.id.ll_business_visit_list_address);
			convertView.setTag(v);
		} else {
			v = (Viewhodler) convertView.getTag();
		}
		Map<String, Object> user = data.get(position);
		// Concatenating with an empty string turns a missing key into the text "null" instead of
		// throwing.
		v.bf_name.setText(user.get("name")+"");
		if(4==mClass){//房办
			v.icon_yd_hos.setVisibility(View.VISIBLE);
			// The level icon is attached to the name text, and this branch leaves bf_lv untouched.
			setLevelIcon(v.bf_name, user.get("level")+"");
			v.ll_business_visit_list_address_yw.setVisibility(View.VISIBLE);
			v.ll_business_visit_list_address.setVisibility(View.GONE);
			v.item_business_address_yw.setText(user.get("business_area")+"");
			v.bf_fzr.setText(user.get("location")+" "+user.get("address"));
			v.user_role_description.setText("办公地址：");
		}else{
			v.bf_fzr.setText(user.get("charge_realname")+"");
			v.bf_lv.setText(user.get("level")+"");
			v.bf_address.setText("地    址："+user.get("location")+" "+user.get("address"));
			v.user_role_description.setText(user.get("charge_role_description")+"：");
		}
		return convertView;
	}
	class Viewhodler{
		TextView bf_name,bf_lv,bf_fzr,bf_address,user_role_description,item_business_address_yw;
		ImageView icon_yd_hos;
		LinearLayout ll_business_visit_list_address_yw;
		LinearLayout ll_business_visit_list_address;
	}
	/**
	 * 设置字体对应icon
	 * @param textView
	 */
	public void setLevelIcon(TextView textView,String grade) {

		Drawable drawable = null;
		// Grades "1" to "3" each pick their own icon; any other string, including "null" from a
		// missing level, falls through to icon_v4.
		if("1".equals(grade)){
			drawable = context.getResources().getDrawable(R.drawable.icon_v1);
		}else if("2".equals(grade)){
			drawable = context.getResources().getDrawable(R.drawable.icon_v2);
		}else if("3".equals(grade)){
			drawable = context.getResources().getDrawable(R.drawable.icon_v3);
		}else{
			drawable = context.getResources().getDrawable(R.drawable.icon_v4);
		}
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// The right-hand slot places the icon after the text, with 10 pixels of padding between
		// them.
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setCompoundDrawablePadding(10);
	}
}
