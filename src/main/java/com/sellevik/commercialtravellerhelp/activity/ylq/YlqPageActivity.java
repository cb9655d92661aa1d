/*
 * Dashboard for the 悦来圈 screen, with a header of counts and their change against previous figures,
 * plus a ranking area. That area shows up to ten most active doctors or up to ten articles.
 * initDoctorData and initActiveData are sent together with the same class and page 1. The doctor
 * callback fills the statistics and draws the doctor ranking, while the article callback only
 * stores articleLists until the right tab is chosen. cls selects the hospital side (2) or the
 * pharmacy side (1) and goes with every request; picking a side resets the labels and repeats both
 * requests, and isLeft decides what the tabs and the more button show or open.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 悦来圈
 */
public class YlqPageActivity extends BaseActivity implements BaseActivity.OnSelectedListener {
    /**
     * Header labels, count and change fields, and the two tab captions; all are bound in initView
     * and must be bound before any response arrives.
     */
    private TextView tv_name, tv_desc, tv_left_one, tv_left_two, tv_right, tv_chufang_show,
            tv_all_size, tv_size_in, tv_active_size, tv_in_pre, tv_active_pre, tv_up_in, tv_right_in,
            tv_left_active, tv_right_artcil;
    private LinearLayout ll_addview;
    //传递过来标题的tag,判断显示医生端还是药店端
    private int cls;
    private ArrayList<String> top_list = new ArrayList<String>();
    private int postion = 0;//选中的postion
    /**
     * Up to ten article rows kept from the latest article response; they are drawn only when the
     * right tab is clicked.
     */
    private ArrayList<HashMap<String, Object>> articleLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Up to ten doctor rows from the latest doctor response, drawn by addActiveView.
     */
    private ArrayList<HashMap<String, Object>> doctorPages = new ArrayList<HashMap<String, Object>>();
    /**
     * Which tab is selected; onClick sets it and the more button uses it to choose between the
     * doctor list and the article list screen.
     */
    private boolean isLeft = true;//点击左侧情况

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ylq_page);
        // The caller picks the side through the class extra; without it the hospital side, 2, is
        // used.
        cls = getIntent().getIntExtra("class", 2);
        initView();

        // The 查看代表 title button is offered only when getAccountAssignment("screen") returns true;
        // otherwise the right title slot is hidden.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            setRight("查看代表", new TitleClick() {
                @Override
                public void onRightClick(View v) {
                    startActivity(SalesPageActivity.class);
                }
            });
        } else {
            hideRight();
        }
        // One loading dialog covers both requests; it is closed in the doctor callback, or through
        // NetErrorEndDialog when a request fails.
        showDialog(true, "");
        initDoctorData();
        initActiveData();
    }

    /**
     * 获取活跃文章的数据
     */
    private void initActiveData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("class", "" + cls);
        map.put("page", "" + 1);
        // Only the first page is requested and at most ten rows are kept, e.g. 25 returned
        // articles give ten rows and 7 give seven.
        FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_INDEX_ACTICLE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals("" + hashMap.get("status"))) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        ArrayList<HashMap<String, Object>> articleList = (ArrayList<HashMap<String, Object>>) dataMap.get("articleList");
                        // The list is refilled but not drawn here; addArticleView draws it when
                        // the article tab is chosen.
                        articleLists.clear();
                        if (articleList.size() > 10) {
                            for (int i = 0; i < 10; i++) {
                                articleLists.add(articleList.get(i));
                            }
                        } else {
                            for (int i = 0; i < articleList.size(); i++) {
                                articleLists.add(articleList.get(i));
                            }
                        }
                    } else {
                        ToastHelper.show(mContext, "" + hashMap.get("msg"));
                    }
                }
            }
        });
    }

    private void initDoctorData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("class", "" + cls);
        map.put("page", "" + 1);
        // Sent alongside the article request; the two responses may arrive in either order, and
        // only this callback draws into the ranking area.
        FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_INDEX_ACTIVE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                // Both endDialog calls run before the status check, so the loading dialog is
                // closed whatever the result.
                endDialog(true);
                endDialog(false);
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals("" + hashMap.get("status"))) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        HashMap<String, Object> statMap = (HashMap<String, Object>) dataMap.get("stat");
                        ArrayList<HashMap<String, Object>> doctorPage = (ArrayList<HashMap<String, Object>>) dataMap.get("doctorPage");
                        doctorPages.clear();
                        // Same ten-row cap as the article list: 14 returned doctors keep the first
                        // ten, 4 keep all four.
                        if (doctorPage.size() > 10) {
                            for (int i = 0; i < 10; i++) {
                                doctorPages.add(doctorPage.get(i));
                            }
                        } else {
                            for (int i = 0; i < doctorPage.size(); i++) {
                                doctorPages.add(doctorPage.get(i));
                            }
                        }
                        // The doctor ranking is drawn into ll_addview as soon as the rows are
                        // stored.
                        addActiveView();
                        //医生人数
                        tv_all_size.setText("" + statMap.get("doctor_count"));
                        //加入数量
                        tv_size_in.setText("" + statMap.get("outside_count"));
                        //活跃人数
                        tv_active_size.setText("" + statMap.get("active_count"));
                        // The change against the previous count is shown with its sign:
                        // outside_count 120 and last_outside_count 100 give +20 in blue, 90 gives
                        // -10 in red with the minus coming from the number itself, and equal
                        // counts hide the label while keeping its space.
                        if (Integer.parseInt("" + statMap.get("outside_count")) - Integer.parseInt("" + statMap.get("last_outside_count")) > 0) {
                            tv_up_in.setText("+" + (Integer.parseInt("" + statMap.get("outside_count")) - Integer.parseInt("" + statMap.get("last_outside_count"))));
                            tv_up_in.setVisibility(View.VISIBLE);
                            tv_up_in.setTextColor(getResources().getColor(R.color.blue2));
                        } else if  ((Integer.parseInt("" + statMap.get("outside_count")) - Integer.parseInt("" + statMap.get("last_outside_count"))) < 0) {
                            tv_up_in.setText("" + (Integer.parseInt("" + statMap.get("outside_count")) - Integer.parseInt("" + statMap.get("last_outside_count"))));
                            tv_up_in.setVisibility(View.VISIBLE);
                            tv_up_in.setTextColor(getResources().getColor(R.color.hospital_red));
                        } else {
                            tv_up_in.setVisibility(View.INVISIBLE);
                        }
                        //活跃
                        if (Integer.parseInt("" + statMap.get("active_count")) - Integer.parseInt("" + statMap.get("last_active_count")) > 0) {
                            // Active counts follow the same signed rule: active_count 40 against
                            // last_active_count 35 shows +5 in blue here, a drop shows in red
                            // below, and no change hides the label.
                            tv_right_in.setText("+" + (Integer.parseInt("" + statMap.get("active_count")) - Integer.parseInt("" + statMap.get("last_active_count"))));
                            tv_right_in.setVisibility(View.VISIBLE);
                            tv_right_in.setTextColor(getResources().getColor(R.color.blue2));
                        } else if (  (Integer.parseInt("" + statMap.get("active_count")) - Integer.parseInt("" + statMap.get("last_active_count")))  <0) {
                            tv_right_in.setText("" + (Integer.parseInt("" + statMap.get("active_count")) - Integer.parseInt("" + statMap.get("last_active_count"))));
                            tv_right_in.setVisibility(View.VISIBLE);
                            tv_right_in.setTextColor(getResources().getColor(R.color.hospital_red));
                        } else {
                            tv_right_in.setVisibility(View.INVISIBLE);
                        }


                        //百分比
                        tv_in_pre.setText("(加入率:" + statMap.get("join_percent") + "%,未加入:" + (Integer.parseInt("" + statMap.get("doctor_count")) - Integer.parseInt("" + statMap.get("outside_count"))) + "人)");
                        // join_percent and active_percent are shown as sent with a % sign
                        // appended; the not-joined figure above is doctor_count minus
                        // outside_count, e.g. 200 and 120 give 80.
                        tv_active_pre.setText("(活跃率:" + statMap.get("active_percent") + "%)");
                    } else {
                        // On a non-zero server status the statistics and ranking keep their
                        // previous contents and the server message is shown.
                        ToastHelper.show(mContext, "" + hashMap.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * 根据数据填充数据
     */
    private void addActiveView() {
        // The container is emptied first because both ranking builders share ll_addview; each call
        // replaces whatever the other drew.
        ll_addview.removeAllViews();
        for (int i = 0; i < doctorPages.size(); i++) {
            final HashMap<String, Object> map = doctorPages.get(i);
            View inflate = View.inflate(mContext, R.layout.item_active_page, null);
            TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_desc);
            TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
            TextView tv_doctor_active_size = (TextView) inflate.findViewById(R.id.tv_doctor_active_size);
            // The rank shown is the row index plus one, so rows keep the server's order.
            tv_position.setText("" + (i + 1));
            tv_name.setText("" + map.get("doctor_name"));
            // Fields missing from a row appear as the text null, because they are joined by string
            // concatenation.
            tv_desc.setText("(" + map.get("doctor_level_name") + ") " + map.get("department_name") + " " + map.get("job"));
            tv_time.setText("最近一次拜访:" + map.get("last_date"));
            // When Tools.isNull reports the sum text as empty, 0 is shown instead.
            tv_doctor_active_size.setText(Tools.isNull("" + map.get("sum")) ? "0" : "" + map.get("sum"));
            // Rows at index 0 to 2, ranks 1 to 3, get the highlighted badge and white number;
            // later ranks get a transparent background and a gray number.
            if (i < 3) {
                //前三名使用高亮背景
                tv_position.setBackgroundResource(R.drawable.client_heat_num_back);
                tv_position.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_position.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_position.setTextColor(getResources().getColor(R.color.bc_gray));
            }
            // map is final so the listener opens the detail screen of the doctor in this row,
            // passed as the doctor_id extra.
            inflate.findViewById(R.id.ll_click_doctor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YlqDoctorDetailActivity.class);
                    intent.putExtra("doctor_id", "" + map.get("doctor_id"));
                    startActivity(intent);
                }
            });
            ll_addview.addView(inflate);
        }
    }

    /**
     * 根据数据填充数据
     */
    private void addArticleView() {
        // Builds article rows the same way addActiveView builds doctor rows, showing the title and
        // the read count instead.
        ll_addview.removeAllViews();
        for (int i = 0; i < articleLists.size(); i++) {
            final HashMap<String, Object> map = articleLists.get(i);
            View inflate = View.inflate(mContext, R.layout.item_article, null);
            TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            TextView tv_count = (TextView) inflate.findViewById(R.id.tv_count);
            tv_position.setText("" + (i + 1));
            tv_title.setText("" + map.get("title"));
            tv_count.setText("阅读人数" + map.get("count"));
            if (i < 3) {
                //前三名使用高亮背景
                tv_position.setBackgroundResource(R.drawable.client_heat_num_back);
                tv_position.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_position.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_position.setTextColor(getResources().getColor(R.color.bc_gray));
            }
            // Tapping a row opens the article details with the row's article_id as text.
            inflate.findViewById(R.id.ll_click_article).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                    intent.putExtra("article_id", "" + map.get("article_id"));
                    startActivity(intent);
                }
            });
            ll_addview.addView(inflate);
        }
    }


    /**
     * Every view the response callbacks write to is bound here, so this must run before the first
     * request is sent; the tabs, more button and help icon all route their clicks to onClick.
     */
    private void initView() {
        setTitle("悦来圈");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_left_one = (TextView) findViewById(R.id.tv_left_one);
        tv_left_two = (TextView) findViewById(R.id.tv_left_two);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_chufang_show = (TextView) findViewById(R.id.tv_chufang_show);
        tv_all_size = (TextView) findViewById(R.id.tv_all_size);
        tv_size_in = (TextView) findViewById(R.id.tv_size_in);
        tv_in_pre = (TextView) findViewById(R.id.tv_in_pre);
        tv_active_size = (TextView) findViewById(R.id.tv_active_size);
        tv_active_pre = (TextView) findViewById(R.id.tv_active_pre);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        tv_up_in = (TextView) findViewById(R.id.tv_up_in);
        tv_right_in = (TextView) findViewById(R.id.tv_right_in);
        tv_left_active = (TextView) findViewById(R.id.tv_left_active);
        tv_right_artcil = (TextView) findViewById(R.id.tv_right_artcil);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        findViewById(R.id.img_why).setOnClickListener(this);
    }

    @Override
    public void setOnSelectedListerner(int position) {
        // Picking a side swaps cls and the header wording between doctors (人) and pharmacies (家);
        // a position other than 0 or 1 changes neither but still reloads.
        this.postion = position;
        //默认为医院端分类
        if (position == 0) {//医院端
            cls = 2;
            tv_name.setText("医生总数:");
            tv_desc.setText("人");
            tv_left_one.setText("已加入悦来圈:");
            tv_left_two.setText("人");
        } else if (position == 1) {//药店端
            cls = 1;
            tv_name.setText("药店总数:");
            tv_desc.setText("家");
            tv_left_one.setText("已加入药店数:");
            tv_left_two.setText("家");
        }
        // Both parts are requested again with the new class, so the loading dialog is shown again
        // first.
        showDialog(true, "");
        initDoctorData();
        initActiveData();
    }

    @Override
    public void onClick(View v) {
        // The base class receives the click before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            // Each tab sets isLeft, colours its own caption green and its background white while
            // dimming the other, then redraws ll_addview from the rows already stored, without a
            // new request.
            case R.id.ll_left:
                isLeft = true;
                tv_left_active.setTextColor(getResources().getColor(R.color.green1));
                tv_right_artcil.setTextColor(getResources().getColor(R.color.bc_gray));
                findViewById(R.id.ll_left).setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.ll_right).setBackgroundColor(getResources().getColor(R.color.white1));
                addActiveView();

                break;
            case R.id.ll_right:
                isLeft = false;
                tv_left_active.setTextColor(getResources().getColor(R.color.bc_gray));
                tv_right_artcil.setTextColor(getResources().getColor(R.color.green1));
                findViewById(R.id.ll_left).setBackgroundColor(getResources().getColor(R.color.white1));
                findViewById(R.id.ll_right).setBackgroundColor(getResources().getColor(R.color.white));
                addArticleView();
                break;
            // The help icon opens the introduction screen.
            case R.id.img_why:
                startActivity(HelpIntroActivity.class);
                break;
            // The more button opens the full list that matches the selected tab, passing the
            // current cls as the class extra.
            case R.id.ll_more:
                if (isLeft) {
                    Intent intent = new Intent(mContext, ActivePageActivity.class);
                    intent.putExtra("class", cls);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ArticleActivity.class);
                    intent.putExtra("class", cls);
                    startActivity(intent);
                }
                break;
        }
    }
}
