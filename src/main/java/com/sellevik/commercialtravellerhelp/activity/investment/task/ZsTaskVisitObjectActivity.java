/*
 * Shows one visit target passed in the intent as "docInfo" and lets the user edit its
 * communication goods or goods groups, promotional materials, remark and star-style flow counts,
 * then posts them to the server. onCreate reads the extras, and initView derives the selected
 * goods ids (goodsIdDot), group ids (dotGroupId), flowChecks and listFlow from doctorInfo. In
 * plain task mode getTitleList and getAttachment then fetch questionnaire titles and materials
 * keyed by those ids. Picker results arrive in onActivityResult, which replaces that state and
 * fetches again. btn_ok checks the state, including isRequired and requiredText set by
 * getTitleList, before saveDoctorVisitContent posts it.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class ZsTaskVisitObjectActivity extends BaseActivity {

    private LinearLayout llDoctorGtGoods;
    private LinearLayout llDoctorGtGoodsShow;
    private LinearLayout llDoctorRemark;
    private LinearLayout llTaskGoods;
    private ImageView img_ylq;
    private ImageView img_show_ylq;
    private LinearLayout llTaskTitle;
    /**
     * When true, initView skips the title and material fetches, and saveDoctorVisitContent posts
     * to the schedule endpoint with "schedule_id" instead of the task fields.
     */
    private boolean isTemp;
    /**
     * When true, the title list and remark row are hidden, the save carries feature "2", and
     * btn_ok skips the isRequired check.
     */
    private boolean isZS;
    private TextView tvDoctorRemark;
    private TextView tvAddGoods;
    private TextView tv_tgcp;
    private LinearLayout llTaskGoodsShow;
    private LinearLayout llRemark;
    private LinearLayout mLl_tgcp;
    private LinearLayout ll_tgcp_add;
    private LinearLayout ll_tgcp_contant;
    private TextView tv_select;
    private ScrollGridView gridview_flow;
    /**
     * Hides the title list and KPI row, skips the fetches, and like isZS bypasses the isRequired
     * check on save.
     */
    private boolean isSchedule;
    private String is_show;
    private String url;
    private String clientId;
    /**
     * initView builds this with a trailing comma and trims it only when it is non-empty, so
     * selected ids 5 and 9 give "5,9". A result for request code 1023 replaces it wholesale with
     * the picker's "good_ids" extra.
     */
    private String goodsIdDot = "";  //已选产品id，逗号分隔
    private ArrayList<HashMap<String, Object>> taskTemplateTitleList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();
    private HashMap<String, Object> doctorInfo = new HashMap<>();
    /**
     * Maps goods_id to name_spec for the selected goods. It is handed to the goods picker and
     * replaced by the picker's "map" result.
     */
    private HashMap<String, String> goodsmap = new HashMap<>();
    /**
     * Read-only mode: hides the arrows and the Save button, skips the remark and goods listeners,
     * and makes goBack finish without asking.
     */
    protected boolean isDetail = false;
    /**
     * Set at the end of every RESULT_OK in onActivityResult, so that goBack then asks before
     * leaving.
     */
    protected boolean isRefresh = false;
    private String taskId = "";
    private String taskTemplateId = "";
    private String departmentName;
    private FlowAdapter adapter;
    /**
     * Optional intent config. Its "is_show" decides whether the goods area appears, and its
     * "is_required" makes btn_ok reject an empty goodsIdDot.
     */
    private HashMap<String, Object> goodsIsShowMap;
    /**
     * Selected groups keyed by goods_group_id as a string. It is passed to the goods picker and
     * rebuilt from its "groupMap" result.
     */
    private HashMap<String, Object> groupMaps = new HashMap<>();
    /**
     * Materials returned by getAttachment. Its size is the non-empty check for materials when
     * tv_tgcp's text carries "*".
     */
    private ArrayList<HashMap<String, Object>> taskActualGoodsAttachmentLists = new ArrayList<>();
    /**
     * Flow key mapped to its count, copied from "visitTagList". Each entry is sent as its own
     * parameter on a task save, and FlowAdapter reads the counts from here.
     */
    private HashMap<String, Object> flowChecks = new HashMap<>();
    /**
     * The dropdown entries whose count in flowChecks is not "0", kept in dropdown order. The same
     * list object backs FlowAdapter, so it is changed in place and then the adapter is notified.
     */
    private ArrayList<HashMap<String, Object>> listFlow = new ArrayList<>();
    private TextView tv_lab;
    //产品组ids
    private String dotGroupId = "";
    //是否必填 1必填，0非必填
    private String isRequired = "0";
    /**
     * Text from the server's "alert_text". It is shown instead of saving when isRequired is "1"
     * outside ZS and schedule mode.
     */
    private String requiredText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, because initView uses isZS, isSchedule,
        // isDetail, isTemp and doctorInfo to decide what to show and fetch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zstask_visit_object);
        isSchedule = getIntent().getBooleanExtra("isSchedule", false);
        isZS = getIntent().getBooleanExtra("isZS", false);
        doctorInfo = (HashMap<String, Object>) getIntent().getSerializableExtra("docInfo");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        taskId = getIntent().getStringExtra("task_id");
        taskTemplateId = getIntent().getStringExtra("task_template_id");
        clientId = getIntent().getStringExtra("client_id");
        departmentName = getIntent().getStringExtra("department_name");
        isTemp = getIntent().getBooleanExtra("isTemp", false);

        initView();
        setTitle("拜访对象");
        setRight("保存");
        // Detail mode swaps the title for the detail one and removes the arrows and the Save
        // button set just above.
        if (isDetail) {
            findViewById(R.id.img_jt_1).setVisibility(View.GONE);
            findViewById(R.id.img_jt_2).setVisibility(View.GONE);
            findViewById(R.id.img_jt_3).setVisibility(View.GONE);
            setTitle("拜访详情");
            hideRight();
        }
        // Label statistics are loaded only with switch "38" on and a docInfo present, because
        // getLabData reads doctor_id from doctorInfo.
        if (ScreenUtils.isOpen("38") && doctorInfo != null) {
            getLabData();
        }
    }

    /**
     * Posts the doctor id and writes "tagged / untagged" counts into tv_lab. For example,
     * clientLabelCount 10 and clientLabelTaskCount 4 show "已标4/未标6".
     */
    private void getLabData() {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("data_id", doctorInfo.get("doctor_id") + "");
        FastHttp.ajax(P2PSURL.PHONE_TAKS_LABEL_STAT, parmas,
                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> data = JsonUtil.parseJsonFinal(
                                    r.getContentAsString(), mContext);
                            if ("0".equals("" + data.get("status"))) {
                                HashMap<String, Object> data_ = (HashMap<String, Object>) data
                                        .get("data");

                                HashMap<String, Object> clientLabelStat = (HashMap<String, Object>) data_
                                        .get("clientLabelStat");
                                // Both counts must be present before they are parsed, and the
                                // untagged figure is the total minus the tagged count.
                                if (!Tools.isNull("" + clientLabelStat.get("clientLabelTaskCount"))
                                        && !Tools.isNull("" + clientLabelStat.get("clientLabelCount"))) {
                                    int weibiao = Integer.parseInt("" + clientLabelStat.get("clientLabelCount"))
                                            - Integer.parseInt("" + clientLabelStat.get("clientLabelTaskCount"));
                                    tv_lab.setText("已标" + clientLabelStat.get("clientLabelTaskCount") + "/未标" + weibiao);
                                }

                            }

                        }

                    }

                    @Override
                    public boolean stop(int tag) {
                        // Hands the stop tag to the base handler, as every request callback in
                        // this class does.
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }

                });
    }

    /**
     * Looks up the views, applies the mode flags and switches, parses doctorInfo into the goods,
     * group and flow state, and starts the fetches only in plain task mode.
     */
    private void initView() {
        //沟通产品
        tvAddGoods = (TextView) findViewById(R.id.tv_add_goods);
        tv_tgcp = (TextView) findViewById(R.id.tv_tgcp);
        tvDoctorRemark = (TextView) findViewById(R.id.tv_doctor_remark);
        llDoctorRemark = (LinearLayout) findViewById(R.id.ll_doctor_remark);
        llTaskGoods = (LinearLayout) findViewById(R.id.ll_task_goods_list);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        img_ylq = (ImageView) findViewById(R.id.img_ylq);
        img_show_ylq = (ImageView) findViewById(R.id.img_show_ylq);

        llTaskTitle = (LinearLayout) findViewById(R.id.ll_task_title_list);
        //沟通产品未选状态
        llDoctorGtGoods = (LinearLayout) findViewById(R.id.ll_doctor_gt_goods);
        //沟通已选展示
        llDoctorGtGoodsShow = (LinearLayout) findViewById(R.id.ll_doctor_goods_show);
        //任务执行沟通产品列表
        llTaskGoodsShow = (LinearLayout) findViewById(R.id.ll_task_goods_show);

        ll_tgcp_contant = (LinearLayout) findViewById(R.id.ll_tgcp_contant);
        ll_tgcp_add = (LinearLayout) findViewById(R.id.ll_tgcp_add);
        tv_select = (TextView) findViewById(R.id.tv_select);
        mLl_tgcp = (LinearLayout) findView(R.id.ll_tgcp);

        // Switch "38" shows the star row and makes the label row clickable. Otherwise only the
        // star row is hidden.
        if (ScreenUtils.isOpen("38")) {
            findViewById(R.id.ll_show_star).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_lab).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_lab).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_show_star).setVisibility(View.GONE);
        }

        tv_lab = (TextView) findViewById(R.id.tv_lab);
        ImageView statusImage = (ImageView) findViewById(R.id.img_status);
        findViewById(R.id.ll_star).setOnClickListener(this);


        gridview_flow = (ScrollGridView) findViewById(R.id.gridview_flow);
        // The adapter is given listFlow itself, so later clear/add calls on listFlow plus
        // notifyDataSetChanged are enough to redraw the grid.
        adapter = new FlowAdapter(mActivity, listFlow);
        gridview_flow.setAdapter(adapter);

        // ZS mode hides the title list and remark row, and shows the materials row only under
        // switch "12".
        if (isZS) {
            llTaskTitle.setVisibility(View.GONE);
            if (ScreenUtils.isOpen("12")) {
                mLl_tgcp.setVisibility(View.VISIBLE);
            } else {
                mLl_tgcp.setVisibility(View.GONE);
            }
            llDoctorRemark.setVisibility(View.GONE);
        }

        //开关12开启时沟通产品标为必填
        if (ScreenUtils.isOpen("12")) {
            tvAddGoods.setText("*沟通产品");
        }

        if (isSchedule) {
            llTaskTitle.setVisibility(View.GONE);
            findViewById(R.id.ll_kpi).setVisibility(View.GONE);
        }

        //====================== 动态显示和隐藏沟通产品================================
        //得到配置
        goodsIsShowMap = (HashMap<String, Object>) getIntent().getSerializableExtra("goodsIsShowMap");
        // With no config, or with is_show "1", the picker row shows in edit mode and the read-only
        // list in detail mode. Any other is_show hides the whole goods area.
        if (goodsIsShowMap != null) {
            if ("1".equals(goodsIsShowMap.get("is_show") + "")) {
                //动态显示沟通产品
                if (!isDetail) {
                    llDoctorGtGoods.setVisibility(View.VISIBLE);
                    llDoctorGtGoodsShow.setVisibility(View.GONE);
                } else {
                    llDoctorGtGoodsShow.setVisibility(View.VISIBLE);
                    llDoctorGtGoods.setVisibility(View.GONE);
                }
            } else {
                //动态隐藏沟通产品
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
        //====================== 动态显示和隐藏沟通产品结束================================

        if (!isDetail) {
            llDoctorRemark.setOnClickListener(this);
            tvAddGoods.setOnClickListener(this);
        }
        // The materials row stays clickable even in detail mode, and isDetail is forwarded to the
        // materials screen.
        findViewById(R.id.ll_tgcp).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        if (doctorInfo != null) {
            // Copies every tag count, then keeps in listFlow only the dropdown entries whose count
            // is not "0". For example, {a:"2", b:"0"} puts only entry a in the grid.
            if (doctorInfo.containsKey("visitTagList")) {
                HashMap<String, Object> map = (HashMap<String, Object>) doctorInfo.get("visitTagList");
                flowChecks.putAll(map);

                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> map2 = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
                    if (flowChecks.containsKey(map2.get("key") + "")) {
                        if (!"0".equals(flowChecks.get(map2.get("key") + "") + "")) {
                            listFlow.add(map2);
                        }
                    }
                }

            }

            if (listFlow.size() != 0) {
                gridview_flow.setVisibility(View.VISIBLE);
            } else {
                gridview_flow.setVisibility(View.GONE);
            }

            //拜访单沟通产品 （终端对应的产品全部放进去，然后根据 selected字段进行显示）
            goodsList.addAll((ArrayList<HashMap<String, Object>>) doctorInfo.get("goodsList"));
            ArrayList<HashMap<String, Object>> selectedGoods = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                if ("1".equals(goodsList.get(i).get("is_selected") + "")) {
                    goodsIdDot = goodsIdDot + goodsList.get(i).get("goods_id") + ",";
                    goodsmap.put(goodsList.get(i).get("goods_id") + "", goodsList.get(i).get("name_spec") + "");
                    selectedGoods.add(goodsList.get(i));
                }
            }
            goodsList.clear();
            goodsList.addAll(selectedGoods);

            // The group list taken from doctorInfo is cleared and refilled in place, so
            // doctorInfo's "goodsGroupList" ends up holding only the selected groups. When groups
            // exist they replace goodsList as the displayed rows.
            if (doctorInfo.containsKey("goodsGroupList")
                    && doctorInfo.get("goodsGroupList") instanceof ArrayList) {
                ArrayList<HashMap<String, Object>> groupMapsList = (ArrayList<HashMap<String, Object>>) doctorInfo.get("goodsGroupList");
                ArrayList<HashMap<String, Object>> groupIsSelectedList = new ArrayList<>();
                for (int i = 0; i < groupMapsList.size(); i++) {
                    if (groupMapsList.get(i).containsKey("is_selected")
                            && "1".equals(groupMapsList.get(i).get("is_selected") + "")) {
                        groupIsSelectedList.add(groupMapsList.get(i));
                    }
                }


                groupMaps.clear();
                groupMapsList.clear();
                groupMapsList.addAll(groupIsSelectedList);

                for (int i = 0; i < groupMapsList.size(); i++) {
                    dotGroupId += groupMapsList.get(i).get("goods_group_id") + ",";
                    groupMaps.put("" + groupMapsList.get(i).get("goods_group_id"), groupMapsList.get(i));
                }
                // Strips the trailing comma, so group ids 3 and 7 become "3,7".
                if (dotGroupId.endsWith(",")) {
                    dotGroupId = dotGroupId.substring(0, dotGroupId.length() - 1);
                }

                goodsList.clear();
                goodsList.addAll(groupMapsList);
            }

            InvestmentViewTools.getInstance().initTaskDoctorInfo(mActivity, doctorInfo, departmentName);

            // The read-only goods list is shown only when goods ids were selected. The group
            // selection does not affect it.
            if (!Tools.isNull(goodsIdDot)) {
                goodsIdDot = goodsIdDot.substring(0, goodsIdDot.length() - 1);
                llTaskGoodsShow.setVisibility(View.VISIBLE);
            } else {
                llTaskGoodsShow.setVisibility(View.GONE);
            }

            if (!Tools.isNull(doctorInfo.get("visit_content") + "")) {
                tvDoctorRemark.setText(Tools.getValue1(doctorInfo.get("visit_content") + ""));
                llRemark.setVisibility(View.VISIBLE);
            }

            initGoodsList();

            //是否圈外医生（1是、0否）
            if ("1".equals(doctorInfo.get("is_outside") + "")) {
                img_show_ylq.setVisibility(View.VISIBLE);
            } else {
                img_show_ylq.setVisibility(View.GONE);
            }
        } else {
            // An empty map keeps later doctorInfo.get("doctor_id") calls working, and they then
            // send the string "null".
            doctorInfo = new HashMap<String, Object>();
        }

        // Both fetches run only in plain task mode. The loading dialog opened here is closed by
        // endDialog in their callbacks.
        if (!isTemp && !isZS && !isSchedule) {
            showDialog(true, "");
            getTitleList();
            getAttachment();
        }
    }

    /**
     * Asks for the materials that match the current goods ids, group ids, task and doctor. On
     * status "0" it replaces the list, shows the server's selected_text and rebuilds the rows,
     * hiding the container when the list is empty. Any other status clears the list and hides the
     * container.
     */
    private void getAttachment() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dot|goods_id", goodsIdDot);
        params.put("task_id", taskId);
        params.put("dot|goods_group_id", dotGroupId);
        params.put("doctor_id", doctorInfo.get("doctor_id") + "");

        FastHttp.ajax(P2PSURL.GOODS_ATTACHMENT_ACTUAL_LIST, params,
                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        endDialog(true);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> data = JsonUtil.parseJsonFinal(
                                    r.getContentAsString(), mContext);
                            if ("0".equals(data.get("status"))) {
                                taskActualGoodsAttachmentLists.clear();
                                HashMap<String, Object> data_ = (HashMap<String, Object>) data.get("data");
                                HashMap<String, Object> statement = (HashMap<String, Object>) data_.get("statement");
                                tv_select.setText(statement.get("selected_text") + "");
                                ArrayList<HashMap<String, Object>> lis = (ArrayList<HashMap<String, Object>>) data_.get("taskActualGoodsAttachmentList");
                                taskActualGoodsAttachmentLists.addAll(lis);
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
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }

                });
    }

    /**
     * Clears ll_tgcp_add first so that a refetch does not duplicate rows, then adds one gray text
     * row per material "description".
     */
    private void AddView() {
        ll_tgcp_add.removeAllViews();
        for (int x = 0; x < taskActualGoodsAttachmentLists.size(); x++) {
            View view = getLayoutInflater().inflate(
                    R.layout.item_task_visit_options_text, null);
            TextView tv_visit_content = (TextView) view
                    .findViewById(R.id.tv_visit_content);
            view.findViewById(R.id.item_line).setVisibility(View.GONE);
            tv_visit_content.setTextColor(getResources().getColor(R.color.gray));
            tv_visit_content.setText(taskActualGoodsAttachmentLists.get(x).get("description") + "");
            ll_tgcp_add.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_lab:
                //拜访反馈结果的拜访标签
                Intent mIntent = new Intent(mContext, ClientLabActivity.class);
                mIntent.putExtra("class", "2");//（1拜访 2反馈）
                mIntent.putExtra("client_id", doctorInfo.get("doctor_id") + "");
                mIntent.putExtra("client_type", "5");//1 医院，2 诊所，3 业务代表，4 经销商，5 终端）
                startActivityForResult(mIntent, 1839);
                break;
            case R.id.ll_star:
                showCustomDialogShow();
                break;
            case R.id.button1:
                goBack();
                break;
            case R.id.ll_tgcp:
                //推广材料
                Intent intent1 = new Intent(this, ZsAttachmentActivity.class);
                intent1.putExtra("goods", goodsIdDot);
                intent1.putExtra("doctor_id", doctorInfo.get("doctor_id") + "");
                intent1.putExtra("task_id", taskId);
                intent1.putExtra("dotGroupId", dotGroupId);
                intent1.putExtra("isDetail", isDetail);
                startActivityForResult(intent1, 1024);
                break;
            case R.id.ll_doctor_remark:
                StartActivityManager.startActivityInput(mActivity, 29,
                        tvDoctorRemark.getText() + "");
                break;
            // Request code 1023 opens one of two goods pickers, depending on switch "38". Only the
            // first also receives the doctor id. Both receive the current goodsmap and groupMaps.
            case R.id.tv_add_goods:
                if (ScreenUtils.isOpen("38")) {
                    StartActivityManager.startClientGoodsListActivity2(mActivity, clientId, goodsmap, false, "2",
                            1023, true, doctorInfo.get("doctor_id") + "", groupMaps, "");
                } else {
                    StartActivityManager.startClientGoodsListActivity3(mActivity, clientId, goodsmap, false, "2",
                            1023, groupMaps, "");
                }
                break;
            case R.id.btn_ok:
                // Ignores a second tap within 1000 ms, so that save is not posted twice.
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // In plain task mode an isRequired of "1" from getTitleList blocks saving and
                // shows requiredText. Otherwise the checks run in turn: the config's is_required
                // goods, then under switch "12" the starred goods, and only if that passes, the
                // starred materials.
                if (isZS || isSchedule || !"1".equals(isRequired)) {
                    if (goodsIsShowMap != null
                            && "1".equals(goodsIsShowMap.get("is_required") + "")
                            && Tools.isNull(goodsIdDot)) {
                        ToastHelper.show(mContext, "沟通产品不能为空");
                        return;
                    }

                    if (ScreenUtils.isOpen("12")) {
                        if (tvAddGoods.getText().toString().contains("*") && goodsList.size() == 0) {
                            ToastHelper.show(mContext, "沟通产品不能为空");
                            return;
                        } else if (tv_tgcp.getText().toString().contains("*") && taskActualGoodsAttachmentLists.size() == 0) {
                            ToastHelper.show(mContext, "推广材料不能为空");
                            return;
                        }
                    }
                    showDialog(false, "保存中..");
                    saveDoctorVisitContent();
                } else {
                    ToastHelper.show(mContext, requiredText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens FlowDialog on flowChecks. Its callback rebuilds listFlow in dropdown order from the
     * entries with a nonzero count in the returned map. The grid's count labels still come from
     * flowChecks when the adapter redraws.
     */
    public void showCustomDialogShow() {
        FlowDialog dialog = new FlowDialog(mActivity);
        dialog.showFlowDialog(flowChecks, new FlowDialog.FLowClick() {
            @Override
            public void onFLowClick(HashMap<String, Object> mFlowChecks) {
                HashMap<String, Object> map1 = new HashMap<>();
                listFlow.clear();

                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> map2 = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
                    map1.put(map2.get("key") + "", "0");
                    if (mFlowChecks.containsKey(map2.get("key") + "")) {
                        if (!"0".equals(mFlowChecks.get(map2.get("key") + "") + "")) {
                            map1.put(map2.get("key") + "", mFlowChecks.get(map2.get("key") + "") + "");
                            listFlow.add(map2);
                        }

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
     * A temporary visit posts "schedule_id" to the schedule endpoint with no feature or flow
     * fields. A task visit posts "task_id", feature "2" for ZS or "1" otherwise, and each
     * flowChecks entry as its own parameter. Both send the goods ids, doctor id and remark. On
     * status "0" the activity returns RESULT_OK and finishes, and otherwise the server's "msg" is
     * shown.
     */
    public void saveDoctorVisitContent() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (isTemp) {
            url = P2PSURL.SCHEDULE_DOCTOR_ACTUAL_VISIT;
            params.put("schedule_id", taskId);
        } else {
            url = P2PSURL.TASK_DOCTOR_ACTUAL_VISIT;

            params.put("task_id", taskId);
            if (isZS) {
                params.put("feature", "2");

            } else {
                params.put("feature", "1");
            }
            for (String key : flowChecks.keySet()) {
                params.put(key, flowChecks.get(key) + "");
            }
        }

        params.put("dot|goods_id", goodsIdDot);
        params.put("doctor_id", doctorInfo.get("doctor_id") + "");
        params.put("visit_content", tvDoctorRemark.getText() + "");

        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    if ("0".equals(data.get("status"))) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mContext, data.get("msg") + "");
                    }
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
    public boolean onKeyDown(int key_code, KeyEvent key_event) {
        // The back key is routed through goBack and consumed, so the confirm dialog also covers
        // the hardware back key.
        if (key_code == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(key_code, key_event);
    }

    /**
     * After any OK result from a child screen in edit mode, the user must confirm with button 1.
     * Leaving that way also returns RESULT_OK, even though nothing was saved.
     */
    public void goBack() {
        if (isDetail) {
            finish();
        } else {
            if (isRefresh) {
                showCustomDialog("确认退出？");
                setButtonClick(new ButtonClick() {
                    @Override
                    public void onButtonClick(View view, int which) {
                        if (which == 1) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, and they also leave isRefresh untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1839:
                getLabData();
                break;
            case 1024:
                showDialog(true, "");
                getTitleList();
                getAttachment();
                break;
            // An empty remark hides the remark display row, and the text is set either way.
            case 1005:
                String content = data.getStringExtra("content");
                if (Tools.isNull(content)) {
                    llRemark.setVisibility(View.GONE);
                } else {
                    llRemark.setVisibility(View.VISIBLE);
                }
                tvDoctorRemark.setText(content);
                break;
            // The picker result replaces goodsIdDot and goodsmap. Each returned goods item gets
            // name_spec copied from "name" and is_selected "1". If a groupMap is returned, the
            // group maps replace goodsList, in HashMap iteration order.
            case 1023:
                goodsIdDot = data.getStringExtra("good_ids");
                goodsmap = (HashMap<String, String>) data.getSerializableExtra("map");
                HashMap<String, Object> goodsmap1 = (HashMap<String, Object>) data.getSerializableExtra("goodsmap");
                HashMap<String, Object> groupMap = (HashMap<String, Object>) data.getSerializableExtra("groupMap");

                ArrayList<HashMap<String, Object>> submitList = (ArrayList<HashMap<String, Object>>) goodsmap1.get("data");
                goodsList.clear();
                for (int i = 0; i < submitList.size(); i++) {
                    HashMap<String, Object> map_temp = submitList.get(i);
                    map_temp.put("goods_id", map_temp.get("goods_id"));
                    map_temp.put("name_spec", map_temp.get("name"));
                    map_temp.put("is_selected", "1");
                    goodsList.add(map_temp);
                }

                if (groupMap != null) {
                    goodsList.clear();
                    for (String key : groupMap.keySet()) {
                        HashMap<String, Object> map = (HashMap<String, Object>) groupMap.get(key);
                        goodsList.add(map);
                    }
                }

                if (goodsList != null && goodsList.size() != 0) {
                    llTaskGoodsShow.setVisibility(View.VISIBLE);
                } else {
                    llTaskGoodsShow.setVisibility(View.GONE);
                }

                initGoodsList();
                // Outside ZS and schedule mode, dotGroupId and groupMaps are rebuilt from the
                // returned group keys, so keys 3 and 7 give "3,7". The titles and materials are
                // then fetched for the new selection.
                if (!isZS && !isSchedule) {
                    showDialog(true, "");
                    if (groupMap != null) {
                        groupMaps.clear();
                        dotGroupId = "";
                        for (String key : groupMap.keySet()) {
                            dotGroupId += key + ",";
                        }

                        if (dotGroupId.endsWith(",")) {
                            dotGroupId = dotGroupId.substring(0, dotGroupId.length() - 1);
                        }
                        groupMaps.putAll(groupMap);
                    }
                    getTitleList();
                    getAttachment();
                }
                break;
            default:
                break;
        }
        isRefresh = true;
    }

    /**
     * On status "0" it reads is_show (hides the remark row when "0"), is_alert into isRequired and
     * alert_text into requiredText, then replaces and redraws the titles. On another status the
     * titles are cleared, and the statement is still read only when a task template id is present.
     */
    public void getTitleList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dot|goods_id", goodsIdDot);
        params.put("task_template_id", taskTemplateId);
        params.put("task_id", taskId);
        params.put("dot|goods_group_id", dotGroupId);
        params.put("doctor_id", doctorInfo.get("doctor_id") + "");
        FastHttp.ajax(P2PSURL.QUESTIONNAIRE_TITLE_LIST, params,
                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        endDialog(true);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> data = JsonUtil.parseJsonFinal(
                                    r.getContentAsString(), mContext);
                            if ("0".equals(data.get("status"))) {
                                HashMap<String, Object> data_ = (HashMap<String, Object>) data.get("data");
                                HashMap<String, Object> statement = (HashMap<String, Object>) data_.get("statement");

                                is_show = statement.get("is_show") + "";
                                if ("0".equals(is_show)) {
                                    llDoctorRemark.setVisibility(View.GONE);
                                } else {
                                    llDoctorRemark.setVisibility(View.VISIBLE);
                                }
                                isRequired = statement.get("is_alert") + "";
                                requiredText = statement.get("alert_text") + "";
                                ArrayList<HashMap<String, Object>> tasks = (ArrayList<HashMap<String, Object>>) data_.get("taskTemplateTitleList");
                                taskTemplateTitleList.clear();
                                if (tasks != null && tasks.size() != 0) {
                                    taskTemplateTitleList.addAll(tasks);
                                }
                                initTitleData();
                            } else {
                                taskTemplateTitleList.clear();
                                initTitleData();

                                if (!Tools.isNull(taskTemplateId)) {
                                    HashMap<String, Object> data_ = (HashMap<String, Object>) data.get("data");
                                    HashMap<String, Object> statement = (HashMap<String, Object>) data_.get("statement");
                                    is_show = statement.get("is_show") + "";
                                    if ("0".equals(is_show)) {
                                        llDoctorRemark.setVisibility(View.GONE);
                                    } else {
                                        llDoctorRemark.setVisibility(View.VISIBLE);
                                    }
                                    isRequired = statement.get("is_alert") + "";
                                    requiredText = statement.get("alert_text") + "";
                                }
                            }
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }

                });
    }

    /**
     * Builds one row per title, labelled goods_name followed by title and showing selected_text.
     * Each question is nested under its row with its options. Tapping a row opens the visit
     * content screen with that title's map, and the isDetail flag is passed through.
     */
    public void initTitleData() {
        llTaskTitle.removeAllViews();
        for (int i = 0; i < taskTemplateTitleList.size(); i++) {
            final HashMap<String, Object> titleInfo = taskTemplateTitleList.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_zstask_title, null);
            TextView tvTaskTitle = (TextView) view.findViewById(R.id.tv_task_title);
            ImageView imgKs = (ImageView) view.findViewById(R.id.img_ks_checked);
            TextView tvTaskContent = (TextView) view.findViewById(R.id.tv_task_content);
            LinearLayout llTaskTitleItem = (LinearLayout) view.findViewById(R.id.ll_task_title_item);
            LinearLayout llActualShow = (LinearLayout) view.findViewById(R.id.ll_actual_show);
            LinearLayout llActualItem = (LinearLayout) view.findViewById(R.id.ll_actual_item);

            tvTaskTitle.setText(titleInfo.get("goods_name") + "" + titleInfo.get("title"));
            tvTaskContent.setText(titleInfo.get("selected_text") + "");

            ArrayList<HashMap<String, Object>> questionList = (ArrayList<HashMap<String, Object>>) titleInfo.get("questionList");
            if (questionList != null && questionList.size() != 0) {
                llActualShow.setVisibility(View.VISIBLE);
                for (int j = 0; j < questionList.size(); j++) {
                    View view1 = getLayoutInflater().inflate(R.layout.item_zsstask_visit_options_text, null);
                    LinearLayout ll_addview = (LinearLayout) view1.findViewById(R.id.ll_addview);
                    TextView tvTem = (TextView) view1.findViewById(R.id.tv_name);
                    tvTem.setText(questionList.get(j).get("question_text") + "");
                    ArrayList<HashMap<String, Object>> optionsList = (ArrayList<HashMap<String, Object>>) questionList.get(j).get("optionList");
                    for (int k = 0; k < optionsList.size(); k++) {
                        View answerView = View.inflate(this, R.layout.item_ques, null);
                        TextView tviItemContent = (TextView) answerView
                                .findViewById(R.id.tv_question);
                        tviItemContent.setText("" + optionsList.get(k).get("question_option_text"));
                        ll_addview.addView(answerView);
                    }

                    llActualItem.addView(view1);
                }
            } else {
                llActualShow.setVisibility(View.GONE);
            }
            llTaskTitleItem.setTag(titleInfo);
            llTaskTitleItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityManager.startZSTaskVisitContentActivity(mActivity, titleInfo,
                            doctorInfo.get("doctor_id") + "", taskId, isDetail);
                }
            });
            llTaskTitle.addView(view);
        }
    }

    /**
     * Adds a row only for entries with a non-empty "name". Entries that carry only name_spec are
     * inflated and then dropped.
     */
    public void initGoodsList() {
        llTaskGoods.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            HashMap<String, Object> goodsMap = goodsList.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_task_goods_name, null);
            TextView tvGoodName = (TextView) view.findViewById(R.id.tv_good_name);
            tvGoodName.setText(goodsMap.get("name") + "");
            if (!Tools.isNull(goodsMap.get("name") + "")) {
                llTaskGoods.addView(view);
            }
        }
    }

    /**
     * Inflates a new view on every call instead of reusing convertView. "flow_res" is parsed as
     * the drawable resource id. The count comes from flowChecks: "x N" in black, or "x 0" in gray
     * when the key is absent.
     */
    public class FlowAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public FlowAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.item_flow_tag_add2, null);
            ImageView img = (ImageView) v.findViewById(R.id.img_task_flow_icon);
            LinearLayout ll_flow_tag = (LinearLayout) v.findViewById(R.id.ll_flow_tag);

            TextView tvStar = (TextView) v.findViewById(R.id.tv_star_number);

            HashMap<String, Object> map = data.get(position);
            img.setImageResource(Integer.parseInt(map.get("flow_res") + ""));

            if (flowChecks.containsKey(map.get("key") + "")) {
                tvStar.setText("x " + flowChecks.get(map.get("key") + ""));
                tvStar.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                tvStar.setText("x 0");
                tvStar.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            return v;
        }

    }

}
