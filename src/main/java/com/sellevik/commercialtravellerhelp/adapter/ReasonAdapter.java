/*
 * Shows overdue-reason templates as a single-choice list. Each row displays the map's "reason"
 * text and ticks img_yes when that text equals the public reason field. A row tap replaces that
 * field, and notifyDataSetChanged then redraws every row. Callers read or preset reason to get or
 * restore the choice.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReasonAdapter extends BaseAdapter {

    public String reason = "";
    private ArrayList<HashMap<String, Object>> overdueTemplateList;

    public ReasonAdapter(ArrayList<HashMap<String, Object>> overdueTemplateList) {
        this.overdueTemplateList = overdueTemplateList;
    }

    @Override
    public int getCount() {
        return overdueTemplateList.size();
    }

    @Override
    public Object getItem(int i) {
        return overdueTemplateList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.layout_reason, null);
        }

        ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
        ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
        TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        tv_reason.setText(overdueTemplateList.get(i).get("reason") + "");
        // Matching is by text, so two templates with the same reason are ticked together, and a
        // template without the key displays and matches "null".
        if (tv_reason.getText().toString().equals(reason)) {
            img_yes.setVisibility(View.VISIBLE);
            img_no.setVisibility(View.GONE);
        } else {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads from the list by the captured position i rather than from the view, since
                // a recycled view gets a fresh listener on each bind.
                reason = overdueTemplateList.get(i).get("reason") + "";
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
