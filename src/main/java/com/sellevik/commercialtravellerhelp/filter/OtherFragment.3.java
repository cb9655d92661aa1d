package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.LongImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Filter panel whose rows are built in initData. A row appears when its key is in allData2 or
 * functionMap. ValidFragment lint is suppressed because the base class is built with arguments,
 * not through a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {

    private String OutsideName;
    private ArrayList<HashMap<String, Object>> StateList;
    private String StatusName;
    private String classTypeSixName;
    private String collateralName;
    public String end_date;
    public LongImageView img_plus;
    public LongImageView img_reduce;
    private String ispayName;
    private LinearLayout ll_addview;
    public LinearLayout ll_finish_rate;
    public SeekBar my_seekbar;
    private String natureName;
    private String paytypeName;
    private int positionb;
    private int progress;
    public RadioButton rd_big;
    public RadioButton rd_small;
    public String start_date;
    private View timeview;
    private String trenchName;
    public TextView tv_endtime;
    public TextView tv_name;
    public TextView tv_name1;
    public TextView tv_name11;
    public TextView tv_name12;
    public TextView tv_name13;
    public TextView tv_name14;
    public TextView tv_name15;
    public TextView tv_name17;
    public TextView tv_name18;
    public TextView tv_name19;
    public TextView tv_name20;
    public TextView tv_name21;
    public TextView tv_name23;
    public TextView tv_name24;
    public TextView tv_name25;
    public TextView tv_name26;
    public TextView tv_name27;
    private TextView tv_name28;
    public TextView tv_name29;
    public TextView tv_name3;
    public TextView tv_name4;
    public TextView tv_name5;
    public TextView tv_name7;
    public TextView tv_name8;
    public TextView tv_name9;
    public TextView tv_nameHhlevel;
    public TextView tv_nameNature;
    public TextView tv_nameOutside;
    public TextView tv_nameclassTypeSix;
    public TextView tv_nameclient_type;
    public TextView tv_namecollateral;
    public TextView tv_nameispay;
    public TextView tv_namepaytype;
    public TextView tv_nametrench;
    public TextView tv_namevisitform;
    public TextView tv_progress;
    public TextView tv_select;
    public TextView tv_select1;
    public TextView tv_select11;
    public TextView tv_select12;
    public TextView tv_select13;
    public TextView tv_select14;
    public TextView tv_select15;
    public TextView tv_select17;
    public TextView tv_select18;
    public TextView tv_select19;
    public TextView tv_select20;
    public TextView tv_select21;
    public TextView tv_select23;
    public TextView tv_select24;
    public TextView tv_select25;
    public TextView tv_select26;
    public TextView tv_select27;
    private TextView tv_select28;
    public TextView tv_select29;
    public TextView tv_select3;
    public TextView tv_select4;
    public TextView tv_select5;
    public TextView tv_select7;
    public TextView tv_select8;
    public TextView tv_select9;
    public TextView tv_selectHhlevel;
    public TextView tv_selectNature;
    public TextView tv_selectOutside;
    public TextView tv_selectclassTypeSix;
    public TextView tv_selectclient_type;
    public TextView tv_selectcollateral;
    public TextView tv_selectispay;
    public TextView tv_selectpaytype;
    public TextView tv_selecttrench;
    public TextView tv_selectvisitform;
    public TextView tv_starttime;
    private View view;
    public View view1;
    private View view11;
    private View view12;
    private View view13;
    private View view14;
    private View view15;
    private View view17;
    private View view18;
    private View view19;
    public View view2;
    private View view20;
    private View view21;
    private View view23;
    private View view24;
    private View view25;
    private View view26;
    private View view27;
    private View view28;
    private View view29;
    private View view3;
    private View view4;
    private View view5;
    private View view7;
    private View view8;
    private View view9;
    private View viewHhlevel;
    private View viewNature;
    private View viewOutside;
    private View viewclassTypeSix;
    private View viewclient_type;
    private View viewcollateral;
    private View viewispay;
    private View viewpaytype;
    private View viewtrench;
    private View viewvisitform;
    private String visitformName;
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> clientGenreList = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, Object> allData2 = new HashMap<String, Object>();
    private HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * In each of these arrays index 0 is "全部" and is paired with the value "", the unfiltered
     * choice. The other values follow array position, so reordering the array changes what the
     * server receives.
     */
    private String[] isMainH = {"全部", "重点", "非重点"};
    private String[] isPriority = {"全部", "一般", "重要"};
    private String[] isOutSide = {"全部", "已加入", "未加入"};
    private String[] ispayH = {"全部", "普通", "付费"};
    private String [] mSource = {"全部", "未关联第三方库", "已关联第三方库"};
    private String[] misSource = {"全部", "地区分享", "全国分享"};

    /**
     * Chooses which merchant level array fills the isHhLevel row: "1" uses hhLevel1, "2" uses
     * hhLevel2, anything else uses hhLevel.
     */
    private String business_type = "";
    /**
     * "2" goes with rd_big and "1" with rd_small in the finish rate row. The default "2" makes
     * rd_big checked the first time the row is built.
     */
    private String count = "2";

    /**
     * Adds one row to ll_addview for each filter key found. For every key, allData2 is checked
     * first and functionMap only in the else branch, so a key in both still builds its row once.
     * Rows appear in the order of the checks below. Several keys share one row view and one
     * backing list. If two of them are present, the same View is added twice, and Android's
     * addView throws IllegalStateException because the child already has a parent. Each shared
     * group below is therefore limited to one key per screen.
     */
    @Override
    public void initData(Bundle rawBundle) {
        if (allData2 != null) {

            // levelList is replaced here with a new list, not appended to. The isHhLevel block
            // below appends to it without clearing, so when both keys are present the merchant
            // levels follow these entries.
            if (allData2.containsKey("isLevel")) {
                // mClass picks the row label and mContorl must be "1" for the named labels. Any
                // other combination falls to the "招商个人" label. Every branch still loads the list
                // through getLevelList.
                if ("1".equals(mClass) && "1".equals(mContorl)) {
                    levelList = ScreenUtils.getLevelList(mClass, mContorl);
                    Addview(levelList);
                    if (Tools.isNull(levelName)) {
                        // get(0) needs a non-empty list. An empty option list throws
                        // IndexOutOfBoundsException. The same rule holds for every get(0) default
                        // label below.
                        tv_select1.setText("" + levelList.get(0).get("text"));
                    } else {
                        tv_select1.setText(levelName);
                    }
                    // The "38" switch changes only the label text, not the options.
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

            if (allData2.containsKey("isHhLevel")) {//商户等级


                // Entry 0 keeps the value "" and every other entry uses its own text as the value.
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

                // This row reads levelName, the same saved label the isLevel row uses.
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

            if (allData2.containsKey("isTerminalState")) {


                // Options come straight from the application instance, not a copy built here, so
                // get(0) depends on that list being loaded and non-empty.
                StateList = CtHelpApplication.getInstance().getClientScreenStatusOption();

                // view2, tv_select and tv_name are shared by isTerminalState, isLookType,
                // isWarning, isRangeAmount and Module. At most one of these keys may be present.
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

            // lookTypeList is never cleared in this method. The isLookType, isWarning,
            // isRangeAmount and Module blocks all append to it, and each expects to be the only
            // one run.
            if (allData2.containsKey("isLookType") || functionMap.containsKey("isLookType")) {

                // Value equals index as a string for indexes 1 to 3, and index 0 maps to "". If
                // lookTypes has more than four entries, the extra entries get no value.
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

                AddviewLookType(lookTypeList);
                if (Tools.isNull(statusName)) {
                    tv_select.setText("" + lookTypeList.get(0).get("text"));
                } else {
                    tv_select.setText(statusName);
                }
                tv_name.setText("查看方式");
                ll_addview.addView(view2);
            }

            // classTypeSixList is appended to without clearing. Calling initData again on the same
            // instance repeats the options.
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
                // Only the label depends on the company code. The options and values stay the
                // same.
                if (ScreenUtils.isCompanyCode("is_jichuan")) {
                    tv_name.setText("纯销金额");
                } else {

                    tv_name.setText("流向金额");
                }
                ll_addview.addView(view2);
            }


            if (allData2.containsKey("Module") || functionMap.containsKey("Module")) {//模块筛选
                // Entry 0 is always added. The others depend on account assignments, so the list
                // holds 1 to 5 entries.
                ArrayList<Object> moduleLists = new ArrayList<>();
                moduleLists.add(moduleTypes[0]);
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
                // Values follow the position in the built list, not the module. For example,
                // without clientTwoBasic the clientOneBasic entry moves to position 1 and is sent
                // as "2".
                for (int i = 0; i < moduleLists.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", moduleLists.get(i));
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "2");
                    } else if (i == 2) {
                        map.put("value", "1");
                    } else if (i == 3) {
                        map.put("value", "3");
                    } else if (i == 4) {
                        map.put("value", "4");
                    }
                    lookTypeList.add(map);
                }
                // statusName is overwritten here, so the preset module label always replaces any
                // earlier selection for this row.
                if ("1".equals(mClass)) {
                    statusName = "药店模块";
                    positionb = 2;
                    // A size of 2 means "全部" plus one granted module, so the only module sits at
                    // position 1.
                    if (lookTypeList.size() == 2) {
                        positionb = 1;
                    }
                } else if ("2".equals(mClass)) {
                    statusName = "医院模块";
                    // For class "2" position 1 is used with no size check. That position holds
                    // clientTwoBasic only when that assignment is granted.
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

            if (allData2.containsKey("isClientGenre")) {//药店形态

                // Only class "1" with mContorl "1" gets the "药店形态" label. Every other case loads
                // the same list under "终端形态".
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

            if (allData2.containsKey("isNature")) {//药店性质

                // The list is emptied before filling so repeated calls do not stack options. The
                // "全部" entry is then inserted at position 0, ahead of the downloaded options.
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

            // The key is spelled "ispaytape", which is a different key from "ispay" below.
            if (allData2.containsKey("ispaytape")) {// 付费陈列门店类型

                // Same pattern as the nature list: clear, load the downloaded options, then put
                // "全部" at index 0.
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

            // trenchList and viewtrench are shared with isPeopleStyle, so only one of istrench and
            // isPeopleStyle may be present.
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


            // payTypeList and viewpaytype are shared by ispay, isPriority and isHospRecipe. Each
            // block clears the list, but the view can be added only once.
            if (allData2.containsKey("ispay")) {// 陈列门店类型

                if (payTypeList != null)
                    payTypeList.clear();

                for (int i = 0; i < ispayH.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", ispayH[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        // "普通" is sent as "0" and "付费" as "1".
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
                        // Index 1 is sent as "1" and index 2 as "0".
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

            if (allData2.containsKey("isPeopleStyle") || functionMap.containsKey("isPeopleStyle")) {//客户属性

                if (trenchList != null)
                    trenchList.clear();

                // Class "3" uses a two-entry array and other classes a three-entry one. Index 0
                // sends "0" here, not "", so this row has no empty-value entry.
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
                            // Every index from 2 up sends "2".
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
                // This row reuses the trench views but is labelled "查看方式".
                tv_nametrench.setText("查看方式");
                ll_addview.addView(viewtrench);
            }

            if (allData2.containsKey("isDisplay")) {//终端关联关系

                // Entries 1 to 3 send their index as the value.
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

            // RangList is shared with isRange and isZsManyLevel. This block clears it, but those
            // two append without clearing.
            if (allData2.containsKey("isRank")) {//医生等级
                RangList.clear();
                for (int i = 0; i < zsLevel.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if (i == 0) {
                        // Entry 0 sends "". The other levels send their own text.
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

            if (allData2.containsKey("isTemporary")) {//临时

                // CasualList is appended to without clearing. Index 1 sends "1" and index 2 sends
                // "0".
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

            if (allData2.containsKey("ShLevel") || functionMap.containsKey("ShLevel")) {//商户分级
                // IsStatusList, view23 and tv_select23 are shared by ShLevel, isRecipeDoctor,
                // isPharmacyXz and workStatus. At most one of these may be present.
                IsStatusList.clear();
                for (int i = 0; i < shLevelArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", shLevelArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        // Grades 1 to 4 send the letters "A" to "D".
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

            if (allData2.containsKey("isPharmacyXz") || functionMap.containsKey("isPharmacyXz")) {//药店性质
                IsStatusList.clear();
                for (int i = 0; i < pharmacyXzArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", pharmacyXzArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        map.put("value", "周边药店");
                    } else if (i == 1) {
                        map.put("value", "指定药店");
                    } else if (i == 1) {
                        map.put("value", "零售管理药店");
                    } else if (i == 1) {
                        map.put("value", "零售连锁药店");
                    } else if (i == 1) {
                        map.put("value", "零售自然药店");
                    } else if (i == 1) {
                        map.put("value", "诊所");
                    } else if (i == 1) {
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


            // StatusList and view21 are shared with isWorkType.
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
                        // Index 3 sends "0", so values do not follow index order: 1, 2, 0.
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

            // Values are sent in the order 1, 3, 2 by position, not ascending.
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

            if (allData2.containsKey("isOutSide") || functionMap.containsKey("isOutSide")) {//悦来圈是否加入

                // Index 1 ("已加入") sends "1" and index 2 ("未加入") sends "0".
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

            if (allData2.containsKey("isThreeStatus")) {// 状态

                StatusList.clear();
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

                StatusList.clear();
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


            // HeaderList, view25 and doctor_levelName are shared with isHeader. Only one of
            // isReimburse and isHeader may be present.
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

            // BusinessList is appended to without clearing. The saved label is statusName, the
            // same field the view2 rows read.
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

            // Web data loads only when functionMap asks for "scene" and allData2 does not.
            if (!allData2.containsKey("scene") && functionMap.containsKey("scene")) {
                initWebData();
            }


            // Shares RangList and view17 with isZsManyLevel, and neither block clears the list
            // first.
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

            // When both isFill and isFillDoctor are present, isFill wins. Its values go 1, 3, 2 by
            // position, while isFillDoctor sends 1 then 0.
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

            if (allData2.containsKey("isZsManyLevel") || functionMap.containsKey("isZsManyLevel")) {
                // Switch "12" takes precedence over "25". If neither is on, the options come from
                // the downloaded doctor levels.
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
                            // Every entry after index 4 sends "E".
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

                    // Each downloaded entry maps name to text and doctor_level_id to value. String
                    // concatenation turns a missing key into the text "null" instead of throwing.
                    for (int i = 0; i < listDoctor.size(); i++) {
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        HashMap<String, Object> map2 = listDoctor.get(i);
                        map1.put("text", map2.get("name") + "");
                        map1.put("value", map2.get("doctor_level_id") + "");
                        RangList.add(map1);

                    }

                }

                AddviewZsManyLevel(RangList);

                // A "全部" key means nothing narrower is chosen, so the default label is shown.
                if (ZsManyLevelMap.containsKey("全部")) {
                    tv_select17.setText("" + RangList.get(0).get("text"));
                } else {
                    String levelName = "";
                    Iterator<String> iter = ZsManyLevelMap.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // With switch "12" the label uses each map value plus "级", so a value "A"
                        // shows "A级". Otherwise it uses the keys. Entries are joined with commas.
                        if (ScreenUtils.isOpen("12")) {
                            levelName += ZsManyLevelMap.get(key) + "级" + ",";
                        } else {
                            levelName += key + ",";
                        }
                    }
                    // Removes the trailing comma left by the loop. An empty map leaves an empty
                    // label.
                    if (levelName.endsWith(",")) {
                        levelName = levelName.substring(0, levelName.length() - 1);
                    }
                    tv_select17.setText(levelName);
                }
                tv_name17.setText("医生级别");
                ll_addview.addView(view17);

            }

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


            if (allData2.containsKey("isHealthcare")) {//是否医保
                // The row is built only for class "1". Other classes ignore the key.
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

            if (allData2.containsKey("isJobList")) {
                getJobList();
            } else if (functionMap.containsKey("isJobList")) {
                getJobList();
            }


            if (allData2.containsKey("isDoctorLevel") || functionMap.containsKey("isDoctorLevel")) {

                // Only class "2" gets this row.
                if ("2".equals(mClass)) {
                    DoctorLevelList.clear();

                    // With switch "12", "全部" is prepended to the downloaded rank options, which
                    // must already carry text and value keys because they are added as they are.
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

            if (allData2.containsKey("isMain")) {
                // MainList and view4 are shared with isSuggest. Both append without clearing and
                // both are limited to class "2".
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

            if (allData2.containsKey("isSuggest") || functionMap.containsKey("isSuggest")) {//拜访类型
                if ("2".equals(mClass)) {
                    // Downloaded task options are rewritten in place. "str" becomes text and
                    // "type" becomes value, then "全部" is put at index 0 after the loop so it gets
                    // no such rewrite.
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

            // This row has no "全部" entry. Index 0 sends "1", so the first unit is selected by
            // default.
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

            if (allData2.containsKey("isType")) {//类型
                getTypeList();
            } else if (functionMap.containsKey("isType")) {//类型
                getTypeList();
            }

            if (allData2.containsKey("isScene") || functionMap.containsKey("isScene")) {//指标情况
                // IsTypeList and view19 are shared by isScene and Type. isClientType also fills
                // IsTypeList but has its own view.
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
                // Class "3" changes only the label.
                if ("3".equals(mClass)) {
                    tv_name19.setText("医生指标情况");
                } else {
                    tv_name19.setText("指标情况");
                }
                ll_addview.addView(view19);
            }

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

            // Index 1 sends "1" and index 2 sends "0".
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

            if (allData2.containsKey("Type")) {// 行程类型
                IsTypeList.clear();
                // The "全部" entry is built with str and type keys so the loop below converts it
                // like the downloaded entries. Its type "" becomes value "".
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("str", "全部");
                map.put("type", "");
                IsTypeList.add(map);
                IsTypeList.addAll(CtHelpApplication.getInstance().getScheduleOptionData());

                for (int i = 0; i < IsTypeList.size(); i++) {
                    HashMap<String, Object> bean = IsTypeList.get(i);
                    // text holds the raw str object while value is forced to a string.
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

            // isSourceList and tv_select18 use sourceName, the same saved label as the source row.
            // When both rows are present they share it.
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

            if (allData2.containsKey("source")) {// 客户来源
                // The client source row is built only for classes "1" and "2".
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

            // Index 0 "无" sends "". The others send their position plus 1, so position "0" sends
            // 1. parseInt throws NumberFormatException if a position is not an integer.
            if (allData2.containsKey("isFlower")) {// 拜访个性化

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", "无");
                map.put("value", "");
                FolowerList.add(map);
                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("text", CtHelpApplication.getInstance().getTaskFlowDropdown().get(i).get("flow_string"));
                    // The value is an Integer here, unlike the string values of other rows.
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


            if (allData2.containsKey("client_custom_field")) {
                // parseInt throws if mClass is null or not numeric. The same applies to the custom
                // field blocks below.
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

                AddviewCustom(customList);
            }


            if (allData2.containsKey("task_custom_field")) {
                customList = Tools.getCustomOptionList(Integer.parseInt(mClass), mtDisplay);
                AddviewCustomTask(customList);
            } else if (functionMap.containsKey("task_custom_field")) {
                customList = Tools.getCustomOptionList(Integer.parseInt(mClass), mtDisplay);
                AddviewCustomTask(customList);
            }


            if (allData2.containsKey("doctor_custom_field")) {

                // Doctor custom fields are requested with the fixed display "3" instead of
                // mDisplay.
                customDoctorList = Tools.getCustomOptionList(Integer.parseInt(mClass), "3");
                AddviewCustomDoctor(customDoctorList);
            } else if (functionMap.containsKey("doctor_custom_field")) {
                customDoctorList = Tools.getCustomOptionList(Integer.parseInt(mClass), "3");
                AddviewCustomDoctor(customDoctorList);
            }

            if (allData2.containsKey("workStatus")) {//工作状态
                IsStatusList.clear();
                for (int i = 0; i < statusArr.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", statusArr[i]);
                    if (i == 0) {
                        map.put("value", "");
                    } else if (i == 1) {
                        // "0" and "1" are sent by position for the two states after "全部".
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


            // When several status keys are present, task wins over activity, and activity wins
            // over schedule.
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

            if (allData2.containsKey("isVisitform") || functionMap.containsKey("isVisitform")) {// 拜访形式

                VisitFormsList.clear();
                // This "全部" entry has no value key, unlike the downloaded options that follow it.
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


            // plan_dateTime and start_endTime both add timeview. They differ only in the flag
            // passed to addTime, and only one may be present.
            if (allData2.containsKey("plan_dateTime")) {


                addTime(false);
                // The saved dates are shown only when set. Otherwise addTime's own text stays.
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
            if (allData2.containsKey("isFinishRate") || functionMap.containsKey("isFinishRate")) {
                // 完成任务的比例
                View view = View.inflate(mActivity, R.layout.finish_date_item, null);
                view.findViewById(R.id.ll_finish_rate).setVisibility(View.VISIBLE);
                rd_big = (RadioButton) view.findViewById(R.id.rd_big);
                my_seekbar = (SeekBar) view.findViewById(R.id.my_seekbar);
                rd_small = (RadioButton) view.findViewById(R.id.rd_small);

                tv_progress = (TextView) view.findViewById(R.id.tv_progress);
                img_reduce = (LongImageView) view.findViewById(R.id.img_reduce);
                img_plus = (LongImageView) view.findViewById(R.id.img_plus);
                // The plus button sends messages 0 (up) and 1 (down) to handler. The minus button
                // below sends 3 and 4, so the handler must keep these codes apart.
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

                my_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progressb, boolean fromUser) {
                        // Stores the value so a rebuild of the row restores the same progress.
                        progress = progressb;
                        tv_progress.setText(progressb + "%");
                    }
                });


                // Installed before setChecked below, so restoring the saved choice keeps count
                // unchanged.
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

                // The text is set here directly because setProgress with an unchanged value, such
                // as 0 on a new bar, fires no change callback.
                my_seekbar.setProgress(progress);
                tv_progress.setText(progress + "%");

                // Any count other than "2" checks rd_small.
                if ("2".equals(count)) {
                    rd_big.setChecked(true);
                } else {
                    rd_small.setChecked(true);
                }

                rd_big.setOnClickListener(this);
                rd_small.setOnClickListener(this);

                ll_addview.addView(view);
            }

        }

    }

}
