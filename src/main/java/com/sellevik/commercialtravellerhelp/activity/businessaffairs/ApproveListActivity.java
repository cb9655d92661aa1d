/*
 * Shows a paged list of approval records fetched from the server, filtered by approval class,
 * control and a type "scene", with a batch mode where rows can be checked and then passed,
 * returned, or given an effective year and month. onCreate reads the intent flags, initData builds
 * the type popup entries and takes the first approval class from application data, and initview
 * wires the views and requests page one. getApprovePage fills the shared data list that the
 * adapter renders, and refresh, load-more, the type popup and class switching all reset page and
 * isloadmore before calling it. In batch mode the adapter's selection callback keeps dotapp_id
 * current. The pass, return and time buttons open other screens, whose results come back through
 * onActivityResult into approveEdit, which posts the operation and then refreshes.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 审批列表界面 **/
public class ApproveListActivity extends BaseForHomeActivity implements BaseForHomeActivity.TryAgin1,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, BaseForHomeActivity.OnSelectedListener1 {

    /**
     * Row positions reported by this list are one ahead of indices in data, as onItemClick's
     * position - 1 shows.
     */
    private XListView listView;
    private LinearLayout ll_total;
    private ApproveListAdapter adapter;
    private TextView total;

    /**
     * The same list instance is handed to the adapter, so mutating it and calling
     * notifyDataSetChanged redraws the rows; a fresh load clears it and a load-more appends to it.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Sent as the "scene" request parameter; the type popup sets it to the chosen index, or to ""
     * for the first entry (all types).
     */
    private String scene = "";
    private TextView tv_batch_approval;//批量审核
    private TextView tv_tongguo;//通过
    private TextView tv_tuihui;//退回
    private TextView tv_set_time;//设置时间
    private TextView tv_set_sub;//确认
    private TextView tv_select_num;//已选择
    private ImageView ivCheakAll;//全选勾选项
    private LinearLayout lvCheakAll;//全选布局
    private RelativeLayout ll_type;

    /**
     * One-based page number sent with each request; onLoadMore increments it and every fresh load
     * resets it to 1.
     */
    private int page = 1;
    private ArrayList<String> top_list = new ArrayList<>();
    /**
     * isloading stops onLoadMore from starting a second request before the callback clears it;
     * isloadmore decides whether a response replaces or appends to data.
     */
    private boolean isloading = false, isloadmore;
    /**
     * Icons parallel to top_list by index, six entries each: normal icons here and highlighted
     * ones in top_list_Selected.
     */
    private ArrayList<Integer> top_list_img = new ArrayList<Integer>(),
            top_list_Selected = new ArrayList<Integer>();// 选中背景
    private PopupWindow popWindow;
    private View popview;
    private ShowListTopPopViewAdapter adapter_list_top;
    private ListView list_top;
    private ArrayList<String> toptitle_list = new ArrayList<String>();
    /**
     * 审批分类
     **/
    private String cls = "1";
    /**
     * Sent with cls on every list request; both are replaced from the application's approve class
     * data at startup and on each class switch.
     */
    private String control = "1";

    /**
     * Effective year and month for a batch operation; they default to the current date when
     * confirming, then take the strings returned by ApproveYear.
     */
    private String node_month, node_year;
    /**
     * "1" or "2", set by the pass or return button before the reason screen opens;
     * onActivityResult uses it to require a reason only for returns.
     */
    private String operate;
    private boolean bool;

