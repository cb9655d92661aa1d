/*
 * Shows one saved activity record, passed in as a serializable "map" extra, as a read-only form:
 * plain fields, a list of product rows and a photo grid. initView must run before initData,
 * because initData writes into the views and the grid adapter. When the "can_edit" extra is "1",
 * the title's right button opens FillEditActivity with request 129. Its result either merges the
 * returned map and redraws the form, or passes RESULT_OK up and closes this screen.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FillDetailsActivity extends BaseActivity {
	private ScrollGridView gv_photo;
	private TextView tv_client_name, tv_type, tv_activity_time, tv_id,
			ed_show_person, ed_buy_person, ed_monty, ed_ff_monty, tv_photo;
	private EditText ed_zs_gj, ed_jc_person, ed_syz_person, ed_ej_monty;
	private String year = "", month = "";
	private LinearLayout ll_add_goods, ll_addview_goods;
	/**
	 * Product rows copied from the record's "product_json" list; addView turns each entry into one
	 * row of ll_addview_goods.
	 */
	private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();// 填报产品

	private MyGradViewAdapter adapter;


	/**
	 * The record being shown. It is forwarded to the editor and later merged with the editor's
	 * result. If the extra is absent, initData leaves every view empty.
	 */
	private HashMap<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_details2);
		setTitle("活动填报");

		// Compared as a string, so any value other than "1", including a missing extra, hides the
		// edit button.
		String  can_edit=getIntent().getStringExtra("can_edit");
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		if ("1".equals(can_edit)) {
			setRight("编辑", new TitleClick() {

				@Override
				public void onRightClick(View v) {
					Intent intent = new Intent(mContext, FillEditActivity.class);
					intent.putExtra("map", map);
					intent.putExtra("isEdit", true);
					startActivityForResult(intent, 129);
				}
			});
		} else {
			hideRight();
		}

		initView();
		initData();

		LogUtils.debug("活动填报isEdit=" + map);
	}

	private void initData() {
		if (map != null) {
			// The "" + prefix turns each value into text, so a missing key shows as the word null
			// instead of throwing.
			ed_zs_gj.setText("" + map.get("zspcl_money"));
			ed_jc_person
					.setText("" + map.get("medical_examinations_count")); // 检测人数
			ed_syz_person.setText("" + map.get("indication_count"));
			ed_ej_monty.setText("" + map.get("dimethylbiguanide"));
			tv_client_name.setText("" + map.get("name"));
			tv_type.setText("" + map.get("type")); // 活动类型
			tv_activity_time.setText("" + map.get("activity_time")); // 活动时间
			tv_id.setText("" + map.get("number")); // 活动编号
			ed_show_person.setText("" + map.get("show_persons"));
			ed_buy_person.setText("" + map.get("buy_persons"));
			ed_monty.setText("" + map.get("money"));
			ed_ff_monty.setText("" + map.get("fufang_money"));
			// instanceof also rejects null, so goodsList only changes when a real list is present.
			// Clearing it first keeps a redraw after editing from doubling the rows.
			if (map.get("product_json") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> productDatas = (ArrayList<HashMap<String, Object>>) map.get("product_json");

				goodsList.clear();
				goodsList.addAll(productDatas);
				addView();
			}

			// notifyDataSetChanged makes the grid re-read photoLists. The adapter holds no copy of
			// its own.
			if (map.get("photoList") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> photoData = (ArrayList<HashMap<String, Object>>) map.get("photoList");
				photoLists.clear();
				photoLists.addAll(photoData);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initView() {
		ed_zs_gj = (EditText) findViewById(R.id.ed_zs_gj);
		ed_jc_person = (EditText) findViewById(R.id.ed_jc_person);
		ed_syz_person = (EditText) findViewById(R.id.ed_syz_person);
		ed_ej_monty = (EditText) findViewById(R.id.ed_ej_monty);

		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);

		ed_show_person = (TextView) findViewById(R.id.ed_show_person);
		ed_buy_person = (TextView) findViewById(R.id.ed_buy_person);
		ed_monty = (TextView) findViewById(R.id.ed_monty);
		ed_ff_monty = (TextView) findViewById(R.id.ed_ff_monty);
		ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
		gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);


		LinearLayout mLl_activity_conversion = (LinearLayout) findView(R.id.ll_activity_conversion_detail);
		LinearLayout mLl_activity_turnover = (LinearLayout) findView(R.id.ll_activity_turnover_detail);

		adapter = new MyGradViewAdapter();
		gv_photo.setAdapter(adapter);

		// When ScreenUtils.isOpen("12") is true, the conversion and turnover detail sections are
		// hidden.
		if (ScreenUtils.isOpen("12")) {
			mLl_activity_conversion.setVisibility(View.GONE);
			mLl_activity_turnover.setVisibility(View.GONE);
		}
	}

	/**
	 * Grid adapter that reads photoLists directly, so its count always equals the list size.
	 */
	class MyGradViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoLists.size();
		}

		@Override
		public Object getItem(int position) {
			return photoLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView,
							ViewGroup parent) {
			if (contentView == null) {
				contentView = View
						.inflate(mActivity, R.layout.item_photo, null);
			}
			ImageView img = (ImageView) contentView.findViewById(R.id.img);
			ImageView img_delete = (ImageView) contentView
					.findViewById(R.id.img_delete);
			// The delete icon from the shared item layout is hidden because this screen cannot
			// remove photos.
			img_delete.setVisibility(View.GONE);

			if (("" + photoLists.get(position).get("file_name")).startsWith("http")) {
				CtHelpApplication
						.getInstance()
						.getImageLoader()
						.displayImage(""
										+ photoLists.get(position).get(
										"file_name"),
								img,
								CtHelpApplication.getInstance()
										.getOptions());
			} else {
				CtHelpApplication
						.getInstance()
						.getImageLoader()
						.displayImage(
								"file://"
										+ photoLists.get(position).get(
										"file_name"),
								img,
								CtHelpApplication.getInstance()
										.getOptions());
			}

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole photo list is passed with the tapped position and type 7, so
					// BigPicActivity can open at that photo and page through the others.
					HashMap<String, Object> map = new HashMap<>();
					map.put("photoList", photoLists);
					Intent intnet = new Intent(mActivity, BigPicActivity.class);
					intnet.putExtra("map", map);
					intnet.putExtra("type", 7);
					intnet.putExtra("position", position);
					mActivity.startActivity(intnet);
				}
			});
			return contentView;
		}
	}

	private ArrayList<HashMap<String, Object>> photoLists = new ArrayList<HashMap<String, Object>>();// 活动照片

	/**
	 * Rebuilds every product row from goodsList. removeAllViews stops rows from stacking on
	 * repeated calls. Each row's delete area is hidden and its amount field is disabled with a
	 * transparent background, so it reads as plain text.
	 */
	private void addView() {
		ll_addview_goods.removeAllViews();
		for (int i = 0; i < goodsList.size(); i++) {
			final HashMap<String, Object> goodsMap = goodsList.get(i);

			View goodsView = View.inflate(mContext, R.layout.item_goods_ill,
					null);
			View ll_show_del = goodsView
					.findViewById(R.id.ll_show_del);
			ll_show_del.setVisibility(View.GONE);
			TextView tv_name = (TextView) goodsView.findViewById(R.id.tv_name);
			TextView tv_delete = (TextView) goodsView
					.findViewById(R.id.tv_delete);

			final TextView ed_ff_monty = (TextView) goodsView
					.findViewById(R.id.ed_ff_monty);
			ed_ff_monty.setEnabled(false);
			ed_ff_monty.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			tv_name.setText(goodsMap.get("product_name") + "");
			ed_ff_monty.setText(goodsMap.get("product_money") + "");

			ll_addview_goods.addView(goodsView);
		}
	}

	/**
	 * Only RESULT_OK for request 129 is handled. A returned map is merged with putAll, which
	 * overwrites matching keys and keeps the rest, and then the views are refilled. A result
	 * without a map comes from a successful save in the editor, so this screen also reports
	 * RESULT_OK and closes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 129) { // 活动填报编辑页面
			if (data != null && data.getSerializableExtra("map") != null) {
				map.putAll((Map<String, Object>) data.getSerializableExtra("map"));
				initData();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
