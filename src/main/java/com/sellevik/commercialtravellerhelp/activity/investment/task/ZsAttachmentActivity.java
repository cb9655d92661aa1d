/*
 * Loads a list of items for a task, doctor and goods selection from ATTACHMENT_LIST and shows them
 * through an AttachmentAdapter. initView reads the Intent extras and builds the adapter before
 * initData fills the shared list. Tapping an item either opens the local file or starts a download
 * that refreshes the list when it finishes. The save button joins the keys the adapter has checked
 * into a comma-separated string. SaveData posts that string and, on success, returns RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.AttachmentAdapter;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新品展示附件
 */
public class ZsAttachmentActivity extends BaseActivity {
    private ListView listview_good;
    private String task_id;//任务id
    private AttachmentAdapter adapter;
    private String doctor_id;//HCP访问HCPID
    /**
     * Overwritten in initView by the "goods" extra, which is null when the extra is absent.
     */
    private String goodsIdDot = "";//商品Id
    /**
     * Set from the "isDetail" extra; true passes detail mode to the adapter and hides the save
     * button.
     */
    private boolean isDetail;//是不是详情
    private boolean isDetail1;
    /**
     * Rebuilt on each save press from the checked keys, then trimmed in SaveData.
     */
    private String attachmentIds = "";//附件id
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned.
     */
    private ArrayList<HashMap<String, Object>> goodsAttachmentLists = new ArrayList<>();
    private String dotGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zs_attachment);
        // initView must come first, because initData uses the ids it reads and its callback
        // refreshes the adapter it creates.
        initView();
        showDialog(true, "");
        initData();
    }


    /**
     * 显示数据
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // Keys with the "dot|" prefix are sent as they stand; dotGroupId comes from the
        // "dotGroupId" extra.
        map.put("dot|goods_id", goodsIdDot);//商品ID
        map.put("task_id", task_id);//任务ID
        map.put("doctor_id", doctor_id);//HCPID
        map.put("dot|goods_group_id", dotGroupId);//商品群ID
        FastHttp.ajax(P2PSURL.ATTACHMENT_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);

                    // Only a status that parses to the String "0" passes this check.
                    if ("0".equals(hashMap.get("status"))) {

                        // Clearing and refilling the list in place keeps the adapter pointing at
                        // the data it displays.
                        goodsAttachmentLists.clear();
                        HashMap<String, Object> map = (HashMap<String, Object>) hashMap.get("data");
                        ArrayList<HashMap<String, Object>> goodsAttachmentList = (ArrayList<HashMap<String, Object>>) map.get("goodsAttachmentList");
                        goodsAttachmentLists.addAll(goodsAttachmentList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    /**
     * 控件初始化
     */

    private void initView() {
        setRight("保存");
        setTitle("拜访内容");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        listview_good = (ListView) findViewById(R.id.listview_good);
        //是不是详情
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        dotGroupId = getIntent().getStringExtra("dotGroupId");
        goodsIdDot = getIntent().getStringExtra("goods");
        task_id = getIntent().getStringExtra("task_id");
        doctor_id = getIntent().getStringExtra("doctor_id");
        // isDown true opens the file at downUrl directly. Otherwise a download dialog starts, and
        // its finish callback refreshes the list so the row's state can change.
        adapter = new AttachmentAdapter(goodsAttachmentLists, new AttachmentAdapter.AttendClick() {
            @Override
            public void onAttendClick(String downUrl, boolean isDown) {
                DownloadManager downloadManager = new DownloadManager(mContext, downUrl);
                //如果下载过打开下载过得文件
                if (isDown) {
                    downloadManager.startPdf(new File(downUrl));
                } else {
                    downloadManager.setDownLoadProgress(new DownloadManager.DownLoadProgress() {
                        @Override
                        public void downLoadDown() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    downloadManager.showDownloadDialog();
                }
            }
        });
        // Set before setAdapter so the first draw already uses detail mode.
        adapter.isDetail = isDetail;
        listview_good.setAdapter(adapter);
        //如果详情，保存消失
        if (isDetail) {
            hideRight();
        }
    }

    /**
     * 是否保存附件
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_ok:
                // Each key in the adapter's map is sent as one id. Iteration follows HashMap
                // order, not list order.
                HashMap<String, Object> hashmap = adapter.getHashmap();
                //判断是否勾选附件
                if (hashmap.size() != 0) {
                    attachmentIds = "";
                    //取出勾选位置
                    for (String integer : hashmap.keySet()) {
                        // For example, keys "5" and "9" give "5,9," here; SaveData removes the
                        // last comma to send "5,9".
                        attachmentIds = attachmentIds + integer + ",";
                    }
                    // The dialog opened here is closed by the endDialog calls in SaveData's
                    // callback.
                    showDialog(false, "", true);
                    SaveData();
                } else {
                    ToastHelper.show(this, "请勾选");
                }
                break;
        }
    }

    /**
     * 保存
     */
    private void SaveData() {
        HashMap<String, String> map = new HashMap<>();
        //任务ID
        map.put("task_id", task_id);
        //HCPID
        map.put("doctor_id", doctor_id);
        //去除','
        if (attachmentIds.endsWith(",")) {
            attachmentIds = attachmentIds.substring(0, attachmentIds.length() - 1);
        }
        //附件ID
        map.put("dot|goods_attachment_id", attachmentIds);
        FastHttp.ajax(P2PSURL.GOODS_ATTACHMENT_SAVE, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    // Only a "0" status shows the toast, sets RESULT_OK and closes the screen; any
                    // other reply leaves it open.
                    if ("0".equals(hashMap.get("status"))) {
                        ToastHelper.show(ZsAttachmentActivity.this, "成功");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }
}
