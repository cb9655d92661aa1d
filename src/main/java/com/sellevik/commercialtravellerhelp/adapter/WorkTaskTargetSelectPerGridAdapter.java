/*
 * A grid of the people chosen as executing or supervising roles for a work task, with two modes
 * set by isContent. In display mode (true) the last data position becomes an add cell, and the
 * other cells show avatar, name and account_role_description without a delete button. In edit mode
 * (false) every cell shows avatar, name and role_description plus a delete button, which passes
 * that row map to the listener. Each avatar first gets a placeholder chosen by gender, then the
 * application's image loader is asked to show head_pic when Tools.isNull rejects it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 工作任务的添加执行角色或督办角色
 */
public class WorkTaskTargetSelectPerGridAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private myOnClickListener mOnClick;
    /**
     * Defaults to edit mode. setContent does not refresh the grid, so the caller must call
     * notifyDataSetChanged after switching.
     */
    private boolean isContent = false;

    public boolean isContent() {
        return isContent;
    }

    public void setContent(boolean isContent) {
        this.isContent = isContent;
    }

    public WorkTaskTargetSelectPerGridAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkTaskTargetSelectPerGridAdapter(Context context, List<HashMap<String, Object>> data, myOnClickListener mOnClick) {
        super(context, data);
        this.mOnClick = mOnClick;
    }

    public WorkTaskTargetSelectPerGridAdapter(Context context, List<HashMap<String, Object>> data, String source, myOnClickListener mOnClick) {
        super(context, data);
        this.mOnClick = mOnClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_work_select_role, null);
            holder = new ViewHolder();
            holder.img_work_task_assessment = (CircleImageView) convertView.findViewById(R.id.img_work_task_assessment);
            holder.img_btn_delete_person = (ImageView) convertView.findViewById(R.id.img_btn_delete_person);
            holder.img_work_task_add = (ImageView) convertView.findViewById(R.id.img_work_task_add);
            holder.tv_work_task_name = (TextView) convertView.findViewById(R.id.tv_work_task_name);
            holder.tv_execute_role_description = (TextView) convertView.findViewById(R.id.tv_execute_role_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In display mode the last data element is never shown as a person. For example, 3 maps
        // give two people and one add cell.
        if (isContent) {
            holder.img_btn_delete_person.setVisibility(View.GONE);

            if (position == (data.size() - 1)) {
                holder.img_work_task_add.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the avatar's space so the add cell keeps its size. The texts are
                // cleared because a recycled view may still hold a name.
                holder.img_work_task_assessment.setVisibility(View.INVISIBLE);
                holder.tv_work_task_name.setText("");
                holder.tv_execute_role_description.setText("");
            } else {
                holder.img_work_task_add.setVisibility(View.GONE);
                holder.img_work_task_assessment.setVisibility(View.VISIBLE);
                HashMap<String, Object> item = data.get(position);

                // Gender "1" picks the male placeholder, and any other value, including a missing
                // one, picks the female one. The placeholder is set before the loader call on the
                // same view.
                if (!Tools.isNull(item.get("head_pic") + "")) {
                    if ("1".equals(item.get("gender") + "")) {
                        holder.img_work_task_assessment.setImageResource(R.drawable.img_head_male_small);
                    } else {
                        holder.img_work_task_assessment.setImageResource(R.drawable.img_head_female_small);
                    }
                    CtHelpApplication.getInstance().getImageLoader().displayImage(item.get("head_pic") + "", holder.img_work_task_assessment, CtHelpApplication.getInstance().getOptions());
                } else {
                    if ("1".equals(item.get("gender") + "")) {
                        holder.img_work_task_assessment.setImageResource(R.drawable.img_head_male_small);
                    } else {
                        holder.img_work_task_assessment.setImageResource(R.drawable.img_head_female_small);
                    }
                }
                holder.tv_work_task_name.setText(item.get("realname") + "");
                // Display mode reads account_role_description, while edit mode reads
                // role_description.
                holder.tv_execute_role_description.setText(item.get("account_role_description") + "");
            }
        } else {
            // The add icon is removed from the layout so edit cells show only the person and the
            // delete button.
            holder.img_work_task_add.setVisibility(View.GONE);
            holder.img_btn_delete_person.setVisibility(View.VISIBLE);
            final HashMap<String, Object> item = data.get(position);
            if (!Tools.isNull(item.get("head_pic") + "")) {
                if ("1".equals(item.get("gender") + "")) {
                    holder.img_work_task_assessment.setImageResource(R.drawable.img_head_male_small);
                } else {
                    holder.img_work_task_assessment.setImageResource(R.drawable.img_head_female_small);
                }
                CtHelpApplication.getInstance().getImageLoader().displayImage(item.get("head_pic") + "", holder.img_work_task_assessment, CtHelpApplication.getInstance().getOptions());
            } else {
                if ("1".equals(item.get("gender") + "")) {
                    holder.img_work_task_assessment.setImageResource(R.drawable.img_head_male_small);
                } else {
                    holder.img_work_task_assessment.setImageResource(R.drawable.img_head_female_small);
                }
            }
            holder.tv_work_task_name.setText(item.get("realname") + "");
            holder.tv_execute_role_description.setText(item.get("role_description") + "");
            // The adapter does not remove the row itself; the listener gets the row map and must
            // update data and refresh the grid.
            holder.img_btn_delete_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClick.myOnClickListener(item);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView img_work_task_assessment;
        public ImageView img_work_task_add;
        ImageView img_btn_delete_person;
        TextView tv_work_task_name, tv_execute_role_description;
    }

    /**
     * Receives the row map of the person whose delete button was tapped.
     */
    public interface myOnClickListener {
        void myOnClickListener(HashMap<String, Object> item);
    }

    /**
     * Replaces any listener given to a constructor. It must be set before a delete tap in edit
     * mode.
     */
    public void setOnClick(myOnClickListener mOnClick) {
        this.mOnClick = mOnClick;
    }

}