    /**
     * isCheak mirrors the select-all icon; isBatchApp chooses the batch layout and the batch
     * result handling; isSetTime hides pass and return and shows the confirm button.
     */
    private boolean isCheak, isBatchApp = false, isSetTime = false;
    /**
     * Comma-joined ids of the checked rows, rebuilt on each selection change; "" means nothing is
     * selected, which pass, return and confirm refuse.
     */
    private String dotapp_id = "";
    /**
     * Passed to the list view through setHandler; message 0 hides the total bar and message 1
     * shows it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ll_total.setVisibility(View.GONE);
                    break;
                case 1:
                    ll_total.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };
    /**
     * Reason text from the input screen, prefilled when the screen reopens, sent as back_reason
     * and cleared after a successful operation.
     */
    private String content = "";
    /**
     * Index highlighted in the type popup; reset to 0 whenever the approval class changes.
     */
    private int pop_postion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examine_business);
        // The "" + prefix turns a missing extra into the string "null" instead of null. initData
        // later replaces cls and control with the first application class entry.
        cls = "" + getIntent().getStringExtra("mclass");
        control = "" + getIntent().getStringExtra("control");
        scene = "" + getIntent().getStringExtra("scene");
        isBatchApp = getIntent().getBooleanExtra("isBatchApp", false);
        isSetTime = getIntent().getBooleanExtra("isSetTime", false);// 是否是设置生效时间

        // initData must run before initview, because initview builds the list adapter with cls and
        // control, which initData sets.
        initData();
        initview();
        // Set-time mode also hides the set-time button and the right-hand title action, and
        // retitles the screen.
        if (isSetTime) {
            tv_set_time.setVisibility(View.GONE);
            setTitle("设置分配生效时间");
            hideRight();
        }
        // Registers this activity to receive class switches in setOnSelectedListerner.
        setOnSelectedListerner(this);
    }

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

        adapter_list_top = new ShowListTopPopViewAdapter(top_list, ApproveListActivity.this, top_list_img,
                top_list_Selected);
        adapter_list_top.setShowLeftIcon(true);

        bool = getIntent().getBooleanExtra("bool", false);

        // One title per approval class entry, in the same order, so top_position indexes both
        // toptitle_list and the application data.
        for (int i = 0; i < CtHelpApplication.getInstance().getApproveClassData().size(); i++) {
            toptitle_list.add("" + CtHelpApplication.getInstance().getApproveClassData().get(i).get("str"));
        }

        // 设置顶部标题
        setTitle(toptitle_list.get(0));

        cls = "" + CtHelpApplication.getInstance().getApproveClassData().get(0).get("class");
        control = "" + CtHelpApplication.getInstance().getApproveClassData().get(0).get("control");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling; back finishes the screen with no
        // transition animation.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (bool) {
            this.finish();
            overridePendingTransition(0, 0);
            return super.onKeyDown(keyCode, event);
        } else {
            this.finish();
            overridePendingTransition(0, 0);
            return super.onKeyDown(keyCode, event);
        }

    }

    private void initview() {
        setTryAgin(this);
        setRight("类型");

        // Batch mode hides the batch-entry button, shows the bottom action bar and binds its
        // buttons; the normal mode only binds the batch-entry button.
        if (isBatchApp) {
            setRight("类型");
            findViewById(R.id.tv_batch_approval).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_bottom)).setVisibility(View.VISIBLE);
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
            // In set-time mode, confirm replaces pass, return and set-time, so the only action
            // leads to the year/month picker.
            if (isSetTime) {// 如果是设置审批时间
                tv_tongguo.setVisibility(View.GONE);
                tv_tuihui.setVisibility(View.GONE);
                tv_set_time.setVisibility(View.GONE);
                tv_set_sub.setVisibility(View.VISIBLE);
            }

            lvCheakAll = (LinearLayout) findViewById(R.id.ll_cheak_all);
            ivCheakAll = (ImageView) findViewById(R.id.iv_cheak_all);
            ivCheakAll.setOnClickListener(this);
            lvCheakAll.setOnClickListener(this);
        } else {
            tv_batch_approval = (TextView) findViewById(R.id.tv_batch_approval);
            tv_batch_approval.setText("批量\n审核");
            tv_batch_approval.setOnClickListener(this);
        }

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        img_xl.setVisibility(View.VISIBLE);

        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        ll_type = (RelativeLayout) findViewById(R.id.style_rl);
        total = (TextView) findViewById(R.id.total1);
        ll_type.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listview);

        // isBatchApp is given to the adapter, and cls is updated later through setCls when the
        // class changes.
        adapter = new ApproveListAdapter(data, this, cls, control, isBatchApp);
        listView.setAdapter(adapter);
        adapter.setOnClick(new ApproveListAdapter.myOnClickListener() {
            @Override
            public void myOnClickListener(HashMap<String, Object> mapsChecked) {
                // dotapp_id is rebuilt from scratch on each callback. Example: checked keys "12"
                // and "15" give "12,15," and the substring drops the trailing comma, giving
                // "12,15".
                dotapp_id = "";
                if (mapsChecked.keySet().size() != 0) {
                    // The select-all icon shows checked only when every loaded row is selected;
                    // selecting fewer rows, or none, unchecks it.
                    if (mapsChecked.keySet().size() < data.size()) {
                        isCheak = false;
                        ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.ks_uncheck));
                    } else if (mapsChecked.keySet().size() == data.size()) {
                        ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.ks_checked));
                        isCheak = true;
                    }
                    // 拼接选中的id, 以逗号分隔
                    Iterator iter = mapsChecked.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        dotapp_id += key + ",";
                    }
                    int length = dotapp_id.length();
                    dotapp_id = dotapp_id.substring(0, length - 1);
                } else {
                    isCheak = false;
                    ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.ks_uncheck));
                }
                tv_select_num.setText("已选择:" + mapsChecked.keySet().size());
            }
        });


        // The first page request starts only after the list, adapter and listeners are set, so the
        // callback has views to update.
        showDialog(true, "");
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setHandler(handler);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        getApprovePage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // canClick returning false drops the click, so the handling below is skipped.
        if (!canClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.title:// 点击标题
                // Opens the inherited class picker positioned at the current top_position.
                show_pop2(toptitle_list, top_position, false, null);
                break;
            case R.id.button1:
                // In batch mode the back button returns RESULT_OK. A non-batch instance of this
                // screen reloads page one on any RESULT_OK in onActivityResult.
                if (isBatchApp) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    super.onClick(v);
                }
                break;
            case R.id.tv_batch_approval:// 批量审核
                // Opens the batch version of the list with the current class and control.
                StartActivityManager.startBatchApproveActivity(mActivity, cls, control, "", true, false);
                break;
            case R.id.tv_tongguo:// 通过
                if ("".equals(dotapp_id)) {
                    ToastHelper.show(mContext, "请选择终端");
                    return;
                }
                // operate is stored before the reason screen opens, because the result only brings
                // back the text; 50 and 51 tell the two actions apart for the input screen.
                operate = "1";
                StartActivityManager.startActivityInput(mActivity, 50, content);
                break;
            case R.id.tv_set_sub:
            case R.id.tv_year:// 批量审核确认
                if ("".equals(dotapp_id)) {
                    ToastHelper.show(mContext, "请选择终端");
                    return;
                }

                // Defaults to today only when no year is set yet; Calendar.MONTH is zero-based, so
                // a value of 2 becomes "3".
                if (TextUtils.isEmpty(node_year)) {
                    node_year = "" + Calendar.getInstance().get(Calendar.YEAR);
                    node_month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                }

                Intent mintent = new Intent(ApproveListActivity.this, ApproveYear.class);
                // The picker receives the values with 年 and 月 suffixes; its result comes back
                // under request code 11.
                mintent.putExtra("year", node_year + "年");
                mintent.putExtra("month", node_month + "月");
                mintent.putExtra("isBatchApp", true);
                mintent.putExtra("dotapp_id", dotapp_id);
                startActivityForResult(mintent, 11);
                break;
            case R.id.iv_cheak_all:// 全选点击
            case R.id.ll_cheak_all:
                // Toggles the select-all state and icon, then has the adapter check or uncheck
                // every row.
                if (isCheak) {
                    isCheak = false;
                    ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.ks_uncheck));
                } else {
                    ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.ks_checked));
                    isCheak = true;
                }
                adapter.setCheckAll(isCheak);
                break;
            case R.id.tv_tuihui:// 退回
                if ("".equals(dotapp_id)) {
                    ToastHelper.show(mContext, "请选择终端");
                    return;
                }
                operate = "2";
                StartActivityManager.startActivityInput(mActivity, 51, content);
                break;
            case R.id.tv_set_time:// 设置生效时间
                // Opens another batch list in set-time mode with "3" as the scene argument.
                StartActivityManager.startBatchApproveActivity(mActivity, cls, control, "3", true, true);
                break;
            case R.id.btn_ok:
                show_pop();
                break;

            default:
                break;
        }
    }

    /**
     * Requests the current page with scene, page, class and control. The callback decides from
     * isloadmore whether to replace or append, and it toggles load-more from pageCount.
     */
    public void getApprovePage() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);
        params.put("page", "" + page);
        params.put("class", cls);
        params.put("control", control);
        FastHttp.ajax(P2PSURL.APPROVAL_PAGE, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity ajaxResult) {
                // isloading is cleared on every callback, so a failed load-more does not block
                // later ones.
                endDialog(true);
                isloading = false;
                // A non-zero transport status shows the network error and stops the refresh and
                // load-more animations without touching data.
                if (ajaxResult.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loaddone();
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(ajaxResult.getContentAsString(), mContext);
                // The "" + prefix compares the status whatever type the parser produced; "0" means
                // success.
                if ("0".equals("" + map.get("status"))) {
                    HashMap<String, Object> mapData = (HashMap<String, Object>) map.get("data");
                    HashMap<String, Object> mapStatement = (HashMap<String, Object>) mapData.get("statement");
                    // In batch mode the set-time button stays only when statement.show_node is
                    // "1".
                    if (isBatchApp) {
                        if (!"1".equals(mapStatement.get("show_node"))) {
                            tv_set_time.setVisibility(View.GONE);
                        }
                    }

                    String pageCount = "" + mapData.get("pageCount");
                    String dataCount = "" + mapData.get("dataCount");

                    // Example: with pageCount 3, page 3 is appended and load-more turns off, while
                    // page 4 falls to the else branch, keeps data and shows the load-done toast.
                    if (page <= Integer.parseInt(pageCount)) {
                        listView.setPullLoadEnable(true);

                        if (!isloadmore) {
                            data.clear();
                        }

                        ArrayList<Map<String, Object>> date = (ArrayList<Map<String, Object>>) mapData
                                .get("approvalPage");
                        data.addAll(date);

                        adapter.notifyDataSetChanged();

                        if (page == Integer.parseInt(pageCount)) {
                            listView.setPullLoadEnable(false);
                        }
                        total.setText("待审批数据有" + Integer.parseInt(dataCount) + "条");
                    } else {
                        // When there are no pages (pageCount 0, page 1), a fresh load still clears
                        // the list and shows the count.
                        if (!isloadmore) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                            total.setText("待审批数据有" + Integer.parseInt(dataCount) + "条");
                        }
                        listView.setPullLoadEnable(false);
                        ToastHelper.show(ApproveListActivity.this, getString(R.string.loaddone));
                    }
                } else {
                    // A server error clears the list and shows the empty view only for a fresh
                    // load; during load-more the loaded rows stay.
                    if (!isloadmore) {
                        showNodata();
                        data.clear();
                    }
                    listView.setPullLoadEnable(false);
                    adapter.notifyDataSetChanged();
                }
                // Reached on every path that gets a parsed response, so the list animations always
                // stop.
                loaddone();
            }

            @Override
            public boolean stop(int code) {
                // Forwards the stop code to the inherited handler; returning false is passed back
                // to FastHttp.
                baseHandler.sendEmptyMessage(code);
                return false;
            }

        });

    }

    public void loaddone() {
        // Stops both animations and stamps the current time, formatted as "yyyy-MM-dd HH:mm:ss",
        // as the last refresh time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(simpleDateFormat.format(date));
    }

    public void show_pop() {
        popview = LayoutInflater.from(ApproveListActivity.this).inflate(R.layout.show_top_popview1, null);
        // A new popup is inflated on each call: full width (-1), content height (-2) and
        // focusable.
        popWindow = new PopupWindow(popview, -1, -2, true);
        list_top = (ListView) popview.findViewById(R.id.list_top);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        list_top.setAdapter(adapter_list_top);
        // The highlight is restored from pop_postion, so reopening the popup shows the current
        // type.
        adapter_list_top.setSeleted(pop_postion);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                popWindow.dismiss();
                pop_postion = position;
                // The position becomes the scene string: 2 sends "2", while 0 sends "" to request
                // all types.
                scene = position + "";
                if (position == 0) {
                    scene = "";
                }
                isloadmore = false;
                adapter_list_top.setSeleted(position);
                page = 1;
                showDialog(true, "");
                getApprovePage();
            }
        });
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup drops down below the inherited header view re_head.
        popWindow.showAsDropDown(re_head);
    }

    @Override
    public void onClickTryAgin(View v) {
        // Retries the same page without changing it, clearing isloading so a later load-more is
        // not blocked.
        isloading = false;
        getApprovePage();
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page one and replaces the list.
        page = 1;
        isloading = false;
        isloadmore = false;
        getApprovePage();

    }

    @Override
    public void onLoadMore() {
        // page advances only when no request is pending, so fast repeated scrolls do not skip
        // pages.
        if (!isloading) {
            isloading = true;
            page++;
            isloadmore = true;
            getApprovePage();
        }
    }

    /**
     * 批量审批
     */
    public void approveEdit() {
        showDialog(false, "审批中.");
        HashMap<String, String> parameter = new HashMap<>();
        // The selected ids go under the key "dot|approval_id", and the reason under back_reason.
        parameter.put("dot|approval_id", dotapp_id);
        parameter.put("operation", operate);// 标识1为通过 2为退回
        parameter.put("node_year", node_year);
        parameter.put("node_month", node_month);
        parameter.put("back_reason", content);
        FastHttp.ajax(P2PSURL.APPROVAL_OPERATION, parameter, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity ajaxResult) {
                endDialog(false);
                if (ajaxResult.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(ajaxResult.getContentAsString(), mContext);
                if ("0".equals("" + map.get("status"))) {
                    // After success, the adapter's selection and the reason are cleared, then page
                    // one is reloaded.
                    adapter.setMapsChecked(new HashMap<>());
                    content = "";
                    onRefresh();
                    isBatchApp = true;
                    // In set-time mode the selected count label is reset to 0.
                    if (isSetTime) {
                        tv_select_num.setText("已选择:0");
                    }
                }
            }

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (isBatchApp) {// 如果是批量审批发送请求
            if (requestCode == 1005) {
                content = data.getStringExtra("content");
                // A return needs a reason of at least 10 characters after trimming; a pass goes
                // ahead with any text. Example: "  too short " trims to 9 characters and is
                // rejected.
                if (TextUtils.isEmpty(content) && operate.equals("2")) {
                    ToastHelper.show(mContext, "原因内容不得为空");
                    return;
                } else if (content.toString().trim().length() < 10 && operate.equals("2")) {
                    ToastHelper.show(mContext, "原因内容不得少于10个字");
                    return;
                }
                approveEdit();
            }
            // The year/month picker's result replaces node_year and node_month before the
            // operation is sent.
            if (requestCode == 11) {
                node_year = data.getStringExtra("year");
                node_month = data.getStringExtra("month");

                approveEdit();
            }
        } else {
            // Outside batch mode, any OK result, such as from the detail screen or a batch screen,
            // reloads page one.
            isloadmore = false;
            page = 1;
            showDialog(true, "");
            getApprovePage();

        }
    }

    /**
     * 年
     */
    private void getYear() {
        // Keeps the first four characters, turning a four-digit year followed by 年 into the digits
        // alone; it needs at least four characters.
        char[] charArray = node_year.toCharArray();
        String substring1 = charArray[0] + "";
        String substring2 = charArray[1] + "";
        String substring3 = charArray[2] + "";
        String substring4 = charArray[3] + "";
        node_year = substring1 + substring2 + substring3 + substring4;
    }

    /**
     * 月
     */
    private void getMonth() {
        // Drops the last character, so "3月" becomes "3".
        node_month = node_month.substring(0, node_month.length() - 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the normal mode opens details. data.get(position - 1) maps list position 1 to the
        // first record, and the result code 11 leads to a reload.
        if (!isBatchApp) {
            StartActivityManager.startApproveDetailActivity(mActivity, data.get(position - 1).get("approval_id") + "",
                    data.get(position - 1).get("class") + "", data.get(position - 1).get("control") + "", 11);
        }
    }

    /**
     * Index of the current approval class, into both the application class data and toptitle_list.
     */
    int top_position = 0;

    /**
     * 切换顶部标题分类后重新加载列表
     *
     * @param top_position
     */
    @Override
    public void setOnSelectedListerner(int top_position) {
        // Switching class resets the scene, popup highlight and paging, reloads class and control
        // from the application data, and scrolls back to the top before loading page one.
        adapter_list_top.notifyDataSetChanged();
        this.top_position = top_position;

        cls = "" + CtHelpApplication.getInstance().getApproveClassData().get(top_position).get("class");
        control = "" + CtHelpApplication.getInstance().getApproveClassData().get(top_position).get("control");
        scene = "";
        pop_postion = 0;
        isloadmore = false;
        page = 1;
        showDialog(true, "");
        setTitle(toptitle_list.get(top_position));
        listView.setSelection(0);
        // Keeps the adapter's class in step with the class of the rows about to load.
        adapter.setCls(cls);
        getApprovePage();

    }

}
