/*
 * Shows one tab of study items as a list, filtered through a ScreenOutSideView panel. scene, taken
 * from the host activity's Intent, decides the request URL, the response shape and which of two
 * adapters is attached. Both adapters share checkList. Each load clears and refills that list in
 * place, then re-registers the row click listeners. onResume reloads only when the fragment is
 * visible and isChange is set. onScreenSelected stores new filter values and reloads at once.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.StudyDayOneAdapter;
import com.sellevik.commercialtravellerhelp.adapter.StudyOneAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.fragment.BaseFragment;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BasicOneFragment extends BaseFragment implements ScreenOutSideView.ScreenSelected {

    private View screenView;
    private LinearLayout ll_screen_view;
    private XListView listview_study;
    private StudyOneAdapter adapter;
    private StudyDayOneAdapter adapter1;
    public ScreenOutSideView screenOutSideView;
    private String scene;
    private String study_class_id = "";
    /**
     * 第几个页签：基础学习按它取板块（plateType），学习日按它取记录类型（type）
     */
    protected String tab = "1";
    /**
     * Backing list shared by both adapters; it is always cleared and refilled in place, so the
     * attached adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> checkList = new ArrayList<>();
    /**
     * Filter panel configuration built by initScreenData and handed to the screen view;
     * onScreenSelected replaces it with the panel's copy.
     */
    public HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter selections, merged into every request's parameters.
     */
    public HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();//传过去的筛选项
    private HashMap<String, Object> RoleList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    /**
     * Display settings for the filter panel, stored in allData under "screenList".
     */
    private HashMap<String, Object> screenList = new HashMap<>();

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.basic_one_fragment, null);

        // scene must be read before init, because init chooses the adapter and the filter options
        // from it.
        scene = getActivity().getIntent().getStringExtra("scene");

        init(view);

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        hideHomeTitleBar();
        // Only the progress dialog starts here; the request itself is sent from onResume, and its
        // callback closes the dialog.
        showDialog();
    }

    /**
     * Builds the request from scene, tab and filters. Example: scene "1", tab "2", no filters
     * posts scene=1, plateType=2, study_class_id="" to the courseware page. Any other scene posts
     * only type=2 to the check list.
     */
    private void initWebData() {
        String url;
        HashMap<String, String> mParams = new HashMap<>();
        if ("1".equals(scene)) {
            url = P2PSURL.PHONE_STUDY_COURSEWARE_PAGE;
            mParams.put("scene", scene);
            mParams.put("plateType", tab);
            mParams.put("study_class_id", study_class_id);
        } else {
            url = P2PSURL.PHONE_STUDY_CHECK_LIST;
            mParams.put("type", tab);
        }

        // Filter values are added last, so a filter key with the same name as a fixed parameter
        // overrides it.
        if (null != screenValue && screenValue.keySet().size() != 0) {   //选择标签
            mParams.putAll(screenValue);
        }
        FastHttp.ajax(url, mParams, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                // The stop tag is forwarded to baseHandler.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog();
                if (r.getStatus() == 0) {
                    HashMap<String, Object> mResult = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext, "");
                    if ("0".equals(""+mResult.get("status"))) {
                        HashMap<String, Object> mData = (HashMap<String, Object>) mResult.get("data");
                        // The two endpoints return different shapes: scene "1" puts rows under
                        // data.checkPage.list, and the other scenes put them under data.detail.
                        if ("1".equals(scene)) {
                            HashMap<String, Object> checkPage = (HashMap<String, Object>) mData.get("checkPage");
                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) checkPage.get("list");
                            checkList.clear();
                            checkList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) mData.get("detail");
                            checkList.clear();
                            checkList.addAll(list);
                            adapter1.notifyDataSetChanged();
                        }
                        // Listeners are set after every successful load, on both adapters,
                        // whichever one is attached.
                        setAdapterClick();
                    } else if ("1".equals(""+mResult.get("status"))) {
                        // A status "1" reply empties the list, so rows from a previous filter are
                        // not left showing, and then the server's msg is shown.
                        if ("1".equals(scene)) {
                            checkList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            checkList.clear();
                            adapter1.notifyDataSetChanged();
                        }
                        ToastHelper.show(mActivity, ""+mResult.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * Routes row clicks by item type to the video, text or details screens. Every branch sets
     * isChange, so the list reloads in onResume when the user comes back.
     */
    private void setAdapterClick() {
        adapter.setOnClickLister(new StudyOneAdapter.OnClickLister() {
            @Override
            public void OnClick(String study_check_id, int type) {
                // Type 1 opens the video screen, type 2 the text screen, and type 3 the details
                // screen. Type 3 passes the id as study_record_id and starts through the fragment
                // with request code 815.
                if (type == 1) {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyVideoActivity.class);
                    intent.putExtra("scene", scene);
                    intent.putExtra("study_check_id", study_check_id);
                    mContext.startActivity(intent);
                } else if (type == 2) {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyTextActivity.class);
                    intent.putExtra("study_check_id", study_check_id);
                    intent.putExtra("scene", scene);
                    mContext.startActivity(intent);
                } else if (type == 3) {
                    isChange = true;
                    Intent intent = new Intent(mContext, TextDetailsActivity.class);
                    intent.putExtra("scene", scene);
                    intent.putExtra("study_record_id", study_check_id);
                    startActivityForResult(intent, 815);
                }
            }

            @Override
            public void OnClickVideo(String study_check_id, String study_video_id, int type) {
                // Only type 1 also passes study_video_id; types 2 and 3 open the video screen with
                // just the check id.
                if (type == 1) {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyVideoActivity.class);
                    intent.putExtra("scene", scene);
                    intent.putExtra("study_video_id", study_video_id);
                    intent.putExtra("study_check_id", study_check_id);
                    mContext.startActivity(intent);
                } else if (type == 2) {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyVideoActivity.class);
                    intent.putExtra("scene", scene);
                    intent.putExtra("study_check_id", study_check_id);
                    mContext.startActivity(intent);
                } else if (type == 3) {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyVideoActivity.class);
                    intent.putExtra("scene", scene);
                    intent.putExtra("study_check_id", study_check_id);
                    mContext.startActivity(intent);

                }
            }
        });

        adapter1.setOnClickLister(new StudyDayOneAdapter.OnClickLister() {
            @Override
            public void OnClick(String study_check_id, int type) {
                // In the day-list adapter, any type other than 1 opens the text screen.
                if (type == 1) {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyVideoActivity.class);
                    intent.putExtra("study_check_id", study_check_id);
                    intent.putExtra("scene", scene);
                    mContext.startActivity(intent);

                } else {
                    isChange = true;
                    Intent intent = new Intent(mContext, StudyTextActivity.class);
                    intent.putExtra("study_check_id", study_check_id);
                    intent.putExtra("scene", scene);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts true, so the first onResume loads data. No code in this class sets it false. Only
     * BasicStudyActivity's date-picker handling does, so returning from that picker does not
     * reload the list.
     */
    public boolean isChange = true;

    @Override
    public void onResume() {
        // The reload happens before super.onResume(), and only while the fragment is visible.
        if (!isHidden() && isChange) {
            initWebData();
        }
        super.onResume();
    }

    private void init(View view) {
        listview_study = (XListView) view.findViewById(R.id.listview_study);
        ll_screen_view = (LinearLayout) view.findViewById(R.id.ll_screen_view);
        adapter = new StudyOneAdapter(mContext, checkList);
        adapter1 = new StudyDayOneAdapter(mContext, checkList);
        // The same scene test as in initWebData keeps the attached adapter matched to the response
        // shape.
        if ("1".equals(scene)) {
            listview_study.setAdapter(adapter);
        } else {
            listview_study.setAdapter(adapter1);
        }
        // Paging and pull-to-refresh are off; each request replaces the whole list.
        listview_study.setPullLoadEnable(false);
        listview_study.setPullRefreshEnable(false);
        // initScreenData must run before putData, so allData already holds functionMap and
        // screenList when the panel reads it.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        // The panel's ll_screen section starts hidden, and isShowSx is turned off.
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    /**
     * The category filter is always enabled. scene "1" adds the courseware filter; any other scene
     * adds the study-time filter, the one whose dates BasicStudyActivity fills in.
     */
    public void initScreenData() {
        functionMap.put("isCategory", true);
        if ("1".equals(scene)) {
            functionMap.put("isStudyCourseware", true);
        } else {
            functionMap.put("isStudyTime", true);
        }
        screenList.put("class", "2");
        screenList.put("contorl", "1");
        screenList.put("display", "8");
        screenList.put("is_screen", "1");
        screenList.put("isMonth", true);

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        isChange = true;
        initWebData();
    }

    @Override
    public void onScreenInside() {

    }
}
