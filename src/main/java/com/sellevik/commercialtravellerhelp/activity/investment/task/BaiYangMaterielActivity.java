/*
 * Shows one materiel item of a task for a client, either as a read-only detail or as an editable
 * form that collects option values and photos. onCreate reads the ids and the detail flag from the
 * intent and builds the views, then initData fetches the option list and the photo list from the
 * server. In detail mode the photos feed the grid adapter; in form mode they become Product
 * entries in products_cp, which addViewPhoto draws as removable thumbnails. In form mode each
 * option row keeps its EditText in its map, and saveData reads those back into a JSON array. New
 * photos come from the camera (permission, capture to a stored path, rescale and rotate on a
 * worker thread, then handler message 6) or from AssistantActivity (request code 10), and are
 * posted by uploadPic, whose success stores the server photo id that removeData later deletes by.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.adapter.QuestionListDetailImg2Adapter;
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
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个物料的表单或者展示
 */
public class BaiYangMaterielActivity extends MyMapActivity {
    /**
     * Sent with the list, save and photo upload requests to name the materiel being filled in.
     */
    private String client_materiel_id;
    /**
     * True shows the read-only detail layout; false, the default when the extra is missing, shows
     * the editable form with a Save button.
     */
    private boolean detail;
    private LinearLayout ll_content_have, ll_add_question;
    /**
     * Photo maps from the server. The grid adapter is built on this same list instance, so rows
     * are appended to it and the adapter notified rather than the list being replaced.
     */
    private ArrayList<HashMap<String, Object>> taskClientMaterielPhotoLists = new ArrayList<HashMap<String, Object>>();
    private String task_id, clientId;
    /**
     * Option rows from the server. In form mode each map also holds its row's EditText under
     * "edtext", which saveData reads the current text from.
     */
    private ArrayList<HashMap<String, Object>> taskClientMaterielLists = new ArrayList<HashMap<String, Object>>();
    /**
     * The "data" object of the last successful list response, null until initData succeeds; handed
     * whole to BigPicActivity when a grid photo is touched.
     */
    private HashMap<String, Object> data;
    private TextView tv_size;
    private CustomGridView gridview_photo_list;
    private QuestionListDetailImg2Adapter adapter;
    private View popview;
    private PopupWindow popWindow;
    private SharedPreferences preferences;
    /**
     * Camera output file path, set by the permission listener and reread from the "path"
     * preference before the captured file is processed.
     */
    private static String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_yang_materiel);
        // Every id here is sent as a request parameter later; a missing extra leaves the field
        // null.
        client_materiel_id = getIntent().getStringExtra("client_materiel_id");
        task_id = getIntent().getStringExtra("task_id");
        setTitle(getIntent().getStringExtra("title"));
        clientId = getIntent().getStringExtra("clientId");
        detail = getIntent().getBooleanExtra("detail", false);
        // The dao must exist before handler message 6 stores a captured photo.
        dao = new SqliteDao(this);
        // initView runs before initData because the response callback uses the adapter, tv_size
        // and ll_add_question that it sets up.
        initView();
        showDialog(true, "");
        initData();
    }

    /**
     * Posts task_id and client_materiel_id; a non-zero transport status shows the network error
     * dialog, and a parsed "status" of "0" means the data can be used.
     */
    private void initData() {
        showDialog(true, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", task_id);
        params.put("client_materiel_id", client_materiel_id);
        FastHttp.ajax(P2PSURL.TASK_MATERIEL_OPTION_LIST, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() != 0) {
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> parserMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(parserMap.get("status") + "")) {
                        data = (HashMap<String, Object>) parserMap.get("data");
                        ArrayList<HashMap<String, Object>> taskClientMateriels = (ArrayList<HashMap<String, Object>>) data.get("taskClientMaterielList");
                        //物料图片
                        ArrayList<HashMap<String, Object>> taskClientMaterielPhotoList = (ArrayList<HashMap<String, Object>>) data.get("taskClientMaterielPhotoList");
                        // Appends to the list the adapter already holds, so the grid picks up the
                        // rows when notifyDataSetChanged is called below.
                        taskClientMaterielPhotoLists.addAll(taskClientMaterielPhotoList);
                        // Cleared so the form thumbnails are rebuilt only from the photos the
                        // server just returned.
                        products_cp.clear();
                        if (detail) {
                            adapter.notifyDataSetChanged();
                            tv_size.setText("(" + taskClientMaterielPhotoLists.size() + ")");
                            // An empty photo list in detail mode shows the no-data view instead of
                            // an empty grid.
                            if (taskClientMaterielPhotoLists.size() == 0) {
                                (findViewById(R.id.re_no_data)).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Each photo map becomes a Product with its shoot time, file path and
                            // server photo id; a missing key turns into the text "null" through
                            // the string concatenation.
                            for (int i = 0; i < taskClientMaterielPhotoLists.size(); i++) {
                                HashMap<String, Object> map = taskClientMaterielPhotoLists.get(i);
                                Product product = new Product();
                                product.setTime(map.get("shoot_time") + "");
                                product.setPath(map.get("file_path") + "");
                                product.setTask_client_materiel_photo_id("" + map.get("task_client_materiel_photo_id"));
                                products_cp.add(product);
                            }
                            addViewPhoto();
                        }
                        // Clearing and refilling keeps the same list instance that saveData later
                        // iterates.
                        taskClientMaterielLists.clear();
                        taskClientMaterielLists.addAll(taskClientMateriels);
                        if (taskClientMateriels != null && taskClientMateriels.size() > 0) {

                        }
                        addViewMaterielList(taskClientMaterielLists);
                    } else {
                        endDialog(true);
                        ToastHelper.show(mActivity, parserMap.get("msg") + "");
                    }
                }
            }

            // Forwards the tag to baseHandler as an empty message so the base activity can react
            // to it.
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Rebuilds the option rows from scratch, one inflated item per map, with the title from "name"
     * and the text from "value".
     */
    private void addViewMaterielList(ArrayList<HashMap<String, Object>> taskClientMaterielLists) {
        ll_add_question.removeAllViews();
        for (int i = 0; i < taskClientMaterielLists.size(); i++) {
            HashMap<String, Object> map = taskClientMaterielLists.get(i);
            View view = View.inflate(mContext, R.layout.item_question_baiyang, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            EditText ed_hint = (EditText) view.findViewById(R.id.ed_hint);
            tv.setText(map.get("name") + "");
            ed_hint.setText(map.get("value") + "");
            if (!detail) {
                // Keeping the EditText in the map lets saveData read what the user typed without
                // looking the row view up again; detail mode has no save, so it skips this.
                map.put("edtext", ed_hint);
            }
            if (detail) {//详情
                ed_hint.setTextColor(mContext.getResources().getColor(R.color.green1));
                ed_hint.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                //详情界面不能编辑
                ed_hint.setEnabled(false);
                // When Tools.isNull reports the value text as empty, the read-only row shows 0
                // instead.
                if (Tools.isNull(map.get("value") + "")) {
                    ed_hint.setText("0");
                } else {
                    ed_hint.setText(map.get("value") + "");
                }
            }
            ll_add_question.addView(view);
        }
    }


    private void initView() {
        // The "path" preference store holds the camera output path across the camera round trip.
        preferences = getSharedPreferences("path", MODE_PRIVATE);
        ll_content_have = (LinearLayout) findViewById(R.id.ll_content_have);
        ll_add_question = (LinearLayout) findViewById(R.id.ll_add_question);
        ll_add_photo = (LinearLayout) findViewById(R.id.ll_add_photo);
        tv_size = (TextView) findViewById(R.id.tv_size);
        findViewById(R.id.ll_click_photo).setOnClickListener(this);
        gridview_photo_list = (CustomGridView) findViewById(R.id.gridview_photo_list);
        // The adapter shares taskClientMaterielPhotoLists, so changes to that list show in the
        // grid after a notify.
        adapter = new QuestionListDetailImg2Adapter(mActivity, taskClientMaterielPhotoLists, true);
        findViewById(R.id.button1).setOnClickListener(this);
        gridview_photo_list.setAdapter(adapter);
        // The grid is disabled so its normal item clicks do not fire. Touches reach the
        // invalid-position listener instead, which opens the full list in BigPicActivity with type
        // 9 at the touched position; a touch on no photo (a negative position) is ignored.
        gridview_photo_list.setFocusable(false);
        gridview_photo_list.setPressed(false);
        gridview_photo_list.setClickable(false);
        gridview_photo_list.setEnabled(false);
        gridview_photo_list.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                if (motionEvent < 0) {
                    return false;
                }
                Intent intent = new Intent(mActivity, BigPicActivity.class);
                // Passes the whole response map rather than the one photo, along with type 9 and
                // the touched index.
                intent.putExtra("map", data);
                intent.putExtra("type", 9);
                intent.putExtra("position", motionEvent);
                mActivity.startActivity(intent);
                return false;
            }
        });

        // Detail mode shows the detail block, hides the creation block and removes the title bar's
        // right button; form mode turns that button into "保存", which runs saveData.
        if (detail) {
            findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_create).setVisibility(View.GONE);
            hideRight();
        } else {
            setRight("保存", new BaseActivity.TitleClick() {
                @Override
                public void onRightClick(View view) {
                    saveData();
                }
            });

        }

    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The dialog stays up until the save callback ends it.
        showDialog(false, "保存中...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", task_id);
        params.put("client_materiel_id", client_materiel_id);
        params.put("client_id", clientId);

        JSONArray jsonArray = new JSONArray();
        // Builds one JSON object per option row, in row order. Example: two rows with typed values
        // 3 and 5 give
        // [{"task_client_materiel_id":..,"materiel_id":..,"value":"3"},{...,"value":"5"}].
        for (int i = 0; i < taskClientMaterielLists.size(); i++) {
            HashMap<String, Object> map = taskClientMaterielLists.get(i);
            JSONObject obj = new JSONObject();
            // The "edtext" entry is only stored in form mode, and saveData is only reachable from
            // the Save button that form mode sets up.
            EditText ed = (EditText) map.get("edtext");

            Tools.isNull(ed.getText() + "");
            try {
                obj.put("task_client_materiel_id", "" + map.get("task_client_materiel_id"));
                obj.put("materiel_id", "" + map.get("materiel_id"));
                obj.put("value", "" + ed.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(obj);
        }
        // The whole array goes as one string parameter under the "materiel_options|json" key.
        params.put("materiel_options|json", jsonArray.toString());
        FastHttp.ajax(P2PSURL.TASK_MATERIEL_OPTIONS_SAVE, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() != 0) {
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> parserMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    // On success the caller gets RESULT_OK and the screen closes; on a server
                    // error the form stays open with the server message shown.
                    if ("0".equals(parserMap.get("status") + "")) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                        return;
                    } else {
                        ToastHelper.show(mActivity, parserMap.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Set after a photo upload succeeds, so leaving by back or the back button still returns
     * RESULT_OK to the caller.
     */
    private boolean isRefulsh = false;

    /**
     * Leaving by the system back key reports the same result and plays the same slide-out as the
     * title back button.
     */
    @Override
    public void onBackPressed() {
        if (isRefulsh) {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1://返回
                if (isRefulsh) {
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.ll_click_photo:
                showBtm();
                break;
            // Asks for the camera permission with request code 200; the listener opens the camera
            // once it is granted.
            case R.id.take_pic:
                AndPermission.with(mActivity)
                        .requestCode(200)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            // Opens the assistant picker with task_id, type and in_task; its result comes back
            // under request code 10.
            case R.id.take_zhus:
                Intent intent = new Intent(BaiYangMaterielActivity.this, AssistantActivity.class);
                intent.putExtra("task_id", task_id);
                intent.putExtra("type", type);
                intent.putExtra("in_task", true);
                startActivityForResult(intent, 10);
                // popWindowdialog is set here because this button only exists in the view that
                // showBtm places in that dialog.
                popWindowdialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The photo-source dialog, created anew by each showBtm call and dismissed once a source is
     * chosen.
     */
    Dialog popWindowdialog;

    /**
     * Puts the show_pic_ass layout in a new dialog and routes its camera and assistant buttons to
     * onClick.
     */
    public void showBtm() {
        popWindowdialog = new Dialog(this, R.style.dialog);
        popview = LayoutInflater.from(this).inflate(R.layout.show_pic_ass, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.take_pic).setOnClickListener(this);
        popview.findViewById(R.id.take_zhus).setOnClickListener(this);
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }

    
    private SqliteDao dao;

 	@Override
 	protected void onResume() {
 		super.onResume();
 		// Clearing the flag here and setting it in onPause lets handler message 22 tell whether
 		// the camera screen has come to the front.
 		is_startOpenCarmea = false;
 		if(alertDialog != null && alertDialog.isShowing()) {
 			alertDialog.dismiss();
 		}
 	}
  
 	@Override
 	protected void onPause() {
 		super.onPause();
 		// When the camera covers this activity, onPause sets the flag so the delayed message 22
 		// skips the permission dialog.
 		is_startOpenCarmea = true;
 		if(alertDialog != null && alertDialog.isShowing()) {
 			alertDialog.dismiss();
 		}
 	};

    /**
     * Tags products and chat records and is sent to AssistantActivity; the handler parses it with
     * Integer.parseInt, so it has to stay numeric.
     */
    private String type = "1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or assistant screen returns a non-OK code and adds nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Decoding, rotating and rewriting the image run off the UI thread; the result
                // comes back to the handler as message 6.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.Log("onActivityResult");
                        Tools.Log("path---" + path);
                        // The path is reread from the preference written just before the camera
                        // started.
                        path = preferences.getString("path", "");

                        // When ScreenUtils.isOpen("25") is true the limits passed are 2000 by
                        // 2000, otherwise 500 by 500.
                        Bitmap bitmap = ScreenUtils.isOpen("25")
                                ? PictureUtils.getSmallBitmap(path, 2000, 2000)
                                : PictureUtils.getSmallBitmap(path, 500, 500);

                        if (bitmap != null) {
                            // The rotated bitmap overwrites the same file, so the stored path
                            // stays valid; message 6 is sent even if decoding returned null.
                            PictureUtils.saveBitmap(rotaingImageView(Utils.readPictureDegree(path), bitmap), path);
                        }
                        handler.sendEmptyMessage(6);
                    }
                }).start();
                break;
            case 10:
                Product product = new Product();
                String latLng = data.getStringExtra("latlng");
                // The latlng extra is expected as "lat,lng"; for example "30.5,114.3" gives lat
                // 30.5 and lng 114.3, while any text not split into exactly two parts leaves both
                // unset.
                if(!Tools.isNull(latLng)){
                    String[] latlngarray = latLng.split(",");
                    if (latlngarray != null && latlngarray.length == 2) {
                        product.setLat(latlngarray[0]);
                        product.setLng(latlngarray[1]);
                    }
                }

                product.setPosition(data.getStringExtra("address"));
                product.setPath(data.getStringExtra("path").replace("file://", ""));
                product.setTime(data.getStringExtra("date"));
                product.setTime(product.getTime());
                product.setType(type);
                product.setTask_id(task_id);
                product.setGuid(UUID.randomUUID().toString());
                product.setStatus("0");
                // The product joins products_cp now, but the thumbnails are only redrawn once the
                // upload succeeds.
                products_cp.add(product);
                uploadPic(product);
                break;
        }
    }

    /**
     * 拍照处理
     * @param degree
     * @param bitmap
     * @return
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        ;
        // The rotation is in degrees about the origin; createBitmap with this matrix and filtering
        // returns the turned image, so 90 degrees turns a 400x300 bitmap into 300x400.
        matrix.postRotate(degree);
        Tools.Log("angle2=" + degree);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Rebuilds every thumbnail from products_cp, so the list order is the display order and each
     * change to the list needs this call to show.
     */
    private void addViewPhoto() {
        ll_add_photo.removeAllViews();
        for (int i = 0; i < products_cp.size(); i++) {
            final View view = View.inflate(mContext, R.layout.big_picture, null);
            final Product product = products_cp.get(i);
            ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
            ImageView colse = (ImageView) view.findViewById(R.id.close);
            final String path = product.getPath() != null && product.getPath().startsWith("file:///") ? product.getPath() : (product.getPath() != null && (product.getPath().startsWith("http://") || product.getPath().startsWith("https://")) ? product.getPath() : "file:///" + product.getPath());
            CtHelpApplication.getInstance().getImageLoader().displayImage(path, img_pic, CtHelpApplication.getInstance().getOptions());
            // The index is looked up in products_cp at click time; since every change to the list
            // is followed by a full redraw, the index still matches its row.
            final int finalI = i;
            colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing a thumbnail asks the server to delete that photo by its photo id;
                    // the local list only changes if the server agrees.
                    removeData(products_cp.get(finalI));

                }
            });
            img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-size viewer gets the raw stored path, not the prefixed display
                    // path.
                    Intent intent = new Intent(mContext, BigPicAssisitActivity.class);
                    intent.putExtra("path", products_cp.get(finalI).getPath() + "");
                    mContext.startActivity(intent);
                }
            });
            ll_add_photo.addView(view);
        }
    }


    /**
     * Sends only the photo id through the multipart call with an empty file map.
     */
    private void removeData(final Product product) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        String DIR = P2PSURL.TASKMATERIEL_PHOTO_DEL;
        params.put("task_client_materiel_photo_id", product.getTask_client_materiel_photo_id());

        FastHttp.ajaxForm(DIR, params, fileParams, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                if (responseEntity.getStatus() != 0) {
                    ToastHelper.show(mContext, "删除失败。。");
                    endDialog(false);

                } else {
                    HashMap<String, Object> parserMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    String status = parserMap.get("status") + "";
                    ToastHelper.show(mContext, parserMap.get("msg") + "");
                    if ("0".equals(status)) {
                        // Removes that exact Product object, then redraws so the row indexes are
                        // renumbered.
                        products_cp.remove(product);
                        addViewPhoto();
                        ToastHelper.show(mContext, parserMap.get("msg") + "");
                    } else {
                        ToastHelper.show(mContext, parserMap.get("msg") + "");
                    }
                }
            }

        });
    }

    /**
     * Posts the image file under "file_name" together with the shoot time, ids, location and
     * description, where a null description is sent as an empty string.
     */
    public void uploadPic(final Product product) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        fileParams.put("file_name", new File(product.getPath()));

        String DIR = P2PSURL.TASKMATERIEL_PHOTO_ADD;
        params.put("shoot_date", product.getTime());
        params.put("client_materiel_id", client_materiel_id);
        params.put("task_id", task_id);

        params.put("lat", product.getLat());
        params.put("lng", product.getLng());
        params.put("position", product.getPosition());
        params.put("description", product.getDesc() == null ? "" : product.getDesc());


        FastHttp.ajaxForm(DIR, params, fileParams, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                if (responseEntity.getStatus() != 0) {
                    ToastHelper.show(mContext, "上传失败。。");
                    endDialog(false);

                } else {
                    HashMap<String, Object> parserMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    String status = parserMap.get("status") + "";
                    ToastHelper.show(mContext, parserMap.get("msg") + "");
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) parserMap.get("data");
                        // The server id is written into the same Product object held in
                        // products_cp, which is what lets removeData delete this photo later.
                        product.setTask_client_materiel_photo_id("" + data.get("task_client_materiel_photo_id"));
                        // Marks that the caller should refresh, then redraws so the new photo
                        // appears.
                        isRefulsh = true;
                        addViewPhoto();
                    } else {
                        ToastHelper.show(mContext, parserMap.get("msg") + "");
                    }
                }
            }

        });
    }

    /**
     * Photos shown as thumbnails in form mode, holding both server photos and newly added ones.
     */
    private ArrayList<Product> products_cp = new ArrayList<>();

    /**
     * True while this activity is paused; read by handler message 22.
     */
    private boolean is_startOpenCarmea = false;
    private LinearLayout ll_add_photo;

    /**
     * Created on the activity's thread, so message 6 and 22 run on the UI thread where views and
     * dialogs can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    // Message 6 turns the processed camera file into a Product stamped with the
                    // current time in yyyy-MM-dd HH:mm:ss form, stores it in sqlite and adds it to
                    // products_cp.
                    final Product itemProduct = new Product();
                    SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date_pic = new Date();
                    itemProduct.setTime(sim.format(date_pic));
                    itemProduct.setTime(sim.format(date_pic));
                    itemProduct.setPath(path);
                    itemProduct.setType(type);
                    itemProduct.setTask_id(task_id);
                    itemProduct.setStatus("0");
                    itemProduct.setGuid(UUID.randomUUID().toString());
                    dao.insertProducts(itemProduct);
                    products_cp.add(itemProduct);
                    final DBHelper dbHelp = new DBHelper(BaiYangMaterielActivity.this);
                    // A chat record of message type 6 is also written for the same photo path,
                    // with its own guid and time.
                    final ChatMsgEntity msgEntity = new ChatMsgEntity();
                    msgEntity.setType(Integer.parseInt(type));
                    msgEntity.setSendId(task_id);
                    msgEntity.setSendSuccess("success");
                    msgEntity.setPhotoUrl(path);
                    msgEntity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                    msgEntity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                    msgEntity.setMsgType(6);
                    SimpleDateFormat sim2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    msgEntity.setGuid(UUID.randomUUID().toString());
                    msgEntity.setDateTime(sim2.format(new Date()));
                    dbHelp.insertChat(msgEntity);
                    try {
                        // The photo is only uploaded after a location fix arrives with ret 0,
                        // which also fills in the product's lat, lng and address and updates both
                        // stored records.
                        requsetLocation();
                        setLocationListenner(new SetLocationListenner() {

                            @Override
                            public void getLocationLatLng(BDLocation bdLocation,
                                                          int ret) {
                                if (ret == 0) {
                                    try {
                                        itemProduct.setLat(bdLocation.getLatitude() + "");
                                        itemProduct.setLng(bdLocation.getLongitude() + "");
                                        itemProduct.setPosition(bdLocation.getAddrStr());
                                        dao.updataProduct(itemProduct);
                                        msgEntity.setText(bdLocation.getLatitude() + "" + "," + bdLocation.getLongitude() + "");
                                        msgEntity.setBase64(bdLocation.getAddrStr());
                                        dbHelp.updateChat(msgEntity);
                                        uploadPic(itemProduct);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                    break;
                case 22://用户已拒绝权限，请在设置--应用管理--商客助手--权限--相机，设置允许
                    // Shows the permission dialog only if the camera has not paused this activity
                    // within the 500 ms since it was launched.
                    if(!is_startOpenCarmea){
                        showDialog(getResources().getString(R.string.dialog_desc), getResources().getString(R.string.dialog_title));
                    }
                    break;
            }
        }

        ;
    };
    private Date date_pic;

    /**
     * Handles the camera permission result for request code 200 and starts the capture.
     */
    private PermissionListener listener = new PermissionListener() {
        private String name;
        private boolean is_startOpenCarmea = false;

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                switch (requestCode) {
                    case 200:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name is the current time in milliseconds followed by the user's
                        // role id and ".png".
                        name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                        // Capture needs external storage mounted; otherwise only a toast is shown
                        // and no camera starts.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            path = Tools.getCachePath("assist", "imgCache");
                            File dir = new File(path);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            path = path + "/" + name;
                            // Saved with commit so onActivityResult can read the path from the
                            // preference store.
                            preferences.edit().putString("path", path).commit();
                            // The camera writes straight to this file through the uri from
                            // SystemUtil.getFileUri, which is why onActivityResult reads the file
                            // and not the returned intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                            startActivityForResult(intent, 0);
                            popWindowdialog.dismiss();
                            // Message 22 is checked 500 ms later to see whether the camera
                            // actually came up.
                            handler.sendEmptyMessageDelayed(22, 500);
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
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启权限");
            }
            if (requestCode == 200) {
                ToastHelper.show(mContext, "请开启权限");
            }
        }
    };

}
