/*
 * Runs a report time-picker screen where the user chooses a year, a period type and then one
 * period within that type, and hands the choice back to the caller. It reads a HashMap from the
 * "map" intent extra and turns its "lv1".."lv7" strings into the selected row indices pro1..pro7.
 * Only then does it attach the adapters, so the first drawing already highlights the restored
 * rows. Row taps update one index and redraw its list, and taps on the type list also decide which
 * of the five period lists is visible. Pressing OK converts the indices back into strings, keeps
 * only the key of the visible period list, and returns the map under "level_map" before finishing.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报表-选择时间
 */
public class ReportSJActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * lv1 lists years and lv2 the period type. lv3 to lv7 are the period lists, and every branch
	 * that changes their visibility shows one and hides the other four. onClick relies on that
	 * visibility to decide which period key to return.
	 */
	private ListView lv1;
	private ListView lv2;
	private ListView lv3;
	private ListView lv4;
	private ListView lv5;
	private ListView lv6;
	private ListView lv7;


	/**
	 * Year labels come from DayUtils when the activity is constructed. Restore and OK both map
	 * indices 0..3 to "2014".."2017" by hand rather than reading this array.
	 */
	private String[] arr1 = DayUtils.getArrYear();
	/**
	 * Order matters here: indices 0..4 are matched in this same order by the lv2 restore, the OK
	 * switch and the visibility switch in onItemClick.
	 */
	private String[] arr2 = { "单月", "双月", "季度", "半年", "全年" };
	/**
	 * Index i stands for month i+1, e.g. index 4 is "5月" and is returned as "5".
	 */
	private String[] arr3 = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };

	/**
	 * Index i covers months 2i+1 and 2i+2, so index 2 is returned as "5,6".
	 */
	private String[] arr4 = { "1~2月", "3~4月", "5~6月", "7~8月", "9~10月", "11~12月" };
	/**
	 * Quarter index q covers months 3q+1 to 3q+3, so index 3 is returned as "10,11,12".
	 */
	private String[] arr5 = { "一季度", "二季度", "三季度", "四季度" };
	private String[] arr6 = { "1~6月", "7~12月" };
	private String[] arr7 = { "全年" };

	/**
	 * Selected row for each list, read by the adapters while drawing. The defaults pick year index
	 * 2 and type index 4 (全年) when the incoming map has no value for them.
	 */
	private int pro1 =2;
	private int pro2 = 4;
	private int pro3 = 0;
	private int pro4 = 0;
	private int pro5 = 0;
	private int pro6 = 0;
	private int pro7 = 0;

	/**
	 * Filled from the arrays by initData and read directly by the adapters.
	 */
	private List<String> list1 = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	private List<String> list3 = new ArrayList<String>();
	private List<String> list4 = new ArrayList<String>();
	private List<String> list5 = new ArrayList<String>();
	private List<String> list6 = new ArrayList<String>();
	private List<String> list7 = new ArrayList<String>();

	private TimeAdapter1 adapter1;
	private TimeAdapter2 adapter2;
	private TimeAdapter3 adapter3;
	private TimeAdapter4 adapter4;
	private TimeAdapter5 adapter5;
	private TimeAdapter6 adapter6;
	private TimeAdapter7 adapter7;

	/**
	 * Replaced in initView by the caller's map, then edited in place and sent back. Keys other
	 * than lv1..lv7 pass through unchanged.
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView, because setAdapter there makes the lists count their
		// rows, which needs list1..list7 already filled.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_timeitem);
		initData();
		initView();
	}

	private void initView() {
		setTitle("选择时间");
		lv1 = (ListView) findViewById(R.id.lv1);
		lv2 = (ListView) findViewById(R.id.lv2);
		lv3 = (ListView) findViewById(R.id.lv3);
		lv4 = (ListView) findViewById(R.id.lv4);
		lv5 = (ListView) findViewById(R.id.lv5);
		lv6 = (ListView) findViewById(R.id.lv6);
		lv7 = (ListView) findViewById(R.id.lv7);

		adapter1 = new TimeAdapter1();
		adapter2 = new TimeAdapter2();
		adapter3 = new TimeAdapter3();
		adapter4 = new TimeAdapter4();
		adapter5 = new TimeAdapter5();
		adapter6 = new TimeAdapter6();
		adapter7 = new TimeAdapter7();

		lv1.setOnItemClickListener( this);
		lv2.setOnItemClickListener( this);
		lv3.setOnItemClickListener( this);
		lv4.setOnItemClickListener( this);
		lv5.setOnItemClickListener( this);
		lv6.setOnItemClickListener( this);
		lv7.setOnItemClickListener(this);
		// 监听确定按钮
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		//得到上个页面传入的map ,需要能根据这个map显示正确的已选中项,和点击确定后能精确返回
		searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		
		// Precondition: the caller must supply the "map" extra, since every lookup below
		// dereferences searchdata. The ""+ turns an absent value into the text "null" before
		// Tools.isNull sees it. A year string with no match leaves pro1 at its default.
		if(!Tools.isNull(""+searchdata.get("lv1"))){
			if(searchdata.get("lv1").equals("2014")){
				pro1 = 0;
			}
			if(searchdata.get("lv1").equals("2015")){
				pro1 = 1;
			}
			if(searchdata.get("lv1").equals("2016")){
				pro1 = 2;
			}
			if(searchdata.get("lv1").equals("2017")){
				pro1 = 3;
			}
		}
		// Values are matched against the arr2 labels, and an unknown label keeps type index 4.
		if(!Tools.isNull(""+searchdata.get("lv2"))){
			if(searchdata.get("lv2").equals("单月")){
				pro2 = 0;
			}
			if(searchdata.get("lv2").equals("双月")){
				pro2 = 1;
			}
			if(searchdata.get("lv2").equals("季度")){
				pro2 = 2;
			}
			if(searchdata.get("lv2").equals("半年")){
				pro2 = 3;
			}
			if(searchdata.get("lv2").equals("全年")){
				pro2 = 4;
			}
		}
		
		
		// A month key also shows lv3 and hides the other period lists. Example: "7" gives pro3 =
		// 6, so "7月" is highlighted. The blocks run in the order lv3 to lv7, so if several period
		// keys were present the last one that sets visibility wins.
		if(!Tools.isNull(""+searchdata.get("lv3"))){
			if(searchdata.get("lv3").equals("1")){
				pro3 = 0;
			}
			if(searchdata.get("lv3").equals("2")){
				pro3 = 1;
			}
			if(searchdata.get("lv3").equals("3")){
				pro3 = 2;
			}
			if(searchdata.get("lv3").equals("4")){
				pro3 = 3;
			}
			if(searchdata.get("lv3").equals("5")){
				pro3 = 4;
			}
			if(searchdata.get("lv3").equals("6")){
				pro3 = 5;
			}
			if(searchdata.get("lv3").equals("7")){
				pro3 = 6;
			}
			if(searchdata.get("lv3").equals("8")){
				pro3 = 7;
			}
			if(searchdata.get("lv3").equals("9")){
				pro3 = 8;
			}
			if(searchdata.get("lv3").equals("10")){
				pro3 = 9;
			}
			if(searchdata.get("lv3").equals("11")){
				pro3 = 10;
			}
			if(searchdata.get("lv3").equals("12")){
				pro3 = 11;
			}
			
			lv7.setVisibility(View.INVISIBLE);
			lv3.setVisibility(View.VISIBLE);
			lv4.setVisibility(View.INVISIBLE);
			lv5.setVisibility(View.INVISIBLE);
			lv6.setVisibility(View.INVISIBLE);
		}
		// A stored pair such as "3,4" becomes index 1, and lv4 is made the visible period list.
		if(!Tools.isNull(""+searchdata.get("lv4"))){
			if(searchdata.get("lv4").equals("1,2")){
				pro4 = 0;
			}
			if(searchdata.get("lv4").equals("3,4")){
				pro4 = 1;
			}
			if(searchdata.get("lv4").equals("5,6")){
				pro4 = 2;
			}
			if(searchdata.get("lv4").equals("7,8")){
				pro4 = 3;
			}
			if(searchdata.get("lv4").equals("9,10")){
				pro4 = 4;
			}
			if(searchdata.get("lv4").equals("11,12")){
				pro4 = 5;
			}
			
			lv7.setVisibility(View.INVISIBLE);
			lv3.setVisibility(View.INVISIBLE);
			lv4.setVisibility(View.VISIBLE);
			lv5.setVisibility(View.INVISIBLE);
			lv6.setVisibility(View.INVISIBLE);
		}
		// A stored quarter such as "7,8,9" becomes index 2, and lv5 is made visible.
		if(!Tools.isNull(""+searchdata.get("lv5"))){
			if(searchdata.get("lv5").equals("1,2,3")){
				pro5 = 0;
			}
			if(searchdata.get("lv5").equals("4,5,6")){
				pro5 = 1;
			}
			if(searchdata.get("lv5").equals("7,8,9")){
				pro5 = 2;
			}
			if(searchdata.get("lv5").equals("10,11,12")){
				pro5 = 3;
			}
			
			lv7.setVisibility(View.INVISIBLE);
			lv3.setVisibility(View.INVISIBLE);
			lv4.setVisibility(View.INVISIBLE);
			lv5.setVisibility(View.VISIBLE);
			lv6.setVisibility(View.INVISIBLE);
		}
		// Only the two half-year strings are recognised. Any lv6 value still makes lv6 visible.
		if(!Tools.isNull(""+searchdata.get("lv6"))){
			if(searchdata.get("lv6").equals("1,2,3,4,5,6")){
				pro6 = 0;
			}
			if(searchdata.get("lv6").equals("7,8,9,10,11,12")){
				pro6 = 1;
			}

			lv7.setVisibility(View.INVISIBLE);
			lv3.setVisibility(View.INVISIBLE);
			lv4.setVisibility(View.INVISIBLE);
			lv5.setVisibility(View.INVISIBLE);
			lv6.setVisibility(View.VISIBLE);
		}
		// Unlike the other blocks, lv7 is made visible only when the value is exactly the full
		// twelve-month string.
		if(!Tools.isNull(""+searchdata.get("lv7"))){
			if(searchdata.get("lv7").equals("1,2,3,4,5,6,7,8,9,10,11,12")){
				pro7 = 0;
				
				lv7.setVisibility(View.VISIBLE);
				lv3.setVisibility(View.INVISIBLE);
				lv4.setVisibility(View.INVISIBLE);
				lv5.setVisibility(View.INVISIBLE);
				lv6.setVisibility(View.INVISIBLE);
			}
		}

		// Adapters are attached only after pro1..pro7 are restored, so the first drawing shows the
		// restored highlights.
		lv1.setAdapter(adapter1);
		lv2.setAdapter(adapter2);
		lv3.setAdapter(adapter3);
		lv4.setAdapter(adapter4);
		lv5.setAdapter(adapter5);
		lv6.setAdapter(adapter6);
		lv7.setAdapter(adapter7);
	}

	@Override
	public void onClick(View v) {
		// 点击确定
		if (v.getId() == R.id.btn_ok) {
			// 根据选择的时间组装数据,然后返回
			searchdata.remove("lv1");
			// lv1 and lv2 are removed before the switches, so an index with no matching case
			// leaves the key absent rather than stale.
			searchdata.remove("lv2");
			
			switch (pro1) {
			case 0:
				searchdata.put("lv1", "2014");
				break;
			case 1:
				searchdata.put("lv1", "2015");
				break;
			case 2:
				searchdata.put("lv1", "2016");
				break;
			case 3:
				searchdata.put("lv1", "2017");
				break;

			default:
				break;
			}
			switch (pro2) {
			case 0:
				// 单月
				searchdata.put("lv2", "单月");
				break;
			case 1:
				searchdata.put("lv2", "双月");
				break;
			case 2:
				searchdata.put("lv2", "季度");
				break;
			case 3:
				searchdata.put("lv2", "半年");
				break;
			case 4:
				searchdata.put("lv2", "全年");
				break;

			default:
				break;
			}
			// Only the visible period list contributes. Each branch removes the four other period
			// keys, and put overwrites its own. If none of lv3..lv7 is visible, the period keys
			// stay as received. Example: type 季度 with pro5 = 1 returns lv2 "季度" and lv5 "4,5,6",
			// with no lv3, lv4, lv6 or lv7.
			if (lv3.getVisibility() == View.VISIBLE) {
				// 单月
				searchdata.remove("lv4");
				searchdata.remove("lv5");
				searchdata.remove("lv6");
				searchdata.remove("lv7");
				switch (pro3) {
				case 0:
					searchdata.put("lv3", "1");
					break;
				case 1:
					searchdata.put("lv3", "2");
					break;
				case 2:
					searchdata.put("lv3", "3");
					break;
				case 3:
					searchdata.put("lv3", "4");
					break;
				case 4:
					searchdata.put("lv3", "5");
					break;
				case 5:
					searchdata.put("lv3", "6");
					break;
				case 6:
					searchdata.put("lv3", "7");
					break;
				case 7:
					searchdata.put("lv3", "8");
					break;
				case 8:
					searchdata.put("lv3", "9");
					break;
				case 9:
					searchdata.put("lv3", "10");
					break;
				case 10:
					searchdata.put("lv3", "11");
					break;
				case 11:
					searchdata.put("lv3", "12");
					break;

				default:
					break;
				}
			}
			// 双月
			if (lv4.getVisibility() == View.VISIBLE) {
				searchdata.remove("lv3");
				searchdata.remove("lv5");
				searchdata.remove("lv6");
				searchdata.remove("lv7");
				switch (pro4) {
				case 0:
					searchdata.put("lv4", "1,2");
					break;
				case 1:
					searchdata.put("lv4", "3,4");
					break;
				case 2:
					searchdata.put("lv4", "5,6");
					break;
				case 3:
					searchdata.put("lv4", "7,8");
					break;
				case 4:
					searchdata.put("lv4", "9,10");
					break;
				case 5:
					searchdata.put("lv4", "11,12");
					break;

				default:
					break;
				}
			}
			// 季度
			if (lv5.getVisibility() == View.VISIBLE) {
				searchdata.remove("lv4");
				searchdata.remove("lv3");
				searchdata.remove("lv6");
				searchdata.remove("lv7");
				switch (pro5) {
				case 0:
					searchdata.put("lv5", "1,2,3");
					break;
				case 1:
					searchdata.put("lv5", "4,5,6");
					break;
				case 2:
					searchdata.put("lv5", "7,8,9");
					break;
				case 3:
					searchdata.put("lv5", "10,11,12");
					break;

				default:
					break;
				}
			}
			// 半年
			if (lv6.getVisibility() == View.VISIBLE) {
				searchdata.remove("lv4");
				searchdata.remove("lv5");
				searchdata.remove("lv3");
				searchdata.remove("lv7");
				switch (pro6) {
				case 0:
					searchdata.put("lv6", "1,2,3,4,5,6");
					break;
				case 1:
					searchdata.put("lv6", "7,8,9,10,11,12");
					break;

				default:
					break;
				}
			}
			// 全年
			if (lv7.getVisibility() == View.VISIBLE) {
				// pro7 is not consulted here: arr7 has a single row, so the full year always
				// returns all twelve months.
				searchdata.remove("lv4");
				searchdata.remove("lv5");
				searchdata.remove("lv6");
				searchdata.remove("lv3");
				searchdata.put("lv7", "1,2,3,4,5,6,7,8,9,10,11,12");
			}
			// setResult hands this intent to the activity that started this one, and the edited
			// map travels in the "level_map" extra.
			Intent intent = new Intent(this, ReportSXActivity.class);
			intent.putExtra("level_map", searchdata);
			setResult(RESULT_OK, intent);
			finish();
		}
		// Every click, the OK press after finish() included, is also passed on to BaseActivity's
		// handler.
		super.onClick(v);
	}

	/**
	 * The parent's id tells which list was tapped. Each case stores the row as that list's
	 * selection and redraws that list so the green highlight moves.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// 点击年份
		case R.id.lv1:
			pro1 = position;
			adapter1.notifyDataSetChanged();
			break;

		// 点击时间类型
		case R.id.lv2:
			pro2 = position;
			adapter2.notifyDataSetChanged();
			// 点击类型后 显示隐藏不同布局
			switch (position) {
			case 0:// 单月
				lv3.setVisibility(View.VISIBLE);
				lv4.setVisibility(View.INVISIBLE);
				lv5.setVisibility(View.INVISIBLE);
				lv6.setVisibility(View.INVISIBLE);
				lv7.setVisibility(View.INVISIBLE);
				break;
			case 1:// 双月
				lv3.setVisibility(View.INVISIBLE);
				lv4.setVisibility(View.VISIBLE);
				lv5.setVisibility(View.INVISIBLE);
				lv6.setVisibility(View.INVISIBLE);
				lv7.setVisibility(View.INVISIBLE);
				break;
			case 2:// 季度
				lv3.setVisibility(View.INVISIBLE);
				lv4.setVisibility(View.INVISIBLE);
				lv5.setVisibility(View.VISIBLE);
				lv6.setVisibility(View.INVISIBLE);
				lv7.setVisibility(View.INVISIBLE);
				break;
			case 3:// 半年
				lv3.setVisibility(View.INVISIBLE);
				lv4.setVisibility(View.INVISIBLE);
				lv5.setVisibility(View.INVISIBLE);
				lv6.setVisibility(View.VISIBLE);
				lv7.setVisibility(View.INVISIBLE);
				break;
			case 4:// 全年
				lv3.setVisibility(View.INVISIBLE);
				lv4.setVisibility(View.INVISIBLE);
				lv5.setVisibility(View.INVISIBLE);
				lv6.setVisibility(View.INVISIBLE);
				lv7.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			break;

		// 点击单月
		case R.id.lv3:
			pro3 = position;
			adapter3.notifyDataSetChanged();
			break;

		// 点击双月
		case R.id.lv4:
			pro4 = position;
			adapter4.notifyDataSetChanged();
			break;

		// 点击季度
		case R.id.lv5:
			pro5 = position;
			adapter5.notifyDataSetChanged();
			break;

		// 点击上/下半年
		case R.id.lv6:
			pro6 = position;
			adapter6.notifyDataSetChanged();
			break;

		// 点击全年
		case R.id.lv7:
			pro7 = position;
			adapter7.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	// 初始化数据
	private void initData() {
		// Copies each array into its list in order, so row positions equal array indices, which
		// the index switches depend on.
		for (int i = 0; i < arr1.length; i++) {
			list1.add(arr1[i]);
		}

		for (int i = 0; i < arr2.length; i++) {
			list2.add(arr2[i]);
		}
		for (int i = 0; i < arr3.length; i++) {
			list3.add(arr3[i]);
		}
		for (int i = 0; i < arr4.length; i++) {
			list4.add(arr4[i]);
		}
		for (int i = 0; i < arr5.length; i++) {
			list5.add(arr5[i]);
		}
		for (int i = 0; i < arr6.length; i++) {
			list6.add(arr6[i]);
		}
		for (int i = 0; i < arr7.length; i++) {
			list7.add(arr7[i]);
		}
	}

	/**
	 * Each adapter draws one list. The highlight check reads the outer pro field at draw time, so
	 * changing that field and calling notifyDataSetChanged is enough to move the colour. A fresh
	 * row is inflated on every call, and convertView is ignored.
	 */
	class TimeAdapter1 extends BaseAdapter{

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated with a null parent, so the row gets no layout params from the ListView
			// until it is added.
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list1.get(position));
			// Only the row whose position equals pro1 gets the green1 colour, and every other row
			// is set to black.
			if(pro1 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}
	
	/**
	 * Same pattern, bound to list2 and pro2. The highlighted type here must agree with whichever
	 * period list is visible, which onItemClick keeps in step.
	 */
	class TimeAdapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list2.get(position));
			if(pro2 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}
	/**
	 * Draws the twelve months from list3, highlighting row pro3.
	 */
	class TimeAdapter3 extends BaseAdapter{

		@Override
		public int getCount() {
			return list3.size();
		}

		@Override
		public Object getItem(int position) {
			return list3.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list3.get(position));
			if(pro3 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}
	/**
	 * Draws the six two-month pairs from list4, highlighting row pro4.
	 */
	class TimeAdapter4 extends BaseAdapter{

		@Override
		public int getCount() {
			return list4.size();
		}

		@Override
		public Object getItem(int position) {
			return list4.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list4.get(position));
			if(pro4 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}
	/**
	 * Draws the four quarters from list5, highlighting row pro5.
	 */
	class TimeAdapter5 extends BaseAdapter{

		@Override
		public int getCount() {
			return list5.size();
		}

		@Override
		public Object getItem(int position) {
			return list5.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list5.get(position));
			if(pro5 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}
	/**
	 * Draws the two half-years from list6, highlighting row pro6.
	 */
	class TimeAdapter6 extends BaseAdapter{

		@Override
		public int getCount() {
			return list6.size();
		}

		@Override
		public Object getItem(int position) {
			return list6.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list6.get(position));
			if(pro6 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}
	/**
	 * Draws the single "全年" row from list7. It is highlighted while pro7 is 0, the only value a
	 * tap on lv7 can set.
	 */
	class TimeAdapter7 extends BaseAdapter{

		@Override
		public int getCount() {
			return list7.size();
		}

		@Override
		public Object getItem(int position) {
			return list7.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list7.get(position));
			if(pro7 == position){
				tv.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			return view;
		}
		
	}



}
