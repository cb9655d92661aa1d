/*
 * Runs a tabbed filter screen: it reads the caller's section data and display values from the
 * launching intent, builds one fragment for each section that functionMap enables, and shows the
 * first one. Each fragment gets its list data from an "…List" entry and its saved state from the
 * entry under its own section key. Radio buttons switch tabs through onCheckedChanged and
 * switchContent, which hide the current fragment and then add or show the target. Clear empties
 * the saved state of every registered section. Go collects each fragment's getData() back into
 * allData, merges its display strings into screenValue, builds summary text, checks the month
 * range, and returns both maps with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * Serves as the click listener for the bottom actions and the checked-change listener for every
 * tab radio button.
 */
public class FilterActivity extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * There is one tab button per filter section; initData makes visible only the ones whose
	 * section key is present in functionMap.
	 */
	private RadioButton rdTime, rd_time_month, rdArea, rdOther, rdGoods, rdRole, rdDick, rdBrand,
			rd_upstream;

	private OtherFragment otherFragment;
	private AreaFragment areaFragment;// 区域
	private TimeFragment timefragment;// 时间
	private TimeMonthFragment timeMonthfragment;// 时间月份
	private ProductFragment goodsFragment;// 产品
	private RoleScreenFragment roleFragment;// 角色筛选用
	private DictSelectFragment dictFragment; //数字字典筛选条件
	private HdBrandFragment hdBrandFragment;//品牌筛选条件
	private UpStreamFragment upStreamFragment;//联动筛选条件

	/**
	 * Holds "functionMap", the "…List" source data for each section, and each section's saved
	 * state under keys such as "isNeedArea". The whole map goes back to the caller as "all_data",
	 * so Go's writes here are what the caller receives.
	 */
	private HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Keeps the text shown for the chosen filters. It is replaced by the intent extra, which may
	 * be absent and leave it null, so every later use checks it for null first.
	 */
	HashMap<String, String> screenValue = new HashMap<>();
	// 所有单选框对应的key =一级map 筛选功能是否显示=二级map
	private HashMap<String, Boolean> functionMap = new HashMap<>();

	/**
	 * This transaction is used once, for the first add in initData; switchContent opens a fresh
	 * one each time, because a committed transaction cannot be committed again.
	 */
	private FragmentManager supportFragmentManager;
	private FragmentTransaction beginTransaction;
	// 将对应的fragment加入到hashmap中，作为回调传值
	private HashMap<String, BaseScreenFragment> fragmentMaps=new HashMap<>();
	/**
	 * initView must run before initData, because initData calls setVisibility and setChecked on
	 * the buttons that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_filter);
		initView();
		initData();

	}


	// 根据传递过来的数据初始化fragment中的数据
	private void initData() {
		// The casts are unchecked; an extra of another type fails here with a ClassCastException.
		// A missing "all_data" extra falls back to an empty map, so no sections are enabled.
		Intent intent=getIntent();
		allData = (HashMap<String, Object>) intent.getSerializableExtra("all_data");
		if(allData == null)
			allData = new HashMap<>();
		screenValue=(HashMap<String, String>) intent.getSerializableExtra("screenValue");
		// If allData has no "functionMap" key, the empty default stays in place and every section
		// block below is skipped.
		if (allData != null&&allData.containsKey("functionMap")) {
			functionMap = (HashMap<String, Boolean>) allData.get("functionMap");
		}
		supportFragmentManager = getSupportFragmentManager();
		beginTransaction = supportFragmentManager.beginTransaction();
		// Each section block follows the same order: show the button, create the fragment, feed it
		// the list data, then feed it the saved state, then register it in fragmentMaps under the
		// section key. Clear and Go later loop over fragmentMaps using that same key.
		if(functionMap!=null&&functionMap.containsKey("isNeedGoods")) {
			rdGoods.setVisibility(View.VISIBLE);
			goodsFragment = new ProductFragment();
			if(allData.containsKey("GoodsList"))
				goodsFragment.initFragmentData((HashMap<String, Object>) allData.get("GoodsList"));
			if(allData.containsKey("isNeedGoods"))
				goodsFragment.putData((HashMap<String, Object>) allData.get("isNeedGoods"));
			fragmentMaps.put("isNeedGoods",goodsFragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedTime")) {
			rdTime.setVisibility(View.VISIBLE);
			timefragment = new TimeFragment();
			if(allData.containsKey("TimeList"))
				timefragment.initFragmentData((HashMap<String, Object>) allData.get("TimeList"));
			if(allData.containsKey("isNeedTime"))
				timefragment.putData((HashMap<String, Object>) allData.get("isNeedTime"));
			fragmentMaps.put("isNeedTime",timefragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedMonthTime")) {
			rd_time_month.setVisibility(View.VISIBLE);
			timeMonthfragment = new TimeMonthFragment();
			// The month tab reads the same "TimeList" source as the plain time tab, but it keeps
			// its own state under "isNeedMonthTime".
			if(allData.containsKey("TimeList"))
				timeMonthfragment.initFragmentData((HashMap<String, Object>) allData.get("TimeList"));
			if(allData.containsKey("isNeedMonthTime"))
				timeMonthfragment.putData((HashMap<String, Object>) allData.get("isNeedMonthTime"));
			fragmentMaps.put("isNeedMonthTime",timeMonthfragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedArea")) {
			rdArea.setVisibility(View.VISIBLE);
			areaFragment = new AreaFragment();
			if(allData.containsKey("AreaList"))
				areaFragment.initFragmentData((HashMap<String, Object>) allData.get("AreaList"));
			if(allData.containsKey("isNeedArea"))
				areaFragment.putData((HashMap<String, Object>) allData.get("isNeedArea"));
			fragmentMaps.put("isNeedArea",areaFragment);
		}
		// The role tab needs both the functionMap flag and a true result from the application's
		// "screen" account assignment. Without both, roleFragment stays null and the button's
		// visibility is left unchanged.
		if((functionMap!=null&&functionMap.containsKey("isNeedRole"))&&
				CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			rdRole.setVisibility(View.VISIBLE);
			roleFragment = new RoleScreenFragment();
			if(allData.containsKey("RoleList"))
				roleFragment.initFragmentData((HashMap<String, Object>) allData.get("RoleList"));
			if(allData.containsKey("isNeedRole"))
				roleFragment.putData((HashMap<String, Object>) allData.get("isNeedRole"));
			fragmentMaps.put("isNeedRole",roleFragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedDict")) {
			rdDick.setVisibility(View.VISIBLE);
			dictFragment = new DictSelectFragment();
			if(allData.containsKey("DictList"))
				dictFragment.initFragmentData((HashMap<String, Object>) allData.get("DictList"));
			if(allData.containsKey("isNeedDict"))
				dictFragment.putData((HashMap<String, Object>) allData.get("isNeedDict"));
			fragmentMaps.put("isNeedDict",dictFragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedUpStream")) {
			rd_upstream.setVisibility(View.VISIBLE);
			upStreamFragment = new UpStreamFragment();
			if(allData.containsKey("UpStreamList"))
				upStreamFragment.initFragmentData((HashMap<String, Object>) allData.get("UpStreamList"));
			if(allData.containsKey("isNeedUpStream"))
				upStreamFragment.putData((HashMap<String, Object>) allData.get("isNeedUpStream"));
			fragmentMaps.put("isNeedUpStream",upStreamFragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedBrand")) {
			rdBrand.setVisibility(View.VISIBLE);
			hdBrandFragment = new HdBrandFragment();
			if(allData.containsKey("BrandList"))
				hdBrandFragment.initFragmentData((HashMap<String, Object>) allData.get("BrandList"));
			if(allData.containsKey("isNeedBrand"))
				hdBrandFragment.putData((HashMap<String, Object>) allData.get("isNeedBrand"));
			fragmentMaps.put("isNeedBrand",hdBrandFragment);
		}
		if(functionMap!=null&&functionMap.containsKey("isNeedOther")) {
			rdOther.setVisibility(View.VISIBLE);
			// This is the same view as rdOther. It is handed to OtherFragment together with the
			// shared allData and functionMap references.
			RadioButton rd_other = (RadioButton) findViewById(R.id.rd_other);
			otherFragment = new OtherFragment(allData,functionMap,rd_other);
			if(allData.containsKey("OtherList"))
				otherFragment.initFragmentData((HashMap<String, Object>) allData.get("OtherList"));
			if(allData.containsKey("isNeedOther"))
				otherFragment.putData((HashMap<String, Object>) allData.get("isNeedOther"));
			// Each of the optional sub-filter keys below is passed to otherFragment through
			// putData in this fixed order, and only when allData contains that key.
			if(allData.containsKey("workStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("workStatus"));
			}
			if(allData.containsKey("isClientType")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isClientType"));
			}
			if(allData.containsKey("isRangeAmount")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isRangeAmount"));
			}
			if(allData.containsKey("isLevel")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isLevel"));
			}
			if(allData.containsKey("isHhLevel")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isHhLevel"));
			}
			if(allData.containsKey("isOutSide")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isOutSide"));
			}
			if(allData.containsKey("isDoctorLevel")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isDoctorLevel"));
			}
			if(allData.containsKey("plan_dateTime")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("plan_dateTime"));
			}
			if(allData.containsKey("isClientTypeSix")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isClientTypeSix"));
			}
			if(allData.containsKey("isAmountConversion")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isAmountConversion"));
			}
			if(allData.containsKey("isPharmacyXz")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isPharmacyXz"));
			}
			if(allData.containsKey("isTerminalState")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isTerminalState"));
			}
			if(allData.containsKey("isDevloperClient")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isDevloperClient"));
			}
			if(allData.containsKey("isStatusDevelop")) { // 拓展状态
				otherFragment.putData((HashMap<String, Object>) allData.get("isStatusDevelop"));
			}
			if(allData.containsKey("Module")) { // 模块
				otherFragment.putData((HashMap<String, Object>) allData.get("Module"));
			}
			if(allData.containsKey("isFillDoctor")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isFillDoctor"));
			}

			if(allData.containsKey("isHeader")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isHeader"));
			}
			if(allData.containsKey("isScene")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isScene"));
			}
			if(allData.containsKey("isPriority")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isPriority"));
			}
			if(allData.containsKey("isRecipeDoctor")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isRecipeDoctor"));
			}
			if(allData.containsKey("isHospRecipe")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isHospRecipe"));
			}
			if(allData.containsKey("isReimburse")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isReimburse"));
			}

			if(allData.containsKey("isLinkType")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isLinkType"));
			}
			if(allData.containsKey("isBrand")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isBrand"));
			}
			if(allData.containsKey("isThreeStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isThreeStatus"));
			}
			if(allData.containsKey("isClientGenre")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isClientGenre"));
			}

			if(allData.containsKey("isSource")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isSource"));
			}
			if(allData.containsKey("isLinkStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isLinkStatus"));
			}

			if(allData.containsKey("scene")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("scene"));
			}
			if(allData.containsKey("isSuggest")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isSuggest"));
			}
			if(allData.containsKey("Type")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("Type"));
			}
			if(allData.containsKey("isRange")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isRange"));
			}
			if(allData.containsKey("isFlower")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isFlower"));
			}

			if(allData.containsKey("isHealthcare")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isHealthcare"));
			}
			if(allData.containsKey("isStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isStatus"));
			}
			if(allData.containsKey("Standard")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("Standard"));
			}
			if(allData.containsKey("isType")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isType"));
			}
			if(allData.containsKey("isBusiness")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isBusiness"));
			}
			if(allData.containsKey("isPeopleStyle")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isPeopleStyle"));
			}
			if(allData.containsKey("isTaskScreenStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isTaskScreenStatus"));
			}
			if(allData.containsKey("isScheduleScreenStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isScheduleScreenStatus"));
			}
			if(allData.containsKey("isActivityScreenStatus")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isActivityScreenStatus"));
			}
			if(allData.containsKey("isFill")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isFill"));
			}
			if(allData.containsKey("isRole")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isRole"));
			}
			if(allData.containsKey("isLookType")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isLookType"));
			}
			if(allData.containsKey("isReach")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isReach"));
			}
			if(allData.containsKey("isZsManyLevel")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isZsManyLevel"));
			}
			if(allData.containsKey("isWarning")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isWarning"));
			}
			if(allData.containsKey("ShLevel")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("ShLevel"));
			}
			if(allData.containsKey("isFinishRate")) {
				otherFragment.putData((HashMap<String, Object>) allData.get("isFinishRate"));
			}
			// Only "isNeedOther" is registered for this fragment. Clear and Go therefore touch
			// allData under that key alone, not the extra sub-filter keys passed in above.
			fragmentMaps.put("isNeedOther",otherFragment);
		}

		

		// Only the first enabled tab, in the order role, area, time, goods, dict, brand, upstream,
		// other, month, is added here; if none is enabled the container stays empty and mfragment
		// stays null, and switchContent then does nothing.
		if (roleFragment != null && !roleFragment.isVisible()) {
			// A fragment created just above is not yet visible, so in practice each condition here
			// reduces to the null check.
			beginTransaction.add(R.id.fl_addfragment, roleFragment).commit();
			// mfragment is set before setChecked on purpose. setChecked fires onCheckedChanged,
			// which calls switchContent(role, role); that returns early because mfragment already
			// equals the target, so the fragment is not added a second time.
			mfragment = roleFragment;
			rdRole.setChecked(true);
		} else if (areaFragment != null && !areaFragment.isVisible()) {// 区域页面
			beginTransaction.add(R.id.fl_addfragment, areaFragment).commit();
			mfragment = areaFragment;
			rdArea.setChecked(true);
		} else if (timefragment != null && !timefragment.isVisible()) {// 时间页面
			beginTransaction.add(R.id.fl_addfragment, timefragment).commit();
			mfragment = timefragment;
			rdTime.setChecked(true);
		} else if (goodsFragment != null && !goodsFragment.isVisible()) {// 产品页面
			beginTransaction.add(R.id.fl_addfragment, goodsFragment).commit();
			mfragment = goodsFragment;
			rdGoods.setChecked(true);
		} else if (dictFragment != null && !dictFragment.isVisible()) {
			beginTransaction.add(R.id.fl_addfragment, dictFragment).commit();
			mfragment = dictFragment;
			rdDick.setChecked(true);
		} else if (hdBrandFragment != null && !hdBrandFragment.isVisible()) {
			beginTransaction.add(R.id.fl_addfragment, hdBrandFragment).commit();
			mfragment = hdBrandFragment;
			rdBrand.setChecked(true);
		} else if (upStreamFragment != null && !upStreamFragment.isVisible()) {
			beginTransaction.add(R.id.fl_addfragment, upStreamFragment).commit();
			mfragment = upStreamFragment;
			rd_upstream.setChecked(true);
		} else if (otherFragment != null && !otherFragment.isVisible()) {// 其他页面
			beginTransaction.add(R.id.fl_addfragment, otherFragment).commit();
			mfragment = otherFragment;
			rdOther.setChecked(true);
		} else if (timeMonthfragment != null && !timeMonthfragment.isVisible()) {
			beginTransaction.add(R.id.fl_addfragment, timeMonthfragment).commit();
			mfragment = timeMonthfragment;
			rd_time_month.setChecked(true);
		}
	}

	/**
	 * Finds the tab buttons and wires them to this activity, then adjusts header texts for the
	 * single-selection mode.
	 */
	private void initView() {
		rdTime = (RadioButton) findViewById(R.id.rd_time);
		rd_time_month = (RadioButton) findViewById(R.id.rd_time_month);
		rdArea = (RadioButton) findViewById(R.id.rd_area);
		rdOther = (RadioButton) findViewById(R.id.rd_other);
		rdGoods = (RadioButton) findViewById(R.id.rd_goods);
		rdRole = (RadioButton) findViewById(R.id.rd_role);
		rdDick = (RadioButton) findViewById(R.id.rd_dick);
		rd_upstream = (RadioButton) findViewById(R.id.rd_upstream);
		rdBrand = (RadioButton) findViewById(R.id.rd_brand);

		rdTime.setOnCheckedChangeListener(this);
		rd_time_month.setOnCheckedChangeListener(this);
		rdArea.setOnCheckedChangeListener(this);
		rdOther.setOnCheckedChangeListener(this);
		rdGoods.setOnCheckedChangeListener(this);
		rdRole.setOnCheckedChangeListener(this);
		rdDick.setOnCheckedChangeListener(this);
		rdBrand.setOnCheckedChangeListener(this);
		rd_upstream.setOnCheckedChangeListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		findViewById(R.id.tv_go).setOnClickListener(this);
		// 跳转过来的筛选页面tag
		boolean isSingle = getIntent().getBooleanExtra("isSingle", false);
		TextView title = (TextView) findViewById(R.id.title);
		TextView tvClear =(TextView) findViewById(R.id.tv_clear);
		if(isSingle){
			title.setText("详细地址");
			tvClear.setText("清除选择");

		}
	}

	@Override
	public void onClick(View v) {
		// button1 and the back key both close the screen with the same exit animation and no
		// result. tv_clear resets the filters, and tv_go commits them.
		switch (v.getId()) {
		case R.id.button1:// 关闭页面
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_clear:// 清除数据
			// The map is cleared in place, so any holder of this same map object also sees it
			// emptied.
			if(screenValue!=null)
				screenValue.clear();
			for(String key:fragmentMaps.keySet())
			{
				// The saved map is emptied rather than removed, so the key stays in allData with
				// an empty map. The caller still receives that empty map if Go is pressed
				// afterwards.
				HashMap<String,Object> map=(HashMap<String, Object>) allData.get(key);
				if(map!=null) {
					map.clear();
				}

				// setClear is called on every registered fragment, including ones never shown.
				// Fragments that are already added get the call twice.
				fragmentMaps.get(key).setClear();
				if(fragmentMaps.get(key).isAdded())
					fragmentMaps.get(key).setClear();
			}
			break;
		case R.id.tv_go:// 提交筛选结果
			// A section whose getData() is null leaves its earlier allData entry unchanged.
			// HashMap iteration order is not fixed, so if two sections write the same screenValue
			// key, the winner is not predictable.
			for(String key:fragmentMaps.keySet())
			{
				BaseScreenFragment value= fragmentMaps.get(key);
				HashMap<String, Object> data = value.getData();
				if(data!=null) {
					allData.put(key, data);
					if(data.containsKey("screenValue")&&screenValue!=null)
						screenValue.putAll((HashMap<String, String>) fragmentMaps.get(key).getData().get("screenValue"));
				}
			}
			// The summary joins roleDesc, timeName, desc and goods_name with "/". For example,
			// role "A" and time "B" give "A/B/", which is trimmed to "A/B" and stored as
			// showDetail. showTimeDetail keeps its trailing slash, as "B/".
			if(screenValue!=null){

				String desc = "";
				String show_text="";
				// desc is always empty here; concatenating it only turns the looked-up value into
				// a String before the isNull test.
				if(screenValue.containsKey("roleDesc")&& !Tools.isNull(desc+ this.screenValue.get("roleDesc")))
					show_text+= this.screenValue.get("roleDesc") + "/";

				String timeDetails="";
				if(screenValue.containsKey("timeName")&& !Tools.isNull(desc+ this.screenValue.get("timeName")))
					timeDetails+= this.screenValue.get("timeName") + "/";
				if(!Tools.isNull(timeDetails))
					screenValue.put("showTimeDetail", timeDetails);
				show_text+=timeDetails;

				if(screenValue.containsKey("desc")&& !Tools.isNull(desc+ this.screenValue.get("desc")))
					show_text+= this.screenValue.get("desc") + "/";

				if(screenValue.containsKey("goods_name")&& !Tools.isNull(desc+ this.screenValue.get("goods_name")))
					show_text+= this.screenValue.get("goods_name") + "/";
				if(!Tools.isNull(show_text)) {
					if (show_text.endsWith("/")) {
						show_text = show_text.substring(0, show_text.length() - 1);
					}
					screenValue.put("showDetail", show_text);
				}

                // Both values are split on "-", with the year in part 0 and the month in part 1,
                // and compared as integers. With equal years, a start month of 7 and an end month
                // of 5 shows the toast and returns, leaving the screen open. By then, allData and
                // screenValue have already been updated by the loops above.
                if(screenValue!=null&&screenValue.containsKey("start_year_month")
						&&!Tools.isNull(screenValue.get("start_year_month"))&&screenValue.containsKey("end_year_month")
						&&!Tools.isNull(screenValue.get("end_year_month"))&&screenValue.get("start_year_month").contains("-")
						&&screenValue.get("end_year_month").contains("-")) {
					// A part that is not a number makes parseInt throw a NumberFormatException.
					String[] startYearMonth = screenValue.get("start_year_month").split("-");
					String[] endYearMonth = screenValue.get("end_year_month").split("-");
					if(Integer.parseInt(startYearMonth[0])>Integer.parseInt(endYearMonth[0])) {
						ToastHelper.show(FilterActivity.this, "开始时间大于结束时间");
						return;
					} else if(Integer.parseInt(startYearMonth[0])==Integer.parseInt(endYearMonth[0])) {
						if(Integer.parseInt(startYearMonth[1])>Integer.parseInt(endYearMonth[1])) {
							ToastHelper.show(FilterActivity.this, "开始时间大于结束时间");
							return;
						}
					}


				}
			}
			// screenValue is sent back even when it is null.
			Intent intent=new Intent();
			intent.putExtra("all_data", allData);
			intent.putExtra("screenValue", screenValue);
			setResult(RESULT_OK, intent);
			finish();
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// 关闭页面
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}

	/**
	 * Tracks the fragment currently shown in fl_addfragment. It stays null until initData adds a
	 * first fragment; after that it is reassigned on every tab change.
	 */
	private BaseScreenFragment mfragment;
	/**
	 * key is used only for logging. When mfragment is null, nothing is hidden or added, even
	 * though onCheckedChanged then sets mfragment to the target.
	 */
	public void switchContent(BaseScreenFragment from, BaseScreenFragment to,String key) {
		LogUtils.debug("key="+key);
		if (mfragment == null||mfragment == to) {
			return;
		} else {
			mfragment = to;
			FragmentManager supportFragmentManager2 = getSupportFragmentManager();

			FragmentTransaction beginTransaction2 = supportFragmentManager2.beginTransaction();
			// A fragment is added on its first visit and only shown on later ones. Earlier tabs
			// stay added and hidden, so their views and selections survive tab switches.
			if (!to.isAdded()) {

				// 先判断是否被add过
				// initData already gave "to" its saved state; putting it again after a clear would empty it.
				beginTransaction2.hide(from).add(R.id.fl_addfragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				beginTransaction2.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts. The uncheck event from the previously selected
		// button in the group is ignored.
		if (isChecked) {// 选中
			switch (buttonView.getId()) {
			case R.id.rd_goods:// 产品

				switchContent(mfragment, goodsFragment,"isNeedGoods");
				// This repeats what switchContent already set, except in the case where
				// switchContent returned early because mfragment was null.
				mfragment = goodsFragment;
				break;
			case R.id.rd_time:

				switchContent(mfragment, timefragment,"isNeedTime");
				mfragment = timefragment;

				break;
            case R.id.rd_time_month:

                switchContent(mfragment, timeMonthfragment,"isNeedMonthTime");
                mfragment = timeMonthfragment;

                break;
			case R.id.rd_area:// 区域
				switchContent(mfragment, areaFragment,"isNeedArea");
				mfragment = areaFragment;
				break;

			case R.id.rd_role:// 筛选角色

				switchContent(mfragment, roleFragment,"isNeedRole");
				mfragment = roleFragment;
				break;

			case R.id.rd_other:// 其他

				switchContent(mfragment, otherFragment,"isNeedOther");
				mfragment = otherFragment;

				break;
			case R.id.rd_dick://数字字典 筛选条件

				switchContent(mfragment, dictFragment,"isNeedDict");
				mfragment = dictFragment;

				break;
			case R.id.rd_upstream://联动 筛选条件

				switchContent(mfragment, upStreamFragment,"isNeedUpStream");
				mfragment = upStreamFragment;

				break;
			case R.id.rd_brand://品牌 筛选条件
				switchContent(mfragment, hdBrandFragment,"isNeedBrand");
				mfragment = hdBrandFragment;

				break;
			default:
				break;
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK) {

			return;
		}
		switch (requestCode) {
			case 99:
				// The picked text is written into the start field and mirrored into start_date, so
				// what otherFragment shows and what it stores stay the same.
				otherFragment.tv_starttime.setText(data.getStringExtra("dateValue"));
				otherFragment.start_date = otherFragment.tv_starttime.getText().toString();
				break;
			case 100:
				// This mirrors case 99 for the end field and end_date.
				otherFragment.tv_endtime.setText(data.getStringExtra("dateValue"));
				otherFragment.end_date = otherFragment.tv_endtime.getText().toString();

				break;

			default:
				break;
		}
	}
}
