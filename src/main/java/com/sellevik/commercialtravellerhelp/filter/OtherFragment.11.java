package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SceneOtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ZsManyLevelAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选区域 fragment
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment{

    public SeekBar my_seekbar;
	public TextView tv_progress;

	public String start_date;
	public String end_date;
	private int progress;//进度条的数字
	private SceneOtherAdapter scenAdapter;
	private ZsManyLevelAdapter adapterZs;

	private String Outside;
	private String OutsideName;
	private String Status;
	private String StatusName;
	private String classTypeSixName;
	private String collateral;
	private String collateralName;
	private String ispay;
	private String ispayName;
	private String nature;
	private String natureName;
	private String paytype;
	private String paytypeName;
	private String trench;
	private String trenchName;
	private String visitform;
	private String visitformName;

	private HashMap<String, Object> allData = new HashMap<String,Object>();
	private HashMap<String, String> screenValue = new HashMap<String,String>();
	private HashMap<String, Object> allData2=new HashMap<String,Object>();
	private HashMap<String, Boolean> functionMap=new HashMap<String,Boolean>();
	private String business_type="";

	private  String count = "2";
	private HashMap<String,Integer> positionCustomMap=new HashMap<String,Integer>();
	private HashMap<String,String> NameCustomMap=new HashMap<String,String>();

	private String isMain = "";
	private String isMainName = "";
	private String amount_conversion = "";
	private String amount_conversionName = "";
	private String doctor_level = "";
	private String doctor_levelName = "";//级别
	private String type = "";
	private String typeName = "";
	private String job = "";
	private String is_healthcare = "";
	private String is_healthcareName = "";
	private String hospital_statusName = "";
	private String hospital_status = "";
	private String doctor_status = "";
	private String doctor_statusName = "";
	private String is_executed = "";
	private String is_executedName = "";
	private String is_role = "";
	private String is_roleName = "";
	private String is_flower = "";
	private String is_FlowerName = "";
	private String is_brand = "";
	private String is_brandName = "";
	private String is_range = "";
	private String is_rangeName = "";
	private String isfill = "";
	private String isfillName = "";
	private HashMap<String, Object> ZsManyLevelMap = new HashMap<String,Object>();
	private String isRank ="";
	private String isRankName ="";
	private String isDispaly = "";
	private String isDispalyName = "";
	private String isCasual = "";
	private String casualName = "";
	private String is_nonstandard = "";
	private String is_nonstandardName = "";
	private String client_type = "";
	private String client_typeName = "";
	private String source = "";
	private String sourceName = "";
	private String mClass="";
	private String mContorl="";
	private String mDisplay = "";
	private String mtDisplay = "";
	private String group = "";
	private String screen_status="";
	private String statusName = "";
	private String level = "";
	private String levelName = "";
	private String genre = "";
	private String genreName = "";

	private int positionFlower;
	private int positionHhLevel;
	private int positionNature;
	private int positionOutside;
	private int positionRank;
	private int position_class_type_six;
	private int positiona;
	private int positionb;
	private int positionc;
	private int positionclient_type;
	private int positioncollateral;
	private int positiond;
	private int positione;
	private int positiong;
	private int positionh;
	private int positioni;
	private int positionispay;
	private int positionj;
	private int positionk;
	private int positionl;
	private int positionm;
	private int positionn;
	private int positiono;
	private int positionp;
	private int positionpaytype;
	private int positionq;
	private int positionr;
	private int positions;
	private int positiont;
	private int positiontrench;
	private int positionu;
	private int positionv;
	private int positionvisitform;
	private int positionw;
	private int positionx;
	private int positiony;
	private int positionz;

	@Override
	public HashMap<String, Object> getData(){
		// Without a class value nothing is written into screenValue here, but the adapter lists,
		// the custom maps and any earlier screenValue entries are still returned below.
		if(!TextUtils.isEmpty(mClass)){
			if(allData2==null||screenValue==null){
				return new HashMap<>();
			}
			// Each filter group is written only when its flag key is in allData2 or functionMap;
			// the flag values are never read, so a key mapped to false still enables the group.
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
			// The flag "ispaytape" writes the paytype value under "is_pay", while "ispay" below
			// writes the ispay value under "pay_type"; the position and name fields are also
			// crossed between these two blocks.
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
			// "isHospRecipe" and "isPriority" share positionpaytype, paytype and paytypeName with
			// the "ispay" group, so when several of these flags are present they write the same
			// position and name keys and the last one wins.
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
			// "isLevel", "isHhLevel" and "isClientTypeSix" all write the one level field under
			// "level", so the value sent is the same whichever of them is enabled.
			if(allData2.containsKey("isLevel")||functionMap.containsKey("isLevel")){
				screenValue.put("positiona", ""+positiona);
				screenValue.put("level", level);
				screenValue.put("levelName", levelName);
			}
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
			// The doctor level goes out under exactly one key: "doctor_rank" when switch "12" is
			// open, else "xjpharma_field_11" when "25" is open, else "doctor_level"; the checks
			// run in that order, so "12" wins if both are open.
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
			// These status keys are written on every call, whatever the flags, and three request
			// keys all receive the same screen_status value.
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
			// "isMain" and "isSuggest" share positiond, isMain and isMainName; with both flags the
			// value goes out under both "is_main" and "type".
			if(allData2.containsKey("isSuggest")||functionMap.containsKey("isSuggest")){
				screenValue.put("positiond", ""+positiond);
				screenValue.put("type", isMain);
				screenValue.put("isMainName", isMainName);
			}
			// The "isThreeStatus", "isHeader" and "isReimburse" groups share positionx and
			// doctor_status, so one selection fills whichever of their keys are enabled;
			// "isThreeStatus" also writes the hospital group further down.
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
			// The source is written under both "screen_source" and "source", unconditionally, so
			// either key name the request uses finds it.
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
			// "isReach" writes the isfill value under "display"; "isDisplay" below writes
			// "display" again from isDispaly, so when both flags are present the later value wins.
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
			// Both branches do the same thing, so "isType" in either map gives the same result;
			// "Type" further down writes "type" and "typeName" again, using positions instead of
			// positionp.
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
			// The state string goes out under "status" on every call; String.valueOf turns a null
			// Status into the text "null" only in the "isWorkType" block below, which concatenates
			// it.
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
			// The warning group stores positionb under "positionWarning" and overwrites
			// "statusName", so it mirrors the unconditional status block above.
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
			// Progress is 0 to 100, kept in range by onClick; "contrast" is always the fixed count
			// "2" because nothing in this class changes count.
			if(allData2.containsKey("isFinishRate")||functionMap.containsKey("isFinishRate")){
				screenValue.put("percent",""+progress);
				screenValue.put("contrast",count);
			}
			// ""+start_date is the text "null" when start_date is null, so the first test passes
			// even for a null date; once a "start_date" key exists it is refreshed on every later
			// call.
			if(!Tools.isNull(""+start_date)||screenValue.containsKey("start_date")){
				screenValue.put("start_date",start_date);
			}
			// "plan_date" and "date" always get the same start_date, which initFragmentData fills
			// from the incoming "plan_date".
			if(!Tools.isNull(""+start_date)||screenValue.containsKey("plan_date")||screenValue.containsKey("date")){
				screenValue.put("plan_date",start_date);
				screenValue.put("date",start_date);
			}
			if(!Tools.isNull(""+end_date)){
				screenValue.put("end_date",end_date);
			}

			// "全部" (all) means no job filter, so an empty value is sent in its place.
			if("全部".equals(job)){
				screenValue.put("job", "");
			}else{
				screenValue.put("job", job);
			}

			// A zero position is not written, so a saved non-zero value from an earlier call stays
			// in screenValue.
			if(positionj!=0){
				screenValue.put("positionj", ""+positionj);
			}
			if(allData2.containsKey("Type")||functionMap.containsKey("Type")){
				screenValue.put("type", type);
				screenValue.put("typeName", typeName);
				screenValue.put("positions", ""+positions);
			}
			// "isScene" sends the type selection under "scene", which also overwrites the "scene"
			// value set by "isWarning".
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
		if (scenAdapter != null) {

			ArrayList<String> string = scenAdapter.getString();
			ArrayList<Integer> list = scenAdapter.getInt();
			allData.put("stringList", string);
			allData.put("intList", list);
		}
		if (adapterZs != null) {
			allData.put("zsLevelMap", ZsManyLevelMap);
			// 选中的级别以逗号拼接
			String levels = "";
			// HashMap iteration order is unspecified, so the order of the joined levels can vary;
			// with values "A" and "B" the result is "A,B" or "B,A", and an empty map gives "".
			for (String key : ZsManyLevelMap.keySet()) {
				levels = levels + ZsManyLevelMap.get(key) + ",";
			}
			if (levels.endsWith(",")) {
				levels = levels.substring(0, levels.length()-1);
			}
			// The key contains a literal '|' and is sent exactly as written.
			screenValue.put("dot|rank",levels);

		}
		// allData is the same instance on every call, so callers receive the live maps, not
		// copies.
		allData.put("positionCustomMap", positionCustomMap);
		allData.put("NameCustomMap", NameCustomMap);
		allData.put("screenValue", screenValue);
		return allData;
	}
	@Override
	public void initFragmentData(HashMap<String,Object> data){
		if (data!= null) {
			if(data.containsKey("class")){
				// The cast throws ClassCastException if "class" holds anything other than a String
				// or null; the same applies to the other cast keys below.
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
				// Integer.parseInt throws NumberFormatException when the value is not a decimal
				// integer, including the text "null" that a null value turns into.
				positiona=Integer.parseInt(""+data.get("positiona"));
			}
			// A business type that differs from the stored one clears the selected level, because
			// the level choices belong to a single business type; the first non-empty type
			// received always counts as a change.
			if(data.containsKey("business_type")){
				// When "level" and "levelName" arrive together with a new business type, they are
				// read first and then cleared here, so the new type always starts with no level.
				if(!(""+data.get("business_type")).equals(business_type)){
					positionHhLevel = 0;
					levelName = "";
					level = "";
				}
				business_type = ""+data.get("business_type");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_reduce:
				// Progress stops at 0; the return here leaves onClick at once and has the same
				// effect as break.
				if(progress>0){
					progress--;
					my_seekbar.setProgress(progress);
					tv_progress.setText(progress+"%");
				}else {
					return;
				}
				break;
			case R.id.img_plus:


				// Progress is capped at 100, and the seek bar and its percent label are updated
				// together so they always show the same number.
				if (progress<100) {

					progress++;
					my_seekbar.setProgress(progress);
					tv_progress.setText(progress+"%");
				}

				break;
		}


	}
}
