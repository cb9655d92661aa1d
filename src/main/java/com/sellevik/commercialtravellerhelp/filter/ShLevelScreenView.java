/*
 * Provides a single-choice grade filter on top of BaseScreenView. onClickView rebuilds five rows
 * from mis_executed, pairing each label with a value (empty for the first, then A to D), and shows
 * them through a TeaStateAdapter. onItemClick records the picked row's index, value and label and
 * copies them into the inherited screenValue map under positionv, level_second and
 * is_executedName. It then puts that map into allData and notifies the listener under the key
 * ShLevel. putData restores the same fields from a saved map. onClickView must run before
 * onItemClick, because it creates the adapter that the click updates.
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

public class ShLevelScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
    private HashMap<String, Object> screenList;
    private String mClass = "";
    private String mContorl = "";
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();
    /**
     * Row labels in display order; in onClickView the index of each label decides its value.
     */
    private String[] mis_executed = {"全部商户", "A级", "B级", "C级", "D级"};
    private String is_executed = "";
    private String is_executedName = "";
    /**
     * Index into StateList of the selected row (click position minus one), kept so that a newly
     * built adapter can highlight it again.
     */
    private int positionv;
    private TeaStateAdapter adapter;

    public ShLevelScreenView(Activity activity, HashMap<String, Object> data) {
        super(activity);
        this.screenList = data;
    }

    @Override
    public void initView() {
        super.initView();
        // Key handed to the listener so the receiver can tell which filter produced the values.
        key = "ShLevel";
        setSeletedText("商户分级");
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    @Override
    public void onClickView() {
        // Cleared first so each open starts with exactly five rows instead of appending to the
        // previous ones.
        StateList.clear();
        for (int i = 0; i < mis_executed.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", mis_executed[i]);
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
        // Restores the highlight; with positionv 2 the third row, B级, is marked.
        adapter.positionb = positionv;
        listView.setAdapter(adapter);

        if (!Tools.isNull(is_executedName)) {
            setSeletedText(is_executedName);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onMutiClick(int position) {
        switch (position) {
            case 0:
                break;
            // Case 1 writes the three values only when mClass is non-empty, then stores
            // screenValue in allData and calls the listener in either case; case 0 and other
            // positions do nothing.
            case 1:
                //确定就更新数据
                //赋值
                if (!TextUtils.isEmpty(mClass)) {
                    screenValue.put("positionv", "" + positionv);
                    screenValue.put("level_second", is_executed);
                    screenValue.put("is_executedName", is_executedName);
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
        // Reads from the screenValue parameter, which shadows the inherited field; the map itself
        // is not kept, and a null map leaves all state unchanged.
        if (screenValue != null) {
            if (screenValue.containsKey("positionv")) {
                // A non-numeric saved value makes parseInt throw NumberFormatException.
                positionv = Integer.parseInt(screenValue.get("positionv"));
            }
            if (screenValue.containsKey("level_second"))
                is_executed = screenValue.get("level_second");

            // Without a non-empty saved label, the title goes back to its default and the
            // highlight resets to row 0, while is_executed keeps whatever value it had.
            if (screenValue.containsKey("is_executedName") && !TextUtils.isEmpty(screenValue.get("is_executedName"))) {
                is_executedName = screenValue.get("is_executedName");
                setSeletedText(is_executedName);
            } else {
                setSeletedText("商户分级");
                positionv = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the StateList index: clicking position 3 selects
        // index 2, giving value B, label B级 and positionv 2, which is stored as the string "2".
        adapter.positionb = position - 1;
        positionv = position - 1;
        is_executed = StateList.get(position - 1).get("value") + "";
        is_executedName = StateList.get(position - 1).get("text") + "";
        // Redraws the rows so that the highlight follows the new positionb before the title and
        // map change.
        adapter.notifyDataSetChanged();
        setSeletedText(is_executedName);
        screenValue.put("positionv", "" + positionv);
        screenValue.put("level_second", is_executed);
        screenValue.put("is_executedName", is_executedName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        onDissmiss();
    }
}
