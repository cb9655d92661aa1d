/*
 * Binds each work task, held as a key-value map, into a summary row. The row shows an icon for
 * single or multi-person type, an optional tab number, the title, execution counts, the plan date,
 * days left and the creator. When someone has updated the task it also shows the latest update
 * text with a photo grid. getView reuses rows through ViewHolder and resets the conditional views
 * on each bind, and touches on the photo grid open either the task detail screen or the large
 * image viewer.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkTaskListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Display mode: "3" hides the tab number on every row, while any other value, including the
     * default empty string, lets the item decide.
     */
    private String display = "";
    private float maxValue = 0;


    public WorkTaskListAdapter(Activity a, List<HashMap<String, Object>> d) {
        super(a, d);
    }

    /**
     * Same as the two-argument form but also sets the display mode, which otherwise stays empty.
     */
    public WorkTaskListAdapter(Activity a, List<HashMap<String, Object>> d, String display) {
        super(a, d);
        this.display = display;
    }


    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_task, null);
            holder = new ViewHolder();
            holder.imgWorkTyoe = (ImageView) convertView.findViewById(R.id.img_work_client);
            holder.tvTabNumber = (TextView) convertView.findViewById(R.id.tv_tab_number);
            holder.tvWorkTaskTitle = (TextView) convertView.findViewById(R.id.tv_work_task_title);
            holder.tvWorkTaskStatus = (TextView) convertView.findViewById(R.id.tv_work_task_status);
            holder.tvWorkTaskDate = (TextView) convertView.findViewById(R.id.tv_work_task_date);
            holder.tvWorkTaskDayCount = (TextView) convertView.findViewById(R.id.tv_work_task_date_number);
            holder.tvWorkTaskPpNumber = (TextView) convertView.findViewById(R.id.tv_work_task_pp_number);
            holder.tvWorkTaskContent = (TextView) convertView.findViewById(R.id.tv_work_task_content);
            holder.tvWorkTaskCreateName = (TextView) convertView.findViewById(R.id.tv_work_task_create_name);
            holder.tvWorkTaskCreateDate = (TextView) convertView.findViewById(R.id.tv_work_task_create_date);
            holder.tvWorkTaskUpdateDesc = (TextView) convertView.findViewById(R.id.tv_work_task_update_desc);
            holder.customGridView = (CustomGridView) convertView.findViewById(R.id.gridview_photo_list);
            holder.llWorkTaskSyDate = (LinearLayout) convertView.findViewById(R.id.ll_work_task_sy_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> item = data.get(position);

        // status "1" shows both the status label and the remaining-days block; other values hide
        // both.
        if ("1".equals("" + item.get("status"))) {
            holder.tvWorkTaskStatus.setVisibility(View.VISIBLE);
            holder.llWorkTaskSyDate.setVisibility(View.VISIBLE);
        } else {
            holder.llWorkTaskSyDate.setVisibility(View.GONE);
            holder.tvWorkTaskStatus.setVisibility(View.GONE);
        }
        //1单人，2多人
        if (item.get("type").equals("1")) {
            // type is compared without the "" + guard, so every item needs a type value; for
            // values other than "1" and "2" the icon is left as it was.
            holder.imgWorkTyoe.setImageResource(R.drawable.icon_single);
        }
        if (item.get("type").equals("2")) {
            holder.imgWorkTyoe.setImageResource(R.drawable.icon_many_people);
        }
        holder.tvWorkTaskTitle.setText("" + item.get("title"));
        if ("3".equals(display)) {
            holder.tvTabNumber.setVisibility(View.GONE);
        } else {
            // Only an empty-string tab_number hides the badge; any other value, including an
            // absent key, is shown in its string form.
            if ("".equals(item.get("tab_number"))) {
                holder.tvTabNumber.setVisibility(View.GONE);
            } else {
                holder.tvTabNumber.setVisibility(View.VISIBLE);
                holder.tvTabNumber.setText("" + item.get("tab_number"));
            }
        }
        // execute_count 5, is_execute_count 3 and no_execute_count 2 give "5(已执行人3人，未执行2人)".
        holder.tvWorkTaskPpNumber.setText(item.get("execute_count") + "(已执行人" + item.get("is_execute_count") + "人，未执行"
                + item.get("no_execute_count") + "人)");


        holder.tvWorkTaskCreateName.setText("" + item.get("create_realname"));
        holder.tvWorkTaskDate.setText("" + item.get("plan_out_date"));
        // surplus_date 4 is shown as "4天".
        holder.tvWorkTaskDayCount.setText(item.get("surplus_date") + "天");
        holder.tvWorkTaskCreateDate.setText("" + item.get("create_date"));
        // The grid is made non-focusable and non-clickable so it does not take focus or clicks
        // from the list row.
        holder.customGridView.setFocusable(false);
        holder.customGridView.setPressed(false);
        holder.customGridView.setEnabled(false);
        holder.customGridView.setClickable(false);
        // When last_execute_realname has text, the row shows "(last_title)last_content" and the
        // update's photos. It also shows a "By" line built from the name, role description and
        // update date, each passed through Tools.getValue. Otherwise the content reads "无" and the
        // update line and grid are hidden.
        if (!Tools.isNull("" + item.get("last_execute_realname"))) {
            holder.tvWorkTaskUpdateDesc.setVisibility(View.VISIBLE);
            holder.customGridView.setVisibility(View.VISIBLE);
            holder.tvWorkTaskContent.setText("(" + item.get("last_title") + ")" + item.get("last_content"));
            holder.tvWorkTaskUpdateDesc.setText("By " + Tools.getValue(
                    item.get("last_execute_realname") + " " + Tools.getValue(item.get("last_execute_role_description") + " ")
                            + Tools.getValue(item.get("last_update_date") + " ")));
            // A new adapter is built over photoList on each bind, so a reused row shows this
            // task's photos; photoList must be an ArrayList of maps.
            WorkRecordDetailImgAdapter contentImgAdapter = new WorkRecordDetailImgAdapter(mActivity,
                    (ArrayList<HashMap<String, Object>>) item.get("photoList"), false);

            holder.customGridView.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    // A touch on no cell opens the task detail screen. It passes the current
                    // user's role id and, as strings, the task id, title, number, focus flag,
                    // type, relevance id, login type, executor role and status. A touch on cell n
                    // opens the large image viewer at index n.
                    if (motionEvent == AdapterView.INVALID_POSITION) {
                        StartActivityManager.startWrokTaskDetailActivity(mActivity,
                                CtHelpApplication.getInstance().getUserInfo().getRole_id(), item.get("work_task_id") + "",
                                item.get("title") + "", item.get("number") + "", item.get("is_focus") + "", item.get("type") + "",
                                item.get("work_task_relevance_id") + "", item.get("login_type") + "", item.get("execute_role_id") + "",
                                item.get("status") + "");
                    } else {
                        StartActivityManager.startRecordBigActivity(mActivity, item, motionEvent, true, "");
                    }
                    return false;
                }
            });
            holder.customGridView.setAdapter(contentImgAdapter);
        } else {
            holder.tvWorkTaskContent.setText("无");
            holder.tvWorkTaskUpdateDesc.setText("");
            holder.tvWorkTaskUpdateDesc.setVisibility(View.GONE);
            holder.customGridView.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Cached view references for one row, stored as the row's tag.
     */
    static class ViewHolder {
        ImageView imgWorkTyoe;
        TextView tvTabNumber;
        TextView tvWorkTaskTitle;
        TextView tvWorkTaskStatus;
        TextView tvWorkTaskDate;
        TextView tvWorkTaskDayCount;
        TextView tvWorkTaskPpNumber;
        TextView tvWorkTaskYjNumber;
        TextView tvWorkTaskContent;
        TextView tvWorkTaskCreateName;
        TextView tvWorkTaskCreateDate;
        TextView tvWorkTaskUpdateDesc;
        LinearLayout llWorkTaskSyDate;
        CustomGridView customGridView;
    }

}
