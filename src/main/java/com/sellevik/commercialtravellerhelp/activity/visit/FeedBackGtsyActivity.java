/*
 * Shows question feedback in one of two modes chosen by the "isInstructor" extra. Instructor mode
 * loads one unpaged list from PHONE_QUESTION_LIST, filtered by scene. The other mode pages through
 * PHONE_QUESTION_PAGE, filtered by status. Both modes fill the shared dataAll list in place,
 * notify the adapter that initData builds, and relabel the radio tabs with counts from the
 * response's "statement" map. onCreate sends the first request before initData runs, so the
 * adapter must be assigned before a response is handled. Tapping a tab sets the filter and calls
 * onRefresh, and a RESULT_OK return from the question form refreshes as well.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.personal.AboutP2pActivity;
import com.sellevik.commercialtravellerhelp.adapter.QuestionListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.QuestionYwzdAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈页面
 */
public class FeedBackGtsyActivity extends BaseActivity implements
        XListView.IXListViewListener {

    private EditText content;
    private int type = 1;

    private PopupWindow popWindow;
    private View popview;
    private String path;
    private String name;
    private String date;
    private Date date_now;
    private Date date_pic;
    /**
     * Snapshot of status taken when a paged request is sent. The failure branch reads this
     * snapshot to decide whether to show the empty view.
     */
    private String temp;

    private LinearLayout llPicList;
    private MyGridView1 gridView;
    /**
     * Page title, chosen in initView from the mode.
     */
    private String s = "";
    private RelativeLayout rl_nodata;
    private XListView xlv1;
    private QuestionListAdapter adapter;
    private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();
    private RadioButton tv_yes;
    private RadioButton tv_no;
    private RadioButton tv_all;

    /**
     * Read once from the Intent in initView. Almost every method branches on it, so it must be set
     * before any request is made.
     */
    private boolean isInstructor;
    private QuestionYwzdAdapter questionYwzdAdapter;
    /**
     * Sent as the instructor list filter. It starts empty, and the server's reply then decides
     * which tab gets checked. The tabs change it to "1", "2" or "3".
     */
    private String scene = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback_gtsy_main);

        initView();
        showDialog(false, "");
        // Both modes start with zero counts in the tab labels until the first response replaces
        // them.
        if (isInstructor) {
            tv_no.setText("正在处理(0)");
            tv_yes.setText("已解决(0)");
            getQuestionYwzdPage();
        } else {
            tv_no.setText("正在处理(0)");
            tv_yes.setText("已解决(0)");
            getQuestionPage();
        }
        initData();
    }

    /**
     * Requests the instructor question list for the current scene. It never sends a page number,
     * so each response replaces the whole list.
     */
    private void getQuestionYwzdPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);
        FastHttp.ajax(P2PSURL.PHONE_QUESTION_LIST, params,
                new AjaxCallBack() {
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
                            // Stops the pull indicators whether or not the JSON status is "0".
                            loadDone();
                            if ("0".equals(map.get("status") + "")) {
                                xlv1.setVisibility(View.VISIBLE);
                                rl_nodata.setVisibility(View.GONE);

                                if (!isloadmore) {
                                    dataAll.clear();
                                }
                                HashMap<String, Object> hashMap_data = (HashMap<String, Object>) map
                                        .get("data");
                                HashMap<String, Object> hashMap_statement = (HashMap<String, Object>) hashMap_data
                                        .get("statement");

                                tv_no.setText("正在处理("
                                        + hashMap_statement.get("not_resolve_count")
                                        + ")");
                                tv_yes.setText("已解决("
                                        + hashMap_statement.get("resolve_count")
                                        + ")");
                                // The "waiting for me" tab only appears when the server reports
                                // is_pending as "1". Its count comes from pending_count.
                                if ("1".equals(hashMap_statement.get("is_pending")
                                        + "")) {
                                    tv_all.setVisibility(View.VISIBLE);
                                    tv_all.setText("待我处理("
                                            + hashMap_statement.get("pending_count")
                                            + ")");
                                } else {
                                    tv_all.setVisibility(View.GONE);
                                }

                                // The checked tab follows the scene the server echoes back, not
                                // the tab that was tapped. "2" checks tv_no, "3" checks tv_yes,
                                // and any other value, including an empty one, checks tv_all.
                                if ("2".equals(hashMap_statement.get("scene")
                                        + "")) {
                                    tv_no.setChecked(true);
                                } else if ("3".equals(hashMap_statement
                                        .get("scene") + "")) {
                                    tv_yes.setChecked(true);
                                } else {
                                    tv_all.setChecked(true);
                                }

                                // Cleared again here regardless of isloadmore, so the instructor
                                // list is always replaced wholly. Load-more stays off.
                                dataAll.clear();
                                ArrayList<HashMap<String, Object>> questionPage = (ArrayList<HashMap<String, Object>>) hashMap_data
                                        .get("questionList");
                                dataAll.addAll(questionPage);
                                xlv1.setPullLoadEnable(false);
                                questionYwzdAdapter.isPage = true;
                                questionYwzdAdapter.scecn = hashMap_statement
                                        .get("scene") + "";
                                questionYwzdAdapter.notifyDataSetChanged();
                            } else {
                                // With a non-zero status, the list is emptied and the no-data view
                                // is shown. Counts and tab state are still read from
                                // data.statement, so the reply is expected to carry it.
                                dataAll.clear();
                                questionYwzdAdapter.notifyDataSetChanged();
                                xlv1.setPullLoadEnable(false);
                                xlv1.setVisibility(View.GONE);
                                rl_nodata.setVisibility(View.VISIBLE);

                                HashMap<String, Object> hashMap_statement = (HashMap<String, Object>) ((HashMap<String, Object>) map
                                        .get("data")).get("statement");
                                tv_no.setText("正在处理("
                                        + hashMap_statement.get("not_resolve_count")
                                        + ")");
                                tv_yes.setText("已解决("
                                        + hashMap_statement.get("resolve_count")
                                        + ")");

                                if ("1".equals(hashMap_statement.get("is_pending")
                                        + "")) {
                                    tv_all.setVisibility(View.VISIBLE);
                                    tv_all.setText("待我处理("
                                            + hashMap_statement.get("pending_count")
                                            + ")");
                                } else {
                                    tv_all.setVisibility(View.GONE);
                                }

                                if ("2".equals(hashMap_statement.get("scene")
                                        + "")) {
                                    tv_no.setChecked(true);
                                } else if ("3".equals(hashMap_statement
                                        .get("scene") + "")) {
                                    tv_yes.setChecked(true);
                                } else {
                                    tv_all.setChecked(true);
                                }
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
     * Creates the adapter for the current mode over dataAll. Instructor mode turns off both
     * pull-to-refresh and pull-to-load, so only tab taps and returning results refresh it.
     */
    private void initData() {
        if (isInstructor) {
            questionYwzdAdapter = new QuestionYwzdAdapter(mActivity, dataAll);
            xlv1.setAdapter(questionYwzdAdapter);
        } else {
            adapter = new QuestionListAdapter(mActivity, dataAll);
            xlv1.setAdapter(adapter);
        }

        if (isInstructor) {
            xlv1.setPullLoadEnable(false);
            xlv1.setPullRefreshEnable(false);
        } else {
            xlv1.setPullLoadEnable(true);
            xlv1.setPullRefreshEnable(true);
        }
    }

    private void initView() {

        isInstructor = getIntent().getBooleanExtra("isInstructor", false);
        setRight("提问");
        // The help icon only opens the about screen outside instructor mode; in instructor mode it
        // is hidden.
        if(isInstructor){
            s = "业务指导";
            findViewById(R.id.img_click).setVisibility(View.GONE);
        }else{
            s = "问题反馈";
            findViewById(R.id.img_click).setOnClickListener(this);
        }
        setTitle(s);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        xlv1 = (XListView) findViewById(R.id.listview_index1);
        llPicList = (LinearLayout) findViewById(R.id.ll_pic_list);
        xlv1.setXListViewListener(this);

        tv_yes = (RadioButton) findViewById(R.id.tv_yes);
        tv_no = (RadioButton) findViewById(R.id.tv_no);
        tv_all = (RadioButton) findViewById(R.id.tv_all);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_all.setOnClickListener(this);

    }

    /**
     * Each tab sets the filter field its mode sends, scene for instructors and status otherwise,
     * and then reloads through onRefresh.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                if (isInstructor) {
                    scene = "3";// 已解决
                    onRefresh();
                } else {
                    status = "2";// 已解决
                    onRefresh();
                }
                break;
            case R.id.tv_no:
                if (isInstructor) {
                    scene = "2";// 未解决
                    onRefresh();
                } else {
                    status = "1";// 未解决
                    onRefresh();
                }
                break;
            case R.id.tv_all:
                // Sets scene in both modes, but only the instructor request sends scene, so this
                // tap only changes the query in instructor mode.
                scene = "1";// 待我处理
                onRefresh();
                break;
            case R.id.btn_ok:
                Intent intent = new Intent(this, FeedBackQuestionActivity.class);
                intent.putExtra("isInstructor", isInstructor);
                // Request code 123 makes a RESULT_OK return from the question form reload the list
                // in onActivityResult.
                startActivityForResult(intent, 123);
                break;
            case R.id.img_click:
                Intent intent1 = new Intent(mActivity, AboutP2pActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Request codes 123 and 321 both just reload.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 123:
                onRefresh();
                break;
            case 321:
                onRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        if (isInstructor) {
            showDialog(false, "");
            getQuestionYwzdPage();
        } else {
            page = 1;
            isloadmore = false;
            showDialog(false, "");
            getQuestionPage();
        }
    }

    @Override
    public void onLoadMore() {
        if (isInstructor) {
            showDialog(false, "");
            getQuestionYwzdPage();
        } else {
            isloadmore = true;
            showDialog(false, "");
            getQuestionPage();
        }
    }

    /**
     * Shared by both adapters and both callbacks. It is only ever cleared and refilled in place,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();

    int page = 1;
    /**
     * Default status "1" matches the unresolved tab, so paged mode opens on unresolved questions.
     */
    String status = "1";// 获取问题反馈分页

    /**
     * Requests one page for the current page and status. page only advances after a successful
     * response, so a failed request leaves the same page to retry.
     */
    public void getQuestionPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("status", status);
        temp = status;

        FastHttp.ajax(P2PSURL.PHONE_QUESTION_PAGE, params,
                new AjaxCallBack() {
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
                            loadDone();
                            if ("0".equals(map.get("status") + "")) {
                                xlv1.setVisibility(View.VISIBLE);
                                rl_nodata.setVisibility(View.GONE);

                                if (!isloadmore) {
                                    dataAll.clear();
                                }
                                HashMap<String, Object> hashMap_data = (HashMap<String, Object>) map
                                        .get("data");
                                HashMap<String, Object> hashMap_statement = (HashMap<String, Object>) hashMap_data
                                        .get("statement");

                                // Paged mode reads its counts from with_count and have_count, not
                                // the instructor response's keys.
                                tv_no.setText("正在处理("
                                        + hashMap_statement.get("with_count")
                                        + ")");
                                tv_yes.setText("已解决("
                                        + hashMap_statement.get("have_count")
                                        + ")");

                                String pageCount = hashMap_data.get("pageCount")
                                        + "";
                                String dataCount = hashMap_data.get("dataCount")
                                        + "";
                                // Worked example with pageCount 3. Page 1 replaces the list,
                                // load-more stays on, and page becomes 2. Page 2 appends, and page
                                // becomes 3. Page 3 appends and turns load-more off. With
                                // pageCount 0 the check fails for page 1, nothing is added and
                                // load-more is turned off.
                                if (page <= Integer.parseInt(pageCount)) {
                                    if (!isloadmore) {
                                        dataAll.clear();
                                    }
                                    ArrayList<HashMap<String, Object>> questionPage = (ArrayList<HashMap<String, Object>>) hashMap_data
                                            .get("questionPage");
                                    dataAll.addAll(questionPage);
                                    xlv1.setPullLoadEnable(true);
                                    adapter.notifyDataSetChanged();

                                    if (page == Integer.parseInt(pageCount)) {
                                        xlv1.setPullLoadEnable(false);
                                    }
                                } else {
                                    xlv1.setPullLoadEnable(false);
                                }
                                adapter.notifyDataSetChanged();
                                // Runs even when page was beyond pageCount, so page keeps growing
                                // on further responses.
                                page++;
                            } else {
                                dataAll.clear();
                                adapter.notifyDataSetChanged();
                                xlv1.setPullLoadEnable(false);
                                xlv1.setVisibility(View.GONE);

                                // When the resolved filter ("2") returns nothing, the list and the
                                // no-data view are both hidden. For other filters the no-data view
                                // is shown.
                                if ("2".equals(temp)) {
                                    rl_nodata.setVisibility(View.GONE);
                                } else {
                                    rl_nodata.setVisibility(View.VISIBLE);
                                }
                                HashMap<String, Object> hashMap_statement = (HashMap<String, Object>) ((HashMap<String, Object>) map
                                        .get("data")).get("statement");
                                tv_no.setText("正在处理("
                                        + hashMap_statement.get("with_count")
                                        + ")");
                                tv_yes.setText("已解决("
                                        + hashMap_statement.get("have_count")
                                        + ")");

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
     * Called from both callbacks before the JSON status is checked. It stops the refresh and
     * load-more animations and stamps the header with the current local time in yyyy-MM-dd
     * HH:mm:ss form.
     */
    public void loadDone() {

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        xlv1.stopRefresh();
        xlv1.stopLoadMore();
        xlv1.setRefreshTime(str);

    }
}
