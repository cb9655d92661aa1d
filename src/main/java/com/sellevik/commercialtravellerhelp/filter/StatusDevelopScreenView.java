/*
 * Provides a single-choice development-status filter with six fixed labels in Amount. onClickView
 * pairs them with values that do not follow row order ("", "1", "4", "0", "2", "3") and shows them
 * through a ScreenAdapter highlighting row positionl. A click records index, value and label in
 * positionl, statusN and statusNName and mirrors them into the inherited screenValue map under
 * positionl, status and statusNName. It then stores that map in allData and notifies the listener
 * with key isStatusDevelop. putData restores the fields from a saved map. onClickView must come
 * before any click, since it creates the adapter.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class StatusDevelopScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
    private HashMap<String, Object> screenList;
    private String cclass = "";
    private String mcontorl = "";

    private ScreenAdapter adapter;
    /**
     * Row labels; the value for each is set by index in onClickView, not taken from this array.
     */
    private String[] Amount = {"全部", "进行中", "退回", "审核中", "失败", "成功"};
    /**
     * Index of the chosen row in statusNList, used to re-highlight it when the adapter is rebuilt.
     */
    private int positionl;

    private ArrayList<HashMap<String, Object>> statusNList = new ArrayList<HashMap<String, Object>>();

    private String statusN = "";
    private String statusNName = "";


    public StatusDevelopScreenView(Activity activity, HashMap<String, Object> data) {
        super(activity);
        this.screenList = data;
    }

    @Override
    public void initView() {
        super.initView();
        // Identifies this filter to the listener.
        key = "isStatusDevelop";
        setSeletedText("开发状态");
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    @Override
    public void onClickView() {
        // Cleared so each open yields six rows, not an ever-growing list.
        statusNList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", Amount[i]);
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "1");
            } else if (i == 2) {
                map.put("value", "4");
            } else if (i == 3) {
                map.put("value", "0");
            } else if (i == 4) {
                map.put("value", "2");
            } else if (i == 5) {
                map.put("value", "3");
            }
            statusNList.add(map);
        }
        if (statusNList != null) {
            adapter = new ScreenAdapter(statusNList, mActivity);
            // Row positionl is highlighted; after choosing 退回 earlier, positionl is 2 and that row
            // is marked again.
            adapter.positiona = positionl;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int position) {
        switch (position) {
            case 0:
                break;
            // Case 1 writes the three fields and the title only when cclass is non-empty;
            // screenValue still goes into allData and the listener is called regardless. Case 0
            // and other positions do nothing.
            case 1:
                //确定就更新数据
                //赋值
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionl", "" + positionl);
                    screenValue.put("status", statusN);
                    screenValue.put("statusNName", statusNName);
                    setSeletedText(statusNName);
                }
                allData.put("screenValue", screenValue);
                if (listener != null) {
                    listener.selectItem(allData, screenValue, key);
                }
                break;
        }
    }

    @Override
    public void putData(HashMap<String, Object> data, HashMap<String, String> screenValue) {
        // Uses the screenValue parameter, not the inherited field it shadows, and does not keep
        // it; null changes nothing.
        if (screenValue != null) {
            if (screenValue.containsKey("positionl")) {
                // A saved value that is not an integer makes parseInt throw NumberFormatException.
                positionl = Integer.parseInt(screenValue.get("positionl"));
            }

            if (screenValue.containsKey("status"))
                statusN = screenValue.get("status");

            // If no non-empty label was saved, the title returns to 开发状态 and positionl resets to
            // 0, while statusN is left as it was.
            if (screenValue.containsKey("statusNName") && !TextUtils.isEmpty(screenValue.get("statusNName"))) {
                statusNName = screenValue.get("statusNName");
                setSeletedText(statusNName);
            } else {
                setSeletedText("开发状态");
                positionl = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps list positions to statusNList indexes: clicking position 3 picks
        // index 2, 退回, whose value is "4", and saves positionl as "2".
        adapter.positiona = position - 1;
        positionl = position - 1;
        statusN = statusNList.get(position - 1).get("value") + "";
        statusNName = statusNList.get(position - 1).get("text") + "";
        // Redraws so the highlight moves to the new positiona.
        adapter.notifyDataSetChanged();
        setSeletedText(statusNName);
        screenValue.put("positionl", "" + positionl);
        screenValue.put("status", statusN);
        screenValue.put("statusNName", statusNName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        onDissmiss();
    }
}
