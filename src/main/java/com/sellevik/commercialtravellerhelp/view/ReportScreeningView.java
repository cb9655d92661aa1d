/*
 * Runs a full-screen filter popup for a report and keeps each choice in two forms: request
 * parameters in screen_value, and display chips in dataListMap, which is backed by hospitalMap and
 * goodsMap. The constructor only inflates the layout, so initView must run before any listener
 * works; it binds the widgets, seeds the default chips and starts the product download. The popup
 * is then opened with show or showPopWindow. Each radio, tag or list click updates screen_value,
 * rewrites one chip and calls initScreenData, which rebuilds the chip rows and screenDesc. Submit
 * hands the parameters and a summary to the setOnItemClick listener, and clear resets everything
 * by rerunning initView.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 报表筛选的view 里面包含了内容解析
 */
public class ReportScreeningView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    /**
     * Null until show, showPopWindow or ScreenPopWindow sets it; each show call replaces it with a
     * new PopupWindow, and submit dismisses whichever one is stored here.
     */
    private PopupWindow popupWinddow;
    /**
     * Root view inflated once in the constructor; every popup created later reuses this same
     * instance as its content.
     */
    private View view;
    private LayoutInflater inflater;
    /**
     * Container that initScreenData empties and refills with rows of chips.
     */
    private LinearLayout ll_screen_layout;
    private setOnItemClick onItemClick;
    private Button btn_clear, btn_submit;//清空 提交搜索结果
    private RadioButton rb_hos, rb_pha, rd_type, rd_product;
    private RadioGroup radio_select_class, radiogroup;
    private ListView listview_product;
    /**
     * Slash-joined summary that initScreenData rebuilds; every chip value is followed by "/", so
     * readers trim the last character with subString.
     */
    private String screenDesc = "";
    /**
     * Chip for the outlet filter: "value" holds the display text and "key" holds a Boolean telling
     * whether the user picked it explicitly, which initScreenData shows as a highlighted chip.
     */
    HashMap<String, Object> hospitalMap = new LinkedHashMap<String, Object>();
    /**
     * Chip for the product filter, with the same "value" and "key" layout as hospitalMap.
     */
    HashMap<String, Object> goodsMap = new LinkedHashMap<String, Object>();

    private Sub2Adapter adapter_list_top3;
    /**
     * Row last clicked in the product list; it is passed to the adapter when the adapter is built
     * and updated on each row click.
     */
    private int postion3;
    /**
     * Parameters handed to the listener on submit: "class" ("1" for pharmacy, "2" for hospital, as
     * set in onCheckedChanged), "is_healthcare", "level_ji" and "goods_id".
     */
    private HashMap<String, String> screen_value = new HashMap<String, String>();
    private TextView tv_health_all, tv_health_yes, tv_health_no, tv_level_all, tv_level_a, tv_level_b, tv_level_c, tv_level_d, tv_level_personal, tv_new_hospital_all, tv_new_hospital_san, tv_new_hospital_er, tv_new_hospital_yi, tv_new_hospital_xz, tv_new_hospital_cw, tv_new_hospital_grzs, tv_new_hospital_qt;
    /**
     * Indices of the selected entry in newHealth, newLevel and newHospitalLevel; 0 always means
     * the "all" entry.
     */
    private int currentHealth, currentLevel, currentHosLevel;
    private ArrayList<TextView> newHealth = new ArrayList<TextView>(), newLevel = new ArrayList<TextView>(), newHospitalLevel = new ArrayList<TextView>();
    /**
     * Parallel tables: index i of each label or value array matches index i of the TextView list
     * that initView fills in the same order. Hospital levels have only a value table, because
     * their chip text is read from the TextView itself. Pharmacy grade and hospital grade both
     * write "level_ji", so whichever was refreshed last wins.
     */
    private String[] newHealthStr = {"全部", "医保", "非医保"}, newHealthValue = {"", "1", "0"}, newLevelStr = {"全部等级", "A级", "B级", "C级", "D级", "个人诊所"}, newLevelValue = {"", "A", "B", "C", "D", "个人诊所"}, newHospitalLevelValue = {"", "三级", "二级", "一级", "乡镇卫生", "村卫生室", "个人诊所", "其他"};
    /**
     * Ordered chip source with the keys "hospital" and "good". Putting an existing key again keeps
     * its place in a LinkedHashMap, so the outlet chip always comes before the product chip.
     */
    private HashMap<String, HashMap<String, Object>> dataListMap = new LinkedHashMap<String, HashMap<String, Object>>();
    /**
     * Rows shared with the product adapter. getProductList places a "全部" row with an empty
     * goods_id first, followed by the server rows.
     */
    private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<HashMap<String, Object>>();
    public String isKey = "0";

    /**
     * Only inflates the layout. No child view is bound and no listener is set until initView runs.
     */
    public ReportScreeningView(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.pop_screen_report, null);
    }

    /**
     * Prefixes the summary and drops its final character. For example, screenDesc
     * "药店/全部/全部等级/全部产品/" gives "默认选择：药店/全部/全部等级/全部产品".
     */
    public String getScreenDesc() {
        return subString("默认选择：" + screenDesc);
    }

    public setOnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(setOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Also called by the clear button, so every step here must bring the popup back to its default
     * state: pharmacy class, all grades and all products.
     */
    public void initView() {
        ll_screen_layout = (LinearLayout) view.findViewById(R.id.ll_screen_layout);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_clear.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        rb_hos = (RadioButton) view.findViewById(R.id.rb_hos);
        rb_pha = (RadioButton) view.findViewById(R.id.rb_pha);
        rd_type = (RadioButton) view.findViewById(R.id.rd_type);
        rd_product = (RadioButton) view.findViewById(R.id.rd_product);

        rb_hos.setOnCheckedChangeListener(this);
        rb_pha.setOnCheckedChangeListener(this);
        rd_type.setOnCheckedChangeListener(this);
        rd_product.setOnCheckedChangeListener(this);

        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);//分类 or 产品
        radio_select_class = (RadioGroup) view.findViewById(R.id.radio_select_class);//类型选择 医院 or 药店

        listview_product = (ListView) view.findViewById(R.id.listview_product);//产品列表

        tv_health_all = (TextView) view.findViewById(R.id.tv_health_all);//全部
        tv_health_yes = (TextView) view.findViewById(R.id.tv_health_yes);//医保
        tv_health_no = (TextView) view.findViewById(R.id.tv_health_no);//非医保

        tv_level_all = (TextView) view.findViewById(R.id.tv_level_all);//全部
        tv_level_a = (TextView) view.findViewById(R.id.tv_level_a);//A级
        tv_level_b = (TextView) view.findViewById(R.id.tv_level_b);//B级
        tv_level_c = (TextView) view.findViewById(R.id.tv_level_c);//C级
        tv_level_d = (TextView) view.findViewById(R.id.tv_level_d);//D级
        tv_level_personal = (TextView) view.findViewById(R.id.tv_level_personal);//个人诊所

        tv_new_hospital_all = (TextView) view.findViewById(R.id.tv_new_hospital_all);//全部
        tv_new_hospital_san = (TextView) view.findViewById(R.id.tv_new_hospital_san);//三级
        tv_new_hospital_er = (TextView) view.findViewById(R.id.tv_new_hospital_er);//二级
        tv_new_hospital_yi = (TextView) view.findViewById(R.id.tv_new_hospital_yi);//一级
        tv_new_hospital_xz = (TextView) view.findViewById(R.id.tv_new_hospital_xz);//乡镇卫生院
        tv_new_hospital_cw = (TextView) view.findViewById(R.id.tv_new_hospital_cw);//村卫生室
        tv_new_hospital_grzs = (TextView) view.findViewById(R.id.tv_new_hospital_grzs);//个人诊所
        tv_new_hospital_qt = (TextView) view.findViewById(R.id.tv_new_hospital_qt);//其他

        tv_new_hospital_all.setOnClickListener(this);
        tv_new_hospital_san.setOnClickListener(this);
        tv_new_hospital_er.setOnClickListener(this);
        tv_new_hospital_yi.setOnClickListener(this);
        tv_new_hospital_xz.setOnClickListener(this);
        tv_new_hospital_cw.setOnClickListener(this);
        tv_new_hospital_grzs.setOnClickListener(this);
        tv_new_hospital_qt.setOnClickListener(this);

        tv_health_all.setOnClickListener(this);
        tv_health_yes.setOnClickListener(this);
        tv_health_no.setOnClickListener(this);
        tv_level_all.setOnClickListener(this);
        tv_level_a.setOnClickListener(this);
        tv_level_b.setOnClickListener(this);
        tv_level_c.setOnClickListener(this);
        tv_level_d.setOnClickListener(this);
        tv_level_personal.setOnClickListener(this);

        // List order must match the index values in onClick and the arrays newHealthStr,
        // newHealthValue, newLevelStr, newLevelValue and newHospitalLevelValue. refreshButton
        // relies on this pairing.
        newHealth.add(tv_health_all);
        newHealth.add(tv_health_yes);
        newHealth.add(tv_health_no);

        newLevel.add(tv_level_all);
        newLevel.add(tv_level_a);
        newLevel.add(tv_level_b);
        newLevel.add(tv_level_c);
        newLevel.add(tv_level_d);
        newLevel.add(tv_level_personal);

        newHospitalLevel.add(tv_new_hospital_all);
        newHospitalLevel.add(tv_new_hospital_san);
        newHospitalLevel.add(tv_new_hospital_er);
        newHospitalLevel.add(tv_new_hospital_yi);
        newHospitalLevel.add(tv_new_hospital_xz);
        newHospitalLevel.add(tv_new_hospital_cw);
        newHospitalLevel.add(tv_new_hospital_grzs);
        newHospitalLevel.add(tv_new_hospital_qt);
        // Default chips are stored with "key" false, so they render in the unhighlighted style
        // until the user makes a choice.
        hospitalMap.put("value", "药店/全部/全部等级");
        hospitalMap.put("key", false);
        dataListMap.put("hospital", hospitalMap);
        goodsMap.put("value", "全部产品");
        goodsMap.put("key", false);
        dataListMap.put("good", goodsMap);
        // An empty goods_id means all products. It matches the goods_id of the "全部" row that
        // getProductList puts at index 0.
        screen_value.put("goods_id", "");//默认全部，后面有点击事件
        // The adapter wraps ph_hos_product_data itself, so rows appended by the asynchronous
        // callback appear once it calls notifyDataSetChanged.
        adapter_list_top3 = new Sub2Adapter(context, ph_hos_product_data, postion3);
        adapter_list_top3.setCountDetail(true);
        listview_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The row's goods_id and name become the parameter and the chip text. Even row 0
                // ("全部", empty id) marks the product chip as explicitly chosen.
                postion3 = position;
                adapter_list_top3.setFoodpoition(position);// adapter设置点击效果
                screen_value.put("goods_id", ph_hos_product_data.get(position).get("goods_id") + "");
                goodsMap.put("value", ph_hos_product_data.get(position).get("name") + "");
                goodsMap.put("key", true);
                dataListMap.put("good", goodsMap);
                initScreenData();
            }
        });
        listview_product.setAdapter(adapter_list_top3);

        /*  产品信息获取   向服务器调用或判断是否拥有补充数据*/
        if (ph_hos_product_data.size() == 0) {
            getProductList();
        }
        // RadioGroup.check fires the button's OnCheckedChangeListener only when the checked id
        // changes. Clear therefore calls clearCheck on radio_select_class first, so that checking
        // rb_pha here reruns the pharmacy reset in onCheckedChanged.
        radiogroup.check(R.id.rd_type);//初始显示类别，而不是产品
        radio_select_class.check(R.id.rb_pha);
    }

    /**
     * 抽象子串，把最后带 / 的删除
     *
     * @param str
     * @return
     */
    public String subString(String str) {
        // Removes the last character, normally the trailing "/". Input of length 0 or 1 returns
        // "". For example, "A/" becomes "A" and "/" becomes "".
        String text = "";
        if (str.length() > 1)//防止内容为空时 数组角标越位，没有内容
            text = str.substring(0, str.length() - 1);
        return text;
    }

    //重置desc值
    public void setScreenDesc(String screenDesc) {
        this.screenDesc = screenDesc;
    }

    public PopupWindow getPopupWinddow() {
        return popupWinddow;
    }

    /**
     * Builds a new full-screen popup each call and shows it at the bottom of parent, with touches
     * outside the content allowed.
     */
    public void showPopWindow(View image, View parent) {
        popupWinddow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWinddow.setContentView(view);
        popupWinddow.setAnimationStyle(R.style.PopupAnimation);

        popupWinddow.setOutsideTouchable(true);
        // Giving PopupWindow a non-null background is what lets it handle outside touches and the
        // back key on older Android releases.
        BitmapDrawable dw = new BitmapDrawable();
        popupWinddow.setBackgroundDrawable(dw);// 设置背景色
        popupWinddow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWinddow.update();

    }

    /**
     * Builds a new focusable full-screen popup anchored below onlyView. Outside touches are not
     * treated as outside, so they do not dismiss it.
     */
    public void show(View onlyView) {
        // 设置它的大小和布局,后两个参数是设置大小的
        popupWinddow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        // 设置布局
        popupWinddow.setContentView(view);

        // 设置有名字的动画Resource
        popupWinddow.setAnimationStyle(R.style.AnimationPreview);

        popupWinddow.setOutsideTouchable(false);

        // 设置背景，于出处的事件有关
        popupWinddow.setBackgroundDrawable(new BitmapDrawable());

        popupWinddow.showAsDropDown(onlyView);
    }

    /**
     * Lets a caller supply the popup instance, so the dismiss on submit has a target even when
     * neither show method was used.
     */
    public void ScreenPopWindow(PopupWindow popupWinddow) {
        this.popupWinddow = popupWinddow;
    }

    /**
     * Receives the live screen_value map itself rather than a copy, together with the "已选择："
     * summary text.
     */
    public interface setOnItemClick {
        public void onItemClick(HashMap<String, String> screen_value, String text);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean arg1) {
        // A RadioGroup also unchecks the previous button and fires with false; only the newly
        // checked button is handled.
        if (arg1) {
            switch (view.getId()) {
                // Switching between the type panel and the product list only changes visibility.
                // It leaves the parameters and chips untouched.
                case R.id.rd_type://分类筛选
                    this.view.findViewById(R.id.ll_new_type).setVisibility(View.VISIBLE);
                    listview_product.setVisibility(View.GONE);
                    break;
                case R.id.rd_product://产品筛选
                    this.view.findViewById(R.id.ll_new_type).setVisibility(View.GONE);
                    listview_product.setVisibility(View.VISIBLE);
                    break;
                // Switching to hospital resets the hospital grade to "all". refreshButton(3)
                // writes level_ji "" and redraws the chips with the old text, so the chip is
                // rewritten afterwards and initScreenData runs again to show "医院/全部医院".
                case R.id.rb_hos://医院筛选
                    this.view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
                    currentHosLevel = 0;
                    refreshButton(3);
                    screen_value.put("class", "2");
                    hospitalMap.put("value", "医院/全部医院");
                    hospitalMap.put("key", false);
                    dataListMap.put("hospital", hospitalMap);
                    initScreenData();
                    break;
                // Switching to pharmacy resets both health and grade to index 0. The two refreshes
                // write is_healthcare "" and level_ji "", then the chip text is restored to its
                // default and redrawn.
                case R.id.rb_pha://药店筛选
                    this.view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
                    this.view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.VISIBLE);
                    currentHealth = 0;
                    currentLevel = 0;
                    refreshButton(1);
                    refreshButton(2);
                    hospitalMap.put("value", "药店/全部/全部等级");
                    hospitalMap.put("key", false);
                    dataListMap.put("hospital", hospitalMap);
                    screen_value.put("class", "1");
                    initScreenData();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_clear://清空
                // The parameters are cleared before initView, so the reset in initView and the
                // rb_pha callback write the defaults back into an empty map.
                screen_value.clear();//先清空值，再重置窗口
                radio_select_class.clearCheck();
                initView();
                break;
            case R.id.btn_submit://提交
                // Needs setOnItemClick and a popup to have been set beforehand. The summary is
                // "已选择：" plus screenDesc without its trailing slash.
                onItemClick.onItemClick(screen_value, "已选择：" + subString(screenDesc));
                popupWinddow.dismiss();
                break;
            // Each pharmacy health or grade tag rebuilds the chip from both current indices. For
            // example, health 1 and grade 2 give "药店/医保/B级". refreshButton then writes the
            // parameter and redraws.
            case R.id.tv_health_all:
                currentHealth = 0;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(1);
                break;
            case R.id.tv_health_yes:
                currentHealth = 1;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(1);
                break;
            case R.id.tv_health_no:
                currentHealth = 2;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(1);
                break;
            // Grade tags use newLevelValue through refreshButton(2). For example, index 2 sends
            // level_ji "B" while the chip shows "B级".
            case R.id.tv_level_all:
                currentLevel = 0;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_a:
                currentLevel = 1;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_b:
                currentLevel = 2;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_c:
                currentLevel = 3;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_d:
                currentLevel = 4;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_personal:
                currentLevel = 5;
                hospitalMap.put("value", "药店/" + newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            // Hospital tags take the chip text from the tapped TextView. The level_ji value comes
            // from newHospitalLevelValue at the same index through refreshButton(3).
            case R.id.tv_new_hospital_all:
                currentHosLevel = 0;
                hospitalMap.put("value", "医院/" + tv_new_hospital_all.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_san:
                currentHosLevel = 1;
                hospitalMap.put("value", "医院/" + tv_new_hospital_san.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_er:
                currentHosLevel = 2;
                hospitalMap.put("value", "医院/" + tv_new_hospital_er.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_yi:
                currentHosLevel = 3;
                hospitalMap.put("value", "医院/" + tv_new_hospital_yi.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_xz:
                currentHosLevel = 4;
                hospitalMap.put("value", "医院/" + tv_new_hospital_xz.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_cw:
                currentHosLevel = 5;
                hospitalMap.put("value", "医院/" + tv_new_hospital_cw.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_grzs:
                currentHosLevel = 6;
                hospitalMap.put("value", "医院/" + tv_new_hospital_grzs.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_qt:
                currentHosLevel = 7;
                hospitalMap.put("value", "医院/" + tv_new_hospital_qt.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            default:
                break;
        }

    }

    /**
     * Sends an asynchronous request with the API route, app version code, platform "1" and the
     * user's role id. The callback fills the product list only when both the transport status and
     * the JSON "status" equal 0.
     */
    public void getProductList() {// 获取产品列表
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("r", "api/regionOneselfSalesGoodsCondition");
        params.put("version", Tools.getVerCode(context) + "");
        params.put("platform", "1");
        params.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getProvice_role_id());
        FastHttp.ajax("http://api.example//index.php", params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    String json = r.getContentAsString();
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(json, context);
                    String status_pruduct1 = maps.get("status") + "";
                    if ("0".equals(status_pruduct1)) {
                        // The body is expected to hold a "data" map whose "listData" is a list of
                        // row maps, each with "name", "spec" and "goods_id".
                        HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
                        String pagecount = data.get("pageCount") + "";
                        ArrayList<HashMap<String, Object>> arrayList_product = (ArrayList<HashMap<String, Object>>) data.get("listData");
                        if (arrayList_product != null) {
                            // The "全部" row goes first, so tapping row 0 sets goods_id back to ""
                            // (all products).
                            HashMap<String, Object> mapwuxian = new HashMap<String, Object>();
                            mapwuxian.put("name", "全部");
                            mapwuxian.put("goods_id", "");
                            ph_hos_product_data.add(mapwuxian);
                            for (int i = 0; i < arrayList_product.size(); i++) {
                                HashMap<String, Object> tmp1 = arrayList_product.get(i);
                                // The display name joins name and spec with no separator. For
                                // example, "X" and "10mg" give "X10mg".
                                tmp1.put("name", tmp1.get("name") + "" + tmp1.get("spec"));
                                ph_hos_product_data.add(tmp1);
                            }
                        }
                        // Called whether or not any rows were added, once the JSON status is 0.
                        adapter_list_top3.notifyDataSetChanged();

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
     * level 1 is pharmacy health, 2 is pharmacy grade and 3 is hospital grade. For that group, the
     * selected index is painted green on white text and the rest gray on black, and the selected
     * value is written into screen_value. The loop bounds 3, 6 and 8 are the sizes of the lists
     * filled in initView.
     */
    private void refreshButton(int level) {
        if (1 == level) {
            for (int i = 0; i < 3; i++) {
                TextView tv = newHealth.get(i);
                // Padding is read before the background changes, because setBackgroundResource can
                // replace it with the drawable's own padding.
                int padT = tv.getPaddingTop(), padB = tv.getPaddingBottom(), padL = tv.getPaddingLeft(), padR = tv.getPaddingRight();
                if (currentHealth == i) {
                    screen_value.put("is_healthcare", newHealthValue[i]);
                    tv.setBackgroundResource(R.drawable.button_green);
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.button_gray);
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                }
                tv.setPadding(padL, padT, padR, padB);//设置background时需要重置padding
            }
        } else if (2 == level) {
            for (int i = 0; i < 6; i++) {
                TextView tv = newLevel.get(i);
                int padT = tv.getPaddingTop(), padB = tv.getPaddingBottom(), padL = tv.getPaddingLeft(), padR = tv.getPaddingRight();
                if (currentLevel == i) {
                    screen_value.put("level_ji", newLevelValue[i]);
                    tv.setBackgroundResource(R.drawable.button_green);
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.button_gray);
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                }
                tv.setPadding(padL, padT, padR, padB);//设置background时需要重置padding
            }
        } else if (3 == level) {
            for (int i = 0; i < 8; i++) {
                TextView tv = newHospitalLevel.get(i);
                int padT = tv.getPaddingTop(), padB = tv.getPaddingBottom(), padL = tv.getPaddingLeft(), padR = tv.getPaddingRight();
                if (currentHosLevel == i) {
                    screen_value.put("level_ji", newHospitalLevelValue[i]);
                    tv.setBackgroundResource(R.drawable.button_green);
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.button_gray);
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                }
                tv.setPadding(padL, padT, padR, padB);//设置background时需要重置padding
            }
        }
        // Always redraws the chips. A caller that rewrites a chip after this call must call
        // initScreenData again for the new text to show.
        initScreenData();
    }


    /**
     * 初始化或刷新排列
     */
    public void initScreenData() {
        // Places chips three to a row. For each key, count % 3 gives 1 (start a new row and use
        // tv_1), 2 (use tv_2) or 0 (use tv_3). With the two keys here, row one gets "hospital" in
        // tv_1 and "good" in tv_2, then is added because count equals the key count; tv_3 stays
        // hidden.
        ll_screen_layout.removeAllViews();
        screenDesc = "";
        View linearLayout = null;
        TextView tv_1 = null, tv_2 = null, tv_3 = null;
        int count = 0;
        for (String key : dataListMap.keySet()) {
            count++;
            int i = count % 3;//得到余数 0、1、2--3个textview
            if (i == 1) {//表示需要新建一个 linearLayout 来装textview
                linearLayout = LayoutInflater.from(context).inflate(R.layout.item_screen_layout, null);
                tv_1 = (TextView) linearLayout.findViewById(R.id.tv_1);
                tv_2 = (TextView) linearLayout.findViewById(R.id.tv_2);
                tv_3 = (TextView) linearLayout.findViewById(R.id.tv_3);
                // tv_3 is hidden by default so that a row holding only one or two chips shows no
                // empty third slot.
                tv_3.setVisibility(View.GONE);//默认隐藏
            }

            if (i == 1) {
                tv_1.setTag(key);//tv的tag
                tv_1.setVisibility(View.VISIBLE);
                tv_1.setText(dataListMap.get(key).get("value") + "");
                // The "key" entry is unboxed from Boolean. Every chip map must therefore hold a
                // Boolean under "key", which initView, the click handlers and onCheckedChanged all
                // set.
                if ((boolean) dataListMap.get(key).get("key")) {
                    tv_1.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    tv_1.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    tv_1.setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    tv_1.setTextColor(context.getResources().getColor(R.color.btn_dj_f));
                }
            }
            if (i == 2) {
                tv_2.setVisibility(View.VISIBLE);
                tv_2.setText(dataListMap.get(key).get("value") + "");
                if ((boolean) dataListMap.get(key).get("key")) {
                    tv_2.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    tv_2.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    tv_2.setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    tv_2.setTextColor(context.getResources().getColor(R.color.btn_dj_f));
                }
                tv_2.setTag(key);//tv的tag
            }

            if (i == 0) {
                tv_3.setVisibility(View.VISIBLE);
                tv_3.setText(dataListMap.get(key).get("value") + "");
                tv_3.setTag(key);//tv的tag
                if ((boolean) dataListMap.get(key).get("key")) {
                    tv_3.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    tv_3.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    tv_3.setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    tv_3.setTextColor(context.getResources().getColor(R.color.btn_dj_f));
                }
            }
            // A row is attached when it is the first full row or when the last key has been
            // placed.
            if (count == 3 || dataListMap.keySet().size() == count) {
                ll_screen_layout.addView(linearLayout);
            }
            // Each chip value is appended with a trailing "/". getScreenDesc and submit strip the
            // final slash with subString.
            screenDesc += dataListMap.get(key).get("value") + "/";
        }
    }

}
