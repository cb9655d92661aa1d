/*
 * Binds one row per doctor map showing name, job, department, client, a level icon and a
 * filled-data marker. When isShowDay is "0", the user can also toggle a check on each row. Checked
 * rows are kept in checkedMap, keyed by doctor_id as text and mapped to the row's map. Every
 * toggle reports the position, the whole map and the new state to the ItemChecked callback.
 * setCheckedMap swaps in a caller's map, which this adapter then reads and changes directly.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class EstimandDoctorPageAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	
	private ItemChecked itemChecked;
	private String isShowDay = "0";
	/**
	 * LinkedHashMap keeps the order in which doctors were checked. Storing each row's map gives
	 * the callback the full row data, not just the id.
	 */
	private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();;
	

	public EstimandDoctorPageAdapter(Context mActivity,
			List<HashMap<String, Object>> data , String isShowDay) {
		super(mActivity, data);
		// Fixed at construction. Any value other than "0" turns off checking and the click handler
		// for every row.
		this.isShowDay = isShowDay;
	}
	
	public void setItemChecked(ItemChecked itemChecked){
		this.itemChecked = itemChecked;
	}
	
	public void setCheckedMap(HashMap<String, Object> checkedMap){
		this.checkedMap = checkedMap;
	}
	
	public interface ItemChecked{
		/**
		 * isChecked is true when the toggle has just added the doctor, and false when it has just
		 * removed it.
		 */
		public void onCheck(int position, HashMap<String, Object> checkedMap, boolean isChecked);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_estimand_doctor_page, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
			holder.tvJob = (TextView) convertView.findViewById(R.id.tv_job);
			holder.tvDepartmentName = (TextView) convertView.findViewById(R.id.tv_department_name);
			holder.tvFill = (TextView) convertView.findViewById(R.id.tv_fill);
			holder.imgZx = (ImageView) convertView.findViewById(R.id.img_xz);
			holder.img_lv = (ImageView) convertView.findViewById(R.id.img_lv);
			holder.tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Starts from the icon for the row's level. It then switches to the line mark and is
		// hidden when ScreenUtils reports level type 34 off, or switch 12 or 25 on.
		holder.img_lv.setImageResource(new Doctor().getLevelImg(data.get(position).get("level") + ""));
		if(!ScreenUtils.isLevelType("34")){
			holder.img_lv.setImageResource(R.drawable.icon_line_mark);
			holder.img_lv.setVisibility(View.GONE);
		}
		
		if(ScreenUtils.isOpen("12")){
			holder.img_lv.setImageResource(R.drawable.icon_line_mark);
			holder.img_lv.setVisibility(View.GONE);
		}
		if(ScreenUtils.isOpen("25")){
			holder.img_lv.setImageResource(R.drawable.icon_line_mark);
			holder.img_lv.setVisibility(View.GONE);                                                                     
		}
		holder.tvName.setText(data.get(position).get("realname") + "");
		holder.tvJob.setText(data.get(position).get("job") + "");
		holder.tvDepartmentName.setText(data.get(position).get("department_name") + "");
		holder.tvClientName.setText(data.get(position).get("client_name") + "");
		if("1".equals(data.get(position).get("is_fill") + ""))//数据填写状态(1数据已填写，0数据未填写)
		{	
			holder.tvFill.setVisibility(View.VISIBLE);
		}else {
			holder.tvFill.setVisibility(View.GONE);
		}
		if("0".equals(isShowDay)){
			// The check image is set from checkedMap on every bind, so a recycled row shows its
			// new doctor's state.
			if(checkedMap.containsKey(data.get(position).get("doctor_id") + "")){
				holder.imgZx.setImageResource(R.drawable.ks_checked);
			}else {
				holder.imgZx.setImageResource(R.drawable.btn_no_choice);
			}
			// The row's map and check image are stored as tags on every bind, so the listener
			// reads the current row's data even after the view is recycled.
			holder.llItem.setTag(R.string.key2, holder.imgZx);
			holder.llItem.setTag(R.string.key1, data.get(position));
			holder.llItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, Object> map = (HashMap<String, Object>) v.getTag(R.string.key1);
					String doctor_id = map.get("doctor_id") + "";
					ImageView img_xz = (ImageView) v.getTag(R.string.key2);
					// A second tap on the same doctor removes it. The image changes through the
					// holder captured at bind time.
					if(checkedMap.containsKey(doctor_id)){
						checkedMap.remove(doctor_id);
						holder.imgZx.setImageResource(R.drawable.btn_no_choice);
					}else {
						checkedMap.put(doctor_id, v.getTag(R.string.key1));
						holder.imgZx.setImageResource(R.drawable.ks_checked);
					}					
					// The callback is optional; checkedMap is still updated when none is set.
					if(itemChecked != null){
						itemChecked.onCheck(position, checkedMap, checkedMap.containsKey(doctor_id)); 
					}				
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tvName;
		TextView tvJob;
		TextView tvDepartmentName;
		TextView tvFill;
		ImageView imgZx;
		ImageView img_lv;
		LinearLayout llItem;
		TextView tvClientName;
	}
}
