/*
 * Shows pending approval items fetched page by page from the server, lets the user tick several of
 * them, and submits one pass, return or effective-month operation for all ticked items at once.
 * onCreate reads the intent extras, initData builds the filter popup lists and selects the first
 * approval class, and initview wires the views and starts the first getApprovePage request.
 * Refresh, load-more, the scene popup and the class popup each reset or advance page, scene, cls
 * and control before calling getApprovePage again. The adapter's selection callback keeps
 * dotapp_id up to date, and onActivityResult gathers a reason or year and month before approveEdit
 * sends the batch.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ApproveListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchApproveListActivity extends BaseForHomeActivity implements
		BaseForHomeActivity.TryAgin1, XListView.IXListViewListener, BaseForHomeActivity.OnSelectedListener1 {

	private XListView listView;
	private ApproveListAdapter adapter;
	/**
	 * Scene filter sent to the server; an empty string means every scene, and popup positions 1 to
	 * 5 are sent as their index.
	 */
	private String scene = "";

	/**
	 * The same list instance is handed to the adapter, so it is always cleared or appended in
	 * place and never replaced.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();	
	/**
	 * One-based page requested next; onLoadMore raises it and every other reload sets it back to
	 * 1.
	 */
	private int page = 1;
	private PopupWindow popWindow;

	/**
	 * Set while a load-more request is pending, so repeated scroll events do not raise page twice;
	 * each callback clears it.
	 */
	private boolean isloading = false;// 加载中
	private View popview;
	private ListView list_top;
	/**
	 * Read from the "bool" extra; only onKeyDown checks it.
	 */
	private boolean bool;
	private TextView total;
	private ArrayList<String> top_list = new ArrayList<String>();
	private ArrayList<String> toptitle_list = new ArrayList<String>();
	private ArrayList<Integer> top_list_img = new ArrayList<Integer>();
	private ArrayList<Integer> top_list_Selected = new ArrayList<Integer>();
	private ShowListTopPopViewAdapter adapter_list_top;
	/**
	 * Approval class sent as "class"; initData replaces the intent value with the first entry of
	 * the application's approval class data.
	 */
	private String cls = "1";
	private String control = "1";
	private boolean isBatchApp;
	private boolean isSetTime;
	private LinearLayout ll_total;
	private RelativeLayout ll_type;
	
	private ImageView ivCheakAll;
	private TextView tv_tongguo, tv_tuihui, tv_set_time, tv_set_sub,tv_select_num;
	private LinearLayout lvCheakAll;

	/**
	 * dotapp_id holds the ticked item keys joined by commas, or "" when nothing is ticked; content
	 * is the reason text returned by the input screen.
	 */
	private String content,dotapp_id = "";
	/**
	 * Operation code for approveEdit: "1" for pass and "2" for return, which is the only one that
	 * needs a reason.
	 */
	private String operate = "1";
	/**
	 * Index ticked in the scene popup, restored each time the popup is rebuilt.
	 */
	private int pop_postion = 0;
	/**
	 * Year and month for the effective-time operation, stored without their 年 and 月 suffixes once
	 * getYear and getMonth have run.
	 */
	private String node_year = "", node_month = "";
	/**
	 * False means the next response replaces the list; true means it is appended for load-more.
	 */
	private boolean isloadmore;
	// 根据是否有数据显示或隐藏总数栏
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 没有数据
				ll_total.setVisibility(View.GONE);

				break;
			case 1:// 有数据
				ll_total.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	/**
	 * Whether the check-all box shows as ticked; it is kept in step with the adapter selection
	 * both by the box itself and by the selection callback.
	 */
	private boolean isCheak = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine_business);
		// Concatenating with "" turns a missing extra into the text "null" instead of a null
		// reference.
		cls = "" + getIntent().getStringExtra("mclass");
		control = "" + getIntent().getStringExtra("control");
		scene = "" + getIntent().getStringExtra("scene");
		isBatchApp = getIntent().getBooleanExtra("isBatchApp", false);
		isSetTime = getIntent().getBooleanExtra("isSetTime", false);
		initData();
		initview();
		if (isSetTime) {
			setTitle("设置分配生效时间");
			hideRight();
		}
	}

	/**
	 * Fills the six scene labels with matching default and pressed icon lists (all three lists
	 * share the same index order), and fills the title list from the application's approval class
	 * data. Throws if that data is empty, because entry 0 is read without a check.
	 */
	private void initData() {
		top_list.add("全部审批");
		top_list.add("创建审批");
		top_list.add("修改审批");
		top_list.add("分配审批");
		top_list.add("关闭审批");
		top_list.add("开启审批");

		top_list_img.add(R.drawable.icon_select_default);
		top_list_img.add(R.drawable.icon_establish_default);
		top_list_img.add(R.drawable.icon_edit_default);
		top_list_img.add(R.drawable.icon_distribution_default);
		top_list_img.add(R.drawable.icon_close_default);
		top_list_img.add(R.drawable.icon_open_default);

		top_list_Selected.add(R.drawable.icon_select_pressed);
		top_list_Selected.add(R.drawable.icon_establish_pressed);
		top_list_Selected.add(R.drawable.icon_edit_pressed);
		top_list_Selected.add(R.drawable.icon_distribution_pressed);
		top_list_Selected.add(R.drawable.icon_close_pressed);
		top_list_Selected.add(R.drawable.icon_open_pressed);

		adapter_list_top = new ShowListTopPopViewAdapter(top_list, this,
				top_list_img, top_list_Selected);
		adapter_list_top.setShowLeftIcon(true);
		bool = getIntent().getBooleanExtra("bool", false);
		for (int i = 0; i < CtHelpApplication.getInstance().getApproveClassData().size(); i++) {
			toptitle_list.add(""
					+ ((HashMap) CtHelpApplication.getInstance().getApproveClassData().get(i))
							.get("str"));
		}
		setTitle(toptitle_list.get(0));
		// cls and control come from the first class entry, so the title and the first request both
		// refer to class 0.
		cls = ""
				+ ((HashMap) CtHelpApplication.getInstance().getApproveClassData().get(0)).get("class");
		control = ""
				+ ((HashMap) CtHelpApplication.getInstance().getApproveClassData().get(0)).get("control");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 实现点击手机相关按钮时的返回物理键功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back go straight to the base class; Back closes the screen with no
		// transition animation and then still reaches the base handler.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (bool) {
			finish();
			overridePendingTransition(0, 0);// 不使用系统的动画
		} else {
			finish();
			overridePendingTransition(0, 0);// 不使用系统的动画
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the bottom action bar, hiding pass, return and set-time in set-time mode so only
	 * submit is left. It then binds the list to the shared data and starts the first page load
	 * behind a progress dialog.
	 */
	private void initview() {
		setRight("类型");
		findViewById(R.id.tv_batch_approval).setVisibility(View.GONE);
		LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.VISIBLE);
		tv_tongguo = (TextView) findViewById(R.id.tv_tongguo);
		tv_tuihui = (TextView) findViewById(R.id.tv_tuihui);
		tv_set_time = (TextView) findViewById(R.id.tv_set_time);
		tv_set_sub = (TextView) findViewById(R.id.tv_set_sub);
		tv_select_num = (TextView) findViewById(R.id.tv_select_num);
		tv_tongguo.setOnClickListener(this);
		tv_tuihui.setOnClickListener(this);
		tv_set_time.setOnClickListener(this);
		tv_set_sub.setOnClickListener(this);
		tv_select_num.setOnClickListener(this);
		if (isSetTime) {
			tv_tongguo.setVisibility(View.GONE);
			tv_tuihui.setVisibility(View.GONE);
			tv_set_time.setVisibility(View.GONE);
			tv_set_sub.setVisibility(View.VISIBLE);
		}

		lvCheakAll = (LinearLayout) findViewById(R.id.ll_cheak_all);
		ivCheakAll = (ImageView) findViewById(R.id.iv_cheak_all);
		ivCheakAll.setOnClickListener(this);
		lvCheakAll.setOnClickListener(this);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		img_xl.setVisibility(View.VISIBLE);
		ll_total = (LinearLayout) findViewById(R.id.ll_total);
		ll_type = (RelativeLayout) findViewById(R.id.style_rl);
		total = (TextView) findViewById(R.id.total1);
		ll_type.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.listview);

		adapter = new ApproveListAdapter(data, this, cls, control, true);
		listView.setAdapter(adapter);
		adapter.setOnClick(new ApproveListAdapter.myOnClickListener() {

			@Override
			public void myOnClickListener(HashMap<String, Object> map) {
				// Rebuilt on every selection change from the map keys, which are the ticked item
				// ids. For example, keys a and b give "a,b," and the final comma is cut off to
				// give "a,b". An empty map leaves it as "" and leaves the check-all icon as it
				// was.
				dotapp_id = "";
				if (map.keySet().size() != 0) {
					// The check-all box is ticked only when every loaded row is selected, so
					// loading more rows can make the selection partial again.
					if (map.keySet().size() < data.size()) {
						isCheak = false;
						ivCheakAll.setImageDrawable(getResources()
								.getDrawable(R.drawable.btn_selection_box_default));
					} else if (map.keySet().size() == data.size()) {
						ivCheakAll.setImageDrawable(getResources()
								.getDrawable(R.drawable.btn_selection_box_pressed));
						isCheak = true;
					}
				
				for (String key : map.keySet()) {
					dotapp_id += key + ",";
				}
				int length = dotapp_id.length();
				dotapp_id = dotapp_id.substring(0, length - 1);
				}
				tv_select_num.setText("已选择:"+map.keySet().size());
			}
		});
		showDialog(true, "");
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setHandler(handler);
		listView.setXListViewListener(this);
		getApprovePage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// canClick comes from the base class and stops the click here when it returns false.
		if (!canClick())
			return;
		
		switch (v.getId()) {
		case R.id.btn_ok:
			show_pop();
			break;
		case R.id.ll_cheak_all:
		case R.id.iv_cheak_all:
			// Toggles the box and pushes the new state to the adapter, which then reports the new
			// selection through the callback above.
			if(isCheak){
				isCheak = false;
				ivCheakAll.setImageDrawable(getResources()
						.getDrawable(R.drawable.btn_selection_box_default));
			}else{
				ivCheakAll.setImageDrawable(getResources()
						.getDrawable(R.drawable.btn_selection_box_pressed));
				isCheak = true;
			}
			adapter.setCheckAll(isCheak);
			break;
		case R.id.title:
			show_pop2(toptitle_list, top_position, false, null);
			break;
		case R.id.tv_set_time:
			// Opens this same screen again in set-time mode, carrying the current class and
			// control with scene "3".
			StartActivityManager.startBatchApproveActivity(mActivity, cls, control, "3", true, true);
			break;
		case R.id.tv_tongguo:
			// Pass and return both need at least one ticked item; otherwise they open the input
			// screen and record which operation will be sent.
			if("".equals(dotapp_id)){
				Toast.makeText(mContext, "请选择终端", Toast.LENGTH_SHORT).show();
			}else{
				operate = "1";
				StartActivityManager.startActivityInput(mActivity, 50, content);
			}
			break;
		case R.id.tv_tuihui:
			if("".equals(dotapp_id)){
				Toast.makeText(mContext, "请选择终端", Toast.LENGTH_SHORT).show();
			}else{
				operate = "2";
				StartActivityManager.startActivityInput(mActivity, 51, content);
			}
			break;
		case R.id.tv_year:
		case R.id.tv_set_sub:
			if("".equals(dotapp_id)){
				Toast.makeText(mContext, "请选择终端", Toast.LENGTH_SHORT).show();
				break;
			}
			// Defaults to the current year and month; Calendar.MONTH counts from 0, so 1 is added.
			// The suffixes are added only for ApproveYear and are removed again when its result
			// comes back.
			if("".equals(node_year)){
				node_year =""+ Calendar.getInstance().get(Calendar.YEAR);
				node_month =""+ (Calendar.getInstance().get(Calendar.MONTH) + 1);
			}
			Intent intent = new Intent(this,ApproveYear.class);
			intent.putExtra("year", node_year + "年");
			intent.putExtra("month", node_month + "月");
			intent.putExtra("isBatchApp", true);
			intent.putExtra("dotapp_id", dotapp_id);
			startActivityForResult(intent, 11);
			break;
		default:
			break;
		}
	}

	/*
	 * 审批 列表
	 */
	public void getApprovePage() {
		// Sends scene, page, class and control. The callback either replaces or appends to data
		// depending on isloadmore, and it always closes the dialog and clears isloading first.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scene", scene);
		params.put("page", "" + page);
		params.put("class", cls);
		params.put("control", control);

		FastHttp.ajax(P2PSURL.APPROVAL_PAGE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				isloading = false;
				// A non-zero transport status shows the network error state and stops the refresh
				// spinners without changing the list.
				if (entity.getStatus() != 0) {
					NetErrorEndDialog(true);
					loaddone();
					return;
				}
				String result = entity.getContentAsString();
				HashMap<String, Object> hm = JsonUtil.parseJsonFinal(result,
						mContext);
				String status = hm.get("status") + "";
				if ("0".equals(status)) {
					HashMap<String, Object>  datas = (HashMap<String, Object>)hm.get("data");
					HashMap<String, Object>  statement = (HashMap<String, Object>) datas
								.get("statement");
							Object show_node = statement.get("show_node");
							// The server decides whether the set-time button is shown; INVISIBLE
							// keeps its space in the bar.
							if("1".equals(show_node)){
								tv_set_time.setVisibility(View.VISIBLE);
							}else{
								tv_set_time.setVisibility(View.INVISIBLE);
							}
					String pageCount = datas.get("pageCount") + "";
					String dataCount = datas.get("dataCount") + "";
					// If pageCount is 3 and page is 3, the rows are appended and load-more is
					// switched off. If page is 4, the else branch runs and only shows the
					// load-done toast. A missing pageCount parses as "null" and throws.
					if (page <= Integer.parseInt(pageCount)) {
						listView.setPullLoadEnable(true);
						if(!isloadmore){
							data.clear();
						}
						ArrayList<HashMap<String, Object>> approvalPage_list = (ArrayList<HashMap<String, Object>>) datas
								.get("approvalPage");
						data.addAll(approvalPage_list);
						adapter.notifyDataSetChanged();
						if (page == Integer.parseInt(pageCount)) {
							// 当已加载数据是服务器的最大值时完成显示
							listView.setPullLoadEnable(false);
						}
						total.setText("待审批数据有" + Integer.parseInt(dataCount)
								+ "条");
					} else {
						// An out-of-range first page still empties the list and updates the total,
						// so a stale list from an earlier filter is not left on screen.
						if(!isloadmore){
							data.clear();
							adapter.notifyDataSetChanged();
							total.setText("待审批数据有" + Integer.parseInt(dataCount) + "条");
						}
						listView.setPullLoadEnable(false);
						ToastHelper.show(BatchApproveListActivity.this, getString(R.string.loaddone));
					}
				} else {
					// Any non-"0" server status shows the empty state on a fresh load but keeps
					// the loaded rows during load-more.
					if(!isloadmore){
						showNodata();
						data.clear();
					}
					listView.setPullLoadEnable(false);
					adapter.notifyDataSetChanged();
				}
				loaddone();
			}

			@Override
			public boolean stop(int tag) {
				// Passes the stop tag to the base class handler and returns false.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	public void loaddone() {// 加载完成时重置
		// Runs after every response path, ending both the pull-down and load-more animations and
		// stamping the refresh time shown in the header.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatter.format(curDate));
	}

	public void show_pop() {
		popview = LayoutInflater.from(this).inflate(
				R.layout.show_top_popview1, null);

		// A new popup is inflated each time it opens; it shares adapter_list_top, which keeps the
		// ticked icon through pop_postion.
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		list_top = (ListView) popview.findViewById(R.id.list_top);
		popview.findViewById(R.id.ll_1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(pop_postion);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popWindow.dismiss();
				pop_postion = position;
				// Position 0 means every scene, so it is sent as ""; any other position is sent as
				// its index, so position 3 becomes "3".
				scene = position + "";
				if (position == 0) {
					scene = "";// 全部
				}
				isloadmore = false;
				adapter_list_top.setSeleted(position);
				page = 1;
				showDialog(true, "");
				getApprovePage();
			}

		});
		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		popWindow.showAsDropDown(re_head);
	}

	@Override
	public void onClickTryAgin(View v) {
		// Retries the current page and filters as they stand, without resetting page or
		// isloadmore.
		isloading = false;
		getApprovePage();
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		isloading = false;
		isloadmore = false;
		getApprovePage();
	}

	@Override
	public void onLoadMore() {
		// Ignored while a load-more request is pending, so page only advances once per response.
		if (!isloading) {
			isloading = true;
			page++;
			isloadmore = true;
			getApprovePage();
		}
	}
	
	public void approveEdit(){
		showDialog(false, "审批中.");
		HashMap<String, String > param = new HashMap<String, String>();
		// Sends every ticked id as one comma-joined value under the key as written, along with the
		// operation code, the year and month and the reason text.
		param.put("dot|approval_id", dotapp_id);
		param.put("operation",operate);
		param.put("node_year", node_year);
		param.put("node_month", node_month);
		param.put("back_reason", content);
		FastHttp.ajax(P2PSURL.APPROVAL_OPERATION, param, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(false);
				if(entity.getStatus()==0){
					HashMap<String,Object> hm = JsonUtil.parseJsonFinal(entity.getContentAsString(),mContext);
					if("0".equals(hm.get("status")+"")){

					}
					
				}else{
					NetErrorEndDialog(true);
				}
				
			}
			
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the operation stays unsent and the earlier values stay
		// in place.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		if(requestCode==1005){
			content = data.getStringExtra("content");
			// The reason is checked only for return (operate "2"): it must be non-empty and at
			// least 10 characters after trimming, otherwise a toast is shown and nothing is sent.
			if(TextUtils.isEmpty(content) && operate.equals("2")){
				ToastHelper.show(mContext, "原因内容不得为空");
				return;
			}
			if(content.toString().trim().length()<10 && operate.equals("2")){
				ToastHelper.show(mContext, "原因内容不得少于10个字");
				return;
			}
			approveEdit();
		}
		if(requestCode==11){
			// The returned year and month have their suffixes removed before the request; for
			// example, month "7月" becomes "7".
			node_year = data.getStringExtra("year");
			node_month = data.getStringExtra("month");
			getYear();
			getMonth();
			approveEdit();
		}
		
	}
	@Override
	public void setOnSelectedListerner(int position) {
		adapter_list_top.notifyDataSetChanged();
		top_position = position;
		// Switches the approval class to the chosen title entry and resets scene, popup choice and
		// paging to the first page of every scene. The adapter is also given the new cls so rows
		// match the class being loaded.
		cls = ""
				+ ((HashMap) CtHelpApplication.getInstance().getApproveClassData().get(position))
						.get("class");
		control = ""
				+ ((HashMap) CtHelpApplication.getInstance().getApproveClassData().get(
						position)).get("control");
		scene = "";// 全部
		pop_postion = 0;
		isloadmore = false;
		page = 1;
		showDialog(true, "");
		setTitle(toptitle_list.get(position));
		listView.setSelection(0);
		adapter.setCls(cls);
		getApprovePage();
	}
	private void getYear() {
		// Keeps only the first four characters, so a four-digit year followed by 年 loses the
		// suffix; a string shorter than four characters throws.
		char[] array = node_year.toCharArray();
		String y1 = array[0]+"";
		String y2 = array[1]+"";
		String y3 = array[2]+"";
		String y4 = array[3]+"";
		node_year= y1 + y2 + y3 + y4;
	}

	private void getMonth() {
		// Drops the last character, the 月 suffix; an empty string throws, because the end index
		// becomes -1.
		node_month= node_month.substring(0, (node_month.length()-1));
	}
	/**
	 * Index of the current approval class in the title popup; show_pop2 receives it and
	 * setOnSelectedListerner updates it.
	 */
	int top_position =0;
}
