/*
 * Offers a one-choice merchant-grade filter with an "all" option and four letter grades, which
 * onClickView rebuilds into the list on each open. Tapping a row saves the grade letter, its label
 * and its index in fields and in the inherited screenValue map. It then puts that map into
 * allData, calls the listener with the key "isLevelSecond", and dismisses. putData restores the
 * fields from earlier screenValue entries and clears them when no saved name exists. The adapter
 * that onItemClick updates is created in onClickView, so a tap can only follow an open.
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
 * 终端列表筛选  商户分级
 */
public class IsZS_sensonScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    private String mClass = "";
    private String mContorl = "";
    private TeaStateAdapter adapter;
    /**
     * Zero-based index of the chosen grade, in the range 0 to 4 for these options.
     */
    private int position_secondlevel;
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();
    /**
     * Five labels. Index 0 sends an empty code, and indices 1 to 4 send the letters A to D.
     */
    private String[] fillArr = {"全部", "A级", "B级", "C级", "D级"};
    private String level_second = "";
    private String level_secondName = "";

    private HashMap<String, Object> screenList;

    public IsZS_sensonScreenView(Activity context, HashMap<String, Object> screenList) {
        super(context);
        this.screenList = screenList;
    }


    @Override
    public void initView() {
        super.initView();
        // Key handed to each listener.selectItem call from this view.
        key = "isLevelSecond";
        setSeletedText("商户分级");
    }

    @Override
    public void onClickView() {
        // Cleared so that every open lists exactly five rows.
        StateList.clear();

        for (int i = 0; i < fillArr.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", fillArr[i]);
            // The chain maps each index to its code. A new label needs a matching branch, or its
            // row gets no "value" entry.
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "A");
            } else if (i == 2) {
                map.put("value", "B");
            } else if (i == 3) {
                map.put("value", "C");
            } else if (i == 4) {
                map.put("value", "D");
            }
            StateList.add(map);
        }
        adapter = new TeaStateAdapter(StateList, mActivity);
        // The adapter receives the remembered grade index before display.
        adapter.positionb = position_secondlevel;
        listView.setAdapter(adapter);

        // The header shows the stored grade name only when Tools.isNull reports that one exists.
        if (!Tools.isNull(level_secondName)) {
            setSeletedText(level_secondName);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onMutiClick(int position) {
        // Position 1 sends screenValue to the listener. The writes before it need the guard to
        // pass.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(mClass)) {
                    screenValue.put("position_secondlevel", position_secondlevel + "");
                    screenValue.put("level_second", level_second);
                    screenValue.put("level_secondName", level_secondName);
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
            if (screenValue.containsKey("position_secondlevel")) {
                // A non-numeric saved index makes parseInt throw.
                position_secondlevel = Integer.parseInt(screenValue.get("position_secondlevel"));
            }
            if (screenValue.containsKey("level_second")) {
                level_second = screenValue.get("level_second");
            }
            // When the saved name is missing or empty, the index, code and name all reset, so no
            // grade stays selected.
            if (screenValue.containsKey("level_secondName") && !TextUtils.isEmpty(screenValue.get("level_secondName"))) {
                level_secondName = screenValue.get("level_secondName");
                setSeletedText(level_secondName);
            } else {
                setSeletedText("商户分级");
                position_secondlevel = 0;
                level_second = "";
                level_secondName = "";
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion,
                            long l) {

        // Row positions are one higher than option indices. For example, position 3 gives index 2,
        // code "B".
        adapter.positionb = postion - 1;
        position_secondlevel = postion - 1;
        // The stored Object becomes a String by appending "".
        level_second = StateList.get(postion - 1).get("value") + "";
        level_secondName = StateList.get(postion - 1).get("text") + "";
        adapter.notifyDataSetChanged();
        setSeletedText(level_secondName);

        // Stored as strings for putData to read back on the next restore.
        screenValue.put("position_secondlevel", position_secondlevel + "");
        screenValue.put("level_second", level_second);
        screenValue.put("level_secondName", level_secondName);

        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        // Runs after the listener is notified.
        onDissmiss();
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }
}
