/*
 * Offers a one-choice "how to view" filter of three sharing options, rebuilt into the list each
 * time onClickView runs. Choosing a row saves its code, label and index in fields and in the
 * inherited screenValue under "positionr", "source" and "sourceName". It then puts that map into
 * allData, notifies the listener with the key "isSource", and dismisses. putData reads those keys
 * back, and it clears all three fields when no saved name is present. onClickView builds the
 * adapter that onItemClick later updates, so it must come first.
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
 * 终端列表筛选  查看方式（地区分享/全国分享）
 */
public class IsSourceScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    private String mClass = "";
    private String mContorl = "";
    private TeaStateAdapter adapter;
    private int positionr;
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();
    /**
     * Option labels. Here the code equals the index as text, except that index 0 sends an empty
     * code.
     */
    private String[] fillArr = {"全部", "地区分享", "全国分享"};
    private String source = "";
    private String sourceName = "";

    private HashMap<String, Object> screenList;

    public IsSourceScreenView(Activity context, HashMap<String, Object> screenList) {
        super(context);
        this.screenList = screenList;
    }


    @Override
    public void initView() {
        super.initView();
        // Given to every listener.selectItem call from this view.
        key = "isSource";
        setSeletedText("查看方式");
    }

    @Override
    public void onClickView() {
        // Emptied first so that reopening does not duplicate the rows.
        StateList.clear();

        for (int i = 0; i < fillArr.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", fillArr[i]);
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "1");
            } else if (i == 2) {
                map.put("value", "2");
            }
            StateList.add(map);
        }
        adapter = new TeaStateAdapter(StateList, mActivity);
        // Passes the restored choice to the adapter before the list is shown.
        adapter.positionb = positionr;
        listView.setAdapter(adapter);
        // The header shows sourceName only when Tools.isNull reports that it holds a name.
        if (!Tools.isNull(sourceName)) {
            setSeletedText(sourceName);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onMutiClick(int position) {
        // Only position 1 notifies the listener. Its screenValue writes depend on the guard.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(mClass)) {
                    screenValue.put("positionr", positionr + "");
                    screenValue.put("source", source);
                    screenValue.put("sourceName", sourceName);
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
            if (screenValue.containsKey("positionr")) {
                // parseInt throws NumberFormatException if the saved index is not a decimal
                // string.
                positionr = Integer.parseInt(screenValue.get("positionr"));
            }
            if (screenValue.containsKey("source")) {
                source = screenValue.get("source");
            }
            // With no usable saved name, this branch also clears source and sourceName. The next
            // onClickView then leaves the default header in place.
            if (screenValue.containsKey("sourceName") && !TextUtils.isEmpty(screenValue.get("sourceName"))) {
                sourceName = screenValue.get("sourceName");
                setSeletedText(sourceName);
            } else {
                setSeletedText("查看方式");
                positionr = 0;
                source = "";
                sourceName = "";
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion,
                            long l) {

        // List positions exceed option indices by one: position 2 gives index 1, code "1" and the
        // second label.
        adapter.positionb = postion - 1;
        positionr = postion - 1;
        // Concatenating "" turns the stored Object into a String.
        source = StateList.get(postion - 1).get("value") + "";
        sourceName = StateList.get(postion - 1).get("text") + "";
        adapter.notifyDataSetChanged();
        setSeletedText(sourceName);
        // Written as strings so that putData can read them back.
        screenValue.put("positionr", positionr + "");
        screenValue.put("source", source);
        screenValue.put("sourceName", sourceName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        // Closed only after the listener has the new choice.
        onDissmiss();
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }
}
