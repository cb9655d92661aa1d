/*
 * Provides a single-choice study-category filter whose rows come from the server rather than a
 * fixed array. initView sets the key, sends a request with scene 1 and plateType 3 through
 * FastHttp, and sets the default title. The callback puts a 全部 entry in front of the returned
 * studyList and replaces study_class_idList with the result. onClickView copies each entry's name
 * into both text and value and shows the list through a ScreenAdapter, so the value later saved
 * under study_class_name is an entry's name. Clicks and putData keep positionll, study_class_id
 * and study_class_idName in step with the inherited screenValue map.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyLevelScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
    private HashMap<String, Object> screenList;

    private String cclass = "";
    private String mcontorl = "";

    private ScreenAdapter adapter;
    private String[] Amount = {"全部", "知识类", "技能类", "策略类"};
    private int positionll;

    private ArrayList<HashMap<String, Object>> study_class_idList = new ArrayList<HashMap<String, Object>>();

    private String study_class_id = "";
    private String study_class_idName = "";


    public StudyLevelScreenView(Activity activity, HashMap<String, Object> data) {
        super(activity);
        this.screenList = data;
    }

    @Override
    public void initView() {
        super.initView();
        key = "isStudyLevelCourseware";
        // Starts the request before setting the title; study_class_idList stays empty until the
        // callback fills it.
        initWebData();
        setSeletedText("知识等级");
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    /**
     * Only two parameters are sent: scene 1 and plateType 3.
     */
    private void initWebData() {
        final HashMap<String, String> map = new HashMap<String, String>();
        String url = P2PSURL.PHONE_STUDY_COURSEWARE_PAGE;
        map.put("scene", "1");
        map.put("plateType", "3");
        FastHttp.ajax(url, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Only a response status of 0 is handled; for any other status the list keeps its
                // rows and no message is shown.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    String status = hashMap.get("status") + "";
                    // A body status of "0" fills the list; otherwise the body's msg is shown as a
                    // toast, and a missing msg shows as the text null.
                    if ("0".equals(status)) {
                        // The casts expect data and checkPage to parse as HashMap and studyList as
                        // ArrayList; any other type throws ClassCastException.
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");

                        HashMap<String, Object> checkpage = (HashMap<String, Object>) dataMap.get("checkPage");
                        ArrayList<HashMap<String, Object>> checktaskList = (ArrayList<HashMap<String, Object>>) checkpage.get("studyList");
                        HashMap<String, Object> hashMap2 = new HashMap<>();
                        // The added first entry has only a name, so after onClickView both its
                        // text and value are 全部, not an empty value.
                        hashMap2.put("name", "全部");
                        checktaskList.add(0, hashMap2);

                        // Cleared and refilled, so a repeated response replaces the rows instead
                        // of doubling them.
                        study_class_idList.clear();
                        study_class_idList.addAll(checktaskList);
                    } else {
                        ToastHelper.show(mActivity, hashMap.get("msg")
                                + "");

                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }


    @Override
    public void onClickView() {
        // Runs on every open; rewriting text and value gives the same result each time. An entry
        // without a name gets the string null for both.
        for (int i = 0; i < study_class_idList.size(); i++) {
            HashMap<String, Object> hashMap = study_class_idList.get(i);
            hashMap.put("text", hashMap.get("name") + "");
            hashMap.put("value", hashMap.get("name") + "");
        }
        if (study_class_idList != null) {
            adapter = new ScreenAdapter(study_class_idList, mActivity);
            // Restores the highlight from positionll; with positionll 0 the added 全部 row is
            // marked.
            adapter.positiona = positionll;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onMutiClick(int position) {
        switch (position) {
            case 0:
                break;
            // Case 1 saves the three fields and updates the title only when cclass is non-empty,
            // then stores screenValue in allData and calls the listener in every case; case 0 and
            // other positions do nothing.
            case 1:
                //确定就更新数据
                //赋值
                if (!TextUtils.isEmpty(cclass)) {
                    screenValue.put("positionll", "" + positionll);
                    screenValue.put("study_class_name", study_class_id);
                    screenValue.put("study_class_idName", study_class_idName);
                    setSeletedText(study_class_idName);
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
        // Works on the screenValue parameter, which shadows the inherited map and is not stored; a
        // null map leaves all fields unchanged.
        if (screenValue != null) {
            if (screenValue.containsKey("positionll")) {
                // parseInt throws NumberFormatException when the saved value is not an integer.
                positionll = Integer.parseInt(screenValue.get("positionll"));
            }

            if (screenValue.containsKey("study_class_name"))
                study_class_id = screenValue.get("study_class_name");

            // Without a non-empty saved label the title becomes 课件分类, not the 知识等级 set in
            // initView, and positionll returns to 0 while study_class_id keeps its value.
            if (screenValue.containsKey("study_class_idName") && !TextUtils.isEmpty(screenValue.get("study_class_idName"))) {
                study_class_idName = screenValue.get("study_class_idName");
                setSeletedText(study_class_idName);
            } else {
                setSeletedText("课件分类");
                positionll = 0;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of list indexes: clicking position 2 selects index 1, the
        // first server entry. Its name becomes both study_class_id and study_class_idName, and
        // positionll 1 is saved as "1".
        adapter.positiona = position - 1;
        positionll = position - 1;
        study_class_id = study_class_idList.get(position - 1).get("value") + "";
        study_class_idName = study_class_idList.get(position - 1).get("text") + "";
        // Redraws the rows so the new positiona highlight appears.
        adapter.notifyDataSetChanged();
        setSeletedText(study_class_idName);
        screenValue.put("positionll", "" + positionll);
        screenValue.put("study_class_name", study_class_id);
        screenValue.put("study_class_idName", study_class_idName);
        allData.put("screenValue", screenValue);
        if (listener != null) {
            listener.selectItem(allData, screenValue, key);
        }
        onDissmiss();
    }

}
