package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherTerStateAdapter;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragments built with constructor arguments cannot be recreated by the framework from a
 * no-argument constructor; the annotation silences that lint check, so any state passed here is
 * lost if the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {
	private LinearLayout ll_addview;
	private View view;

	/**
	 * Replaced by the constructor argument, so this initial empty map is discarded whenever the
	 * fragment is built through either constructor.
	 */
	private HashMap<String, Object> allData2 = new HashMap<String, Object>();
	private HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	
	// 自定义lianbiao
	private ArrayList<HashMap<String, Object>> customDoctorList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Integer> positionCustomMap = new HashMap<String, Integer>();
	private HashMap<String, String> NameCustomMap = new HashMap<String, String>();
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

	private StringBuffer sb = new StringBuffer();

	// 医院是否主动招商
	private String isMain = "";
	private String isMainName = "";
	private ArrayList<HashMap<String, Object>> MainList = new ArrayList<HashMap<String, Object>>();

	// 金额换算
	private String amount_conversion = "";
	private String amount_conversionName = "";
	/**
	 * Display labels for the amount units, yuan and ten-thousand yuan, in that order.
	 */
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
	/**
	 * Index 0 means "all"; the remaining entries are the developed and undeveloped states.
	 */
	private String[] StatusListArr = { "全部", "已开发", "未开发" };

	// 外呼状态
	private ArrayList<HashMap<String, Object>> OutsideList = new ArrayList<HashMap<String, Object>>();

	// 考勤时间
	private ArrayList<HashMap<String, Object>> StatusList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index 0 means "all", followed by normal, abnormal and missing attendance.
	 */
	private String[] StatusArr = { "全部", "正常考勤", "异常考勤", "未考勤" };

	/**
	 * Index 0 means "all", followed by visit, activity and itinerary filing.
	 */
	private String[] WorkTypeArr = { "全部", "拜访", "活动", "行程备案" };
	private ArrayList<HashMap<String, Object>> collateralsList = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Index 0 means "all", followed by yes and no.
	 */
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
	/**
	 * Index 0 means "all", followed by actual above plan, actual below plan, not filled in, and
	 * normal.
	 */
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

	private ArrayList<String> StringList = new ArrayList<String>();
	private ArrayList<Integer> IntList = new ArrayList<Integer>();

	private String mClass = "";

	private String mContorl = "";

	private String mDisplay = "";

	private String mtDisplay = "";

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

	private String url = "";

	// 职业
	private ArrayList<HashMap<String, Object>> JobList = new ArrayList<HashMap<String, Object>>();
	// 三级联动需要的
	private ArrayList<String> levels = new ArrayList<String>();

	private ArrayList<HashMap<String, Object>> TypeList = new ArrayList<HashMap<String, Object>>();

	private ArrayList<String> titleList = new ArrayList<String>();
	
	private RadioButton rbOther;
	
	public OtherFragment(HashMap<String, Object> allData,
			HashMap<String, Boolean> functionMap) {
		// Stores the caller's map reference rather than a copy, so later changes the caller makes
		// to the map are seen here and changes made here are seen by the caller.
		this.allData2 = allData;
		this.functionMap = functionMap;
	}
	
	/**
	 * Same as the two-argument form but also keeps a radio button; with the other constructor this
	 * field stays null, so any use of it must handle null.
	 */
	public OtherFragment(HashMap<String, Object> allData2,
			HashMap<String, Boolean> functionMap,RadioButton mRbOther) {
		this.allData2 = allData2;
		this.functionMap = functionMap;
		this.rbOther=mRbOther;

	}
	
	/**
	 * Toggles a collapsible section: whichever of the two icons is showing is hidden, the other
	 * shown, and the grid's visibility follows the expand icon. If neither icon is visible,
	 * nothing changes.
	 */
	private void shrink(ImageView iv_expand, ImageView iv_shrink,
			ScrollGridView gridview) {
		// The expand icon is checked first, so if both icons are visible the section collapses.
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
		// Inflates with a null parent, so layout parameters on the root of the layout file are not
		// applied by a container here.
		view = inflater.inflate(R.layout.ac_screen_other, null);
		// Container into which filter sections are added at runtime.
		ll_addview=(LinearLayout)view.findViewById(R.id.ll_addview);
		return view;
	}
}
