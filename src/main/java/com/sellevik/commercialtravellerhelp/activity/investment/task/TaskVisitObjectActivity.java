/*
 * Records one doctor visit inside a task or schedule and posts it to the server. onCreate reads
 * the doctor map and mode flags from the intent. initView shows or hides sections, seeds the
 * selected products, product groups and visit-tag counts from that map, then starts getTitleList,
 * getAttachment and getLabData, whose callbacks redraw their own sections. Child screens report
 * back through onActivityResult, which updates goodsIdDot, dotGroupId and groupMaps and reloads
 * the dependent lists. The save button validates the state and hands it to saveDoctorVisitContent,
 * which finishes with RESULT_OK on success.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.FlowDialog;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TaskVisitObjectActivity extends BaseActivity {

    /**
     * When true the visit belongs to a schedule: saving posts schedule_id to the schedule URL, and
     * the title and attachment lists are not loaded on open.
     */
    private boolean isTemp;

    private LinearLayout llDoctorGtGoods, llDoctorGtGoodsShow;

    private LinearLayout llDoctorRemark;

    private LinearLayout ll_tgcp_add, ll_tgcp_contant;

    private FlowAdapter adapter;

    /**
     * Comma-separated ids of the selected products, e.g. "12,15". initView builds it with a
     * trailing comma and trims it; the product picker result replaces it whole. It is sent as
     * "dot|goods_id" by the title, attachment and save requests, and an empty value counts as no
     * product chosen.
     */
    private String goodsIdDot = "";

    private TextView tv_select;

    private TextView tvAddGoods;

    private String clientId;

    private TextView tvDoctorRemark;

    private LinearLayout llTaskGoods;

    private LinearLayout llRemark;

    private LinearLayout llTaskTitle;

    private ArrayList<HashMap<String, Object>> taskTemplateTitleList = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();

    private String taskId = "";//任务id

    private String departmentName;

    private HashMap<String, Object> doctorInfo = new HashMap<>();//拜访对象医生信息

    /**
     * Product id to name_spec for the selected products; passed to the picker so it can mark them,
     * and replaced by the picker's "map" result.
     */
    private HashMap<String, String> goodsmap = new HashMap<>();

    private String url;

    // 是否是任务详情
    protected boolean isDetail;
    /**
     * Hides the remark and extension sections, sends feature "2" instead of "1" on save, and skips
     * title and attachment loading both on open and after a product change.
     */
    protected boolean isYb = false;

    //沟通产品控制开关
    private LinearLayout llTaskGoodsShow;
    private ImageView img_ylq, img_show_ylq;
    private HashMap<String, Object> goodsIsShowMap;

    //是否刷新
    protected boolean isRefresh = false;

    //任务模板id
    private String taskTemplateId = "";

    /**
     * Passed unchanged to both product pickers; nothing here assigns it.
     */
    private String control = "";

    //沟通事项
    private HashMap<String, Object> flowChecks = new HashMap<>();
    //拜访目的星团
    private ImageView img_status;

    private ScrollGridView gridview_flow;

    /**
     * Backing list of the adapter, so it is refilled in place rather than replaced. It holds, in
     * dropdown order, the application's task-flow entries whose count is present and not "0".
     */
    private ArrayList<HashMap<String, Object>> listFlow = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> taskActualGoodsAttachmentLists = new ArrayList<>();

    /**
     * Comma-separated goods_group_id values of the selected groups, in the same form as goodsIdDot
     * and sent as "dot|goods_group_id".
     */
    private String dotGroupId = "";

    /**
     * Set from the title-list statement. "0" blocks saving with requiredText as the message; the
     * default "1" lets saving through until the server says otherwise.
     */
    private String isRequired = "1";

    private String requiredText = "";
    /**
     * goods_group_id to group map for the selected groups, handed to the product picker.
     */
    private HashMap<String, Object> groupMaps = new HashMap<>();

    private TextView tv_lab;

    /**
     * All extras are read before initView, because initView branches on isDetail, isYb, isTemp and
     * doctorInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_visit_object);

        doctorInfo = (HashMap<String, Object>) getIntent().getSerializableExtra("docInfo");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        taskId = getIntent().getStringExtra("task_id");
        taskTemplateId = getIntent().getStringExtra("task_template_id");
        clientId = getIntent().getStringExtra("client_id");
        isYb = getIntent().getBooleanExtra("isYb", false);
        departmentName = getIntent().getStringExtra("department_name");
        isTemp = getIntent().getBooleanExtra("isTemp", false);

        initView();
        setTitle("拜访对象");
        setRight("保存");

        // Detail mode is read-only: the arrow icons go, the title changes and the save button is
        // hidden.
        if (isDetail) {
            findViewById(R.id.img_jt_1).setVisibility(View.GONE);
            findViewById(R.id.img_jt_2).setVisibility(View.GONE);
            setTitle("拜访详情");
            hideRight();
        }

    }

    /**
     * Binds the views and applies the mode flags. It copies tags, products and groups out of
     * doctorInfo into the fields used by saving and by the pickers, then starts the server loads.
     */
    private void initView() {
        tvAddGoods = (TextView) findViewById(R.id.tv_add_goods);
        tvDoctorRemark = (TextView) findViewById(R.id.tv_doctor_remark);
        llDoctorRemark = (LinearLayout) findViewById(R.id.ll_doctor_remark);
        llTaskGoods = (LinearLayout) findViewById(R.id.ll_task_goods_list);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        llTaskTitle = (LinearLayout) findViewById(R.id.ll_task_title_list);
        llDoctorGtGoods = (LinearLayout) findViewById(R.id.ll_doctor_gt_goods);
        llDoctorGtGoodsShow = (LinearLayout) findViewById(R.id.ll_doctor_goods_show);
        llTaskGoodsShow = (LinearLayout) findViewById(R.id.ll_task_goods_show);
        img_ylq = (ImageView) findViewById(R.id.img_ylq);
        img_show_ylq = (ImageView) findViewById(R.id.img_show_ylq);
        goodsIsShowMap = (HashMap<String, Object>) getIntent().getSerializableExtra("goodsIsShowMap");

        // With is_show "1", or with no map at all, the editable product row shows when editing and
        // the read-only row in detail mode. Any other is_show value hides the whole product block.
        if (goodsIsShowMap != null) {
            if ("1".equals("" + goodsIsShowMap.get("is_show"))) {
                if (!isDetail) {
                    llDoctorGtGoods.setVisibility(View.VISIBLE);
                    llDoctorGtGoodsShow.setVisibility(View.GONE);
                } else {
                    llDoctorGtGoodsShow.setVisibility(View.VISIBLE);
                    llDoctorGtGoods.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.ll_all_goods).setVisibility(View.GONE);
            }
        } else {
            if (!isDetail) {
                llDoctorGtGoods.setVisibility(View.VISIBLE);
                llDoctorGtGoodsShow.setVisibility(View.GONE);
            } else {
                llDoctorGtGoodsShow.setVisibility(View.VISIBLE);
                llDoctorGtGoods.setVisibility(View.GONE);
            }
        }

        // Tap handlers for editing are attached only outside detail mode; the star row's listener
        // is cleared explicitly in detail mode.
        if (!isDetail) {
            llDoctorRemark.setOnClickListener(this);
            tvAddGoods.setOnClickListener(this);
            findViewById(R.id.ll_star).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_star).setOnClickListener(null);
        }
        if (isYb) {
            llDoctorRemark.setVisibility(View.GONE);
            findViewById(R.id.ll_tgcp).setVisibility(View.GONE);
        }

        // When this switch is open the star row and label entry are shown, label counts are loaded
        // at the end, and tv_add_goods uses the picker variant that also takes the doctor id.
        if (ScreenUtils.isOpen("38")) {
            findViewById(R.id.ll_show_star).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_lab).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_lab).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_show_star).setVisibility(View.GONE);

        }
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        img_status = (ImageView) findViewById(R.id.img_status);
        gridview_flow = (ScrollGridView) findViewById(R.id.gridview_flow);
        // The adapter wraps listFlow itself, so later refills become visible after
        // notifyDataSetChanged.
        adapter = new FlowAdapter(mActivity, listFlow);
        gridview_flow.setAdapter(adapter);

        findViewById(R.id.ll_tgcp).setOnClickListener(this);

        ll_tgcp_contant = (LinearLayout) findViewById(R.id.ll_tgcp_contant);
        ll_tgcp_add = (LinearLayout) findViewById(R.id.ll_tgcp_add);
        tv_select = (TextView) findViewById(R.id.tv_select);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        if (doctorInfo != null) {
            //沟通事项
            if (doctorInfo.containsKey("visitTagList")) {
                HashMap<String, Object> tagMap = (HashMap<String, Object>) doctorInfo.get("visitTagList");
                flowChecks.putAll(tagMap);
                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> flowChild = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
                    if (flowChecks.containsKey("" + flowChild.get("key")) && !"0".equals("" + flowChecks.get("" + flowChild.get("key")))) {
                        listFlow.add(flowChild);
                    }
                }
            }

            // In detail mode the grid keeps its layout visibility and img_status shows the
            // selected icon instead.
            if (listFlow.size() != 0) {
                if (!isDetail) {
                    gridview_flow.setVisibility(View.VISIBLE);
                } else {
                    img_status.setImageResource(R.drawable.icon_selected);
                }
            } else {
                gridview_flow.setVisibility(View.GONE);
            }
            // The doctor map must carry a "goodsList"; only entries with is_selected "1" are kept.
            // Their ids go into goodsIdDot with trailing commas and their names into goodsmap.
            goodsList.addAll((ArrayList<HashMap<String, Object>>) doctorInfo.get("goodsList"));

            ArrayList<HashMap<String, Object>> selectedGoods = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                if ("1".equals("" + goodsList.get(i).get("is_selected"))) {
                    goodsIdDot = goodsIdDot + goodsList.get(i).get("goods_id") + ",";
                    goodsmap.put("" + goodsList.get(i).get("goods_id"), "" + goodsList.get(i).get("name_spec"));
                    selectedGoods.add(goodsList.get(i));
                }
            }
            goodsList.clear();
            goodsList.addAll(selectedGoods);


            // Selected groups are filtered into the doctor's own list in place, and dotGroupId and
            // groupMaps are built from them; e.g. groups 7 and 9 give "7,9". When groups exist,
            // goodsList is replaced by the group maps, so initGoodsList then lists group names.
            if (doctorInfo.containsKey("goodsGroupList") && doctorInfo.get("goodsGroupList") instanceof ArrayList) {
                ArrayList<HashMap<String, Object>> goodsGroupList = (ArrayList<HashMap<String, Object>>) doctorInfo.get("goodsGroupList");
                ArrayList<HashMap<String, Object>> goodsGroupList2 = new ArrayList<>();
                for (int i = 0; i < goodsGroupList.size(); i++) {
                    if (goodsGroupList.get(i).containsKey("is_selected") && "1".equals("" + goodsGroupList.get(i).get("is_selected"))) {
                        goodsGroupList2.add(goodsGroupList.get(i));
                    }
                }
                groupMaps.clear();
                goodsGroupList.clear();
                goodsGroupList.addAll(goodsGroupList2);
                for (int i = 0; i < goodsGroupList.size(); i++) {
                    dotGroupId = dotGroupId + goodsGroupList.get(i).get("goods_group_id") + ",";
                    groupMaps.put("" + goodsGroupList.get(i).get("goods_group_id"), goodsGroupList.get(i));
                }
                if (dotGroupId.endsWith(",")) {
                    dotGroupId = dotGroupId.substring(0, dotGroupId.length() - 1);
                }
                goodsList.clear();
                goodsList.addAll(goodsGroupList);
            }

            InvestmentViewTools.getInstance().initTaskDoctorInfo(mActivity, doctorInfo, departmentName);

            // Drops the trailing comma left by the loop; the product row shows only if at least
            // one product id was collected.
            if (!Tools.isNull(goodsIdDot)) {
                goodsIdDot = goodsIdDot.substring(0, goodsIdDot.length() - 1);
                llTaskGoodsShow.setVisibility(View.VISIBLE);
            } else {
                llTaskGoodsShow.setVisibility(View.GONE);
            }

            if (!Tools.isNull("" + doctorInfo.get("visit_content"))) {
                tvDoctorRemark.setText(Tools.getValue1("" + doctorInfo.get("visit_content")));
                llRemark.setVisibility(View.VISIBLE);
            }

            initGoodsList();


            // is_outside "1" shows the marker image, any other value hides it.
            if ("1".equals("" + doctorInfo.get("is_outside"))) {
                img_show_ylq.setVisibility(View.VISIBLE);
            } else {
                img_show_ylq.setVisibility(View.GONE);
            }

        } else {
            // Without doctor data an empty map is used, so later doctor_id lookups concatenate to
            // the text "null" instead of throwing.
            doctorInfo = new HashMap<>();
        }

        // Both loads share one loading dialog, and each callback calls endDialog(true).
        if (!isTemp && !isYb) {
            showDialog(true, "");
            getTitleList();
            getAttachment();
        }

        // doctorInfo is non-null by this point, so only the switch decides whether label counts
        // load.
        if (ScreenUtils.isOpen("38") && doctorInfo != null) {
            getLabData();
        }
    }

    /**
     * Loads label statistics for this doctor. With clientLabelCount 10 and clientLabelTaskCount 3
     * it shows "已标3/未标7", i.e. labelled count and the remainder. Both values must be non-empty;
     * non-numeric text makes Integer.parseInt throw.
     */
    private void getLabData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_id", "" + doctorInfo.get("doctor_id"));
        FastHttp.ajax(P2PSURL.PHONE_TAKS_LABEL_STAT, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity res) {
                endDialog(true);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            res.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientLabelStat = (HashMap<String, Object>) data.get("clientLabelStat");
                        if (!Tools.isNull("" + clientLabelStat.get("clientLabelTaskCount")) && !Tools.isNull("" + clientLabelStat.get("clientLabelCount"))) {
                            int count = Integer.parseInt("" + clientLabelStat.get("clientLabelCount"));
                            int clientLabelTaskCount = Integer.parseInt("" + clientLabelStat.get("clientLabelTaskCount"));
                            count = count - clientLabelTaskCount;
                            tv_lab.setText("已标" + clientLabelStat.get("clientLabelTaskCount") + "/未标" + count);
                        }

                    }
                }
            }

            // Transport errors are forwarded by number to the base class handler.
            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_star:
                showCustomDialogShow();
                break;
            // Opens the product picker with request code 1023. Current ids, groups and names are
            // passed so the result replaces the whole selection.
            case R.id.tv_add_goods:
                if (ScreenUtils.isOpen("38")) {
                    StartActivityManager.startClientGoodsListActivity2(mActivity, clientId, goodsmap, false, "2", 1023, true, "" + doctorInfo.get("doctor_id"), groupMaps, control);
                } else {
                    StartActivityManager.startClientGoodsListActivity3(mActivity, clientId, goodsmap, false, "2", 1023, groupMaps, control);
                }
                break;
            // Opens text input pre-filled with the current remark.
            case R.id.ll_doctor_remark:
                StartActivityManager.startActivityInput(mActivity, 29, "" + tvDoctorRemark.getText());
                break;
            // Request 1839 returns to onActivityResult, which reloads the label counts.
            case R.id.ll_lab:
                Intent intent = new Intent(mContext, ClientLabActivity.class);
                intent.putExtra("class", "2");
                intent.putExtra("client_id", "" + doctorInfo.get("doctor_id"));
                intent.putExtra("client_type", "5");
                startActivityForResult(intent, 1839);
                break;
            // Passes the current product and group ids so the attachment screen (request 1024)
            // works on the same selection.
            case R.id.ll_tgcp:
                Intent intent1 = new Intent(this, ZsAttachmentActivity.class);
                intent1.putExtra("dotGroupId", dotGroupId);
                intent1.putExtra("goods", goodsIdDot);
                intent1.putExtra("doctor_id", "" + doctorInfo.get("doctor_id"));
                intent1.putExtra("task_id", taskId);
                intent1.putExtra("isDetail", isDetail);
                startActivityForResult(intent1, 1024);
                break;
            case R.id.button1:
                goBack();
                break;
            // Checks run in this order: taps within 3000 ms of the last are ignored; products are
            // required when is_required is "1"; the template's isRequired "0" blocks with its own
            // text; the remark is required only while its row is visible, which is not the case in
            // isYb mode.
            case R.id.btn_ok:
                if (Utility.isFastDoubleClick(3000)) {
                    return;
                }
                if (goodsIsShowMap != null && "1".equals("" + goodsIsShowMap.get("is_required")) && Tools.isNull(goodsIdDot)) {
                    ToastHelper.show(mContext, "沟通产品不能为空");
                    return;
                }
                if ("0".equals(isRequired)) {
                    ToastHelper.show(mContext, requiredText);
                    return;
                }
                if (llDoctorRemark.getVisibility() == View.VISIBLE && Tools.isNull("" + tvDoctorRemark.getText())) {
                    ToastHelper.show(mContext, "沟通事项不能为空");
                    return;
                }

                showDialog(false, "保存中..");
                saveDoctorVisitContent();
                break;
        }
    }

    /**
     * Shows the star dialog seeded with flowChecks. The callback rebuilds listFlow in dropdown
     * order from the returned non-"0" counts, toggles the grid and refreshes the adapter, which
     * reads counts from flowChecks.
     */
    public void showCustomDialogShow() {

        FlowDialog flowDialog = new FlowDialog(mActivity);
        flowDialog.showFlowDialog(flowChecks, new FlowDialog.FLowClick() {
            @Override
            public void onFLowClick(HashMap<String, Object> checks) {
                HashMap<String, Object> flowChecks2 = new HashMap<>();
                listFlow.clear();
                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> flowChild = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
                    flowChecks2.put("" + flowChild.get("key"), "0");
                    if (checks.containsKey("" + flowChild.get("key")) && !"0".equals("" + checks.get("" + flowChild.get("key")))) {
                        flowChecks2.put("" + flowChild.get("key"), "" + checks.get("" + flowChild.get("key")));
                        listFlow.add(flowChild);
                    }
                }
                if (listFlow.size() != 0) {
                    gridview_flow.setVisibility(View.VISIBLE);
                } else {
                    gridview_flow.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 修改医生工作备注
     */
    public void saveDoctorVisitContent() {
        // A schedule visit sends schedule_id. A task visit sends task_id, a feature flag and one
        // parameter per tag key. Both add the product ids, doctor_id and the remark text. A server
        // status of "0" finishes with RESULT_OK; otherwise the server message is shown.
        HashMap<String, Object> map = new HashMap<>();

        if (isTemp) {
            url = P2PSURL.SCHEDULE_DOCTOR_ACTUAL_VISIT;
            map.put("schedule_id", taskId);
        } else {
            url = P2PSURL.TASK_DOCTOR_ACTUAL_VISIT;
            if (isYb) {
                map.put("feature", "2");
            } else {
                map.put("feature", "1");
            }
            Set<String> keys = flowChecks.keySet();
            for (String key : keys) {
                map.put(key, "" + flowChecks.get(key));
            }
            map.put("task_id", taskId);
        }

        map.put("dot|goods_id", goodsIdDot);
        map.put("doctor_id", "" + doctorInfo.get("doctor_id"));
        map.put("visit_content", "" + tvDoctorRemark.getText());

        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity res) {
                // Both dialog kinds are closed, since saving opens the non-cancelable one and a
                // pending load may hold the other.
                endDialog(false);
                endDialog(true);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status"))) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    /**
     * The back key goes through goBack, so edits made through child screens get a confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detail mode closes at once. After any accepted child result, isRefresh is set and leaving
     * needs confirmation; choosing position 1 closes with RESULT_OK. Otherwise it just closes.
     */
    public void goBack() {
        if (isDetail) {
            finish();
        } else {
            if (isRefresh) {
                showCustomDialog("确认退出？");
                setButtonClick(new ButtonClick() {
                    @Override
                    public void onButtonClick(View view, int position) {
                        if (position == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * 拜访对象产品拓广-查询产品附件
     */
    private void getAttachment() {

        // Loads the product extension attachments for the current products, groups and doctor. On
        // status "0" it shows the statement text and lists the descriptions, hiding the container
        // when the list is empty. Any other status clears the list and hides the container.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("dot|goods_id", goodsIdDot);
        map.put("task_id", taskId);
        map.put("dot|goods_group_id", dotGroupId);
        map.put("doctor_id", "" + doctorInfo.get("doctor_id"));

        FastHttp.ajax(P2PSURL.GOODS_ATTACHMENT_ACTUAL_LIST, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity res) {
                        endDialog(false);
                        endDialog(true);
                        if (res.getStatus() == 0) {
                            HashMap<String, Object> maps = JsonUtil.parseJsonFinal(
                                    res.getContentAsString(), mContext);
                            if ("0".equals(maps.get("status"))) {
                                taskActualGoodsAttachmentLists.clear();
                                HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
                                HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                tv_select.setText("" + statement.get("selected_text"));
                                ArrayList<HashMap<String, Object>> taskActualGoodsAttachmentList = (ArrayList<HashMap<String, Object>>) data.get("taskActualGoodsAttachmentList");
                                taskActualGoodsAttachmentLists.addAll(taskActualGoodsAttachmentList);
                                AddView();
                                ll_tgcp_contant.setVisibility(View.VISIBLE);
                                if (taskActualGoodsAttachmentLists.size() == 0) {
                                    ll_tgcp_contant.setVisibility(View.GONE);
                                }

                            } else {
                                taskActualGoodsAttachmentLists.clear();
                                ll_tgcp_contant.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public boolean stop(int errorNo) {
                        baseHandler.sendEmptyMessage(errorNo);
                        return false;
                    }
                });
    }

    /**
     * 任务拜访对象产品拓广
     */
    private void AddView() {
        // Rebuilds the attachment rows from scratch, one gray description line each, with the
        // separator hidden on every row.
        ll_tgcp_add.removeAllViews();
        for (int i = 0; i < taskActualGoodsAttachmentLists.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.item_task_visit_options_text, null);

            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_visit_content);
            itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            tvContent.setTextColor(getResources().getColor(R.color.gray));

            tvContent.setText("" + taskActualGoodsAttachmentLists.get(i).get("description"));
            ll_tgcp_add.addView(itemView);
        }

    }


    /**
     * Results other than RESULT_OK are ignored and leave isRefresh unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1023://gt商品
                // The field goodsmap takes the "map" extra. The local goodsmap below is the
                // separate "goodsmap" extra, whose "data" list becomes goodsList, with each
                // entry's name copied to name_spec and marked selected.
                goodsIdDot = data.getStringExtra("good_ids");
                goodsmap = (HashMap<String, String>) data.getSerializableExtra("map");
                HashMap<String, HashMap<String, Object>> groupMap = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("groupMap");
                HashMap<String, Object> goodsmap = (HashMap<String, Object>) data.getSerializableExtra("goodsmap");
                ArrayList<HashMap<String, Object>> lit = (ArrayList<HashMap<String, Object>>) goodsmap.get("data");
                goodsList.clear();
                for (int i = 0; i < lit.size(); i++) {
                    HashMap<String, Object> goodMap = lit.get(i);
                    goodMap.put("goods_id", goodMap.get("goods_id"));
                    goodMap.put("name_spec", goodMap.get("name"));
                    goodMap.put("is_selected", "1");
                    goodsList.add(goodMap);
                }

                // A returned group map replaces the product list with the group entries, in
                // HashMap key order.
                if (groupMap != null) {
                    goodsList.clear();
                    for (String k : groupMap.keySet()) {
                        HashMap<String, Object> goodsGroup = groupMap.get(k);
                        goodsList.add(goodsGroup);
                    }
                }

                if (goodsList == null || goodsList.size() == 0) {
                    llTaskGoodsShow.setVisibility(View.GONE);
                } else {
                    llTaskGoodsShow.setVisibility(View.VISIBLE);
                }
                initGoodsList();
                // In non-isYb mode, dotGroupId and groupMaps are rebuilt from the returned groups,
                // e.g. keys "3" and "5" give "3,5", and titles reload for the new selection.
                // Without a group map both keep their previous values.
                if (!isYb) {
                    showDialog(true, "");
                    if (groupMap != null) {
                        groupMaps.clear();
                        dotGroupId = "";
                        for (String k : groupMap.keySet()) {
                            dotGroupId += k + ",";
                        }
                        if (dotGroupId.endsWith(",")) {
                            dotGroupId = dotGroupId.substring(0, dotGroupId.length() - 1);
                        }
                        groupMaps.putAll(groupMap);
                    }
                    getTitleList();
                }
                break;
            // Shows the remark section only when the returned text is non-empty.
            case 1005://沟通事项
                String content = data.getStringExtra("content");
                if (Tools.isNull(content)) {
                    llRemark.setVisibility(View.GONE);
                } else {
                    llRemark.setVisibility(View.VISIBLE);
                }
                tvDoctorRemark.setText(content);
                break;
            // Attachments may have changed, so titles and attachments reload together.
            case 1024:
                //沟通拓广附件
                showDialog(true, "");
                getTitleList();
                getAttachment();
                break;
            case 1839:
                getLabData();
                break;
        }

        // Any accepted result marks the screen as changed, which makes goBack ask before leaving.
        isRefresh = true;
    }

    /**
     * 查询任务模板标题
     */
    public void getTitleList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dot|goods_id", goodsIdDot);
        map.put("task_template_id", taskTemplateId);

        map.put("task_id", taskId);
        map.put("dot|goods_group_id", dotGroupId);
        map.put("doctor_id", "" + doctorInfo.get("doctor_id"));

        FastHttp.ajax(P2PSURL.TASK_TEMPLATE_TITLE_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                endDialog(true);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status"))) {
                        HashMap<String, Object> map1 = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) map1.get("statement");
                        isRequired = "" + statement.get("is_required");
                        requiredText = "" + statement.get("required_text");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map1.get("taskTemplateTitleList");
                        taskTemplateTitleList.clear();
                        if (list != null && list.size() != 0) {
                            taskTemplateTitleList.addAll(list);
                        }
                        initTitleData();
                    } else {
                        taskTemplateTitleList.clear();
                        initTitleData();
                    }
                }
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }


    /**
     * 初始化标题数据
     */
    public void initTitleData() {
        // Rebuilds one row per template title. The check icon follows is_selected, and the
        // recorded actualList texts are listed with the separator hidden on the last one. Tapping
        // a row opens its content screen with that title map.
        llTaskTitle.removeAllViews();
        for (int i = 0; i < taskTemplateTitleList.size(); i++) {
            HashMap<String, Object> map = taskTemplateTitleList.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_task_title, null);
            TextView tvTaskTitle = (TextView) view.findViewById(R.id.tv_task_title);
            ImageView imgKsChecked = (ImageView) view.findViewById(R.id.img_ks_checked);
            TextView tvTaskContent = (TextView) view.findViewById(R.id.tv_task_content);
            LinearLayout llTaskItem = (LinearLayout) view.findViewById(R.id.ll_task_title_item);
            LinearLayout llActualShow = (LinearLayout) view.findViewById(R.id.ll_actual_show);
            LinearLayout llActualItem = (LinearLayout) view.findViewById(R.id.ll_actual_item);

            tvTaskTitle.setText("" + map.get("title"));
            tvTaskContent.setText("" + map.get("selected_text"));
            if ("1".equals("" + map.get("is_selected"))) {
                imgKsChecked.setImageResource(R.drawable.ks_checked);
            } else {
                imgKsChecked.setImageResource(R.drawable.ks_uncheck);
            }
            ArrayList<HashMap<String, Object>> actualList = (ArrayList<HashMap<String, Object>>) map.get("actualList");
            if (actualList == null || actualList.size() == 0) {
                llActualShow.setVisibility(View.GONE);
            } else {
                llActualShow.setVisibility(View.VISIBLE);
                for (int j = 0; j < actualList.size(); j++) {
                    View itemView = getLayoutInflater().inflate(R.layout.item_task_visit_options_text, null);
                    TextView tvContent = (TextView) itemView.findViewById(R.id.tv_visit_content);
                    tvContent.setTextColor(getResources().getColor(R.color.gray));
                    tvContent.setText("" + actualList.get(j).get("text"));
                    if (j == actualList.size() - 1) {
                        itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
                    }

                    llActualItem.addView(itemView);
                }

            }
            llTaskItem.setTag(map);
            llTaskItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartActivityManager.startTaskVisitContentActivity(mActivity, map, doctorInfo.get("doctor_id") + "", taskId, isDetail);
                }
            });
            llTaskTitle.addView(view);
        }
    }


    /**
     * 初始化沟通产品
     */
    public void initGoodsList() {
        // Rebuilds the product rows from goodsList, reading "name" for products and groups alike.
        // Entries with an empty name get no row.
        llTaskGoods.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            HashMap<String, Object> goodsInfo = goodsList.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_task_goods_name, null);
            TextView tvGoodName = (TextView) itemView.findViewById(R.id.tv_good_name);
            tvGoodName.setText("" + goodsInfo.get("name"));
            if (!Tools.isNull("" + goodsInfo.get("name"))) {
                llTaskGoods.addView(itemView);
            }
        }
    }

    public void saveTaskTag(HashMap<String, String> grpTag) {

    }

    /**
     * 星团
     */
    public class FlowAdapter extends MyBaseAdapter<HashMap<String, Object>> {


        public FlowAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
            super(context, lists);
        }

        /**
         * A fresh row is inflated for every position. Each tag's icon id is read from its
         * "flow_res" text, and its star count comes from flowChecks: "x N" in black when present,
         * "x 0" in gray when absent.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.item_flow_tag_add2, null);
            ImageView img_task_flow_icon = (ImageView) v.findViewById(R.id.img_task_flow_icon);
            LinearLayout ll_flow_tag = (LinearLayout) v.findViewById(R.id.ll_flow_tag);
            TextView tv_star_number = (TextView) v.findViewById(R.id.tv_star_number);
            HashMap<String, Object> goodsInfo = data.get(position);
            img_task_flow_icon.setImageResource(Integer.parseInt("" + goodsInfo.get("flow_res")));
            if (flowChecks.containsKey("" + goodsInfo.get("key"))) {
                tv_star_number.setText("x " + flowChecks.get("" + goodsInfo.get("key")));
                tv_star_number.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                tv_star_number.setText("x " + 0);
                tv_star_number.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            return v;
        }

    }

}
