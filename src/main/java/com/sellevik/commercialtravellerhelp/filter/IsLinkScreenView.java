/*
 * Offers a one-choice filter on whether a chain link exists, with three options that onClickView
 * lays into the list each time. Picking a row saves the option's code, label and index in fields
 * and in the inherited screenValue map. It then places that map into allData, calls the listener
 * with the key "isLinkType", and closes the view. putData copies earlier values from screenValue
 * back into the fields, which lets the adapter start from the saved index. The adapter exists only
 * after onClickView, and onItemClick depends on it.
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
 * 是否关联连锁筛选
 */

public class IsLinkScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    private String cclass = "";
    private String mcontorl = "";
    /**
     * Labels in code order: index 0 sends "", index 1 sends "1", index 2 sends "0".
     */
    private String[] Amount = {"全部", "已关联连锁", "未关联连锁"};


    private ArrayList<HashMap<String, Object>> is_linkList = new ArrayList<HashMap<String, Object>>();

    private String is_link = "";
    private String is_linkName = "";
    /**
     * Zero-based option index of the current choice, kept as a string in screenValue under
     * "positionlink".
     */
    private int positionlink;
    private ScreenAdapter adapter;
    private HashMap<String, Object> screenList;

    public IsLinkScreenView(Activity context, HashMap<String, Object> screenList) {
        super(context);
        this.screenList = screenList;
    }


    @Override
    public void initView() {
        super.initView();
        // Sent with each listener.selectItem call so that the receiver can tell which filter
        // changed.
        key = "isLinkType";
        setSeletedText("是否关联");
    }

    @Override
    public void onClickView() {
        // Reset before the loop so that each open shows three rows, not an accumulating list.
        is_linkList.clear();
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
            is_linkList.add(map);
        }
        if (is_linkList != null) {
            adapter = new ScreenAdapter(is_linkList, mActivity);
            // The adapter starts from the last chosen index, or 0 when nothing was restored.
            adapter.positiona = positionlink;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int position) {
        // Position 1 always notifies the listener. The guarded writes run only when their
        // condition holds.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionlink", positionlink + "");
                    screenValue.put("is_link", is_link);
                    screenValue.put("is_linkName", is_linkName);
                    setSeletedText(is_linkName);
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
            if (screenValue.containsKey("positionlink")) {
                // parseInt throws on a non-numeric saved index.
                positionlink = Integer.parseInt(screenValue.get("positionlink"));
            }
            if (screenValue.containsKey("is_link")) {
                is_link = screenValue.get("is_link");
            }
            // A missing or blank name restores the default header and index 0. The is_link field
            // still takes any value read above.
            if (screenValue.containsKey("is_linkName") && !TextUtils.isEmpty(screenValue.get("is_linkName"))) {
                is_linkName = screenValue.get("is_linkName");
                setSeletedText(is_linkName);
            } else {
                setSeletedText("是否关联");
                positionlink = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion,
                            long l) {
        // Subtracting 1 maps list positions to option indices. Position 1 is the first option, and
        // position 0 would index -1.
        adapter.positiona = postion - 1;
        positionlink = postion - 1;
        // The Object value becomes a String through concatenation with "".
        is_link = is_linkList.get(postion - 1).get("value") + "";
        is_linkName = is_linkList.get(postion - 1).get("text") + "";
        adapter.notifyDataSetChanged();
        setSeletedText(is_linkName);

        // Saved as strings so that putData can restore them later.
        screenValue.put("positionlink", positionlink + "");
        screenValue.put("is_link", is_link);
        screenValue.put("is_linkName", is_linkName);

        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        // Runs last, after the listener has been told.
        onDissmiss();
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

}
