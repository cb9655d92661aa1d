/*
 * Offers a single-choice status filter with three fixed options, each paired with a status code,
 * and reports the choice to the listener as soon as a row is tapped. onClickView rebuilds the
 * option list and adapter each time the view opens and marks the row at positionl. onItemClick
 * writes the choice into screenValue and closes the view, and putData restores an earlier choice
 * from the host's parameters.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionStatusScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
    private String cclass="";
    private String mcontorl="";
    /**
     * Display labels; onClickView pairs them by index with the codes "", "5" and "6".
     */
    private  String[] Amount={"全部","已通过","未通过"};
    private ScreenAdapter adapter;
    /**
     * Index into statusList of the chosen row, handed to adapter.positiona to mark it; 0 is 全部.
     */
    private int positionl;
    private ArrayList<HashMap<String, Object>> statusList=new ArrayList<HashMap<String, Object>>();
    private String status="";
    private String statusName="";
    private HashMap<String,Object> screenList;
    public PromotionStatusScreenView(Activity activity, HashMap<String, Object> screenList) {
        super(activity);
        this.screenList =screenList;
    }

    @Override
    public void initView() {
        super.initView();
        key = "isPromotionStatus";
        setSeletedText("状态");
    }


    @Override
    public void onClickView() {

        statusList.clear();
        for (int i=0;i<Amount.length;i++){
            HashMap<String, Object> mHmStatus=new HashMap<String, Object>();
            mHmStatus.put("text",Amount[i]);
            if(i==0){
                mHmStatus.put("value","");   // value:""(全部)
            }else if(i==1){
                mHmStatus.put("value","5");
            }else if(i==2){
                mHmStatus.put("value","6");
            }
            statusList.add(mHmStatus);
        }

        if (statusList!=null){
            adapter=new ScreenAdapter(statusList, mActivity);
            adapter.positiona=positionl;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

    }
    @Override
    public void onMutiClick(int position) {

        switch (position){
            case 0://重置
                break;
            case 1://确定
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionl",positionl+"");
                    screenValue.put("status",	status);
                    screenValue.put("statusName",statusName);
                    setSeletedText(statusName);
                }

                allData.put("screenValue",screenValue);
                if (listener!=null){
                    listener.selectItem(allData,screenValue,key);
                }
                break;

        }

    }

    /**
     * 存储数据
     */
    @Override
    public void putData(HashMap<String, Object> hmdatas, HashMap<String, String> mHmParam) {
        if (mHmParam!=null){
            if(mHmParam.containsKey("positionl")){
                positionl=Integer.parseInt(mHmParam.get("positionl"));
            }
            if(mHmParam.containsKey("status")){
                status=mHmParam.get("status");
            }
            if(mHmParam.containsKey("statusName") && !TextUtils.isEmpty(mHmParam.get("statusName"))){
                statusName=mHmParam.get("statusName");
                setSeletedText(statusName);
            }else{
                setSeletedText("状态");
                positionl = 0;
            }
        }

    }
    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.positiona=position-1;
        positionl=position-1;
        status=statusList.get(position-1).get("value")+ "";
        statusName=statusList.get(position-1).get("text")+ "";
        adapter.notifyDataSetChanged();

        setSeletedText(statusName);
        screenValue.put("positionl",positionl+"");
        screenValue.put("status",	status);
        screenValue.put("statusName",statusName);

        allData.put("screenValue",screenValue);
        if (listener!=null){
            listener.selectItem(allData,screenValue,key);
        }
        onDissmiss();
    }

}
