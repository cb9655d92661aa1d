/*
 * Offers a one-choice "filled in or not" filter of three options, rebuilt into the list on each
 * onClickView. A row tap records the option's code, label and index, copies them into the
 * inherited screenValue under "positionk", "is_fill" and "isfillName", and wraps that map into
 * allData. It then notifies the listener with the key "isFillDoctor" and dismisses. putData reads
 * the same three keys back, so a reopened list starts from the earlier choice. onItemClick relies
 * on the adapter built in onClickView, so that method has to have run first.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 终端列表筛选  是否填报
 */
public class IsFillScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    private String mClass = "";
    private String mContorl = "";
    private TeaStateAdapter adapter;
    private int positionk;
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();

    /**
     * Row order fixes each option's code: index 0 sends "", index 1 sends "1", index 2 sends "0".
     */
    private String[] fillArr = {"全部", "已填写", "未填写"};

    private String isfill = "";
    private String isfillName = "";

    private HashMap<String, Object> screenList;

    public IsFillScreenView(Activity context, HashMap<String, Object> screenList) {
        super(context);
        this.screenList = screenList;
    }


    @Override
    public void initView() {
        super.initView();
        // Identifies this filter in every listener.selectItem call.
        key = "isFillDoctor";
        setSeletedText("是否填报");
    }

    @Override
    public void onClickView() {
        // Emptied before refilling, so repeated opens keep exactly three rows.
        StateList.clear();

        for (int i = 0; i < fillArr.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", fillArr[i]);
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "1");
            } else if (i == 2) {
                map.put("value", "0");
            }
            StateList.add(map);
        }
        adapter = new TeaStateAdapter(StateList, mActivity);
        // Hands the remembered index to the adapter before the list shows it.
        adapter.positionb = positionk;
        listView.setAdapter(adapter);

        // The header shows the stored name only when Tools.isNull reports that it holds one.
        if (!Tools.isNull(isfillName)) {
            setSeletedText(isfillName);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onMutiClick(int position) {
        // Only position 1 reaches the listener. The screenValue it sends is updated only when the
        // guard passes.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(mClass)) {
                    screenValue.put("positionk", positionk + "");
                    screenValue.put("is_fill", isfill);
                    screenValue.put("isfillName", isfillName);
                }
                allData.put("screenValue", screenValue);
                if (listener != null) {
                    listener.selectItem(allData, screenValue, key);
                }
                break;
        }
    }

    @Override
    public void putData(HashMap<String, Object> allData,
                        HashMap<String, String> screenValue) {
        if (screenValue != null) {
            if (screenValue.containsKey("positionk")) {
                // The saved index must be a decimal string, or parseInt throws.
                positionk = Integer.parseInt(screenValue.get("positionk"));
            }
            if (screenValue.containsKey("is_fill")) {
                isfill = screenValue.get("is_fill");
            }
            // An empty or absent name resets the header and the index to 0. The isfill and
            // isfillName fields keep whatever they held.
            if (screenValue.containsKey("isfillName") && !TextUtils.isEmpty(screenValue.get("isfillName"))) {
                isfillName = screenValue.get("isfillName");
                setSeletedText(isfillName);
            } else {
                setSeletedText("是否填报");
                positionk = 0;
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion,
                            long l) {

        // Row positions are one higher than option indices: tapping position 3 selects index 2,
        // code "0".
        adapter.positionb = postion - 1;
        positionk = postion - 1;
        isfill = StateList.get(postion - 1).get("value") + "";
        isfillName = StateList.get(postion - 1).get("text") + "";
        adapter.notifyDataSetChanged();
        setSeletedText(isfillName);

        screenValue.put("positionk", positionk + "");
        // The code is stored under "is_fill", a different spelling from the field.
        screenValue.put("is_fill", isfill);
        screenValue.put("isfillName", isfillName);

        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        // Closed after the listener call, so the listener sees the new values first.
        onDissmiss();
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }
}
