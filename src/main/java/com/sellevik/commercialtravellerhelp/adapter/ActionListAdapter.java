/*
 * Binds a list of activity records, each a map from string keys to values, into list rows, and
 * keeps the row's child views in a ViewHolder stored as the row's tag so recycled rows skip the
 * lookups. For every row, getView parses the integer "label" status, draws the follow-tag icons,
 * then calls initTaskPhoto and initActionInfo for the fields both kinds of record share. It then
 * branches on "is_zd": in-store records go through initZdInfo, and other records go through
 * initActionStatus plus checks of feature switches from ScreenUtils.isOpen. Later steps overwrite
 * text and visibility set by earlier ones, so the call order decides what a row finally shows.
 * Touches on the photo grid either open BigPicActivity or are handed back to the host through the
 * ViewClick callback.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the data list, the activity and the layout inflater held by MyBaseAdapter; each element
 * must be a HashMap whose values are read by key and turned into text with + "".
 */
public class ActionListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Host-supplied callback, invoked only from the photo grid's touch listener when a touch lands
     * outside every photo.
     */
    private ViewClick viewClick;

    public ActionListAdapter(Activity mActivity, List<HashMap<String, Object>> list, ViewClick viewClick) {
        super(mActivity, list);
        this.viewClick = viewClick;
        this.data = list;
        this.mActivity = mActivity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and every child is looked up once; a recycled row reuses its
        // holder, so every view that any branch below changes has to be set again on each bind, or
        // it keeps the previous item's state.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_action_list, null);
            holder.tvActionName = (TextView) convertView.findViewById(R.id.tv_action_name);
            holder.tvActionAddress = (TextView) convertView.findViewById(R.id.tv_action_address);
            holder.tvActionAttachment = (TextView) convertView.findViewById(R.id.tv_action_attachment_count);
            holder.tv_zq = convertView.findViewById(R.id.tv_zq);
            holder.tvCreateRealName = (TextView) convertView.findViewById(R.id.tv_create_realname);
            holder.tvCreateRealName1 = (TextView) convertView.findViewById(R.id.tv_create_realname1);
            holder.tvCreateRoleDescription = (TextView) convertView.findViewById(R.id.tv_create_role_description);
            holder.tvCreateRoleDescription1 = (TextView) convertView.findViewById(R.id.tv_create_role_description1);
            holder.tvChargeRealNama = (TextView) convertView.findViewById(R.id.tv_charge_realname);
            holder.tvChargeRoleDescription = (TextView) convertView.findViewById(R.id.tv_charge_role_description);
            holder.tvActionPerson = (TextView) convertView.findViewById(R.id.tv_action_person_count);
            holder.tvActionReport = (TextView) convertView.findViewById(R.id.tv_action_report);
            holder.tvActionDesc = (TextView) convertView.findViewById(R.id.tv_action_desc);
            holder.tvActionStatus = (TextView) convertView.findViewById(R.id.tv_action_status);
            holder.tvPlanDate = (TextView) convertView.findViewById(R.id.tv_plan_date);
            holder.tvPlanDate1 = (TextView) convertView.findViewById(R.id.tv_plan_date1);
            holder.tvPlanDateDesc = convertView.findViewById(R.id.tv_plan_date_desc);
            holder.tvPlanDateDesc1 = convertView.findViewById(R.id.tv_plan_date_desc1);
            holder.tvShareDate = (TextView) convertView.findViewById(R.id.tv_share_date);
            holder.llReport = (LinearLayout) convertView.findViewById(R.id.ll_report);
            holder.llShareDate = (LinearLayout) convertView.findViewById(R.id.ll_share_date);

            holder.ll_show_activity = convertView.findViewById(R.id.ll_show_activity);
            holder.ll_show_new_activity = convertView.findViewById(R.id.ll_show_new_activity);

            holder.llActionInfo = (LinearLayout) convertView.findViewById(R.id.ll_action_info);
            holder.llActionAttachment = convertView.findViewById(R.id.ll_action_attachment);
            holder.llYjPersonCount = convertView.findViewById(R.id.ll_action_person_yj);
            holder.tvActionStatus = convertView.findViewById(R.id.tv_action_status);
            holder.tvYjPersonCount = convertView.findViewById(R.id.tv_action_person_count_yj);
            holder.tvActionPersonDesc = convertView.findViewById(R.id.tv_action_person_desc);
            holder.customGridView = convertView.findViewById(R.id.gridview_photo_list);
            holder.imgSignError = (ImageView) convertView.findViewById(R.id.img_sign_error);
            holder.img_reimberse = convertView.findViewById(R.id.img_reimberse);
            holder.img_task_client = convertView.findViewById(R.id.img_task_client);
            holder.isShowReimberse = convertView.findViewById(R.id.is_show_re);
            holder.img_dk_error = convertView.findViewById(R.id.img_dk_error);
            holder.hors = convertView.findViewById(R.id.hors);

            holder.llFollowAdd = (LinearLayout) convertView.findViewById(R.id.ll_follow_add);
            holder.ll_zq = (LinearLayout) convertView.findViewById(R.id.ll_zq);
            holder.tv_create = convertView.findViewById(R.id.tv_create);
            holder.tv_create1 = convertView.findViewById(R.id.tv_create1);
            holder.tv_charge_xj = convertView.findViewById(R.id.tv_charge_xj);
            holder.ll_charge_name = convertView.findViewById(R.id.ll_charge_name);
            holder.ll_person_count = convertView.findViewById(R.id.ll_person_count);

            // The tag is what lets the else branch recover the holder when the ListView hands this
            // row back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> item = data.get(position);
        // A null "label" becomes the text "null", and Integer.parseInt throws
        // NumberFormatException for that or any non-numeric value, so every item needs a numeric
        // label.
        int status = Integer.parseInt(item.get("label") + "");// 该活动状态

        ViewModularTools.getInstence().checkActionType(mActivity, status, holder.tvActionStatus, false);
        // Focusable children inside a ListView row stop the row itself from receiving item clicks,
        // so the scroller, the tag strip and each tag icon are made non-focusable and disabled.
        holder.hors.setFocusable(false);
        holder.hors.setEnabled(false);
        holder.llFollowAdd.setFocusable(false);
        holder.llFollowAdd.setEnabled(false);
        // Cleared first because a recycled row still holds the icons added for the item it showed
        // before.
        holder.llFollowAdd.removeAllViews();
        // Icon i is shown when key "tag_(i+1)" passes Tools.isNull's check and is not "0"; for
        // example, with three icons and tag_1 = "1", tag_2 = "0", tag_3 = "1", only the first and
        // third icons are added, in array order.
        for (int i = 0; i < CtHelpApplication.getInstance().flowsResSmall.length; i++) {
            String key = "tag_" + (i + 1);

            if (!Tools.isNull(item.get(key) + "") && !"0".equals(item.get(key) + "")) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setFocusable(false);
                imageView.setEnabled(false);
                imageView.setImageResource(CtHelpApplication.getInstance().flowsResSmall[i]);
                holder.llFollowAdd.addView(imageView);
            }

        }

        // These two run before the branch below, so the address, plan date and person count they
        // set can still be replaced by initZdInfo or initActionStatus.
        initTaskPhoto(holder, item, position);
        initActionInfo(holder, item);

        // An "is_zd" of "1" picks the in-store layout; every other value, including a missing key,
        // takes the else branch.
        if ("1".equals(item.get("is_zd") + "")) {
            holder.img_task_client.setImageResource(R.drawable.icon_in_store);
            holder.ll_show_activity.setVisibility(View.VISIBLE);
            holder.ll_show_new_activity.setVisibility(View.GONE);
            if ("1".equals(item.get("is_exception") + ""))
                holder.img_dk_error.setVisibility(View.VISIBLE);
            else
                holder.img_dk_error.setVisibility(View.GONE);
            // Runs after initActionInfo, so the address becomes "location address" and the date
            // comes from check_in_out_date, or from plan_date when status is 2.
            initZdInfo(holder, item, status);
        } else {
            // Restores the labels and visibilities that initZdInfo hides or renames, because this
            // row may have last shown an in-store record; initActionStatus then narrows them again
            // by status.
            holder.img_dk_error.setVisibility(View.GONE);
            holder.img_task_client.setImageResource(R.drawable.icon_activity);
            holder.isShowReimberse.setVisibility(View.VISIBLE);
            holder.tv_create.setText("发  起  人：");
            holder.tv_create1.setText("发  起  人：");
            holder.ll_charge_name.setVisibility(View.VISIBLE);
            holder.tvPlanDateDesc.setText("执行时间：");
            holder.tvPlanDateDesc1.setText("执行时间：");
            holder.ll_person_count.setVisibility(View.VISIBLE);
            holder.llActionAttachment.setVisibility(View.VISIBLE);
            holder.tv_charge_xj.setText("负责人小结：");
            holder.llActionInfo.setVisibility(View.VISIBLE);
            holder.llYjPersonCount.setVisibility(View.VISIBLE);

            // Called after the resets above so that its hiding of the person-count and attachment
            // rows takes effect.
            initActionStatus(holder, item, status);

            // Switch "12" together with group "1" selects the alternate layout; in that case ll_zq
            // ends hidden whatever "style" holds.
            if (ScreenUtils.isOpen("12") && "1".equals(item.get("group") + "")) {
                if ("2".equals(item.get("style") + "")) {
                    holder.ll_zq.setVisibility(View.GONE);
                    String content = item.get("contest_in_date") + "" + "～" + item.get("contest_out_date");
                    holder.tv_zq.setText(content);
                } else
                    holder.ll_zq.setVisibility(View.GONE);

                holder.ll_show_activity.setVisibility(View.GONE);
                holder.ll_show_new_activity.setVisibility(View.VISIBLE);

            } else {
                holder.ll_show_activity.setVisibility(View.VISIBLE);
                holder.ll_show_new_activity.setVisibility(View.GONE);
            }

        }

        // Runs after both branches, so switch "38" with group "2" hides both person-count rows
        // even where initActionStatus made them visible.
        if (ScreenUtils.isOpen("38") && "2".equals(item.get("group") + "")) {
            holder.llYjPersonCount.setVisibility(View.GONE);
            holder.ll_person_count.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Shapes a row for an in-store record: renames the labels, hides the charge, attachment,
     * person-count and info rows, and replaces the address and date written by initActionInfo.
     */
    private void initZdInfo(ViewHolder holder, HashMap<String, Object> item, int status) {
        holder.llYjPersonCount.setVisibility(View.GONE);
        holder.img_reimberse.setVisibility(View.GONE);
        holder.isShowReimberse.setVisibility(View.GONE);
        holder.tv_create.setText("执行人:");
        holder.tv_create1.setText("执行人:");
        holder.ll_charge_name.setVisibility(View.GONE);
        holder.tvPlanDateDesc.setText("驻店时间:");
        holder.llActionInfo.setVisibility(View.GONE);
        holder.ll_person_count.setVisibility(View.GONE);
        holder.llActionAttachment.setVisibility(View.GONE);
        holder.tv_charge_xj.setText("驻店小结:");
        holder.tvActionAddress.setText(item.get("location") + " " + item.get("address"));
        holder.tvPlanDate.setText(item.get("check_in_out_date") + "");
        holder.tvPlanDate1.setText(item.get("check_in_out_date") + "");
        // Status 2 hides the report row and falls back to plan_date; every other status shows the
        // report with check_in_out_date.
        if (status == 2) {
            holder.llReport.setVisibility(View.GONE);
            holder.tvPlanDate.setText(item.get("plan_date") + "");
            holder.tvPlanDate1.setText(item.get("plan_date") + "");
        } else
            holder.llReport.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化活动父布局
     *
     * @param holder
     * @param item
     */
    public void initActionInfo(ViewHolder holder, HashMap<String, Object> item) {
        // Fills the text shared by both kinds of record; because each value is joined with "", a
        // missing key shows as the text "null" rather than an empty field.
        holder.tvActionName.setText(item.get("title") + "");
        String matter = Tools.getValue(item.get("matter") + "");
        holder.tvActionReport.setText(matter);
        holder.tvActionAddress.setText(item.get("address") + "");
        holder.tvActionAttachment.setText((item.get("activity_attachment_count") + "") + "个");// 附件数量
        holder.tvActionPerson.setText(item.get("plan_participation_num") + "人");
        holder.tvYjPersonCount.setText(item.get("plan_participation_num") + "人");
        holder.tvCreateRealName.setText(item.get("create_realname") + "");
        holder.tvCreateRealName1.setText(item.get("create_realname") + "");
        holder.tvCreateRoleDescription.setText(item.get("create_role_description") + "");
        holder.tvCreateRoleDescription1.setText(item.get("create_role_description") + "");
        holder.tvPlanDate.setText(item.get("plan_date") + "");
        holder.tvPlanDate1.setText(item.get("plan_date") + "");

        holder.tvShareDate.setText(item.get("share_date") + "");
        holder.tvChargeRealNama.setText(item.get("charge_realname") + "");
        holder.tvChargeRoleDescription.setText(item.get("charge_role_description") + "");

        // The sign-error icon shows when "is_abnormality" passes Tools.isNull's check and is not
        // "0"; it is hidden explicitly otherwise so a recycled row does not keep it.
        if (!Tools.isNull(item.get("is_abnormality") + "") && !"0".equals(item.get("is_abnormality") + ""))
            holder.imgSignError.setVisibility(View.VISIBLE);
        else {
            holder.imgSignError.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化活动图片列表
     *
     * @param holder
     * @param item
     */
    public void initTaskPhoto(ViewHolder holder, final HashMap<String, Object> item, final int positionItem) {
        // The value must be an ArrayList or absent; any other type makes this cast throw
        // ClassCastException.
        final ArrayList<HashMap<String, Object>> listPhoto = (ArrayList<HashMap<String, Object>>) item.get("activityPhotoList");

        // The grid itself takes no focus, press or click, so row clicks still reach the ListView;
        // photo taps are handled only through the touch listener set below.
        holder.customGridView.setFocusable(false);
        holder.customGridView.setPressed(false);
        holder.customGridView.setClickable(false);
        holder.customGridView.setEnabled(false);

        // With no photos the grid is hidden and the method returns before a new adapter or
        // listener is attached, so a recycled row keeps its old ones on the hidden grid.
        if (listPhoto == null || listPhoto.size() == 0) {
            holder.customGridView.setVisibility(View.GONE);
            return;
        }
        // A new adapter is built on every bind so the grid always shows this item's photo list.
        WorkRecordDetailImgAdapter adapter = new WorkRecordDetailImgAdapter(mActivity, listPhoto, true);
        adapter.setAction(true);

        // The listener captures this item and its row position, so each bind replaces the previous
        // item's handler on the reused grid.
        holder.customGridView.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int photoPosition) {
                // -1 means the touch was outside any photo
                if (photoPosition != -1) {
                    Intent i = new Intent(mActivity, BigPicActivity.class);
                    // The whole record map is passed to BigPicActivity as a Serializable extra,
                    // together with type 5 and the index of the touched photo; every value in the
                    // map must itself be serializable.
                    i.putExtra("map", item);
                    i.putExtra("type", 5);
                    i.putExtra("position", photoPosition);
                    mActivity.startActivity(i);
                } else
                    viewClick.onViewClick(positionItem, 1, null, item, null);

                return false;
            }
        });

        holder.customGridView.setAdapter(adapter);
        holder.customGridView.setVisibility(View.VISIBLE);

    }

    /**
     * 根据活动状态初始化,保护警告，签到异常，参与人数等等
     *
     * @param holder
     * @param item
     * @param status
     */

    public void initActionStatus(ViewHolder holder, HashMap<String, Object> item, int status) {

        // Only "is_reimburse" equal to "1" shows the reimbursement icon; anything else hides both
        // reimbursement views.
        if ("1".equals(item.get("is_reimburse") + "")) {
            holder.img_reimberse.setVisibility(View.VISIBLE);
            holder.isShowReimberse.setVisibility(View.INVISIBLE);
        } else {
            holder.img_reimberse.setVisibility(View.GONE);
            holder.isShowReimberse.setVisibility(View.GONE);
        }

        // These defaults hold for any status not matched below; for example status 1 keeps these
        // labels, hides the attachment, info and share rows, and shows the report row.
        holder.tvPlanDateDesc.setText("预计时间：");
        holder.tvPlanDateDesc1.setText("预计时间：");
        holder.llYjPersonCount.setVisibility(View.GONE);
        // Statuses 2 and 9 hide the report row; every other status shows it.
        if (status == 2 || status == 9) {
            holder.llReport.setVisibility(View.GONE);

        } else
            holder.llReport.setVisibility(View.VISIBLE);

        // Statuses 4, 6 and 8 switch to the executed-time label and the sign_in_out_date value and
        // show the attachment count.
        if (status == 4 || status == 6 || status == 8) {
            holder.tvPlanDateDesc.setText("执行时间：");
            holder.tvPlanDateDesc1.setText("执行时间：");
            holder.llActionAttachment.setVisibility(View.VISIBLE);
            holder.tvPlanDate.setText(item.get("sign_in_out_date") + "");
            holder.tvPlanDate1.setText(item.get("sign_in_out_date") + "");
        } else {
            holder.llActionAttachment.setVisibility(View.GONE);
        }

        // Background and description are reset on every bind because only some branches below
        // change them.
        holder.llActionInfo.setBackgroundResource(R.color.acton_join);
        holder.tvActionDesc.setText("");
        String joinStatus = item.get("join_status") + "";// 该人是否参与
        holder.tvActionPersonDesc.setText("预计规模：");

        // Info and share rows start hidden; only statuses 2, 3, 4, 5 and 8 can make the info row
        // visible again, and only 4 and 8 the share row.
        holder.llActionInfo.setVisibility(View.GONE);
        holder.llShareDate.setVisibility(View.GONE);
        if (status == 2 || status == 3) {
            if (status == 3) {
                holder.tvPlanDate.setText(item.get("sign_in_out_date") + "");
                holder.tvPlanDate1.setText(item.get("sign_in_out_date") + "");
                holder.tvPlanDateDesc.setText("执行时间：");
                holder.tvPlanDateDesc1.setText("执行时间：");
                holder.tvActionPersonDesc.setText("参与人数：");
                // With a real count the text reads, say, "12人"; otherwise Tools.getValue supplies
                // the text and no "人" is added.
                if (!Tools.isNull(item.get("real_participation_num") + "")) {
                    holder.tvActionPerson.setText(item.get("real_participation_num").toString() + "人");
                } else {
                    holder.tvActionPerson.setText(Tools.getValue(item.get("real_participation_num") + ""));
                }
                holder.tvPlanDate.setText(item.get("sign_in_out_date") + "");
                holder.tvPlanDate1.setText(item.get("sign_in_out_date") + "");
            }
            holder.llActionInfo.setVisibility(View.VISIBLE);

            // A missing join_status becomes "null" and falls into the last else, hiding the row;
            // status 3 with join_status "0" also lands there, since the "待确认是否参加" prompt is shown
            // only for status 2.
            if ("".equals(joinStatus)) {
                holder.llActionInfo.setVisibility(View.GONE);
            } else if ("0".equals(joinStatus) && status == 2) {
                holder.tvActionDesc.setText("待确认是否参加");
                holder.llActionInfo.setBackgroundResource(R.color.acton_unjoin);
            } else if ("1".equals(joinStatus)) {
                holder.tvActionDesc.setText("已确认参加");
            } else if ("2".equals(joinStatus)) {
                holder.tvActionDesc.setText("已拒绝参加");
                holder.llActionInfo.setBackgroundResource(R.color.acton_unjoin);
            } else {
                holder.llActionInfo.setVisibility(View.GONE);
            }

        } else if (status == 4 || status == 8) {
            holder.tvActionPersonDesc.setText("参与人数：");
            // Unlike statuses 3 and 6, this always appends "人". A missing real_participation_num
            // shows as the text "null" for status 4 and 8 items.
            holder.tvActionPerson.setText(item.get("real_participation_num") + "人");
            // The info row and share date appear only when share_text passes Tools.isNull's check,
            // and the share text is then shown as the description.
            String ShareText = item.get("share_text") + "";
            holder.llYjPersonCount.setVisibility(View.VISIBLE);
            holder.tvPlanDate.setText(item.get("sign_in_out_date") + "");
            holder.tvPlanDate1.setText(item.get("sign_in_out_date") + "");
            if (!Tools.isNull(ShareText)) {
                holder.llShareDate.setVisibility(View.VISIBLE);
                holder.llActionInfo.setVisibility(View.VISIBLE);
                holder.tvActionDesc.setText(ShareText);
            }

        } else if (status == 5) {
            holder.llActionInfo.setVisibility(View.VISIBLE);
            // The description embeds charge_realname, so a missing name appears as "null" in the
            // sentence.
            holder.tvActionDesc.setText("负责人" + item.get("charge_realname") + "无法参加本次活动");
            holder.llActionInfo.setBackgroundResource(R.color.acton_unjoin);

        } else if (status == 6) {
            // Status 6 changes the time and person-count text but leaves the info row hidden, as
            // set before the branch.
            holder.tvPlanDateDesc.setText("执行时间：");
            holder.tvPlanDateDesc1.setText("执行时间：");
            holder.tvPlanDate.setText(item.get("sign_in_out_date") + "");
            holder.tvPlanDate1.setText(item.get("sign_in_out_date") + "");

            holder.tvActionPersonDesc.setText("参与人数：");
            if (!Tools.isNull(item.get("real_participation_num") + "")) {
                holder.tvActionPerson.setText(item.get("real_participation_num").toString() + "人");
            } else {
                holder.tvActionPerson.setText(Tools.getValue(item.get("real_participation_num") + ""));
            }


        } else {
            holder.llActionInfo.setVisibility(View.GONE);
        }

        // Final rule for the expected-count row: hidden for statuses 1, 2, 9 and 10 and shown for
        // all others; for status 3 this turns the row back on after it was hidden earlier in this
        // method.
        if (status != 1 && status != 2 && status != 9 && status != 10) {
            holder.llYjPersonCount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 布局展现
     */
    static class ViewHolder {
        TextView tvActionName;
        TextView tvActionAddress;
        public TextView tv_zq;
        public LinearLayout ll_person_count;
        public LinearLayout ll_zq;
        public TextView tv_charge_xj;
        public LinearLayout ll_charge_name;
        public LinearLayout llActionAttachment;
        public TextView tv_create;
        public TextView tv_create1;
        ImageView img_reimberse;
        TextView tvActionAttachment;
        TextView tvCreateRealName;
        TextView tvCreateRealName1;
        TextView tvCreateRoleDescription;
        TextView tvCreateRoleDescription1;
        TextView tvChargeRealNama;
        TextView tvChargeRoleDescription;
        TextView tvActionPerson;
        CustomGridView customGridView;
        TextView tvActionReport;
        ImageView img_task_client;
        TextView tvPlanDate;
        TextView tvPlanDate1;
        public TextView tvPlanDateDesc;
        public TextView tvPlanDateDesc1;
        TextView tvActionPersonDesc;
        TextView tvShareDate;
        LinearLayout llReport;
        LinearLayout llShareDate;
        public LinearLayout ll_show_new_activity;
        public LinearLayout ll_show_activity;
        LinearLayout llActionInfo;
        public LinearLayout llYjPersonCount;
        public TextView tvYjPersonCount;
        TextView tvActionDesc;
        TextView tvActionStatus;
        ImageView imgSignError;
        ImageView isShowReimberse;
        ImageView img_dk_error;
        LinearLayout llFollowAdd;
        HorizontalScrollView hors;
    }

    /**
     * 点击回调
     */
    public interface ViewClick {
        void onViewClick(int position, int type, View view, HashMap<String, Object> item, HashMap<String, Object> data);
    }

}
