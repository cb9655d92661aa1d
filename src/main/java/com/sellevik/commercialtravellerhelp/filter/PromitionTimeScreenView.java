/*
 * Lets the user pick a start and end date for a time filter and passes them to the listener.
 * onClickView shows the date rows and restores earlier picks, and each row opens a calendar
 * screen. The confirm button stores both the displayed date and a timestamp from
 * Utility.dateToStampNYR in screenValue before notifying the listener.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;

public class PromitionTimeScreenView extends BaseScreenView {

    private  int progress;
    private String count="2";
    public PromitionTimeScreenView(Activity mActivity){
        super(mActivity);
    }

    public PromitionTimeScreenView(Activity mActivity, HashMap<String,Object>hmScreen){
        super(mActivity,hmScreen);
    }
    @Override
    public void onClickView() {
        // Both date rows are shown and made clickable each time the view opens, and their text is
        // restored from screenValue when a date was confirmed earlier.
        llMuti.setVisibility(View.VISIBLE);
        ll_time_day.setVisibility(View.VISIBLE);
        ll_end_time.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        if(screenValue.containsKey("start_nyr_time")){
            tv_start_time.setText(screenValue.get("start_nyr_time"));
        }
        if(screenValue.containsKey("end_nyr_time")) {
            tv_end_time.setText(screenValue.get("end_nyr_time"));
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.ll_end_time: // 结束时间
                // Each row passes its current text and its own request value, 12 for the end row
                // and 11 for the start row, to the calendar screen.
                StartActivityManager.startCalendarShowActivity(mActivity, "", "",tv_end_time.getText()+"",false, 12,0);
                break;
            case R.id.ll_start_time:// 开始时间
                StartActivityManager.startCalendarShowActivity(mActivity, "", "",tv_start_time.getText()+"",false, 11,0);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Key passed with every selectItem call from this view.
        key ="isPromitionTime";
        setSeletedText("晋级时间");

    }
    @Override
    public void onMutiClick(int position) {

        switch (position){
            case 0:    // 重置
                tv_start_time.setText("");
                tv_end_time.setText("");
                screenValue.put("start_time",	"");
                screenValue.put("end_time",	"");
                screenValue.put("start_nyr_time",	"");
                screenValue.put("end_nyr_time",	"");
                allData.put("screenValue",screenValue);
                break;
            case 1:   // 确定
                if(!Tools.isNull(tv_start_time.getText()+"")){
                    screenValue.put("start_time",	Utility.dateToStampNYR(tv_start_time.getText()+"")+"");
                    screenValue.put("start_nyr_time",	tv_start_time.getText()+"");
                }
                if(!Tools.isNull(tv_end_time.getText()+"")){
                    screenValue.put("end_time",	Utility.dateToStampNYR(tv_end_time.getText()+"")+"");
                    screenValue.put("end_nyr_time",	tv_end_time.getText()+"");
                }
                allData.put("screenValue",screenValue);
                if (listener!=null){
                    listener.selectItem(allData,screenValue,key);
                }
                onDissmiss();
                break;
            default:
                break;
        }
    }

    /**
     * 回显已保存的时间
     */
    @Override
    public void putData(HashMap<String, Object> hmdatas, HashMap<String, String> mHmParam) {
        if (mHmParam!=null){
            if(mHmParam.containsKey("start_nyr_time")){
                tv_start_time.setText(mHmParam.get("start_nyr_time"));
            }
            if(mHmParam.containsKey("end_nyr_time")) {
                tv_end_time.setText(mHmParam.get("end_nyr_time"));
            }
        }

    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }


}
