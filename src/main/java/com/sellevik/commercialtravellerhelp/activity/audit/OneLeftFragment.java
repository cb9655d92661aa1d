/*
 * Lists the audit records waiting for the current user's approval inside MyApproveActivity, with
 * filters, pull-to-refresh and load-more. It writes the loaded row count into the activity's left
 * tab label. initview builds the list and the filter view. initData, onResume, refresh and filter
 * changes call initWebData, which always queries the "my page" endpoint with scene 2. Each
 * response is applied against the page number captured when its request was sent, and page then
 * moves one past it. isChange decides whether onResume reloads from page 1: a row tap sets it, and
 * the activity clears it after a date-picker result.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.CustomAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.fragment.BaseFragment;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @ClassName: OneLeftFragment
 * @Description: 待我审批的fragment
 */
public class OneLeftFragment extends BaseFragment implements AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {
    /**
     * Public so MyApproveActivity can reach the time filter's start and end fields.
     */
    public ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    private XListView listview_custom;
    private CustomAdapter adapter;
    private int page = 1;
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * 筛选项被查询的值
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * 筛选项配置表
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    /**
     * 筛选项列表
     */
    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    /**
     * Backing list shared by reference with the adapter; changes are followed by
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

    private int type;
    /**
     * Obtained by casting getActivity, so this fragment must be hosted by MyApproveActivity; it is
     * used to relabel the left tab.
     */
    private MyApproveActivity activity;

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflates the same layout as NewAddCustomPageActivity, so it must contain listview_custom
        // and ll_screen_view.
        View view = inflater.inflate(R.layout.activity_new_add_custom, null);
        initview(view);
        return view;
    }

    private void initview(View view) {

        listview_custom = (XListView) view.findViewById(R.id.listview_custom);
        adapter = new CustomAdapter(mContext, datas);
        listview_custom.setAdapter(adapter);
        listview_custom.setOnItemClickListener(this);
        listview_custom.setXListViewListener(this);
        ll_screen_view = (LinearLayout) view.findViewById(R.id.ll_screen_view);
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenOutSideView.isShowSx = false;
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        activity = (MyApproveActivity) getActivity();
    }

    /**
     * Offers both the data-type and the role filter along with study time and status; screenList
     * class is "1" here, where NewAddCustomPageActivity uses "2".
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isDataType", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isAuditStudyTime", true);
        functionMap.put("isAuditStatus", true);

        screenList.put("class", "1");
        screenList.put("contorl", "1");

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        hideHomeTitleBar();
        showDialog();

        initWebData();
    }

    private void initWebData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        map.put("page", page + "");
        // Captured so the callback applies its result to the page this request asked for, even if
        // page has changed before the response arrives.
        final int requestPage = page;
        // type is sent empty and scene as 2 on every request; filter values merged after these can
        // overwrite them.
        map.put("type", "");
        map.put("scene", "2");// 场景 2-我要审批
        String url = P2PSURL.AUDIT_JSJC_MY_PAGE;
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity ent) {
                endDialog();
                // A transport failure returns at once, after stopping any refresh or load-more
                // spinner.
                if (ent.getStatus() != 0) {
                    loadDone();
                    return;
                }
                HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(ent.getContentAsString(), mContext);
                if ("0".equals(hashMap.get("status") + "")) {
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                    ArrayList<HashMap<String, Object>> auditPage = (ArrayList<HashMap<String, Object>>) dataMap.get("auditPage");
                    if (auditPage == null) {
                        return;
                    }
                    // Example with pageCount 3: requestPage 1 on a refresh clears the list, adds
                    // its rows and keeps load-more on. requestPage 3 appends its rows and turns
                    // load-more off.
                    if (requestPage <= Integer.parseInt(dataMap.get("pageCount") + "")) {
                        if (!isloadmore) {
                            datas.clear();
                        }
                        datas.addAll(auditPage);
                        listview_custom.setPullLoadEnable(true);
                        if (requestPage == Integer.parseInt(dataMap.get("pageCount") + "")) {
                            listview_custom.setPullLoadEnable(false);
                        }
                    } else {
                        // A page past pageCount adds no rows and empties the list only for a
                        // first-page request; with pageCount 0 and requestPage 1 the list is
                        // cleared.
                        if (requestPage == 1) {
                            datas.clear();
                        }
                        listview_custom.setPullLoadEnable(false);
                    }

                    // The label counts rows loaded so far, not the server's total.
                    activity.rb_left.setText("待我审批的(" + datas.size() + ")");
                    adapter.notifyDataSetChanged();
                    loadDone();
                    // With requestPage 2, page becomes 3, ready for the next load-more.
                    page = requestPage + 1;

                } else {
                    // A server-side error empties the list on a refresh, keeps it on a load-more,
                    // disables load-more and shows the server message.
                    if (!isloadmore) {
                        datas.clear();
                    }
                    activity.rb_left.setText("待我审批的(" + datas.size() + ")");
                    adapter.notifyDataSetChanged();
                    listview_custom.setPullLoadEnable(false);
                    ToastHelper.show(mActivity, hashMap.get("msg") + "");
                    loadDone();
                }
            }

            @Override
            public boolean stop(int errorNo) {
                return false;
            }
        });
    }

    /**
     * Starts true so the first visible resume loads. A row tap sets it again so returning from a
     * detail screen reloads. MyApproveActivity clears it when a picked date arrives, so that
     * resume keeps the list and filters.
     */
    public boolean isChange = true;
    private boolean isloadmore = false;

    @Override
    public void onResume() {
        // A hidden fragment or one not attached skips the reload; the check runs before
        // super.onResume.
        if (this.isAdded() && !this.isHidden()) {
            if (isChange) {
                page = 1;
                isloadmore = false;
                initWebData();
            }
        }
        super.onResume();
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the current time as the last
     * refresh.
     */
    public void loadDone() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        listview_custom.stopRefresh();
        listview_custom.stopLoadMore();
        listview_custom.setRefreshTime(sdf.format(nowTime));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The filter view's maps replace the current ones, so the reload just below merges the new
        // filter values.
        this.allData = allData;
        this.screenValue = screenValue;

        page = 1;
        isloadmore = false;
        initWebData();
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        // the list has a header row, so shift by one
        int position = itemPosition - 1;
        // A tap on the header gives -1 and is ignored.
        if (position < 0)
            return;
        isChange = true;
        // A row type of "1" opens the customer screen and any other value the public one. The type
        // is parsed to an int, so it must be numeric.
        if ("1".equals(datas.get(position).get("type") + "")) {
            Intent intent = new Intent(mContext, CreateCustomActivity.class);
            intent.putExtra("audit_record_id", datas.get(position).get("audit_record_id") + "");
            intent.putExtra("type", Integer.parseInt(datas.get(position).get("type") + ""));
            startActivityForResult(intent, 1113);
        } else {
            Intent intent = new Intent(mContext, CreatePublicActivity.class);
            intent.putExtra("audit_record_id", datas.get(position).get("audit_record_id") + "");
            intent.putExtra("type", Integer.parseInt(datas.get(position).get("type") + ""));
            startActivityForResult(intent, 1113);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isloadmore = false;
        initWebData();
    }

    @Override
    public void onLoadMore() {
        // page is left as the last response advanced it, so this requests the next page and
        // appends.
        isloadmore = true;
        initWebData();
    }

}
