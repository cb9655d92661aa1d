/*
 * Binds each client record, a map from field name to value, into a reused list row whose labels,
 * icons and badges depend on the category number in cls and on feature switches read from
 * ScreenUtils. getView inflates one of two layouts, caches the looked-up child views in a
 * ViewHolder stored as the row's tag, then fills the category-specific fields first and the shared
 * ones (name, number, address, platform-match and repeat markers, allotment time) after, so later
 * steps can override visibility set earlier. Callers set the display flags through the setters
 * before rows are drawn, because the layout choice is fixed when a row is first inflated. Tapping
 * a row's status view opens FlowDataActivity for that row's client.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.hospital.FlowDataActivity;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 通用客户类型adapter
 */
public class PublicClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * When true, category 3 rows show the KPI row with this month's target and visit count; other
	 * categories ignore it.
	 */
	private boolean isCreate;
	/**
	 * When false, getView writes the number label itself and may switch to number_second; when
	 * true it keeps the layout's label and prefers number_second whenever that key exists.
	 */
	private boolean showNumber;
	/*** 选中要删除的数据 */
	private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();
	/*** checkbox状态改变监听 */
	private ItemChecked itemChecked;
	/*** 是否是跟进类别 */
	private boolean isFp = false;
	/*** 是否展示跟进项 */
	private boolean isShow = false;
	/*** 是否展示重复项 */
	private boolean isShowRepeat = false;
	/**
	 * Selects which category branch getView runs; a value outside 1 to 4 skips every category
	 * branch and hides the platform-match text.
	 */
	private int cls = 1;// 1 902 2 903 3 904 4 业务经理
	/**
	 * Month number for the KPI label, computed once when the adapter is built; Calendar.MONTH
	 * counts from 0, so in March get returns 2 and the field holds "3".
	 */
	private String month = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";

	/**
	 * Leaves cls at 1, so rows are bound with the pharmacy branch.
	 */
	public PublicClientAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	/**
	 * cls picks the category branch used for every row of this adapter.
	 */
	public PublicClientAdapter(Context context, List<HashMap<String, Object>> data, int cls) {
		super(context, data);
		this.cls = cls;
	}

	public ItemChecked getItemChecked() {
		return itemChecked;
	}

	public void setItemChecked(ItemChecked itemChecked) {
		this.itemChecked = itemChecked;
	}

	/**
	 * Despite the name it only stores the flag read by the category 3 KPI branch.
	 */
	public void isCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}

	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}

	public HashMap<String, Object> getCheckedMap() {
		return checkedMap;
	}

	/**
	 * Replaces the map reference rather than copying entries, so caller and adapter share the same
	 * map afterwards.
	 */
	public void setCheckedMap(HashMap<String, Object> checkedMap) {
		this.checkedMap = checkedMap;
	}

	public boolean isFp() {
		return isFp;
	}

	/**
	 * isFp only takes effect together with isShow, and only for rows inflated after it is set.
	 */
	public void setFp(boolean isFp) {
		this.isFp = isFp;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Together with isFp, selects item_invest_sea_list_dis instead of the shared item layout at
	 * inflation time.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = null;
		final ViewHolder holder;
		// A null convertview means there is no row to recycle, so the layout is inflated and every
		// child looked up once; recycled rows reuse the holder from their tag instead.
		if (convertview == null) {
			// The layout is picked only here, so toggling isFp or isShow later leaves recycled
			// rows in the layout they were built with.
			if (isFp && isShow) {
				view = inflater.inflate(R.layout.item_invest_sea_list_dis, null);
			} else {
				view = inflater.inflate(R.layout.item_invest_sea_list2, null);// 所有模块复用的item
			}
			holder = new ViewHolder();
			holder.icon_invest_hos = (ImageView) view.findViewById(R.id.icon_invest_hos);
			holder.imgRight = (ImageView) view.findViewById(R.id.img_right);
			holder.img_sfpp = (ImageView) view.findViewById(R.id.img_sfpp);

			holder.iconInvestLevel = (ImageView) view.findViewById(R.id.icon_invest_level);
			holder.img_status_fp = (TextView) view.findViewById(R.id.img_status_fp);
			holder.tvClientTitle = (TextView) view.findViewById(R.id.tv_client_title);
			holder.tv_task_id = (TextView) view.findViewById(R.id.tv_task_id);
			holder.ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
			holder.ll_add4 = (LinearLayout) view.findViewById(R.id.ll_add4);
			holder.tv_mk_level = (TextView) view.findViewById(R.id.tv_mk_level);
			holder.ll_item = (RelativeLayout) view.findViewById(R.id.ll_item);
			holder.ll_add1 = (LinearLayout) view.findViewById(R.id.ll_add1);
			holder.llNumber = (LinearLayout) view.findViewById(R.id.ll_id);
			holder.tv_brand_text = (TextView) view.findViewById(R.id.tv_brand_text);
			holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
			holder.tv_client_level_desc = (TextView) view.findViewById(R.id.tv_client_level_desc);
			holder.tv_client_level = (TextView) view.findViewById(R.id.tv_client_level);
			holder.tv_medical_insurance = (TextView) view.findViewById(R.id.tv_medical_insurance);

			holder.ll_hosp_xz = (LinearLayout) view.findViewById(R.id.ll_hosp_xz);
			holder.ll_allot = (LinearLayout) view.findViewById(R.id.ll_allot);
			holder.tv_allot_time = (TextView) view.findViewById(R.id.tv_allot_time);
			holder.tv_hosp_have = (TextView) view.findViewById(R.id.tv_hosp_have);
			holder.ll_kpi = (LinearLayout) view.findViewById(R.id.ll_kpi);
			holder.ll_add3 = (LinearLayout) view.findViewById(R.id.ll_add3);
			holder.tv_kpi_1 = (TextView) view.findViewById(R.id.tv_kpi_1);
			holder.tv_kpi_2 = (TextView) view.findViewById(R.id.tv_kpi_2);
			holder.tv_kpi_size1 = (TextView) view.findViewById(R.id.tv_kpi_size1);
			holder.tv_kpi_size2 = (TextView) view.findViewById(R.id.tv_kpi_size2);
			holder.tv_goods_sj = (TextView) view.findViewById(R.id.tv_goods_sj);
			holder.ll_goods_add = (LinearLayout) view.findViewById(R.id.ll_goods_add);
			holder.tv_address_desc = (TextView) view.findViewById(R.id.tv_address_desc);
			holder.tv_address_text = (TextView) view.findViewById(R.id.tv_address_text);
			holder.tv_chagre_realname_desc = (TextView) view.findViewById(R.id.tv_chagre_realname_desc);
			holder.tv_chagre_realname = (TextView) view.findViewById(R.id.tv_chagre_realname);
			holder.img_status = (TextView) view.findViewById(R.id.img_status);
			holder.img_many_people = (ImageView) view.findViewById(R.id.img_many_people);
			holder.img_ylq = (ImageView) view.findViewById(R.id.img_ylq);
			holder.tv_sfpp = (TextView) view.findViewById(R.id.tv_sfpp);
			holder.tvClientReate = (TextView) view.findViewById(R.id.tv_client_repeat);
			// The relation views are looked up only for the alternate layout; with the shared
			// layout these holder fields stay null.
			if (isFp && isShow) {
				holder.tvClientRelationCount = (TextView) view.findViewById(R.id.tv_client_relation_count);
				holder.llRelationMain = (LinearLayout) view.findViewById(R.id.ll_relation_main);
				holder.llGuanlian = (LinearLayout) view.findViewById(R.id.ll_guanlian);
				holder.llRelationAdd = (LinearLayout) view.findViewById(R.id.ll_relation_add);
			}

			// Storing the holder on the view lets the recycled branch skip all findViewById calls.
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (ViewHolder) view.getTag();
		}
		// Values are read as map.get(key) + "", so a missing key becomes the text "null" rather
		// than an exception.
		final Map<String, Object> map = data.get(position);
		if (1 == cls) {// 药店
			holder.tv_brand_text.setText(Tools.getValue(map.get("brand") + ""));
			// With switch 38 on, client_type 1 keeps the pharmacy level label and insurance line;
			// every other type gets the terminal-level label and loses the insurance line.
			if (ScreenUtils.isOpen("38")) {
				if ("1".equals(map.get("client_type") + "")) {
					holder.tv_client_level_desc.setText("药店等级：");
					holder.tv_medical_insurance.setVisibility(View.VISIBLE);
				} else {
					holder.tv_client_level_desc.setText("终端等级：");
					holder.tv_medical_insurance.setVisibility(View.GONE);
				}
			} else {
				holder.tv_medical_insurance.setVisibility(View.VISIBLE);
				holder.ll_add.setVisibility(View.VISIBLE);
				holder.tv_client_level_desc.setText("药店等级：");
			}
			holder.tv_client_level.setText(map.get("level") + "");
			// The badge shows the logo only when is_outside is "1"; otherwise it is INVISIBLE and
			// still keeps its space in the row.
			if (ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
				holder.img_ylq.setVisibility(View.VISIBLE);
				if("1".equals(map.get("is_outside")+"")){
					holder.img_ylq.setImageResource(R.drawable.icon_logo_yuelaiquan1);
				}else{
					holder.img_ylq.setVisibility(View.INVISIBLE);
				}
			}
			// Only an is_healthcare of "1" gives 是; any other value, including a missing one,
			// gives 否.
			holder.tv_medical_insurance.setText("医保：" + (((map.get("is_healthcare") + "").equals("1") ? "是" : "否")));
			holder.tv_address_desc.setText("地        址：");
			// Uses charge_role_description as the person label when Tools.isNull does not treat it
			// as empty, otherwise falls back to 负责人, and always appends a full-width colon.
			holder.tv_chagre_realname_desc.setText((!Tools.isNull(map.get("charge_role_description") + "") ? map.get("charge_role_description") + "" : "负责人") + "：");
			holder.tv_chagre_realname.setText(Tools.getValue(map.get("charge_realname") + ""));
			holder.ll_add3.setVisibility(View.GONE);
			// control is compared as the raw object, so only a String "1" or "2" matches; any
			// other value, including an Integer, falls to the temporary icon.
			if (("1").equals(map.get("control"))) {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_shop);
				// With switch 38 on, client_type 2, 3 and 4 replace the shop icon with their own
				// icons; other types keep icon_shop.
				if (ScreenUtils.isOpen("38")) {
					if ("2".equals(map.get("client_type") + "")) {
						holder.icon_invest_hos.setImageResource(R.drawable.icon_immune_station);
					} else if ("3".equals(map.get("client_type") + "")) {
						holder.icon_invest_hos.setImageResource(R.drawable.icon_kindergarten);
					} else if ("4".equals(map.get("client_type") + "")) {
						holder.icon_invest_hos.setImageResource(R.drawable.icon_school_woman);
					} else {
						holder.icon_invest_hos.setImageResource(R.drawable.icon_shop);
					}
				}
			} else if (("2").equals(map.get("control"))) {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_zhaoshang_shop);
			} else {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_shop_temporary);
			}
		}

		if (2 == cls) {
			if (ScreenUtils.isOpen("25")) {
				// ll_hosp_xz and ll_add4 are null-checked because the inflated layout may not
				// contain them.
				if (holder.ll_hosp_xz != null) {
					holder.ll_hosp_xz.setVisibility(View.VISIBLE);
					// is_recipe "1" labels the hospital as having the drug; any other value labels
					// it as not having it.
					if (("1").equals(map.get("is_recipe") + "")) {
						holder.tv_hosp_have.setText("有药医院");
					} else {
						holder.tv_hosp_have.setText("无药医院");
					}
				}
				if (holder.ll_add4 != null) {
					holder.ll_add4.setVisibility(View.VISIBLE);
					// Looks up the option key for custom_field_2 and shows 无 when the lookup
					// returns an empty string.
					String level = "".equals(Tools.getMyStyleOptionListKey(2, "custom_field_2", map.get("custom_field_2") + "")) ? "无" : Tools.getMyStyleOptionListKey(2, "custom_field_2", map.get("custom_field_2") + "");
					// The line reads: description of custom_field_2, its level, three spaces, then
					// the description and option key of custom_field_6.
					holder.tv_mk_level.setText(Tools.getMyStyleDescription(2, "custom_field_2", "1") + level + "   " + Tools.getMyStyleDescription(2, "custom_field_6", "1") + Tools.getMyStyleOptionListKey(2, "custom_field_6", map.get("custom_field_6") + ""));
				}
			}
			holder.tv_client_level_desc.setText("医院等级：");
			holder.tv_client_level.setText(map.get("level") + "");
			holder.tv_address_desc.setText("地        址：");
			holder.tv_chagre_realname_desc.setText((!Tools.isNull(map.get("charge_role_description") + "") ? map.get("charge_role_description") + "" : "负责人") + "：");
			holder.tv_chagre_realname.setText(Tools.getValue(map.get("charge_realname") + ""));
			if (("1").equals(map.get("control"))) {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_hospital);
			} else if (("2").equals(map.get("control"))) {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_zhaoshang_hospital);
			} else {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_hospital_temporary);
			}
			// The goods line is filled only in the shared layout; the alternate layout leaves it
			// untouched.
			if (isFp && isShow) {

			} else {

				holder.ll_goods_add.setVisibility(View.VISIBLE);

				holder.tv_goods_sj.setText(Tools.getValue(map.get("goods_name") + ""));

			}
		}
		if (3 == cls) {// 商户
			holder.tv_client_level_desc.setText("商户等级：");
			holder.tv_client_level.setText(map.get("level") + "");

			// For control "1" the person label comes from the record as in the other categories;
			// any other control value forces the 招商经理 label and the investment icon.
			if (("1").equals(map.get("control"))) {
				holder.icon_invest_hos.setImageResource(R.drawable.icon_merchant);
				holder.tv_chagre_realname_desc.setText((!Tools.isNull(map.get("charge_role_description") + "") ? map.get("charge_role_description") + "" : "负责人") + "：");
				holder.tv_chagre_realname.setText(Tools.getValue(map.get("charge_realname") + ""));
			} else {
				holder.tv_chagre_realname_desc.setText("招商经理：");
				// A 空岗 name is shown with two trailing spaces; any other name is shown as is.
				if ("空岗".equals(map.get("charge_realname") + "")) {
					holder.tv_chagre_realname.setText(Tools.getValue(map.get("charge_realname") + "") + "  ");
				} else
					holder.tv_chagre_realname.setText("" + Tools.getValue(map.get("charge_realname") + ""));
				holder.icon_invest_hos.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}
			if (isCreate) {
				// For example in March the label reads "3月指标量 : " next to kpi_value, with
				// task_count beside 已拜访.
				holder.ll_kpi.setVisibility(View.VISIBLE);
				holder.tv_kpi_1.setText(month + "月指标量 : ");
				holder.tv_kpi_2.setText("已拜访 : ");
				holder.tv_kpi_size1.setText(map.get("kpi_value") + "");
				holder.tv_kpi_size2.setText(map.get("task_count") + "");
			}

		}

		if (4 == cls) {
			// Category 4 reuses the level slot for business_area and relabels the address as an
			// office address.
			holder.tv_chagre_realname_desc.setText("负  责  人：");
			holder.tv_client_level_desc.setText("业务区域：");
			holder.tv_client_level.setText(map.get("business_area") + "");
			holder.tv_address_desc.setText("办公地址：");
			// A 空岗 name gets two trailing spaces; any other name is followed by two spaces and the
			// role description.
			if ("空岗".equals(map.get("charge_realname") + "")) {
				holder.tv_chagre_realname.setText(Tools.getValue(map.get("charge_realname") + "") + "  ");
			} else
				holder.tv_chagre_realname.setText(Tools.getValue(map.get("charge_realname") + "") + "  " + map.get("charge_role_description"));
			holder.icon_invest_hos.setImageResource(R.drawable.icon_zhaoshang_attract);
			// Only category 4 makes the level icon visible.
			holder.iconInvestLevel.setVisibility(View.VISIBLE);
			// level must be one of the Strings "1" to "4" to pick icon_v1 to icon_v4; any other
			// value sets no image.
			if ("1".equals(map.get("level"))) {
				holder.iconInvestLevel.setImageResource(R.drawable.icon_v1);
			}
			if ("2".equals(map.get("level"))) {
				holder.iconInvestLevel.setImageResource(R.drawable.icon_v2);
			}
			if ("3".equals(map.get("level"))) {
				holder.iconInvestLevel.setImageResource(R.drawable.icon_v3);
			}
			if ("4".equals(map.get("level"))) {
				holder.iconInvestLevel.setImageResource(R.drawable.icon_v4);
			}
		}


		// Fields from here on are bound for every category, after the category branch.
		holder.tvClientTitle.setText(map.get("name") + "");

		if (!showNumber) {
			// Switch 12 relabels the number as a company number and shows number_second, but only
			// for category 3; all other cases show ID with number.
			if (ScreenUtils.isOpen("12") && 3 == cls) {
				holder.tv_id.setText("公司编号:");
				holder.tv_task_id.setText(map.get("number_second") + "");
			} else {
				holder.tv_id.setText("ID：");
				holder.tv_task_id.setText(map.get("number") + "");
			}
		} else {
			// containsKey means a present key with a null value still wins and shows "null".
			if (map.containsKey("number_second")) {
				holder.tv_task_id.setText(map.get("number_second") + "");
			} else {
				holder.tv_task_id.setText(map.get("number") + "");
			}
		}

		// location and address are joined with no separator.
		holder.tv_address_text.setText(map.get("location") + "" + map.get("address"));
		// 901客户 是否与平台库匹配显示“已与平台药店库匹配”
		switch (cls) {
			// A record counts as matched when Tools.isNull accepts third_party_id and it is not
			// "0"; then the text shows and img_sfpp turns INVISIBLE, keeping its space, otherwise
			// both are GONE.
			case 1:
				holder.tv_sfpp.setText("已与平台药店库匹配");
				if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
					holder.tv_sfpp.setVisibility(View.VISIBLE);
					holder.img_sfpp.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_sfpp.setVisibility(View.GONE);
					holder.img_sfpp.setVisibility(View.GONE);
				}
				break;
			// Category 2 sets no text, so the message is whatever the layout supplies.
			case 2:
				if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
					holder.tv_sfpp.setVisibility(View.VISIBLE);
					holder.img_sfpp.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_sfpp.setVisibility(View.GONE);
					holder.img_sfpp.setVisibility(View.GONE);
				}
				break;
			case 3:
				holder.tv_sfpp.setText("已与平台商业库匹配");
				if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
					holder.tv_sfpp.setVisibility(View.VISIBLE);
					holder.img_sfpp.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_sfpp.setVisibility(View.GONE);
					holder.img_sfpp.setVisibility(View.GONE);
				}
				break;
			// Category 4 and any other cls value hide both match views.
			default:
				holder.tv_sfpp.setVisibility(View.GONE);
				holder.img_sfpp.setVisibility(View.GONE);
				break;
		}

		// Only status1 "13" shows the allotment row, filled with assign_time.
		if (("13").equals(map.get("status1") + "")) {
			holder.ll_allot.setVisibility(View.VISIBLE);
			holder.tv_allot_time.setText(map.get("assign_time") + "");
		} else {
			holder.ll_allot.setVisibility(View.GONE);
		}
		// 客户是否显示重复标记
		if (!Tools.isNull(map.get("repeat_text") + "")) {
			// This visibility and the img_sfpp choice are provisional; the switch-dependent block
			// below sets their final state.
			holder.tvClientReate.setVisibility(View.VISIBLE);
			holder.tvClientReate.setText(map.get("repeat_text") + "");
			holder.img_sfpp.setVisibility(View.INVISIBLE);
			String title = "[is_repeat]" + map.get("name");
		} else {
			holder.tvClientReate.setVisibility(View.GONE);
			if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
				holder.img_sfpp.setVisibility(View.INVISIBLE);
			} else {
				holder.img_sfpp.setVisibility(View.GONE);
			}
			String title = map.get("name") + "";
		}

		// With switch 38 on, the repeat text is always hidden and img_many_people alone marks a
		// repeated client.
		if (ScreenUtils.isOpen("38")) {
			holder.tvClientReate.setVisibility(View.GONE);
			if (!Tools.isNull(map.get("repeat_text") + "")) {
				// img_sfpp is updated here only when img_many_people exists in the inflated
				// layout.
				if (holder.img_many_people != null) {
					holder.img_many_people.setVisibility(View.VISIBLE);

					if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					} else {
						holder.img_sfpp.setVisibility(View.GONE);
					}

				}
			} else {
				if (holder.img_many_people != null) {
					holder.img_many_people.setVisibility(View.GONE);
					if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					} else {
						holder.img_sfpp.setVisibility(View.GONE);
					}
				}
			}
		} else if (ScreenUtils.isCompanyCode("is_yiling")) {
			if (!Tools.isNull(map.get("repeat_text") + "")) {
				holder.tvClientReate.setVisibility(View.VISIBLE);
				if (holder.img_many_people != null) {
					holder.img_many_people.setVisibility(View.VISIBLE);

					if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					} else {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}

				}
			} else {
				holder.tvClientReate.setVisibility(View.GONE);
				if (holder.img_many_people != null) {
					holder.img_many_people.setVisibility(View.GONE);
					if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					} else {

						holder.img_sfpp.setVisibility(View.GONE);
					}
				}
			}
		} else {
			if (!Tools.isNull(map.get("repeat_text") + "")) {
				holder.tvClientReate.setVisibility(View.VISIBLE);
				if (holder.img_many_people != null) {
					holder.img_many_people.setVisibility(View.VISIBLE);
					if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					} else {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}

				}
			} else {
				// Without repeat text, img_sfpp goes back to INVISIBLE for matched records and
				// GONE otherwise.
				holder.tvClientReate.setVisibility(View.GONE);
				if (holder.img_many_people != null) {
					holder.img_many_people.setVisibility(View.GONE);
					if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + "")) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					} else {
						holder.img_sfpp.setVisibility(View.GONE);
					}
				}
			}
		}

		// The status view is visible on every row so the flow screen can always be opened.
		holder.img_status.setVisibility(View.VISIBLE);

		// The listener is set again on every bind, so a recycled row opens the client of its
		// current record, captured through the final map.
		holder.img_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 查看流向
				Intent it = new Intent(mContext, FlowDataActivity.class);
				// client_id is passed as a String; a missing value is sent as "null".
				it.putExtra("client_id", map.get("client_id") + "");
				mContext.startActivity(it);
			}
		});

		return view;
	}

	/**
	 * A non-null empty list hides the relation block; otherwise the block is shown and one 14sp
	 * black TextView per entry displays that entry's name.
	 */
	private void initSuperiorList(ViewHolder holder, ArrayList<HashMap<String, Object>> list) {
		if (list != null && list.size() == 0) {
			holder.llRelationMain.setVisibility(View.GONE);
		} else {
			holder.llRelationMain.setVisibility(View.VISIBLE);

			// Clears earlier children first, because the container may come from a recycled row
			// already filled for another record.
			holder.llRelationAdd.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				TextView tv;
				tv = new TextView(mContext);
				tv.setTextColor(mContext.getResources().getColor(R.color.black));
				tv.setTextSize(14);
				tv.setText(list.get(i).get("name") + "");
				holder.llRelationAdd.addView(tv);
			}
		}

	}

	/** 是否显示重复点 */
	public boolean isShowRepeat() {
		return isShowRepeat;
	}

	/** 是否显示重复点 */
	public void setShowRepeat(boolean isShowRepeat) {
		this.isShowRepeat = isShowRepeat;
	}

	/**
	 * Caches the child views of one inflated row; fields absent from the chosen layout stay null.
	 */
	static class ViewHolder {

		ImageView icon_invest_hos;
		ImageView img_many_people;
		public ImageView iconInvestLevel;
		TextView img_status_fp;
		TextView img_status;
		public TextView tvClientReate;
		public ImageView imgRight;
		public ImageView img_sfpp;
		TextView tvClientTitle;
		TextView tv_task_id;
		ImageView img_ylq;
		TextView tv_sfpp;

		public LinearLayout llNumber;
		/**
		 * Set only when the alternate layout is inflated.
		 */
		public LinearLayout llGuanlian;
		public LinearLayout llRelationAdd;
		public LinearLayout llRelationMain;
		public RelativeLayout ll_item;
		LinearLayout ll_add;
		LinearLayout ll_add1;
		LinearLayout ll_add4;// 行政区名称和医院管理等级
		public LinearLayout ll_add3;

		TextView tv_brand_text; // 品牌文本
		TextView tv_address_desc; // 地址文本
		TextView tv_id;
		TextView tv_mk_level;// 行政区名称和医院管理等级

		TextView tv_chagre_realname; // 负责人名称
		TextView tv_chagre_realname_desc; // 负责人文本
		TextView tv_hosp_have;
		public TextView tvClientRelationCount;

		TextView tv_client_level;

		TextView tv_address_text;
		// 医院显示的时候没有医保
		TextView tv_client_level_desc;// 客户等级描述
		TextView tv_medical_insurance;// 是否是药店是展示 医保的描述
		// 指标量与拜访数
		LinearLayout ll_kpi;
		TextView tv_kpi_1;
		TextView tv_kpi_2;
		TextView tv_kpi_size1;
		TextView tv_kpi_size2;

		// 医院有药/无药
		LinearLayout ll_hosp_xz;
		// 商品上架
		TextView tv_goods_sj;
		LinearLayout ll_goods_add;
		// 是否分配
		LinearLayout ll_allot;
		TextView tv_allot_time;

	}

	/** 选中状态更改监听 */
	public interface ItemChecked {
		/**
		 * Reports the row position, its record map and the new checked state.
		 */
		public void onCheck(int position, HashMap<String, Object> objMap, boolean IsChecked);
	}

}
