/*
 * Lets the user pick doctors from a paged server list, either to hand the checked set back to the
 * caller or, when the isGoing extra is set, to post them straight to an activity. Each list load
 * goes through getDoctorPage. It builds its request from the filter fields, the search box and
 * screenValue, then replaces or extends doctorList depending on isloadmore. page advances only
 * after a successful load. Filters come from the inline ScreenOutSideView, a full filter screen
 * and DoctorScreeningActivity, and each restarts at page 1. Rows can also be deleted on the server
 * or edited, with edits merged back in onActivityResult.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorScreeningActivity;
import com.sellevik.commercialtravellerhelp.adapter.ActionDoctorSelectAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ActionSelectDoctorActivity extends BaseActivity implements XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {

    private XListView listViewDoctor;
    private ActionDoctorSelectAdapter adapter;
    private ClearEditText clearEditText;
    // 当前页
    protected int currentPage;
    /**
     * Total pages reported by the last successful load; when it equals currentPage the load-more
     * footer is switched off.
     */
    protected int pageCount;
    private ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();
    private int display = 1;  // 1医生库 其他为活动库
    /**
     * Next page number to request; reset to 1 before every fresh load and incremented only after
     * the server answers status "0", so a failed load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * Defaults to the logged-in user's role id; the screening result can replace it with a chosen
     * user_id, and onRefresh restores this default.
     */
    private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private String departmentId = "";
    private String job = "";
    private String goodsId = "";
    private String level = "";
    private String searchText = "";
    private String genre = "";
    private String doctorLevel = "";

    /**
     * Last result of DoctorScreeningActivity, sent back to it on the next open so its earlier
     * choices show again, and read key by key in onActivityResult.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private TextView tvScreenStatus;
    private TextView tvScreenValue;

    /**
     * Selection indexes round-tripped with DoctorScreeningActivity together with searchdata.
     */
    private ArrayList<Integer> selectList = new ArrayList<Integer>();
    private String activityId;
    /**
     * Taken from the isGoing extra; when true the OK button posts the selection to the server
     * instead of returning it to the caller.
     */
    private boolean isGoing;

    /**
     * 新加筛选对象赋值
     */
    HashMap<String, Object> allData = new HashMap<>();

    /**
     * 新加筛选界面显示值
     */
    HashMap<String, String> screenValue = new HashMap<>();

    // 功能控制
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * OtherList and GoodsList are filled only by onScreenInside and stored in allData under the
     * same names before the full filter screen opens.
     */
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> RoleList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    private HashMap<String, Object> doctorsMap;
    /**
     * Row index saved when a row's delete or edit action fires, so a result with request code 1009
     * can merge edited fields into the same row of doctorList.
     */
    private int position;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_doctor_select);
        display = getIntent().getIntExtra("display", 1);
        isGoing = getIntent().getBooleanExtra("isGoing", false);
        activityId = getIntent().getStringExtra("activityId");
        // May be null when the caller passes no selection; attendPenple then sends the doctors
        // checked on this page.
        doctorsMap = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorsMap");

        /**
         * 显示筛选
         */
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData below, since it fills allData with the screenList and
        // functionMap that the inline filter view is built from.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue); // 加载界面
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // Besides the title, display is also sent as the display parameter of every page request.
        if (display == 1) {
            setTitle("医生库选择");
        } else {
            setTitle("活动库选择");
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);

        initView();
    }

    /***
     * 初始化筛选控制参数
     */
    public void initScreenData() {
        functionMap.clear();

        functionMap.put("isNeedGoods", true);

        functionMap.put("isLevel", true); // 医生级别
        functionMap.put("isDoctorLevel", true);// 接触状态

        screenList.put("class", "2");// 基本控制级别、此处为医生
        screenList.put("contorl", "1"); // 产品范围控制 0,我是医生ID,1我可以查询的医生ID

        screenList.put("isNeedGoodsSigleAll", true);

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Adopts the maps handed back by the inline filter view and restarts from page 1 with
        // isloadmore false, so the list is replaced rather than extended.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        getDoctorPage();
    }

    @Override
    public void onScreenInside() {
        // Rebuilds functionMap with the fuller option set for the full filter screen; because the
        // map is put into allData again below, the screen gets these flags even if
        // onScreenSelected replaced allData.
        functionMap.clear();

        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true); // 单选

        functionMap.put("isNeedOther", true); // 得到其他
        functionMap.put("isNeedRole", true);// 得到人员
        functionMap.put("isNeedDict", true); // 得到科室
        functionMap.put("doctor_custom_field", true);// 得到医生属性
        functionMap.put("isDoctorLevel", true); // 得到接触状态
        functionMap.put("isLevel", true);// 得到医生等级
        functionMap.put("isClientGenre", true); // 得到医院等级
        functionMap.put("isJobList", true); // 得到职称

        OtherList.put("class", "2");
        OtherList.put("contorl", "1");// 1 我可以查询的医生id 0我是医生id
        OtherList.put("display", "3");

        GoodsList.put("isNeedGoodsSigle", true); // 是否单选 true为单选
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);

        // When a result with request code 1113 and RESULT_OK arrives, onActivityResult takes
        // all_data and screenValue from it and reloads from page 1.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue); // 加载界面
    }

    private void initView() {
        clearEditText = (ClearEditText) findViewById(R.id.ed_content);

        clearEditText.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                // Clearing the box runs a full refresh, which also drops every filter field back
                // to its default.
                onRefresh();
            }
        });
        clearEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers, so one press reloads once; returning
                // false leaves the key to the edit text's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onRefresh();
                }
                return false;
            }

        });
        tvScreenStatus = (TextView) findViewById(R.id.tv_screen_status);
        tvScreenValue = (TextView) findViewById(R.id.tv_screen_value);

        listViewDoctor = (XListView) findViewById(R.id.listview_doctor);

        adapter = new ActionDoctorSelectAdapter(mContext, doctorList, new ActionDoctorSelectAdapter.onClickEditDoctor() {
            @Override
            public void onEditDoctor(int action, final HashMap<String, Object> doctorInfo, int position) {
                ActionSelectDoctorActivity.this.position = position;
                switch (action) {
                    case 1: // 删除
                        // Confirmation text joins name, department, duty text and job with
                        // slashes.
                        String s = "删除活动医生 “" + doctorInfo.get("realname") + "/" + doctorInfo.get("department_name") + "/" + Tools.getDutyString("" + doctorInfo.get("duty")) + "/" + doctorInfo.get("job") + "”";
                        showCustomDialog(s, new ButtonClick() {
                            @Override
                            public void onButtonClick(View v, int position) {
                                switch (position) {
                                    // Only the confirm button (position 1) deletes; other buttons
                                    // do nothing here.
                                    case 1: // 确定
                                        showDialog(false, "删除中..");
                                        doctorDel(doctorInfo.get("doctor_id") + "", doctorInfo);
                                        break;
                                }
                            }
                        });
                        break;
                    case 2: // 编辑
                        StartActivityManager.startActionCreateDoctorActivity(mActivity, doctorInfo);
                        break;
                }
            }
        });

        // Pre-checks the doctors the caller passed in; in isGoing mode a non-empty set is also
        // copied into the adapter's unTauchMap.
        adapter.setCheckMap(doctorsMap);
        if (isGoing && doctorsMap != null && doctorsMap.size() != 0) {
            adapter.unTauchMap.putAll(doctorsMap);
        }
        listViewDoctor.setAdapter(adapter);
        listViewDoctor.setXListViewListener(this);

        tvScreenStatus.setOnClickListener(this);

        // The first load shows the dialog with flag true; the page callback ends dialogs for both
        // flag values, covering this one and the one doctorDel's caller opens with false.
        showDialog(true, "");
        getDoctorPage();
    }

    private void doctorDel(String doctorId, final HashMap<String, Object> doctorItem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctor_id", doctorId);
        // On status "0" the row is removed locally without reloading; remove matches by map
        // equality, so the first row with equal content goes. Any other status shows the server's
        // msg.
        FastHttp.ajax(P2PSURL.ACTION_DOCTOR_DEL, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                if (0 != responseEntity.getStatus()) {
                    NetErrorEndDialog(true);
                } else {
                    String result = responseEntity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(result, mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        doctorList.remove(doctorItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");

                    }
                }
                loadDone();
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    private void getDoctorPage() {
        HashMap<String, String> params = new HashMap<>();
        // Fields set from the DoctorScreeningActivity result become named parameters; search_text
        // is read from the edit box rather than the searchText field.
        params.put("page", page + "");
        params.put("target_role_id", targetRoleId);
        params.put("department_id", departmentId);
        params.put("display", display + "");
        params.put("job", job);
        params.put("goods_id", goodsId);
        params.put("level", level);
        params.put("search_text", clearEditText.getText() + "");
        params.put("genre", genre);
        params.put("doctor_level", doctorLevel);

        // 将新增加的属性与之前的进行合并
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.ACTION_DOCTOR_PAGE, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                endDialog(false);
                if (0 != responseEntity.getStatus()) {
                    NetErrorEndDialog(true);
                } else {
                    String result = responseEntity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(result, mContext);
                    String status = map.get("status") + "";
                    // On a fresh load the list is emptied before the status check, so a status
                    // other than "0" leaves it empty; on load-more old rows stay and the new page
                    // is appended.
                    if (!isloadmore) {
                        doctorList.clear();
                    }
                    if ("0".equals(status)) {
                        // Example: loading page 1 with currentPage 1 and pageCount 3 leaves page
                        // at 2 and load-more enabled; once page 3 arrives currentPage equals
                        // pageCount and the footer is turned off.
                        page++;
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> doctorPage = (ArrayList<HashMap<String, Object>>) data.get("doctorPage");
                        currentPage = Integer.parseInt(data.get("currentPage") + "");
                        pageCount = Integer.parseInt(data.get("pageCount") + "");
                        doctorList.addAll(doctorPage);
                        if (currentPage == pageCount) {
                            listViewDoctor.setPullLoadEnable_1(false);
                        } else {
                            listViewDoctor.setPullLoadEnable(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if ("1".equals(status)) {
                    }
                }
                loadDone();
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }


    /**
     * Called at the end of each answered request, whatever its status; resetting isloadmore makes
     * the next load replace the list unless onLoadMore sets it again, and both pull animations are
     * stopped.
     */
    public void loadDone() {
        isloadmore = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        listViewDoctor.stopRefresh();
        listViewDoctor.stopLoadMore();
        listViewDoctor.setRefreshTime(sdf.format(curDate));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_screen_status:
                Intent intent = new Intent(mContext, DoctorScreeningActivity.class);
                // Passes the previous search map and selection so the screening screen can show
                // them; request code 11 routes its result to the matching branch of
                // onActivityResult.
                intent.putExtra("map", searchdata);
                intent.putExtra("selectList", selectList);
                startActivityForResult(intent, 11);
                break;
            case R.id.btn_ok:
                // In isGoing mode the selection is posted and the screen closes only on success;
                // otherwise the adapter's check map goes back under doctorsMap with RESULT_OK.
                if (isGoing) {
                    attendPenple();
                } else {
                    Intent datIntent = new Intent();
                    datIntent.putExtra("doctorsMap", adapter.getCheckMap());
                    setResult(RESULT_OK, datIntent);
                    finish();
                }
                break;
        }
    }

    private void attendPenple() {
        HashMap<String, String> params = new HashMap<>();
        params.put("activity_id", activityId);
        String doctorStr = "";
        // Example: keys "12" and "34" build "12,34," and the trailing comma is cut to give
        // "12,34"; an empty map leaves an empty string. Order follows HashMap iteration, not tap
        // order.
        Iterator<String> iterator = (doctorsMap != null ? doctorsMap : adapter.getCheckMap()).keySet().iterator();
        while (iterator.hasNext()) {
            doctorStr += iterator.next() + ",";
        }
        doctorStr = doctorStr.endsWith(",") ? doctorStr.substring(0, doctorStr.length() - 1) : doctorStr;
        params.put("dot|doctor_id", doctorStr);
        FastHttp.ajax(P2PSURL.ACTION_DOCTOR_ACTUAL_ADD, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                endDialog(false);
                if (0 != responseEntity.getStatus()) {
                    NetErrorEndDialog(true);
                } else {
                    String result = responseEntity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(result, mContext);
                    String status = map.get("status") + "";
                    // On success the caller gets RESULT_OK with no data; on failure the screen
                    // stays open and shows the server's msg.
                    if ("0".equals(status)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mActivity, map.get("msg") + "");
                    }
                }

                loadDone();
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled screen leaves every filter as it was.
        switch (resultCode) {
            case RESULT_OK:

                switch (requestCode) {
                    case 1113:
                        allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                        screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                        page = 1;
                        isloadmore = false;
                        getDoctorPage();
                        break;
                    case 11:
                        searchdata = (HashMap<String, String>) data.getSerializableExtra("map");
                        selectList= data.getIntegerArrayListExtra("selectList");
                        // Label built from the chosen values in order: name, ks, zc, address,
                        // goods_name, level, client_status, then Doctor's description of
                        // doctor_level; each part is skipped when Tools.isNull says so.
                        String tag_info = (Tools.isNull("" + searchdata.get("name")) ? "" : searchdata.get("name")) + (Tools.isNull("" + searchdata.get("ks")) ? "" : searchdata.get("ks")) + (Tools.isNull("" + searchdata.get("zc")) ? "" : searchdata.get("zc")) + (Tools.isNull("" + searchdata.get("address")) ? "" : searchdata.get("address")) + (Tools.isNull("" + searchdata.get("goods_name")) ? "" : searchdata.get("goods_name")) + (Tools.isNull("" + searchdata.get("level")) ? "" : searchdata.get("level")) + (Tools.isNull("" + searchdata.get("client_status")) ? "" : searchdata.get("client_status")) +
                                (Tools.isNull("" + searchdata.get("doctor_level")) ? "" : new Doctor().getLevelDesc(searchdata.get("doctor_level")));

                        // Each field falls back to its default, or to the user's role id for
                        // targetRoleId, when the check fails; "" + value turns a missing entry
                        // into the text "null" before it is checked.
                        targetRoleId = Tools.isNull("" + searchdata.get("user_id")) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : searchdata.get("user_id");
                        goodsId = Tools.isNull(searchdata.get("goods_id")) ? "" : searchdata.get("goods_id");
                        doctorLevel = Tools.isNull("" + searchdata.get("doctor_level")) ? "" : searchdata.get("doctor_level");
                        genre = Tools.isNull("" + searchdata.get("class")) ? "" : searchdata.get("class");

                        // 添加职称

                        job = Tools.isNull("" + searchdata.get("zc")) ? "" : searchdata.get("zc");
                        departmentId = Tools.isNull("" + searchdata.get("dict_section_id")) ? "" : searchdata.get("dict_section_id");
                        searchText = Tools.isNull("" + searchdata.get("name")) ? "" : searchdata.get("name");

                        // The name goes into the search box because getDoctorPage reads
                        // search_text from the box, not from searchText.
                        clearEditText.setText(searchText);
                        tvScreenValue.setText(tag_info);

                        if (Tools.isNull(tag_info)) {
                            tvScreenValue.setVisibility(View.GONE);
                        } else {
                            tvScreenValue.setText(tag_info);
                            tvScreenValue.setVisibility(View.VISIBLE);
                        }

                        // Restarts from page 1 so the filtered result replaces the list.
                        isloadmore = false;
                        page = 1;
                        getDoctorPage();
                        break;
                    case 1009:
                        HashMap<String, Object> doctorInfo = (HashMap<String, Object>) data.getSerializableExtra("doctorMap");
                        // Merges the edited fields into the row saved in position, keeping any
                        // keys the result does not carry.
                        doctorList.get(position).putAll(doctorInfo);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down, the clear button and Enter all land here; every filter field returns to its
        // default and screenValue is cleared in place, but the search box keeps its text, so only
        // the typed search survives.
        isloadmore = false;
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        departmentId = "";
        job = "";
        goodsId = "";
        level = "";
        searchText = "";
        genre = "";
        doctorLevel = "";
        page = 1;
        tvScreenValue.setText("");

        /*****
         * 刷新页面
         */
        screenValue.clear();
        // Tells the inline filter view to redraw from allData and the now-empty screenValue.
        screenOutSideView.onRefresh(allData, screenValue);

        getDoctorPage();
    }

    @Override
    public void onLoadMore() {
        // Flags the callback to append rather than replace; page already points one past the last
        // loaded page.
        isloadmore = true;
        getDoctorPage();
    }
}
