/*
 * Shows the read-only POSM detail for one task as a data list plus a three-column photo grid.
 * onCreate runs in a fixed order: find the two RecyclerViews, read task_id, attach layout managers
 * and adapters, then request the detail, so both adapters exist before the response arrives. The
 * response's data map goes to PosmDetailAdapter and its taskPhotoList to PhotoRclAdapter.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PLinearLayoutManager;
import com.sellevik.commercialtravellerhelp.adapter.PhotoRclAdapter;
import com.sellevik.commercialtravellerhelp.adapter.PosmDetailAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POSM详情
 */
public class PosmDetailActivity extends BaseActivity {

    private RecyclerView mRcl_posm_detail_data, mRcl_posm_detail_pic;
    /**
     * Starts empty, but getStringExtra returns null when the extra is absent, so the request can
     * carry null.
     */
    private String mTask_id = "";
    private PhotoRclAdapter mAdapter;
    private PosmDetailAdapter mPosmDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posm_detail);
        initView();
        initData();
        configRecyclerView();
        getPosmDetail();
    }

    private void initView() {
        mRcl_posm_detail_data = (RecyclerView) findView(R.id.rcl_posm_detail_data);
        mRcl_posm_detail_pic = (RecyclerView) findView(R.id.rcl_posm_detail_pic);
    }

    private void initData() {
        if (getIntent() != null) {
            mTask_id = getIntent().getStringExtra("task_id");
        }
        setTitle("PSOM");
        // No title-bar action, since the screen only displays data.
        hideRight();
    }

    private void configRecyclerView() {
        mRcl_posm_detail_data.setLayoutManager(new PLinearLayoutManager(this));
        mPosmDetailAdapter = new PosmDetailAdapter(this);
        mRcl_posm_detail_data.setAdapter(mPosmDetailAdapter);

        // Photos are laid out three per row.
        mRcl_posm_detail_pic.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PhotoRclAdapter(this);
        mRcl_posm_detail_pic.setAdapter(mAdapter);
    }

    private void getPosmDetail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", mTask_id);
        FastHttp.ajax(P2PSURL.PHONE_TASK_POSM_DETAIL, map, new AjaxCallBack() {

            // Here stop does not forward the tag to baseHandler; it only returns false.
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Transport or server errors are dropped silently: the adapters keep their prior
                // content and no dialog or toast appears.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        mPosmDetailAdapter.bindData(data);
                        ArrayList<HashMap<String, String>> taskPhotoList = (ArrayList<HashMap<String, String>>) data
                                .get("taskPhotoList");
                        mAdapter.bindData(taskPhotoList);
                    }
                }
            }
        });
    }
}
