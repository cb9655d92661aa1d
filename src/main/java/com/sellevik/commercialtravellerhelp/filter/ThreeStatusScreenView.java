/*
 * Three-option status filter. onClickView rebuilds a fixed list from Amount, binds it through
 * ScreenAdapter and marks row positionw. onItemClick stores the tapped entry in screenValue under
 * positionw, is_exploited and hospital_statusName, notifies the listener and calls onDissmiss.
 * putData reads those keys back into the fields and the label. The value sent under is_exploited
 * comes from the option's value string, not from its position.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 终端是否开发
 */
public class ThreeStatusScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{
    private String cclass ="";
    private String mcontorl ="";
    private String[] Amount = {"全部","已开发","未开发"};
    private ArrayList<HashMap<String, Object>> hospital_statusList = new ArrayList<HashMap<String,Object>>();
    private ScreenAdapter adapter;
    private int positionw;
    private String hospital_status ="";
    private String hospital_statusName = "";
    private HashMap<String, Object> screenList;

    /**
     * screenList stays in this class's own field; the super constructor only gets the activity.
     */
    public ThreeStatusScreenView(Activity act, HashMap<String, Object> screenList) {
        super(act);
        this.screenList = screenList;
    }

    @Override
    public void initView() {
        super.initView();
        key = "isThreeStatus";
        setSeletedText("状态");
    }

    @Override
    public void onClickView() {
        // The list is cleared before the rebuild so repeated opens keep exactly three entries.
        hospital_statusList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> hospital_statusHashmap = new HashMap<String, Object>();
            hospital_statusHashmap.put("text", Amount[i]);
            // Values do not follow the index: entry 0 has an empty value, entry 1 has 1 and entry
            // 2 has 0.
            if (i == 0) {
                hospital_statusHashmap.put("value", "");
            } else if (i == 1) {
                hospital_statusHashmap.put("value", "1");
            } else if(i == 2){
                hospital_statusHashmap.put("value", "0");
            }
            hospital_statusList.add(hospital_statusHashmap);
        }

        if (hospital_statusList != null) {
            adapter = new ScreenAdapter(hospital_statusList, mActivity);
            // ScreenAdapter takes the marked row through positiona rather than positionb.
            adapter.positiona = positionw;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int type) {
        switch (type) {
            case 0:// 重置

                break;
            case 1:// 确定
                // Besides writing the three keys, this branch also updates the label. It runs only
                // when cclass is non-empty, and the listener is called either way.
                if(!TextUtils.isEmpty(cclass)){
                    screenValue.put("positionw",""+positionw);
                    screenValue.put("is_exploited",hospital_status);
                    screenValue.put("hospital_statusName",hospital_statusName);
                    setSeletedText(hospital_statusName);
                }

                allData.put("screenValue", screenValue);
                if(listener!=null){
                    listener.selectItem(allData, screenValue, key);
                }
                break;

        }
    }

    @Override
    public void putData(HashMap<String, Object> screenList, HashMap<String, String> screenValue) {
        if(screenValue!=null){
            if(screenValue.containsKey("positionw")){
                // parseInt throws NumberFormatException for a non-integer positionw.
                positionw = Integer.parseInt(screenValue.get("positionw"));
            }
            if(screenValue.containsKey("is_exploited")){
                hospital_status = screenValue.get("is_exploited");
            }
            if(screenValue.containsKey("hospital_statusName") && !TextUtils.isEmpty(screenValue.get("hospital_statusName"))){
                hospital_statusName = screenValue.get("hospital_statusName");
                setSeletedText(hospital_statusName);
            }else{
                setSeletedText("状态");
                positionw = 0;
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Rows are one ahead of the list: tapping row 3 picks entry 2, so positionw becomes 2 and
        // is_exploited gets 0.
        adapter.positiona = index - 1;
        positionw = index - 1;
        hospital_status = ""+hospital_statusList.get(index - 1).get("value");
        hospital_statusName = ""+hospital_statusList.get(index - 1).get("text");
        adapter.notifyDataSetChanged();
        setSeletedText(hospital_statusName);

        screenValue.put("positionw",""+positionw);
        screenValue.put("is_exploited",hospital_status);
        screenValue.put("hospital_statusName",hospital_statusName);
        allData.put("screenValue", screenValue);
        if(listener!=null){
            listener.selectItem(allData, screenValue, key);
        }
        onDissmiss();
    }

}
