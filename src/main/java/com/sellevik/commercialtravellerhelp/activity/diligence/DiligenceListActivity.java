/*
 * Shows a ranked list of accounts fetched from the server in two modes: an overall ranking, and a
 * per-day ranking with previous-day and next-day arrows. getDiligentPage builds the request from
 * cls, display, the selected date and any filter values in screenValue, then refills dataAll, the
 * single list every adapter built by initData displays. A drop-down menu switches mode, opens a
 * filter screen or starts sharing, and the filter and calendar screens report back through
 * onActivityResult, which stores their values and reloads. Sharing captures the root view as a
 * bitmap, writes it as a PNG, registers share platforms and opens the share panel, while praise
 * taps post a request and bump the shown count.
 */
package com.sellevik.commercialtravellerhelp.activity.diligence;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DiligenceListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 勤奋榜
 */
public class DiligenceListActivity extends BaseActivity {
    /**
     * Three tabs that choose the ranking scope; onClick maps them to display values 1, 2 and 3.
     */
    private RadioButton tvMyIntegralRanking, tvAreaRanking, tvRegionRanking;
    private ImageView img_ok;
    private ListView lvWorkTaskDetail;
    private DiligenceListAdapter adapter;
    /**
     * Handed to the filter screen and replaced as a whole by the map that screen returns.
     */
    public HashMap<String, Object> allData = new HashMap<String, Object>();                    // 总数据
    /**
     * Filter selections returned by the filter screen; getDiligentPage merges them into every
     * request, so they persist across tab and mode changes.
     */
    public HashMap<String, String> screenValue = new HashMap<String, String>();                    // 已选择的数据
    /**
     * Flags telling the filter screen which sections to show; rebuilt from scratch on each
     * onScreenInside call.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    private View popview;
    /**
     * Ranking class read from the intent (default 1); sent as diligent_class in every request and
     * copied into RoleList for the filter screen.
     */
    private int cls;
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private PopupWindow popWindow;
    private TextView img_right,tv_day;
    private String path = "";
    private String title = "";
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        /**
         * Scope sent with each ranking request; starts at 1, the first tab.
         */
        int display = 1;
    /**
     * The one list instance given to every adapter; it is cleared and refilled but never replaced,
     * so a freshly created adapter still sees current data.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    /**
     * Built from the device calendar; one is added to Calendar.MONTH because it counts months from
     * zero, and no part is zero-padded.
     */
    private String today = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
            + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * True for the per-day ranking; decides the title, the request URL, whether the date bar shows
     * and what the adapter is told.
     */
    private boolean isToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData binds the adapter to the ListView
        // that initView looks up, and isToday is read first so the adapter gets the right mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diligence_list);
        setTitle("勤奋榜");
        setRightImg(R.drawable.add_zd);
        isToday = getIntent().getBooleanExtra("isToday",false);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        initView();
        initData();
        // The loading dialog opened here is closed by the endDialog calls in the request callback.
        showDialog(false, "");
        getDiligentPage();

    }

    /**
     * Builds a new pop-up on every call, so its labels and visibility always reflect the current
     * mode and account rights.
     */
    public void showRightPop(View v) {
        popview = LayoutInflater.from(this).inflate(R.layout.popview_right,
                null);
        LinearLayout llCreate = (LinearLayout) popview.findViewById(R.id.create_ll);
        LinearLayout llMapOrList = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
        LinearLayout llQfb = (LinearLayout) popview.findViewById(R.id.ll_qfb);
        llQfb.setVisibility(View.VISIBLE);
        TextView tvQfb = (TextView) popview.findViewById(R.id.tv_qfb);
        // The share item passes on the view that opened the menu; share only uses its root view,
        // so the whole screen is captured.
        llMapOrList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                share(v);
                popWindow.dismiss();
            }

        });
        // The label names the mode a tap will switch to, not the one shown now.
        if (isToday) {
            tvQfb.setText("勤奋榜");
        } else {
            tvQfb.setText("今日榜");
        }
        llQfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Flipping isToday, then calling initData, rebuilds the adapter so setToday gets
                // the new mode before the reloaded rows arrive; today_date is kept, so a return to
                // day mode reopens the last date viewed.
                if (isToday) {
                    isToday = false;
                    showDialog(false, "");
                    initData();
                    getDiligentPage();
                } else {
                    isToday = true;
                    showDialog(false, "");
                    initData();
                    getDiligentPage();
                }
                popWindow.dismiss();
            }
        });

        llCreate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onScreenInside();
                popWindow.dismiss();
            }

        });
        TextView textView1 = (TextView) popview.findViewById(R.id.textView1);
        TextView map_or_list = (TextView) popview.findViewById(R.id.map_or_list);
        // The filter item is hidden only in day mode when the account lacks the "screen"
        // assignment; in overall mode it always shows.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen") && isToday) {
            llCreate.setVisibility(View.GONE);
        }
        textView1.setText("筛选");
        map_or_list.setText("分享");
        // Focusable so it takes touches; a background drawable is set because some Android
        // versions only dismiss a pop-up on outside touches when it has one.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(img_ok);
    }

    /**
     * Prepares the maps the filter screen reads: the time section is requested only in overall
     * mode, and the role section always, with the current class.
     */
    public void onScreenInside() {
        functionMap.clear();
        if (!isToday) {
            functionMap.put("isNeedTime", true);
        }
        // TimeList and RoleList are reused across calls, so keys put in them stay there; only
        // functionMap is cleared.
        TimeList.put("isAll", true);

        functionMap.put("isNeedRole", true);
        RoleList.put("class", "" + cls);
        allData.put("RoleList", RoleList);

        allData.put("TimeList", TimeList);
        allData.put("functionMap", functionMap);

        // 调用筛选界面 传参 allData ，screenValue
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Read before any request is made, since every request and the tab visibility depend on
        // it.
        cls = getIntent().getIntExtra("cls", 1);
        tvMyIntegralRanking = (RadioButton) findViewById(R.id.tv_my_integral_ranking);
        tvAreaRanking = (RadioButton) findViewById(R.id.tv_area_ranking);
        tvRegionRanking = (RadioButton) findViewById(R.id.tv_region_ranking);

        tvMyIntegralRanking.setOnClickListener(this);
        tvAreaRanking.setOnClickListener(this);
        findViewById(R.id.img_ok).setOnClickListener(this);
        img_ok = (ImageView) findViewById(R.id.img_ok);

        tvRegionRanking.setOnClickListener(this);

        lvWorkTaskDetail = (ListView) findViewById(R.id.lv_diligence_list);
        // Classes 3 and 4 hide the area tab, leaving the personal and region tabs.
        if (cls==3||cls==4){
            tvAreaRanking.setVisibility(View.GONE);
        }
        // The next-day arrow; getDiligentPage hides it when the shown date equals the device's
        // current date.
        img_right = (TextView) findViewById(R.id.img_right);
        tv_day= (TextView) findViewById(R.id.tv_day);
        tv_day.setOnClickListener(this);

    }

    /**
     * Creates a fresh adapter over the shared dataAll and rewires the praise callback; callers
     * rely on this to push a new isToday into the adapter.
     */
    private void initData() {
        adapter = new DiligenceListAdapter(dataAll, mActivity);
        lvWorkTaskDetail.setAdapter(adapter);
        adapter.setOnClickPaaise(new DiligenceListAdapter.myOnClickListener() {
            @Override
            public void myOnClickListener(String content, TextView tv_dian_zan_num, ImageView img_dian_zan) {
                dianZan(content, tv_dian_zan_num, img_dian_zan);
            }
        });
        adapter.setToday(isToday);
    }


    /**
     * Praises one row: posts the row's id, the class and today_date, which stays an empty string
     * in overall mode until a day-mode response or the calendar sets it. On a "0" status the shown
     * count goes up by one, from "7" to "8" for example, and the icon switches to its pressed
     * image; an empty count text is left alone.
     */
    public void dianZan(String id, final TextView tv_dian_zan_num, final ImageView img_dian_zan) {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_role_id", id);
        map.put("diligent_class", cls + "");
        map.put("selected_date",  today_date + "");
        FastHttp.ajax(P2PSURL.PHONE_DILIGENT_DILIGENT_PRAISE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Closes the dialog even though this method opens none itself.
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> userMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(userMap.get("status") + "")) {
                        if (!Tools.isNull(tv_dian_zan_num.getText() + "")) {
                            // Assumes the count text holds only digits; Integer.parseInt throws on
                            // anything else.
                            int num = Integer.parseInt(tv_dian_zan_num.getText() + "");
                            num = num + 1;
                            tv_dian_zan_num.setText(num + "");
                            img_dian_zan.setImageResource(R.drawable.btn_zambia_pressed_small);
                        }
                    } else {
                        //服务器返回的提示
                        ToastHelper.show(mContext, userMap.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
            // Forwards the request's stop tag to the base handler, which reacts to it.
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // last_date and next_date come from the latest day-mode response; the arrow sets the
            // date and reloads, and the response then updates the bar.
            case R.id.img_left:
                today_date=last_date;
                showDialog(false , "");
                getDiligentPage();
                break;
            case R.id.img_right:
                today_date=next_date;
                showDialog(false , "");
                getDiligentPage();
                break;
            case R.id.tv_my_integral_ranking:
                // The request is asynchronous, so initData puts the new adapter in place before
                // the callback refills dataAll.
                display = 1;
                showDialog(false, "");
                getDiligentPage();
                initData();
                break;
            case R.id.tv_area_ranking:
                display = 2;
                showDialog(false, "");
                getDiligentPage();
                initData();
                break;
            case R.id.tv_region_ranking:
                display = 3;
                showDialog(false, "");
                getDiligentPage();
                initData();
                break;
            case R.id.btn_ok:
             share(v);
             break;
            case R.id.img_ok:
                showRightPop(v);
                break;
            case R.id.tv_day:
                // Passes the device's date as yyyy-MM-dd along with the date now shown; request
                // code 1038 is the one onActivityResult handles for the picked date.
                String format = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                StartActivityManager.startCalendarShowActivity(mActivity, "", format, tv_day.getText()+"", false, 1038,0);
                break;

        }
    }

    /**
     * Writes a screenshot of the whole window to a cache folder and opens the share panel.
     */
    private void share(View v) {
        //获得当前时间长字符串作为图片名，获得当前用户id 部分需要唯一　
        String imageFileName = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
        // Without mounted external storage nothing is written and no share panel opens.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastHelper.show(mContext, "无法获取到你的外部存储空间");
            return;
        }
        path = Tools.getCachePath("assist", "勤奋榜");
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders; its result is not checked.
            file.mkdirs();
        }
        path = path + "/" + imageFileName;
        View view = v.getRootView();
        // Enables and builds the drawing cache so getDrawingCache returns the rendered window
        // rather than null.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // try-with-resources closes the stream even when compress fails; quality 100 is
            // ignored for PNG, which is lossless.
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addCustomPlatforms();
        // Shares with empty text and title and the user's head picture as the url argument; the
        // bitmap may be null if the cache could not be built.
        setShareContent("", CtHelpApplication.getInstance().getUserInfo().getHead_pic(), "", bitmap);
    }

    /**
     * Registers the sign-in handlers for each platform, fixes which platforms the panel lists and
     * in what order, and then opens it.
     */
    private void addCustomPlatforms() {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //添加腾讯微博
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        //添加人人网
        RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(this,
                "YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
                "YOUR_RENREN_SECRET");
        mController.getConfig().setSsoHandler(renrenSsoHandler);
        //添加微信平台
        addWXPlatform();
        //添加QQ空间和QQ平台
        addQQQZonePlatform();
        // 添加Email平台
        addEmail();

        // 设置分享的平台
        mController.getConfig().setPlatforms(
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.RENREN,
                SHARE_MEDIA.EMAIL);
        // Opens the share panel on this activity; setPlatforms above fixes its entries.
        mController.openShare(this, false);
    }

    /**
     * 添加Email平台
     */
    private void addEmail() {
        // Email needs no keys; registering the handler is enough.
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }

    /**
     * 添加微信平台分享
     */
    private void addWXPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";     //此处是自己的AppID
        String appSecret = "YOUR_WEIXIN_APP_SECRET";//此处是自己的AppSecret
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        // Registration makes the handler available to the share panel.
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
        // A second handler with the same credentials is switched to the circle feed, so the friend
        // and circle entries stay separate.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * 添加QQ和QQ空间平台
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        // QQ and QZone use the same id and key pair.
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Registers one content object per platform on mController. shareContent is the text; the
     * title parameter is used as target URL and thumbnail, while the field this.title is the shown
     * title; url is the source of the Renren image.
     */
    private void setShareContent(String shareContent, String url, String title, Bitmap image) {
        // Two wrappers around the same bitmap: weixinImage for the friend and circle shares,
        // shareImage for the rest.
        UMImage weixinImage = new UMImage(this, image);
        UMImage shareImage = new UMImage(this, image);
        //微信好友分享的设置
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);

        weixinContent.setTitle(this.title);
        weixinContent.setShareImage(weixinImage);

        weixinContent.setTargetUrl(title);
        mController.setShareMedia(weixinContent);
        //微信朋友圈分享的设置
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(this.title);
        circleMedia.setShareImage(weixinImage);
        circleMedia.setTargetUrl(title);
        mController.setShareMedia(circleMedia);
        //人人网分享设置
        RenrenShareContent renrenShareContent = new RenrenShareContent();
        renrenShareContent.setShareContent(shareContent);
        // Renren gets an image built from the url argument, not the screenshot.
        UMImage renrenImage = new UMImage(this,url);
        renrenImage.setTitle(this.title);
        renrenImage.setThumb(title);
        renrenShareContent.setShareImage(renrenImage);
        mController.setShareMedia(renrenShareContent);
        //QQ空间分享的设置
        UMImage image1 = new UMImage(this,title);
        image1.setTargetUrl(title);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(title);
        qzone.setTitle(this.title);
        qzone.setShareImage(shareImage);
        mController.setShareMedia(qzone);
        //QQ分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(this.title);
        qqShareContent.setShareImage(shareImage);
        qqShareContent.setTargetUrl(title);
        mController.setShareMedia(qqShareContent);
        //腾讯微博分享
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(shareContent);
        tencent.setShareImage(shareImage);
        tencent.setTargetUrl(title);
        mController.setShareMedia(tencent);

        // 设置邮件分享内容
        MailShareContent mail = new MailShareContent();
        mail.setTitle(this.title);
        mail.setShareContent(shareContent);
        mController.setShareMedia(mail);
        //新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(shareContent);
        sinaContent.setShareImage(shareImage);
        sinaContent.setTargetUrl(title);
        mController.setShareMedia(sinaContent);
    }


    /**
     * today_date starts empty, so the first day-mode request sends an empty selected_date and the
     * response's statement supplies the dates.
     */
    private String last_date,next_date,today_date="";
    /**
     * Loads one page of the ranking. Both modes send class and scope; day mode also sends the
     * selected date and hits the day endpoint. Responses replace dataAll and, in day mode, refresh
     * the date bar.
     */
    public void getDiligentPage() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("diligent_class", "" + cls);
        map.put("display", "" + display);

        String url;

        if (isToday){
            setTitle("今日榜");
            // Arrow listeners are attached here rather than in initView, so they are wired only
            // once day mode has been used.
            findViewById(R.id.ll_day).setVisibility(View.VISIBLE);
            findViewById(R.id.img_left).setOnClickListener(this);
            findViewById(R.id.img_right).setOnClickListener(this);
            map.put("selected_date",today_date);
            url = P2PSURL.DILIGENT_DAY__RANKING_LIST;
        }else{
            setTitle("勤奋榜");
            findViewById(R.id.ll_day).setVisibility(View.GONE);
            url = P2PSURL.DILIGENT_RANKING_LIST;
        }

        // Filter values go in last, so a filter key with the same name as a base parameter
        // replaces it; a null map, possible after onActivityResult, is skipped.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(url,
                map,
                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity r) {
                        // Both dialog variants are closed, since callers open them through
                        // showDialog.
                        endDialog(false);
                        endDialog(true);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> userMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                            if ("0".equals(userMap.get("status") + "")) {
                                // Cleared before reading the new list, so rows from an earlier
                                // scope or date never mix with the new ones.
                                dataAll.clear();
                                HashMap<String, Object> data = (HashMap<String, Object>) userMap.get("data");
                                if (isToday){
                                    HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                    last_date=statement.get("last_date")+"";
                                    next_date=statement.get("next_date")+"";
                                    today_date=statement.get("today_date")+"";
                                    // Hides the next-day arrow when the response's date is the
                                    // device's date. The string must split on "-" into exactly
                                    // three parts; a padded month such as "03" parses to 3,
                                    // matching Calendar.MONTH plus one.
                                    if (!Tools.isNull(today_date) && today_date.contains("-")){
                                        String[] split = today_date.split("-");
                                        if (split.length==3){
                                            if (Integer.parseInt(split[0])==Calendar.getInstance().get(Calendar.YEAR)
                                                    && Integer.parseInt(split[1])==Calendar.getInstance().get(Calendar.MONTH)+1
                                                    && Integer.parseInt(split[2])==Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
                                                img_right.setVisibility(View.INVISIBLE);
                                            }else {
                                                img_right.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    tv_day.setText(today_date);
                                }
                                // Expects the rows as a list of maps under "accountRoleList"; a
                                // missing key makes addAll throw.
                                ArrayList<HashMap<String,Object>> listData = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                                dataAll.addAll(listData);
                                adapter.notifyDataSetChanged();
                                no_data.setVisibility(View.GONE);
                            } else {
                                // A non-zero status still updates the date bar, so the arrows keep
                                // working on days without data, and then shows the empty view and
                                // clears the list.
                                HashMap<String, Object> data = (HashMap<String, Object>) userMap.get("data");
                                if (isToday){
                                    HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                    last_date=statement.get("last_date")+"";
                                    next_date=statement.get("next_date")+"";
                                    today_date=statement.get("today_date")+"";
                                    if (!Tools.isNull(today_date) && today_date.contains("-")){
                                        String[] split = today_date.split("-");
                                        if (split.length==3){
                                            if (Integer.parseInt(split[0])==Calendar.getInstance().get(Calendar.YEAR)
                                                    && Integer.parseInt(split[1])==Calendar.getInstance().get(Calendar.MONTH)+1
                                                    && Integer.parseInt(split[2])==Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
                                                img_right.setVisibility(View.INVISIBLE);
                                            }else {
                                                img_right.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    tv_day.setText(today_date);
                                }
                                no_data.setVisibility(View.VISIBLE);
                                ToastHelper.show(mActivity, userMap.get("msg") + "");
                                dataAll.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a network failure the list and date bar keep their previous
                            // content.
                            NetErrorEndDialog(true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter or calendar screen leaves the current state untouched.
        if(resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1113) {
            // Both maps are replaced by what the filter screen returned; either may come back
            // null, and getDiligentPage guards screenValue.
            allData = (HashMap<String, Object>) data
                    .getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data
                    .getSerializableExtra("screenValue");
            getDiligentPage();
        }else if(requestCode==1038){
            // The picked date goes straight into selected_date; the reload then overwrites tv_day
            // and the arrow dates from the response.
            tv_day.setText(data.getStringExtra("dateValue"));
            today_date=data.getStringExtra("dateValue");
           showDialog(false,"");
            getDiligentPage();
        }
    }
}
