/*
 * Shows contact maps from the inherited data list in reused ac_lxr_edit_add rows, each holding its
 * views in a ViewHolder. A row shows name, remark, job, department, mobile, extension and gender,
 * plus a checked mark and the matter and task-plan remark texts. Tapping ll_cheack passes the
 * row's map and its mark and text views to the AttendClick set through setAttendClick, which can
 * update them in place. The img_up arrow shows or hides the detail section. searchItem filters a
 * contact list by realname and passes the result to refreshList.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessVisitBfdxAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * The callback gets the row map together with its live views, so the caller can change marks
     * and texts without a full rebind.
     */
    public interface AttendClick {
        public void onAttendClick(HashMap<String, Object> dictionary, ImageView imageView_yes, ImageView imageView_no, LinearLayout linearLayout_bf, TextView leaveReason, TextView plan);

    }

    public BusinessVisitBfdxAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public AttendClick attendClick;

    public void setAttendClick(AttendClick attendClick) {
        this.attendClick = attendClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created once per inflated row and stored in the tag, and a reused row
        // reads it back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ac_lxr_edit_add, null);
            holder.ll_cheack = (LinearLayout) convertView
                    .findViewById(R.id.ll_cheack);
            holder.ll_bf = (LinearLayout) convertView.findViewById(R.id.ll_bf);
            holder.ll_show_detail = (LinearLayout) convertView.findViewById(R.id.ll_show_detail);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_lxr_name);
            holder.zw = (TextView) convertView.findViewById(R.id.tv_lxr_zw);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_lxr_remark);
            holder.bm = (TextView) convertView.findViewById(R.id.tv_lxr_bm);
            holder.tv_lxr_sex = (TextView) convertView.findViewById(R.id.tv_lxr_sex);
            holder.tel = (TextView) convertView.findViewById(R.id.tv_lxr_mobile);
            holder.img_up = (ImageView) convertView
                    .findViewById(R.id.img_up);
            holder.tv_bf = (TextView) convertView.findViewById(R.id.tv_bf);
            holder.tv_bz = (TextView) convertView.findViewById(R.id.tv_bz);
            holder.img_yes = (ImageView) convertView
                    .findViewById(R.id.img_yes);
            holder.img_no = (ImageView) convertView.findViewById(R.id.img_no);
            holder.tel_f = (TextView) convertView.findViewById(R.id.tv_lxr_ext);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is updated on every bind, so a reused row's click reports the position it now
        // shows.
        holder.ll_cheack.setTag(position);
        final ViewHolder finalHolder = holder;
        holder.ll_cheack
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int postion = Integer.parseInt(v.getTag().toString());

                        // With no listener set, tapping ll_cheack does nothing.
                        if (attendClick != null) {
                            attendClick.onAttendClick(data.get(postion),
                                    finalHolder.img_yes, finalHolder.img_no, finalHolder.ll_bf,
                                    finalHolder.tv_bf, finalHolder.tv_bz);
                        }
                    }
                });

        holder.img_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles the detail section and swaps the arrow between jt_down and jt_up. This
                // state lives only in the row's views.
                if (finalHolder.ll_show_detail.getVisibility() == View.VISIBLE) {
                    finalHolder.ll_show_detail.setVisibility(View.GONE);
                    finalHolder.img_up.setImageResource(R.drawable.jt_down);
                } else {
                    finalHolder.ll_show_detail.setVisibility(View.VISIBLE);
                    finalHolder.img_up.setImageResource(R.drawable.jt_up);
                }

            }
        });
        // A checked value of "c" shows img_yes. ll_bf is made visible only when
        // ScreenUtils.isOpen("63") is false, and any other checked value hides it.
        if ("c".equals(data.get(position).get("checked"))) {
            holder.img_yes.setVisibility(View.VISIBLE);
            holder.img_no.setVisibility(View.GONE);
            if (!ScreenUtils.isOpen("63")) {
                holder.ll_bf.setVisibility(View.VISIBLE);
            }
        } else {
            holder.img_yes.setVisibility(View.GONE);
            holder.img_no.setVisibility(View.VISIBLE);
            holder.ll_bf.setVisibility(View.GONE);
        }

        // A non-empty matter fills tv_bf and can make ll_bf visible again under the same
        // isOpen("63") condition, even for an unchecked row, which overrides the hide above.
        if (!Tools.isNull(data.get(position).get("matter") + "")) {
            holder.tv_bf.setText(data.get(position).get("matter") + "");
            if (!ScreenUtils.isOpen("63")) {
                holder.ll_bf.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_bf.setText("");
        }
        // When the remark is empty the text is cleared, so a recycled row does not show the
        // previous contact's remark.
        if (!Tools.isNull(data.get(position).get("task_plan_remark") + "")) {
            holder.tv_bz.setText(data.get(position).get("task_plan_remark")
                    + "");
        } else {
            holder.tv_bz.setText("");
        }

        holder.name.setText(data.get(position).get("realname") + "");
        holder.tvRemark.setText(data.get(position).get("lxr_remark") + "");
        holder.zw.setText(data.get(position).get("job") + "");
        holder.bm.setText(data.get(position).get("dept") + "");
        holder.tel.setText(data.get(position).get("mobile") + "");

        // 电话分机
        holder.tel_f.setText(data.get(position).get("extension") + "");

        // Gender "2" shows 女. Any other value, including a missing one that becomes "null", shows
        // 男.
        holder.tv_lxr_sex.setText("2".equals(data.get(position).get("gender") + "") ? "女" : "男");

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_bf, ll_cheack, ll_show_detail;
        TextView tvRemark, tel, name, zw, bm, tv_bf, tv_lxr_sex,
                tv_bz,tel_f;
        CheckBox ck_seleced;
        ImageView img_yes;
        ImageView img_no;
        ImageView img_up;

    }


    /**
     * 搜索相关
     *
     * @param target
     */
    public void searchItem(String target, ArrayList<HashMap<String, Object>> data_lxr) {
        // Keeps the entries whose realname contains target, case-sensitively. For example, "李"
        // matches "李明". An empty target matches every entry, and a null target throws. data_lxr
        // itself is not changed.
        ArrayList<HashMap<String, Object>> new_data_lxr = new ArrayList<>();
        for (int i = 0; i < data_lxr.size(); i++) {
            String lxrname = data_lxr.get(i).get("realname") + "";
            int index = lxrname.indexOf(target);
            if (index != -1) {
                new_data_lxr.add(data_lxr.get(i));
            }
        }
        // The filtered list is handed to the inherited refreshList.
        refreshList(new_data_lxr);
    }

}
