/*
 * Renders list rows from maps: name, department and job, client name and level, the sales
 * representative behind a role label, a level image, a prescribing label and an optional marker.
 * The temporary flag given at construction picks one head icon for all rows. Several views are
 * shown or hidden according to ScreenUtils company and option checks, and row views are reused
 * through a holder in each view's tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class DoctorDBListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	
	/**
	 * Fixed at construction; it switches the head icon of every row between the temporary and
	 * normal drawables.
	 */
	private boolean isTemp=false;

	public DoctorDBListAdapter(Context c,
			List<HashMap<String, Object>> data,boolean istemp) {
		super(c, data);
		this.isTemp=istemp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_doctor_db_list, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_doctor_db_list_name);
			holder.type = (TextView) convertView
					.findViewById(R.id.item_doctor_db_list_type);
			holder.hospital = (TextView) convertView
					.findViewById(R.id.item_doctor_db_list_hospital);
			holder.tv_doctor_xz = (TextView) convertView
					.findViewById(R.id.tv_doctor_xz);
			holder.level= (TextView) convertView
					.findViewById(R.id.item_doctor_db_list_level);
			holder.xsdb= (TextView) convertView
					.findViewById(R.id.item_doctor_db_list_xsdb);
			holder.user_role_description = (TextView)  convertView
					.findViewById(R.id.user_role_description);
			holder.imgLevel=(ImageView) convertView
					.findViewById(R.id.img_level);
			
			holder.tr_xz=(TableRow) convertView
					.findViewById(R.id.tr_xz);
			holder.iconHead=(ImageView) convertView
					.findViewById(R.id.ac_doctor_db_info_doc_head);
			holder.img_ylq=(ImageView) convertView
					.findViewById(R.id.img_ylq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(isTemp){
			holder.iconHead.setImageResource(R.drawable.icon_doctor_temporary);
		}else{
			holder.iconHead.setImageResource(R.drawable.icon_doctor);
		}
		
		// This check only ever makes the row visible; when the option is off, visibility stays as
		// the layout or the recycled view left it.
		if(ScreenUtils.isOpen("25")){
			holder.tr_xz.setVisibility(View.VISIBLE);
		}
		
		// Empty text gives the non-prescribing label; numeric text of 1 or more gives the
		// prescribing label, so "2" is prescribing while "0" and "abc" are not.
		if(Tools.isNull(""+data.get(position).get("xjpharma_field_10"))){
			holder.tv_doctor_xz.setText("非处方医生");
		}else{
			// The numeric check comes first so that parseInt never sees text such as "abc", which
			// would throw NumberFormatException.
			if(Utility.isNumeric1(""+data.get(position).get("xjpharma_field_10"))){
				if(Integer.parseInt(""+data.get(position).get("xjpharma_field_10"))>=1){
					holder.tv_doctor_xz.setText("处方医生");
				}else{
					holder.tv_doctor_xz.setText("非处方医生");
				}
			}else{
				holder.tv_doctor_xz.setText("非处方医生");
			}
		}
		
		// The marker is touched only for this company code, and then it is visible only when
		// is_outside is "1".
		if(ScreenUtils.isCompanyCode("is_show_yuelaiquan")){
			if(Tools.isNull(""+data.get(position).get("is_outside"))){
				holder.img_ylq.setVisibility(View.GONE);
			}else{
				if("1".equals(""+data.get(position).get("is_outside"))){
					holder.img_ylq.setVisibility(View.VISIBLE);
				}else{
					holder.img_ylq.setVisibility(View.GONE);
				}
			}
		}
		
		holder.name.setText(""+data.get(position).get("realname"));
		holder.type.setText(data.get(position).get("department_name")+ " "
				+ data.get(position).get("job"));
		holder.hospital.setText(""+data.get(position).get("client_name"));
		holder.level.setText(""+data.get(position).get("client_level"));
		holder.xsdb.setText(""+data.get(position).get("charge_realname"));   //销售代表
		// The level image is hidden unless the level type is "34", and is also hidden when option
		// "12" or "25" is open; its drawable is set either way.
		if(!ScreenUtils.isLevelType("34")){
			holder.imgLevel.setVisibility(View.GONE);
		}
		if(ScreenUtils.isOpen("12")||ScreenUtils.isOpen("25")){
			holder.imgLevel.setVisibility(View.GONE);
		}
		holder.imgLevel.setImageResource(new Doctor().getLevelImg(data.get(position).get("level")+""));
		// A colon is added so the role description reads as the label for the sales representative
		// name.
		holder.user_role_description.setText(data.get(position).get("charge_role_description")+":");
		return convertView;
	}

	class ViewHolder {
		TextView name, type, hospital,tv_doctor_xz, level, xsdb;
		TextView user_role_description;
		public ImageView imgLevel,iconHead,img_ylq;
		TableRow tr_xz;

	}
}
