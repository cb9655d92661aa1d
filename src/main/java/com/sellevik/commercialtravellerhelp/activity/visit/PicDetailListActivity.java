/*
 * Shows a vertical list of pictures for one activityExtend entry; its position and style come from
 * the Intent, and its data is read from the object cached in SharePreUtil under "activityExtend".
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PicDetailListAdapter;
import com.sellevik.commercialtravellerhelp.entity.activityExtend;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;

public class PicDetailListActivity extends BaseActivity {

    private String mStyle;
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail);
        mStyle = getIntent().getStringExtra("style");
        // Defaults to 0, so without the extra the first entry's title and pictures are shown.
        childPosition = getIntent().getIntExtra("childPosition", 0);
        activityExtend activityExtendEntity = SharePreUtil.getObject("activityExtend", mContext, "activityExtend", activityExtend.class);
        setTitle(activityExtendEntity.getData().getActivityExtendList().get(childPosition).getTitle());
        hideRight();
        RecyclerView rcl_pic_list = (RecyclerView) findView(R.id.rcl_pic_list);
        rcl_pic_list.setLayoutManager(new LinearLayoutManager(this));
        PicDetailListAdapter picDetailListAdapter = new PicDetailListAdapter(this);
        rcl_pic_list.setAdapter(picDetailListAdapter);

        // The adapter receives the whole activityExtendList along with childPosition and mStyle,
        // and chooses what to show from them.
        picDetailListAdapter.bindData(mStyle, childPosition, activityExtendEntity.getData().getActivityExtendList());

    }
}
