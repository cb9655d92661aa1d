/*
 * Binds exam rows. Each row shows a title, a category label mapped from codes 1 to 3, and a time
 * range built from start_time and end_time, which are read as Unix seconds. The start button is
 * shown only when paper_type is "1". Both the button and the top layout report the row's
 * study_check_id to the OnClickLister, with type 2 for the button and type 1 for the top layout.
 * The listener is checked at click time, so it can be set after rows are bound.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StudyDayOneAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private OnClickLister onClickLister;

    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }
    public StudyDayOneAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_day_study, null);
        }

        HashMap<String, Object> hashMap = data.get(i);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTime = view.findViewById(R.id.tv_time);//考试类型 考试时间
        TextView tvStartText = view.findViewById(R.id.tv_start_text);//考试按钮


        tvTitle.setText(""+hashMap.get("title"));//标题
        // Any code other than "1", "2" or "3" leaves the label empty, so the time text then starts
        // with spaces.
        String category = "";
        if ("1".equals(""+hashMap.get("category"))){
            category = "知识类";
        }else if ("2".equals(""+hashMap.get("category"))){
            category = "技能类";
        }else if ("3".equals(""+hashMap.get("category"))){
            category = "策略类";
        }
        // Both formatters use the device's default locale and time zone. The end time is formatted
        // without a date, so a range that crosses midnight shows only the end's clock time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
        // The stored values are seconds and are multiplied by 1000 to get the milliseconds Date
        // expects. A missing value becomes "null", which makes parseLong throw
        // NumberFormatException.
        Date date = new Date(Long.parseLong(""+hashMap.get("start_time"))*1000);
        Date date2 = new Date(Long.parseLong(""+hashMap.get("end_time"))*1000);
        tvTime.setText(category+"  考试时间 : "+format.format(date)+"-"+format1.format(date2));

        if ("1".equals(""+hashMap.get("paper_type"))){
            tvStartText.setVisibility(View.VISIBLE);
        }else {
            tvStartText.setVisibility(View.GONE);
        }

        // Listeners are attached again on every bind and capture this row's hashMap, so a recycled
        // view reports the row it currently shows.
        tvStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickLister!=null){
                    onClickLister.OnClick(""+hashMap.get("study_check_id"),2);
                }
            }
        });

        view.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickLister!=null){
                    onClickLister.OnClick(""+hashMap.get("study_check_id"),1);
                }
            }
        });

        return view;
    }

    public interface OnClickLister{
        void OnClick(String study_check_id,int type);
    }
}
