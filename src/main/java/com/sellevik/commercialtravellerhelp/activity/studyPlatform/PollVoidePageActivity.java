/*
 * Shows a paged list of vote promotion entries from the VOTE_PEOMOTIOM_PAGE endpoint, switched
 * between type "1" and type "2" by two radio buttons and narrowed by a ScreenOutSideView filter
 * bar. initData builds the request from type, page, the user's role id and any filter values. Its
 * callback fills votePromotionPages, which the adapter displays, and sets the header, the upload
 * button and pull-to-load. Full reloads (resume, type switch, filter pick, pull refresh) set page
 * to 1 and isloadmore to false before calling initData. onLoadMore keeps page and sets isloadmore,
 * so the callback appends instead of replacing.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.pollVoidePageAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 微视频征集主页面
 */
public class PollVoidePageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    public ScreenOutSideView screenOutSideView;
    /**
     * Filter state shared with screenOutSideView through putData; it is replaced by the maps
     * handed back in onScreenSelected.
     */
    public HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter selections; every entry is copied into the list request as an extra
     * parameter.
     */
    public HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private LinearLayout ll_screen_view;
    private View screenView;
    private XListView listview_poll;
    private RadioButton rb_left, rb_right;
    private String type;
    private pollVoidePageAdapter adapter;
    /**
     * Taken from studyVoteRow in each response and passed to the upload screen.
     */
    private String study_vote_id;
    private HashMap<String, Object> RoleList = new HashMap<>(), TimeList = new HashMap<>(), GoodsList = new HashMap<>(), screenList = new HashMap<>();
    /**
     * Next page to request; advanced only after a successful response (requestPage + 1).
     */
    private int page = 1;
    /**
     * The adapter holds this same list object, so it is only mutated with clear/addAll, never
     * reassigned, or the adapter would stop seeing changes.
     */
    private ArrayList<HashMap<String, Object>> votePromotionPages = new ArrayList<>();
    private TextView tv_title, tv_title_date;
    private ImageView img_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_voide_page);
        // type selects the tab the server returns; it is also forwarded to the past-entries and
        // detail screens.
        type = getIntent().getStringExtra("type");
        setTitle("微视频争霸");
        setRight("往期", new TitleClick() {

            @Override
            public void onRightClick(View v) {
                startPastActivity();
            }
        });
        initView();
        // onResume runs right after onCreate and also calls initData, so opening the screen sends
        // two page-1 requests.
        showDialog(true, "");
        initData();
    }

    private void initView() {
        listview_poll = (XListView) findViewById(R.id.listview_poll);
        adapter = new pollVoidePageAdapter(mContext, votePromotionPages);
        listview_poll.setAdapter(adapter);
        listview_poll.setXListViewListener(this);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData below so allData already holds screenList and functionMap when
        // the filter view reads them.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        // The filter's own panel is hidden; only its screenView strip is added to ll_screen_view.
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        listview_poll.setOnItemClickListener(this);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
        rb_left.setOnClickListener(this);
        rb_right.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_date = (TextView) findViewById(R.id.tv_title_date);
        findViewById(R.id.img_up_video).setOnClickListener(this);
        img_bg = (ImageView) findViewById(R.id.img_bg);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so any shared title-bar handling in the base class still
        // applies.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_left://未参与的
                // Switching tabs restarts from page 1 in replace mode, so the old tab's rows are
                // cleared when the response arrives.
                type = "1";
                showDialog(false, "");
                page = 1;
                isloadmore = false;
                initData();
                break;
            case R.id.rb_right://已参与的
                type = "2";
                showDialog(false, "");
                page = 1;
                isloadmore = false;
                initData();
                break;
            case R.id.img_up_video:
                Intent intent = new Intent(mContext, ActivityVideoDetailActivity.class);
                intent.putExtra("study_vote_id", study_vote_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * functionMap turns on the role and study-time filters; screenList carries display options and
     * the caption shown for the time filter.
     */
    public void initScreenData() {
        functionMap.put("isNeedRole", true);
        functionMap.put("isStudyTime", true);

        screenList.put("class", "2");//是否显示水平排列
        screenList.put("contorl", "1");//是否是固定的那四个
        screenList.put("display", "8");//显示样式
        screenList.put("StudyTimeTitle", "上传时间");
        screenList.put("is_screen", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    private void initData() {
        if ("1".equals(type)) {
            // The title block is hidden for type "1".
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page + "");
        // Captured so the callback works with the page this request asked for, even if page
        // changes before the reply arrives.
        final int requestPage = page;
        map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
        // putAll runs after the base keys, so a filter key named type, page or target_role_id
        // would override them.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.VOTE_PEOMOTIOM_PAGE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {

                // Both dialog kinds are closed and the pull indicators stopped whatever the
                // outcome.
                endDialog(true);
                endDialog(false);
                loadDone();
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    // Server status "0" means data; any other value falls to the empty-state
                    // branch.
                    if ("0".equals(maps.get("status") + "")) {
                        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                        findViewById(R.id.ll_hava_data).setVisibility(View.VISIBLE);
                        HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
                        HashMap<String, Object> studyVoteRow = (HashMap<String, Object>) data.get("studyVoteRow");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("votePromotionPage");
                        study_vote_id = studyVoteRow.get("study_vote_id") + "";
                        tv_title.setText(studyVoteRow.get("title") + "");
                        tv_title_date.setText(studyVoteRow.get("start_date") + "-" + studyVoteRow.get("end_date"));
                        if ("1".equals(data.get("is_upload") + "") && "2".equals(type)) {
                            findViewById(R.id.img_up_video).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.img_up_video).setVisibility(View.GONE);
                        }
                        // A null list leaves the header updated but skips the adapter refresh and
                        // the page advance.
                        if (list == null) {
                            return;
                        }
                        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                        findViewById(R.id.ll_hava_data).setVisibility(View.VISIBLE);
                        // With pageCount 3: requestPage 1 appends and keeps load-more on;
                        // requestPage 3 appends and then turns it off; requestPage 4 appends
                        // nothing and turns it off. A missing pageCount becomes "null", and
                        // parseInt throws.
                        if (requestPage <= Integer.parseInt(data.get("pageCount") + "")) {
                            // Only a load-more reply keeps the earlier rows; every other reply
                            // replaces them.
                            if (!isloadmore) {
                                votePromotionPages.clear();
                            }
                            votePromotionPages.addAll(list);
                            listview_poll.setPullLoadEnable(true);
                            if (requestPage == Integer.parseInt(data.get("pageCount") + "")) {
                                listview_poll.setPullLoadEnable(false);
                            }
                        } else {
                            listview_poll.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        // Runs even when requestPage exceeded pageCount, so page keeps counting
                        // up.
                        page = requestPage + 1;

                    } else {
                        // On a failed load-more the rows already shown stay, and only pull-to-load
                        // is turned off.
                        if (!isloadmore) {
                            findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_hava_data).setVisibility(View.GONE);
                            votePromotionPages.clear();
                            // For type "2" the empty state still shows the vote header and the
                            // upload button when the reply carries them.
                            if ("2".equals(type)) {
                                tv_title.setText("暂无投票活动");
                                findViewById(R.id.img_up_video).setVisibility(View.GONE);
                                img_bg.setImageResource(R.drawable.img_activity_no);
                            } else {
                                img_bg.setImageResource(R.drawable.img_voting_no);
                            }
                            if ("2".equals(type)) {
                                HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
                                if (data == null) {
                                } else {
                                    if (data.containsKey("is_upload")) {
                                        if ("1".equals(data.get("is_upload") + "") && "2".equals(type)) {
                                            findViewById(R.id.img_up_video).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.img_up_video).setVisibility(View.GONE);
                                        }
                                        HashMap<String, Object> studyVoteRow = (HashMap<String, Object>) data.get("studyVoteRow");
                                        tv_title.setText(studyVoteRow.get("title") + "");
                                        tv_title_date.setText(studyVoteRow.get("start_date") + "-" + studyVoteRow.get("end_date"));
                                        study_vote_id = studyVoteRow.get("study_vote_id") + "";
                                    }
                                }

                            } else {
                                findViewById(R.id.img_up_video).setVisibility(View.GONE);
                            }

                        }
                        adapter.notifyDataSetChanged();
                        listview_poll.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                return false;
            }
        });
    }

    @Override
    public void onScreenInside() {
    }

    public void loadDone() {
        // Stops both pull indicators and stamps the refresh time, e.g. "2020-01-31 14:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listview_poll.stopRefresh();
        listview_poll.stopLoadMore();
        listview_poll.setRefreshTime(sdf.format(date));
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        // Keeps the filter's maps as this screen's own, then reloads page 1 so the new filters
        // replace the current rows.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        initData();
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the screen, e.g. back from a detail or upload page, always
        // from page 1.
        isloadmore = false;
        page = 1;
        initData();
        super.onResume();
    }

    private void startPastActivity() {
        Intent intent = new Intent(mContext, PastVideoPageActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 11 and 12 carry a picked date (dateValue) into the filter's start and end time
        // fields.
        if (requestCode == 11) {
            screenOutSideView.studyTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
        }
        if (requestCode == 12) {
            screenOutSideView.studyTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
        }
    }

    @Override
    public void onRefresh() {
        // Clears the filter maps in place, so the refreshed request carries no filter parameters.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // page is not reset; it already points past the last loaded page.
        isloadmore = true;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's row 0 is the XListView header, so data index = position - 1.
        HashMap<String, Object> getMap = votePromotionPages.get(position - 1);
        Intent intent = new Intent(mContext, PollDetailsActivity.class);
        intent.putExtra("study_promotion_record_id", getMap.get("study_promotion_record_id") + "");
        intent.putExtra("study_vote_promotion_id", getMap.get("study_vote_promotion_id") + "");
        intent.putExtra("type", type);//1:未参与的  2：已参与
        startActivity(intent);
    }
}
