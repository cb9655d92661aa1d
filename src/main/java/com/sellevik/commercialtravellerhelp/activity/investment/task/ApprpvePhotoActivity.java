/*
 * Shows a list of uploaded files passed in through the "list" extra and sets the title from the
 * "type" extra, where 1 to 4 each select a fixed title. When the PhotoApproveAdapter reports a
 * click, a new DownloadManager for that resource either opens it with startPdf or shows a download
 * dialog. Once the download finishes, the list is redrawn.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.os.Bundle;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PhotoApproveAdapter;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ApprpvePhotoActivity extends BaseActivity {
    private ListView listview_photo;
    private PhotoApproveAdapter adapter;
    private ArrayList<HashMap<String, Object>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apprpve_photo);
        // Unchecked cast of the serializable extra; a missing extra gives null, which initView
        // handles.
        list = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
        String type = getIntent().getStringExtra("type");
        // A type outside 1 to 4 sets no title here.
        if ("1".equals(type)) {
            setTitle("商户评估");
        } else if ("2".equals(type)) {
            setTitle("协议信息");
        } else if ("3".equals(type)) {
            setTitle("营业执照");
        } else if ("4".equals(type)) {
            setTitle("药品经营许可证");
        }
        hideRight();
        initView();

    }

    private void initView() {
        listview_photo = (ListView) findViewById(R.id.listview_photo);
        // With a null or empty list, only a toast is shown and no adapter is attached, so the
        // ListView stays empty.
        if (list == null || list.size() == 0) {
            ToastHelper.show(ApprpvePhotoActivity.this, "无上传文件");
        } else {
            adapter = new PhotoApproveAdapter(mActivity, list);
            adapter.setAttendClick(new PhotoApproveAdapter.AttendClick() {

                @Override
                public void onAttendClick(final String resource, boolean isDown) {
                    // A fresh DownloadManager is built for each click, bound to the clicked
                    // resource string.
                    final DownloadManager downloadManager = new DownloadManager(ApprpvePhotoActivity.this.mContext, resource);
                    // When the adapter passes isDown as true, the resource string is used as a
                    // file path and opened with startPdf; otherwise the download dialog is shown.
                    if (isDown) {
                        downloadManager.startPdf(new File(resource));
                    } else {
                        downloadManager.setDownLoadProgress(new DownloadManager.DownLoadProgress() {
                            @Override
                            public void downLoadDown() {
                                // Redraws the rows after the download completes, so each row's
                                // state is read again.
                                adapter.notifyDataSetChanged();
                            }
                        });
                        downloadManager.showDownloadDialog();

                    }
                }
            });
            listview_photo.setAdapter(adapter);

        }

    }


}
