/*
 * Shows a weekly or monthly work report that the server renders as a web page, loaded into a
 * WebView, plus a previous/next navigator and edit buttons. onCreate reads the intent extras, then
 * initView sets up the views and WebView. If a score_record_url extra is given, it loads that page
 * alone; otherwise it calls initData (week) or initMonthData (month). Each report response fills
 * the header and the previous/next period fields. The img_left/img_right clicks copy those fields
 * into year, month, start_date and end_date, then request again. Edit screens and the filter
 * screen return through onActivityResult, which reloads the report on RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 周工作报告 / 月工作报告
 */
public class WeekhtmlActivity extends BaseActivity {

    /**
     * Held per instance; onDestroy clears it only when it still has a parent.
     */
    private WebView webView;
    private TextView img_left;
    private TextView img_right;
    private String week_text;
    private TextView tv_zhou;
    private TextView tv_date;
    private ImageView img_name;
    /**
     * Default report year from the device calendar, used when the intent has no "year" extra.
     */
    private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from zero, so one is added; in March MONTH is 2 and month becomes "3".
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private String start_time;
    private String end_time;
    private String lStart_time = "";
    private String lend_time = "";
    private String lweek_text = "";
    private String nStart_time = "";
    private String nend_time = "";
    private String nweek_text = "";
    /**
     * Starting value only; initView replaces it with the "target_role_id" extra, or with the
     * logged-in user's role again when that extra is empty.
     */
    private String target_role_id =CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private String time;
    private ArrayList<HashMap<String, Object>> dateLists = new ArrayList<>();
    private String start_date;
    private String end_date;
    private LinearLayout ll_show;
    private TextView tv_fill;
    private TextView tv_fill1;
    private String edit_type;
    private RelativeLayout ll_nodata;
    /**
     * Set true by onPageFinished for any page and never reset. It is returned to the caller as the
     * "isFisish" result extra.
     */
    private boolean isFisish = false;

    /**
     * Year and month of the next (n) and previous (l) period, copied into year and month by the
     * navigation clicks.
     */
    private String nYear = "";
    private String lYear = "";
    private String nMonth = "";
    private String lMonth = "";

    /**
     * Header date texts for the previous and next period, shown in tv_date as soon as navigation
     * is clicked, before the new response arrives.
     */
    private String lstart_date_text = "";
    private String lend_date_text = "";
    private String nstart_date_text = "";
    private String nend_date_text = "";

    /**
     * 月工作报告.
     */
    private boolean isMonth;
    /**
     * MM is taken without adding one, so it is the zero-based month, unlike month above.
     */
    private String YY = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String MM = "" + Calendar.getInstance().get(Calendar.MONTH);

    private TextView tv_name, tv_desc;
    // 筛选
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    // 人员筛选，品牌筛选，城市筛选，时间筛选，月份筛选
    private HashMap<String, Object> OtherList = new HashMap<>();
    // 人员筛选控件参数
    private HashMap<String, Object> RoleList = new HashMap<>();
    // 品牌筛选控件参数
    private HashMap<String, Object> GoodsList = new HashMap<>();
    // 时间筛选控件参数
    private HashMap<String, Object> TimeList = new HashMap<>();
    // 筛选控件参数集合
    private HashMap<String, Object> screenList = new HashMap<>();

