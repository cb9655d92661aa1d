/*
 * Shows one doctor's detail page. onCreate builds the views from the launching Intent, then sends
 * FastHttp requests keyed by the doctor_id extra. The article request fills articlePages, the list
 * shared with WzAdapter, with at most three entries. The details request paints the weekly
 * morning, afternoon and night grids, profile text, tags, products and hospital rows, and may
 * start a third request for linked representatives. The isThree extra switches between a platform
 * layout with hospital rows and a layout with a QR-code button, and a name extra equal to "name"
 * relabels two rows and fills them from Intent extras, which the details callback then leaves
 * alone.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorThreeActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WzAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectDoctorDesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Starts at 1 and is compared with the server's pageCount before articles are kept; it is
     * raised by one after each successful article response, while the request itself always sends
     * page 1.
     */
    private int page = 1; // 第几页
    /**
     * Backing list handed to WzAdapter in initView; getArticle appends to it and onItemClick
     * indexes it by list position, so both rely on the adapter showing this same list in order.
     */
    ArrayList<HashMap<String, Object>> articlePages = new ArrayList<HashMap<String, Object>>();

    private WzAdapter adapter;
    private ScrollViewListView listview_wz;
    private TextView tv_depart, tv_position, tv_ks, tv_zc, tv_sc, tv_jl, tv_tp, tv_name, tv_fb, tv_show, tv_dz, tv_db;
    private TextView tv_level, tv_hosp, tv_photo;
    private TextView tv_bg1, tv_bg2, tv_bg3, tv_bg4, tv_bg5, tv_bg6, tv_bg7;
    private TextView tv_bg_pm1, tv_bg_pm2, tv_bg_pm3, tv_bg_pm4, tv_bg_pm5, tv_bg_pm6, tv_bg_pm7;
    private TextView tv_bg_night1, tv_bg_night2, tv_bg_night3, tv_bg_night4, tv_bg_night5, tv_bg_night6, tv_bg_night7;
    private LinearLayout ll_sc, ll_hztp, ll_zyjl, ll_add_tag;
    private ScrollViewListView lv_hosp;
    /**
     * Read from the Intent in initView and sent with every request; onCreate calls initView first
     * so it is set before getArticle and initData build their parameter maps.
     */
    private String doctor_id;
    /**
     * Taken from the isThree extra; it picks the title and the visible hospital rows, and is
     * forwarded to ArticleDescActivity.
     */
    private boolean isThree;
    /**
     * Set by the details callback from the data key docotrRow; getLinkHosp's callback reads
     * hospital_name from it again to rebuild the hospital label.
     */
    private HashMap<String, Object> doctorRow;
    /**
     * Only their visibility changes, through the ll_sjcp click, and a visible img_up is taken to
     * mean the product list is open.
     */
    private ImageView img_down, img_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_doctor_des);
        // initView must run before the requests: it reads doctor_id and the name mode from the
        // Intent and creates the adapter that the article callback notifies.
        initView();
        // Only getArticle's callback calls endDialog; the details and link callbacks leave the
        // dialog alone.
        showDialog(true, "");
        getArticle();
        initData();
    }

    /**
     * Asks for the doctor's article list and keeps at most the first three entries, showing the
     * ll_wz section only when any were kept.
     */
    private void getArticle() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("doctor_id", doctor_id);
        map.put("page", "1");
        FastHttp.ajax(P2PSURL.THIRDPARTY_ARTICLE_PAGE, map, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Runs before any status check, so the dialog also closes when the transport
                // status or the server status reports failure.
                endDialog(true);
                if (r.getStatus() == 0) {

                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Appending an empty string turns the status into text, so both a numeric 0
                    // and the string "0" pass; any other status hides the article section.
                    if ("0".equals(hashMap.get("status") + "")) {

                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        ArrayList<HashMap<String, Object>> articlePage = (ArrayList<HashMap<String, Object>>) data.get("articlePage");
                        // A missing articlePage list returns here before section visibility is
                        // decided, the adapter is notified or page advances.
                        if (articlePage == null) {
                            return;
                        }
                        // With page at 1 and a pageCount of 0 nothing is added, so the section is
                        // hidden below; pageCount must parse as a plain integer or parseInt
                        // throws.
                        if (page <= Integer.parseInt(data.get("pageCount") + "")) {
                            // 最多显示前三篇文章
                            if (articlePage.size() >= 3) {
                                // For example five returned articles keep indexes 0, 1 and 2,
                                // while two returned articles are both added.
                                articlePages.add(articlePage.get(0));
                                articlePages.add(articlePage.get(1));
                                articlePages.add(articlePage.get(2));
                            } else {
                                articlePages.addAll(articlePage);
                            }
                        }
                        if (articlePages.size() == 0) {
                            findViewById(R.id.ll_wz).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_wz).setVisibility(View.VISIBLE);
                        }
                        // The adapter reads articlePages itself, so this notify is what makes the
                        // appended rows appear.
                        adapter.notifyDataSetChanged();
                        // page advances only after a parsed, accepted response; getArticle is
                        // called only from onCreate, so this matters only for the pageCount
                        // comparison.
                        page++;
                    } else {
                        findViewById(R.id.ll_wz).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads the doctor's full record and spreads it over the page: work-time grids, profile text,
     * tags, products and hospital fields, then starts getLinkHosp when linked ids exist.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("doctor_id", doctor_id);
        FastHttp.ajax(P2PSURL.DOCTOR_DETAILS, map, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {

                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(hashMap.get("status") + "")) {

                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        // Each of am, pm and night is expected as a list of at least seven
                        // strings, read by index in selectAM, selectPM and selectNiGHT.
                        HashMap<String, Object> workTimeRow = (HashMap<String, Object>) data.get("workTimeRow");
                        ArrayList<String> timeArr_am = (ArrayList<String>) workTimeRow.get("am"); // 上班时间
                        ArrayList<String> timeArr_pm = (ArrayList<String>) workTimeRow.get("pm"); // 上班时间
                        ArrayList<String> timeArr_night = (ArrayList<String>) workTimeRow.get("night"); // 上班时间
                        selectAM(timeArr_am);
                        selectPM(timeArr_pm);
                        selectNiGHT(timeArr_night);
                        // docotrRow is the key exactly as it appears in the data map; every later
                        // field read on this page comes from this map.
                        doctorRow = (HashMap<String, Object>) data.get("docotrRow");

                        // In the name mode these two views already hold gender and birthday from
                        // the Intent, so server department and position are not written over them.
                        if (!"name".equals(name)) {
                            tv_ks.setText(doctorRow.get("department_name") + "");
                            tv_zc.setText(doctorRow.get("position") + "");
                        }
                        // Concatenating with an empty string turns a missing key into the text
                        // null rather than throwing.
                        tv_name.setText(doctorRow.get("doctor_name") + "");

                        // Each of good_at, detail and patient_vote falls back to 暂无 when
                        // Tools.isNull accepts its text form.
                        if (!Tools.isNull(doctorRow.get("good_at") + ""))
                            tv_sc.setText(doctorRow.get("good_at") + "");
                        else
                            tv_sc.setText("暂无");
                        if (!Tools.isNull(doctorRow.get("detail") + ""))
                            tv_jl.setText(doctorRow.get("detail") + "");
                        else
                            tv_jl.setText("暂无");
                        if (!Tools.isNull(doctorRow.get("patient_vote") + ""))
                            tv_tp.setText(doctorRow.get("patient_vote") + "");
                        else
                            tv_tp.setText("暂无");

                        tv_position.setText(doctorRow.get("position") + "");
                        // In the "name" mode this view already holds the job from the intent.
                        if (!"name".equals(name)) {
                            tv_depart.setText(doctorRow.get("department_name") + "");
                        }

                        // publish_time is appended after the fixed label, so a missing value reads
                        // as null after it.
                        tv_fb.setText("门诊发布时间 : " + doctorRow.get("publish_time"));

                        tv_level.setText(doctorRow.get("hospital_level") + "");
                        tv_photo.setText(doctorRow.get("hospital_tel") + "");
                        tv_dz.setText(doctorRow.get("hospital_address") + "");

                        // A null or empty tagList hides the tag row; otherwise addviewTag builds
                        // one view per tag.
                        ArrayList<String> tagList = (ArrayList<String>) data.get("tagList");
                        if (tagList != null) {

                            if (tagList.size() == 0) {
                                ll_add_tag.setVisibility(View.GONE);
                            } else {
                                addviewTag(tagList);
                            }
                        } else {
                            ll_add_tag.setVisibility(View.GONE);
                        }

                        /**
                         * 商机产品
                         */
                        ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
                        // With no goodsList the product list gets no adapter; the ll_sjcp header
                        // only toggles its visibility.
                        if (goodsList != null) {
                            GoodsAdapter goodsAdapter = new GoodsAdapter(goodsList);
                            lv_hosp.setAdapter(goodsAdapter);
                        }
                        /**
                         * 负责代表
                         */
                        ArrayList<String> linkedDoctorIds = (ArrayList<String>) data.get("linkedDoctorIds");
                        // Joins ids with commas and drops the trailing one, so ids 12 and 34 give
                        // 12,34; an empty list leaves an empty string with no comma, so no link
                        // request is sent.
                        if (linkedDoctorIds != null) {
                            String charge_ids = "";
                            for (int i = 0; i < linkedDoctorIds.size(); i++) {
                                charge_ids += linkedDoctorIds.get(i) + ",";
                            }

                            if (charge_ids.endsWith(",")) {
                                charge_ids = charge_ids.substring(0, charge_ids.length() - 1);
                                getLinkHosp(charge_ids);
                            }
                        }
                        // Placeholder for the representatives row; getLinkHosp's callback replaces
                        // it when it reports linked doctors.
                        tv_db.setText("暂无");

                        // Plain hospital name; the link callback may rewrite it with the 本院已开发
                        // suffix.
                        tv_hosp.setText(doctorRow.get("hospital_name") + "");

                    } else {
                        // A non-zero server status shows the server msg and leaves every field as
                        // the layout and initView set it.
                        ToastHelper.show(SelectDoctorDesActivity.this, hashMap.get("msg") + "");
                    }
                }
            }
        });

    }

    /**
     * 获取本院开发
     * 
     * @param linked_client_id
     */
    private void getLinkHosp(String linked_client_id) {
        // Sends the comma-joined linked ids and, when the reply lists linked doctors, marks the
        // hospital as developed here and shows their charge_realname values as the
        // representatives.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("dot|linked_client_id", linked_client_id);
        FastHttp.ajax(P2PSURL.DCOTOR_LINK_DETAIL, hashMap, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // A failed transport status or non-zero server status changes nothing, leaving the
                // rows as initData set them.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> parseJson = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(parseJson.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) parseJson.get("data");
                        ArrayList<HashMap<String, Object>> linkedDoctorList = (ArrayList<HashMap<String, Object>>) data.get("linkedDoctorList");
                        // A null or empty list resets the hospital label to the plain name and
                        // shows 暂无.
                        if (linkedDoctorList != null && linkedDoctorList.size() > 0) {
                            tv_hosp.setText(doctorRow.get("hospital_name") + "" + "(本院已开发)");
                            String charge_names = "";
                            // Names are joined like the ids: two names give name1,name2 once the
                            // trailing comma is cut.
                            for (int i = 0; i < linkedDoctorList.size(); i++) {
                                charge_names += linkedDoctorList.get(i).get("charge_realname") + ",";
                            }
                            if (charge_names.endsWith(",")) {
                                charge_names = charge_names.substring(0, charge_names.length() - 1);
                            }
                            tv_db.setText(charge_names);
                        } else {
                            tv_db.setText("暂无");
                            tv_hosp.setText(doctorRow.get("hospital_name") + "");
                        }

                    }
                }
            }
        });
    }

    /**
     * Index of the last tapped tag, starting at -1 so no tag is highlighted; it survives rebuilds
     * of the tag row.
     */
    private int temp = -1; // 记录选中的TAG

    /**
     * 添加TAG
     * 
     * @param tagList
     */
    private void addviewTag(final ArrayList<String> tagList) {
        // Clearing first lets the click handler call this method again to recolor tags without
        // duplicating them.
        ll_add_tag.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            // A final copy of the loop index lets the click listener capture which tag was tapped.
            final int finalI = i;
            View view = View.inflate(mContext, R.layout.item_other1, null);

            final TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
            tv_select.setText(tagList.get(i));

            // Only the tag whose index equals temp is drawn green1; every other tag is black.
            if (temp == i) {
                tv_select.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv_select.setTextColor(getResources().getColor(R.color.black));
            }
            tv_select.setOnClickListener(new View.OnClickListener() {// 标签点击

                @Override
                public void onClick(View v) {
                    // Stores the tapped index and rebuilds the row so the highlight moves before
                    // DoctorThreeActivity opens with the tag's text.
                    temp = finalI;
                    addviewTag(tagList);
                    Intent intent = new Intent(mActivity, DoctorThreeActivity.class);
                    intent.putExtra("tag", "" + tv_select.getText());
                    startActivity(intent);
                }
            });
            ll_add_tag.addView(view);
        }
    }

    /**
     * Colors the seven night cells from list indexes 0 to 6: an empty or null entry gives
     * white_nav_color and any other text gives green1; a list shorter than seven throws
     * IndexOutOfBoundsException.
     */
    protected void selectNiGHT(ArrayList<String> timeArr_am) {
        // 星期一的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(0))) {
            tv_bg_night1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night1.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期二的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(1))) {
            tv_bg_night2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night2.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期三的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(2))) {
            tv_bg_night3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night3.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期四的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(3))) {
            tv_bg_night4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night4.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期五的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(4))) {
            tv_bg_night5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night5.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期六的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(5))) {
            tv_bg_night6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night6.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期日的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(6))) {
            tv_bg_night7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_night7.setBackgroundColor(getResources().getColor(R.color.green1));
        }
    }

    /**
     * Same rule as selectNiGHT applied to the afternoon cells tv_bg_pm1 to tv_bg_pm7, fed from
     * workTimeRow pm.
     */
    protected void selectPM(ArrayList<String> timeArr_am) {
        // 星期一的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(0))) {
            tv_bg_pm1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm1.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期二的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(1))) {
            tv_bg_pm2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm2.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期三的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(2))) {
            tv_bg_pm3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm3.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期四的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(3))) {
            tv_bg_pm4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm4.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期五的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(4))) {
            tv_bg_pm5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm5.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期六的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(5))) {
            tv_bg_pm6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm6.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期日的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(6))) {
            tv_bg_pm7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg_pm7.setBackgroundColor(getResources().getColor(R.color.green1));
        }
    }

    /**
     * Same rule for the morning cells tv_bg1 to tv_bg7, fed from workTimeRow am; for example an
     * empty string at index 1 leaves tv_bg2 white_nav_color.
     */
    protected void selectAM(ArrayList<String> timeArr_am) {
        // 星期一的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(0))) {
            tv_bg1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg1.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期二的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(1))) {
            tv_bg2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg2.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期三的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(2))) {
            tv_bg3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg3.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期四的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(3))) {
            tv_bg4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg4.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期五的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(4))) {
            tv_bg5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg5.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期六的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(5))) {
            tv_bg6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg6.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        // 星期日的上班时间
        if (TextUtils.isEmpty(timeArr_am.get(6))) {
            tv_bg7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        } else {
            tv_bg7.setBackgroundColor(getResources().getColor(R.color.green1));
        }
    }

    /**
     * 显示自定义字段
     */
    public void showMyStyleValue(int position, View ll, View tvValue, String value, View tvKey, String styleKey, String objtype) {
        // When Tools.judgeStyleByField rejects the field the row is left untouched, keeping
        // whatever visibility the layout gave it.
        if (!Tools.judgeStyleByField(position, styleKey, objtype)) {
            return;
        }
        ll.setVisibility(View.VISIBLE);
        ll.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
        // Padding of 10 dp on left, top and bottom and none on the right, each value converted by
        // Tools.DPtoPX.
        ll.setPadding(Tools.DPtoPX(10, mContext), Tools.DPtoPX(10, mContext), 0, Tools.DPtoPX(10, mContext));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A -5 dp top margin pulls each shown row up against the one above; the new LayoutParams
        // replace any margins the layout defined.
        params.setMargins(0, Tools.DPtoPX(-5, mContext), 0, 0);
        ll.setLayoutParams(params);
        ((TextView) tvValue).setText(Tools.getValue(Tools.getMyStyleOptionListValue(position, styleKey, value, objtype))); // 显示值
        ((TextView) tvKey).setText(Tools.getMyStyleDescription(position, styleKey, objtype) + "："); // 类型
    }

    private void initView() {
        ll_add_tag = (LinearLayout) findViewById(R.id.ll_add_tag);
        // btn_ok starts hidden and is shown again only in the non-isThree branch.
        findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
        // Clicks on tv_more reach this activity's onClick, which hands them to BaseActivity first.
        findViewById(R.id.tv_more).setOnClickListener(this);
        doctor_id = getIntent().getStringExtra("doctor_id");
        // Defaults to false when the extra is absent, giving the layout with the QR button.
        isThree = getIntent().getBooleanExtra("isThree", false);
        if (isThree) {
            setTitle("平台医生详情");
        } else {
            findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
            setRight("二维码", new TitleClick() {// 二维码

                        @Override
                        public void onRightClick(View v) {
                            // The URL is P2PSURL.YLQ followed by the company id and the
                            // doctor_id_ylq extra, each ending in a slash; company 7 and id 42
                            // append 7/42/.
                            String url = P2PSURL.YLQ + CtHelpApplication.getInstance().getCompany_id() + "/" + getIntent().getStringExtra("doctor_id_ylq") + "/";
                            StartActivityManager.startYlQActivity(mActivity, url);
                        }
                    });
            setTitle("医生详情");
        }
        tv_show = (TextView) findViewById(R.id.tv_show);

        ll_sc = (LinearLayout) findViewById(R.id.ll_sc);
        ll_zyjl = (LinearLayout) findViewById(R.id.ll_zyjl);
        ll_hztp = (LinearLayout) findViewById(R.id.ll_hztp);
        tv_name = (TextView) findViewById(R.id.tv_name);
        listview_wz = (ScrollViewListView) findViewById(R.id.listview_wz);
        // articlePages is still empty here; getArticle fills it later and notifies this adapter.
        adapter = new WzAdapter(mContext, articlePages);
        listview_wz.setAdapter(adapter);
        listview_wz.setOnItemClickListener(this);
        // tv_depart is bound to tv_kzr, the same view the name mode later fills with the job
        // through a second reference.
        tv_depart = (TextView) findViewById(R.id.tv_kzr);
        tv_position = (TextView) findViewById(R.id.tv_kzr2);
        tv_ks = (TextView) findViewById(R.id.tv_ks);
        tv_zc = (TextView) findViewById(R.id.tv_zc);
        tv_sc = (TextView) findViewById(R.id.tv_sc);
        tv_jl = (TextView) findViewById(R.id.tv_jl);
        tv_tp = (TextView) findViewById(R.id.tv_tp);
        tv_fb = (TextView) findViewById(R.id.tv_fabu);

        tv_bg1 = (TextView) findViewById(R.id.tv_bg1);
        tv_bg2 = (TextView) findViewById(R.id.tv_bg2);
        tv_bg3 = (TextView) findViewById(R.id.tv_bg3);
        tv_bg4 = (TextView) findViewById(R.id.tv_bg4);
        tv_bg5 = (TextView) findViewById(R.id.tv_bg5);
        tv_bg6 = (TextView) findViewById(R.id.tv_bg6);
        tv_bg7 = (TextView) findViewById(R.id.tv_bg7);

        tv_bg_pm1 = (TextView) findViewById(R.id.tv_bg_pm1);
        tv_bg_pm2 = (TextView) findViewById(R.id.tv_bg_pm2);
        tv_bg_pm3 = (TextView) findViewById(R.id.tv_bg_pm3);
        tv_bg_pm4 = (TextView) findViewById(R.id.tv_bg_pm4);
        tv_bg_pm5 = (TextView) findViewById(R.id.tv_bg_pm5);
        tv_bg_pm6 = (TextView) findViewById(R.id.tv_bg_pm6);
        tv_bg_pm7 = (TextView) findViewById(R.id.tv_bg_pm7);

        tv_bg_night1 = (TextView) findViewById(R.id.tv_bg_night1);
        tv_bg_night2 = (TextView) findViewById(R.id.tv_bg_night2);
        tv_bg_night3 = (TextView) findViewById(R.id.tv_bg_night3);
        tv_bg_night4 = (TextView) findViewById(R.id.tv_bg_night4);
        tv_bg_night5 = (TextView) findViewById(R.id.tv_bg_night5);
        tv_bg_night6 = (TextView) findViewById(R.id.tv_bg_night6);
        tv_bg_night7 = (TextView) findViewById(R.id.tv_bg_night7);

        LinearLayout ll_dz = (LinearLayout) findViewById(R.id.ll_dz);
        LinearLayout ll_level = (LinearLayout) findViewById(R.id.ll_level);
        LinearLayout ll_hosp = (LinearLayout) findViewById(R.id.ll_hosp);
        LinearLayout ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        LinearLayout ll_fzdb = (LinearLayout) findViewById(R.id.ll_fzdb);

        // Platform doctors show address, level, hospital, phone and representative rows and hide
        // the department and position rows.
        if (isThree) {
            ll_dz.setVisibility(View.VISIBLE);
            ll_level.setVisibility(View.VISIBLE);
            ll_hosp.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.VISIBLE);
            ll_fzdb.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_ks).setVisibility(View.GONE);
            findViewById(R.id.ll_zc).setVisibility(View.GONE);
        }
        tv_dz = (TextView) findViewById(R.id.tv_dz); // 地址
        tv_db = (TextView) findViewById(R.id.tv_db); // 负责代表
        tv_level = (TextView) findViewById(R.id.tv_level); // 医院级别
        tv_hosp = (TextView) findViewById(R.id.tv_hosp); // 所属医院
        tv_photo = (TextView) findViewById(R.id.tv_photo); // 办公电话

        img_down = (ImageView) findViewById(R.id.img_down);
        img_up = (ImageView) findViewById(R.id.img_up);
        lv_hosp = (ScrollViewListView) findViewById(R.id.lv_hosp);
        findViewById(R.id.ll_sjcp).setOnClickListener(new View.OnClickListener() { // 商机产品

                    @Override
                    public void onClick(View v) {
                        // Acts as a toggle: a visible img_up means open, so a tap closes the list
                        // and swaps the arrows, and the next tap reopens it.
                        if (img_up.getVisibility() == View.VISIBLE) {
                            img_up.setVisibility(View.GONE);
                            img_down.setVisibility(View.VISIBLE);
                            lv_hosp.setVisibility(View.GONE);
                        } else {
                            img_up.setVisibility(View.VISIBLE);
                            img_down.setVisibility(View.GONE);
                            lv_hosp.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Kept in the field so the details callback can skip department and position in this mode;
        // the field's empty default means not in name mode.
        name = getIntent().getStringExtra("name");
        // Any other value, or no extra at all, skips this block and keeps the layout's labels.
        if ("name".equals(getIntent().getStringExtra("name"))) {
            TextView tv_kss = (TextView) findViewById(R.id.tv_kss);
            TextView tv_zcc = (TextView) findViewById(R.id.tv_zcc);
            tv_kss.setText("性别 : ");
            tv_zcc.setText("生日 : ");

            String level = getIntent().getStringExtra("level");
            String gender = getIntent().getStringExtra("gender");
            String job = getIntent().getStringExtra("job");
            String birthday = getIntent().getStringExtra("birthday");
            String mobile = getIntent().getStringExtra("mobile");
            String realname = getIntent().getStringExtra("realname");
            ImageView iv_img = (ImageView) findViewById(R.id.img_img);

            findViewById(R.id.ll_sj).setVisibility(View.VISIBLE);

            String custom_field_1 = getIntent().getStringExtra("custom_field_1");
            String custom_field_2 = getIntent().getStringExtra("custom_field_2");
            String custom_field_3 = getIntent().getStringExtra("custom_field_3");
            String custom_field_4 = getIntent().getStringExtra("custom_field_4");
            String custom_field_5 = getIntent().getStringExtra("custom_field_5");
            String custom_field_6 = getIntent().getStringExtra("custom_field_6");
            // Position 5 and object type 3 are passed unchanged to Tools for each of the six
            // custom fields, and each row appears only if Tools.judgeStyleByField accepts it.
            showMyStyleValue(5, findViewById(R.id.ll_custom_mystyle1), findViewById(R.id.tv_custom_mystyle_value1), custom_field_1, findViewById(R.id.tv_custom_mystyle1), "custom_field_1", "3");
            showMyStyleValue(5, findViewById(R.id.ll_custom_mystyle2), findViewById(R.id.tv_custom_mystyle_value2), custom_field_2, findViewById(R.id.tv_custom_mystyle2), "custom_field_2", "3");
            showMyStyleValue(5, findViewById(R.id.ll_custom_mystyle3), findViewById(R.id.tv_custom_mystyle_value3), custom_field_3, findViewById(R.id.tv_custom_mystyle3), "custom_field_3", "3");
            showMyStyleValue(5, findViewById(R.id.ll_custom_mystyle4), findViewById(R.id.tv_custom_mystyle_value4), custom_field_4, findViewById(R.id.tv_custom_mystyle4), "custom_field_4", "3");
            showMyStyleValue(5, findViewById(R.id.ll_custom_mystyle5), findViewById(R.id.tv_custom_mystyle_value5), custom_field_5, findViewById(R.id.tv_custom_mystyle5), "custom_field_5", "3");
            showMyStyleValue(5, findViewById(R.id.ll_custom_mystyle6), findViewById(R.id.tv_custom_mystyle_value6), custom_field_6, findViewById(R.id.tv_custom_mystyle6), "custom_field_6", "3");

            findViewById(R.id.tv_hopp).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_phone)).setText(mobile);
            TextView tv_kzr = (TextView) findViewById(R.id.tv_kzr);
            // Doctor.getLevelImg turns the level extra into an image resource; gender 2 shows 女
            // and any other value, null included, shows 男.
            iv_img.setImageResource(new Doctor().getLevelImg(level));
            tv_ks.setText("2".equals(gender) ? "女" : "男");
            tv_zc.setText(birthday);
            tv_name.setText(realname);
            tv_kzr.setText(job);
        }
    }

    /**
     * Declared after its use in initView; its initializer runs at construction, before onCreate,
     * so the empty default holds until initView overwrites it.
     */
    private String name = "";

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only tv_more is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more: {
                Intent intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("doctor_id", doctor_id);
                startActivity(intent);
            }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes articlePages directly; article_id is passed as text, and doctor_id and
        // isThree are forwarded.
        Intent intent = new Intent(mActivity, ArticleDescActivity.class);
        intent.putExtra("article_id", articlePages.get(position).get("article_id") + "");
        intent.putExtra("doctor_id", doctor_id);
        intent.putExtra("isThree", isThree);
        startActivity(intent);

    }

    /**
     * 商机产品：每行一个产品的名称规格（name_spec）。
     */
    class GoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public GoodsAdapter(ArrayList<HashMap<String, Object>> list) {
            super(SelectDoctorDesActivity.this, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates item_doctor_goods only when
            // none exists; the name view is looked up on every call.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_doctor_goods, null);
            }
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            // A row without name_spec shows the text null.
            tv_name.setText(data.get(position).get("name_spec") + "");
            return view;
        }
    }
}
