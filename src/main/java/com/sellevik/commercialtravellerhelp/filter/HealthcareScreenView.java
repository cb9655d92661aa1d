/*
 * Offers a three-way health-insurance filter (all, insured, not insured) backed by a
 * TeaStateAdapter. Before it builds the list, onClickView reads an isTextColor flag from the
 * screenList map passed to the constructor. onItemClick writes the index, value and name into
 * screenValue and allData, tells the listener and closes. putData restores those three, so
 * reopening re-highlights and re-captions the earlier choice, or clears the name when none is
 * stored.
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
 * 筛选的选项 <br>
 * <是否医保>
 * 
 */
public class HealthcareScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    /** 选中的标记 **/
    private int positionm;

    private String mClass = "", mContorl = "";

    /** 列表适配器 **/
    private TeaStateAdapter adapter;

    /** 筛选条件 **/
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();

    /**
     * Each index maps to the value sent: 全部 to "" (no filter), 医保 to "1", and 非医保 to "0".
     */
    private String[] fillArr = { "全部", "医保", "非医保" };

    /** is_healthcare参数值 **/
    private String is_healthcare = "";

    /** is_healthcare参数名 **/
    private String is_healthcareName = "";

    /** 外部传递进来的数据 **/
    private HashMap<String, Object> screenList;

    public HealthcareScreenView(Activity mActivity, HashMap<String, Object> screenList) {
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
        // The key goes with each listener callback to identify this filter.
        key = "isHealthcare";
        setSeletedText("是否医保");
    }

    @Override
    public void onClickView() {
        // screenList must be non-null here. The flag changes only when the key exists: "2" turns
        // it off, and any other value turns it on.
        if (screenList.containsKey("isTextColor")) {
            if ("2".equals(screenList.get("isTextColor") + "")) {
                isTextColor = false;
            } else {
                isTextColor = true;
            }
        }
        // Cleared so that rebuilding on each open does not repeat the options.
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
        // positionb marks the stored index as selected in the adapter.
        adapter.positionb = positionm;
        listView.setAdapter(adapter);
        // Shows a name restored by putData or chosen earlier, in place of initView's prompt.
        if (!Tools.isNull(is_healthcareName)) {
            setSeletedText(is_healthcareName);
        }

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onMutiClick(int tag) {
        switch (tag) {
            case 1:// 确定
                if (!TextUtils.isEmpty(mClass)) {
                    screenValue.put("positionm", positionm + "");
                    screenValue.put("is_healthcare", is_healthcare);
                    screenValue.put("is_healthcareName", is_healthcareName);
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
            if (screenValue.containsKey("positionm")) {
                // Throws NumberFormatException if the stored position is not an integer string.
                positionm = Integer.parseInt(screenValue.get("positionm"));
            }
            if (screenValue.containsKey("is_healthcare")) {
                is_healthcare = screenValue.get("is_healthcare");
            }
            if (screenValue.containsKey("is_healthcareName") && !TextUtils.isEmpty(screenValue.get("is_healthcareName"))) {
                is_healthcareName = screenValue.get("is_healthcareName");
                setSeletedText(is_healthcareName);
            } else {
                setSeletedText("是否医保");
                positionm = 0;
                // Clearing the name here stops onClickView from showing an old choice again after
                // a reset.
                is_healthcareName = "";
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The click position is one ahead of the list index. Position 2 gives index 1, which is 医保
        // with the value "1".
        adapter.positionb = position - 1;
        positionm = position - 1;
        is_healthcare = StateList.get(positionm).get("value") + "";
        is_healthcareName = StateList.get(positionm).get("text") + "";
        adapter.notifyDataSetChanged();

        setSeletedText(is_healthcareName);
        // 保存筛选的值
        screenValue.put("positionm", positionm + "");
        screenValue.put("is_healthcare", is_healthcare);
        screenValue.put("is_healthcareName", is_healthcareName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }

        // Closes the popup after reporting.
        onDissmiss();
    }
}
