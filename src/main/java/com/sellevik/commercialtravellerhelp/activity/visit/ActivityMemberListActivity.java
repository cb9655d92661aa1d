/*
 * Reads the activityExtend object saved in shared preferences and titles the screen with the first
 * entry's title. It then lists every entry of that object's list in a RecyclerView. Nothing is
 * fetched from the network, so the screen shows whatever was last saved under the "activityExtend"
 * key.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActivityMemberListAdapter;
import com.sellevik.commercialtravellerhelp.entity.activityExtend;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;

public class ActivityMemberListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        activityExtend activityExtendBean = SharePreUtil.getObject("activityExtend",mContext,"activityExtend", activityExtend.class);
        // Requires a stored object whose list has at least one entry; otherwise get(0) or the
        // chained getters fail before the list is built.
        setTitle(activityExtendBean.getData().getActivityExtendList().get(0).getTitle());
        hideRight();
        RecyclerView rcl_tenant_list = findView(R.id.rcl_member_list);
        rcl_tenant_list.setLayoutManager(new LinearLayoutManager(this));
        ActivityMemberListAdapter tenantAdapter = new ActivityMemberListAdapter(ActivityMemberListActivity.this);
        rcl_tenant_list.setAdapter(tenantAdapter);
        tenantAdapter.bindData(activityExtendBean.getData().getActivityExtendList());
    }
}
