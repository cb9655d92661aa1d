/*
 * Shows a selectable list of summary items passed in by the caller and returns the chosen ones.
 * Items whose is_select is "1" start selected, each tap reported by the adapter adds or removes
 * that item's map, and the right title button sends titleArrayList back with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionSummaryAdapter;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionSummaryActivity extends BaseActivity {
    private RecyclerView mRcl_activity_summary;
    private ArrayList<HashMap<String,Object>> titleArrayList             = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> titleList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_summary);
        initView();
        initData();
        initClick();
    }

    private void initClick() {
        btn_right.setOnClickListener(this);
    }

    private void initView() {
        mRcl_activity_summary = (RecyclerView) findView(R.id.rcl_activity_summary);
    }

    private void initData() {
        final Intent intent = getIntent();
        titleList = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("titleList");
        String activity_id = intent.getStringExtra("activity_id");
        String group = intent.getStringExtra("group");
        String title = intent.getStringExtra("title");
        String titleContent = intent.getStringExtra("titleContent");
        // titleContent is split on commas, e.g. "a,b" gives two titles, which the adapter gets
        // along with the item list.
        final String[] titles = titleContent.split(",");

        setTitle(title);
        // Runs before the adapter is bound so preselected items are already in titleArrayList when
        // taps start arriving.
        setTitleArrayList();

        mRcl_activity_summary.setLayoutManager(new LinearLayoutManager(this));
        ActionSummaryAdapter adapter = new ActionSummaryAdapter(this);
        adapter.bindData(titleList, titles);
        mRcl_activity_summary.setAdapter(adapter);
        adapter.setOnItemClickListener(new ActionSummaryAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, boolean isSelect) {
                if (isSelect){
                    titleArrayList.add(titleList.get(position));
                }else {
                    // remove drops the first entry equal to the tapped item's map, which is the
                    // same object taken from titleList.
                    titleArrayList.remove(titleList.get(position));
                }
                LogUtils.debug("titleArrayList=" + titleArrayList.size()+" titleArrayList="+titleArrayList);
            }
        });
    }

    //选中的项
    private void setTitleArrayList(){
        titleArrayList.clear();
        for (int i=0;i<titleList.size();i++){
            if ("1".equals(titleList.get(i).get("is_select")+"")){
                titleArrayList.add(titleList.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title's right button returns the result; other clicks go to the base class
        // handler alone.
        if (v==btn_right){
            Intent intent=new Intent();
            intent.putExtra("titleArrayList",titleArrayList);
            setResult(RESULT_OK,intent);
            finish();

        }
    }

}
