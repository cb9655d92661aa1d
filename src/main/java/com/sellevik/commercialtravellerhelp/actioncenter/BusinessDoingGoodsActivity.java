/*
 * Shows one row per product for a sales (type 1), coverage (type 2) or stock (type 3) activity and
 * lets the user enter each product's actual value after the activity. The product list comes from
 * the "goodsList" extra or, when a client_id is given, from the server in initData. addView then
 * builds the rows and stores each row's input EditText inside that product's map. The confirm
 * handler reads those EditTexts back, writes their text into the same maps, strips the views and
 * returns the list as the result. The earlier figures shown read-only use the same keys that
 * BusinessGoodsActivity writes, such as goods_original_sale.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行动中心 活动中产品页 type 销量1覆盖率2库存3
 */
public class BusinessDoingGoodsActivity extends BaseActivity {

	private String client_id;
	private int type;// 销量1覆盖2库存3
	/**
	 * Each map is one product; while this screen is open, addView adds an "edit1" or "edit2" entry
	 * holding that row's EditText.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();

	private LinearLayout ll_addview_goods;
	private TextView tv_title1, tv_title2, tv_title3;
	/**
	 * In detail mode the confirm button is hidden and every field built by addView is disabled.
	 */
	private boolean isDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_doing_goods);

		client_id = getIntent().getStringExtra("client_id");
		type = getIntent().getIntExtra("type", 1);
		isDetail = getIntent().getBooleanExtra("isDetail", false);

		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View view) {
				// The handler looks each field up from the product maps, so addView must already
				// have built the rows. Every row gets goods_sale written, even an empty one, but
				// only rows whose text makes Tools.isNull false count towards num. With three rows
				// and one filled, num is 1 and the list is returned.
				if (type == 1) {
					int num = 0;
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						final EditText edit1 = (EditText) map.get("edit1");

						if (!Tools.isNull(edit1.getText() + ""))
							num++;
						map.put("goods_sale", edit1.getText() + "");
					}
					if (num <= 0) {
						ToastHelper.show(mContext, "至少填写一个产品");
						return;
					}
					Intent intent = new Intent();
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						// The EditText entries are removed before the list goes into the Intent as
						// a Serializable extra, so no view object is carried in the result.
						map.remove("edit1");
					}
					intent.putExtra("goodsLists", goodsLists);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type == 2) {
					int num = 0;
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						final EditText edit2 = (EditText) map.get("edit2");

						if (!Tools.isNull(edit2.getText() + ""))
							num++;
						map.put("goods_fugai", edit2.getText() + "");
					}
					if (num <= 0) {
						ToastHelper.show(mContext, "至少填写一个产品");
						return;
					}
					Intent intent = new Intent();
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						map.remove("edit2");
					}
					intent.putExtra("goodsLists", goodsLists);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type == 3) {
					int num = 0;
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						final EditText edit2 = (EditText) map.get("edit2");

						if (!Tools.isNull(edit2.getText() + ""))
							num++;
						map.put("goods_kucun", edit2.getText() + "");
					}
					if (num > 0) {
						Intent intent = new Intent();
						for (int i = 0; i < goodsLists.size(); i++) {
							HashMap<String, Object> map = goodsLists.get(i);
							map.remove("edit2");
						}
						intent.putExtra("goodsLists", goodsLists);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastHelper.show(mContext, "至少填写一个产品");
					}

				}
			}
		});

		if (isDetail)
			hideRight();

		ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);

		// Type 1 keeps the layout's default headers. Types 2 and 3 hide the first header and
		// relabel the other two as before and after values. Any other type keeps the defaults, and
		// its confirm button does nothing.
		if (type == 1) {
			setTitle("产品销量");

		} else if (type == 2) {
			setTitle("产品覆盖率");
			tv_title1.setVisibility(View.GONE);
			tv_title2.setText("活动前\n覆盖率");
			tv_title3.setText("活动后\n覆盖率");
		} else if (type == 3) {
			setTitle("产品库存");
			tv_title1.setVisibility(View.GONE);
			tv_title2.setText("活动前\n库存");
			tv_title3.setText("活动后\n库存");
		}

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> goods = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("goodsList");
		// Without a client_id the caller must supply "goodsList", because addAll is applied to
		// whatever that extra holds. With a client_id the extra is ignored and the list comes from
		// the server.
		if (client_id == null) {
			goodsLists.addAll(goods);
			addView();
		} else {
			showDialog(true, "");
			initData();
		}

	}

	/**
	 * Posts client_id to PHONE_ACTIVITY_CLIENT_IDS. A transport status of 0 with a JSON status of
	 * "0" replaces goodsLists with data.goodsList and rebuilds the rows. Any other JSON status
	 * shows the empty state and the server's msg, and any other transport status goes to
	 * NetErrorEndDialog.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_CLIENT_IDS, map,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						endDialog(true);
						endDialog(false);
						if (r.getStatus() == 0) {
							HashMap<String, Object> maps = JsonUtil
									.parseJsonFinal(r.getContentAsString(),
											mContext);
							if ("0".equals(maps.get("status") + "")) {

								showHaveData();
								HashMap<String, Object> data = (HashMap<String, Object>) maps
										.get("data");

								goodsLists.clear();
								ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
										.get("goodsList");
								goodsLists.addAll(list);
								addView();
							} else {
								showNodata();
								ToastHelper.show(mContext, maps.get("msg")+"");
							}
						} else {
							NetErrorEndDialog(true);
						}

					}

					@Override
					public boolean stop(int fetchSum) {
						return false;
					}
				});
	}

	/**
	 * Clears the container first, so a rebuild after initData does not duplicate rows. ed_yuan,
	 * ed_mb and ed_sj hold the original target, the target and the actual value. Outside detail
	 * mode only ed_sj stays editable, and it is saved under the key the confirm handler reads for
	 * that type.
	 */
	private void addView() {
		ll_addview_goods.removeAllViews();
		for (int i = 0; i < goodsLists.size(); i++) {
			HashMap<String, Object> map = goodsLists.get(i);
			View view2 = View
					.inflate(mContext, R.layout.item_business_good2, null);
			TextView tv_name = (TextView) view2.findViewById(R.id.tv_name);
			tv_name.setText(map.get("name_spec") + "");
			EditText ed_yuan = (EditText) view2.findViewById(R.id.ed_yuan);
			EditText ed_mb = (EditText) view2.findViewById(R.id.ed_mb);
			EditText ed_sj = (EditText) view2.findViewById(R.id.ed_sj);
			TextView tv_pre = (TextView) view2.findViewById(R.id.tv_pre);

			if (type == 1) {
				map.put("edit1", ed_sj);
				if (!Tools.isNull(map.get("goods_original_sale") + ""))
					ed_yuan.setText(map.get("goods_original_sale") + ""); // 原目标
				if (!Tools.isNull(map.get("goods_target_sale") + ""))
					ed_mb.setText(map.get("goods_target_sale") + ""); // 目标
				if (!Tools.isNull(map.get("goods_sale") + ""))
					ed_sj.setText(map.get("goods_sale") + ""); // 实际

				ed_yuan.setEnabled(false);
				ed_mb.setEnabled(false);
				ed_yuan.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				ed_mb.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			} else if (type == 2) { // 覆盖率
				map.put("edit2", ed_sj);
				tv_pre.setVisibility(View.VISIBLE);
				ed_yuan.setVisibility(View.GONE);
				ed_mb.setText(map.get("goods_original_fugai") + ""); // 活动前
				ed_mb.setEnabled(false);
				ed_mb.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				if (!Tools.isNull(map.get("goods_fugai") + ""))
					ed_sj.setText(map.get("goods_fugai") + ""); // 实际

			} else if (type == 3) { // 库存
				map.put("edit2", ed_sj);
				tv_pre.setVisibility(View.GONE);
				ed_yuan.setVisibility(View.GONE);
				ed_mb.setText(map.get("goods_original_kucun") + ""); // 活动前
				ed_mb.setEnabled(false);
				ed_mb.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				if (!Tools.isNull(map.get("goods_kucun") + ""))
					ed_sj.setText(map.get("goods_kucun") + ""); // 实际
			}

			// Detail mode also locks ed_sj, on top of the fields each type already disables, so no
			// row accepts input.
			if (isDetail) {
				ed_yuan.setEnabled(false);
				ed_mb.setEnabled(false);
				ed_yuan.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				ed_mb.setBackgroundColor(getResources().getColor(
						R.color.transparent));

				ed_sj.setEnabled(false);
				ed_sj.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}

			ll_addview_goods.addView(view2);
		}
	}
}
