/*
 * Lists locally stored records grouped by day, one row per group, and opens ShowTaskPlanActivity
 * with the tapped group. onCreate first purges old records with deleteAllLastWeek. It then queries
 * selectedAllDataOne for seven day offsets and keeps only the non-empty results, so outLineList
 * holds between zero and seven groups, in offset order. The adapter reads each group's first row
 * to show a year/month/day header. With no groups, the ll_nodata view is shown instead.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class OutLineActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Each element is one day's rows and is never empty, because empty query results are skipped;
	 * getView relies on this when it reads element 0.
	 */
	private ArrayList<ArrayList<HashMap<String,Object>>> outLineList = new ArrayList<ArrayList<HashMap<String,Object>>>();
	private ListView listview_out;
	private OutLineDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_line);
		isNoplanActivity = true;
		setTitle("离线记录");
		hideRight();
		dao = new OutLineDao(mContext);
		// The purge runs before the queries, so the groups only contain what survives it.
		dao.deleteAllLastWeek();
		// Offsets are in seconds: -1*24*60*60 = -86400 for one day. Each following call goes one
		// day further back, down to -604800 for the seventh.
		ArrayList<HashMap<String,Object>> outLineListLocal0 = dao.selectedAllDataOne(-1*24*60*60);
		if(outLineListLocal0!=null&&outLineListLocal0.size()>0){
			outLineList.add(outLineListLocal0);
		}
		
		ArrayList<HashMap<String,Object>> outLineListLocal1 = dao.selectedAllDataOne(-2*24*60*60);
		if(outLineListLocal1!=null&&outLineListLocal1.size()>0){
			outLineList.add(outLineListLocal1);
		}
		
		ArrayList<HashMap<String,Object>> outLineListLocal2 = dao.selectedAllDataOne(-3*24*60*60);
		if(outLineListLocal2!=null&&outLineListLocal2.size()>0){
			outLineList.add(outLineListLocal2);
		}
		
		ArrayList<HashMap<String,Object>> outLineListLocal3 = dao.selectedAllDataOne(-4*24*60*60);
		if(outLineListLocal3!=null&&outLineListLocal3.size()>0){
			outLineList.add(outLineListLocal3);
		}
		
		ArrayList<HashMap<String,Object>> outLineListLocal4 = dao.selectedAllDataOne(-5*24*60*60);
		if(outLineListLocal4!=null&&outLineListLocal4.size()>0){
			outLineList.add(outLineListLocal4);
		}
		
		ArrayList<HashMap<String,Object>> outLineListLocal5 = dao.selectedAllDataOne(-6*24*60*60);
		if(outLineListLocal5!=null&&outLineListLocal5.size()>0){
			outLineList.add(outLineListLocal5);
		}
		ArrayList<HashMap<String,Object>> outLineListLocal6 = dao.selectedAllDataOne(-7*24*60*60);
		if(outLineListLocal6!=null&&outLineListLocal6.size()>0){
			outLineList.add(outLineListLocal6);
		}
			
		listview_out = ((ListView) findViewById(R.id.listview_out));
		myAdapter adapter = new myAdapter();
		listview_out.setAdapter(adapter);
		listview_out.setOnItemClickListener(this);
		// When all seven queries came back empty, the list stays attached but shows nothing, and
		// this placeholder becomes visible.
		if(outLineList.size() == 0){
			findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
		}
	}

	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per non-empty day group, so the count is at most 7.
			return outLineList.size();
		}

		@Override
		public Object getItem(int position) {
			return outLineList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArrayList<HashMap<String, Object>> map = outLineList.get(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_outline, null);
			}
			TextView tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			// plan_time comes from the group's first row. Only a formatted value that splits into
			// exactly three dash-separated parts fills the year (with 年), month and day (with 日)
			// fields; any other shape leaves them unchanged.
			String str1 = Utility.stampToLastDate(map.get(0).get("plan_time")+"");
			if(!Tools.isNull(str1)){
				if(str1.contains("-")){
					String[] s1 = str1.split("-");
					if(s1.length==3){
						tv_year.setText(s1[0]+"年");
						tv_month.setText(s1[1]);
						tv_day.setText(s1[2]+"日");
					}
				}
			}
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		ArrayList<HashMap<String,Object>> m = outLineList.get(position);
		Intent in = new Intent(mActivity,ShowTaskPlanActivity.class);
		// The whole day group is passed as the Serializable extra "map"; the stored values must be
		// serializable too.
		in.putExtra("map", m);
		startActivity(in);
	}

}
