package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.AuditLocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class InvestmentViewTools {

	private HashMap<String, Object> clientRow;
	private HashMap<String, Object> clientSuperiorRow;
	private HashMap<String, Object> clientInfo;

	private int mClass;
	private void initContactHospitalInfo(final Activity mActivity, boolean isMcd) {
		mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
		mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.VISIBLE);
		if (!isMcd) {
			((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital);
		}
		// 招商 不显示 业务联系人
		if (mActivity.findViewById(R.id.ll_business_info) != null) {
			mActivity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
		}
		// 招商 医院 换 招商的头像
		if (isMcd) {
			((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_hospital);
		} else {
			((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital);
		}
		if (clientInfo != null) {

			// The KA demand fields are only filled when clientInfo exists and the screen is in KA
			// hospital mode; the KA block itself is only made visible when the layout has it.
			if (ScreenUtils.isKaHosp()) {
				if (mActivity.findViewById(R.id.ll_ka_hosp) != null) {
					mActivity.findViewById(R.id.ll_ka_hosp).setVisibility(View.VISIBLE);
				}

				// 肿瘤
				formatValue(mActivity.findViewById(R.id.ll_zlkxq_old), mActivity.findViewById(R.id.tv_zlkxq), mActivity.findViewById(R.id.tv_zlkxq_old),
						(HashMap<String, Object>) clientInfo.get("tumour_need"), "tumour_need");
				// 信息化
				formatValue(mActivity.findViewById(R.id.ll_xxhxq_old), mActivity.findViewById(R.id.tv_xxhxq), mActivity.findViewById(R.id.tv_xxhxq_old),
						(HashMap<String, Object>) clientInfo.get("information_need"), "information_need");
				// 供应链
				formatValue(mActivity.findViewById(R.id.ll_gylxq_old), mActivity.findViewById(R.id.tv_gylxq), mActivity.findViewById(R.id.tv_gylxq_old),
						(HashMap<String, Object>) clientInfo.get("supply_need"), "supply_need");
				// 心血管
				formatValue(mActivity.findViewById(R.id.ll_xzwkfz_old), mActivity.findViewById(R.id.tv_xzwkfz), mActivity.findViewById(R.id.tv_xzwkfz_old),
						(HashMap<String, Object>) clientInfo.get("heart_need"), "heart_need");
				// 用药流程
				formatValue(mActivity.findViewById(R.id.ll_jylc_old), mActivity.findViewById(R.id.tv_jylc), mActivity.findViewById(R.id.tv_jylc_old),
						(HashMap<String, Object>) clientInfo.get("medicine_process"), "medicine_process");
			}

		}

		formatValue(mActivity.findViewById(R.id.ll_invest_client_level_old),mActivity.findViewById(R.id.tv_invest_client_level) , mActivity.findViewById(R.id.tv_invest_client_level_old),
				(HashMap<String, Object>) clientRow.get("level"), "level");

		// 地址
		formatValue(mActivity.findViewById(R.id.ll_invest_client_address_old),mActivity.findViewById(R.id.tv_invest_client_address) , mActivity.findViewById(R.id.tv_invest_client_address_old),
				(HashMap<String, Object>) clientRow.get("address"), "address");
		//地区
		formatValue(mActivity.findViewById(R.id.ll_invest_client_location_old),mActivity.findViewById(R.id.tv_invest_client_location) , mActivity.findViewById(R.id.tv_invest_client_location_old),
				(HashMap<String, Object>) clientRow.get("location"), "location");
		//签到范围
		formatValue(mActivity.findViewById(R.id.ll_invest_client_meter_old),mActivity.findViewById(R.id.tv_invest_client_meter) , mActivity.findViewById(R.id.tv_invest_client_meter_old),
				(HashMap<String, Object>) clientRow.get("sign_radius"), "sign_radius");

		// 招商
		if (isMcd) {
			// 厂家
			formatValue(mActivity.findViewById(R.id.ll_invest_client_object_old),mActivity.findViewById(R.id.tv_invest_client_object) , mActivity.findViewById(R.id.tv_invest_client_object_old),
					(HashMap<String, Object>) clientSuperiorRow.get("name"), "name");
			mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
			// The tags are only set when the superior row has at least one key; otherwise both
			// views keep whatever tags they had.
			if (clientSuperiorRow != null && clientSuperiorRow.keySet().size() != 0) {
				// The untagged slot holds parent_client_id and key1 holds class. The new view gets
				// the submitted values and the old view the effective ones, so readers of these
				// tags must use the same keys.
				mActivity.findViewById(R.id.tv_invest_client_object).setTag(((HashMap<String, Object>)clientSuperiorRow.get("parent_client_id")).get("submitted"));
				mActivity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, ((HashMap<String, Object>)clientSuperiorRow.get("class")).get("submitted"));
				mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(((HashMap<String, Object>)clientSuperiorRow.get("parent_client_id")).get("effective"));
				mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(R.string.key1, ((HashMap<String, Object>)clientSuperiorRow.get("class")).get("effective"));
			}
		}
	}

	private void initCompanyData(Activity mActivity, ArrayList<HashMap<String, Object>> list, LinearLayout ll_data, boolean isMcd) {
		// An empty list still adds one row, with the level header and the "none" text shown and
		// the detail block hidden, so the section is never blank.
		if (list.size() == 0) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
			view.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_invest_client_no).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_invest_hyzl).setVisibility(View.GONE);
			ll_data.addView(view);
		}
		// i is only advanced at the end of the body, because the row label and the first-row
		// header check below both need the unincremented index.
		for (int i = 0; i < list.size();) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
			final HashMap<String, Object> map = list.get(i);
			HashMap<String, Object> planMap = (HashMap<String, Object>) map.get("data");
			final TextView tv_invest_info_company_tip = (TextView) view.findViewById(R.id.tv_invest_info_company_tip);
			final TextView tv_invest_info_company = (TextView) view.findViewById(R.id.tv_invest_info_company);
			final TextView tv_invest_info_company_old = (TextView) view.findViewById(R.id.tv_invest_info_company_old);
			final TextView tv_invest_info_durtion = (TextView) view.findViewById(R.id.tv_invest_info_durtion);
			final TextView tv_invest_info_durtion_old = (TextView) view.findViewById(R.id.tv_invest_info_durtion_old);
			final TextView tv_invest_info_department = (TextView) view.findViewById(R.id.tv_invest_info_department);
			final TextView tv_invest_info_department_old = (TextView) view.findViewById(R.id.tv_invest_info_department_old);
			final TextView tv_invest_info_describe = (TextView) view.findViewById(R.id.tv_invest_info_describe);
			final TextView tv_invest_info_describe_old = (TextView) view.findViewById(R.id.tv_invest_info_describe_old);
			final ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
			final LinearLayout ll_invest_client_company_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_company_old);
			final LinearLayout ll_invest_client_durtion_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_durtion_old);
			final LinearLayout ll_invest_client_department_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_department_old);
			final LinearLayout ll_invest_client_describe_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_describe_old);
			// The label is 1-based, so the first entry reads "企  业  1：".
			tv_invest_info_company_tip.setText("企  业  " + (i + 1) + "：");
			
			// Merchant rows hold plain values in planMap, while the others hold per-field maps
			// with submitted, effective and is_difference keys.
			if (isMcd) {
				tv_invest_info_company.setText("" + planMap.get("enterprise"));
				tv_invest_info_durtion.setText(planMap.get("start_date") + "至" + planMap.get("end_date"));
				tv_invest_info_department.setText(planMap.get("dept") + "/" + planMap.get("job"));
				tv_invest_info_describe.setText("" + planMap.get("remark"));
			} else {
				setContrast((HashMap<String, Object>) planMap.get("enterprise"), ll_invest_client_company_old, tv_invest_info_company, tv_invest_info_company_old, "");
					setContrast((HashMap<String, Object>) planMap.get("remark"), ll_invest_client_describe_old, tv_invest_info_describe, tv_invest_info_describe_old, "");

				// The old duration row appears if either date differs, and it always shows both
				// effective dates together so the range stays readable.
				if ("1".equals("" + ((HashMap<String, Object>) planMap.get("end_date")).get("is_difference"))
						|| "1".equals("" + ((HashMap<String, Object>) planMap.get("start_date")).get("is_difference"))) {
					ll_invest_client_durtion_old.setVisibility(View.VISIBLE);
					tv_invest_info_durtion_old.setText(((HashMap<String, Object>) planMap.get("start_date")).get("effective") + "至"
							+ ((HashMap<String, Object>) planMap.get("end_date")).get("effective"));
				}
				tv_invest_info_durtion.setText(((HashMap<String, Object>) planMap.get("start_date")).get("submitted") + "至"
						+ ((HashMap<String, Object>) planMap.get("end_date")).get("submitted"));

				//职务
				if ("1".equals("" + ((HashMap<String, Object>) planMap.get("dept")).get("is_difference"))
						|| "1".equals("" + ((HashMap<String, Object>) planMap.get("job")).get("is_difference"))) {
					ll_invest_client_department_old.setVisibility(View.VISIBLE);
					tv_invest_info_department_old.setText(((HashMap<String, Object>) planMap.get("dept")).get("effective") + "/"
							+ ((HashMap<String, Object>) planMap.get("job")).get("effective"));
				}
				tv_invest_info_department.setText(((HashMap<String, Object>) planMap.get("dept")).get("submitted") + "/"
						+ ((HashMap<String, Object>) planMap.get("job")).get("submitted"));

				// Company tags: 0 hides the badge, 1 is new, 2 is deleted, 3 is modified. A
				// missing tag throws on toString(), and a non-numeric one throws
				// NumberFormatException.
				switch (Integer.valueOf(map.get("tag").toString())) {
				case 0:
					img_status.setVisibility(View.GONE);
					break;
				case 1:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_newly_increased);
					break;

				case 2:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_deleted);
					break;

				case 3:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_modified);
					break;
				default:
					break;
				}

			}
			// Only the first row shows the section header.
			if (i == 0) {
				view.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
			}
			i++;
			ll_data.addView(view);

		}
	}

	public void initClientAddressList(final Activity mActivity, boolean isMcd,
			ArrayList<HashMap<String, Object>> addressList, LinearLayout ll_address) {
		// Clearing comes before the null check, so a null list still empties the container instead
		// of leaving rows from an earlier call.
		ll_address.removeAllViews();
		if (addressList == null) {
			return;
		}
		for (int j = 0; j < addressList.size(); j++) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_mult_client_address, null);
			HashMap<String, Object> map = addressList.get(j);
			final ImageView img_address_status = (ImageView) view.findViewById(R.id.img_address_status);
			TextView tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
			TextView tv_client_name_old = (TextView) view.findViewById(R.id.tv_client_name_old);
			TextView tv_client_address = (TextView) view.findViewById(R.id.tv_client_address);
			TextView tv_client_address_old = (TextView) view.findViewById(R.id.tv_client_address_old);
			// Merchant address rows compare submitted against effective values and open the audit
			// map. Other rows show plain values and open the ordinary location map.
			if (isMcd) {
				setContrast( (HashMap<String, Object>) map.get("name"), (LinearLayout) view.findViewById(R.id.ll_client_name_old), tv_client_name,
						tv_client_name_old, "name");
				// The address comparison takes both the location and address maps, so a change in
				// either shows in the old row.
				setContrast((HashMap<String, Object>) map.get("location"), (HashMap<String, Object>) map.get("address"),
						(LinearLayout) view.findViewById(R.id.ll_client_name_old), tv_client_address, tv_client_address_old);

				String tag = "" + map.get("tag");

				// Address rows use a different tag mapping from the company rows below: "0" is
				// modified, "1" new, "2" deleted, and "3" hides the badge. Any other value leaves
				// the badge as inflated.
				if ("0".equals(tag)) {
					img_address_status.setVisibility(View.VISIBLE);
					img_address_status.setImageResource(R.drawable.icon_be_modified);

				} else if ("1".equals(tag)) {
					img_address_status.setVisibility(View.VISIBLE);
					img_address_status.setImageResource(R.drawable.icon_newly_increased);
				} else if ("2".equals(tag)) {
					img_address_status.setVisibility(View.VISIBLE);
					img_address_status.setImageResource(R.drawable.icon_be_deleted);
				} else if ("3".equals(tag)) {
					img_address_status.setVisibility(View.GONE);
				}
				// These are captured as final strings for the click listener. A missing
				// "submitted" or "effective" value becomes the text "null" rather than an empty
				// string.
				final String lat = ""+ ((HashMap<String, Object>) map.get("lat")).get("submitted");
				final String lng = "" +((HashMap<String, Object>) map.get("lng")).get("submitted");
				//显示地区
				final String address = ""+ ((HashMap<String, Object>) map.get("location")).get("submitted")+((HashMap<String, Object>) map.get("address")).get("submitted");;
				final String lat_old = "" + ((HashMap<String, Object>) map.get("lat")).get("effective");
				final String lng_old = "" + ((HashMap<String, Object>) map.get("lng")).get("effective");
				//显示地区
				final String address_old = ""+ ((HashMap<String, Object>) map.get("location")).get("effective")+((HashMap<String, Object>) map.get("address")).get("effective");
				// Whether the map shows two points depends only on the latitude's is_difference
				// flag; a changed longitude alone does not set it.
				final String is_two = ""+ ((HashMap<String, Object>) map.get("lat")).get("is_difference");

				view.findViewById(R.id.img_location).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						Intent intent = new Intent(mActivity, AuditLocationMapActivity.class);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						intent.putExtra("address", address);
						// Both "address" and "location" receive the combined location-plus-address
						// string.
						intent.putExtra("location", address);
						intent.putExtra("type", mClass);

						intent.putExtra("lat_1", lat_old);
						intent.putExtra("lng_1", lng_old);
						intent.putExtra("is_two", is_two);
						intent.putExtra("address_old",address_old);

						mActivity.startActivity(intent);
					}
				});
			} else {
				img_address_status.setVisibility(View.GONE);
				tv_client_name.setText("" + map.get("name"));
				tv_client_address.setText("" + map.get("location") + map.get("address"));

				final String lat = "" + map.get("lat");
				final String lng = "" + map.get("lng");
				//显示地区
				final String address = "" + tv_client_address.getText();
				final String name ="" + map.get("name");
				view.findViewById(R.id.img_location).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, LocationMapActivity.class);
						// In this branch both "address" and "location" carry the client name, not
						// the address text.
						intent.putExtra("address", name);
						intent.putExtra("location", name);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);

						// The map is opened outside of a task flow.
						intent.putExtra("isTask", false);

						mActivity.startActivity(intent);
					}
				});
			}
			ll_address.addView(view);
		}
	}
}
