/*
 * Lets the user type an invoice price for each goods entry in the "saveGoodsMap" extra and returns
 * that map with the prices filled in. initView reads the map, and addView inflates one row per
 * entry, pre-fills any saved "price" and stores the row's EditText inside the entry under
 * "edittext". On confirm, every entry's text becomes its "price" and the "edittext" key is removed
 * before the map goes back with RESULT_OK. When ScreenUtils reports is_relevance "1", the user
 * must accept a dialog (tag 1) before the prices are saved, and also before button1 leaves without
 * a result.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.Iterator;

public class GoodsBsActivity extends BaseActivity {

	private LinearLayout ll_add_goods;
	/**
	 * Maps entry keys to goods maps holding "name_spec" and "price", plus the row's EditText under
	 * "edittext" while this screen is open.
	 */
	private HashMap<String, Object> saveGoodsMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_bs);
		setTitle("开票价格");
		initView();
	}

	private void initView() {
		saveGoodsMap = (HashMap<String, Object>) getIntent().getSerializableExtra("saveGoodsMap");
		ll_add_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
		// button1 is the leave-without-saving control handled in onClick.
		findViewById(R.id.button1).setOnClickListener(this);

		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				if ("1".equals(ScreenUtils.getValue("30", "is_relevance"))) {//如果是关联状态
					showCustomDialog("该商户开票价格将会\n应用于下级商户", new ButtonClick() {
						@Override
						public void onButtonClick(View view, int tag) {
							if (tag == 1) {
								Intent intent = new Intent();
								for (String key : saveGoodsMap.keySet()) {
									HashMap<String, Object> hashMap = (HashMap<String, Object>) saveGoodsMap.get(key);
									EditText ed_hint = (EditText) hashMap.get("edittext");//获取输入的文字。
									// A non-empty entry is rounded to two places, e.g. "3.456"
									// becomes "3.46"; text Double.parseDouble cannot read is
									// saved as an empty price.
									if (!Tools.isNull(ed_hint.getText() + "")) {
										try {
											hashMap.put("price", Tools.roundDouble(Double.parseDouble(ed_hint.getText() + ""), 2) + "");
										} catch (NumberFormatException e) {
											hashMap.put("price", "");
										}
									} else {
										// An empty field is stored as it is, which clears any
										// earlier price.
										hashMap.put("price", ed_hint.getText() + "");
									}
									// A View is not Serializable, so the EditText has to come out
									// of the map before the map can travel in the Intent.
									hashMap.remove("edittext");
								}

								intent.putExtra("saveGoodsMap", saveGoodsMap);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					});
				} else {
					// Without the linked state, the same conversion runs at once, with no dialog.
					Intent intent = new Intent();
					for (String key : saveGoodsMap.keySet()) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) saveGoodsMap.get(key);
						EditText ed_hint = (EditText) hashMap.get("edittext");//获取输入的文字。

						if (!Tools.isNull(ed_hint.getText() + "")) {
							try {
								hashMap.put("price", Tools.roundDouble(Double.parseDouble(ed_hint.getText() + ""), 2) + "");
							} catch (NumberFormatException e) {
								hashMap.put("price", "");
							}
						} else {
							hashMap.put("price", ed_hint.getText() + "");
						}

						// The EditText is removed here as well, so the map can be serialized into
						// the result.
						hashMap.remove("edittext");
					}

					intent.putExtra("saveGoodsMap", saveGoodsMap);
					setResult(RESULT_OK, intent);
					finish();
				}


			}
		});
		// With no extra there are no rows to show, and the screen stays empty.
		if (saveGoodsMap != null) {
			addView(saveGoodsMap); //添加视图。
		}
	}

	private void addView(HashMap<String, Object> saveGoodsMap) {
		// Clearing the container first keeps a repeated call from adding every row twice.
		ll_add_goods.removeAllViews();

		Iterator entries = saveGoodsMap.keySet().iterator();
		while (entries.hasNext()) {
			// 已经被选中的HASHMAPkey
			String key = (String) entries.next();
			final HashMap<String, Object> hashMap = (HashMap<String, Object>) saveGoodsMap.get(key);

			// Rows are added in the map's key-iteration order, which a HashMap does not fix.
			View view = View.inflate(mActivity, R.layout.item_goods_bs, null);

			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);//货品名字显示。
			EditText ed_hint = (EditText) view.findViewById(R.id.ed_hint);//输入的价格。

			if (!Tools.isNull(hashMap.get("price") + "")) {
				ed_hint.setText(hashMap.get("price") + "");
			}

			tv_name.setText(hashMap.get("name_spec") + "");
			// 将输入价格和hashmap放到一块
			hashMap.put("edittext", ed_hint);

			ll_add_goods.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Only button1 is handled here, and leaving this way sends no result back.
		if (v.getId() == R.id.button1) {
			if ("1".equals(ScreenUtils.getValue("30", "is_relevance"))) {//如果是关联状态
				showCustomDialog("修改的价格将不会保存,\n确认是否退出?", new ButtonClick() {
					@Override
					public void onButtonClick(View view, int tag) {
						if (tag == 1) {
							finish();
							// The slide-out animation is set right after finish so that it plays
							// as the screen closes.
							overridePendingTransition(0, R.anim.base_slide_right_out);
						}
					}
				});
			} else {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}
	}
}
