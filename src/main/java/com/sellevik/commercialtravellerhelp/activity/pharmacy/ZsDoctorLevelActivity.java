/*
 * Runs a per-product doctor grading questionnaire: it picks a product, fetches that product's
 * questions, builds one answer form per product, sends the answers for ranking and hands the
 * resulting rank list back to the caller. The product list comes from the "goodsLists" intent
 * extra or, when that is absent, from ZS_GOODS_LIST. initData then fetches questions for the
 * current goodsId and addView1 builds the form, storing it in textMap, questionListMap and
 * llOptionsMapView under that id. goodsId is the shared key for every per-product map, so it must
 * be set before initData runs and must stay unchanged until its response arrives. On confirm,
 * saveData posts every built form to ZS_RANK and merges the ranks into rankMap. When doctor info
 * was passed in, initDoctorData first posts the ranks to ZS_EDIT; showpopfirst then shows the
 * ranks and, on "yes", returns them with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生定级问卷/医生等级
 */
public class ZsDoctorLevelActivity extends BaseActivity {

	private TextView tv_desc, tv_name, tv_hosp;
	private LinearLayout ll_show1, ll_new_level, llShowLevelView;
	private ArrayList<HashMap<String, Object>> optionList1 = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> optionList2 = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, ArrayList<HashMap<String, Object>>> questionListMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();// 各产品的问卷问题

	private TextView tvGoodsName;
	private RadioButton rd_good1, rd_good2, rd_good3, rd_good4;
	/**
	 * Key of the product whose form is current; empty until onCreate or initGoodData picks the
	 * first product.
	 */
	private String goodsId = "";
	private LinearLayout llOptionsView;// 放置问卷填写项的view
	/**
	 * Answer fields per product in question order; index 0 is the gate question whose "是"/"否"
	 * answer drives validation in onClick and payload building in saveData.
	 */
	private HashMap<String, ArrayList<EditText>> textMap = new HashMap<String, ArrayList<EditText>>();
	private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Form container per product; showGoodsPop toggles these to show only the current product's
	 * form, and its presence means the questions were already fetched.
	 */
	private HashMap<String, LinearLayout> llOptionsMapView = new HashMap<String, LinearLayout>();

	/**
	 * pop1 is shared by the product picker and the option picker: showGoodsPop creates a new
	 * window each time, while showOptionsPop reuses whatever pop1 holds and swaps its content
	 * view.
	 */
	private PopupWindow pop1, pop2, pop3;
	private LinearLayout ll_bg;
	private LinearLayout ll_addview2;
	/**
	 * hashMap1 is the doctor record from the "HashMap" extra and, when non-null, makes results
	 * upload through initDoctorData; rankMap merges old and new ranks keyed by goods_name_spec.
	 */
	private HashMap<String, Object> hashMap1, rankMap = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> ranklist1;// 接收过来的默认等级数据

