/*
 * Shows the current role's account details and lets the user replace the avatar from the camera or
 * the gallery. initview binds the views and calls getUserinfo, which fetches the account detail
 * and fills the text fields and avatar. Tapping the avatar opens a bottom dialog: the camera route
 * first asks for CAMERA permission and captures to a file whose path is kept in SharedPreferences,
 * while the gallery route resolves the picked Uri to a file. Both routes go through a square crop
 * (request code 3); the cropped bitmap is written to head2.jpg, and handler message 1 then calls
 * uploadPic, which sends the file held in the static path field and shows the new avatar when the
 * server answers "0".
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息界面
 */
public class PersonalCenterInfoActivity extends BaseActivity {

    private String name;
    /**
     * Shared by every instance: set to head.png by the camera route, read back from preferences on
     * capture result, then reset to head2.jpg after cropping, which is the file uploadPic sends.
     */
    private static String path;
    private TextView tv_address;
    private TextView tv_zw;
    private TextView tv_age;
    private TextView tv_sj;
    private TextView tv_tel;
    private TextView tv_phone;
    private TextView tv_email;
    private CircleImageView head_pic;
    private ImageLoader loader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private String head_pic1;

    private SharedPreferences preferences;

    private String user_id = "";

    /**
     * Request code 100 is the CAMERA request made by the take_pic click.
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。

            if (AndPermission.hasPermission(mContext, grantedPermissions)) {

                if (requestCode == 100) {

                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    name = "head.png";

                    path = CtHelpApplication.getInstance().getPic_path() + "/" + name;// 拍照保存路径
                    // The capture path is saved to preferences, and the capture result (case 0)
                    // reads it from there rather than from the field.
                    preferences.edit().putString("path", path).commit();
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));// 输入的照片放在这个新目录中
                    startActivityForResult(camera, 0);// 用Intent来启动相机程序
                    // After 500 ms message 22 shows the permission hint dialog, unless onPause has
                    // already set is_startOpenCarmea because the camera screen took over.
                    handler.sendEmptyMessageDelayed(22, 500);
                }
            } else {
                ToastHelper.show(mContext, "请开启权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

            // 权限申请失败回调。

            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启权限");
            }
        }
    };

    /**
     * Message 22 is the delayed camera check and message 1 starts the avatar upload after
     * cropping.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    if (!is_startOpenCarmea) {
                        showDialog(getResources().getString(R.string.dialog_desc), getResources()
                                .getString(R.string.dialog_title));
                    }
                    break;
                case 1:
                    uploadPic();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.ac_personal_center_info);
        // Avatar images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        hideRight();
        // This file only holds the camera capture path.
        preferences = getSharedPreferences("path", MODE_PRIVATE);

        setTitle("个人信息");

        // Falls back to the logged-in user's id when the extra is missing or empty, as judged by
        // Tools.isNull.
        user_id = getIntent().getStringExtra("user_id");

        if (Tools.isNull(user_id)) {
            user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
        }

        initview();
    }

    private void initview() {
        head_pic = (CircleImageView) findViewById(R.id.user_photo);
        // Sex 2 shows the female placeholder until a real avatar loads.
        if (CtHelpApplication.getInstance().getUserInfo().getSex() == 2) {
            head_pic.setImageResource(R.drawable.weimei_nv);

        }
        tv_address = (TextView) findViewById(R.id.didian);
        tv_zw = (TextView) findViewById(R.id.zw);
        tv_age = (TextView) findViewById(R.id.age);
        tv_sj = (TextView) findViewById(R.id.shangj);
        tv_tel = (TextView) findViewById(R.id.tel);
        tv_phone = (TextView) findViewById(R.id.phone);
        tv_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dials whatever text the mobile field currently shows.
                Utils.CallTel(PersonalCenterInfoActivity.this, tv_phone.getText() + "");

            }
        });
        tv_email = (TextView) findViewById(R.id.email);
        head_pic.setOnClickListener(this);
        getUserinfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_pwd:
                startActivity(new Intent(PersonalCenterInfoActivity.this, ChangePwdActivity.class));
                break;

            case R.id.rl_take_photo:
                Intent intentAlbum = null;
                // Below API 19 a generic image GET_CONTENT is used, otherwise a PICK on external
                // media images; both return under request code 1016.
                if (Build.VERSION.SDK_INT < 19) {
                    intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    intentAlbum.setType("image/*");
                } else {
                    intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intentAlbum, 1016);
                popWindowdialog.dismiss();
                break;

            case R.id.take_pic:
                // The outcome arrives in listener with request code 100; the dialog is dismissed
                // right away whatever the outcome.
                AndPermission.with(mActivity).requestCode(100).permission(Permission.CAMERA).callback(listener)
                        .start();
                popWindowdialog.dismiss();
                break;

            case R.id.user_photo:
                // Role 4 cannot change the avatar, so the picker dialog is not shown.
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 4) {
                    return;
                }
                showBtm();
                break;

        }

    }

    /**
     * A new dialog is created on each showBtm call and dismissed by the photo and gallery row
     * clicks.
     */
    Dialog popWindowdialog;
    private PopupWindow popWindow;
    private View popview;

