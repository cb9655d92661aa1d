/*
 * Shows one client's payment details for a year: it reads client_id, goods_id and year from the
 * launching intent, posts them with a status filter to BUSINESS_CLIENT_DETAIL, and fills the
 * header text views and one row per monthly payment record from the reply. Two popups act as
 * filters: the goods popup sets goods_id and the status popup sets screenStatus, and each choice
 * re-sends the detail request with the new values. The goods list is fetched from
 * CLIENT_GOODS_LIST only when the goods popup opens with an empty list, and it is kept in
 * goodsList for later openings. Actual and planned amounts are compared numerically to colour the
 * totals and the monthly figures.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessOfPaymentDetail extends BaseActivity {
    /**
     * getStringExtra returns null for a missing extra, so onCreate can replace these empty
     * defaults with null, and that null is then posted as the value.
     */
    private String client_id = "", goods_id = "", year = "";
    private TextView              tvClientName, tvGoodsAll,tvPaymentStatueAll , ivRemark, tvClientNumber,
            tvLocationAddress, tvGoodsCount, tvTotalActual, tvTotalPlan, tvTotalPayment,tvPaymentTakeNotes;
    private LinearLayout          llAddMonth;
    /**
     * Holds the paymentRecordList of the latest successful detail reply, which is also what
     * initTargetView renders.
     */
    private ArrayList<HashMap<String, Object>> list;

    /**
     * Filled once by getProductList; index 0 is a synthetic "全部" entry whose empty goods_id makes
     * the detail request cover all goods.
     */
    protected ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();

    /**
     * Index of the last chosen item in the goods popup and in the status popup, passed to
     * SubYearAdapter each time a popup is rebuilt.
     */
    private int postionGoods,postionStatus;
    /**
     * Parallel to statusValue: entry i is the label shown for the filter value statusValue[i], so
     * both arrays must keep the same length and order.
     */
    private String[] statusDesc = {"全部","实际 > 计划","实际 < 计划","未填报"};
    private String[] statusValue = {"","1","2","3"};
    /**
     * Sent as screen_status; the empty default matches the "全部" entry of statusValue.
     */
    protected String screenStatus = "";
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_business_of_payment_detail);

        client_id = getIntent().getStringExtra("client_id");
        goods_id = getIntent().getStringExtra("goods_id");
        year = getIntent().getStringExtra("year");

        setTitle("回款详情");
        hideRight();
        // The first load uses showDialog(true, ...) while filter reloads use showDialog(false,
        // ...), which is why the detail callback ends both kinds of dialog.
        showDialog(true, "");
        // The request starts before ininView binds the text views, so the detail callback, which
        // writes to those views, relies on being delivered after onCreate returns.
        getBusinessClientDetail();
        ininView();
    }

    private void ininView() {
        llAddMonth = (LinearLayout) findViewById(R.id.ll_add_month);

        // These two labels form the colour legend: red actual means actual < plan, green means
        // actual > plan, matching the colouring in getBusinessClientDetail.
        TextView tvActual = (TextView) findViewById(R.id.tv_actual);
        tvActual.setText("实际 < 计划");
        TextView tvPlan = (TextView) findViewById(R.id.tv_plan);
        tvPlan.setText("实际 > 计划");
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        tvGoodsAll = (TextView) findViewById(R.id.tv_goods_all);
        tvGoodsAll.setOnClickListener(this);

        tvPaymentStatueAll = (TextView) findViewById(R.id.tv_payment_state);
        tvPaymentStatueAll.setOnClickListener(this);

        tvPaymentTakeNotes = (TextView) findViewById(R.id.tv_payment_take_notes);
        tvPaymentTakeNotes.setOnClickListener(this);


        tvClientNumber = (TextView) findViewById(R.id.tv_client_number);
        tvLocationAddress = (TextView) findViewById(R.id.tv_location_address);
        tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
        tvTotalActual = (TextView) findViewById(R.id.tv_total_actual_amount);
        tvTotalPlan = (TextView) findViewById(R.id.tv_total_plan_amount);
        tvTotalPayment = (TextView) findViewById(R.id.tv_total_payment);
        // The map icon next to the address is hidden on this screen.
        findViewById(R.id.iv_lacation_address_map).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle its own clickable views before the screen-specific cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_goods_all:
                showPop(1);
                break;
            case R.id.tv_payment_state:
                showPop(2);
                break;
            // Opens the payment notes screen for the same client only; the goods, year and status
            // filters are not passed on.
            case R.id.tv_payment_take_notes:
                StartActivityManager.startBusinessOfPaymentTakeNotes(mActivity, client_id);
                break;
            default:
                break;
        }
    }


    /**
     * pop_type 1 builds the goods filter, and any other value builds the status filter; both reuse
     * the pop_show_time layout and SubYearAdapter.
     */
    public void showPop(int pop_type) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_show_time, null);

        // The last argument makes the popup focusable, so it takes touch and back-key events while
        // it is open.
        final PopupWindow pop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout   llBg = (LinearLayout) popView.findViewById(R.id.ll1);
        // Tapping the popup's background area closes it, and that fires the dismiss listener set
        // below.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ListView listTime = (ListView) popView.findViewById(R.id.listview_time);

        if (pop_type==1){
            llBg.setBackgroundResource(R.drawable.pop_bg1);
            // The adapter wraps goodsList itself, so when getProductList appends to that list
            // later, notifyDataSetChanged shows the new items in this already-open popup.
            final SubYearAdapter adapter = new SubYearAdapter(mActivity, goodsList, postionGoods);
            listTime.setAdapter(adapter);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    show_jt(tvGoodsAll, false);
                }
            });
            listTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    // Choosing index 0 ("全部") sets goods_id to "", which requests the detail for
                    // all goods.
                    postionGoods = arg2;
                    String nameSpec = goodsList.get(arg2).get("name_spec")+"";
                    goods_id = goodsList.get(arg2).get("goods_id")+"" ;

                    showDialog(false, "");
                    tvGoodsAll.setText(nameSpec);
                    getBusinessClientDetail();
                    pop.dismiss();
                }
            });

            // The fetch happens only while goodsList is empty; if the server returns no goodsList,
            // nothing is added and the next opening fetches again.
            if (goodsList.size()==0){
                getProductList(adapter);
            }

            pop.setOutsideTouchable(true);
            // Setting a background drawable together with setOutsideTouchable lets a touch outside
            // the popup dismiss it.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.showAsDropDown(tvGoodsAll);

        }else {
            llBg.setBackgroundResource(R.drawable.pop_bg2);
            final ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
            // Rebuilt on every opening from statusDesc and statusValue; the label goes under the
            // "year" key, and the item click reads it back from that key.
            for (int i = 0; i < statusDesc.length; i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("year", statusDesc[i]);
                map.put("value", statusValue[i]);
                statusList.add(map);
            }
            listTime.setAdapter(new SubYearAdapter(mActivity, statusList, postionStatus));
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    show_jt(tvPaymentStatueAll, false);
                }
            });
            listTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    postionStatus = arg2;
                    // "value" holds the statusValue entry, e.g. index 2 gives "2", the value sent
                    // as screen_status.
                    screenStatus = statusList.get(arg2).get("value")+"";
                    showDialog(false, "");
                    tvPaymentStatueAll.setText(statusList.get(arg2).get("year")+"");
                    getBusinessClientDetail();
                    pop.dismiss();
                }
            });

            pop.setOutsideTouchable(true);
            pop.setBackgroundDrawable(new BitmapDrawable());
            // The status popup is anchored below tvGoodsAll, the same anchor the goods popup uses.
            pop.showAsDropDown(tvGoodsAll);
        }

    }

    /**
     * true gives an up arrow and green text, false gives a down arrow and black text; the dismiss
     * listeners pass false to restore the closed look.
     */
    public void show_jt(TextView textView, boolean b) {
        Drawable right = null;
        if (b) {
            right = getResources().getDrawable(R.drawable.jt_up);
            textView.setTextColor(getResources().getColor(R.color.green));
        } else {
            right = getResources().getDrawable(R.drawable.jt_down);
            textView.setTextColor(getResources().getColor(R.color.black));

        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to the drawable's
        // minimum size first; without bounds the arrow would not be drawn.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(null, null, right, null);
    }



    /**
     * The adapter argument is the one showing goodsList, and it is notified after the reply is
     * merged in.
     */
    public void getProductList(final SubYearAdapter adapter){
        HashMap<String, String> posts = new HashMap<>();
        posts.put("client_id", client_id);
        FastHttp.ajax(P2PSURL.CLIENT_GOODS_LIST, posts, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                // A transport status of 0 means a reply arrived; the JSON "status" field of "0"
                // then marks a successful result.
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String,Object>>) data.get("goodsList");
                        if(list != null) {
                            // The "全部" entry goes in first so it sits at index 0 and matches the
                            // default postionGoods of 0.
                            HashMap<String, Object> all = new HashMap<>();
                            all.put("name","全部");
                            all.put("name_spec","全部");
                            all.put("goods_id","");
                            goodsList.add(all);

                            for (int i = 0; i < list.size(); i++) {
                                HashMap<String, Object> mapz = list.get(i);
                                // The server map is changed in place: name "A" with spec "500g"
                                // becomes "A500g", and a missing spec gives "Anull" because of the
                                // string concatenation.
                                mapz.put("name", mapz.get("name") + "" + mapz.get("spec"));
                                goodsList.add(mapz);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int s) {
                // Passes the request's stop code to BaseActivity's handler; returning false is the
                // value this callback interface expects here.
                baseHandler.sendEmptyMessage(s);
                return false;
            }
        });
    }

    /**
     * Every call sends the current client_id, goods_id, year and screenStatus, so changing a
     * filter field and then calling this method re-queries with the new combination.
     */
    public void getBusinessClientDetail() {
        HashMap<String, String> posts = new HashMap<>();
        posts.put("client_id", client_id);
        posts.put("goods_id", goods_id);
        posts.put("year", year);
        posts.put("screen_status", screenStatus);
        FastHttp.ajax(P2PSURL.BUSINESS_CLIENT_DETAIL, posts, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                // Both dialog kinds are ended because this method runs after either
                // showDialog(true, ...) in onCreate or showDialog(false, ...) from a popup choice.
                endDialog(false);
                endDialog(true);
                if (res.getStatus() != 0) {
                    // On a transport failure the views keep their previous contents and only the
                    // network error handling runs.
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        // Cleared on each successful reply before the new data is read.
                        dataAll.clear();
                        HashMap<String, Object> mapData= (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientRow= (HashMap<String, Object>) mapData.get("clientRow");
                        tvClientName.setText(clientRow.get("name") + "");
                        tvClientNumber.setText(clientRow.get("number") + "");
                        tvLocationAddress.setText(clientRow.get("location") + "" + clientRow.get("address") + "");
                        HashMap<String, Object> mapStatement= (HashMap<String, Object>) mapData.get("statement");
                        tvGoodsCount.setText(mapStatement.get("goods_count") + "个");
                        // Only an empty string shows "——"; a missing key yields null, which is not
                        // equal to "", so the view shows "null" instead.
                        tvTotalActual.setText("".equals(mapStatement.get("total_actual_amount_text"))?"——":mapStatement.get("total_actual_amount_text")+ "");
                        tvTotalPlan.setText("".equals(mapStatement.get("total_plan_amount_text"))?"——":mapStatement.get("total_plan_amount_text")+ "");
                        // The rate text gets a percent sign, e.g. "85" shows as "85%", and an
                        // empty rate shows "——".
                        tvTotalPayment.setText(!"".equals(mapStatement.get("total_payment_rate"))?mapStatement.get("total_payment_rate") + "%":"——");

                        // Colouring applies only when Tools.isNull reports both totals present;
                        // the three branches where one or both are absent all reset both totals to
                        // black.
                        if (Tools.isNull(mapStatement.get("total_actual_amount")+"") && Tools.isNull(mapStatement.get("total_plan_amount") + "")) {
                            tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvTotalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                        }else if(!Tools.isNull(mapStatement.get("total_actual_amount")+"") && Tools.isNull(mapStatement.get("total_plan_amount") + "")){
                            tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvTotalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                        }else if(Tools.isNull(mapStatement.get("total_actual_amount")+"") && !Tools.isNull(mapStatement.get("total_plan_amount") + "")){
                            tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvTotalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                        }else if(!Tools.isNull(mapStatement.get("total_actual_amount")+"") && !Tools.isNull(mapStatement.get("total_plan_amount") + "")){
                            // Both totals are parsed as floats, and a non-numeric value makes
                            // Float.parseFloat throw NumberFormatException. For example, actual
                            // 800 and plan 1000 make actual red, actual 1200 and plan 1000 make it
                            // green, and equal totals keep both black.
                            if (Float.parseFloat(mapStatement.get("total_actual_amount")+"") <Float.parseFloat(mapStatement.get("total_plan_amount") + "")) {
                                tvTotalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else if(Float.parseFloat(mapStatement.get("total_actual_amount")+"") > Float.parseFloat(mapStatement.get("total_plan_amount") + "")) {
                                tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.green));
                                tvTotalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                            }else{
                                tvTotalPlan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tvTotalActual.setTextColor(mContext.getResources().getColor(R.color.black));
                            }
                        }

                        // Kept in the list field and rendered at once as one row per record.
                        list = (ArrayList<HashMap<String, Object>>)mapData.get("paymentRecordList");
                        initTargetView(list);
                    }
                }
            }

            @Override
            public boolean stop(int s) {
                baseHandler.sendEmptyMessage(s);
                return false;
            }
        });
    }

    private void initTargetView(final ArrayList<HashMap<String, Object>> list) {

        // Old rows are removed first so that a reload after a filter change replaces the months
        // instead of adding to them.
        llAddMonth.removeAllViews();
        for (int a = 0; a < list.size(); a++) {
            // Each row is inflated fresh, so colours set on an earlier reload never carry over to
            // the new rows.
            View view = getLayoutInflater().inflate(R.layout.item_business_payment_month_content, null);
            TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
            TextView tvTotalActual1 = (TextView) view.findViewById(R.id.tv_total_actual_amount1);
            TextView tvTotalPlan2 = (TextView) view.findViewById(R.id.tv_total_plan_amount2);
            TextView tvTotalPayment3 = (TextView) view.findViewById(R.id.tv_total_payment3);
            ImageView img_payment_ts = (ImageView)view.findViewById(R.id.img_payment_ts);
            if (list.size() != 0) {
                HashMap<String, Object> map = list.get(a);

                if (Tools.isNull(map.get("remark") + "")) {
                    img_payment_ts.setVisibility(View.GONE);
                }else {
                    // The remark is stored as the icon's tag so the shared click listener can read
                    // it from the clicked view and show it in CustomTsDialog.
                    img_payment_ts.setTag(map.get("remark") + "");
                    img_payment_ts.setVisibility(View.VISIBLE);
                    img_payment_ts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CustomTsDialog(mContext,v.getTag()+"",true);
                        }
                    });
                }
                // The server's month value gets the "月" suffix, e.g. 3 shows as "3月".
                tvMonth.setText(map.get("month") + "月");
                tvTotalActual1.setText("".equals(map.get("actual_amount_text"))?"——":map.get("actual_amount_text") + "");
                tvTotalPlan2.setText("".equals(map.get("plan_amount_text"))?"——":map.get("plan_amount_text") + "");
                tvTotalPayment3.setText(!"".equals(map.get("payment_rate"))?map.get("payment_rate") + "%":"——");
                // A month with an actual amount but no plan counts as above plan and shows green.
                if (Tools.isNull(map.get("plan_amount")+"") && !Tools.isNull(map.get("actual_amount") + "")) {
                    tvTotalActual1.setTextColor(getResources().getColor(R.color.green));
                }
                // With both amounts present, plan 500 and actual 400 give red and plan 500 and
                // actual 600 give green; equal amounts keep the layout's default colour.
                if(!Tools.isNull(map.get("plan_amount")+"") && !Tools.isNull(map.get("actual_amount")+"")){
                    if(Float.parseFloat(map.get("plan_amount")+"")>Float.parseFloat(map.get("actual_amount") + "")){
                        tvTotalActual1.setTextColor(getResources().getColor(R.color.red));
                    }else if(Float.parseFloat(map.get("plan_amount")+"")<Float.parseFloat(map.get("actual_amount") + "")){
                        tvTotalActual1.setTextColor(getResources().getColor(R.color.green));
                    }
                }
            } else {
                tvMonth.setText((a + 1) + "月");
                tvTotalActual1.setText("——");
                tvTotalPlan2.setText("——");
                tvTotalPayment3.setText("——");
            }

            llAddMonth.addView(view);

        }
    }
}
