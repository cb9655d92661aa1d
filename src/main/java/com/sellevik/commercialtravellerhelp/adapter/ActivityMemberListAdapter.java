/*
 * Shows an activity's members as a grouped RecyclerView list with one group and no headers or
 * footers, one child row per entry passed to bindData. Each row is styled by the entry's duty flag
 * and shows the avatar, role, name and update date. A tap opens PicDetailListActivity when the
 * entry has something to show. Until bindData runs the list is null and the child count is zero.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.PicDetailListActivity;
import com.sellevik.commercialtravellerhelp.entity.activityExtend;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.List;

public class ActivityMemberListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Null until bindData; getChildrenCount treats null as zero rows. The list is held by
     * reference, not copied.
     */
    private List<activityExtend.DataBean.ActivityExtendListBean> activityExtendList;

    public ActivityMemberListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        // There is one group, so childPosition alone indexes activityExtendList.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return activityExtendList == null ? 0 : activityExtendList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_activity_member;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        activityExtend.DataBean.ActivityExtendListBean listBean = activityExtendList.get(childPosition);
        // Duty "1" gets the person-in-charge label on green title backgrounds; any other value,
        // including null, gets the team-member label on yellow. The leading spaces are part of the
        // label text.
        if ("1".equals(listBean.getDuty())) {
            holder.setText(R.id.tv_member_title, "    负责人");
            holder.setBackgroundRes(R.id.tv_member_title, R.drawable.action_comment_info_item_top_green_f);
            holder.setBackgroundRes(R.id.tv_member_title2, R.drawable.action_comment_info_item_top_green_sj);
        } else {
            holder.setText(R.id.tv_member_title, "    活动组员");
            holder.setBackgroundRes(R.id.tv_member_title, R.drawable.action_comment_info_item_top_yellow_f);
            holder.setBackgroundRes(R.id.tv_member_title2, R.drawable.action_comment_info_item_top_yellow_sj);
        }
        CircleImageView circleImageView = holder.get(R.id.cliv_member_head_pic);
        Glide.with(mContext).load(listBean.getHead_pic()).into(circleImageView);
        // Joins role_description, a colon and a space, then realname; for example, role "Manager"
        // and name "Li" give "Manager: Li".
        holder.setText(R.id.tv_member_job_name, listBean.getRole_description() + ": " + listBean.getRealname());
        holder.setText(R.id.tv_member_date_time, listBean.getUpdate_date());
        holder.get(R.id.ll_activity_member_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Style "4" needs a non-empty photo list, and every other style needs non-empty
                // option text. If the check fails, a toast reports no pictures or no content and
                // nothing opens.
                if ("4".equals(listBean.getStyle())) {
                    if (listBean.getPhotoList().size() == 0) {
                        ToastHelper.show(mContext,"暂无图片");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(listBean.getOption())){
                        ToastHelper.show(mContext,"暂无内容");
                        return;
                    }
                }
                // Only the style and the row index go into the Intent, not the entry itself.
                Intent intent = new Intent(mContext, PicDetailListActivity.class);
                intent.putExtra("style", listBean.getStyle());
                intent.putExtra("childPosition", childPosition);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the list reference and calls notifyDataChanged so every row is rebound; passing
     * null empties the list.
     */
    public void bindData(List<activityExtend.DataBean.ActivityExtendListBean> activityExtendList) {
        this.activityExtendList = activityExtendList;
        notifyDataChanged();
    }
}
