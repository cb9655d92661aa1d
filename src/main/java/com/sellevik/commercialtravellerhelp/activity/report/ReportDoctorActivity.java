/*
 * Shows one doctor's estimate report for a chosen year and product, fetched from the server and
 * redrawn on every change. onCreate reads the intent extras into fields, derives selectedYear from
 * the year label and calls initData. initData posts the year, product, doctor and role ids, then
 * fills the month row, the total, the doctor details and the goodsList behind the product list.
 * Two in-page lists, one of years from DayUtils and one of products, are toggled so that at most
 * one is open. Picking an item updates the header labels and the matching field, then runs
 * initData again.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ImageView img;
	private String[] arr;
	private MyListView lv_year,lv_year1;
	private LinearLayout ll,ll_list,ll_list1,ll_pop;
	private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv10,tv11,tv12,tv13;
	private View view;
	private String selectedYear = "";
	private int count;//总数量
	private String goods_id;
	private PopupWindow pop, pop1;
	private ImageView img_tan;
	private boolean isFirst = true;
	private String is_warning;
	private Doctor doctor;
	private String targetRoleId;
	private String month;
	private String year;
	private String doctor_id;
	private View view2;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_valuereport1);
	
		// initView must run first, because getYear reads tv5, which initView sets to the year
		// extra plus 年.
		initView();
		getYear();
		showDialog(true, "");
		initData();
	}
	/**
	 * 获取年份
	 */
	private void getYear() {
		// Takes the first four characters of the label, so the label needs at least four. For
		// example, four digits followed by 年 yields just the digits.
		char[] yearchar = tv5.getText().toString().toCharArray();
		String yearone = yearchar[0] + "";
		String yeartwo = yearchar[1] + "";
		String yearthree = yearchar[2] + "";
		String yearfour = yearchar[3] + "";
		selectedYear = yearone + yeartwo + yearthree + yearfour;
	}
	
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", targetRoleId);
		map.put("goods_id", goods_id);
		map.put("doctor_id", doctor_id);
		map.put("year", selectedYear);// 根据选中的年份
		map.put("month", month);
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL_c, map, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				// The dialog is closed on every response before any status check, so failed
				// replies also dismiss it.
				endDialog(true);
				// There are two checks: the response status, then the "status" field inside the
				// parsed JSON. If either is not 0, nothing on screen changes.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if ("0".equals("" + map.get("status"))) {
						// goodsList is emptied and refilled on each successful reply, and initpop
						// then refreshes the product list adapter over that same list.
						goodsList.clear();
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> zongjia = (ArrayList<HashMap<String, Object>>) data.get("monthList");//当年的一月到十二月
						initLine(zongjia);
						HashMap<String, Object> doctorRow = (HashMap<String, Object>) data.get("doctorRow");
						
						// 产品下医生分得的总金额
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						tv13.setText("" + statement.get("value"));
						ArrayList<HashMap<String, Object>> goodslist = (ArrayList<HashMap<String, Object>>) data.get("goodsList");//在评测月下的产品
						goodsList.addAll(goodslist);
						initpop(goodsList);
						//医生信息
						tv1.setText("" + doctorRow.get("client_name"));//名字
						tv2.setText("" + doctorRow.get("client_level"));//医院
						tv3.setText(doctorRow.get("goods_count") + "个");
						tv4.setText("" +doctorRow.get("charge_realname"));
						//医代信息
						tv8.setText("" +doctorRow.get("realname"));
						tv10.setText("" + doctorRow.get("department_name"));
						tv11.setText("" + doctorRow.get("job"));
						// 根据医生等级显示不同级别的图片
						int ER = doctor.getLevelImg("" + doctorRow.get("level"));
						img.setImageResource(ER);
						// The image is hidden when isLevelType("34") is false, or when isOpen is
						// true for "12" or "25".
						if (!ScreenUtils.isLevelType("34")) {
							img.setVisibility(View.GONE);
						}
						//平台控制
						if (ScreenUtils.isOpen("12")) {
							img.setVisibility(View.GONE);
						}
						if (ScreenUtils.isOpen("25")) {
							img.setVisibility(View.GONE);
						}
						//所有产品的下拉框
						HashMap<String, Object> goods_id = (HashMap<String, Object>) data.get("goodsRow");
						// The header product labels come from goodsRow only on the first reply.
						// Later reloads keep the product the user picked in onItemClick.
						if(isFirst){
							tv6.setText("" + goods_id.get("name"));//产品
							tv7.setText(goods_id.get("spec")+"/"+ goods_id.get("min_unit"));//规格/最小单位
							tv12.setText("医生估量("+ goods_id.get("min_unit")+")");
							isFirst = false;
						}
					}
				}
			}

			@Override
			public boolean stop(int progressTime) {
				return false;
			}
		});
	}
	
	/**
	 * 产品
	 * @param goodsList 列表数据
	 */
	protected void initpop(final ArrayList<HashMap<String, Object>> goodsList) {//产品信息下拉框
		// The argument is not read; the adapter works on the goodsList field, which is the same
		// list initData passes in. The adapter is created once and only notified after that.
		if(adapter1==null){
			adapter1 = new Text2Adapter();
			lv_year1.setAdapter(adapter1);
		}else{
			adapter1.notifyDataSetChanged();
		}
	} 
	/**
	 * 每个月商品总数一栏
	 * @param zongjia
	 */
	protected void initLine(ArrayList<HashMap<String, Object>> zongjia) {
		// Old month cells are removed first, so a reload does not append a second row.
		ll.removeAllViews();
		for (int i = 0; i < zongjia.size(); i++) {
			View view = View.inflate(ReportDoctorActivity.this, R.layout.item_ll, null);
			TextView tv_mouth2 = (TextView) view.findViewById(R.id.tv_mouth);
			TextView tv_mouth22 = (TextView) view.findViewById(R.id.tv_mouth11);
			tv_mouth2.setText(zongjia.get(i).get("month")+"月");
			Object value = zongjia.get(i).get("value");
			// Null or empty values show 0, so the parse below does not receive empty text.
			if (value == null || TextUtils.isEmpty(value + "")) {
				tv_mouth22.setText("0");
			}else{
				tv_mouth22.setText(value + "");
			}
			// The shown text is parsed as a double and truncated. For example, "12.7" adds 12.
			// count is a field and is added to on every call.
			count = count + (int) Double.parseDouble(tv_mouth22.getText().toString());
			ll.addView(view);//一行显示所有的月份
		}
	}
	
	private void initView() {
		if(doctor==null){
			doctor = new Doctor();
		}
		// All extras are read as strings; missing ones stay null and are put as null into
		// initData's request map.
		goods_id = getIntent().getStringExtra("goods_id");
		is_warning = getIntent().getStringExtra("is_warning");
		setTitle("医生估量");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		month = getIntent().getStringExtra("month");
		year = getIntent().getStringExtra("year");
		doctor_id = getIntent().getStringExtra("doctor_id");
		findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
		img_tan = (ImageView) findViewById(R.id.img_tan);
		// Any is_warning other than "0", including a missing one, shows the warning icon.
		if("0".equals(is_warning)){
			img_tan.setVisibility(View.INVISIBLE);
		}else{
			img_tan.setVisibility(View.VISIBLE);
		}
		
		ll = (LinearLayout) findViewById(R.id.ll_addview);
		ll_pop= (LinearLayout) findViewById(R.id.ll_pop);
		
		tv1 = (TextView) findViewById(R.id.tvtv_22);
		tv2 = (TextView) findViewById(R.id.tv_222);
		tv3 = (TextView) findViewById(R.id.tv_333);
		tv4 = (TextView) findViewById(R.id.tv_111);
		tv5 = (TextView) findViewById(R.id.tv_tv1);
		tv6 = (TextView) findViewById(R.id.tv_tv2);
		tv7 = (TextView) findViewById(R.id.tv_tv3);
		tv5.setText(year+"年");
		tv8 = (TextView) findViewById(R.id.tv_yname);
		img = (ImageView) findViewById(R.id.img_dengji);
		tv10 = (TextView) findViewById(R.id.tv_2);
		tv11 = (TextView) findViewById(R.id.tv_22);
		tv12 = (TextView) findViewById(R.id.tv_mouth11);
		tv13 = (TextView) findViewById(R.id.tv_mouth2);
		
		findViewById(R.id.img_year).setOnClickListener(this);//向上的箭头
		ll_list=(LinearLayout) findViewById(R.id.ll_list);
		lv_year = (MyListView) findViewById(R.id.lv_year);
			lv_year.setOnItemClickListener(this);
		// TextAdapter reads arr, and each entry is compared with tv5's text to mark the selected
		// year.
		this.arr = DayUtils.getArrYear();
			
		ll_list1 = (LinearLayout) findViewById(R.id.ll_list1);
			lv_year1 = (MyListView) findViewById(R.id.lv_year1);
			lv_year1.setOnItemClickListener(this);
		findViewById(R.id.rl_click).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			// rl_click toggles the product list (showpop) and img_year toggles the year list
			// (showpop1). The view argument passed to them is not used.
			switch (v.getId()) {
			case R.id.rl_click:
				showpop(tv5);
				break;
			case R.id.img_year:
			
				showpop1(tv6);
				break;

			default:
				break;
			}
		super.onClick(v);
	}
	
	private void showpop(View v) {
		// isisopen1 tracks the product list and isisopen tracks the year list. Opening one closes
		// the other and resets its colours, so at most one is visible.
		if (!isisopen1) {
			tv5.setTextColor(getResources().getColor(R.color.black_color));
			isisopen = false;
			ll_list.setVisibility(View.GONE);
			
			isisopen1 = true;
			ll_list1.setVisibility(View.VISIBLE);
			
			tv6.setTextColor(getResources().getColor(R.color.green1));
			tv7.setTextColor(getResources().getColor(R.color.green1));
			if (adapter1 == null) {
				adapter1 = new Text2Adapter();
				lv_year1.setAdapter(adapter1);
			} else {
				adapter1.notifyDataSetChanged();
			}
		}else{
			tv6.setTextColor(getResources().getColor(R.color.black_color));
			tv7.setTextColor(getResources().getColor(R.color.black_color));
			isisopen1 = false;
			ll_list1.setVisibility(View.GONE);
		}
	}
	
	private void showpop1(View v) {
		if (!isisopen) {
			tv6.setTextColor(getResources().getColor(R.color.black_color));
			tv7.setTextColor(getResources().getColor(R.color.black_color));
			isisopen1 = false;
			ll_list1.setVisibility(View.GONE);
			
			isisopen = true;
			ll_list.setVisibility(View.VISIBLE);
			
			tv5.setTextColor(getResources().getColor(R.color.green1));
			
			// The adapter is created on first open and only notified afterwards, so the green
			// highlight follows tv5's current text.
			if (adapter == null) {
				adapter = new TextAdapter();
				lv_year.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}else{
			tv5.setTextColor(getResources().getColor(R.color.black_color));
			isisopen = false;
			ll_list.setVisibility(View.GONE);
		}
	}
	
	private boolean isisopen = false;
	private boolean isisopen1 = false;
	class TextAdapter extends BaseAdapter {

		public int getCount() {
			return arr.length;
		}

		public Object getItem(int position) {
			return arr[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for each position without reusing convertView. A row is green
			// when its text equals tv5's text exactly.
			View view = View.inflate(parent.getContext(), R.layout.item_lv, null);
			TextView tvYear = (TextView) view.findViewById(R.id.tv_tv1);
			if (tv5.getText().toString().equals(arr[position])) {
				tvYear.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tvYear.setTextColor(getResources().getColor(R.color.black_color));
			}
			tvYear.setText(arr[position]);
			return view;
		}
	}
	
	
	private TextAdapter adapter;
	private Text2Adapter adapter1;
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		switch (parent.getId()) {
		case R.id.lv_year:
			isisopen = false;
			adapter.notifyDataSetChanged();
			tv5.setText(arr[position]);//把选中的内容显示在框上
			tv5.setTextColor(getResources().getColor(R.color.black_color));
			ll_list.setVisibility(View.GONE);
			// selectedYear is derived again from the new label before initData sends it.
			getYear();//重新调用为了取年份
			showDialog(true, "");
			initData();
			break;
			
		case R.id.lv_year1:
			isisopen1 = false;
			tv6.setText(""+goodsList.get(position).get("name"));
			tv7.setText(goodsList.get(position).get("spec")+"/"+goodsList.get(position).get("min_unit"));
			tv6.setTextColor(getResources().getColor(R.color.black_color));
			tv7.setTextColor(getResources().getColor(R.color.black_color));
			
			tv12.setText("医生估量("+goodsList.get(position).get("min_unit")+")");
			
			ll_list1.setVisibility(View.GONE);
			// goods_id is taken from the clicked item so initData requests that product. The
			// header labels are set here because isFirst is already false after the first reply.
			goods_id = goodsList.get(position).get("goods_id")+"";
			showDialog(true, "");
			initData();//点击的时候重新请求
			break;
			
		default:
			break;
		}
	}
	ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String,Object>>();
	

	public class Text2Adapter extends BaseAdapter {

		public int getCount() {
			return goodsList.size();
		}

		public Object getItem(int position) {
			return goodsList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(parent.getContext(), R.layout.item_y, null);
			TextView tvYear = (TextView) view.findViewById(R.id.tv_tv2);
			TextView tvSPEC = (TextView) view.findViewById(R.id.tv_tv3);
			//根据显示的内容设置颜色样式
			if(tv6.getText().toString().equals(""+goodsList.get(position).get("name"))&&tv7.getText().toString().equals(goodsList.get(position).get("spec")+"/"+goodsList.get(position).get("min_unit"))){
				tvYear.setTextColor(getResources().getColor(R.color.green1));
				tvSPEC.setTextColor(getResources().getColor(R.color.green1));
			}else{
				tvYear.setTextColor(getResources().getColor(R.color.black_color));
				tvSPEC.setTextColor(getResources().getColor(R.color.black_color));
			}
			
			tvYear.setText(""+goodsList.get(position).get("name"));
			tvSPEC.setText(goodsList.get(position).get("spec")+"/"+goodsList.get(position).get("min_unit"));
			return view;
		}
	}

}
