/*
 * Binds HashMap rows to item_three_yd views, showing a name, an address, a telephone, a brand and
 * a marker image. The address is built from province, city, area and address, and the marker's
 * visibility follows is_exploited. A given convertView is reused, but its child views are looked
 * up again on every bind.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class YdThreeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public HashMap<String, Object> saveMap = new HashMap<String, Object>();

	public YdThreeAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public YdThreeAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
		super(mActivity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_three_yd, null);
		}
		HashMap<String, Object> map = data.get(position);

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_pp = (TextView) convertView.findViewById(R.id.tv_pp);
		TextView tv_photo = (TextView) convertView
				.findViewById(R.id.tv_photo);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		ImageView img_develop = (ImageView) convertView.findViewById(R.id.img_develop);
		
		tv_name.setText(""+map.get("name"));
		// The four address parts are joined with no separator, and any missing part appears as the
		// text null.
		tv_address.setText(""+map.get("province")+map.get("city")+map.get("area")+map.get("address"));
		// When Tools.isNull accepts the string form of telephone or brand, 无 is shown in its
		// place.
		if(Tools.isNull(""+map.get("telephone"))){
			tv_photo.setText("无");
		}else{
			tv_photo.setText(""+map.get("telephone"));
		}
		if(Tools.isNull(""+map.get("brand"))){
			tv_pp.setText("无");
		}else{
			tv_pp.setText(""+map.get("brand"));
		}
		// Only the exact string 1 shows the marker. Any other value, including a missing key,
		// hides it with GONE so it takes no layout space.
		if("1".equals(""+map.get("is_exploited"))){
			img_develop.setVisibility(View.VISIBLE);
		}else{
			img_develop.setVisibility(View.GONE);
		}

		return convertView;
	}

}
