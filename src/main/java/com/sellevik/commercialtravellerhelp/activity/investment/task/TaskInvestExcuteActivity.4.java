package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalLogSubmitActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.DataHolder;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for running one investment-visit task: sign in and out, photos, visit objects, summaries
 * and final submission. One click handler serves every button, and most flags are strings compared
 * with "1" or "2" rather than booleans.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener{
    /**
     * Static, so the value is shared by every instance of this screen in the process, not held per
     * screen.
     */
    private static String taskId = "";
    private Button btn_submit;
    private CheckBox cbObject;
    private CheckBox cbXfxj;
    private CheckBox cb_allobject;
    private CheckBox cb_mtz;
    private CheckBox cb_object;
    private CheckBox cb_posm;
    private CheckBox cb_report;
    private HashMap<String, Object> clientRow;
    private String client_type;
    protected String control;
    protected String count;
    private HashMap<String, Object> data;
    private String date;
    Dialog dialog;
    public double distance;
    private ImageView img_tag_add;
    protected String isEdit;
    private String isRequired;
    private String isRequiredObject;
    private String isRequiredPhoto;
    private String isRequiredXj;
    private String is_for_doctor;
    public String lat;
    private LinearLayout ll_addview_field;
    private LinearLayout ll_buss_jp;
    private LinearLayout ll_hvp;
    private LinearLayout ll_report;
    private LinearLayout ll_xfbg;
    public String lng;
    private LinearLayout mLl_addview_field_xf;
    private HashMap<String, Object> mStatement;
    private ArrayList<HashMap<String, Object>> mTaskPhotoList;
    private ArrayList<HashMap<String, Object>> mTaskSettinglist;
    public String nowLat;
    public String nowLng;
    private String operation;
    private String operationFinish;
    private TextView planTime;
    private String score_record_id;
    private String signInDate;
    private String signOutDate;
    private HashMap<String, Object> taskRow;
    private HashMap<String, Object> taskSummaryRow;
    private TextView tvDelDoctor;
    private TextView tvGtsx;
    private TextView tvSignInTime;
    private TextView tvSignOutTime;
    private TextView tv_fzb_address;
    private TextView tv_photo_desc;
    private TextView tv_xiefang;
    private String type;
    protected int unreport_goods;
    private String clientId = "";
    /**
     * Selects the visit flavour used throughout the click handler. 1 and 2 get the client-visit
     * checks, 3 gets the business-visit checks, and any other value goes to
     * CreateInvestClientTaskActivity when a task is recreated.
     */
    protected int cls = 1;
    private boolean isDel = false;
    private boolean isSf = false;
    private ArrayList<HashMap<String, Object>> rData = new ArrayList<>();
    private String clientAddressId = "";
    private String isNeedApr = "1";
    private boolean isOpen = false;
    private HashMap<String, Object> map = new HashMap<>();
    private String isLink = "0";
    String synergy_realname = "";
    String synergy_role_id = "";
    String synergy_score = "";
    String isAddPhoto = "0";
    private boolean isQuickSubmit = false;
    String task_id = "";
    private boolean isfbbf = false;
    protected String taskTemplateId = "";
    protected String taskTemplateType = "1";
    String isReport = "1";
    private ArrayList<HashMap<String, Object>> actualFieldLists = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> LinkList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> reportList = new ArrayList<>();
    private boolean isShowPhoto = false;
    private HashMap<String, Object> goodsIsShowMap = new HashMap<>();
    private boolean isPhoto = false;
    private String photoName = "";
    private String typeName = "";

    @Override
    public void onClick(View v) {
        // Every click first clears the quick-submit flag, so only a path that sets it again after
        // this point counts as a quick submit.
        isQuickSubmit = false;
        switch (v.getId()) {
            case R.id.btn_submit:// 提交1
                LogUtils.debug("btn_submit");
                operationFinish = "2";
                // The sign-out label still reading "拜访结束" means sign-out has not happened, so
                // submission is blocked until it does.
                if (("拜访结束").equals(tvSignOutTime.getText() + "")) {
                    ToastHelper.show(mActivity, "请先签离");
                    return;
                }
                // The summary checkbox is required only while its row is shown; a hidden row skips
                // this check.
                if (findViewById(R.id.ll_xf).getVisibility() == View.VISIBLE && !cbXfxj.isChecked()) {
                    ToastHelper.show(mContext, "请填写协访小结");
                    return;
                }
                if (cls == 3) {
                    // The result of this call is not used, so any effect it has must come from the
                    // call itself.
                    ScreenUtils.isOpen("12");
                }
                // Required dynamic fields are marked by a "*" in the hint of their option view.
                // Such a field counts as filled only when its row checkbox is ticked. An empty
                // hint never blocks submission.
                if(AppUtils.isSass(mContext)){
                    if(mLl_addview_field_xf.getChildCount() > 0){
                        for(int i=0; i<mLl_addview_field_xf.getChildCount(); i++){
                            View childrenView = mLl_addview_field_xf.getChildAt(i);
                            TextView textView_name = childrenView.findViewById(R.id.tv_field_name);
                            TextView textView_content = childrenView.findViewById(R.id.tv_field_option);
                            CheckBox cb_field = childrenView.findViewById(R.id.cb_field);
                            // Concatenating with "" turns a null hint into the text "null", which
                            // is not empty, so a row without a hint is still checked for "*" and
                            // passes.
                            String showContent = textView_content.getHint()+"";
                            if(!TextUtils.isEmpty(showContent)){
                                if(showContent.contains("*")){
                                    if(!cb_field.isChecked()){
                                        ToastUtil.showToast(mContext, "请填写"+textView_name.getText());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Only reached when every earlier check returned without blocking. operationFinish
                // is already "2", which marks this as a final submit rather than a save.
                submitTask("提交中..");
                break;
            case R.id.btn_yes: //签到、签离
                // The dialog is closed before the sign action starts, whichever branch runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                isfbbf = false;
                // The labels decide the action. A sign-in label still showing "拜访开始" sends
                // operation 1 (sign in). Otherwise, a sign-out label still showing "拜访结束" sends
                // operation 2 (sign out).
                if (("拜访开始").equals(tvSignInTime.getText() + "")) {
                    isfbbf = true;
                    operation = "1";
                    // The coordinates and the distance are sent as strings, so unset values arrive
                    // as the text "null" or "0.0".
                    getQdOrQt("签到中..", nowLat+"", nowLng+"", ""+distance);
                } else if(("拜访结束").equals(tvSignOutTime.getText() + "")){
                    if(("拜访开始").equals(tvSignOutTime.getText() + "")){
                        ToastHelper.show(mActivity,"请先签到");
                        return;
                    }
                    isfbbf = true;
                    operation = "2";
                    getQdOrQt("签离中..", nowLat+"", nowLng+"", ""+distance);
                }
                break;
            case R.id.btn_no:
                // Types 5 and 6 always pass true for the isSf argument; other types pass the
                // screen's own isSf value.
                if (!"5".equals(type) && !"6".equals(type)) {
                    // taskRow and clientRow must already be loaded, or this line throws a
                    // NullPointerException. Missing keys are sent as the text "null".
                    StartActivityManager.startMapJlRecordActivity1(mActivity, lat, lng, taskId, clientId, "1", isNeedApr, true, isSf, taskRow.get("number") + "", clientRow.get("name") + "", clientAddressId);
                } else {
                    StartActivityManager.startMapJlRecordActivity1(mActivity, lat, lng, taskId, clientId, "1", isNeedApr, true, true, taskRow.get("number") + "", clientRow.get("name") + "", clientAddressId);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.btn_ok: //重新创建任务或暂存
                // When isEdit is "1", this button recreates the task and returns before the save
                // below runs. Otherwise it saves a draft with operationFinish "1".
                if ("1".equals(isEdit)) {
                    if("1".equals(is_for_doctor)){
                        showRightPop();
                    }else {
                        if (cls == 1 || cls == 2) {
                            StartActivityManager.startCreateTaskActivity1(mActivity, type, cls, data, control, true, synergy_role_id, synergy_realname, taskId, true);
                        }else if(cls == 3){
                            StartActivityManager.startBusinessCreateVisitActivity(mActivity, type, cls, data, control, true, taskId, true);
                        } else {
                            // The row data goes through DataHolder under "rowData" rather than the
                            // intent, so the receiving screen must read it from there. Its result
                            // comes back with request code 1006.
                            Intent intent = new Intent(mActivity, CreateInvestClientTaskActivity.class);
                            intent.putExtra("class", cls);
                            intent.putExtra("bj_task", true);
                            intent.putExtra("task_id", task_id);
                            intent.putExtra("is_reTask", true);
                            intent.putExtra("is_reTask", true);
                            intent.putExtra("label", type);
                            intent.putExtra("control", control);
                            DataHolder.getInstance().setData("rowData", data);
                            mActivity.startActivityForResult(intent, 1006);
                        }
                    }
                    return;
                }
                // operationFinish "1" marks a temporary save, compared with "2" for a final
                // submit.
                operationFinish = "1";
                submitTask("暂存中..");
                break;
            case R.id.btn_submit_ka:
                LogUtils.debug("btn_submit_ka");
                operationFinish = "2";
                if (("拜访结束").equals(tvSignOutTime.getText() + "")) {
                    ToastHelper.show(mActivity, "请先签离");
                    return;
                }
                // count is a string. A null count is not equal to "0", so this photo check lets a
                // null count pass.
                if ("0".equals(count)) {
                    ToastHelper.show(mActivity, "请先添加照片");
                    return;
                }
                // The summary is required only when switch "63" is off.
                if (!cb_allobject.isChecked() && !ScreenUtils.isOpen("63")) {
                    ToastHelper.show(mActivity, "请先填写拜访总结");
                    return;
                }
                if (!cb_object.isChecked()) {
                    ToastHelper.show(mContext, "请选择拜访对象");
                    return;
                }
                // Walks the template fields. Only fields whose property is "1" are checked: a
                // style-3 field must have a non-empty "option", or the user is told to choose that
                // field's title.
                if(actualFieldLists != null){
                    for(int i=0 ; i<actualFieldLists.size(); i++){
                        HashMap<String,Object> ltsi=actualFieldLists.get(i);
                        // This unchecked cast throws if "optionList" holds another type. A null
                        // list is only read inside the branch that counts selected options.
                        ArrayList<HashMap<String,Object>> optionList=(ArrayList<HashMap<String,Object>>)ltsi.get("optionList");
                        if("1".equals(ltsi.get("property")+"")){
                            if("1".equals(ltsi.get("style")+"") && "2".equals(ltsi.get("style")+"")){
                                int count = 0;
                                for(int j=0;j<optionList.size();j++){
                                    HashMap<String,Object> materialList=optionList.get(j);
                                    if("1".equals(materialList.get("is_select")+"")){
                                        count++;
                                    }
                                }
                                if(count == 0){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }else if("3".equals(ltsi.get("style")+"")){
                                if(Tools.isNull(ltsi.get("option")+"")){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }
                        }
                    }
                }
                submitTask("提交中..");
                break;
            case R.id.ac_invest_re_sj_gtsx:
                //推荐  沟通事项
                Intent gtsxIntent1 = new Intent(mActivity, RecommendCommentsActivity.class);
                gtsxIntent1.putExtra("scene", "2");
                gtsxIntent1.putExtra("content", tvGtsx.getText());
                // Request code 15 returns the edited summary text.
                startActivityForResult(gtsxIntent1,15);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.button1:
                goBack();
                break;
            case R.id.ac_invest_radio_pic:
                // 拍照
                AndPermission.with(mActivity)
                        .requestCode(300)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            case R.id.ac_invest_btn_submit:
                LogUtils.debug("ac_invest_btn_submit");
                operationFinish = "2";
                if (("拜访结束").equals(tvSignOutTime.getText() + "")) {
                    ToastHelper.show(mActivity, "请先签离");
                    return;
                }
                // The shop-front photo is required only when switch "38" is on, this is not a
                // filing (isSf is false), and cls is 1.
                if(ScreenUtils.isOpen("38") && !isSf && "1".equals(cls+"") && !cb_mtz.isChecked()) {
                    ToastHelper.show(mActivity, "请先添加门头照");
                    return;
                }
                // The photo count is required only when isAddPhoto is "1".
                if ("1".equals(isAddPhoto) && "0".equals(count)) {
                    ToastHelper.show(mActivity, "请先添加照片");
                    return;
                }
                // A missing "feature" becomes the text "null", so the POSM check below then never
                // applies.
                String feature1 = taskRow.get("feature") + "";
                // POSM is required only when switch "12" is on, the task feature is "1", and cls
                // is 1.
                if (ScreenUtils.isOpen("12") && "1".equals(feature1) && cls == 1 && !cb_posm.isChecked()) {
                    ToastHelper.show(mActivity, "请先填写POSM");
                    return;
                }
                if(AppUtils.isSass(mContext)){
                    if(ll_addview_field.getChildCount() > 0){
                        for(int i=0; i<ll_addview_field.getChildCount(); i++){
                            View childrenView = ll_addview_field.getChildAt(i);
                            TextView textView_name = childrenView.findViewById(R.id.tv_field_name);
                            TextView textView_content = childrenView.findViewById(R.id.tv_field_option);
                            CheckBox cb_field = childrenView.findViewById(R.id.cb_field);
                            String showContent = textView_content.getHint()+"";
                            String fieldName = textView_name.getText()+"";
                            if(!TextUtils.isEmpty(showContent)){
                                if(showContent.contains("*")){
                                    if(!cb_field.isChecked()){
                                        ToastUtil.showToast(mContext, "请填写"+fieldName);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // For cls 1, except client type 6, each template photo marked is_required must
                // have at least one uploaded photo with the same display_mode_id. For example,
                // template photo_display_id "3" is satisfied by any uploaded entry whose
                // display_mode_id is "3". The first missing photo is named in the toast.
                if(cls == 1 && !"6".equals(clientRow.get("client_type")+"") && mTaskPhotoList!=null) {
                    if(isShowPhoto) {
                        for (int i=0; i<photoList.size(); i++) {
                            HashMap<String, Object> temp = photoList.get(i);
                            if("1".equals(temp.get("is_required")+"")) {
                                // isPhoto and photoName are fields, so they keep the result of the
                                // last template checked after this method returns.
                                isPhoto = false;
                                photoName = temp.get("title") + "";
                                for (int i1 = 0; i1 < mTaskPhotoList.size(); i1++) {
                                    String display_mode_id = mTaskPhotoList.get(i1).get("display_mode_id") + "";
                                    String templatePhotoCompare = temp.get("photo_display_id") + "";
                                    if(display_mode_id.equals(templatePhotoCompare)){
                                        isPhoto = true;
                                        break;
                                    }
                                }
                                if(!isPhoto){
                                    ToastHelper.show(mContext, "请先添加"+photoName+"照片");
                                    return;
                                }
                            }
                        }
                    }
                }
                // Client type 6 always needs at least one photo unless this is a filing.
                if(!isSf && "6".equals(clientRow.get("client_type")+"") && "0".equals(count)){
                    ToastHelper.show(mActivity, "请先添加照片");
                    return;
                }

                // 如果是协访客户，协访不备案时，不可以提交
                if ("2".equals(control) && !isSf) {
                    if (cls == 1 && "0".equals(count)) {
                        ToastHelper.show(mActivity, "请先添加照片");
                        return;
                    }
                }

                // 1.不是备案时（独立拜访，协访小结，不是发布首页时），2.是拜访任务客户，3.拜访页页面状态可以编辑 4.照片必填为是 5.照片张数为0 (cls=1:拜访客户2:协访客户) 现在上传照片必填
                if (!isSf && (cls == 2 || cls == 1) && "1".equals(control)) {
                    if ("1".equals(isRequiredPhoto) && "0".equals(count)) {
                        ToastHelper.show(mActivity, "请先添加照片");
                        return;
                    }
                    // 拜访小结必填
                    if ("1".equals(isRequiredXj)) {
                        if (TextUtils.isEmpty(tvGtsx.getText()) || Tools.isNull(tvGtsx.getText().toString().trim())) {
                            ToastHelper.show(mActivity, "拜访小结内容不得为空");
                            return;
                        }
                        // The length is measured on the untrimmed text, so padding spaces count
                        // toward the 10 characters.
                        if (tvGtsx.getText().toString().length() < 10) {
                            ToastHelper.show(mActivity, "拜访小结内容不得少于10个字");
                            return;
                        }
                    }
                } else {
                    if(cls ==3 && ScreenUtils.isOpen("12")){
                    }else {
                        if (TextUtils.isEmpty(tvGtsx.getText()) || Tools.isNull(tvGtsx.getText().toString().trim())) {
                            ToastHelper.show(mActivity, "拜访小结内容不得为空");
                            return;
                        }
                        if (tvGtsx.getText().toString().length() < 10) {
                            ToastHelper.show(mActivity, "拜访小结内容不得少于10个字");
                            return;
                        }
                    }
                }

                // Self-report is required only if the first report entry is marked required and
                // its row is visible. The else branch covers the remaining cases, using switch
                // "22", pending unreported goods, and isReport "1".
                if (!isSf && cls == 1 && "1".equals(control)) {
                    if (reportList != null && reportList.size() >0) {
                        if ("1".equals(reportList.get(0).get("is_required") + "")) {
                            if (!cb_report.isChecked() && ll_report.getVisibility() == View.VISIBLE) {
                                ToastHelper.show(mActivity, "请先填写自报数据");
                                return;
                            }
                        }
                    }
                } else if (ScreenUtils.isRequired("22") && cls == 1 && "1".equals(control) && unreport_goods != 0 && "1".equals(isReport)) {
                    ToastHelper.show(mActivity, "请先填写自报数据");
                    return;
                }
                if(cls ==3) {
                    if(!cbObject.isChecked()){
                        ToastHelper.show(mContext, "请选择拜访对象");
                        return;
                    }
                }
                // For cls 2, the visit object is required whenever control is "2", and when
                // control is "1" only if isRequiredObject is "1".
                if(cls ==2 ){
                    if(!cbObject.isChecked()){
                        if("1".equals(isRequiredObject) && "1".equals(control)) {
                            ToastHelper.show(mContext, "请选择拜访对象");
                            return;
                        }else if("2".equals(control)){
                            ToastHelper.show(mContext, "请选择拜访对象");
                            return;
                        }
                    }
                }
                // Same template-field check as the KA submit path, so a rule change must be made
                // in both places.
                if(actualFieldLists != null){
                    for(int i = 0; i< actualFieldLists.size(); i++){
                        HashMap<String,Object> ltsi= actualFieldLists.get(i);
                        ArrayList<HashMap<String,Object>> optionList=(ArrayList<HashMap<String,Object>>)ltsi.get("optionList");
                        if("1".equals(ltsi.get("property")+"")){
                            if("1".equals(ltsi.get("style")+"") && "2".equals(ltsi.get("style")+"")){
                                int count = 0;
                                for(int j = 0; j< optionList.size(); j++){
                                    HashMap<String,Object> materialList= optionList.get(j);
                                    if("1".equals(materialList.get("is_select")+"")){
                                        count++;
                                    }
                                }
                                if(count == 0){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }else if("3".equals(ltsi.get("style")+"")){
                                if(Tools.isNull(ltsi.get("option")+"")){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }
                        }
                    }
                }
                submitTask("提交中..");
                break;
            case R.id.ac_invest_radio_zs:
                // 90013 is passed as the click-statistics identifier for this entry point.
                Utility.upDataClickSize(90013, mContext);
                Intent intent = new Intent();
                intent.setClass(mActivity, AssistantActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("home", true);
                intent.putExtra("task_id", taskId);
                intent.putExtra("bool", false);
                intent.putExtra("TypeName",typeName);
                // When control is not "1", cls 3 and 4 are both sent as classType "6". The same
                // mapping is repeated for the photo and shop-front screens below.
                if("1".equals(control)){
                    intent.putExtra("classType",cls + "");
                }else {
                    if(cls == 4 || cls == 3){
                        intent.putExtra("classType","6");
                    }else {
                        intent.putExtra("classType",cls + "");
                    }
                }
                mActivity.startActivity(intent);
                break;
            case R.id.ac_invest_radio_ly:
                //有料
                StartActivityManager.startAssistActivity(mActivity, "1", true, taskId, true);
                break;
            case R.id.ac_invest_cb_qd:
                // A second tap within 3000 ms is ignored, so only one location request starts.
                if (Utility.isFastDoubleClick(3000)) return;
                // Request codes 100 and 200 tell the shared listener whether the location is for
                // signing in or signing out.
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.LOCATION)
                        .callback(listener)
                        .start();
                break;
            case R.id.ac_invest_cb_qt:
                if (Utility.isFastDoubleClick(3000)) return;
                AndPermission.with(mActivity)
                        .requestCode(200)
                        .permission(Permission.LOCATION)
                        .callback(listener)
                        .start();
                break;
            case R.id.img_tag_add:
                showCustomDialogShow();
                break;
            case R.id.tv_fzb_address:
                showClientAddressList();
                break;
            case R.id.ac_invest_re_display_pic:
                //陈列图片
                jumpPhotoUpLoad("2", tv_photo_desc.getText().toString(), "", null, false);
                break;
            case R.id.ll_kc:
                Intent intent6 = new Intent(this,InventoryActivity.class);
                intent6.putExtra("clientId",clientId);
                intent6.putExtra("date",date);
                intent6.putExtra("task_id",task_id);
                startActivityForResult(intent6,521);
                break;
            case R.id.ll_xj:
                Intent intent7 = new Intent(this,EnquiryActivity.class);
                intent7.putExtra("clientId",clientId);
                intent7.putExtra("date",date);
                intent7.putExtra("task_id",task_id);
                startActivityForResult(intent7,522);
                break;
            case R.id.ll_visit_things:
                Intent intent8 = new Intent(this,VisitThingsActivity.class);
                intent8.putExtra("map",map);
                intent8.putExtra("taskId",taskId);
                startActivityForResult(intent8,520);
                break;
            case R.id.ll_buss_jp:
                Intent intent9 = new Intent(this,JpBusinessActivity.class);
                intent9.putExtra("clientId",clientId);
                intent9.putExtra("task_id",task_id);
                startActivityForResult(intent9,525);
                break;
            case R.id.img_question1:
                Utility.upDataClickSize(90017, mContext);
                Intent intent1 = new Intent(this,FeedBackQuestionActivity.class);
                startActivityForResult(intent1,124);
                break;
            case R.id.ll_xf_score:
                StartActivityManager.startTaskXfScoreActivity(mActivity, false,taskId,synergy_score);
                break;
            case R.id.ll_ka_pic:
                Intent intent3 = new Intent(mActivity, ProductsActivity.class);
                intent3.putExtra("task_id", taskId);
                intent3.putExtra("client_id", clientId);
                intent3.putExtra("date", date);
                intent3.putExtra("signInDate",signInDate);
                intent3.putExtra("signOutDate",signOutDate);
                intent3.putExtra("isTask",true);
                intent3.putExtra("taskPhotoList",mTaskPhotoList);
                intent3.putExtra("planTime",planTime.getText()+"");
                if("1".equals(control)) {
                    intent3.putExtra("classType", cls + "");
                }else {
                    if(cls == 4 || cls == 3){
                        intent3.putExtra("classType","6");
                    }else {
                        intent3.putExtra("classType",cls + "");
                    }
                }
                intent3.putExtra("typeName",typeName);
                intent3.putExtra("type",2);
                startActivityForResult(intent3, 11);
                break;
            case R.id.ll_ka_object:
                Intent intent2 = new Intent(this,ObjectClientActivity.class);
                intent2.putExtra("client_id",clientId);
                intent2.putExtra("task_id",task_id);
                startActivityForResult(intent2,328);
                break;
            case R.id.ll_click:
                StartActivityManager.startTerminalLogSubmitActivity1(this,"1","",clientId,"",taskId,"1",true,10004,true,isLink,LinkList);
                break;
            case R.id.ll_ka_allobject:
                Intent intent5 = new Intent(mContext, KaAllObjectActivity.class);
                intent5.putExtra("taskSummaryRow", taskSummaryRow);
                intent5.putExtra("task_id", task_id);
                intent5.putExtra("client_id", clientId);
                startActivityForResult(intent5,3290);
                break;
            case R.id.ll_location_jl:
                StartActivityManager.startMapJlRecordActivity1(mActivity, lat, lng, taskId, clientId, "1", isNeedApr, true, isSf, taskRow.get("number") + "", clientRow.get("name") + "", clientAddressId);
                break;
            case R.id.tv_pl_bf:
            case R.id.tv_pl_xf:
                showDialog(false,"");
                showDoctorSubmit();
                break;
            case R.id.tv_del_doctor_info:
                // Toggles delete mode and its icon, then rebuilds the visit-object list so its
                // items show or hide delete controls according to isDel.
                if(isDel){
                    Drawable img_off = getResources().getDrawable(
                            R.drawable.icon_delete_yellow);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tvDelDoctor.setCompoundDrawables(img_off, null, null, null);
                    tvDelDoctor.setText("删除");
                    isDel = false;
                }else {
                    tvDelDoctor.setText("取消");
                    Drawable img_off = getResources().getDrawable(
                            R.drawable.icon_cancel);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tvDelDoctor.setCompoundDrawables(img_off, null, null, null);
                    isDel = true;
                }
                // Item deletion is handed to delDoctor with the item's view, its data map and its
                // virtual id.
                ViewModularTools.getInstence().initVisitObjectForDetails2(goodsIsShowMap,false,rData,mActivity,ll_hvp,taskId,clientId,isDel,new ViewModularTools.DelDoctorItem() {
                    @Override
                    public void del(View v, String virtualId, HashMap<String, Object> map) {
                        delDoctor(v,map,virtualId);
                    }
                },false,taskTemplateId,false,taskTemplateType);
                break;
            case R.id.ll_mtz:
                Intent intent11 = new Intent(mActivity, ProductsActivity.class);
                intent11.putExtra("task_id", taskId);
                intent11.putExtra("client_id", clientId);
                intent11.putExtra("date", date);
                if("1".equals(control)) {
                    intent11.putExtra("classType", cls + "");
                }else {
                    if(cls == 4 || cls == 3){
                        intent11.putExtra("classType","6");
                    }else {
                        intent11.putExtra("classType",cls + "");
                    }
                }
                intent11.putExtra("taskPhotoList",mTaskPhotoList);
                intent11.putExtra("typeName",typeName);
                intent11.putExtra("signInDate",signInDate);
                intent11.putExtra("signOutDate",signOutDate);
                intent11.putExtra("isTask",true);
                intent11.putExtra("type",2);
                intent11.putExtra("planTime",planTime.getText()+"");
                // isMDZ marks the product screen as taking the shop-front photo. Its result
                // returns with request code 329.
                intent11.putExtra("isMDZ",true);
                startActivityForResult(intent11, 329);
                break;
            case R.id.ll_client_lab:
                Intent labIntent = new Intent(mContext, ClientLabActivity.class);
                labIntent.putExtra("class", ""+cls);
                labIntent.putExtra("client_id", ""+clientRow.get("client_id"));
                labIntent.putExtra("client_type", client_type);
                startActivityForResult(labIntent, 1839);
                break;
            case R.id.ll_xf:
                Intent gtsxIntent = new Intent(mActivity, RecommendCommentsActivity.class);
                gtsxIntent.putExtra("scene", "2");
                gtsxIntent.putExtra("content", tv_xiefang.getText());
                startActivityForResult(gtsxIntent,111);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.ac_btm_ywzd:
                Utility.upDataClickSize(90014, mContext);
                Intent mintent = new Intent(this,FeedBackQuestionActivity.class);
                mintent.putExtra("isInstructor",true);
                startActivityForResult(mintent,123);
                break;
            case R.id.ll_posm:
                // POSM can only be opened after self-report has been filled in.
                if(!cb_report.isChecked()){
                    ToastHelper.show(mContext, "请先填写自报");
                    return;
                }
                Intent posmIntent = new Intent(mContext, PosmActivity.class);
                posmIntent.putExtra("task_id",task_id);
                posmIntent.putExtra("clientId",clientId);
                posmIntent.putExtra("signInDate",signInDate);
                posmIntent.putExtra("signOutDate",signOutDate);
                startActivityForResult(posmIntent, 710);
                break;
            case R.id.ac_btm_ylq:
                Utility.upDataClickSize(90015, mContext);
                // cls 2 loads the department doctor list before showing anything. cls 1 opens the
                // question screen directly. Other cls values do nothing.
                if(cls == 2){
                    showDialog(false, "加载中。。");
                    getClientDepartmentDoctorList(clientId,taskId);
                }else if(cls==1) {
                    Intent ylqIntent = new Intent(mContext, ShowQuestionYlqActivity.class);
                    // The address is the location and address joined; a missing part appears as
                    // "null".
                    ylqIntent.putExtra("address", ""+clientRow.get("location") + clientRow.get("address"));
                    ylqIntent.putExtra("client_id", ""+clientRow.get("client_id"));
                    ylqIntent.putExtra("class", cls);
                    ylqIntent.putExtra("clientName", ""+clientRow.get("name"));
                    startActivity(ylqIntent);
                }
                break;
            case R.id.ac_visit_going_details_report:
                // Visit type "1" is sent only when the task feature is "1"; otherwise "2" is sent.
                String type1 = "2";
                if("1".equals(taskRow.get("feature")+"")){
                    type1 = "1";
                }
                Intent zbintent = new Intent(mActivity, TerminalLogSubmitActivity.class);
                zbintent.putExtra("report_day_id", "");
                zbintent.putExtra("control", "1");
                zbintent.putExtra("client_id", clientId);
                zbintent.putExtra("goods_id", "");
                zbintent.putExtra("task_id", task_id );
                zbintent.putExtra("class_type", "1");
                zbintent.putExtra("isTasking", true);
                zbintent.putExtra("isBf", true);
                zbintent.putExtra("type",type);
                zbintent.putExtra("reportList",reportList);
                zbintent.putExtra("date",date);
                zbintent.putExtra("signInDate",signInDate);
                zbintent.putExtra("signOutDate",signOutDate);
                zbintent.putExtra("isTask",true);
                zbintent.putExtra("visitType",type1);
                zbintent.putExtra("taskSettinglist", mTaskSettinglist);
                // mStatement must be loaded before this click, or this log line throws a
                // NullPointerException.
                LogUtils.debug("is_open_task_features_one="+mStatement.get("is_open_task_features_one"));
                startActivityForResult(zbintent, 10004);
                break;
            case R.id.ll_xfbg:
                Intent xfbgIntent = new Intent(mActivity, XfStatementActivity.class);
                xfbgIntent.putExtra("score_record_id", score_record_id);
                xfbgIntent.putExtra("execute_role_id", ""+taskRow.get("execute_role_id"));
                xfbgIntent.putExtra("synergy_role_id", ""+taskRow.get("synergy_role_id"));
                xfbgIntent.putExtra("relevance", ""+taskRow.get("relevance"));
                xfbgIntent.putExtra("plan_time", ""+taskRow.get("plan_time"));
                xfbgIntent.putExtra("execute_realname", ""+taskRow.get("execute_realname"));
                xfbgIntent.putExtra("client_id", ""+taskRow.get("client_id"));
                xfbgIntent.putExtra("task_id", ""+taskRow.get("task_id"));
                xfbgIntent.putExtra("class", ""+cls);
                xfbgIntent.putExtra("name", ""+clientRow.get("name"));
                xfbgIntent.putExtra("plan_date", ""+taskRow.get("plan_date"));
                startActivityForResult(xfbgIntent,1022);
                break;
            default:
                break;
        }
    }

}
