/*
 * Offers a three-way filter on whether a record has a person in charge: all, yes or no. initView
 * sets the filter key and a prompt caption. onClickView rebuilds the options each time the list
 * opens and highlights the stored index. onItemClick stores the chosen index and name in the
 * inherited screenValue map, places that map in allData, notifies the listener and closes. putData
 * reads the stored index, value and name back, so a reopened list shows the earlier choice.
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
 * 筛选的选项 <br>
 * <是否负责人>
 * 
 */
public class HeaderScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    /** 选中的标记 **/
    private int positionx;

    private String cclass = "", mcontorl = "";

    /** 列表适配器 **/
    private ScreenAdapter adapter;

    /**
     * Each index maps to the value sent: 全部 to "" (no filter), 有负责人 to "1", and 无负责人 to "0".
     */
    private String[] Amount = { "全部", "有负责人", "无负责人"};

    /** 筛选条件 默认为空 全部 **/
    private ArrayList<HashMap<String, Object>> doctor_statusList = new ArrayList<HashMap<String, Object>>();

    /** doctor_status参数值 **/
    private String doctor_status = "";

    /** doctor_status参数名 **/
    private String doctor_statusName = "";

    /** 外部传递进来的数据 **/
    private HashMap<String, Object> screenList;

    public HeaderScreenView(Activity mActivity, HashMap<String, Object> screenList) {
        super(mActivity);
        this.screenList = screenList;
    }

    @Override
    public HashMap<String, Object> getData() {
        // Returns null; results go out only through listener.selectItem.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        key = "isHeader";
        // The caption stays until an option is picked; it is a prompt, not one of the options.
        setSeletedText("是否有负责人");
    }

    @Override
    public void onClickView() {
        // Cleared so that rebuilding on each open does not duplicate the three options.
        doctor_statusList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", Amount[i]);
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "1");
            } else if (i == 2) {
                map.put("value", "0");
            }
            doctor_statusList.add(map);
        }
        if (doctor_statusList != null) {
            adapter = new ScreenAdapter(doctor_statusList, mActivity);
            // Highlights the stored index, which is 0 (全部) until something is chosen or restored.
            adapter.positiona = positionx;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int tag) {
        switch (tag) {
            case 1:// 确定
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionx", positionx + "");
                    screenValue.put("doctor_status", doctor_status);
                    screenValue.put("doctor_statusName", doctor_statusName);
                    setSeletedText(doctor_statusName);
                }

                allData.put("screenValue", screenValue);
                if (listener != null) {
                    listener.selectItem(allData, screenValue, key);
                }
                break;
        }
    }

    @Override
    public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        if (screenValue != null) {
            if (screenValue.containsKey("positionx")) {
                // Throws NumberFormatException if the stored position is not an integer string.
                positionx = Integer.parseInt(screenValue.get("positionx"));
            }
            if (screenValue.containsKey("doctor_status")) {
                doctor_status = screenValue.get("doctor_status");
            }
            if (screenValue.containsKey("doctor_statusName") && !TextUtils.isEmpty(screenValue.get("doctor_statusName"))) {
                doctor_statusName = screenValue.get("doctor_statusName");
                setSeletedText(doctor_statusName);
            } else {
                // When no name is stored, the prompt comes back and the highlight resets to 全部 at
                // index 0.
                setSeletedText("是否有负责人");
                positionx = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The click position is one ahead of the list index. Position 3 gives index 2, which is
        // 无负责人 with the value "0".
        adapter.positiona = position - 1;
        positionx = position - 1;
        doctor_status = "" + doctor_statusList.get(positionx).get("value");
        doctor_statusName = "" + doctor_statusList.get(positionx).get("text");
        adapter.notifyDataSetChanged();

        setSeletedText(doctor_statusName);
        // 保存筛选的值
        screenValue.put("positionx", positionx + "");
        screenValue.put("is_charged", doctor_status); 
        screenValue.put("doctor_statusName", doctor_statusName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }

        // Closes the popup once the listener has been told.
        onDissmiss();
    }
}
