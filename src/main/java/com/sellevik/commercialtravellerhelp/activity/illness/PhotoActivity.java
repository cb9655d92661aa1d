/*
 * Lets the user view, add and remove the photos of one activity, kept in picData as maps with
 * "file_name" (an http URL or a local path) and "activity_photo_id". The list is seeded from the
 * "picData" intent extra and handed back the same way on back press or button1. The first grid
 * cell opens a bottom dialog offering camera, gallery or AssistantActivity. Each source ends in
 * onActivityResult, which yields a local file path and posts message 6 to the handler, which
 * builds a Product and calls uploadPic. A successful upload appends the server's photo id to
 * picData, and a successful delete removes the entry.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PhotoActivity extends BaseActivity {
    private ScrollGridView gv_photo;
    private MyGradViewAdapter adapter;
    private PopupWindow popWindow;
    /**
     * Backs every grid cell after the first: grid position p shows picData.get(p - 1). Entries are
     * added only after a successful upload and removed only after a successful delete.
     */
    private ArrayList<HashMap<String, Object>> picData = new ArrayList<>();
    private View popview;
    private SharedPreferences preferences;
    private String activity_id;
    Dialog popWindowdialog;
    /**
     * True for the camera and assistant sources, false for the gallery. The handler writes a chat
     * entry only when this is false.
     */
    private boolean isZs = false;
    private SqliteDao dao;
    private String name = "";
    /**
     * Most recent image path, shared between the camera setup, onActivityResult and the handler.
     * The camera branch reads its value back from preferences rather than from this field.
     */
    private String path = "";

    /**
     * Handles the request code 100 camera permission request. No other request code starts the
     * camera.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                switch (requestCode) {
                    case 100:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的储存路径
                        name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png"; // 文件名
                        // 如果没有SDCard，直接返回不执行
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            ToastHelper.show(mContext, "无法获取到你的外部存储空间");
                            return;
                        }
                        path = Tools.getCachePath("assist", "imgCache"); // 文件夹路径
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Example: a cache dir "/x/imgCache" and name "1700000000000" + role id +
                        // ".png" give "/x/imgCache/1700000000000<role>.png".
                        path += "/" + name;
                        // Stored synchronously in the "path" preferences file. The requestCode 0
                        // branch of onActivityResult reads it from there.
                        preferences.edit().putString("path", path).commit();
                        // The camera writes the full image to this file rather than returning it
                        // in the result intent. Code 0 selects the camera branch in
                        // onActivityResult.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                        startActivityForResult(intent, 0);// 跳转到系统照相功能
                        break;
                }
            }else {
                ToastHelper.show(mContext,"请开启权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode){
                case 100:
                    ToastHelper.show(mContext,"请开启权限");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        setTitle("活动照片");
        hideRight();
        // The caller's existing photos are copied into picData so the grid and the returned list
        // start from them.
        ArrayList<HashMap<String, Object>> addpicData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("picData");
        if (addpicData != null) {
            picData.addAll(addpicData);
        }
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        findViewById(R.id.button1).setOnClickListener(this);
        // Sent as "activity_id" with every upload.
        activity_id = getIntent().getStringExtra("activity_id");
        dao = new SqliteDao(this);
        gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
        preferences = getSharedPreferences("path", Context.MODE_PRIVATE);
        adapter = new MyGradViewAdapter();
        gv_photo.setAdapter(adapter);
    }

    /**
     * 删除图片
     *
     * @param map
     */
    private void delete(final HashMap<String, Object> map) {
        HashMap<String, String> info = new HashMap<>();
        info.put("activity_photo_id", "" + map.get("activity_photo_id"));
        FastHttp.ajax(P2PSURL.ACTION_PHOTODEL, info, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                int s = r.getStatus();
                if (s != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + dataMap.get("status"))) {
                        ToastHelper.show(mContext, "" + dataMap.get("msg"));
                        picData.remove(map);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mContext, "" + dataMap.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int code) {
                return false;
            }
        });

    }

    /**
     * 底部弹出窗
     */
    public void showBtm() {
        popWindowdialog = new Dialog(this, R.style.dialog);
        popview = LayoutInflater.from(mContext).inflate(R.layout.show_pic_ass, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.take_pic).setOnClickListener(this);
        popview.findViewById(R.id.take_zhus).setOnClickListener(this);
        popview.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
        popview.findViewById(R.id.rl_take_photo).setOnClickListener(this);
        popWindowdialog.addContentView(popview,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }

    /**
     * Reports picData.size() + 1 cells: position 0 is the add cell (view type 0), and the rest are
     * photos (type 1). Example: 3 photos give 4 cells, and cell 2 shows picData.get(1).
     */
    class MyGradViewAdapter extends BaseAdapter {
        /**
         * Returned by getPos and never changed inside this adapter.
         */
        public int psot = 0;

        public int getPos() {
            return psot;
        }

        @Override
        public int getCount() {
            return picData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position;
            if (p == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return picData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is not reused.
            View v = null;
            if (this.getItemViewType(position) == 0) {
                v = View.inflate(mActivity, R.layout.item_photos, null);
                v.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showBtm();
                    }
                });

            } else {

                v = View.inflate(mActivity, R.layout.item_photo, null);
                ImageView img = (ImageView) v.findViewById(R.id.img);
                ImageView img_delete = (ImageView) v.findViewById(R.id.img_delete);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(false, "删除中...");
                        // The index is read at click time from the position captured when the cell
                        // was built.
                        delete(picData.get(position - 1));
                    }


                });

                if (("" + picData.get(position - 1).get("file_name")).startsWith("http")) {
                    CtHelpApplication.getInstance().getImageLoader().displayImage(
                            "" + picData.get(position - 1).get("file_name"), img, CtHelpApplication.getInstance().getOptions());
                } else {
                    CtHelpApplication.getInstance().getImageLoader().displayImage(
                            "file://" + picData.get(position - 1).get("file_name"), img, CtHelpApplication.getInstance().getOptions());
                }


                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the whole list, type 7 and the tapped photo's list
                        // index, not its grid position.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("photoList", picData);
                        Intent intent = new Intent(mActivity, BigPicActivity.class);
                        intent.putExtra("map", map);
                        intent.putExtra("type", 7);
                        intent.putExtra("position", position - 1);
                        mActivity.startActivity(intent);
                    }
                });
            }
            return v;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns.
            return 2;
        }

    }

    @Override
    public void onBackPressed() {
        // Returns the current list with RESULT_OK, the same result button1 produces.
        Intent intent = new Intent();
        intent.putExtra("picData", picData);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Intent intent = new Intent();
                intent.putExtra("picData", picData);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.take_pic: // 照相
                isZs = true;
                popWindowdialog.dismiss();
                // Permission results for code 100 go to listener, which launches the camera only
                // if CAMERA is granted.
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            case R.id.rl_take_photo: // 相册
                isZs = false;
                popWindowdialog.dismiss();
                Intent intent1;
                if (Build.VERSION.SDK_INT < 19) {
                    intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent1.setType("image/*");
                } else {
                    intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent1, 1016);
                break;
            case R.id.take_zhus: // 助手
                isZs = true;
                popWindowdialog.dismiss();
                Intent intent2 = new Intent(this, AssistantActivity.class);
                // Opens the assistant with empty task id and type. Its result returns as code 10
                // with a "path" extra.
                intent2.putExtra("task_id", "");
                intent2.putExtra("type", "");
                intent2.putExtra("in_task", true);
                startActivityForResult(intent2, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result from any source adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10) {
            path = data.getStringExtra("path").replace("file://", "");
            Message msg = new Message();
            msg.what = 6;
            msg.obj = path;
            handler.sendMessage(msg);

        } else if (requestCode == 0) {
            // Decoding, rotating and saving run off the main thread. The handler receives the
            // messages on the looper it was created on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Tools.Log("onActivityResult");
                    Tools.Log("path---" + path);
                    // The path comes from preferences, where the permission listener stored it
                    // before launching the camera.
                    path = preferences.getString("path", "");
                    final String newPath = preferences.getString("path", "");
                    Bitmap bmp;
                    // 根据配置项决定图片压缩尺寸
                    if (ScreenUtils.isOpen("25")) {
                        bmp = PictureUtils.getSmallBitmap(path, 2000, 2000);
                    } else {
                        bmp = PictureUtils.getSmallBitmap(path, 500, 500);
                    }
                    // If decoding fails, the camera file is uploaded unrotated; message 6 is still
                    // sent.
                    if (bmp != null) {
                        int angle = Utils.readPictureDegree(path);
                        Bitmap bitmap = rotaingImageView(angle, bmp);
                        // Overwrites the camera file with the scaled, rotated bitmap, so the
                        // upload sends the processed image.
                        PictureUtils.saveBitmap(bitmap, path);
                    }
                    handler.sendEmptyMessage(1);
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = newPath;
                    handler.sendMessage(msg);

                }
            }).start();


        } else if (requestCode == 1016) { // 从相册选取
            // The DATA column gives the picked image's file path. With no cursor, the URI's own
            // path is used.
            Uri imageUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageUri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(proj[0]));
            } else {
                path = imageUri.getPath();
            }
            // Gallery images always use the 2000 bound regardless of config "25".
            Bitmap bmp = PictureUtils.getSmallBitmap(path, 2000, 2000);
            if (bmp != null) {
                int angle = Utils.readPictureDegree(path);
                Bitmap bitmap = rotaingImageView(angle, bmp);
                String dir = Tools.getCachePath("assist", "imgCache");
                new File(dir).mkdirs();
                // The rotated copy goes to the cache folder under a new timestamp name, so the
                // gallery file is not overwritten. If decoding failed, path stays the source file.
                path = dir + "/" + System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                PictureUtils.saveBitmap(bitmap, path);

            }
            Message msg = new Message();
            msg.what = 6;
            msg.obj = path;
            handler.sendMessage(msg);
            // Closed only after path has been read and the message posted.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only message 6 triggers work here: it records and uploads the image at msg.obj.
            if (msg.what == 6) {
                Product product = new Product();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                product.setTime(sdf.format(new Date()));
                product.setIsmeeting("0");
                // Only time, meeting flag, path, status and GUID are set, so the lat, lng and
                // position read in uploadPic come from Product as constructed.
                product.setPath("" + msg.obj);
                product.setStatus("0");
                product.setGuid(UUID.randomUUID().toString());
                DBHelper dbHelper = new DBHelper(mContext);
                ChatMsgEntity entty = new ChatMsgEntity();
                entty.setSendSuccess("success");
                // Uses the path field, not msg.obj. The gallery branch sets both to the same value
                // before posting.
                entty.setPhotoUrl(path);
                entty.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                entty.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                entty.setMsgType(6);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                entty.setGuid(UUID.randomUUID().toString());
                entty.setDateTime(format.format(new Date()));
                // Only gallery images are written to the chat database.
                if (!isZs){
                    dbHelper.insertChat(entty);
                }
                uploadPic(product);
            }
        }

        ;
    };

    /**
     * 上传图片
     *
     * @param product
     */
    private void uploadPic(final Product product) {
        showDialog(false, "上传中...");
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, File> fileMap = new HashMap<String, File>();
        File file = null;
        // 截屏
        if (product.getPath().contains("截屏")) {
            String path = product.getPath().replace("截屏", "");
            file = new File(path);
            try {

                Utility.copyFile(new File(product.getPath()), file);
                fileMap.put("file_name", file);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            fileMap.put("file_name", new File(product.getPath()));
        }

        String url = P2PSURL.ACTION_PHOTOADD;
        map.put("activity_id", activity_id);
        url = P2PSURL.ACTION_PHOTOADD;
        map.put("is_meet", product.getIsmeeting());
        map.put("lat", product.getLat());
        map.put("lng", product.getLng());
        map.put("position", product.getPosition());
        // Every upload sends the fixed description "眼底筛查" and is_slowill "1".
        map.put("description", "眼底筛查");
        map.put("is_slowill", "1");
        try {
            map.put("shoot_date", product.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }


        FastHttp.ajaxForm(url, map, fileMap, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                // Forwards the code to baseHandler and returns false.
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Closes the upload dialog before checking the response status.
                endDialog(false);
                int s = r.getStatus();
                if (s != 0) {
                    ToastHelper.show(mContext, "上传失败。。");
                    endDialog(false);
                } else {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = "" + dataMap.get("status");
                    String msg = "" + dataMap.get("msg");
                    ToastHelper.show(mContext, msg);
                    if ("0".equals(status)) {
                        // Reads the new photo id from the response's "data" map.
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) dataMap.get("data");
                        {
                            HashMap<String, Object> pic_map = new HashMap<String, Object>();
                            pic_map.put("file_name", product.getPath());
                            pic_map.put("activity_photo_id", "" + hashMap.get("activity_photo_id"));
                            picData.add(pic_map);
                            adapter.notifyDataSetChanged();

                        }
                    }
                }

            }

        });

    }

    /**
     * Android 手机相机拍照时，照片旋转问题
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Tools.Log("angle2=" + angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
