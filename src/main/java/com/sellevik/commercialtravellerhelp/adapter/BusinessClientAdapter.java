/*
 * Shows merchant clients from item_bs_client, one map per row, with name, level, person in charge
 * and a status badge chosen from "status1". It extends MyBaseAdapter but keeps its own context and
 * list references, which getView uses to inflate rows and read their data. Each row is inflated
 * once and its views are cached in a Viewhodler tag. Rebinding a recycled row starts by hiding the
 * badge, so only the current status decides what shows.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * getView reads rows through this reference to the list passed in, not through the superclass.
	 */
	private List<HashMap<String, Object>> data;

	public BusinessClientAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
		this.context = context;
		this.data = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				Viewhodler mViewhodler;
				
				//判断，如果convertView这个位置没被填充过，则填充，如果已经填充则复用
				if(convertView == null){
					mViewhodler = new Viewhodler();
					//生成一份布局
					convertView = LayoutInflater.from(context).inflate(R.layout.item_bs_client, null);
					mViewhodler.bf_name = (TextView) convertView.findViewById(R.id.bs_clinet_name);
					mViewhodler.bf_lv = (TextView) convertView.findViewById(R.id.bs_lv);
					mViewhodler.tv_db = (TextView) convertView.findViewById(R.id.bs_fzr);
					mViewhodler.bf_isstart = (TextView) convertView.findViewById(R.id.status);
					
					//缓存下来，用于下一次复用
					convertView.setTag(mViewhodler);
				}else{
					//缓存有东西就直接拿来复用
					mViewhodler = (Viewhodler) convertView.getTag();
				}
				
				Map<String, Object> hashMap = data.get(position);
				mViewhodler.bf_name.setText(hashMap.get("name")+"");//客户
				mViewhodler.bf_lv.setText(hashMap.get("level")+"");//等级
				mViewhodler.tv_db.setText(hashMap.get("user_realname")+"");//负责人
				// Hiding the badge first means status "0", a missing status (read as "null") and
				// values beyond "10" show no badge, and it clears any badge a recycled row was
				// showing.
				mViewhodler.bf_isstart.setVisibility(View.GONE);
				if (!"0".equals(""+hashMap.get("status1"))){
					if ("1".equals(""+hashMap.get("status1"))){
						// Pending states (1, 4, 6, 9) use shape_orange, returned states (3, 5, 8,
						// 10) use ic_status_red, and only "7" uses shape_gray. Each visible case
						// sets both the text and the background, so nothing carries over from a
						// recycled row.
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("  审核中  ");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.shape_orange);
					}else if ("2".equals(""+hashMap.get("status1"))){
						// Status "2" hides the badge but keeps its space, unlike the GONE states.
						mViewhodler.bf_isstart.setVisibility(View.INVISIBLE);
					}else if ("3".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("    退回    ");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.ic_status_red);
					}else if ("4".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("  分配中  ");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.shape_orange);
					}else if ("5".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("分配退回");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.ic_status_red);
					}else if ("6".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("  关闭中  ");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.shape_orange);
					}else if ("7".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("商户关闭");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.shape_gray);
					}else if ("8".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("关闭退回");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.ic_status_red);
					}else if ("9".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("  启用中  ");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.shape_orange);
					}else if ("10".equals(""+hashMap.get("status1"))){
						mViewhodler.bf_isstart.setVisibility(View.VISIBLE);
						mViewhodler.bf_isstart.setText("启用退回");
						mViewhodler.bf_isstart.setBackgroundResource(R.drawable.ic_status_red);
					}
				}
		return convertView;
	}

	/**
	 * Caches the four views found at inflation, so recycled rows skip findViewById.
	 */
	class Viewhodler {
		TextView bf_name,bf_lv,bf_isstart,tv_db;
	}
}
