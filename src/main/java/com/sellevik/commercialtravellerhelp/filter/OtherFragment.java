package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtherTerStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SceneOtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ZsManyLevelAdapter;
import com.sellevik.commercialtravellerhelp.view.LongImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses the lint rule on Fragment constructors. The system rebuilds fragments through their
 * no-argument constructor, so state passed in any other way is not restored after recreation.
 */
@SuppressLint("ValidFragment")
public class OtherFragment
        extends BaseScreenFragment {
    public TextView tv_starttime;
    public RadioButton rd_big, rd_small;
    public LongImageView img_plus, img_reduce;
    public String start_date, end_date;

    private ScrollGridView gv_screen1, gv_screen, gv_screen10, gv_screen11;
    private ImageView img_up, img_down, img_up1, img_down1, img_up10, img_down10,img_up11,img_down11,img_up12,img_down12,img_up13,img_down13,img_up14,
            img_down14,img_up15,img_down15,img_up16,img_down16,img_up17,img_down17,img_up18,img_down18,img_up19,img_down19,img_up20,img_down20,img_up21,img_down21,img_up22,img_down22;

    private ImageView img_up23,img_down23,img_up24,img_down24,img_up25,img_down25,img_up26,img_down26,img_up27,img_down27,
            img_up28,img_down28;
    private ImageView img_up29,img_down29;
    public TextView tv_endtime, tv_name, tv_select, tv_name1, tv_select1, tv_name10, tv_select10,tv_name11,tv_select11,tv_name12, tv_select12,tv_name13, tv_select13,tv_name14, tv_select14,
            tv_name15,tv_select15,tv_name16,tv_select16,tv_name17,tv_select17,tv_name18,tv_select18,tv_name19,tv_select19,tv_name20, tv_select20,
            tv_name21,tv_select21,tv_name22,tv_select22,
            tv_name23,tv_select23,tv_name24,tv_select24,
            tv_name25,tv_select25,tv_name26,tv_select26,
            tv_name27,tv_select27;
    private TextView tv_name28,tv_select28;
    public TextView tv_name29,tv_select29;
    private LinearLayout ll_addview;
    private View view, view10;
    public View view1, view2;
    private View timeview,view11,view12,view13,view14,view15,view16,view17,view18,view19,view20,
            view21,view22,view23,view24,view25,view26,view27,view28,view29;

    private ScrollGridView gv_screen12,gv_screen13,gv_screen14,gv_screen20,
            gv_screen21,gv_screen22,gv_screen23,gv_screen24,gv_screen25,gv_screen26,gv_screen27;
    private String paytype;
    private String paytypeName;
    private String Outside, OutsideName, Status, StatusName, collateral, collateralName, ispay, ispayName,
            nature, natureName, trench, trenchName, visitform, visitformName;
    private ArrayList<HashMap<String, Object>> StateList;
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values are kept as strings keyed by name. A missing key and an empty value are
     * different states.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    private OtherAdapter adapter;
    private OtherTerStateAdapter otherTerStateAdapter, jobAdapter;
    private SceneOtherAdapter scenAdapter;
    private ZsManyLevelAdapter adapterZs;
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<>();
    /**
     * Holds first-level titles in the order they are added. Duplicates are not checked here.
     */
    private ArrayList<String> FirstStringList = new ArrayList<>(); //一级标题记录
    private ArrayList<TextView> TextList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> clientGenreList = new ArrayList<>();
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

    private int positionHhLevel, positionNature, positionRank, positiona, positionb, positionc,
            positiond, positione, positionf, positiong, positionh, positioni, positionj, positionk,
            positionl, positionm, positionn, positiono, positiont, positions, positionp, positionq, positionr, positionpaytype,
            positionv, positionw, positionx, positiony, positionz, positionu,positiontrench,positionvisitform,positionispay,
            positionOutside,positionclient_type,positioncollateral, positionFlower,positionWarning;

    public SeekBar my_seekbar;
    public TextView tv_progress;
    /**
     * This is the shared value behind my_seekbar and tv_progress. It stays within 0..100 when
     * changed by the handler, but other writes are not checked here.
     */
    private int progress;
    public LinearLayout ll_finish_rate;
    private HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    /**
     * In most of these option arrays, index 0 is the "全部" entry. The matching position fields are
     * used as indexes into these arrays, so adding or reordering entries shifts which option each
     * saved index refers to.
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
    /**
     * This list starts with "无" rather than "全部". Index 0 here means "none", not "all".
     */
    private String[] flowers = {"无","红花","绿叶","胡萝卜","星星"};
    /**
     * This list has eleven entries: "全部", nine levels from A1 to C3, and D.
     */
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
    /**
     * These two arrays have no "全部" entry. Index 0 is a real choice ("按人员查看"), so it cannot be
     * read as "no filter".
     */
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

    private String business_type = "";

    // 1 and 2 raise the progress by one every 50 ms, 4 and 5 lower it; 0 and 3 stop stepping
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Passing null removes every pending message and posted Runnable on this
                    // handler. That clears whichever loop is running, in either direction. Without
                    // this, the 50 ms Runnable already queued would restart the loop after a stop.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 1:
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    }, 50);
                    break;
                case 2:
                    // Reaching 100 returns without sending 1, which ends the upward loop on its
                    // own. The seek bar and tv_progress therefore never go past 100.
                    if (progress >= 100) {
                        return;
                    }
                    // Each step moves progress by exactly one, and the label repeats it with a
                    // percent sign, so 37 is shown as "37%".
                    progress++;
                    my_seekbar.setProgress(progress);
                    tv_progress.setText(progress + "%");
                    // Stepping resumes only through this message. Any removal between steps
                    // therefore halts the value where it is.
                    handler.sendEmptyMessage(1);
                    break;
                case 3:
                    // Case 3 stops the loop the same way case 0 does. Because both loops share one
                    // queue, a stop cancels counting up and counting down alike.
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
                    // This mirrors the upper bound. At 0 the loop stops, so progress never goes
                    // negative.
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
     */
    private String count = "2";
    private ArrayList<HashMap<String, Object>> customList = new ArrayList<HashMap<String, Object>>();

}
