/*
 * Shows merchant search results, one map per row, in item_business_search_list. getView inflates a
 * row and caches its views in a Viewhodler tag only for new rows. It then fills in the name,
 * number, level, the person in charge with a role prefix, and the place. The status badge's look
 * is left to InvestmentViewTools.initClientStatus, driven by the "status1" value.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessAdapter extends BaseAdapter{

	private List<HashMap<String, Object>> data;
	private Context context;
	public BusinessAdapter(List<HashMap<String, Object>> list, Context con){
		this.data = list;
		this.context = con;
	}
	/**
	 *数据大小个数
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * 具体的数据内容
	 */
	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	/**
	 * Id
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 加载每一行的布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewhodler mViewhodler;
		
		//判断，如果convertView这个位置没被填充过，则填充，如果已经填充则复用
		if(convertView == null){
			// The holder is created only for freshly inflated rows; recycled rows reuse the one
			// saved in their tag.
			mViewhodler = new Viewhodler();
			//生成一份布局
			convertView = LayoutInflater.from(context).inflate(R.layout.item_business_search_list, null);
			mViewhodler.bf_company = (TextView) convertView.findViewById(R.id.textView1);
			mViewhodler.task_id = (TextView) convertView.findViewById(R.id.task_id);
			mViewhodler.bf_lv = (TextView) convertView.findViewById(R.id.textView5);
			mViewhodler.bf_name = (TextView) convertView.findViewById(R.id.textView16);
			mViewhodler.bf_isstart = (TextView) convertView.findViewById(R.id.status);
			mViewhodler.user_role_description = (TextView) convertView.findViewById(R.id.user_role_description);
			mViewhodler.ad_ad = (TextView) convertView.findViewById(R.id.textView3);
			mViewhodler.ad_address = (TextView) convertView.findViewById(R.id.tv_address);
			
			//缓存下来，用于下一次复用
			convertView.setTag(mViewhodler);
		}else{
			//缓存有东西就直接拿来复用
			mViewhodler = (Viewhodler) convertView.getTag();
		}
		
		HashMap<String, Object> hasmap = data.get(position);
		mViewhodler.bf_company.setText(hasmap.get("name")+"");
		mViewhodler.task_id.setText(hasmap.get("number")+"");
		mViewhodler.bf_lv.setText(hasmap.get("level")+"");
		mViewhodler.bf_name.setText(hasmap.get("charge_realname")+"");
		// A full-width colon is appended to the role text, so it reads as a label in front of the
		// name shown in bf_name.
		mViewhodler.user_role_description.setText(hasmap.get("charge_role_description")+"："); 
		// Location and address are joined with no separator, and a missing key adds the text
		// "null".
		mViewhodler.ad_address.setText(hasmap.get("location")+""+hasmap.get("address")+"");
		// The helper receives status1 as a string (a missing key arrives as "null") together with
		// the fixed argument "3".
		InvestmentViewTools.getInstance().initClientStatus(mViewhodler.bf_isstart, ""+hasmap.get("status1"),"3");
		return convertView;
	}

	class Viewhodler {
		TextView bf_company,task_id,bf_lv,user_role_description,bf_name,ad_ad,ad_address,bf_isstart;
		ImageView icon_yd_hos;	
	}
}