	private ArrayList<HashMap<String, Object>> goodsLists;// 已选择的产品数据
	private View viewGoods, viewOptions, view1, view2, view3;
	private String provinceId = "", city_id, goods_id1 = "", goods_id2 = "";
	/**
	 * Row last picked in the product picker, so reopening it marks the same product; 0 marks the
	 * first row on first open.
	 */
	private int posiontGoods = 0;
	/**
	 * isGoods (intent extra, default false) picks the title and loading text, decides whether
	 * province and city go into the ZS_RANK request, and hides the explain icon when true.
	 */
	private boolean isOne = false, isTwo = false, isGoods;
	private ArrayList<EditText> textList2 = new ArrayList<EditText>();
	private int optionsPostion = -1;
	/**
	 * Last question payload sent to ZS_RANK, kept as the JSON string.
	 */
	private String array = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zs_doctor_level);
		// Province and city come from the caller; initDoctorData always sends them, saveData only
		// when isGoods is false.
		provinceId = getIntent().getStringExtra("province_id");
		city_id = getIntent().getStringExtra("city_id");
		isGoods = getIntent().getBooleanExtra("isGoods", false);
		goodsLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsLists");
		// initView assigns rd_good1 and tvGoodsName, so it must run before the branches below
		// write to them.
		initView();
		// With preselected products the first one becomes current and its questions are requested
		// directly; otherwise the product list is fetched first, behind a loading dialog that the
		// callback closes.
		if (goodsLists != null && goodsLists.size() > 0) {
			goodsList.addAll(goodsLists);
			rd_good1.setText("" + goodsList.get(0).get("name_spec"));

			tvGoodsName.setText("" + goodsList.get(0).get("name_spec"));
			goodsId = "" + goodsList.get(0).get("goods_id");
			initQuestionData();
		} else {
			showDialog(true, "");
			initGoodData();
		}

	}

	/**
	 * 获取产品选项数据
	 */
	private void initGoodData() {
		// Requests the product list with no parameters; on success the first product becomes
		// current and its questionnaire is requested.
		HashMap<String, String> map = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.ZS_GOODS_LIST, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				// The loading dialog opened in onCreate is closed for every transport status,
				// including failures.
				endDialog(true);
				switch (re.getStatus()) {
					case 0: // 成功后返回
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
						// The server status is compared as text, so both a numeric 0 and a string
						// "0" count as success.
						if (("" + 0).equals("" + map.get("status"))) {
							HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
							// Replaces the goodsList reference, so the product picker then offers
							// the server's list.
							goodsList = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
							rd_good1.setText("" + goodsList.get(0).get("name_spec"));

							tvGoodsName.setText("" + goodsList.get(0).get("name_spec"));
							goodsId = "" + goodsList.get(0).get("goods_id");
							// 初始化第一个问卷调查
							initQuestionData();
						}

						break;
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * 初始化默认的问卷选项
	 */
	private void initQuestionData() {
		initData();
	}

	/**
	 * 获取问题表
	 */
	private void initData() {
		// 问题选项全部以产品id来区分
		HashMap<String, String> map = new HashMap<String, String>();
		// Questions are requested for whichever product is current when the call is made.
		map.put("goods_id", goodsId);
		// Snapshot of the requested product; the callback compares it with goodsId so a late
		// response for an earlier product does not build a form under the wrong key.
		final String requestGoodsId = goodsId;

		FastHttp.ajax(P2PSURL.ZS_QUESTION_LIST, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				switch (re.getStatus()) {
					case 0: // 成功后返回
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
						if (("" + 0).equals("" + map.get("status"))) {
							HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");

							// Each question map supplies "id", "title", "type" and "optionList",
							// which addView1 reads.
							ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) data.get("questionList");

							// The parsed questions are built into a new form for the current
							// product and added under llOptionsView. A response for a product no
							// longer selected is dropped.
							if (requestGoodsId.equals(goodsId)) {
								addView1(optionList);
							}
						}

						break;
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * 产品选择pop
	 * 
	 * @param options
	 */
	private void showGoodsPop(final ArrayList<HashMap<String, Object>> options) {
		// The picker layout is inflated once and reused; only the adapter and listeners are
		// rebuilt on each open.
		if (viewGoods == null) {
			viewGoods = getLayoutInflater().inflate(R.layout.ac_listview, null);
		}
		ListView listview = (ListView) viewGoods.findViewById(R.id.listview_good);
		// 第一次默认选中第一个选项
		final OptionsAdapter adapter = new OptionsAdapter(mContext, options, 1);
		listview.setAdapter(adapter);
		adapter.setpro(posiontGoods);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				posiontGoods = position;
				adapter.setpro(posiontGoods);
				// 隐藏之前所选产品的问卷
				if (llOptionsMapView.containsKey(goodsId)) {
					llOptionsMapView.get(goodsId).setVisibility(View.GONE);
				}
				goodsId = "" + options.get(position).get("goods_id");
				// The header shows name and spec joined together, while onCreate and initGoodData
				// show name_spec.
				tvGoodsName.setText("" + options.get(position).get("name") + options.get(position).get("spec"));
				// 已获取过问卷的产品直接显示，否则请求该产品的问卷
				if (llOptionsMapView.containsKey(goodsId)) {
					// A cached product is shown by making its form the only visible one among all
					// built forms.
					Iterator<String> iter = llOptionsMapView.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						if (key.equals(goodsId)) {
							llOptionsMapView.get(key).setVisibility(View.VISIBLE);
						} else {
							llOptionsMapView.get(key).setVisibility(View.GONE);
						}
					}

				} else {
					// An unseen product has no form yet, so its questions are fetched and addView1
					// adds the form when the response arrives, if the product is still current.
					initData();
				}
				pop1.dismiss();

			}
		});

		// Tapping the area outside the list closes the picker without changing the product.
		viewGoods.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop1.dismiss();
			}
		});
		// A new window replaces pop1 on each call, so a later showOptionsPop finds it non-null and
		// reuses it, dismiss listener included.
		pop1 = new PopupWindow(viewGoods, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ll_bg.setVisibility(View.GONE);
			}
		});
		pop1.setContentView(viewGoods);
		pop1.setFocusable(true);// 得到焦点
		pop1.setOutsideTouchable(false);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// 显示动画样式
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
		// ll_bg is the dim overlay; every popup's dismiss listener hides it again.
		ll_bg.setVisibility(View.VISIBLE);
		pop1.showAtLocation(rd_good1, Gravity.CENTER, 0, 0);
	}

	/**
	 * 添加当前产品的问卷
	 * 
	 * @param optionList
	 */
	private void addView1(final ArrayList<HashMap<String, Object>> optionList) {
		// Builds one form for the current product: a container with one row per question, and an
		// answer field per row collected in question order.
		ArrayList<EditText> textList = new ArrayList<EditText>();
		textList.clear();
		final LinearLayout ll_a = (LinearLayout) getLayoutInflater().inflate(R.layout.item_title_ll, null);
		for (int i = 0; i < optionList.size(); i++) {
			View view = View.inflate(this, R.layout.item_adapter, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			final EditText tv_desc = (EditText) view.findViewById(R.id.tv_desc);
			// Options for a choice question; showOptionsPop receives this exact list for the
			// tapped field.
			final ArrayList<HashMap<String, Object>> options = (ArrayList<HashMap<String, Object>>) optionList.get(i).get("optionList");
			// Type "1" marks a choice question: the field is made non-focusable so no keyboard
			// opens, and a tap opens the option picker instead. Any other type is typed in freely.
			if ("1".equals("" + optionList.get(i).get("type"))) {
				tv_desc.setHint("请选择");
				tv_desc.clearFocus();
				tv_desc.setFocusable(false);
				tv_desc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showOptionsPop(options, tv_desc);
						ll_bg.setVisibility(View.VISIBLE);
					}
				});
			} else {
				tv_desc.setHint("请填写");
			}
			// The plain tag holds the question id, which saveData uses as the JSON key for the
			// answer.
			tv_desc.setTag("" + optionList.get(i).get("id"));
			tv_name.setText("" + optionList.get(i).get("title"));
			// textList and the rows of ll_a share the same order, so index 0 is both the gate
			// field and the first row that showOptionsPop treats as the gate.
			textList.add(tv_desc);
			ll_a.addView(view);
		}
		llOptionsView.addView(ll_a);
		// All three maps are filled under goodsId, which initData has just checked equals the
		// requested product.
		textMap.put(goodsId, textList);
		questionListMap.put(goodsId, optionList);
		llOptionsMapView.put(goodsId, ll_a);
	}

	/**
	 * 选择选项pop，初次选项不选中
	 * 
	 * @param options
	 */
	private void showOptionsPop(final ArrayList<HashMap<String, Object>> options, final TextView tv) {
		// The option list layout is inflated once and refilled for each tapped field.
		if (this.viewOptions == null) {
			this.viewOptions = View.inflate(this, R.layout.item_yes, null);
		}
		ListView listview_options = (ListView) this.viewOptions.findViewById(R.id.listview_options);

		// The field's current text lets the scene 2 adapter mark the option whose name matches it,
		// so a fresh field shows no option marked.
		String value1 = tv.getText() + "";
		final OptionsAdapter adapter = new OptionsAdapter(mContext, options, 2);
		listview_options.setAdapter(adapter);
		adapter.setValue(value1);

		listview_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is kept, but in scene 2 the marks follow the field's text
				// rather than this position.
				optionsPostion = position;
				adapter.setpro(optionsPostion);

				ll_bg.setVisibility(View.GONE);
				// The field is written only while the current product's form is visible.
				if (llOptionsMapView.get(goodsId).getVisibility() == View.VISIBLE) {
					// The picked option goes into the tapped field.
					// Its display name goes in the text and its submit value goes under the key1
					// tag, which saveData reads back.
					tv.setText("" + options.get(position).get("name"));
					tv.setTag(R.string.key1, options.get(position).get("value"));
					// 选"是"时显示其余问题，否则隐藏
					for (int j = 0; j < llOptionsMapView.get(goodsId).getChildCount(); j++) {
						// Every row after the first is the gated question group. Choosing "是"
						// on the gate shows them and any other gate answer hides them, so row 0
						// must stay the yes/no gate question.
						if (j != 0 && tv == textMap.get(goodsId).get(0)) {
							if ("是".equals("" + options.get(position).get("name"))) {
								llOptionsMapView.get(goodsId).getChildAt(j).setVisibility(View.VISIBLE);
							} else {
								llOptionsMapView.get(goodsId).getChildAt(j).setVisibility(View.GONE);
							}
						}
					}
				}
				// Dismissing pop1 also hides ll_bg through the dismiss listener that was set when
				// the window was created.
				pop1.dismiss();
			}
		});
		// pop1 may already exist from the product picker; in that case its content is replaced
		// below and its existing dismiss listener is kept.
		if (pop1 == null) {
			pop1 = new PopupWindow(this.viewOptions, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop1.setContentView(this.viewOptions);
		pop1.setFocusable(true);// 得到焦点
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAtLocation(rd_good1, Gravity.CENTER, 0, 0);
	}

	/**
	 * 成功弹出窗
	 */
	private void showpopfirst(final ArrayList<HashMap<String, Object>> rankList) {
		// The result layout is cached, and each call appends one row per rank to ll_rank_success.
		if (this.view3 == null) {
			this.view3 = View.inflate(this, R.layout.pop_level, null);
		}
		LinearLayout ll_rank_success = (LinearLayout) this.view3.findViewById(R.id.ll_rank_success);

		for (int i = 0; i < rankList.size(); i++) {
			HashMap<String, Object> map = rankList.get(i);
			View view = View.inflate(this, R.layout.item_rank_success, null);
			TextView tv_goods_name_success = (TextView) view.findViewById(R.id.tv_goods_name_success);

			TextView tv_old_level_desc = (TextView) view.findViewById(R.id.tv_old_level_desc);

			TextView tv_old_level = (TextView) view.findViewById(R.id.tv_old_level);
			TextView tv_new_level_desc = (TextView) view.findViewById(R.id.tv_old_level_desc);
			TextView tv_new_level = (TextView) view.findViewById(R.id.tv_new_level);
			tv_goods_name_success.setText(map.get("goods_name_spec") + " ");
			// Without doctor info, an empty old rank hides the old level; with doctor info the old
			// level is always shown, as "无" when empty. In both cases an empty new rank shows "无".
			if (hashMap1 == null) {
				if (Tools.isNull("" + map.get("old_rank"))) {
					tv_old_level_desc.setVisibility(View.GONE);
					tv_old_level.setVisibility(View.GONE);
				} else {
					tv_old_level_desc.setVisibility(View.VISIBLE);
					tv_old_level.setVisibility(View.VISIBLE);
					tv_old_level.setText("" + map.get("old_rank"));
				}
				tv_new_level_desc.setVisibility(View.VISIBLE);
				tv_new_level.setVisibility(View.VISIBLE);
				if (Tools.isNull("" + map.get("rank"))) {
					tv_new_level.setText("无");
				} else {
					tv_new_level.setText("" + map.get("rank"));
				}
			} else {
				if (Tools.isNull("" + map.get("old_rank"))) {
					tv_old_level_desc.setVisibility(View.VISIBLE);
					tv_old_level.setVisibility(View.VISIBLE);
					tv_old_level.setText("无");
				} else {
					tv_old_level_desc.setVisibility(View.VISIBLE);
					tv_old_level.setVisibility(View.VISIBLE);
					tv_old_level.setText("" + map.get("old_rank"));
				}

				tv_new_level_desc.setVisibility(View.VISIBLE);
				tv_new_level.setVisibility(View.VISIBLE);
				if (Tools.isNull("" + map.get("rank"))) {
					tv_new_level.setText("无");
				} else {
					tv_new_level.setText("" + map.get("rank"));
				}
			}
			ll_rank_success.addView(view);
		}
		// Closing through the outside area dismisses the result without setting a result or
		// finishing.
		this.view3.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		// Confirming fills every empty rank with "无", returns the list under the "rankList" extra
		// with RESULT_OK and finishes; an entry with rank "" goes back as "无".
		this.view3.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				for (int i = 0; i < rankList.size(); i++) {
					HashMap<String, Object> map = rankList.get(i);
					if (Tools.isNull("" + map.get("rank"))) {
						map.put("rank", "无");
					}
				}
				intent.putExtra("rankList", rankList);
				setResult(RESULT_OK, intent);
				finish();
				pop3.dismiss();
			}
		});

		// pop3 is built once; later calls only swap its content and show it again.
		if (pop3 == null) {
			pop3 = new PopupWindow(this.view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop3.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop3.setContentView(this.view3);
		// The result window takes no focus and ignores outside touches, so it closes only through
		// ll_click or tv_yes.
		pop3.setFocusable(false);
		pop3.setOutsideTouchable(false);
		pop3.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.showAtLocation(tvGoodsName, Gravity.CENTER, 0, 0);
		ll_bg.setVisibility(View.VISIBLE);
	}

	private void initView() {
		// isGoods picks the screen title; the right-hand header action reads "确定".
		if (isGoods) {
			setTitle("医生等级");
		} else {
			setTitle("医生定级问卷");
		}
		setRight("确定");

		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		rd_good1 = (RadioButton) findViewById(R.id.rd_good1);
		rd_good2 = (RadioButton) findViewById(R.id.rd_good2);
		rd_good3 = (RadioButton) findViewById(R.id.rd_good3);
		rd_good4 = (RadioButton) findViewById(R.id.rd_good4);
		// rd_good1 and rd_good2 route to onClick, which switches between the questionnaire and
		// ll_addview2.
		rd_good1.setOnClickListener(this);
		rd_good2.setOnClickListener(this);
		llOptionsView = (LinearLayout) findViewById(R.id.ll_addview1);
		ll_new_level = (LinearLayout) findViewById(R.id.ll_new_level);
		ll_addview2 = (LinearLayout) findViewById(R.id.ll_addview2);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		ll_show1 = (LinearLayout) findViewById(R.id.ll_show1);
		llShowLevelView = (LinearLayout) findViewById(R.id.ll_addview);
		hashMap1 = (HashMap<String, Object>) getIntent().getSerializableExtra("HashMap");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_hosp = (TextView) findViewById(R.id.tv_hosp);
		LinearLayout ll_add_doctor_level = (LinearLayout) findViewById(R.id.ll_add_doctor_level);
		// Tapping the product header opens the picker over goodsList, which is the intent's list
		// or the fetched one.
		findViewById(R.id.rl_click_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGoodsPop(goodsList);
			}
		});
		LinearLayout ll_new_doctor_level = (LinearLayout) findViewById(R.id.ll_new_doctor_level);
		// A doctor record shows the doctor card with the current and next rank lists and hides the
		// new-level section.
		if (hashMap1 != null) {
			findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
			ll_new_level.setVisibility(View.GONE);
			tv_name.setText("" + hashMap1.get("realname"));
			tv_desc.setText(hashMap1.get("department_name") + " " + hashMap1.get("job"));
			tv_hosp.setText("" + hashMap1.get("client_name"));
			ArrayList<HashMap<String, Object>> mapParents = (ArrayList<HashMap<String, Object>>) hashMap1.get("currentDoctorRankList");
			// An empty or absent list shows one "无" row with the letter view hidden.
			if (mapParents == null || mapParents.size() == 0) {
				ll_add_doctor_level.removeAllViews();
				View view = View.inflate(this, R.layout.item_tott, null);
				TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
				TextView tv_zimu = (TextView) view.findViewById(R.id.tv_zimu);
				tv_level.setText("无");
				tv_zimu.setVisibility(View.GONE);
				ll_add_doctor_level.addView(view);
			} else {
				ll_add_doctor_level.removeAllViews();
				// Ranks are laid out two per row, so the row count is n/2 rounded up: 5 entries
				// give 2 plus 1 for the remainder, 3 rows, and the last row holds entry 4 on its
				// left side only.
				int size = mapParents.size() / 2;
				if (mapParents.size() % 2 != 0) {
					size += 1;
				}
				for (int i = 0; i < size; i++) {
					View view = getLayoutInflater().inflate(R.layout.item_doctor_level_show, null);
					TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
					TextView tv_zimu = (TextView) view.findViewById(R.id.tv_zimu);
					TextView tv_level_1 = (TextView) view.findViewById(R.id.tv_level_1);
					TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
					tv_level.setText("(" + mapParents.get(i * 2).get("goods_name_spec") + ")");
					tv_zimu.setText("" + mapParents.get(i * 2).get("rank"));
					if (i * 2 + 1 < mapParents.size()) {
						tv_goods_name.setText("(" + mapParents.get(i * 2 + 1).get("goods_name_spec") + ")");
						tv_level_1.setText("" + mapParents.get(i * 2 + 1).get("rank"));
					}
					ll_add_doctor_level.addView(view);
				}
			}
			// The next-rank list uses the same two-per-row layout as the current ranks.
			mapParents = (ArrayList<HashMap<String, Object>>) hashMap1.get("nextDoctorRankList");
			if (mapParents == null || mapParents.size() == 0) {
				ll_new_doctor_level.removeAllViews();
				View view = View.inflate(this, R.layout.item_tott, null);
				TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
				TextView tv_zimu = (TextView) view.findViewById(R.id.tv_zimu);
				tv_level.setText("无");
				tv_zimu.setVisibility(View.GONE);
				ll_new_doctor_level.addView(view);
			} else {
				ll_new_doctor_level.removeAllViews();
				int size = mapParents.size() / 2;
				if (mapParents.size() % 2 != 0) {
					size += 1;
				}
				for (int i = 0; i < size; i++) {
					View view = getLayoutInflater().inflate(R.layout.item_doctor_level_show, null);
					TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
					TextView tv_zimu = (TextView) view.findViewById(R.id.tv_zimu);
					TextView tv_level_1 = (TextView) view.findViewById(R.id.tv_level_1);
					TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
					tv_level.setText("(" + mapParents.get(i * 2).get("goods_name_spec") + ")");
					tv_zimu.setText("" + mapParents.get(i * 2).get("rank"));
					if (i * 2 + 1 < mapParents.size()) {
						tv_goods_name.setText("(" + mapParents.get(i * 2 + 1).get("goods_name_spec") + ")");
						tv_level_1.setText("" + mapParents.get(i * 2 + 1).get("rank"));
					}
					ll_new_doctor_level.addView(view);
				}
			}
		}
		// A previous rank list from the caller replaces the doctor card with the "old level"
		// section.
		ranklist1 = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("ranklist");

		if (ranklist1 != null && ranklist1.size() != 0) {
			ll_show1.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_show).setVisibility(View.GONE);
			ll_new_level.setVisibility(View.VISIBLE);
			llShowLevelView.removeAllViews();
			// 记录旧问卷的得到的等级数据
			for (int i = 0; i < ranklist1.size(); i++) {
				// The current rank is copied to old_rank before saveData's callback can overwrite
				// rank, so the result popup can show both.
				ranklist1.get(i).put("old_rank", "" + ranklist1.get(i).get("rank"));
				// 通过产品名称规格对应
				if (goodsLists != null && goodsLists.size() > 0) {// 显示多个产品
					for (int j = 0; j < goodsLists.size(); j++) {
						if (("" + ranklist1.get(i).get("goods_name_spec")).equals("" + goodsLists.get(j).get("name_spec"))) {
							rankMap.put("" + ranklist1.get(i).get("goods_name_spec"), ranklist1.get(i));
						}
					}
				} else {// 显示单个产品
					rankMap.put("" + ranklist1.get(i).get("goods_name_spec"), ranklist1.get(i));
				}
			}

			// Old ranks use the same two-per-row layout, rounding n/2 up.
			int size = ranklist1.size() / 2;
			if (ranklist1.size() % 2 != 0) {
				size += 1;
			}
			for (int i = 0; i < size; i++) {
				View view = getLayoutInflater().inflate(R.layout.item_doctor_level_show, null);
				TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
				TextView tv_zimu = (TextView) view.findViewById(R.id.tv_zimu);
				TextView tv_level_1 = (TextView) view.findViewById(R.id.tv_level_1);
				TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
				tv_level.setText("(" + ranklist1.get(i * 2).get("goods_name_spec") + ")");
				tv_zimu.setText("" + ranklist1.get(i * 2).get("rank"));
				if (i * 2 + 1 < ranklist1.size()) {
					tv_goods_name.setText("(" + ranklist1.get(i * 2 + 1).get("goods_name_spec") + ")");
					tv_level_1.setText("" + ranklist1.get(i * 2 + 1).get("rank"));
				}
				llShowLevelView.addView(view);
			}

		}

		ImageView img_xl = (ImageView) findViewById(R.id.img_xl);
		// The explain icon appears only when isGoods is false and opens the explanation popup
		// through onClick.
		if (!isGoods) {
			img_xl.setVisibility(View.VISIBLE);
			img_xl.setImageResource(R.drawable.icon_explain);
			img_xl.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the base class's own views before the ids below are checked.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_ok:
				// Only the current product's form is checked; with no form built yet the length is
				// 0 and saveData runs directly.
				int length = textMap.get(goodsId) == null ? 0 : textMap.get(goodsId).size();

				for (int i = 0; i < length; i++) {
					// A gate answer of "是" requires every field; "否" stops checking at i = 0; any
					// other gate value, including empty, requires every field. With three fields
					// and "否", fields 1 and 2 may stay empty.
					if ("是".equals("" + textMap.get(goodsId).get(0).getText())) {
						if ("".equals("" + textMap.get(goodsId).get(i).getText())) {
							ToastHelper.show(this, "请填写完整");
							return;
						}
					} else if ("否".equals("" + textMap.get(goodsId).get(0).getText())) {
						break;
					} else {
						if ("".equals("" + textMap.get(goodsId).get(i).getText())) {
							ToastHelper.show(this, "请填写完整");
							return;
						}
					}
				}
				saveData();
				break;
			case R.id.img_xl:
				// An empty flag keeps the popup's default explanation text.
				showpopQuestion("");
				ll_bg.setVisibility(View.VISIBLE);
				break;

			case R.id.rd_good1:
				llOptionsView.setVisibility(View.VISIBLE);
				ll_addview2.setVisibility(View.GONE);
				break;
			case R.id.rd_good2:
				llOptionsView.setVisibility(View.GONE);
				ll_addview2.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 弹出询问框
	 */
	private void showpopQuestion(String flag) {
		// Explanation popup; the layout is cached, so changes made for a non-empty flag remain on
		// later calls.
		if (this.view2 == null) {
			this.view2 = View.inflate(this, R.layout.pop_question, null);
		}
		this.view2.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		// A non-empty flag swaps the first line for the "incomplete, cannot grade" message and
		// hides the other three lines; nothing here makes them visible again.
		if (!Tools.isNull(flag)) {
			((TextView) this.view2.findViewById(R.id.tv_1)).setText("信息填写不完整,无法判断等级");
			this.view2.findViewById(R.id.tv_2).setVisibility(View.GONE);
			this.view2.findViewById(R.id.tv_3).setVisibility(View.GONE);
			this.view2.findViewById(R.id.tv_4).setVisibility(View.GONE);
		}
		// pop2 is built once with a dismiss listener that hides ll_bg.
		if (pop2 == null) {
			pop2 = new PopupWindow(this.view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop2.setContentView(this.view2);
		pop2.setFocusable(true);// 得到焦点
		pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.showAtLocation(rd_good1, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 保存数据 检测升降等级
	 */
	private void saveData() {
		// Builds one JSON entry per product that has a form, containing goods_id and a "row"
		// object that maps question ids to answers, and posts the whole array.
		if (isGoods) {
			showDialog(false, "");
		} else {
			showDialog(false, "定级中..");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		JSONArray arr = new JSONArray();
		try {
			// Every built form is sent, not only the visible one, and the order follows HashMap
			// iteration.
			for (String key : textMap.keySet()) {
				JSONObject obj1 = new JSONObject();
				ArrayList<EditText> edtList = textMap.get(key);
				// 有未填写的必填项时该产品不提交
				boolean flag = true;
				if (edtList != null) {
					JSONObject obj3 = new JSONObject();
					for (int i = 0; i < edtList.size(); i++) {
						// Gate "否" sends only the gate's option value (key1 tag) and skips the
						// remaining fields. Gate "是" sends the gate value plus the text of each
						// other field, and any empty field drops the product.
						if ("否".equals("" + edtList.get(0).getText()) && i == 0) {
							obj1.put("goods_id", key);
							obj3.put("" + edtList.get(0).getTag(), "" + edtList.get(0).getTag(R.string.key1));
						} else if ("是".equals("" + edtList.get(0).getText()) && i == 0) {
							obj1.put("goods_id", key);
							obj3.put("" + edtList.get(0).getTag(), "" + edtList.get(0).getTag(R.string.key1));
						} else if (!Tools.isNull("" + edtList.get(i).getText())) {
							if ("是".equals("" + edtList.get(0).getText())) {
								obj1.put("goods_id", key);
								obj3.put("" + edtList.get(i).getTag(), edtList.get(i).getText() + "");
							} else if (!"否".equals("" + edtList.get(0).getText())) {
								obj1.put("goods_id", key);
								obj3.put("" + edtList.get(i).getTag(), i == 0 ? "" + edtList.get(0).getTag(R.string.key1) : edtList.get(i).getText() + "");
							}
						} else if (!"否".equals("" + edtList.get(0).getText())) {
							flag = false;
						}
					}
					// flag is false when a required field was empty, and then neither "row" nor
					// the entry itself is added.
					if (flag) {
						obj1.put("row", obj3);
					}
				}
				if (flag) {
					arr.put(obj1);
				}
			}
		} catch (JSONException e) {
			// A JSON error is only printed, and the entries added before it are still sent.
			e.printStackTrace();
		}

		// No product produced an entry, so the loading dialog is closed and the user is asked to
		// complete the form.
		if (arr.length() == 0) {
			endDialog(false);
			ToastHelper.show(this, "请填写完整");
			return;
		}
		// When Utility.isFastDoubleClick(1000) reports true, the dialog is closed and no request
		// is made.
		if (Utility.isFastDoubleClick(1000)) {
			endDialog(false);
			return;
		}
		array = arr.toString();

		if (!isGoods) {
			map.put("province_id", provinceId);
			map.put("city_id", city_id);
		}
		// The payload goes under the key "json|question_list", as the string also kept in array.
		map.put("json|question_list", array);
		FastHttp.ajax(P2PSURL.ZS_RANK, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				// Both dialog kinds are closed, because saveData opened a non-cancellable one and
				// onCreate may have opened the other.
				endDialog(true);
				endDialog(false);
				switch (re.getStatus()) {
					case 0: // 成功后返回
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
						if (("" + 0).equals("" + map.get("status"))) {
							HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
							ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) data.get("rankList");
							// Ranks are merged into rankMap by goods_name_spec: a known product
							// keeps its old_rank and gets the new rank and doctor_level_id, while
							// a new product enters with old_rank "". Old rank "B" and new rank "C"
							// for the same product give rank "C" with old_rank "B".
							for (int j = 0; j < rankList.size(); j++) {
								HashMap<String, Object> map2 = rankList.get(j);
								if (rankMap.containsKey(map2.get("goods_name_spec"))) {
									((HashMap<String, Object>) rankMap.get("" + map2.get("goods_name_spec"))).put("rank", "" + map2.get("rank"));
									((HashMap<String, Object>) rankMap.get("" + map2.get("goods_name_spec"))).put("doctor_level_id", "" + map2.get("doctor_level_id"));
								} else {
									map2.put("rank", map2.get("rank"));
									map2.put("old_rank", "");
									rankMap.put("" + map2.get("goods_name_spec"), map2);
								}

							}
							// The list is rebuilt from rankMap, so entries carried over from the
							// caller that got no new rank are also returned, in HashMap order.
							rankList.clear();
							Iterator<String> iter = rankMap.keySet().iterator();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								rankList.add((HashMap<String, Object>) rankMap.get(key));
							}

							// 有医生信息时先上传定级结果
							if (hashMap1 != null) {
								initDoctorData(rankList);
							} else {
								showpopfirst(rankList);
							}
						} else {
							// A non-zero server status shows the "incomplete, cannot grade" popup.
							showpopQuestion("status");
							ll_bg.setVisibility(View.VISIBLE);
						}
						break;
					default:
						// Transport statuses other than 0 go to NetErrorEndDialog.
						NetErrorEndDialog(true);
						break;
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});

	}

	/**
	 * 上传医生定级结果
	 * 
	 * @param rankList
	 */
	private void initDoctorData(final ArrayList<HashMap<String, Object>> rankList) {
		// Sends each rank entry with the doctor_id from hashMap1. Values go through "" + value, so
		// a missing key is sent as the text "null".
		HashMap<String, String> map = new HashMap<String, String>();
		JSONArray arr = new JSONArray();
		for (int i = 0; i < rankList.size(); i++) {
			JSONObject obj2 = new JSONObject();
			try {
				obj2.put("goods_id", "" + rankList.get(i).get("goods_id"));
				obj2.put("rank", "" + rankList.get(i).get("rank"));
				obj2.put("support", "" + rankList.get(i).get("support"));
				obj2.put("potential", "" + rankList.get(i).get("potential"));
				obj2.put("doctor_id", "" + hashMap1.get("doctor_id"));
				arr.put(obj2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Province and city are sent here whatever isGoods is.
		map.put("json|rankList", arr.toString());
		map.put("province_id", provinceId);
		map.put("city_id", city_id);
		FastHttp.ajax(P2PSURL.ZS_EDIT, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				switch (re.getStatus()) {
					case 0: // 成功后返回
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
						if (("" + 0).equals("" + map.get("status"))) {
							// The result popup opens only after the upload succeeds; a non-zero
							// status shows the incomplete-info popup instead.
							showpopfirst(rankList);
							ll_bg.setVisibility(View.VISIBLE);
						} else {
							showpopQuestion("status");
							ll_bg.setVisibility(View.VISIBLE);
						}
						break;
				}
			}

			@Override
			public boolean stop(int what) {
				// The stop code is passed on to baseHandler, which the other requests in this
				// class do not do.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * 产品/选项列表适配器
	 * 
	 */
	public class OptionsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		/**
		 * Position marked in scene 1; it starts at 0, so the first row is marked until setpro is
		 * called.
		 */
		private int pro;

		/**
		 * Text matched against each option's "name" in scene 2.
		 */
		private String value;

		public String getValue() {
			return this.value;
		}

		public void setValue(String value1) {
			this.value = value1;
		}

		/**
		 * 使用场景. 1.按当前点击的位置标记选中 2.按名称与当前值匹配标记选中
		 */
		private int scene = 1;

		public OptionsAdapter(Context context, ArrayList<HashMap<String, Object>> list, int scene) {
			super(context, list);
			this.scene = scene;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled row views are reused, so both images are set on every call to clear any
			// earlier marking.
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.item_rb, null);
			}
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
			HashMap<String, Object> bean = data.get(position);
			// The label joins name with Tools.getValue1 of spec; the same adapter lists both
			// products and question options.
			tv_name.setText(bean.get("name") + " " + Tools.getValue1(bean.get("spec") + ""));
			// Exactly one of img_yes and img_no is visible for each row, chosen by position in
			// scene 1 and by name match in scene 2.
			if (scene==1) {
				if (pro == position) {
					img_yes.setVisibility(View.VISIBLE);
					img_no.setVisibility(View.GONE);
				} else {
					img_no.setVisibility(View.VISIBLE);
					img_yes.setVisibility(View.GONE);
				}
			} else {
				if (("" + bean.get("name")).equals(this.value)) {
					img_yes.setVisibility(View.VISIBLE);
					img_no.setVisibility(View.GONE);
				} else {
					img_no.setVisibility(View.VISIBLE);
					img_yes.setVisibility(View.GONE);
				}
			}
			return view;
		}

		/**
		 * Takes effect when the list next redraws; no notify call is made here.
		 */
		public void setpro(int pro) {
			this.pro = pro;
		}
	}

}
