/*
 * Screen for a customer audit application in three modes chosen by the int extra type (1, 2, or
 * any other value); it creates, edits or views a record depending on whether audit_record_id is
 * present and isEdit is set. In detail or edit mode initData fetches the record and its statement
 * flags, and these decide whether approval buttons, the save button or an edit button appear and
 * whether fields are locked. Photos come from the gallery, the camera after a permission check, or
 * the assistant screen, and each path ends in handler message 6, which records the image locally
 * and calls uploadPic; the server's reply to the upload is appended to picData. saveData validates
 * the form and posts every field plus picData as a JSON list, and subData posts an approval
 * decision. Both requests merge screenValue, the region filter chosen through onScreenInside, and
 * finish with RESULT_OK on success.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增客户申请
 */
public class CreateCustomActivity extends BaseActivity {
    /**
     * The EditText fields here are filled from auditRow in initData and read back into request
     * parameters in saveData; tv_yylx and tv_ssq are TextViews set from picker results in
     * onActivityResult rather than typed.
     */
    private EditText ed_bsc;
    private EditText ed_xydm;
    private EditText ed_dwmc;
    private EditText ed_ydmc;
    private EditText ed_lspp;
    private EditText ed_otc;
    private TextView tv_yylx;
    private TextView tv_ssq;
    private EditText ed_xxdz;
    private EditText ed_yylxr;
    private EditText ed_lxrdh;
    private ScrollGridView gv_photo;
    private LinearLayout ll_submit;
    private TextView tv_offer;
    private TextView tv_pass;
    private TextView tv_no_pass;
    //1新增客户 2客户交接 其他公用认领
    private int type;
    /**
     * Set to "1" by tv_pass and "2" by tv_no_pass just before subData sends it as the operation
     * parameter.
     */
    private String operation = "";
    /**
     * True only when this instance was opened by the edit button of a detail screen; it selects
     * MyGradViewAdapter over MyGradViewAdapter2 and changes how photo names and images are read.
     */
    private boolean isEdit;
    private String auditRecordId = "";
    private MyGradViewAdapter myGv;
    private MyGradViewAdapter2 myGv2;
    private SqliteDao dao;
    /**
     * Null or empty means a new application; otherwise the record is loaded by initData and the id
     * is sent with both save and approval requests.
     */
    private String audit_record_id;
    /**
     * Holds the camera output path under key "path" so the camera result handler can read it back
     * instead of relying on the field.
     */
    private SharedPreferences preferences;
    /**
     * File name for the next camera shot, built in the permission listener.
     */
    private String name = "";
    //大图路径
    private String path = "";
    /**
     * Container that addView fills with one row per approval step.
     */
    private LinearLayout ll_add_approve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_custom);
        // A missing extra defaults to 1, the new-customer mode.
        type = getIntent().getIntExtra("type", 1);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        audit_record_id = getIntent().getStringExtra("audit_record_id");
        // Title follows mode and record presence; for example type 2 with an audit_record_id gives
        // 客户交接详情, type 2 without one gives 客户交接, and type 5 falls to the 公用认领 pair.
        if (type == 1) {
            setTitle("新增客户申请");
            if (!Tools.isNull(audit_record_id)) {
                setTitle("新增客户详情");
            }
        } else if (type == 2) {
            setTitle("客户交接");
            if (!Tools.isNull(audit_record_id)) {
                setTitle("客户交接详情");
            }
        } else {
            setTitle("公用认领");
            if (!Tools.isNull(audit_record_id)) {
                setTitle("公用认领详情");
            }
        }
        hideRight();
        initView();
        // Only an existing record is fetched; a new application starts with empty fields and the
        // add-photo cell.
        if (!Tools.isNull(audit_record_id)) {
            showDialog(true, "");
            initData();
        }
    }

    /**
     * Loads one audit record and configures the screen from the reply's auditRow and statement
     * maps; the response must have transport status 0 and inner status "0" before any field is
     * touched.
     */
    private void initData() {
        HashMap<String, String> oParams = new HashMap<String, String>();
        oParams.put("audit_record_id", audit_record_id);
        // Any region values already chosen are sent along with the id.
        if (null != screenValue && screenValue.keySet().size() != 0) {
            oParams.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.AUDIT_JSJC_DETAIL, oParams, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                // Both endDialog variants are called, matching showDialog(true, ...) used in
                // onCreate.
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> oHashMap = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(oHashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) oHashMap
                                .get("data");
                        HashMap<String, Object> auditRow = (HashMap<String, Object>) data
                                .get("auditRow");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data
                                .get("statement");
                        //是否是审批人
                        if ("1".equals(statement.get("is_approval") + "")) {
                            // Approvers get the pass and reject buttons in place of the save
                            // button; for everyone else the else branch hides the whole submit
                            // bar.
                            tv_offer.setVisibility(View.GONE);
                            tv_pass.setVisibility(View.VISIBLE);
                            tv_no_pass.setVisibility(View.VISIBLE);
                        } else {
                            ll_submit.setVisibility(View.GONE);
                        }
                        //是否可以编辑
                        if ("1".equals(statement.get("is_edit") + "")) {
                            // This block runs after the approval block, so in edit mode it can
                            // show the submit bar again even when the user is not an approver.
                            if (isEdit) {
                                ll_submit.setVisibility(View.VISIBLE);
                                tv_offer.setVisibility(View.VISIBLE);
                                // Seeding screenValue with the stored ids means a resave carries
                                // the current province, city and area even if the user never
                                // reopens the region filter.
                                screenValue.put("province_id", auditRow.get("province_id") + "");
                                screenValue.put("city_id", auditRow.get("city_id") + "");
                                screenValue.put("area_id", auditRow.get("area_id") + "");

                            } else {
                                // In read-only detail mode with edit permission, the right title
                                // button reopens this same activity with isEdit true for the same
                                // record.
                                setRight("编辑", new TitleClick() {

                                    @Override
                                    public void onRightClick(View v) {
                                        Intent oIntent = new Intent(mContext,
                                                CreateCustomActivity.class);
                                        oIntent.putExtra("audit_record_id", audit_record_id);
                                        oIntent.putExtra("type", type);
                                        oIntent.putExtra("isEdit", true);
                                        // When the edit screen returns RESULT_OK under 11130,
                                        // onActivityResult finishes this detail screen with
                                        // RESULT_OK too, so the caller can refresh.
                                        startActivityForResult(oIntent, 11130);
                                    }
                                });
                                // The detail screen locks every input and hides the two arrow
                                // images beside the picker rows.
                                ed_bsc.setEnabled(false);
                                ed_xydm.setEnabled(false);
                                ed_dwmc.setEnabled(false);
                                ed_ydmc.setEnabled(false);
                                ed_lspp.setEnabled(false);
                                ed_otc.setEnabled(false);
                                tv_yylx.setEnabled(false);
                                ed_xxdz.setEnabled(false);
                                ed_yylxr.setEnabled(false);
                                ed_lxrdh.setEnabled(false);
                                tv_ssq.setEnabled(false);
                                findViewById(R.id.img_right1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.img_right2).setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Without edit permission the same fields are locked whether or not
                            // isEdit was passed.
                            ed_bsc.setEnabled(false);
                            ed_xydm.setEnabled(false);
                            ed_dwmc.setEnabled(false);
                            ed_ydmc.setEnabled(false);
                            ed_lspp.setEnabled(false);
                            ed_otc.setEnabled(false);
                            tv_yylx.setEnabled(false);
                            ed_xxdz.setEnabled(false);
                            ed_yylxr.setEnabled(false);
                            ed_lxrdh.setEnabled(false);
                            tv_ssq.setEnabled(false);
                            findViewById(R.id.img_right1).setVisibility(View.INVISIBLE);
                            findViewById(R.id.img_right2).setVisibility(View.INVISIBLE);
                        }
                        // Concatenating with an empty string turns a missing key into the text
                        // "null" instead of throwing.
                        ed_bsc.setText(auditRow.get("office") + "");
                        ed_xydm.setText(auditRow.get("usc_code") + "");
                        ed_dwmc.setText(auditRow.get("general_name") + "");
                        ed_ydmc.setText(auditRow.get("client_name") + "");
                        ed_lspp.setText(auditRow.get("chain_name") + "");
                        ed_otc.setText(auditRow.get("competent_area") + "");
                        tv_yylx.setText(auditRow.get("otc_type") + "");
                        ed_xxdz.setText(auditRow.get("address") + "");
                        ed_yylxr.setText(auditRow.get("contact") + "");
                        ed_lxrdh.setText(auditRow.get("mobile") + "");
                        tv_ssq.setText(auditRow.get("location") + "");
                        ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>) auditRow.get("photoList");
                        ArrayList<HashMap<String, Object>> processList = (ArrayList<HashMap<String, Object>>) auditRow.get("processList");
                        // picData is replaced, not merged, so a repeated load shows only the
                        // server's photo list.
                        picData.clear();
                        picData.addAll(photoList);
                        // Only the adapter built in initView for this mode is refreshed; the
                        // approval history is drawn only in read-only detail mode.
                        if (isEdit) {
                            myGv.notifyDataSetChanged();
                        } else {
                            myGv2.notifyDataSetChanged();
                            addView(processList);
                        }

                    } else {
                        // Inner status other than "0" shows the server's msg and leaves the screen
                        // unfilled.
                        ToastHelper.show(mActivity, oHashMap.get("msg") + "");
                    }
                } else {
                    // A non-zero transport status goes to the shared network-error handler.
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * 动态添加审批进度
     */
    private void addView(ArrayList<HashMap<String, Object>> processList) {
        // Clearing first keeps rows from duplicating when the list is redrawn.
        ll_add_approve.removeAllViews();

        for (int i = 0; i < processList.size(); i++) {
            HashMap<String, Object> data = processList.get(i);
            View item = View.inflate(mContext, R.layout.item_approve, null);
            ImageView imgStatus = (ImageView) item.findViewById(R.id.img_status);
            View vView = item.findViewById(R.id.v_view);
            TextView tvName = (TextView) item.findViewById(R.id.tv_name);
            TextView tvDesc = (TextView) item.findViewById(R.id.tv_desc);
            TextView tvStatus = (TextView) item.findViewById(R.id.tv_status);
            TextView tvTime = (TextView) item.findViewById(R.id.tv_time);
            tvName.setText(data.get("realname") + "");
            tvDesc.setText(data.get("role_description") + "");
            tvTime.setText(data.get("create_date") + "");
            tvTime.setVisibility(View.VISIBLE);
            // Operation "0" reads as waiting (orange, grey line, no time), "1" as created and "2"
            // as passed (both green), "3" as returned (red, grey line); any other value leaves the
            // layout's default status text.
            if ("0".equals(data.get("operation") + "")) {
                tvStatus.setText("等待审批");
                tvTime.setVisibility(View.GONE);
                tvStatus.setTextColor(getResources().getColor(R.color.orange));
                imgStatus.setImageResource(R.drawable.icon_not_completed);
                vView.setBackgroundColor(getResources().getColor(R.color.gray));
            } else if ("1".equals(data.get("operation") + "")) {
                tvStatus.setText("创建申请");
                tvStatus.setTextColor(getResources().getColor(R.color.green1));
                imgStatus.setImageResource(R.drawable.btn_choice);
                vView.setBackgroundColor(getResources().getColor(R.color.green1));
            } else if ("2".equals(data.get("operation") + "")) {
                tvStatus.setText("审批通过");
                tvStatus.setTextColor(getResources().getColor(R.color.green1));
                imgStatus.setImageResource(R.drawable.btn_choice);
                vView.setBackgroundColor(getResources().getColor(R.color.green1));
            } else if ("3".equals(data.get("operation") + "")) {
                tvStatus.setText("审批退回");
                tvStatus.setTextColor(getResources().getColor(R.color.red));
                imgStatus.setImageResource(R.drawable.icon_not_completed);
                vView.setBackgroundColor(getResources().getColor(R.color.gray));
            }


            CircleImageView userPhoto = (CircleImageView) item.findViewById(R.id.user_photo);
            TextView tvHead = (TextView) item.findViewById(R.id.tv_head);
            // With no head_pic a text avatar is drawn from realname, with a background picked by
            // account_id; otherwise the image loader fetches head_pic into the round view.
            if (Tools.isNull(data.get("head_pic") + "")) {
                tvHead.setVisibility(View.VISIBLE);
                userPhoto.setVisibility(View.GONE);
                tvHead.setText(Utility.getChatName(data.get("realname") + ""));
                tvHead.setTextColor(getResources().getColor(R.color.white));
                tvHead.setBackgroundResource(Utility.initHeadBg(data.get("account_id") + ""));
            } else {
                tvHead.setVisibility(View.GONE);
                userPhoto.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader()
                        .displayImage(data.get("head_pic") + "",
                                userPhoto, CtHelpApplication.getInstance().getOptions());
            }


            ll_add_approve.addView(item);
        }
    }


    /**
     * Binds views, routes clicks to onClick, and chooses the photo adapter: new and edit use
     * MyGradViewAdapter with an add cell and delete buttons, detail uses MyGradViewAdapter2
     * without them.
     */
    private void initView() {
        ed_bsc = (EditText) findViewById(R.id.ed_bsc);
        ed_xydm = (EditText) findViewById(R.id.ed_xydm);
        ed_dwmc = (EditText) findViewById(R.id.ed_dwmc);
        ed_ydmc = (EditText) findViewById(R.id.ed_ydmc);
        ed_lspp = (EditText) findViewById(R.id.ed_lspp);
        ed_otc = (EditText) findViewById(R.id.ed_otc);
        tv_yylx = (TextView) findViewById(R.id.tv_yylx);
        tv_ssq = (TextView) findViewById(R.id.tv_ssq);
        ed_xxdz = (EditText) findViewById(R.id.ed_xxdz);
        ed_yylxr = (EditText) findViewById(R.id.ed_yylxr);
        ed_lxrdh = (EditText) findViewById(R.id.ed_lxrdh);
        gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
        // Local database used by handler message 6 to store each picked image as a Product.
        dao = new SqliteDao(this);
        tv_yylx.setOnClickListener(this);
        tv_ssq.setOnClickListener(this);
        tv_offer.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        tv_no_pass.setOnClickListener(this);
        preferences = getSharedPreferences("path", MODE_PRIVATE);
        // Only the adapter created here is non-null; myGv stays null in detail mode and myGv2
        // stays null otherwise.
        if (Tools.isNull(audit_record_id)) {//新增
            myGv = new MyGradViewAdapter();
            gv_photo.setAdapter(myGv);
        } else {
            if (isEdit) { //编辑
                myGv = new MyGradViewAdapter();
                gv_photo.setAdapter(myGv);
            } else {//详情
                myGv2 = new MyGradViewAdapter2();
                gv_photo.setAdapter(myGv2);
            }
        }
        ll_add_approve = (LinearLayout) findViewById(R.id.ll_add_approve);
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the form and from the photo popup built in showBtm.
        super.onClick(v);
        switch (v.getId()) {
            // Save button: saveData validates before any request is sent.
            case R.id.tv_offer:
                //保存
                saveData();
                break;
            // Pass and reject share subData; only the operation value differs.
            case R.id.tv_pass:
                //审批通过
                operation = "1";
                subData();
                break;
            case R.id.tv_no_pass:
                //审批退回
                operation = "2";
                subData();
                break;
            case R.id.rl_take_photo:
                //选择从手机相册中选取照片
                Intent innerIntent;
                // Below API 19 a generic content picker filtered to images is used; from 19 on the
                // media store image picker is opened, and both answer under 1016.
                if (Build.VERSION.SDK_INT < 19) {
                    innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    innerIntent.setType("image/*");
                } else {
                    innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(innerIntent, 1016);
                // The popup is closed after launching the picker; it exists because this case is
                // reached only from the dialog built in showBtm.
                popWindowdialog.dismiss();
                break;
            case R.id.tv_yylx:
                // The current type text is passed so the chooser can mark it; the chosen value
                // returns under 1112.
                Intent oIntent = new Intent(mContext, ClientTypeActivity.class);
                oIntent.putExtra("type", tv_yylx.getText() + "");
                startActivityForResult(oIntent, 1112);
                break;
            case R.id.tv_ssq:
                onScreenInside();
                break;
            case R.id.take_pic:
                // Camera permission is requested with code 100; the camera itself is launched from
                // listener.onSucceed.
                AndPermission
                        .with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            case R.id.take_zhus:
                // Opens the assistant screen in task mode with empty task id and type; its chosen
                // image path returns under request 10.
                Intent mIntent = new Intent(mContext, AssistantActivity.class);
                mIntent.putExtra("task_id", "");
                mIntent.putExtra("type", "");
                mIntent.putExtra("in_task", true);
                startActivityForResult(mIntent, 10);
                popWindowdialog.dismiss();
                break;
        }
    }

    /**
     * 提交 审批
     */
    private void subData() {
        // Sends the approver's decision for this record; on inner status "0" the screen shows the
        // message, returns RESULT_OK and closes, otherwise it stays open with the message.
        showDialog(false, "");
        HashMap<String, String> oParams = new HashMap<String, String>();
        oParams.put("audit_record_id", audit_record_id);
        oParams.put("operation", operation);
        if (null != screenValue && screenValue.keySet().size() != 0) {
            oParams.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.AUDIT_JSJC_APPROVAL, oParams, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> oHashMap = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(oHashMap.get("status") + "")) {
                        ToastHelper.show(mActivity, oHashMap.get("msg") + "");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mActivity, oHashMap.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * 保存提交
     */
    private void saveData() {
        // Checks run in order and stop at the first failure with its own toast; for example an
        // empty ed_xydm reports only the credit-code message even if the address is also empty.
        // ed_lspp, ed_otc, ed_yylxr and ed_lxrdh are not checked.
        if (Tools.isNull(ed_bsc.getText() + "")) {
            ToastHelper.show(mContext, "请输入销售公司分公司办事处");
            return;
        }
        if (Tools.isNull(ed_xydm.getText() + "")) {
            ToastHelper.show(mContext, "请输入统一社会信用代码");
            return;
        }
        if (Tools.isNull(ed_dwmc.getText() + "")) {
            ToastHelper.show(mContext, "请输入药店单位名称");
            return;
        }
        if (Tools.isNull(ed_ydmc.getText() + "")) {
            ToastHelper.show(mContext, "请输入药店名称");
            return;
        }
        if (Tools.isNull(tv_yylx.getText() + "")) {
            ToastHelper.show(mContext, "请选择药店类型");
            return;
        }
        if (Tools.isNull(tv_ssq.getText() + "")) {
            ToastHelper.show(mContext, "请选择药店所在省市区");
            return;
        }
        if (Tools.isNull(ed_xxdz.getText() + "")) {
            ToastHelper.show(mContext, "请输入详细地址(以营业执照为准)");
            return;
        }
        // At least one uploaded photo is required.
        if (picData.size() == 0) {
            ToastHelper.show(mContext, "请上传资质");
            return;
        }
        // Format check of the credit code runs only after all emptiness checks have passed.
        if (!Utility.hasNumbleAndEnglish(ed_xydm.getText() + "")) {
            ToastHelper.show(mContext, "企业信用编码必须为字母和数字");
            return;
        }
        showDialog(false, "");
        HashMap<String, String> oParams = new HashMap<String, String>();
        // type and audit_record_id are both sent, so the same call serves new records (id null or
        // empty) and edits.
        oParams.put("type", type + "");
        oParams.put("audit_record_id", audit_record_id);
        oParams.put("office", ed_bsc.getText() + "");
        oParams.put("usc_code", ed_xydm.getText() + "");
        oParams.put("general_name", ed_dwmc.getText() + "");
        oParams.put("client_name", ed_ydmc.getText() + "");
        oParams.put("chain_name", ed_lspp.getText() + "");
        oParams.put("competent_area", ed_otc.getText() + "");
        oParams.put("otc_type", tv_yylx.getText() + "");
        oParams.put("address", ed_xxdz.getText() + "");
        oParams.put("contact", ed_yylxr.getText() + "");
        oParams.put("mobile", ed_lxrdh.getText() + "");
        // Each picData entry becomes one JSON object with an attachment id and a file name; a
        // JSONException on one entry skips only that entry.
        JSONArray array = new JSONArray();
        for (int i = 0; i < picData.size(); i++) {
            HashMap<String, Object> data = picData.get(i);
            JSONObject item = new JSONObject();
            try {
                // Entries that were just uploaded may have no attachment id, and the Tools.isNull
                // check maps such a value to an empty string.
                item.put("audit_record_attachment_id", "" + (Tools.isNull(data.get("audit_record_attachment_id") + "") ? "" : data.get("audit_record_attachment_id") + ""));
                // In edit mode entries loaded from the server carry file_name and newly uploaded
                // ones fall back to pic_path; in new mode every entry came from uploadPic, so
                // pic_path is used.
                if (isEdit) {
                    if (!Tools.isNull(data.get("file_name") + "")) {
                        item.put("file_name", data.get("file_name") + "");
                    } else {
                        item.put("file_name", data.get("pic_path") + "");
                    }
                } else {
                    item.put("file_name", data.get("pic_path") + "");
                }
                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole photo list travels as one string parameter under the key json|photo_list.
        oParams.put("json|photo_list", array.toString());
        // Region ids from the filter or from the loaded record are merged last and can overwrite
        // keys of the same name set above.
        if (null != screenValue && screenValue.keySet().size() != 0) {
            oParams.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.AUDIT_JSJC_SAVE, oParams, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> oHashMap = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(oHashMap.get("status") + "")) {
                        // On success the result is set before finishing so the caller sees
                        // RESULT_OK; the toast still shows after finish.
                        setResult(RESULT_OK);
                        finish();
                        ToastHelper.show(mActivity, oHashMap.get("msg") + "");
                    } else {
                        ToastHelper.show(mActivity, oHashMap.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    //赛选标准
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Region filter values, merged into every request; replaced wholesale by the 1113 result and
     * seeded from the record in edit mode.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * Flags passed to the filter screen; onScreenInside clears it and sets only isNeedArea.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> AreaList = new HashMap<String, Object>();

    /**
     * 属地赛选
     */
    public void onScreenInside() {
        // Builds the filter configuration each time: only the area section is requested, with
        // isAll set, and the current screenValue is passed so earlier choices can be shown.
        functionMap.clear();
        functionMap.put("isNeedArea", true);
        AreaList.put("isAll", true);
        allData.put("OtherList", OtherList);
        allData.put("AreaList", AreaList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity1(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any cancelled or failed result is ignored, so a cancelled camera or picker adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The first two checks are independent ifs; the rest form one else-if chain keyed on the
        // request code.
        if (requestCode == 1112) {
            String type = intent.getStringExtra("type");
            tv_yylx.setText(type);
        }
        // The edit screen reported success, so this detail screen passes RESULT_OK up and closes.
        if (requestCode == 11130) {
            setResult(RESULT_OK);
            finish();
        }
        // The filter result replaces both maps, and its desc entry becomes the visible region
        // text.
        if (requestCode == 1113) {
            allData = (HashMap<String, Object>) intent.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) intent.getSerializableExtra("screenValue");
            tv_ssq.setText(screenValue.get("desc"));
        } else if (requestCode == 1016) {//相册
            // The picked uri is resolved to a file path through the DATA column; when the query
            // yields no row the uri's own path is used.
            Uri uri = intent.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            //将光标移至开头
            if (cursor != null && cursor.moveToFirst()) {
                //根据列索引获取图片路径
                path = cursor.getString(cursor.getColumnIndex(proj[0]));
            } else {
                //没有查询结果时直接取uri中的路径
                path = uri.getPath();
            }
            if (cursor != null)
                cursor.close();
            // A null path from the DATA column stops here before anything is stored or uploaded.
            if (path == null) {
                return;
            }
            // Message 6 hands the path to the main-thread handler, which stores and uploads it.
            Message mes = new Message();
            mes.what = 6;
            mes.obj = path;
            handler.sendMessage(mes);
        } else if (requestCode == 0) {//拍照大图
            // Scaling, rotating and saving the camera image run off the main thread; the handler
            // is reached only by messages.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Tools.Log("onActivityResult");
                    Tools.Log("path---" + path);
                    // The path is reread from preferences, where the permission listener stored it
                    // before launching the camera.
                    path = preferences.getString("path", "");
                    String path2 = preferences.getString("path", "");
                    Bitmap smallBitmap;
                    // When ScreenUtils.isOpen("25") returns true the image is scaled with 2000 by
                    // 2000 limits, otherwise with 500 by 500.
                    if (ScreenUtils.isOpen("25")) {
                        smallBitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
                    } else {
                        smallBitmap = PictureUtils.getSmallBitmap(path, 500, 500);
                    }
                    if (null != smallBitmap) {
                        // The image is rotated by the degree read from the file and written back
                        // to the same path, so the upload sends the corrected file.
                        Bitmap bit = rotaingImageView(Utils.readPictureDegree(path),
                                smallBitmap);
                        PictureUtils.saveBitmap(bit, path);
                    }
                    // path2 was read before processing but names the same file, so message 6
                    // points to the rewritten image.
                    handler.sendEmptyMessage(1);
                    Message mes = new Message();
                    mes.what = 6;
                    mes.obj = path2;
                    handler.sendMessage(mes);
                }
            }).start();


        } else if (requestCode == 10) {//助手选取的图片
            path = intent.getStringExtra("path");
            path = path.replace("file://", "");
            Message mes = new Message();
            mes.what = 6;
            mes.obj = path;
            handler.sendMessage(mes);
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering on; for 90 degrees a 400 by 300
     * input gives a 300 by 400 result, and 0 gives an unrotated copy of the same size.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Tools.Log("angle2=" + angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Runs on the main thread; only what 6 is handled, turning a picked or captured image path
     * into a stored Product, a local chat record and an upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 6) {
                // The Product gets a fresh random guid, status "0" and the path from the message
                // before it is stored.
                Product product = new Product();
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format2 = new SimpleDateFormat(
                        "yyyy-MM-dd");
                product.getTime();
                product.setIsmeeting("0");
                product.setPath(msg.obj + "");
                product.setStatus("0");
                String uuid = UUID.randomUUID().toString();
                product.setGuid(uuid);
                dao.insertProducts(product);
                // Newest product goes to the front of the in-memory list.
                products.add(0, product);

                //保存到本地聊天记录
                DBHelper dbHelper = new DBHelper(mContext);
                // A chat record of message type 6 is also written with the current user's id and
                // head picture and the current time.
                ChatMsgEntity entity = new ChatMsgEntity();
                entity.setSendSuccess("success");
                // The chat record uses the path field, while the Product uses the message's path.
                entity.setPhotoUrl(path);
                entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                entity.setMsgType(6);
                SimpleDateFormat format4 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                entity.setGuid(UUID.randomUUID().toString());
                entity.setDateTime(format4.format(new Date()));
                dbHelper.insertChat(entity);
                // The upload runs after both local writes; only its success adds the image to
                // picData.
                uploadPic(product);
            }
        }


    };
    /**
     * Photo source popup created by showBtm and dismissed by the gallery, camera and assistant
     * paths.
     */
    Dialog popWindowdialog;
    private View popview;
    private ArrayList<Product> products = new ArrayList<Product>();
    /**
     * Shared by both adapters, initData, uploadPic and saveData; each entry is a server map for
     * one photo.
     */
    private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();

    /**
     * 上传照片
     */
    public void uploadPic(final Product product) {
        // Posts the product's file as a multipart form field named file; on inner status "0" the
        // server's data map is appended to picData and the editable grid refreshed, otherwise the
        // server message is toasted.
        showDialog(false, "上传中...");
        HashMap<String, String> oDefaultParams = new HashMap<String, String>();
        HashMap<String, File> oDefaultParams2 = new HashMap<String, File>();
        File file = new File(product.getPath());
        oDefaultParams2.put("file", file);
        FastHttp.ajaxForm(P2PSURL.PHONE_QUESTION_UPLOAD_FILE, oDefaultParams,
                oDefaultParams2, new AjaxCallBack() {

                    public boolean stop(int code) {
                        // Each stop code is forwarded to the base activity handler before the
                        // request continues.
                        baseHandler.sendEmptyMessage(code);
                        return false;
                    }

                    public void callBack(ResponseEntity entity) {
                        endDialog(true);
                        endDialog(false);
                        if (entity.getStatus() == 0) {
                            HashMap<String, Object> oHashMap = JsonUtil
                                    .parseJsonFinal(entity.getContentAsString(), mContext);
                            if ("0".equals(oHashMap.get("status") + "")) {
                                HashMap<String, Object> data = new HashMap<String, Object>();
                                data = (HashMap<String, Object>) oHashMap
                                        .get("data");
                                picData.add(data);
                                myGv.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "" + oHashMap.get("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    public void showBtm() {

        // Builds the bottom dialog offering camera, assistant and gallery; all three options call
        // back into onClick.
        popWindowdialog = new Dialog(this, R.style.dialog);
        popview = LayoutInflater.from(this).inflate(R.layout.show_pic_ass,
                null);
        popview.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
        popview.findViewById(R.id.take_pic).setOnClickListener(this);
        popview.findViewById(R.id.take_zhus).setOnClickListener(this);
        popview.findViewById(R.id.rl_take_photo).setOnClickListener(this);
        // 添加contentView
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }


    /**
     * 拍照获取大图
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Permissions are checked again before use; code 100 then opens the camera writing to
            // a file under the assist image cache.
            if (AndPermission.hasPermission(mContext,grantedPermissions)) {
                if(requestCode==100) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Name is current millis followed by the user's role id and .png.
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo()
                            .getRole_id() + ".png";
                    // Without mounted external storage a toast is shown and the method returns
                    // before dismissing the popup.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        path = Tools.getCachePath("assist",
                                "imgCache");
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        path = path + "/" + name;
                        // commit writes synchronously, so the path is saved before the camera
                        // opens and the request 0 result can read it back.
                        preferences.edit().putString("path", path).commit();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                SystemUtil.getFileUri(mContext, new File(path)));
                        // Full-size output goes to the given file uri; the result arrives under
                        // request 0.
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.show(mContext, "无法获取到你的外部存储空间");
                        return;
                    }
                    popWindowdialog.dismiss();
                }
            } else{
                ToastHelper.show(mContext, "请开启权限");
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Codes 100 and 200 both show the same permission toast; other codes are ignored.
            if(requestCode==100) {
                ToastHelper.show(mContext, "请开启权限");
            }
            if(requestCode==200) {
                ToastHelper.show(mContext, "请开启权限");
            }
        }
    };


    /**
     * Editable grid adapter: one cell per photo plus a trailing add cell; photo cells have a
     * delete button and open the full-size viewer.
     */
    class MyGradViewAdapter extends BaseAdapter {

        public int psot = 0;

        @Override
        public int getCount() {
            // For example 3 photos give 4 cells, positions 0 to 2 for photos and 3 for the add
            // cell; with no photos only the add cell shows.
            return picData.size() + 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position equal to picData.size() is the add cell (type 0); every lower position is a
            // photo (type 1).
            if (position == picData.size()) {
                return 0;
            } else {
                return 1;
            }
        }


        @Override
        public Object getItem(int position) {
            // Valid only for photo positions; the add cell has no entry in picData.
            return picData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getPos() {
            return psot;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //判断要返回的View

            View item;
            //添加
            if (getItemViewType(position) == 0) {
                //新建的时候现实添加图片的按钮需要加载这个item
                item = View.inflate(mActivity, R.layout.item_photos, null);
                // Tapping the add cell opens the photo source popup.
                ImageView img_add = (ImageView) item.findViewById(R.id.img);

                img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBtm();
                    }
                });
                return item;
            } else {
                //上传照片的那种item
                item = View.inflate(mActivity, R.layout.item_photo, null);
                ImageView img = (ImageView) item.findViewById(R.id.img);
                ImageView btn_ccmp_del = (ImageView) item.findViewById(R.id.img_delete);
                btn_ccmp_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the cell was built, then redraws
                        // the grid.
                        picData.remove(position);
                        myGv.notifyDataSetChanged();
                    }
                });
                if(isEdit){
                    if (("" + picData.get(position).get("file_path")).startsWith("http")) {
                        CtHelpApplication.getInstance().getImageLoader()
                        .displayImage("" + picData.get(position).get("file_path"), img,
                        CtHelpApplication.getInstance().getOptions());
                    } else {
                        CtHelpApplication.getInstance().getImageLoader()
                        .displayImage("" + picData.get(position).get("pic"), img,
                        CtHelpApplication.getInstance().getOptions());
                    }
                }else {
                    if (("" + picData.get(position).get("pic")).startsWith("http")) {
                        CtHelpApplication.getInstance().getImageLoader()
                                .displayImage("" + picData.get(position).get("pic"), img,
                                        CtHelpApplication.getInstance().getOptions());
                    } else {
                        CtHelpApplication.getInstance().getImageLoader()
                                .displayImage("file://" + picData.get(position).get("pic"), img,
                                        CtHelpApplication.getInstance().getOptions());
                    }
                }


                // The viewer receives the whole photo list with type 7 and the tapped position.
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("photoList", picData);
                        Intent intent = new Intent(mActivity, BigPicActivity.class);
                        intent.putExtra("map", map);
                        intent.putExtra("type", 7);
                        intent.putExtra("position", position);
                        mActivity.startActivity(intent);
                    }
                });


                return item;
            }
        }
    }


    /**
     * Read-only grid for detail mode: one cell per photo, no add cell, delete button hidden.
     */
    class MyGradViewAdapter2 extends BaseAdapter {

        public int psot = 0;

        @Override
        public int getCount() {
            // No extra cell, so an empty list shows nothing.
            return picData.size();
        }


        @Override
        public Object getItem(int position) {
            return picData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getPos() {
            return psot;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //判断要返回的View

            View item;
            //上传照片的那种item
            item = View.inflate(mActivity, R.layout.item_photo, null);
            ImageView img = (ImageView) item.findViewById(R.id.img);
            ImageView btn_ccmp_del = (ImageView) item.findViewById(R.id.img_delete);
            // The delete button is hidden, so its listener below is not reachable by tapping.
            btn_ccmp_del.setVisibility(View.GONE);
            btn_ccmp_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picData.remove(position);
                    myGv.notifyDataSetChanged();
                }
            });
            // file_path starting with http is loaded as is; any other value is treated as a local
            // file.
            if (("" + picData.get(position).get("file_path")).startsWith("http")) {
                CtHelpApplication.getInstance().getImageLoader()
                .displayImage("" + picData.get(position).get("file_path"), img,
                CtHelpApplication.getInstance().getOptions());
            } else {
                CtHelpApplication.getInstance().getImageLoader()
                .displayImage("file://" + picData.get(position).get("file_path"), img,
                CtHelpApplication.getInstance().getOptions());
            }

            // Same viewer as the editable grid, with isQuestion set in addition.
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("photoList", picData);
                    Intent intent = new Intent(mActivity, BigPicActivity.class);
                    intent.putExtra("map", map);
                    intent.putExtra("isQuestion", true);
                    intent.putExtra("type", 7);
                    intent.putExtra("position", position);
                    mActivity.startActivity(intent);
                }
            });
            return item;
        }

    }

}
