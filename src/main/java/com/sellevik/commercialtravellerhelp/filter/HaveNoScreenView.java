/*
 * Offers a single-choice filter over four visit and stock combinations and reports the chosen one
 * to a listener. initView fixes the filter key and the default caption. onClickView rebuilds the
 * option list and binds it to the inherited list view each time it opens. onItemClick records the
 * choice in the shared screenValue and allData maps, notifies the listener and dismisses. putData
 * restores an earlier choice from those maps, so the highlighted row and the caption survive
 * reopening.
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
 * 筛选的选项 <br>
 * <有无拜访进货>
 * 
 */
public class HaveNoScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    /** 选中的标记 **/
    private int positionSelect;

    private String cclass = "", mcontorl = "";

    /** 列表适配器 **/
    private ScreenAdapter adapter;

    /**
     * Order matters: the option at index i is sent with the value i + 1, so 无拜访有进货 at index 1 is
     * sent as "2".
     */
    private String[] Amount = { "有拜访有进货", "无拜访有进货", "有拜访无进货", "无拜访无进货" };

    /** 筛选条件 **/
    private ArrayList<HashMap<String, Object>> selectList = new ArrayList<HashMap<String, Object>>();

    /** select参数值 **/
    private String select = "";

    /** select参数名 **/
    private String selectName = "";

    /** 外部传递进来的数据 **/
    private HashMap<String, Object> screenList;

    public HaveNoScreenView(Activity mActivity, HashMap<String, Object> screenList) {
        super(mActivity);
        this.screenList = screenList;
    }

    @Override
    public HashMap<String, Object> getData() {
        // Returns null; the choice leaves this view only through listener.selectItem in
        // onItemClick and onMutiClick.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // The key goes with each listener callback so the receiver can tell which filter changed.
        key = "isHaveAndNo";
        setSeletedText("有拜访有进货");
    }

    @Override
    public void onClickView() {
        // The list is cleared first because it is rebuilt on every open; without this the four
        // options would pile up again each time.
        selectList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", Amount[i]);
            if (i == 0) {
                map.put("value", "1");
            } else if (i == 1) {
                map.put("value", "2");
            } else if (i == 2) {
                map.put("value", "3");
            } else if (i == 3) {
                map.put("value", "4");
            }
            selectList.add(map);
        }
        if (selectList != null) {
            adapter = new ScreenAdapter(selectList, mActivity);
            // positionSelect is an index into selectList, so the earlier choice stays highlighted
            // when the list is reopened.
            adapter.positiona = positionSelect;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int tag) {
        switch (tag) {
            case 1:// 确定
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionSelect", positionSelect + "");
                    screenValue.put("select", select);
                    screenValue.put("selectName", selectName);
                    setSeletedText(selectName);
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
            if (screenValue.containsKey("positionSelect")) {
                // Throws NumberFormatException if the stored position is not an integer string.
                positionSelect = Integer.parseInt(screenValue.get("positionSelect"));
            }
            if (screenValue.containsKey("select")) {
                select = screenValue.get("select");
            }
            if (screenValue.containsKey("selectName") && !TextUtils.isEmpty(screenValue.get("selectName"))) {
                selectName = screenValue.get("selectName");
                setSeletedText(selectName);
            } else {
                // With no stored name, the caption and the highlight fall back to the first
                // option, which matches initView's default; select keeps whatever value was
                // stored.
                setSeletedText("有拜访有进货");
                positionSelect = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The click position is one ahead of the list index. A click at position 2 selects index
        // 1, 无拜访有进货, with the value "2".
        adapter.positiona = position - 1;
        positionSelect = position - 1;
        select = "" + selectList.get(positionSelect).get("value");
        selectName = "" + selectList.get(positionSelect).get("text");
        adapter.notifyDataSetChanged();

        setSeletedText(selectName);
        // 保存筛选的值
        screenValue.put("positionSelect", positionSelect + "");
        screenValue.put("select", select);
        screenValue.put("selectName", selectName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }

        // Closes the popup once the selection has been reported.
        onDissmiss();
    }
}
