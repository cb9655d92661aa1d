/*
 * Binds each role map to a row of item_task_role_list and recycles rows through a ViewHolder kept
 * in the view's tag. When head_pic is empty by Tools.isNull, the avatar shows the name's chat
 * initials on a background chosen from account_id; otherwise the app's image loader shows the
 * picture. approval_status, from 0 to 4, selects the status text and colour, and every case shows
 * approval_count. Each recycled row first has its count, status text and colour reset.
 */
package com.sellevik.commercialtravellerhelp.activity.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskRoleListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public TaskRoleListAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only when no recycled view is offered, and it is stored in the tag so
        // later calls skip the findViewById lookups.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_task_role_list, null);
            viewHolder.tvApprovalCount = (TextView) convertView.findViewById(R.id.tv_approval_count);
            viewHolder.tvApprovalStatus = (TextView) convertView.findViewById(R.id.tv_approval_status);
            viewHolder.tvRealname = (TextView) convertView.findViewById(R.id.tv_realname);
            viewHolder.tvHead = (TextView) convertView.findViewById(R.id.tv_head);
            viewHolder.imgHeadPic = (ImageView) convertView.findViewById(R.id.img_head_pic);
            viewHolder.tvRegionNamed = (TextView) convertView.findViewById(R.id.tv_region_named);
            viewHolder.tvRoleDescription = (TextView) convertView.findViewById(R.id.rv_role_description);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> object = data.get(position);

        // Exactly one of the two avatar views is made visible. The other is set GONE so a recycled
        // row never shows both.
        if (Tools.isNull(object.get("head_pic") + "")) {
            viewHolder.tvHead.setVisibility(View.VISIBLE);
            viewHolder.imgHeadPic.setVisibility(View.GONE);
            viewHolder.tvHead.setText(Utility.getChatName(object.get("realname") + ""));
            // The background resource is derived from account_id, so the same account gets the
            // same background each time.
            viewHolder.tvHead.setBackgroundResource(Utility.initHeadBg(object.get("account_id") + ""));
        } else {
            viewHolder.tvHead.setVisibility(View.GONE);
            viewHolder.imgHeadPic.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader().displayImage(object.get("head_pic") + "",
                    viewHolder.imgHeadPic, CtHelpApplication.getInstance().getOptions());
        }
        viewHolder.tvRealname.setText(object.get("realname") + "");
        viewHolder.tvRegionNamed.setText(object.get("region_named") + "");
        viewHolder.tvRoleDescription.setText(object.get("role_description") + "");
        // The reset stops a recycled row keeping the previous row's status. A value outside 0–4
        // leaves both texts blank and the colour orange.
        viewHolder.tvApprovalCount.setText("");
        viewHolder.tvApprovalStatus.setText("");
        viewHolder.tvApprovalStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
        // approval_status must read as a plain integer. For example, "2" gives 审核成功 in green,
        // while a text such as "2.0" makes parseInt throw NumberFormatException.
        switch (Integer.parseInt("" + object.get("approval_status"))) {
            case 0://无拜访计划
                viewHolder.tvApprovalCount.setText("拜访任务：" + object.get("approval_count"));
                viewHolder.tvApprovalStatus.setText("无拜访计划");
                viewHolder.tvApprovalStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            // Status 1 keeps the orange colour set before the switch.
            case 1://等待审核
                viewHolder.tvApprovalCount.setText("拜访任务：" + object.get("approval_count"));
                viewHolder.tvApprovalStatus.setText("等待审核中");
                break;
            case 2://审核成功
                viewHolder.tvApprovalCount.setText("拜访任务：" + object.get("approval_count"));
                viewHolder.tvApprovalStatus.setText("审核成功");
                viewHolder.tvApprovalStatus.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            case 3://审核失败退回
                viewHolder.tvApprovalCount.setText("拜访任务：" + object.get("approval_count"));
                viewHolder.tvApprovalStatus.setText("审核已退回");
                viewHolder.tvApprovalStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 4://时间还没到 不能审核
                viewHolder.tvApprovalCount.setText("拜访任务：" + object.get("approval_count"));
                viewHolder.tvApprovalStatus.setText("审核时间未至");
                viewHolder.tvApprovalStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
        }
        return convertView;
    }

    /**
     * Caches a row's child views between getView calls.
     */
    class ViewHolder {
        TextView tvRealname;
        TextView tvApprovalCount;
        TextView tvApprovalStatus;
        TextView tvHead;
        ImageView imgHeadPic;
        TextView tvRegionNamed;
        TextView tvRoleDescription;
    }
}
