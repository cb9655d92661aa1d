/*
 * Lets the user choose which linkmen of one client to visit under a task. It loads the client's
 * linkman list from the server, marks each row checked or unchecked, and then either returns the
 * rows to the caller or posts the checked ones. onCreate reads the intent extras, wires the list,
 * search and confirm button, and calls getClienList. That call's callback fills the shared data
 * list, which the adapter, checkChoose and getSubmitData all read. In choose mode a tap either
 * toggles a row directly or first opens showDialogBf to pick a visit matter. The btn_ok handler
 * finishes with data as the result, or, when needSubmit is set, calls submitBfdx and finishes only
 * on a status "0" reply.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessBfAdapter;
import com.sellevik.commercialtravellerhelp.adapter.BusinessVisitBfdxAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 商务拜访联系人add界面
 *
 */

public class BusunessVisitAddLxrActivity extends BaseActivity implements XListView.IXListViewListener, BaseActivity.TryAgin {

    /**
     * Pull-to-refresh is off and load-more starts on, but the load-more callback just reloads the
     * whole list, and getClienList turns load-more off after its first successful reply.
     */
    private XListView clientFlowList;
    private BusinessVisitBfdxAdapter adapter;
    private String task_id;
    /**
     * From the "isGoing" extra; when true, a tap in choose mode toggles the row without asking for
     * a visit matter.
     */
    private boolean isGoing;
    private EditText search_content1;
    private ImageView btn_search;
    /**
     * Rows as returned by the server. The adapter is built on this same list instance, so in-place
     * edits to "checked", "matter" and "task_plan_remark" show after notifyDataSetChanged, and the
     * whole list is what is handed back as the "data" result.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * From the "needSubmit" extra; when true, the confirm button posts the selection to the server
     * before finishing.
     */
    private boolean needSubmit = false;
    private String lxrList;
    /**
     * Rows chosen earlier, from the "checkData" extra, keyed by client_item_id as a string; used
     * after each load to restore their matter and remark.
     */
    private HashMap<String, Object> checkedMap = new HashMap<>();
    /**
     * Visit matter options held by the application object, shown as the list inside showDialogBf.
     */
    private ArrayList<HashMap<String, Object>> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_selectbusiness_lxr);

        needSubmit = getIntent().getBooleanExtra("needSubmit", false);
        clientFlowList = (XListView) findViewById(R.id.client_flow_list);
        ArrayList<HashMap<String, Object>> checkData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("checkData");
        if (checkData != null) {
            for (int i = 0; i < checkData.size(); i++) {
                // The key is built with "" + so that a missing id becomes the text "null"; the
                // lookup in getClienList builds its key the same way, so both sides match.
                checkedMap.put("" + checkData.get(i).get("client_item_id"), checkData.get(i));
            }
        }
        task_id = getIntent().getStringExtra("task_id");
        adapter = new BusinessVisitBfdxAdapter(this, data);
        isGoing = getIntent().getBooleanExtra("isGoing", false);
        search_content1 = (EditText) findViewById(R.id.search_content1);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(false, "搜索中..");
                // Non-empty text filters the already loaded rows through the adapter and closes
                // the dialog at once. Empty text reloads from the server instead, and the dialog
                // is closed in that request's callback.
                if (!Tools.isNull(search_content1.getText().toString())) {
                    adapter.searchItem(search_content1.getText().toString(), data);
                    endDialog(false);
                } else {
                    getClienList();
                }
            }
        });
        lxrList = getIntent().getStringExtra("lxrs");

        clientFlowList.setAdapter(adapter);
        clientFlowList.setPullLoadEnable(true);
        clientFlowList.setPullRefreshEnable(false);
        clientFlowList.setXListViewListener(this);

        // Only the "chooseTitle" caller installs the tap handler; any other title just labels the
        // screen as a client list.
        if ("chooseTitle".equals(getIntent().getStringExtra("title"))) {
            setTitle("请选择拜访对象");
            adapter.setAttendClick(new BusinessVisitBfdxAdapter.AttendClick() {

                @Override
                public void onAttendClick(HashMap<String, Object> item, ImageView img_yes, ImageView img_no, LinearLayout ll_bf, TextView tv_bf, TextView tv_bz) {
                    // The direct toggle is used when isGoing is set or ScreenUtils.isOpen reports
                    // the switch on. Otherwise, selecting a row requires picking a visit matter in
                    // a dialog, and unselecting it drops its matter and remark.
                    if (!isGoing && !ScreenUtils.isOpen("63")) {
                        // In this branch the visibility of the yes icon, not the "checked" key,
                        // decides whether the tap is an unselect.
                        if (img_yes.getVisibility() == View.VISIBLE) {
                            ll_bf.setVisibility(View.GONE);
                            if (item.containsKey("matter")) {
                                item.remove("matter");
                            }
                            if (item.containsKey("remark")) {
                                item.remove("remark");
                            }
                            item.put("checked", "uc");
                            tv_bz.setText("");
                            img_yes.setVisibility(View.GONE);
                            img_no.setVisibility(View.VISIBLE);
                            LogUtils.debug("uc=======uc==============uc");
                        } else {
                            // The dialog changes "checked" only when the user submits it with a
                            // matter chosen; cancel leaves the row unselected.
                            showDialogBf(item, img_yes, img_no, ll_bf, tv_bf, tv_bz);
                        }
                    } else {
                        // 直接切换选中状态，无需选择拜访事项
                        if ("c".equals(item.get("checked"))) {
                            img_yes.setVisibility(View.GONE);
                            img_no.setVisibility(View.VISIBLE);
                            item.put("checked", "uc");
                            LogUtils.debug("uc=======cu==============uc");
                        } else {
                            img_no.setVisibility(View.GONE);
                            img_yes.setVisibility(View.VISIBLE);
                            item.put("checked", "c");
                            LogUtils.debug("c=======c==============c");
                        }
                    }
                }

            });
        } else {
            setTitle("商户列表");
        }
        // Loaded once here, so every dialog this screen opens offers the same options.
        taskList = CtHelpApplication.getInstance().getTaskMatterOption();
        setTryAgin(this);
        findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        findViewById(R.id.ac_selectbusiness_lxr_ll).setVisibility(View.GONE);
        // data is a field that starts as a new empty list, so on creation this branch always runs:
        // it shows the blocking dialog and starts the first load.
        if (data == null || data.size() == 0) {
            showDialog(true, "");
            getClienList();
        }

    }

    /**
     * Set by the dialog's submit handler to the row it just confirmed, so onActivityResult can
     * update that same row later.
     */
    private HashMap<String, Object> item1;
    private TextView tv_bf1;
    private TextView tv_bz1;
    private CheckBox ck_seleced1;
    private LinearLayout ll_bf1;

    /**
     * 显示Dialog 拜访对象
     */
    private void showDialogBf(final HashMap<String, Object> item, final ImageView img_yes, final ImageView img_no, final LinearLayout ll_bf, final TextView tv_bf, final TextView tv_bz) {
        // Width is the screen width minus 40dp; for example, a 1080px screen at density 3 gives
        // 1080 − 120 = 960px.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        int width = Utility.getsW(mActivity);
        p.width = width - Utility.dp2px(mContext, 40.0F);
        dialog.getWindow().setAttributes(p);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) inflate.findViewById(R.id.tv_name)).setText("拜访事项");
        ListView lv_value = (ListView) inflate.findViewById(R.id.lv_value);
        final EditText ed_bz = (EditText) inflate.findViewById(R.id.ed_bz);
        ed_bz.setVisibility(View.VISIBLE);
        // A shallow copy of the row taken before any edits, so that cancel can put the row back as
        // it was.
        final HashMap TempdiseaseHashmap = new HashMap();
        TempdiseaseHashmap.putAll(item);
        lv_value.setAdapter(new BusinessBfAdapter(taskList, item));
        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads "matter" from the live item that was passed to
                // BusinessBfAdapter. Submit stays blocked with a toast until that row has a
                // matter.
                if (Tools.isNull(item.get("matter") + "")) {
                    ToastHelper.show(mActivity, "请选择拜访事项");
                } else {
                    ll_bf1 = ll_bf;
                    item1 = item;
                    tv_bf1 = tv_bf;
                    tv_bz1 = tv_bz;
                    // The remark is shown and stored under task_plan_remark, which is the key
                    // getClienList restores from checkData.
                    tv_bz1.setText(ed_bz.getText() + "");
                    item1.put("task_plan_remark", ed_bz.getText() + "");
                    tv_bf1.setText(item1.get("matter") + "");
                    ll_bf1.setVisibility(View.VISIBLE);
                    // Toggles "checked". Because the tap handler opens this dialog only for an
                    // unselected row, the usual outcome is "c".
                    if ("c".equals(item1.get("checked"))) {
                        img_yes.setVisibility(View.GONE);
                        img_no.setVisibility(View.VISIBLE);
                        item1.put("checked", "uc");
                    } else {
                        img_no.setVisibility(View.GONE);
                        img_yes.setVisibility(View.VISIBLE);
                        item1.put("checked", "c");
                    }
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消时还原原有数据
                item.clear();
                item.putAll(TempdiseaseHashmap);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 25 with RESULT_OK, the returned "content" becomes both the remark text and
        // the matter of the last confirmed row, and the row's "checked" state is toggled.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 25:
                        tv_bz1.setText(data.getStringExtra("content"));
                        item1.put("matter", data.getStringExtra("content"));
                        tv_bf1.setText(item1.get("matter") + "");
                        ll_bf1.setVisibility(View.VISIBLE);
                        if ("c".equals(item1.get("checked"))) {
                            ck_seleced1.setChecked(false);
                            item1.put("checked", "uc");
                        } else {
                            ck_seleced1.setChecked(true);
                            item1.put("checked", "c");
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    //判断至少有一个选择的商户
    private boolean checkChoose() {
        // Scans every row; returns true once any row has "checked" equal to "c". An empty list
        // gives false, so confirm shows the toast.
        boolean flag = false;
        for (int i = 0; i < data.size(); i++) {
            if ("c".equals(data.get(i).get("checked") + ""))
                flag = true;
        }
        return flag;

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    if (checkChoose()) {
                        if (needSubmit)
                            submitBfdx();
                        else {
                            Intent intent = new Intent();
                            // The whole list goes back, checked and unchecked rows alike, so the
                            // caller must filter on "checked".
                            intent.putExtra("data", data);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        ToastHelper.show(mContext, "请选择拜访对象");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds one JSON object per checked row, with data_id set to client_item_id as a string and
     * an empty visit_content and goodsList. For example, rows {id 7, "c"} and {id 9, "uc"} give
     * [{"data_id":"7","visit_content":"","goodsList":[]}].
     */
    private String getSubmitData() {
        JSONArray js = new JSONArray();
        try {
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, Object> item = data.get(i);

                if ("c".equals(item.get("checked") + "")) {
                    JSONObject visitEntry = new JSONObject();
                    visitEntry.put("data_id", item.get("client_item_id") + "");
                    visitEntry.put("visit_content", "");
                    visitEntry.put("goodsList", new JSONArray());
                    js.put(visitEntry);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return TextUtils.isEmpty(js.toString()) ? "[]" : js.toString();
    }

    /**
     * 提交拜访对象
     */
    private void submitBfdx() {
        // Posts task_id and the checked rows. A transport status other than 0 shows the
        // network-error dialog. A body status "0" finishes with data as the result. Any other body
        // status leaves the screen open with no message.
        showDialog(false, "");
        HashMap<String, String> singInRequest = new HashMap<String, String>();
        singInRequest.put("task_id", getIntent().getStringExtra("task_id"));
        singInRequest.put("json|visit", getSubmitData());
        FastHttp.ajax(P2PSURL.TASK_ACTUAL_VISIT, singInRequest, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Also resets the list header state, the same as after a list load.
                loaddone();
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> item = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(item.get("status") + "")) {
                        Intent intent = new Intent();
                        intent.putExtra("data", data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public boolean stop(int status) {
                // Forwards the status code to baseHandler and returns false.
                baseHandler.sendEmptyMessage(status);
                return false;
            }
        });
    }

    public void loaddone() {
        // Stops both refresh and load-more, then stamps the current time as yyyy-MM-dd HH:mm:ss in
        // the list header.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(format.format(date));
    }

    /**
     * Posts task_id and the "shid" extra as client_id. On status "0" it replaces data with
     * data.clientLinkmanList and marks each row; any other status clears the rows and toasts the
     * server's msg.
     */
    public void getClienList() {
        HashMap<String, String> appListRequest = new HashMap<String, String>();
        appListRequest.put("task_id", task_id);
        appListRequest.put("client_id", getIntent().getStringExtra("shid"));
        FastHttp.ajax(P2PSURL.TASK_CLIENT_LINKMAN_LIST, appListRequest, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                loaddone();
                endDialog(true);
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> item = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(item.get("status") + "")) {
                        data.clear();
                        HashMap<String, Object> item2 = (HashMap<String, Object>) item.get("data");
                        data.addAll((ArrayList<HashMap<String, Object>>) item2.get("clientLinkmanList"));
                        for (int i = 0; i < data.size(); i++) {
                            for (int j = 0; j < lxrList.split(",").length; j++) {
                                // The checked state comes from the server's is_selected flag, "1"
                                // meaning "c" and anything else "uc". A reload therefore drops any
                                // toggles made since the last load.
                                if ("1".equals(data.get(i).get("is_selected"))) {
                                    data.get(i).put("checked", "c");
                                } else {
                                    data.get(i).put("checked", "uc");
                                }
                            }
                            // Copies the server remark into lxr_remark. Unselecting a row later
                            // removes the "remark" key but leaves this copy.
                            data.get(i).put("lxr_remark", "" + data.get(i).get("remark"));
                            // 恢复传入的已选项的拜访事项和备注
                            if (checkedMap != null && checkedMap.keySet().size() > 0 && checkedMap.containsKey("" + data.get(i).get("client_item_id"))) {
                                HashMap<String, Object> checkedItem = (HashMap<String, Object>)
                                        checkedMap.get("" + data.get(i).get("client_item_id"));
                                data.get(i).put("matter", "" + checkedItem.get("matter"));
                                data.get(i).put("task_plan_remark", "" + checkedItem.get("task_plan_remark"));
                            }
                        }
                        adapter.refreshList(data);
                    } else {
                        showNodata();
                        data.clear();
                        ToastHelper.show(mContext, item.get("msg") + "");
                    }
                    // Runs after any reply that arrived without a transport error; the full list
                    // comes in one response, so paging stops here.
                    clientFlowList.setPullLoadEnable(false);
                }
            }

            @Override
            public boolean stop(int status) {
                baseHandler.sendEmptyMessage(status);
                return false;
            }
        });
    }

    /**
     * Refresh, load-more and the try-again button all reload the full list.
     */
    @Override
    public void onRefresh() {
        getClienList();
    }

    @Override
    public void onLoadMore() {
        getClienList();
    }

    @Override
    public void onClickTryAgin(View v) {
        getClienList();
    }
}