    /**
     * When this extra is non-empty, the activity shows only that page and makes no report request.
     */
    private String score_record_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekhtml);
        // Read before initView, which checks it to pick the single-page mode.
        score_record_url = getIntent().getStringExtra("score_record_url");
        boolean isShowBg = getIntent().getBooleanExtra("isShowBg", false);
        // The right button starts hidden. isHaveXf may show it again once its response arrives.
        hideRight();
        initView();
        // isHaveXf runs after initView, so its year, month and target_role_id already reflect the
        // intent extras.
        if (isShowBg){
            isHaveXf();
        }
    }

    /**
     * Asks the score-record endpoint whether the current year, month and role have a score record,
     * and shows or hides the right button from the answer.
     */
    private void isHaveXf() {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("target_role_id", target_role_id);
        FastHttp.ajax(P2PSURL.WORK_ACCOUNT_SCORE_RECORD, params,
                new AjaxCallBack() {

                    @Override
                    public boolean stop(int what) {
                        // Forwards the stop code to baseHandler, the same way as the other two
                        // requests.
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity r) {

                        // Both endDialog calls run before any status check, so they happen on
                        // every callback, including failed ones.
                        endDialog(false);
                        endDialog(true);
                        // A non-zero transport status falls through with no change to the view.
                        if (r.getStatus() == 0) {

                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),
                                    mActivity);
                            // The status is turned into text before comparing, so a numeric 0 and
                            // a string "0" both match.
                            if ("0".equals("" + map.get("status"))) {
                                HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                                // Only the value "1" shows the button. A missing key turns into
                                // "null" and hides it.
                                if ("1".equals("" + data.get("is_score_record")))
                                    setRight("协访报告");
                                else
                                    hideRight();

                            } else {
                                // On a server-side error its message is shown as a toast and the
                                // right button keeps its current state.
                                ToastHelper.show(mContext, "" + map.get("msg"));
                            }
                        }
                    }
                });
    }

    /**
     * Requests the weekly report for year, month, start_date and end_date and the chosen role. The
     * response sets the header, the role line, the page URL, the edit buttons and the
     * previous/next week fields that img_left and img_right use.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("target_role_id", target_role_id);

        FastHttp.ajax(P2PSURL.WORK_WEEK_HTML, params,
                new AjaxCallBack() {

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity r) {
                        // Closes the dialog opened by showDialog in initView, on success and
                        // failure alike.
                        endDialog(false);
                        endDialog(true);

                        if (r.getStatus() == 0) {

                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),
                                    mActivity);
                            if ("0".equals("" + map.get("status"))) {

                                HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                                // The nested maps are cast without checks; the code expects
                                // "data", "statement", "last_week" and "next_week" in every
                                // successful response.
                                HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                // 上一周数据
                                HashMap<String, Object> last_week = (HashMap<String, Object>) statement.get("last_week");

                                // Each value is joined with "" so it is stored as text, and a
                                // missing key becomes the string "null".
                                lYear = last_week.get("year") + "";
                                lMonth = last_week.get("month") + "";
                                lstart_date_text = last_week.get("start_date_text") + "";
                                lend_date_text = last_week.get("end_date_text") + "";

                                lStart_time = last_week.get("start_date") + "";
                                lend_time = last_week.get("end_date") + "";
                                lweek_text = last_week.get("week_text") + "";

                                // 下一周数据
                                HashMap<String, Object> next_week = (HashMap<String, Object>) statement.get("next_week");

                                nYear = next_week.get("year") + "";
                                nMonth = next_week.get("month") + "";

                                nstart_date_text = next_week.get("start_date_text") + "";
                                nend_date_text = next_week.get("end_date_text") + "";

                                nStart_time = next_week.get("start_date") + "";
                                nend_time = next_week.get("end_date") + "";

                                nweek_text = next_week.get("week_text") + "";

                                // Replaces the header texts that initView took from the
                                // "week_text" and "time" extras with the server's values for this
                                // week.
                                tv_date.setText(statement.get("start_date_text") + "~" + statement.get("end_date_text"));
                                tv_zhou.setText(statement.get("week_text") + "");
                                HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) data.get("accountRoleRow");
                                initRole(accountRoleRow);

                                // Re-fetches the view when onDestroy has nulled the reference but a
                                // response still arrives afterwards.
                                if (webView == null) {
                                    webView = (WebView) WeekhtmlActivity.this.findViewById(R.id.web_view);
                                }

                                // The page URL comes from the statement. Its text form is loaded
                                // as is, so a missing URL loads the string "null".
                                webView.loadUrl(statement.get("url") + "");

                                // edit_type chooses the edit action. "1" hides the edit row, "2"
                                // offers filling in actual work, and "3" offers filling in planned
                                // work. Any other value leaves both ll_show and edit_type as they
                                // were.
                                if ("1".equals(statement.get("edit_type") + "")) {
                                    ll_show.setVisibility(View.GONE);
                                } else if ("2".equals(statement.get("edit_type") + "")) {
                                    ll_show.setVisibility(View.VISIBLE);
                                    // Kept for the tv_fill click, which maps "2" and "3" to
                                    // different WeekDetailsActivity scenes.
                                    edit_type = statement.get("edit_type") + "";
                                    tv_fill.setText("填写实际工作");
                                } else if ("3".equals(statement.get("edit_type") + "")) {
                                    ll_show.setVisibility(View.VISIBLE);
                                    edit_type = statement.get("edit_type") + "";
                                    tv_fill.setText("填写计划工作");
                                }
                                ll_nodata.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);

                            } else {
                                // On a non-zero server status the no-data placeholder replaces the
                                // web page.
                                ll_nodata.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the single description line as name, region and role joined by spaces; a missing key
     * shows as "null".
     */
    private void initRole(HashMap<String, Object> accountRoleRow) {

        // With realname "A", region_named "B" and role_description "C", the line reads "A B C".
        tv_desc.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get("region_named") + " " + accountRoleRow.get("role_description"));
    }

    /**
     * Copies the intent extras into the request fields, then wires the views and configures the
     * WebView. Last, it either loads score_record_url or starts the weekly or monthly request. It
     * must run before initData or initMonthData, since those read the fields set here.
     */
    private void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // The calendar defaults for year and month stay unless Tools.isNull rejects the extra.
        if(!Tools.isNull(getIntent().getStringExtra("year"))){
            year = getIntent().getStringExtra("year");
        }

        if(!Tools.isNull(getIntent().getStringExtra("month"))){
            month = getIntent().getStringExtra("month");
        }

        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");

        // The role extra wins. When Tools.isNull rejects it, the logged-in user's role is used
        // again.
        target_role_id = getIntent().getStringExtra("target_role_id");
        if (Tools.isNull(target_role_id))
            target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

        // The extra is cast straight to a list of maps. It is null when the caller sent none.
        dateLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dateLists");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        img_right = (TextView) findViewById(R.id.img_right);
        img_left = (TextView) findViewById(R.id.img_left);
        // The week text and the "time" extra fill the header until the first response replaces
        // them.
        week_text = getIntent().getStringExtra("week_text");
        tv_zhou = (TextView) findViewById(R.id.tv_zhou);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        time = getIntent().getStringExtra("time");
        isMonth = getIntent().getBooleanExtra("isMonth", false);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_zhou.setText(week_text);
        tv_date.setText(time);

        webView = (WebView) findViewById(R.id.web_view);

        img_name = (ImageView) findViewById(R.id.img_name);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        tv_fill = (TextView) findViewById(R.id.tv_fill);
        tv_fill1 = (TextView) findViewById(R.id.tv_fill1);
        tv_fill.setOnClickListener(this);
        tv_fill1.setOnClickListener(this);

        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        // JavaScript, wide viewport, zoom and single-column layout are turned on. The cache is
        // cleared and no-cache mode set before the first page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.clearCache(true);
        findViewById(R.id.btn_ok).setOnClickListener(WeekhtmlActivity.this);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are blocked for this WebView; no shown code lifts the block.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Once this callback runs, it replaces the no-cache mode set above. Online uses
        // LOAD_DEFAULT; offline reads from the cache first and uses the network only when nothing
        // is cached.
        setOnNetworkConnected(new OnNetworkConnected() {
            @Override
            public void setOnConnected(boolean isConnected) {
                if (isConnected) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            }
        });

        webSettings.setAllowFileAccess(true);

        // Passes the title straight on to the default handler and changes nothing.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                System.out.println(url);

                // Only a URL ending in "pdf" opens the download dialog. Returning the default from
                // super does not cancel navigation, so the WebView also goes on loading that URL.
                if (url.endsWith("pdf")) {
                    new DownloadManager(mContext, url).showDownloadDialog();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks that at least one page loaded, which the back and close paths report to
                // the caller.
                isFisish = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Tools.Log("onReceivedError");
                // Any load error in the WebView calls NetErrorEndDialog(true) after logging.
                NetErrorEndDialog(true);
            }
        });
        // Single-page mode hides the week/month navigator and the right button, so neither report
        // request nor isHaveXf's right button is set up from here.
        if (!Tools.isNull(score_record_url)) {
            findViewById(R.id.ll_week_html).setVisibility(View.GONE);
            hideRight();
            setTitle("协访报告详情");
            webView.loadUrl(score_record_url);
        } else {
            // The dialog shown here is closed by the endDialog calls in the request callbacks.
            this.showDialog(true, "");
            if (!isMonth) {
                setTitle("周工作报告");
                // Weekly mode shows only one edit button; tv_fill1 is used only by the monthly
                // report.
                tv_fill1.setVisibility(View.GONE);
                img_left.setText("上一周");
                img_right.setText("下一周");
                initData();
            } else {
                // The "切换人员" right button appears only when the account assignment "screen" is
                // granted.
                if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                    setRight("切换人员");
                }
                setTitle("月工作报告");
                img_left.setText("上一月");
                img_right.setText("下一月");
                initMonthData();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Destroy happens only after detaching from the parent; a view that is already detached
        // keeps its reference and is not destroyed here.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Requests the monthly report for year, month and role, plus any filter values. The response
     * sets the header, the role line, the page, the edit buttons and the previous/next month
     * fields.
     */
    private void initMonthData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("target_role_id", target_role_id);
        // screenValue can be replaced by the filter result at case 1113, so it is checked for null
        // before merging.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            // putAll runs after the base parameters, so a filter key with the same name wins. If
            // screenValue holds target_role_id "7", the request sends "7" instead of the role set
            // above.
            params.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.WORK_MONTH_HTML, params,
                new AjaxCallBack() {

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        endDialog(true);

                        if (r.getStatus() == 0) {

                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),
                                    mActivity);
                            if ("0".equals("" + map.get("status"))) {

                                HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                                HashMap<String, Object> monthStatementList = (HashMap<String, Object>) data.get("statement");
                                // The month maps give only year, month and date texts. Month
                                // navigation therefore sends year and month alone, with no start
                                // or end date.
                                HashMap<String, Object> last_month = (HashMap<String, Object>) monthStatementList.get("last_month");

                                lYear = "" + last_month.get("year");
                                lMonth = last_month.get("month") + "";
                                lstart_date_text = "" + last_month.get("start_date_text");
                                lend_date_text = "" + last_month.get("end_date_text");

                                HashMap<String, Object> next_month = (HashMap<String, Object>) monthStatementList.get("next_month");
                                nYear = next_month.get("year") + "";
                                nMonth = next_month.get("month") + "";

                                nstart_date_text = "" + next_month.get("start_date_text");
                                nend_date_text = "" + next_month.get("end_date_text");

                                HashMap<String, Object> this_month = (HashMap<String, Object>) monthStatementList.get("this_month");
                                tv_date.setText(this_month.get("start_date_text") + "~" + this_month.get("end_date_text"));
                                // With this_month.month 5 the header reads "5月".
                                tv_zhou.setText(this_month.get("month") + "月");
                                HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) data.get("accountRoleRow");
                                initRole(accountRoleRow);
                                // Any exception from loadUrl is caught and dropped, so the
                                // visibility and edit-row updates below still run.
                                try {
                                    webView.loadUrl(monthStatementList.get("url") + "");
                                } catch (Exception e) {

                                }
                                // is_edit "0" hides the edit row. "1" shows both month buttons and
                                // stores "1" in edit_type. Other values leave the row unchanged.
                                if ("0".equals("" + monthStatementList.get("is_edit"))) {
                                    ll_show.setVisibility(View.GONE);
                                } else if ("1".equals("" + monthStatementList.get("is_edit"))) {
                                    ll_show.setVisibility(View.VISIBLE);
                                    edit_type = monthStatementList.get("is_edit") + "";
                                    tv_fill.setText("填写月计划工作");
                                    tv_fill1.setText("填写月工作重点");
                                }
                                ll_nodata.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);

                            } else {
                                // A non-zero server status shows the no-data placeholder in place
                                // of the page.
                                ll_nodata.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {

        // Returns RESULT_OK with the page-loaded flag to the caller, then slides out to the right;
        // the button1 click does the same.
        Intent i = new Intent();
        i.putExtra("isFisish", isFisish);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok: {
                // In monthly mode this button opens the filter screen. In weekly mode it opens
                // WorkPeopleActivity for the current year and month, with no result expected back.
                if (isMonth) {
                    onScreenInside();
                } else {
                    Intent i = new Intent(mContext, WorkPeopleActivity.class);
                    i.putExtra("year", year);
                    i.putExtra("month", month);
                    startActivity(i);
                }

            }
            break;
            case R.id.button1:

                Intent i = new Intent();
                i.putExtra("isFisish", isFisish);
                setResult(RESULT_OK, i);
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.img_left:
                if (!isMonth) {

                    // The previous period becomes current and the header changes at once. initData
                    // then asks again, and its response overwrites the header and the
                    // previous/next fields for the new week.
                    month = lMonth;
                    year = lYear;
                    tv_date.setText(lstart_date_text + "~" + lend_date_text);
                    tv_zhou.setText(lweek_text);
                    start_date = lStart_time;
                    end_date = lend_time;
                    initData();
                } else {
                    month = lMonth;
                    year = lYear;
                    tv_date.setText(lstart_date_text + "~" + lend_date_text);
                    // The header shows lMonth plus "月" until the month response replaces it with
                    // this_month's values.
                    tv_zhou.setText(lMonth + "月");
                    initMonthData();
                }

                break;
            case R.id.img_right:
                if (!isMonth) {

                    // Same as going back, but uses the next-period fields that the last response
                    // stored.
                    month = nMonth;
                    year = nYear;
                    tv_date.setText(nstart_date_text + "~" + nend_date_text);
                    tv_zhou.setText(nweek_text);
                    start_date = nStart_time;
                    end_date = nend_time;
                    initData();
                } else {

                    month = nMonth;
                    year = nYear;
                    tv_date.setText(nstart_date_text + "~" + nend_date_text);
                    tv_zhou.setText(nMonth + "月");
                    initMonthData();
                }

                break;
            // In monthly mode tv_fill opens the month calendar (request 99). In weekly mode it
            // opens WeekDetailsActivity with request 521, chosen by edit_type.
            case R.id.tv_fill:
                if (isMonth) {

                    Intent intent = new Intent(mActivity, CalendarMonthActivity.class);
                    intent.putExtra("month", month);
                    intent.putExtra("year", year);
                    // Started through mActivity, so case 99 below handles the result only when it
                    // arrives at this activity.
                    mActivity.startActivityForResult(intent, 99);
                } else {
                    // edit_type "2" opens scene "2" and "3" opens scene "1". Any other value,
                    // including null before a response, does nothing.
                    if ("2".equals(edit_type)) {
                        Intent intent = new Intent(this, WeekDetailsActivity.class);
                        intent.putExtra("scene", "2");
                        intent.putExtra("year", year);
                        intent.putExtra("time", time);
                        intent.putExtra("start_date", start_date);
                        intent.putExtra("end_date", end_date);
                        startActivityForResult(intent, 521);

                    } else if ("3".equals(edit_type)) {
                        Intent intent = new Intent(this, WeekDetailsActivity.class);
                        intent.putExtra("scene", "1");
                        intent.putExtra("year", year);
                        intent.putExtra("time", time);
                        intent.putExtra("start_date", start_date);
                        intent.putExtra("end_date", end_date);
                        startActivityForResult(intent, 521);
                    }
                }

                break;

            case R.id.tv_fill1:
                // Only visible in monthly mode, where it passes year, month and the isMonth flag
                // but no scene extra.
                Intent intent = new Intent(this, WeekDetailsActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("time", time);
                intent.putExtra("isMonth", isMonth);
                startActivityForResult(intent, 521);
                break;

            default:
                break;
        }
    }

    // 筛选主界面
    public void onScreenInside() {

        // Cleared first, so isNeedRole is the only flag sent each time.
        functionMap.clear();

        functionMap.put("isNeedRole", true);

        // 人员筛选
        RoleList.put("class", "");
        RoleList.put("control", "");
        RoleList.put("display", "9");
        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the report as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 520:
                // A new role from the result replaces the current one before reloading in the
                // current mode; a missing extra sets it to null.
                target_role_id = data.getStringExtra("target_role_id");
                if (isMonth) {
                    initMonthData();
                } else {
                    initData();
                }
                break;
            // After an edit screen returns, the current report is reloaded so the page shows the
            // saved changes.
            case 521:
                if (isMonth) {
                    initMonthData();
                } else {
                    initData();
                }
                break;
            case 99:
                if (isMonth) {
                    initMonthData();
                } else {
                    initData();
                }

                break;

            case 1113:

                // The filter screen's maps replace allData and screenValue. The monthly request
                // then runs whatever isMonth is.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                initMonthData();

                break;

        }

    }

}
