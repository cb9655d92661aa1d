/*
 * Lists questionnaires for DbQuestionActivity, showing each map's title and create date in a row
 * inflated against that activity. setQuestionnaireList replaces the list by reference and
 * refreshes the view. Only the share text in each row is clickable: tapping it hands the
 * registered OnItemOnClickListener that view, the row position and the row's map.
 */
package com.sellevik.commercialtravellerhelp.activity.cloudVisit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.DbQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.OnItemOnClickListener;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class DbQuestionAdapter extends BaseAdapter {
    /**
     * Serves as the Context for inflating rows.
     */
    DbQuestionActivity activity;
    ArrayList<Map<String, Object>> questionnaireList = new ArrayList<>();
    private OnItemOnClickListener listener;

    public DbQuestionAdapter(DbQuestionActivity activity) {
        this.activity = activity;
    }

    public void setQuestionnaireList(ArrayList<Map<String, Object>> questionnaireList) {
        this.questionnaireList = questionnaireList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list passed to setQuestionnaireList counts as empty.
        return questionnaireList == null ? 0 : questionnaireList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionnaireList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(activity, R.layout.item_db_question_list, null);
        final Map map = questionnaireList.get(position);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        // The description field shows the create date, not a separate description value.
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tvShare = (TextView) convertView.findViewById(R.id.tv_share);

        tvTitle.setText(JsonUtils.getMapStr(map, "title"));
        tvDesc.setText(JsonUtils.getMapStr(map, "create_date"));
        // The listener is attached to the share view only, so a tap elsewhere in the row does
        // nothing here; position and map are captured per row when it is bound.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, map);
                }
            }
        });

        return convertView;
    }

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }
}
