package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is built through a non-default constructor, so the ValidFragment lint check is
 * suppressed here.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {
    private String group = "";
    private String url = "";

    private ArrayList<String> levels = new ArrayList<String>();
    private ArrayList<HashMap<String, Object>> TypeList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> JobList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<String> titleList = new ArrayList<String>();

    /**
     * Loads the job filter options: one leading "全部" entry, then every doctor job, then every
     * nurse job, and passes the merged list to AddviewJob.
     */
    public void getJobList() {
        HashMap<String, String> param = new HashMap<String, String>();
        url = P2PSURL.DOCTOR_JOB_LIST;
        FastHttp.ajax(url, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {

                    HashMap<String, Object> paramsM = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    // Concatenating with "" turns a missing status into the text "null", so that
                    // response goes to the message branch instead of throwing.
                    String status = paramsM.get("status") + "";

                    if ("0".equals(status)) { // 请求成功
                        // JobList is cleared before it is refilled, so calling this again replaces
                        // the options instead of appending to them.
                        JobList.clear();
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> data = (HashMap<String, Object>) paramsM
                                .get("data");
                        @SuppressWarnings("unchecked")
                        ArrayList<HashMap<String, Object>> doctorJobList = (ArrayList<HashMap<String, Object>>) data
                                .get("doctorJobList");
                        @SuppressWarnings("unchecked")
                        ArrayList<HashMap<String, Object>> nurseJobList = (ArrayList<HashMap<String, Object>>) data
                                .get("nurseJobList");
                        ArrayList<HashMap<String, Object>> titlelist = new ArrayList<HashMap<String, Object>>();
                        // This entry carries only the "job" key, unlike the server rows, and
                        // always sits at index 0.
                        HashMap<String, Object> titleM = new HashMap<String, Object>();
                        titleM.put("job", "全部");
                        titlelist.add(titleM);
                        JobList.addAll(titlelist);
                        // Doctor jobs always come before nurse jobs, so positions in the list
                        // follow that order.
                        JobList.addAll(doctorJobList);
                        JobList.addAll(nurseJobList);

                        AddviewJob(JobList);

                    } else {
                        ToastHelper.show(getActivity(), paramsM.get("msg") + "");
                    }

                } else {
                    // A non-zero transport status means no usable body, so only the network error
                    // is reported.
                    netError();
                }
            }

            @Override
            public boolean stop(int max) {
                // The max value is passed on as the handler's message code, and the method always
                // returns false.
                baseHandler.sendEmptyMessage(max);
                return false;
            }

        });
    }

    /**
     * Loads the action types for the current group. The first option is "全部形式", followed by one
     * entry per server type.
     */
    public void getTypeList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("group", group);
        FastHttp.ajax(P2PSURL.ACTION_TYPELIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {

                    HashMap<String, Object> paramsM = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mActivity);
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> data = (HashMap<String, Object>) paramsM
                            .get("data");
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> typeList = (ArrayList<HashMap<String, Object>>) data
                            .get("typeList");
                    // Missing "type" values become the text "null" rather than being skipped, so
                    // every server row gives one option.
                    levels.clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        levels.add(typeList.get(i).get("type") + "");
                    }
                    TypeList.clear();
                    // This all-types entry is added first, after the clear, so it always stays at
                    // index 0.
                    HashMap<String, Object> type2 = new HashMap<String, Object>();
                    type2.put("text", "全部形式");
                    type2.put("value", "");
                    TypeList.add(type2);

                    for (int i = 0; i < levels.size(); i++) {
                        HashMap<String, Object> type = new HashMap<String, Object>();
                        // For server types the text and value are the same string.
                        type.put("text", levels.get(i));
                        type.put("value", levels.get(i));
                        TypeList.add(type);
                    }
                    addViewType(TypeList);
                }
            }

            @Override
            public boolean stop(int max) {
                return false;
            }

        });
    }

    /**
     * 从网络上获取数据
     */
    private void initWebData() {
        HashMap<String, String> param = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.TITLE_LIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {

                    HashMap<String, Object> paramsM = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    String status = paramsM.get("status") + "";

                    if ("0".equals(status)) {

                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> data = (HashMap<String, Object>) paramsM
                                .get("data");
                        @SuppressWarnings("unchecked")
                        ArrayList<String> datalist = (ArrayList<String>) data
                                .get("titleList");

                        // Titles are appended to the list without clearing it first.
                        titleList.addAll(datalist);
                        addViewScene(titleList);

                    }
                }
            }

            @Override
            public boolean stop(int max) {
                return false;
            }

        });
    }

}
