/*
 * Lets the user pick a delivery address. Each row shows the address, with a check mark on the row
 * matching the address given to setAddress. Non-default rows also offer an edit button and a long
 * press, both reported to the listener. Tapping an address returns it to the calling activity and
 * closes that activity.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 选择收货地址的适配器
 * 
 */
public class DeliveryAddressAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	private String address;
	private onLongClickLister lister;
	/**
	 * Both constructors pass their arguments to MyBaseAdapter; getView relies on its mActivity to
	 * inflate rows and to set the result.
	 */
	public DeliveryAddressAdapter(Context mContext,
			List<HashMap<String, Object>> data) {
		super(mContext, data);
	}
	
	public DeliveryAddressAdapter(Activity activity,
			List<HashMap<String, Object>> data) {
		super(activity, data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(mActivity, R.layout.item_deliveryaddress, null);
		}
		// The map is final so the click listeners below can capture this row's map.
		final HashMap<String, Object> map=data.get(position);
		TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		ImageView img_status=(ImageView) convertView.findViewById(R.id.img_status);
		ImageView img_edit=(ImageView) convertView.findViewById(R.id.img_edit);
		convertView.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The "address" extra is location followed by delivery_address, the same string
				// the check mark compares against; "Eastside" and "8 Pine St" give "Eastside8 Pine
				// St". String.valueOf and "" + both turn a missing value into "null", so the two
				// forms still match.
				intent.putExtra("address",
						String.valueOf(map.get("location"))
								+ String.valueOf(map.get("delivery_address")));
				mActivity.setResult(Activity.RESULT_OK,
						intent);
				mActivity.finish();
				
			}
		});
		if((map.get("location")+""+map.get("delivery_address")).equals(address)){
			img_status.setVisibility(View.VISIBLE);
		}else{
			img_status.setVisibility(View.GONE);
		}
		// is_default "0" marks a non-default address, the only kind that can be edited or
		// long-pressed.
		if("0".equals(""+map.get("is_default"))){
			convertView.findViewById(R.id.tv_name).setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(lister!= null){
						lister.onLongClick(""+map.get("client_delivery_address_id"));
					}
					// Returning true consumes the long press, so the address tap that returns a
					// result does not also fire.
					return true;
				}
			});
			img_edit.setVisibility(View.VISIBLE);
			
		img_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(lister!= null){
						// The edit tap passes the whole row map to the listener, while a long
						// press passes only client_delivery_address_id.
						lister.onClick(map);
					}
					
				}
			});
		}else{
			// Rows recycled from a non-default row still carry the old edit listener, only
			// hidden.
			tv_name.setOnLongClickListener(null);
			img_edit.setVisibility(View.GONE);
		}
		
		
		tv_name.setText("地址 : "+map.get("location")+map.get("delivery_address"));
		
		return convertView;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setLister(onLongClickLister lister) {
		this.lister = lister;
	}
	
	/**
	 * Callbacks for a long press, which receives the address id, and for edit taps, which receive
	 * the row map; when no listener is set, neither does anything.
	 */
	public interface onLongClickLister {
		public void onLongClick(String address_id);

		public void onClick(HashMap<String, Object> map);
	}
}
