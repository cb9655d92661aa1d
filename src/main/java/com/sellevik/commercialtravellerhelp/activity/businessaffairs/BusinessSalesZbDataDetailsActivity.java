/*
 * Shows one staff member's business sales report, filtered by year, month, product and merchant
 * level. onCreate fills the header from the TerminalPersonEntity in the intent and starts a chain
 * of requests. getYearOrMonth builds the month buttons, then getProductList picks the first
 * product, then getSalesRank fetches the report and renders it through initZbSj, initData and
 * initClintInfo. Three popups (product, year, merchant level) and the month buttons each write a
 * shared filter field (goods_id, year_ph, month_ph, level_ji) and then call getSalesRank again,
 * which reads all of them. The popups share the popview and popWindow fields, so only the popup
 * opened last is referenced.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalPersonEntity;
import com.sellevik.commercialtravellerhelp.adapter.FristClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base activity's retry action calls onClickTryAgin, which reruns getYearOrMonth and so
 * restarts the whole load chain from the date list.
 */
public class BusinessSalesZbDataDetailsActivity extends BaseActivity implements
        BaseActivity.TryAgin, OnCheckedChangeListener {

    private CircleImageView head_pic;
    private DisplayImageOptions options;
    private TextView namt_tv, tv_phone, tv_address, role_tv;
    /**
     * client_id is sent as the client filter in getSalesRank and stays "" in the code shown.
     * target_role_id is copied from the intent entity and sent with every request.
     */
    private String client_id = "", target_role_id;
    private ImageLoader loader = ImageLoader.getInstance();
    private TerminalPersonEntity item;
    /**
     * This is overwritten by the entity's gender in onCreate. Only the value "2" swaps in the
     * alternate placeholder picture.
     */
    private String sex = "1";

    private TextView tv_type, tv_zd, tv_levle, tv_time, tv_qgsj;
    private LinearLayout ll_data,ll_show_dialog;
    private RadioGroup fw_group;
    /**
     * zd_ph_data and zd_hos_data gather client lists by request type in getClienList. Each keeps
     * growing, and the matching one is copied into ph_hos_data.
     */
    private ArrayList<HashMap<String, Object>> zd_ph_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> zd_hos_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Goods list filled by getProductList. Each entry's "name" is copied from "name_spec". The
     * product popup reads this list, and a click takes "goods_id" from it.
     */
    private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<HashMap<String, Object>>();
    /**
     * year_data holds the server's yearList. month_data holds the "monthList" of the currently
     * chosen year and drives the month buttons.
     */
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String, Object>>();
    /**
     * year and month are the server's current year and month, from now_year and now_month.
     * initFwqk compares each button's month with month to decide which button starts checked.
     */
    public String year, month, now_range;
    private PopupWindow popWindow;
    protected Drawable drawable1;
    private View popview;
    private Sub2Adapter adapter_list_top2, adapter_list_top3;
    private FristClientAdapter adapter_list_top;
    private HorizontalScrollView hsv_rd;
    private ListView list_zd, list_type;
    private String sales, unit, goods_ids;
    private String province = "";
    private ArrayList<HashMap<String, Object>> permissionClientData = new ArrayList<HashMap<String, Object>>();
    /**
     * These are the chosen indices in the product (3), merchant level (5) and year (4) lists. Each
     * is passed to its popup's adapter as the selected position when the popup is rebuilt.
     */
    private int postion3, postion5, postion4 = 0;

    /**
     * Merchant level options for the level popup, rebuilt from permissionClientData each time it
     * opens. Each entry carries an "int" code and a "str" label.
     */
    private ArrayList<HashMap<String, Object>> ph_business_data = new ArrayList<HashMap<String, Object>>();
    int all_total = 500, total_w = 1000;
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the checked month button. Both scroll routines in initFwqk read it to bring that
     * button into view.
     */
    private int currentMonth = 0;
    /**
     * Comes from the intent's "display" extra, falling back to "1" when it is missing.
     */
    private String display = "1";
    private String is_healthcare = "";
    private String level = "";
    /**
     * Request parameters read by getSalesRank. An empty level_ji means all levels, which also
     * decides whether initData shows the per-level button or the client rows. level_desc is the
     * label shown in tv_levle.
     */
    private String year_ph = "", month_ph = "", goods_id = "", level_ji = "", level_desc = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_business_sales_data_details);
        hsv_rd = (HorizontalScrollView) findViewById(R.id.hsv_rd);
        // Permission-filtered screen options. show_pop reads the "option" list of element 0, so
        // this list must not be empty when the level popup opens.
        permissionClientData = new ScreenUtils().screenData(CtHelpApplication.getInstance().getScreen_fun(), 2);
        fw_group = (RadioGroup) findViewById(R.id.fw_group);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_zd = (MarqueeText) findViewById(R.id.tv_zd);
        tv_levle = (TextView) findViewById(R.id.tv_levle);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_qgsj = (TextView) findViewById(R.id.tv_qgsj);
        tv_phone = (TextView) findViewById(R.id.phone);
        tv_type.setOnClickListener(this);
        tv_levle.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        // The "data" extra must be a TerminalPersonEntity. It is used without a null check right
        // below, so starting this screen without it fails here.
        item = (TerminalPersonEntity) getIntent().getSerializableExtra("data");
        // A missing or empty "display" extra falls back to "1".
        display = getIntent().getStringExtra("display");
        if (Tools.isNull(display)) {
            display = "1";
        }
        // General managers and directors get an empty province. A general manager also sees
        // tv_qgsj and loses the ll_info header block. Every other role takes the logged-in user's
        // province, and a null result is turned into "" below.
        if ("general_manager".equals(item.getRole_name())) {
            province = "";
            tv_qgsj.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_info).setVisibility(View.GONE);
        } else if ("director".equals(item.getRole_name())) {
            province = "";
        } else {
            province = CtHelpApplication.getInstance().getUserInfo()
                    .getProvince();
        }
        if (Tools.isNull(province)) {
            province = "";
        }
        sex = item.getGender();
        options = new DisplayImageOptions.Builder().build();
        namt_tv = (TextView) findViewById(R.id.name);
        role_tv = (TextView) findViewById(R.id.zw);
        tv_address = (TextView) findViewById(R.id.didian);
        head_pic = (CircleImageView) findViewById(R.id.user_photo);

        // The default picture from the layout stays unless the gender is exactly "2".
        if (sex != null) {
            if ("2".equals(sex)) {
                head_pic.setImageResource(R.drawable.weimei_nv);
            }
        }
        // The right-hand "保存" button is configured and then hidden at once, so it is not shown
        // when the screen opens.
        setRight("保存");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        hideRight();
        setTitle("商务数据");
        namt_tv.setText(item.getName());
        tv_phone.setText(item.getMobile());
        role_tv.setText(item.getRole_description());
        target_role_id = item.getUser_role_id();
        String pic = "";
        if (item.getUser_img() != null
                && (item.getUser_img().startsWith("http://") || item
                .getUser_img().startsWith("https://"))) {
            pic = item.getUser_img();
        } else {
            pic = Contants.HEAD_URL + item.getUser_img();
        }
        if (!Tools.isNull(pic)) {
            loader.displayImage(pic, head_pic, options);
        }
        setTryAgin(this);
        tv_zd.setOnClickListener(this);
        tv_zd.setText("请选择产品");
        tv_type.setText("全部商户");
        // The blocking dialog stays up until getYearOrMonth's callback calls endDialog(true).
        showDialog(true, "");
        getYearOrMonth();
    }
    /**
     * Marks a filter label as open (up arrow, green text) or closed (down arrow, black text). Each
     * popup calls it with true when shown and with false from its dismiss listener.
     */
    public  void  show_jt(TextView textView,boolean isUp){
        Drawable   drawable1;
        if(isUp){
            drawable1 = getResources().getDrawable(R.drawable.up);
            textView.setTextColor(getResources().getColor(R.color.green));
        }else{
            drawable1 = getResources().getDrawable(R.drawable.down);
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
        // are set to its minimum size first.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),  drawable1.getMinimumHeight());
        textView. setCompoundDrawables(null, null, drawable1, null);
    }

    /**
     * Product picker shown under tv_zd. Choosing a product records its index and goods_id, updates
     * the label, shows the non-blocking dialog and requests the report again.
     */
    private void showGood() {
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time,
                null);
        // The popup is created focusable, so it takes touches until dismissed. Tapping the ll1
        // area also closes it.
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        LinearLayout bg = (LinearLayout) popview.findViewById(R.id.ll_pop);
        popview.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        bg.setBackgroundResource(R.drawable.pop_bg1);
        ListView list_type = (ListView) popview
                .findViewById(R.id.listview_time);
        list_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener only acts for clicks coming from the time list view inflated in
                // this popup.
                if (parent.getId() == R.id.listview_time) {
                    postion3 = position;
                    tv_zd.setText(ph_hos_product_data.get(position).get("name")
                            + "");
                    goods_id = ph_hos_product_data.get(position).get(
                            "goods_id")
                            + "";
                    showDialog(false, "");
                    popWindow.dismiss();
                    getSalesRank();

                }
            }
        });


        // The adapter is built over the shared product list, with postion3 as the selected row.
        adapter_list_top3 = new Sub2Adapter(this, ph_hos_product_data,
                postion3);
        adapter_list_top3.setCountDetail(true);
        list_type.setAdapter(adapter_list_top3);
        // With no products loaded there is nothing to choose. The non-blocking dialog is closed so
        // it does not stay up behind an empty list.
        if (ph_hos_product_data.size() == 0) {
            endDialog(false);
        }
        // The popup is given a background drawable together with outside-touchable so that a tap
        // outside it dismisses it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_zd);
        show_jt(tv_zd,true);
        // Dismissing by any route resets the arrow and colour on tv_zd.
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(tv_zd,false);
            }
        });
    }

    /**
     * The year popup. Picking a year swaps in that year's "monthList" and rebuilds the month
     * buttons. When that year has no button for the server's current month, the first month is
     * checked instead.
     */
    public void show_year() {
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time,
                null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll1 = (LinearLayout) popview
                .findViewById(R.id.ll1);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ll1.setBackgroundResource(R.drawable.pop_bg3);
        ListView list_type = (ListView) popview
                .findViewById(R.id.listview_time);
        SubYearAdapter adapter_list_top4 = new SubYearAdapter(this, year_data,
                postion4);
        list_type.setAdapter(adapter_list_top4);
        list_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen year's "monthList" replaces month_data before the buttons are
                // rebuilt, so each year shows only its own months.
                postion4 = position;
                try {
                    month_data.clear();
                    month_data.addAll((ArrayList<HashMap<String, Object>>) year_data
                            .get(position).get("monthList"));
                    showDialog(false, "");
                    year_ph = year_data.get(position).get("year") + "";
                    tv_time.setText(year_ph);
                    // month_ph is cleared first. It is only refilled inside initFwqk when a button
                    // matches the server's current month, and in that case initFwqk already
                    // requests the report.
                    month_ph = "";
                    initFwqk(month_data);
                    // With no match, checking the first button fires that button's listener from
                    // initFwqk. The listener sets month_ph and calls getSalesRank. clearCheck
                    // comes first so the setChecked call is an actual change.
                    if (Tools.isNull(month_ph)) {
                        endDialog(false);
                        if (fw_group.getChildCount() > 0) {
                            fw_group.clearCheck();
                            ((RadioButton) fw_group.getChildAt(0)).setChecked(true);
                        }
                    }
                    popWindow.dismiss();
                    
                } catch (Exception e) {
                }

            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_time);
        show_jt(tv_time,true);
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(tv_time,false);
            }
        });
    }

    /**
     * Merchant level picker, opened from both tv_levle and tv_type and anchored under tv_levle. A
     * choice sets level_ji from the entry's "int" and level_desc from its "str", then requests the
     * report again.
     */
    public void show_pop() {
        popview = LayoutInflater.from(mContext).inflate(R.layout.pop_show_type,
                null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll1 = (LinearLayout) popview
                .findViewById(R.id.ll1);
        ll1.setBackgroundResource(R.drawable.pop_bg2);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        list_type = (ListView) popview
                .findViewById(R.id.listview_type);
        // ll_show_dialog and list_zd are kept in fields because getClienList's callback toggles
        // them. The client list starts hidden.
        ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
        list_zd = (ListView) popview
                .findViewById(R.id.listview_zd);
        list_zd.setVisibility(View.GONE);
        list_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                postion5 = position;
                level_ji = ph_business_data.get(position).get("int")+"";
                level_desc = ph_business_data.get(position).get("str")+"";
                showDialog(false, "");
                getSalesRank();
                popWindow.dismiss();
                tv_levle.setText(ph_business_data.get(position).get("str")+"");
            }
        });
        // The options are reloaded from permissionClientData every time the popup opens, so
        // ph_business_data only has entries after the first open.
        ph_business_data.clear();
            ph_business_data.addAll((ArrayList<HashMap<String, Object>>) permissionClientData.get(0).get("option"));
        adapter_list_top = new FristClientAdapter(mContext,
                ph_business_data, postion5);
        list_type.setAdapter(adapter_list_top);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_levle);
        show_jt(tv_levle,true);
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(tv_levle,false);
            }
        });
    }

    /**
     * super.onClick runs first so the base activity still handles its own shared views. Then the
     * ids here open popups or act on the phone number.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                initzd_data(client_list, true);
                break;
            case R.id.phone:
                // The displayed phone text is passed straight to the dialer helper.
                Utils.CallTel(this, tv_phone.getText() + "");
                break;
            case R.id.send_msg:
                Utils.sendMsg(BusinessSalesZbDataDetailsActivity.this,
                        tv_phone.getText().toString());
                break;
            // Both the level label and the type label open the same merchant level popup.
            case R.id.tv_levle:
                show_pop();
                break;
            case R.id.tv_time:
                show_year();
                break;
            case R.id.tv_type:
                show_pop();
                break;
            case R.id.tv_zd:
                showGood();
                break;

            default:
                break;
        }
    }


    /**
     * Rebuilds one RadioButton per month entry, labelled month + "月". Each button's id and tag are
     * its list index, which the listener uses to look up the month.
     */
    public void initFwqk(final ArrayList<HashMap<String, Object>> list) {
        fw_group.removeAllViews();
        currentMonth = 0;

        for (int i = 0; i < list.size(); i++) {
            RadioButton button = (RadioButton) getLayoutInflater().inflate(
                    R.layout.radion_btn, null);
            HashMap<String, Object> item = list.get(i);
            button.setText((item.get("month") + "月"));
            button.setTag(i);
            button.setId(i);
            // Months are compared as integers, so "03" and "3" match. A non-numeric month throws
            // NumberFormatException. The matching button is checked before its listener is
            // attached, so no callback fires. That is why month_ph is set and getSalesRank is
            // called directly here.
            if (month != null) {
                if (Integer.parseInt(month) == Integer.parseInt(item.get(
                        "month") + "")) {
                    button.setChecked(true);
                    currentMonth = i;
                    month_ph = month;
                    getSalesRank();
                }
            }

            button.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button,
                                             boolean check) {
                    // Only the newly checked button acts. The one being unchecked gets check ==
                    // false and is ignored.
                    if (check) {
                        int tag = Integer.parseInt(button.getTag() + "");
                        month_ph = list.get(tag).get("month") + "";
                        currentMonth = tag;
                        // The scroll waits 100 ms so the check change can settle before positions
                        // are read.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                int x;
                                // The scroll puts the left edge of the button two places before
                                // the selected one at the start. For example, index 5 scrolls to
                                // button 3's left edge, and indices 0 to 2 scroll to the very
                                // start.
                                if (currentMonth > 2) {
                                    x = fw_group.getChildAt(currentMonth - 2).getLeft();
                                } else {
                                    x = fw_group.getChildAt(0).getLeft();
                                }
                                hsv_rd.scrollTo(x, 0);
                            }
                        }, 100);
                        showDialog(false, "");
                        getSalesRank();
                    }
                }
            });
            fw_group.addView(button);
        }

        // getLeft is only valid after layout, so the first scroll is done from a global layout
        // listener. It is registered on each call and runs on each layout pass, and it returns
        // early when there are no buttons.
        ViewTreeObserver vto = fw_group.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (fw_group.getChildCount() == 0) {
                    return;
                }
                int x;
                if (currentMonth > 2) {
                    x = fw_group.getChildAt(currentMonth - 2).getLeft();
                } else {
                    x = fw_group.getChildAt(0).getLeft();
                }

                hsv_rd.scrollTo(x, 0);
            }
        });
    }

    /**
     * Retry reloads from the date list, which then triggers the product list and the report in
     * turn.
     */
    @Override
    public void onClickTryAgin(View v) {
        getYearOrMonth();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    /**
     * Loads the target role's clients (class 3). A "全部" entry with an empty client_id is put
     * first, meaning no client filter. type 1 appends to zd_ph_data and any other type to
     * zd_hos_data. The result is copied into ph_hos_data.
     */
    public void getClienList(final int type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", target_role_id);
        map.put("class", "3");
        FastHttp.ajax(P2PSURL.REPORT_CONDITION_CLIENT_LIST, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity re) {
                        // The blocking dialog is closed before the response is checked, so it
                        // closes whether the request succeeds or fails.
                        endDialog(true);
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> hashMap = JsonUtil
                                    .parseJsonFinal(
                                            re.getContentAsString(), mContext);
                            String status = hashMap.get("status") + "";
                            if ("0".equals(status)) {
                                HashMap<String, Object> data = (HashMap<String, Object>) hashMap
                                        .get("data");
                                String pageCount = data.get("pageCount") + "";
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                        .get("clientList");
                                if (list != null) {
                                    HashMap<String, Object> item = new HashMap<String, Object>();
                                    item.put("name", "全部");
                                    item.put("client_id", "");
                                    if (type == 1) {
                                        zd_ph_data.add(item);
                                        zd_ph_data.addAll(list);
                                        ph_hos_data.clear();
                                        ph_hos_data.addAll(zd_ph_data);
                                    } else {
                                        zd_hos_data.add(item);
                                        zd_hos_data.addAll(list);
                                        ph_hos_data.clear();
                                        ph_hos_data.addAll(zd_hos_data);
                                    }
                                    // ll_show_dialog and list_zd come from show_pop, so this
                                    // callback expects the level popup to have been inflated.
                                    adapter_list_top2.notifyDataSetChanged();
                                    ll_show_dialog.setVisibility(View.GONE);
                                    list_zd.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ll_show_dialog.setVisibility(View.GONE);
                                list_zd.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ll_show_dialog.setVisibility(View.GONE);
                            list_zd.setVisibility(View.VISIBLE);
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int errCodo) {
                        return false;
                    }
                });
    }


    /**
     * Loads the selectable years and months with no parameters. On success it defaults to the last
     * year in yearList and the server's current month, builds the month buttons, then keeps the
     * blocking dialog up while getProductList runs.
     */
    public void getYearOrMonth() {
        HashMap<String, String> map = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.REPORT_CONDITION_DATE_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil
                            .parseJsonFinal(re.getContentAsString(),
                                    mContext);
                    String status = hashMap.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        year_data.clear();
                        month = data.get("now_month") + "";
                        year = data.get("now_year") + "";
                        ArrayList<HashMap<String, Object>> year_data_list = (ArrayList<HashMap<String, Object>>) data.get("yearList");
                        year_data.addAll(year_data_list);
                        // The last entry is selected by default. With three years the index is 2.
                        // An empty yearList gives index -1, and get then throws.
                        postion4 = year_data_list.size() - 1;
                        year_ph = year_data_list.get(postion4).get("year") + "";
                        tv_time.setText(year_ph);
                        month_data.clear();
                        month_data.addAll((ArrayList<HashMap<String, Object>>) year_data.get(postion4).get("monthList"));
                        // month_ph is set to the server month before initFwqk, so a request fired
                        // by a matching button already carries the month.
                        month_ph = month;
                        initFwqk(month_data);
                        showDialog(true, "");
                        getProductList();
                    }
                } else {
                    NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int errCodo) {
                return false;
            }
        });
    }


    /**
     * Loads the goods list for the target role. The first product is preselected into tv_zd and
     * goods_id, and that leads to getSalesRank.
     */
    public void getProductList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", target_role_id);
        FastHttp.ajax(P2PSURL.REPORT_CONDITION_GOODS_LIST, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity re) {
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> hashMap = JsonUtil
                                    .parseJsonFinal(
                                            re.getContentAsString(), mContext);
                            String status = hashMap.get("status") + "";
                            if ("0".equals(status)) {
                                HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
                                if (list != null && list.size() != 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        HashMap<String, Object> item = list.get(i);
                                        // The adapters display "name", so the "name_spec" value is
                                        // copied into it on each item before it is added.
                                        item.put("name", item.get("name_spec")+"");
                                        ph_hos_product_data.add(item);
                                    }
                                    tv_zd.setText(ph_hos_product_data.get(0).get("name") + "");
                                    goods_id = ph_hos_product_data.get(0).get("goods_id") + "";
                                    getSalesRank();
                                }
                            } else {
                                // A non-zero server status still requests the report, with
                                // whatever goods_id is already set (initially "").
                                getSalesRank();
                            }

                        } else {
                            // Both dialogs are closed before the network error view is shown.
                            endDialog(true);
                            endDialog(false);
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int errCodo) {
                        return false;
                    }
                });
    }


    /**
     * Replaces all cards in ll_data, one per level entry, each inflated from item_zbsj_detail and
     * filled from the entry's "reportStat" map. When all levels are shown (level_ji empty), each
     * card offers its tv_zdbf button and hides its client rows. When one level is chosen, each
     * card shows its client rows instead.
     */
    public void initData(final ArrayList<HashMap<String, Object>> list) {
        ll_data.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> item = list.get(i);
            HashMap<String, Object> data = (HashMap<String, Object>) item.get("reportStat");
            View view = getLayoutInflater().inflate(R.layout.item_zbsj_detail, null);
            TextView all_max_price = (TextView) view.findViewById(R.id.all_max_price);
            TextView all_min_price = (TextView) view.findViewById(R.id.all_min_price);
            TextView all_jhl_a = (TextView) view.findViewById(R.id.all_jhl_a);
            TextView all_xhl_a = (TextView) view.findViewById(R.id.all_xhl_a);
            TextView all_kcl_a = (TextView) view.findViewById(R.id.all_kcl_a);
            TextView all_ltj_a = (TextView) view.findViewById(R.id.all_ltj_a);
            TextView all_zdy_a = (TextView) view.findViewById(R.id.all_zdy_a);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_business_chart_return);
            TextView all_raw_jhl_a = (TextView) view.findViewById(R.id.all_raw_jhl_a);
            TextView all_raw_xhl_a = (TextView) view.findViewById(R.id.all_raw_xhl_a);
            TextView all_raw_kcl_a = (TextView) view.findViewById(R.id.all_raw_kcl_a);
            TextView tv_zdbf = (TextView) view.findViewById(R.id.tv_zdbf);
            // The plain tag holds the card's index in list, and key1 and key2 hold the level text
            // and name. The click listener below reads them back.
            tv_zdbf.setTag(i);
            tv_zdbf.setTag(R.string.key1,item.get("level"));
            tv_zdbf.setTag(R.string.key2,item.get("name"));
            TextView tv_level_name = (TextView) view.findViewById(R.id.tv_level_name);
            LinearLayout ll_client_data = (LinearLayout) view.findViewById(R.id.ll_client_data);
            tv_level_name.setText(item.get("name") +"");
            LinearLayout ll_all_data = (LinearLayout) view.findViewById(R.id.ll_all_data);
            if (Tools.isNull(level_ji)) {
                tv_zdbf.setVisibility(View.VISIBLE);
                ll_client_data.setVisibility(View.GONE);
            } else {
                tv_zdbf.setVisibility(View.GONE);
                ll_client_data.setVisibility(View.VISIBLE);
            }


            if (data != null) {
                // The return note is hidden when "returned" is "0" or "-". Otherwise it reads
                // "*本月退货量" + returned + unit, using the unit saved by the latest getSalesRank
                // response.
                if ("0".equals(data.get("returned") + "")
                        || "-".equals(data.get("returned") + "")) {
                    tv_remark.setVisibility(View.GONE);
                } else {
                    tv_remark.setVisibility(View.VISIBLE);
                    tv_remark.setText("*本月退货量" + data.get("returned") + unit);
                }
                // font_color from the stats map picks the colour for all four quantity fields. A
                // missing value becomes "null", and setTextColor then throws.
                setTextColor(false, all_jhl_a, data.get("begin_sku") + "", data.get("font_color")+"");
                setTextColor(false, all_xhl_a, data.get("purchase") + "", data.get("font_color")+"");
                setTextColor(false, all_kcl_a, data.get("sales") + "", data.get("font_color")+"");
                setTextColor(false, all_ltj_a, data.get("end_sku") + "", data.get("font_color")+"");
                all_raw_jhl_a.setText(data.get("original_purchase") + "");
                all_raw_xhl_a.setText(data.get("original_sales") + "");
                all_raw_kcl_a.setText(data.get("original_end_sku") + "");
                all_max_price.setText(data.get("heigh_price") + "");
                all_min_price.setText(data.get("low_price") + "");
                // Drilling into a level happens locally: no request is made. It sets level_ji and
                // the label, and it selects the first option whose "int" text contains level_ji (a
                // substring test), leaving postion5 unchanged when none matches. It then
                // re-renders only this card. Because level_ji is now non-empty, that card shows
                // its client rows.
                tv_zdbf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        level_ji = v.getTag(R.string.key1) + "";
                        level_desc = v.getTag(R.string.key2) + "";
                        // select the matching merchant level in the filter list
                        for (int j = 0; j < ph_business_data.size(); j++) {
                            if ((ph_business_data.get(j).get("int") + "").contains(level_ji)) {
                                postion5 = j;
                                break;
                            }
                        }
                        tv_levle.setText(level_desc);
                        int postion = Integer.parseInt(v.getTag() + "");
                        ArrayList<HashMap<String, Object>> list1 = new ArrayList<HashMap<String, Object>>();
                        list1.add(list.get(postion));
                        initData(list1);
                    }
                });
                // Client rows are built under every card, even while they are hidden because
                // level_ji is empty.
                initClintInfo((ArrayList<HashMap<String, Object>>) item.get("reportClientList"), ll_client_data, 3);

            }

            ll_data.addView(view);
        }
    }


    /**
     * Turns the report's levelOne, levelTwo and levelThree maps into an ordered list with display
     * names and level text, skipping any level that is missing. The response maps are changed in
     * place before being passed to initData.
     */
    public void initZbSj(HashMap<String, Object> data) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = (HashMap<String, Object>) data.get("levelOne");
        if(item!=null){
            item.put("name","一级商户");
            item.put("level", "一级");
            list.add(item);
        }
        item = (HashMap<String, Object>) data.get("levelTwo");
        if(item!=null){
            item.put("name","二级商户");
            item.put("level", "二级");
            list.add(item);
        }
        item = (HashMap<String, Object>) data.get("levelThree");
        if (item != null){
            item.put("name","三级商户");
            item.put("level", "三级");
            list.add(item);
        }
        initData(list);
    }


    /**
     * Appends one row per client to ll_chart_all, reusing the level card layout with a white
     * header and black client name. The container is hidden when the list is empty.
     */
    public void initClintInfo(final ArrayList<HashMap<String, Object>> list, LinearLayout ll_chart_all, int postion) {
        for (int j = 0; j < list.size(); j++) {
            View view2 = getLayoutInflater().inflate(R.layout.item_zbsj_detail, null);
            HashMap<String, Object> data = list.get(j);
            TextView all_max_price = (TextView) view2.findViewById(R.id.all_max_price);
            TextView all_min_price = (TextView) view2.findViewById(R.id.all_min_price);
            TextView all_jhl_a = (TextView) view2.findViewById(R.id.all_jhl_a);
            TextView all_xhl_a = (TextView) view2.findViewById(R.id.all_xhl_a);
            TextView all_kcl_a = (TextView) view2.findViewById(R.id.all_kcl_a);
            TextView all_ltj_a = (TextView) view2.findViewById(R.id.all_ltj_a);
            TextView all_zdy_a = (TextView) view2.findViewById(R.id.all_zdy_a);
            TextView tv_remark = (TextView) view2.findViewById(R.id.tv_business_chart_return);
            TextView tv_level_name = (TextView) view2.findViewById(R.id.tv_level_name);
            view2.findViewById(R.id.ll_level_name).setBackgroundResource(R.color.white);
            LinearLayout ll_client_data = (LinearLayout) view2.findViewById(R.id.ll_client_data);
            tv_level_name.setText(data.get("client_name") + "");
            tv_level_name.setTextColor(getResources().getColor(R.color.black));
            LinearLayout ll_all_data = (LinearLayout) view2.findViewById(R.id.ll_all_data);
            if (Tools.isNull(level_ji)) {
                view2.findViewById(R.id.tv_zdbf).setVisibility(View.VISIBLE);
                ll_client_data.setVisibility(View.GONE);
            } else {
                view2.findViewById(R.id.tv_zdbf).setVisibility(View.GONE);
                ll_client_data.setVisibility(View.VISIBLE);

            }
            // Unlike initData, only "0" hides the return note here. The layout's own visibility
            // applies otherwise, and the note is made visible for every other value.
            if (!"0".equals(data.get("returned") + "")) {
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText("*本月退货量" + data.get("returned") + unit);
            }
            setTextColor(false, all_jhl_a, data.get("begin_sku") + "", data.get("font_color")+"");
            setTextColor(false, all_xhl_a, data.get("purchase") + "", data.get("font_color")+"");
            setTextColor(false, all_kcl_a, data.get("sales") + "", data.get("font_color")+"");
            setTextColor(false, all_ltj_a, data.get("end_sku") + "", data.get("font_color")+"");
            all_max_price.setText(data.get("heigh_price") + "");
            all_min_price.setText(data.get("low_price") + "");
            ll_chart_all.addView(view2);
        }
        if(list.size()==0){
            ll_chart_all.setVisibility(View.GONE);
        }
    }



    /**
     * Requests the report for the current filters: year_ph, month_ph, goods_id, client_id,
     * level_ji and class 3. Every filter change ends here. Both dialogs are closed as soon as any
     * response arrives.
     */
    public void getSalesRank() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("year", year_ph);
        map.put("month", month_ph);
        map.put("target_role_id", target_role_id);
        map.put("goods_id", goods_id);
        map.put("client_id", client_id);
        map.put("class", "3");
        map.put("level", level_ji);
        FastHttp.ajax(P2PSURL.ROLE_DETAIL, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil
                            .parseJsonFinal(re.getContentAsString(),
                                    mContext);
                    String status = hashMap.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap
                                .get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data
                                .get("statement");
                        TextView tv = (TextView) findViewById(R.id.desc);
                        tv.setText(statement.get("report_period_text") + "");
                        // unit is saved before initZbSj runs, because the return notes built there
                        // append it.
                        unit = statement.get("pack_unit") + "";
                        TextView tv_business_unit = (TextView) findViewById(R.id.tv_business_unit);
                        tv_business_unit.setText("单位：" + unit);
                        final HashMap<String, Object> userdata = (HashMap<String, Object>) data.get("accountRoleRow");
                        // The region text falls back to "" when it is missing. A missing value
                        // becomes "null" after concatenation, and Tools.isNull is used to catch
                        // that.
                        tv_address.setText(Tools.isNull(userdata.get("region_named") + "") ? "" : userdata.get("region_named") + "");
                        if ("2".equals(userdata.get("gender") + "")) {
                            head_pic.setImageResource(R.drawable.weimei_nv);
                        }
                        // Here the server's head_pic is always prefixed with HEAD_URL, with no
                        // http check. A load failure falls back to the placeholder matching gender
                        // "2" or the default.
                        if (!Tools.isNull(userdata.get("head_pic") + "")) {
                            loader.displayImage(Contants.HEAD_URL + userdata.get("head_pic"), head_pic,
                                    new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                            if ("2".equals(userdata.get("gender") + "")) {
                                                head_pic.setImageResource(R.drawable.weimei_nv);
                                            } else {
                                                head_pic.setImageResource(R.drawable.weimei);
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            head_pic.setImageBitmap(loadedImage);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }
                                    });
                        }
                        initZbSj(data);
                    }else{
                        ll_data.removeAllViews();
                    }
                } else {
                    NetErrorEndDialog(true);

                }
            }

            @Override
            public boolean stop(int errCodo) {
                // Each transport error code is forwarded to the base activity's handler. Returning
                // false leaves the request's own handling in place.
                baseHandler.sendEmptyMessage(errCodo);
                return false;
            }
        });
    }

    /**
     * Sets the text and a colour from the server's font_color code. 1 is black (or green_home when
     * addB is true), 2 yellow, 3 red, 4 gray and 5 blue. Any other number leaves the current
     * colour. Every caller in this class passes addB as false, so code 1 always gives black.
     */
    private void setTextColor(boolean addB, TextView textView, String text, String data) {
        textView.setText(text);
        switch (Integer.parseInt(data)) {
            case 1:
                if (addB) {
                    textView.setTextColor(getResources().getColor(R.color.green_home));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.yellow_chart));
                break;
            case 3:
                textView.setTextColor(getResources().getColor(R.color.red));
                break;
            case 4:
                textView.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 5:
                textView.setTextColor(getResources().getColor(R.color.blue));
                break;
            default:
                break;
        }
    }


    public void initzd_data(final ArrayList<HashMap<String, Object>> list, boolean stort) {
    }

}
