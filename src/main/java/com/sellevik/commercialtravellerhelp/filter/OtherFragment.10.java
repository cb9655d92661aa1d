package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {
	private HashMap<String, Object> allData = new HashMap<>();
	private HashMap<String, String> screenValue = new HashMap<>();
	/**
	 * This map and NameCustomMap are both swapped out for the stored maps when allData contains
	 * "positionCustomMap".
	 */
	private HashMap<String, Integer> positionCustomMap = new HashMap<>();
	private HashMap<String, String> NameCustomMap = new HashMap<>();
	/**
	 * This map is replaced by the stored map object whenever allData has a "zsLevelMap" key, even
	 * one mapped to null.
	 */
	private HashMap<String, Object> ZsManyLevelMap = new HashMap<>();
	private ArrayList<String> StringList = new ArrayList<>();
	private ArrayList<Integer> IntList = new ArrayList<>();
	public String end_date;
	public String start_date;

	/**
	 * These positions stay at 0 until a matching "position…" entry is restored in putData.
	 */
	private int positiona;
	private int positionRank;
	private int positionb;
	private int positionc;
	private int positiond;
	private int positione;
	private int positiont;
	private int positiong;
	private int positionh;
	private int positioni;
	private int positionj;
	private int positionk;
	private int positionl;
	private int positionm;
	private int positionn;
	private int positiono;
	private int positionp;
	private int positionq;
	private int positionr;
	private int positions;
	private int positionu;
	private int positionv;
	private int positionw;
	private int positionx;
	private int positiony;
	private int positionz;
	private int positionHhLevel;
	private int positionclient_type;

	private int progress;
	/**
	 * This is the default count used until a "contrast" entry in screenValue replaces it.
	 */
	private String count = "2";
	private int positioncollateral;
	private int positiontrench;
	private int positionispay;
	private int positionpaytype;
	private int positionvisitform;
	private int position_class_type_six;
	private int positionFlower;
	private int positionNature;
	private int positionOutside;

	private String level = "";
	private String isRank = "";
	private String isRankName = "";
	private String levelName = "";
	private String genre = "";
	private String genreName = "";
    
	private String isMain = "";
	private String isMainName = "";
	private String amount_conversion = "";
	private String amount_conversionName = "";
	private String doctor_level = "";
	private String doctor_levelName = "";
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
	private String is_brand = "";
	private String is_brandName = "";
	private String is_range = "";
	private String is_rangeName = "";
	private String is_flower = "";
	private String is_FlowerName = "";
	private String isfill = "";

	private String isfillName = "";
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
	private String screen_status = "";
	private String statusName = "";
	private String trench;
	private String trenchName;
	private String visitform;
	private String visitformName;
	private String paytype;
	private String paytypeName;
	private String ispay;
	private String ispayName;
	private String collateral;
	private String collateralName;

	private String nature;
	private String natureName;
	private String Outside;
	private String OutsideName;
	private String classTypeSixName;
	private String Status;
	private String StatusName;

	/**
	 * Merges the incoming map into the stored data and restores the saved
	 * selections and positions from its "screenValue" entry.
	 */
	@Override
	public void putData(HashMap<String, Object> map) {
		// A null map is allowed. The restore below then runs again on the data already merged.
		if (map != null) {
			// Merging accumulates across calls. Keys missing from a later map keep their earlier
			// values, and keys present in it replace the old ones.
			allData.putAll(map);
		}
		if (allData != null) {
			// These unchecked casts assume the stored values really are these list types. A value
			// of another type fails here with a ClassCastException.
			ArrayList<String> list = (ArrayList<String>) allData.get("stringList");
			ArrayList<Integer> list1 = (ArrayList<Integer>) allData.get("intList");
			if (list != null) {
				// The stored list object itself is kept, not a copy. Changes made through
				// StringList also show up in allData, and the reverse holds too.
				StringList = list;
			}
			if (list1 != null) {
				IntList = list1;
			}
			// The check is on the key, not the value. A key mapped to null therefore sets
			// ZsManyLevelMap to null.
			if (allData.containsKey("zsLevelMap")) {
				ZsManyLevelMap = (HashMap<String, Object>) allData.get("zsLevelMap");
			}
			// NameCustomMap is read under this same check. If "NameCustomMap" is absent while
			// "positionCustomMap" is present, NameCustomMap becomes null.
			if (allData.containsKey("positionCustomMap")) {
				positionCustomMap = (HashMap<String, Integer>) allData.get("positionCustomMap");
				NameCustomMap = (HashMap<String, String>) allData.get("NameCustomMap");
			}
			// The field is replaced on every call, so when the merged data has no "screenValue"
			// entry it becomes null and every restore step below is skipped. The fields then keep
			// whatever earlier calls left in them.
			screenValue = (HashMap<String, String>) allData.get("screenValue");
			if (screenValue != null) {
				if (screenValue.containsKey("positionFlower")) {
					// Every position value is parsed with Integer.parseInt. A null or non-numeric
					// string throws NumberFormatException, and every restore step after the
					// failing one is skipped. For example, "3" gives 3, while "" or "3.0" throws.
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
				// "level" is read twice, here and again further down with the same result. Any
				// step between the two reads that touches level is therefore overwritten by the
				// later read.
				if (screenValue.containsKey("level")) {
					level = screenValue.get("level");
				}
				if (screenValue.containsKey("classTypeSixName")) {
					classTypeSixName = screenValue.get("classTypeSixName");
				}
				if (screenValue.containsKey("positionispay")) {
					positionispay = Integer.parseInt(screenValue.get("positionispay"));
				}
				// paytype is written from "is_pay" and then from "is_recipe". If both are present,
				// the "is_recipe" value wins.
				if (screenValue.containsKey("is_pay")) {
					paytype = screenValue.get("is_pay");
				}
				if (screenValue.containsKey("ispayName")) {
					ispayName = screenValue.get("ispayName");
				}
				if (screenValue.containsKey("positionpaytype")) {
					positionpaytype = Integer.parseInt(screenValue.get("positionpaytype"));
				}
				// Here ispay is filled from "pay_type", while the "is_pay" key above fills
				// paytype.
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
				// Several keys feed screen_status, and they are read in this order: screen_status,
				// is_finish_representative, amount_range, scene, group, class. When more than one
				// is present, the last one present wins. For example, if both "scene" and "class"
				// are set, the "class" value is kept.
				if (screenValue.containsKey("screen_status")) {
					screen_status = screenValue.get("screen_status");
				}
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
				// doctor_level is first taken from this key. It is overwritten later by
				// "doctor_level" and then by "doctor_rank", so "doctor_rank" has the highest
				// priority.
				if (screenValue.containsKey("xjpharma_field_11")) {
					doctor_level = screenValue.get("xjpharma_field_11");
				}
				if (screenValue.containsKey("positionk")) {
					positionk = Integer.parseInt(screenValue.get("positionk"));
				}
				// isfill is written from fill_status, then is_fill, then is_marketing, and finally
				// display. A "display" entry therefore overrides all the others.
				if (screenValue.containsKey("fill_status")) {
					isfill = screenValue.get("fill_status");
				}
				if (screenValue.containsKey("is_fill")) {
					isfill = screenValue.get("is_fill");
				}
				if (screenValue.containsKey("isfillName")) {
					isfillName = screenValue.get("isfillName");
				}
				if (screenValue.containsKey("is_marketing")) {
					isfill = screenValue.get("is_marketing");
				}
				if (screenValue.containsKey("positionx")) {
					positionx = Integer.parseInt(screenValue.get("positionx"));
				}
				// doctor_status takes the last present of doctor_status, is_charged and
				// is_reimburse, in that order.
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
				// is_executed takes the last present of is_executed, is_recipe_doctor and
				// is_pharmacy_xz. It can be overwritten again further down by "level_second".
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
				// trench is first set from "trench" above, and this "isPeople" entry overrides it.
				if (screenValue.containsKey("isPeople")) {
					trench = screenValue.get("isPeople");
				}
				if (screenValue.containsKey("priority")) {
					paytype = screenValue.get("paytype");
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
				if (screenValue.containsKey("display")) {
					isfill = screenValue.get("display");
				}
				if (screenValue.containsKey("isMain")) {
					isMain = screenValue.get("is_main");
				}
				// isMain is overridden by "type" whenever that key is present. The same "type"
				// value is read into the type field later on.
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
				// Status first comes from "status", and "dot|source" overrides it. The key
				// contains a literal '|' character.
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
				if (screenValue.containsKey("screen_source")) {
					source = screenValue.get("screen_source");
				}
				// "source" is read after "screen_source", so it wins when both are present.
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
				// positionWarning shares positionb with the "positionb" key and is read after it,
				// so it takes priority.
				if (screenValue.containsKey("positionWarning")) {
					positionb = Integer.parseInt(screenValue.get("positionWarning"));
				}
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
				// This entry overrides every earlier source of is_executed, because it is the last
				// key read into that field.
				if (screenValue.containsKey("level_second")) {
					is_executed = screenValue.get("level_second");
				}
				if (screenValue.containsKey("typeName")) {
					typeName = screenValue.get("typeName");
				}
				if (screenValue.containsKey("positionp")) {
					positionp = Integer.parseInt(screenValue.get("positionp"));
				}
				// type is read here, but "scene" is applied right after it. When both keys exist,
				// the "scene" value wins. A "scene" entry also feeds screen_status above.
				if (screenValue.containsKey("type")) {
					type = screenValue.get("type");
				}
				if (screenValue.containsKey("scene")) {
					type = screenValue.get("scene");
				}
				if (screenValue.containsKey("typeName")) {
					typeName = screenValue.get("typeName");
				}
				// The date strings are stored exactly as given, with no parsing or validation.
				// They are left unchanged when the key is absent.
				if (screenValue.containsKey("end_date")) {
					end_date = screenValue.get("end_date");
				}
				if (screenValue.containsKey("start_date")) {
					start_date = screenValue.get("start_date");
				}
				// "percent" must be an integer string such as "40". A fractional value like "40.5"
				// throws here.
				if (screenValue.containsKey("percent")) {
					progress = Integer.parseInt(screenValue.get("percent"));
				}
				// When "contrast" is absent, count keeps its earlier value, which starts out as
				// "2".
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

}
