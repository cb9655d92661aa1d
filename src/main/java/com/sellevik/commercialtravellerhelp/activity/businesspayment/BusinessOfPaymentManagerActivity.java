/*
 * Shows a payment-collection summary for a sales role: totals, client and product counts, and a
 * per-account list, fetched from the BUSINESS_ROLE_LIST endpoint. getBusinessClientPage builds the
 * request from the current filter fields (year, month, goods_id, target_role_id, screen_status)
 * plus any screenValue entries, then fills the header views and refills the list. Two filter paths
 * feed those fields back in through onActivityResult or onScreenSelected, and each one reloads. A
 * second copy of the header row (bsScroll2 and the views ending in 1) acts as a sticky header: it
 * is shown when the vertical scroll carries the original above it. The two copies scroll sideways
 * together.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessOfPaymentManagerListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.BusChangeScrollView;
import com.sellevik.commercialtravellerhelp.view.BusinessScrollView;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BusinessOfPaymentManagerActivity extends BaseActivity implements StretchScrollView.ScrollViewListener, BusChangeScrollView.ScrollViewListener, ScreenOutSideView.ScreenSelected {
	private String client_id = "", goods_id = "";
	/**
	 * Defaults to the current calendar year. The 11003 filter result resets it to this value when
	 * no year is chosen.
	 */
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	private int page = 1;
    /**
     * Starts as the logged-in user's role. The 11003 filter can replace it with another person's
     * role, and clearing that person restores this default.
     */
    private String target_role_id= CtHelpApplication.getInstance().getUserInfo().getRole_id();
	private ScrollViewListView lvClientDetail;
	private BusinessScrollView bsScroll1;
	private BusinessScrollView bsScroll2;
	private TextView tvClientMonth;
	private TextView tvGoodsBusiness;
	private TextView tvClientMonth1;
	private TextView tvGoodsBusiness1;
	private TextView tvClientCount;
	private TextView tvGoodsCount;
	private TextView tvTotalActual;
	private TextView tvToalPlan;
	private TextView tvPayment;
	private TextView tvTotalActual1;
	private TextView tvToalPlan1;
	private TextView tvPayment1;
	private ArrayList<HashMap<String, Object>> list;
	private BusinessOfPaymentManagerListAdapter adapter;
	private LinearLayout ll_screen_view;
	private TextView tvSearchDesc;
    private String month="";
	/**
	 * Last filter map returned under request code 11003. It is replaced whole on each such result.
	 */
	private HashMap<String, String> seachMap=new HashMap<String, String>();

    /**
     * Caches the name and role text from the first successful load. The 11003 branch uses it as
     * the prefix of the filter description.
     */
    private HashMap<String, String> shaixuanDescMap = new HashMap<>();
    /**
     * allData and screenValue are handed to the filter screen and replaced by what it returns.
     * Non-empty screenValue entries are merged into every request.
     */
    HashMap<String ,Object> allData = new HashMap<>();
    HashMap<String ,String> screenValue = new HashMap<>();
    HashMap<String,Boolean> functionMap = new HashMap<>();
    private HashMap<String ,Object> OtherList = new HashMap<>();
    private HashMap<String ,Object> GoodsList = new HashMap<>();
    private HashMap<String ,Object> TimeList = new HashMap<>();
    private HashMap<String,Object> screenList = new HashMap<>();
    /**
     * Backing list given to the adapter in initData. It is refilled in place so the adapter keeps
     * the same reference.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ac_business_of_payment_manager);
        // The first request is sent before the views and adapter are created, so its callback
        // relies on them existing by the time it runs.
        showDialog(true,"");
        getBusinessClientPage();
		setTitle("商务回款");
		setRight("筛选");
		initView();
		initData();
	}
	private ScreenOutSideView screenOutSideView;
    private View screenView;
    private void initView() {
    	((TextView)findViewById(R.id.tv_actual)).setText("实际 < 计划");
		scrollview = (BusChangeScrollView) findViewById(R.id.scrollview1);
		scrollview.setOnScrollViewListener(this);

        bsScroll1 = (BusinessScrollView) findViewById(R.id.ac_terminalgoodsdetail_hs_goods);
        bsScroll2 = (BusinessScrollView) findViewById(R.id.ac_terminalgoodsdetail_hs_goods1);
		// The sticky copy of the header starts hidden. OnScrollViewChanger shows it once the
		// original scrolls past.
		bsScroll2.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_plan)).setText("实际 > 计划");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvTotalActual = (TextView) findViewById(R.id.tv_total_actual_amount1);
        tvToalPlan = (TextView) findViewById(R.id.tv_total_plan_amount11);
        tvPayment = (TextView) findViewById(R.id.tv_payment_rate11);

        // Both horizontal rows are registered here so onScrollChanged can move them together.
        mHScrollViews.add(bsScroll1);
        mHScrollViews.add(bsScroll2);
        tvSearchDesc = (TextView) findViewById(R.id.tv_search_desc);

		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
		tvClientMonth = (TextView) findViewById(R.id.tv_client_month);
		tvClientMonth.setOnClickListener(this);
		tvGoodsBusiness = (TextView) findViewById(R.id.tv_client_business);
		tvGoodsBusiness.setOnClickListener(this);
		lvClientDetail = (ScrollViewListView) findViewById(R.id.lv_client_manager);

        tvTotalActual1 = (TextView) findViewById(R.id.tv_total_actual_amount11);
        tvToalPlan1 = (TextView) findViewById(R.id.tv_total_plan_amount111);
        tvPayment1 = (TextView) findViewById(R.id.tv_payment_rate111);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvClientMonth1 = (TextView) findViewById(R.id.tv_client_month1);
        tvClientMonth1.setOnClickListener(this);
        tvGoodsBusiness1 = (TextView) findViewById(R.id.tv_client_business1);
        tvGoodsBusiness1.setOnClickListener(this);


    }
    /**
     * 筛选条件初始化
     */
    public void initScreenData() {

        screenList.put("class","3");
        screenList.put("contorl","1");
        screenList.put("isAll",true);

        allData.put("screenList",screenList);
        allData.put("functionMap",functionMap);
    }

    /**
     * 筛选结果
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The filter's returned maps replace the current ones wholesale before reloading.
        this.allData = allData;
        this.screenValue = screenValue;
        getBusinessClientPage();
    }

    /**
     * 筛选弹窗显示
     */
    @Override
    public void onScreenInside() {

        // Rebuilds the flags each time so the filter screen always gets the same set of sections
        // (other, goods, role, time, business), with time limited to month picking.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isBusiness", true);
        OtherList.put("class","3");
        OtherList.put("contorl","1");
        OtherList.put("display","1");
        TimeList.put("isMonth",true);
        allData.put("TimeList",TimeList);
        allData.put("OtherList",OtherList);
        allData.put("functionMap",functionMap);

        // The filter screen gets the current screenValue so it can show the active selection. The
        // 1113 branch of onActivityResult reads back "all_data" and "screenValue".
        StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
    }

	private void initData() {
        // The adapter holds dataAll itself, which is why the load callback clears and refills that
        // list instead of assigning a new one.
        adapter = new BusinessOfPaymentManagerListAdapter(mContext,dataAll);
        lvClientDetail.setAdapter(adapter);
    }


    /**
     * Set to true after the first successful load writes the default description. Later loads then
     * leave the user's filter text in place.
     */
    private boolean frist = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results keep all current filters and trigger no reload.
		if (resultCode != RESULT_OK) {
			return;
		}
        if (requestCode == 1113) {
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            getBusinessClientPage();
            return;
        }
		if (11003 == requestCode) {
			seachMap.clear();
			// The description always starts with the cached name and role, and each chosen filter
			// appends a labelled part.
			String strDesc=shaixuanDescMap.get("realname")+"/"+shaixuanDescMap.get("role_description"); 
			seachMap= (HashMap<String, String>) data.getSerializableExtra("seachMap");
			// The year and month are taken together. With no year, the filter falls back to the
			// current year and all months.
			if (!Tools.isNull("" + seachMap.get("year"))) {
				strDesc = strDesc + " " + "时间：" + seachMap.get("year") + "/" + seachMap.get("month");
				year = seachMap.get("year");
                month = seachMap.get("month");
			}else {
				year = "" + Calendar.getInstance().get(Calendar.YEAR);
                month = "";
			}
			if (!Tools.isNull("" + seachMap.get("goods_name"))) {
				strDesc = strDesc + " " + "产品：" + seachMap.get("goods_name")+" ";
                goods_id = seachMap.get("goods_id");
			}else {
                goods_id = "";
			}
		  
			// A chosen person always sets target_role_id, even "全部", but "全部" adds no text. With
			// no person, the filter goes back to the logged-in user's role.
			if (!Tools.isNull("" + seachMap.get("realname"))) {
				if (!"全部".equals(seachMap.get("realname"))) {
					strDesc = strDesc + " " + "人员：" + seachMap.get("realname")+"/"+seachMap.get("role_description");
				}
                target_role_id = seachMap.get("target_role_id");
			}else {
                target_role_id= CtHelpApplication.getInstance().getUserInfo().getRole_id();
			}
			if (!Tools.isNull("" + seachMap.get("status"))) {
				strDesc = strDesc + " " + "回款状态：" + seachMap.get("paymentStatus");
			}
			// screen_status is sent as is on the next request, and paymentStatus supplies only the
			// display text.
			screen_status = ""+seachMap.get("status");
			if (!Tools.isNull(strDesc)) {
				tvSearchDesc.setText(strDesc);
			}

			if (!"".equals(strDesc)) {
				tvSearchDesc.setText(strDesc);
			}else {
				frist = false;
			}

			getBusinessClientPage();

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
            onScreenInside();
			break;
		case R.id.tv_client_business:
		case R.id.tv_client_business1:
			// Both copies of each header label open the same screen with the logged-in user's
			// role, not the filtered target_role_id.
			StartActivityManager.startMyPayment(mActivity, "1", CtHelpApplication.getInstance().getUserInfo().getRole_id());
			break;
		case R.id.tv_client_month:
        case R.id.tv_client_month1:
			StartActivityManager.startPaymentOfMonth(mActivity, "1", CtHelpApplication.getInstance().getUserInfo().getRole_id());
			break;
		}
	}

    private String screen_status = "";
	/**
	 * 商务客户回款
	 */
	public void getBusinessClientPage() {
		HashMap<String, String> param = new HashMap<String, String>();
        // Base filters go in first. screenValue is merged after, so any key it shares with them
        // overrides the base value.
        param.put("screen_status"	, screen_status);
        param.put("target_role_id"	, target_role_id);
        param.put("goods_id"	, goods_id);
        param.put("year"	, year);
        param.put("month"	, month);
        if(screenValue != null && screenValue.keySet().size() != 0)
            param.putAll(screenValue);
        FastHttp.ajax(P2PSURL.BUSINESS_ROLE_LIST, param, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Both dialog kinds are closed before looking at the result, so a failure does not
				// leave a spinner showing.
				endDialog(false);
                endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> hash = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					// Any application status other than "0" empties the list. The header keeps its
					// previous values.
					if ("0".equals("" + hash.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) hash.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						tvClientCount.setText(statement.get("client_count") + "家");
						tvGoodsCount.setText(statement.get("goods_count") + "个");
                        // An empty-string amount is shown as "——". The sticky copies then mirror
                        // whatever text the main views received.
                        tvTotalActual.setText("".equals(statement.get("total_actual_amount_text"))?"——":"" + statement.get("total_actual_amount_text"));
                        tvToalPlan.setText("".equals(statement.get("total_plan_amount_text"))?"——":"" + statement.get("total_plan_amount_text"));
                        tvPayment.setText("".equals(statement.get("total_payment_rate"))?"——":statement.get("total_payment_rate") + "%");
                        tvTotalActual1.setText(tvTotalActual.getText().toString());
                        tvToalPlan1.setText(tvToalPlan.getText().toString());
                        tvPayment1.setText(tvPayment.getText().toString());
                        // The amount stays black unless both actual and plan are present. For
                        // example, actual 1200 and plan 1000 turn the actual amount green, 800
                        // against 1000 turns it red, and equal values stay black. The plan amount
                        // is always black.
                        if (Tools.isNull("" + statement.get("total_actual_amount"))&&Tools.isNull("" + statement.get("total_plan_amount"))) { //都空
                            tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvToalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvTotalActual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvToalPlan1.setTextColor(mContext.getResources().getColor(R.color.black));
                        }else if(!Tools.isNull("" + statement.get("total_actual_amount"))&&Tools.isNull("" + statement.get("total_plan_amount"))){//实际非空  计划空
                            tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvToalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvTotalActual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvToalPlan1.setTextColor(mContext.getResources().getColor(R.color.black));
                        }else if(Tools.isNull("" + statement.get("total_actual_amount"))&&!Tools.isNull("" + statement.get("total_plan_amount"))){//实际空 计划非空
                            tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvToalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvTotalActual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvToalPlan1.setTextColor(mContext.getResources().getColor(R.color.black));
                        }else if(!Tools.isNull("" + statement.get("total_actual_amount"))&&!Tools.isNull("" + statement.get("total_plan_amount"))){//实际非空 计划非空
                            if (Float.parseFloat(""+statement.get("total_actual_amount"))>Float.parseFloat(""+statement.get("total_plan_amount"))) {
                                tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.green));
                                tvToalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual1.setTextColor(mContext.getResources().getColor(R.color.green));
                                tvToalPlan1.setTextColor(mContext.getResources().getColor(R.color.black));
                            }else if (Float.parseFloat(""+statement.get("total_actual_amount"))<Float.parseFloat(""+statement.get("total_plan_amount"))) {
                                tvToalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.red));
                                tvToalPlan1.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual1.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {
                                tvToalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvToalPlan1.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            }

                        }
						HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
						// Only the first successful response writes the default description
						// (name/role plus the current year). It also caches the name and role for
						// later filter text.
						if (!frist) {
							tvSearchDesc.setText( targetRoleRow.get("realname")+"/"+targetRoleRow.get("role_description") + " " + Calendar.getInstance().get(Calendar.YEAR) + "年");
							frist = true;
                            shaixuanDescMap.clear();
                            shaixuanDescMap.put("realname",targetRoleRow.get("realname")+"");
                            shaixuanDescMap.put("role_description",targetRoleRow.get("role_description")+"");
						}
						dataAll.clear();
						// The accountRoleList from the response is copied into dataAll rather than
						// handed to the adapter.
						list = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
						dataAll.addAll(list);
						// The adapter can still be null here because the first request is sent
						// from onCreate before initData runs.
						if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
					} else {
                        dataAll.clear();
                        adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public boolean stop(int what) {
				// Forwards the stop code to the base handler and returns false.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

    /**
     * Moves every registered horizontal row to the given offset except mTouchView, so the row that
     * started the scroll is not pushed back onto itself. When mTouchView is null, every row is
     * moved.
     */
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        for (BusinessScrollView scrollView2 : mHScrollViews) {
            if (mTouchView != scrollView2)
                scrollView2.smoothScrollTo(x, y);
        }

    }
    public HorizontalScrollView mTouchView;
    protected List<BusinessScrollView> mHScrollViews = new ArrayList<BusinessScrollView>();
    private BusChangeScrollView scrollview;




    private Rect rect1 = new Rect();
    @Override
    public void OnScrollViewChanger(int l, int t, int oldl, int oldt) {
        // Compares the original header's on-screen top with the sticky copy's screen y. For
        // example, with the copy at y=200, an original top of 350 hides the copy, and an original
        // top of 150 (scrolled under it) shows it.
        rect1 = scrollview.getRectOnScreen(bsScroll1);
        bsScroll2.getLocationOnScreen(location2);
        if (rect1.top >= location2[1]) {
            bsScroll2.setVisibility(View.GONE);
        } else {
            bsScroll2.setVisibility(View.VISIBLE);
        }
    }
    private int lastY = 0;
    /**
     * Reused buffer for getLocationOnScreen. Index 1 holds the screen y.
     */
    private  int[] location2 =new int[2];

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Repeats the visibility check using the rectangle and location saved by the last
                // OnScrollViewChanger call, without measuring again.
                if (rect1.top >= location2[1]) {
                    bsScroll2.setVisibility(View.GONE);
                } else {
                    bsScroll2.setVisibility(View.VISIBLE);
                }
            }
        }
    };

}
