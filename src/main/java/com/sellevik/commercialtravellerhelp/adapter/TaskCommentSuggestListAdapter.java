/*
 * Binds one task comment per row, reading every value from the row's map. Each row shows the
 * commenter's name, role, date and reply count, the comment text, the client and the executing
 * person, and the planned date. Rows reuse the ViewHolder stored in the view tag. The avatar comes
 * from the application-wide image loader only when the row has a commenter head picture URL.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * [任务明细意见列表]
 */
public class TaskCommentSuggestListAdapter extends
        MyBaseAdapter<HashMap<String, Object>> {

    private String display = "";
    private float maxValue = 0;

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public TaskCommentSuggestListAdapter(Activity activity,
                                         List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    public TaskCommentSuggestListAdapter(Activity activity,
                                         List<HashMap<String, Object>> data, String display) {
        super(activity, data);
        this.display = display;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when present; only a new row is inflated and has its child views
        // looked up, using the inflater inherited from MyBaseAdapter.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_task_comments_suggest, null);
            holder = new ViewHolder();
            holder.img_comment_head_pic = (ImageView) convertView
                    .findViewById(R.id.img_comment_head_pic);
            holder.tv_comment_realname = (TextView) convertView
                    .findViewById(R.id.tv_comment_realname);
            holder.tv_comment_role_description = (TextView) convertView
                    .findViewById(R.id.tv_comment_role_description);
            holder.tv_create_date = (TextView) convertView
                    .findViewById(R.id.tv_create_date);
            holder.tv_comment_count = (TextView) convertView
                    .findViewById(R.id.tv_comment_count);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tv_client_name = (TextView) convertView
                    .findViewById(R.id.tv_client_name);
            holder.tv_client_leve = (TextView) convertView
                    .findViewById(R.id.tv_client_leve);
            holder.tv_execute_role_realname = (TextView) convertView
                    .findViewById(R.id.tv_execute_role_realname);
            holder.tv_execute_role_description = (TextView) convertView
                    .findViewById(R.id.tv_execute_role_description);
            holder.tv_plan_date = (TextView) convertView
                    .findViewById(R.id.tv_plan_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each value is concatenated with text, so a missing key shows the word null instead of
        // throwing.
        HashMap<String, Object> item = data.get(position);
        holder.tv_comment_realname.setText(item.get("comment_realname") + "");
        holder.tv_comment_role_description.setText(item
                .get("comment_role_description") + "");
        holder.tv_create_date.setText(item.get("create_date") + "");
        // Count and level are wrapped in parentheses; for example, a comment_count of 3 shows as
        // (3).
        holder.tv_comment_count.setText("(" + item.get("comment_count") + ")");
        holder.tv_content.setText(item.get("content") + "");
        holder.tv_client_name.setText(item.get("client_name") + "");
        holder.tv_client_leve.setText("(" + item.get("client_level") + ")");
        holder.tv_execute_role_realname.setText(item
                .get("execute_role_realname") + "");
        holder.tv_execute_role_description.setText(item
                .get("execute_role_description") + "");
        holder.tv_plan_date.setText(item.get("plan_date") + "");

        // A head picture URL that passes Tools.isNull selects the placeholder by the commenter's
        // gender. The picture is then loaded over it with the shared application options.
        if (!Tools.isNull(item.get("comment_head_pic") + "")) {
            String ge = (item.get("comment_gender") + "");
            // Gender 1 picks the male drawable; every other value, including a missing one, picks
            // the female one.
            if ("1".equals(ge)) {
                holder.img_comment_head_pic
                        .setImageResource(R.drawable.img_head_male_small);
            } else {
                holder.img_comment_head_pic
                        .setImageResource(R.drawable.img_head_female_small);
            }
            CtHelpApplication
                    .getInstance()
                    .getImageLoader()
                    .displayImage(item.get("comment_head_pic") + "",
                            holder.img_comment_head_pic,
                            CtHelpApplication.getInstance().getOptions());
        } else {
            // Without a commenter picture no image is loaded, and the placeholder gender is taken
            // from execute_gender rather than comment_gender.
            String ge = (item.get("execute_gender") + "");
            if ("1".equals(ge)) {
                holder.img_comment_head_pic
                        .setImageResource(R.drawable.img_head_male_small);
            } else {
                holder.img_comment_head_pic
                        .setImageResource(R.drawable.img_head_female_small);
            }
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; its fields match one-to-one the ids looked
     * up in getView.
     */
    static class ViewHolder {
        ImageView img_comment_head_pic;
        TextView tv_comment_realname;
        TextView tv_comment_role_description;
        TextView tv_create_date;
        TextView tv_comment_count;
        TextView tv_content;
        TextView tv_client_name;
        TextView tv_client_leve;
        TextView tv_execute_role_realname;
        TextView tv_execute_role_description;
        TextView tv_plan_date;
    }
}
