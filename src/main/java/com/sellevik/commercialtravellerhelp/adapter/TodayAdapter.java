/*
 * Shows a list of maps as rows, each with the text under "str" and an icon chosen from the integer
 * code under "int". Codes that the switch does not list keep the default drawable m_ico_a1.
 * convertView is reused, but its views are looked up again on every call.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TodayAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, Object>> list;
    public TodayAdapter(ArrayList<HashMap<String, Object>> list1) {
    	this.list = list1;
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.item_adday, null);
		}
		ImageView ivDraw = (ImageView) convertView.findViewById(R.id.img_draw);
		
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		
		// A missing "str" key shows as "null".
		tvName.setText(list.get(position).get("str")+"");
		
		// This default stays for any code that no case matches.
		int resiceId = R.drawable.m_ico_a1;
		
		// The value is turned into text and then parsed. A missing key gives "null", and any
		// non-integer value also throws NumberFormatException. A code of 10120 selects jhbf.
		switch (Integer.parseInt(list.get(position).get("int")+"")) {
		case 10102:
			resiceId = R.drawable.ydbf;
			break;
			
		case 10119:
			resiceId = R.drawable.plyd;
			break;
		case 10120:
			resiceId = R.drawable.jhbf;
			break;
		case 10121:
			resiceId = R.drawable.pljh;
			break;
		case 10122:
			resiceId = R.drawable.ydxl;
			break;
			
		case 10212:
			resiceId = R.drawable.ywbf;
			break;
		case 10213:
			resiceId = R.drawable.yyxf;
			break;
		case 10214:
			resiceId = R.drawable.ywxf;
			break;
			
			
		case 10109:
			resiceId = R.drawable.ydxf;
			break;
		case 10318:
			resiceId = R.drawable.plsw;
			break;
		case 10220:
			resiceId = R.drawable.plnk;
			break;
		case 10221:
			resiceId = R.drawable.plwk;
			break;
		case 10310:
			resiceId = R.drawable.swxf;
			break;
		case 10309:
			resiceId = R.drawable.swbf;
			break;
			
		case 10202:
			resiceId = R.drawable.yybf;
			break;
			
			
			
		case 11801:
			resiceId = R.drawable.xcba;
			break;
			
			
		case 10409:
			resiceId = R.drawable.grbf;
			break;
		case 10410:
			resiceId = R.drawable.kybf;
			break;
		case 10411:
			resiceId = R.drawable.jdbf;
			break;
		case 10412:
			resiceId = R.drawable.bfsh;
			break;
			
		case 10416:
			resiceId = R.drawable.zsgr;
			break;
		case 10417:
			resiceId = R.drawable.zsyy;
			break;
		case 10418:
			resiceId = R.drawable.zsyd;
			break;
		case 10419:
			resiceId = R.drawable.zssh;
			break;
			
			
		case 10420:
			resiceId = R.drawable.icon_co_visit_personal;
			break;
		case 10421:
			resiceId = R.drawable.icon_xfky;
			break;
		case 10422:
			resiceId = R.drawable.icon_xfkd;
			break;
		case 10423:
			resiceId = R.drawable.icon_co_visit_merchant;
			break;
			
			
		case 11006:
			resiceId = R.drawable.ydhd;
			break;
		case 11007:
			resiceId = R.drawable.xyhd;
			break;			
		case 11008:
			resiceId = R.drawable.swhd;
			break;
		case 11009:
			resiceId = R.drawable.zshd;
			break;
		case 11010:
			resiceId = R.drawable.zdhd;
			break;

		// Unlisted codes fall through here and keep the default icon.
		default:
			break;
		}
		
		
		
		
		
		
		// The icon is set on every bind, so a recycled row never keeps the icon of the item it
		// showed before.
		ivDraw.setImageResource(resiceId);
		
		return convertView;
	} 
	 
}
