/*
 * Offers a level filter whose options depend on a business_type value. Type "1" lists the three 商业
 * tiers, type "2" lists the three distributor kinds, and any other value lists all six; each list
 * starts with 全部. onClickView reads the current type from the constructor's screenList map, resets
 * the stored level if the type has changed, then rebuilds and binds the list. onItemClick stores
 * the chosen index, level and name in screenValue and allData, notifies the listener and closes.
 * putData restores those along with the last business_type.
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
 * <等级筛选>
 * 
 */
public class HuangHaiLevelScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    /** 选中的标记 **/
    private int positionHhLevel;

    private String cclass = "", mcontorl = "";

    /** 列表适配器 **/
    private ScreenAdapter adapter;

    // 全部等级
    private String[] Amount = { "全部", "省级商业", "城市商业", "县级商业", "主流经销商", "配送商业公司", "终端促销客户" };
    // business_type 为 1 时的等级
    private String[] Amount1 = { "全部", "省级商业", "城市商业", "县级商业" };
    // business_type 为 2 时的等级
    private String[] Amount2 = { "全部", "主流经销商", "配送商业公司", "终端促销客户" };

    /** business_type 决定可选的等级列表 **/
    private String business_type = "";

    /** 筛选条件 默认为空 全部 **/
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<HashMap<String, Object>>();

    /** level参数值 **/
    private String level = "";

    /** level参数名 **/
    private String levelName = "";

    /** 外部传递进来的数据 **/
    private HashMap<String, Object> screenList;

    public HuangHaiLevelScreenView(Activity mActivity, HashMap<String, Object> screenList) {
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
        key = "isHhLevel";
        setSeletedText("等级筛选");
    }

    @Override
    public void onClickView() {
        // Without screenList or its business_type key, the last known type is kept, so the list
        // keeps its shape.
        if (screenList != null && screenList.containsKey("business_type")) {
            // After a type change the stored index may not fit the new list, so the level is
            // reset. Example: type "1" with 县级商业 at index 3, then type "2", where index 3 would
            // point at 终端促销客户. Index, level and name are therefore cleared to 全部 and written into
            // screenValue. The first open also counts as a change while the stored type is still
            // empty.
            if (!(screenList.get("business_type") + "").equals(business_type) && screenValue != null) {
                level = "";
                levelName = "";
                positionHhLevel = 0;
                setSeletedText("等级筛选");
                screenValue.put("positionHhLevel", positionHhLevel + "");
                screenValue.put("level", level);
                screenValue.put("levelName", levelName);
            }
            // The type is remembered so the next open can detect a change.
            business_type = screenList.get("business_type") + "";
        }
        levelList.clear();
        // In every branch, index 0 sends "" (no level filter), and every other row sends its own
        // text as the value.
        if ("1".equals(business_type)) {
            for (int i = 0; i < Amount1.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", Amount1[i]);
                if (i == 0) {
                    map.put("value", "");
                } else {
                    map.put("value", Amount1[i]);
                }
                levelList.add(map);
            }
        } else if ("2".equals(business_type)) {
            for (int i = 0; i < Amount2.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", Amount2[i]);
                if (i == 0) {
                    map.put("value", "");
                } else {
                    map.put("value", Amount2[i]);
                }
                levelList.add(map);
            }
        } else {
            // Any other type, including an empty one, shows all six levels.
            for (int i = 0; i < Amount.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", Amount[i]);
                if (i == 0) {
                    map.put("value", "");
                } else {
                    map.put("value", Amount[i]);
                }
                levelList.add(map);
            }
        }
        if (levelList != null) {
            adapter = new ScreenAdapter(levelList, mActivity);
            // Highlights the stored index, which the type-change reset may have just set back to
            // 0.
            adapter.positiona = positionHhLevel;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int tag) {
        switch (tag) {
            case 1:// 确定
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionHhLevel", positionHhLevel + "");
                    screenValue.put("level", level);
                    screenValue.put("levelName", levelName);
                    setSeletedText(levelName);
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
            if (screenValue.containsKey("positionHhLevel")) {
                // Throws NumberFormatException if the stored position is not an integer string.
                positionHhLevel = Integer.parseInt(screenValue.get("positionHhLevel"));
            }
            if (screenValue.containsKey("level")) {
                level = screenValue.get("level");
            }
            if (screenValue.containsKey("business_type")) {
                // Restoring the type stops the next onClickView from treating an unchanged type as
                // a change and wiping the level.
                business_type = screenValue.get("business_type");
            }
            if (screenValue.containsKey("levelName") && !TextUtils.isEmpty(screenValue.get("levelName"))) {
                levelName = screenValue.get("levelName");
                setSeletedText(levelName);
            } else {
                setSeletedText("等级筛选");
                // With no stored name, the prompt returns and the highlight goes back to 全部.
                positionHhLevel = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The click position is one ahead of the list index. Position 2 gives index 1, which for
        // type "1" is 省级商业, sent as the level 省级商业.
        adapter.positiona = position - 1;
        positionHhLevel = position - 1;
        level = "" + levelList.get(positionHhLevel).get("value");
        levelName = "" + levelList.get(positionHhLevel).get("text");
        adapter.notifyDataSetChanged();

        setSeletedText(levelName);
        // 保存筛选的值
        screenValue.put("positionHhLevel", positionHhLevel + "");
        screenValue.put("level", level);
        screenValue.put("levelName", levelName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }

        // Closes the popup after reporting.
        onDissmiss();
    }
}
