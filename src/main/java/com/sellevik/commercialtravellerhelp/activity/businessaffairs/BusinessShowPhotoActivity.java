/*
 * Lets the user build a list of photos for one business document type and returns it to the
 * caller. The incoming "data" list gets an empty map appended as its last entry and is shown
 * through PhotoAdapter, whose add callback opens a dialog offering the camera, the assistant
 * screen or the gallery. Each source ends in onActivityResult, which resolves a local file path
 * and passes it to initData. initData shows a progress dialog and uploads the file, and each
 * successful upload's returned map is inserted just before that trailing entry. Leaving through
 * button1 or back removes the last entry and returns the list as the "data" result.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.adapter.PhotoAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessShowPhotoActivity extends BaseActivity {

  private ListView listview_photo;
  /**
   * Photo maps shown by the adapter; initView ends the list with an empty map, uploads insert
   * before it, and leaving removes the last element.
   */
  private ArrayList<HashMap<String, Object>> photoData = new ArrayList<>();
  private PhotoAdapter adapter;
  private String name;
  /**
   * Local file path of the image being processed; the camera path is set before launch and kept
   * across recreation through onSaveInstanceState, so the request 1014 result and the handler can
   * still find the file.
   */
  private String path;
  /**
   * Source-choice dialog from showBtm; it is created anew on each call and dismissed once a source
   * is launched.
   */
  private Dialog popWindowdialog;


  /**
   * 带参数的申请权限后回调。
   */
  private PermissionListener listener = new PermissionListener() {
    @Override
    public void onSucceed ( int requestCode, List< String > grantPermissions ) {
      // Request 100 is the camera permission asked for in onClick; the grant is checked again, and
      // if it is missing only a toast is shown.
      if (AndPermission.hasPermission(mContext, grantPermissions)) {
        switch (requestCode) {
          case 100:
            Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
            // Example: a time of 1234 and a role id of "7" give "12347.png".
            name = System.currentTimeMillis () + CtHelpApplication.getInstance ()
                .getUserInfo ().getRole_id () + ".png";

            // 判断存储卡是否可以用，可用进行存储
            if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
              path = Tools.getCachePath("assist", "imgCache");
              File imDir = new File(path);
              if (!imDir.exists())
                imDir.mkdirs();
              // The camera writes its full image to this file through EXTRA_OUTPUT, so the request
              // 1014 result reads the file from path rather than from the returned intent.
              path += "/" + name;
              intent.putExtra(MediaStore.EXTRA_OUTPUT,
                  SystemUtil.getFileUri(mContext,new File(path)));
              startActivityForResult (intent, 1014);
              popWindowdialog.dismiss ();
            } else {
              ToastHelper.show(mContext, "无法获取到你的外部存储空间");
            }
            break;
        }
      } else {
        ToastHelper.show(mContext, "请开启权限");
      }
    }

    @Override
    public void onFailed ( int requestCode, List< String > deniedPermissions ) {
      switch (requestCode) {
        case 100:
          ToastHelper.show(mContext, "请开启权限");
          break;
      }
    }
  };





  @Override
  protected void onCreate ( Bundle savedInstanceState ) {
    super.onCreate (savedInstanceState);
    setContentView (R.layout.activity_business_show_photo);
    // Restores the camera file path when the activity was recreated while the camera app was in
    // front.
    if (savedInstanceState != null) {
      path = savedInstanceState.getString ("path");
    }
    initView ();
  }

  @Override
  protected void onSaveInstanceState ( Bundle outState ) {
    super.onSaveInstanceState (outState);
    outState.putString ("path", path);
  }

  private void initView(){
    String type  = getIntent ().getStringExtra ("type");
    hideRight ();
    listview_photo = (ListView) findViewById (R.id.listview_photo);
    findViewById (R.id.button1).setOnClickListener (this);

    ArrayList<HashMap<String,Object >> data = (ArrayList <HashMap <String, Object >>)getIntent ().getSerializableExtra ("data");
    // Whether or not a list was passed in, one empty map ends photoData.
    if(data!=null && data.size ()!=0){
      HashMap<String,Object > map = new HashMap <> ();
      photoData.addAll (data);
      photoData.add (map);
    }else {
      HashMap<String,Object > map = new HashMap <> ();
      photoData.add (map);
    }
    // Type values "1" to "4" pick the title; any other value leaves the default title.
    if("1".equals (type)){
      setTitle ("商户评估");
    }else if("2".equals (type)){
      setTitle ("协议信息");
    }else if("3".equals (type)){
      setTitle ("营业执照");
    }else if("4".equals (type)){
      setTitle ("药品经营许可证");
    }
    adapter = new PhotoAdapter (this,photoData);
    adapter.setPhotoClick (new PhotoAdapter.AddPhotoLister () {
      @Override
      public void setAddPhotoClick ( ) {
        showBtm ();
      }

      @Override
      public void setDelete ( int position ) {
        photoData.remove (position);
        adapter.notifyDataSetChanged ();
      }
    });
    listview_photo.setAdapter (adapter);
  }

  public void showBtm ( ) {
    popWindowdialog = new Dialog (BusinessShowPhotoActivity.this, R.style.dialog);
    View inflate = LayoutInflater.from (mActivity).inflate (R.layout.show_pic_ass, null);
    TextView tv_desc = (TextView) inflate.findViewById (R.id.tv_desc);
    tv_desc.setText ("选择上传方式");
    inflate.findViewById (R.id.take_pic)
        .setOnClickListener (this);
    inflate.findViewById (R.id.take_zhus)
        .setOnClickListener (this);
    inflate.findViewById (R.id.rl_take_photo).setVisibility (View.VISIBLE);
    inflate.findViewById (R.id.take_photo)
        .setOnClickListener (this);
    popWindowdialog.addContentView (inflate, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    popWindowdialog.show ();
  }


  @Override
  public void onClick ( View v ) {
    switch (v.getId ()){
      case R.id.button1:
        Intent intent = new Intent();
        // Drops the trailing empty map so only uploaded photo maps go back to the caller;
        // onBackPressed does the same.
        photoData.remove (photoData.size () - 1 );
        intent.putExtra ("data",photoData);
        setResult (RESULT_OK, intent);
        finish ();
        break;
      case R.id.take_pic:
        AndPermission.with (mActivity).requestCode (100).permission (Permission.CAMERA)
            .callback (listener).start ();
        break;
      case R.id.take_zhus:
        Intent camer = new Intent(mActivity,AssistantActivity.class);
        camer.putExtra("task_id","");
        // Started with request code 1015; its result carries a "path" extra that is handled in
        // onActivityResult.
        camer.putExtra("type",2);
        camer.putExtra("in_task", true);
        startActivityForResult(camer, 1015);
        popWindowdialog.dismiss();
        break;
      case R.id.take_photo:
        Intent intent2 = null;
        // Below API 19 a generic image content picker is used; from 19 on, a pick from the
        // external media store.
        if (Build.VERSION.SDK_INT < 19) {
          intent2 = new Intent(Intent.ACTION_GET_CONTENT);
          intent2.setType("image/*");
        } else {
          intent2 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent2, 1016);
        popWindowdialog.dismiss ();
        break;
    }
  }

  /**
   * Shared entry point for every photo source: shows the upload progress dialog, then starts the
   * form upload.
   */
  public void initData (String file_name){
    showDialog (false,"上传中...");
    uploadPic(file_name);
  }

  /**
   * 上传图片
   */
  public void uploadPic(String file_name){
    HashMap<String, String> params = new HashMap<String , String>();
    HashMap<String, File> uploadFiles = new HashMap<String, File>();
    // The file goes up as the multipart field "file_name", with no other parameters.
    uploadFiles.put("file_name", new File(file_name));
    FastHttp.ajaxForm(P2PSURL.CLIENT_PHOTO_ADD, params, uploadFiles, new AjaxCallBack() {
      @Override
      public void callBack ( ResponseEntity responseEntity ) {
        endDialog (false);
        endDialog (true);
        if (responseEntity.getStatus () == 0){
          HashMap <String,Object > map = JsonUtil.parseJsonFinal (responseEntity.getContentAsString (), mContext);
          // Concatenating with "" turns the status value, including null, into text, so a numeric
          // 0 and the string "0" both pass.
          if("0".equals (map.get ("status")+"")){
            HashMap<String,Object> data = new HashMap <> ();
            data = (HashMap <String, Object>)map.get ("data");
            // Inserting at size - 1 keeps the empty map last; with two photos plus the empty map
            // (size 3), the new map goes to index 2 and the empty map moves to index 3.
            photoData.add (photoData.size () - 1,data);
            adapter.notifyDataSetChanged ();
          }else{
            ToastHelper.show (mActivity, map.get ("msg") + "");
          }
        }
      }
      @Override
      public boolean stop ( int lastId ) {
        baseHandler.sendEmptyMessage (lastId);
        return false;
      }
    });
  }

  @Override
  protected void onActivityResult ( final int requestCode, int resultCode,final Intent data ) {
    super.onActivityResult (requestCode, resultCode, data);
    // Cancelled results are ignored, so nothing is uploaded.
    if (resultCode == RESULT_OK) {
      switch (requestCode){
        case 1016:
          Uri mImageUri = data.getData();
          String[] filePathColumn = {
              MediaStore.Images.Media.DATA };
          // Resolves the gallery Uri to a file path through the media DATA column; when no cursor
          // comes back, the Uri's own path is used instead.
          Cursor cursor = getContentResolver().query(mImageUri,
              filePathColumn, null, null, null);
          if (cursor != null) {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            initData(path);
            cursor.close();
          }else {
            initData(mImageUri.getPath ());
          }
          break;
        case 1014:
          // Decoding, rotating and saving the bitmap run off the main thread; the handler then
          // brings the upload back to the main thread.
          new Thread(new Runnable() {
            @Override
            public void run() {
              // 相机拍摄
              Bitmap useBitmap = null;
              // Decode bounds are 2000x2000 when ScreenUtils.isOpen("25") is true and 500x500
              // otherwise.
              if (ScreenUtils.isOpen("25")) {
                useBitmap = PictureUtils.getSmallBitmap(path, 2000,
                    2000);
              } else {
                useBitmap = PictureUtils
                    .getSmallBitmap(path, 500, 500);
              }
              // Rotates by the file's stored orientation, then overwrites the same file, so the
              // uploaded file is the shrunk, upright image.
              useBitmap = Tools
                  .rotaingImageView(Utils
                      .readPictureDegree(path), useBitmap);
              PictureUtils.saveBitmap(useBitmap, path);
              handler.sendEmptyMessage(1);
            }
          }).start();

          break;
        case 1015:
          path = data.getStringExtra("path").replace("file://", "");
          initData(path);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onBackPressed () {
    Intent intent = new Intent();
    photoData.remove (photoData.size () - 1 );
    intent.putExtra ("data",photoData);
    setResult (RESULT_OK, intent);
    finish ();
  }

  /**
   * Created with the activity on the main thread, so handleMessage runs there; any message uploads
   * the current path, which the camera thread has just rewritten.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      initData(path);
    };
  };
}
