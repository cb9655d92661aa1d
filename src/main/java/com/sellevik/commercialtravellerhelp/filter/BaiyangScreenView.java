/*
 * Offers a single-choice grade filter in a dropdown. Each time the label is tapped, onClickView
 * rebuilds seven text/value rows and binds them to the base popup list, marking the row at
 * positionby. Tapping a row stores the chosen index, value and label in the shared screenValue
 * map, reports them to the listener under key "isBYlevel" and closes the popup. putData restores
 * the same state from a string map, so a saved choice comes back as the label and the highlighted
 * row.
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
 * 评级筛选
 */
public class BaiyangScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    /**
     * Read only in onMutiClick, where the confirm branch copies the current choice into
     * screenValue only when this is non-empty.
     */
    private String cclass = "";
    private String mcontorl = "";
    private ScreenAdapter adapter;
    /**
     * Row labels in display order. onClickView pairs each index with a filter value: index 0 gets
     * an empty value, and index 1 "S级" gets "S".
     */
    private String[] Amount = {"全部等级", "S级", "A级", "B级", "C级", "D级", "其他"};
    private ArrayList<HashMap<String, Object>> client_goods_levelList = new ArrayList<>();
    private String client_goods_level = "";
    private String client_goods_levelName = "";
    /**
     * Index into client_goods_levelList of the current choice. It is kept as a string in
     * screenValue so that putData can parse it back.
     */
    private int positionby;
    private HashMap<String, Object> screenList;

    public BaiyangScreenView(Activity mActivity, HashMap<String, Object> screenList) {
        super(mActivity);
        this.screenList = screenList;
    }

    @Override
    public void initView() {
        // Runs from the base constructor, before this class's field initializers, so it may only
        // use base-class state. super.initView must come first because it assigns the label view
        // that setSeletedText writes to.
        super.initView();
        key = "isBYlevel";
        setSeletedText("评级筛选");
    }

    /**
     * 初始化数据
     */
    @Override
    public void onClickView() {
        // Clearing first keeps the list at seven rows no matter how often the popup is opened.
        client_goods_levelList.clear();
        for (int i = 0; i < Amount.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("text", Amount[i]);
            if (i == 0){
                item.put("value", "");
            }else if (i == 1){
                item.put("value", "S");
            }else if (i == 2){
                item.put("value", "A");
            }else if (i == 3){
                item.put("value", "B");
            }else if (i == 4){
                item.put("value", "C");
            }else if (i == 5){
                item.put("value", "D");
            }else if (i == 6){
                item.put("value", "其他");
            }
            client_goods_levelList.add(item);
        }
        if (client_goods_levelList != null) {
            adapter = new ScreenAdapter(client_goods_levelList, mActivity);
            // Highlights the previously chosen row. positionby stays 0 until a choice is made or
            // restored.
            adapter.positiona = positionby;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int type) {
        //0-清空 1-确定
        switch (type) {
            // Clear does nothing here, so the current choice stays until another row is tapped.
            case 0:
                break;
            case 1:
                // When cclass is empty, confirm still re-sends screenValue as it stood, for
                // example the values written by the last row tap.
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionby", "" + positionby);
                    screenValue.put("client_goods_level", client_goods_level);
                    screenValue.put("client_goods_levelName", client_goods_levelName);
                    setSeletedText(client_goods_levelName);
                }
                allData.put("screenValue", screenValue);
                if (listener != null) {
                    listener.selectItem(allData, screenValue, key);
                }
                break;
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        // Returns null, so selections leave this class only through the listener callback.
        return null;
    }

    @Override
    public void putData(HashMap<String, Object> data1, HashMap<String, String> checkedData) {
        if (checkedData != null) {
            // Integer.parseInt throws NumberFormatException when the stored index is not a number,
            // for example an empty string.
            if (checkedData.containsKey("positionby")) positionby = Integer.parseInt(checkedData.get("positionby"));
            if (checkedData.containsKey("client_goods_level")) client_goods_level = checkedData.get("client_goods_level");
            if (checkedData.containsKey("client_goods_levelName") && !TextUtils.isEmpty(checkedData.get("client_goods_levelName"))) {
                client_goods_levelName = checkedData.get("client_goods_levelName");
                setSeletedText(client_goods_levelName);
            } else {
                // A missing or empty label resets the label text and the row index, but
                // client_goods_level keeps whatever was read above.
                setSeletedText("评级筛选");
                positionby = 0;
            }
        }
    }

    // 单选框
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one before indexing the rows, so position 2
        // selects index 1, "S级" with value "S". Position 0 would give index -1, and get() would
        // throw.
        adapter.positiona = position - 1;
        positionby = position - 1;
        client_goods_level = client_goods_levelList.get(position - 1).get("value") + "";
        client_goods_levelName = client_goods_levelList.get(position - 1).get("text") + "";
        adapter.notifyDataSetChanged();

        setSeletedText(client_goods_levelName);
        screenValue.put("positionby", "" + positionby);
        screenValue.put("client_goods_level", client_goods_level);
        screenValue.put("client_goods_levelName", client_goods_levelName);

        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }

        // Closing here means a row tap alone applies the filter, without pressing confirm.
        onDissmiss();
    }
}
