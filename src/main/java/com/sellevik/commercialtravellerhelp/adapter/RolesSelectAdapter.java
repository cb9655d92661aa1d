/*
 * Lists RoleInfo entries for choosing a role, each showing its description, an optional location
 * in parentheses and a check mark. The mark follows the role_id held by CtHelpApplication rather
 * than the stored index, while setSelected stores an index and asks the list to redraw.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.RoleInfo;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;

/**
 * 类说明 ：角色显示
 */
public class RolesSelectAdapter extends BaseAdapter{

	private ArrayList<RoleInfo> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The index stored by setSelected; it is -1 until a value is set.
	 */
	private int selected = -1;
	

	
	public RolesSelectAdapter(ArrayList<RoleInfo> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * @return the selected
	 */
	public int getSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row and convertView is ignored, so no state carries
		// over between rows.
		convertView = inflater.inflate(R.layout.item_role_select, null);
		TextView tvRoleDesc = (TextView) convertView.findViewById(R.id.tv_role_desc);
		TextView tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
		ImageView imgXz = (ImageView) convertView.findViewById(R.id.img_xz);
		
		RoleInfo roleInfo = data.get(position);
		tvRoleDesc.setText(roleInfo.getRole_description());
		// An empty location is blanked; a named value such as "North" shows as "(North)".
		if (!Tools.isNull(roleInfo.getNamed())) {
			tvLocation.setText("("+roleInfo.getNamed()+")");
		}else {
			tvLocation.setText("");
		}
		// role_id must not be null here, since equals is called on it.
		if (roleInfo.getRole_id().equals(CtHelpApplication.getInstance().role_id)) {
			imgXz.setImageResource(R.drawable.ks_checked);
		}else {
			imgXz.setImageResource(R.drawable.btn_no_choice);
		}
		
		
		return convertView;
	}

}
