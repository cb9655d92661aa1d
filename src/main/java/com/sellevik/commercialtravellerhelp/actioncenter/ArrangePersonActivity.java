/*
 * Shows a searchable list of people for a plan date and hands the caller's arrange_map to
 * ArrangeSelectedAdapter for each row. onCreate binds the list to dataList through the adapter,
 * then calls getdata. getdata posts the plan_date extra and the current search_text to the
 * relevance-select endpoint. On success the reply's data.relevanceSelect rows are sorted and
 * copied into dataList in place. On a non-zero body status the list is emptied and the server
 * message is toasted. Tapping the search view copies the edit box into search_text and reloads,
 * and try-again after a network error repeats the last load.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ArrangeSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 添加人员
 */
public class ArrangePersonActivity extends BaseActivity {
    private EditText ed_content;

    private ListView arrange_lsitview;
    private HashMap<String, String> parmas;
    /**
     * Replaced in onCreate by the caller's arrange_map extra, which is null when the intent lacks
     * it; the adapter receives whatever object is there.
     */
    private HashMap<String, String> arrange_map = new HashMap<String, String>();
    /**
     * Backing list shared with the adapter; it is only cleared and refilled, never reassigned, so
     * notifyDataSetChanged always refers to the list the adapter holds.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private ArrangeSelectedAdapter adapter;
    /**
     * Starts empty so the first load sends no filter; it changes only when the search view is
     * tapped.
     */
    private String search_text = "";
    private boolean isloading = false;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_arrangeperson);
        setTitle("添加人员");
        hideRight();
        findViewById(R.id.btn_ok).setOnClickListener(this);
        arrange_map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("arrange_map");

        arrange_lsitview = (ListView) findViewById(R.id.arrange_lsitview);
        adapter = new ArrangeSelectedAdapter(dataList, this, arrange_map);
        arrange_lsitview.setAdapter(adapter);

        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        ed_content = (EditText) findViewById(R.id.ed_content);

        findViewById(R.id.tv_screen_status).setOnClickListener(this);

        showDialog(true, "");
        getdata();
        setTryAgin(new TryAgin() {

            @Override
            public void onClickTryAgin(View v) {
                showDialog(true, "");
                getdata();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_screen_status:
                // The text is captured here rather than in getdata, so try-again resends the last
                // searched text, not whatever has been typed since.
                search_text = ed_content.getText().toString();
                getdata();
                break;
            default:
                break;
        }
    }

    public void getdata() {

        showDialog(true, "");
        parmas = new HashMap<String, String>();
        // plan_date is read from the intent on every call; if the extra is absent the parameter
        // map holds null for it.
        parmas.put("plan_date", getIntent().getStringExtra("plan_date"));
        parmas.put("search_text", search_text);
        Tools.Log("获取人员下属列表参数 = " + parmas);

        FastHttp.ajax(P2PSURL.ACTION_SELECTRELEVANCE, parmas, new AjaxCallBack() {

            @Override
            public boolean stop(int status) {
                baseHandler.sendEmptyMessage(status);
                return false;

            }

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity res) {
                endDialog(true);
                isloading = false;

                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            res.getContentAsString(), mContext);
                    // Comparing the text form accepts both a numeric 0 and the string "0"; a
                    // missing status becomes "null" and falls to the else branch.
                    if ("0".equals("" + map.get("status"))) {

                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("relevanceSelect");

                        // Orders rows ascending by the string form of the value under the key
                        // exactly as written; a row without that key compares as the text null.
                        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
                            @Override
                            public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {
                                return (map1.get("role_description ") + "").compareTo(map2.get("role_description ") + "");
                            }
                        });

                        dataList.clear();
                        dataList.addAll(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    } else {

                        // A failed query clears earlier results so the list does not keep rows
                        // from a previous search.
                        dataList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastHelper.show(ArrangePersonActivity.this, "" + map.get("msg"));
                    }
                }
            }
        });

    }

}
