/*
 * Shows each approval item's name and creation date, and picks a status icon and an approval line
 * from audit_status, using the reviewer's name and role description from the same map.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class CustomAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public CustomAdapter(Context mContext,
			List<HashMap<String, Object>> data) {
		super(mContext, data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_custom, null);
		}
		HashMap<String, Object> map=data.get(position);
		TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_approval=(TextView) convertView.findViewById(R.id.tv_approval);
		TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		ImageView img_status= (ImageView) convertView.findViewById(R.id.img_status);
	
		tv_name.setText(map.get("name")+"");
		// Status 1 is pending and reads as waiting on the named reviewer. Statuses 2 and 3 use the
		// passed and not-through icons with the reviewer line but no waiting prefix; for example,
		// status "2" with audit_realname "R" and role "Manager" gives "R Manager 审批".
		if("1".equals(""+map.get("audit_status"))){
			img_status.setImageResource(R.drawable.icon_audit2);
			tv_approval.setText("等待 "+map.get("audit_realname")+" "+map.get("audit_role_description")+" 审批");
		}else if("2".equals(""+map.get("audit_status"))){
			img_status.setImageResource(R.drawable.icon_already_passed);
			tv_approval.setText(map.get("audit_realname")+" "+map.get("audit_role_description")+" 审批");
		}else if("3".equals(""+map.get("audit_status"))){
			img_status.setImageResource(R.drawable.icon_not_through);
			tv_approval.setText(map.get("audit_realname")+" "+map.get("audit_role_description")+" 审批");
		}
		tv_time.setText(map.get("create_date")+"");
		return convertView;
	}
	

}
