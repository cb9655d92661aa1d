/*
 * Shows a paged list of past vote activities fetched from the server, with a filter panel above
 * it. initData sends the current page, the type and any filter values to P2PSURL.VOTE_PAGE. Its
 * callback either replaces or appends to the row list that the adapter shares, depending on
 * isloadmore, and then advances page. Pull-to-refresh and a new filter choice both restart from
 * page 1 and replace the rows, while load-more keeps the counter and appends. Tapping a row opens
 * PastPeoplePageActivity for that row's study_vote_id.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PastVideoAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PastVideoPageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView listview_post;

    /**
     * Taken from the intent; "2" selects one title and any other value, null included, selects the
     * other. It is sent as "" + type, so a null type is sent as the text "null".
     */
    private String type;
    private PastVideoAdapter adapter;
    /**
     * The adapter is built over this same list object, so rows change only through clear and
     * addAll followed by notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<HashMap<String, Object>> votePromotionPages = new ArrayList<HashMap<String, Object>>();
    /**
     * The next page to request: it is incremented after each page that returns rows and reset to 1
     * on refresh or a new filter.
     */
    private int page = 1;// 当前页数
    private LinearLayout ll_screen_view;// 筛选大布局
    private View screenView;// 筛选内容
    public ScreenOutSideView screenOutSideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_video_page);
        type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            setTitle("往期活动视频投票");
        } else {
            setTitle("往期晋级投票活动");
        }
        hideRight();
        initView();
        // initView must run before initData, because the request callback uses adapter and
        // listview_post.
        showDialog(true, "");
        initData();
    }

    public HashMap<String, Object> allData = new HashMap<>();
    public HashMap<String, String> screenValue = new HashMap<String, String>();// 筛选条件键值对


    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        map.put("type", "" + type);
        // Filter values are merged after page and type, so a filter key named "page" or "type"
        // would override those two.
        if (screenValue != null && screenValue.keySet().size() != 0) {// 完成对所选参数添加进请求的操作
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.VOTE_PAGE, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity fh) {
                // The dialog and the list's refresh and load spinners are stopped before the
                // result is examined, so the loading state ends on every outcome.
                endDialog(true);
                loadDone();
                // On a transport error only the error dialog is shown; the rows and page stay
                // unchanged, so a retry asks for the same page.
                if (fh.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map2 = JsonUtil.parseJsonFinal(fh.getContentAsString(), mContext);
                    // Concatenating with "" compares the status as text, whether the parser
                    // produced a number or a string.
                    if ("0".equals("" + map2.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map2.get("data");
                        ArrayList<HashMap<String, Object>> xy = (ArrayList<HashMap<String, Object>>) data.get("studyVotePage");
                        // With no studyVotePage the method returns early, leaving the views
                        // untouched and page unchanged.
                        if (xy == null) return;
                        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                        findViewById(R.id.ll_hava_data).setVisibility(View.VISIBLE);

                        // 设置是否要加载更多的控件
                        int count = Integer.parseInt("" + data.get("pageCount"));
                        // With pageCount 3: pages 1 and 2 append rows and keep load-more on, page
                        // 3 appends and switches it off, and a page 4 request adds nothing.
                        if (page <= count) {
                            // A first load, refresh or filter request replaces the rows instead of
                            // appending.
                            if (!isloadmore) {
                                votePromotionPages.clear();
                            }
                            votePromotionPages.addAll(xy);
                            listview_post.setPullLoadEnable(true);
                            if (page == Integer.parseInt("" + data.get("pageCount"))) {
                                listview_post.setPullLoadEnable(false);
                            }
                        } else {
                            listview_post.setPullLoadEnable(false);
                        }

                        adapter.notifyDataSetChanged();
                        // page is advanced even when no rows were added because page exceeded
                        // pageCount.
                        page++;
                    } else {
                        // A failed status on a fresh load shows the empty view and clears the
                        // rows; during load-more the existing rows are kept and only further
                        // loading is disabled.
                        if (!isloadmore) {
                            findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_hava_data).setVisibility(View.GONE);
                            votePromotionPages.clear();
                        }

                        adapter.notifyDataSetChanged();
                        listview_post.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    /**
     * 上拉加载、下拉刷新完成后调用
     */
    public void loadDone() {
        // 系统时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();

        listview_post.stopRefresh();
        listview_post.stopLoadMore();
        listview_post.setRefreshTime(dateFormat.format(curDate));

    }

    private void initView() {
        listview_post = (XListView) findViewById(R.id.listview_post);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        adapter = new PastVideoAdapter(mContext, votePromotionPages);
        listview_post.setAdapter(adapter);
        listview_post.setXListViewListener(this);
        listview_post.setOnItemClickListener(this);

        // initScreenData must fill allData before putData hands it to the filter view.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        // The filter panel starts collapsed.
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));

    }

    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();


    /**
     * Fills screenList and functionMap with fixed settings that the filter view reads from
     * allData; the values are passed through as they are.
     */
    public void initScreenData() {
        functionMap.put("isNeedTime", true);
        screenList.put("class", "2");
        screenList.put("contorl", "1");
        screenList.put("display", "8");
        screenList.put("Times", "活动时间");
        screenList.put("is_screen", "1");
        screenList.put("isYear", true);

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Initialised at construction, so it already exists when onCreate calls initScreenData.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The filter view's maps are adopted, so later requests send its selections; the list
        // restarts at page 1 with its rows replaced.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        initData();
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRefresh() {
        // Refresh drops every filter: both maps are cleared in place and the filter view is reset
        // with them before page 1 is requested again.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        initData();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // page already points past the last page that loaded, so no increment is needed here.
        isloadmore = true;
        initData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PastPeoplePageActivity.class);
        // One is subtracted from position before indexing the rows, so the list's first position
        // is not taken as a data row; a missing id is sent as "null".
        intent.putExtra("study_vote_id", "" + votePromotionPages.get(position - 1).get("study_vote_id"));
        startActivity(intent);


    }
}
