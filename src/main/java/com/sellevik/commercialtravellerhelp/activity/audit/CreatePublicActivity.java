/*
 * Drives one audit form for three kinds of customer request, chosen by the intent extra "type":
 * new customer, customer handover and public claim. Opened without an audit_record_id it is a
 * blank form. With one, initData fetches the record, and the returned statement flags decide
 * whether the fields are locked, an edit action is offered, or pass and reject buttons appear.
 * Photos from the camera, the gallery or the assistant screen all reach onActivityResult and are
 * posted as handler message 6, which stores them locally and calls uploadPic; each upload reply is
 * appended to picData, which both grid adapters and saveData read. saveData checks and posts the
 * form, subData posts a pass or reject decision, and both merge the screenValue filter map into
 * the request.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.app.Dialog;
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
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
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
 * 新增客户、客户交接和公用认领
 *
 */
public class CreatePublicActivity extends BaseActivity {

    /**
     * Read from the intent with default 1. It picks the title, hides the pre-change section for 3,
     * makes a photo mandatory for 1 and a remark mandatory for 3, and is sent as "type" by
     * saveData.
     */
    private int type;//1、新增客户，2、客户交接，3、公用认领
    /**
     * onCreate overwrites this default with the intent extra. A non-empty id means an existing
     * record is shown or edited; an empty one means a new application.
     */
    private String audit_record_id = "";
    /**
     * True when this screen was opened from the edit action of a detail screen. It selects the
     * grid adapter, how photo entries are drawn and which photo key saveData serializes as
     * file_name.
     */
    private boolean isEdit;

    /**
     * Form fields. The ones ending in _hou are loaded from and sent as the *_after keys; their
     * counterparts without the suffix hold the pre-change values. initView casts most of them to
     * EditText.
     */
    private EditText ed_bsc;
    private TextView ed_ssbsc, ed_cxxtbm, ed_ydmc, ed_yczr, ed_remark, ed_yczr_hou, ed_otc_qy;
    private TextView ed_otc_qy_hou;

    /**
     * Photo grid, backed by myGv when the form can change and by myGv2 when a record is only
     * viewed.
     */
    private ScrollGridView gv_photo;
    /**
     * ll_submit holds the action buttons. ll_yjq is the pre-change section; its visibility decides
     * whether saveData checks those fields and whether initData fills them.
     */
    private LinearLayout ll_submit, ll_yjq;
    private TextView tv_offer, tv_pass, tv_no_pass;

    /**
     * Marker labels whose visibility onCreate sets per type: type 2 hides both, and type 3 shows
     * only tv_xing_bz.
     */
    private TextView tv_xing_bz, tv_xing_zz;
    //审批人信息
    private LinearLayout ll_add_approve;

    /**
     * Pharmacy type labels. A tap opens ClientTypeActivity, and the picked value comes back
     * through request 1112 (before) or 1113 (after).
     */
    private TextView tv_yylx, tv_yylx_hou;
    /**
     * Created in initView and used by the handler to store a Product row for each incoming photo.
     */
    private SqliteDao dao;
    /**
     * Set to "1" by the pass button or "2" by the reject button just before subData reads it.
     */
    private String operation = "";//1、通过，2、驳回
    private String auditRecordId = "";
    /**
     * Private preferences file "path". It holds the camera output path so that case 0 of
     * onActivityResult reads it back rather than relying only on the field.
     */
    private SharedPreferences preferences;
    /**
     * Path of the most recent photo. The camera, gallery and assistant flows each overwrite it
     * just before posting message 6.
     */
    private String path = "";

