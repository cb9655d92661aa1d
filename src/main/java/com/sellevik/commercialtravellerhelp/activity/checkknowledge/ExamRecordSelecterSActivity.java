/*
 * Runs a filter screen where the user picks goods, customer level, area and staff, time, amount
 * unit, custom fields and view mode, then returns the choices to the calling activity. The caller
 * passes the current request values, saved list positions and a map of which tabs to show;
 * onCreate restores these, builds defaults and redraws the strip of summary chips. Selection
 * handlers write two shared maps side by side: screen_value holds the values sent to the server,
 * and dataListMap holds one label entry per filter for the chip strip, whose "key" flag marks a
 * choice the user made. Staff lists and goods are fetched with FastHttp, and the staff lists are
 * cached by role id. Submit returns both maps plus the positions so the next visit can restore
 * them, and clear goes back to defaults through resettingDec.
 */
package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GoodsIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description 筛选
 */
public class ExamRecordSelecterSActivity extends BaseActivity implements OnItemClickListener, OnCheckedChangeListener {

    /**
     * Two-column staff picker: the left list shows one level of the role tree and the right list
     * shows the children of the highlighted left row, or the level just left when moving up.
     */
    private ListView listViewParent, listViewClild;
    /**
     * Each adapter highlights its selected row through setFoodpoition and reads dataParent or
     * dataChild, so those lists are cleared and refilled in place and then notified, never
     * replaced, or the adapters would keep showing the old rows.
     */
    private SubAddressAdapter adapterParent, adapterChild;
    /**
     * Rows now shown in the left staff list; getData, the left-row handler and the drill-down in
     * the right-row handler all clear and refill this same list object.
     */
    private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<>();
    /**
     * Rows now shown in the right staff list; refilled in place from the dataMap cache or from a
     * getData response.
     */
    private ArrayList<HashMap<String, Object>> dataChild = new ArrayList<>();
    /**
     * Rows for the amount-unit list, built in initData from unitString; each row keeps its label
     * under "year" because SubYearAdapter reads that key for every list it shows.
     */
    private ArrayList<HashMap<String, Object>> unitData = new ArrayList<>();
    /**
     * Highlighted rows of the two staff lists, restored from positionMap in onCreate and written
     * back into it on submit; 0 in the left list means the logged-in user is the filter.
     */
    private int positionParent = 0, positionChild = 0;
    /**
     * Request values the caller passed under the "map" extra; read for class, target role, goods
     * id, control, display, type and any custom-field values already set.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Chip map: filter name to a map holding "value", the label shown, and "key", a Boolean that
     * is true once the user has picked something and makes initScreenData draw the chip green. It
     * goes back to the caller and may be replaced by the caller's copy at the end of onCreate.
     */
    private HashMap<String, HashMap<String, Object>> dataListMap = new HashMap<>();

    /**
     * Chip entry for the area filter; resettingDec puts a new LinkedHashMap here, so entries
     * edited later belong to that new map.
     */
    private HashMap<String, Object> areaMap = new HashMap<>();
    /**
     * Values returned as the "screen_value" extra for the server request; each tab writes its own
     * keys, such as "year", "month", "level_ji", "genre", "is_main", "display" or
     * "account_role_id".
     */
    private HashMap<String, String> screen_value = new HashMap<String, String>();
    /**
     * Keeps only the last picked year, written by the year list handler.
     */
    private HashMap<String, String> time = new HashMap<String, String>();
    /**
     * Chip entry for the time filter; label is the year alone or year plus month, depending on
     * isNeedYear.
     */
    private HashMap<String, Object> timesMap = new LinkedHashMap<>();
    /**
     * Chip entry for the amount unit; the default label is 万元, the unit at index 0.
     */
    private HashMap<String, Object> indexMap = new LinkedHashMap<>();
    /**
     * Chip entry for the view mode, by person or by merchant.
     */
    private HashMap<String, Object> lookMap = new LinkedHashMap<>();
    /**
     * Copied from the caller's "control" value and sent with every staff list request in getData.
     */
    private String control = "";
    /**
     * Flags copied from needScreenMap; they decide which tabs are visible, which defaults
     * resettingDec writes and whether each tab's init method builds its panel or just hides
     * everything.
     */
    private boolean isNeedTime = false, isNeedCurrentTime = false, isNeedYear = false, isNeedArea = false, isNeedGoods = false, isNeedLevel = false;
    /**
     * isNeedAllGoods puts a "全部产品" row with an empty goods id at the head of goodsList;
     * isNeedIndexUnit shows the amount-unit tab and builds its rows.
     */
    protected boolean isNeedAllGoods = false, isNeedIndexUnit = false;
    /**
     * isNeedGener adds a genre button row under the level panel; isNeedLookType is not read by the
     * shown code, the view-mode tab follows isNeedLook.
     */
    private boolean isNeedGener = false, isNeedCallObject = false, isNeedLookType = false;
    /**
     * Hospital level buttons, in the same order as newHospitalLevelValue once added to
     * newHospitalLevel: all, third, second, first, township, village, personal clinic, other.
     */
    private TextView tv_new_hospital_all, tv_new_hospital_san, tv_new_hospital_er, tv_new_hospital_yi, tv_new_hospital_xz, tv_new_hospital_cw, tv_new_hospital_grzs, tv_new_hospital_qt;
    /**
     * Button groups for refreshButton: button i of a list is paired with value i of the matching
     * value array, so the add order in initData and resettingDec must follow the array order.
     */
    private ArrayList<TextView> newHealth = new ArrayList<>();
    private ArrayList<TextView> newLevel = new ArrayList<>();
    private ArrayList<TextView> newHospitalLevel = new ArrayList<>();
    private ArrayList<TextView> newBusinessLevel = new ArrayList<>();
    private ArrayList<TextView> newBusinessType = new ArrayList<>();
    private HashMap<String, Object> hospitalMap = new LinkedHashMap<>();// 二级页面商户的显示
    // 主副医院属性
    private ArrayList<TextView> newKeyVisitingType = new ArrayList<>();
    /**
     * Genre buttons built by initGener, in label order; the index stored under R.string.key1 on
     * each button is its position in this list.
     */
    private ArrayList<TextView> newGenerType = new ArrayList<>();
    /**
     * Fixed option buttons bound in initView; each is registered with this activity's onClick,
     * which maps its view id to a group index.
     */
    private TextView tv_key_all, tv_key_yes, tv_key_no, tv_health_all, tv_health_yes, tv_health_no, tv_level_all, tv_level_a, tv_level_b,
            tv_level_c, tv_level_d, tv_level_personal, tv_business_all, tv_business_xy, tv_business_no_xy, tv_business_qz, tv_business_all_lx, tv_business_third, tv_business_second, tv_business_first, tv_business_lszb;
    /**
     * Selected rows of the year, month and view-mode choices; postionLookType 0 means by person
     * and 1 means by merchant.
     */
    private int postionYear = 0, postionMonth = 0, postionLookType = 0;
    /**
     * Year rows built from CtHelpApplication.getYears(), each label stored under "year".
     */
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Twelve month rows, each with a label such as "5月" under "year" and the plain number "5"
     * under "month".
     */
    private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String, Object>>();
    /**
     * listViewYear is shared: the time tab puts the year adapter on it and the goods tab puts the
     * goods adapter on it, so each tab sets its own adapter when opened.
     */
    private ListView listViewYear, listViewMonth, listViewIndex;
    private SubYearAdapter adapter_list_top, adapter_list_month, adapterIndex;
    /**
     * Tab buttons; checking one runs onCheckedChanged, which shows that tab's panel and hides the
     * others.
     */
    private RadioButton rd_screen_data, rd_goods, rd_level, rdIndexUnit, rdLookType, rd_callobject, rd_per;
    /**
     * Label and value arrays are parallel: index i of the label array is shown on the chip, index
     * i of the value array is sent. Example: health index 2 shows "非医保" and sends is_healthcare
     * "0".
     */
    private String[] newHealthStr = new String[]{"全部", "医保", "非医保"};
    private String[] newHealthValue = new String[]{"", "1", "0"};
    /**
     * Level index 0 sends an empty level_ji, meaning all levels; index 5 sends the text "个人诊所"
     * itself.
     */
    private String[] newLevelStr = new String[]{"全部等级", "A级", "B级", "C级", "D级", "个人诊所"};
    private String[] newLevelValue = new String[]{"", "A", "B", "C", "D", "个人诊所"};
    /**
     * Business type values are not in label order: index 2, 非协议, sends genre "3", and index 3, 潜在,
     * sends "2", so both arrays must be changed together.
     */
    private String[] busineessTypeStr = new String[]{"全部类型", "协议", "非协议", "潜在"};
    private String[] busineessTypeValue = new String[]{"", "1", "3", "2"};
    // 诊所筛选等级
    private String[] newHospitalLevelValue = new String[]{"", "三级", "二级", "一级", "乡镇卫生", "村卫生室", "个人诊所", "其他"};
    private String[] newBusinessLevelValue = new String[]{"", "三级", "二级", "一级", "连锁总部"};// 往后端传的值
    private String[] newBusinessLevelString = new String[]{"全部等级", "三级商户", "二级商户", "一级商户", "连锁总部"};// 在前端显示的值
    /**
     * Genre values; initGener sizes its rows by newGenerString.length and refreshButton(6) loops
     * over that length, so both arrays must stay the same length.
     */
    private String[] newGenerValue = new String[]{"", "1", "2"};
    private String[] newGenerString = new String[]{"全部", "正式", "潜在"};
    /**
     * Amount units: 万元 sends "2" and 元 sends "1"; the list rows are built from unitString in this
     * order.
     */
    private String[] unitString = new String[]{"万元", "元",};
    private String[] unitValue = new String[]{"2", "1",};
    private LinearLayout ll_screen_layout, llLookType;
    private ScrollView scHospital, scHospitalLevel, scPhacmary, scBusiness;
    private ViewGroup llSchedule;
    private TextView tvLookRole, tvLookClient;
    /**
     * Customer class from the caller; "1" selects the pharmacy panel, "2" the hospital panel, any
     * other value the business panel, and it also picks the custom-field list. Defaults to "1"
     * when no "map" extra is given.
     */
    private String mClass = "1";
    /**
     * Saved positions from the caller; onCreate restores from it, initData checks it for
     * "postionYear" and submit writes every current index back into it.
     */
    private HashMap<String, Integer> positionMap = new HashMap<>();
    /**
     * Which tabs to show, keyed by flag names such as "isNeedTime" or "isNeedGoods"; a missing key
     * leaves the flag false.
     */
    private HashMap<String, Boolean> needScreenMap = new HashMap<>();
    /**
     * Current year and month as strings; Calendar.MONTH counts from 0, so in the fifth month MONTH
     * is 4 and month becomes "5". List clicks overwrite both.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";// 年
    private String month = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";// 月
    /**
     * Goods rows for the goods list, filled by getGoodsList; initGoodsData requests them only
     * while the list is empty and no request is running.
     */
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();
    /**
     * Checked-goods map handed to GoodsIdSelectedAdapter.
     */
    private HashMap<String, String> goodsmap = new HashMap<String, String>();
    /**
     * Chip entry for the goods filter.
     */
    private HashMap<String, Object> goodsMap = new HashMap<>();
    /**
     * targetRoleId starts as the caller's "target_role_id" and then holds the role id of the last
     * clicked left row; goodsId is the caller's goods id, used to find the preselected row and as
     * the fallback when no goods are checked.
     */
    private String targetRoleId = "", goodsId = "";
    /**
     * Copied into the area chip's "position" entry by resettingDec.
     */
    private int pos = 0;// 数据下标
    /**
     * Cache of staff lists keyed by the role id they were requested for, so moving back to a
     * visited level needs no new request.
     */
    private LinkedHashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new LinkedHashMap<>();
    private GoodsIdSelectedAdapter adapterGoods;
    /**
     * For each clicked role id, the parent role id read from its row.
     */
    private HashMap<String, String> targetRoleIdMap = new LinkedHashMap<>();
    protected String parentRoleId;
    /**
     * Role id of the logged-in user; the area tab's first request uses it, and dataMap's entry
     * under it is the top level of the staff tree.
     */
    private String parent_role_id;
    /**
     * Chip entry for the genre filter.
     */
    protected HashMap<String, Object> generMap = new HashMap<>();
    private boolean isNeedLook = false, isNeedKeyHospital = false;
    /**
     * Containers for the genre row of class "2" and class "1", and for the key-hospital group.
     */
    private LinearLayout llHosGener, llPhGener, llKeyHospital;
    /**
     * When false, the goods adapter is switched to single selection.
     */
    private boolean isGoodsMuti = true;
    /**
     * Custom-field value views to blank on clear; a view is added when it shows a caller value or
     * when it is tapped.
     */
    List<TextView> textAList = new ArrayList<>();
    /**
     * Custom-field definitions for the current class, each with "field", "description" and
     * "optionList"; null for classes outside "1" to "4".
     */
    private ArrayList<HashMap<String, Object>> myStyleList;
    private LinearLayout ll_my_style, ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6;
    private TextView tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6, tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6;
    private LinearLayout llCallObject;
    /**
     * Index of the highlighted genre button, read by refreshButton(6).
     */
    protected int currentGenerType;
    /**
     * Indexes of the highlighted button in each button group; refreshButton compares them with its
     * loop index and writes the value at that index. currentSelected chooses the tab opened by
     * setCurrentData.
     */
    private int currentHealth, currentLevel, currentHosLevel, currentBusiness, currentHosLevelType, currentBusinessType, currentSelected;
    /**
     * Comma-joined ids of the checked goods, sent as "goods_id" on submit.
     */
    String goods_Id = "";
    /**
     * type is returned unchanged on submit; display is sent with every staff list request.
     */
    private String type, display = "";
    /**
     * Built by initScreenData by joining every chip label with "/", and returned as the "result"
     * text.
     */
    private String screenDesc;// 筛选的描述
    /**
     * Loading dialog made by showDailog.
     */
    private Dialog dialog2;
    /**
     * Not read by the shown code.
     */
    boolean first = true;

