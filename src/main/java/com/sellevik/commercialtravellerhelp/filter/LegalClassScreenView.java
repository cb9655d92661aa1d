/*
 * Offers a one-choice submitter-type filter of three options, rebuilt into the list whenever
 * onClickView runs. A tapped row sets its code, label and index in fields and in the inherited
 * screenValue map under "class", "mClassName" and "positionlmClass". It then puts that map into
 * allData, calls the listener with the key "isLegalClass", and dismisses the view. putData reads
 * the same keys back, so the adapter can start from the earlier choice. onItemClick depends on the
 * adapter made in onClickView.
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
 * 提交人类型筛选
 */

public class LegalClassScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    private String cclass = "";
    private String mcontorl = "";
    /**
     * Label order decides the codes: index 0 sends "", index 1 sends "4", index 2 sends "3".
     */
    private String[] Amount = {"全部", "自然人", "代理商"};


    private ArrayList<HashMap<String, Object>> mClassList = new ArrayList<HashMap<String, Object>>();

    /**
     * Holds the selected option's code, sent to screenValue under the key "class".
     */
    private String mClass = "";
    private String mClassName = "";
    private int positionlmClass;
    private ScreenAdapter adapter;
    private HashMap<String, Object> screenList;

    public LegalClassScreenView(Activity context, HashMap<String, Object> screenList) {
        super(context);
        this.screenList = screenList;
    }


    @Override
    public void initView() {
        super.initView();
        // Accompanies every listener.selectItem call from this view.
        key = "isLegalClass";
        setSeletedText("提交人类型");
    }

    @Override
    public void onClickView() {
        // Reset so that reopening lists three rows, not six.
        mClassList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", Amount[i]);
            if (i == 0) {
                map.put("value", "");
            } else if (i == 1) {
                map.put("value", "4");
            } else if (i == 2) {
                map.put("value", "3");
            }
            mClassList.add(map);
        }
        if (mClassList != null) {
            adapter = new ScreenAdapter(mClassList, mActivity);
            // Gives the adapter the stored choice index before display.
            adapter.positiona = positionlmClass;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int position) {
        // Only position 1 notifies the listener. Its screenValue writes depend on the guard.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionlmClass", positionlmClass + "");
                    screenValue.put("class", mClass);
                    screenValue.put("mClassName", mClassName);
                    setSeletedText(mClassName);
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
            if (screenValue.containsKey("positionlmClass")) {
                // parseInt throws if the saved index is not a decimal string.
                positionlmClass = Integer.parseInt(screenValue.get("positionlmClass"));
            }
            if (screenValue.containsKey("class")) {
                mClass = screenValue.get("class");
            }
            // A blank or missing saved name resets the header and the index to 0. mClass still
            // takes any "class" value read above.
            if (screenValue.containsKey("mClassName") && !TextUtils.isEmpty(screenValue.get("mClassName"))) {
                mClassName = screenValue.get("mClassName");
                setSeletedText(mClassName);
            } else {
                setSeletedText("提交人类型");
                positionlmClass = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion,
                            long l) {
        // Positions run one past option indices: position 1 is "all" with an empty code, and
        // position 3 gives code "3".
        adapter.positiona = postion - 1;
        positionlmClass = postion - 1;
        // Concatenating "" converts the stored Object to a String.
        mClass = mClassList.get(postion - 1).get("value") + "";
        mClassName = mClassList.get(postion - 1).get("text") + "";
        adapter.notifyDataSetChanged();
        setSeletedText(mClassName);

        // Kept as strings so that putData can restore them later.
        screenValue.put("positionlmClass", positionlmClass + "");
        screenValue.put("class", mClass);
        screenValue.put("mClassName", mClassName);

        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        // Called after the listener has the updated map.
        onDissmiss();
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

}