    /**
     * Photo source dialog built anew by showBtm; each source action dismisses it once it has
     * started its activity.
     */
    Dialog popWindowdialog;
    private View popview;
    /**
     * Camera file name: current milliseconds followed by the user's role id and ".png", e.g.
     * millis 1000 and role "5" give "10005.png".
     */
    private String name = "";
    /**
     * Callback for the camera permission request started by take_pic. On success it prepares an
     * output file and launches the capture intent; on failure it only shows a toast.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来标识请求。
            if (AndPermission.hasPermission(mContext, grantedPermissions)) {
                // Code 100 is the one this class requests with this listener, from the take_pic
                // button.
                if (requestCode == 100) {
                    // 打开相机，并指定拍照后图片保存地址
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                    // 如果没有 SdCard 提示用户
                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // Returns before any file or camera intent is made, so the source dialog
                        // stays open.
                        ToastHelper.show(mContext, "无法获取到你的外部存储空间");
                        return;
                    }

                    // 创建图片保存地址
                    path = Tools.getCachePath("assist", "imgCache");
                    // Directory from Tools.getCachePath; it must exist before the camera can write
                    // into it.
                    File fileDir = new File(path);
                    // 如果地址不存在，则创建文件夹
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // 最终地址
                    path = path + "/" + name;
                    // commit() writes synchronously, so the path is stored before the camera
                    // starts and case 0 can read it back.
                    preferences.edit().putString("path", path).commit();
                    // With EXTRA_OUTPUT the camera writes the full image to this file; case 0 then
                    // reads that file by path instead of using the result intent's data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            SystemUtil.getFileUri(mContext,new File(path)));
                    // Request code 0 is handled by case 0 of onActivityResult, which shrinks,
                    // rotates and posts the photo.
                    startActivityForResult(intent, 0);
                    popWindowdialog.dismiss();

                }
            } else {
                // Reached when the callback reports success but AndPermission.hasPermission still
                // says the permissions are not held.
                ToastHelper.show(mContext, "请开启权限");
            }
        }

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
    /**
     * Bundle handed to the filter screen by onScreenInside, holding OtherList, AreaList and
     * functionMap. screenValue, declared below, holds the filter results; initData, subData and
     * saveData merge it into every request, and in edit mode initData seeds it with the record's
     * province, city and area ids.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();

    // 查询条件数据映射
    HashMap<String, String> screenValue = new HashMap<String, String>();

    // 一些标志数据
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * Option maps placed into allData for the filter screen; onScreenInside sets AreaList's
     * "isAll" to true.
     */
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> AreaList = new HashMap<String, Object>();
    /**
     * Product entries created for incoming photos, newest first because the handler inserts at
     * index 0.
     */
    private ArrayList<Product> products = new ArrayList<Product>();
    //拍照
    private Handler handler = new Handler() {
        // The handler is created during construction, so it runs on the thread that builds the
        // activity, normally the main thread; case 0 relies on it to bring its background result
        // back. It acts only on what == 6, whose obj is a photo path: it stores a Product row with
        // status "0" and a random guid, records a type-6 chat entry, then starts the upload.
        @SuppressWarnings("static-access")
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 6) {
                Product product = new Product();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd");
                String date = product.getTime();
                product.setIsmeeting("0");
                product.setPath(msg.obj + "");

                product.setStatus("0");
                product.setGuid(UUID.randomUUID().toString());
                dao.insertProducts(product);
                products.add(0, product);
                //插入数据库
                DBHelper helper = new DBHelper(mContext);
                ChatMsgEntity chatmsgEntity = new ChatMsgEntity();
                chatmsgEntity.setSendSuccess("success");
                // The chat entry takes the path field rather than msg.obj. Each sender assigns the
                // same value to both before posting.
                chatmsgEntity.setPhotoUrl(path);
                chatmsgEntity.setLoginuserid(CtHelpApplication
                        .getInstance().getUserInfo().getUser_id());
                chatmsgEntity.setUserhead(CtHelpApplication.getInstance()
                        .getUserInfo().getHead_pic());
                chatmsgEntity.setMsgType(6);
                SimpleDateFormat sdf2 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // Each chat entry gets its own random guid and a timestamp formatted as yyyy-MM-dd
                // HH:mm:ss.
                chatmsgEntity.setGuid(java.util.UUID.randomUUID().toString());
                chatmsgEntity.setDateTime(sdf2.format(new Date()));
                helper.insertChat(chatmsgEntity);
                // On a successful reply uploadPic appends the server's data map to picData, and
                // that map is what saveData later submits.
                uploadPic(product);//上传图片
            }
        }

        ;
    };

    /**
     * Shared photo list. initData fills it from the record's photoList; uploadPic appends upload
     * replies. Entries can carry file_path, pic, pic_path, file_name and
     * audit_record_attachment_id, and the adapters and saveData choose among these keys by isEdit.
     */
    private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_create_public);
        // All three extras are read before initView, which reads type for the remark hint and
        // audit_record_id plus isEdit to choose the adapter.
        type = getIntent().getIntExtra("type", 1);
        audit_record_id = getIntent().getStringExtra("audit_record_id");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        ll_yjq = (LinearLayout) findViewById(R.id.ll_yjq);
        // The title bar's right action stays hidden unless initData adds the edit action.
        hideRight();

        // initView has to run before the branches below, which use tv_xing_bz and tv_xing_zz that
        // it binds.
        initView();
        // Each type has one title for a new application and another, "详情", when an existing record
        // id is present.
        if (type == 1) {
            setTitle("新增客户申请");
            if (!Tools.isNull(audit_record_id)) {
                setTitle("新增客户详情");
            }

        } else if (type == 2) {
            setTitle("客户交接");
            if (!Tools.isNull(audit_record_id)) {
                setTitle("客户交接详情");
            }
            tv_xing_bz.setVisibility(View.GONE);
            tv_xing_zz.setVisibility(View.GONE);
        } else {
            setTitle("公用认领");
            if (!Tools.isNull(audit_record_id)) {
                setTitle("公用认领详情");
            }
            // Hiding ll_yjq for type 3 also removes the pre-change checks from saveData and stops
            // initData filling those fields.
            ll_yjq.setVisibility(View.GONE);

            tv_xing_bz.setVisibility(View.VISIBLE);
            tv_xing_zz.setVisibility(View.GONE);
        }
        // Only existing records are fetched. The progress dialog shown here is closed in the
        // initData callback.
        if (!Tools.isNull(audit_record_id)) {
            showDialog(true, "");
            initData();
        }
    }

    /**
     * Posts audit_record_id plus any filters to the detail endpoint. The reply's data holds
     * auditRow, the record and its photo and process lists, and statement, the flags that shape
     * the screen. The flags are applied before the field values are copied in.
     */
    private void initData() {
        HashMap<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("audit_record_id", audit_record_id);

        // screenValue is merged after audit_record_id, so a filter key of the same name would
        // replace it.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            sendMap.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.AUDIT_JSJC_DETAIL, sendMap,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        // Both dialog kinds are closed whatever the outcome, before the status is
                        // checked.
                        endDialog(false);
                        endDialog(true);
                        // Entity status 0 means the request itself succeeded; any other value goes
                        // to NetErrorEndDialog. The inner "status" is the server's own result
                        // code.
                        if (0 == entity.getStatus()) {
                            HashMap<String, Object> respMap = JsonUtil
                                    .parseJsonFinal(entity.getContentAsString(),
                                            mContext);
                            // Appending "" turns the parsed value into text, so the check is a
                            // string comparison with "0".
                            if ("0".equals(respMap.get("status") + "")) {
                                HashMap<String, Object> datMap = (HashMap<String, Object>) respMap
                                        .get("data");
                                HashMap<String, Object> auditRowMap = (HashMap<String, Object>) datMap
                                        .get("auditRow");
                                HashMap<String, Object> statementMap = (HashMap<String, Object>) datMap
                                        .get("statement");
                                // is_approval "1" swaps the submit button for pass and reject; any
                                // other value hides the whole button bar.
                                if ("1".equals(statementMap.get("is_approval") + "")) {
                                    tv_offer.setVisibility(View.GONE);
                                    tv_pass.setVisibility(View.VISIBLE);
                                    tv_no_pass.setVisibility(View.VISIBLE);
                                } else {
                                    ll_submit.setVisibility(View.GONE);
                                }
                                // Runs after the approval branch, so with is_edit "1" and isEdit
                                // the bar and the submit button are shown again even when the
                                // approval branch hid them.
                                if ("1".equals(statementMap.get("is_edit") + "")) {
                                    // In edit mode this screen is the editor. Copying the location
                                    // ids into screenValue makes saveData send them back
                                    // unchanged.
                                    if (isEdit) {
                                        ll_submit.setVisibility(View.VISIBLE);
                                        tv_offer.setVisibility(View.VISIBLE);
                                        screenValue.put("province_id", "" + auditRowMap.get("province_id"));
                                        screenValue.put("city_id", "" + auditRowMap.get("city_id"));
                                        screenValue.put("area_id", "" + auditRowMap.get("area_id"));
                                    } else {
                                        // In view mode an "编辑" action opens CreateCustomActivity
                                        // with isEdit true; when it returns RESULT_OK, case 11130
                                        // closes this screen with RESULT_OK as well.
                                        setRight("编辑", new TitleClick() {
                                            @Override
                                            public void onRightClick(View v) {
                                                Intent intent = new Intent(mContext, CreateCustomActivity.class);
                                                intent.putExtra("audit_record_id", audit_record_id);
                                                intent.putExtra("type", type);
                                                intent.putExtra("isEdit", true);
                                                startActivityForResult(intent, 11130);
                                            }
                                        });

                                        // A viewed record that could be edited is still shown
                                        // read-only here: every input is disabled and the two
                                        // arrow icons are hidden.
                                        ed_ssbsc.setEnabled(false);
                                        ed_bsc.setEnabled(false);
                                        ed_cxxtbm.setEnabled(false);
                                        ed_ydmc.setEnabled(false);
                                        ed_otc_qy.setEnabled(false);
                                        tv_yylx.setEnabled(false);
                                        ed_otc_qy_hou.setEnabled(false);
                                        tv_yylx_hou.setEnabled(false);
                                        ed_yczr.setEnabled(false);
                                        ed_yczr_hou.setEnabled(false);
                                        ed_remark.setEnabled(false);
                                        findViewById(R.id.img_right1).setVisibility(View.INVISIBLE);
                                        findViewById(R.id.img_right2).setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // The record cannot be edited, so the inputs are locked in the
                                    // same way.
                                    ed_ssbsc.setEnabled(false);
                                    ed_bsc.setEnabled(false);
                                    ed_cxxtbm.setEnabled(false);
                                    ed_ydmc.setEnabled(false);
                                    ed_otc_qy.setEnabled(false);
                                    tv_yylx.setEnabled(false);
                                    ed_otc_qy_hou.setEnabled(false);
                                    tv_yylx_hou.setEnabled(false);
                                    ed_yczr.setEnabled(false);
                                    ed_yczr_hou.setEnabled(false);
                                    ed_remark.setEnabled(false);
                                    findViewById(R.id.img_right1).setVisibility(View.INVISIBLE);
                                    findViewById(R.id.img_right2).setVisibility(View.INVISIBLE);
                                }

                                // A missing key is appended as null, so the field shows the text
                                // "null".
                                ed_ssbsc.setText(auditRowMap.get("branch") + "");
                                ed_bsc.setText(auditRowMap.get("office") + "");
                                ed_cxxtbm.setText(auditRowMap.get("pss_code") + "");
                                ed_ydmc.setText(auditRowMap.get("client_name") + "");
                                ed_otc_qy_hou.setText(auditRowMap.get("competent_area_after") + "");
                                // Pre-change values are only loaded while that section is visible,
                                // which excludes type 3.
                                if (ll_yjq.getVisibility() == View.VISIBLE) {
                                    ed_otc_qy.setText(auditRowMap.get("competent_area") + "");
                                    tv_yylx.setText(auditRowMap.get("otc_type") + "");
                                    ed_yczr.setText(auditRowMap.get("operator") + "");
                                }
                                tv_yylx_hou.setText(auditRowMap.get("otc_type_after") + "");
                                ed_yczr_hou.setText(auditRowMap.get("operator_after") + "");
                                ed_remark.setText(auditRowMap.get("remark") + "");

                                // The server's photo list replaces the current contents of
                                // picData. The process list feeds the approval timeline.
                                ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>) auditRowMap.get("photoList");
                                ArrayList<HashMap<String, Object>> processList = (ArrayList<HashMap<String, Object>>) auditRowMap.get("processList");
                                picData.clear();
                                picData.addAll(photoList);
                                // The adapter refreshed here matches the one initView installed
                                // for the same isEdit value. The approval timeline is built only
                                // in view mode.
                                if (isEdit) {
                                    myGv.notifyDataSetChanged();
                                } else {
                                    myGv2.notifyDataSetChanged();
                                    addView(processList);
                                }


                            } else {
                                ToastHelper.show(mActivity, "" + respMap.get("msg"));
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        return false;
                    }
                });
    }

    /**
     * Rebuilds the approval timeline with one inflated row per process entry. The "operation" code
     * sets the label and colours: 0 waiting (orange, time hidden), 1 created, 2 approved (both
     * green), 3 returned (red, gray line). Any other code keeps the layout defaults.
     */
    private void addView(ArrayList<HashMap<String, Object>> processList) {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        ll_add_approve.removeAllViews();
        for (int i = 0; i < processList.size(); i++) {
            HashMap<String, Object> peopleMap = processList.get(i);
            View itemView = View.inflate(mContext, R.layout.item_approve, null);
            ImageView img_status = (ImageView) itemView.findViewById(R.id.img_status);
            View v_view = itemView.findViewById(R.id.v_view);
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            TextView tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name.setText("" + peopleMap.get("realname"));
            tv_desc.setText("" + peopleMap.get("role_description"));

            tv_time.setText("" + peopleMap.get("create_date"));
            tv_time.setVisibility(View.VISIBLE);
            if ("0".equals("" + peopleMap.get("operation"))) {
                tv_status.setText("等待审批");
                tv_time.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.orange));
                img_status.setImageResource(R.drawable.icon_not_completed);
                v_view.setBackgroundColor(getResources().getColor(R.color.gray));
            } else if ("1".equals("" + peopleMap.get("operation"))) {
                tv_status.setText("创建申请");
                tv_status.setTextColor(getResources().getColor(R.color.green1));
                img_status.setImageResource(R.drawable.btn_choice);
                v_view.setBackgroundColor(getResources().getColor(R.color.green1));
            } else if ("2".equals("" + peopleMap.get("operation"))) {
                tv_status.setText("审批通过");
                tv_status.setTextColor(getResources().getColor(R.color.green1));
                img_status.setImageResource(R.drawable.btn_choice);
                v_view.setBackgroundColor(getResources().getColor(R.color.green1));
            } else if ("3".equals("" + peopleMap.get("operation"))) {
                tv_status.setText("审批退回");
                tv_status.setTextColor(getResources().getColor(R.color.red));
                img_status.setImageResource(R.drawable.icon_not_completed);
                v_view.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            final CircleImageView user_photo = (CircleImageView) itemView.findViewById(R.id.user_photo);
            final TextView tv_head = (TextView) itemView.findViewById(R.id.tv_head);
            // Without a head picture, a text avatar made from realname is shown on a background
            // chosen from account_id; otherwise the image loader fetches head_pic.
            if (Tools.isNull("" + peopleMap.get("head_pic"))) {
                tv_head.setVisibility(View.VISIBLE);
                user_photo.setVisibility(View.GONE);
                tv_head.setText(Utility.getChatName("" + peopleMap.get("realname")));
                tv_head.setTextColor(getResources().getColor(R.color.white));
                tv_head.setBackgroundResource(Utility.initHeadBg("" + peopleMap.get("account_id")));
            } else {
                tv_head.setVisibility(View.GONE);
                user_photo.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader()
                        .displayImage(peopleMap.get("head_pic") + "", user_photo, CtHelpApplication.getInstance().getOptions());

            }

            ll_add_approve.addView(itemView);
        }

    }

    /**
     * Binds the form views and installs the click listeners. It also creates dao and the
     * preferences handle that the photo flows need, and picks the grid adapter: myGv, with its add
     * tile, for new or edited records, and myGv2 for read-only viewing.
     */
    @SuppressWarnings("unused")
    private void initView() {
        ed_bsc = (EditText) findViewById(R.id.ed_bsc);
        ed_ssbsc = (EditText) findViewById(R.id.ed_ssbsc);
        ed_cxxtbm = (EditText) findViewById(R.id.ed_cxxtbm);
        ed_otc_qy = (EditText) findViewById(R.id.ed_otc_qy);
        ed_yczr = (EditText) findViewById(R.id.ed_yczr);
        ed_ydmc = (EditText) findViewById(R.id.ed_ydmc);
        ed_otc_qy_hou = (EditText) findViewById(R.id.ed_otc_qy_hou);

        tv_yylx = (TextView) findViewById(R.id.tv_yylx);
        tv_yylx_hou = (TextView) findViewById(R.id.tv_yylx_hou);
        ed_yczr_hou = (EditText) findViewById(R.id.ed_yczr_hou);

        ed_remark = (EditText) findViewById(R.id.ed_remark);
        // For type 3 the remark hint names the expense handover, and saveData treats the remark as
        // mandatory.
        if (type == 3) {
            ed_remark.setHint("请输入备注内容（纯销费用交割）");
        }
        gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);


        dao = new SqliteDao(this);
        tv_yylx.setOnClickListener(this);
        tv_yylx_hou.setOnClickListener(this);

        tv_offer.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        tv_no_pass.setOnClickListener(this);
        // This preferences file is the one the camera flow writes to under the key "path".
        preferences = this.getSharedPreferences("path", MODE_PRIVATE);
        // New records and edit mode get the adapter with an add tile. View mode gets the read-only
        // one.
        if (!Tools.isNull(audit_record_id)) {
            if (isEdit) {
                myGv = new MyGradViewAdapter();
                gv_photo.setAdapter(myGv);
            } else {
                myGv2 = new MyGradViewAdapter2();
                gv_photo.setAdapter(myGv2);
            }

        } else {
            myGv = new MyGradViewAdapter();
            gv_photo.setAdapter(myGv);
        }
        ll_add_approve = (LinearLayout) findViewById(R.id.ll_add_approve);
        tv_xing_bz = (TextView) findViewById(R.id.tv_xing_bz);
        tv_xing_zz = (TextView) findViewById(R.id.tv_xing_zz);
    }

    /**
     * One dispatcher for the form buttons and for the photo source views in the showBtm dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yylx:
                // The current label is passed along as "type"; the picked value comes back through
                // request 1112.
                Intent intent = new Intent(mContext, ClientTypeActivity.class);
                intent.putExtra("type", tv_yylx.getText() + "");
                startActivityForResult(intent, 1112);
                break;
            case R.id.tv_yylx_hou:
                Intent intent1 = new Intent(mContext, ClientTypeActivity.class);
                intent1.putExtra("type", tv_yylx_hou.getText() + "");
                startActivityForResult(intent1, 1113);
                break;
            case R.id.tv_ssq:
                // 筛选

                onScreenInside();
                break;
            case R.id.tv_offer:
                //保存数据
                saveData();
                break;
            // Pass and reject share subData and differ only in the operation code set first.
            case R.id.tv_pass:
                //pass
                operation = "1";
                subData();
                break;
            case R.id.tv_no_pass:
                //no_pass
                operation = "2";
                subData();
                break;
            // The camera is not opened here; the permission callback creates the output file and
            // launches it.
            case R.id.take_pic:
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            case R.id.rl_take_photo:
                Intent intentPhoto = null;
                // 判断安卓版本
                if (Build.VERSION.SDK_INT < 19) {
                    intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                    intentPhoto.setType("image/*");
                } else {
                    intentPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intentPhoto, 1016);
                popWindowdialog.dismiss();
                break;
            case R.id.take_zhus:
                //助手拍照
                Intent intentzhus = new Intent(mContext,
                        AssistantActivity.class);
                intentzhus.putExtra("task_id", "");
                intentzhus.putExtra("type", "");
                intentzhus.putExtra("in_task", true);
                startActivityForResult(intentzhus, 10);
                popWindowdialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the approval decision: audit_record_id, operation and any filters. On server status
     * "0" it shows the message and closes with RESULT_OK; otherwise it shows the message and stays
     * open.
     */
    private void subData() {
        showDialog(false, "");
        HashMap<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("audit_record_id", audit_record_id);
        sendMap.put("operation", operation);

        if (screenValue != null && screenValue.keySet().size() != 0) {
            sendMap.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.AUDIT_JSJC_APPROVAL, sendMap,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        endDialog(false);
                        endDialog(true);
                        if (0 == entity.getStatus()) {
                            HashMap<String, Object> respMap = JsonUtil
                                    .parseJsonFinal(entity.getContentAsString(),
                                            mContext);
                            if ("0".equals(respMap.get("status") + "")) {

                                ToastHelper.show(mActivity, "" + respMap.get("msg"));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.show(mActivity, "" + respMap.get("msg"));
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        return false;
                    }

                });

    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with its own toast. For
     * example, a type 3 form with every field filled but the remark stops at "请输入备注". Then it
     * posts every field plus the photo list to the save endpoint.
     */
    private void saveData() {
        if (Tools.isNull(ed_bsc.getText() + "")) {
            ToastHelper.show(mContext, "请输入销售公司分公司办事处");
            return;
        }
        if (Tools.isNull(ed_ssbsc.getText() + "")) {
            ToastHelper.show(mContext, "请输入所属办事处");
            return;
        }
        if (Tools.isNull(ed_cxxtbm.getText() + "")) {
            ToastHelper.show(mContext, "请输入纯销系统编码");
            return;
        }
        if (Tools.isNull(ed_ydmc.getText() + "")) {
            ToastHelper.show(mContext, "请输入药店名称");
            return;
        }
        // The pre-change checks apply only while ll_yjq is visible, that is, for types 1 and 2.
        if (ll_yjq.getVisibility() == View.VISIBLE) {
            if (Tools.isNull(tv_yylx.getText() + "")) {
                ToastHelper.show(mContext, "请选择药店类型");
                return;
            }
            if (Tools.isNull(ed_otc_qy.getText() + "")) {
                ToastHelper.show(mContext, "请输入OTC区域");
                return;
            }
            if (Tools.isNull(ed_yczr.getText() + "")) {
                ToastHelper.show(mContext, "请输入原操作人");
                return;
            }
        }
        if (Tools.isNull(tv_yylx_hou.getText() + "")) {
            ToastHelper.show(mContext, "请选择药店类型");
            return;
        }
        if (Tools.isNull(ed_otc_qy_hou.getText() + "")) {
            ToastHelper.show(mContext, "请输入OTC区域");
            return;
        }
        if (Tools.isNull(ed_yczr_hou.getText() + "")) {
            ToastHelper.show(mContext, "请输入现操作人");
            return;
        }
        // Only type 1 needs at least one photo before saving.
        if (type == 1 && picData.size() == 0) {
            ToastHelper.show(mContext, "请上传资质");
            return;
        }
        if (type == 3) {
            if (Tools.isNull(ed_remark.getText() + "")) {
                ToastHelper.show(mContext, "请输入备注");
                return;
            }
        }
        showDialog(false, "");
        HashMap<String, String> sendMap = new HashMap<String, String>();
        // All fields are sent even when the pre-change section is hidden; those fields then send
        // whatever text they hold.
        sendMap.put("type", type + "");
        sendMap.put("audit_record_id", audit_record_id);

        sendMap.put("branch", ed_ssbsc.getText() + "");
        sendMap.put("office", ed_bsc.getText() + "");
        sendMap.put("pss_code", ed_cxxtbm.getText() + "");
        sendMap.put("client_name", ed_ydmc.getText() + "");

        sendMap.put("competent_area", ed_otc_qy.getText() + "");
        sendMap.put("otc_type", tv_yylx.getText() + "");
        sendMap.put("competent_area_after", ed_otc_qy_hou.getText() + "");
        sendMap.put("otc_type_after", tv_yylx_hou.getText() + "");
        sendMap.put("operator", ed_yczr.getText() + "");
        sendMap.put("operator_after", ed_yczr_hou.getText() + "");

        sendMap.put("remark", ed_remark.getText() + "");
        // Builds photo_list as a JSON array with one object per picData entry: the attachment id,
        // which is empty when Tools.isNull rejects it, and a file_name. In edit mode an existing
        // entry's file_name wins over the pic_path of a fresh upload; otherwise pic_path is always
        // used.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < picData.size(); i++) {
            HashMap<String, Object> mapPic = picData.get(i);
            JSONObject picJs = new JSONObject();
            try {
                String audit_record_attachment_id = Tools.isNull(mapPic.get("audit_record_attachment_id") + "") ? "" : mapPic.get("audit_record_attachment_id") + "";
                picJs.put("audit_record_attachment_id", audit_record_attachment_id);
                if (isEdit) {
                    if (!Tools.isNull("" + mapPic.get("file_name"))) {
                        picJs.put("file_name", mapPic.get("file_name") + "");
                    } else {
                        picJs.put("file_name", mapPic.get("pic_path") + "");
                    }
                } else {
                    picJs.put("file_name", mapPic.get("pic_path") + "");
                }


                // A JSONException only skips that one photo; the rest of the array is still sent.
                jsonArray.put(picJs);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendMap.put("json|photo_list", jsonArray.toString());

        // Filters are merged last, so a filter key equal to a form key replaces the form value.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            sendMap.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.AUDIT_JSJC_SAVE, sendMap,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        endDialog(false);
                        endDialog(true);
                        if (0 == entity.getStatus()) {
                            HashMap<String, Object> respMap = JsonUtil
                                    .parseJsonFinal(entity.getContentAsString(),
                                            mContext);
                            // On success the screen closes with RESULT_OK and then shows the
                            // server message; on failure the message is shown and the form stays
                            // open.
                            if ("0".equals(respMap.get("status") + "")) {
                                setResult(RESULT_OK);
                                finish();
                                ToastHelper.show(mActivity, "" + respMap.get("msg"));
                            } else {
                                ToastHelper.show(mActivity, "" + respMap.get("msg"));
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        return false;
                    }

                });

    }

    /**
     * 查询条件筛选
     */
    public void onScreenInside() {
        // 传进去需要用到的标志
        functionMap.clear();
        // functionMap is cleared and then holds only the area flag, so the filter screen is asked
        // to show its area selection.
        functionMap.put("isNeedArea", true);

        AreaList.put("isAll", true);

        allData.put("OtherList", OtherList);
        allData.put("AreaList", AreaList);

        allData.put("functionMap", functionMap);

        // allData and screenValue are both handed to StartActivityManager.startFilterActivity1.
        StartActivityManager.startFilterActivity1(mActivity, allData,
                screenValue);
    }

    /**
     * Results that are not RESULT_OK are ignored, including a cancelled camera. The rest are
     * dispatched by request code; every photo source ends by posting message 6.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The edit screen saved, so this screen passes RESULT_OK on and closes.
            case 11130:
                setResult(RESULT_OK);
                finish();
                break;
            case 1112:
                //药店类型
                String yylx = data.getStringExtra("type");
                tv_yylx.setText(yylx);
                break;
            case 1113:
                //药店类型
                String yylx1 = data.getStringExtra("type");
                tv_yylx_hou.setText(yylx1);
                break;
            // Turns the gallery Uri into a file path through the DATA column. If the query returns
            // no cursor, the Uri's own path is used instead.
            case 1016:// 相册

                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    path = cursor.getString(columnIndex);  //获取照片路径
                } else {
                    path = uri.getPath();
                }


                // Posting to the handler runs the store-and-upload step after this callback
                // returns. The cursor is closed after the message is queued.
                android.os.Message msg = new android.os.Message();
                msg.what = 6;
                msg.obj = path;
                handler.sendMessage(msg);
                if (cursor != null) {
                    cursor.close();
                }

                break;
            case 0:
                // Runs on a worker thread because it decodes, rotates and rewrites the image file.
                // Message 6 then brings the path back to the handler's thread for the database and
                // upload work.
                new Thread(
                        new Runnable() {
                            @SuppressWarnings("static-access")
                            @Override
                            public void run() {
                                Tools.Log("onActivityResult");
                                Tools.Log("path---" + path);
                                // The path is read back from preferences, where the permission
                                // callback stored it before the camera started.
                                path = preferences.getString("path",
                                        "");
                                final String oldpath = preferences.getString(
                                        "path", "");
                                // 获取缩略图
                                Bitmap bitmap;
                                // The bounds passed to getSmallBitmap are 2000 by 2000 when
                                // ScreenUtils.isOpen("25") holds and 500 by 500 otherwise.
                                if (ScreenUtils.isOpen("25")) {
                                    bitmap = PictureUtils.getSmallBitmap(
                                            path, 2000, 2000);
                                } else {
                                    bitmap = PictureUtils.getSmallBitmap(
                                            path, 500, 500);
                                }

                                // If decoding fails the file is left as the camera wrote it, and
                                // message 6 is still sent for it.
                                if (bitmap != null) {
                                    // 判断图片是否要调整
                                    int angle = Utils
                                            .readPictureDegree(path);
                                    // 调整角度保存
                                    bitmap = rotaingImageView(angle, bitmap);
                                    // The rotated, smaller bitmap overwrites the original file, so
                                    // the upload sends the processed image.
                                    PictureUtils.saveBitmap(bitmap, path);
                                }
                                handler.sendEmptyMessage(1);
                                final android.os.Message msg = new android.os.Message();
                                msg.what = 6;
                                msg.obj = oldpath;
                                handler.sendMessage(msg);
                            }
                        }).start();

                break;
            case 10:
                // 助手拍照
                path = data.getStringExtra("path");
                path = path.replace("file://", "");
                android.os.Message msgg = new android.os.Message();
                msgg.what = 6;
                msgg.obj = path;
                handler.sendMessage(msgg);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new bitmap rotated by angle degrees. Because createBitmap applies the matrix to the
     * whole image, a 90-degree turn of a 400x300 bitmap yields 300x400; the last argument turns on
     * filtering.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bit) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Tools.Log("angle2=" + angle);
        return Bitmap
                .createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix,
                        true);
    }

    /**
     * 异步上传文件
     *
     * @param product
     */
    public void uploadPic(final Product product) {
        // Sends one multipart form with no text fields and a single "file" part. On server status
        // "0" the reply's data map is appended to picData and myGv is refreshed; myGv exists in
        // the modes that show the add tile, which is the only way to reach the photo sources.
        showDialog(false, "上传中...");
        HashMap<String, String> maps = new HashMap<String, String>();
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", new File(product.getPath()));

        FastHttp.ajaxForm(
                P2PSURL.PHONE_QUESTION_UPLOAD_FILE,
                maps,
                files,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        // Both progress dialogs are closed before the reply is inspected. A
                        // transport failure closes them and leaves picData unchanged.
                        endDialog(true);
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil
                                    .parseJsonFinal(
                                            r.getContentAsString(),
                                            mContext);
                            if ("0".equals(map.get("status") + "")) {
                                HashMap<String, Object> photoMap = new HashMap<String, Object>();
                                HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                                picData.add(dataMap);
                                myGv.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext,
                                        map.get("msg") + "",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    // Passes the code to the base activity's handler and returns false.
                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }
                });

    }

    /**
     * Builds a new photo source dialog on each call, offering camera, assistant and gallery. Their
     * taps go to onClick, which dismisses the dialog once it has started the chosen activity.
     */
    public void showBtm() {
        popWindowdialog = new Dialog(this, R.style.dialog);
        popview = LayoutInflater.from(this).inflate(
                R.layout.show_pic_ass, null);
        popview.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
        popview.findViewById(R.id.take_pic).setOnClickListener(this);
        popview.findViewById(R.id.take_zhus).setOnClickListener(this);
        popview.findViewById(R.id.rl_take_photo).setOnClickListener(this);
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }

    /**
     * Editable grid adapter; initView creates it for new records and edit mode.
     */
    MyGradViewAdapter myGv;

    /**
     * Read-only photo grid: one cell per picData entry with the delete icon hidden. A tap opens
     * the full-size viewer at that position with the whole list.
     */
    class MyGradViewAdapter2 extends BaseAdapter {
        public int psot = 0;

        @Override
        public int getCount() {
            return picData.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A fresh cell is inflated on every call and convertView is not reused.
            View pview = View.inflate(mActivity, R.layout.item_photo, null);
            ImageView image = (ImageView) pview.findViewById(R.id.img);
            ImageView img_delete = (ImageView) pview.findViewById(R.id.img_delete);
            img_delete.setVisibility(View.GONE);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picData.remove(position);
                    myGv.notifyDataSetChanged();
                }
            });
            if (("" + picData.get(position).get("file_path")).startsWith("http")) {
                CtHelpApplication.getInstance().getImageLoader()
                        .displayImage(picData.get(position).get("file_path") + "", image, CtHelpApplication.getInstance().getOptions());
            } else {
                CtHelpApplication.getInstance().getImageLoader()
                        .displayImage("file://" + picData.get(position).get("file_path")
                                , image, CtHelpApplication.getInstance().getOptions());
            }
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The viewer gets the whole picData list, the tapped position, type 7 and
                    // isQuestion true.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("photoList", picData);
                    Intent intent2 = new Intent(mActivity, BigPicActivity.class);
                    intent2.putExtra("map", map);
                    intent2.putExtra("isQuestion", true);
                    intent2.putExtra("type", 7);
                    intent2.putExtra("position", position);
                    mActivity.startActivity(intent2);
                }
            });
            return pview;
        }

        public int getPos() {
            return psot;
        }
    }

    ;
    /**
     * Read-only grid adapter; initView creates it only when an existing record is opened outside
     * edit mode.
     */
    MyGradViewAdapter2 myGv2;

    /**
     * Editable photo grid with a trailing add tile. The count is the photo count plus one, and the
     * last position is the tile. With 2 photos the count is 3: positions 0 and 1 are photos and 2
     * opens showBtm.
     */
    class MyGradViewAdapter extends BaseAdapter {
        public int psot = 0;

        @Override
        public int getCount() {
            return picData.size() + 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the add tile at position picData.size(); every earlier position is
            // type 1, a photo.
            if (position == picData.size()) {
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // This local type shadows the activity's type field and holds only the view type.
            int type = getItemViewType(position);
            View pview;
            if (type == 0) {

                pview = View.inflate(mActivity, R.layout.item_photos, null);
                ImageView image = (ImageView) pview.findViewById(R.id.img);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBtm();
                    }
                });
            } else {
                pview = View.inflate(mActivity, R.layout.item_photo, null);
                final ImageView image = (ImageView) pview.findViewById(R.id.img);
                ImageView img_delete = (ImageView) pview.findViewById(R.id.img_delete);
                // Removes the entry at the position captured when the cell was bound; the refresh
                // then rebinds the remaining cells with their new positions.
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picData.remove(position);
                        myGv.notifyDataSetChanged();
                    }
                });
                if (isEdit) {
                    if (("" + picData.get(position).get("file_path")).startsWith("http")) {
                        CtHelpApplication.getInstance().getImageLoader()
                                .displayImage(picData.get(position).get("file_path") + "", image, CtHelpApplication.getInstance().getOptions());
                    } else {
                        CtHelpApplication.getInstance().getImageLoader()
                                .displayImage(picData.get(position).get("pic") + "", image, CtHelpApplication.getInstance().getOptions());
                    }
                } else {
                    if (("" + picData.get(position).get("pic")).startsWith("http")) {
                        CtHelpApplication.getInstance().getImageLoader()
                                .displayImage(picData.get(position).get("pic") + "", image, CtHelpApplication.getInstance().getOptions());
                    } else {
                        CtHelpApplication.getInstance().getImageLoader()
                                .displayImage("file://" + picData.get(position).get("pic")
                                        , image, CtHelpApplication.getInstance().getOptions());
                    }
                }

                // Opens the same full-size viewer as the read-only grid but without the isQuestion
                // extra.
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("photoList", picData);
                        Intent intent2 = new Intent(mActivity, BigPicActivity.class);
                        intent2.putExtra("map", map);
                        intent2.putExtra("type", 7);
                        intent2.putExtra("position", position);
                        mActivity.startActivity(intent2);
                    }
                });
            }

            return pview;
        }

        public int getPos() {
            return psot;
        }
    }
    ;
}
