/*
 * Shows a searchable list of chains loaded from the server and returns the tapped one's name and
 * client_id to the caller as the activity result. initData posts the user's role id and the
 * current search text to the chain-list endpoint. Its callback rewrites chainLists, which the
 * adapter reads directly, and then stops the list's refresh and load-more indicators. The search
 * button stores the field text and calls initData again. A load-more pull also calls initData, and
 * the response replaces the list rather than adding to it.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClainAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ChainListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener
{
    private XListView xlv;
    private ClainAdapter adapter;
    /**
     * Read once from the application's user info when the activity object is constructed; every
     * request sends it as target_role_id.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();// 角色ID
    /**
     * Shared by reference with the adapter built in initView, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<HashMap<String, Object>> chainLists = new ArrayList<HashMap<String, Object>>();
    private EditText ed_content;
    private String search_text = "";
    private int pro = -1;
    private String name = "";
    private String parent_client_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_list);

        setRight("确定");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("小连锁总部");

        initView();

        initData();
    }


    private void initData()
    {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("target_role_id", target_role_id);
        paramsMap.put("search_text", search_text);
        FastHttp.ajax(P2PSURL.CHAIN_LIST, paramsMap, new AjaxCallBack()
        {
            @Override
            public void callBack(ResponseEntity data)
            {
                // endDialog runs before the status check, so it is reached on every response; when
                // getStatus is non-zero nothing else runs and the list keeps its old rows and
                // refresh indicators.
                endDialog(true);
                if (data.getStatus() == 0)
                {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(data.getContentAsString(), mContext);
                    // Appending an empty string lets the comparison match both the integer 0 and
                    // the string "0".
                    if ("0".equals(hashMap.get("status")+""))
                    {//状态正常
                        // Clearing before addAll makes every response replace the list, so a
                        // load-more pull fetches the same result again instead of adding a page.
                        chainLists.clear();
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap.get("chainList");
                        chainLists.addAll(list);
                        adapter.notifyDataSetChanged();
                        loadDone();
                    } else
                    {
                        // A non-zero server status empties the list instead of keeping the
                        // previous rows.
                        chainLists.clear();
                        adapter.notifyDataSetChanged();
                        loadDone();
                    }
                }
            }

            @Override
            public boolean stop(int tag)
            {

                return false;
            }
        });

    }

    public void loadDone()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime(formatter.format(curDate));

    }

    private void initView()
    {
        hideRight();

        xlv = (XListView) findViewById(R.id.listview_index);

        adapter = new ClainAdapter(chainLists);

        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(this);
        xlv.setXListViewListener(this);
        ed_content = (EditText) findViewById(R.id.ed_content);
        findViewById(R.id.tv_screen_status).setOnClickListener(this);
    }


    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions are offset by one from chainLists, so tapping position 1 selects index 0; the
        // index is also handed to the adapter before the screen closes.
        pro = position - 1;
        adapter.setpro(pro);
        adapter.notifyDataSetChanged();
        // String concatenation turns a missing value into the text "null" rather than null.
        name = chainLists.get(pro).get("name") + "";
        parent_client_id = chainLists.get(pro).get("client_id") + "";

        Intent i = new Intent();
        i.putExtra("name", name);
        i.putExtra("client_id", parent_client_id);
        // The caller receives name and client_id as extras with RESULT_OK.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.btn_ok:
                break;
            case R.id.tv_screen_status:

                // The text is kept in search_text, so later load-more pulls repeat the same
                // filter.
                search_text = ed_content.getText().toString();
                initData();
                break;

        }
    }
}
