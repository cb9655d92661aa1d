/*
 * Shows the field photos passed in through the Intent and lets the user add more, either with the
 * camera or by opening AssistantActivity, from a chooser dialog that camera items in the list
 * open. The camera path runs from permission request 200, to a file path saved in preferences, to
 * camera request 0, to a background thread that shrinks, rotates and overwrites that file.
 * updatePhoto sends one file and keeps the returned names in zsproductArrayList, cached under
 * zsproducttKey. fieldEdit reads that cache back, checks the descriptions and submits names plus
 * descriptions as JSON. On success it clears the cache and finishes with RESULT_OK. initData must
 * run before anything reads the ids or zsproducttKey.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.adapter.ConfigFieldPicAdapter;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFieldPicActivity extends BaseActivity {

    private RecyclerView mRcl_config_field_pic;
    private ArrayList<HashMap<String, String>> mFieldPhotoList;
    private ConfigFieldPicAdapter mAdapter;
    private String mTitle;
    /**
     * A non-empty group_id selects the activity endpoints in updatePhoto and fieldEdit; an empty
     * one selects the task endpoints.
     */
    private String group_id;
    private String task_id;
    private String field_id;
    private String task_extend_id;
    private String duty;
    private String type;
    private TextView mBtn_ok;
    private ArrayList<Product> zsproductArrayList = new ArrayList<Product>();
    /**
     * Here task_id and field_id are still null, so this evaluates to "zsproductnullnull"; initData
     * builds the real key once the extras are read.
     */
    private String zsproducttKey = "zsproduct" + task_id + field_id;
    private String signInDate;
    private String signOutDate;
    private PopupWindow popWindow;
    Dialog popWindowdialog;
    private View popview;
    /**
     * Static, so the last capture path is shared by every instance; onActivityResult logs it but
     * then replaces it with the copy kept in preferences.
     */
    private static String path;
    private SharedPreferences preferences;
    private Date date_pic;
    private String name;

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (AndPermission.hasPermission(mContext, grantedPermissions)) {
                // Request 100 writes into the application's picture directory, and it neither
                // records the path in preferences nor dismisses the chooser dialog.
                if (requestCode == 100) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is built from the current time in milliseconds and the user's
                    // role id, so that successive captures get distinct names.
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                    path = CtHelpApplication.getInstance().getPic_path() + "/" + name;
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                    startActivityForResult(intent, 0);
                }
                // Request 200 is the code that the chooser's take-picture button uses.
                if (requestCode == 200) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                    // 外部存储可用时，在本地建立对应的文件夹存放照片
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // The cache directory is created on demand, because the camera app cannot
                        // write into a folder that does not exist.
                        path = Tools.getCachePath("assist", "imgCache");
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        path = path + "/" + name;
                        // The path is saved with commit(), so it is on disk before the camera
                        // starts; onActivityResult reads this stored value rather than the static
                        // field.
                        preferences.edit().putString("path", path).commit();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                        startActivityForResult(intent, 0);
                        // The chooser is dismissed only after the camera has been launched; if
                        // storage is unmounted, the dialog stays open and a toast is shown.
                        popWindowdialog.dismiss();
                    } else {
                        ToastHelper.show(mContext, "无法获取到你的外部存储空间");
                    }
                }
            } else {
                ToastHelper.show(mContext, "请开启权限");
            }
        }

        // Both request codes react to a denial in the same way, with a toast and no camera launch.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启权限");
            }
            if (requestCode == 200) {
                ToastHelper.show(mContext, "请开启权限");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_field_pic);
        preferences = getSharedPreferences("config_field_pic", MODE_PRIVATE);
        // Order matters: initData fills mFieldPhotoList and the ids that configRecyclerView and
        // the upload methods use later.
        initData();
        initView();
        configRecyclerView();
    }

    private void initData() {
        // This is an unchecked cast of the serialized extra; it is null when the caller sends no
        // "fieldPhotoList", and that null is passed to the adapter as it is.
        mFieldPhotoList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("fieldPhotoList");
        mTitle = getIntent().getStringExtra("title");
        group_id = getIntent().getStringExtra("group_id");
        task_id = getIntent().getStringExtra("task_id");
        field_id = getIntent().getStringExtra("task_field_id");
        task_extend_id = getIntent().getStringExtra("task_extend_id");
        duty = getIntent().getStringExtra("duty");
        type = getIntent().getStringExtra("type");
        // 缓存键依赖任务和字段，需在读取参数后重新生成
        zsproducttKey = "zsproduct" + task_id + field_id;
        // A missing or empty title falls back to the default label "照片".
        if (TextUtils.isEmpty(mTitle)) mTitle = "照片";
        setTitle(mTitle);
        setRight("上传");
    }

    private void initView() {
        mRcl_config_field_pic = (RecyclerView) findView(R.id.rcl_config_field_pic);
        mBtn_ok = (TextView) findView(R.id.btn_ok);
        mBtn_ok.setOnClickListener(this);
    }

    private void configRecyclerView() {
        mRcl_config_field_pic.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConfigFieldPicAdapter(this);
        mAdapter.bindData(mFieldPhotoList);
        mRcl_config_field_pic.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ConfigFieldPicAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, boolean isCamera) {
                // Only items the adapter flags as camera items open the chooser; clicks on any
                // other item are ignored.
                if (isCamera){
                    showBtm();
                }
            }
        });
    }

    public void showBtm() {
        popWindowdialog = new Dialog(ConfigFieldPicActivity.this,
                R.style.dialog);
        popview = LayoutInflater.from(ConfigFieldPicActivity.this).inflate(
                R.layout.show_pic_ass, null);

        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popview.findViewById(R.id.take_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the button only asks for the CAMERA permission; the camera itself is
                // started from the listener's onSucceed for code 200.
                AndPermission.with(mActivity)
                        .requestCode(200)
                        // 这里填写上你要申请的权限，可以填写一个或者多个权限。
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
            }
        });

        popview.findViewById(R.id.take_zhus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "in_task" flag and the task id tell AssistantActivity that it is opened from
                // a task; the result returns under request code 10.
                Intent intent = new Intent(ConfigFieldPicActivity.this, AssistantActivity.class);
                intent.putExtra("task_id", task_id);
                intent.putExtra("type", type);
                intent.putExtra("in_task", true);
                startActivityForResult(intent, 10);

                popWindowdialog.dismiss();
            }
        });
        // The inflated view is shown inside the Dialog, which carries the R.style.dialog style.
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void updatePhoto(final Product product) {
        // The whole upload is gated by the "12" switch; when it is off, nothing is sent and no
        // toast is shown.
        if (ScreenUtils.isOpen("12")) {
            ToastHelper.show(mContext, "保存照片中，请稍候", 2000);
            LogUtils.debug("updatePhoto group_id=" + group_id);
            HashMap<String, String> map = new HashMap<String, String>();
            HashMap<String, File> fileMap = new HashMap<String, File>();
            try {
                // If product.getPath() is null, the File constructor throws NullPointerException;
                // the exception is caught, fileMap stays empty and the form is still sent without
                // a file.
                fileMap.put("file_name", new File(product.getPath()));
            }catch (Exception e){
                e.printStackTrace();
            }
            map.put("shoot_date", product.getTime());
            map.put("is_meet", product.getIsmeeting());
            map.put("position", product.getPosition());
            String url = "";
            // An activity upload sends the product's task id under "activity_id"; a task upload
            // sends the same value under "task_id".
            if (!TextUtils.isEmpty(group_id)) {
                map.put("activity_id", product.getTask_id());
                url = P2PSURL.ACTIVITY_UPDATE_PHOTO;
            } else {
                map.put("task_id", product.getTask_id());
                url = P2PSURL.TASK_UPDATE_PHOTO;
            }


            FastHttp.ajaxForm(url, map, fileMap, new AjaxCallBack() {

                @Override
                public boolean stop(int tag) {
                    return false;
                }

                @Override
                public void callBack(ResponseEntity r) {
                    // Transport status 0 means a response arrived; for any other status the
                    // callback does nothing, and the product is not added.
                    if (r.getStatus() == 0) {
                        String json = r.getContentAsString();
                        HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(json, mContext);
                        // The "" + prefix turns a missing status into the string "null", which
                        // fails the "0" check and falls through to the message toast.
                        String status = "" + parseJsonFinal.get("status");
                        if ("0".equals(status)) {
                            HashMap<String, Object> data = null;
                            try {
                                // A missing or non-map "data" entry throws here, and the catch
                                // below skips adding the product entirely.
                                data = (HashMap<String, Object>) parseJsonFinal.get("data");
                                product.setFile_name((String) data.get("file_name"));
                                product.setThumbnail_name((String) data.get("thumbnail_name"));
                                product.setStatus("0");
                                product.setTask_id(task_id);

                                // New uploads go to index 0, so index 0 always holds the latest
                                // product; fieldEdit takes its task id from that entry.
                                zsproductArrayList.add(0, product);
                                if (zsproductArrayList.size() > 1) {
                                    if (TextUtils.isEmpty(zsproductArrayList.get(zsproductArrayList.size() - 1).getFile_name())) {
                                    }
                                }
                                mAdapter.bindData(null);
                                mAdapter.notifyDataSetChanged();

                                LogUtils.debug("updatePhoto zsproductArrayList.size=" + zsproductArrayList.size());
                                // The list is persisted after every successful upload, so
                                // fieldEdit can rebuild it from SharedPreferences even if the
                                // in-memory list was lost.
                                SharePreUtil.putArrayListObj("zsproduct", mContext, zsproducttKey, Product.class, zsproductArrayList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String msg = parseJsonFinal.get("msg") + "";
                            ToastHelper.show(mContext, msg);
                        }
                    }
                }
            });
        }
    }

    private void fieldEdit() {


        // The cached list replaces the in-memory one only when it is non-empty; an empty or
        // missing cache keeps whatever is already in memory.
        ArrayList<Product> arrayListObj = (ArrayList<Product>) SharePreUtil.getArrayListObj("zsproduct", mContext, zsproducttKey, Product.class);
        if (arrayListObj != null && arrayListObj.size() > 0) {
            zsproductArrayList = arrayListObj;
        }
        if (zsproductArrayList != null && zsproductArrayList.size() > 0) {
            // Only the last entry is checked: for [A, B, X] where X has no path, X is dropped and
            // A and B remain. An empty path earlier in the list is kept.
            if (TextUtils.isEmpty(zsproductArrayList.get(zsproductArrayList.size() - 1).getPath())) {
                zsproductArrayList.remove(zsproductArrayList.size() - 1);
            }

            // A single entry without a description stops the submit before any request is built.
            for (int i = 0; i < zsproductArrayList.size(); i++) {
                if (TextUtils.isEmpty(zsproductArrayList.get(i).getDesc())) {
                    ToastHelper.show(ConfigFieldPicActivity.this, "请填写照片描述", 1000);
                    return;
                }
            }

            String url = "";
            Product mPhoto = new Product();
            HashMap<String, String> map = new HashMap<String, String>();
            JSONArray photoArray = new JSONArray();
            try {
                // The list can be empty at this point, for example when its only entry was the
                // path-less one removed above.
                if (zsproductArrayList.size() > 0) {
                    mPhoto = zsproductArrayList.get(0);
                    for (int i = 0; i < zsproductArrayList.size(); i++) {
                        JSONObject photoObject = new JSONObject();
                        photoObject.put("file_name", zsproductArrayList.get(i).getFile_name());
                        photoObject.put("thumbnail_name", zsproductArrayList.get(i).getThumbnail_name());
                        photoObject.put("description", zsproductArrayList.get(i).getDesc());
                        LogUtils.debug("上传2 photoObject=" + photoObject.toString());
                        photoArray.put(photoObject);
                    }
                } else {
                    mPhoto.setTask_id(task_id);
                    // This loop runs once and adds one empty object, producing "[{}]"; the check
                    // at the "file_name" test below then turns it into an empty string.
                    for (int i = 0; i < 1; i++) {
                        JSONObject photoObject = new JSONObject();
                        LogUtils.debug("上传2 photoObject=" + photoObject.toString());
                        photoArray.put(photoObject);
                    }
                }

                LogUtils.debug("上传 zsproductArrayList.size=" + zsproductArrayList.size());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // org.json writes "/" as "\/", so removing backslashes turns "img\/a.png" back into
            // "img/a.png" before sending.
            String photo = photoArray.toString().replace("\\", "");
            if (!photo.contains("file_name")) {
                photo = "";
            }
            // The activity endpoint needs both the "12" switch and a group id; otherwise the task
            // field endpoint is used, and it does not send duty.
            if (ScreenUtils.isOpen("12") && !TextUtils.isEmpty(group_id)) {
                url = P2PSURL.ACTIVITY_SAVE_FIELD;
                map.put("activity_id", mPhoto.getTask_id());
                map.put("activity_extend_id", task_extend_id);
                map.put("activity_field_id", field_id);
                map.put("option", "");
                map.put("duty", duty);
                map.put("activity_option_json", photo);
            } else {
                url = P2PSURL.TASK_FIELD_EDIT;
                map.put("task_id", mPhoto.getTask_id());
                map.put("task_extend_id", task_extend_id);
                map.put("task_field_id", field_id);
                map.put("option", "");
                map.put("task_option_json", photo);
            }


            LogUtils.debug(photoArray.toString());
            FastHttp.ajax(url, map, new AjaxCallBack() {
                @Override
                public boolean stop(int tag) {
                    return false;
                }

                @Override
                public void callBack(ResponseEntity r) {
                    if (r.getStatus() == 0) {
                        String json = r.getContentAsString();
                        HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(json, mContext);
                        String status = "" + parseJsonFinal.get("status");
                        if ("0".equals(status)) {
                            // On success the list is cleared, the key is removed and null is
                            // stored under it, so the next reload finds no stale photos.
                            zsproductArrayList.clear();
                            SharePreUtil.removeKey("zsproduct", mContext, zsproducttKey);
                            SharePreUtil.putArrayListObj("zsproduct", mContext, zsproducttKey, Product.class, null);
                            setResult(Activity.RESULT_OK);
                            ConfigFieldPicActivity.this.finish();
                        } else {
                            // On rejection every entry is marked "2" and saved, so the photos and
                            // that status survive for another attempt; if the response never
                            // arrives, nothing changes.
                            for (int i = 0; i < zsproductArrayList.size(); i++) {
                                zsproductArrayList.get(i).setStatus("2");
                            }
                            SharePreUtil.putArrayListObj("zsproduct", mContext, zsproducttKey, Product.class, zsproductArrayList);
                        }
                    }
                }
            });
        }
    }
    /**
     * This flag is true between onPause and onResume, meaning that while it is true the activity
     * is not in the foreground.
     */
    private boolean is_startOpenCarmea = false;

    @Override
    protected void onResume() {
        super.onResume();
        is_startOpenCarmea = false;
        // The alertDialog is dismissed on both resume and pause, so it never stays visible across
        // the camera hand-off.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        is_startOpenCarmea = true;
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results return early; among successful results, only request code 0
        // (the camera) is processed here.
        if (Activity.RESULT_OK != resultCode) {
            return;
        } else {
            if (requestCode == 0) {
                // Decoding, rotating and re-encoding a full photo runs off the main thread;
                // nothing in this method refreshes the list afterwards.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Tools.Log("onActivityResult");
                        Tools.Log("path---" + path);
                        // If no path was ever stored, this yields "", and the decode that follows
                        // gets an empty path.
                        path = preferences.getString("path", "");
                        Bitmap bitmap = null;
                        // Switch "25" raises the size bounds passed to getSmallBitmap from 500 to
                        // 2000.
                        if (ScreenUtils.isOpen("25")) {
                            bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);//压缩图片
                        } else {
                            bitmap = PictureUtils.getSmallBitmap(path, 500, 500);//压缩图片
                        }
                        // A null bitmap skips both rotation and saving, so the file on disk is
                        // left as the camera wrote it.
                        if (bitmap != null) {
                            int degree = Utils.readPictureDegree(path);
                            bitmap = rotaingImageView(degree, bitmap);

                            // The processed bitmap overwrites the original file at the same path,
                            // so later uploads read the smaller, rotated image.
                            PictureUtils.saveBitmap(bitmap, path);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 旋转照片
     *
     * @param angle  旋转角度
     * @param bitmap 原图片
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // postRotate turns the image about the origin; createBitmap with this matrix re-fits the
        // bounds, so for 90 degrees a 4000x3000 bitmap becomes 3000x4000 without clipping, and the
        // final true argument enables filtering.
        matrix.postRotate(angle);
        Tools.Log("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
