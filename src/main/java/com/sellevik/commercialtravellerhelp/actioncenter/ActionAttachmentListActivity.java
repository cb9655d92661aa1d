/*
 * Lists the attachments of one activity and opens or downloads them on tap. getAttachmentList
 * fetches the list by activity_id and appends it to AttachmentList, which the adapter displays.
 * The adapter's click callback passes the file URL and whether the file is already downloaded. A
 * downloaded file is opened through DownloadManager.startPdf; otherwise a download dialog is shown
 * and the list is redrawn when the download finishes.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionAttachmentListAdapter;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动详情--活动附件列表
 *
 */
public class ActionAttachmentListActivity extends BaseActivity {
    private String activityId;
    private ActionAttachmentListAdapter adapter;// 附件
    private ListView listViewDoctor;// 附件列表
    /**
     * Shared with the adapter. It is filled only by getAttachmentList and redrawn through
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> AttachmentList = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_attachment_list);
        setTitle("活动附件");
        hideRight();
        activityId = getIntent().getStringExtra("activity_id");

        initView();
    }

    private void initView() {
        listViewDoctor = (ListView) findViewById(R.id.listview_attach);
        adapter = new ActionAttachmentListAdapter(mContext, AttachmentList, new ActionAttachmentListAdapter.AttendClick() {
            @Override
            public void onAttendClick(String fileUrl, boolean isDowned) {
                DownloadManager downloadManager;
                // A new DownloadManager is created for each tap, bound to the tapped fileUrl.
                downloadManager = new DownloadManager(mContext, fileUrl);
                if (isDowned) {
                    // For a file already downloaded, the same fileUrl string is used as the File
                    // handed to startPdf.
                    File file = new File(fileUrl);
                    downloadManager.startPdf(file);
                } else {
                    downloadManager.setDownLoadProgress(new DownloadManager.DownLoadProgress() {
                        @Override
                        public void downLoadDown() {
                            // Redraws the rows once the download completes, so the list reflects
                            // the new file.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    downloadManager.showDownloadDialog();
                }

            }
        });
        listViewDoctor.setAdapter(adapter);
        showDialog(true, "");
        getAttachmentList();
        // Retrying calls getAttachmentList without showDialog, unlike the first load.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getAttachmentList();
            }
        });
    }

    /**
     * 活动附件列表
     *
     */
    public void getAttachmentList() {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("activity_id", activityId);

        FastHttp.ajax(P2PSURL.ACTION_ATTACHMENT_LIST, hashMap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // The dialog is closed before the status check, so it ends on both success and
                // failure.
                endDialog(true);
                if (r.getStatus() == 0) {
                    String str = r.getContentAsString();
                    HashMap<String, Object> obj = JsonUtil.parseJsonFinal(str, mContext);

                    if ("0".equals(obj.get("status") + "")) {
                        HashMap<String, Object> map = (HashMap<String, Object>) obj
                                .get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map
                                .get("activityAttachmentList");
                        // The fetched rows are appended to the list; it is not cleared first.
                        AttachmentList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // No view ids are handled here, so clicks fall through to the base class handling only.
        switch (view.getId()) {
            default:
                break;
        }
    }
}
