/*
 * Builds a filter panel whose rows are chosen at run time. initData checks feature keys in
 * allData2 and functionMap, builds text/value option lists and passes each list to an Addview
 * builder. The builder inflates item_screen_other and wires a grid, and a tap on that grid stores
 * a value, a display name and a position in fields. putData restores those fields from a saved
 * screenValue map, and getData writes them back under request keys and returns allData. setClear
 * returns every row to its first option. initFragmentData supplies mClass, mContorl, business_type
 * and group, which the builders branch on, and restored positions reach a grid only when its row
 * is built.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtherTerStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SceneOtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ZsManyLevelAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.LongImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 筛选区域 fragment
 * Filter screen made of collapsible sections, each built from the shared item_screen_other layout.
 * Every Addview method appends to FirstStringList and TextList together, so the same index in both
 * lists refers to the same section, in the order the methods are called.
 *
 * Suppresses the lint rule on Fragment constructors. The system rebuilds fragments through their
 * no-argument constructor, so state passed in any other way is not restored after recreation.
 */
@SuppressLint("ValidFragment")
public class OtherFragment
        extends BaseScreenFragment {
    /**
     * Points at the start-date text of the most recent row built by addTime; setClear blanks it
     * and the calendar launcher reads its current text.
     */
    public TextView tv_starttime;
    /**
     * Radio pair of the finish-rate row; rd_big's check listener keeps count in step with
     * whichever of the two is checked.
     */
    public RadioButton rd_big, rd_small;
    /**
     * Press-and-hold buttons of the finish-rate row; their down and up callbacks post the handler
     * codes that start and stop stepping the percentage.
     */
    public LongImageView img_plus, img_reduce;
    /**
     * Dates of the time row. initFragmentData can seed start_date from "plan_date", putData
     * restores both, getData sends start_date as "start_date", "plan_date" and "date", and
     * setClear and setZero blank both.
     */
    public String start_date, end_date;

    /**
     * Numbered and named widget fields each hold one row's views. Sections that call the same
     * builder reuse those fields, so after initData they point at the last row that builder made.
     */
    private ScrollGridView gv_screen1, gv_screen, gv_screen10, gv_screen11;
    /**
     * Each row has an img_up/img_down pair that shrink flips to show whether the row's grid is
     * open or closed.
     */
    private ImageView img_up, img_down, img_up1, img_down1, img_up10, img_down10,img_up11,img_down11,img_up12,img_down12,img_up13,img_down13,img_up14,
            img_down14,img_up15,img_down15,img_up16,img_down16,img_up17,img_down17,img_up18,img_down18,img_up19,img_down19,img_up20,img_down20,img_up21,img_down21,img_up22,img_down22;

    private ImageView img_up23,img_down23,img_up24,img_down24,img_up25,img_down25,img_up26,img_down26,img_up27,img_down27,
            img_up28,img_down28;
    private ImageView img_up29,img_down29;
    /**
     * tv_nameN shows a row's title and tv_selectN shows its current choice; setClear restores the
     * tv_select texts that were registered in TextList.
     */
    public TextView tv_endtime, tv_name, tv_select, tv_name1, tv_select1, tv_name10, tv_select10,tv_name11,tv_select11,tv_name12, tv_select12,tv_name13, tv_select13,tv_name14, tv_select14,
            tv_name15,tv_select15,tv_name16,tv_select16,tv_name17,tv_select17,tv_name18,tv_select18,tv_name19,tv_select19,tv_name20, tv_select20,
            tv_name21,tv_select21,tv_name22,tv_select22,
            tv_name23,tv_select23,tv_name24,tv_select24,
            tv_name25,tv_select25,tv_name26,tv_select26,
            tv_name27,tv_select27;
    private TextView tv_name28,tv_select28;
    public TextView tv_name29,tv_select29;
    /**
     * Container that receives every row; initView finds it and initData and the self-adding
     * builders append to it in call order.
     */
    private LinearLayout ll_addview;
    /**
     * view is the inflated root that initView returns; the finish-rate block in initData declares
     * a local of the same name, so this field is not replaced there.
     */
    private View view, view10;
    public View view1, view2;
    /**
     * timeview is replaced by each addTime call, and its click listeners look views up through
     * this field when they run.
     */
    private View timeview,view11,view12,view13,view14,view15,view16,view17,view18,view19,view20,
            view21,view22,view23,view24,view25,view26,view27,view28,view29;

    private ScrollGridView gv_screen12,gv_screen13,gv_screen14,gv_screen20,
            gv_screen21,gv_screen22,gv_screen23,gv_screen24,gv_screen25,gv_screen26,gv_screen27;
    /**
     * Value of whichever row AddviewIspaytype built last: the ispay, isPriority or isHospRecipe
     * section all store their pick here, and getData sends it under "is_pay", "priority" or
     * "is_recipe".
     */
    private String paytype;
    private String paytypeName;
    /**
     * Unlike the other value fields, these start as null rather than "", so they read null
     * until an item is tapped.
     */
    private String Outside, OutsideName, Status, StatusName, collateral, collateralName, ispay, ispayName,
            nature, natureName, trench, trenchName, visitform, visitformName;
    /**
     * Option list of the terminal-state row; the row's click listener indexes this field, so it
     * must be the same list the adapter was given.
     */
    private ArrayList<HashMap<String, Object>> StateList;
    /**
     * Map that getData fills and returns: putData merges each incoming map into it, and getData
     * adds screenValue, the custom-field maps, the scene lists and the multi-level map before
     * returning it.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Request parameters keyed by server field name. putData replaces this object with the map
     * stored under "screenValue", so the custom-field click listeners and getData write into that
     * restored map.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    private OtherAdapter adapter;
    private OtherTerStateAdapter otherTerStateAdapter, jobAdapter;
    private SceneOtherAdapter scenAdapter;
    private ZsManyLevelAdapter adapterZs;
    /**
     * Options of the isLevel and isHhLevel rows; both click listeners read value and text from
     * this field by position.
     */
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<>();
    private ArrayList<String> FirstStringList = new ArrayList<>(); //一级标题记录
    private ArrayList<TextView> TextList = new ArrayList<>();
    /**
     * Options of the client-genre row, taken from ScreenUtils.getScreenList; AddviewGenre's
     * listener and FirstStringList entry read this field, not the parameter.
     */
    private ArrayList<HashMap<String, Object>> clientGenreList = new ArrayList<>();
    /**
     * Map passed to the constructor whose keys decide which rows initData builds; getData checks
     * the same keys to decide which values to send.
     */
    private HashMap<String, Object> allData2 = new HashMap<>();
    private View view3, view4, view5, view7, view8, view9;
    private ImageView img_up3, img_down3, img_up4, img_down4, img_up5, img_down5, img_up7, img_down7, img_up8, img_down8, img_up9, img_down9;
    public TextView tv_name3, tv_select3, tv_name4, tv_select4, tv_name5, tv_select5, tv_name7, tv_select7, tv_name8, tv_select8, tv_name9, tv_select9;
    private View viewHhlevel, viewNature, viewOutside, viewcollateral, viewtrench, viewispay,
            viewclient_type, viewpaytype, viewvisitform;
    private  View viewclassTypeSix;
    public  TextView tv_nameclassTypeSix,tv_selectclassTypeSix;
    private  ImageView img_upclassTypeSix,img_downclassTypeSix;
    private  ScrollGridView gv_screenclassTypeSix;
    private String classTypeSixName;
    private int position_class_type_six;

    private ImageView img_upHhlevel, img_downHhlevel, img_upNature, img_downNature,
            img_uptrench, img_downtrench, img_upOutside, img_downOutside, img_upcollateral, img_downcollateral,
            img_upclient_type, img_downclient_type, img_upvisitform, img_downvisitform,
            img_uppaytype,img_downpaytype,img_upispay,img_downispay;
    private ScrollGridView gv_screenHhlevel,gv_screenNature,gv_screenispay,gv_screen15,gv_screenvisitform,gv_screenpaytype,gv_screencollateral,gv_screentrench,
            gv_screen16,gv_screen17,gv_screen18,gv_screen19,gv_screenclient_type,gv_screen28,gv_screen29,gv_screenOutside,
            gv_screen3,gv_screen4,gv_screen5,gv_screen7,gv_screen8,gv_screen9;
    public TextView tv_selectHhlevel, tv_nameHhlevel,tv_nameNature, tv_selectNature, tv_nameispay, tv_selectispay,
            tv_selecttrench, tv_nametrench, tv_nameOutside, tv_selectOutside, tv_namecollateral, tv_selectcollateral,
            tv_nameclient_type,tv_selectclient_type,tv_namepaytype,tv_selectpaytype,tv_namevisitform,tv_selectvisitform;
    private OtherAdapter adapterHhlevel,adapterNature, adapterIsStard, adapterIsType, adapterAmount_conversion,adapterpaytpe,adapterispay,adaptertrench,
             adapterStatus, adapterRole, adapterClient_type, adapterStat, adapterIsSource, adapterSource, adapterGenre,  adapterCollater, adapterFlower,adaptervisitform,
             adapterBrand, adapterBus, adapterCasual, adapterClassTypeSix, adapterDisplay, adapterDoctorLevel, adapterFill, adapterHeader,
             adapterHealth, adapterMain, adapterOutSide, adapterRang, adapterRank, adapterTastState, adapterThree, adapterType;

    /**
     * Last tapped index per section. Each is copied into the adapter's pro when a section is
     * rebuilt, so a rebuilt grid shows the earlier pick highlighted.
     * These positions stay at 0 until a matching "position…" entry is restored in putData.
     */
    private int positionHhLevel, positionNature, positionRank, positiona, positionb, positionc,
            positiond, positione, positionf, positiong, positionh, positioni, positionj, positionk,
            positionl, positionm, positionn, positiono, positiont, positions, positionp, positionq, positionr, positionpaytype,
            positionv, positionw, positionx, positiony, positionz, positionu,positiontrench,positionvisitform,positionispay,
            positionOutside,positionclient_type,positioncollateral, positionFlower,positionWarning;

    public SeekBar my_seekbar;
    public TextView tv_progress;
    private int progress;
    public LinearLayout ll_finish_rate;
    /**
     * Second set of enabling keys from the constructor; initData and getData treat a key present
     * here the same as one in allData2 for most rows.
     */
    private HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    /**
     * Option arrays for fixed-choice rows. initData turns each into text/value maps and, in most
     * rows, gives index 0 the value "" so that choosing it sends an empty filter.
     */
    private String[] isMainH = {"全部", "重点", "非重点"};
    private String[] isPriority = {"全部", "一般", "重要"}; // 是否优先
    private String[] isOutSide = {"全部", "已加入", "未加入"}; // 外部加入状态
    private String[] ispayH = {"全部", "普通", "付费"}; // 付费
    private String[] mSource = {"全部", "未关联第三方库", "已关联第三方库"};//第三方库
    private String[] misSource = {"全部", "地区分享", "全国分享"};
    private String[] mType = {"全部", "药店拜访", "医院拜访", "商务拜访", "个人拜访", "其他"};//拜访
    private String[] misStandard = {"全部", "大于500m", "正常"};
    private String[] misScene = {"全部", "有指标", "无指标"};
    private String[] recipeHospArr = {"全部医院", "有药医院", "无药医院"};//有药无药
    private String[] misCasual = {"全部", "临时", "非临时"};
    private String[] misDisplay = {"全部", "关联个人", "关联商户", "未关联"};//陈列形式
    private String[] mDoctorLevel = {"全部", "LV1", "LV2", "LV3", "LV4"};//医生级别
    private String[] fillArr = {"全部", "已填写", "未填写", "未填完整"};//填写状态
    private String[] RangArr = {"全部", "区域内", "非区域内"};
    private String[] HealArr = {"全部", "医保", "非医保"};
    private String[] BrandArr = {"全部", "连锁", "非连锁"};
    private String[] statusArr = {"全部", "未执行", "已执行"};
    private String[] roleArr = {"全部", "代表权限", "代表以上权限", "助理权限"};
    private String[] ClientTypeArr = {"全部", "药店", "计划免疫", "幼儿园", "孕妇学校"};
    private String[] flowers = {"无","红花","绿叶","胡萝卜","星星"};
    private String[] zsLevel = {"全部", "A1", "A2","A3", "B1", "B2","B3", "C1","C2","C3", "D"};
    private String[] reachArr = {"全部", "未达成", "已达成"};
    private String[] zsLevelArr = {"全部", "A级", "B级", "C级", "D级"};
    private String[] shLevelArr = {"全部商户", "A级", "B级", "C级", "D级"};
    private String[] lookTypes = {"全部", "已完成代表", "未完成代表"};
    private String[] warnTypes = {"全部预警","效期预警","库存预警"};
    private String[] xjpharmaTypes = {"全部", "A", "B","C", "D", "E"};
    private String[] moduleTypes = {"全部", "医院模块", "药店模块", "商务模块", "招推模块"};
    private String[] reimburseArr = {"全部", "已报销", "未报销"};
    private String[] isFillArr = {"全部", "已填写", "未填写"};
    private String[] isWorkBf = {"全部","是","否"};
    private String[] isDoctorArr = {"全部医生", "处方医生", "非处方医生"};
    private String[] pharmacyXzArr = {"全部", "周边药店", "指定药店", "零售管理药店", "零售连锁药店","零售自然药店", "诊所", "商超客户"};
    private String[] RangeAmount = {"全部", "小于等于0元", "大于0元"};
    private String[] isPeopleStyleArr = {"按人员查看", "按商户查看"};
    private String[] isPeopleArr = {"按人员查看", "按终端查看", "按代表查看"};
    private String[] clientTypeArr = {"全部", "公司大连锁", "地区大连锁", "地区中小连锁", "电商"};
    //客户等级
    private String[] hhLevel = {"全部","省级商业", "城市商业",
            "县级商业", "主流经销商","配送商业公司","终端促销客户"};
    //客户等级
    private String[] hhLevel1 = {"全部", "省级商业","城市商业","县级商业"};
    //客户等级
    private String[] hhLevel2 = {"全部", "主流经销商","配送商业公司","终端促销客户"};

    /**
     * Last business_type received by initFragmentData; a change resets the merchant-level choice,
     * because the three option arrays put different labels at the same index.
     */
    private String business_type = "";

    // 1 and 2 raise the progress by one every 50 ms, 4 and 5 lower it; 0 and 3 stop stepping
    private Handler handler = new Handler() {
        // Created with the no-argument Handler constructor, so messages run on the looper of the
        // thread that constructs the fragment, the same thread that must touch my_seekbar and
        // tv_progress.
        @Override
        public void handleMessage(Message msg) {
            // Holding a button drives a two-message loop: an odd code schedules the step code 50
            // ms later, and the step code changes progress and posts the odd code again.
            switch (msg.what) {
                case 0:
                    // Clearing every callback and message also drops the pending Runnable, so the
                    // loop stops within one step after the plus button is released.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 1:
                    // The Runnable posts code 2 after 50 ms; posting it from a Runnable keeps each
                    // step 50 ms apart instead of running at once.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    }, 50);
                    break;
                case 2:
                    // Returning here does not post code 1 again, so the loop ends at 100. Holding
                    // from 97 gives 98, 99 and 100, and the next code 2 stops without stepping.
                    if (progress >= 100) {
                        return;
                    }
                    progress++;
                    my_seekbar.setProgress(progress);
                    tv_progress.setText(progress + "%");
                    // Re-arms the loop by posting code 1, which waits another 50 ms before the
                    // next step.
                    handler.sendEmptyMessage(1);
                    break;
                case 3:
                    // Same clearing as code 0; it runs on the minus button's release and also
                    // drops any upward steps still queued.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 4:
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(5);
                        }
                    }, 50);
                    break;
                case 5:
                    // Lower bound of the downward loop: at 0 no further code 4 is posted, so the
                    // value never goes below 0.
                    if (progress <= 0) {
                        return;
                    }
                    progress--;
                    my_seekbar.setProgress(progress);
                    tv_progress.setText(progress + "%");
                    handler.sendEmptyMessage(4);
                    break;
            }
        }
    };

    /**
     * Stored as a string, not a number, so it must be parsed before any arithmetic.
     * "2" goes with rd_big and "1" with rd_small in the finish rate row. The default "2" makes
     * rd_big checked the first time the row is built.
     * This is the default count used until a "contrast" entry in screenValue replaces it.
     */
    private String count = "2";
    /**
     * Custom-field descriptors from Tools.getCustomOptionList; each entry carries description,
     * client_custom_field_id, field and an optionList of key/val maps.
     */
    private ArrayList<HashMap<String, Object>> customList = new ArrayList<HashMap<String, Object>>();

	// 自定义lianbiao
	private ArrayList<HashMap<String, Object>> customDoctorList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Tapped position per custom field, keyed by client_custom_field_id; getData stores it in
	 * allData and putData restores it, so a rebuilt custom row highlights the earlier pick.
	 */
	private HashMap<String, Integer> positionCustomMap = new HashMap<String, Integer>();
	/**
	 * Chosen display text per custom field, keyed by the field name; a non-empty entry replaces
	 * the first option's text in that row's header when the row is built.
	 */
	private HashMap<String, String> NameCustomMap = new HashMap<String, String>();
	/**
	 * Adapters of every custom-field row, kept so setClear can reset each row's highlight to index
	 * 0.
	 */
	private ArrayList<OtherTerStateAdapter> adapterList = new ArrayList<OtherTerStateAdapter>();
	// 医院性质
	private ArrayList<HashMap<String, Object>> NatureList = new ArrayList<HashMap<String, Object>>();
	// 医院销售额提成
	private ArrayList<HashMap<String, Object>> ispayList = new ArrayList<HashMap<String, Object>>();
	// 专柜费
	private ArrayList<HashMap<String, Object>> trenchList = new ArrayList<HashMap<String, Object>>();
	// 医院收费方式
	private ArrayList<HashMap<String, Object>> payTypeList = new ArrayList<HashMap<String, Object>>();
	// 医院甲乙等级
	private ArrayList<HashMap<String, Object>> lookTypeList = new ArrayList<HashMap<String, Object>>();

	// 医院丙级等级
	private ArrayList<HashMap<String, Object>> classTypeSixList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Accumulates the scene header text in addViewScene; it is a field, so its contents persist
	 * between calls.
	 */
	private StringBuffer sb = new StringBuffer();

	// 医院是否主动招商
	private String isMain = "";
	private String isMainName = "";
	private ArrayList<HashMap<String, Object>> MainList = new ArrayList<HashMap<String, Object>>();

	// 金额换算
	private String amount_conversion = "";
	private String amount_conversionName = "";
	private String[] Amount = { "元", "万元" };
	private ArrayList<HashMap<String, Object>> amount_conversionList = new ArrayList<HashMap<String, Object>>();

	// 专家职称
	private ArrayList<HashMap<String, Object>> DoctorLevelList = new ArrayList<HashMap<String, Object>>();
	private String doctor_level = "";
	private String doctor_levelName = "";
	private String type = "";
	private String typeName = "";

	// 标签
	private String job = "";

	// 是否医保公司
	private ArrayList<HashMap<String, Object>> HealList = new ArrayList<HashMap<String, Object>>();
	private String is_healthcare = "";
	private String is_healthcareName = "";

	// 医院状态
	private ArrayList<HashMap<String, Object>> StatusThreeList = new ArrayList<HashMap<String, Object>>();
	private String hospital_statusName = "";
	private String hospital_status = "";
	private String[] StatusListArr = { "全部", "已开发", "未开发" };

	// 外呼状态
	private ArrayList<HashMap<String, Object>> OutsideList = new ArrayList<HashMap<String, Object>>();

	// 考勤时间
	private ArrayList<HashMap<String, Object>> StatusList = new ArrayList<HashMap<String, Object>>();
	private String[] StatusArr = { "全部", "正常考勤", "异常考勤", "未考勤" };

	private String[] WorkTypeArr = { "全部", "拜访", "活动", "行程备案" };
	private ArrayList<HashMap<String, Object>> collateralsList = new ArrayList<HashMap<String, Object>>();
	
	private String[] CollateralArr = { "全部", "是", "否" };

	// 拜访表状态
	private ArrayList<HashMap<String, Object>> VisitFormsList = new ArrayList<HashMap<String, Object>>();

	// 表头
	private ArrayList<HashMap<String, Object>> HeaderList = new ArrayList<HashMap<String, Object>>();
	private String doctor_status = "";
	private String doctor_statusName = "";
	private String[] HeaderArr = { "全部", "是", "否" };

	// 完成情况
	private ArrayList<HashMap<String, Object>> BusinessList = new ArrayList<HashMap<String, Object>>();
	private String busArr[] = { "全部", "实际>计划", "实际<计划", "未填报", "正常" };

	// 执行状态
	private ArrayList<HashMap<String, Object>> IsStatusList = new ArrayList<HashMap<String, Object>>();
	private String is_executed = "";
	private String is_executedName = "";
	// 品牌
	private ArrayList<HashMap<String, Object>> BrandList = new ArrayList<HashMap<String, Object>>();

	// 医院角色
	private ArrayList<HashMap<String, Object>> RoleList = new ArrayList<HashMap<String, Object>>();
	// 跟台状态
	private ArrayList<HashMap<String, Object>> FolowerList = new ArrayList<HashMap<String, Object>>();
	private String is_role = "";
	private String is_roleName = "";
	private String is_flower = "";
	private String is_FlowerName = "";
	private String is_brand = "";
	private String is_brandName = "";

	// 推广覆盖率
	private ArrayList<HashMap<String, Object>> RangList = new ArrayList<HashMap<String, Object>>();
	private String is_range = "";
	private String is_rangeName = "";
	// 是否填写
	private ArrayList<HashMap<String, Object>> FillList = new ArrayList<HashMap<String, Object>>();
	private String isfill = "";
	private String isfillName = "";
	// 大分类
	/**
	 * Multi-select state for the ZsManyLevel section, keyed by item text with the item value as
	 * the value. The adapter holds this same map instance, so changes here show up after
	 * notifyDataSetChanged. It is replaced by the stored map object whenever allData has a
	 * "zsLevelMap" key, even one mapped to null.
	 */
	private HashMap<String, Object> ZsManyLevelMap = new HashMap<String, Object>();
	// 职衔
	private ArrayList<HashMap<String, Object>> RankList = new ArrayList<HashMap<String, Object>>();
	private String isRank = "";
	private String isRankName = "";
	// 展示销售
	private ArrayList<HashMap<String, Object>> DisplayList = new ArrayList<HashMap<String, Object>>();
	private String isDispaly = "";
	private String isDispalyName = "";
	// 兼差公司
	private ArrayList<HashMap<String, Object>> CasualList = new ArrayList<HashMap<String, Object>>();
	private String isCasual = "";
	private String casualName = "";

	// 不规范行为
	private ArrayList<HashMap<String, Object>> StandardList = new ArrayList<HashMap<String, Object>>();
	private String is_nonstandard = "";
	private String is_nonstandardName = "";

	// 终端类型
	private ArrayList<HashMap<String, Object>> IsTypeList = new ArrayList<HashMap<String, Object>>();
	private String client_type = "";
	private String client_typeName = "";

	// 来源单位
	private ArrayList<HashMap<String, Object>> isSourceList = new ArrayList<HashMap<String, Object>>();

	// 资金来源
	private ArrayList<HashMap<String, Object>> SourceList = new ArrayList<HashMap<String, Object>>();
	private String source = "";
	private String sourceName = "";

	// 拜访状态
	private ArrayList<HashMap<String, Object>> TastStateList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Scene picks as text and as positions. putData restores them from "stringList" and "intList",
	 * and addViewScene hands both to SceneOtherAdapter.
	 */
	private ArrayList<String> StringList = new ArrayList<String>();
	private ArrayList<Integer> IntList = new ArrayList<Integer>();

	/**
	 * Screen class code from initFragmentData ("1", "2", "3" or "4"). Several rows appear or
	 * change title only for certain classes, and the custom-field rows parse it as an integer.
	 */
	private String mClass = "";

	/**
	 * Control code from initFragmentData; together with mClass it picks the level and genre lists
	 * and their titles.
	 */
	private String mContorl = "";

	/**
	 * Display code passed to Tools.getCustomOptionList for client custom fields.
	 */
	private String mDisplay = "";

	/**
	 * Display code passed to Tools.getCustomOptionList for task custom fields.
	 */
	private String mtDisplay = "";

	/**
	 * Group code sent as the "group" parameter when the activity types are fetched.
	 */
	private String group = "";

	// 屏幕界面的类型
	private String screen_status = "";
	// 屏幕界面显示的。名字
	private String statusName = "";
	// 医院级别
	private String level = "";
	private String levelName = "";
	// 终端类别
	private String genre = "";
	private String genreName = "";

	/**
	 * Holds the job-list endpoint while that request is made.
	 */
	private String url = "";

	// 职业
	private ArrayList<HashMap<String, Object>> JobList = new ArrayList<HashMap<String, Object>>();
	// 三级联动需要的
	private ArrayList<String> levels = new ArrayList<String>();

	/**
	 * Activity-type options built from the typeList response, with 全部形式 first and each type string
	 * used as both text and value.
	 */
	private ArrayList<HashMap<String, Object>> TypeList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Scene titles from the title-list response, appended on each response and shown by
	 * addViewScene.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();
	
	private RadioButton rbOther;

	/**
	 * Takes the feature-key map and the function map that initData and getData check to decide
	 * which rows exist and which values are sent.
	 */
	public OtherFragment(HashMap<String, Object> allData,
			HashMap<String, Boolean> functionMap) {
		this.allData2 = allData;
		this.functionMap = functionMap;
	}

	/**
	 * Same as the two-argument form, and also keeps the radio button passed in.
	 */
	public OtherFragment(HashMap<String, Object> allData2,
			HashMap<String, Boolean> functionMap,RadioButton mRbOther) {
		this.allData2 = allData2;
		this.functionMap = functionMap;
		this.rbOther=mRbOther;

	}

	/**
	 * Toggles one row open or closed. iv_expand visible means open, so it is swapped with
	 * iv_shrink and the grid is hidden; the reverse restores it. If neither icon is visible,
	 * nothing changes.
	 */
	private void shrink(ImageView iv_expand, ImageView iv_shrink,
			ScrollGridView gridview) {
		if (iv_expand.getVisibility() == View.VISIBLE) {
			iv_shrink.setVisibility(View.VISIBLE);
			iv_expand.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
		} else if (iv_shrink.getVisibility() == View.VISIBLE) {
			iv_shrink.setVisibility(View.GONE);
			iv_expand.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated with a null parent, so the layout's root parameters are not applied; the base
		// class places the returned view.
		view = inflater.inflate(R.layout.ac_screen_other, null);
		// initData adds all rows here, so initView must run before initData.
		ll_addview=(LinearLayout)view.findViewById(R.id.ll_addview);
		return view;
	}

    @Override
    public void initData(Bundle rawBundle) {
        // With no allData2 nothing is built and the panel stays empty; functionMap is dereferenced
        // without a null check, so it must be non-null whenever allData2 is.
        if (allData2 != null) {

            // The allData2 and functionMap branches build identical rows; only one runs, so a key
            // present in both maps yields a single level row.
            if (allData2.containsKey("isLevel")) {
                // Row title depends on the class code, and mContorl must be "1" for the three
                // named titles; any other pair falls to the last branch titled 招商个人.
                if ("1".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    // A restored levelName takes the header; otherwise the header shows the first
                    // option's text, which is also what setClear restores through FirstStringList.
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    // Under ScreenUtils.isOpen("38") the pharmacy-class row is titled 终端等级 instead
                    // of 药店等级; the options are the same.
                    if (ScreenUtils.isOpen("38")){
                        tv_name1.setText("终端等级");

                    }else{
                        tv_name1.setText("药店等级");

                    }
                    ll_addview.addView(view1);
                } else if ("2".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    tv_name1.setText("医院等级");
                    ll_addview.addView(view1);
                } else if ("3".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    tv_name1.setText("商户等级");
                    ll_addview.addView(view1);
                } else {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    tv_name1.setText("招商个人");
                    ll_addview.addView(view1);
                }
            } else if (functionMap.containsKey("isLevel")) {
                if ("1".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    if (ScreenUtils.isOpen("38")){
                        tv_name1.setText("终端等级");

                    }else{
                        tv_name1.setText("药店等级");

                    }
                    ll_addview.addView(view1);
                } else if ("2".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    tv_name1.setText("医院等级");
                    ll_addview.addView(view1);
                } else if ("3".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    tv_name1.setText("商户等级");
                    ll_addview.addView(view1);
                } else {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    tv_name1.setText("招商个人");
                    ll_addview.addView(view1);
                }
            }

            // Merchant-level row. Its options are appended to levelList, the list the isLevel row
            // also uses, and AddviewHhlevel's listener reads levelList by position.
            if (allData2.containsKey("isHhLevel")) {//商户等级


                // With business_type "1" the list is 全部, 省级商业, 城市商业, 县级商业; index 0 gets value ""
                // and the rest use the label, so tapping 城市商业 sends 城市商业.
                if ("1".equals(business_type)) {
                    for (int i = 0; i < hhLevel1.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", hhLevel1[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else {
                            map.put("value", hhLevel1[i]);
                        }
                        levelList.add(map);
                    }
                } else if ("2".equals(business_type)) {
                    for (int i = 0; i < hhLevel2.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", hhLevel2[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else {
                            map.put("value", hhLevel2[i]);
                        }
                        levelList.add(map);
                    }

                } else {
                    for (int i = 0; i < hhLevel.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", hhLevel[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else {
                            map.put("value", hhLevel[i]);
                        }
                        levelList.add(map);
                    }
                }

                // AddviewHhlevel registers the header and first text in TextList and
                // FirstStringList before the header text is set, so setClear later restores index
                // 0's label.
                AddviewHhlevel(levelList);
                if (Tools.isNull(levelName)) {
                    tv_selectHhlevel.setText("" + levelList.get(0).get("text"));
                } else {
                    tv_selectHhlevel.setText(levelName);
                }
                tv_nameHhlevel.setText("商户等级");
                ll_addview.addView(viewHhlevel);
            } else if (functionMap.containsKey("isHhLevel")) {
                if ("1".equals(business_type)) {
                    for (int i = 0; i < hhLevel1.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", hhLevel1[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else {
                            map.put("value", hhLevel1[i]);
                        }
                        levelList.add(map);
                    }
                } else if ("2".equals(business_type)) {
                    for (int i = 0; i < hhLevel2.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", hhLevel2[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else {
                            map.put("value", hhLevel2[i]);
                        }
                        levelList.add(map);
                    }

                } else {
                    for (int i = 0; i < hhLevel.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", hhLevel[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else {
                            map.put("value", hhLevel[i]);
                        }
                        levelList.add(map);
                    }
                }

                AddviewHhlevel(levelList);
                if (Tools.isNull(levelName)) {
                    tv_selectHhlevel.setText("" + levelList.get(0).get("text"));
                } else {
                    tv_selectHhlevel.setText(levelName);
                }
                tv_nameHhlevel.setText("商户等级");
                ll_addview.addView(viewHhlevel);
            }

            // Terminal-state row built from the application's status option list, which must be
            // non-empty because index 0 seeds the header.
            if (allData2.containsKey("isTerminalState")) {


                // Stored in the StateList field because AddviewTerState's click listener and
                // FirstStringList entry read the field.
                StateList = CtHelpApplication.getInstance().getClientScreenStatusOption();

                AddviewTerState(StateList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + StateList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                tv_name.setText("终端状态");
                ll_addview.addView(view2);
            } else if (functionMap.containsKey("isTerminalState")) {


                StateList = CtHelpApplication.getInstance().getClientScreenStatusOption();

                AddviewTerState(StateList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + StateList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                tv_name.setText("终端状态");
                ll_addview.addView(view2);
            }

            // Look-type row: 全部 sends "", 已完成代表 sends "1" and 未完成代表 sends "2"; the i == 3 branch
            // is never reached with this three-entry array.
            if (allData2.containsKey("isLookType") || functionMap.containsKey("isLookType")) {

                for (int i = 0; i < lookTypes.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", lookTypes[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    }
                    lookTypeList.add(map);
                }

                // AddviewLookType reinflates view2, so tv_select and tv_name now belong to this
                // row even if the terminal-state row used them before.
                AddviewLookType(lookTypeList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + lookTypeList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                tv_name.setText("查看方式");
                ll_addview.addView(view2);
            }

            // Class-type row: index 0 sends "" and the others send their own label; the choice
            // goes into level, the field the level rows also use.
            if (allData2.containsKey("isClientTypeSix") || functionMap.containsKey("isClientTypeSix")) {

                for (int i = 0; i < clientTypeArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", clientTypeArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else {
                        map.put("value", clientTypeArr[i]);
                    }
                    classTypeSixList.add(map);
                }

                AddviewClassType(classTypeSixList);
                if (Tools.isNull(classTypeSixName)) {
                    tv_selectclassTypeSix.setText("" + classTypeSixList.get(0).get("text"));
                } else {
                    tv_selectclassTypeSix.setText(classTypeSixName);
                }
                tv_nameclassTypeSix.setText("等级筛选");
                ll_addview.addView(viewclassTypeSix);
            }


            // Warning-type row built on the shared lookTypeList and view2 builder; 效期预警 sends "1"
            // and 库存预警 sends "2", and getData sends the choice as "scene".
            if (allData2.containsKey("isWarning") || functionMap.containsKey("isWarning")) {

                for (int i = 0; i < warnTypes.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", warnTypes[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    lookTypeList.add(map);
                }

                AddviewLookType(lookTypeList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + lookTypeList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                tv_name.setText("预警类别");
                ll_addview.addView(view2);
            }

            // Amount-range row, also on lookTypeList and view2: 小于等于0元 sends "1" and 大于0元 sends
            // "2".
            if (allData2.containsKey("isRangeAmount") || functionMap.containsKey("isRangeAmount")) {

                for (int i = 0; i < RangeAmount.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", RangeAmount[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    lookTypeList.add(map);
                }

                AddviewLookType(lookTypeList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + lookTypeList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                // Only the title changes with the company-code check; the options and the value
                // sent are the same either way.
                if (ScreenUtils.isCompanyCode("is_jichuan")) {
                    tv_name.setText("纯销金额");
                } else {

                    tv_name.setText("流向金额");
                }
                ll_addview.addView(view2);
            }


            // Module row. 全部 is always listed, and each of the four modules appears only when the
            // account has the matching assignment.
            if (allData2.containsKey("Module") || functionMap.containsKey("Module")) {//模块筛选
                ArrayList<Object> moduleLists = new ArrayList<>();
                moduleLists.add(moduleTypes[0]);
                // Order matters here: modules are added in moduleTypes order, so the list
                // positions depend on which earlier assignments were granted.
                if (CtHelpApplication.getInstance().getAccountAssignment("clientTwoBasic")) {
                    moduleLists.add(moduleTypes[1]);
                }
                if (CtHelpApplication.getInstance().getAccountAssignment("clientOneBasic")) {
                    moduleLists.add(moduleTypes[2]);
                }
                if (CtHelpApplication.getInstance().getAccountAssignment("clientThreeBasic")) {
                    moduleLists.add(moduleTypes[3]);
                }
                if (CtHelpApplication.getInstance().getAccountAssignment("clientFourBasic")) {
                    moduleLists.add(moduleTypes[4]);
                }
                // Values follow the module, not its position in the built list, so a module keeps
                // its own code whichever assignments are missing.
                for (int i = 0; i < moduleLists.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", moduleLists.get(i));
                    if (i == 0) {
                        map.put("value", "");
                    } else if (moduleTypes[1].equals(moduleLists.get(i))) {
                        map.put("value", "2");
                    } else if (moduleTypes[2].equals(moduleLists.get(i))) {
                        map.put("value", "1");
                    } else if (moduleTypes[3].equals(moduleLists.get(i))) {
                        map.put("value", "3");
                    } else if (moduleTypes[4].equals(moduleLists.get(i))) {
                        map.put("value", "4");
                    }
                    lookTypeList.add(map);
                }
                // Preselects the module that matches mClass and overwrites any restored
                // statusName. positionb is the module's index when every earlier module was
                // granted, and a list of size 2 means only one module follows 全部 at index 1.
                if ("1".equals(mClass)) {
                    statusName = "药店模块";
                    positionb = 2;
                    if (lookTypeList.size() == 2) {
                        positionb = 1;
                    }
                } else if ("2".equals(mClass)) {
                    statusName = "医院模块";
                    positionb = 1;
                } else if ("3".equals(mClass)) {
                    statusName = "商务模块";
                    positionb = 3;
                    if (lookTypeList.size() == 2) {
                        positionb = 1;
                    }
                } else if ("4".equals(mClass)) {
                    statusName = "招推模块";
                    positionb = 4;
                    if (lookTypeList.size() == 2) {
                        positionb = 1;
                    }
                }

                AddviewLookType(lookTypeList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + lookTypeList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                tv_name.setText("模块");
                ll_addview.addView(view2);
            }

            // Genre row. Options come from ScreenUtils.getScreenList over the application's genre
            // option list; only the title differs by class, 药店形态 for class "1" with control "1"
            // and 终端形态 otherwise.
            if (allData2.containsKey("isClientGenre")) {//药店形态

                if ("1".equals(mClass) && "1".equals(mContorl)) {

                    // Assigned to the clientGenreList field because AddviewGenre's listener and
                    // FirstStringList entry read that field, not the parameter.
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("药店形态");
                    ll_addview.addView(view3);
                } else if ("2".equals(mClass) && "1".equals(mContorl)) {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("终端形态");
                    ll_addview.addView(view3);
                } else if ("3".equals(mClass) && "1".equals(mContorl)) {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("终端形态");
                    ll_addview.addView(view3);
                } else {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("终端形态");
                    ll_addview.addView(view3);
                }
            } else if (functionMap.containsKey("isClientGenre")) {
                if ("1".equals(mClass) && "1".equals(mContorl)) {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("药店形态");

                    ll_addview.addView(view3);
                } else if ("2".equals(mClass) && "1".equals(mContorl)) {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("终端形态");

                    ll_addview.addView(view3);
                } else if ("3".equals(mClass) && "1".equals(mContorl)) {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("终端形态");

                    ll_addview.addView(view3);
                } else {
                    clientGenreList = ScreenUtils.getScreenList(mClass, mContorl, CtHelpApplication.getInstance().getclientGenreOption());
                    AddviewGenre(clientGenreList);
                    if (Tools.isNull(genreName)) {
                        tv_select3.setText("" + clientGenreList.get(0).get("text"));
                    } else {
                        tv_select3.setText(genreName);
                    }
                    tv_name3.setText("终端形态");

                    ll_addview.addView(view3);
                }
            }

            // Nature row. The application's dropdown entries are copied into NatureList after
            // clearing it, and a 全部 entry with value "" is put at index 0.
            if (allData2.containsKey("isNature")) {//药店性质

                // NatureList is created at construction, so the null check always passes; clearing
                // prevents repeated initData calls from stacking options.
                if (NatureList != null)
                    NatureList.clear();

                NatureList.addAll(CtHelpApplication.getInstance().getClientNatureDropdown());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                map.put("value", "");
                // Inserting at 0 shifts every server option up by one, so a restored
                // positionNature counts 全部 as position 0.
                NatureList.add(0, map);


                AddviewNature(NatureList);
                if (Tools.isNull(natureName)) {
                    tv_selectNature.setText("" + NatureList.get(0).get("text"));
                } else {
                    tv_selectNature.setText(natureName);
                }
                tv_nameNature.setText("药店性质");
                ll_addview.addView(viewNature);
            } else if (functionMap.containsKey("isNature")) {

                if (NatureList != null)
                    NatureList.clear();

                NatureList.addAll(CtHelpApplication.getInstance().getClientNatureDropdown());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                map.put("value", "");
                NatureList.add(0, map);


                AddviewNature(NatureList);
                if (Tools.isNull(natureName)) {
                    tv_selectNature.setText("" + NatureList.get(0).get("text"));
                } else {
                    tv_selectNature.setText(natureName);
                }
                tv_nameNature.setText("药店性质");
                ll_addview.addView(viewNature);
            }

            // Paid-display store-type row: the application's pay-type dropdown is placed after a
            // leading 全部; the choice is stored in ispay.
            if (allData2.containsKey("ispaytape")) {// 付费陈列门店类型

                if (ispayList != null)
                    ispayList.clear();
                ispayList.addAll(CtHelpApplication.getInstance().getClientPayTypeDropdown());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                map.put("value", "");
                ispayList.add(0, map);

                AddviewIspay(ispayList);
                if (Tools.isNull(ispayName)) {
                    tv_selectispay.setText("" + ispayList.get(0).get("text"));
                } else {
                    tv_selectispay.setText(ispayName);
                }
                tv_nameispay.setText("付费陈列门店类型");
                ll_addview.addView(viewispay);
            } else if (functionMap.containsKey("ispaytape")) {

                if (ispayList != null)
                    ispayList.clear();
                ispayList.addAll(CtHelpApplication.getInstance().getClientPayTypeDropdown());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                map.put("value", "");
                ispayList.add(0, map);

                AddviewIspay(ispayList);
                if (Tools.isNull(ispayName)) {
                    tv_selectispay.setText("" + ispayList.get(0).get("text"));
                } else {
                    tv_selectispay.setText(ispayName);
                }
                tv_nameispay.setText("付费陈列门店类型");
                ll_addview.addView(viewispay);
            }

            // Channel row built the same way from the trench dropdown; the choice is stored in
            // trench and trenchName.
            if (allData2.containsKey("istrench")) {//药店渠道

                if (trenchList != null)
                    trenchList.clear();
                trenchList.addAll(CtHelpApplication.getInstance().getClientTrenchDropdown());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                map.put("value", "");
                trenchList.add(0, map);


                AddviewIstrench(trenchList);
                if (Tools.isNull(trenchName)) {
                    tv_selecttrench.setText("" + trenchList.get(0).get("text"));
                } else {
                    tv_selecttrench.setText(trenchName);
                }
                tv_nametrench.setText("药店渠道");
                ll_addview.addView(viewtrench);
            } else if (functionMap.containsKey("istrench")) {


                if (trenchList != null)
                    trenchList.clear();
                trenchList.addAll(CtHelpApplication.getInstance().getClientTrenchDropdown());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                map.put("value", "");
                trenchList.add(0, map);


                AddviewIstrench(trenchList);
                if (Tools.isNull(trenchName)) {
                    tv_selecttrench.setText("" + trenchList.get(0).get("text"));
                } else {
                    tv_selecttrench.setText(trenchName);
                }
                tv_nametrench.setText("药店渠道");
                ll_addview.addView(viewtrench);
            }


            // Display-store type row: 全部 sends "", 普通 "0" and 付费 "1"; the choice goes to paytype,
            // which getData sends as "is_pay".
            if (allData2.containsKey("ispay")) {// 陈列门店类型

                if (payTypeList != null)
                    payTypeList.clear();

                for (int i = 0; i < ispayH.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", ispayH[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "0");
                    } else if (i == 2) {
                        map.put("value", "1");
                    }
                    payTypeList.add(map);
                }

                AddviewIspaytype(payTypeList);
                if (Tools.isNull(paytypeName)) {
                    tv_selectpaytype.setText("" + payTypeList.get(0).get("text"));
                } else {
                    tv_selectpaytype.setText(paytypeName);
                }
                tv_namepaytype.setText("陈列门店类型");
                ll_addview.addView(viewpaytype);
            } else if (functionMap.containsKey("ispay")) {
                if (payTypeList != null)
                    payTypeList.clear();

                for (int i = 0; i < ispayH.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", ispayH[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "0");
                    } else if (i == 2) {
                        map.put("value", "1");
                    }
                    payTypeList.add(map);
                }

                AddviewIspaytype(payTypeList);
                if (Tools.isNull(paytypeName)) {
                    tv_selectpaytype.setText("" + payTypeList.get(0).get("text"));
                } else {
                    tv_selectpaytype.setText(paytypeName);
                }
                tv_namepaytype.setText("陈列门店类型");
                ll_addview.addView(viewpaytype);
            }

            // Priority row on the same builder and payTypeList: 一般 sends "1" and 重要 sends "2"; the
            // list is cleared first because the ispay row may have filled it.
            if (allData2.containsKey("isPriority") || functionMap.containsKey("isPriority")) {// 优先级

                if (payTypeList != null)
                    payTypeList.clear();

                for (int i = 0; i < isPriority.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", isPriority[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    payTypeList.add(map);
                }

                AddviewIspaytype(payTypeList);
                if (Tools.isNull(paytypeName)) {
                    tv_selectpaytype.setText("" + payTypeList.get(0).get("text"));
                } else {
                    tv_selectpaytype.setText(paytypeName);
                }
                tv_namepaytype.setText("优先级");
                ll_addview.addView(viewpaytype);
            }

            // Hospital recipe row, also on payTypeList: 有药医院 sends "1" and 无药医院 sends "0".
            if (allData2.containsKey("isHospRecipe") || functionMap.containsKey("isHospRecipe")) {// 医院性质

                if (payTypeList != null)
                    payTypeList.clear();

                for (int i = 0; i < recipeHospArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", recipeHospArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    payTypeList.add(map);
                }

                AddviewIspaytype(payTypeList);
                if (Tools.isNull(paytypeName)) {
                    tv_selectpaytype.setText("" + payTypeList.get(0).get("text"));
                } else {
                    tv_selectpaytype.setText(paytypeName);
                }
                tv_namepaytype.setText("医院性质");
                ll_addview.addView(viewpaytype);
            }

            // View-mode row built on trenchList and the channel builder. Its options start at
            // value "0" with no blank entry, so a choice is always sent.
            if (allData2.containsKey("isPeopleStyle") || functionMap.containsKey("isPeopleStyle")) {//客户属性

                if (trenchList != null)
                    trenchList.clear();

                // Class "3" gets two modes, 按人员查看 "0" and 按商户查看 "1"; other classes get three, with
                // 按代表查看 as "2".
                if ("3".equals(mClass)) {
                    for (int i = 0; i < isPeopleStyleArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", isPeopleStyleArr[i]);
                        if (i == 0) {
                            map.put("value", "0");
                        } else if (i == 1) {
                            map.put("value", "1");
                        }
                        trenchList.add(map);
                    }
                } else {
                    for (int i = 0; i < isPeopleArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", isPeopleArr[i]);
                        if (i == 0) {
                            map.put("value", "0");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else {
                            map.put("value", "2");
                        }
                        trenchList.add(map);
                    }
                }

                AddviewIstrench(trenchList);
                if (Tools.isNull(trenchName)) {
                    tv_selecttrench.setText("" + trenchList.get(0).get("text"));
                } else {
                    tv_selecttrench.setText(trenchName);
                }
                tv_nametrench.setText("查看方式");
                ll_addview.addView(viewtrench);
            }

            // Display-relation row: 关联个人 "1", 关联商户 "2", 未关联 "3"; the list is cleared before
            // filling.
            if (allData2.containsKey("isDisplay")) {//终端关联关系

                DisplayList.clear();
                for (int i = 0; i < misDisplay.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misDisplay[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    }
                    DisplayList.add(map);
                }

                AddviewIsDisplay(DisplayList);
                if (Tools.isNull(isDispalyName)) {
                    tv_select26.setText("" + DisplayList.get(0).get("text"));
                } else {
                    tv_select26.setText(isDispalyName);
                }
                tv_name26.setText("终端关联关系");
                ll_addview.addView(view26);
            } else if (functionMap.containsKey("isDisplay")) {//终端关联关系
                DisplayList.clear();
                for (int i = 0; i < misDisplay.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misDisplay[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    }
                    DisplayList.add(map);
                }

                AddviewIsDisplay(DisplayList);
                if (Tools.isNull(isDispalyName)) {
                    tv_select26.setText("" + DisplayList.get(0).get("text"));
                } else {
                    tv_select26.setText(isDispalyName);
                }
                tv_name26.setText("终端关联关系");
                ll_addview.addView(view26);
            }

            // Doctor-rank row. RangList is cleared and filled from zsLevel, where each label such
            // as A1 is its own value and 全部 sends "".
            if (allData2.containsKey("isRank")) {//医生等级
                RangList.clear();
                for (int i = 0; i < zsLevel.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if (i == 0) {
                        map.put("text", zsLevel[i]);
                        map.put("value", "");
                    } else {
                        map.put("text", zsLevel[i]);
                        map.put("value", zsLevel[i]);
                    }
                    RangList.add(map);
                }

                AddviewRank(RangList);
                if (Tools.isNull(isRankName)) {
                    tv_select29.setText("" + RangList.get(0).get("text"));
                } else {
                    tv_select29.setText(isRankName);
                }
                tv_name29.setText("医生等级");
                ll_addview.addView(view29);
            } else if (functionMap.containsKey("isRank")) {//医生等级
                RangList.clear();
                for (int i = 0; i < zsLevel.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if (i == 0) {
                        map.put("text", zsLevel[i]);
                        map.put("value", "");
                    } else {
                        map.put("text", zsLevel[i]);
                        map.put("value", zsLevel[i]);
                    }
                    RangList.add(map);
                }

                AddviewRank(RangList);
                if (Tools.isNull(isRankName)) {
                    tv_select29.setText("" + RangList.get(0).get("text"));
                } else {
                    tv_select29.setText(isRankName);
                }
                tv_name29.setText("医生等级");
                ll_addview.addView(view29);
            }

            // Temporary row: 临时 sends "1" and 非临时 sends "0"; CasualList is not cleared here.
            if (allData2.containsKey("isTemporary")) {//临时

                for (int i = 0; i < misCasual.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misCasual[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    CasualList.add(map);
                }

                AddviewIsCasual(CasualList);
                if (Tools.isNull(casualName)) {
                    tv_select8.setText("" + CasualList.get(0).get("text"));
                } else {
                    tv_select8.setText(casualName);
                }
                tv_name8.setText("是否临时");
                ll_addview.addView(view8);
            } else if (functionMap.containsKey("isTemporary")) {//临时
                for (int i = 0; i < misCasual.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misCasual[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    CasualList.add(map);
                }

                AddviewIsCasual(CasualList);
                if (Tools.isNull(casualName)) {
                    tv_select8.setText("" + CasualList.get(0).get("text"));
                } else {
                    tv_select8.setText(casualName);
                }
                tv_name8.setText("是否临时");
                ll_addview.addView(view8);
            }

            // Merchant grading row on IsStatusList and the executed-state builder: A级 to D级 send
            // "A" to "D", and getData sends the choice as "level_second".
            if (allData2.containsKey("ShLevel") || functionMap.containsKey("ShLevel")) {//商户分级
                IsStatusList.clear();
                for (int i = 0; i < shLevelArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", shLevelArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "A");
                    } else if (i == 2) {
                        map.put("value", "B");
                    } else if (i == 3) {
                        map.put("value", "C");
                    } else if (i == 4) {
                        map.put("value", "D");
                    }
                    IsStatusList.add(map);
                }

                AddviewIsExecuted(IsStatusList);
                if (Tools.isNull(is_executedName)) {
                    tv_select23.setText("" + IsStatusList.get(0).get("text"));
                } else {
                    tv_select23.setText(is_executedName);
                }
                tv_name23.setText("商户分级");
                ll_addview.addView(view23);
            }

            // Doctor type row on the same builder: 处方医生 sends "1" and 非处方医生 sends "0"; getData
            // sends it as "is_recipe_doctor".
            if (allData2.containsKey("isRecipeDoctor") || functionMap.containsKey("isRecipeDoctor")) {//医生性质
                IsStatusList.clear();
                for (int i = 0; i < isDoctorArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", isDoctorArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    IsStatusList.add(map);
                }

                AddviewIsExecuted(IsStatusList);
                if (Tools.isNull(is_executedName)) {
                    tv_select23.setText("" + IsStatusList.get(0).get("text"));
                } else {
                    tv_select23.setText(is_executedName);
                }
                tv_name23.setText("医生性质");
                ll_addview.addView(view23);
            }

            // Pharmacy nature row on the same builder; every option after 全部 sends its own label.
            if (allData2.containsKey("isPharmacyXz") || functionMap.containsKey("isPharmacyXz")) {//药店性质
                IsStatusList.clear();
                for (int i = 0; i < pharmacyXzArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", pharmacyXzArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "周边药店");
                    } else if (i == 2) {
                        map.put("value", "指定药店");
                    } else if (i == 3) {
                        map.put("value", "零售管理药店");
                    } else if (i == 4) {
                        map.put("value", "零售连锁药店");
                    } else if (i == 5) {
                        map.put("value", "零售自然药店");
                    } else if (i == 6) {
                        map.put("value", "诊所");
                    } else if (i == 7) {
                        map.put("value", "商超客户");
                    }
                    IsStatusList.add(map);
                }

                AddviewIsExecuted(IsStatusList);
                if (Tools.isNull(is_executedName)) {
                    tv_select23.setText("" + IsStatusList.get(0).get("text"));
                } else {
                    tv_select23.setText(is_executedName);
                }
                tv_name23.setText("药店性质");
                ll_addview.addView(view23);
            }


            // Attendance row: 正常考勤 sends "1", 异常考勤 "2" and 未考勤 "0"; the choice goes to Status,
            // sent as "status".
            if (allData2.containsKey("isStatus")) {//考勤情况
                StatusList.clear();
                for (int i = 0; i < StatusArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", StatusArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "0");
                    }
                    StatusList.add(map);
                }

                AddviewIsStatus(StatusList);
                if (Tools.isNull(StatusName)) {
                    tv_select21.setText("" + StatusList.get(0).get("text"));
                } else {
                    tv_select21.setText(StatusName);
                }
                tv_name21.setText("考勤情况");
                ll_addview.addView(view21);
            } else if (functionMap.containsKey("isStatus")) {
                StatusList.clear();
                for (int i = 0; i < StatusArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", StatusArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "0");
                    }
                    StatusList.add(map);
                }

                AddviewIsStatus(StatusList);
                if (Tools.isNull(StatusName)) {
                    tv_select21.setText("" + StatusList.get(0).get("text"));
                } else {
                    tv_select21.setText(StatusName);
                }
                tv_name21.setText("考勤情况");
                ll_addview.addView(view21);
            }

            // Work-type row on the attendance builder. The values are not in list order: 拜访 "1",
            // 活动 "3", 行程备案 "2". getData sends the choice as "dot|source".
            if (allData2.containsKey("isWorkType") || functionMap.containsKey("isWorkType")) {//类型
                StatusList.clear();
                for (int i = 0; i < WorkTypeArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", WorkTypeArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "3");
                    } else if (i == 3) {
                        map.put("value", "2");
                    }
                    StatusList.add(map);
                }

                AddviewIsStatus(StatusList);
                if (Tools.isNull(StatusName)) {
                    tv_select21.setText("" + StatusList.get(0).get("text"));
                } else {
                    tv_select21.setText(StatusName);
                }
                tv_name21.setText("类型");
                ll_addview.addView(view21);
            }

            // Join-status row: 已加入 sends "1" and 未加入 "0"; the choice goes to Outside and is sent
            // as "is_outside".
            if (allData2.containsKey("isOutSide") || functionMap.containsKey("isOutSide")) {//悦来圈是否加入

                OutsideList.clear();
                for (int i = 0; i < isOutSide.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", isOutSide[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    OutsideList.add(map);
                }

                AddviewOutSide(OutsideList);
                if (Tools.isNull(OutsideName)) {
                    tv_selectOutside.setText("" + OutsideList.get(0).get("text"));
                } else {
                    tv_selectOutside.setText(OutsideName);
                }
                tv_nameOutside.setText("悦来圈状态");
                ll_addview.addView(viewOutside);
            }

            // Development status row: 已开发 "1", 未开发 "0"; getData sends the choice as
            // "is_exploited".
            if (allData2.containsKey("isThreeStatus")) {// 状态

                StatusThreeList.clear();
                for (int i = 0; i < StatusListArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", StatusListArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    StatusThreeList.add(map);
                }

                AddviewIsStatusList(StatusThreeList);
                if (Tools.isNull(hospital_statusName)) {
                    tv_select24.setText("" + StatusThreeList.get(0).get("text"));
                } else {
                    tv_select24.setText(hospital_statusName);
                }
                tv_name24.setText("状态");
                ll_addview.addView(view24);
            } else if (functionMap.containsKey("isThreeStatus")) {

                StatusThreeList.clear();
                for (int i = 0; i < StatusListArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", StatusListArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    StatusThreeList.add(map);
                }

                AddviewIsStatusList(StatusThreeList);
                if (Tools.isNull(hospital_statusName)) {
                    tv_select24.setText("" + StatusThreeList.get(0).get("text"));
                } else {
                    tv_select24.setText(hospital_statusName);
                }
                tv_name24.setText("状态");
                ll_addview.addView(view24);
            }


            // Reimbursement row on HeaderList and the header builder: 已报销 "1", 未报销 "0". The header
            // falls back to doctor_levelName, while taps store doctor_statusName.
            if (allData2.containsKey("isReimburse")) {//是否报销
                HeaderList.clear();
                for (int i = 0; i < reimburseArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", reimburseArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    HeaderList.add(map);
                }

                AddviewIsHeader(HeaderList);
                if (Tools.isNull(doctor_levelName)) {
                    tv_select25.setText("" + HeaderList.get(0).get("text"));
                } else {
                    tv_select25.setText(doctor_levelName);
                }
                tv_name25.setText("是否报销");
                ll_addview.addView(view25);
            } else if (functionMap.containsKey("isReimburse")) {

                HeaderList.clear();
                for (int i = 0; i < reimburseArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", reimburseArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    HeaderList.add(map);
                }

                AddviewIsHeader(HeaderList);
                if (Tools.isNull(doctor_levelName)) {
                    tv_select25.setText("" + HeaderList.get(0).get("text"));
                } else {
                    tv_select25.setText(doctor_levelName);
                }
                tv_name25.setText("是否报销");
                ll_addview.addView(view25);
            }

            // Person-in-charge row on the same builder: 是 "1", 否 "0"; getData sends it as
            // "is_charged".
            if (allData2.containsKey("isHeader")) {//是否有负责人
                HeaderList.clear();
                for (int i = 0; i < HeaderArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", HeaderArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    HeaderList.add(map);
                }

                AddviewIsHeader(HeaderList);
                if (Tools.isNull(doctor_levelName)) {
                    tv_select25.setText("" + HeaderList.get(0).get("text"));
                } else {
                    tv_select25.setText(doctor_levelName);
                }
                tv_name25.setText("是否有负责人");
                ll_addview.addView(view25);
            } else if (functionMap.containsKey("isHeader")) {

                HeaderList.clear();
                for (int i = 0; i < HeaderArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", HeaderArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    HeaderList.add(map);
                }

                AddviewIsHeader(HeaderList);
                if (Tools.isNull(doctor_levelName)) {
                    tv_select25.setText("" + HeaderList.get(0).get("text"));
                } else {
                    tv_select25.setText(doctor_levelName);
                }
                tv_name25.setText("是否有负责人");
                ll_addview.addView(view25);
            }

            // Business status row with values "1" to "4" after 全部; the restored header comes from
            // statusName, the field the status rows share.
            if (allData2.containsKey("isBusiness")) {//商务状态
                for (int i = 0; i < busArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", busArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    } else if (i == 4) {
                        map.put("value", "4");
                    }
                    BusinessList.add(map);
                }

                AddviewIsBus(BusinessList);
                if (Tools.isNull(statusName)) {
                    tv_select15.setText("" + BusinessList.get(0).get("text"));
                } else {
                    tv_select15.setText(statusName);
                }
                tv_name15.setText("商务状态");
                ll_addview.addView(view15);
            } else if (functionMap.containsKey("isBusiness")) {

                for (int i = 0; i < busArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", busArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    } else if (i == 4) {
                        map.put("value", "4");
                    }
                    BusinessList.add(map);
                }

                AddviewIsBus(BusinessList);
                if (Tools.isNull(statusName)) {
                    tv_select15.setText("" + BusinessList.get(0).get("text"));
                } else {
                    tv_select15.setText(statusName);
                }
                tv_name15.setText("商务状态");
                ll_addview.addView(view15);
            }

            // The scene row is fetched only when the function map enables it and allData2 does not
            // mention it; initWebData adds the row after the title list arrives.
            if (!allData2.containsKey("scene") && functionMap.containsKey("scene")) {
                initWebData();
            }


            // Range row: 区域内 "1", 非区域内 "0". Options are appended to RangList, which the rank and
            // multi-level rows also use.
            if (allData2.containsKey("isRange")) {//是否区域内
                for (int i = 0; i < RangArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", RangArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    RangList.add(map);
                }

                AddviewIsRang(RangList);
                if (Tools.isNull(is_rangeName)) {
                    tv_select17.setText("" + RangList.get(0).get("text"));
                } else {
                    tv_select17.setText(is_rangeName);
                }
                tv_name17.setText("是否区域内");
                ll_addview.addView(view17);
            } else if (functionMap.containsKey("isRange")) {
                for (int i = 0; i < RangArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", RangArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    RangList.add(map);
                }

                AddviewIsRang(RangList);
                if (Tools.isNull(is_rangeName)) {
                    tv_select17.setText("" + RangList.get(0).get("text"));
                } else {
                    tv_select17.setText(is_rangeName);
                }
                tv_name17.setText("是否区域内");
                ll_addview.addView(view17);
            }

            // Fill-status row. isFill takes priority when both keys are set: 已填写 "1", 未填写 "3",
            // 未填完整 "2". isFillDoctor alone gives 已填写 "1", 未填写 "0".
            if (allData2.containsKey("isFill") || allData2.containsKey("isFillDoctor")) {//填报状态
                if (allData2.containsKey("isFill")) {
                    for (int i = 0; i < fillArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", fillArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "3");
                        } else if (i == 3) {
                            map.put("value", "2");
                        }
                        FillList.add(map);
                    }
                } else if (allData2.containsKey("isFillDoctor")) {
                    for (int i = 0; i < isFillArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", isFillArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        FillList.add(map);
                    }
                }


                AddviewIsFill(FillList);
                if (Tools.isNull(isfillName)) {
                    tv_select11.setText("" + FillList.get(0).get("text"));
                } else {
                    tv_select11.setText(isfillName);
                }
                tv_name11.setText("填报状态");
                ll_addview.addView(view11);
            } else if (functionMap.containsKey("isFill") || functionMap.containsKey("isFillDoctor")) {
                if (functionMap.containsKey("isFill")) {
                    for (int i = 0; i < fillArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", fillArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "3");
                        } else if (i == 3) {
                            map.put("value", "2");
                        }
                        FillList.add(map);
                    }
                } else if (functionMap.containsKey("isFillDoctor")) {
                    for (int i = 0; i < isFillArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", isFillArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        FillList.add(map);
                    }
                }

                AddviewIsFill(FillList);
                if (Tools.isNull(isfillName)) {
                    tv_select11.setText("" + FillList.get(0).get("text"));
                } else {
                    tv_select11.setText(isfillName);
                }
                tv_name11.setText("填报状态");
                ll_addview.addView(view11);
            }

            // Multi-select doctor-level row. The option set depends on ScreenUtils.isOpen("12"),
            // then isOpen("25"), and otherwise on the application's doctor-level list.
            if (allData2.containsKey("isZsManyLevel") || functionMap.containsKey("isZsManyLevel")) {
                // Under "12" the options are 全部 plus A级 to D级 with letter values; the header later
                // adds 级 to each stored letter.
                if (ScreenUtils.isOpen("12")) {
                    for (int i = 0; i < zsLevelArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", zsLevelArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "A");
                        } else if (i == 2) {
                            map.put("value", "B");
                        } else if (i == 3) {
                            map.put("value", "C");
                        } else if (i == 4) {
                            map.put("value", "D");
                        }
                        RangList.add(map);
                    }
                } else if (ScreenUtils.isOpen("25")) {
                    for (int i = 0; i < xjpharmaTypes.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", xjpharmaTypes[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "A");
                        } else if (i == 2) {
                            map.put("value", "B");
                        } else if (i == 3) {
                            map.put("value", "C");
                        } else if (i == 4) {
                            map.put("value", "D");
                        } else {
                            map.put("value", "E");
                        }
                        RangList.add(map);
                    }
                } else {
                    //医生等级
                    ArrayList<HashMap<String, Object>> listDoctor = CtHelpApplication.getInstance().getDoctorLevelOption();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", "全部");
                    map.put("value", "");
                    RangList.add(map);

                    for (int i = 0; i < listDoctor.size(); i++) {
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        HashMap<String, Object> map2 = listDoctor.get(i);
                        map1.put("text", map2.get("name") + "");
                        map1.put("value", map2.get("doctor_level_id") + "");
                        RangList.add(map1);

                    }

                }

                // Must run before the header is set: AddviewZsManyLevel inserts 全部 into an empty
                // ZsManyLevelMap, so a fresh map takes the 全部 branch below.
                AddviewZsManyLevel(RangList);

                // With 全部 picked the header is the first option. Otherwise it joins the picks, for
                // example {A级:"A", C级:"C"} under "12" shows "A级,C级", in the map's iteration order.
                if (ZsManyLevelMap.containsKey("全部")) {
                    tv_select17.setText("" + RangList.get(0).get("text"));
                } else {
                    String levelName = "";
                    Iterator<String> iter = ZsManyLevelMap.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // Under "12" the header is built from values plus 级; in the other modes it
                        // is built from the keys, which are the option texts.
                        if (ScreenUtils.isOpen("12")) {
                            levelName += ZsManyLevelMap.get(key) + "级" + ",";
                        } else {
                            levelName += key + ",";
                        }
                    }
                    if (levelName.endsWith(",")) {
                        levelName = levelName.substring(0, levelName.length() - 1);
                    }
                    tv_select17.setText(levelName);
                }
                tv_name17.setText("医生级别");
                ll_addview.addView(view17);

            }

            // Reach row on FillList and the fill builder: 未达成 "1", 已达成 "2"; getData sends it as
            // "display".
            if (allData2.containsKey("isReach")) {//达成情况
                for (int i = 0; i < reachArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", reachArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    FillList.add(map);
                }

                AddviewIsFill(FillList);
                if (Tools.isNull(isfillName)) {
                    tv_select11.setText("" + FillList.get(0).get("text"));
                } else {
                    tv_select11.setText(isfillName);
                }
                tv_name11.setText("达成情况");
                ll_addview.addView(view11);
            } else if (functionMap.containsKey("isReach")) {
                for (int i = 0; i < reachArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", reachArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    FillList.add(map);
                }

                AddviewIsFill(FillList);
                if (Tools.isNull(isfillName)) {
                    tv_select11.setText("" + FillList.get(0).get("text"));
                } else {
                    tv_select11.setText(isfillName);
                }
                tv_name11.setText("达成情况");
                ll_addview.addView(view11);
            }

            // Activity-visit row, also on FillList: 是 "1", 否 "0"; getData sends it as
            // "is_marketing".
            if (allData2.containsKey("isWorkBf") || functionMap.containsKey("isWorkBf")) {//是否活动拜访
                for (int i = 0; i < isWorkBf.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", isWorkBf[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    FillList.add(map);
                }

                AddviewIsFill(FillList);
                if (Tools.isNull(isfillName)) {
                    tv_select11.setText("" + FillList.get(0).get("text"));
                } else {
                    tv_select11.setText(isfillName);
                }
                tv_name11.setText("活动拜访");
                ll_addview.addView(view11);
            }


            // Health-insurance row, built only for class "1" even when the key is present: 医保 "1",
            // 非医保 "0".
            if (allData2.containsKey("isHealthcare")) {//是否医保
                if ("1".equals(mClass)) {
                    for (int i = 0; i < HealArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", HealArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        HealList.add(map);
                    }

                    AddviewIsheal(HealList);
                    if (Tools.isNull(is_healthcareName)) {
                        tv_select13.setText("" + HealList.get(0).get("text"));
                    } else {
                        tv_select13.setText(is_healthcareName);
                    }
                    tv_name13.setText("是否医保");
                    ll_addview.addView(view13);
                }
            } else if (functionMap.containsKey("isHealthcare")) {
                if ("1".equals(mClass)) {
                    for (int i = 0; i < HealArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", HealArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        HealList.add(map);
                    }

                    AddviewIsheal(HealList);
                    if (Tools.isNull(is_healthcareName)) {
                        tv_select13.setText("" + HealList.get(0).get("text"));
                    } else {
                        tv_select13.setText(is_healthcareName);
                    }
                    tv_name13.setText("是否医保");
                    ll_addview.addView(view13);
                }
            }

            // Job titles are fetched from the network; getJobList's callback builds the row and
            // adds it to the panel itself.
            if (allData2.containsKey("isJobList")) {
                getJobList();
            } else if (functionMap.containsKey("isJobList")) {
                getJobList();
            }


            // Doctor-level row for class "2" only. Under "12" the options are the application's
            // rank list after 全部, under "25" they are A to E, and otherwise the doctor-level list
            // is mapped from name and doctor_level_id.
            if (allData2.containsKey("isDoctorLevel") || functionMap.containsKey("isDoctorLevel")) {

                if ("2".equals(mClass)) {
                    DoctorLevelList.clear();

                    if (ScreenUtils.isOpen("12")) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", "全部");
                        map.put("value", "");
                        DoctorLevelList.add(map);
                        DoctorLevelList.addAll(CtHelpApplication.getInstance().getDoctorRankOption());

                    } else if (ScreenUtils.isOpen("25")) {
                        DoctorLevelList.clear();
                        for (int i = 0; i < xjpharmaTypes.length; i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("text", xjpharmaTypes[i]);
                            if (i == 0) {
                                map.put("value", "");
                            } else if (i == 1) {
                                map.put("value", "A");
                            } else if (i == 2) {
                                map.put("value", "B");
                            } else if (i == 3) {
                                map.put("value", "C");
                            } else if (i == 4) {
                                map.put("value", "D");
                            } else {
                                map.put("value", "E");
                            }
                            DoctorLevelList.add(map);
                        }
                    } else {
                        DoctorLevelList.clear();
                        ArrayList<HashMap<String, Object>> listDoctor = CtHelpApplication.getInstance().getDoctorLevelOption();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", "全部");
                        map.put("value", "");
                        DoctorLevelList.add(map);

                        for (int i = 0; i < listDoctor.size(); i++) {
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            HashMap<String, Object> map2 = listDoctor.get(i);
                            map1.put("text", map2.get("name") + "");
                            map1.put("value", map2.get("doctor_level_id") + "");
                            DoctorLevelList.add(map1);

                        }
                    }

                    AddviewDoctorLevel(DoctorLevelList);

                    if (Tools.isNull(doctor_levelName)) {
                        tv_select9.setText("" + DoctorLevelList.get(0).get("text"));
                    } else {
                        tv_select9.setText(doctor_levelName);
                    }
                    tv_name9.setText("医生等级");
                    ll_addview.addView(view9);
                }
            }

            // Key-hospital row for class "2": 重点 "1", 非重点 "0"; the choice goes to isMain and is
            // sent as "is_main".
            if (allData2.containsKey("isMain")) {
                if ("2".equals(mClass)) {
                    for (int i = 0; i < isMainH.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", isMainH[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        MainList.add(map);
                    }

                    AddviewIsMain(MainList);
                    if (Tools.isNull(isMainName)) {
                        tv_select4.setText("" + MainList.get(0).get("text"));
                    } else {
                        tv_select4.setText(isMainName);
                    }
                    tv_name4.setText("是否重点");
                    ll_addview.addView(view4);
                }
            } else if (functionMap.containsKey("isMain")) {
                if ("2".equals(mClass)) {
                    for (int i = 0; i < isMainH.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", isMainH[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        MainList.add(map);
                    }

                    AddviewIsMain(MainList);
                    if (Tools.isNull(isMainName)) {
                        tv_select4.setText("" + MainList.get(0).get("text"));
                    } else {
                        tv_select4.setText(isMainName);
                    }
                    tv_name4.setText("是否重点");
                    ll_addview.addView(view4);
                }
            }

            // Visit-type row for class "2". Each task option gets text and value copied from its
            // str and type entries, and then 全部 with value "" is inserted at index 0.
            if (allData2.containsKey("isSuggest") || functionMap.containsKey("isSuggest")) {//拜访类型
                if ("2".equals(mClass)) {
                    MainList.addAll(CtHelpApplication.getInstance().getTaskOptionList());
                    if (MainList != null) {
                        for (int i = 0; i < MainList.size(); i++) {
                            HashMap<String, Object> map = MainList.get(i);
                            map.put("text", "" + map.get("str"));
                            map.put("value", "" + map.get("type"));
                        }
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", "全部");
                        map.put("value", "");
                        MainList.add(0, map);

                    }

                    AddviewIsMain(MainList);
                    if (Tools.isNull(isMainName)) {
                        tv_select4.setText("" + MainList.get(0).get("text"));
                    } else {
                        tv_select4.setText(isMainName);
                    }
                    tv_name4.setText("拜访类型");
                    ll_addview.addView(view4);
                }
            }

            // Amount unit row: 元 sends "1" and 万元 sends "2". Neither entry sends an empty value,
            // so this row has no no-filter choice.
            if (allData2.containsKey("isAmountConversion")) {//金额换算
                amount_conversionList.clear();
                for (int i = 0; i < Amount.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", Amount[i]);
                    if (i == 0) {
                        map.put("value", "1");
                    } else if (i == 1) {
                        map.put("value", "2");
                    }
                    amount_conversionList.add(map);
                }

                AddviewAmount(amount_conversionList);
                if (Tools.isNull(amount_conversionName)) {
                    tv_select12.setText("" + amount_conversionList.get(0).get("text"));
                } else {
                    tv_select12.setText(amount_conversionName);
                }
                tv_name12.setText("金额单位");
                ll_addview.addView(view12);
            } else if (functionMap.containsKey("isAmountConversion")) {//金额换算
                amount_conversionList.clear();
                for (int i = 0; i < Amount.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", Amount[i]);
                    if (i == 0) {
                        map.put("value", "1");
                    } else if (i == 1) {
                        map.put("value", "2");
                    }
                    amount_conversionList.add(map);
                }

                AddviewAmount(amount_conversionList);
                if (Tools.isNull(amount_conversionName)) {
                    tv_select12.setText("" + amount_conversionList.get(0).get("text"));
                } else {
                    tv_select12.setText(amount_conversionName);
                }
                tv_name12.setText("金额单位");
                ll_addview.addView(view12);
            }

            // Activity types come from the network; getTypeList's callback builds the row through
            // addViewType, which adds itself.
            if (allData2.containsKey("isType")) {//类型
                getTypeList();
            } else if (functionMap.containsKey("isType")) {//类型
                getTypeList();
            }

            // Indicator row on IsTypeList and the type builder: 有指标 "1", 无指标 "2"; the title
            // becomes 医生指标情况 for class "3", and getData sends the choice as "scene".
            if (allData2.containsKey("isScene") || functionMap.containsKey("isScene")) {//指标情况
                IsTypeList.clear();
                for (int i = 0; i < misScene.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misScene[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    IsTypeList.add(map);
                }
                AddviewIsType(IsTypeList);
                if (Tools.isNull(typeName)) {
                    tv_select19.setText("" + IsTypeList.get(0).get("text"));
                } else {
                    tv_select19.setText(typeName);
                }
                if ("3".equals(mClass)) {
                    tv_name19.setText("医生指标情况");
                } else {
                    tv_name19.setText("指标情况");
                }
                ll_addview.addView(view19);
            }

            // Client-type row: options after 全部 send "1" to "4"; it shares IsTypeList with the
            // indicator row, so the list is cleared first.
            if (allData2.containsKey("isClientType") || functionMap.containsKey("isClientType")) {//终端类型
                IsTypeList.clear();
                for (int i = 0; i < ClientTypeArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", ClientTypeArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    } else if (i == 4) {
                        map.put("value", "4");
                    }
                    IsTypeList.add(map);
                }
                AddviewIsClientType(IsTypeList);
                if (Tools.isNull(client_typeName)) {
                    tv_selectclient_type.setText("" + IsTypeList.get(0).get("text"));
                } else {
                    tv_selectclient_type.setText(client_typeName);
                }
                tv_nameclient_type.setText("终端类型");
                ll_addview.addView(viewclient_type);
            }

            // Sign-in distance row: 大于500m sends "1" and 正常 sends "0".
            if (allData2.containsKey("Standard")) {// 签到距离

                StandardList.clear();
                for (int i = 0; i < misStandard.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misStandard[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    StandardList.add(map);
                }
                AddviewIsStand(StandardList);
                if (Tools.isNull(is_nonstandardName)) {
                    tv_select20.setText("" + StandardList.get(0).get("text"));
                } else {
                    tv_select20.setText(is_nonstandardName);
                }
                tv_name20.setText("签到距离");
                ll_addview.addView(view20);
                // Debug trace that tells which map enabled the distance row.
                LogUtils.debug("allData2.containsKey(\"Standard\")");
            } else if (functionMap.containsKey("Standard")) {
                for (int i = 0; i < misStandard.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misStandard[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    StandardList.add(map);
                }
                AddviewIsStand(StandardList);
                if (Tools.isNull(is_nonstandardName)) {
                    tv_select20.setText("" + StandardList.get(0).get("text"));
                } else {
                    tv_select20.setText(is_nonstandardName);
                }
                tv_name20.setText("签到距离");
                ll_addview.addView(view20);
                LogUtils.debug("functionMap.containsKey(\"Standard\")");
            }

            // Schedule type row. 全部 is built with str/type keys so the loop can map every entry
            // the same way, copying str to text and type, as a string, to value.
            if (allData2.containsKey("Type")) {// 行程类型
                IsTypeList.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("str", "全部");
                map.put("type", "");
                IsTypeList.add(map);
                IsTypeList.addAll(CtHelpApplication.getInstance().getScheduleOptionData());

                for (int i = 0; i < IsTypeList.size(); i++) {
                    HashMap<String, Object> bean = IsTypeList.get(i);
                    bean.put("text", bean.get("str"));
                    bean.put("value", "" + bean.get("type"));
                }


                AddviewIsType(IsTypeList);
                if (Tools.isNull(typeName)) {
                    tv_select19.setText("" + IsTypeList.get(0).get("text"));
                } else {
                    tv_select19.setText(typeName);
                }
                tv_name19.setText("类型");
                ll_addview.addView(view19);
            } else if (functionMap.containsKey("Type")) {
                IsTypeList.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("str", "全部");
                map.put("type", "");
                IsTypeList.add(map);
                IsTypeList.addAll(CtHelpApplication.getInstance().getScheduleOptionData());

                for (int i = 0; i < IsTypeList.size(); i++) {
                    HashMap<String, Object> bean = IsTypeList.get(i);
                    bean.put("text", bean.get("str"));
                    bean.put("value", "" + bean.get("type"));
                }


                AddviewIsType(IsTypeList);
                if (Tools.isNull(typeName)) {
                    tv_select19.setText("" + IsTypeList.get(0).get("text"));
                } else {
                    tv_select19.setText(typeName);
                }
                tv_name19.setText("类型");
                ll_addview.addView(view19);
            }

            // Share-scope row: 地区分享 "1", 全国分享 "2"; taps store source and sourceName, the fields
            // the source row also uses.
            if (allData2.containsKey("isSource")) {// 查看方式
                for (int i = 0; i < misSource.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misSource[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    isSourceList.add(map);
                }
                AddviewIsSource(isSourceList);
                if (Tools.isNull(sourceName)) {
                    tv_select18.setText("" + isSourceList.get(0).get("text"));
                } else {
                    tv_select18.setText(sourceName);
                }
                tv_name18.setText("查看方式");
                ll_addview.addView(view18);
            } else if (functionMap.containsKey("isSource")) {
                for (int i = 0; i < misSource.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", misSource[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    }
                    isSourceList.add(map);
                }
                AddviewIsSource(isSourceList);
                if (Tools.isNull(sourceName)) {
                    tv_select18.setText("" + isSourceList.get(0).get("text"));
                } else {
                    tv_select18.setText(sourceName);
                }
                tv_name18.setText("查看方式");
                ll_addview.addView(view18);
            }

            // Third-party link row, only for classes "1" and "2": 未关联第三方库 "1", 已关联第三方库 "2";
            // getData sends the choice as both "screen_source" and "source".
            if (allData2.containsKey("source")) {// 客户来源
                if ("2".equals(mClass) || "1".equals(mClass)) {
                    for (int i = 0; i < mSource.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", mSource[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "2");
                        }
                        SourceList.add(map);
                    }
                    AddviewSource(SourceList);
                    if (Tools.isNull(sourceName)) {
                        tv_select5.setText("" + SourceList.get(0).get("text"));
                    } else {
                        tv_select5.setText(sourceName);
                    }
                    tv_name5.setText("来源");
                    ll_addview.addView(view5);
                }
            } else if (functionMap.containsKey("source")) {
                if ("2".equals(mClass) || "1".equals(mClass)) {
                    for (int i = 0; i < mSource.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", mSource[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "2");
                        }
                        SourceList.add(map);
                    }
                    AddviewSource(SourceList);
                    if (Tools.isNull(sourceName)) {
                        tv_select5.setText("" + SourceList.get(0).get("text"));
                    } else {
                        tv_select5.setText(sourceName);
                    }
                    tv_name5.setText("来源");
                    ll_addview.addView(view5);
                }
            }

            // Role row with values "1" to "3" after 全部; getData sends the choice as "role_group".
            if (allData2.containsKey("isRole")) {// 权限选择
                for (int i = 0; i < roleArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", roleArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    }
                    RoleList.add(map);
                }
                AddviewIsRole(RoleList);
                if (Tools.isNull(is_roleName)) {
                    tv_select27.setText("" + RoleList.get(0).get("text"));
                } else {
                    tv_select27.setText(is_roleName);
                }
                tv_name27.setText("权限选择");
                ll_addview.addView(view27);
            } else if (functionMap.containsKey("isRole")) {
                for (int i = 0; i < roleArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", roleArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "2");
                    } else if (i == 3) {
                        map.put("value", "3");
                    }
                    RoleList.add(map);
                }
                AddviewIsRole(RoleList);
                if (Tools.isNull(is_roleName)) {
                    tv_select27.setText("" + RoleList.get(0).get("text"));
                } else {
                    tv_select27.setText(is_roleName);
                }
                tv_name27.setText("权限选择");
                ll_addview.addView(view27);
            }

            // Visit personalisation row. The first entry is 无 with value "", and each flow option
            // takes flow_string as text and its position plus one as value, so position "0" sends
            // 1.
            if (allData2.containsKey("isFlower")) {// 拜访个性化

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "无");
                map.put("value", "");
                FolowerList.add(map);
                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("text", CtHelpApplication.getInstance().getTaskFlowDropdown().get(i).get("flow_string"));
                    // The value is an Integer, turned into a string by the click listener; a
                    // non-numeric position makes parseInt throw while the row is built.
                    map1.put("value", Integer.parseInt(CtHelpApplication.getInstance().getTaskFlowDropdown().get(i).get("position") + "") + 1);
                    FolowerList.add(map1);
                }
                AddviewIsFlowers(FolowerList);
                if (Tools.isNull(is_FlowerName)) {
                    tv_select28.setText("" + FolowerList.get(0).get("text"));
                } else {
                    tv_select28.setText(is_FlowerName);
                }
                tv_name28.setText("拜访个性化");
                ll_addview.addView(view28);
            } else if (functionMap.containsKey("isFlower")) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "无");
                map.put("value", "");
                FolowerList.add(map);
                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("text", CtHelpApplication.getInstance().getTaskFlowDropdown().get(i).get("flow_string"));
                    map1.put("value", Integer.parseInt(CtHelpApplication.getInstance().getTaskFlowDropdown().get(i).get("position") + "") + 1);
                    FolowerList.add(map1);
                }
                AddviewIsFlowers(FolowerList);
                if (Tools.isNull(is_FlowerName)) {
                    tv_select28.setText("" + FolowerList.get(0).get("text"));
                } else {
                    tv_select28.setText(is_FlowerName);
                }
                tv_name28.setText("拜访个性化");
                ll_addview.addView(view28);
            }

            // Chain row for class "1" only: 连锁 "1", 非连锁 "0".
            if (allData2.containsKey("isBrand")) {//是否连锁
                if ("1".equals(mClass)) {
                    for (int i = 0; i < BrandArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", BrandArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        BrandList.add(map);
                    }

                    AddviewIsBrand(BrandList);
                    if (Tools.isNull(is_brandName)) {
                        tv_select14.setText("" + BrandList.get(0).get("text"));
                    } else {
                        tv_select14.setText(is_brandName);
                    }
                    tv_name14.setText("是否连锁");
                    ll_addview.addView(view14);
                }
            } else if (functionMap.containsKey("isBrand")) {
                if ("1".equals(mClass)) {
                    for (int i = 0; i < BrandArr.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text", BrandArr[i]);
                        if (i == 0) {
                            map.put("value", "");
                        } else if (i == 1) {
                            map.put("value", "1");
                        } else if (i == 2) {
                            map.put("value", "0");
                        }
                        BrandList.add(map);
                    }

                    AddviewIsBrand(BrandList);
                    if (Tools.isNull(is_brandName)) {
                        tv_select14.setText("" + BrandList.get(0).get("text"));
                    } else {
                        tv_select14.setText(is_brandName);
                    }
                    tv_name14.setText("是否连锁");
                    ll_addview.addView(view14);
                }
            }


            // Client custom fields. mClass must hold an integer here, or Integer.parseInt throws
            // before any row is built.
            if (allData2.containsKey("client_custom_field")) {
                // AddviewCustom adds one row per descriptor itself; no row is added here.
                customList = Tools.getCustomOptionList(Integer.parseInt(mClass), mDisplay);
                AddviewCustom(customList);
            } else if (functionMap.containsKey("client_custom_field")) {
                customList = Tools.getCustomOptionList(Integer.parseInt(mClass), mDisplay);
                //药店性质的“无”选项显示为全部
                if (ScreenUtils.isCompanyCode("is_jichuan")) {

                    for (int i = 0; i < customList.size(); i++) {
                        HashMap<String, Object> map = customList.get(i);

                        if ("药店性质".equals(map.get("description") + "")) {
                            ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) map.get("optionList");
                            if (optionList != null) {
                                for (int k = 0; k < optionList.size(); k++) {
                                    HashMap<String, Object> option = optionList.get(k);
                                    if ("无".equals(option.get("val") + "")) {
                                        option.put("val", "全部");
                                    }
                                }
                            }
                        }
                    }
                }

                // Under one company code, the 无 option of the 药店性质 field was renamed to 全部 in the
                // loop above, inside customList's option maps, before the rows are built from
                // them.
                AddviewCustom(customList);
            }


            // Task custom fields use the same builder logic with mtDisplay, and their picks are
            // sent under a "task_" prefix.
            if (allData2.containsKey("task_custom_field")) {
                customList = Tools.getCustomOptionList(Integer.parseInt(mClass), mtDisplay);
                AddviewCustomTask(customList);
            } else if (functionMap.containsKey("task_custom_field")) {
                customList = Tools.getCustomOptionList(Integer.parseInt(mClass), mtDisplay);
                AddviewCustomTask(customList);
            }


            // Doctor custom fields always use display code "3", and their picks are sent under a
            // "doctor_" prefix.
            if (allData2.containsKey("doctor_custom_field")) {

                customDoctorList = Tools.getCustomOptionList(Integer.parseInt(mClass), "3");
                AddviewCustomDoctor(customDoctorList);
            } else if (functionMap.containsKey("doctor_custom_field")) {
                customDoctorList = Tools.getCustomOptionList(Integer.parseInt(mClass), "3");
                AddviewCustomDoctor(customDoctorList);
            }

            // Execution-state row: 未执行 sends "0" and 已执行 "1", the reverse of most yes/no rows;
            // getData sends it as "is_executed".
            if (allData2.containsKey("workStatus")) {//工作状态
                IsStatusList.clear();
                for (int i = 0; i < statusArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", statusArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "0");
                    } else if (i == 2) {
                        map.put("value", "1");
                    }
                    IsStatusList.add(map);
                }

                AddviewIsExecuted(IsStatusList);
                if (Tools.isNull(is_executedName)) {
                    tv_select23.setText("" + IsStatusList.get(0).get("text"));
                } else {
                    tv_select23.setText(is_executedName);
                }
                tv_name23.setText("执行状态");
                ll_addview.addView(view23);
            } else if (functionMap.containsKey("workStatus")) {
                IsStatusList.clear();
                for (int i = 0; i < statusArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", statusArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "0");
                    } else if (i == 2) {
                        map.put("value", "1");
                    }
                    IsStatusList.add(map);
                }

                AddviewIsExecuted(IsStatusList);
                if (Tools.isNull(is_executedName)) {
                    tv_select23.setText("" + IsStatusList.get(0).get("text"));
                } else {
                    tv_select23.setText(is_executedName);
                }
                tv_name23.setText("执行状态");
                ll_addview.addView(view23);
            }


            // Completion-state row. The first matching key picks the task, activity or schedule
            // option list; the choice goes to screen_status and statusName.
            if (allData2.containsKey("isTaskScreenStatus") || allData2.containsKey("isActivityScreenStatus") || allData2.containsKey("isScheduleScreenStatus")) {
                if (allData2.containsKey("isTaskScreenStatus")) {
                    TastStateList = CtHelpApplication.getInstance().getTaskScreenStatusOption();
                } else if (allData2.containsKey("isActivityScreenStatus")) {
                    TastStateList = CtHelpApplication.getInstance().getActivityScreenStatusOption();
                } else if (allData2.containsKey("isScheduleScreenStatus")) {
                    TastStateList = CtHelpApplication.getInstance().getScheduleScreenStatusOption();
                }
                AddviewTastState(TastStateList);
                if (Tools.isNull(statusName)) {
                    tv_select7.setText("" + TastStateList.get(0).get("text"));
                } else {
                    tv_select7.setText(statusName);
                }
                tv_name7.setText("完成状态");
                ll_addview.addView(view7);
            } else if (functionMap.containsKey("isTaskScreenStatus") || functionMap.containsKey("isActivityScreenStatus") || functionMap.containsKey("isScheduleScreenStatus")) {
                if (functionMap.containsKey("isTaskScreenStatus")) {
                    TastStateList = CtHelpApplication.getInstance().getTaskScreenStatusOption();
                } else if (functionMap.containsKey("isActivityScreenStatus")) {
                    TastStateList = CtHelpApplication.getInstance().getActivityScreenStatusOption();
                } else if (functionMap.containsKey("isScheduleScreenStatus")) {
                    TastStateList = CtHelpApplication.getInstance().getScheduleScreenStatusOption();
                }
                AddviewTastState(TastStateList);
                if (Tools.isNull(statusName)) {
                    tv_select7.setText("" + TastStateList.get(0).get("text"));
                } else {
                    tv_select7.setText(statusName);
                }
                tv_name7.setText("完成状态");
                ll_addview.addView(view7);
            }

            // Visit-form row: the application's visit-form dropdown follows a 全部 entry that
            // carries only text.
            if (allData2.containsKey("isVisitform") || functionMap.containsKey("isVisitform")) {// 拜访形式

                VisitFormsList.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "全部");
                VisitFormsList.add(map);
                VisitFormsList.addAll(CtHelpApplication.getInstance().getTaskVisitFormDropdown());
                AddviewIsVisitform(VisitFormsList);
                if (Tools.isNull(visitformName)) {
                    tv_selectvisitform.setText("" + VisitFormsList.get(0).get("text"));
                } else {
                    tv_selectvisitform.setText(visitformName);
                }
                tv_namevisitform.setText("拜访形式");
                ll_addview.addView(viewvisitform);
            }

            // Follow-up row: 是 "1", 否 "0"; getData sends the choice as "is_collateral".
            if (allData2.containsKey("isCollatera") || functionMap.containsKey("isCollatera")) {// 络病会回访

                collateralsList.clear();
                for (int i = 0; i < CollateralArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", CollateralArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "1");
                    } else if (i == 2) {
                        map.put("value", "0");
                    }
                    collateralsList.add(map);
                }

                AddviewIsCollateral(collateralsList);
                if (Tools.isNull(collateralName)) {
                    tv_selectcollateral.setText("" + collateralsList.get(0).get("text"));
                } else {
                    tv_selectcollateral.setText(collateralName);
                }
                tv_namecollateral.setText("络病会回访");
                ll_addview.addView(viewcollateral);
            }


            // Single-date row: addTime(false) hides the end date and retitles the row, and
            // restored dates are shown only when present.
            if (allData2.containsKey("plan_dateTime")) {


                addTime(false);
                if (!Tools.isNull(start_date)) {
                    tv_starttime.setText(start_date);
                }
                if (!Tools.isNull(end_date)) {
                    tv_endtime.setText(end_date);
                }
                ll_addview.addView(timeview);
            } else if (functionMap.containsKey("plan_dateTime")) {
                addTime(false);
                if (!Tools.isNull(start_date)) {
                    tv_starttime.setText(start_date);
                }
                if (!Tools.isNull(end_date)) {
                    tv_endtime.setText(end_date);
                }
                ll_addview.addView(timeview);
            }

            // Start/end date row: addTime(true) keeps both date rows, and restored dates are shown
            // only when present.
            if (allData2.containsKey("start_endTime")) {
                addTime(true);
                if (!Tools.isNull(start_date)) {
                    tv_starttime.setText(start_date);
                }
                if (!Tools.isNull(end_date)) {
                    tv_endtime.setText(end_date);
                }
                ll_addview.addView(timeview);
            } else if (functionMap.containsKey("start_endTime")) {
                addTime(true);
                if (!Tools.isNull(start_date)) {
                    tv_starttime.setText(start_date);
                }
                if (!Tools.isNull(end_date)) {
                    tv_endtime.setText(end_date);
                }
                ll_addview.addView(timeview);
            }
            // Finish-rate row: a 0–100 seek bar with hold-to-step buttons and a radio pair that
            // sets count.
            if (allData2.containsKey("isFinishRate") || functionMap.containsKey("isFinishRate")) {
                // 完成任务的比例
                View view = View.inflate(mActivity, R.layout.finish_date_item, null);
                // The layout's ll_finish_rate block is made visible here; the layout is inflated
                // with it in another state.
                view.findViewById(R.id.ll_finish_rate).setVisibility(View.VISIBLE);
                rd_big = (RadioButton) view.findViewById(R.id.rd_big);
                my_seekbar = (SeekBar) view.findViewById(R.id.my_seekbar);
                rd_small = (RadioButton) view.findViewById(R.id.rd_small);

                tv_progress = (TextView) view.findViewById(R.id.tv_progress);
                img_reduce = (LongImageView) view.findViewById(R.id.img_reduce);
                img_plus = (LongImageView) view.findViewById(R.id.img_plus);
                // Pressing posts code 1 to start the upward loop and releasing posts 0 to stop it;
                // see the handler for the 50 ms stepping.
                img_plus.setLongClick(new LongImageView.LongClickLister() {

                    @Override
                    public void UpClick() {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void DownClick() {
                        handler.sendEmptyMessage(1);
                    }

                });

                // Pressing posts code 4 to start the downward loop and releasing posts 3 to stop
                // it.
                img_reduce.setLongClick(new LongImageView.LongClickLister() {

                    @Override
                    public void UpClick() {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void DownClick() {
                        handler.sendEmptyMessage(4);
                    }
                });

                // User drags and programmatic setProgress calls both land here, so progress and
                // the percent label always follow the bar.
                my_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progressb, boolean fromUser) {
                        progress = progressb;
                        tv_progress.setText(progressb + "%");
                    }
                });


                // Reads rd_big's state instead of isChecked, so count is "2" while rd_big is
                // checked and "1" otherwise.
                rd_big.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (rd_big.isChecked()) {
                            count = "2";
                        } else {
                            count = "1";
                        }

                    }
                });

                // Puts a restored percent on the bar; the listener registered above updates the
                // label too.
                my_seekbar.setProgress(progress);
                tv_progress.setText(progress + "%");

                // Checks the radio that matches count after the listener is set, so a count
                // restored by putData shows on the matching button.
                if ("2".equals(count)) {
                    rd_big.setChecked(true);
                } else {
                    rd_small.setChecked(true);
                }

                // Both radios forward clicks to onClick, which has no case for their ids, so
                // checked state is handled only by the listener above.
                rd_big.setOnClickListener(this);
                rd_small.setOnClickListener(this);

                ll_addview.addView(view);
            }

        }

    }

    /**
     * Builds the date row into timeview; the caller shows any restored dates and adds the row to
     * the panel.
     */
    private void addTime(boolean isadd) {
        timeview = View.inflate(mContext, R.layout.item_isstart_time, null);

        TextView tv_show = timeview.findViewById(R.id.tv_show);
        // Without isadd the row is a single date: its title becomes 选择日期 and the end-date row is
        // hidden.
        if (!isadd) {
            tv_show.setText("选择日期");
            timeview.findViewById(R.id.rl_endtime).setVisibility(View.GONE);
        }
        // Opens the calendar with the current start text. Start and end differ only in the text
        // they pass and in their code argument, 99 or 100.
        timeview.findViewById(R.id.rl_starttime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityManager.startCalendarShowActivity(mActivity, null, null, tv_starttime.getText() + "", false, 99, 0);
            }
        });
        timeview.findViewById(R.id.rl_endtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityManager.startCalendarShowActivity(mActivity, null, null, tv_endtime.getText() + "", false, 100, 0);
            }
        });
        // Assigned after the listeners above, which read these fields only when tapped, by which
        // time they are set.
        tv_starttime = timeview.findViewById(R.id.tv_starttime);
        tv_endtime = timeview.findViewById(R.id.tv_endtime);
        final ImageView img_u = timeview.findViewById(R.id.img_up);
        final ImageView img_d = timeview.findViewById(R.id.img_down);
        // Collapsing hides both date rows. Expanding always shows the start row, and shows the end
        // row only when isadd, so a single-date row never shows an end date.
        timeview.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_u.getVisibility() == View.VISIBLE) {
                    img_d.setVisibility(View.VISIBLE);
                    img_u.setVisibility(View.GONE);
                    timeview.findViewById(R.id.rl_starttime).setVisibility(View.GONE);
                    timeview.findViewById(R.id.rl_endtime).setVisibility(View.GONE);

                } else if (img_d.getVisibility() == View.VISIBLE) {
                    img_d.setVisibility(View.GONE);
                    img_u.setVisibility(View.VISIBLE);
                    if (isadd) {
                        timeview.findViewById(R.id.rl_endtime).setVisibility(View.VISIBLE);
                    }
                    timeview.findViewById(R.id.rl_starttime).setVisibility(View.VISIBLE);


                }
            }
        });
    }

    // 客户自定义字段的筛选动态增加布局
    private void AddviewCustom(ArrayList<HashMap<String, Object>> resultList) {
        // One row per custom field descriptor. Each row gets its own adapter, header and listener,
        // captured as locals, so rows do not overwrite each other's widgets.
        for (int i = 0; i < resultList.size(); i++) {
            final ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) resultList
                    .get(i).get("optionList");
            String description = (String) resultList.get(i).get(
                    "description");
            final String client_custom_field_id = (String) resultList.get(i).get(
                    "client_custom_field_id");
            final String field = (String) resultList.get(i).get(
                    "field");
            final View view = View.inflate(mContext,
                    R.layout.item_screen_other, null);
            final TextView tv_select6 = (TextView) view
                    .findViewById(R.id.tv_select);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            tv_name.setText(description);
            final ImageView img_up6 = (ImageView) view
                    .findViewById(R.id.img_up);
            final ImageView img_down6 = (ImageView) view
                    .findViewById(R.id.img_down);
            final ScrollGridView gv_screen6 = (ScrollGridView) view
                    .findViewById(R.id.gv_screen);
            final OtherTerStateAdapter adapterCustom = new OtherTerStateAdapter(
                    itemList, mContext, "custom");
            // A tap stores the position by field id and the display text by field name, then sends
            // the option's key under "client_" plus the field name.
            gv_screen6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    positionf = position;
                    // 把这个用client_custom_field_id作为key存放起来，相当于nametab的然后把点击的position也存放起来
                    positionCustomMap.put(client_custom_field_id, positionf);
                    adapterCustom.pro = position;
                    String key = "" + itemList.get(position).get("key");
                    String val = "" + itemList.get(position).get("val");
                    NameCustomMap.put(field, val);
                    tv_select6.setText(val);
                    adapterCustom.notifyDataSetChanged();
                    // Written into the screenValue that putData restored, so putData must have set
                    // a non-null map before the first tap.
                    screenValue.put("client_" + field, key);
                }
            });
            view.findViewById(R.id.ll_screen).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shrink(img_up6, img_down6, gv_screen6);
                        }
                    });
            // A saved position for this field id wins. Otherwise positionf is used, which every
            // custom row shares, so it holds the last tap in any custom row or 0 after setZero.
            if (positionCustomMap != null && positionCustomMap.keySet().size() != 0 && positionCustomMap.containsKey(client_custom_field_id)) {
                adapterCustom.pro = positionCustomMap.get(client_custom_field_id);
            } else {
                adapterCustom.pro = positionf;
            }
            // An empty saved name counts as no name, so the header falls back to the first
            // option's val.
            if (NameCustomMap != null && NameCustomMap.containsKey(field) && !TextUtils.isEmpty(NameCustomMap.get(field))) {
                tv_select6.setText(NameCustomMap.get(field));
            } else {
                tv_select6.setText("" + itemList.get(0).get("val"));
            }
            // Registering the adapter lets setClear reset this row, and the FirstStringList entry
            // is the text setClear restores in the header.
            adapterList.add(adapterCustom);
            FirstStringList.add("" + itemList.get(0).get("val"));
            TextList.add(tv_select6);
            gv_screen6.setAdapter(adapterCustom);
            ll_addview.addView(view);
        }
    }

    // 任务自定义字段的筛选动态增加布局
    private void AddviewCustomTask(ArrayList<HashMap<String, Object>> resultList) {
        // Same construction as AddviewCustom, with picks sent under the "task_" prefix; it shares
        // positionCustomMap and NameCustomMap with the other custom rows.
        for (int i = 0; i < resultList.size(); i++) {
            final ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) resultList
                    .get(i).get("optionList");
            String description = (String) resultList.get(i).get(
                    "description");
            final String client_custom_field_id = (String) resultList.get(i).get(
                    "client_custom_field_id");
            final String field = (String) resultList.get(i).get(
                    "field");
            final View view = View.inflate(mContext,
                    R.layout.item_screen_other, null);
            final TextView tv_select6 = (TextView) view
                    .findViewById(R.id.tv_select);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            tv_name.setText(description);
            final ImageView img_up6 = (ImageView) view
                    .findViewById(R.id.img_up);
            final ImageView img_down6 = (ImageView) view
                    .findViewById(R.id.img_down);
            final ScrollGridView gv_screen6 = (ScrollGridView) view
                    .findViewById(R.id.gv_screen);
            final OtherTerStateAdapter adapterCustom = new OtherTerStateAdapter(
                    itemList, mContext, "custom");
            gv_screen6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    positionf = position;
                    // 把这个用client_custom_field_id作为key存放起来，相当于nametab的然后把点击的position也存放起来
                    positionCustomMap.put(client_custom_field_id, positionf);
                    adapterCustom.pro = position;
                    String key = "" + itemList.get(position).get("key");
                    String val = "" + itemList.get(position).get("val");
                    NameCustomMap.put(field, val);
                    tv_select6.setText(val);
                    adapterCustom.notifyDataSetChanged();
                    // Task custom picks go under "task_" plus the field name, with the option's
                    // key as the value.
                    screenValue.put("task_" + field, key);
                }
            });
            view.findViewById(R.id.ll_screen).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shrink(img_up6, img_down6, gv_screen6);
                        }
                    });
            if (positionCustomMap != null && positionCustomMap.keySet().size() != 0 && positionCustomMap.containsKey(client_custom_field_id)) {
                adapterCustom.pro = positionCustomMap.get(client_custom_field_id);
            } else {
                adapterCustom.pro = positionf;
            }
            if (NameCustomMap != null && NameCustomMap.containsKey(field) && !TextUtils.isEmpty(NameCustomMap.get(field))) {
                tv_select6.setText(NameCustomMap.get(field));
            } else {
                tv_select6.setText("" + itemList.get(0).get("val"));
            }
            adapterList.add(adapterCustom);
            FirstStringList.add("" + itemList.get(0).get("val"));
            TextList.add(tv_select6);
            gv_screen6.setAdapter(adapterCustom);
            ll_addview.addView(view);
        }
    }

    // 医生自定义字段的筛选动态增加布局
    private void AddviewCustomDoctor(ArrayList<HashMap<String, Object>> resultList) {
        // Same construction again for doctor custom fields; all three custom kinds share
        // positionCustomMap and NameCustomMap.
        for (int i = 0; i < resultList.size(); i++) {
            final ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) resultList
                    .get(i).get("optionList");
            String description = (String) resultList.get(i).get(
                    "description");
            final String client_custom_field_id = (String) resultList.get(i).get(
                    "client_custom_field_id");
            final String field = (String) resultList.get(i).get(
                    "field");
            final View view = View.inflate(mContext,
                    R.layout.item_screen_other, null);
            final TextView tv_select6 = (TextView) view
                    .findViewById(R.id.tv_select);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            tv_name.setText(description);
            final ImageView img_up6 = (ImageView) view
                    .findViewById(R.id.img_up);
            final ImageView img_down6 = (ImageView) view
                    .findViewById(R.id.img_down);
            final ScrollGridView gv_screen6 = (ScrollGridView) view
                    .findViewById(R.id.gv_screen);
            final OtherTerStateAdapter adapterCustom = new OtherTerStateAdapter(
                    itemList, mContext, "custom");
            gv_screen6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    positionf = position;
                    // 把这个用client_custom_field_id作为key存放起来，相当于nametab的然后把点击的position也存放起来
                    positionCustomMap.put(client_custom_field_id, positionf);
                    adapterCustom.pro = position;
                    String key = "" + itemList.get(position).get("key");
                    String val = "" + itemList.get(position).get("val");
                    NameCustomMap.put(field, val);
                    tv_select6.setText(val);
                    adapterCustom.notifyDataSetChanged();
                    // Doctor custom picks go under "doctor_" plus the field name.
                    screenValue.put("doctor_" + field, key);
                }
            });
            view.findViewById(R.id.ll_screen).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shrink(img_up6, img_down6, gv_screen6);
                        }
                    });
            if (positionCustomMap != null && positionCustomMap.keySet().size() != 0 && positionCustomMap.containsKey(client_custom_field_id)) {
                adapterCustom.pro = positionCustomMap.get(client_custom_field_id);
            } else {
                adapterCustom.pro = positionf;
            }
            if (NameCustomMap != null && NameCustomMap.containsKey(field) && !TextUtils.isEmpty(NameCustomMap.get(field))) {
                tv_select6.setText(NameCustomMap.get(field));
            } else {
                tv_select6.setText("" + itemList.get(0).get("val"));
            }
            adapterList.add(adapterCustom);
            FirstStringList.add("" + itemList.get(0).get("val"));
            TextList.add(tv_select6);
            gv_screen6.setAdapter(adapterCustom);
            ll_addview.addView(view);
        }
    }

    // 等级的筛选动态增加布局
    public void Addview(ArrayList<HashMap<String, Object>> resultList) {
        // Builds the level row into view1 and its numbered fields; initData sets the header and
        // title and adds view1 itself.
        view1 = View.inflate(mContext,
                R.layout.item_screen_other, null);
        tv_select1 = (TextView) view1
                .findViewById(R.id.tv_select);
        tv_name1 = (TextView) view1
                .findViewById(R.id.tv_name);
        img_up1 = (ImageView) view1
                .findViewById(R.id.img_up);
        img_down1 = (ImageView) view1
                .findViewById(R.id.img_down);
        gv_screen1 = (ScrollGridView) view1
                .findViewById(R.id.gv_screen);
        // A tap stores the position in positiona and copies value and text from levelList into
        // level and levelName, the fields getData sends as "level" and "levelName".
        gv_screen1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                positiona = position;
                adapter.pro = position;
                level = levelList.get(position).get("value") + "";
                levelName = levelList.get(position).get("text") + "";
                tv_select1.setText(levelName);
                adapter.notifyDataSetChanged();
            }
        });
        view1.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shrink(img_up1, img_down1, gv_screen1);
            }
        });
        adapter = new OtherAdapter(resultList, mContext);
        // Reads the levelList field, not resultList, so the caller must have assigned levelList
        // before calling.
        FirstStringList.add("" + levelList.get(0).get("text"));
        TextList.add(tv_select1);
        adapter.pro = positiona;
        gv_screen1.setAdapter(adapter);

    }

    // 销售类型动态增加布局
    public void AddviewClassType(ArrayList<HashMap<String, Object>> list) {
        // Builds the class-type row; its listener writes level, so the value it sends shares the
        // "level" key with the level rows.
        viewclassTypeSix = View.inflate(mContext,
                R.layout.item_screen_other, null);
        tv_selectclassTypeSix = (TextView) viewclassTypeSix
                .findViewById(R.id.tv_select);
        tv_nameclassTypeSix = (TextView) viewclassTypeSix
                .findViewById(R.id.tv_name);
        img_upclassTypeSix = (ImageView) viewclassTypeSix
                .findViewById(R.id.img_up);
        img_downclassTypeSix = (ImageView) viewclassTypeSix
                .findViewById(R.id.img_down);
        gv_screenclassTypeSix = (ScrollGridView) viewclassTypeSix
                .findViewById(R.id.gv_screen);
        gv_screenclassTypeSix.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                position_class_type_six = position;
                adapterClassTypeSix.pro = position;
                // Reads classTypeSixList, the field initData filled, by the tapped position.
                level = classTypeSixList.get(position).get("value") + "";
                classTypeSixName = classTypeSixList.get(position).get("text") + "";
                tv_selectclassTypeSix.setText(classTypeSixName);
                adapterClassTypeSix.notifyDataSetChanged();
            }
        });
        viewclassTypeSix.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shrink(img_upclassTypeSix, img_downclassTypeSix, gv_screenclassTypeSix);
            }
        });
        adapterClassTypeSix = new OtherAdapter(list, mContext);
        FirstStringList.add("" + this.classTypeSixList.get(0).get("text"));
        TextList.add(tv_selectclassTypeSix);
        adapterClassTypeSix.pro = position_class_type_six;
        gv_screenclassTypeSix.setAdapter(adapterClassTypeSix);
    }

    /**
     * Builds the shared view2 row for look-type, warning, amount-range and module sections; taps
     * read lookTypeList and write screen_status, statusName and positionb.
     */
    public void AddviewLookType(ArrayList<HashMap<String, Object>> resultList) {
        view2 = View.inflate(mContext,
                R.layout.item_screen_other, null);
        tv_select = (TextView) view2
                .findViewById(R.id.tv_select);
        tv_name = (TextView) view2.findViewById(R.id.tv_name);

        img_up = (ImageView) view2.findViewById(R.id.img_up);
        img_down = (ImageView) view2.findViewById(R.id.img_down);
        gv_screen = (ScrollGridView) view2.findViewById(R.id.gv_screen);
        gv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                positionb = position;
                otherTerStateAdapter.pro = position;
                screen_status = lookTypeList.get(position).get("value") + "";
                statusName = lookTypeList.get(position).get("text") + "";
                tv_select.setText(statusName);
                otherTerStateAdapter.notifyDataSetChanged();
            }
        });
        view2.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shrink(img_up, img_down, gv_screen);
            }
        });
        otherTerStateAdapter = new OtherTerStateAdapter(resultList,
                mContext, "");
        FirstStringList.add("" + lookTypeList.get(0).get("text"));
        TextList.add(tv_select);
        otherTerStateAdapter.pro = positionb;
        gv_screen.setAdapter(otherTerStateAdapter);

    }

    /**
     * Builds the terminal-state row on view2; taps read the StateList field and write the same
     * screen_status, statusName and positionb as the look-type row.
     */
    public void AddviewTerState(ArrayList<HashMap<String, Object>> list) {
        view2 = View.inflate(mContext, R.layout.item_screen_other, null);

        tv_select = (TextView) view2.findViewById(R.id.tv_select);
        tv_name = (TextView) view2.findViewById(R.id.tv_name);

        img_up = (ImageView) view2.findViewById(R.id.img_up);
        img_down = (ImageView) view2.findViewById(R.id.img_down);
        gv_screen = (ScrollGridView) view2.findViewById(R.id.gv_screen);

        gv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionb = pro;
                otherTerStateAdapter.pro = pro;
                screen_status = "" + StateList.get(pro).get("value");
                statusName = "" + StateList.get(pro).get("text");
                tv_select.setText(statusName);
                otherTerStateAdapter.notifyDataSetChanged();
            }
        });

        view2.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up, img_down, gv_screen);
            }
        });
        otherTerStateAdapter = new OtherTerStateAdapter(list, mContext, "");

        FirstStringList.add(StateList.get(0).get("text") + "");
        TextList.add(tv_select);

        otherTerStateAdapter.pro = positionb;
        gv_screen.setAdapter(otherTerStateAdapter);
    }

    /**
     * The parameter is shown in the grid, while taps and the FirstStringList entry read levelList;
     * initData passes levelList, so both are the same list.
     */
    public void AddviewHhlevel(ArrayList<HashMap<String, Object>> StateList) {
        viewHhlevel = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectHhlevel = (TextView) viewHhlevel.findViewById(R.id.tv_select);
        tv_nameHhlevel = (TextView) viewHhlevel.findViewById(R.id.tv_name);

        img_upHhlevel = (ImageView) viewHhlevel.findViewById(R.id.img_up);
        img_downHhlevel = (ImageView) viewHhlevel.findViewById(R.id.img_down);
        gv_screenHhlevel = (ScrollGridView) viewHhlevel.findViewById(R.id.gv_screen);


        gv_screenHhlevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionHhLevel = pro;
                adapterHhlevel.pro = pro;
                level = "" + levelList.get(pro).get("value");
                levelName = "" + levelList.get(pro).get("text");
                tv_selectHhlevel.setText(levelName);
                adapterHhlevel.notifyDataSetChanged();
            }
        });

        viewHhlevel.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_upHhlevel, img_downHhlevel, gv_screenHhlevel);
            }
        });

        adapterHhlevel = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + levelList.get(0).get("text"));
        TextList.add(tv_selectHhlevel);
        adapterHhlevel.pro = positionHhLevel;
        gv_screenHhlevel.setAdapter(adapterHhlevel);


    }

    /**
     * The listener reads the final parameter, so this row keeps working even if NatureList is
     * refilled later.
     */
    public void AddviewNature(final ArrayList<HashMap<String, Object>> StateList) {
        viewNature = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectNature = (TextView) viewNature.findViewById(R.id.tv_select);
        tv_nameNature = (TextView) viewNature.findViewById(R.id.tv_name);

        img_upNature = (ImageView) viewNature.findViewById(R.id.img_up);
        img_downNature = (ImageView) viewNature.findViewById(R.id.img_down);
        gv_screenNature = (ScrollGridView) viewNature.findViewById(R.id.gv_screen);


        gv_screenNature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionNature = pro;
                adapterNature.pro = pro;
                nature = "" + StateList.get(pro).get("value");
                natureName = "" + StateList.get(pro).get("text");
                tv_selectNature.setText(natureName);
                adapterNature.notifyDataSetChanged();
            }
        });

        viewNature.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_upNature, img_downNature, gv_screenNature);
            }
        });

        adapterNature = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selectNature);
        adapterNature.pro = positionNature;
        gv_screenNature.setAdapter(adapterNature);


    }

    /**
     * Taps write ispay and ispayName, which getData sends as "pay_type" and "ispayName" when the
     * ispay key is enabled.
     */
    public void AddviewIspay(final ArrayList<HashMap<String, Object>> StateList) {
        viewispay = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectispay = (TextView) viewispay.findViewById(R.id.tv_select);
        tv_nameispay = (TextView) viewispay.findViewById(R.id.tv_name);

        img_upispay = (ImageView) viewispay.findViewById(R.id.img_up);
        img_downispay = (ImageView) viewispay.findViewById(R.id.img_down);
        gv_screenispay = (ScrollGridView) viewispay.findViewById(R.id.gv_screen);


        gv_screenispay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionispay = pro;
                adapterispay.pro = pro;
                ispay = "" + StateList.get(pro).get("value");
                ispayName = "" + StateList.get(pro).get("text");
                tv_selectispay.setText(ispayName);
                adapterispay.notifyDataSetChanged();
            }
        });

        viewispay.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_upispay, img_downispay, gv_screenispay);
            }
        });

        adapterispay = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selectispay);
        adapterispay.pro = positionispay;
        gv_screenispay.setAdapter(adapterispay);


    }

    /**
     * Used by both the channel row and the view-mode row; taps write trench, sent as "trench" or
     * "isPeople".
     */
    public void AddviewIstrench(final ArrayList<HashMap<String, Object>> StateList) {
        viewtrench = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selecttrench = (TextView) viewtrench.findViewById(R.id.tv_select);
        tv_nametrench = (TextView) viewtrench.findViewById(R.id.tv_name);

        img_uptrench = (ImageView) viewtrench.findViewById(R.id.img_up);
        img_downtrench = (ImageView) viewtrench.findViewById(R.id.img_down);
        gv_screentrench = (ScrollGridView) viewtrench.findViewById(R.id.gv_screen);


        gv_screentrench.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positiontrench = pro;
                adaptertrench.pro = pro;
                trench = "" + StateList.get(pro).get("value");
                trenchName = "" + StateList.get(pro).get("text");
                tv_selecttrench.setText(trenchName);
                adaptertrench.notifyDataSetChanged();
            }
        });

        viewtrench.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_uptrench, img_downtrench, gv_screentrench);
            }
        });

        adaptertrench = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selecttrench);
        adaptertrench.pro = positiontrench;
        gv_screentrench.setAdapter(adaptertrench);


    }

    /**
     * Used by the ispay, isPriority and isHospRecipe rows; taps write paytype, paytypeName and
     * positionpaytype.
     */
    public void AddviewIspaytype(final ArrayList<HashMap<String, Object>> StateList) {
        viewpaytype = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectpaytype = (TextView) viewpaytype.findViewById(R.id.tv_select);
        tv_namepaytype = (TextView) viewpaytype.findViewById(R.id.tv_name);

        img_uppaytype = (ImageView) viewpaytype.findViewById(R.id.img_up);
        img_downpaytype = (ImageView) viewpaytype.findViewById(R.id.img_down);
        gv_screenpaytype = (ScrollGridView) viewpaytype.findViewById(R.id.gv_screen);


        gv_screenpaytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionpaytype = pro;
                adapterpaytpe.pro = pro;
                paytype = "" + StateList.get(pro).get("value");
                paytypeName = "" + StateList.get(pro).get("text");
                tv_selectpaytype.setText(paytypeName);
                adapterpaytpe.notifyDataSetChanged();
            }
        });

        viewpaytype.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_uppaytype, img_downpaytype, gv_screenpaytype);
            }
        });

        adapterpaytpe = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selectpaytype);
        adapterpaytpe.pro = positionpaytype;
        gv_screenpaytype.setAdapter(adapterpaytpe);


    }

    /**
     * 场景统计
     *
     * @param sceneList
     */

    private void addViewScene(ArrayList<String> sceneList) {
        // Builds the scene row. No tap listener is set here; getData reads the picks back through
        // scenAdapter.getString and getInt.
        view22 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select22 = (TextView) view22.findViewById(R.id.tv_select);
        tv_name22 = (TextView) view22.findViewById(R.id.tv_name);

        img_up22 = (ImageView) view22.findViewById(R.id.img_up);
        img_down22 = (ImageView) view22.findViewById(R.id.img_down);
        gv_screen22 = (ScrollGridView) view22.findViewById(R.id.gv_screen);

        view22.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up22, img_down22, gv_screen22);
            }
        });
        // Receives the restored picks as StringList and IntList so it can mark the earlier
        // selection.
        scenAdapter = new SceneOtherAdapter(sceneList, mContext, StringList, IntList);

        // Joins restored picks with commas. ["a", "b"] gives "a,b," and the trailing comma is cut
        // off below, so the header shows "a,b".
        for (int i = 0; i < StringList.size(); i++) {
            sb.append(StringList.get(i)).append(",");
        }

        if (sb.length() != 0)
            tv_select22.setText(sb.toString().substring(0, sb.toString().length() - 1));


        // This row adds itself and registers nothing in FirstStringList or TextList, so setClear
        // resets it only through scenAdapter.setClear.
        gv_screen22.setAdapter(scenAdapter);
        Tools.isNull(is_rangeName);
        tv_name22.setText("统计类型");
        ll_addview.addView(view22);
    }

    /**
     * 客户类型
     *
     * @param ClientGenreList
     */
    public void AddviewGenre(ArrayList<HashMap<String, Object>> ClientGenreList) {
        // Builds the genre row; taps write genre and genreName from the clientGenreList field.
        view3 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select3 = (TextView) view3.findViewById(R.id.tv_select);
        tv_name3 = (TextView) view3.findViewById(R.id.tv_name);

        img_up3 = (ImageView) view3.findViewById(R.id.img_up);
        img_down3 = (ImageView) view3.findViewById(R.id.img_down);
        gv_screen3 = (ScrollGridView) view3.findViewById(R.id.gv_screen);


        gv_screen3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionc = pro;
                adapterGenre.pro = pro;
                genre = "" + clientGenreList.get(pro).get("value");
                genreName = "" + clientGenreList.get(pro).get("text");
                tv_select3.setText(genreName);
                adapterGenre.notifyDataSetChanged();
            }
        });

        view3.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up3, img_down3, gv_screen3);
            }
        });

        adapterGenre = new OtherAdapter(ClientGenreList, mContext);


        FirstStringList.add("" + clientGenreList.get(0).get("text"));
        TextList.add(tv_select3);
        adapterGenre.pro = positionc;
        gv_screen3.setAdapter(adapterGenre);


    }

    /**
     * 是否主要
     */
    public void AddviewIsMain(ArrayList<HashMap<String, Object>> list) {
        // Shared by the key-hospital and visit-type rows; taps read MainList and write isMain,
        // which getData sends as "is_main" or "type".
        view4 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select4 = (TextView) view4.findViewById(R.id.tv_select);
        tv_name4 = (TextView) view4.findViewById(R.id.tv_name);

        img_up4 = (ImageView) view4.findViewById(R.id.img_up);
        img_down4 = (ImageView) view4.findViewById(R.id.img_down);
        gv_screen4 = (ScrollGridView) view4.findViewById(R.id.gv_screen);


        gv_screen4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positiond = pro;
                adapterMain.pro = pro;
                isMain = "" + MainList.get(pro).get("value");
                isMainName = "" + MainList.get(pro).get("text");
                tv_select4.setText(isMainName);
                adapterMain.notifyDataSetChanged();
            }
        });

        view4.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up4, img_down4, gv_screen4);
            }
        });

        adapterMain = new OtherAdapter(list, mContext);


        FirstStringList.add("" + MainList.get(0).get("text"));
        TextList.add(tv_select4);
        adapterMain.pro = positiond;
        gv_screen4.setAdapter(adapterMain);


    }

    /**
     * The grid shows the parameter, while taps and the first text read amount_conversionList;
     * initData passes that same list.
     */
    public void AddviewAmount(final ArrayList<HashMap<String, Object>> amount_conversionList2) {
        view12 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select12 = (TextView) view12.findViewById(R.id.tv_select);
        tv_name12 = (TextView) view12.findViewById(R.id.tv_name);
        img_up12 = (ImageView) view12.findViewById(R.id.img_up);
        img_down12 = (ImageView) view12.findViewById(R.id.img_down);
        gv_screen12 = (ScrollGridView) view12.findViewById(R.id.gv_screen);
        gv_screen12.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionl = pro;
                adapterAmount_conversion.pro = pro;
                // A tap on 万元 sets amount_conversion to "2", which getData sends under
                // "amount_conversion".
                amount_conversion = "" + amount_conversionList.get(pro).get("value");
                amount_conversionName = "" + amount_conversionList.get(pro).get("text");
                tv_select12.setText(amount_conversionName);
                adapterAmount_conversion.notifyDataSetChanged();
            }
        });
        view12.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up12, img_down12, gv_screen12);
            }
        });
        adapterAmount_conversion = new OtherAdapter(amount_conversionList2, mContext);
        FirstStringList.add("" + amount_conversionList.get(0).get("text"));
        TextList.add(tv_select12);
        adapterAmount_conversion.pro = positionl;
        gv_screen12.setAdapter(adapterAmount_conversion);

    }

    /**
     * Taps write doctor_level; getData sends it as "doctor_rank", "xjpharma_field_11" or
     * "doctor_level" depending on the same open checks that chose the options.
     */
    public void AddviewDoctorLevel(final ArrayList<HashMap<String, Object>> DoctorLevelList2) {
        view9 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select9 = (TextView) view9.findViewById(R.id.tv_select);
        tv_name9 = (TextView) view9.findViewById(R.id.tv_name);
        img_up9 = (ImageView) view9.findViewById(R.id.img_up);
        img_down9 = (ImageView) view9.findViewById(R.id.img_down);
        gv_screen9 = (ScrollGridView) view9.findViewById(R.id.gv_screen);
        gv_screen9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positioni = pro;
                adapterDoctorLevel.pro = pro;
                doctor_level = "" + DoctorLevelList.get(pro).get("value");
                doctor_levelName = "" + DoctorLevelList.get(pro).get("text");
                tv_select9.setText(doctor_levelName);
                adapterDoctorLevel.notifyDataSetChanged();
            }
        });
        view9.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up9, img_down9, gv_screen9);
            }
        });
        adapterDoctorLevel = new OtherAdapter(DoctorLevelList2, mContext);
        FirstStringList.add("" + DoctorLevelList.get(0).get("text"));
        TextList.add(tv_select9);
        adapterDoctorLevel.pro = positioni;
        gv_screen9.setAdapter(adapterDoctorLevel);
    }

    /**
     * Builds the activity-type row from the network result and adds it itself. Taps write type and
     * typeName, which getData sends when isType is enabled.
     */
    public void addViewType(final ArrayList<HashMap<String, Object>> TypeList2) {
        view16 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select16 = (TextView) view16.findViewById(R.id.tv_select);
        tv_name16 = (TextView) view16.findViewById(R.id.tv_name);
        img_up16 = (ImageView) view16.findViewById(R.id.img_up);
        img_down16 = (ImageView) view16.findViewById(R.id.img_down);
        gv_screen16 = (ScrollGridView) view16.findViewById(R.id.gv_screen);
        gv_screen16.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionp = pro;
                adapterType.pro = pro;
                type = "" + TypeList2.get(pro).get("value");
                typeName = "" + TypeList2.get(pro).get("text");
                tv_select16.setText(typeName);
                adapterType.notifyDataSetChanged();
            }
        });
        view16.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up16, img_down16, gv_screen16);
            }
        });
        adapterType = new OtherAdapter(TypeList2, mContext);
        FirstStringList.add("" + TypeList2.get(0).get("text"));
        TextList.add(tv_select16);
        adapterType.pro = positionp;
        gv_screen16.setAdapter(adapterType);
        // A restored type is shown as is, and since getTypeList uses each type string as both text
        // and value, that value equals the label.
        if (Tools.isNull(type)) {
            tv_select16.setText("" + TypeList2.get(0).get("text"));
        } else {
            tv_select16.setText(type);
        }
        tv_name16.setText("活动形式");
        ll_addview.addView(view16);


    }

    /**
     * Builds the job-title row from the merged title list and adds it to the panel itself.
     */
    public void AddviewJob(final ArrayList<HashMap<String, Object>> doctorJobList) {
        view10 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select10 = (TextView) view10.findViewById(R.id.tv_select);
        tv_name10 = (TextView) view10.findViewById(R.id.tv_name);
        img_up10 = (ImageView) view10.findViewById(R.id.img_up);
        img_down10 = (ImageView) view10.findViewById(R.id.img_down);
        gv_screen10 = (ScrollGridView) view10.findViewById(R.id.gv_screen);
        gv_screen10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionj = pro;
                jobAdapter.pro = pro;
                // Stores the job text as the value. Picking the leading 全部 stores "全部", and
                // getData sends that as an empty job.
                job = "" + doctorJobList.get(pro).get("job");
                tv_select10.setText(job);
                jobAdapter.notifyDataSetChanged();
            }
        });
        view10.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up10, img_down10, gv_screen10);
            }
        });
        jobAdapter = new OtherTerStateAdapter(doctorJobList, mContext, "job");
        FirstStringList.add("" + doctorJobList.get(0).get("job"));
        TextList.add(tv_select10);
        jobAdapter.pro = positionj;
        gv_screen10.setAdapter(jobAdapter);
        if (Tools.isNull(job)) {
            tv_select10.setText("" + doctorJobList.get(0).get("job"));
        } else {
            tv_select10.setText(job);
        }
        tv_name10.setText("职称");
        ll_addview.addView(view10);
    }

    /**
     * Health-insurance row; taps read the HealList field, which is the list initData passed in.
     */
    public void AddviewIsheal(final ArrayList<HashMap<String, Object>> HealList2) {
        view13 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select13 = (TextView) view13.findViewById(R.id.tv_select);
        tv_name13 = (TextView) view13.findViewById(R.id.tv_name);
        img_up13 = (ImageView) view13.findViewById(R.id.img_up);
        img_down13 = (ImageView) view13.findViewById(R.id.img_down);
        gv_screen13 = (ScrollGridView) view13.findViewById(R.id.gv_screen);
        gv_screen13.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionm = pro;
                adapterHealth.pro = pro;
                is_healthcare = "" + HealList.get(pro).get("value");
                is_healthcareName = "" + HealList.get(pro).get("text");
                tv_select13.setText(is_healthcareName);
                adapterHealth.notifyDataSetChanged();
            }
        });
        view13.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up13, img_down13, gv_screen13);
            }
        });
        adapterHealth = new OtherAdapter(HealList2, mContext);
        FirstStringList.add("" + HealList2.get(0).get("text"));
        TextList.add(tv_select13);
        adapterHealth.pro = positionm;
        gv_screen13.setAdapter(adapterHealth);
    }

    /**
     * Follow-up row; taps write collateral and collateralName from collateralsList.
     */
    public void AddviewIsCollateral(final ArrayList<HashMap<String, Object>> collateralsList2) {
        viewcollateral = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectcollateral = (TextView) viewcollateral.findViewById(R.id.tv_select);
        tv_namecollateral = (TextView) viewcollateral.findViewById(R.id.tv_name);
        img_upcollateral = (ImageView) viewcollateral.findViewById(R.id.img_up);
        img_downcollateral = (ImageView) viewcollateral.findViewById(R.id.img_down);
        gv_screencollateral = (ScrollGridView) viewcollateral.findViewById(R.id.gv_screen);
        gv_screencollateral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positioncollateral = pro;
                adapterCollater.pro = pro;
                collateral = "" + collateralsList.get(pro).get("value");
                collateralName = "" + collateralsList.get(pro).get("text");
                tv_selectcollateral.setText(collateralName);
                adapterCollater.notifyDataSetChanged();
            }
        });
        viewcollateral.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_upcollateral, img_downcollateral, gv_screencollateral);
            }
        });
        adapterCollater = new OtherAdapter(collateralsList2, mContext);
        FirstStringList.add("" + collateralsList2.get(0).get("text"));
        TextList.add(tv_selectcollateral);
        adapterCollater.pro = positioncollateral;
        gv_screencollateral.setAdapter(adapterCollater);
    }

    /**
     * Shared by the attendance and work-type rows; taps write Status and StatusName from
     * StatusList.
     */
    public void AddviewIsStatus(final ArrayList<HashMap<String, Object>> StatusList2) {
        view21 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select21 = (TextView) view21.findViewById(R.id.tv_select);
        tv_name21 = (TextView) view21.findViewById(R.id.tv_name);
        img_up21 = (ImageView) view21.findViewById(R.id.img_up);
        img_down21 = (ImageView) view21.findViewById(R.id.img_down);
        gv_screen21 = (ScrollGridView) view21.findViewById(R.id.gv_screen);
        gv_screen21.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionu = pro;
                adapterStatus.pro = pro;
                Status = "" + StatusList.get(pro).get("value");
                StatusName = "" + StatusList.get(pro).get("text");
                tv_select21.setText(StatusName);
                adapterStatus.notifyDataSetChanged();
            }
        });
        view21.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up21, img_down21, gv_screen21);
            }
        });
        adapterStatus = new OtherAdapter(StatusList2, mContext);
        FirstStringList.add("" + StatusList2.get(0).get("text"));
        TextList.add(tv_select21);
        adapterStatus.pro = positionu;
        gv_screen21.setAdapter(adapterStatus);
    }

    /**
     * Development-status row; taps write hospital_status and hospital_statusName from
     * StatusThreeList.
     */
    public void AddviewIsStatusList(final ArrayList<HashMap<String, Object>> StatusList2) {
        view24 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select24 = (TextView) view24.findViewById(R.id.tv_select);
        tv_name24 = (TextView) view24.findViewById(R.id.tv_name);
        img_up24 = (ImageView) view24.findViewById(R.id.img_up);
        img_down24 = (ImageView) view24.findViewById(R.id.img_down);
        gv_screen24 = (ScrollGridView) view24.findViewById(R.id.gv_screen);
        gv_screen24.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionw = pro;
                adapterThree.pro = pro;
                hospital_status = "" + StatusThreeList.get(pro).get("value");
                hospital_statusName = "" + StatusThreeList.get(pro).get("text");
                tv_select24.setText(hospital_statusName);
                adapterThree.notifyDataSetChanged();
            }
        });
        view24.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up24, img_down24, gv_screen24);
            }
        });
        adapterThree = new OtherAdapter(StatusList2, mContext);
        FirstStringList.add("" + StatusList2.get(0).get("text"));
        TextList.add(tv_select24);
        adapterThree.pro = positionw;
        gv_screen24.setAdapter(adapterThree);
    }

    /**
     * Visit-form row; taps copy value and text from VisitFormsList by position.
     */
    public void AddviewIsVisitform(final ArrayList<HashMap<String, Object>> list) {
        viewvisitform = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectvisitform = (TextView) viewvisitform.findViewById(R.id.tv_select);
        tv_namevisitform = (TextView) viewvisitform.findViewById(R.id.tv_name);
        img_upvisitform = (ImageView) viewvisitform.findViewById(R.id.img_up);
        img_downvisitform = (ImageView) viewvisitform.findViewById(R.id.img_down);
        gv_screenvisitform = (ScrollGridView) viewvisitform.findViewById(R.id.gv_screen);
        gv_screenvisitform.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionvisitform = posi;
                adaptervisitform.pro = posi;
                visitform = VisitFormsList.get(posi).get("value") + "";
                visitformName = VisitFormsList.get(posi).get("text") + "";
                tv_selectvisitform.setText(visitformName);
                adaptervisitform.notifyDataSetChanged();
            }
        });

        viewvisitform.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        shrink(img_upvisitform, img_downvisitform, gv_screenvisitform);
                    }
                }

        );

        adaptervisitform = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");

        TextList.add(tv_selectvisitform);

        adaptervisitform.pro = positionvisitform;
        gv_screenvisitform.setAdapter(adaptervisitform);
    }

    /**
     * Join-status row; taps copy from the final parameter into Outside and OutsideName.
     */
    public void AddviewOutSide(final ArrayList<HashMap<String, Object>> data) {
        viewOutside = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectOutside = (TextView) viewOutside.findViewById(R.id.tv_select);
        tv_nameOutside = (TextView) viewOutside.findViewById(R.id.tv_name);
        img_upOutside = (ImageView) viewOutside.findViewById(R.id.img_up);
        img_downOutside = (ImageView) viewOutside.findViewById(R.id.img_down);
        gv_screenOutside = (ScrollGridView) viewOutside.findViewById(R.id.gv_screen);
        gv_screenOutside.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionOutside = posi;
                adapterOutSide.pro = posi;
                Outside = data.get(posi).get("value") + "";
                OutsideName = data.get(posi).get("text") + "";
                tv_selectOutside.setText(OutsideName);
                adapterOutSide.notifyDataSetChanged();
            }
        });

        viewOutside.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        shrink(img_upOutside, img_downOutside, gv_screenOutside);
                    }
                }

        );

        adapterOutSide = new OtherAdapter(data, mContext);
        FirstStringList.add(data.get(0).get("text") + "");

        TextList.add(tv_selectOutside);

        adapterOutSide.pro = positionOutside;
        gv_screenOutside.setAdapter(adapterOutSide);
    }

    /**
     * Shared by the reimbursement and person-in-charge rows; taps write doctor_status and
     * doctor_statusName from HeaderList.
     */
    public void AddviewIsHeader(ArrayList<HashMap<String, Object>> list) {

        view25 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select25 = (TextView) view25.findViewById(R.id.tv_select);
        tv_name25 = (TextView) view25.findViewById(R.id.tv_name);
        img_up25 = (ImageView) view25.findViewById(R.id.img_up);
        img_down25 = (ImageView) view25.findViewById(R.id.img_down);
        gv_screen25 = (ScrollGridView) view25.findViewById(R.id.gv_screen);
        gv_screen25.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionx = posi;
                adapterHeader.pro = posi;
                doctor_status = HeaderList.get(posi).get("value") + "";
                doctor_statusName = HeaderList.get(posi).get("text") + "";
                tv_select25.setText(doctor_statusName);
                adapterHeader.notifyDataSetChanged();
            }
        });
        view25.findViewById(R.id.ll_screen).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up25, img_down25, gv_screen25);
                    }
                }
        );
        adapterHeader = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select25);
        adapterHeader.pro = positionx;
        gv_screen25.setAdapter(adapterHeader);
    }

    //商务类型
    public void AddviewIsBus(ArrayList<HashMap<String, Object>> list) {

        // Builds the business-status row into view15 and its numbered fields.
        view15 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select15 = (TextView) view15.findViewById(R.id.tv_select);
        tv_name15 = (TextView) view15.findViewById(R.id.tv_name);
        img_up15 = (ImageView) view15.findViewById(R.id.img_up);
        img_down15 = (ImageView) view15.findViewById(R.id.img_down);
        gv_screen15 = (ScrollGridView) view15.findViewById(R.id.gv_screen);
        gv_screen15.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {

                positiono = posi;
                adapterBus.pro = posi;
                // This row writes screen_status and sourceName, fields that the status rows and
                // the source rows also use.
                screen_status = BusinessList.get(posi).get("value") + "";
                sourceName = BusinessList.get(posi).get("text") + "";
                tv_select15.setText(sourceName);
                adapterBus.notifyDataSetChanged();
            }
        });
        view15.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up15, img_down15, gv_screen15);
                    }
                }
        );
        adapterBus = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select15);
        adapterBus.pro = positiono;
        gv_screen15.setAdapter(adapterBus);
    }

    //执行状态
    public void AddviewIsExecuted(ArrayList<HashMap<String, Object>> list) {

        // Shared by the merchant-grading, doctor-type, pharmacy-nature and execution-state rows;
        // taps write is_executed from IsStatusList.
        view23 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select23 = (TextView) view23.findViewById(R.id.tv_select);
        tv_name23 = (TextView) view23.findViewById(R.id.tv_name);
        img_up23 = (ImageView) view23.findViewById(R.id.img_up);
        img_down23 = (ImageView) view23.findViewById(R.id.img_down);
        gv_screen23 = (ScrollGridView) view23.findViewById(R.id.gv_screen);
        gv_screen23.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionv = posi;
                adapterStat.pro = posi;
                is_executed = IsStatusList.get(posi).get("value") + "";
                is_executedName = IsStatusList.get(posi).get("text") + "";
                tv_select23.setText(is_executedName);
                adapterStat.notifyDataSetChanged();
            }
        });
        view23.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up23, img_down23, gv_screen23);
                    }
                });
        adapterStat = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select23);
        adapterStat.pro = positionv;
        gv_screen23.setAdapter(adapterStat);

    }

    /**
     * Role row; taps write is_role and is_roleName from RoleList.
     */
    public void AddviewIsRole(ArrayList<HashMap<String, Object>> list) {

        view27 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select27 = (TextView) view27.findViewById(R.id.tv_select);
        tv_name27 = (TextView) view27.findViewById(R.id.tv_name);
        img_up27 = (ImageView) view27.findViewById(R.id.img_up);
        img_down27 = (ImageView) view27.findViewById(R.id.img_down);
        gv_screen27 = (ScrollGridView) view27.findViewById(R.id.gv_screen);
        gv_screen27.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionz = posi;
                adapterRole.pro = posi;
                is_role = RoleList.get(posi).get("value") + "";
                is_roleName = RoleList.get(posi).get("text") + "";
                tv_select27.setText(is_roleName);
                adapterRole.notifyDataSetChanged();
            }
        });
        view27.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up27, img_down27, gv_screen27);
                    }
                });
        adapterRole = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select27);
        adapterRole.pro = positionz;
        gv_screen27.setAdapter(adapterRole);
    }

    /**
     * Visit personalisation row; taps turn the integer value into a string in is_flower, which
     * getData sends as "screen_tag".
     */
    public void AddviewIsFlowers(ArrayList<HashMap<String, Object>> list) {

        view28 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select28 = (TextView) view28.findViewById(R.id.tv_select);
        tv_name28 = (TextView) view28.findViewById(R.id.tv_name);
        img_up28 = (ImageView) view28.findViewById(R.id.img_up);
        img_down28 = (ImageView) view28.findViewById(R.id.img_down);
        gv_screen28 = (ScrollGridView) view28.findViewById(R.id.gv_screen);
        gv_screen28.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionFlower = posi;
                adapterFlower.pro = posi;
                is_flower = FolowerList.get(posi).get("value") + "";
                is_FlowerName = FolowerList.get(posi).get("text") + "";
                tv_select28.setText(is_FlowerName);
                adapterFlower.notifyDataSetChanged();
            }
        });
        view28.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up28, img_down28, gv_screen28);
                    }
                });
        adapterFlower = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select28);
        adapterFlower.pro = positionFlower;
        gv_screen28.setAdapter(adapterFlower);
    }

    /**
     * Chain row; taps write is_brand and is_brandName from BrandList.
     */
    public void AddviewIsBrand(ArrayList<HashMap<String, Object>> list) {

        view14 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select14 = (TextView) view14.findViewById(R.id.tv_select);
        tv_name14 = (TextView) view14.findViewById(R.id.tv_name);
        img_up14 = (ImageView) view14.findViewById(R.id.img_up);
        img_down14 = (ImageView) view14.findViewById(R.id.img_down);
        gv_screen14 = (ScrollGridView) view14.findViewById(R.id.gv_screen);
        gv_screen14.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionn = posi;
                adapterBrand.pro = posi;
                is_brand = BrandList.get(posi).get("value") + "";
                is_brandName = BrandList.get(posi).get("text") + "";
                tv_select14.setText(is_brandName);
                adapterBrand.notifyDataSetChanged();
            }
        });
        view14.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shrink(img_up14, img_down14, gv_screen14);
                    }

                });

        adapterBrand = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select14);
        adapterBrand.pro = positionn;
        gv_screen14.setAdapter(adapterBrand);
    }

    //级别
    public void AddviewIsRang(ArrayList<HashMap<String, Object>> list) {
        // Builds into view17 and its fields, which AddviewZsManyLevel also uses, so only the later
        // of the two rows keeps these references.
        view17 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select17 = (TextView) view17.findViewById(R.id.tv_select);
        tv_name17 = (TextView) view17.findViewById(R.id.tv_name);
        img_up17 = (ImageView) view17.findViewById(R.id.img_up);
        img_down17 = (ImageView) view17.findViewById(R.id.img_down);
        gv_screen17 = (ScrollGridView) view17.findViewById(R.id.gv_screen);
        gv_screen17.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionq = posi;
                adapterRang.pro = posi;
                is_range = RangList.get(posi).get("value") + "";
                is_rangeName = RangList.get(posi).get("text") + "";
                tv_select17.setText(is_rangeName);
                adapterRang.notifyDataSetChanged();
            }
        });
        view17.findViewById(R.id.ll_screen).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up17, img_down17, gv_screen17);
                    }
                }
        );
        adapterRang = new OtherAdapter(list, mContext);
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select17);
        adapterRang.pro = positionq;
        gv_screen17.setAdapter(adapterRang);
    }

	/**
	 * Shared by the fill, reach and activity-visit rows; taps write isfill and isfillName from
	 * FillList.
	 */
	public void AddviewIsFill(final ArrayList<HashMap<String, Object>> list) {
		view11 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select11 = (TextView) view11.findViewById(R.id.tv_select);
		tv_name11 = (TextView) view11.findViewById(R.id.tv_name);
		img_up11 = (ImageView) view11.findViewById(R.id.img_up);
		img_down11 = (ImageView) view11.findViewById(R.id.img_down);
		gv_screen11 = (ScrollGridView) view11.findViewById(R.id.gv_screen);
		gv_screen11.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionk = pro;
				adapterFill.pro = pro;
				isfill = "" +  FillList.get(pro).get("value");
				isfillName = "" +  FillList.get(pro).get("text");
				tv_select11.setText(isfillName);
				adapterFill.notifyDataSetChanged();

			}
		});
		view11.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up11, img_down11, gv_screen11);
			}
		});
		adapterFill = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_select11);
		adapterFill.pro = positionk;
		gv_screen11.setAdapter(adapterFill);

	}

	/**
	 * Builds the multi-select level row. The adapter gets ZsManyLevelMap as its selection set
	 * instead of a single pro index.
	 */
	public void AddviewZsManyLevel(final ArrayList<HashMap<String, Object>> data) {
		view17 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select17 = (TextView) view17.findViewById(R.id.tv_select);
		tv_name17 = (TextView) view17.findViewById(R.id.tv_name);
		img_up17 = (ImageView) view17.findViewById(R.id.img_up);
		img_down17 = (ImageView) view17.findViewById(R.id.img_down);
		gv_screen17 = (ScrollGridView) view17.findViewById(R.id.gv_screen);
		gv_screen17.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				// Multi-select: toggle the item; choosing "全部" clears the others, choosing another drops "全部"
				if (ZsManyLevelMap.containsKey("" + data.get(i).get("text"))) {
					// Tapping a picked item removes it, so a second tap on A级 unselects it.
					ZsManyLevelMap.remove("" + data.get(i).get("text"));
				} else {
					// A new specific pick drops 全部, and picking 全部 clears everything first, so 全部
					// never appears next to specific levels.
					if (ZsManyLevelMap.containsKey("全部")) {
						ZsManyLevelMap.remove("全部");
					}
					if ("全部".equals("" + data.get(i).get("text"))) {
						ZsManyLevelMap.clear();
					}
					ZsManyLevelMap.put("" + data.get(i).get("text"), "" + data.get(i).get("value"));
				}
				// Assigned again because putData can replace ZsManyLevelMap with another map
				// object after the adapter was built.
				adapterZs.hashMaps = ZsManyLevelMap;
				String pro = "";
				// Joins the selected keys for the header. {A级, B级} shows "A级,B级", in the map's
				// iteration order.
				Iterator it = ZsManyLevelMap.keySet().iterator();
				while (it.hasNext()) {
					String text = (String) it.next();
					pro += text + ",";
				}
				// When Tools.isNull treats the joined text as empty, as it is after the last pick
				// is toggled off, the header shows 全部.
				if (!Tools.isNull(pro)) {
					if (pro.endsWith(",")) {
						pro = pro.substring(0, pro.length() - 1);
					}
					tv_select17.setText(pro);
				} else {
					tv_select17.setText("全部");

				}
				adapterZs.notifyDataSetChanged();



			}
		});
		view17.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up17, img_down17, gv_screen17);
			}
		});
		adapterZs = new ZsManyLevelAdapter(mContext, data);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select17);
		// An empty selection becomes {全部: ""}, so a fresh row starts with 全部 picked, and getData's
		// join then sends "" for "dot|rank".
		if (ZsManyLevelMap.size() == 0) {
			ZsManyLevelMap.put("全部", "");
		}
		adapterZs.hashMaps = ZsManyLevelMap;
		gv_screen17.setAdapter(adapterZs);

	}

	/**
	 * Doctor-rank row; taps copy from the final parameter into isRank and isRankName.
	 */
	public void AddviewRank(final ArrayList<HashMap<String, Object>> data) {
		view29 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select29 = (TextView) view29.findViewById(R.id.tv_select);
		tv_name29 = (TextView) view29.findViewById(R.id.tv_name);
		img_up29 = (ImageView) view29.findViewById(R.id.img_up);
		img_down29 = (ImageView) view29.findViewById(R.id.img_down);
		gv_screen29 = (ScrollGridView) view29.findViewById(R.id.gv_screen);
		gv_screen29.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionRank = pro;
				adapterRank.pro = pro;
				isRank = "" + data.get(pro).get("value");
				isRankName = "" + data.get(pro).get("text");
				tv_select29.setText(isRankName);
				adapterRank.notifyDataSetChanged();

			}
		});
		view29.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up29, img_down29, gv_screen29);
			}
		});
		adapterRank = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select29);
		adapterRank.pro = positionRank;
		gv_screen29.setAdapter(adapterRank);

	}

	/**
	 * Display-relation row; taps write isDispaly and isDispalyName, sent as "display".
	 */
	public void AddviewIsDisplay(final ArrayList<HashMap<String, Object>> data) {
		view26 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select26 = (TextView) view26.findViewById(R.id.tv_select);
		tv_name26 = (TextView) view26.findViewById(R.id.tv_name);
		img_up26 = (ImageView) view26.findViewById(R.id.img_up);
		img_down26 = (ImageView) view26.findViewById(R.id.img_down);
		gv_screen26 = (ScrollGridView) view26.findViewById(R.id.gv_screen);
		gv_screen26.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positiony = pro;
				adapterDisplay.pro = pro;
				isDispaly = "" + data.get(pro).get("value");
				isDispalyName = "" + data.get(pro).get("text");
				tv_select26.setText(isDispalyName);
				adapterDisplay.notifyDataSetChanged();

			}
		});
		view26.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up26, img_down26, gv_screen26);
			}
		});
		adapterDisplay = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select26);
		adapterDisplay.pro = positiony;
		gv_screen26.setAdapter(adapterDisplay);

	}

	/**
	 * Temporary row; taps write isCasual from CasualList, sent as "is_temporary".
	 */
	public void AddviewIsCasual(final ArrayList<HashMap<String, Object>> list) {
		view8 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select8 = (TextView) view8.findViewById(R.id.tv_select);
		tv_name8 = (TextView) view8.findViewById(R.id.tv_name);
		img_up8 = (ImageView) view8.findViewById(R.id.img_up);
		img_down8 = (ImageView) view8.findViewById(R.id.img_down);
		gv_screen8 = (ScrollGridView) view8.findViewById(R.id.gv_screen);
		gv_screen8.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionh = pro;
				adapterCasual.pro = pro;
				isCasual = "" + CasualList.get(pro).get("value");
				casualName = "" + CasualList.get(pro).get("text");
				tv_select8.setText(casualName);
				adapterCasual.notifyDataSetChanged();

			}
		});
		view8.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up8, img_down8, gv_screen8);
			}
		});
		adapterCasual = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_select8);
		adapterCasual.pro = positionh;
		gv_screen8.setAdapter(adapterCasual);

	}

	/**
	 * Sign-in distance row; taps write is_nonstandard from the final parameter.
	 */
	public void AddviewIsStand(final ArrayList<HashMap<String, Object>> data) {
		view20 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select20 = (TextView) view20.findViewById(R.id.tv_select);
		tv_name20 = (TextView) view20.findViewById(R.id.tv_name);
		img_up20 = (ImageView) view20.findViewById(R.id.img_up);
		img_down20 = (ImageView) view20.findViewById(R.id.img_down);
		gv_screen20 = (ScrollGridView) view20.findViewById(R.id.gv_screen);
		gv_screen20.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positiont = pro;
				adapterIsStard.pro = pro;
				is_nonstandard = "" + data.get(pro).get("value");
				is_nonstandardName = "" + data.get(pro).get("text");
				tv_select20.setText(is_nonstandardName);
				adapterIsStard.notifyDataSetChanged();

			}
		});
		view20.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up20, img_down20, gv_screen20);
			}
		});
		adapterIsStard = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select20);
		adapterIsStard.pro = positiont;
		gv_screen20.setAdapter(adapterIsStard);

	}

	/**
	 * Shared by the indicator and schedule-type rows; taps write type and typeName from
	 * IsTypeList.
	 */
	public void AddviewIsType(final ArrayList<HashMap<String, Object>> list) {
		view19 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select19 = (TextView) view19.findViewById(R.id.tv_select);
		tv_name19 = (TextView) view19.findViewById(R.id.tv_name);
		img_up19 = (ImageView) view19.findViewById(R.id.img_up);
		img_down19 = (ImageView) view19.findViewById(R.id.img_down);
		gv_screen19 = (ScrollGridView) view19.findViewById(R.id.gv_screen);
		gv_screen19.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positions = pro;
				adapterIsType.pro = pro;
				type = "" + IsTypeList.get(pro).get("value");
				typeName = "" + IsTypeList.get(pro).get("text");
				tv_select19.setText(typeName);
				adapterIsType.notifyDataSetChanged();

			}
		});
		view19.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up19, img_down19, gv_screen19);
			}
		});
		adapterIsType = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_select19);
		adapterIsType.pro = positions;
		gv_screen19.setAdapter(adapterIsType);

	}

	/**
	 * Client-type row; it also reads IsTypeList, so it depends on the client-type section having
	 * refilled that list last.
	 */
	public void AddviewIsClientType(final ArrayList<HashMap<String, Object>> list) {
		viewclient_type = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_selectclient_type = (TextView) viewclient_type.findViewById(R.id.tv_select);
		tv_nameclient_type = (TextView) viewclient_type.findViewById(R.id.tv_name);
		img_upclient_type = (ImageView) viewclient_type.findViewById(R.id.img_up);
		img_downclient_type = (ImageView) viewclient_type.findViewById(R.id.img_down);
		gv_screenclient_type = (ScrollGridView) viewclient_type.findViewById(R.id.gv_screen);
		gv_screenclient_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionclient_type = pro;
				adapterClient_type.pro = pro;
				client_type = "" + IsTypeList.get(pro).get("value");
				client_typeName = "" + IsTypeList.get(pro).get("text");
				tv_selectclient_type.setText(client_typeName);
				adapterClient_type.notifyDataSetChanged();

			}
		});
		viewclient_type.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_upclient_type, img_downclient_type, gv_screenclient_type);
			}
		});
		adapterClient_type = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_selectclient_type);
		adapterClient_type.pro = positionclient_type;
		gv_screenclient_type.setAdapter(adapterClient_type);

	}

	/**
	 * Share-scope row; taps write source and sourceName from isSourceList.
	 */
	public void AddviewIsSource(ArrayList<HashMap<String, Object>> mList) {
		view18 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select18 = (TextView) view18.findViewById(R.id.tv_select);
		tv_name18 = (TextView) view18.findViewById(R.id.tv_name);
		img_up18 = (ImageView) view18.findViewById(R.id.img_up);
		img_down18 = (ImageView) view18.findViewById(R.id.img_down);
		gv_screen18 = (ScrollGridView) view18.findViewById(R.id.gv_screen);
		gv_screen18.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pro,
					long id) {

				positionr = pro;
				adapterIsSource.pro = pro;
				source = "" + isSourceList.get(pro).get("value");
				sourceName = "" + isSourceList.get(pro).get("text");

				tv_select18.setText(sourceName);

				adapterIsSource.notifyDataSetChanged();
			}
		});
		view18.findViewById(R.id.ll_screen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						shrink(img_up18, img_down18, gv_screen18);
					}
				});
		adapterIsSource = new OtherAdapter(mList, mContext);
		FirstStringList.add("" + mList.get(0).get("text"));
		TextList.add(tv_select18);
		adapterIsSource.pro = positionr;
		gv_screen18.setAdapter(adapterIsSource);
	}

	/**
	 * Third-party link row; taps write source and sourceName from SourceList.
	 */
	public void AddviewSource(ArrayList<HashMap<String, Object>> mList) {
		view5 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select5 = (TextView) view5.findViewById(R.id.tv_select);
		tv_name5 = (TextView) view5.findViewById(R.id.tv_name);
		img_up5 = (ImageView) view5.findViewById(R.id.img_up);
		img_down5 = (ImageView) view5.findViewById(R.id.img_down);
		gv_screen5 = (ScrollGridView) view5.findViewById(R.id.gv_screen);
		gv_screen5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pro,
					long id) {

				positione = pro;
				adapterSource.pro = pro;
				source = "" + SourceList.get(pro).get("value");
				sourceName = "" + SourceList.get(pro).get("text");

				tv_select5.setText(sourceName);

				adapterSource.notifyDataSetChanged();
			}
		});
		view5.findViewById(R.id.ll_screen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						shrink(img_up5, img_down5, gv_screen5);
					}
				});
		adapterSource = new OtherAdapter(mList, mContext);
		FirstStringList.add("" + mList.get(0).get("text"));
		TextList.add(tv_select5);
		adapterSource.pro = positione;
		gv_screen5.setAdapter(adapterSource);

	}

	/**
	 * Completion-state row; taps write screen_status and statusName from the final parameter.
	 */
	public void AddviewTastState(final ArrayList<HashMap<String, Object>> data) {
		view7 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select7 = (TextView) view7.findViewById(R.id.tv_select);
		tv_name7 = (TextView) view7.findViewById(R.id.tv_name);
		img_up7 = (ImageView) view7.findViewById(R.id.img_up);
		img_down7 = (ImageView) view7.findViewById(R.id.img_down);
		gv_screen7 = (ScrollGridView) view7.findViewById(R.id.gv_screen);
		gv_screen7.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pro,
					long id) {
				positiong = pro;
				adapterTastState.pro = pro;
				screen_status = "" + data.get(pro).get("value");
				statusName = "" + data.get(pro).get("text");

				tv_select7.setText(statusName);

				adapterTastState.notifyDataSetChanged();
			}
		});
		view7.findViewById(R.id.ll_screen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						shrink(img_up7, img_down7, gv_screen7);
					}
				});
		adapterTastState = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select7);
		adapterTastState.pro = positiong;
		gv_screen7.setAdapter(adapterTastState);
	}

	/**
	 * Resets the panel to its defaults without rebuilding rows: fields go back to zero or empty,
	 * headers to their first texts, and every known adapter's highlight to index 0.
	 */
	@Override
	public void setClear() {

		// Runs first so the field defaults are in place before any header or adapter is reset.
		setZero();

		// FirstStringList and TextList are index-aligned, so restoring entry i puts each row's
		// first option text back in its own header.
		if (FirstStringList != null && TextList != null) {
			for (int i = 0; i < FirstStringList.size(); i++) {
				TextList.get(i).setText(FirstStringList.get(i));
			}
		}
		// Custom-field rows are reset through adapterList, since their adapters are locals not
		// kept in fields.
		if (adapterList != null && adapterList.size() != 0) {
			for (int i = 0; i < adapterList.size(); i++) {
				adapterList.get(i).pro = 0;
				adapterList.get(i).notifyDataSetChanged();
			}
		}

		// Each adapter is checked for null because it is created only if its row was built.
		if (adapter != null) {
			adapter.pro = 0;
			adapter.notifyDataSetChanged();

		}
		if (adapterOutSide != null) {
			adapterOutSide.pro = 0;
			adapterOutSide.notifyDataSetChanged();
		}
		if (adapterCollater != null) {
			adapterCollater.pro = 0;
			adapterCollater.notifyDataSetChanged();
		}
		if (adaptervisitform != null) {
			adaptervisitform.pro = 0;
			adaptervisitform.notifyDataSetChanged();
		}
		if (adapterClient_type != null) {
			adapterClient_type.pro = 0;
			adapterClient_type.notifyDataSetChanged();
		}
		if (adapterHhlevel != null) {
			adapterHhlevel.pro = 0;
			adapterHhlevel.notifyDataSetChanged();
		}
		if (adapterClassTypeSix != null) {
			adapterClassTypeSix.pro = 0;
			adapterClassTypeSix.notifyDataSetChanged();
		}

		if (adapterRank != null) {
			adapterRank.pro = 0;
			adapterRank.notifyDataSetChanged();
		}

		if (adapterispay != null) {
			adapterispay.pro = 0;
			adapterispay.notifyDataSetChanged();
		}

		if (adapterpaytpe != null) {
			adapterpaytpe.pro = 0;
			adapterpaytpe.notifyDataSetChanged();
		}
		if (adapterHeader != null) {
			adapterHeader.pro = 0;
			adapterHeader.notifyDataSetChanged();
		}
		if (adaptertrench != null) {
			adaptertrench.pro = 0;
			adaptertrench.notifyDataSetChanged();
		}
		if (adapterNature != null) {
			adapterNature.pro = 0;
			adapterNature.notifyDataSetChanged();
		}
		if (adapterFlower != null) {
			adapterFlower.pro = 0;
			adapterFlower.notifyDataSetChanged();
		}
		if (otherTerStateAdapter != null) {
			otherTerStateAdapter.pro = 0;
			otherTerStateAdapter.notifyDataSetChanged();
		}
		if (adapterRole != null) {
			adapterRole.pro = 0;
			adapterRole.notifyDataSetChanged();
		}
		if (adapterDisplay != null) {
			adapterDisplay.pro = 0;
			adapterDisplay.notifyDataSetChanged();
		}
		// The scene adapter resets its own picks, because that row uses lists instead of a pro
		// index.
		if (scenAdapter != null) {
			scenAdapter.setClear();
		}

		if (adapterGenre != null) {
			adapterGenre.pro = 0;
			adapterGenre.notifyDataSetChanged();
		}
		if (adapterMain != null) {
			adapterMain.pro = 0;
			adapterMain.notifyDataSetChanged();
		}
		if (adapterThree != null) {
			adapterThree.pro = 0;
			adapterThree.notifyDataSetChanged();
		}
		if (adapterTastState != null) {
			adapterTastState.pro = 0;
			adapterTastState.notifyDataSetChanged();
		}
		if (adapterSource != null) {
			adapterSource.pro = 0;
			adapterSource.notifyDataSetChanged();
		}
		if (adapterIsSource != null) {
			adapterIsSource.pro = 0;
			adapterIsSource.notifyDataSetChanged();
		}

		if (adapterIsType != null) {
			adapterIsType.pro = 0;
			adapterIsType.notifyDataSetChanged();
		}

		if (adapterIsStard != null) {
			adapterIsStard.pro = 0;
			adapterIsStard.notifyDataSetChanged();
		}

		if (adapterCasual != null) {
			adapterCasual.pro = 0;
			adapterCasual.notifyDataSetChanged();
		}

		if (adapterFill != null) {
			adapterFill.pro = 0;
			adapterFill.notifyDataSetChanged();
		}

		if (adapterRang != null) {
			adapterRang.pro = 0;
			adapterRang.notifyDataSetChanged();
		}

		if (adapterBrand != null) {
			adapterBrand.pro = 0;
			adapterBrand.notifyDataSetChanged();
		}

		if (adapterStat != null) {
			adapterStat.pro = 0;
			adapterStat.notifyDataSetChanged();
		}

		if (adapterBus != null) {
			adapterBus.pro = 0;
			adapterBus.notifyDataSetChanged();
		}

		if (adapterStatus != null) {
			adapterStatus.pro = 0;
			adapterStatus.notifyDataSetChanged();
		}

		if (adapterHealth != null) {
			adapterHealth.pro = 0;
			adapterHealth.notifyDataSetChanged();
		}

		if (jobAdapter != null) {
			jobAdapter.pro = 0;
			jobAdapter.notifyDataSetChanged();
		}

		if (adapterType != null) {
			adapterType.pro = 0;
			adapterType.notifyDataSetChanged();
		}

		if (adapterDoctorLevel != null) {
			adapterDoctorLevel.pro = 0;
			adapterDoctorLevel.notifyDataSetChanged();
		}

		if (adapterAmount_conversion != null) {
			adapterAmount_conversion.pro = 0;
			adapterAmount_conversion.notifyDataSetChanged();
		}

		// Puts the multi-select set back to {全部: ""}, the same start state AddviewZsManyLevel
		// gives an empty map; it changes ZsManyLevelMap only if the adapter still holds that map
		// object.
		if (adapterZs != null) {
			adapterZs.hashMaps.clear();
			adapterZs.hashMaps.put("全部", "");
			adapterZs.notifyDataSetChanged();
		}
		// Date texts and fields are blanked only when a time row exists; setZero has already
		// blanked the two date fields.
		if (tv_starttime != null && tv_endtime != null) {
			tv_starttime.setText("");
			tv_endtime.setText("");
			start_date = "";
			end_date = "";
		}
		// Resets the percentage and then the bar, whose change listener writes progress and the
		// label again.
		progress = 0;
		if (tv_progress != null) {
			tv_progress.setText("0%");
		}
		if (rd_big != null) {
			rd_big.setChecked(true);
		}
		if (my_seekbar != null) {
			my_seekbar.setProgress(0);
		}
	}

	// Resets every selected position and filter value to its default.
	private void setZero() {
		// Zero and the empty string are the defaults; most rows give index 0 an empty value, so
		// these match their first option.
		positiona = 0;
		positionb = 0;
		positionc = 0;
		positiond = 0;
		positione = 0;
		positionf = 0;
		positiong = 0;
		positionh = 0;
		positioni = 0;
		positionj = 0;
		positionk = 0;
		positionl = 0;
		positionm = 0;
		positionn = 0;
		positiono = 0;
		positionp = 0;
		positionq = 0;
		positionr = 0;
		positions = 0;
		positiont = 0;
		positionu = 0;
		positionv = 0;
		positionw = 0;
		positionx = 0;
		positiony = 0;
		positionz = 0;
		positionOutside = 0;
		positionRank = 0;
		positionFlower = 0;
		positiontrench = 0;
		positionpaytype = 0;
		positionispay = 0;
		positionNature = 0;
		is_flower = "";
		is_FlowerName = "";
		ispay = "";
		ispayName = "";
		nature = "";
		natureName = "";
		paytype = "";
		paytypeName = "";
		trench = "";
		trenchName = "";
		OutsideName = "";
		Outside = "";
		collateral = "";
		collateralName = "";
		visitform = "";
		visitformName = "";
		client_type = "";
		client_typeName = "";
		classTypeSixName = "";
		positioncollateral = 0;
		positionvisitform = 0;
		positionclient_type = 0;
		position_class_type_six = 0;
		positionHhLevel = 0;
		level = "";
		levelName = "";
		hospital_status = "";
		hospital_statusName = "";
		screen_status = "";
		statusName = "";
		genre = "";
		genreName = "";
		isfill = "";
		isfillName = "";
		is_executed = "";
		is_executedName = "";
		is_range = "";
		is_rangeName = "";
		isMain = "";
		isMainName = "";
		isCasual = "";
		casualName = "";
		Status = "";
		StatusName = "";
		is_nonstandard = "";
		is_nonstandardName = "";
		source = "";
		sourceName = "";
		doctor_status = "";
		doctor_statusName = "";
		doctor_level = "";
		doctor_levelName = "";
		amount_conversion = "";
		amount_conversionName = "";
		is_healthcare = "";
		is_healthcareName = "";
		is_brand = "";
		is_brandName = "";
		type = "";
		typeName = "";
		end_date = "";
		start_date = "";
		job = "";
		isDispalyName = "";
		isDispaly = "";
		is_role = "";
		is_roleName = "";
		isRank = "";
		isRankName = "";

	}

	/**
	 * Merges the incoming map into the stored data and restores the saved
	 * selections and positions from its "screenValue" entry.
	 */
	@Override
	public void putData(HashMap<String, Object> map) {
		// Merges instead of replacing, so keys from earlier calls stay in allData unless this map
		// overrides them.
		if (map != null) {
			allData.putAll(map);
		}
		if (allData != null) {
			// Scene picks are replaced only when present; a missing key keeps the current lists.
			ArrayList<String> list = (ArrayList<String>) allData.get("stringList");
			ArrayList<Integer> list1 = (ArrayList<Integer>) allData.get("intList");
			if (list != null) {
				StringList = list;
			}
			if (list1 != null) {
				IntList = list1;
			}
			// Takes over the stored map object itself, so the multi-select row and getData then
			// share it with the caller's data.
			if (allData.containsKey("zsLevelMap")) {
				ZsManyLevelMap = (HashMap<String, Object>) allData.get("zsLevelMap");
			}
			// The position map and the name map are restored together, keyed off the position map
			// only.
			if (allData.containsKey("positionCustomMap")) {
				positionCustomMap = (HashMap<String, Integer>) allData.get("positionCustomMap");
				NameCustomMap = (HashMap<String, String>) allData.get("NameCustomMap");
			}
			// Replaced whenever putData runs, even with null when allData has no "screenValue";
			// the checks below are then skipped.
			screenValue = (HashMap<String, String>) allData.get("screenValue");
			if (screenValue != null) {
				if (screenValue.containsKey("positionFlower")) {
					// Each position key is parsed with Integer.parseInt, so a non-numeric value
					// throws NumberFormatException and stops the restore.
					positionFlower = Integer.parseInt(screenValue.get("positionFlower"));
				}
				if (screenValue.containsKey("screen_tag")) {
					is_flower = screenValue.get("screen_tag");
				}
				if (screenValue.containsKey("is_FlowerName")) {
					is_FlowerName = screenValue.get("is_FlowerName");
				}
				if (screenValue.containsKey("positionNature")) {
					positionNature = Integer.parseInt(screenValue.get("positionNature"));
				}
				if (screenValue.containsKey("nature")) {
					nature = screenValue.get("nature");
				}
				if (screenValue.containsKey("natureName")) {
					natureName = screenValue.get("natureName");
				}
				if (screenValue.containsKey("positionOutside")) {
					positionOutside = Integer.parseInt(screenValue.get("positionOutside"));
				}
				if (screenValue.containsKey("is_outside")) {
					Outside = screenValue.get("is_outside");
				}
				if (screenValue.containsKey("OutsideName")) {
					OutsideName = screenValue.get("OutsideName");
				}
				if (screenValue.containsKey("position_class_type_six")) {
					position_class_type_six = Integer.parseInt(screenValue.get("position_class_type_six"));
				}
				// "level" is read here and again below with the same result; the level,
				// merchant-level and class-type rows all restore from this one key.
				if (screenValue.containsKey("level")) {
					level = screenValue.get("level");
				}
				if (screenValue.containsKey("classTypeSixName")) {
					classTypeSixName = screenValue.get("classTypeSixName");
				}
				if (screenValue.containsKey("positionispay")) {
					positionispay = Integer.parseInt(screenValue.get("positionispay"));
				}
				// paytype is written from "is_pay", then from "is_recipe" and "priority" further
				// down; the last key present wins.
				if (screenValue.containsKey("is_pay")) {
					paytype = screenValue.get("is_pay");
				}
				if (screenValue.containsKey("ispayName")) {
					ispayName = screenValue.get("ispayName");
				}
				if (screenValue.containsKey("positionpaytype")) {
					positionpaytype = Integer.parseInt(screenValue.get("positionpaytype"));
				}
				if (screenValue.containsKey("pay_type")) {
					ispay = screenValue.get("pay_type");
				}
				if (screenValue.containsKey("paytypeName")) {
					paytypeName = screenValue.get("paytypeName");
				}
				if (screenValue.containsKey("is_recipe")) {
					paytype = screenValue.get("is_recipe");
				}
				if (screenValue.containsKey("positiontrench")) {
					positiontrench = Integer.parseInt(screenValue.get("positiontrench"));
				}
				if (screenValue.containsKey("trench")) {
					trench = screenValue.get("trench");
				}
				if (screenValue.containsKey("trenchName")) {
					trenchName = screenValue.get("trenchName");
				}
				if (screenValue.containsKey("positionvisitform")) {
					positionvisitform = Integer.parseInt(screenValue.get("positionvisitform"));
				}
				if (screenValue.containsKey("visit_form")) {
					visitform = screenValue.get("visit_form");
				}
				if (screenValue.containsKey("visitformName")) {
					visitformName = screenValue.get("visitformName");
				}
				if (screenValue.containsKey("positionHhLevel")) {
					positionHhLevel = Integer.parseInt(screenValue.get("positionHhLevel"));
				}
				if (screenValue.containsKey("positiona")) {
					positiona = Integer.parseInt(screenValue.get("positiona"));
				}
				if (screenValue.containsKey("level")) {
					level = screenValue.get("level");
				}
				if (screenValue.containsKey("levelName")) {
					levelName = screenValue.get("levelName");
				}
				if (screenValue.containsKey("positionRank")) {
					positionRank = Integer.parseInt(screenValue.get("positionRank"));
				}
				if (screenValue.containsKey("rank")) {
					isRank = screenValue.get("rank");
				}
				if (screenValue.containsKey("rankName")) {
					isRankName = screenValue.get("isRankName");
				}
				if (screenValue.containsKey("positionb")) {
					positionb = Integer.parseInt(screenValue.get("positionb"));
				}
				// screen_status can come from several keys, and the last present wins. getData
				// writes screen_status, is_finish_representative and amount_range from the same
				// field, and scene, group and class below override them.
				if (screenValue.containsKey("screen_status")) {
					screen_status = screenValue.get("screen_status");
				}
				// Same value as "screen_status" when both were written by getData, so the override
				// does not change the field.
				if (screenValue.containsKey("is_finish_representative")) {
					screen_status = screenValue.get("is_finish_representative");
				}
				if (screenValue.containsKey("amount_range")) {
					screen_status = screenValue.get("amount_range");
				}
				if (screenValue.containsKey("statusName")) {
					statusName = screenValue.get("statusName");
				}
				if (screenValue.containsKey("positioncollateral")) {
					positioncollateral = Integer.parseInt(screenValue.get("positioncollateral"));
				}
				if (screenValue.containsKey("is_collateral")) {
					collateral = screenValue.get("is_collateral");
				}
				if (screenValue.containsKey("is_collateralName")) {
					collateralName = screenValue.get("is_collateralName");
				}
				if (screenValue.containsKey("positiony")) {
					positiony = Integer.parseInt(screenValue.get("positiony"));
				}
				if (screenValue.containsKey("display")) {
					isDispaly = screenValue.get("display");
				}
				if (screenValue.containsKey("isDispalyName")) {
					isDispalyName = screenValue.get("isDispalyName");
				}
				if (screenValue.containsKey("positionc")) {
					positionc = Integer.parseInt(screenValue.get("positionc"));
				}
				if (screenValue.containsKey("genre")) {
					genre = screenValue.get("genre");
				}
				if (screenValue.containsKey("genreName")) {
					genreName = screenValue.get("genreName");
				}
				// doctor_level is taken here from xjpharma_field_11 and later from doctor_level
				// and doctor_rank, matching the three keys getData can send it under.
				if (screenValue.containsKey("xjpharma_field_11")) {
					doctor_level = screenValue.get("xjpharma_field_11");
				}
				if (screenValue.containsKey("positionk")) {
					positionk = Integer.parseInt(screenValue.get("positionk"));
				}
				// isfill is restored from fill_status, is_fill, is_marketing or display, whichever
				// comes last among those present, since several rows store into it.
				if (screenValue.containsKey("fill_status")) {
					isfill = screenValue.get("fill_status");
				}
				if (screenValue.containsKey("is_fill")) {
					isfill = screenValue.get("is_fill");
				}
				if (screenValue.containsKey("isfillName")) {
					isfillName = screenValue.get("isfillName");
				}
				// Overrides any fill value read above.
				if (screenValue.containsKey("is_marketing")) {
					isfill = screenValue.get("is_marketing");
				}
				if (screenValue.containsKey("positionx")) {
					positionx = Integer.parseInt(screenValue.get("positionx"));
				}
				// doctor_status can come from doctor_status, is_charged or is_reimburse; the last
				// key present wins.
				if (screenValue.containsKey("doctor_status")) {
					doctor_status = screenValue.get("doctor_status");
				}
				if (screenValue.containsKey("is_charged")) {
					doctor_status = screenValue.get("is_charged");
				}
				if (screenValue.containsKey("is_reimburse")) {
					doctor_status = screenValue.get("is_reimburse");
				}
				if (screenValue.containsKey("doctor_statusName")) {
					doctor_statusName = screenValue.get("doctor_statusName");
				}
				if (screenValue.containsKey("positionv")) {
					positionv = Integer.parseInt(screenValue.get("positionv"));
				}
				// is_executed can come from is_executed, is_recipe_doctor, is_pharmacy_xz or
				// level_second, the keys the rows sharing it send under.
				if (screenValue.containsKey("is_executed")) {
					is_executed = screenValue.get("is_executed");
				}
				if (screenValue.containsKey("is_recipe_doctor")) {
					is_executed = screenValue.get("is_recipe_doctor");
				}
				if (screenValue.containsKey("is_pharmacy_xz")) {
					is_executed = screenValue.get("is_pharmacy_xz");
				}
				if (screenValue.containsKey("is_executedName")) {
					is_executedName = screenValue.get("is_executedName");
				}
				if (screenValue.containsKey("isPeople")) {
					trench = screenValue.get("isPeople");
				}
				if (screenValue.containsKey("priority")) {
					paytype = screenValue.get("priority");
				}
				if (screenValue.containsKey("positionq")) {
					positionq = Integer.parseInt(screenValue.get("positionq"));
				}
				if (screenValue.containsKey("is_range")) {
					is_range = screenValue.get("is_range");
				}
				if (screenValue.containsKey("client_type")) {
					client_type = screenValue.get("client_type");
				}
				if (screenValue.containsKey("client_typeName")) {
					client_typeName = screenValue.get("client_typeName");
				}
				if (screenValue.containsKey("positionclient_type")) {
					positionclient_type = Integer.parseInt(screenValue.get("positionclient_type"));
				}
				if (screenValue.containsKey("is_rangeName")) {
					is_rangeName = screenValue.get("is_rangeName");
				}
				if (screenValue.containsKey("positiond")) {
					positiond = Integer.parseInt(screenValue.get("positiond"));
				}
				// "display" feeds both isDispaly above and isfill here, because the display row
				// and the reach row both send under that key.
				if (screenValue.containsKey("display")) {
					isfill = screenValue.get("display");
				}
				if (screenValue.containsKey("is_main")) {
					isMain = screenValue.get("is_main");
				}
				// "type" also sets isMain, the field the visit-type row sends as "type", and it
				// sets the type field further down.
				if (screenValue.containsKey("type")) {
					isMain = screenValue.get("type");
				}
				if (screenValue.containsKey("isMainName")) {
					isMainName = screenValue.get("isMainName");
				}
				if (screenValue.containsKey("positionh")) {
					positionh = Integer.parseInt(screenValue.get("positionh"));
				}
				if (screenValue.containsKey("is_temporary")) {
					isCasual = screenValue.get("is_temporary");
				}
				if (screenValue.containsKey("casualName")) {
					casualName = screenValue.get("casualName");
				}
				if (screenValue.containsKey("positionu")) {
					positionu = Integer.parseInt(screenValue.get("positionu"));
				}
				if (screenValue.containsKey("status")) {
					Status = screenValue.get("status");
				}
				if (screenValue.containsKey("StatusName")) {
					StatusName = screenValue.get("StatusName");
				}
				// Status can come from "status" or "dot|source"; the attendance and work-type rows
				// share the field.
				if (screenValue.containsKey("dot|source")) {
					Status = screenValue.get("dot|source");
				}
				if (screenValue.containsKey("positiont")) {
					positiont = Integer.parseInt(screenValue.get("positiont"));
				}
				if (screenValue.containsKey("is_nonstandard")) {
					is_nonstandard = screenValue.get("is_nonstandard");
				}
				if (screenValue.containsKey("is_nonstandardName")) {
					is_nonstandardName = screenValue.get("is_nonstandardName");
				}
				if (screenValue.containsKey("positione")) {
					positione = Integer.parseInt(screenValue.get("positione"));
				}
				// source is read from screen_source and then from source, which getData writes
				// from the same field.
				if (screenValue.containsKey("screen_source")) {
					source = screenValue.get("screen_source");
				}
				if (screenValue.containsKey("source")) {
					source = screenValue.get("source");
				}
				if (screenValue.containsKey("sourceName")) {
					sourceName = screenValue.get("sourceName");
				}
				if (screenValue.containsKey("positiong")) {
					positiong = Integer.parseInt(screenValue.get("positiong"));
				}
				if (screenValue.containsKey("positioni")) {
					positioni = Integer.parseInt(screenValue.get("positioni"));
				}
				if (screenValue.containsKey("doctor_level")) {
					doctor_level = screenValue.get("doctor_level");
				}
				if (screenValue.containsKey("doctor_rank")) {
					doctor_level = screenValue.get("doctor_rank");
				}
				if (screenValue.containsKey("doctor_levelName")) {
					doctor_levelName = screenValue.get("doctor_levelName");
				}
				if (screenValue.containsKey("positionl")) {
					positionl = Integer.parseInt(screenValue.get("positionl"));
				}
				if (screenValue.containsKey("amount_conversion")) {
					amount_conversion = screenValue.get("amount_conversion");
				}
				if (screenValue.containsKey("doctor_levelName")) {
					amount_conversionName = screenValue.get("amount_conversionName");
				}
				if (screenValue.containsKey("positionm")) {
					positionm = Integer.parseInt(screenValue.get("positionm"));
				}
				if (screenValue.containsKey("is_healthcare")) {
					is_healthcare = screenValue.get("is_healthcare");
				}
				if (screenValue.containsKey("is_healthcareName")) {
					is_healthcareName = screenValue.get("is_healthcareName");
				}
				if (screenValue.containsKey("positionz")) {
					positionz = Integer.parseInt(screenValue.get("positionz"));
				}
				if (screenValue.containsKey("role_group")) {
					is_role = screenValue.get("role_group");
				}
				if (screenValue.containsKey("is_roleName")) {
					is_roleName = screenValue.get("is_roleName");
				}
				// The warning row stores its position under "positionWarning" but uses the shared
				// positionb field, so this key overrides any "positionb" read above.
				if (screenValue.containsKey("positionWarning")) {
					positionb = Integer.parseInt(screenValue.get("positionWarning"));
				}
				// The warning row's value returns through screen_status; group and class below,
				// from the module row, take precedence when present.
				if (screenValue.containsKey("scene")) {
					screen_status = screenValue.get("scene");
				}
				if (screenValue.containsKey("sceneName")) {
					statusName = screenValue.get("sceneName");
				}
				if (screenValue.containsKey("group")) {
					screen_status = screenValue.get("group");
				}
				if (screenValue.containsKey("class")) {
					screen_status = screenValue.get("class");
				}
				if (screenValue.containsKey("positionn")) {
					positionn = Integer.parseInt(screenValue.get("positionn"));
				}
				if (screenValue.containsKey("is_brand")) {
					is_brand = screenValue.get("is_brand");
				}
				if (screenValue.containsKey("is_brandName")) {
					is_brandName = screenValue.get("is_brandName");
				}
				if (screenValue.containsKey("positionw")) {
					positionw = Integer.parseInt(screenValue.get("positionw"));
				}
				if (screenValue.containsKey("is_exploited")) {
					hospital_status = screenValue.get("is_exploited");
				}
				if (screenValue.containsKey("hospital_statusName")) {
					hospital_statusName = screenValue.get("hospital_statusName");
				}
				if (screenValue.containsKey("level_second")) {
					is_executed = screenValue.get("level_second");
				}
				if (screenValue.containsKey("typeName")) {
					typeName = screenValue.get("typeName");
				}
				if (screenValue.containsKey("positionp")) {
					positionp = Integer.parseInt(screenValue.get("positionp"));
				}
				// "type" and then "scene" both feed type, because the schedule-type and indicator
				// rows share it; scene wins when both exist.
				if (screenValue.containsKey("type")) {
					type = screenValue.get("type");
				}
				if (screenValue.containsKey("scene")) {
					type = screenValue.get("scene");
				}
				if (screenValue.containsKey("typeName")) {
					typeName = screenValue.get("typeName");
				}
				if (screenValue.containsKey("end_date")) {
					end_date = screenValue.get("end_date");
				}
				if (screenValue.containsKey("start_date")) {
					start_date = screenValue.get("start_date");
				}
				// A stored percent such as "40" sets progress to 40; the finish-rate row shows it
				// on the bar when built.
				if (screenValue.containsKey("percent")) {
					progress = Integer.parseInt(screenValue.get("percent"));
				}
				// Overrides the default count, which decides which radio the finish-rate row
				// checks when it is built.
				if (screenValue.containsKey("contrast")) {
					count = screenValue.get("contrast");
				}
				if (screenValue.containsKey("job")) {
					job = screenValue.get("job");
				}
				if (screenValue.containsKey("positionj")) {
					positionj = Integer.parseInt(screenValue.get("positionj"));
				}
				if (screenValue.containsKey("positionr")) {
					positionr = Integer.parseInt(screenValue.get("positionr"));
				}
				if (screenValue.containsKey("positions")) {
					positions = Integer.parseInt(screenValue.get("positions"));
				}
				if (screenValue.containsKey("positiono")) {
					positiono = Integer.parseInt(screenValue.get("positiono"));
				}
			}
		}
	}

	/**
	 * Writes the current choices into screenValue under request keys, only for enabled rows, and
	 * returns allData carrying screenValue and the selection maps.
	 */
	@Override
	public HashMap<String, Object> getData(){
		// With no class code the whole screenValue block is skipped, and only the extra entries
		// below are refreshed.
		if(!TextUtils.isEmpty(mClass)){
			// Returns a new empty map, not allData, when either map is missing, so the caller gets
			// none of the stored selection data.
			if(allData2==null||screenValue==null){
				return new HashMap<>();
			}
			if(allData2.containsKey("isFlower")||functionMap.containsKey("isFlower")){
				screenValue.put("positionFlower", ""+positionFlower);
				screenValue.put("screen_tag", is_flower);
				screenValue.put("is_FlowerName", is_FlowerName);
			}
			if(allData2.containsKey("isNature")||functionMap.containsKey("isNature")){
				screenValue.put("positionNature", ""+positionNature);
				screenValue.put("nature", nature);
				screenValue.put("natureName", natureName);
			}
			// The "ispay" row (普通/付费) keeps its choice in paytype and the "ispaytape" row (the
			// paid display type) in ispay, so "is_pay" carries paytype and "pay_type" carries
			// ispay; the callers enable both rows together.
			if(allData2.containsKey("ispaytape")||functionMap.containsKey("ispaytape")){
				screenValue.put("positionispay", ""+positionispay);
				screenValue.put("is_pay", paytype);
				screenValue.put("ispayName", ispayName);
			}
			if(allData2.containsKey("ispay")||functionMap.containsKey("ispay")){
				screenValue.put("positionpaytype", ""+positionpaytype);
				screenValue.put("pay_type", ispay);
				screenValue.put("paytypeName", paytypeName);
			}
			if(allData2.containsKey("isOutSide")||functionMap.containsKey("isOutSide")){
				screenValue.put("positionOutside", ""+positionOutside);
				screenValue.put("is_outside", Outside);
				screenValue.put("OutsideName", OutsideName);
			}
			if(allData2.containsKey("isHospRecipe")||functionMap.containsKey("isHospRecipe")){
				screenValue.put("positionpaytype", ""+positionpaytype);
				screenValue.put("is_recipe", paytype);
				screenValue.put("paytypeName", paytypeName);
			}
			if(allData2.containsKey("istrench")||functionMap.containsKey("istrench")){
				screenValue.put("positiontrench", ""+positiontrench);
				screenValue.put("trench", trench);
				screenValue.put("trenchName", trenchName);
			}
			// The level, merchant-level and class-type rows all send "level"; when more than one
			// is enabled, the block that runs last here wins.
			if(allData2.containsKey("isLevel")||functionMap.containsKey("isLevel")){
				screenValue.put("positiona", ""+positiona);
				screenValue.put("level", level);
				screenValue.put("levelName", levelName);
			}
			// Sends levelName under the same key as the level row, so the two rows restore each
			// other's name.
			if(allData2.containsKey("isHhLevel")||functionMap.containsKey("isHhLevel")){
				screenValue.put("positionHhLevel", ""+positionHhLevel);
				screenValue.put("level", level);
				screenValue.put("levelName",levelName);
			}
			if(allData2.containsKey("isClientType")||functionMap.containsKey("isClientType")){
				screenValue.put("positionclient_type", ""+positionclient_type);
				screenValue.put("client_type", client_type);
				screenValue.put("client_typeName", client_typeName);
			}
			if (allData2.containsKey("isRank")
					|| functionMap.containsKey("isRank")) {
				screenValue.put("positionRank", "" + positionRank);
				screenValue.put("rank", isRank);
				screenValue.put("rankName", isRankName);
			}
			if(allData2.containsKey("isFillDoctor")||functionMap.containsKey("isFillDoctor")){
				screenValue.put("positionk", ""+positionk);
				screenValue.put("is_fill", isfill);
				screenValue.put("isfillName", isfillName);
			}
			if(allData2.containsKey("isDoctorLevel")||functionMap.containsKey("isDoctorLevel")){
				screenValue.put("positioni",""+positioni);
				if(ScreenUtils.isOpen("12")){
					screenValue.put("doctor_rank", doctor_level);
				}else if(ScreenUtils.isOpen("25")){
					screenValue.put("xjpharma_field_11", doctor_level);
				}else {
					screenValue.put("doctor_level", doctor_level);
				}
				screenValue.put("doctor_levelName", doctor_levelName);
			}
			// The status fields are sent for every screen: screen_status goes out under three
			// keys, so a server reading any of them gets the same value.
			screenValue.put("positionb", "" + positionb);
			screenValue.put("screen_status", screen_status);
			screenValue.put("is_finish_representative", screen_status);
			screenValue.put("amount_range", screen_status);
			screenValue.put("statusName", statusName);
			if (allData2.containsKey("isClientGenre")
					|| functionMap.containsKey("isClientGenre")) {
				screenValue.put("positionc", "" + positionc);
				screenValue.put("genre", genre);
				screenValue.put("genreName",genreName);
			}
			if(allData2.containsKey("isMain")||functionMap.containsKey("isMain")){
				screenValue.put("positiond", ""+positiond);
				screenValue.put("is_main", isMain);
				screenValue.put("isMainName", isMainName);
			}
			if(allData2.containsKey("isSuggest")||functionMap.containsKey("isSuggest")){
				screenValue.put("positiond", ""+positiond);
				screenValue.put("type", isMain);
				screenValue.put("isMainName", isMainName);
			}
			if(allData2.containsKey("isThreeStatus")||functionMap.containsKey("isThreeStatus")){
				screenValue.put("positionx", ""+positionx);
				screenValue.put("doctor_status", doctor_status);
				screenValue.put("doctor_statusName", doctor_statusName);
			}
			if(allData2.containsKey("isHeader")||functionMap.containsKey("isHeader")){
				screenValue.put("positionx", ""+positionx);
				screenValue.put("is_charged", doctor_status);
				screenValue.put("doctor_statusName", doctor_statusName);
			}
			if(allData2.containsKey("isReimburse")||functionMap.containsKey("isReimburse")){
				screenValue.put("positionx", ""+positionx);
				screenValue.put("is_reimburse", doctor_status);
				screenValue.put("doctor_statusName", doctor_statusName);
			}
			if(allData2.containsKey("isClientTypeSix")||functionMap.containsKey("isClientTypeSix")){
				screenValue.put("position_class_type_six", ""+position_class_type_six);
				screenValue.put("level",level);
				screenValue.put("classTypeSixName", classTypeSixName);
			}
			if(allData2.containsKey("isTemporary")||functionMap.containsKey("isTemporary")){
				screenValue.put("positionh", ""+positionh);
				screenValue.put("is_temporary", isCasual);
				screenValue.put("casualName", casualName);
			}
			// Source fields are always sent, under both "screen_source" and "source", with one
			// value.
			screenValue.put("positione", ""+positione);
			screenValue.put("screen_source", source);
			screenValue.put("sourceName", sourceName);
			screenValue.put("source", source);
			if (allData2.containsKey("isFill")
					|| functionMap.containsKey("isFill")) {
				screenValue.put("positionk", ""+positionk);
				screenValue.put("fill_status", isfill);
				screenValue.put("isfillName",isfillName);
			}
			if (allData2.containsKey("isCollatera")
					|| functionMap.containsKey("isCollatera")) {
				screenValue.put("positioncollateral", ""+positioncollateral);
				screenValue.put("is_collateral", collateral);
				screenValue.put("is_collateralName", collateralName);
			}
			if (allData2.containsKey("isVisitform")
					|| functionMap.containsKey("isVisitform")) {
				screenValue.put("positionvisitform", ""
						+ positionvisitform);
				screenValue.put("visit_form", visitform);
				screenValue.put("visitformName", visitformName);
			}
			if (allData2.containsKey("isReach")
					|| functionMap.containsKey("isReach")) {
				screenValue.put("positionk", "" + positionk);
				screenValue.put("display", isfill);
				screenValue.put("isfillName", isfillName);
			}
			if (allData2.containsKey("isAmountConversion")
					|| functionMap.containsKey("isAmountConversion")) {
				screenValue.put("positionl", ""+positionl);
				screenValue.put("amount_conversionName",amount_conversionName);
				screenValue.put("amount_conversion", amount_conversion);
			}

			if (allData2.containsKey("isHealthcare")
					|| functionMap.containsKey("isHealthcare")) {
				screenValue.put("positionm", ""+positionm);
				screenValue.put("is_healthcareName", is_healthcareName);
				screenValue.put("is_healthcare", is_healthcare);
			}
			if(allData2.containsKey("isBrand")||functionMap.containsKey("isBrand")){
				screenValue.put("positionn",""+positionn);
				screenValue.put("is_brandName",is_brandName);
				screenValue.put("is_brand",is_brand);
			}
			if(allData2.containsKey("isType")){
				screenValue.put("type",type);
				screenValue.put("typeName",typeName);
				screenValue.put("positionp", "" + positionp);
			}else if(functionMap.containsKey("isType")){
				screenValue.put("type",type);
				screenValue.put("typeName",typeName);
				screenValue.put("positionp", "" + positionp);
			}
			if(allData2.containsKey("isRange")||functionMap.containsKey("isRange")){
				screenValue.put("positionq",""+positionq);
				screenValue.put("is_range",is_range);
				screenValue.put("is_rangeName",is_rangeName);
			}
			if(allData2.containsKey("Standard")||functionMap.containsKey("Standard")){
				screenValue.put("positiont",""+positiont);
				screenValue.put("is_nonstandard",is_nonstandard);
				screenValue.put("is_nonstandardName",is_nonstandardName);
			}
			// Attendance fields are always sent, whether or not an attendance row exists.
			screenValue.put("positionu", ""+positionu);
			screenValue.put("status", Status);
			screenValue.put("StatusName", StatusName);
			if(allData2.containsKey("workStatus")||functionMap.containsKey("workStatus")){
				screenValue.put("positionv",""+positionv);
				screenValue.put("is_executed",is_executed);
				screenValue.put("is_executedName",is_executedName);
			}
			if(allData2.containsKey("isRecipeDoctor")||functionMap.containsKey("isRecipeDoctor")){
				screenValue.put("positionv",""+positionv);
				screenValue.put("is_recipe_doctor",is_executed);
				screenValue.put("is_executedName",is_executedName);
			}
			if(allData2.containsKey("isPharmacyXz")||functionMap.containsKey("isPharmacyXz")){
				screenValue.put("positionv",""+positionv);
				screenValue.put("is_pharmacy_xz",is_executed);
				screenValue.put("is_executedName",is_executedName);
			}
			if(allData2.containsKey("isThreeStatus")||functionMap.containsKey("isThreeStatus")){
				screenValue.put("positionw",""+positionw);
				screenValue.put("is_exploited",""+hospital_status);
				screenValue.put("hospital_statusName",""+hospital_statusName);
			}
			if(allData2.containsKey("isDisplay")||functionMap.containsKey("isDisplay")){
				screenValue.put("positiony",""+positiony);
				screenValue.put("display",""+isDispaly);
				screenValue.put("isDispalyName",""+isDispalyName);
			}
			if(allData2.containsKey("isRole")||functionMap.containsKey("isRole")){
				screenValue.put("positionz",""+positionz);
				screenValue.put("role_group",""+is_role);
				screenValue.put("is_roleName",""+is_roleName);
			}
			if(allData2.containsKey("isWarning")||functionMap.containsKey("isWarning")){
				screenValue.put("positionWarning",""+positionb);
				screenValue.put("scene",""+screen_status);
				screenValue.put("statusName",""+statusName);
			}
			if(allData2.containsKey("Module")||functionMap.containsKey("Module")){
				screenValue.put("positionb",""+positionb);
				screenValue.put("group",""+screen_status);
				screenValue.put("class",""+screen_status);
				screenValue.put("statusName",""+statusName);
			}
			if(allData2.containsKey("isWorkType")||functionMap.containsKey("isWorkType")){
				screenValue.put("positionu",""+positionu);
				screenValue.put("dot|source",""+Status);
				screenValue.put("statusName",""+StatusName);
			}
			if(allData2.containsKey("ShLevel")||functionMap.containsKey("ShLevel")){
				screenValue.put("positionv",""+positionv);
				screenValue.put("level_second",""+is_executed);
				screenValue.put("is_executedName",""+is_executedName);
			}
			if(allData2.containsKey("isWorkBf")||functionMap.containsKey("isWorkBf")){
				screenValue.put("positionk",""+positionk);
				screenValue.put("is_marketing",""+isfill);
				screenValue.put("isfillName",""+isfillName);
			}
			if(allData2.containsKey("isPeopleStyle")||functionMap.containsKey("isPeopleStyle")){
				screenValue.put("positiontrench",""+positiontrench);
				screenValue.put("isPeople",""+trench);
				screenValue.put("trenchName",""+trenchName);
			}
			if(allData2.containsKey("isPriority")||functionMap.containsKey("isPriority")){
				screenValue.put("positionpaytype",""+positionpaytype);
				screenValue.put("priority",""+paytype);
				screenValue.put("paytypeName",""+paytypeName);
			}
			if(allData2.containsKey("isFinishRate")||functionMap.containsKey("isFinishRate")){
				screenValue.put("percent",""+progress);
				screenValue.put("contrast",count);
			}
			// A start date is sent when one is set, or when the key already exists, so a cleared
			// date overwrites the earlier stored one.
			if(!Tools.isNull(""+start_date)||screenValue.containsKey("start_date")){
				screenValue.put("start_date",start_date);
			}
			// The single date goes out under "plan_date" and "date" too; both mirror start_date.
			if(!Tools.isNull(""+start_date)||screenValue.containsKey("plan_date")||screenValue.containsKey("date")){
				screenValue.put("plan_date",start_date);
				screenValue.put("date",start_date);
			}
			// The end date is written only when it is set, so a cleared end date leaves the
			// earlier stored value in place.
			if(!Tools.isNull(""+end_date)){
				screenValue.put("end_date",end_date);
			}

			// The job row's leading option is 全部, which means no job filter, so it is sent as an
			// empty string.
			if("全部".equals(job)){
				screenValue.put("job", "");
			}else{
				screenValue.put("job", job);
			}

			// These positions are written only when non-zero, and putData then leaves the field at
			// its default when the key is absent.
			if(positionj!=0){
				screenValue.put("positionj", ""+positionj);
			}
			// Schedule type and indicator rows both use type, typeName and positions; the
			// indicator block below sends the same type under "scene".
			if(allData2.containsKey("Type")||functionMap.containsKey("Type")){
				screenValue.put("type", type);
				screenValue.put("typeName", typeName);
				screenValue.put("positions", ""+positions);
			}
			if(allData2.containsKey("isScene")||functionMap.containsKey("isScene")){
				screenValue.put("scene", type);
				screenValue.put("typeName", typeName);
				screenValue.put("positions", ""+positions);
			}
			if(positionr!=0){
				screenValue.put("positionr", ""+positionr);
			}
			if(positiong!=0){
				screenValue.put("positiong", ""+positiong);
			}
			if(positiono!=0){
				screenValue.put("positiono", ""+positiono);
			}
		}
		// Saves the scene picks so putData can hand them back to a rebuilt scene row.
		if (scenAdapter != null) {

			ArrayList<String> string = scenAdapter.getString();
			ArrayList<Integer> list = scenAdapter.getInt();
			allData.put("stringList", string);
			allData.put("intList", list);
		}
		// Stores the map object and a comma-joined list of its values. {A级:"A", B级:"B"} gives
		// "A,B", and {全部:""} gives "".
		if (adapterZs != null) {
			allData.put("zsLevelMap", ZsManyLevelMap);
			// 选中的级别以逗号拼接
			String levels = "";
			// Values, not keys, are joined, so the server gets level codes such as "A" instead of
			// labels such as "A级".
			for (String key : ZsManyLevelMap.keySet()) {
				levels = levels + ZsManyLevelMap.get(key) + ",";
			}
			if (levels.endsWith(",")) {
				levels = levels.substring(0, levels.length()-1);
			}
			screenValue.put("dot|rank",levels);

		}
		// The custom-field maps and screenValue are always put back, so putData can restore them
		// on the next build.
		allData.put("positionCustomMap", positionCustomMap);
		allData.put("NameCustomMap", NameCustomMap);
		allData.put("screenValue", screenValue);
		return allData;
	}

	/**
	 * Reads the screen context, class, group, control, display codes and an initial level or date,
	 * from the caller's map, before rows are built.
	 */
	@Override
	public void initFragmentData(HashMap<String,Object> data){
		if (data!= null) {
			// Cast to String, so a non-string value under "class", "contorl", "display",
			// "tdisplay", "plan_date", "level" or "levelName" throws ClassCastException.
			if(data.containsKey("class")){
				mClass = (String)data.get("class");
			}
			if(data.containsKey("group")){
				group = ""+data.get("group");
			}
			if(data.containsKey("contorl")){
				mContorl = (String)data.get("contorl");
			}
			if(data.containsKey("display")){
				mDisplay = (String)data.get("display");
			}
			if(data.containsKey("tdisplay")){
				mtDisplay = (String)data.get("tdisplay");
			}
			if(data.containsKey("plan_date")){
				start_date=(String)data.get("plan_date");
			}
			if(data.containsKey("level")){
				level=(String)data.get("level");
			}
			if(data.containsKey("levelName")){
				levelName=(String)data.get("levelName");
			}
			if(data.containsKey("positiona")){
				positiona=Integer.parseInt(""+data.get("positiona"));
			}
			// A different business_type swaps the merchant-level options, so the old index and
			// name are cleared. The field starts as "", so the first non-empty value also clears
			// them.
			if(data.containsKey("business_type")){
				if(!(""+data.get("business_type")).equals(business_type)){
					positionHhLevel = 0;
					levelName = "";
					level = "";
				}
				business_type = ""+data.get("business_type");
			}
		}
	}

	/**
	 * Handles single taps on the plus and minus buttons, one step each, bounded to 0–100; other
	 * ids do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_reduce:
				if(progress>0){
					progress--;
					my_seekbar.setProgress(progress);
					tv_progress.setText(progress+"%");
				}else {
					return;
				}
				break;
			case R.id.img_plus:


				if (progress<100) {

					progress++;
					my_seekbar.setProgress(progress);
					tv_progress.setText(progress+"%");
				}

				break;
		}


	}

    /**
     * Fetches job titles and, when the response status is "0", builds the job row from 全部 followed
     * by the doctor titles and then the nurse titles.
     */
    public void getJobList() {
        HashMap<String, String> param = new HashMap<String, String>();
        url = P2PSURL.DOCTOR_JOB_LIST;
        FastHttp.ajax(url, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Status 0 on the response entity means the request completed; anything else goes
                // to netError.
                if (r.getStatus() == 0) {

                    HashMap<String, Object> paramsM = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    String status = paramsM.get("status") + "";

                    // The JSON status "0" marks success; otherwise the server's msg is shown in a
                    // toast and no row is built.
                    if ("0".equals(status)) { // 请求成功
                        JobList.clear();
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> data = (HashMap<String, Object>) paramsM
                                .get("data");
                        @SuppressWarnings("unchecked")
                        ArrayList<HashMap<String, Object>> doctorJobList = (ArrayList<HashMap<String, Object>>) data
                                .get("doctorJobList");
                        @SuppressWarnings("unchecked")
                        ArrayList<HashMap<String, Object>> nurseJobList = (ArrayList<HashMap<String, Object>>) data
                                .get("nurseJobList");
                        ArrayList<HashMap<String, Object>> titlelist = new ArrayList<HashMap<String, Object>>();
                        HashMap<String, Object> titleM = new HashMap<String, Object>();
                        // The leading 全部 entry uses the "job" key like the server entries, so the
                        // job adapter shows it and getData maps it to an empty filter.
                        titleM.put("job", "全部");
                        titlelist.add(titleM);
                        JobList.addAll(titlelist);
                        JobList.addAll(doctorJobList);
                        JobList.addAll(nurseJobList);

                        // Builds and adds the row inside the callback, because initData does not
                        // add the job row.
                        AddviewJob(JobList);

                    } else {
                        ToastHelper.show(getActivity(), paramsM.get("msg") + "");
                    }

                } else {
                    netError();
                }
            }

            // Forwards max to baseHandler and returns false.
            @Override
            public boolean stop(int max) {
                baseHandler.sendEmptyMessage(max);
                return false;
            }

        });
    }

    /**
     * Fetches activity types for the current group and builds the type row; the JSON status is not
     * checked before data is read.
     */
    public void getTypeList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("group", group);
        FastHttp.ajax(P2PSURL.ACTION_TYPELIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {

                    HashMap<String, Object> paramsM = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mActivity);
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> data = (HashMap<String, Object>) paramsM
                            .get("data");
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, Object>> typeList = (ArrayList<HashMap<String, Object>>) data
                            .get("typeList");
                    // Collects each type string first; both lists are cleared so a repeated call
                    // does not stack entries.
                    levels.clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        levels.add(typeList.get(i).get("type") + "");
                    }
                    TypeList.clear();
                    // 全部形式 leads with value "", so choosing it sends an empty type.
                    HashMap<String, Object> type2 = new HashMap<String, Object>();
                    type2.put("text", "全部形式");
                    type2.put("value", "");
                    TypeList.add(type2);

                    for (int i = 0; i < levels.size(); i++) {
                        HashMap<String, Object> type = new HashMap<String, Object>();
                        type.put("text", levels.get(i));
                        type.put("value", levels.get(i));
                        TypeList.add(type);
                    }
                    // addViewType adds the row itself, because initData does not add it.
                    addViewType(TypeList);
                }
            }

            @Override
            public boolean stop(int max) {
                return false;
            }

        });
    }

    /**
     * 从网络上获取数据
     */
    private void initWebData() {
        // Fetches scene titles when the scene function is enabled and builds the scene row from
        // them.
        HashMap<String, String> param = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.TITLE_LIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {

                    HashMap<String, Object> paramsM = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    String status = paramsM.get("status") + "";

                    if ("0".equals(status)) {

                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> data = (HashMap<String, Object>) paramsM
                                .get("data");
                        @SuppressWarnings("unchecked")
                        ArrayList<String> datalist = (ArrayList<String>) data
                                .get("titleList");

                        // Appends to titleList without clearing it first, and addViewScene then
                        // shows the whole list.
                        titleList.addAll(datalist);
                        addViewScene(titleList);

                    }
                }
            }

            @Override
            public boolean stop(int max) {
                return false;
            }

        });
    }
}
