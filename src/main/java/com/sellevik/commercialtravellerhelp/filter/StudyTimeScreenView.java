/*
 * Filter panel for a start and end date. onClickView shows the two date rows and refills their
 * labels from screenValue. Tapping a row opens the calendar screen, and confirming turns the
 * labels into screenValue entries before handing them to the listener. The start_nyr_time and
 * end_nyr_time keys that replaceData writes are the same keys that onClickView and putData read
 * back, so a reopened panel shows the last confirmed dates.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;

public class StudyTimeScreenView  extends BaseScreenView{
	private int progress;
	private String count ="2";

	public StudyTimeScreenView(Activity activity) {
		super(activity);
	}

	public StudyTimeScreenView(Activity activity,
							   HashMap<String, Object> screenList) {
		super(activity, screenList);

		// A StudyTimeTitle entry overrides the label; because the value goes through + "", a null
		// value shows as the text null.
		if(screenList!=null && screenList.containsKey("StudyTimeTitle")){
			setSeletedText(screenList.get("StudyTimeTitle")+"");
		}
	}


	@Override
	public void onClickView() {
	    llMuti.setVisibility(View.VISIBLE);
	    ll_time_day.setVisibility(View.VISIBLE);
		ll_end_time.setOnClickListener(this);
		ll_start_time.setOnClickListener(this);
		// Only keys already present are copied back, so a label with no stored date keeps its
		// current text.
		if(screenValue.containsKey("start_nyr_time")){
			tv_start_time.setText(screenValue.get("start_nyr_time"));
		}
		if(screenValue.containsKey("end_nyr_time")){
			tv_end_time.setText(screenValue.get("end_nyr_time"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Each row passes its current label text to the calendar screen, and that text is
			// empty after a reset.
			case R.id.ll_start_time:
				//开始时间
				StartActivityManager.startCalendarShowActivity(mActivity, "" ,"" ,tv_start_time.getText()+"" ,false, 11, 0);

				break;
			case R.id.ll_end_time:
				//结束时间
				StartActivityManager.startCalendarShowActivity(mActivity, "" ,"" ,tv_end_time.getText()+"" ,false, 12, 0);
				break;
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		key = "isStudyTime";
		setSeletedText("考试时间");
	}

	@Override
	public void onMutiClick(int type) {
		switch(type){
		// Clears both labels and all six keys that replaceData can write, then stores the map in
		// allData without calling the listener.
		case 0://重置
			tv_start_time.setText("");
			tv_end_time.setText("");
			screenValue.put("start_time", "");
			screenValue.put("start_date", "");
			screenValue.put("end_date", "");
			screenValue.put("end_time", "");
			screenValue.put("start_nyr_time", "");
			screenValue.put("end_nyr_time", "");
			allData.put("screenValue", screenValue);
			break;
		case 1://确定	
			replaceData();
			break;
	
		} 
	}


	/**
	 * 刷新数据
	 */
	@Override
	public void putData(HashMap<String,Object> screenList,  HashMap<String,String> screenValue) {
		if(screenValue!=null){
			if(screenValue.containsKey("start_nyr_time")){
				tv_start_time.setText(screenValue.get("start_nyr_time"));
			}
			if(screenValue.containsKey("end_nyr_time")){
				tv_end_time.setText(screenValue.get("end_nyr_time"));
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}


	/**
	 * Each side is written only when its label is non-empty, so a blank side keeps whatever
	 * screenValue already held for it. For example, with only the end date set, end_time gets the
	 * result of Utility.dateToStampNYR as a string, while end_nyr_time and end_date both get the
	 * label text itself.
	 */
	private  void replaceData(){
	    if(!Tools.isNull(tv_start_time.getText()+"")){
            screenValue.put("start_time",Utility.dateToStampNYR(tv_start_time.getText()+"")+"");
            screenValue.put("start_nyr_time",tv_start_time.getText()+"");
            screenValue.put("start_date",tv_start_time.getText()+"");
        }
        if(!Tools.isNull(tv_end_time.getText()+"")){
            screenValue.put("end_time",Utility.dateToStampNYR(tv_end_time.getText()+"")+"");
            screenValue.put("end_nyr_time",tv_end_time.getText()+"");
            screenValue.put("end_date",tv_end_time.getText()+"");
        }
        allData.put("screenValue", screenValue);
        if(listener!=null){
            listener.selectItem(allData, screenValue, key);
        }
        onDissmiss();
    }

}
