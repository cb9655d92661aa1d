/*
 * Lets the user enter each product's starting figures for a sales (type 1), coverage (type 2) or
 * stock (type 3) activity: original and target sales, or coverage or stock before the activity.
 * Products come from the "goodsList" extra or, given a client_id, from the server in initData.
 * addView builds one row per product and stores that row's EditTexts in the product's map under
 * "edit1" and "edit2". The confirm handler reads those fields back and checks them. It then writes
 * them to the goods_original_* or goods_target_sale keys, removes the views and returns the list
 * as the activity result.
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
 * 行动中心 活动中goods添加修改
 */
public class BusinessGoodsActivity extends BaseActivity {

	private String client_id;
	private int type;// 销量1覆盖2库存3
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();

	private LinearLayout ll_addview_goods;
	private TextView tv_title1, tv_title2;
	private boolean isDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_goods);

		client_id = getIntent().getStringExtra("client_id");
		type = getIntent().getIntExtra("type", 1);
		// The detail flag comes from the "isDetails" extra key.
		isDetail = getIntent().getBooleanExtra("isDetails", false);
		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View view) {
				// Type 1 needs both fields of a row filled or both empty. A half-filled row shows
				// "请填写完整" and returns at once, leaving the EditText entries in place so the user
				// can correct it and confirm again. For example, a row with yuan "10" and an empty
				// target stops here, while rows ("10","12") and ("","") give num 1 and pass. Rows
				// before the failing one have already had their values written, and the next
				// confirm overwrites them.
				if (type == 1) {
					int num = 0;
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						final EditText edit1 = (EditText) map.get("edit1");
						final EditText edit2 = (EditText) map.get("edit2");
						if(Tools.isNull(edit1.getText() + "") &&!Tools.isNull(edit2.getText() + "")){
							ToastHelper.show(mContext, "请填写完整");
							return;
						}else if(!Tools.isNull(edit1.getText() + "") &&Tools.isNull(edit2.getText() + "")){
							ToastHelper.show(mContext, "请填写完整");
							return;
						}
						
						if(!Tools.isNull(edit1.getText() + "") &&!Tools.isNull(edit2.getText() + ""))
							num++;
						map.put("goods_original_sale", edit1.getText() + "");
						map.put("goods_target_sale", edit2.getText() + "");
					}
					if (num <= 0) {
						ToastHelper.show(mContext, "至少填写一个产品");
						return;
					}
					Intent intent = new Intent();
					// Both EditText entries are dropped before putExtra, so the returned list
					// holds only the copied text values.
					for (int i = 0; i < goodsLists.size(); i++) {
						HashMap<String, Object> map = goodsLists.get(i);
						map.remove("edit1");
						map.remove("edit2");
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
						map.put("goods_original_fugai", edit2.getText() + "");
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
						map.put("goods_original_kucun", edit2.getText() + "");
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

		// INVISIBLE, unlike GONE, keeps the hidden header's space, so the remaining header stays
		// above its field.
		if (type == 1) {
			setTitle("产品销量");

		} else if (type == 2) {
			setTitle("产品覆盖率");
			tv_title1.setVisibility(View.INVISIBLE);
			tv_title2.setText("活动前覆盖率");
		} else if (type == 3) {
			setTitle("产品库存");
			tv_title1.setVisibility(View.INVISIBLE);
			tv_title2.setText("活动前库存");
		}

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> goods = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("goodsList");
		// Without a client_id the caller must pass "goodsList". With one, that extra is ignored
		// and the list is fetched.
		if (client_id == null) {
			goodsLists.addAll(goods);
			addView();
		} else {
			showDialog(true, "");
			initData();
		}
	}

	/**
	 * Makes the same request as BusinessDoingGoodsActivity. A transport status of 0 with JSON
	 * status "0" replaces the list with data.goodsList and rebuilds the rows. Other JSON statuses
	 * show the empty state and the msg, and transport failures go to NetErrorEndDialog.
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

	private void addView() {
		ll_addview_goods.removeAllViews();
		for (int i = 0; i < goodsLists.size(); i++) {
			HashMap<String, Object> map = goodsLists.get(i);
			View view2 = View.inflate(mContext, R.layout.item_business_good,
					null);
			TextView tv_name = (TextView) view2.findViewById(R.id.tv_name);

			// A product without name_spec falls back to goods_name. The fallback is stored as
			// name_spec, so the returned list carries it.
			if (Tools.isNull(map.get("name_spec") + "")) {
				tv_name.setText(map.get("goods_name") + "");
				map.put("name_spec", map.get("goods_name") + "");
			} else {
				tv_name.setText(map.get("name_spec") + "");
			}
			EditText ed_yuan = (EditText) view2.findViewById(R.id.ed_yuan);
			EditText ed_mb = (EditText) view2.findViewById(R.id.ed_mb);
			TextView tv_pre = (TextView) view2.findViewById(R.id.tv_pre);
			// Detail mode disables both fields before the type branch fills in their text.
			if (isDetail) {
				ed_yuan.setEnabled(false);
				ed_mb.setEnabled(false);
				ed_yuan.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				ed_mb.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			// Type 1 uses both fields. Types 2 and 3 hide ed_yuan with INVISIBLE and use only
			// ed_mb under "edit2", which matches what the confirm handler reads for each type.
			// Type 3 leaves tv_pre at its layout visibility.
			if (type == 1) {
				map.put("edit1", ed_yuan);
				map.put("edit2", ed_mb);
				if (!Tools.isNull(map.get("goods_original_sale") + ""))
					ed_yuan.setText(map.get("goods_original_sale") + ""); // 原目标销量
				if (!Tools.isNull(map.get("goods_target_sale") + ""))
					ed_mb.setText(map.get("goods_target_sale") + ""); // 目标销量
			} else if (type == 2) { // 覆盖率
				map.put("edit2", ed_mb);
				tv_pre.setVisibility(View.VISIBLE);
				ed_yuan.setVisibility(View.INVISIBLE);
				if (!Tools.isNull(map.get("goods_original_fugai") + ""))
					ed_mb.setText(map.get("goods_original_fugai") + ""); // 活动前覆盖率
			} else if (type == 3) { // 库存
				map.put("edit2", ed_mb);
				ed_yuan.setVisibility(View.INVISIBLE);
				if (!Tools.isNull(map.get("goods_original_kucun") + ""))
					ed_mb.setText(map.get("goods_original_kucun") + ""); // 活动前库存
			}

			ll_addview_goods.addView(view2);
		}
	}

}
