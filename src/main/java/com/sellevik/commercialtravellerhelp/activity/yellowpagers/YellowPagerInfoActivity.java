/*
 * Shows a detail page for one yellow-page entry, filled entirely from the launching Intent's
 * extras: name, sm, phone, address, lat, lng, type, logo and url. initView must run before
 * initData, because initData uses the views that initView looks up. The "type" extra picks the
 * header background and which sections appear, and only GF_BANK_TYPE shows the logo and the
 * more-info section. Tapping the phone row dials directly or, when the phone extra holds several
 * comma-separated numbers, offers a choice first. The address, bank and website rows open a map, a
 * nearby bank search and an external viewer.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

public class YellowPagerInfoActivity extends Activity {
	private LinearLayout kjfw_ll, address_ll, more_info_ll, bank_ll, gfwz_ll;
	private RelativeLayout top_bg;
	private ImageView info_logo;
	private TextView info_name, info_phone, info_sm, info_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yellow_pager_info);
		initView();
		initData();
	}

	private void initData() {
		// The address row appears, and gets its click listener, only when a non-empty address
		// extra is present.
		if (!Tools.isNull(getIntent().getStringExtra("address"))) {
			address_ll.setVisibility(View.VISIBLE);
			info_address.setText(getIntent().getStringExtra("address"));
			address_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YellowPagerInfoActivity.this, LocationMapActivity.class);
					intent.putExtra("address", getIntent().getStringExtra("address"));
					// The address goes out under both "address" and "location". The coordinates
					// are sent as strings, and a missing lat or lng becomes "0.0".
					intent.putExtra("location", getIntent().getStringExtra("address"));
					intent.putExtra("lat", String.valueOf(getIntent().getDoubleExtra("lat", 0.0)));
					intent.putExtra("lng", String.valueOf(getIntent().getDoubleExtra("lng", 0.0)));
					startActivity(intent);
				}
			});
		} else {
			address_ll.setVisibility(View.GONE);
		}
		// A missing type reads as -1 and falls to the default case, which PUBLIC_TEL (5) also
		// reaches because it has no case of its own.
		switch (getIntent().getIntExtra("type", -1)) {
		case YellowPagerConfig.HOSPITAL_TYPE:
			top_bg.setBackgroundResource(R.drawable.hospital_bg);
			kjfw_ll.setVisibility(View.GONE);
			more_info_ll.setVisibility(View.GONE);
			info_logo.setVisibility(View.GONE);
			break;
		case YellowPagerConfig.PHARMACY_TYPE:
			top_bg.setBackgroundResource(R.drawable.pharmacy_bg);
			kjfw_ll.setVisibility(View.GONE);
			more_info_ll.setVisibility(View.GONE);
			info_logo.setVisibility(View.GONE);
			break;
		case YellowPagerConfig.EAT_TYPE:
			top_bg.setBackgroundResource(R.drawable.eat_bg);
			kjfw_ll.setVisibility(View.GONE);
			more_info_ll.setVisibility(View.GONE);
			info_logo.setVisibility(View.GONE);
			break;
		case YellowPagerConfig.BANK_TYPE:
			top_bg.setBackgroundResource(R.drawable.bank_bg);
			kjfw_ll.setVisibility(View.VISIBLE);
			more_info_ll.setVisibility(View.GONE);
			info_logo.setVisibility(View.GONE);
			break;
		case YellowPagerConfig.GF_BANK_TYPE:
			top_bg.setBackgroundResource(R.drawable.bank_bg);
			kjfw_ll.setVisibility(View.VISIBLE);
			more_info_ll.setVisibility(View.VISIBLE);
			info_logo.setVisibility(View.VISIBLE);
			// The "logo" extra is used as a drawable resource id; -1 is the value when it is
			// absent.
			info_logo.setBackgroundResource(getIntent().getIntExtra("logo", -1));
			break;

		default:
			top_bg.setBackgroundResource(R.drawable.public_tel_bg);
			kjfw_ll.setVisibility(View.GONE);
			more_info_ll.setVisibility(View.GONE);
			info_logo.setVisibility(View.GONE);
			break;
		}
		// These three fields are filled for every type.
		info_name.setText(getIntent().getStringExtra("name"));
		info_sm.setText(getIntent().getStringExtra("sm"));
		info_phone.setText(getIntent().getStringExtra("phone"));
	}

	private void initView() {
		kjfw_ll = (LinearLayout) findViewById(R.id.ac_yellow_pager_info_kjfw_ll);
		address_ll = (LinearLayout) findViewById(R.id.ac_yellow_pager_info_address_ll);
		more_info_ll = (LinearLayout) findViewById(R.id.ac_yellow_pager_info_more_info_ll);
		bank_ll = (LinearLayout) findViewById(R.id.ac_yellow_pager_info_search_bank_ll);
		gfwz_ll = (LinearLayout) findViewById(R.id.ac_yellow_pager_info_gfwz_ll);
		top_bg = (RelativeLayout) findViewById(R.id.ac_yellow_pager_info_top_bg);
		info_logo = (ImageView) findViewById(R.id.ac_yellow_pager_info_logo);
		info_name = (TextView) findViewById(R.id.ac_yellow_pager_info_name);
		info_phone = (TextView) findViewById(R.id.ac_yellow_pager_info_phone);
		info_sm = (TextView) findViewById(R.id.ac_yellow_pager_info_sm);
		info_address = (TextView) findViewById(R.id.ac_yellow_pager_info_address);
		findViewById(R.id.ac_yellow_pager_info_phone_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = getIntent().getStringExtra("phone");
				// A phone extra of "110,120" gives two choices in a dialog, while "110" is dialed
				// at once. ACTION_CALL places the call directly, which needs the CALL_PHONE
				// permission on Android.
				final String[] phones = phone.split(",");
				if (phones.length > 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(YellowPagerInfoActivity.this);
					builder.setTitle("请选择拨打号码");
					// The first number is preselected; tapping any item calls it and closes the
					// dialog.
					builder.setSingleChoiceItems(phones, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String p = phones[which];
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + p));
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.show();
				} else {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.ac_yellow_pager_info_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bank_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the nearby search for GF_BANK_TYPE, passing the result of
				// Tools.changeBankType on this entry's name.
				StartActivityManager.startYellowPagerNearSearchListActivity(YellowPagerInfoActivity.this,
						YellowPagerConfig.GF_BANK_TYPE,
						Tools.changeBankType(getIntent().getStringExtra("name")));
			}
		});
		gfwz_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no url extra, tapping the website row does nothing.
				if (Tools.isNull(getIntent().getStringExtra("url")))
					return;
				Intent intent = new Intent();
				// A generic VIEW intent with the url lets the system choose which app handles the
				// link.
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(getIntent().getStringExtra("url")));
				startActivity(intent);
			}
		});
	}

}
