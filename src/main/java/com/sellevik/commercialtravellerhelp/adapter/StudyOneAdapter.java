/*
 * Binds study-step rows whose appearance and clicks depend on "level": 1 is locked, 2 is study
 * with an optional video sub-row, 3 and 6 are exam, and 4 and 5 are review. Each branch sets the
 * status text and colours, chooses whether tvStatus or imgStatus is visible, and attaches handlers
 * that report ids to OnClickLister with type 1 for study, 2 for exam and 3 for review. Row views
 * are recycled, so each branch resets the state a different level may have left behind. A level
 * outside 1 to 6 matches no branch and keeps the recycled view's previous status, colours and
 * listeners.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class StudyOneAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private OnClickLister onClickLister;

    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }
    public StudyOneAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_one_study, null);
        }

        HashMap<String, Object> hashMap = data.get(i);

        TextView tvOneTitle = view.findViewById(R.id.tv_one_title);
        TextView tvDb = view.findViewById(R.id.tv_db);//知识类/考试
        TextView tvStatus = view.findViewById(R.id.tv_status);//状态
        TextView tvSecondTitle = view.findViewById(R.id.tv_second_title);//标题
        TextView tvTime = view.findViewById(R.id.tv_time);//视频时长
        LinearLayout llSecond = view.findViewById(R.id.ll_second);//视频课程
        ImageView imgStatus = view.findViewById(R.id.img_status);//状态图标
        LinearLayout llBackColor = view.findViewById(R.id.ll_back_color);//背景
        LinearLayout llClickVideo = view.findViewById(R.id.ll_click_video);//视频栏
        LinearLayout llOther = view.findViewById(R.id.ll_other);//其它情况

        tvOneTitle.setText(""+hashMap.get("title"));//标题
        String category = "";
        // Same code-to-label mapping as the daily exam list; any other code gives an empty label.
        if ("1".equals(""+hashMap.get("category"))){
            category = "知识类";
        }else if ("2".equals(""+hashMap.get("category"))){
            category = "技能类";
        }else if ("3".equals(""+hashMap.get("category"))){
            category = "策略类";
        }
        tvDb.setText(category+" "+hashMap.get("name"));
        // Hidden before the branches run; only level 2 with a non-empty videoInfo map shows the
        // row again.
        llSecond.setVisibility(View.GONE);
        if ("1".equals(""+hashMap.get("level"))){//未解锁

            tvStatus.setText("未解锁");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray5));
            tvStatus.setBackgroundResource(R.drawable.button_g_line);
            llBackColor.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
            // Listeners set on llClickVideo, tvStatus or imgStatus for another level are cleared
            // here, so a recycled row does not keep them.
            llClickVideo.setOnClickListener(null);
            tvStatus.setOnClickListener(null);
            imgStatus.setOnClickListener(null);
            tvStatus.setVisibility(View.GONE);
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.icon_unlocked);
            // With llOther also cleared, a locked row reports no taps.
            llOther.setOnClickListener(null);

        }else if ("2".equals(""+hashMap.get("level"))){//去学习
            tvStatus.setText("去学习");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            llBackColor.setBackgroundColor(mContext.getResources().getColor(R.color.totgreen));
            tvStatus.setBackgroundResource(R.drawable.ic_status_green);
            // A listener left on tvStatus by a level 3 or 6 row is cleared, so a tap on the text
            // reaches llOther again.
            tvStatus.setOnClickListener(null);
            tvStatus.setClickable(false);
            // The video bar and the rest of the row both report study_check_id with type 1.
            llClickVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLister!=null){
                        onClickLister.OnClick(""+hashMap.get("study_check_id"),1);
                    }
                }
            });
            llOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLister!=null){
                        onClickLister.OnClick(""+hashMap.get("study_check_id"),1);
                    }
                }
            });

            // The instanceof test guards the cast. A missing videoInfo, a value that is not a map,
            // or an empty map leaves the video row hidden.
            if (hashMap.containsKey("videoInfo")&&(hashMap.get("videoInfo") instanceof HashMap)){
                HashMap<String,Object> videoInfo = (HashMap<String, Object>) hashMap.get("videoInfo");
                if (videoInfo!=null&&videoInfo.size()>0){
                    llSecond.setVisibility(View.VISIBLE);
                    tvSecondTitle.setText(""+videoInfo.get("title"));//标题
                    tvTime.setText(""+videoInfo.get("duration"));//时长
                    llSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickLister!=null){
                                // Reports the video's study_video_id along with the row's
                                // study_check_id, with type 1.
                                onClickLister.OnClickVideo(""+hashMap.get("study_check_id"),""+videoInfo.get("study_video_id"),1);
                            }
                        }
                    });
                }
            }
            tvStatus.setVisibility(View.VISIBLE);
            imgStatus.setVisibility(View.GONE);
        }else if ("3".equals(""+hashMap.get("level"))||"6".equals(""+hashMap.get("level"))){//参加考试
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            llBackColor.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvStatus.setText("参加考试");
            tvStatus.setBackgroundResource(R.drawable.ic_status_yellow);
            // Levels 3 and 6 share this handler; the level is checked again at click time. Level 6
            // only shows a toast and never calls the listener.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("6".equals(""+hashMap.get("level"))){
                        //为6超时提示
                        ToastHelper.show(mContext,"您当天考试已超时，请于次日凌晨后再参加考试");
                    }else {
                        if (onClickLister!=null){
                            onClickLister.OnClick(""+hashMap.get("study_check_id"),2);
                        }
                    }

                }
            });

            // A tap elsewhere on the row goes through OnClickVideo with an empty video id and type
            // 2.
            llOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLister!=null){
                        onClickLister.OnClickVideo(""+hashMap.get("study_check_id"),"",2);
                    }
                }
            });
            tvStatus.setVisibility(View.VISIBLE);
            imgStatus.setVisibility(View.GONE);

        }else if ("4".equals(""+hashMap.get("level"))||"5".equals(""+hashMap.get("level"))){//查看错题/分数
            llBackColor.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvStatus.setText("查看错题/分数");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
            tvStatus.setBackgroundResource(R.drawable.button_g_line);
            // This handler sends study_record_id, not study_check_id, as the first argument, with
            // type 3.
            imgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLister!=null){
                        onClickLister.OnClick(""+hashMap.get("study_record_id"),3);
                    }
                }
            });
            llOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLister!=null){
                        onClickLister.OnClickVideo(""+hashMap.get("study_check_id"),"",3);
                    }
                }
            });
            // The text and colour set above belong to tvStatus, which is hidden here; the visible
            // control is imgStatus showing the score image.
            tvStatus.setVisibility(View.GONE);
            imgStatus.setVisibility(View.VISIBLE);

            imgStatus.setImageResource(R.drawable.btn_view_score);
        }
        return view;
    }

    /**
     * For type 3 the first OnClick argument carries study_record_id rather than a study_check_id.
     */
    public interface OnClickLister{
        void OnClick(String study_check_id,int type);//type = 1 查看 type = 2 考试
        void OnClickVideo(String study_check_id,String id,int type);//type = 1 查看 type = 2 考试
    }
}
