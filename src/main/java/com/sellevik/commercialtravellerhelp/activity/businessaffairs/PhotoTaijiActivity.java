/*
 * Manages a list of contact photos: it shows them as thumbnails, adds new ones and returns the
 * edited list to the screen that opened it. A photo can come from the camera (after a permission
 * callback), the image gallery, or AssistantActivity. Each new photo is uploaded by uploadPic, and
 * only the map the server returns is added to photoList before the views are rebuilt. Camera shots
 * go through more steps: the target file path is kept in a static field and in SharedPreferences.
 * A worker thread then shrinks and rotates the file, and a Handler records it locally before
 * uploading. Back press and button1 both return photoList with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;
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
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PhotoTaijiActivity extends MyMapActivity {

    private LinearLayout ll_add_photo;
    private SharedPreferences preferences;
    private PopupWindow popWindow;
    private View popview;
    /**
     * Created anew by each showBtm call; the click cases that dismiss it only fire from buttons
     * inside that dialog's view.
     */
    Dialog popWindowdialog;
    /**
     * Static and shared by the permission callback, the worker thread and the handler; the worker
     * reloads it from preferences before use.
     */
    private static String path;
    private Date date_pic;
    private String name;
    private SqliteDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_taiji);
        initView();
        hideRight();
        setTitle("联系人照片");
    }

    private void initView() {
        ll_add_photo = (LinearLayout) findViewById(R.id.ll_add_photo);
        findViewById(R.id.ll_click_photo).setOnClickListener(this);
        preferences = getSharedPreferences("path", Context.MODE_PRIVATE);
        dao = new SqliteDao(this);
        // Incoming entries are copied into this screen's own list, which is later sent back whole.
        ArrayList<HashMap<String, Object>> photoList2 = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("photoList");
        if (photoList2 != null) {
            photoList.addAll(photoList2);

        }
        addViewPhoto();
    }

    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_photo:
                showBtm();
                break;
            case R.id.take_pic:
                AndPermission.with(mActivity)
                        .requestCode(200)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            case R.id.rl_take_photo:
                Intent intent;
                // Below API 19 a generic image content chooser is used; later versions pick
                // straight from external images. Either way the reply arrives as request code
                // 1016.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 1016);
                popWindowdialog.dismiss();
                break;
            case R.id.take_zhus:
                Intent intent3 = new Intent(this, AssistantActivity.class);
                intent3.putExtra("type", "1");
                intent3.putExtra("in_task", true);
                // The assistant's reply comes back under request code 10, with a "path" extra.
                startActivityForResult(intent3, 10);
                popWindowdialog.dismiss();
                break;
            case R.id.button1:
                Intent intent2 = new Intent();
                intent2.putExtra("photoList", photoList);
                setResult(RESULT_OK, intent2);
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                ;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the list, so the caller picks up any removals made
        // here.
        Intent intent2 = new Intent();
        intent2.putExtra("photoList", photoList);
        setResult(RESULT_OK, intent2);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        ;

    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。

            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                if (requestCode == 200) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // The cache directory is created if missing, since the camera app cannot
                        // write into a folder that does not exist.
                        path = Tools.getCachePath("assist", "imgCache");
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        path += "/" + name;
                        // commit() writes at once, so onActivityResult can read the path back even
                        // if the static field was reset.
                        preferences.edit().putString("path", path).commit();

                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                SystemUtil.getFileUri(mContext, new File(path)));
                        // Request code 0 marks the camera result, which onActivityResult
                        // compresses on a worker thread.
                        startActivityForResult(intent, 0);
                        popWindowdialog.dismiss();
                    } else {
                        ToastHelper.show(mContext,
                                "无法获取到你的外部存储空间");
                    }
                }

            } else {
                ToastHelper.show(mContext, "请开启权限");
            }


        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 200) {
                ToastHelper.show(mContext, "请开启权限");
            }
        }
    };

    /**
     * Sends the file as a multipart form under the key "file_name" with no other parameters. Only
     * when both the transport status and the body's "status" are 0 is the returned "data" map
     * added to photoList and the thumbnails redrawn. Otherwise the list stays as it was, and the
     * server's "msg" is shown whenever a body was parsed.
     */
    public void uploadPic(String path) {
        showDialog(false, "上传中...");
        // 设置请求参数
        HashMap<String, String> ajaxParams = new HashMap<String, String>();

        HashMap<String, File> files = new HashMap<String, File>();
        File file = new File(path);
        files.put("file_name", file);
        FastHttp.ajaxForm(P2PSURL.CLIENT_PHOTO_ADD, ajaxParams, files, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity res) {
                // Both variants are called so the progress dialog shown above is closed however
                // showDialog opened it.
                endDialog(false);
                endDialog(true);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> post = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals("" + post.get("status"))) {
                        new HashMap<String, Object>();
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) post.get("data");
                        photoList.add(dataMap);
                        addViewPhoto();
                        ToastHelper.show(mActivity, "" + post.get("msg"));
                    } else {
                        ToastHelper.show(mActivity, "" + post.get("msg"));
                    }
                }


            }

            @Override
            public boolean stop(int key) {
                // The callback's key is forwarded to baseHandler; false is returned every time.
                baseHandler.sendEmptyMessage(key);
                return false;
            }

        });

    }

    /**
     * Builds a fresh dialog each call; its three buttons send clicks back to onClick.
     * rl_take_photo is made visible here so the gallery option appears.
     */
    public void showBtm() {
        popWindowdialog = new Dialog(this, R.style.dialog);
        popview = LayoutInflater.from(this).inflate(
                R.layout.show_pic_ass, null);

        popWindow = new PopupWindow(popview,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.take_pic).setOnClickListener(this);
        popview.findViewById(R.id.take_zhus).setOnClickListener(this);
        popview.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
        popview.findViewById(R.id.rl_take_photo).setOnClickListener(this);
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:

                // 压缩、旋转照片放到子线程中处理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.Log("onActivityResult");
                        Tools.Log("path---" + path);
                        // The path is reloaded from preferences because the static field can be
                        // lost while the camera app is in front.
                        path = preferences.getString("path", "");
                        Bitmap bitmap;
                        // Downscaled to fit 500×500, or 2000×2000 when ScreenUtils.isOpen("25") is
                        // true, before anything is uploaded.
                        if (!ScreenUtils.isOpen("25"))
                            bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
                        else
                            bitmap = PictureUtils.getSmallBitmap(path, 2000,
                                    2000);

                        if (bitmap != null) {
                            // The rotated bitmap overwrites the same file, so later steps read the
                            // corrected image from the same path.
                            PictureUtils.saveBitmap(rotaingImageView(
                                    Utils.readPictureDegree(path), bitmap), path);
                        }

                        // Sent even when decoding failed, so the handler still records and uploads
                        // whatever file is at the path.
                        handler.sendEmptyMessage(6);

                    }
                }).start();

                break;


            case 10://从左右助手中获取照片
                uploadPic(data.getStringExtra("path").replace("file://", ""));
                break;
            case 1016:
                Uri photoUri = data.getData();
                String[] pojo = {MediaStore.Images.Media.DATA};
                // 从系统表中查询指定Uri对应的照片
                Cursor cursor = getContentResolver().query(photoUri,
                        pojo, null, null,
                        null);
                // When the resolver returns no cursor, the URI's own path is used; a cursor
                // without a usable DATA value uploads nothing.
                if (cursor != null) {
                    String picPath = null;
                    // 获取照片路径
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(pojo[0]);
                        if (index >= 0) {
                            picPath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                    if (picPath != null) {
                        uploadPic(picPath);
                    }
                } else {
                    uploadPic(photoUri.getPath());
                }
                break;


            default:
                break;
        }
    }

    /**
     * Rotates about the origin and lets createBitmap shift the result back into view. A 90 turn of
     * a 400×300 bitmap gives 300×400, and filtering smooths the resampling.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Tools.Log("angle2=" + angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }


    /**
     * Runs on the thread that created the activity, so the worker's message 6 is handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 6:
                    // Saves a Product record with the capture time, file path, type "1", status
                    // "0" and a random guid through SqliteDao before uploading.
                    Product product = new Product();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    date_pic = new Date();
                    product.setTime(sdf.format(date_pic));
                    product.setTime(sdf.format(date_pic));
                    product.setPath(path);
                    product.setType("1");
                    product.setStatus("0");
                    product.setGuid(UUID.randomUUID().toString());
                    dao.insertProducts(product);
                    DBHelper db = new DBHelper(PhotoTaijiActivity.this);
                    // Also writes a chat entry of message type 6 carrying the photo path and the
                    // current user's id and head picture.
                    ChatMsgEntity mainTextMsgEntity = new ChatMsgEntity();
                    mainTextMsgEntity
                            .setSendSuccess("success");
                    mainTextMsgEntity.setPhotoUrl(path);
                    mainTextMsgEntity.setLoginuserid(CtHelpApplication.getInstance()
                            .getUserInfo().getUser_id());
                    mainTextMsgEntity.setUserhead(CtHelpApplication.getInstance()
                            .getUserInfo().getHead_pic());
                    mainTextMsgEntity.setMsgType(6);
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    mainTextMsgEntity.setGuid(UUID.randomUUID().toString());
                    mainTextMsgEntity.setDateTime(sdf.format(new Date()));
                    db.insertChat(mainTextMsgEntity);
                    // The server reply from this call, not the local records, is what adds the
                    // photo to photoList.
                    uploadPic(path);
                    break;

            }

        }

    };

    /**
     * Rebuilds every thumbnail from photoList, so each close listener's captured index matches the
     * list at the time it was built.
     */
    private void addViewPhoto() {
        ll_add_photo.removeAllViews();
        for (int i = 0; i < photoList.size(); i++) {

            final View view = View.inflate(mContext, R.layout.big_picture, null);
            HashMap<String, Object> map = photoList.get(i);
            ImageView imgPic = (ImageView) view.findViewById(R.id.img_pic);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            // Concatenation turns a missing "file_path" into the text "null", so the null checks
            // below never match.
            String path = "" + map.get("file_path");
            if (path == null || !path.startsWith("file:///")) {
                if (path == null || (!path.startsWith("http://")&&!path.startsWith("https://")))
                    path = "file:///" + path;
            }
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(path, imgPic, CtHelpApplication.getInstance().getOptions());
            final int finalI = i;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by position and then redraws, which re-captures the positions after
                    // the shift.
                    photoList.remove(finalI);
                    addViewPhoto();

                }
            });
            final String finalPath = path;
            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BigPicAssisitActivity.class);
                    // Passes the same URI that was given to the image loader, so local and remote
                    // photos open alike.
                    intent.putExtra("path", finalPath);
                    mContext.startActivity(intent);
                }
            });
            ll_add_photo.addView(view);
        }
    }


}
