/*
 * Provides a single-choice study-category filter filled from the server, registered with the
 * listener under the key isStudyCourseware. initView requests the study list with only scene 1,
 * and the response callback prepends a 全部 entry and swaps the result into study_class_idList. Each
 * time the filter opens, onClickView sets every entry's text and value to its name and binds a
 * ScreenAdapter highlighting row positionll. A click then writes the index, the name as value and
 * the name as label into the inherited screenValue map, puts it into allData and notifies the
 * listener. putData restores those fields from a saved map.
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

public class StudyScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
    private HashMap<String, Object> screenList;

    private String cclass = "";
    private String mcontorl = "";

    private ScreenAdapter adapter;
    private String[] Amount = {"全部", "知识类", "技能类", "策略类"};
    private int positionll;

    private ArrayList<HashMap<String, Object>> study_class_idList = new ArrayList<HashMap<String, Object>>();

    private String study_class_id = "";
    private String study_class_idName = "";


    public StudyScreenView(Activity activity, HashMap<String, Object> data) {
        super(activity);
        this.screenList = data;
    }

    @Override
    public void initView() {
        super.initView();
        key = "isStudyCourseware";
        // The list is empty until the request's callback fills it, so opening the filter before
        // that shows no rows.
        initWebData();
        setSeletedText("知识等级");
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }

    /**
     * Sends scene 1 only; no plateType parameter is added here.
     */
    private void initWebData() {
        final HashMap<String, String> map = new HashMap<String, String>();
        String url = P2PSURL.PHONE_STUDY_COURSEWARE_PAGE;
        map.put("scene", "1");
        FastHttp.ajax(url, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Responses with a status other than 0 are ignored without a message, leaving the
                // current rows in place.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    String status = hashMap.get("status") + "";
                    // Body status "0" means success; any other value shows the body's msg in a
                    // toast, which reads null when msg is absent.
                    if ("0".equals(status)) {
                        // data and checkPage must parse as HashMap and studyList as ArrayList, or
                        // the casts throw ClassCastException.
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");

                        HashMap<String, Object> checkpage = (HashMap<String, Object>) dataMap.get("checkPage");
                        ArrayList<HashMap<String, Object>> checktaskList = (ArrayList<HashMap<String, Object>>) checkpage.get("studyList");
                        HashMap<String, Object> hashMap2 = new HashMap<>();
                        // This leading entry carries only a name, so onClickView gives it 全部 as
                        // both text and value.
                        hashMap2.put("name", "全部");
                        checktaskList.add(0, hashMap2);

                        // Clearing before addAll means a later response replaces the rows rather
                        // than appending to them.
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
        // Repeated on each open with the same outcome; the value stored for a row is its name, and
        // a row with no name yields null.
        for (int i = 0; i < study_class_idList.size(); i++) {
            HashMap<String, Object> hashMap = study_class_idList.get(i);
            hashMap.put("text", hashMap.get("name") + "");
            hashMap.put("value", hashMap.get("name") + "");
        }
        if (study_class_idList != null) {
            adapter = new ScreenAdapter(study_class_idList, mActivity);
            // The previous choice stays highlighted; positionll 0 marks the added 全部 row.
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
            // Only case 1 acts: it saves the fields and title when cclass is non-empty, then
            // always puts screenValue into allData and calls the listener.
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
        // Reads the screenValue parameter, which shadows the inherited field, without keeping it;
        // null leaves the state as it was.
        if (screenValue != null) {
            if (screenValue.containsKey("positionll")) {
                // A non-integer saved string makes parseInt throw NumberFormatException.
                positionll = Integer.parseInt(screenValue.get("positionll"));
            }

            if (screenValue.containsKey("study_class_name"))
                study_class_id = screenValue.get("study_class_name");

            // A missing or empty saved label sets the title to 课件分类 and positionll to 0, while
            // study_class_id is left unchanged.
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
        // Position minus one is the list index: clicking position 3 picks index 2, the second
        // server entry, whose name fills both study_class_id and study_class_idName, with
        // positionll saved as "2".
        adapter.positiona = position - 1;
        positionll = position - 1;
        study_class_id = study_class_idList.get(position - 1).get("value") + "";
        study_class_idName = study_class_idList.get(position - 1).get("text") + "";
        // Refreshes the rows so the highlight follows the click.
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
