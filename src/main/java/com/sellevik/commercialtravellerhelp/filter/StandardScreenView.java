/*
 * Provides a single-choice sign-in distance filter with three fixed rows, built from
 * mis_nonstandard with the values empty, "1" and "0". onClickView rebuilds those rows and binds
 * them through a TeaStateAdapter that highlights row positiont. A click stores the row's index,
 * value and label in positiont, is_nonstandard and is_nonstandardName and mirrors them into the
 * inherited screenValue map. It then places that map in allData and notifies the listener under
 * the key Standard. putData reloads these fields from a saved map. The adapter only exists once
 * onClickView has run, so clicks depend on it.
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

public class StandardScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
    private HashMap<String, Object> screenList;
    private String mClass = "";
    private String mContorl = "";
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();
    /**
     * Labels in row order; index 1 maps to "1" and index 2 to "0" in onClickView, while index 0
     * maps to an empty value.
     */
    private String[] mis_nonstandard = {"全部", "大于500m", "正常"};
    private String is_nonstandard = "";
    private String is_nonstandardName = "";
    /**
     * StateList index of the chosen row, reused as the adapter highlight whenever the list is
     * rebuilt.
     */
    private int positiont;
    private TeaStateAdapter adapter;


    public StandardScreenView(Activity activity, HashMap<String, Object> data) {
        super(activity);
        this.screenList = data;
    }

    @Override
    public void initView() {
        super.initView();
        // Key sent with every listener call from this view.
        key = "Standard";
        setSeletedText("签到距离");
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    @Override
    public void onClickView() {
        // Emptied first so reopening yields three rows rather than a growing list.
        StateList.clear();
        for (int i = 0; i < mis_nonstandard.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", mis_nonstandard[i]);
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
        // Carries the earlier choice into the new adapter; positiont 1 marks the 大于500m row.
        adapter.positionb = positiont;
        listView.setAdapter(adapter);

        if (!Tools.isNull(is_nonstandardName)) {
            setSeletedText(is_nonstandardName);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onMutiClick(int position) {
        switch (position) {
            case 0:
                break;
            // Case 1 copies the three fields only when mClass is non-empty, but always puts
            // screenValue into allData and notifies the listener; case 0 and any other position do
            // nothing.
            case 1:
                //确定就更新数据
                //赋值
                if (!TextUtils.isEmpty(mClass)) {
                    screenValue.put("positiont", "" + positiont);
                    screenValue.put("is_nonstandard", is_nonstandard);
                    screenValue.put("is_nonstandardName", is_nonstandardName);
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
        // The screenValue parameter hides the inherited field of the same name; values are read
        // from it and it is not stored, and null skips everything.
        if (screenValue != null) {
            if (screenValue.containsKey("positiont")) {
                // parseInt throws NumberFormatException if the saved string is not a whole number.
                positiont = Integer.parseInt(screenValue.get("positiont"));
            }
            if (screenValue.containsKey("is_nonstandard"))
                is_nonstandard = screenValue.get("is_nonstandard");

            // A missing or empty saved label restores the default title and sets positiont to 0,
            // but is_nonstandard keeps its previous value.
            if (screenValue.containsKey("is_nonstandardName") && !TextUtils.isEmpty(screenValue.get("is_nonstandardName"))) {
                is_nonstandardName = screenValue.get("is_nonstandardName");
                setSeletedText(is_nonstandardName);
            } else {
                setSeletedText("签到距离");
                positiont = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of StateList indexes: clicking position 2 picks index 1, so
        // is_nonstandard becomes "1", the label becomes 大于500m and "1" is saved under positiont.
        adapter.positionb = position - 1;
        positiont = position - 1;
        is_nonstandard = StateList.get(position - 1).get("value") + "";
        is_nonstandardName = StateList.get(position - 1).get("text") + "";
        // Refreshes the rows so the new positionb highlight shows.
        adapter.notifyDataSetChanged();
        setSeletedText(is_nonstandardName);
        screenValue.put("positiont", "" + positiont);
        screenValue.put("is_nonstandard", is_nonstandard);
        screenValue.put("is_nonstandardName", is_nonstandardName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        onDissmiss();
    }
}
