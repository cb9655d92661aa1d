/*
 * Shows one doctor's details screen, filled from the "doctor" map passed in the starting Intent,
 * and lets the user choose products for that doctor. onCreate reads the Intent extras and then
 * calls initView, which takes one of two paths. In contrast mode, most fields are maps holding
 * "submitted", "effective" and "is_difference" entries: submitted values fill the main rows and
 * differing effective values fill the "_old" rows. Otherwise the map holds plain values. initView
 * also sets doctor_id, which getGoodsList, the right title button, saveYlq and the ll_scc/ll_yd
 * links all send, so getGoodsList has to run after initView. A third-party id makes initData load
 * a weekly duty grid through selectAM, selectPM and selectNiGHT, and the product popup edits
 * GoodLists, restoring it from GoodListsyuan on cancel.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.adapter.GoodsYlqAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.DoctorCustomViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DoctorYLQActivity extends BaseActivity implements MKOfflineMapListener {
    private MKOfflineMap mOffline;
    /**
     * Doctor record from the Intent's "doctor" extra. When isContrast is set, fields are read as
     * maps with submitted/effective/is_difference keys; otherwise they are read as plain values.
     * initView dereferences it without a null check, so the extra is required.
     */
    private HashMap<String, Object> doctor;
    /**
     * Dim layer shown when the product popup opens and hidden by the popup's dismiss listener; it
     * is also the popup's anchor. It is looked up only after initView, so only later click
     * handlers may use it.
     */
    private LinearLayout ll_bg;
    /**
     * Hidden when the QR dialog built in showCustomDialogYlq is dismissed; like ll_bg, it is bound
     * after initView.
     */
    private LinearLayout ll_bg2;
    /**
     * Intent "control" extra. With ScreenUtils.isOpen("12"), "1" selects the comma-split or
     * rank-list level display, and "3" hides ll_sjcp.
     */
    private String control;
    /**
     * Holds this activity so the InvestmentViewTools and DoctorCustomViewTools calls can look up
     * views through it.
     */
    private Activity view_doctor;
    /**
     * Popup content view, inflated on the first showpop and reused on every later call, so the
     * list and buttons keep their ids across openings.
     */
    private View view;
    /**
     * Created once in showpop; the cancel and submit buttons dismiss it, which also hides ll_bg.
     */
    private PopupWindow pop1;
    /**
     * Rebuilt over GoodLists on each showpop; the submit button reads the keys of its saveMap to
     * build goods_id.
     */
    private GoodsYlqAdapter adapter;
    /**
     * Filled in initView from the doctor map, so it is null before initView runs. When
     * Tools.isNull reports it empty, the goods row and right title button are hidden.
     */
    private String doctor_id;
    /**
     * Third-party doctor id that initData sends; stays "" unless the doctor map carries a
     * non-empty third_party_id.
     */
    private String third_doctor_id = "";
    /**
     * Comma-joined product keys built from the popup's selection just before saveYlq sends them.
     */
    private String goods_id = "";
    /**
     * Rows the popup adapter shows and edits; refilled by getGoodsList and restored from
     * GoodListsyuan on cancel.
     */
    private ArrayList<HashMap<String, Object>> GoodLists = new ArrayList<>();
    /**
     * Per-row copies of the last server list. Each row is a new HashMap, so editing a row in
     * GoodLists leaves these originals unchanged for the cancel button.
     */
    private ArrayList<HashMap<String, Object>> GoodListsyuan = new ArrayList<>();
    // 第三方医生信息
    private LinearLayout ll_three;

    /**
     * Shows "ID : " followed by the doctor's number in both modes.
     */
    private TextView tv_id;

    /**
     * Intent "isContrast" flag; true selects the branch that compares submitted and effective
     * values.
     */
    private boolean isContrast;
    /**
     * Intent "fromApproved" flag; when true, ll_sjcp is hidden.
     */
    private boolean fromApproved;
    private LinearLayout ll_sjcp;

    /**
     * Reads the extras before initView because initView branches on isContrast, control and
     * fromApproved and reads doctor. The goods list is requested only after initView has set
     * doctor_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_ylq);
        setTitle("医生详情");
        // The right button sends the name, duty and title text as currently displayed, so it
        // reflects whatever initView wrote into those views rather than the raw map values.
        setRight("二维码", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                Intent i = new Intent(mContext, ShowDoctorYlqErmActivity.class);
                HashMap<String, Object> doctorRow = new HashMap<>();
                doctorRow.put("doctor_id", doctor_id);
                doctorRow.put("realname", tv_department_name.getText() + "");
                doctorRow.put("duty", tv_zw_desc.getText() + "");
                doctorRow.put("job", tv_zw_desc1.getText() + "");
                i.putExtra("doctorRow", doctorRow);
                startActivity(i);
            }
        });
        // Missing boolean extras default to false, which selects the plain display branch.
        isContrast = getIntent().getBooleanExtra("isContrast", false);
        doctor = (HashMap<String, Object>) getIntent().getSerializableExtra("doctor");
        control = getIntent().getStringExtra("control");
        fromApproved = getIntent().getBooleanExtra("fromApproved", false);
        view_doctor = this;
        initView();
        // 按账号设置隐藏购买产品
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            // With the "screen" account assignment the goods row is hidden and getGoodsList is
            // never called, so GoodLists stays empty.
            findViewById(R.id.ll_goods).setVisibility(View.GONE);
        } else {
            getGoodsList();
        }

        // Bound after initView; nothing inside initView may touch ll_bg or ll_bg2.
        ll_bg2 = (LinearLayout) findViewById(R.id.ll_bg2);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        // The goods row click goes through onClick, which shows ll_bg and opens the product popup.
        findViewById(R.id.ll_goods).setOnClickListener(this);
    }

    /**
     * Requests the product list for doctor_id. When the body's status is "0", it replaces
     * GoodLists with data.goodsList and rebuilds GoodListsyuan from per-row copies. saveYlq calls
     * it again after a successful save so the popup shows the stored selection.
     */
    private void getGoodsList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", doctor_id);
        FastHttp.ajax(P2PSURL.DOCTOR_GOODS_LIST, params, new AjaxCallBack() {

            @Override
            public boolean stop(int errorNo) {
                // Passes the error number to baseHandler, which handles it in the base activity.
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                // Only transport status 0 is parsed. Any other status is ignored here, whereas
                // saveYlq shows NetErrorEndDialog in that case.
                if (response.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(response.getContentAsString(),
                            mContext);
                    String status = parseJsonFinal.get("status") + "";
                    if (("0").equals(status)) {
                        // 购买产品列表
                        GoodLists.clear();
                        GoodListsyuan.clear();
                        // Expects data and data.goodsList in the response; if either is absent,
                        // the cast and addAll throw.
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) parseJsonFinal.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap
                                .get("goodsList");
                        GoodLists.addAll(list);
                        // Copies each row into a new map. The row's values themselves are shared,
                        // so only replacing a key in a GoodLists row leaves the original intact.
                        for (int i = 0; i < list.size(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.putAll(list.get(i));
                            GoodListsyuan.add(hashMap);
                        }
                    } else {
                        // A non-"0" server status shows the server's msg text and leaves both lists
                        // as they were.
                        ToastHelper.show(mActivity, parseJsonFinal.get("msg") + "");
                    }
                }

            }
        });
    }

    /**
     * Builds a full-width dialog showing a QR image loaded from BASE_URL with the company_id and
     * doctor_id query values, plus the name and duty/title text already on screen. Dismissing it,
     * whether by the delete icon or otherwise, hides ll_bg2.
     */
    private void showCustomDialogYlq() {

        final Dialog dialog = new Dialog(mContext, R.style.dialog);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sets the dialog width to the screen width minus the result of Utility.dp2px for 40,
        // leaving a margin around the dialog.
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(params);
        View dialogView = getLayoutInflater().inflate(R.layout.item_ylq, null);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
        ImageView img_ylq = (ImageView) dialogView.findViewById(R.id.img_ylq);
        String url = P2PSURL.BASE_URL + "wap/wechat/qrcode?company_id=" + CtHelpApplication.getInstance()
                .getCompany_id() + "&doctor_id=" + doctor_id;
        // The image loader fetches the QR picture asynchronously into img_ylq using the
        // application's shared display options.
        CtHelpApplication.getInstance().getImageLoader().displayImage(url, img_ylq,
                CtHelpApplication.getInstance().getOptions());
        tv_name.setText(tv_department_name.getText());
        // Joins duty and title with one space, for example "主任 医师" when the two views hold those
        // texts.
        tv_desc.setText(tv_zw_desc.getText() + " " + tv_zw_desc1.getText());
        dialogView.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ll_bg2.setVisibility(View.GONE);
            }
        });
        // Showing a dialog while the activity is finishing would fail for lack of a valid window,
        // so it is shown only when the activity is still active.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    // 上午、下午、晚上值班（一周七天）
    private TextView tv_bg1, tv_bg2, tv_bg3, tv_bg4, tv_bg5, tv_bg6, tv_bg7;
    /**
     * Afternoon cells, Monday-first in index order like the morning row; selectPM colors them.
     */
    private TextView tv_bg_pm1, tv_bg_pm2, tv_bg_pm3, tv_bg_pm4, tv_bg_pm5, tv_bg_pm6, tv_bg_pm7;
    /**
     * Night cells, colored by selectNiGHT from the night list in the same index order.
     */
    private TextView tv_bg_night1, tv_bg_night2, tv_bg_night3, tv_bg_night4, tv_bg_night5, tv_bg_night6,
            tv_bg_night7;
    /**
     * Shows the score followed by "分"; when no score is present, "0分" is shown.
     */
    private TextView tv_code;

    /**
     * Binds every view and fills it from doctor, using the contrast branch or the plain branch
     * according to isContrast. It also sets third_doctor_id and doctor_id, and finally hides the
     * goods row and right title button when doctor_id is empty or the company code
     * is_show_yuelaiquan is off. The flag checks run in order, so a later check can hide a view
     * that an earlier one showed.
     */
    private void initView() {
        // With ScreenUtils.isOpen("38"), the ll_beheal rows replace both ll_no_beheal rows.
        if (ScreenUtils.isOpen("38")) {
            findViewById(R.id.ll_no_beheal).setVisibility(View.GONE);
            findViewById(R.id.ll_no_beheal2).setVisibility(View.GONE);
            findViewById(R.id.ll_beheal).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_beheal_2).setVisibility(View.VISIBLE);
        }

        // isKaHosp hides the same two ll_no_beheal rows and relabels tv_doctor_text, independently
        // of the "38" check.
        if (ScreenUtils.isKaHosp()) {
            findViewById(R.id.ll_no_beheal).setVisibility(View.GONE);
            findViewById(R.id.ll_no_beheal2).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_doctor_text)).setText("擅长: ");
        }
        // The day and month values and tv_code are fields because both branches write them.
        tv_day_value = (TextView) findViewById(R.id.tv_day_value);
        tv_month_value = (TextView) findViewById(R.id.tv_month_value);
        tv_code = (TextView) findViewById(R.id.tv_code);
        // Both rows route through onClick, which opens the YLQNEW pages for the current doctor_id.
        findViewById(R.id.ll_yd).setOnClickListener(this);
        findViewById(R.id.ll_scc).setOnClickListener(this);
        // 擅长、职业简历
        tv_sc = (TextView) findViewById(R.id.tv_sc);
        tv_jl = (TextView) findViewById(R.id.tv_jl);
        ll_sc = (LinearLayout) findViewById(R.id.ll_sc);
        ll_zyjl = (LinearLayout) findViewById(R.id.ll_zyjl);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        tv_bg1 = (TextView) findViewById(R.id.tv_bg1);
        tv_bg2 = (TextView) findViewById(R.id.tv_bg2);
        tv_bg3 = (TextView) findViewById(R.id.tv_bg3);
        tv_bg4 = (TextView) findViewById(R.id.tv_bg4);
        tv_bg5 = (TextView) findViewById(R.id.tv_bg5);
        tv_bg6 = (TextView) findViewById(R.id.tv_bg6);
        tv_bg7 = (TextView) findViewById(R.id.tv_bg7);
        tv_bg_pm1 = (TextView) findViewById(R.id.tv_bg_pm1);
        tv_bg_pm2 = (TextView) findViewById(R.id.tv_bg_pm2);
        tv_bg_pm3 = (TextView) findViewById(R.id.tv_bg_pm3);
        tv_bg_pm4 = (TextView) findViewById(R.id.tv_bg_pm4);
        tv_bg_pm5 = (TextView) findViewById(R.id.tv_bg_pm5);
        tv_bg_pm6 = (TextView) findViewById(R.id.tv_bg_pm6);
        tv_bg_pm7 = (TextView) findViewById(R.id.tv_bg_pm7);
        tv_bg_night1 = (TextView) findViewById(R.id.tv_bg_night1);
        tv_bg_night2 = (TextView) findViewById(R.id.tv_bg_night2);
        tv_bg_night3 = (TextView) findViewById(R.id.tv_bg_night3);
        tv_bg_night4 = (TextView) findViewById(R.id.tv_bg_night4);
        tv_bg_night5 = (TextView) findViewById(R.id.tv_bg_night5);
        tv_bg_night6 = (TextView) findViewById(R.id.tv_bg_night6);
        tv_bg_night7 = (TextView) findViewById(R.id.tv_bg_night7);

        // Called with this activity before the other views are bound.
        InvestmentViewTools.getInstance().getRjmzlDesca(this);
        // 开放关闭
        final LinearLayout ll_open_closed = (LinearLayout) findViewById(R.id.ll_open_closed);
        final LinearLayout ll_open_closed_show = (LinearLayout) findViewById(R.id.ll_open_closed_show);
        final ImageView img_open_closed = (ImageView) findViewById(R.id.img_open_closed);
        tv_id = (TextView) findViewById(R.id.tv_id);
        final ImageView img_level = (ImageView) findViewById(R.id.img_level);
        // Every check here only hides img_level. It stays visible only when isLevelType("34")
        // holds and isOpen("12"), isOpen("25") and is_sts are all false.
        if (!ScreenUtils.isLevelType("34")) {
            img_level.setVisibility(View.GONE);
        }
        if (ScreenUtils.isOpen("12")) {
            img_level.setVisibility(View.GONE);
        }
        if (ScreenUtils.isOpen("25")) {
            img_level.setVisibility(View.GONE);
        }

        if (ScreenUtils.isCompanyCode("is_sts")) {
            img_level.setVisibility(View.GONE);
        }

        // tv_department_name is a field because the right button and the QR dialog read its text
        // later.
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        final TextView tv_sfpp = (TextView) findViewById(R.id.tv_sfpp);
        // 认证（未使用）
        LinearLayout img_img = (LinearLayout) findViewById(R.id.img_img);
        tv_zw_desc = (TextView) findViewById(R.id.tv_zw_desc);
        final LinearLayout ll_doctor_xz1 = (LinearLayout) findViewById(R.id.ll_doctor_xz);
        tv_zw_desc1 = (TextView) findViewById(R.id.tv_zw_desc1);
        final TextView tv_doctor_xz1 = (TextView) findViewById(R.id.tv_doctor_xz);
        final LinearLayout ll_email = (LinearLayout) findViewById(R.id.ll_email);
        final TextView tv_email = (TextView) findViewById(R.id.tv_email);
        final ImageView img_tag = (ImageView) findViewById(R.id.img_tag);
        // 昔日显示栏
        LinearLayout ll_department_sex_old = (LinearLayout) findViewById(R.id.ll_department_sex_old);
        LinearLayout ll_level_old = (LinearLayout) findViewById(R.id.ll_level_old);
        TextView tv_department_level_old = (TextView) findViewById(R.id.tv_department_level_old);
        // 昔日名字
        LinearLayout ll_name_old = (LinearLayout) findViewById(R.id.ll_name_old);
        TextView tv_department_name_old = (TextView) findViewById(R.id.tv_department_name_old);
        // 昔日职务
        LinearLayout ll_job_old = (LinearLayout) findViewById(R.id.ll_job_old);
        TextView tv_department_job_old = (TextView) findViewById(R.id.tv_department_job_old);
        // 处方医生
        LinearLayout ll_old_doctor_xz = (LinearLayout) findViewById(R.id.ll_old_doctor_xz);
        TextView tv_old_doctor_xz = (TextView) findViewById(R.id.tv_old_doctor_xz);
        // 医生职称
        LinearLayout ll_title_old = (LinearLayout) findViewById(R.id.ll_title_old);
        // Despite the variable name, this view is R.id.tv_scc, and both branches write the
        // outside_favorite_article count into it.
        TextView tv_department_title_old = (TextView) findViewById(R.id.tv_scc);
        // Receives the outside_read_article count in both branches.
        TextView tv_yd = (TextView) findViewById(R.id.tv_yd);
        // ll_beds_num is hidden unless the duty value is "1"; the bed count views are filled from
        // bedspace.
        final LinearLayout ll_beds_num = (LinearLayout) findViewById(R.id.ll_beds_num);
        final LinearLayout ll_beds_num_old = (LinearLayout) findViewById(R.id.ll_beds_num_old);
        final TextView tv_beds_num = (TextView) findViewById(R.id.tv_beds_num);
        final TextView tv_beds_num_old = (TextView) findViewById(R.id.tv_beds_num_old);

        LinearLayout ll_meng_zheng_liang_old = (LinearLayout) findViewById(R.id.ll_meng_zheng_liang_old);
        TextView tv_meng_zheng_liang = (TextView) findViewById(R.id.tv_meng_zheng_liang);
        TextView tv_meng_zheng_liang_old = (TextView) findViewById(R.id.tv_meng_zheng_liang_old);
        final TextView tv_department_sex = (TextView) findViewById(R.id.tv_department_sex);
        final TextView tv_department_sex_old = (TextView) findViewById(R.id.tv_department_sex_old);
        // Kept as a field; it is hidden for fromApproved or control "3", and tv_sjcp shows the
        // doctor's product names.
        ll_sjcp = (LinearLayout) findViewById(R.id.ll_sjcp);
        final TextView tv_sjcp = (TextView) findViewById(R.id.tv_sjcp);

        // ll_level is the default level row. ll_zs_level replaces it when rank data is shown, with
        // one inflated item_zsgoods row per rank added to ll_addview.
        LinearLayout ll_level = (LinearLayout) findViewById(R.id.ll_level);
        LinearLayout ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        LinearLayout ll_zs_level = (LinearLayout) findViewById(R.id.ll_zs_level);
        // 外部手机号
        LinearLayout ll_zc_photo = (LinearLayout) findViewById(R.id.ll_zc_photo);
        // In both branches, the outside mobile row is shown only when its value is non-empty.
        final TextView tv_zc_photo = (TextView) findViewById(R.id.tv_zc_photo);

        ll_open_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The same ll_sjcp row is never shown again later in this method, so this hide is final.
        if (fromApproved || ("3").equals(control)) {
            ll_sjcp.setVisibility(View.GONE);
        }
        // The same "25" flag later hides both level rows in each branch.
        if (ScreenUtils.isOpen("25")) {
            ll_doctor_xz1.setVisibility(View.VISIBLE);
        }
        // Contrast branch: fields are maps, the submitted value fills the main view, and when
        // is_difference is "1" the effective value fills the matching "_old" row.
        if (isContrast) {
            // 审批对比
            DoctorCustomViewTools.getInstance().showDoctorContactCustomActivity(mActivity, view_doctor, doctor);
            // For flag "12" with control "1", rank_dot.submitted becomes one row per
            // comma-separated piece; for example, "A,B" gives rows "A" and "B". An empty value
            // gives a single "无" row, and a missing rank_dot key keeps ll_level.
            if (ScreenUtils.isOpen("12") && ("1").equals(control)) {
                if (doctor.containsKey("rank_dot")) {
                    HashMap<String, Object> hashMap3 = (HashMap<String, Object>) doctor
                            .get("rank_dot");
                    ll_level.setVisibility(View.GONE);
                    ll_zs_level.setVisibility(View.VISIBLE);
                    // The cast expects submitted to be a String or null; any other type would
                    // throw a ClassCastException.
                    String submitted = (String) hashMap3.get("submitted");
                    if (!Tools.isNull(submitted)) {
                        // 有逗号
                        if (submitted.contains(",")) {
                            // String.split drops trailing empty pieces, so "A," yields one row
                            // while ",A" yields an empty row followed by "A".
                            String[] split = submitted.split(",");
                            for (int s = 0; s < split.length; s++) {
                                View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                                tv_name.setText(split[s]);
                                ll_addview.addView(view);

                            }

                        } else {
                            View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                            tv_name.setText(submitted);
                            ll_addview.addView(view);

                        }
                    } else {
                        View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText("无");
                        ll_addview.addView(view);

                    }
                }
            } else if (!ScreenUtils.isLevelType("34")) {
                if (doctor.containsKey("rank_dot")) {
                    HashMap<String, Object> hashMap3 = (HashMap<String, Object>) doctor
                            .get("rank_dot");
                    ll_level.setVisibility(View.GONE);
                    ll_zs_level.setVisibility(View.VISIBLE);
                    String submitted = (String) hashMap3.get("submitted");
                    // 有逗号
                    if (!Tools.isNull(submitted)) {
                        if (submitted.contains(",")) {
                            String[] split = submitted.split(",");
                            for (int s = 0; s < split.length; s++) {
                                View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                                tv_name.setText(split[s]);
                                ll_addview.addView(view);

                            }

                        } else {
                            View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                            tv_name.setText(submitted);
                            ll_addview.addView(view);
                        }
                    }

                }

            }
            // These four fields show only their submitted values; no old row is compared for them
            // here.
            if (doctor.containsKey("email")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor.get("email");
                String effective = (String) hashMap.get("submitted");
                tv_email.setText(effective);
            }
            if (doctor.containsKey("number")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor.get("number");
                String effective = (String) hashMap.get("submitted");
                tv_id.setText("ID : " + effective);
            }
            if (doctor.containsKey("day_outpatient")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor
                        .get("day_outpatient");
                String effective = (String) hashMap.get("submitted");
                tv_day_value.setText(effective);
            }
            if (doctor.containsKey("month_outpatient")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor
                        .get("month_outpatient");
                String effective = (String) hashMap.get("submitted");
                tv_month_value.setText(effective);
            }

            // Read early because it feeds both the old level row and the level image below.
            HashMap<String, Object> level_old = (HashMap<String, Object>) doctor.get("level");
            // In contrast mode, the outside mobile row also requires the is_show_yuelaiquan
            // company code.
            if (doctor.containsKey("outside_mobile")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor.get("outside_mobile");
                String effective = (String) hashMap.get("submitted");
                tv_zc_photo.setText(effective);
                if (!Tools.isNull(effective) && ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
                    ll_zc_photo.setVisibility(View.VISIBLE);
                }
            }
            // 处方医生

            HashMap<String, Object> xjpharma_field_10 = (HashMap<String, Object>) doctor.get("xjpharma_field_10");
            // The old prescribing row appears only when flag "25" is on and is_difference is "1".
            // An effective value that is numeric and at least 1 shows "处方医生"; empty, non-numeric
            // or below 1 shows "非处方医生". For example, "2" gives the former and "0" or "abc" gives
            // the latter.
            if (ScreenUtils.isOpen("25") && xjpharma_field_10 != null && ("1").equals("" + xjpharma_field_10.get("is_difference"))) {
                ll_old_doctor_xz.setVisibility(View.VISIBLE);
                if (Tools.isNull("" + xjpharma_field_10.get("effective"))) {
                    tv_old_doctor_xz.setText("非处方医生");
                } else {
                    if (Utility.isNumeric1("" + xjpharma_field_10.get("effective"))) {
                        if (Integer.parseInt("" + xjpharma_field_10.get("effective")) >= 1) {
                            tv_old_doctor_xz.setText("处方医生");
                        } else {
                            tv_old_doctor_xz.setText("非处方医生");
                        }
                    } else {
                        tv_old_doctor_xz.setText("非处方医生");
                    }

                }
            }
            // Applies the same mapping to the submitted value for the current row, without the
            // "25" check.
            if (xjpharma_field_10 != null && xjpharma_field_10.containsKey("submitted")) {
                if (Tools.isNull("" + xjpharma_field_10.get("submitted"))) {
                    tv_doctor_xz1.setText("非处方医生");
                } else {
                    if (Utility.isNumeric1("" + xjpharma_field_10.get("submitted"))) {
                        if (Integer.parseInt("" + xjpharma_field_10.get("submitted")) >= 1) {
                            tv_doctor_xz1.setText("处方医生");
                        } else {
                            tv_doctor_xz1.setText("非处方医生");
                        }
                    } else {
                        tv_doctor_xz1.setText("非处方医生");
                    }

                }
            }
            // When the level differs, the old row shows Doctor.getLevelDesc for the effective
            // value.
            if (level_old != null && ("1").equals("" + level_old.get("is_difference"))) {
                ll_level_old.setVisibility(View.VISIBLE);
                Doctor doctor2 = new Doctor();
                tv_department_level_old.setText(doctor2.getLevelDesc(level_old.get("effective") + ""));
            }
            // Runs after the level comparison, so with flag "25" both level rows end up hidden
            // even when a difference exists.
            if (ScreenUtils.isOpen("25")) {
                ll_level_old.setVisibility(View.GONE);
                ll_level.setVisibility(View.GONE);
            }
            // Only the icon image is set here; its visibility was already decided by the flag
            // checks near the top.
            if (level_old != null) {
                Doctor doctor2 = new Doctor();
                img_level.setImageResource(
                        doctor2.getLevelImg(level_old.get("submitted") + ""));
            }
            // gender
            HashMap<String, Object> gender_old = (HashMap<String, Object>) doctor.get("gender");
            // Gender "2" shows "女"; any other value, including a missing one, shows "男". The old
            // row appears only on a difference.
            if (gender_old != null && ("1").equals("" + gender_old.get("is_difference"))) {
                ll_department_sex_old.setVisibility(View.VISIBLE);
                tv_department_sex_old
                        .setText(("2").equals(gender_old.get("effective") + "") ? "女" : "男");
            }
            if (gender_old != null) {
                tv_department_sex
                        .setText(("2").equals(gender_old.get("submitted") + "") ? "女" : "男");
            }
            // 职务
            final HashMap<String, Object> duty_old = (HashMap<String, Object>) doctor.get("duty");
            // Beds are shown only when the submitted duty is "1"; a missing duty map leaves
            // ll_beds_num as laid out.
            if (duty_old != null && !("1").equals("" + duty_old.get("submitted"))) {
                ll_beds_num.setVisibility(View.GONE);
            }
            if (duty_old != null && ("1").equals("" + duty_old.get("is_difference"))) {
                ll_job_old.setVisibility(View.VISIBLE);
                tv_department_job_old.setText(Tools.getDutyString(duty_old.get("effective") + ""));
            }
            if (duty_old != null) {
                tv_zw_desc.setText(Tools.getDutyString(duty_old.get("submitted") + ""));
            }
            HashMap<String, Object> is_outside_old = (HashMap<String, Object>) doctor.get("is_outside");
            // The icon is visible only for submitted "1". An empty value hides it, and a missing
            // is_outside key leaves the layout default.
            if (is_outside_old != null && is_outside_old.containsKey("submitted")) {

                if (Tools.isNull("" + is_outside_old.get("submitted"))) {
                    img_open_closed.setVisibility(View.GONE);
                } else {
                    if (("1").equals("" + is_outside_old.get("submitted"))) {
                        img_open_closed.setVisibility(View.VISIBLE);
                    } else {
                        img_open_closed.setVisibility(View.GONE);
                    }
                }
            }
            // 阅读量
            HashMap<String, Object> read_old = (HashMap<String, Object>) doctor.get("outside_read_article");
            // The read count shows as text; with no submitted key, tv_yd keeps its layout text.
            if (read_old != null && read_old.containsKey("submitted")) {
                tv_yd.setText(read_old.get("submitted") + "");
            }
            // 私藏量
            HashMap<String, Object> scc_old = (HashMap<String, Object>) doctor.get("outside_favorite_article");
            if (scc_old != null && scc_old.containsKey("submitted")) {
                tv_department_title_old.setText(scc_old.get("submitted") + "");
            }
            // 评分
            HashMap<String, Object> score_old = (HashMap<String, Object>) doctor.get("outside_score");
            // A submitted score of 4.5 shows "4.5分"; with no submitted key the view shows "0分".
            if (score_old != null && score_old.containsKey("submitted")) {
                tv_code.setText(score_old.get("submitted") + "" + "分");
            } else {
                tv_code.setText("0分");
            }

            // 第三方医生id
            if (doctor.containsKey("third_party_id")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor
                        .get("third_party_id");
                // An empty submitted id hides the third-party rows. Otherwise the id is stored, a
                // loading dialog is shown, and initData's callback closes it with endDialog.
                if (hashMap == null || ("").equals("" + hashMap.get("submitted"))) {
                    ll_three.setVisibility(View.GONE);
                    tv_sfpp.setVisibility(View.GONE);
                } else {
                    ll_three.setVisibility(View.VISIBLE);
                    tv_sfpp.setVisibility(View.VISIBLE);
                    third_doctor_id = "" + hashMap.get("submitted");
                    showDialog(true, "");
                    initData();
                }
            } else {
                ll_three.setVisibility(View.GONE);
                tv_sfpp.setVisibility(View.GONE);
            }
            // doctor_id is taken only from a non-empty submitted value, so it can stay null and
            // later hide the goods row. A missing key also hides the third-party rows, overriding
            // what the third_party_id check showed.
            if (doctor.containsKey("doctor_id")) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) doctor
                        .get("doctor_id");
                if (hashMap != null && !("").equals("" + hashMap.get("submitted"))) {
                    doctor_id = "" + hashMap.get("submitted");
                }
            } else {
                ll_three.setVisibility(View.GONE);
                tv_sfpp.setVisibility(View.GONE);
            }

            // Each setContrast call hands InvestmentViewTools one field map together with its old
            // row, current view and old view. Only bedspace and day_outpatient pass their own key
            // as the last argument.
            InvestmentViewTools.getInstance().setContrast((HashMap<String, Object>) doctor.get("goods_name_spec_dot"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_sjcp_old), tv_sjcp,
                    (TextView) view_doctor.findViewById(R.id.tv_sjcp_old), "");

            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("bedspace"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_beds_num_old),
                    (TextView) view_doctor.findViewById(R.id.tv_beds_num),
                    (TextView) view_doctor.findViewById(R.id.tv_beds_num_old),
                    "bedspace");
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("day_outpatient"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_meng_zheng_liang_old),
                    (TextView) view_doctor.findViewById(R.id.tv_meng_zheng_liang),
                    (TextView) view_doctor.findViewById(R.id.tv_meng_zheng_liang_old),
                    "day_outpatient");
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("doctor_level_name"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_doctor_level_old),
                    (TextView) view_doctor.findViewById(R.id.tv_doctor_level),
                    (TextView) view_doctor.findViewById(R.id.tv_doctor_level_old),
                    "");
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("birthday"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_department_birthday_old),
                    (TextView) view_doctor.findViewById(R.id.tv_department_birthday),
                    (TextView) view_doctor.findViewById(R.id.tv_department_birthday_old),
                    "");
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("mobile"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_department_mobile_old),
                    (TextView) view_doctor.findViewById(R.id.tv_department_mobile),
                    (TextView) view_doctor.findViewById(R.id.tv_department_mobile_old),
                    "");
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("extension"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_department_extension_old),
                    (TextView) view_doctor.findViewById(R.id.tv_department_extension),
                    (TextView) view_doctor.findViewById(R.id.tv_department_extension_old),
                    "");
            // realname is written into tv_department_name here, which is the text the right button
            // and QR dialog later read.
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("realname"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_name_old), tv_department_name,
                    (TextView) view_doctor.findViewById(R.id.tv_department_name_old), "");
            // job fills tv_zw_desc1, the title view that the right button sends as "job".
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("job"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_title_old),
                    (TextView) view_doctor.findViewById(R.id.tv_zw_desc1),
                    (TextView) view_doctor.findViewById(R.id.tv_department_title_old), "");
            InvestmentViewTools.getInstance().setContrast(
                    (HashMap<String, Object>) doctor.get("remark"),
                    (LinearLayout) view_doctor.findViewById(R.id.ll_bz_old),
                    (TextView) view_doctor.findViewById(R.id.tv_bz),
                    (TextView) view_doctor.findViewById(R.id.tv_bz_old), "");
            // The six custom fields use identical calls with the same 5 and "3" arguments; only
            // the view ids and field key change.
            InvestmentViewTools.getInstance().formatMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle1),
                    view_doctor.findViewById(R.id.ll_custom_mystyle1_old),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value1),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value1_old),
                    (HashMap<String, Object>) doctor.get("custom_field_1"), view_doctor.findViewById(R.id.tv_custom_mystyle1),
                    view_doctor.findViewById(R.id.tv_custom_mystyle1_old),
                    "custom_field_1", "3");
            InvestmentViewTools.getInstance().formatMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle2),
                    view_doctor.findViewById(R.id.ll_custom_mystyle2_old),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value2),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value2_old),
                    (HashMap<String, Object>) doctor.get("custom_field_2"), view_doctor.findViewById(R.id.tv_custom_mystyle2),
                    view_doctor.findViewById(R.id.tv_custom_mystyle2_old), "custom_field_2", "3");
            InvestmentViewTools.getInstance().formatMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle3),
                    view_doctor.findViewById(R.id.ll_custom_mystyle3_old),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value3),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value3_old),
                    (HashMap<String, Object>) doctor.get("custom_field_3"), view_doctor.findViewById(R.id.tv_custom_mystyle3),
                    view_doctor.findViewById(R.id.tv_custom_mystyle3_old), "custom_field_3", "3");
            InvestmentViewTools.getInstance().formatMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle4),
                    view_doctor.findViewById(R.id.ll_custom_mystyle4_old),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value4),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value4_old),
                    (HashMap<String, Object>) doctor.get("custom_field_4"), view_doctor.findViewById(R.id.tv_custom_mystyle4),
                    view_doctor.findViewById(R.id.tv_custom_mystyle4_old), "custom_field_4", "3");
            InvestmentViewTools.getInstance().formatMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle5),
                    view_doctor.findViewById(R.id.ll_custom_mystyle5_old),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value5),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value5_old),
                    (HashMap<String, Object>) doctor.get("custom_field_5"), view_doctor.findViewById(R.id.tv_custom_mystyle5),
                    view_doctor.findViewById(R.id.tv_custom_mystyle5_old), "custom_field_5", "3");
            InvestmentViewTools.getInstance().formatMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle6),
                    view_doctor.findViewById(R.id.ll_custom_mystyle6_old),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value6),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value6_old),
                    (HashMap<String, Object>) doctor.get("custom_field_6"), view_doctor.findViewById(R.id.tv_custom_mystyle6),
                    view_doctor.findViewById(R.id.tv_custom_mystyle6_old), "custom_field_6", "3");

        } else {
            // Plain branch. The link is built from the raw map's doctor_id, giving the shape YLQ +
            // company id + "/" + doctor id + "/".
            findViewById(R.id.ylq_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = P2PSURL.YLQ + CtHelpApplication.getInstance().getCompany_id() + "/"
                            + doctor.get("doctor_id") + "/";
                    StartActivityManager.startYlQActivity(mActivity, url);
                }
            });

            DoctorCustomViewTools.getInstance().showDoctorClientCustomActivity(mActivity, view_doctor, doctor);

            // For flag "12" with control "1", each rankList entry becomes a row with the rank as
            // name and "(spec)" as description; for example, rank "A" with spec "X" gives "A" and
            // "(X)". An empty list gives one "无" row, and a missing key keeps ll_level.
            if (ScreenUtils.isOpen("12") && ("1").equals(control)) {
                // 禁用掉 其他级别
                img_level.setVisibility(View.GONE);
                if (doctor.containsKey("rankList")) {
                    ll_zs_level.setVisibility(View.VISIBLE);
                    ll_level.setVisibility(View.GONE);
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) doctor
                            .get("rankList");
                    for (int i = 0; i < list.size(); i++) {
                        View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                        tv_desc.setText("(" + list.get(i).get("goods_name_spec") + ")");
                        tv_name.setText(list.get(i).get("rank") + "");
                        ll_addview.addView(view);
                    }
                    if (list.size() == 0) {
                        View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                        tv_name.setText("无");
                        ll_addview.addView(view);
                    }
                }

            } else if (!ScreenUtils.isLevelType("34")) {
                img_level.setVisibility(View.GONE);
                if (doctor.containsKey("rankList")) {
                    ll_zs_level.setVisibility(View.VISIBLE);
                    ll_level.setVisibility(View.GONE);
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) doctor
                            .get("rankList");
                    for (int i = 0; i < list.size(); i++) {
                        View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                        tv_desc.setText("(" + list.get(i).get("goods_name_spec") + ")");
                        if (!Tools.isNull(list.get(i).get("rank") + "")) {
                            if ((list.get(i).get("rank") + "").endsWith("级")) {
                                tv_desc.setText(list.get(i).get("rank") + "(" + list.get(i).get("goods_name_spec") + ")");
                            } else {
                                tv_desc.setText(list.get(i).get("rank") + "(" + list.get(i).get("goods_name_spec") + ")");
                            }
                        }
                        ll_addview.addView(view);

                    }
                    if (list.size() == 0) {
                        View view = View.inflate(mActivity, R.layout.item_zsgoods, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                        tv_name.setText("无");
                        ll_addview.addView(view);
                    }
                }

            }
            // As in the contrast branch, flag "25" hides both level rows after the rank handling.
            if (ScreenUtils.isOpen("25")) {
                ll_level_old.setVisibility(View.GONE);
                ll_level.setVisibility(View.GONE);
            }

            // Only the value "1" shows the outside icon; an empty or any other value hides it.
            if (Tools.isNull(doctor.get("is_outside") + "")) {
                img_open_closed.setVisibility(View.GONE);
            } else {
                if (("1").equals("" + doctor.get("is_outside"))) {
                    img_open_closed.setVisibility(View.VISIBLE);
                } else {
                    img_open_closed.setVisibility(View.GONE);
                }
            }

            // 阅读量
            if (!Tools.isNull(doctor.get("outside_read_article") + "")) {
                tv_yd.setText(doctor.get("outside_read_article") + "");
            }
            // 私藏量
            if (!Tools.isNull(doctor.get("outside_favorite_article") + "")) {
                tv_department_title_old.setText(doctor.get("outside_favorite_article") + "");
            }
            // 评分
            if (Tools.isNull(doctor.get("outside_score") + "")) {
                tv_code.setText("0分");
            } else {
                tv_code.setText(doctor.get("outside_score") + "分");
            }
            // 处方医生
            if (Tools.isNull(doctor.get("xjpharma_field_10") + "")) {
                tv_doctor_xz1.setText("非处方医生");
            } else {
                // Uses the same prescribing mapping as the contrast branch, applied to the plain
                // value.
                if (Utility.isNumeric1(doctor.get("xjpharma_field_10") + "")) {
                    if (Integer.parseInt(doctor.get("xjpharma_field_10") + "") >= 1) {
                        tv_doctor_xz1.setText("处方医生");
                    } else {
                        tv_doctor_xz1.setText("非处方医生");
                    }
                } else {
                    tv_doctor_xz1.setText("非处方医生");
                }

            }

            // With no number, the label shows "ID : " with nothing after it.
            if (Tools.isNull(doctor.get("number") + "")) {
                tv_id.setText("ID : ");
            } else {
                tv_id.setText("ID : " + doctor.get("number"));
            }

            // These fields use string concatenation, so a missing key shows as the text "null".
            tv_email.setText(doctor.get("email") + "");
            tv_day_value.setText(doctor.get("day_outpatient") + "");
            tv_month_value.setText(doctor.get("month_outpatient") + "");
            // A Doctor instance is created only to map the level value to an image resource.
            Doctor doctor2 = new Doctor();
            img_level.setImageResource(
                    doctor2.getLevelImg(doctor.get("level") + ""));
            tv_department_name.setText(doctor.get("realname") + "");
            ((TextView) view_doctor.findViewById(R.id.tv_zw_desc1)).setText(doctor.get("job") + "");
            ((TextView) view_doctor.findViewById(R.id.tv_department_birthday)).setText(doctor.get("birthday") + "");
            // Unlike the contrast branch, this path shows the outside mobile row without checking
            // the company code.
            if (doctor.containsKey("outside_mobile")) {
                tv_zc_photo.setText("" + doctor.get("outside_mobile"));
                if (!Tools.isNull("" + doctor.get("outside_mobile"))) {
                    ll_zc_photo.setVisibility(View.VISIBLE);
                }
            }
            tv_zw_desc.setText(Tools.getDutyString(doctor.get("duty") + ""));
            // Beds are shown only when duty is exactly "1", the same rule the contrast branch
            // applies to the submitted duty.
            if (!("1").equals("" + doctor.get("duty"))) {
                ll_beds_num.setVisibility(View.GONE);
            }

            tv_beds_num.setText(doctor.get("bedspace") + "");
            tv_meng_zheng_liang.setText(doctor.get("day_outpatient") + "");
            // "2" shows "女"; every other value, including a missing one, shows "男".
            tv_department_sex.setText(("2").equals(doctor.get("gender") + "") ? "女" : "男");

            ((TextView) view_doctor.findViewById(R.id.tv_department_mobile)).setText(doctor.get("mobile") + "");
            ((TextView) view_doctor.findViewById(R.id.tv_department_extension)).setText(doctor.get("extension") + "");

            ((TextView) view_doctor.findViewById(R.id.tv_bz)).setText(doctor.get("remark") + "");
            // An empty level name shows "无" instead of an empty view.
            if (Tools.isNull(doctor.get("doctor_level_name") + "")) {
                ((TextView) view_doctor.findViewById(R.id.tv_doctor_level)).setText("无");
            } else {
                ((TextView) view_doctor.findViewById(R.id.tv_doctor_level)).setText(doctor.get("doctor_level_name") + "");
            }

            // 自定义展示
            InvestmentViewTools.getInstance().showMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle1),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value1),
                    doctor.get("custom_field_1") + "",
                    view_doctor.findViewById(R.id.tv_custom_mystyle1),
                    "custom_field_1", "3");
            // The remaining custom fields repeat the first call with only ids and key changed.
            // Each value is passed as text, so a missing field arrives as "null".
            InvestmentViewTools.getInstance().showMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle2),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value2),
                    doctor.get("custom_field_2") + "", view_doctor.findViewById(R.id.tv_custom_mystyle2),
                    "custom_field_2", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle3),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value3),
                    doctor.get("custom_field_3") + "", view_doctor.findViewById(R.id.tv_custom_mystyle3),
                    "custom_field_3", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle4),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value4),
                    doctor.get("custom_field_4") + "", view_doctor.findViewById(R.id.tv_custom_mystyle4),
                    "custom_field_4", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle5),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value5),
                    doctor.get("custom_field_5") + "", view_doctor.findViewById(R.id.tv_custom_mystyle5),
                    "custom_field_5", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5,
                    view_doctor.findViewById(R.id.ll_custom_mystyle6),
                    view_doctor.findViewById(R.id.tv_custom_mystyle_value6),
                    doctor.get("custom_field_6") + "", view_doctor.findViewById(R.id.tv_custom_mystyle6),
                    "custom_field_6", "3");

            // Joins product names with ";" and then drops the final separator; for example, names
            // "A" and "B" give "A;B". An empty or missing list leaves tv_sjcp untouched.
            ArrayList<Object> list = (ArrayList<Object>) doctor.get("goodsList");
            if (list != null && list.size() > 0) {
                String a = "";
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, Object> map = (HashMap<String, Object>) list.get(i);
                    a += map.get("name_spec") + ";";
                }
                tv_sjcp.setText(a.subSequence(0, a.length() - 1));
            }
        }
        // In plain mode, only an exact empty string hides the third-party rows. Any other value
        // stores the id, shows the loading dialog and calls initData.
        if (!isContrast) {
            if (("").equals("" + doctor.get("third_party_id"))) {
                tv_sfpp.setVisibility(View.GONE);
                ll_three.setVisibility(View.GONE);
            } else {
                tv_sfpp.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.VISIBLE);
                third_doctor_id = "" + doctor.get("third_party_id");
                showDialog(true, "");
                initData();
            }
            doctor_id = "" + doctor.get("doctor_id");
        }
        // Runs for both branches, so any path that leaves doctor_id empty hides the goods row and
        // the right title button.
        if (Tools.isNull(doctor_id)) {
            findViewById(R.id.ll_goods).setVisibility(View.GONE);
            hideRight();
        }
        // Without the is_show_yuelaiquan company code, the goods and ll_baiyang rows and the right
        // button are hidden, whatever doctor_id is.
        if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
            findViewById(R.id.ll_goods).setVisibility(View.GONE);
            findViewById(R.id.ll_baiyang).setVisibility(View.GONE);
            hideRight();
        }

    }

    // 擅长
    private LinearLayout ll_sc;
    /**
     * initData writes good_at here and hides ll_sc when that value is empty.
     */
    private TextView tv_sc;
    // 职业简历
    private LinearLayout ll_zyjl;
    /**
     * initData writes detail here and hides ll_zyjl when that value is empty.
     */
    private TextView tv_jl;
    // 月门诊量
    private TextView tv_month_value;
    // 日门诊量
    private TextView tv_day_value;
    // 名字
    private TextView tv_department_name;
    // 职务
    private TextView tv_zw_desc;
    // 职称
    private TextView tv_zw_desc1;


    /**
     * The base class handles its own clicks first; then this switch serves the goods row, the
     * popup buttons and the two count rows.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_goods:
                // The dim layer is shown before the popup, and the popup's dismiss listener hides
                // it again.
                ll_bg.setVisibility(View.VISIBLE);
                showpop();
                break;
            case R.id.tv_cancle:
                // 取消按钮
                GoodLists.clear();
                // Cancel rebuilds GoodLists from fresh copies of GoodListsyuan, so repeated
                // cancels still find untouched originals. The next showpop builds a new adapter
                // over the restored list.
                for (HashMap<String, Object> row : GoodListsyuan) {
                    GoodLists.add(new HashMap<String, Object>(row));
                }
                pop1.dismiss();
                break;
            case R.id.tv_submit:
                // 提交按钮
                goods_id = "";
                // Joins the adapter's selected keys in the map's iteration order; for example,
                // keys 3 and 7 give "3,7" after the trailing comma is removed.
                Iterator iterator = adapter.saveMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    goods_id += key + ",";
                }
                if (goods_id.endsWith(",")) {
                    goods_id = goods_id.substring(0, goods_id.length() - 1);
                }
                // An empty selection shows a toast and returns before dismissing, so the popup
                // stays open for another choice.
                if (Tools.isNull(goods_id)) {
                    ToastHelper.show(mActivity, "请选择产品");
                    return;
                }
                // The save runs asynchronously and the popup closes right away; the list refresh
                // arrives later through getGoodsList.
                saveYlq();
                pop1.dismiss();
                break;
            case R.id.ll_scc:
                // 私藏量
                String url = P2PSURL.YLQNEW + "2/" + CtHelpApplication.getInstance().getCompany_id() + "/" + doctor_id;
                StartActivityManager.startYlQ2Activity(mActivity, url);
                break;
            case R.id.ll_yd:
                // 阅读量
                String urlYd = P2PSURL.YLQNEW + "1/" + CtHelpApplication.getInstance().getCompany_id() + "/" + doctor_id;
                StartActivityManager.startYlQ2Activity(mActivity, urlYd);

                break;
        }
    }

    /**
     * Sends doctor_id and the joined goods_id under the key "dot|goods_id". On body status "0" it
     * reloads the list and shows "设置成功". Another body status shows the server msg, and a transport
     * failure opens NetErrorEndDialog.
     */
    private void saveYlq() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", doctor_id);
        params.put("dot|goods_id", goods_id);
        FastHttp.ajax(P2PSURL.DOCTOR_GOODS_LIST_SAVE, params, new AjaxCallBack() {

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                // Unlike getGoodsList, a transport failure here is reported with a dialog.
                if (response.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(response.getContentAsString(),
                            mContext);
                    String status = parseJsonFinal.get("status") + "";
                    if (("0").equals(status)) {
                        // 刷新购买产品列表
                        getGoodsList();
                        ToastHelper.show(mActivity, "设置成功");
                    } else {
                        ToastHelper.show(mActivity, parseJsonFinal.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * The view and popup are created only once, but the click listeners and a new adapter over
     * GoodLists are set on every call, so the list always reflects the current rows.
     */
    private void showpop() {
        if (view == null) {
            view = View.inflate(this, R.layout.ylq_layout, null);
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        // A new adapter starts from the current GoodLists, so any selection kept in the previous
        // adapter's saveMap is not carried over.
        adapter = new GoodsYlqAdapter(mContext, GoodLists);
        listView.setAdapter(adapter);
        // 产品列表
        if (pop1 == null) {
            // The last argument makes the popup focusable, so it takes input focus while shown.
            pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }

        // Resetting the content and animation on reuse keeps the popup tied to the same inflated
        // view.
        pop1.setContentView(view);
        // 设置 pop显示动画

        pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is anchored through ll_bg and placed at the bottom of the window.
        pop1.showAtLocation(ll_bg, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fetches details for third_doctor_id. The callback closes the loading dialog first, then on
     * status "0" colors the duty grid from workTimeRow's am, pm and night lists and fills the
     * good_at and detail texts from docotrRow.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", third_doctor_id);
        FastHttp.ajax(P2PSURL.DOCTOR_DETAILS, params, new AjaxCallBack() {

            @Override
            public boolean stop(int errorNo) {
                // Returns false without notifying baseHandler, so errors here produce no handler
                // message.
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                // Closes the dialog opened by showDialog before the caller ran initData, whatever
                // the response status.
                endDialog(true);
                if (response.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(response.getContentAsString(),
                            mContext);
                    String status = parseJsonFinal.get("status") + "";
                    if (("0").equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) parseJsonFinal.get("data");
                        // Expects workTimeRow with am, pm and night lists, each with at least
                        // seven entries, and a docotrRow map; any of them missing throws.
                        HashMap<String, Object> workTimeRow = (HashMap<String, Object>) data.get("workTimeRow");
                        ArrayList<String> am = (ArrayList<String>) workTimeRow.get("am");
                        ArrayList<String> pm = (ArrayList<String>) workTimeRow.get("pm");
                        ArrayList<String> night = (ArrayList<String>) workTimeRow.get("night");
                        selectAM(am);
                        selectPM(pm);
                        selectNiGHT(night);
                        HashMap<String, Object> docotrRow = (HashMap<String, Object>) data.get("docotrRow");
                        // Fields that are empty hide their whole section instead of showing blank
                        // text.
                        if (!Tools.isNull(docotrRow.get("good_at") + "")) {
                            tv_sc.setText(docotrRow.get("good_at") + "");
                        } else {
                            ll_sc.setVisibility(View.GONE);
                        }
                        if (!Tools.isNull(docotrRow.get("detail") + "")) {
                            tv_jl.setText(docotrRow.get("detail") + "");
                        } else {
                            ll_zyjl.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Colors the seven morning cells in index order, with entry 0 going to tv_bg1. An empty or
     * null entry gets white_nav_color and any text gets green1; for example, ["", "x", ...] leaves
     * cell 1 white and turns cell 2 green. Fewer than seven entries throws an
     * IndexOutOfBoundsException.
     */
    protected void selectAM(ArrayList<String> am) {
        if (TextUtils.isEmpty(am.get(0))) {
            tv_bg1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg1.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(am.get(1))) {
            tv_bg2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg2.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(am.get(2))) {
            tv_bg3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg3.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(am.get(3))) {
            tv_bg4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg4.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(am.get(4))) {
            tv_bg5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg5.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(am.get(5))) {
            tv_bg6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg6.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(am.get(6))) {
            tv_bg7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg7.setBackgroundColor(getResources().getColor(R.color.green1));
        }

    }

    /**
     * Uses the same rule as selectAM for the night row: entry i colors tv_bg_night(i+1), empty or
     * null means white_nav_color, and text means green1. At least seven entries are required.
     */
    protected void selectNiGHT(ArrayList<String> night) {
        if (TextUtils.isEmpty(night.get(0))) {
            tv_bg_night1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night1.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(night.get(1))) {
            tv_bg_night2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night2.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(night.get(2))) {
            tv_bg_night3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night3.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(night.get(3))) {
            tv_bg_night4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night4.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(night.get(4))) {
            tv_bg_night5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night5.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(night.get(5))) {
            tv_bg_night6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night6.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(night.get(6))) {
            tv_bg_night7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night7.setBackgroundColor(getResources().getColor(R.color.green1));
        }
    }

    /**
     * Uses the same rule for the afternoon row, coloring tv_bg_pm1 through tv_bg_pm7 from entries
     * 0 through 6.
     */
    protected void selectPM(ArrayList<String> pm) {
        if (TextUtils.isEmpty(pm.get(0))) {
            tv_bg_pm1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm1.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(pm.get(1))) {
            tv_bg_pm2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm2.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(pm.get(2))) {
            tv_bg_pm3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm3.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(pm.get(3))) {
            tv_bg_pm4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm4.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(pm.get(4))) {
            tv_bg_pm5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm5.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(pm.get(5))) {
            tv_bg_pm6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm6.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        if (TextUtils.isEmpty(pm.get(6))) {
            tv_bg_pm7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm7.setBackgroundColor(getResources().getColor(R.color.green1));
        }
    }

    /**
     * The MKOfflineMapListener callback has an empty body, so offline map state events are
     * ignored.
     */
    @Override
    public void onGetOfflineMapState(int arg0, int arg1) {

    }
}
