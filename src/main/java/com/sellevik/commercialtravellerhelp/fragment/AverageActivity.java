/*
 * Shows average output per hospital or per pharmacy for one year, month, role and product, with
 * the "class" intent extra choosing which kind. onCreate copies the caller's filter data into
 * allData and screenValue, then builds the filter bar and the list. It then calls initData, which
 * posts the request and refills avg_lists in place, so the adapter bound to that same list
 * redraws. The filter view shares allData and screenValue with this activity; each selection
 * merges new values into them and runs initData again.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientAnalsisAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 平均医院/药店产出
 *
 */
public class AverageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
	private ClientAnalsisAdapter adapter;
	private XListView listview_client;
	private TextView tv_hosp_name;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	private LinearLayout ll_screen_view;
	/**
	 * The list the adapter is bound to; responses clear and refill this same instance instead of
	 * replacing it.
	 */
	private ArrayList<HashMap<String, Object>> avg_lists = new ArrayList<HashMap<String, Object>>();
	private String mClass;
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	/**
	 * Calendar.MONTH counts from 0, so 1 is added; in March it yields 2, which is sent as "3".
	 */
	private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
	/**
	 * Filter configuration handed to ScreenOutSideView; it holds screenList and functionMap, plus
	 * screenValue when the caller supplied one.
	 */
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	public HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String,Object> RoleList = new HashMap<String,Object>();
	private HashMap<String,Object> TimeList = new HashMap<String,Object>();
	private HashMap<String,Object> GoodsList = new HashMap<String,Object>();
	private HashMap<String,Object> screenList = new HashMap<String,Object>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_average);
		hideRight();
		// Only "2" selects hospital wording; any other value, null included, gets pharmacy wording
		// here and in initView.
		mClass = getIntent().getStringExtra("class");// 2医院 其他药店
		if ("2".equals(mClass)) {
			setTitle("平均医院产出");
		} else {
			setTitle("平均药店产出");
		}

		// Replaces the field's default with the caller's value, which may be null; initData falls
		// back to the logged-in role in that case.
		target_role_id = getIntent().getStringExtra("target_role_id");
		// Entries are copied into the existing maps, so the instances already passed to the filter
		// view stay the same; an absent or empty extra leaves them untouched.
		HashMap<String, Object> maps = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");// 筛选用到的data值
		if (maps != null && maps.size() != 0) {
			allData.putAll(maps);
		}
		HashMap<String, String> temp = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");// 筛选
		if (temp != null && temp.size() != 0) {
			screenValue.putAll(temp);
			allData.put("screenValue", screenValue);
		}
		// initView must run before initData, because the response callback notifies the adapter
		// that initView creates.
		initView();
		showDialog(true,"");
		initData();
	}

	/**
	 * Set at construction from the logged-in user, before onCreate reads the intent.
	 */
	private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

	private void initData() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("class", mClass);// 2医院 其他药店
		params.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication
				.getInstance().getUserInfo().getRole_id() : target_role_id);
		params.put("year", year);
		params.put("month", month);
		params.put("goods_id", getIntent().getStringExtra("goods_id"));// 商品id
		// Added last, so any filter key equal to class, target_role_id, year, month or goods_id
		// replaces the value set above.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.PHONE_FLOW_HOSP_SALE, params, new AjaxCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// The loading dialog is closed before any status check, so it ends on every
				// outcome.
				endDialog(true);
				// A nonzero transport status is shown as a network error and the list keeps its
				// previous rows.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				String json = r.getContentAsString();
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,
						mContext);
				// Compared as text, so both a numeric 0 and the string "0" count as success.
				if ("0".equals("" + map.get("status"))) {
					findViewById(R.id.ll_nodata).setVisibility(View.GONE);
					HashMap<String, Object> map2 = (HashMap<String, Object>) map
							.get("data");
					avg_lists.clear();
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map2.get("avg_list");
					avg_lists.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// Any other status empties the list, shows the no-data layout and toasts the
					// server's msg, which reads "null" when the key is absent.
					findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
					avg_lists.clear();
					adapter.notifyDataSetChanged();
					ToastHelper.show(mActivity, map.get("msg") + "");
				}
			}
			@Override
			public boolean stop(int page) {
				return false;
			}
		});
	}

	private void initView() {
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);//筛选布局
		// Runs before the filter view exists, so putData below receives allData with screenList
		// and functionMap already in it.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.ll_screen.setVisibility(View.GONE);
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
        // Weight 1 lets the filter view take the remaining width of ll_screen_view.
        ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
               LinearLayout.LayoutParams.WRAP_CONTENT,1));
	
		listview_client = (XListView) findViewById(R.id.listview_client);
		adapter = new ClientAnalsisAdapter(mContext, avg_lists);
		listview_client.setAdapter(adapter);
		// With both pull gestures off, the list reloads only through a filter selection.
		listview_client.setPullLoadEnable(false);// 关闭加载更多
		listview_client.setPullRefreshEnable(false);// 关闭下拉刷新
		
		tv_hosp_name = (TextView) findViewById(R.id.tv_hosp_name);
		if ("2".equals(mClass)) {
			tv_hosp_name.setText("医院数");
		} else {
			tv_hosp_name.setText("药店数");
		}
	}

	/**
	 * 初始化筛选值
	 */
	public void initScreenData() {
		// Puts the filter flags and request options into allData under fixed keys, replacing any
		// caller-supplied maps stored under the same keys.
		functionMap.put("isNeedTime", true); // 是否需要年月模块
		functionMap.put("isNeedRole", true);// 是否需要角色
		RoleList.put("class", "" + mClass);// 2医院 其他药店
		RoleList.put("display", "4");
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		
		screenList.put("class", "" + mClass);// 2医院 其他药店
		screenList.put("contorl", "1");
		screenList.put("display", "4");
		screenList.put("is_screen", "1");
		screenList.put("isMonth", true);
		
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	@Override
	public void onScreenSelected(HashMap<String, Object> allData1,
			HashMap<String, String> screenValue1) {
		// Merges the new values rather than replacing them, so filters missing from this selection
		// keep their earlier values, then reloads the list.
		allData.putAll(allData1);
		screenValue.putAll(screenValue1);
		initData();
	}
	@Override
	public void onScreenInside() {
		
	}

}