    public void showBtm() {

        // 创建对话框
        popWindowdialog = new Dialog(this, R.style.dialog);
        // 填充对话框的布局
        popview = LayoutInflater.from(this).inflate(R.layout.show_pic_ass, null);

        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Shows the gallery row, hides the take_zhus row and routes both remaining rows to this
        // activity's onClick.
        popview.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
        popview.findViewById(R.id.take_pic).setOnClickListener(this);
        popview.findViewById(R.id.take_zhus).setVisibility(View.GONE);
        popview.findViewById(R.id.rl_take_photo).setOnClickListener(this);
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();

    }

    /**
     * True between onPause and onResume; message 22 uses it to tell whether the camera screen has
     * opened.
     */
    private boolean is_startOpenCarmea = false;

    @Override
    protected void onResume() {
        super.onResume();
        is_startOpenCarmea = false;
        // The base class alertDialog is closed on both resume and pause so it does not linger
        // across the camera switch.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results for all three request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case 0:
                    try {
                        // An empty stored path still builds a file Uri; any exception in this
                        // branch is swallowed and the crop does not start.
                        path = preferences.getString("path", "");
                        Uri uri = Uri.fromFile(new File(path));
                        if (uri != null) {
                            this.startPhoto(uri);
                        }
                    } catch (Exception e) {
                    }
                    break;
                // 从相册选择返回
                case 1016:
                    // Queries the DATA column for a file path; when the query returns no cursor,
                    // the Uri's own path is used as the file path instead.
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // 如果游标不为空，说明走这个判断分支
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        File file = new File(picturePath);
                        Uri uri1 = Uri.fromFile(file);
                        if (uri1 != null) {
                            this.startPhoto(uri1);
                        }

                    } else {
                        // 查询不到时直接使用 Uri 的路径
                        String path = uri.getPath();
                        File file = new File(path);
                        Uri uri1 = Uri.fromFile(file);
                        if (uri1 != null) {
                            this.startPhoto(uri1);
                        }
                    }

