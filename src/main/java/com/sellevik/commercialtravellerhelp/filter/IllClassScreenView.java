/*
 * Offers a one-choice terminal-type filter of three options, which onClickView rebuilds into the
 * list each time it opens. A row tap stores the chosen code, label and index in fields and in the
 * inherited screenValue map. It then puts that map into allData under "screenValue", passes both
 * to the listener with the key "isIllClass", and dismisses. putData restores those fields from an
 * earlier screenValue, so the next onClickView hands the saved index to the adapter. onClickView
 * must run before any row tap, because onItemClick uses the adapter it creates.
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
 * 终端类型筛选
 */

public class IllClassScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    private String cclass = "";
    private String mcontorl = "";
    /**
     * Option labels. An option's index decides its code in onClickView, so reordering the labels
     * changes which code each label sends.
     */
    private String[] Amount = {"全部终端", "医院", "药店"};


    private ArrayList<HashMap<String, Object>> slowillness_client_classList = new ArrayList<HashMap<String, Object>>();

    private String slowillness_client_class = "";
    private String slowillness_client_className = "";
    /**
     * Index into the option list of the current choice, 0 for the first option. It is written back
     * to screenValue as a decimal string.
     */
    private int positionill;
    private ScreenAdapter adapter;
    private HashMap<String, Object> screenList;

    public IllClassScreenView(Activity context, HashMap<String, Object> screenList) {
        super(context);
        this.screenList = screenList;
    }


    @Override
    public void initView() {
        super.initView();
        // Passed as the last argument of every listener.selectItem call from this view.
        key = "isIllClass";
        setSeletedText("全部终端");
    }

    @Override
    public void onClickView() {
        // Cleared first so that opening the filter again rebuilds three rows instead of appending
        // a second set.
        slowillness_client_classList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", Amount[i]);
            // The first option sends an empty code. The other two send "2" and "1", the reverse of
            // their indices.
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "2");
            } else if (i == 2) {
                map.put("value", "1");
            }
            slowillness_client_classList.add(map);
        }
        if (slowillness_client_classList != null) {
            adapter = new ScreenAdapter(slowillness_client_classList, mActivity);
            adapter.positiona = positionill;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int position) {
        // Position 1 publishes screenValue to the listener even when the guarded block is skipped.
        // Position 0 and any other position do nothing.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionill", positionill + "");
                    screenValue.put("slowillness_client_class", slowillness_client_class);
                    screenValue.put("slowillness_client_className", slowillness_client_className);
                    setSeletedText(slowillness_client_className);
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
            if (screenValue.containsKey("positionill")) {
                // The stored index is a decimal string. A non-numeric value makes parseInt throw
                // NumberFormatException.
                positionill = Integer.parseInt(screenValue.get("positionill"));
            }
            if (screenValue.containsKey("slowillness_client_class")) {
                slowillness_client_class = screenValue.get("slowillness_client_class");
            }
            // Only a non-empty saved label counts as a choice. Otherwise the header falls back to
            // the default label and the index returns to 0, while the code read above is kept.
            if (screenValue.containsKey("slowillness_client_className") && !TextUtils.isEmpty(screenValue.get("slowillness_client_className"))) {
                slowillness_client_className = screenValue.get("slowillness_client_className");
                setSeletedText(slowillness_client_className);
            } else {
                setSeletedText("全部终端");
                positionill = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion,
                            long l) {
        // List positions run one ahead of the option list, so the position must be at least 1. For
        // example, tapping position 2 gives index 1, code "2" and the second label.
        adapter.positiona = postion - 1;
        positionill = postion - 1;
        // Appending "" turns the map's Object value into a String.
        slowillness_client_class = slowillness_client_classList.get(postion - 1).get("value") + "";
        slowillness_client_className = slowillness_client_classList.get(postion - 1).get("text") + "";
        adapter.notifyDataSetChanged();
        setSeletedText(slowillness_client_className);

        // Stored as strings so that putData can read them back on a later restore.
        screenValue.put("positionill", positionill + "");
        screenValue.put("slowillness_client_class", slowillness_client_class);
        screenValue.put("slowillness_client_className", slowillness_client_className);

        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        // Dismissed only after the listener has received the new values.
        onDissmiss();
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

}
