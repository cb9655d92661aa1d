/*
 * Renders two kinds of route rows from maps. Entries with "clientList" show a name with client
 * count, optional planned visit times from "taskList" and a join button. Entries with
 * "recommend_list" show the recommendation name with its count, hide the join button and may show
 * the ll_tj marker. Taps on the name call LineClick and taps on join call joinClick on the
 * optional OnClickLiter, passing the row's list and id; setPosition picks which row index shows
 * the marker.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendLineAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private OnClickLiter onClickLiter;
    /**
     * Row index at which ll_tj becomes visible. It starts at 0, so without setPosition the first
     * row gets the marker if it is a recommendation row.
     */
    private int size;

    public RecommendLineAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_selectline, null);
        }
        final HashMap<String, Object> hashMap = data.get(i);
        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_join = (TextView) view.findViewById(R.id.tv_join);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        LinearLayout ll_tj = (LinearLayout) view.findViewById(R.id.ll_tj);


        ll_time.setVisibility(View.GONE);
        // The time row is hidden first; only a route with plan times shows it. A row without
        // clientList keeps whatever name and listeners the recycled view had before.
        if (hashMap.containsKey("clientList")) {
            ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>) hashMap.get("clientList");
            tv_name.setText(hashMap.get("name") + "(共" + clientList.size() + "家点击查看)");

            if (hashMap.containsKey("taskList")) {
                ArrayList<HashMap<String, Object>> taskList = (ArrayList<HashMap<String, Object>>) hashMap.get("taskList");
                if (taskList != null && taskList.size() != 0) {
                    ll_time.setVisibility(View.VISIBLE);

                    String taskTimeStr = "";
                    // Joins plan_time values with "、" and drops the trailing one, so "9:00" and
                    // "14:00" give "9:00、14:00"; a missing plan_time shows as "null".
                    for (int ii = 0; ii < taskList.size(); ii++) {
                        taskTimeStr = taskTimeStr + "" + taskList.get(ii).get("plan_time") + "、";
                    }
                    if (taskTimeStr.endsWith("、")) {
                        taskTimeStr = taskTimeStr.substring(0, taskTimeStr.length() - 1);
                    }
                    tv_time.setText("计划拜访时间 " + taskTimeStr);
                } else {
                    ll_time.setVisibility(View.GONE);
                }

            }


            tv_join.setVisibility(View.VISIBLE);

            // Passes the current clientList and task_course_id. Listeners are replaced on each
            // bind, so a recycled view calls back for its new row.
            tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLiter != null)
                        onClickLiter.joinClick((ArrayList<HashMap<String, Object>>) hashMap.get("clientList"), hashMap.get("task_course_id") + "");
                }
            });

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLiter != null)
                        onClickLiter.LineClick((ArrayList<HashMap<String, Object>>) hashMap.get("clientList"), hashMap.get("task_course_id") + "", hashMap.get("name") + "", 0);
                }
            });


        }


        // The marker is hidden first so that a recycled view which showed it does not carry it to
        // another row.
        ll_tj.setVisibility(View.GONE);
        // Runs after the route block, so a map holding both keys ends up with the recommendation
        // name, no join button and the recommendation's name listener.
        if (hashMap.containsKey("recommend_list")) {
            ArrayList<HashMap<String, Object>> recommend_list = (ArrayList<HashMap<String, Object>>) hashMap.get("recommend_list");
            tv_name.setText(hashMap.get("recommend_name") + "(共" + recommend_list.size() + "家点击查看)");
            tv_join.setVisibility(View.GONE);//推荐里面没有添加和选择
            if (size == i) {
                ll_tj.setVisibility(View.VISIBLE);
            }
            // Passes recommend_list, recommend_id and recommend_name in the places of the route
            // parameters.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLiter != null)
                        onClickLiter.LineClick((ArrayList<HashMap<String, Object>>) hashMap.get("recommend_list"), hashMap.get("recommend_id") + "", hashMap.get("recommend_name") + "", 1);
                }
            });

        }


        return view;
    }


    public interface OnClickLiter {
        // isRecommenLine: 0 路线，1 推荐路线
        void LineClick(ArrayList<HashMap<String, Object>> clientList, String task_course_id, String task_course_name, int isRecommenLine);

        void joinClick(ArrayList<HashMap<String, Object>> clientList, String task_course_id);

    }

    public void setOnClickLiter(OnClickLiter onClickLiter) {
        this.onClickLiter = onClickLiter;
    }

    /**
     * Despite the parameter name, getView compares this value with the row position.
     */
    public void setPosition(int size) {
        this.size = size;
    }
}
