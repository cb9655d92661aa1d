package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.DoctorYLQActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.SelectDoctorDesActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.DoctorCustomViewTools;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 调研相关视图公用工具类
 */
public class InvestmentViewTools {
    /**
     * Not read by the code shown here.
     */
    protected boolean isOpen;
    /**
     * The click listeners and most inflations use this field rather than the activity parameter,
     * so it must be set before rows are tapped.
     */
    protected Activity mActivity;
    /**
     * 1药店库 3商业库
     */
    protected int cls;
    /**
     * This is kept as a field but reassigned for every doctor row in initHosKs.
     */
    private LinearLayout ll_sjcp;

    /**
     * 显示科室及其医生
     *
     * @param list         科室列表
     * @param container    科室容器
     * @param isContrast   是否显示对比
     * @param fromApproved 是否来自审核
     */
    public void initHosKs(final Activity activity, final ArrayList<HashMap<String, Object>> list,
                          LinearLayout container, boolean isContrast, boolean fromApproved,
                          final String control) {
        // Clears the container first, so calling this again for the same container replaces the
        // department rows rather than appending a second copy.
        container.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            final HashMap<String, Object> inScreendepartment = list.get(j);
            View view = activity.getLayoutInflater().inflate(R.layout.item_departmentt_sh, null);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            TextView tv_department_num = (TextView) view.findViewById(R.id.tv_department_num);
            LinearLayout ll_add_dict_doctor = (LinearLayout) view.findViewById(R.id.ll_add_dict_doctor);
            tv_department_name.setText(inScreendepartment.get("name") + "");
            ImageView iv_statue = (ImageView) view.findViewById(R.id.iv_statue);
            if (isContrast) {// 对比
                if (!Tools.isNull("" + inScreendepartment.get("tag"))) {
                    // The department tag must be an integer string here, because Integer.valueOf
                    // throws NumberFormatException on anything else. 0 hides the marker, while 1,
                    // 2 and 3 show the added, deleted and modified icons. Any other number leaves
                    // the icon as the layout defines it.
                    int tag = Integer.valueOf(inScreendepartment.get("tag").toString());
                    switch (tag) {
                        case 0:
                            iv_statue.setVisibility(View.GONE);
                            break;
                        case 1:
                            iv_statue.setVisibility(View.VISIBLE);
                            iv_statue.setImageResource(R.drawable.icon_newly_increased);
                            break;
                        case 2:
                            iv_statue.setVisibility(View.VISIBLE);
                            iv_statue.setImageResource(R.drawable.icon_be_deleted);
                            break;
                        case 3:
                            iv_statue.setVisibility(View.VISIBLE);
                            iv_statue.setImageResource(R.drawable.icon_be_modified);
                            break;
                    }
                }
            }
            // This is an unchecked cast, so the entry must really be a list of maps. When
            // "doctorList" is absent, the department still shows but has no doctor count and no
            // doctor rows.
            ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) inScreendepartment
                    .get("doctorList");
            if (doctorList != null) {
                tv_department_num.setText("(" + doctorList.size() + "位医生)");
                for (int i = 0; i < doctorList.size(); i++) {
                    View inScreendoctor = activity.getLayoutInflater().inflate(R.layout.item_doctor_1, null);
                    getInstance().getRjmzlDesc(inScreendoctor);
                    TextView xx_line_top = (TextView) view.findViewById(R.id.xx_line_top);
                    final LinearLayout ll_open_closed = (LinearLayout) inScreendoctor.findViewById(R.id.ll_open_closed);
                    final LinearLayout ll_open_closed_show = (LinearLayout) inScreendoctor
                            .findViewById(R.id.ll_open_closed_show);
                    ImageView img_open_closed = (ImageView) inScreendoctor.findViewById(R.id.img_open_closed);
                    ImageView img_ylq = (ImageView) inScreendoctor.findViewById(R.id.img_ylq);
                    ImageView img_level = (ImageView) inScreendoctor.findViewById(R.id.img_level);

                    // These three checks only ever hide the level icon and never show it again. If
                    // any one of them applies, the icon stays hidden even though a later step may
                    // still set its image.
                    if (!ScreenUtils.isLevelType("34")) {
                        img_level.setVisibility(View.GONE);
                    }

                    if (ScreenUtils.isOpen("12")) {
                        img_level.setVisibility(View.GONE);
                    }

                    if (ScreenUtils.isOpen("25")) {
                        img_level.setVisibility(View.GONE);
                    }

                    TextView tv_department_name1 = (TextView) inScreendoctor.findViewById(R.id.tv_department_name);
                    TextView tv_sfpp = (TextView) inScreendoctor.findViewById(R.id.tv_sfpp);
                    LinearLayout img_img = (LinearLayout) inScreendoctor.findViewById(R.id.img_img);
                    TextView tv_zw_desc = (TextView) inScreendoctor.findViewById(R.id.tv_zw_desc);
                    LinearLayout ll_doctor_xz = (LinearLayout) inScreendoctor.findViewById(R.id.ll_doctor_xz);
                    TextView tv_zw_desc1 = (TextView) inScreendoctor.findViewById(R.id.tv_zw_desc1);
                    TextView tv_doctor_xz = (TextView) inScreendoctor.findViewById(R.id.tv_doctor_xz);
                    LinearLayout ll_email = (LinearLayout) inScreendoctor.findViewById(R.id.ll_email);
                    TextView tv_email = (TextView) inScreendoctor.findViewById(R.id.tv_email);
                    ImageView img_tag = (ImageView) inScreendoctor.findViewById(R.id.img_tag);
                    LinearLayout ll_department_sex_old = (LinearLayout) inScreendoctor
                            .findViewById(R.id.ll_department_sex_old);
                    LinearLayout ll_level_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_level_old);
                    TextView tv_department_level_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_level_old);
                    LinearLayout ll_name_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_name_old);
                    TextView tv_department_name_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_name_old);
                    LinearLayout ll_job_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_job_old);
                    TextView tv_department_job_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_job_old);
                    LinearLayout ll_old_doctor_xz = (LinearLayout) inScreendoctor.findViewById(R.id.ll_old_doctor_xz);
                    TextView tv_old_doctor_xz = (TextView) inScreendoctor.findViewById(R.id.tv_old_doctor_xz);
                    LinearLayout ll_title_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_title_old);
                    TextView tv_department_title_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_title_old);
                    LinearLayout ll_beds_num = (LinearLayout) inScreendoctor.findViewById(R.id.ll_beds_num);

                    LinearLayout ll_beds_num_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_beds_num_old);
                    TextView tv_beds_num = (TextView) inScreendoctor.findViewById(R.id.tv_beds_num);
                    TextView tv_beds_num_old = (TextView) inScreendoctor.findViewById(R.id.tv_beds_num_old);
                    LinearLayout ll_meng_zheng_liang_old = (LinearLayout) inScreendoctor
                            .findViewById(R.id.ll_meng_zheng_liang_old);
                    TextView tv_meng_zheng_liang = (TextView) inScreendoctor.findViewById(R.id.tv_meng_zheng_liang);
                    TextView tv_meng_zheng_liang_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_meng_zheng_liang_old);
                    TextView tv_department_sex = (TextView) inScreendoctor.findViewById(R.id.tv_department_sex);
                    TextView tv_department_sex_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_sex_old);

                    // This field is overwritten for every doctor row, so after the loop it points
                    // at the row of the last doctor built.
                    ll_sjcp = (LinearLayout) inScreendoctor.findViewById(R.id.ll_sjcp);
                    TextView tv_sjcp = (TextView) inScreendoctor.findViewById(R.id.tv_sjcp);
                    LinearLayout ll_level = (LinearLayout) inScreendoctor.findViewById(R.id.ll_level);
                    LinearLayout ll_addview = (LinearLayout) inScreendoctor.findViewById(R.id.ll_addview);
                    LinearLayout ll_zs_level = (LinearLayout) inScreendoctor.findViewById(R.id.ll_zs_level);

                    // Declared final so the click listeners below can capture it. Each listener
                    // reads the doctor map when it is tapped, not when the row is built.
                    final HashMap<String, Object> doctor = doctorList.get(i);
                    ll_open_closed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, DoctorYLQActivity.class);
                            intent.putExtra("doctor", doctor);
                            intent.putExtra("control", control);
                            intent.putExtra("fromApproved", fromApproved);
                            intent.putExtra("isContrast", isContrast);
                            mActivity.startActivity(intent);
                        }
                    });
                    // The row is hidden both for screens that come from approval and for control
                    // "3", in both the contrast and the plain layouts.
                    if (fromApproved || "3".equals(control)) {
                        ll_sjcp.setVisibility(View.GONE);
                    }
                    // The doctor tag is compared as a string, so an Integer value of 1 would match
                    // none of these branches. An empty tag is shown as newly added. A null or
                    // unknown tag leaves img_tag as the layout defines it.
                    if ("0".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.INVISIBLE);
                    }
                    if ("1".equals(doctor.get("tag")) || "".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.VISIBLE);
                        img_tag.setImageResource(R.drawable.icon_newly_increased);
                    }
                    if ("2".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.VISIBLE);
                        img_tag.setImageResource(R.drawable.icon_be_deleted);
                    }
                    if ("3".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.VISIBLE);
                        img_tag.setImageResource(R.drawable.icon_be_modified);
                    }
                    if (ScreenUtils.isOpen("25")) {// 处方医生
                        ll_doctor_xz.setVisibility(View.VISIBLE);
                    }

                    // In contrast mode every doctor field is a map holding "submitted" (the new
                    // value), "effective" (the current value) and "is_difference" ("1" when they
                    // differ). Outside contrast mode the same keys hold plain values.
                    if (isContrast) {
                        DoctorCustomViewTools.getInstance().showDoctorContactCustomView(mActivity, inScreendoctor, doctor);
                        // Both branches below read "rank_dot" the same way; they differ only in
                        // which condition selects them. Once "rank_dot" is present, the single
                        // level row is replaced by the list row even if "submitted" turns out to
                        // be empty.
                        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
                            if (doctor.containsKey("rank_dot")) {
                                HashMap<String, String> rankList = (HashMap<String, String>) doctor.get("rank_dot");
                                ll_level.setVisibility(View.GONE);
                                ll_zs_level.setVisibility(View.VISIBLE);
                                String submitted = rankList.get("submitted");
                                if (!Tools.isNull(submitted)) {
                                    // Comma-separated entries each get their own row. For example,
                                    // "A,B" gives two rows. String.split drops trailing empty
                                    // parts, so "A,B," also gives two rows, while "A,,B" gives a
                                    // blank middle row.
                                    if (submitted.contains(",")) {
                                        String[] split = submitted.split(",");
                                        for (int s = 0; s < split.length; s++) {
                                            View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                            TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                            tv_name.setText(split[s]);
                                            ll_addview.addView(addview);
                                        }

                                    } else {
                                        View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                        TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                        tv_name.setText(submitted);
                                        ll_addview.addView(addview);
                                    }


                                }
                            }
                        } else if (!ScreenUtils.isLevelType("34")) {
                            if (doctor.containsKey("rank_dot")) {
                                HashMap<String, String> rankList = (HashMap<String, String>) doctor.get("rank_dot");
                                ll_level.setVisibility(View.GONE);
                                ll_zs_level.setVisibility(View.VISIBLE);
                                String submitted = rankList.get("submitted");
                                if (!Tools.isNull(submitted)) {
                                    if (submitted.contains(",")) {
                                        String[] split = submitted.split(",");
                                        for (int s = 0; s < split.length; s++) {
                                            View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                            TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                            tv_name.setText(split[s]);
                                            ll_addview.addView(addview);
                                        }

                                    } else {
                                        View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                        TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                        tv_name.setText(submitted);
                                        ll_addview.addView(addview);
                                    }


                                }
                            }
                        }
                        if (doctor.containsKey("email")) {
                            HashMap<String, String> em = (HashMap<String, String>) doctor.get("email");
                            tv_email.setText(em.get("submitted"));
                        }
                        if (doctor.containsKey("doctor_id")) {
                            HashMap<String, String> doctorId = (HashMap<String, String>) doctor.get("doctor_id");
                            String dodid = doctorId.get("submitted");
                            // The QR icon shows only when a submitted doctor id exists and the
                            // company code "is_show_yuelaiquan" is on. Without an id, no click
                            // listener is attached either.
                            if (Tools.isNull(dodid)) {
                                img_ylq.setVisibility(View.GONE);
                            } else {
                                if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
                                    img_ylq.setVisibility(View.GONE);
                                } else {
                                    img_ylq.setVisibility(View.VISIBLE);
                                }
                            }

                            if (!Tools.isNull(dodid)) {
                                img_ylq.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This copies only four fields, each taken from its
                                        // "submitted" value. A missing sub-value becomes the text
                                        // "null" through string concatenation.
                                        Intent intent = new Intent(mActivity, ShowDoctorYlqErmActivity.class);
                                        HashMap<String, String> doctorRow = new HashMap<>();
                                        if (doctor.containsKey("doctor_id")) {
                                            HashMap<String, String> doctorId = (HashMap<String, String>) doctor.get("doctor_id");
                                            doctorRow.put("doctor_id", doctorId.get("submitted") + "");
                                        }
                                        if (doctor.containsKey("realname")) {
                                            HashMap<String, String> realname = (HashMap<String, String>) doctor.get("realname");
                                            doctorRow.put("realname", realname.get("submitted") + "");
                                        }
                                        if (doctor.containsKey("duty")) {
                                            HashMap<String, String> duty = (HashMap<String, String>) doctor.get("duty");
                                            doctorRow.put("duty", duty.get("submitted") + "");
                                        }
                                        if (doctor.containsKey("job")) {
                                            HashMap<String, String> job = (HashMap<String, String>) doctor.get("job");
                                            doctorRow.put("job", job.get("submitted") + "");
                                        }
                                        intent.putExtra("doctorRow", doctorRow);
                                        mActivity.startActivity(intent);
                                    }
                                });
                            }
                        }
                        // Unchecked cast. The old prescribing row appears only when the "25"
                        // switch is on and is_difference is "1".
                        HashMap<String, String> xjpharma_field_10 = (HashMap<String, String>) doctor.get("xjpharma_field_10");
                        if (ScreenUtils.isOpen("25") && xjpharma_field_10 != null && "1".equals("" + xjpharma_field_10.get("is_difference"))) {
                            ll_old_doctor_xz.setVisibility(View.VISIBLE);
                            // The value is parsed only after Utility.isNumeric1 accepts it. A
                            // value of 1 or more reads as 处方医生 and anything else as 非处方医生; for
                            // example, "2" gives 处方医生 and "0" gives 非处方医生.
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
                        // The same rule as above is applied to the submitted value for the current
                        // row. If "submitted" is absent, the text keeps whatever the layout holds.
                        if (xjpharma_field_10 != null) {
                            if (xjpharma_field_10.containsKey("submitted")) {
                                if (Tools.isNull("" + xjpharma_field_10.get("submitted"))) {
                                    tv_doctor_xz.setText("非处方医生");
                                } else {
                                    if (Utility.isNumeric1("" + xjpharma_field_10.get("submitted"))) {
                                        if (Integer.parseInt("" + xjpharma_field_10.get("submitted")) >= 1) {
                                            tv_doctor_xz.setText("处方医生");
                                        } else {
                                            tv_doctor_xz.setText("非处方医生");
                                        }
                                    } else {
                                        tv_doctor_xz.setText("非处方医生");
                                    }
                                }
                            }
                        }

                        // A submitted value of "0" gives the blue QR icon and any other value
                        // gives the grey one. When the field is missing entirely, the icon is
                        // blue.
                        HashMap<String, String> isOutside = (HashMap<String, String>) doctor.get("is_outside");
                        if (isOutside != null && isOutside.containsKey("submitted")) {
                            if ("0".equals("" + isOutside.get("submitted"))) {
                                img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                            } else {
                                img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
                            }
                        } else {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                        }
                        // When is_difference is "1", the old level is shown, formatted from the
                        // effective value through Doctor.getLevelDesc.
                        HashMap<String, String> level = (HashMap<String, String>) doctor.get("level");
                        if (level != null) {
                            if ("1".equals("" + level.get("is_difference"))) {
                                ll_level_old.setVisibility(View.VISIBLE);
                                tv_department_level_old.setText(new Doctor().getLevelDesc("" + level.get("effective")));
                            }
                        }
                        // This runs after the old-level row may have been made visible, so it
                        // overrides that step. Moving it earlier would let the old level show
                        // again while "25" is on.
                        if (ScreenUtils.isOpen("25")) {
                            ll_level_old.setVisibility(View.GONE);
                            ll_level.setVisibility(View.GONE);
                        }

                        if (level != null) {
                            img_level.setImageResource(new Doctor().getLevelImg("" + level.get("submitted")));
                        }
                        // Only "2" maps to 女. Every other value, including a missing one that
                        // concatenates to "null", shows 男.
                        HashMap<String, String> gender = (HashMap<String, String>) doctor.get("gender");
                        if (gender != null) {
                            if ("1".equals("" + gender.get("is_difference"))) {
                                ll_department_sex_old.setVisibility(View.VISIBLE);
                                tv_department_sex_old.setText("2".equals("" + gender.get("effective")) ? "女" : "男");
                            }
                        }
                        if (gender != null) {
                            tv_department_sex.setText("2".equals("" + gender.get("submitted")) ? "女" : "男");
                        }

                        // The bed count row stays visible only when the submitted duty is "1". If
                        // the duty map is absent, the row keeps its layout visibility.
                        HashMap<String, String> duty = (HashMap<String, String>) doctor.get("duty");
                        if (duty != null) {
                            if (!"1".equals("" + duty.get("submitted"))) {
                                ll_beds_num.setVisibility(View.GONE);
                            }
                        }
                        if (duty != null) {
                            if ("1".equals("" + duty.get("is_difference"))) {
                                ll_job_old.setVisibility(View.VISIBLE);
                                tv_department_job_old.setText(Tools.getDutyString("" + duty.get("effective")));
                            }
                        }
                        if (duty != null) {
                            tv_zw_desc.setText(Tools.getDutyString("" + duty.get("submitted")));
                        }

                        if (doctor.containsKey("third_party_id")) {
                            HashMap<String, String> thirdId = (HashMap<String, String>) doctor.get("third_party_id");
                            // A submitted id of "" or "0" counts as not matched. A null submitted
                            // value concatenates to "null" and so counts as matched here.
                            if ((thirdId != null && "".equals("" + thirdId.get("submitted")) || (thirdId != null && "0".equals("" + thirdId.get("submitted"))))) {
                                tv_sfpp.setVisibility(View.GONE);
                            } else {
                                // cls 1 and 3 choose the matched text. Any other cls leaves the
                                // layout text but still makes the label visible.
                                if (cls == 1) {
                                    tv_sfpp.setText("已与平台药店库匹配");
                                } else if (cls == 3) {
                                    tv_sfpp.setText("已与平台商业库匹配");
                                }
                                tv_sfpp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_sfpp.setVisibility(View.GONE);
                        }

                        HashMap<String, String> third_party_id = (HashMap<String, String>) doctor
                                .get("third_party_id");
                        // The listener is attached even when the image is hidden. It reads
                        // third_party_id again at click time, so the map must still be present
                        // then.
                        if (third_party_id != null) {
                            if (Tools.isNull("" + third_party_id.get("submitted"))) {
                                img_img.setVisibility(View.GONE);
                            } else {
                                img_img.setVisibility(View.VISIBLE);
                            }

                            img_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, SelectDoctorDesActivity.class);
                                    intent.putExtra("doctor_id",
                                            "" + ((HashMap<String, String>) doctor.get("third_party_id")).get("submitted"));
                                    HashMap<String, String> level = (HashMap<String, String>) doctor.get("level");
                                    if (level != null) {
                                        intent.putExtra("level", "" + level.get("submitted"));
                                    }
                                    HashMap<String, String> gender = (HashMap<String, String>) doctor.get("gender");
                                    if (gender != null) {
                                        intent.putExtra("gender", "" + gender.get("submitted"));
                                    }
                                    HashMap<String, String> job = (HashMap<String, String>) doctor.get("job");
                                    if (job != null) {
                                        intent.putExtra("job", "" + job.get("submitted"));
                                    }

                                    HashMap<String, String> birthday = (HashMap<String, String>) doctor.get("birthday");
                                    if (birthday != null) {
                                        intent.putExtra("birthday", "" + birthday.get("submitted"));
                                    }
                                    HashMap<String, String> mobile = (HashMap<String, String>) doctor.get("mobile");
                                    if (mobile != null) {
                                        intent.putExtra("mobile", "" + mobile.get("submitted"));
                                    }

                                    HashMap<String, String> name = (HashMap<String, String>) doctor.get("mobile");
                                    if (name != null) {
                                        intent.putExtra("name", "" + name.get("submitted"));
                                    }

                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            img_img.setVisibility(View.GONE);
                        }

                        HashMap<String, Object> goods_name_spec_dot = (HashMap<String, Object>) doctor
                                .get("goods_name_spec_dot");
                        LinearLayout ll_sjcp_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_sjcp_old);
                        TextView tv_sjcp_old = (TextView) inScreendoctor.findViewById(R.id.tv_sjcp_old);
                        // The last argument is the field key passed through to setContrast. Here
                        // it is "" for every field except bedspace and day_outpatient.
                        setContrast(goods_name_spec_dot, ll_sjcp_old, tv_sjcp, tv_sjcp_old, "");

                        // 床位数
                        HashMap<String, Object> bedspace = (HashMap<String, Object>) doctor.get("bedspace");
                        setContrast(bedspace, ll_beds_num_old, tv_beds_num, tv_beds_num_old, "bedspace");
                        // 门诊量
                        HashMap<String, Object> day_outpatient = (HashMap<String, Object>) doctor
                                .get("day_outpatient");
                        setContrast(day_outpatient, ll_meng_zheng_liang_old, tv_meng_zheng_liang, tv_meng_zheng_liang_old,
                                "day_outpatient");
                        // 医生等级
                        HashMap<String, Object> doctor_level_name = (HashMap<String, Object>) doctor
                                .get("doctor_level_name");
                        LinearLayout ll_doctor_level_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_doctor_level_old);
                        TextView tv_doctor_level = (TextView) inScreendoctor.findViewById(R.id.tv_doctor_level);
                        TextView tv_doctor_level_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_doctor_level_old);
                        setContrast(doctor_level_name, ll_doctor_level_old, tv_doctor_level, tv_doctor_level_old, "");

                        // 生日
                        HashMap<String, Object> birthday = (HashMap<String, Object>) doctor.get("birthday");
                        LinearLayout ll_department_birthday_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_department_birthday_old);
                        TextView tv_department_birthday = (TextView) inScreendoctor.findViewById(R.id.tv_department_birthday);
                        TextView tv_department_birthday_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_birthday_old);
                        setContrast(birthday, ll_department_birthday_old, tv_department_birthday,
                                tv_department_birthday_old, "");

                        // 手机号
                        HashMap<String, Object> mobile = (HashMap<String, Object>) doctor.get("mobile");
                        LinearLayout ll_department_mobile_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_department_mobile_old);
                        TextView tv_department_mobile = (TextView) inScreendoctor.findViewById(R.id.tv_department_mobile);
                        TextView tv_department_mobile_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_mobile_old);
                        setContrast(mobile, ll_department_mobile_old, tv_department_mobile, tv_department_mobile_old, "");

                        // 分机号
                        HashMap<String, Object> extension = (HashMap<String, Object>) doctor.get("extension");
                        LinearLayout ll_department_extension_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_department_extension_old);
                        TextView tv_department_extension = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_extension);
                        TextView tv_department_extension_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_extension_old);
                        setContrast(extension, ll_department_extension_old, tv_department_extension, tv_department_extension_old, "");

                        // 姓名
                        HashMap<String, Object> realname = (HashMap<String, Object>) doctor.get("realname");
                        setContrast(realname, ll_name_old, tv_department_name1, tv_department_name_old, "");

                        // 临床职务
                        HashMap<String, Object> job = (HashMap<String, Object>) doctor.get("job");
                        setContrast(job, ll_title_old, tv_zw_desc1, tv_department_title_old, "");

                        // 备注
                        HashMap<String, Object> remark = (HashMap<String, Object>) doctor.get("remark");
                        LinearLayout ll_bz_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_bz_old);
                        TextView tv_bz = (TextView) inScreendoctor.findViewById(R.id.tv_bz);
                        TextView tv_bz_old = (TextView) inScreendoctor.findViewById(R.id.tv_bz_old);
                        setContrast(remark, ll_bz_old, tv_bz, tv_bz_old, "");

                        // Custom fields 1 to 6 are handled in the same way, each with its own pair
                        // of new and old rows. The arguments 5 and "3" are the same for all six
                        // calls.
                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle1),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle1_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value1),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value1_old),
                                (HashMap<String, Object>) doctor.get("custom_field_1"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle1),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle1_old), "custom_field_1", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle2),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle2_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value2),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value2_old),
                                (HashMap<String, Object>) doctor.get("custom_field_2"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle2),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle2_old), "custom_field_2", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle3),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle3_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value3),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value3_old),
                                (HashMap<String, Object>) doctor.get("custom_field_3"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle3),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle3_old), "custom_field_3", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle4),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle4_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value4),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value4_old),
                                (HashMap<String, Object>) doctor.get("custom_field_4"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle4),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle4_old), "custom_field_4", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle5),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle5_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value5),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value5_old),
                                (HashMap<String, Object>) doctor.get("custom_field_5"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle5),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle5_old), "custom_field_5", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle6),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle6_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value6),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value6_old),
                                (HashMap<String, Object>) doctor.get("custom_field_6"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle6),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle6_old), "custom_field_6", "3");
                    } else {

                        // The URL is built as P2PSURL.YLQ + company id + "/" + doctor_id + "/".
                        // For example, company 7 and doctor 42 give YLQ + "7/42/".
                        inScreendoctor.findViewById(R.id.ylq_show).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = P2PSURL.YLQ + CtHelpApplication.getInstance().getCompany_id() + "/"
                                        + doctor.get("doctor_id") + "/";
                                StartActivityManager.startYlQActivity(mActivity, url);
                            }
                        });

                        DoctorCustomViewTools.getInstance().showDoctorClientCustomView(mActivity, inScreendoctor, doctor);


                        // Each rank here always gets "级" appended. The branch below adds it only
                        // when it is missing, so "A" becomes "A级" and "A级" stays as it is.
                        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
                            img_level.setVisibility(View.GONE);
                            if (doctor.containsKey("rankList")) {
                                ll_zs_level.setVisibility(View.VISIBLE);
                                ll_level.setVisibility(View.GONE);
                                ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) doctor.get("rankList");
                                for (int k = 0; k < rankList.size(); k++) {
                                    View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                    TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                    TextView tv_desc = (TextView) addview.findViewById(R.id.tv_desc);

                                    tv_name.setText(rankList.get(k).get("goods_name_spec") + "");
                                    tv_desc.setText(rankList.get(k).get("rank") + "级");
                                    ll_addview.addView(addview);
                                }
                            }
                        } else if (!ScreenUtils.isLevelType("34")) {
                            img_level.setVisibility(View.GONE);
                            if (doctor.containsKey("rankList")) {
                                ll_zs_level.setVisibility(View.VISIBLE);
                                ll_level.setVisibility(View.GONE);
                                ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) doctor.get("rankList");
                                for (int k = 0; k < rankList.size(); k++) {
                                    View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                    TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                    TextView tv_desc = (TextView) addview.findViewById(R.id.tv_desc);

                                    tv_name.setText(rankList.get(k).get("goods_name_spec") + "");
                                    // An empty rank leaves tv_desc as the layout text instead of
                                    // showing a lone "级".
                                    if (!Tools.isNull(rankList.get(k).get("rank") + "")) {
                                        if ((rankList.get(k).get("rank") + "").endsWith("级")) {
                                            tv_desc.setText(rankList.get(k).get("rank") + "");
                                        } else {
                                            tv_desc.setText(rankList.get(k).get("rank") + "级");
                                        }
                                    }

                                    ll_addview.addView(addview);
                                }
                            }
                        }
                        // This runs after the rank branches so that "25" hides the level rows
                        // whatever those branches set.
                        if (ScreenUtils.isOpen("25")) {
                            ll_level_old.setVisibility(View.GONE);
                            ll_level.setVisibility(View.GONE);
                        }

                        // In plain mode, is_outside is a flat value. An empty value or "0" gives
                        // blue and anything else gives grey, which matches the contrast branch.
                        if (Tools.isNull(doctor.get("is_outside") + "")) {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                        } else if ("0".equals(doctor.get("is_outside") + "")) {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                        } else {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
                        }


                        // The field is a flat number here. The parse happens only after
                        // Utility.isNumeric1 accepts it, and 1 or more means 处方医生.
                        if (Tools.isNull(doctor.get("xjpharma_field_10") + "")) {
                            tv_doctor_xz.setText("非处方医生");
                        } else {
                            if (Utility.isNumeric1(doctor.get("xjpharma_field_10") + "")) {
                                if (Integer.parseInt(doctor.get("xjpharma_field_10") + "") >= 1) {
                                    tv_doctor_xz.setText("处方医生");
                                } else {
                                    tv_doctor_xz.setText("非处方医生");
                                }
                            } else {
                                tv_doctor_xz.setText("非处方医生");
                            }
                        }
                        tv_email.setText(doctor.get("email") + "");

                        // Unlike the contrast branch, this passes the whole doctor map as
                        // "doctorRow". The listener is attached even when the company code keeps
                        // the icon hidden.
                        if (doctor.containsKey("doctor_id")) {
                            if (Tools.isNull("" + doctor.get("doctor_id"))) {
                                img_ylq.setVisibility(View.GONE);
                            } else {
                                if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
                                    img_ylq.setVisibility(View.GONE);
                                } else {
                                    img_ylq.setVisibility(View.VISIBLE);
                                }
                                img_ylq.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, ShowDoctorYlqErmActivity.class);
                                        intent.putExtra("doctorRow", doctor);
                                        mActivity.startActivity(intent);
                                    }
                                });
                            }
                        }

                        img_level.setImageResource(new Doctor().getLevelImg(doctor.get("level") + ""));
                        tv_department_name1.setText(doctor.get("realname") + "");
                        tv_zw_desc1.setText(doctor.get("job") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_department_birthday))
                                .setText(doctor.get("birthday") + "");
                        tv_zw_desc.setText(Tools.getDutyString(doctor.get("duty") + ""));
                        // The bed row is kept only for duty "1", the same rule the contrast branch
                        // applies to the submitted duty.
                        if (!"1".equals(doctor.get("duty") + "")) {
                            ll_beds_num.setVisibility(View.GONE);
                        }
                        tv_beds_num.setText(doctor.get("bedspace") + "");
                        tv_meng_zheng_liang.setText(doctor.get("day_outpatient") + "");
                        tv_department_sex.setText("2".equals(doctor.get("gender") + "") ? "女" : "男");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_department_mobile))
                                .setText(doctor.get("mobile") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_department_extension))
                                .setText(doctor.get("extension") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_bz)).setText(doctor.get("remark") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_doctor_level))
                                .setText(doctor.get("doctor_level_name") + "");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle1),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value1), doctor.get("custom_field_1") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle1), "custom_field_1", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle2),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value2), doctor.get("custom_field_2") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle2), "custom_field_2", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle3),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value3), doctor.get("custom_field_3") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle3), "custom_field_3", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle4),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value4), doctor.get("custom_field_4") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle4), "custom_field_4", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle5),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value5), doctor.get("custom_field_5") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle5), "custom_field_5", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle6),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value6), doctor.get("custom_field_6") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle6), "custom_field_6", "3");

                        ArrayList<HashMap<String, String>> goodsList = (ArrayList<HashMap<String, String>>) doctor
                                .get("goodsList");
                        // Names are joined with ";" and the trailing separator is cut off. For
                        // example, "X" and "Y" give "X;Y;" and then "X;Y". The size check
                        // guarantees at least one ";", so the length minus 1 never goes below 0.
                        if (goodsList != null && goodsList.size() > 0) {
                            String sjgoodes = "";
                            for (int k = 0; k < goodsList.size(); k++) {

                                sjgoodes += goodsList.get(k).get("name_spec") + ";";

                            }
                            tv_sjcp.setText(sjgoodes.subSequence(0, sjgoodes.length() - 1));

                        }

                        // Every extra is sent as a string, and missing keys become "null" through
                        // concatenation.
                        img_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, SelectDoctorDesActivity.class);
                                intent.putExtra("doctor_id", "" + doctor.get("third_party_id"));
                                intent.putExtra("doctor_id_ylq", "" + doctor.get("doctor_id"));
                                intent.putExtra("level", "" + doctor.get("level"));
                                intent.putExtra("gender", "" + doctor.get("gender"));
                                intent.putExtra("job", "" + doctor.get("job"));
                                intent.putExtra("birthday", "" + doctor.get("birthday"));
                                intent.putExtra("mobile", "" + doctor.get("mobile"));
                                intent.putExtra("name", "name");
                                intent.putExtra("realname", doctor.get("realname") + "");
                                intent.putExtra("custom_field_1", doctor.get("custom_field_1") + "");
                                intent.putExtra("custom_field_2", doctor.get("custom_field_2") + "");
                                intent.putExtra("custom_field_3", doctor.get("custom_field_3") + "");
                                intent.putExtra("custom_field_4", doctor.get("custom_field_4") + "");
                                intent.putExtra("custom_field_5", doctor.get("custom_field_5") + "");
                                intent.putExtra("custom_field_6", doctor.get("custom_field_6") + "");

                                activity.startActivity(intent);
                            }
                        });
                    }
                    // In plain mode, a doctor with a third_party_id of "" or "0" counts as
                    // unmatched. The row is disabled and only ylq_show stays visible; a matched
                    // doctor gets the reverse.
                    if (!isContrast) {
                        if ("".equals("" + doctor.get("third_party_id"))
                                || "0".equals("" + doctor.get("third_party_id"))) {
                            tv_sfpp.setVisibility(View.GONE);
                            img_img.setVisibility(View.GONE);
                            inScreendoctor.setEnabled(false);
                            inScreendoctor.findViewById(R.id.ylq_show).setVisibility(View.VISIBLE);

                        } else {

                            // Only cls 1 and 3 change the label text. Other values keep the layout
                            // text but still show the label.
                            if (cls == 1) {
                                tv_sfpp.setText("已与平台药店库匹配");
                            } else if (cls == 3) {
                                tv_sfpp.setText("已与平台商业库匹配");
                            }

                            tv_sfpp.setVisibility(View.VISIBLE);
                            img_img.setVisibility(View.VISIBLE);
                            inScreendoctor.findViewById(R.id.ylq_show).setVisibility(View.GONE);
                            inScreendoctor.setEnabled(true);
                        }

                    }
                    // The top separator is hidden for the first doctor only, so the list does not
                    // open with a line.
                    if (i == 0) {
                        xx_line_top.setVisibility(View.GONE);
                    }
                    // Doctor rows are attached to the department view before that view is added to
                    // the container, so the department appears complete.
                    ll_add_dict_doctor.addView(inScreendoctor);
                }
            }
            container.addView(view);
        }
    }
}
