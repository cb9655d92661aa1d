/*
 * Lists Baidu map PoiInfo results, each with its name, address, distance from myGp and a logo.
 * DistanceUtil.getDistance gives the distance and checkDistance formats it. The logo follows the
 * type given at construction. Types 1, 2 and 3 use fixed drawables; any other type passes the
 * result's name to Tools.changeBankLogo.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.List;

/**
 * 
 * @ClassName: YellowPagerNearSearchListAdapter
 * @Description: 附近搜索adapter
 *
 */
public class YellowPagerNearSearchListAdapter extends MyBaseAdapter<PoiInfo> {

	/**
	 * Reference point for every row's distance, set only in the constructor.
	 */
	private LatLng myGp;
	private int type;

	public YellowPagerNearSearchListAdapter(Context context,
			List<PoiInfo> data,LatLng myGp,int type) {
		super(context, data);
		this.myGp=myGp;
		this.type=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.yellow_pager_nearsearch_list_item, null);
			holder.address=(TextView)convertView.findViewById(R.id.yellow_pager_nearsearch_list_item_address);
			holder.title=(TextView)convertView.findViewById(R.id.yellow_pager_nearsearch_list_item_title);
			holder.jl=(TextView)convertView.findViewById(R.id.yellow_pager_nearsearch_list_item_jl);
			holder.logo=(ImageView)convertView.findViewById(R.id.yellow_pager_nearsearch_list_item_logo);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.address.setText(data.get(position).address);
		holder.title.setText(data.get(position).name);
		double d=DistanceUtil.getDistance(myGp, data.get(position).location);
		String juli=checkDistance(d);
		holder.jl.setText(juli);
		// type is set only in the constructor, so every row uses the same logo rule.
		switch (type) {
		case 1://医院
			holder.logo.setBackgroundResource(R.drawable.hospital_logo_y);
			break;
		case 2://药店
			holder.logo.setBackgroundResource(R.drawable.pharmacy_logo_y);
			break;
		case 3://美食
			holder.logo.setBackgroundResource(R.drawable.eat_logo_y);
			break;
		default:
			holder.logo.setBackgroundResource(Tools.changeBankLogo(data.get(position).name,1));
			break;
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView title;
		TextView address;
		TextView jl;
		ImageView logo;
		
	}
	
	/**
	 * Turns a distance in metres into text. Above 1000, it divides by 1000 and keeps two decimals
	 * with the 公里 suffix, so 1234.5 gives 1.23公里. Otherwise it truncates to an int and appends 米.
	 * The int is stored back in a double, so 856.7 gives 856.0米. Exactly 1000 stays in the metre
	 * branch.
	 */
	private String checkDistance(double value){
		if(value>1000){
			double s=value/1000;
			return String.format("%.2f", s)+"公里";
		}else{
			double s=(int)value;
			return s+"米";
		}
		
	}


}
