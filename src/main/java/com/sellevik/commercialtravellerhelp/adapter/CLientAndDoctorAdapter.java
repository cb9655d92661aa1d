/*
 * Shows one expandable row per hospital with its level, responsible person and total estimate, and
 * beneath it a panel of doctor rows built from the hospital's "doctorList". The public isShow flag
 * decides whether panels start expanded, and each row's arrow toggles its own panel. setUnit
 * supplies the unit shown in the header and the year, role and goods ids passed to
 * ReportDoctorActivity when a doctor row is tapped, so it should be called before the list is
 * shown. A doctor's warning icon appears when is_warning is "1", and tapping it reports a fixed
 * message through the listener set with setClick.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportDoctorActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CLientAndDoctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private String unit;
    /**
     * Read on every bind, so changing it and refreshing the list expands or collapses all rows
     * together.
     */
    public boolean isShow = false;
    private String year;
    private String targetRoleId;
    private String goods_id;

    public CLientAndDoctorAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            itemView = View.inflate(mContext, R.layout.item_client_doctor, null);
        } else {
            itemView = convertView;
        }
        final HashMap<String, Object> hashMap = data.get(position);
        TextView tv_hospital_name = (TextView) itemView.findViewById(R.id.tv_hospital_name);
        TextView tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        TextView tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
        TextView tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        final ImageView img_jt = (ImageView) itemView.findViewById(R.id.img_jt);
        final View v_view = itemView.findViewById(R.id.v_view);
        final LinearLayout ll_addview_doctor = (LinearLayout) itemView.findViewById(R.id.ll_addview_doctor);
        tv_hospital_name.setText("" + hashMap.get("name"));
        tv_desc.setText(hashMap.get("level") + " 负责人 : " + hashMap.get("realname"));
        // When Tools.isNull treats the value text as empty, 0 is shown instead.
        if (Tools.isNull(hashMap.get("value") + "")) {
            tv_value.setText("0");
        } else {
            tv_value.setText(hashMap.get("value") + "");
        }
        // Uses the unit from setUnit; before that call the header reads "总估量(null)".
        tv_unit.setText("总估量(" + unit + ")");
        // Expansion is reset from isShow each time a row is bound, so a panel toggled by the arrow
        // goes back to that state when the row scrolls away and is bound again.
        if (isShow) {
            v_view.setVisibility(View.VISIBLE);
            ll_addview_doctor.setVisibility(View.VISIBLE);
            img_jt.setImageResource(R.drawable.jt_l_down);
        } else {
            v_view.setVisibility(View.GONE);
            ll_addview_doctor.setVisibility(View.GONE);
            img_jt.setImageResource(R.drawable.jt_l_up);
        }
        img_jt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle reads the panel's current visibility instead of a stored flag, so it
                // flips only this row.
                if (ll_addview_doctor.getVisibility() == View.VISIBLE) {
                    ll_addview_doctor.setVisibility(View.GONE);
                    img_jt.setImageResource(R.drawable.jt_l_up);
                    v_view.setVisibility(View.GONE);
                } else {
                    ll_addview_doctor.setVisibility(View.VISIBLE);
                    img_jt.setImageResource(R.drawable.jt_l_down);
                    v_view.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each hospital map is expected to hold a doctorList, possibly empty, because its size is
        // read here without a check.
        ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) hashMap.get("doctorList");
        // Recycled rows still hold the previous hospital's doctor views, so they are cleared
        // before the current list is inflated again.
        ll_addview_doctor.removeAllViews();
        for (int i = 0; i < doctorList.size(); i++) {
            final HashMap<String, Object> doctor = doctorList.get(i);
            View view_doctor = View.inflate(mContext, R.layout.item_doctor_detail, null);
            TextView tv_name = (TextView) view_doctor.findViewById(R.id.tv_name);
            TextView tv_desc2 = (TextView) view_doctor.findViewById(R.id.tv_desc);
            TextView tv_value2 = (TextView) view_doctor.findViewById(R.id.tv_value);
            final ImageView img_alert = (ImageView) view_doctor.findViewById(R.id.img_alert);
            tv_name.setText("" + doctor.get("realname"));
            // The extras other than is_warning and doctor_id are read from the fields at click
            // time, so a later setUnit call also changes what rows already shown will send.
            view_doctor.findViewById(R.id.ll_click_doctor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ReportDoctorActivity.class);
                    intent.putExtra("is_warning", doctor.get("is_warning") + "");
                    intent.putExtra("goods_id", goods_id);
                    intent.putExtra("targetRoleId", targetRoleId);
                    intent.putExtra("year", year);
                    intent.putExtra("doctor_id", doctor.get("doctor_id") + "");
                    mContext.startActivity(intent);
                }
            });
            if (Tools.isNull(doctor.get("value") + "")) {
                tv_value2.setText("0");
            } else {
                tv_value2.setText(doctor.get("value") + "");
            }
            tv_desc2.setText(doctor.get("department_name") + " " + doctor.get("job"));

            // Compares the text form, so a value whose text is "1" shows the alert, and anything
            // else, including a missing key, hides it.
            if ("1".equals(doctor.get("is_warning") + "")) {
                img_alert.setVisibility(View.VISIBLE);
            } else {
                img_alert.setVisibility(View.GONE);
            }
            img_alert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a listener from setClick, tapping the alert does nothing.
                    if (lister != null) {
                        lister.onClick(img_alert, "连续两月及以上未填写医生估量");
                    }
                }
            });
            ll_addview_doctor.addView(view_doctor);
        }
        return itemView;
    }

    private onClickLister lister;

    public void setClick(onClickLister lister) {
        this.lister = lister;
    }

    public void setUnit(String unit, String year, String targetRoleId, String goods_id) {
        this.unit = unit;
        this.year = year;
        this.targetRoleId = targetRoleId;
        this.goods_id = goods_id;
    }

    /**
     * Callback for the warning icon; it receives the tapped icon and the message to display.
     */
    public interface onClickLister {
        void onClick(ImageView img_alert, String message);
    }
}
