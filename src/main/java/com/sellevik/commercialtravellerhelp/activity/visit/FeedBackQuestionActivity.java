/*
 * Collects a new question, a reply or a follow-up from the user and posts it to the server with
 * its text, optional photos, a category and, for instructors, a list of people who should answer.
 * Intent extras (isInstructor, isReply, is_chase, question_id, reply_question_id, url) choose the
 * titles, visible rows and endpoint. Images arrive from the camera, the gallery, the assistant
 * screen or a picked list in onActivityResult. They are downsized and rotated, often on a worker
 * thread. Handler message 6 then wraps each one in a Product, may record it in SQLite and uploads
 * it. Each upload's server data is appended to picData, which drives the photo grid and, through
 * jsonPicData, the photo JSON sent when tv_offer is pressed.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

//问题提出
public class FeedBackQuestionActivity extends BaseActivity {

    private LinearLayout ll_add_question;
    private boolean isInstructor;// 是否指导员
    private DisplayImageOptions options;
    private AddPeopleAdapter addPeopleAdapter;
    private ScrollGridView gv_people;
    private ScrollGridView gv_photo;
    /**
     * Content view of the photo-source popup. showpop inflates it once and reuses it. showDiadio
     * also passes it to pop's constructor before setting view1 as that popup's content.
     */
    private View view;
    /**
     * Private preferences file named "path". The camera branch of the permission callback writes
     * the target file path here, and the camera result handler reads it back from here rather than
     * from the field.
     */
    private SharedPreferences preferences;
    private TextView tv_word;
    private EditText editText;
    private TextView tv_psize;
    private LinearLayout ed;
    /**
     * Photo-source popup (gallery, camera, assistant, cancel). showpop creates it once and reuses
     * it; its dismiss hides the ll_bg dimming layer.
     */
    private PopupWindow pop1;
    private View view1;
    /**
     * Popup shown after a non-instructor question is added successfully; handler message 2 closes
     * the screen two seconds later.
     */
    private PopupWindow pop;
    /**
     * Re-upload row. It is hidden when the count of finished uploads reaches products.size(), and
     * in any case three seconds after each message 6.
     */
    private RelativeLayout reUpload;
    private SqliteDao dao;
    private HashMap<String, Object> map;
    /**
     * JSON array text built by jsonPicData from picData. It is only assigned inside that loop, so
     * it stays "" until at least one photo has been uploaded.
     */
    private String jsonPotoList = "";
    /**
     * Trimmed description text, captured when tv_offer is pressed and sent as "content" by every
     * submit method.
     */
    private String content = "";
    /**
     * Set true after a successful add. A later button1 click then returns RESULT_OK to the caller
     * before finishing.
     */
    private boolean isRef = false;
    /**
     * Non-empty only when the screen was opened for a follow-up question. For instructors it
     * routes tv_offer to ZhuiQuestionDetail instead of AddQuestionPage.
     */
    private String question_id;
    /**
     * One Product per image that went through message 6, newest first. Its size is compared with
     * index to decide when every upload has finished.
     */
    private ArrayList<Product> products = new ArrayList<Product>();
    /**
     * People shown in the respondent grid. For instructors it normally ends with an empty map that
     * renders as the "+" tile, and getJson skips that last entry.
     */
    private ArrayList<HashMap<String, Object>> peopleList = new ArrayList<HashMap<String, Object>>();
    /**
     * True when the activity was started with a "url" extra. Message 6 then skips both the product
     * insert and the chat-record insert.
     */
    private boolean isShotPicture = false;
    /**
     * Category rows from getStyle, each read by sAdapter through its "val" and "str" keys.
     */
    ArrayList<HashMap<String, Object>> categoryLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Default role list from getPeople, handed to PeopleAcitivity as "roleLists" when the "+" tile
     * is tapped.
     */
    private ArrayList<HashMap<String, Object>> roleLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Grows only in the multi-pick result (request 110). Message 1 and that result show its size
     * as the photo count.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private String name = "";
    /**
     * Most recent image path. The camera permission callback, setPhoto and the camera result write
     * it, the last two from worker threads; the gallery and assistant results write it on the main
     * thread.
     */
    private String path = "";
    /**
     * Non-empty when editing a reply. For non-instructors it routes tv_offer to EditQuestionDetail
     * and skips the category check.
     */
    private String reply_question_id;
    private boolean isReply;
    private TextView tv_reply;
    private TextView tv_reply2;
    private TextView tv_q_type;
    /**
     * Copy of saveMap taken when the type dialog closes or when request 22 returns. Its single key
     * becomes category.
     */
    private HashMap<String, Object> TypeMap = new HashMap<String, Object>();
    private TextView tv_question_type;
    /**
     * Runtime-permission callback. Request 100 (camera) launches the camera with a fixed output
     * file, and request 200 places a phone call.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Both request codes still require AndPermission.hasPermission to confirm the granted
            // list before acting; otherwise the same toast as onFailed is shown.
            if (AndPermission.hasPermission(mContext, grantedPermissions)) {
                if (requestCode == 100) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 根据当前时间+用户的角色ID生成不会重复的文件名
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                    // The camera is launched only when external storage is mounted. Otherwise a
                    // toast is shown and the method returns before startActivityForResult.
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState())) {
                        // The cache directory is created on demand, and the file name is then
                        // appended, so path becomes directory + "/" + name.
                        path = Tools.getCachePath("assist", "imgCache");
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        path = path + "/" + name;
                        // commit() writes synchronously, so the path is stored before the camera
                        // starts and is available to the request 0 result handler.
                        preferences.edit().putString("path", path).commit();
                    } else {
                        ToastHelper.show(mContext, "无法获取到你的外部存储空间");
                        return;
                    }

                    // With EXTRA_OUTPUT set, the camera writes the full image to this file, and
                    // the result Intent's data is not used. Request code 0 matches the case 0
                    // branch in onActivityResult.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                    startActivityForResult(intent, 0);
                }
                if (requestCode == 200) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri
                            .parse("tel:021" + "55501234" + "p\\100"));// 带分机号拨号
                    startActivity(intent);
                }

            } else {

                ToastHelper.show(mContext, "请开启权限");

            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only codes 100 and 200 produce a toast; a denial for any other code is silent.
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启权限");
            }
            if (requestCode == 200) {
                ToastHelper.show(mContext, "请开启权限");
            }

        }
    };
    /**
     * Category key picked in the showDiliog dialog. A non-instructor new question cannot be sent
     * while it is empty.
     */
    private String category1 = "";
    /**
     * Single-selection map shared by both pick dialogs. sAdapter receives it through setmap, and
     * TypeAdapter, as an inner class, uses this field directly. Each pick clears it and then puts
     * one key/label pair.
     */
    private HashMap<String, Object> saveMap = new HashMap<String, Object>();
    /**
     * Defaults to "" and is overwritten only by a non-empty account_id extra, so
     * ZhuiQuestionDetail always sends a non-null value.
     */
    private String reply_account_id = "";
    /**
     * Server "data" maps returned by successful uploads, in upload order. Both the grid and
     * jsonPicData read from it.
     */
    private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();
    /**
     * Counts uploads whose HTTP call succeeded, whether the server accepted or rejected them.
     * Transport failures do not advance it.
     */
    int index = 0;
    /**
     * Type key chosen by instructors in showDiliog2 or returned from request 22. AddQuestionPage
     * requires it for instructors.
     */
    private String category = "";
    /**
     * Respondent JSON built by getJson and sent as "json|relevanceList" for instructor questions.
     */
    private String jsonRelevanceList = "";
    ArrayList<String> pic = new ArrayList<>();
    String[] picPath = new String[30];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_question_put);
        dao = new SqliteDao(this);
        // Read before initView because initView branches on it to decide which rows, titles and
        // network loads apply.
        isInstructor = getIntent().getBooleanExtra("isInstructor", false);
        initView();
    }

    private void initView() {
        reply_question_id = getIntent().getStringExtra("reply_question_id");// 编辑回复传过来的
        question_id = getIntent().getStringExtra("question_id");//追问传过来的
        String account_id = getIntent().getStringExtra("account_id");
        // Tools.isNull guards the assignment so an absent extra keeps the "" default.
        if (!Tools.isNull(account_id)) reply_account_id = account_id;
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        tv_q_type = (TextView) findViewById(R.id.tv_q_type);// 问题分类弹出框
        isReply = getIntent().getBooleanExtra("isReply", false);// 判断是否是回复
        reUpload = (RelativeLayout) findViewById(R.id.re_upload);
        // Right title action: a confirmation dialog for the support number. Only whichButton 1
        // dials it.
        setRight("联系客服", new TitleClick() {

            @Override
            public void onRightClick(View v) {

                showCustomDialog1("温馨提示", "是否拨打该客服电话\n4001234567\n");
                // The listener is registered after the dialog is shown; it is consulted only when
                // a button is pressed.
                setButtonClick(new ButtonClick() {

                    @Override
                    public void onButtonClick(View v, int whichButton) {
                        if (whichButton == 1) {
                            Utils.CallTel(FeedBackQuestionActivity.this, "4001234567");
                        }

                    }
                });

            }
        });
        editText = (EditText) findViewById(R.id.ed_describe);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        String is_chase = getIntent().getStringExtra("is_chase");//1    追问，0 回复
        tv_reply2 = (TextView) findViewById(R.id.tv_reply2);
        // Instructor layout: the voice button is shown and the right-hand customer-service action
        // is removed by hideRight below.
        if (isInstructor) {
            findViewById(R.id.img_right).setVisibility(View.INVISIBLE);//问题类型隐藏
            findViewById(R.id.tv_yy).setVisibility(View.VISIBLE);//语音
            if (isReply) {

                // In reply mode, is_chase "1" is laid out as a new question; any other value,
                // including a missing extra, is laid out as a reply.
                if ("1".equals(is_chase)) {
                    setTitle("提出问题");
                    tv_reply.setText("问题描述");
                } else {
                    editText.setHint("请输入回复内容");
                    setTitle("回复问题");
                    tv_reply.setText("回复内容");
                }
                tv_q_type.setHint("");
                findViewById(R.id.tv_one_answer).setVisibility(View.GONE);// 指导分类
            } else {

                // A new instructor question needs both a question type and respondents, so both
                // picker rows are shown.
                findViewById(R.id.ll_question_type).setVisibility(View.VISIBLE);// 指导分类
                findViewById(R.id.ll_question_type).setOnClickListener(this);
                findViewById(R.id.ll_add_people).setVisibility(View.VISIBLE);//指导人员选择
                findViewById(R.id.tv_one_answer).setVisibility(View.GONE);// 指导分类
                setTitle("业务反馈");
                tv_q_type.setHint("");
                tv_reply.setText("问题描述");
            }
            hideRight();
        } else {
            // Non-instructors pick a category from the server list. getStyle opens the picker
            // automatically once the list arrives.
            findViewById(R.id.rl_first2).setVisibility(View.VISIBLE);// 类别
            setTitle("提出问题");

            getStyle();// 获取类别
            findViewById(R.id.rl_first).setOnClickListener(this);// 类别
            findViewById(R.id.rl_first2).setOnClickListener(this);// 类别
            if (!Tools.isNull(question_id) && !isInstructor) {
                setTitle("追问");
                setTitle("提出问题");

            }
        }
        gv_people = (ScrollGridView) findViewById(R.id.gv_people);
        // The adapter holds peopleList itself, so every later change must be followed by
        // notifyDataSetChanged.
        addPeopleAdapter = new AddPeopleAdapter(mContext, peopleList);
        gv_people.setAdapter(addPeopleAdapter);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        tv_word = (TextView) findViewById(R.id.tv_word);
        ed = (LinearLayout) findViewById(R.id.ll_describe);
        tv_psize = (TextView) findViewById(R.id.tv_psize);
        // Must be assigned before the permission callback or setPhoto can run, because both use
        // it.
        preferences = getSharedPreferences("path", MODE_PRIVATE);
        gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
        findViewById(R.id.tv_offer).setOnClickListener(this);
        // myGv has to exist before any upload callback calls notifyDataSetChanged on it.
        myGv = new MyGradViewAdapter();
        gv_photo.setAdapter(myGv);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_add_question = (LinearLayout) findViewById(R.id.ll_add_question);// 添加图片
        ll_add_question.setOnClickListener(this);
        findViewById(R.id.tv_yy).setOnClickListener(this);//语音
        findViewById(R.id.tv_yy2).setOnClickListener(this);//语音

        // The watcher only displays the count; it does not cut the text.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so "ab " shows 3/1000字 while submit sends "ab".
                int l = editText.getText().toString().length();
                tv_word.setText(l + "/1000字");

            }
        });
        // A "url" extra is an image already on disk. isShotPicture is set before setPhoto so that
        // message 6 skips the database inserts for it.
        String url = getIntent().getStringExtra("url");
        if (!Tools.isNull(url)) {
            showDialog(false, "");

            isShotPicture = true;// 是拍照，走另一边方法
            setPhoto(url);
        }

        // Instructors load the default respondents with a loading dialog that the callback closes.
        if (isInstructor) {
            showDialog(true, "");
            getPeople();// 获取选择人员
        }
    }

    //获取指导类型
    private void getStyle() {
        // The category list takes no parameters, so an empty map is sent.
        HashMap<String, String> map = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.PHONE_CATEGORY_LIST, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                // Both loading-dialog variants are closed whatever the outcome, because callers
                // open either one.
                endDialog(false);
                endDialog(true);
                // getStatus() reports the transport result. The server's own "status" field inside
                // the body is checked separately below.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // A non-zero server status leaves the categories empty; the request is not
                    // sent again.
                    if ("0".equals(map.get("status") + "")) {
                        categoryLists.clear();
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");

                        // Each entry must carry "val" and "str" keys, because sAdapter reads
                        // exactly those.
                        ArrayList<HashMap<String, Object>> types = (ArrayList<HashMap<String, Object>>) data.get("categoryList");

                        categoryLists.addAll(types);
                        // The picker opens by itself once categories are loaded, so the user is
                        // asked for a category straight away.
                        showDiliog();
                    }

                }
            }

            @Override
            public boolean stop(int tag) {
                // stop forwards the tag to baseHandler and returns false; every request callback
                // in this class does the same.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    private void setPhoto(final String url) {

        // Decoding, rotating and re-saving a large image runs off the main thread. Results reach
        // the UI only through handler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Tools.Log("onActivityResult");
                Tools.Log("path---" + path);
                // The given url replaces path, so message 6 and the chat record both use this
                // file.
                path = url;
                preferences.getString("path", "");
                Bitmap bitmap;
                // The flag from ScreenUtils.isOpen("25") chooses the decode bounds: 2000x2000 when
                // it is set, otherwise 500x500.
                if (ScreenUtils.isOpen("25")) {
                    // 大屏
                    bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
                } else {
                    // 小屏
                    bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
                }

                // 旋转图片
                if (null != bitmap) {
                    // The bitmap is turned by the degree Utils.readPictureDegree reads from the
                    // file and written back over the same path. The file that gets uploaded is
                    // therefore the downsized, rotated copy.
                    bitmap = rotaingImageView(
                            Utils.readPictureDegree(path), bitmap);
                    PictureUtils.saveBitmap(bitmap, path);

                }

                // Message 1 refreshes the photo count and message 6 queues the upload. Both run in
                // this order on the handler's thread.
                handler.sendEmptyMessage(1);
                Message msg = new Message();
                msg.what = 6;
                msg.obj = path;
                handler.sendMessage(msg);
            }
        })

                .start();

    }

    //获取默认人员列表
    private void getPeople() {
        // The default-respondent list also takes no parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.PHONE_DEFAULT_REPLY_LIST, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        peopleList.clear();
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> roleList = (ArrayList<HashMap<String, Object>>) data.get("roleList");
                        roleLists.clear();
                        for (int i = 0; i < roleList.size(); i++) {
                            // Marks every real respondent so it can be told apart from the "+"
                            // placeholder map, which has no keys.
                            roleList.get(i).put("have", "yes");// 给非+号头像一个标志
                        }
                        roleLists.addAll(roleList);
                        peopleList.addAll(roleList);// 头像的list集合
                        // The empty map is the "+" avatar. It must stay last because getJson leaves
                        // out and the "+" click strips the final element.
                        peopleList.add(new HashMap<String, Object>());// 加号头像
                        // The grid re-reads peopleList, which now holds the roles followed by the
                        // placeholder.
                        addPeopleAdapter.notifyDataSetChanged();
                        // The type picker opens automatically after the respondents load,
                        // prompting the instructor for a question type.
                        showDiliog2();
                    } else {
                        // A non-zero server status shows its message; the request is not sent again.
                        ToastHelper.show(mActivity, map.get("msg") + "");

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // After a successful add, returning via button1 still reports RESULT_OK so the
                // caller can refresh.
                if (isRef) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.ll_question_type:
                showDiliog2();
                break;
            case R.id.rl_first:
                showDiliog();
                break;
            case R.id.tv_zs:
                // Opens the assistant screen with empty task and type. Request 10's result carries
                // a "path" extra that is uploaded like any other photo.
                pop1.dismiss();
                // 调起智能助手
                Intent intent1 = new Intent(this, AssistantActivity.class);
                intent1.putExtra("task_id", "");
                intent1.putExtra("type", "");
                intent1.putExtra("in_task", true);
                startActivityForResult(intent1, 10);
                break;
            case R.id.tv_miss:
                pop1.dismiss();
                break;
            // The camera starts only from the permission listener, after the request 100 grant
            // arrives.
            case R.id.tv_photo:
                pop1.dismiss();
                //权限
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();


                break;
            case R.id.tv_offer://提出问题
                // An empty or whitespace-only description stops every submit path here with a
                // toast.
                content = editText.getText().toString().trim();
                if (Tools.isNull(content)) {
                    ToastHelper.show(mActivity, "请输入问题描述");
                    return;
                }
                // The photo JSON is rebuilt from picData before branching, so every endpoint sends
                // the photos currently uploaded.
                jsonPicData(picData);// 拼接选中要上传的图片
                // Instructors post a new question unless a question_id was passed, in which case
                // the text is sent as a follow-up.
                if (isInstructor) {//业务反馈
                    if (Tools.isNull(question_id)) {
                        AddQuestionPage();//提出问题
                    } else {
                        ZhuiQuestionDetail();// 追问
                    }
                } else {
                    // Non-instructors post a new question, which needs category1, unless
                    // reply_question_id was passed; in that case they send a reply.
                    if (Tools.isNull(reply_question_id)) {

                        if (Tools.isNull(category1)) {//问题分类
                            ToastHelper.show(mContext, "请选择问题分类");
                            return;
                        }
                        AddQuestionPage();//提出问题
                    } else
                        EditQuestionDetail();// 回复

                }

                break;
            case R.id.tv_pict: {
                Intent intent;
                // Below API 19 the generic content picker is used; from 19 on the gallery is
                // picked directly. Both return under request 1016.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");

                } else {
                    //4.4以上，系统相册的启动方式
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }

                startActivityForResult(intent, 1016);
                pop1.dismiss();
                break;
            }
            case R.id.tv_yy:
            case R.id.tv_yy2:
                // Recognised speech is appended to the existing text, and the cursor moves to the
                // end so typing continues after it.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {

                    @Override
                    public void onResult(String result) {

                        editText.append(result);
                        editText.setSelection(editText.length());

                    }
                });
                break;
            default:
                break;
        }
        // The base class also receives every click after this switch, including after finish() for
        // button1.
        super.onClick(v);
    }

    //选择问题类型  原    指导类型
    private void showDiliog() {
        try {
            // Dialog width is the screen width minus 40dp: if dp2px returns 120 on a screen 1080
            // wide, the dialog is 960 wide.
            final Dialog dialog = new Dialog(mActivity, R.style.dialog);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Utility.getsW(mActivity)
                    - Utility.dp2px(mActivity, 40.0F);
            dialog.getWindow().setAttributes(lp);
            View viewContent = this.getLayoutInflater().inflate(
                    R.layout.dialog_stylei, null);
            ListView listview_index = (ListView) viewContent
                    .findViewById(R.id.listview_index);
            // The adapter gets the dialog and the shared saveMap, so a row click can record its
            // val/str pair and close the dialog.
            final sAdapter adapter = new sAdapter(mContext, categoryLists);
            adapter.dialog = dialog;
            adapter.setmap(saveMap);
            listview_index.setAdapter(adapter);
            dialog.setContentView(viewContent);
            // Each pick clears the map before putting, so the loop sees at most one entry. If the
            // dialog is closed without a pick, whatever the map already holds from an earlier pick
            // in either dialog is applied again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                    for (String key : adapter.saveMap.keySet()) {
                        category1 = key;
                        tv_q_type.setText(adapter.saveMap.get(key) + "");

                    }

                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    //指导类型
    private void showDiliog2() {
        try {

            final Dialog dialog = new Dialog(mActivity, R.style.dialog);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Utility.getsW(mActivity)
                    - Utility.dp2px(mContext, 40.0F);
            dialog.getWindow().setAttributes(lp);
            View viewContent = this.getLayoutInflater().inflate(
                    R.layout.dialog_stylei, null);
            ListView listview_index = (ListView) viewContent
                    .findViewById(R.id.listview_index);

            // Rows come from the application's question-category dropdown list, whose maps use
            // "value" and "text" keys.
            TypeAdapter sAdapter = new TypeAdapter(mContext, CtHelpApplication.getInstance().getQuestionCategoryDropdown());
            sAdapter.setDialog(dialog);
            listview_index.setAdapter(sAdapter);
            dialog.setContentView(viewContent);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                    if (saveMap != null) {
                        // TypeMap is replaced rather than merged, so it holds only the latest
                        // pick. That key becomes category and its label fills tv_question_type.
                        TypeMap.clear();
                        TypeMap.putAll(saveMap);
                        for (String key : TypeMap.keySet()) {
                            category = key;
                            tv_question_type.setText("" + TypeMap.get(key));
                        }
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sends an instructor follow-up on question_id, with the typed text, the photo JSON and
     * reply_account_id.
     */
    private void ZhuiQuestionDetail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        // The empty check runs after content is put into the map, but it returns before any
        // request is made.
        if (Tools.isNull(content)) {
            ToastHelper.show(mActivity, "请填写回复内容");
            return;
        }
        // Rebuilds jsonRelevanceList from peopleList; only the fields put into map are sent.
        getJson();
        map.put("question_id", question_id);
        map.put("reply_account_id", reply_account_id);//  账户ID
        // jsonPotoList holds what jsonPicData last built, or "" when no photo has been uploaded.
        map.put("json|photoList", jsonPotoList);
        FastHttp.ajax(P2PSURL.PHONE_QUESTION_BUSINESS_REPLY, map,
                new AjaxCallBack() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        endDialog(true);
                        if (r.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> map = JsonUtil
                                    .parseJsonFinal(r.getContentAsString(),
                                            mContext);
                            // Only a server status of "0" closes the screen with RESULT_OK. Any
                            // other status shows the server's "msg" and keeps the text for a
                            // retry.
                            if ("0".equals(map.get("status") + "")) {
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                ToastHelper.show(mActivity, map.get("msg") + "");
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
     * Sends a non-instructor reply. question_id is passed as read from the intent and may be null
     * when the extra was absent.
     */
    private void EditQuestionDetail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("question_id", question_id);
        map.put("reply_question_id", reply_question_id);
        map.put("json|photoList", jsonPotoList);
        FastHttp.ajax(P2PSURL.PHONE_QUESTION_REPLY, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Success closes the screen with RESULT_OK; a rejection shows the server's
                    // message.
                    if ("0".equals(map.get("status") + "")) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        ToastHelper.show(mActivity, map.get("msg") + "");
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
     * Uploads one image as a multipart form with the file under "file_name". Instructors use the
     * business upload endpoint, everyone else the regular question endpoint.
     */
    public void uploadPic(final Product product) {

        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, File> map2 = new HashMap<String, File>();
        map2.put("file_name", new File(product.getPath()));
        String api;
        if (isInstructor) {
            api = P2PSURL.PHONE_QUESTION_BUSINESS_UPLOAD_PHOTO;
        } else {
            api = P2PSURL.PHONE_QUESTION_UPLOAD_PHOTO;
        }
        FastHttp.ajaxForm(api, map, map2,
                new AjaxCallBack() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callBack(ResponseEntity r) {
                        // Both dialog variants are closed. An HTTP failure changes nothing else:
                        // index does not move and no thumbnail is added.
                        endDialog(true);
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                            if ("0".equals(map.get("status") + "")) {
                                HashMap<String, Object> map_data = new HashMap<String, Object>();
                                // The server's "data" map is kept as is; jsonPicData later reads
                                // file_name/thumbnail_name/description or pic/thumbnail_pic from
                                // it, depending on the role.
                                HashMap<String, Object> picData2 = (HashMap<String, Object>) map.get("data");
                                map_data = picData2;
                                picData.add(map_data);
                                index++;
                                // Example: with two products queued, reUpload is hidden once the
                                // second accepted response raises index to 2.
                                if (products.size() == index) {
                                    reUpload.setVisibility(View.GONE);
                                }
                                // Adding to picData adds a thumbnail cell before the add tile.
                                myGv.notifyDataSetChanged();
                            } else {
                                // A rejected upload still counts as finished, but it adds nothing
                                // to picData and skips the products.size() check.
                                index++;
                                Toast.makeText(mContext, "上传失败...", Toast.LENGTH_SHORT).show();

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
     * Turns each upload response into a {file_name, thumbnail_name} object, plus description for
     * instructors. A missing key is written as the text "null", because null + "" gives "null".
     */
    private void jsonPicData(ArrayList<HashMap<String, Object>> result) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < result.size(); i++) {
            HashMap<String, Object> imgMap = result.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                if (isInstructor) {
                    jsonObject.put("description", imgMap.get("description") + "");
                    jsonObject.put("file_name", imgMap.get("file_name") + "");
                    jsonObject.put("thumbnail_name", imgMap.get("thumbnail_name")
                            + "");
                } else {
                    // Non-instructor responses name the fields "pic" and "thumbnail_pic", so they
                    // are renamed to the keys the submit endpoints receive.
                    jsonObject.put("file_name", imgMap.get("pic") + "");
                    jsonObject.put("thumbnail_name", imgMap.get("thumbnail_pic")
                            + "");
                }
                jsonArray.put(jsonObject);
                // Reassigned on every pass so the last pass leaves the full array. For two maps it
                // ends as "[{…},{…}]"; an empty list leaves the previous value untouched.
                jsonPotoList = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a new question. Instructors go to the business-add endpoint with a type and
     * respondents; everyone else goes to the regular add endpoint with category1 and the logged-in
     * user's profile fields.
     */
    public void AddQuestionPage() {

        HashMap<String, String> map = new HashMap<String, String>();

        String api;// 接口
        //内容
        map.put("content", content);
        map.put("json|photoList", jsonPotoList);
        if (isInstructor) {//业务反馈

            api = P2PSURL.PHONE_QUESTION_BUSSINESS_ADD;
            // For instructors, content, category and peopleList are checked in that order. The
            // first missing one shows its toast and stops before any dialog or request.
            if (Tools.isNull(content)) {
                ToastHelper.show(mActivity, "请填写问题描述");
                return;
            }
            if (Tools.isNull(category)) {
                ToastHelper.show(mActivity, "请选择问题类型");
                return;
            }
            map.put("category", category);
            // Only an empty list stops here; a list holding just the placeholder passes, and
            // getJson then produces "[]".
            if (peopleList.size() == 0) {
                ToastHelper.show(mActivity, "请选择回答人员");
                return;
            }
            // getJson must run before the put so the request carries the current respondents.
            getJson();
            map.put("json|relevanceList", jsonRelevanceList);
        } else {
            api = P2PSURL.PHONE_QUESTION_ADD;
            // Non-instructors identify themselves by sending mobile, name and role fields from the
            // stored user info with each question.
            map.put("category", category1);
            map.put("mobile", CtHelpApplication.getInstance().getUserInfo().getMobile());
            map.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
            map.put("role_name", CtHelpApplication.getInstance().getUserInfo().getRoleName());
            map.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
        }
        // The loading dialog opens only after validation passes, so early returns leave no dialog
        // open.
        showDialog(false, "");
        FastHttp.ajax(api, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        // Non-instructor success shows the confirmation popup over the dimmed
                        // background; message 2, posted by showDiadio, finishes the screen two
                        // seconds later.
                        if (!isInstructor) {
                            showDiadio();
                            ll_bg.setVisibility(View.VISIBLE);
                            isRef = true;
                            picData.clear();
                            products.clear();
                        } else {
                            // Instructor success returns RESULT_OK and closes immediately.
                            setResult(RESULT_OK);
                            isRef = true;
                            picData.clear();
                            products.clear();
                            finish();
                        }

                    } else {

                        ToastHelper.show(mActivity, map.get("msg") + "");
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
     * Builds the respondent array of {account_role_id, account_id} pairs. Example: [A, B, +] gives
     * count 2 and two objects; a missing id is written as "null".
     */
    private void getJson() {
        JSONArray jsonArray = new JSONArray();
        int count = 0;
        if (null != peopleList && peopleList.size() > 0) {
            // Leaves out the last entry, the "+" placeholder that getPeople and the people picker
            // add, without removing it from peopleList, so a second submit sends the same people.
            count = peopleList.size() - 1;
        }
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("account_role_id", peopleList.get(i)
                        .get("account_role_id")
                        + "");
                jsonObject.put("account_id", peopleList.get(i)
                        .get("account_id")
                        + "");
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonRelevanceList = jsonArray.toString();

    }

    /**
     * Created during construction on the main thread, so messages posted from the worker threads
     * run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the photoList size, e.g. "共3张" after three picked images.
                    tv_psize.setText("共" + photoList.size() + "张");

                    break;
                case 2:
                    // Reached two seconds after the success popup: returns RESULT_OK, drops the
                    // queued products and closes.
                    setResult(RESULT_OK);
                    products.clear();
                    finish();
                    break;
                case 3:// 隐藏重传按钮
                    // Posted three seconds after each queued upload, whether or not it has
                    // finished.
                    reUpload.setVisibility(View.GONE);
                    break;
                case 4:
                    break;
                case 6:
                    // msg.obj carries the image path. The product gets status "0", ismeeting "0"
                    // and a fresh random guid.
                    Product product = new Product();
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                    product.getTime();
                    product.setIsmeeting("0");
                    product.setPath(msg.obj + "");
                    product.setStatus("0");
                    product.setGuid(UUID.randomUUID().toString());
                    // 如果不是拍照并上拉的图片就存数据库，拍照并上传图片则不需要存数据库
                    if (!isShotPicture) {
                        dao.insertProducts(product);
                    }
                    // Newest first, so products.size() counts every queued image, not only the
                    // finished ones.
                    products.add(0, product);
                    DBHelper dbHelper = new DBHelper(mContext);
                    ChatMsgEntity entity = new ChatMsgEntity();
                    entity.setSendSuccess("success");
                    // The chat record takes the field path, which holds the most recently written
                    // image path, while the product uses msg.obj.
                    entity.setPhotoUrl(path);
                    entity.setIsRead("1");
                    entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                    entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                    entity.setMsgType(6);
                    SimpleDateFormat format3 = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    entity.setGuid(UUID.randomUUID().toString());
                    entity.setDateTime(format3.format(new Date()));
                    if (!isShotPicture) {
                        dbHelper.insertChat(entity);
                    }
                    // The upload starts right after the records are made, and the re-upload row is
                    // scheduled to hide three seconds later.
                    uploadPic(product);
                    handler.sendEmptyMessageDelayed(3, 3000);

                    break;

                default:
                    break;
            }
        }
    };
    private ImageLoader loader = ImageLoader.getInstance();
    private List<String> list = new ArrayList<String>();
    private MyGradViewAdapter myGv;
    private LinearLayout ll_bg;

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker or camera leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 0://拍照回调
                    // Camera result: the image is re-read, downsized, rotated and saved on a
                    // worker thread, the same way as setPhoto.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Tools.Log("onActivityResult");
                            Tools.Log("path---" + path);
                            // The path comes from preferences, where it was saved before the
                            // camera started, rather than from the field.
                            path = preferences.getString("path", "");

                            // A final copy of the path is taken so this message carries the camera
                            // file even if the field changes meanwhile.
                            final String pa = path;
                            Bitmap bitmap;
                            if (ScreenUtils.isOpen("25")) {
                                // 大屏
                                bitmap = PictureUtils.getSmallBitmap(path, 2000,
                                        2000);
                            } else {
                                // 小屏
                                bitmap = PictureUtils
                                        .getSmallBitmap(path, 500, 500);
                            }

                            // 旋转图片
                            if (null != bitmap) {
                                bitmap = rotaingImageView(
                                        Utils.readPictureDegree(path), bitmap);
                                PictureUtils.saveBitmap(bitmap, path);

                            }

                            handler.sendEmptyMessage(1);
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = pa;
                            handler.sendMessage(msg);
                        }
                    })

                            .start();
                    break;
                case 1016:
                    // Gallery result: the file path comes from the media DATA column. If the query
                    // returns no cursor, the Uri's own path is used.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        path = cursor.getString(columnIndex);
                    } else {
                        path = selectedImage.getPath();
                    }

                    Message msg2 = new Message();
                    msg2.what = 6;
                    msg2.obj = path;
                    handler.sendMessage(msg2);
                    // The cursor is closed after the path has been read and the message posted.
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                // Multi-pick result: paths arrive in the "YList" extra. Each file is downsized,
                // rotated by its own degree, saved over itself, queued via message 6 and counted
                // in photoList, all on the main thread.
                case 110://选择图片
                    list.clear();
                    list.addAll(data.getStringArrayListExtra("YList"));
                    for (int i = 0; i < list.size(); i++) {
                        final String filePathString = list.get(i);
                        Bitmap bitmap;
                        if (ScreenUtils.isOpen("25")) {
                            // 大屏
                            bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
                        } else {
                            // 小屏
                            bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
                        }
                        // 旋转图片
                        if (null != bitmap) {
                            bitmap = rotaingImageView(
                                    Utils.readPictureDegree(filePathString), bitmap);
                            PictureUtils.saveBitmap(bitmap, filePathString);
                        }
                        Message msg = new Message();
                        msg.what = 6;
                        msg.obj = filePathString;
                        handler.sendMessage(msg);
                        photoList.add(filePathString);
                    }
                    // One count update covers the whole batch, e.g. "共4张" after four files.
                    tv_psize.setText("共" + photoList.size() + "张");
                    break;
                case 10:
                    path = data.getStringExtra("path").replace("file://", "");
                    Message msg3 = new Message();
                    msg3.what = 6;
                    msg3.obj = path;
                    handler.sendMessage(msg3);
                    break;
                case 20:
                    // The people picker returns its full list, which replaces peopleList. A null
                    // list leaves the current respondents as they are.
                    ArrayList<HashMap<String, Object>> listAll = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("list");
                    if (listAll != null) {
                        peopleList.clear();
                        peopleList.addAll(listAll);
                        addPeopleAdapter.notifyDataSetChanged();
                    }
                    break;
                case 22:
                    // A type picked on another screen is applied the same way as a pick in
                    // showDiliog2: TypeMap is replaced and its key becomes category.
                    HashMap<String, Object> saveMapp = (HashMap<String, Object>) data.getSerializableExtra("saveMap");
                    if (saveMapp != null) {
                        TypeMap.clear();
                        TypeMap.putAll(saveMapp);
                        for (String key : TypeMap.keySet()) {
                            category = key;
                            tv_question_type.setText("" + TypeMap.get(key));
                        }
                    }


                    break;
            }
        }

    }

    /**
     * Returns a new bitmap rotated by angle about the origin, with filtering on. A 90-degree turn
     * of a 400x300 image yields 300x400.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Tools.Log("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows the photo-source popup at the bottom of the screen, creating the view and window once
     * and reusing them. Listeners are set again on each call.
     */
    private void showpop() {
        if (view == null) {
            view = View.inflate(this, R.layout.item_pop, null);
        }
        view.findViewById(R.id.tv_pict).setOnClickListener(this);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_miss).setOnClickListener(this);
        view.findViewById(R.id.tv_zs).setOnClickListener(this);
        if (pop1 == null) {
            pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    ll_bg.setVisibility(View.GONE);
                }
            });

        }
        pop1.setContentView(view);
        pop1.setFocusable(true);
        pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set because on older Android versions a PopupWindow without one
        // does not close on an outside touch.
        pop1.setBackgroundDrawable(new BitmapDrawable());
        pop1.showAtLocation(tv_psize, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 图片列表适配器
     */
    class MyGradViewAdapter extends BaseAdapter {
        public int psot = 0;

        @Override
        public int getCount() {
            // One cell per uploaded photo plus the trailing add tile: two uploads give three
            // cells, and position 2 is the add tile.
            return picData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position uses type 0 (the add tile); every earlier position is a
            // photo.
            if (position == picData.size()) {
                return 0;
            }
            return 1;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh view is inflated for every position, so the two
            // layouts are never mixed up.
            View view = null;
            int type = this.getItemViewType(position);
            switch (type) {
                case 0:
                    view = View.inflate(mActivity, R.layout.item_photos, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The add tile opens the photo-source popup and shows the dimming
                            // layer, which the popup's dismiss listener hides again.
                            showpop();
                            ll_bg.setVisibility(View.VISIBLE);

                        }
                    });

                    break;

                case 1:

                    view = View.inflate(mActivity, R.layout.item_photo, null);
                    ImageView imgPic = (ImageView) view.findViewById(R.id.img);
                    ImageView imgDelete = (ImageView) view
                            .findViewById(R.id.img_delete);
                    imgDelete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Removes that upload from picData, so it is no longer sent. The count
                            // text switches to picData's size.
                            picData.remove(position);
                            tv_psize.setText("共" + picData.size() + "张");
                            myGv.notifyDataSetChanged();
                        }
                    });
                    if (isInstructor) {
                        CtHelpApplication
                                .getInstance()
                                .getImageLoader()
                                .displayImage(picData.get(position).get("file_path") + "", imgPic, CtHelpApplication.getInstance().getOptions());
                    } else {
                        if ((picData.get(position).get("file_name") + "")
                                .startsWith("http")) {
                            CtHelpApplication
                                    .getInstance()
                                    .getImageLoader()
                                    .displayImage(picData.get(position).get("file_name")+"", imgPic, CtHelpApplication.getInstance().getOptions());
                        } else {
                            CtHelpApplication
                                    .getInstance()
                                    .getImageLoader()
                                    .displayImage("file://" + picData.get(position).get("file_name") + "", imgPic, CtHelpApplication.getInstance().getOptions());
                        }

                    }

                    imgPic.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // The viewer gets the whole picData list and the tapped position, so
                            // it can page through every upload.
                            map.put("photoList", picData);
                            Intent intent = new Intent(mActivity, BigPicActivity.class);
                            intent.putExtra("map", map);
                            intent.putExtra("type", 7);
                            if (isInstructor)
                                intent.putExtra("isQuestion", true);
                            intent.putExtra("position", position);
                            mActivity.startActivity(intent);
                        }
                    });

                    break;

                default:
                    break;
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {

            // Must match the two values getItemViewType returns.
            return 2;
        }

        public int getPos() {
            return psot;
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    @SuppressWarnings("unchecked")
    class sAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        /**
         * Set by showDiliog so a row click can close the dialog, which triggers its dismiss
         * listener.
         */
        public Dialog dialog;
        /**
         * The same map object as the activity's saveMap, passed in through setmap.
         */
        public HashMap<String, Object> saveMap;

        public sAdapter(Context mContext, List<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        public sAdapter(Activity mContext, List<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_type_people,
                        null);
            }
            final HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final ImageView img_yes = (ImageView) convertView
                    .findViewById(R.id.img_yes);
            ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
            // With no map set, the check marks keep whatever visibility the inflated or recycled
            // row already has.
            if (saveMap != null) {
                if (saveMap.containsKey(map.get("val") + "")) {
                    img_yes.setVisibility(View.VISIBLE);
                    img_no.setVisibility(View.GONE);
                } else {
                    img_yes.setVisibility(View.GONE);
                    img_no.setVisibility(View.VISIBLE);
                }
            }
            convertView.findViewById(R.id.ll_item_click_type).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing before putting keeps exactly one selected category, keyed by "val"
                    // with "str" as its label.
                    saveMap.clear();
                    saveMap.put(map.get("val") + "",
                            map.get("str") + "");
                    notifyDataSetChanged();
                    // Dismissing runs showDiliog's listener, which copies the pick into category1
                    // and tv_q_type.
                    dialog.dismiss();
                }
            });

            tv_name.setText(map.get("str") + "");
            return convertView;
        }

        public void setmap(HashMap<String, Object> saveMap) {
            this.saveMap = saveMap;
        }
    }

    @SuppressWarnings("unchecked")
    class TypeAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        private Dialog dialog;

        public TypeAdapter(Context mContext, List<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        public TypeAdapter(Activity mContext, List<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_type_people,
                        null);
            }
            final HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final ImageView img_yes = (ImageView) convertView
                    .findViewById(R.id.img_yes);
            ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
            // saveMap here is the activity's field, the same map sAdapter uses. Rows are keyed by
            // "value".
            if (saveMap.containsKey(map.get("value") + "")) {
                img_yes.setVisibility(View.VISIBLE);
                img_no.setVisibility(View.GONE);
            } else {
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }
            convertView.findViewById(R.id.ll_item_click_type).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Single selection again: one "value" → "text" pair, then the dialog closes so
                    // showDiliog2's listener can copy it.
                    saveMap.clear();
                    saveMap.put(map.get("value") + "",
                            map.get("text") + "");
                    notifyDataSetChanged();
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            tv_name.setText(map.get("text") + "");
            return convertView;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

    }

    @SuppressWarnings("unchecked")
    class AddPeopleAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public AddPeopleAdapter(Context mContext,
                                List<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_addimg, null);
            }
            HashMap<String, Object> map = data.get(position);
            CircleImageView pic = (CircleImageView) convertView
                    .findViewById(R.id.img_five);
            TextView tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            // A row without both ids is the "+" tile. The values pass through + "", so a missing
            // key arrives as the text "null"; the placeholder map has neither key.
            if (Tools.isNull(map.get("account_role_id") + "") && Tools.isNull(map.get("account_id") + "")) {
                tv_head.setVisibility(View.GONE);
                pic.setVisibility(View.VISIBLE);
                pic.setImageResource(R.drawable.icon_add_evaluation_default);
                pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, PeopleAcitivity.class);
                        intent.putExtra("roleLists", roleLists);
                        // The placeholder is removed before the list is sent, so the picker
                        // receives only real respondents. Request 20 then replaces peopleList with
                        // the picker's result.
                        peopleList.remove(peopleList.size() - 1);// 移除+号头像
                        intent.putExtra("peopleList", peopleList);
                        startActivityForResult(intent, 20);
                    }
                });
            } else {
                // With a head picture the avatar image is shown; otherwise a text avatar is made
                // from realname, with a background chosen from account_role_id.
                if (!Tools.isNull(map.get("head_pic") + "")) {
                    tv_head.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                    CtHelpApplication
                            .getInstance()
                            .getImageLoader()
                            .displayImage(map.get("head_pic") +"", pic, CtHelpApplication.getInstance().getOptions());
                } else {
                    tv_head.setVisibility(View.VISIBLE);
                    pic.setVisibility(View.GONE);
                    tv_head.setText(Utility.getChatName(map.get("realname")
                            + ""));
                    tv_head.setBackgroundResource(Utility.initHeadBg(map
                            .get("account_role_id")
                            + ""));
                }
            }
            return convertView;
        }
    }

    /**
     * Shows the success popup centred on screen, creating its window once.
     */
    private void showDiadio() {
        if (view1 == null) {
            view1 = View.inflate(this, R.layout.dialog_show, null);
        }
        if (pop == null) {
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });

        }
        pop.setContentView(view1);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(tv_psize, Gravity.CENTER, 0, 0);
        // Message 2 closes the screen with RESULT_OK two seconds after the popup appears.
        handler.sendEmptyMessageDelayed(2, 2000);
    }

}