                    break;
                case 3:// 设置完头像后返回的数据
                    // The crop was started with return-data true, so the cropped bitmap arrives as
                    // the "data" extra.
                    if (data != null) {
                        showDialog(false, "上传中..");
                        Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");

                        try {

                            // The orientation is read from whatever file is at this path before it
                            // is overwritten, and only a reading of exactly 90 rotates the new
                            // bitmap.
                            path = new File(CtHelpApplication.getInstance().getPic_path() + "/head2.jpg")
                                    .getAbsolutePath();

                            int degree = Utils.readPictureDegree(path);

                            if (degree == 90) {

                                FileOutputStream fos = new FileOutputStream(path);

                                Bitmap rotateBitMap = rotateBitMap(bm);
                                rotateBitMap.compress(Bitmap.CompressFormat.PNG, 90, fos);

                            } else {
                                FileOutputStream fos = new FileOutputStream(path);
                                bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            }

                            // The upload itself runs from the handler through message 1, reading
                            // the path set just above.
                            handler.sendMessage(handler.obtainMessage(1, bm));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

            }
        }
    }

    /**
     * Rotates 90 degrees clockwise into a new bitmap, so a 200x100 source becomes 100x200.
     */
    public static Bitmap rotateBitMap(Bitmap bitmap) {
        Matrix matrix = new Matrix();

        matrix.reset();
        matrix.postRotate(90);

        // 创建新图像
        Bitmap dstBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return dstBmp;
    }

    /**
     * 裁剪头像图片
     */
    private void startPhoto(Uri uri) {
        // Asks for a 1:1 crop scaled to 200x200 and returned inline as a bitmap, which
        // onActivityResult handles under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Sends a multipart form with the file under "file_name" and no text fields. A "1" status
     * shows the server message and keeps the returned head_pic; a "0" status displays the new
     * avatar and updates the cached user info.
     */
    public void uploadPic() {
        HashMap<String, File> dataMap1 = new HashMap<String, File>();
        dataMap1.put("file_name", new File(path));
        HashMap<String, String> dataMap2 = new HashMap<String, String>();

        FastHttp.ajaxForm(P2PSURL.UPLOAD_HEAD_PIC, dataMap2, dataMap1, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(),
                            PersonalCenterInfoActivity.this.mContext);
                    String status = map.get("status") + "";
                    if ("1".equals(status)) {
                        ToastHelper.show(PersonalCenterInfoActivity.this, map.get("msg") + "");
                        HashMap<String, Object> datajsonMap = (HashMap<String, Object>) map.get("data");
                        head_pic1 = datajsonMap.get("head_pic") + "";

                    } else {

                        if ("0".equals(status)) {

                            HashMap<String, Object> datajsonMap = (HashMap<String, Object>) map.get("data");
                            // The displayed URL is HEAD_URL plus the head_pic value returned by
                            // the server.
                            String head = Contants.HEAD_URL + datajsonMap.get("head_pic");

                            if (!Tools.isNull(head)) {
                                loader.displayImage(head, head_pic, options, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String arg0, View arg1) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                        head_pic.setImageBitmap(arg2);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String arg0, View arg1) {

                                    }
                                });
                                // Stores the full URL in the cached user info, and setUserInfo
                                // below persists that object.
                                CtHelpApplication.getInstance().getUserInfo().setHead_pic(head);
                            }
                            CtHelpApplication.getInstance().setUserInfo(PersonalCenterInfoActivity.this,
                                    CtHelpApplication.getInstance().getUserInfo());
                            HashMap<String, Object> saveMap = new HashMap<String, Object>();
                            saveMap.put("head_pic", Contants.HEAD_URL
                                    + CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                            saveMap.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
                            saveMap.put(CtHelpApplication.getInstance().getCompany_id() + "_"
                                    + CtHelpApplication.getInstance().getUserInfo().getUser_id(), saveMap);
                        }
                    }
                }
            }

            // Forwards the code to the base handler and returns false.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    public void getUserinfo() {
        // The dialog opened here is closed by endDialog in the callback.
        showDialog(true, "");
        HashMap<String, String> dataMap2 = new HashMap<String, String>();
        dataMap2.put("display", "1");
        // Queries the current user's role id rather than the user_id resolved in onCreate.
        dataMap2.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        FastHttp.ajax(P2PSURL.ACCOUNT_DETAIL, dataMap2, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(),
                            PersonalCenterInfoActivity.this.mContext);
                    String status = map.get("status") + "";
                    // A "1" status leaves the screen as it is; only "0" fills the fields.
                    if ("1".equals(status)) {

                    } else {
                        if ("0".equals(status)) {
                            HashMap<String, Object> datajsonMap = (HashMap<String, Object>) map.get("data");
                            // The account fields sit under data.accountRoleRow in the response.
                            HashMap<String, Object> data = (HashMap<String, Object>) datajsonMap.get("accountRoleRow");
                            tv_address.setText(data.get("region_named") + "");
                            tv_zw.setText(data.get("role_description") + "");
                            tv_age.setText(data.get("age") + "");
                            tv_sj.setText(data.get("parent_realname") + "");
                            tv_tel.setText(data.get("tel") + "");
                            tv_phone.setText(data.get("mobile") + "");
                            tv_email.setText(data.get("email") + "");

                            // Gender "2" switches to the female placeholder before any remote
                            // avatar replaces it.
                            if ("2".equals(data.get("gender") + "")) {

                                head_pic.setImageResource(R.drawable.weimei_nv);

                            }

                            // The avatar loads only when the cached user info already holds a
                            // head_pic, but the URL is built from the head_pic in this response.
                            if (!Tools.isNull(CtHelpApplication.getInstance().getUserInfo().getHead_pic())) {
                                loader.displayImage(Contants.HEAD_URL + data.get("head_pic"), head_pic, options,
                                        new ImageLoadingListener() {

                                            @Override
                                            public void onLoadingStarted(String arg0, View arg1) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                                            }

                                            @Override
                                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                                head_pic.setImageBitmap(arg2);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String arg0, View arg1) {

                                            }
                                        });
                            }

                        }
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
