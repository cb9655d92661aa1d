/*
 * Edits one progress record of a work task: a title, content typed or dictated, and up to nine
 * photos from the camera, the gallery or an assistant screen. photoList holds the photo maps
 * followed by an empty map that the grid shows as the add tile, and new photos are inserted just
 * before it. On save, onClick finds the first photo without an "original_name" and uploadFile
 * sends the photos one at a time, each successful upload appending the server file name to
 * dotPhoto. saveRecord then posts the record with those names and hands the saved row back to the
 * calling screen.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.adapter.WorkAddRecordImgAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkAddRecordImgActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CustomGridView customGridView;
    /**
     * Photo maps carry "file_name" (a local path until uploaded) and, once uploaded,
     * "original_name"; initView appends an empty map as the last entry for the add tile.
     */
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();
    private Dialog popWindowdialog;
    private String name;
    private String path;
    private TextView tvPicCount;
    private EditText edTitle, edContent;
    /**
     * Both ids stay empty unless supplied, so a new record is sent with an empty
     * work_task_record_id.
     */
    private String workTaskRecordId = "", workTaskId = "";
    private HashMap<String, Object> item = new HashMap<String, Object>();
    private boolean isDetail = false;
    /**
     * Runs on the thread that built the activity, so the camera worker thread can hand the saved
     * photo at path back to initData for adapter and view updates.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData(path);
        }
    };
    private LinearLayout llVoiceInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_record_img);
        // "item" is optional and only present when an existing record is being edited.
        workTaskId = getIntent().getStringExtra("work_task_id");
        item = (HashMap<String, Object>) getIntent().getSerializableExtra("item");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        setTitle("进度记录");
        setRight("保存");
        initView();
    }


    private void initView() {
        tvPicCount = (TextView) findViewById(R.id.tv_pic_count);
        edTitle = (EditText) findViewById(R.id.ed_record_title);
        edContent = (EditText) findViewById(R.id.ed_record_content);
        llVoiceInput = (LinearLayout) findViewById(R.id.ll_voice_input);
        llVoiceInput.setOnClickListener(this);
        // Photos of an existing record are already on the server, so their names go straight into
        // dotPhoto, each followed by a comma.
        if (item != null) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) item.get("photoList");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, Object> map = list.get(i);
                    dotPhoto += map.get("original_name") + ",";
                    photoList.add(map);
                }
            }
            // The count is set before the add tile is appended, so here the list size equals the
            // number of photos.
            tvPicCount.setText("添加照片(" + photoList.size() + "/9)");

            // Detail mode reads the record fields from the nested "workTaskRecordDetail" map,
            // otherwise from the top level of item.
            if (isDetail) {
                HashMap<String, Object> workTaskRecordMap = (HashMap<String, Object>) item.get("workTaskRecordDetail");
                edTitle.setText(Tools.getValue1(workTaskRecordMap.get("title") + ""));
                edContent.setText(Tools.getValue1(workTaskRecordMap.get("content") + ""));
                workTaskRecordId = workTaskRecordMap.get("work_task_record_id") + "";
            } else {
                workTaskRecordId = item.get("work_task_record_id") + "";
                edTitle.setText(Tools.getValue1(item.get("title") + ""));
                edContent.setText(Tools.getValue1(item.get("content") + ""));
            }
        }

        // This empty map is the add tile; onItemClick, initData and the counters all treat the
        // last index as this tile.
        photoList.add(new HashMap<String, Object>());
        customGridView = (CustomGridView) findViewById(R.id.grid_view_record_img);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        customGridView.setLayoutParams(params);
        adapter = new WorkAddRecordImgAdapter(mContext, photoList);
        customGridView.setAdapter(adapter);
        customGridView.setOnItemClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the last cell is the add tile; with 9 photos the list size is 10, which is over
        // 9, so adding is refused, while 8 photos give size 9 and open the chooser.
        if (position == photoList.size() - 1) {
            if (photoList.size() > 9) {
                ToastHelper.show(mContext, "最多只能添加9张图片");
            } else {
                showBtm();
            }
        } else {
            // The add tile is removed so the viewer only gets real photos; the 1017 result later
            // rebuilds the list and puts the tile back.
            HashMap<String, Object> map = new HashMap<String, Object>();
            photoList.remove(photoList.size() - 1);
            map.put("photoList", photoList);
            StartActivityManager.startRecordBigActivity(mActivity, map, position, false, "");
        }
    }

    WorkAddRecordImgAdapter adapter;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return here, so data and path are only used after a confirmed result.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri;
        switch (requestCode) {
            // Camera result: path was set by the permission listener before the camera opened, and
            // decoding, rotation and saving run off the main thread before the handler adds the
            // photo.
            case 1014:
                new Thread(new Runnable() {
                    public void run() {
                        Bitmap bm;
                        // The flag picks the decode bound: 2000 by 2000 when set, 500 by 500
                        // otherwise.
                        if (ScreenUtils.isOpen("25")) {
                            bm = PictureUtils.getSmallBitmap(path, 2000, 2000);
                        } else {
                            bm = PictureUtils.getSmallBitmap(path, 500, 500);
                        }
                        // The bitmap is rotated by the degree read from the file, then written
                        // back over the same path.
                        Bitmap rotaBitmap = Tools.rotaingImageView(Utils.readPictureDegree(path), bm);
                        PictureUtils.saveBitmap(rotaBitmap, path);
                        handler.sendEmptyMessage(1);
                    }
                }).start();
                break;
            // Gallery result: the file path comes from the DATA column of the content URI, falling
            // back to the URI path when the query returns no cursor.
            case 1016:
                uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                if (actualimagecursor != null) {
                    actualimagecursor.moveToFirst();
                    int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    initData(img_path);
                    actualimagecursor.close();
                } else {
                    initData(uri.getPath());
                }
                break;
            case 1015:
                String stringExtra = data.getStringExtra("path");
                stringExtra = stringExtra.replace("file://", "");
                path = stringExtra;
                initData(path);
                break;
            // Result of the photo viewer: the list is replaced, and dotPhoto is rebuilt only from
            // entries that have an original_name.
            case 1017:
                HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
                photoList.clear();
                photoList.addAll((ArrayList<HashMap<String, Object>>) map.get("photoList"));
                dotPhoto = "";
                for (int i = 0; i < photoList.size(); i++) {
                    HashMap<String, Object> map2 = photoList.get(i);
                    if (!Tools.isNull(map2.get("original_name") + "")) {
                        dotPhoto += map2.get("original_name") + ",";
                    }
                }
                // Restores the add tile, so the count shown is size minus one.
                photoList.add(photoList.size(), new HashMap<String, Object>());
                tvPicCount.setText("添加照片(" + (photoList.size() - 1) + "/9)");
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Handles the camera permission request made with request code 100 from the take_pic button.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                switch (requestCode) {
                    // 申请的requestCode
                    case 100: {
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定开启系统相机的Action
                        name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";// 照片命名
                        String state = Environment.getExternalStorageState();
                        if (!state.equals(Environment.MEDIA_MOUNTED)) {
                            ToastHelper.show(mContext, "无法获取到你的外部存储空间");
                            return;
                        }
                        path = Tools.getCachePath("assist", "imgCache");
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The full path is kept in the path field because the 1014 result reads it
                        // to decode and save the captured image.
                        path = path + "/" + name;
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                        startActivityForResult(openCameraIntent, 1014);//拍照
                        // The chooser dialog is closed only after the camera has been launched.
                        popWindowdialog.dismiss();
                        break;
                    }
                }
            } else {
                // 权限实际未授予，提示用户开启
                ToastHelper.show(mContext, "请开启权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                // 申请的requestCode
                case 100: {
                    ToastHelper.show(mContext, "请开启权限");
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // A second tap within 3000 ms is ignored, so one save cannot start two upload
                // chains.
                if (Utility.isFastDoubleClick(3000)) {
                    return;
                }
                // A size of 1 means only the add tile is present, so the record is saved directly
                // with the names already in dotPhoto.
                if (photoList.size() == 1 || photoList.size() <= 0) {
                    showDialog(false,"");
                    saveRecord();


                } else {
                    // position is shared with uploadFile's callback and marks the photo being
                    // uploaded. Example: with [uploaded A, new B, tile] the loop stops at 1 and B
                    // is uploaded; if every photo is uploaded it stops at the tile and the record
                    // is saved.
                    position = 0;
                    showDialog(false,"");
                    // 跳过已上传（带 original_name）的图片
                    while (!Tools.isNull(photoList.get(position).get("original_name") + "") && position <= photoList.size() - 2) {
                        position++;
                    }
                    if (position == photoList.size() - 1) {
                        showDialog(false,"");
                        saveRecord();
                    }else{
                    // For a photo not yet uploaded, file_name holds its local path.
                    uploadFile(new File(photoList.get(position).get("file_name") + ""));}
                }
                break;
            case R.id.take_pic:
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            case R.id.take_photo:
                Intent intent = null;
                // Below API 19 the picker uses ACTION_GET_CONTENT, otherwise ACTION_PICK on
                // external images; both return through request code 1016.
                if (Build.VERSION.SDK_INT < 19) { // from gallery
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1016);
                popWindowdialog.dismiss();
                break;
            // The assistant screen returns a photo path through request code 1015.
            case R.id.take_zhus:
                intent = new Intent(mActivity, AssistantActivity.class);
                intent.putExtra("task_id", "");
                intent.putExtra("type", 2);
                intent.putExtra("in_task", true);
                startActivityForResult(intent, 1015);
                popWindowdialog.dismiss();
                break;
            case R.id.ll_voice_input:

                // Dictated text is appended to the content and the cursor is moved to its end.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String resultString) {
                        edContent.append(resultString);
                        edContent.setSelection(edContent.length());
                    }
                });
                break;
        }
    }

    /**
     * Comma-terminated list of server file names; saveRecord drops the final comma.
     */
    String dotPhoto = "";
    int position = 0;

    /**
     * 上传图片
     */
    public void uploadFile(File file) {
        // Each request uploads one file under the form key "file_name", tagged with the current
        // record id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("work_task_record_id", workTaskRecordId);
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file_name", file);
        FastHttp.ajaxForm(P2PSURL.WORK_TASK_PHOTO_ADD, params, files, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                // Passes the request tag to the base handler and returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                // On a network failure the dialog closes and the chain ends here; saveRecord is
                // not called.
                if (res.getStatus() != 0) {
                    endDialog(false);
                    return;
                }
                HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                // On success the server name is recorded and the photo is marked uploaded, so a
                // later save skips it; a non-zero status still advances past this photo.
                if ("0".equals("" + hashMap.get("status"))) {
                    HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                    dotPhoto += data.get("file_name") + ",";
                    photoList.get(position).put("original_name", data.get("file_name") + "");
                }
                // Moves to the next photo without an original_name. Example: with [A, B, C, tile],
                // after B it goes to 2, uploads C and recurses, and once position passes size
                // minus 2 the record is saved.
                position++;
                while (!Tools.isNull(photoList.get(position).get("original_name") + "") && position <= photoList.size() - 2) {
                    position++;
                }
                if(position<=photoList.size() - 2) {
                    uploadFile(new File(photoList.get(position).get("file_name") + ""));
                }else{
                    saveRecord();
                }
            }


        });
    }

    /**
     * A new chooser dialog is built on each call, and its three buttons are routed to onClick,
     * which closes it through popWindowdialog.
     */
    public void showBtm() {
        popWindowdialog = new Dialog(this, R.style.dialog);
        View xz_pop = LayoutInflater.from(mActivity).inflate(R.layout.show_pic_ass, null);
        xz_pop.findViewById(R.id.take_pic).setOnClickListener(this);
        xz_pop.findViewById(R.id.take_zhus).setOnClickListener(this);
        xz_pop.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
        xz_pop.findViewById(R.id.take_photo).setOnClickListener(this);
        popWindowdialog.addContentView(xz_pop, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }


    /**
     * The new photo is inserted before the add tile with its local path as both thumbnail and file
     * name; the count excludes the tile.
     */
    public void initData(String path) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("thumbnail_name", path);
        map.put("file_name", path);
        photoList.add(photoList.size() - 1, map);
        adapter.notifyDataSetChanged();
        tvPicCount.setText("添加照片(" + (photoList.size() - 1) + "/9)");

    }

    /**
     * Sends the record as type "1" with the title, content and joined photo names.
     */
    public void saveRecord() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("work_task_record_id", workTaskRecordId);
        params.put("type", "1");
        params.put("work_task_id", workTaskId);
        params.put("title", edTitle.getText() + "");
        params.put("content", edContent.getText() + "");
        String photos = dotPhoto;
        if (!Tools.isNull(photos)) {
            // Drops the trailing comma, for example "a.png,b.png," becomes "a.png,b.png".
            photos = photos.substring(0, photos.length() - 1);
        }
        params.put("dot|photo", photos);
        FastHttp.ajax(P2PSURL.WORK_TASK_SAVE_RECORD, params, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                // The progress dialog is closed before the status is checked, so it closes on
                // failure as well.
                endDialog(false);
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                // On success the saved workTaskRecordRow is returned to the caller with RESULT_OK
                // and the screen closes; otherwise the server's msg is shown as a toast.
                if ("0".equals("" + hashMap.get("status"))) {
                    HashMap<String, Object> data1 = (HashMap<String, Object>) hashMap.get("data");
                    HashMap<String, Object> workTaskRecordRow = (HashMap<String, Object>) data1.get("workTaskRecordRow");
                    Intent intent = new Intent();
                    intent.putExtra("workTaskRecordRow", workTaskRecordRow);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastHelper.show(mActivity, "" + hashMap.get("msg"));
                }
            }


        });
    }
}