    /**
     * Restores state from the caller and builds the screen. The order matters: initView binds the
     * views before the tab visibility calls use them, the saved indexes are restored before
     * initData and setCurrentData highlight buttons, and the caller's chip map is read last so it
     * replaces the defaults built earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exam_record_select);
        // All three extras are maps put in by the caller; when "map" is absent the class, role,
        // goods, control, display and type fields keep their defaults.
        searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        positionMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("positionMap");
        needScreenMap = (HashMap<String, Boolean>) getIntent().getSerializableExtra("needScreenMap");
        if (searchdata != null) {
            mClass = searchdata.get("class");
            targetRoleId = searchdata.get("target_role_id");
            goodsId = searchdata.get("goods_id");
            control = searchdata.get("control");
            display = searchdata.get("display");
            type = searchdata.get("type");
        }
        setTitle("筛选");
        hideRight();
        // The logged-in user's role id is the root of the staff tree that the area tab loads
        // first.
        parent_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        initView();
        // Each saved index is copied only when its key exists, so a missing key keeps the field's
        // starting value of 0.
        if (positionMap != null) {
            if (positionMap.containsKey("positionChild")) {
                positionChild = positionMap.get("positionChild");
            }
            if (positionMap.containsKey("positionParent")) {
                positionParent = positionMap.get("positionParent");
            }
            if (positionMap.containsKey("currentBusiness")) {
                currentBusiness = positionMap.get("currentBusiness");
            }
            if (positionMap.containsKey("currentBusinessType")) {
                currentBusinessType = positionMap.get("currentBusinessType");
            }
            if (positionMap.containsKey("currentHealth")) {
                currentHealth = positionMap.get("currentHealth");
            }
            if (positionMap.containsKey("currentHosLevel")) {
                currentHosLevel = positionMap.get("currentHosLevel");
            }
            if (positionMap.containsKey("currentHosLevelType")) {
                currentHosLevelType = positionMap.get("currentHosLevelType");
            }
            if (positionMap.containsKey("currentLevel")) {
                currentLevel = positionMap.get("currentLevel");
            }
            if (positionMap.containsKey("currentSelected")) {
                currentSelected = positionMap.get("currentSelected");
            }
            if (positionMap.containsKey("postionMonth")) {
                postionMonth = positionMap.get("postionMonth");
            }
            if (positionMap.containsKey("postionLookType")) {
                postionLookType = positionMap.get("postionLookType");
            }
            if (positionMap.containsKey("postionYear")) {
                postionYear = positionMap.get("postionYear");
            }
            if (positionMap.containsKey("postionGoods")) {
                postionGoods = positionMap.get("postionGoods");
            }
            if (positionMap.containsKey("postionIndex")) {
                postionIndex = positionMap.get("postionIndex");
            }
            if (positionMap.containsKey("currentGenerType")) {
                currentGenerType = positionMap.get("currentGenerType");
            }
        }
        // Each flag both sets a field and shows or hides its tab; a missing "isNeedTime" key hides
        // the time tab.
        if (needScreenMap != null) {
            if (needScreenMap.containsKey("isNeedTime")) {
                isNeedTime = needScreenMap.get("isNeedTime");
                if (isNeedTime) {
                    rd_screen_data.setVisibility(View.VISIBLE);
                } else {
                    rd_screen_data.setVisibility(View.GONE);
                }
            } else {
                rd_screen_data.setVisibility(View.GONE);
            }
            // isNeedCurrentTime and isNeedYear only change time defaults; the time tab's
            // visibility still follows isNeedTime.
            if (needScreenMap.containsKey("isNeedCurrentTime")) {
                isNeedCurrentTime = needScreenMap.get("isNeedCurrentTime");
                if (isNeedTime) {
                    rd_screen_data.setVisibility(View.VISIBLE);
                } else {
                    rd_screen_data.setVisibility(View.GONE);
                }
            }
            if (needScreenMap.containsKey("isNeedYear")) {
                isNeedYear = needScreenMap.get("isNeedYear");
                if (isNeedTime) {
                    rd_screen_data.setVisibility(View.VISIBLE);
                } else {
                    rd_screen_data.setVisibility(View.GONE);
                }
            }
            // The view-mode tab writes its default chip and "display" value at once through
            // initLookType.
            if (needScreenMap.containsKey("isNeedLook")) {
                isNeedLook = needScreenMap.get("isNeedLook");
                if (isNeedLook) {
                    rdLookType.setVisibility(View.VISIBLE);
                } else {
                    rdLookType.setVisibility(View.GONE);
                }
                initLookType();
            }
            // The area tab needs both the flag and the "screen" account assignment from the
            // application.
            if (needScreenMap.containsKey("isNeedArea")) {
                isNeedArea = needScreenMap.get("isNeedArea");
                if (isNeedArea) {
                    if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                        rd_per.setVisibility(View.VISIBLE);
                    } else {
                        rd_per.setVisibility(View.GONE);
                    }
                } else {
                    rd_per.setVisibility(View.GONE);
                }
            } else {
                rd_per.setVisibility(View.GONE);
            }
            // Key-hospital and genre options are read only inside this branch, so they have no
            // effect without "isNeedLevel".
            if (needScreenMap.containsKey("isNeedLevel")) {
                isNeedLevel = needScreenMap.get("isNeedLevel");
                if (isNeedLevel) {
                    rd_level.setVisibility(View.VISIBLE);
                } else {
                    rd_level.setVisibility(View.GONE);
                }
                if (needScreenMap.containsKey("isNeedKeyHospital")) {
                    isNeedKeyHospital = needScreenMap.get("isNeedKeyHospital");
                    if (isNeedKeyHospital) {
                        llKeyHospital.setVisibility(View.VISIBLE);
                    } else {
                        llKeyHospital.setVisibility(View.GONE);
                    }
                }
                if (needScreenMap.containsKey("isNeedGener")) {
                    isNeedGener = needScreenMap.get("isNeedGener");
                    if (isNeedGener) {
                        // Classes "1" and "2" get a genre button row inflated into their own
                        // container and built by initGener; other classes show the fixed ll_genre
                        // block instead.
                        if ("1".equals(mClass)) {
                            View convert = getLayoutInflater().inflate(R.layout.layout_client_ph, null);
                            llPhGener.addView(convert);
                            LinearLayout ll_gener = (LinearLayout) convert.findViewById(R.id.ll_gener);
                            initGener(ll_gener);
                        } else if ("2".equals(mClass)) {
                            View convert = getLayoutInflater().inflate(R.layout.layout_client_ph, null);
                            llHosGener.addView(convert);
                            LinearLayout ll_gener = (LinearLayout) convert.findViewById(R.id.ll_gener);
                            initGener(ll_gener);
                        } else {
                            findViewById(R.id.ll_genre).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                rd_level.setVisibility(View.GONE);
            }
            if (needScreenMap.containsKey("isNeedGoods")) {
                isNeedGoods = needScreenMap.get("isNeedGoods");
                // isGoodsMuti is read only when "isNeedGoods" is present; otherwise goods stay
                // multi-select.
                if (needScreenMap.containsKey("isGoodsMuti")) {
                    isGoodsMuti = needScreenMap.get("isGoodsMuti");
                }
                if (isNeedGoods) {
                    rd_goods.setVisibility(View.VISIBLE);
                } else {
                    rd_goods.setVisibility(View.GONE);
                }
            } else {
                rd_goods.setVisibility(View.GONE);
            }
            if (needScreenMap.containsKey("isNeedCallObject")) {
                isNeedCallObject = needScreenMap.get("isNeedCallObject");
                if (isNeedCallObject) {
                    rd_callobject.setVisibility(View.VISIBLE);
                } else {
                    rd_callobject.setVisibility(View.GONE);
                }
            } else {
                rd_callobject.setVisibility(View.GONE);
            }
            // isNeedAllGoods only changes the goods rows; the tab's visibility still follows
            // isNeedGoods.
            if (needScreenMap.containsKey("isNeedAllGoods")) {
                isNeedAllGoods = needScreenMap.get("isNeedAllGoods");
                if (isNeedGoods) {
                    rd_goods.setVisibility(View.VISIBLE);
                } else {
                    rd_goods.setVisibility(View.GONE);
                }
            }
            // Without the "isNeedIndexUnit" key the unit tab's visibility is left to initData,
            // which hides it when the flag is false.
            if (needScreenMap.containsKey("isNeedIndexUnit")) {
                isNeedIndexUnit = needScreenMap.get("isNeedIndexUnit");
                if (isNeedIndexUnit) {
                    rdIndexUnit.setVisibility(View.VISIBLE);
                } else {
                    rdIndexUnit.setVisibility(View.GONE);
                }
            }
        }
        // initData starts the goods request and fills the button lists and time rows;
        // setCurrentData then opens the tab saved in currentSelected and highlights its buttons.
        initData();
        setCurrentData();

        // A non-empty chip map from the caller replaces the one built above so the earlier labels
        // and their green state come back; otherwise resettingDec writes the default chips and
        // values.
        dataListMap = (HashMap<String, HashMap<String, Object>>) getIntent().getSerializableExtra("dataListMap");
        if (dataListMap != null && dataListMap.keySet().size() > 0) {
            initScreenData();
        } else {
            resettingDec();
        }
    }

    /**
     * Builds genre buttons three to a row inside ll_gener and wires each to record its choice. The
     * row count rounds up: with three labels, 3 % 3 is 0, so row is 1 and that single row goes
     * through the last-row branch with all three buttons shown. With four labels row would be 2
     * and the last row would show one button.
     */
    public void initGener(LinearLayout ll_gener) {
        int row = 0;
        int length = newGenerString.length;
        if (length % 3 > 0) {
            row = length / 3 + 1;
        } else {
            row = length / 3;
        }
        // Old rows are removed first so a second call does not stack another set of rows.
        ll_gener.removeAllViews();
        for (int i = 0; i < row; i++) {
            View screen = getLayoutInflater().inflate(
                    R.layout.item_schedule_screen, null);
            final TextView tv_schedule_1 = (TextView) screen
                    .findViewById(R.id.tv_schedule_1);
            final TextView tv_schedule_2 = (TextView) screen
                    .findViewById(R.id.tv_schedule_2);
            final TextView tv_schedule_3 = (TextView) screen
                    .findViewById(R.id.tv_schedule_3);
            // Rows before the last are always full, three buttons each.
            if (i < row - 1) {
                tv_schedule_1.setVisibility(View.VISIBLE);
                tv_schedule_2.setVisibility(View.VISIBLE);
                tv_schedule_3.setVisibility(View.VISIBLE);
                tv_schedule_1.setText(newGenerString[i * 3]);
                tv_schedule_1.setTag(newGenerValue[i * 3]);
                // Each button carries two tags: the plain tag is the value sent as "genre", and
                // R.string.key1 holds its index in newGenerType, which becomes currentGenerType on
                // click.
                tv_schedule_1.setTag(R.string.key1, i * 3);
                tv_schedule_2.setTag(R.string.key1, i * 3 + 1);
                tv_schedule_3.setTag(R.string.key1, i * 3 + 2);
                tv_schedule_2.setText(newGenerString[i * 3]);
                tv_schedule_2.setTag(newGenerValue[i * 3 + 1]);
                tv_schedule_3.setText(newGenerString[i * 3 + 2]);
                tv_schedule_3.setTag(newGenerValue[i * 3 + 2]);
                newGenerType.add(tv_schedule_1);
                newGenerType.add(tv_schedule_2);
                newGenerType.add(tv_schedule_3);
            } else {
                if (newGenerString.length % 3 == 1) {
                    tv_schedule_1.setVisibility(View.VISIBLE);
                    tv_schedule_1.setTag(R.string.key1, i * 3);
                    tv_schedule_1.setText(newGenerString[i * 3]);
                    tv_schedule_1.setTag(newGenerValue[i * 3]);
                    tv_schedule_2.setVisibility(View.INVISIBLE);
                    tv_schedule_3.setVisibility(View.INVISIBLE);
                    newGenerType.add(tv_schedule_1);
                }
                if (newGenerString.length % 3 == 2) {
                    tv_schedule_1.setVisibility(View.VISIBLE);
                    tv_schedule_1.setText(newGenerString[i * 3]);
                    tv_schedule_1.setTag(newGenerValue[i * 3]);
                    tv_schedule_2.setText(newGenerString[i * 3 + 1]);
                    tv_schedule_2.setTag(newGenerValue[i * 3 + 1]);
                    tv_schedule_2.setVisibility(View.VISIBLE);
                    tv_schedule_1.setTag(R.string.key1, i * 3);
                    tv_schedule_2.setTag(R.string.key1, i * 3 + 1);
                    tv_schedule_3.setVisibility(View.INVISIBLE);
                    newGenerType.add(tv_schedule_1);
                    newGenerType.add(tv_schedule_2);

                }
                if (newGenerString.length % 3 == 0) {
                    tv_schedule_1.setVisibility(View.VISIBLE);
                    tv_schedule_2.setVisibility(View.VISIBLE);
                    tv_schedule_3.setVisibility(View.VISIBLE);
                    tv_schedule_1.setText(newGenerString[i * 3]);
                    tv_schedule_1.setTag(newGenerValue[i * 3]);
                    tv_schedule_1.setTag(R.string.key1, i * 3);
                    tv_schedule_2.setTag(R.string.key1, i * 3 + 1);
                    tv_schedule_3.setTag(R.string.key1, i * 3 + 2);
                    tv_schedule_2.setText(newGenerString[i * 3 + 1]);
                    tv_schedule_2.setTag(newGenerValue[i * 3 + 1]);
                    tv_schedule_3.setText(newGenerString[i * 3 + 2]);
                    tv_schedule_3.setTag(newGenerValue[i * 3 + 2]);
                    newGenerType.add(tv_schedule_1);
                    newGenerType.add(tv_schedule_2);
                    newGenerType.add(tv_schedule_3);
                }
            }
            // The three listeners do the same work for their own button: read both tags and the
            // text, update the genre chip and value, then recolor the group.
            tv_schedule_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: tapping the third button reads key1 tag 2, so currentGenerType
                    // becomes 2, "genre" gets that button's plain tag and refreshButton(6) greens
                    // newGenerType index 2.
                    currentGenerType = Integer.parseInt(v.getTag(R.string.key1) + "");
                    String value = v.getTag() + "";
                    String value1 = ((TextView) v).getText() + "";
                    generMap.put("value", value1);
                    generMap.put("key", true);
                    screen_value.put("genre", value);
                    dataListMap.put("genre", generMap);
                    refreshButton(6);
                }
            });
            tv_schedule_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentGenerType = Integer.parseInt(v.getTag(R.string.key1) + "");
                    String value = v.getTag() + "";
                    String value1 = ((TextView) v).getText() + "";
                    generMap.put("value", value1);
                    generMap.put("key", true);
                    screen_value.put("genre", value);
                    dataListMap.put("genre", generMap);
                    refreshButton(6);
                }
            });
            tv_schedule_3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentGenerType = Integer.parseInt(v.getTag(R.string.key1) + "");
                    String value = v.getTag() + "";
                    String value1 = ((TextView) v).getText() + "";
                    generMap.put("value", value1);
                    generMap.put("key", true);
                    screen_value.put("genre", value);
                    dataListMap.put("genre", generMap);
                    refreshButton(6);
                }
            });
            ll_gener.addView(screen);
        }
        // Highlights the restored currentGenerType once the rows exist; refreshButton(6) needs
        // newGenerType filled first.
        refreshButton(6);
    }

    /**
     * Opens the tab saved in currentSelected: 0 goods, 1 level, 2 area, 3 time, 4 amount unit; any
     * other value opens none. Checking a radio button that was unchecked also fires
     * onCheckedChanged, which runs the same panel setup.
     */
    private void setCurrentData() {
        switch (currentSelected) {
            case 0:
                initGoodsData();
                rd_goods.setChecked(true);
                break;
            case 1:
                rd_level.setChecked(true);
                initLevelData();
                break;
            case 2:
                rd_per.setChecked(true);
                initAreaData();
                break;
            case 3:
                rd_screen_data.setChecked(true);
                initTimeData();
                break;
            case 4:
                rdIndexUnit.setChecked(true);
                initIndexUnit();
                break;
            default:
                break;
        }
        // Redraws the chips after the tab setup.
        initScreenData();
    }

    /**
     * Binds views and listeners and chooses the custom-field list for the class. The clear button
     * calls it again, which finds the same views and sets the same listeners once more.
     */
    private void initView() {
        scHospital = (ScrollView) findViewById(R.id.ll_new_mainhospital);
        scHospitalLevel = (ScrollView) findViewById(R.id.ll_new_hospital_type);
        scPhacmary = (ScrollView) findViewById(R.id.ll_new_pharmacy);
        scBusiness = (ScrollView) findViewById(R.id.ll_new_business);
        llHosGener = (LinearLayout) findViewById(R.id.ll_hos_gener);
        llPhGener = (LinearLayout) findViewById(R.id.ll_ph_gener);
        llKeyHospital = (LinearLayout) findViewById(R.id.ll_key_hospital);
        tv_key_all = (TextView) findViewById(R.id.tv_key_all);
        tv_key_yes = (TextView) findViewById(R.id.tv_key_yes);
        tv_key_no = (TextView) findViewById(R.id.tv_key_no);
        tv_health_all = (TextView) findViewById(R.id.tv_health_all);
        tv_health_yes = (TextView) findViewById(R.id.tv_health_yes);
        tv_health_no = (TextView) findViewById(R.id.tv_health_no);
        tv_level_all = (TextView) findViewById(R.id.tv_level_all);
        tv_level_a = (TextView) findViewById(R.id.tv_level_a);
        tv_level_b = (TextView) findViewById(R.id.tv_level_b);
        tv_level_c = (TextView) findViewById(R.id.tv_level_c);
        tv_level_d = (TextView) findViewById(R.id.tv_level_d);
        tv_level_personal = (TextView) findViewById(R.id.tv_level_personal);
        tv_new_hospital_all = (TextView) findViewById(R.id.tv_new_hospital_all);
        tv_new_hospital_san = (TextView) findViewById(R.id.tv_new_hospital_san);
        tv_new_hospital_er = (TextView) findViewById(R.id.tv_new_hospital_er);
        tv_new_hospital_yi = (TextView) findViewById(R.id.tv_new_hospital_yi);
        tv_new_hospital_xz = (TextView) findViewById(R.id.tv_new_hospital_xz);
        tv_new_hospital_cw = (TextView) findViewById(R.id.tv_new_hospital_cw);
        tv_new_hospital_grzs = (TextView) findViewById(R.id.tv_new_hospital_grzs);
        tv_new_hospital_qt = (TextView) findViewById(R.id.tv_new_hospital_qt);
        tv_business_all = (TextView) findViewById(R.id.tv_business_all);
        tv_business_xy = (TextView) findViewById(R.id.tv_business_xy);
        tv_business_no_xy = (TextView) findViewById(R.id.tv_business_no_xy);
        tv_business_qz = (TextView) findViewById(R.id.tv_business_qz);
        tv_business_all_lx = (TextView) findViewById(R.id.tv_business_all_lx);
        tv_business_third = (TextView) findViewById(R.id.tv_business_third);
        tv_business_second = (TextView) findViewById(R.id.tv_business_second);
        tv_business_first = (TextView) findViewById(R.id.tv_business_first);
        tv_business_lszb = (TextView) findViewById(R.id.tv_business_lszb);
        tvLookRole = (TextView) findViewById(R.id.tv_look_role);
        tvLookClient = (TextView) findViewById(R.id.tv_look_client);
        // These and the option buttons further down report to this activity's onClick, which
        // switches on the view id.
        tvLookRole.setOnClickListener(this);
        tvLookClient.setOnClickListener(this);

        rd_screen_data = (RadioButton) findViewById(R.id.rd_screen_data);
        rd_goods = (RadioButton) findViewById(R.id.rd_goods);
        rd_level = (RadioButton) findViewById(R.id.rd_level);
        rdIndexUnit = (RadioButton) findViewById(R.id.rd_index_unit);
        rdLookType = (RadioButton) findViewById(R.id.rd_look_type);
        rd_callobject = (RadioButton) findViewById(R.id.rd_callobject);
        rd_per = (RadioButton) findViewById(R.id.rd_per);
        // Every tab button reports to onCheckedChanged.
        rd_screen_data.setOnCheckedChangeListener(this);
        rd_per.setOnCheckedChangeListener(this);
        rdLookType.setOnCheckedChangeListener(this);
        rd_goods.setOnCheckedChangeListener(this);
        rdIndexUnit.setOnCheckedChangeListener(this);
        rdLookType.setOnCheckedChangeListener(this);
        rd_level.setOnCheckedChangeListener(this);
        rd_callobject.setOnCheckedChangeListener(this);

        ll_screen_layout = (LinearLayout) findViewById(R.id.ll_screen_layout);
        llLookType = (LinearLayout) findViewById(R.id.ll_look_type);
        listViewParent = (ListView) findViewById(R.id.lv_screen_ite1);
        listViewClild = (ListView) findViewById(R.id.lv_screen_ite2);
        listViewYear = (ListView) findViewById(R.id.lv_screen_time1);
        listViewMonth = (ListView) findViewById(R.id.lv_screen_time2);
        listViewIndex = (ListView) findViewById(R.id.lv_screen_time5);
        llCallObject = (LinearLayout) findViewById(R.id.ll_call_object);

        // Scrolls the staff lists to a row; at this point the positions are still 0 because
        // onCreate restores them after initView.
        listViewParent.setSelection(positionParent);
        listViewClild.setSelection(positionParent);
        // Submit copies every index into positionMap so the caller can pass it back on the next
        // visit, then adds goods_id and type to screen_value before returning.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                positionMap.put("positionChild", positionChild);
                positionMap.put("positionParent", positionParent);
                positionMap.put("postionGoods", postionGoods);
                positionMap.put("postionIndex", postionIndex);
                positionMap.put("postionMonth", postionMonth);
                positionMap.put("postionYear", postionYear);
                positionMap.put("postionLookType", postionLookType);
                positionMap.put("currentBusiness", currentBusiness);
                positionMap.put("currentBusinessType", currentBusinessType);
                positionMap.put("currentHealth", currentHealth);
                positionMap.put("currentHosLevelType", currentHosLevelType);
                positionMap.put("currentHosLevel", currentHosLevel);
                positionMap.put("currentLevel", currentLevel);
                positionMap.put("currentSelected", currentSelected);
                positionMap.put("currentGenerType", currentGenerType);

                // goods_Id stays empty unless the goods handler ran; type is passed through from
                // the caller.
                screen_value.put("goods_id", goods_Id);
                screen_value.put("type", type);
                Intent intent = new Intent();
                intent.putExtra("screen_value", screen_value);
                intent.putExtra("dataListMap", dataListMap);
                intent.putExtra("positionMap", positionMap);
                // screenDesc already ends with "/", as initScreenData builds it.
                intent.putExtra("result", "已选择：" + screenDesc);
                // The caller gets the request values, the chip map and the saved positions.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Clear: resettingDec restores default indexes and chips and redraws them, then
        // screen_value is emptied, which also drops the defaults resettingDec wrote, and the
        // custom-field views are blanked.
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resettingDec();
                screen_value.clear();//防止清空后还有数据
                initView();
                // Each custom-field view's tag is its field name, the same key showStyleDialog
                // writes into screen_value.
                for (int i = 0; i < textAList.size(); i++) {
                    TextView tv = textAList.get(i);
                    tv.setText("");
                    if (screen_value.containsKey(tv.getTag())) {
                        screen_value.remove(tv.getTag());
                    }
                }
            }
        });
        tv_new_hospital_all.setOnClickListener(this);
        tv_new_hospital_san.setOnClickListener(this);
        tv_new_hospital_er.setOnClickListener(this);
        tv_new_hospital_yi.setOnClickListener(this);
        tv_new_hospital_xz.setOnClickListener(this);
        tv_new_hospital_cw.setOnClickListener(this);
        tv_new_hospital_grzs.setOnClickListener(this);
        tv_new_hospital_qt.setOnClickListener(this);
        tv_key_all.setOnClickListener(this);
        tv_key_no.setOnClickListener(this);
        tv_key_yes.setOnClickListener(this);
        tv_health_all.setOnClickListener(this);
        tv_health_yes.setOnClickListener(this);
        tv_health_no.setOnClickListener(this);
        tv_level_all.setOnClickListener(this);
        tv_level_a.setOnClickListener(this);
        tv_level_b.setOnClickListener(this);
        tv_level_c.setOnClickListener(this);
        tv_level_d.setOnClickListener(this);
        tv_level_personal.setOnClickListener(this);
        tv_business_all.setOnClickListener(this);
        tv_business_first.setOnClickListener(this);
        tv_business_lszb.setOnClickListener(this);
        tv_business_second.setOnClickListener(this);
        tv_business_third.setOnClickListener(this);
        tv_business_all_lx.setOnClickListener(this);
        tv_business_xy.setOnClickListener(this);
        tv_business_no_xy.setOnClickListener(this);
        tv_business_qz.setOnClickListener(this);
        ll_my_style = (LinearLayout) findViewById(R.id.ll_my_style);
        ll_style1 = (LinearLayout) findViewById(R.id.ll_style1);
        ll_style2 = (LinearLayout) findViewById(R.id.ll_style2);
        ll_style3 = (LinearLayout) findViewById(R.id.ll_style3);
        ll_style4 = (LinearLayout) findViewById(R.id.ll_style4);
        ll_style5 = (LinearLayout) findViewById(R.id.ll_style5);
        ll_style6 = (LinearLayout) findViewById(R.id.ll_style6);
        tv_style1 = (TextView) findViewById(R.id.tv_style1);
        tv_style2 = (TextView) findViewById(R.id.tv_style2);
        tv_style3 = (TextView) findViewById(R.id.tv_style3);
        tv_style4 = (TextView) findViewById(R.id.tv_style4);
        tv_style5 = (TextView) findViewById(R.id.tv_style5);
        tv_style6 = (TextView) findViewById(R.id.tv_style6);
        tv_style_value1 = (TextView) findViewById(R.id.tv_style_value1);
        tv_style_value2 = (TextView) findViewById(R.id.tv_style_value2);
        tv_style_value3 = (TextView) findViewById(R.id.tv_style_value3);
        tv_style_value4 = (TextView) findViewById(R.id.tv_style_value4);
        tv_style_value5 = (TextView) findViewById(R.id.tv_style_value5);
        tv_style_value6 = (TextView) findViewById(R.id.tv_style_value6);
        // Custom-field definitions come from the application's dropdown map; classes "1" to "4"
        // each read their own list key, and any other class leaves myStyleList unset, which
        // initCallObject treats as no fields.
        HashMap<String, Object> clientCustomFiledDropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
        if ("1".equals(mClass)) {
            myStyleList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientOneFiledList");
        }
        if ("2".equals(mClass)) {
            myStyleList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientTwoFiledList");
        }
        if ("3".equals(mClass)) {
            myStyleList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientThreeFiledList");
        }
        if ("4".equals(mClass)) {
            myStyleList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientFourFiledList");
        }
    }

    /**
     * Writes the view-mode default from postionLookType: 0 gives display "1" and the by-person
     * label, any other value gives display "2" and the by-merchant label. The chip flag is false
     * because this is a default; onClick writes the same values with the flag true.
     */
    public void initLookType() {
        if (postionLookType == 0) {
            lookMap.put("value", "按人员查看");
            lookMap.put("key", false);
            dataListMap.put("look_type", lookMap);
            screen_value.put("display", "1");
        } else {
            lookMap.put("value", "按商户查看");
            lookMap.put("key", false);
            dataListMap.put("look_type", lookMap);
            screen_value.put("display", "2");
        }
    }

    /**
     * Shows the amount-unit list and hides the other panels; does nothing when isNeedIndexUnit is
     * false.
     */
    public void initIndexUnit() {
        if (isNeedIndexUnit) {
            listViewYear.setVisibility(View.GONE);
            listViewMonth.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            listViewIndex.setVisibility(View.VISIBLE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
            llCallObject.setVisibility(View.GONE);
            llLookType.setVisibility(View.GONE);
            // A new adapter is made on each visit over unitData, highlighting postionIndex.
            adapterIndex = new SubYearAdapter(mContext, unitData, postionIndex);
            listViewIndex.setAdapter(adapterIndex);
            listViewIndex.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> av, View v, int i, long l) {
                    // Example: tapping row 1, 元, sets amount_conversion and
                    // amount_conversion_value to "1" and labels the chip 元; unitData, unitString
                    // and unitValue share indexes.
                    postionIndex = i;
                    indexMap.put("value", unitData.get(i).get("year"));
                    indexMap.put("key", true);
                    dataListMap.put("indexMap", indexMap);
                    screen_value.put("amount_conversion", unitValue[i]);
                    screen_value.put("amount_conversion_value", unitValue[i]);
                    adapterIndex.setFoodpoition(i);
                    initScreenData();
                }
            });
        }
    }

    /**
     * Shows the custom-field panel. Each definition fills one of six fixed slots with its
     * description and a value view that opens a single-choice dialog when tapped; with no
     * definitions only the panel is shown.
     */
    private void initCallObject() {
        listViewYear.setVisibility(View.GONE);
        listViewMonth.setVisibility(View.GONE);
        listViewParent.setVisibility(View.GONE);
        listViewClild.setVisibility(View.GONE);
        listViewIndex.setVisibility(View.GONE);
        scPhacmary.setVisibility(View.GONE);
        scHospital.setVisibility(View.GONE);
        scBusiness.setVisibility(View.GONE);
        scHospitalLevel.setVisibility(View.GONE);
        llCallObject.setVisibility(View.VISIBLE);
        if (myStyleList != null && myStyleList.size() > 0) {
            ll_my_style.setVisibility(View.VISIBLE);
            LinearLayout[] ll_style = {ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6};
            TextView[] textStyle = {tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6};
            final TextView[] textValueStyle = {tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6};
            for (int i = 0; i < myStyleList.size(); i++) {
                String field = myStyleList.get(i).get("field") + "";
                // 字段名最后一位数字对应第几个自定义项
                final int mPosition = Integer.parseInt(field.substring(field.length() - 1, field.length())) - 1;
                HashMap<String, Object> myOneStyleMap = myStyleList.get(i);
                ll_style[mPosition].setVisibility(View.VISIBLE);
                textValueStyle[mPosition].setHint("");
                // A value the caller already sent for this field is shown as its option label and
                // remembered so clear can blank it.
                if (!Tools.isNull(searchdata.get(field))) {
                    textValueStyle[mPosition].setText(Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), field, searchdata.get(field), "1"));
                    textAList.add(textValueStyle[mPosition]);
                }
                final String description = myOneStyleMap.get("description") + "";
                textStyle[mPosition].setText(myOneStyleMap.get("description") + "");
                ArrayList<HashMap<String, Object>> styleList = (ArrayList<HashMap<String, Object>>) myOneStyleMap.get("optionList");
                final String[] levels = new String[styleList.size()];
                final String[] levels_value = new String[styleList.size()];
                // Labels come from each option's "val" and sent values from its "key", index for
                // index.
                for (int j = 0; j < styleList.size(); j++) {
                    HashMap<String, Object> map = styleList.get(j);
                    levels[j] = map.get("val") + "";
                    levels_value[j] = map.get("key") + "";
                }
                // The field name kept as the tag becomes the screen_value key when an option is
                // picked.
                textValueStyle[mPosition].setTag(field);
                textValueStyle[mPosition].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag1 = textValueStyle[mPosition].getTag() + "";
                        textAList.add(textValueStyle[mPosition]);
                        showStyleDialog(mContext, textValueStyle[mPosition], levels, levels_value, "请选择" + description, tag1);
                    }
                });
            }
        }
    }

    /**
     * Shows a single-choice dialog; the checked item is the last label equal to the text now
     * shown, else item 0. Example: text "B" with labels {"A","B"} checks item 1. Picking item i
     * shows label i, keeps value i under R.string.key1 and writes screen_value[tag] = value i.
     */
    private void showStyleDialog(Context context, final TextView mTextView, final String[] levels, final String[] levels_value, String title, final String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        int checkedItem = 0;
        for (int i = 0; i < levels.length; i++) {
            if (mTextView.getText().toString().equals(levels[i])) {
                checkedItem = i;
            }
        }
        builder.setSingleChoiceItems(levels, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                mTextView.setText(levels[position]);
                mTextView.setTag(R.string.key1, levels_value[position]);
                screen_value.put(tag, levels_value[position]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows goods in listViewYear through a new GoodsIdSelectedAdapter over goodsList and
     * goodsmap; with isNeedGoods false every panel is hidden instead.
     */
    public void initGoodsData() {
        if (isNeedGoods) {
            listViewYear.setVisibility(View.VISIBLE);
            listViewMonth.setVisibility(View.GONE);
            listViewIndex.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
            llCallObject.setVisibility(View.GONE);
            llLookType.setVisibility(View.GONE);
            adapterGoods = new GoodsIdSelectedAdapter(goodsList, mContext, goodsmap);
            if (!isGoodsMuti) {
                adapterGoods.setSingleSelection(true);
            }
            listViewYear.setAdapter(adapterGoods);
            adapterGoods.setOnClick(new GoodsIdSelectedAdapter.myOnClickListener() {
                @Override
                public void myOnClickListener(HashMap<String, String> map, HashMap<Integer, Boolean> check) {
                    // Example: checked keys "12" and "34" build "12,34," and the last character is
                    // cut to give "12,34"; key order follows the map. With no keys the caller's
                    // goodsId is used.
                    if (map != null) {
                        goods_Id = "";
                        for (String key : map.keySet()) {
                            goods_Id += key + ",";
                        }
                        if ("".equals(goods_Id)) {
                            goods_Id = goodsId;
                        } else {
                            goods_Id = goods_Id.substring(0, goods_Id.length() - 1);
                        }
                    }
                    // The chip counts checked goods: two checked gives "勾选产品2个", flagged as a user
                    // choice.
                    goodsMap.put("value", "勾选产品" + map.size() + "个");
                    goodsMap.put("key", true);
                    dataListMap.put("good", goodsMap);
                    initScreenData();
                }

            });
            // initData may already have started the request; goodsLoading keeps a second one from
            // appending the rows again.
            if (goodsList.size() == 0 && !goodsLoading) {
                getGoodsList(adapterGoods);
            }
        } else {
            listViewYear.setVisibility(View.GONE);
            listViewMonth.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
            llCallObject.setVisibility(View.GONE);
            llLookType.setVisibility(View.GONE);
        }
    }

    /**
     * 获取可以进行筛选的产品
     */
    public void getGoodsList(final GoodsIdSelectedAdapter adapterGoods) {
        // Requests the goods available for this class, appends them to goodsList and sets the
        // default goods chip. goodsLoading is true from here until the callback runs.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "");
        map.put("class", mClass);
        goodsLoading = true;
        FastHttp.ajax(P2PSURL.GOODS_SCREEN_LIST, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                // Cleared first, so after a failed response initGoodsData can start a new request.
                goodsLoading = false;
                // Transport status 0 and JSON "status" "0" are both needed before any row is used.
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> jsontomap = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(jsontomap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) jsontomap
                                .get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                .get("goodsList");
                        if (list != null) {
                            if (isNeedAllGoods) {
                                HashMap<String, Object> goodsTemp = new HashMap<>();
                                goodsTemp.put("name", "全部产品");
                                goodsTemp.put("goods_id", "");
                                goodsList.add(goodsTemp);
                            }
                            for (int i = 0; i < list.size(); i++) {
                                HashMap<String, Object> map = list.get(i);
                                // Rows display "name_spec" under "name", the key the list and the
                                // goods chip read.
                                map.put("name", map.get("name_spec"));
                                if (!Tools.isNull(goodsId)) {
                                    if (goodsId.equals(map.get("goods_id") + "")) {
                                        // postionGoods is the matching row's position in goodsList,
                                        // shifted by one when the "全部产品" row is inserted first.
                                        postionGoods = isNeedAllGoods ? i + 1 : i;
                                    }
                                }
                                goodsList.add(map);
                            }
                            if (isNeedGoods) {
                                // Default chip text: postionGoods 0 names "全部产品" when that row
                                // exists, else the first goods row; otherwise the row at
                                // postionGoods. The flag stays false because this is a default.
                                if (postionGoods == 0) {
                                    if (isNeedAllGoods) {
                                        goodsMap.put("value", "全部产品");
                                        goodsMap.put("key", false);
                                        dataListMap.put("good", goodsMap);
                                    } else {
                                        goodsMap.put("value", goodsList.get(0)
                                                .get("name"));
                                        goodsMap.put("key", false);
                                        dataListMap.put("good", goodsMap);

                                    }
                                } else {
                                    goodsMap.put("value",
                                            goodsList
                                                    .get(postionGoods)
                                                    .get("name"));
                                    goodsMap.put("key", false);
                                    dataListMap.put("good", goodsMap);
                                }
                                initScreenData();
                            } else {
                                // Without isNeedGoods the goods tab stays hidden even after data
                                // arrives.
                                rd_goods.setVisibility(View.GONE);
                            }
                            // The refresh is skipped until the goods tab has created its adapter.
                            if (ExamRecordSelecterSActivity.this.adapterGoods != null) {
                                ExamRecordSelecterSActivity.this.adapterGoods.notifyDataSetChanged();
                            }
                        }

                    }
                }
            }

            @Override
            public boolean stop(int status) {
                return false;
            }
        });

    }

    /**
     * @Description: 客户等级
     */
    private void initLevelData() {
        // Shows the level panel for the class: "1" the pharmacy panel with health and level
        // groups, "2" the hospital panels with level and key-hospital groups, any other class the
        // business panel with level and type groups. The refreshes recolor those groups and
        // rewrite their values in screen_value.
        if (isNeedLevel) {
            listViewIndex.setVisibility(View.GONE);
            listViewYear.setVisibility(View.GONE);
            listViewMonth.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            llCallObject.setVisibility(View.GONE);
            llLookType.setVisibility(View.GONE);
            if ("1".equals(mClass)) {
                scPhacmary.setVisibility(View.VISIBLE);
                scHospital.setVisibility(View.GONE);
                scBusiness.setVisibility(View.GONE);
                llCallObject.setVisibility(View.GONE);
                llLookType.setVisibility(View.GONE);
                refreshButton(1);
                refreshButton(2);
            } else if ("2".equals(mClass)) {
                scPhacmary.setVisibility(View.GONE);
                scHospital.setVisibility(View.VISIBLE);
                scHospitalLevel.setVisibility(View.VISIBLE);
                scBusiness.setVisibility(View.GONE);
                llCallObject.setVisibility(View.GONE);
                llLookType.setVisibility(View.GONE);
                refreshButton(3);
                refreshButton(5);
            } else {
                scPhacmary.setVisibility(View.GONE);
                scHospital.setVisibility(View.GONE);
                scHospitalLevel.setVisibility(View.GONE);
                llCallObject.setVisibility(View.GONE);
                llLookType.setVisibility(View.GONE);
                scBusiness.setVisibility(View.VISIBLE);
                refreshButton(4);
            }
        } else {
            // Without isNeedLevel every level panel is hidden.
            scHospital.setVisibility(View.GONE);
            scHospitalLevel.setVisibility(View.GONE);
            scPhacmary.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
        }
        // is_main defaults to empty when this tab opens and no choice has been made yet.
        if (!screen_value.containsKey("is_main")) {
            screen_value.put("is_main", "");
        }
    }

    /**
     * 刷新各组筛选按钮的选中状态
     */
    private void refreshButton(int type) {
        // Recolors one button group and writes its value: 1 health, 2 pharmacy level, 3 hospital
        // level, 4 business level and type, 5 key hospital, 6 genre. The selected button turns
        // green with white text and, for types 1 to 4, the value at the same index goes into
        // screen_value. Example: type 3 with currentHosLevel 2 greens the third hospital button
        // and sets level_ji "二级". Each call ends by redrawing the chips.
        if (1 == type) {
            // Loop counts are fixed per type, so each list must already hold at least that many
            // buttons, in value order, from initData or resettingDec.
            for (int i = 0; i < 3; i++) {
                TextView button = newHealth.get(i);
                // Padding is read before and set again after the background change, because
                // setting a background resource can replace a view's padding with the drawable's.
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();
                if (currentHealth == i) {
                    screen_value.put("is_healthcare", newHealthValue[i]);
                    button.setBackgroundResource(R.drawable.button_green);
                    button.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        } else if (2 == type) {
            for (int i = 0; i < 6; i++) {
                TextView button = newLevel.get(i);
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();

                if (currentLevel == i) {
                    // Pharmacy, hospital and business levels all write "level_ji"; mClass decides
                    // which group the setup code refreshes.
                    screen_value.put("level_ji", newLevelValue[i]);
                    button.setBackgroundResource(R.drawable.button_green);
                    button.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        } else if (3 == type) {
            for (int i = 0; i < 8; i++) {
                TextView button = newHospitalLevel.get(i);
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();

                if (currentHosLevel == i) {
                    screen_value.put("level_ji", newHospitalLevelValue[i]);
                    button.setBackgroundResource(R.drawable.button_green);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.white));
                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        } else if (4 == type) {
            for (int i = 0; i < 5; i++) {
                TextView button = newBusinessLevel.get(i);
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();
                if (currentBusiness == i) {
                    screen_value.put("level_ji", newBusinessLevelValue[i]);
                    button.setBackgroundResource(R.drawable.button_green);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.white));
                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
            // Four type buttons match the four entries of busineessTypeValue.
            for (int i = 0; i < 4; i++) {  // 按钮的数量
                TextView button = newBusinessType.get(i);
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();
                if (currentBusinessType == i) {
                    // Example: type index 1, 协议, sends genre "1"; this is the same "genre" key the
                    // initGener buttons write.
                    screen_value.put("genre", busineessTypeValue[i]);
                    button.setBackgroundResource(R.drawable.button_green);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.white));
                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        } else if (5 == type) {
            for (int i = 0; i < 3; i++) {
                TextView button = newKeyVisitingType.get(i);
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();
                // Key-hospital buttons are only recolored here; onClick writes is_main before
                // calling.
                if (currentHosLevelType == i) {
                    button.setBackgroundResource(R.drawable.button_green);

                    button.setTextColor(mContext.getResources().getColor(
                            R.color.white));

                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(mContext.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        }
        // 6 线形筛选按钮标识，
        if (6 == type) {
            // Genre buttons are only recolored here; the initGener click handler writes "genre".
            // The loop runs over the label count, so newGenerType must hold that many buttons,
            // which exist only after initGener.
            for (int i = 0; i < newGenerString.length; i++) {
                TextView button = newGenerType.get(i);
                int paddingBottom = button.getPaddingBottom();
                int paddingTop = button.getPaddingTop();
                int paddingRight = button.getPaddingRight();
                int paddingLeft = button.getPaddingLeft();
                if (currentGenerType == i) {
                    button.setBackgroundResource(R.drawable.button_green);
                    button.setTextColor(this.getResources().getColor(
                            R.color.white));
                } else {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setTextColor(this.getResources().getColor(
                            R.color.black));
                }
                button.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        }
        initScreenData();
    }

    /**
     * @Description: 重置筛选
     */
    private void resettingDec() {
        // Restores every selection index to 0 and rebuilds the default chips and values for each
        // enabled tab, then redraws. onCreate calls it when no chip map was passed, and the clear
        // button calls it.
        currentHealth = 0;
        currentLevel = 0;
        currentHosLevel = 0;
        currentBusiness = 0;
        currentHosLevelType = 0;
        currentBusinessType = 0;
        currentGenerType = 0;
        postionGoods = 0;
        postionIndex = 0;
        postionLookType = 0;
        if (isNeedLook) {
            initLookType();
        }
        // Time defaults: with isNeedCurrentTime the chip shows this year and month, otherwise only
        // the year; isNeedYear hides the month list and leaves the month out of timeTile. Example
        // in the fifth month with isNeedCurrentTime and no isNeedYear: month "5" and timeTile
        // "<year>年5月".
        if (isNeedTime) {
            if (isNeedYear) {
                listViewMonth.setVisibility(View.GONE);
            }
            timesMap.put("key", false);
            if (isNeedCurrentTime) {
                timesMap.put(
                        "value",
                        Calendar.getInstance().get(Calendar.YEAR)
                                + "年"
                                + (Calendar.getInstance().get(Calendar.MONTH) + 1)
                                + "月");
                timesMap.put("key", false);
                dataListMap.put("time", timesMap);
                screen_value.put("year",
                        Calendar.getInstance().get(Calendar.YEAR) + "");
                if (!isNeedYear) {
                    screen_value.put("month",
                            Calendar.getInstance().get(Calendar.MONTH) + 1 + "");//拼接筛选的月份传和年一样
                    screen_value.put("timeTile", Calendar.getInstance().get(Calendar.YEAR)
                            + "年"
                            + (Calendar.getInstance().get(Calendar.MONTH) + 1)
                            + "月");
                } else {
                    screen_value.put("timeTile", Calendar.getInstance().get(Calendar.YEAR)
                            + "年");
                }
            } else {
                timesMap.put("value",
                        Calendar.getInstance().get(Calendar.YEAR) + "年");
                dataListMap.put("time", timesMap);
                screen_value.put("year",
                        Calendar.getInstance().get(Calendar.YEAR) + "");
                // Without a current month, month is sent empty and timeTile names the whole year
                // with "年全年".
                if (!isNeedYear) {
                    screen_value.put("month", "");
                    screen_value.put("timeTile", Calendar.getInstance().get(Calendar.YEAR)
                            + "年全年");
                } else {
                    screen_value.put("timeTile", Calendar.getInstance().get(Calendar.YEAR)
                            + "年");
                }
            }
        }
        // Area default is the logged-in user: the chip joins real name, location and role
        // description with spaces, and the matching four values go into screen_value; region_named
        // uses getLocation, which turns a null location into an empty string.
        if (isNeedArea) {
            areaMap = new LinkedHashMap<>();
            if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                areaMap.put("key", false);
                areaMap.put(
                        "value",
                        CtHelpApplication.getInstance().getUserInfo()
                                .getRealname()
                                + " "
                                + CtHelpApplication.getInstance().getUserInfo()
                                .getLocation_pc()
                                + " "
                                + CtHelpApplication.getInstance().getUserInfo()
                                .getRole_description());
                areaMap.put("position", pos + "");
                screen_value.put("account_role_id", CtHelpApplication
                        .getInstance().getUserInfo().getRole_id());
                screen_value.put("realname", CtHelpApplication.getInstance()
                        .getUserInfo().getRealname());
                screen_value.put("region_named", getLocation());
                screen_value.put("role_description",
                        CtHelpApplication.getInstance().getUserInfo()
                                .getRole_description());
                dataListMap.put("area", areaMap);
            } else {
                // Without the "screen" assignment the area tab stays hidden.
                rd_per.setVisibility(View.GONE);
            }
        } else {
            rd_per.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
        }
        // Button lists are filled in the fixed order the value arrays expect before each refresh,
        // and each class gets its default chip text.
        if (isNeedLevel) {
            currentBusiness = 0;
            if ("1".equals(mClass)) {
                newHealth.clear();
                newHealth.add(tv_health_all);
                newHealth.add(tv_health_yes);
                newHealth.add(tv_health_no);
                newLevel.add(tv_level_all);
                newLevel.add(tv_level_a);
                newLevel.add(tv_level_b);
                newLevel.add(tv_level_c);
                newLevel.add(tv_level_d);
                newLevel.add(tv_level_personal);
                refreshButton(1);
                refreshButton(2);
                hospitalMap.put("value", "全部" + "/" + "全部等级");
                hospitalMap.put("key", false);
                dataListMap.put("hospital", hospitalMap);
            } else if ("2".equals(mClass)) {
                newHospitalLevel.clear();
                newHospitalLevel.add(tv_new_hospital_all);
                newHospitalLevel.add(tv_new_hospital_san);
                newHospitalLevel.add(tv_new_hospital_er);
                newHospitalLevel.add(tv_new_hospital_yi);
                newHospitalLevel.add(tv_new_hospital_xz);
                newHospitalLevel.add(tv_new_hospital_cw);
                newHospitalLevel.add(tv_new_hospital_grzs);
                newHospitalLevel.add(tv_new_hospital_qt);
                refreshButton(3);
                //显示主副医院的布局
                newKeyVisitingType.clear();
                newKeyVisitingType.add(tv_key_all);
                newKeyVisitingType.add(tv_key_yes);
                newKeyVisitingType.add(tv_key_no);
                refreshButton(5);
                hospitalMap.put("value", "全部医院");
                hospitalMap.put("key", false);
                dataListMap.put("hospital", hospitalMap);
            } else {
                newBusinessLevel.clear();
                newBusinessLevel.add(tv_business_all);
                newBusinessLevel.add(tv_business_third);
                newBusinessLevel.add(tv_business_second);
                newBusinessLevel.add(tv_business_first);
                newBusinessLevel.add(tv_business_lszb);

                newBusinessType.add(tv_business_all_lx);
                newBusinessType.add(tv_business_xy);
                newBusinessType.add(tv_business_no_xy);
                newBusinessType.add(tv_business_qz);

                refreshButton(4);
                hospitalMap.put("value", "全部等级" + "/" + "全部类型");
                hospitalMap.put("key", false);
                dataListMap.put("hospital", hospitalMap);
            }
            // is_main resets to empty, the value of the "all" key-hospital button.
            screen_value.put("is_main", "");
            // Genre default is "all": an empty genre value with the chip label 全部.
            if (isNeedGener) {
                generMap.put("value", "全部");
                generMap.put("key", true);
                screen_value.put("genre", "");
                dataListMap.put("genre", generMap);
            }
        }
        // Only the unit chip is reset here; amount_conversion is written when a unit row is
        // tapped.
        if (isNeedIndexUnit) {
            postionIndex = 0;
            indexMap.put("value", "万元");
            indexMap.put("key", false);
            dataListMap.put("indexMap", indexMap);
        }
        // Redraws the chips with the defaults just written.
        initScreenData();
    }

    /**
     * Starts the goods request, fills the level button lists for the class and builds year, month
     * and unit rows. A default level chip is written only when the restored indexes show no
     * choice: class "1" when health or level is 0, class "2" when hospital level is 0, others when
     * both business indexes are 0.
     */
    private void initData() {
        if (isNeedGoods) {
            // Passing null works because the callback refreshes the field adapterGoods, not its
            // parameter.
            getGoodsList(null);
        }
        if (isNeedLevel) {
            if ("1".equals(mClass)) {
                newHealth.clear();
                newHealth.add(tv_health_all);
                newHealth.add(tv_health_yes);
                newHealth.add(tv_health_no);
                newLevel.add(tv_level_all);
                newLevel.add(tv_level_a);
                newLevel.add(tv_level_b);
                newLevel.add(tv_level_c);
                newLevel.add(tv_level_d);
                newLevel.add(tv_level_personal);
                refreshButton(1);
                refreshButton(2);
                if (currentLevel == 0 || currentHealth == 0) {
                    hospitalMap.put("value", "全部" + "/" + "全部等级");
                    hospitalMap.put("key", false);
                    dataListMap.put("hospital", hospitalMap);
                }
            } else if ("2".equals(mClass)) {
                newHospitalLevel.clear();
                newHospitalLevel.add(tv_new_hospital_all);
                newHospitalLevel.add(tv_new_hospital_san);
                newHospitalLevel.add(tv_new_hospital_er);
                newHospitalLevel.add(tv_new_hospital_yi);
                newHospitalLevel.add(tv_new_hospital_xz);
                newHospitalLevel.add(tv_new_hospital_cw);
                newHospitalLevel.add(tv_new_hospital_grzs);
                newHospitalLevel.add(tv_new_hospital_qt);
                refreshButton(3);
                //显示主副医院的布局
                newKeyVisitingType.clear();
                newKeyVisitingType.add(tv_key_all);
                newKeyVisitingType.add(tv_key_yes);
                newKeyVisitingType.add(tv_key_no);
                refreshButton(5);
                if (currentHosLevel == 0) {
                    hospitalMap.put("value", "全部医院");
                    hospitalMap.put("key", false);
                    dataListMap.put("hospital", hospitalMap);
                }
            } else {
                newBusinessLevel.clear();
                newBusinessLevel.add(tv_business_all);
                newBusinessLevel.add(tv_business_third);
                newBusinessLevel.add(tv_business_second);
                newBusinessLevel.add(tv_business_first);
                newBusinessLevel.add(tv_business_lszb);

                newBusinessType.add(tv_business_all_lx);
                newBusinessType.add(tv_business_xy);
                newBusinessType.add(tv_business_no_xy);
                newBusinessType.add(tv_business_qz);
                if (currentBusinessType == 0 && currentBusiness == 0) {
                    hospitalMap.put("value", "全部等级" + "/" + "全部类型");
                    hospitalMap.put("key", false);
                    dataListMap.put("hospital", hospitalMap);
                }
                refreshButton(4);
            }
        }
        // is_main starts empty here; the key-hospital highlight comes from currentHosLevelType.
        screen_value.put("is_main", "");
        // Example: if getYears() holds this year at index 3, postionYear becomes 3, unless the
        // caller saved "postionYear".
        for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("year", CtHelpApplication.getInstance().getYears()[i]);
            if (!positionMap.containsKey("postionYear")) {
                if (postionYear == 0) {
                    if (year.equals(CtHelpApplication.getInstance().getYears()[i])) {
                        postionYear = i;
                    }
                }
            }
            year_data.add(map);
        }
        for (int i = 0; i < 12; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("year", (i + 1) + "月");
            map.put("month", (i + 1) + "");
            // A month index of 0 counts as unset and is replaced by the current month's index; in
            // the fifth month that is 4.
            if (postionMonth == 0) {
                if (month.equals((i + 1) + "")) {
                    postionMonth = i;
                }
            }
            month_data.add(map);
        }
        // Unit rows store their label under "year" for SubYearAdapter.
        if (isNeedIndexUnit) {
            rdIndexUnit.setVisibility(View.VISIBLE);
            for (int i = 0; i < unitString.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("year", unitString[i]);
                unitData.add(map);
            }
        } else {
            rdIndexUnit.setVisibility(View.GONE);
        }

    }

    /**
     * Selected goods row and amount-unit row, restored from positionMap and sent back on submit.
     */
    private int postionGoods = 0, postionIndex = 0;
    /**
     * True while a goods request is in flight.
     */
    private boolean goodsLoading = false;

    /**
     * @Description: 区域和业务员
     */
    private void initAreaData() {
        // Sets up the two staff lists. The first visit requests the user's own level with
        // getData(parent_role_id, true), which also caches it in dataMap under that id; the
        // left-row handler reads that cache entry.
        if (isNeedArea) {
            // 初始化业务范围数据
            adapterParent = new SubAddressAdapter(this, dataParent, positionParent);
            listViewParent.setAdapter(adapterParent);
            adapterChild = new SubAddressAdapter(this, dataChild, positionChild);
            listViewClild.setAdapter(adapterChild);
            if (dataParent != null && dataParent.size() == 0) {
                getData(parent_role_id, true);
            }
            listViewYear.setVisibility(View.GONE);
            listViewIndex.setVisibility(View.GONE);
            listViewMonth.setVisibility(View.GONE);
            listViewParent.setVisibility(View.VISIBLE);
            listViewClild.setVisibility(View.VISIBLE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scHospitalLevel.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
            llCallObject.setVisibility(View.GONE);
            llLookType.setVisibility(View.GONE);
            //listViewParent左侧父列表点击事件
            listViewParent.setOnItemClickListener(new OnItemClickListener() {

                // Left-row click. Row 0 moves up a level; any other row selects that person and
                // loads their children into the right list from dataMap or the server. Afterwards
                // the chip and the four screen_value keys describe the logged-in user when
                // positionParent is 0, else the selected row.
                @Override
                public void onItemClick(AdapterView<?> av, View view, int i, long l) {
                    targetRoleId = dataParent.get(i).get("account_role_id") + "";
                    parentRoleId = dataParent.get(i).get("parent_role_id") + "";
                    // Records the parent of each role clicked in the left list.
                    targetRoleIdMap.put(targetRoleId, parentRoleId);
                    if (i == 0) {
                        positionParent = 0;
                        positionChild = 0;
                        // Row 0 below the top: if its role is the first row of the user's own
                        // level, the user is already at the top, so the filter becomes the user
                        // and the handler returns early.
                        if (!targetRoleId.equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
                            if (targetRoleId.equals(dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0)
                                            .get("account_role_id") + "")
                                    ) {
                                dataChild.clear();
                                adapterChild.notifyDataSetChanged();
                                adapterParent.setFoodpoition(positionParent);
                                areaMap.put("value",
                                        CtHelpApplication.getInstance().getUserInfo()
                                                .getRealname()
                                                + " "
                                                + CtHelpApplication.getInstance().getUserInfo()
                                                .getLocation_pc()
                                                + " "
                                                + CtHelpApplication.getInstance().getUserInfo()
                                                .getRole_description()
                                );
                                screen_value.put("account_role_id", CtHelpApplication.getInstance()
                                        .getUserInfo().getRole_id());
                                screen_value.put("realname", CtHelpApplication.getInstance()
                                        .getUserInfo().getRealname());
                                screen_value.put("region_named", CtHelpApplication.getInstance()
                                        .getUserInfo().getLocation_pc());
                                screen_value.put("role_description",
                                        CtHelpApplication.getInstance().getUserInfo()
                                                .getRole_description());
                                areaMap.put("key", true);
                                dataListMap.put("area", areaMap);
                                initScreenData();
                                return;
                            }
                            // Otherwise the current level moves to the right list, and the
                            // parent's level, from cache or server, fills the left list,
                            // highlighting the row whose account_role_id equals the clicked row's.
                            dataChild.clear();
                            dataChild.addAll(dataParent);
                            adapterChild.setFoodpoition(positionChild);
                        } else {
                            // Row 0 holding the user's own role just empties the right list.
                            dataChild.clear();
                            adapterChild.notifyDataSetChanged();
                        }
                        if (dataMap.containsKey(parentRoleId)) {
                            dataParent.clear();
                            dataParent.addAll(dataMap.get(parentRoleId));
                            for (int j = 0; j < dataParent.size(); j++) {
                                HashMap<String, Object> hashMap = dataParent.get(j);
                                if ((targetRoleId).equals(
                                        hashMap.get("account_role_id"))) {
                                    positionParent = j;
                                    break;
                                }
                            }
                            adapterParent.setFoodpoition(positionParent);
                        } else {
                            if (!targetRoleId.equals(dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0)
                                            .get("account_role_id") + "")
                                    ) {
                                getData(parentRoleId, true);
                            } else {
                                adapterParent.setFoodpoition(positionParent);
                            }
                        }
                    } else {
                        // Another row is selected and its children shown, from dataMap when
                        // cached, else requested with getData(targetRoleId, false).
                        positionParent = i;
                        adapterParent.setFoodpoition(positionParent);
                        if (dataMap.containsKey(targetRoleId)) {
                            dataChild.clear();
                            dataChild.addAll(dataMap.get(targetRoleId));
                            adapterChild.notifyDataSetChanged();
                            positionChild = 0;
                            adapterChild.setFoodpoition(positionChild);
                        } else {
                            getData(targetRoleId, false);
                        }
                    }
                    // Example: after tapping left row 2, the chip and account_role_id, realname,
                    // region_named and role_description all come from dataParent row 2.
                    if (positionParent == 0) {
                        areaMap.put(
                                "value",
                                CtHelpApplication.getInstance().getUserInfo()
                                        .getRealname()
                                        + " "
                                        + CtHelpApplication.getInstance().getUserInfo()
                                        .getLocation_pc()
                                        + " "
                                        + CtHelpApplication.getInstance().getUserInfo()
                                        .getRole_description()
                        );
                        screen_value.put("account_role_id", CtHelpApplication.getInstance()
                                .getUserInfo().getRole_id());
                        screen_value.put("realname", CtHelpApplication.getInstance()
                                .getUserInfo().getRealname());
                        screen_value.put("region_named", CtHelpApplication.getInstance()
                                .getUserInfo().getLocation_pc());
                        screen_value.put("role_description",
                                CtHelpApplication.getInstance().getUserInfo()
                                        .getRole_description());
                    } else {
                        areaMap.put(
                                "value",
                                dataParent
                                        .get(positionParent)
                                        .get("realname")
                                        + " "
                                        + dataParent.get(positionParent).get(
                                        "region_named")
                                        + " "
                                        + dataParent
                                        .get(positionParent)
                                        .get("role_description"));
                        screen_value.put("account_role_id", dataParent
                                .get(positionParent).get("account_role_id")
                                + "");
                        screen_value.put("realname", dataParent
                                .get(positionParent).get("realname")
                                + "");
                        screen_value.put("region_named", dataParent
                                .get(positionParent).get("region_named")
                                + "");
                        screen_value.put("role_description", dataParent
                                .get(positionParent).get("role_description")
                                + "");
                    }
                    areaMap.put("key", true);
                    dataListMap.put("area", areaMap);
                    initScreenData();
                }
            });
            //listViewClild右侧子列表点击事件
            listViewClild.setOnItemClickListener(new OnItemClickListener() {

                // Right-row click. A row with jump_display "1" opens its own level: the right rows
                // become the left list, the clicked row is highlighted there and its children are
                // requested. Any other row just becomes the selection.
                @Override
                public void onItemClick(AdapterView<?> av, View v, int i, long l) {
                    String is_jump = dataChild.get(i).get("jump_display") + "";
                    if ("1".equals(is_jump)) {
                        dataParent.clear();
                        dataParent.addAll(dataChild);
                        positionParent = i;
                        adapterParent.setFoodpoition(positionParent);
                        positionChild = 0;
                        getData(dataChild.get(i).get("account_role_id") + "", false);
                    } else {
                        positionChild = i;
                        adapterChild.setFoodpoition(i);
                    }
                    // positionChild 0 means no child is chosen, so the filter takes the
                    // highlighted left row; otherwise it takes the child row.
                    if (positionChild == 0) {
                        areaMap.put(
                                "value",
                                dataParent
                                        .get(positionParent)
                                        .get("realname")
                                        + " "
                                        + dataParent
                                        .get(positionParent)
                                        .get("region_named")
                                        + " "
                                        + dataParent
                                        .get(positionParent)
                                        .get("role_description"));
                        areaMap.put("key", true);
                        dataListMap.put("area", areaMap);
                        initScreenData();
                        screen_value.put("account_role_id", dataParent
                                .get(positionParent).get("account_role_id")
                                + "");
                        screen_value.put("realname", dataParent
                                .get(positionParent).get("realname")
                                + "");
                        screen_value.put("region_named", dataParent
                                .get(positionParent).get("region_named")
                                + "");
                        screen_value.put("role_description", dataParent
                                .get(positionParent).get("role_description")
                                + "");

                    } else {
                        // Example: after tapping child row 2, all four screen_value keys and the
                        // chip come from dataChild row 2.
                        areaMap.put(
                                "value",
                                dataChild
                                        .get(positionChild)
                                        .get("realname")
                                        + " "
                                        + dataChild
                                        .get(positionChild)
                                        .get("region_named")
                                        + " "
                                        + dataChild
                                        .get(positionChild)
                                        .get("role_description"));
                        areaMap.put("key", true);
                        dataListMap.put("area", areaMap);
                        initScreenData();
                        screen_value.put("account_role_id", dataChild
                                .get(positionChild).get("account_role_id")
                                + "");
                        screen_value.put("realname", dataChild
                                .get(positionChild).get("realname")
                                + "");
                        screen_value.put("region_named", dataChild
                                .get(positionChild).get("region_named")
                                + "");
                        screen_value.put("role_description", dataChild
                                .get(positionChild).get("role_description")
                                + "");
                    }
                }
            });
        } else {
            // Without isNeedArea the list panels are hidden.
            listViewYear.setVisibility(View.GONE);
            listViewMonth.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scHospitalLevel.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
        }
    }

    /**
     * @Description: 时间
     */
    private void initTimeData() {
        // Shows the year list, and the month list unless isNeedYear, with adapters rebuilt over
        // year_data and month_data at the saved positions.
        if (isNeedTime) {
            adapter_list_top = new SubYearAdapter(mContext, year_data, postionYear);
            adapter_list_month = new SubYearAdapter(mContext, month_data, postionMonth);
            listViewYear.setAdapter(adapter_list_top);
            listViewMonth.setAdapter(adapter_list_month);

            listViewIndex.setVisibility(View.GONE);
            listViewYear.setVisibility(View.VISIBLE);
            listViewMonth.setVisibility(View.VISIBLE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scHospitalLevel.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
            llCallObject.setVisibility(View.GONE);
            llLookType.setVisibility(View.GONE);
            if (isNeedYear) {
                listViewMonth.setVisibility(View.GONE);
            }
            listViewYear.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> av, View v, int i, long l) {
                    // Year pick: the chip shows "year年" alone with isNeedYear, else the year with
                    // the month field, flagged as a user choice; "year" is sent either way.
                    year = year_data.get(i).get("year") + "";
                    postionYear = i;
                    adapter_list_top.setFoodpoition(postionYear);
                    time.put("year", year);
                    if (isNeedYear) {
                        timesMap.put("key", true);
                        timesMap.put("value", year + "年");
                        dataListMap.put("time", timesMap);
                    } else {
                        timesMap.put("key", true);
                        timesMap.put("value",
                                year + "年" + month + "月");
                        dataListMap.put("time", timesMap);
                    }
                    screen_value.put("year", year);
                    initScreenData();
                }
            });
            listViewMonth.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> av, View v, int i, long l) {
                    // Month pick. Example: tapping row 4 gives month "5", the chip "<year>年5月" and
                    // screen_value month "5".
                    month = month_data.get(i).get("month") + "";
                    postionMonth = i;
                    adapter_list_month.setFoodpoition(postionMonth);
                    timesMap.put("key", true);
                    timesMap.put("value", year + "年" + month + "月");
                    dataListMap.put("time", timesMap);
                    screen_value.put("month", month);
                    initScreenData();
                }
            });
            // Highlights the saved rows in the new adapters.
            adapter_list_top.setFoodpoition(postionYear);
            adapter_list_month.setFoodpoition(postionMonth);
        } else {
            listViewYear.setVisibility(View.GONE);
            listViewMonth.setVisibility(View.GONE);
            listViewParent.setVisibility(View.GONE);
            listViewClild.setVisibility(View.GONE);
            scPhacmary.setVisibility(View.GONE);
            scHospital.setVisibility(View.GONE);
            scHospitalLevel.setVisibility(View.GONE);
            scBusiness.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the staff list one level below targetRoleId with class, control and display, and
     * caches it in dataMap under that id, the key the left-row handler looks up. isParent picks
     * the list to fill: true the left, false the right; both reset their highlight to row 0.
     * adapterParent and adapterChild must exist first, as initAreaData makes them.
     */
    public void getData(final String targetRoleId, final boolean isParent) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("target_role_id", targetRoleId);
        map.put("class", mClass);
        map.put("control", control);
        map.put("display", display);
        FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, map, new AjaxCallBack() {

            @Override
            public boolean stop(int status) {
                // Passes the request status to the base activity's handler.
                baseHandler.sendEmptyMessage(status);
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                // endDialog runs on every callback, before the status check.
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("screenList");
                        dataMap.put(targetRoleId, list);
                        if (isParent) {
                            dataParent.clear();
                            dataParent.addAll(list);
                            adapterParent.setFoodpoition(0);
                            adapterParent.notifyDataSetChanged();
                        } else {
                            adapterChild.setFoodpoition(0);
                            dataChild.clear();
                            dataChild.addAll(list);
                            adapterChild.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the option buttons registered in initView. Each case sets its group's index, updates
     * the "hospital" chip or screen_value, and calls refreshButton for the group, which recolors
     * it and writes the group's value.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_look_role:
                // View-mode options: a gray background marks the chosen one, and the chip and
                // "display" value follow it.
                postionLookType = 0;
                tvLookRole.setBackgroundResource(R.color.gray);
                tvLookClient.setBackgroundResource(R.color.white);
                lookMap.put("value", "按人员查看");
                lookMap.put("key", true);
                dataListMap.put("look_type", lookMap);
                screen_value.put("display", "1");
                initScreenData();
                break;
            case R.id.tv_look_client:
                postionLookType = 1;
                tvLookClient.setBackgroundResource(R.color.gray);
                tvLookRole.setBackgroundResource(R.color.white);
                lookMap.put("value", "按商户查看");
                lookMap.put("key", true);
                dataListMap.put("look_type", lookMap);
                screen_value.put("display", "2");
                initScreenData();
                break;
            // Hospital level buttons: indexes 0 to 7 follow newHospitalLevel order, and the chip
            // takes the button's own text.
            case R.id.tv_new_hospital_all:
                currentHosLevel = 0;
                hospitalMap.put("value", tv_new_hospital_all.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_san:
                currentHosLevel = 1;
                hospitalMap.put("value", tv_new_hospital_san.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_er:
                currentHosLevel = 2;
                hospitalMap.put("value", tv_new_hospital_er.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_yi:
                currentHosLevel = 3;
                hospitalMap.put("value", tv_new_hospital_yi.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_xz:
                currentHosLevel = 4;
                hospitalMap.put("value", tv_new_hospital_xz.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_cw:
                currentHosLevel = 5;
                hospitalMap.put("value", tv_new_hospital_cw.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_grzs:
                currentHosLevel = 6;
                hospitalMap.put("value", tv_new_hospital_grzs.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            case R.id.tv_new_hospital_qt:
                currentHosLevel = 7;
                hospitalMap.put("value", tv_new_hospital_qt.getText().toString());
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(3);
                break;
            // Key-hospital buttons write is_main directly: all "", yes "1", no "0".
            case R.id.tv_key_all:
                currentHosLevelType = 0;
                screen_value.put("is_main", "");
                refreshButton(5);
                break;
            case R.id.tv_key_yes:
                currentHosLevelType = 1;
                screen_value.put("is_main", "1");
                refreshButton(5);
                break;
            case R.id.tv_key_no:
                currentHosLevelType = 2;
                screen_value.put("is_main", "0");
                refreshButton(5);
                break;

            // Pharmacy chips combine both groups. Example: health 1 with level 2 gives "医保/B级".
            case R.id.tv_health_all:
                currentHealth = 0;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(1);
                break;
            case R.id.tv_health_yes:
                currentHealth = 1;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(1);
                break;
            case R.id.tv_health_no:
                currentHealth = 2;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(1);

                break;

            case R.id.tv_level_all:
                currentLevel = 0;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_a:
                currentLevel = 1;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_b:
                currentLevel = 2;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_c:
                currentLevel = 3;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_d:
                currentLevel = 4;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            case R.id.tv_level_personal:
                currentLevel = 5;
                hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(2);
                break;
            // Business chips combine level and type. Example: level 3 with type 1 gives "一级商户/协议".
            case R.id.tv_business_all:
                currentBusiness = 0;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_third:
                currentBusiness = 1;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_second:
                currentBusiness = 2;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_first:
                currentBusiness = 3;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_lszb:
                currentBusiness = 4;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_all_lx:
                currentBusinessType = 0;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_xy:
                currentBusinessType = 1;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_no_xy:
                currentBusinessType = 2;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            case R.id.tv_business_qz:
                currentBusinessType = 3;
                hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusinessType]);
                hospitalMap.put("key", true);
                dataListMap.put("hospital", hospitalMap);
                refreshButton(4);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 计算ListView的位置
     */
    private int countPosition(ArrayList<HashMap<String, Object>> parentList,
                              ArrayList<HashMap<String, Object>> childList) {
        // Returns the index in parentList of the row whose account_role_id equals the
        // parent_role_id of childList row 1, its second row; with several matches the last one
        // wins and with none it returns 0. childList must have at least two rows.
        int postion = 0;
        String parentId = childList.get(1).get("parent_role_id")
                + "";
        for (int i = 0; i < parentList.size(); i++) {
            if (parentId.equals(parentList.get(i).get(
                    "account_role_id"))) {
                postion = i;
            }
        }
        return postion;
    }

    /**
     * 显示已经筛选的数据
     */
    public void initScreenData() {
        // Redraws the chip strip from dataListMap, three chips per inflated row, and rebuilds
        // screenDesc. Order follows the HashMap's iteration, not insertion. Example with four
        // entries: entries 1 to 3 fill one row, added when y is 0; entry 4 starts a second row,
        // added because it is the last.
        ll_screen_layout.removeAllViews();
        TextView findViewById = null;
        TextView findViewById2 = null;
        TextView findViewById3 = null;
        View inflate = null;
        int i = 0;
        screenDesc = "";
        for (String key : dataListMap.keySet()) {
            i++;
            // y of 1, 2 and 0 picks the first, second and third slot of the row.
            int y = i % 3;
            if (y == 1) {
                inflate = LayoutInflater
                        .from(mContext)
                        .inflate(R.layout.item_screen_layout, null);
                findViewById = (TextView) inflate.findViewById(R.id.tv_1);
                findViewById2 = (TextView) inflate.findViewById(R.id.tv_2);
                findViewById3 = (TextView) inflate.findViewById(R.id.tv_3);
            }
            if (y == 1) {
                findViewById.setTag(key);
                findViewById.setVisibility(View.VISIBLE);
                findViewById.setText(dataListMap.get(key).get("value")
                        + "");
                // Each entry's "key" must be a Boolean; true draws the pressed frame with green
                // text.
                if ((boolean) dataListMap.get(key).get("key")) {
                    findViewById
                            .setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    findViewById.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {

                    findViewById
                            .setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    findViewById.setTextColor(mContext.getResources().getColor(
                            R.color.btn_dj_f));
                }
            }
            if (y == 2) {
                findViewById2.setVisibility(View.VISIBLE);
                findViewById2.setText(dataListMap.get(key).get("value")
                        + "");
                if ((boolean) dataListMap.get(key).get("key")) {
                    findViewById2
                            .setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    findViewById2.setTextColor(mContext.getResources().getColor(
                            R.color.green));
                } else {

                    findViewById2
                            .setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    findViewById2.setTextColor(mContext.getResources().getColor(
                            R.color.btn_dj_f));
                }
                findViewById2.setTag(key);
            }
            if (y == 0) {
                findViewById3.setVisibility(View.VISIBLE);
                findViewById3.setText(dataListMap.get(key).get("value")
                        + "");
                findViewById3.setTag(key);
                if ((boolean) dataListMap.get(key).get("key")) {
                    findViewById3
                            .setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    findViewById3.setTextColor(mContext.getResources().getColor(
                            R.color.green));
                } else {
                    findViewById3
                            .setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    findViewById3.setTextColor(mContext.getResources().getColor(
                            R.color.btn_dj_f));
                }
            }
            // 每满三个或到最后一个时把这一行加入布局
            if (y == 0 || dataListMap.keySet().size() == i) {
                ll_screen_layout.addView(inflate);
            }
            // Each label is followed by "/", so two chips "A" and "B" give "A/B/".
            screenDesc += dataListMap.get(key).get("value") + "/";
        }
    }

    /**
     * 获取地址
     */
    public String getLocation() {
        // Returns the user's location, or an empty string when it is null.
        String location_pc = CtHelpApplication.getInstance().getUserInfo().getLocation_pc();
        if (location_pc == null) {
            location_pc = "";
        } else {
            location_pc = CtHelpApplication.getInstance().getUserInfo().getLocation_pc();
        }
        return location_pc;
    }

    public void showDailog(String message) {
        // Builds a loading dialog showing the message; back can cancel it but a touch outside
        // cannot. The dialog is kept in dialog2.
        dialog2 = new Dialog(mContext, R.style.dialog);
        View convertDialog = LayoutInflater.from(mContext).inflate(
                R.layout.custom_dialog_loading, null);
        TextView descTextView = (TextView) convertDialog
                .findViewById(R.id.desc);
        descTextView.setText(message);
        dialog2.setCancelable(true);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setContentView(convertDialog);
        dialog2.show();
    }

    /**
     * Only the newly checked tab acts; the view-mode panel is hidden first so only that tab shows
     * it.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            llLookType.setVisibility(View.GONE);
            switch (button.getId()) {
                case R.id.rd_screen_data:
                    initTimeData();
                    break;
                case R.id.rd_level:
                    initLevelData();
                    break;
                case R.id.rd_goods:
                    initGoodsData();
                    break;
                case R.id.rd_per:
                    initAreaData();
                    break;
                case R.id.rd_index_unit:
                    initIndexUnit();
                    break;
                case R.id.rd_callobject:
                    initCallObject();
                    break;
                // The view-mode tab hides every other panel here and writes its default through
                // initLookType.
                case R.id.rd_look_type:
                    listViewYear.setVisibility(View.GONE);
                    listViewMonth.setVisibility(View.GONE);
                    listViewParent.setVisibility(View.GONE);
                    listViewClild.setVisibility(View.GONE);
                    listViewIndex.setVisibility(View.GONE);
                    scPhacmary.setVisibility(View.GONE);
                    scHospital.setVisibility(View.GONE);
                    scBusiness.setVisibility(View.GONE);
                    scHospitalLevel.setVisibility(View.GONE);
                    llCallObject.setVisibility(View.GONE);
                    llLookType.setVisibility(View.VISIBLE);
                    initLookType();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * No work here; each list sets its own item listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
