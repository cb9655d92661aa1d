/*
 * Lets a user set a doctor's single_prescription and indication_proportion values for each goods
 * item, along with daily and monthly patient counts, then saves them and returns the ranks the
 * server reports. onCreate reads the doctor and any earlier rank lists from the intent and merges
 * them into rankList. It then either uses a goods list passed in the intent or fetches one.
 * Switching goods in the picker and tapping confirm both commit the two edit fields into rankList
 * by goods_id, but only when both fields are filled. Confirm then drops entries marked for
 * deletion and posts the rest through saveData. The reply is shown in a summary popup whose
 * confirm button finishes the activity with a result.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源池 -- 医生等级
 */
public class ResourseDoctorLevelActivity extends BaseActivity {
	private PopupWindow pop3;
	/**
	 * Dimmed backdrop shown while a popup is open. Its visibility also makes onClick ignore the
	 * confirm and delete taps, and each popup's dismiss listener hides it again.
	 */
	private LinearLayout ll_bg;
	private String resource_client_id;
	private Doctor doctor;
	/**
	 * Replaced from the intent in onCreate, or filled by initGoodData when the intent carries
	 * none.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String,Object>>();// 商品列表
	/**
	 * Goods currently shown in tvGoodsName. It is set only once a goods list has at least one
	 * item, and every lookup in rankList, rankResourselist and rankListTemp compares its string
	 * form against this value.
	 */
	private String goods_id ;
	private TextView tvGoodsName;// 商品
	/**
	 * Deletion mark for the goods being edited. It is stored with each committed entry and toggled
	 * through ll_delete, which shows img_yes when true and img_no when false.
	 */
	private boolean isDelete = false;
	private ImageView img_no;
	private ImageView img_yes;
	private EditText ed_hint_day;
	private EditText ed_hint_month;
	private String day_outpatient;
	private String month_outpatient;
	private LinearLayout ll_addview_doctor_level;
	private EditText ed_cfl;
	private EditText ed_syz;
	private String array="";
	/**
	 * Working entries keyed by goods_id, holding single_prescription, indication_proportion and
	 * optionally isDelete. This list is what saveData sends.
	 */
	private  ArrayList<HashMap<String, Object>> rankList= new ArrayList<HashMap<String,Object>>();
	/**
	 * Ranks the caller already recorded for this doctor. They drive the read-only summary in
	 * addLevelView and seed the fields when a goods item is picked.
	 */
	private ArrayList<HashMap<String, Object>> rankResourselist;
	/**
	 * Goods whose values are read-only here: a matching goods_id disables both edit fields and
	 * clears their backgrounds.
	 */
	private ArrayList<HashMap<String, Object>> rankListTemp;
	private LinearLayout ll_delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resourse_doctor_level);
		resource_client_id = getIntent().getStringExtra("resource_client_id");
		day_outpatient = getIntent().getStringExtra("day_outpatient");
		month_outpatient = getIntent().getStringExtra("month_outpatient");
		rankResourselist = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("rankResourselist");
		rankListTemp=(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("rankListTemp");
		doctor=(Doctor) getIntent().getSerializableExtra("doctor");
		// initView dereferences doctor, so the "doctor" extra must be present. It has to run
		// before the branches below because they use the views it binds.
		initView();
		// Read after initView. A null value here selects the network path at the end of onCreate.
		goodsLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsLists");
		if (rankResourselist==null||rankResourselist.size()==0) {
			ll_addview_doctor_level.setVisibility(View.GONE);
		}else {
			if (goodsLists!=null) {
				// Keyed by goods_id, so ranks for goods missing from goodsLists are dropped, and
				// for duplicate ids the later rank entry wins. Example: goods A and B with ranks
				// A1, C, A2 leave the map holding only A→A2. rankList then follows the map's key
				// order, not the original order.
				HashMap<String, Object> me=new HashMap<String, Object>();
				for (int i = 0; i < goodsLists.size(); i++) {
					for (int j = 0; j < rankResourselist.size(); j++) {
						HashMap<String, Object> map1=goodsLists.get(i);
						HashMap<String, Object> map2=rankResourselist.get(j);
						if ((map1.get("goods_id")+"").equals(map2.get("goods_id")+"")) {
							me.put(map1.get("goods_id")+"", rankResourselist.get(j));
						}
					}
				}
				for (String string:me.keySet()) {
					rankList.add((HashMap<String, Object>) me.get(string));
				}
			}else {
				// With no goods list there is nothing to filter against, so every recorded rank is
				// kept.
				rankList.addAll(rankResourselist);
			}
			addLevelView();
			ll_addview_doctor_level.setVisibility(View.VISIBLE);
		}
		if (goodsLists!=null) {
			initData();
		}else {
			showDialog(true, "");
			// The request callback clears and fills this same list, and showGoodsPop hands it to
			// the adapter, so it must exist before the fetch returns.
			goodsLists=new ArrayList<HashMap<String,Object>>();
			initGoodData();
		}
	}
	
	/**
	 * Preselects the first goods item. If rankList holds an entry for it, its two values fill the
	 * fields and the delete toggle is shown, and the fields are locked when that goods is also in
	 * rankListTemp. Nothing happens on an empty list. initGoodData repeats these steps after its
	 * fetch.
	 */
	private void initData() {
		if (goodsLists.size() > 0) {
			goods_id=goodsLists.get(0).get("goods_id")+"";
			String string=goodsLists.get(0).get("name_spec")+"";
			tvGoodsName.setText(string);
			if (rankList.size()>0) {
				for (int i = 0; i < rankList.size(); i++) {
					if (goods_id.equals(rankList.get(i).get("goods_id")+"")) {
						ed_cfl.setText(rankList.get(i).get("single_prescription")+"");
						ed_syz.setText(rankList.get(i).get("indication_proportion")+"");
						ll_delete.setVisibility(View.VISIBLE);
					}
				}
				if (rankListTemp!=null) {
					for (int i = 0; i < rankListTemp.size(); i++) {
						HashMap<String, Object> map=rankListTemp.get(i);
						if (goods_id.equals(map.get("goods_id")+"")) {
							ed_cfl.setEnabled(false);
							ed_syz.setEnabled(false);
							ed_cfl.setBackgroundColor(getResources().getColor(R.color.transparent));
							ed_syz.setBackgroundColor(getResources().getColor(R.color.transparent));
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Requests goods with class 2. On status "0" it replaces goodsLists with data.goodsList and
	 * preselects the first item as initData does. A failed transport status only closes the
	 * loading dialog, while any other server status shows the server's msg.
	 */
	private void initGoodData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("class", "2");
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_GOODS, params,new AjaxCallBack() {

			@Override
			public boolean stop(int tag) { 
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Closes the dialog opened in onCreate before any outcome is handled.
				endDialog(true);
				if (r.getStatus() == 0) {
					String result = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(result,mContext);
					if ("0".equals(map.get("status") + "")) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> map2 = (HashMap<String, Object>) map.get("data");
						goodsLists.clear();
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map2.get("goodsList");
						goodsLists.addAll(list);
						if (goodsLists.size() > 0) {
							goods_id=goodsLists.get(0).get("goods_id")+"";
							String string=goodsLists.get(0).get("name_spec")+"";
							tvGoodsName.setText(string);
							if (rankList.size()>0) {
								for (int i = 0; i < rankList.size(); i++) {
									if (goods_id.equals(rankList.get(i).get("goods_id")+"")) {
										ed_cfl.setText(rankList.get(i).get("single_prescription")+"");
										ed_syz.setText(rankList.get(i).get("indication_proportion")+"");
										ll_delete.setVisibility(View.VISIBLE);
									}
								}
								if (rankListTemp!=null) {
									for (int i = 0; i < rankListTemp.size(); i++) {
										HashMap<String, Object> map3=rankListTemp.get(i);
										if (goods_id.equals(map3.get("goods_id")+"")) {
											ed_cfl.setEnabled(false);
											ed_syz.setEnabled(false);
											ed_cfl.setBackgroundColor(getResources().getColor(R.color.transparent));
											ed_syz.setBackgroundColor(getResources().getColor(R.color.transparent));
											break;
										}
									}
								}
							}
						}
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}
		});

	}
	private View viewGoods;
	private PopupWindow pop1;
	private PopupWindow pop2;
	/**
	 * The inflated view and the PopupWindow are created once and reused. The adapter and listeners
	 * are rebuilt on each call so they capture the given list.
	 */
	private void showGoodsPop(final ArrayList<HashMap<String, Object>> goodsList) {
		if (viewGoods == null) {
			viewGoods = getLayoutInflater().inflate(R.layout.ac_listview, null);
		}
		ListView listview_good = (ListView) viewGoods.findViewById(R.id.listview_good);

		listview_good.setAdapter(new OptionsAdapter(mContext, goodsList));
		listview_good.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// The single | evaluates both checks, so the edit is committed only when both
				// fields are filled; a half-filled edit is not saved. A matching entry is removed
				// and the new one appended at the end.
				if (!(Tools.isNull(ed_cfl.getText()+"")|Tools.isNull(ed_syz.getText()+""))) {
					HashMap<String, Object> resourseDoctor=new HashMap<String, Object>();
					resourseDoctor.put("goods_id", goods_id);
					resourseDoctor.put("single_prescription", ed_cfl.getText()+"");
					resourseDoctor.put("indication_proportion", ed_syz.getText()+"");
					resourseDoctor.put("isDelete", isDelete);
					boolean xiangtong=false;
					for (int j = 0; j < rankList.size(); j++) {
						String goodid=rankList.get(j).get("goods_id")+"";
						if (goodid.equals(goods_id)) {
							rankList.remove(j);
							rankList.add(resourseDoctor);
							xiangtong=true;
						}
					}
					if (xiangtong==false) {
						rankList.add(resourseDoctor);
					}
				}
				
				// Switches to the picked goods and resets the fields, the deletion mark and the
				// toggle before reloading any saved values.
				goods_id = goodsList.get(position).get("goods_id")+"";
				String string = goodsList.get(position).get("name_spec")+"";
				tvGoodsName.setText(string);
				ed_cfl.setText("");
				ed_syz.setText("");
				ll_delete.setVisibility(View.GONE);
				isDelete=false;
				img_no.setVisibility(View.VISIBLE);
				img_yes.setVisibility(View.GONE);
				// The caller's recorded values are applied first. A match also makes the delete
				// toggle visible, which the next loop uses as its signal.
				if (rankResourselist!=null&&rankResourselist.size()>0) {
					for (int i = 0; i < rankResourselist.size(); i++) {
						HashMap<String, Object> map1=rankResourselist.get(i);
						if (goods_id.equals(map1.get("goods_id")+"")) {
							ed_cfl.setText(map1.get("single_prescription")+"");
							ed_syz.setText(map1.get("indication_proportion")+"");
							if (map1.containsKey("isDelete")) {
								boolean isDelete1=(boolean) map1.get("isDelete");
								isDelete=isDelete1;
								if (isDelete1) {
									img_no.setVisibility(View.GONE);
									img_yes.setVisibility(View.VISIBLE);
								}else {
									img_no.setVisibility(View.VISIBLE);
									img_yes.setVisibility(View.GONE);
								}
							}else {
								isDelete=false;
								img_no.setVisibility(View.VISIBLE);
								img_yes.setVisibility(View.GONE);
							}
							ll_delete.setVisibility(View.VISIBLE);
						}
					}
				
				}
				// Entries edited on this screen override the caller's values. The deletion mark is
				// restored only when ll_delete is already visible, that is, when the goods also
				// appeared in rankResourselist. Otherwise the values come back but isDelete stays
				// false and the toggle stays hidden.
				for (int i = 0; i < rankList.size(); i++) {
					HashMap<String, Object> map = rankList.get(i);
					if (goods_id.equals(map.get("goods_id")+"")) {
						ed_cfl.setText(map.get("single_prescription")+"");
						ed_syz.setText(map.get("indication_proportion")+"");
						if (ll_delete.getVisibility()==View.VISIBLE) {
							if (map.containsKey("isDelete")) {
								boolean isDelete1=(boolean) map.get("isDelete");
								isDelete=isDelete1;
								if (isDelete1) {
									img_no.setVisibility(View.GONE);
									img_yes.setVisibility(View.VISIBLE);
								}else {
									img_no.setVisibility(View.VISIBLE);
									img_yes.setVisibility(View.GONE);
								}
							}else {
								isDelete=false;
								img_no.setVisibility(View.VISIBLE);
								img_yes.setVisibility(View.GONE);
							}
						}
					}
				}
				// Fields are unlocked first because the previous goods may have been locked;
				// rankListTemp then relocks them if this goods is listed there.
				ed_cfl.setEnabled(true);
				ed_syz.setEnabled(true);
				ed_cfl.setBackgroundResource(R.drawable.button_gray_line);
				ed_syz.setBackgroundResource(R.drawable.button_gray_line);
				if (rankListTemp!=null) {
					for (int i = 0; i < rankListTemp.size(); i++) {
						HashMap<String, Object> map=rankListTemp.get(i);
						if (goods_id.equals(map.get("goods_id")+"")) {
							ed_cfl.setEnabled(false);
							ed_syz.setEnabled(false);
							ed_cfl.setBackgroundColor(getResources().getColor(R.color.transparent));
							ed_syz.setBackgroundColor(getResources().getColor(R.color.transparent));
							break;
						}
					}
				}
				pop1.dismiss();
			}

		});
		viewGoods.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing without a pick leaves goods_id and the fields unchanged.
				pop1.dismiss();
			}
		});
		if (pop1 == null) {
			pop1 = new PopupWindow(viewGoods, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		// The listener is set again on every call, so the one from the latest call is the one in
		// effect.
		pop1.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				ll_bg.setVisibility(View.GONE);
			}
		});
		pop1.setContentView(viewGoods);
		pop1.setFocusable(true);
		pop1.setOutsideTouchable(false);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		listview_good.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
		ll_bg.setVisibility(View.VISIBLE);
		pop1.showAtLocation(tvGoodsName, Gravity.CENTER, 0, 0);
	}

	
	/**
	 * Each row shows name_spec, with img_yes on the row whose goods_id equals the current
	 * selection and img_no on the others. Both icons are set on every bind, so recycled rows never
	 * keep a stale mark.
	 */
	public class OptionsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public OptionsAdapter(Context context, ArrayList<HashMap<String, Object>> mlist) {
			super(context, mlist);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.item_rb, null);
			}

			HashMap<String, Object> map = data.get(position);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			if (goods_id.equals(map.get("goods_id")+"")) {
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else {
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			tv_name.setText(map.get("name_spec")+"");
			
			return convertView;
		}

	}
	/**
	 * Summary shown after a successful save, with one row per returned entry showing
	 * goods_name_spec, former_rank ("无" when empty) and rank. Only entries whose rank is non-empty
	 * and not "无" go into rankLists; for example, ranks "1", "" and "无" keep only the first.
	 */
	private void showpopfirst(ArrayList<HashMap<String, Object>> reaourseDoctor) {
		
		if (view3 == null) {
			view3 = View.inflate(this, R.layout.pop_level_resourse, null);
		}
		LinearLayout ll_add_goods = (LinearLayout) view3.findViewById(R.id.ll_add_goods);
		final ArrayList<HashMap<String,Object>> rankLists=new ArrayList<HashMap<String,Object>>();
		// The popup view is reused across saves, so earlier rows are cleared before new ones are
		// added.
		ll_add_goods.removeAllViews();
		for (int i = 0; i < reaourseDoctor.size(); i++) {
			HashMap<String, Object> map=reaourseDoctor.get(i);
			View view1 = View.inflate(mContext, R.layout.item_leve_resoure, null);
			TextView tv_good_name=(TextView) view1.findViewById(R.id.tv_good_name);
			TextView tv_old_level=(TextView) view1.findViewById(R.id.tv_old_level);
			TextView tv_new_level=(TextView) view1.findViewById(R.id.tv_new_level);
			tv_good_name.setText(map.get("goods_name_spec")+"");
			if (Tools.isNull(map.get("former_rank")+"")) {
				tv_old_level.setText("原有等级 : 无");
			}else {
				tv_old_level.setText("原有等级 : "+map.get("former_rank")+"");
			}
			tv_new_level.setText("更新等级 : "+map.get("rank")+"");
			if (!(Tools.isNull(map.get("rank")+"")|"无".equals(map.get("rank")+""))) {
				rankLists.add(map);
			}
			ll_add_goods.addView(view1);
		}
		view3.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		view3.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The patient counts are read from the fields at confirm time, after the save has
				// already sent them.
				doctor.setDayPat(ed_hint_day.getText()+"");
				doctor.setMonthPat(ed_hint_month.getText()+"");
				pop3.dismiss();
				Intent intent=new Intent();
				intent.putExtra("rankLists", rankLists);
				intent.putExtra("doctor", doctor);
				// The caller receives the filtered ranks and the doctor with the patient counts as typed.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// The window and its dismiss listener, which hides ll_bg, are created only on the first
		// call.
		if (pop3 == null) {
			pop3 = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop3.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop3.setContentView(view3);
		pop3.setFocusable(false);
		pop3.setOutsideTouchable(false);
		pop3.setBackgroundDrawable(new BitmapDrawable());
	
		pop3.showAtLocation(tvGoodsName, Gravity.CENTER, 0, 0);
		ll_bg.setVisibility(View.VISIBLE);
	}
	private View view1;
	private View view2;
	private View view3;

	/**
	 * Builds one read-only row per entry of rankResourselist, not of the filtered rankList. Each
	 * row is labelled goods_name_spec(rank), or goods_name goods_spec(rank) when goods_name_spec
	 * is empty.
	 */
	private void addLevelView() {
		ll_addview_doctor_level.removeAllViews();
		for (int i = 0; i < rankResourselist.size(); i++) {
			HashMap<String, Object> map=rankResourselist.get(i);
			View view = View.inflate(mContext, R.layout.item_sourse_level, null);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			if (Tools.isNull(map.get("goods_name_spec")+"")) {
				tv_name.setText(map.get("goods_name")+" "+map.get("goods_spec")+"("+map.get("rank")+")");
			}else {
				tv_name.setText(map.get("goods_name_spec")+"("+map.get("rank")+")");
			}
			ll_addview_doctor_level.addView(view);
		}
	}
	/**
	 * Binds views and listeners. It needs doctor already read, because it locks and fills the
	 * patient-count fields from it.
	 */
	private void initView() {
		setTitle("医生等级");
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		setRight("确定");
		img_no=(ImageView) findViewById(R.id.img_no);
		img_yes=(ImageView) findViewById(R.id.img_yes);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		ll_delete=(LinearLayout) findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		ed_syz=(EditText) findViewById(R.id.ed_syz);
		ed_cfl=(EditText) findViewById(R.id.ed_cfl);
		ll_addview_doctor_level= (LinearLayout) findViewById(R.id.ll_addview_doctor_level);
		findViewById(R.id.rl_click_select).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.rl_click_select).setFocusable(true);
				findViewById(R.id.rl_click_select).setFocusableInTouchMode(true);
				// goods_id is set only after goods have loaded, so the picker never opens before
				// there is something to pick.
				if (!Tools.isNull(goods_id)) {
					showGoodsPop(goodsLists);
				}
			}
		});
		ed_hint_day=(EditText) findViewById(R.id.ed_hint_day);
		ed_hint_month=(EditText) findViewById(R.id.ed_hint_month);
		// The patient counts are locked when the doctor already has a relation id, numberSh or
		// number; | evaluates all three.
		if (!Tools.isNull(doctor.getClient_relation_id())|!Tools.isNull(doctor.getNumberSh())|!Tools.isNull(doctor.getNumber())) {
			ed_hint_day.setEnabled(false);
			ed_hint_month.setEnabled(false);
			ed_hint_day.setBackgroundColor(getResources().getColor(R.color.transparent));
			ed_hint_month.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		ed_hint_day.setText(doctor.getDayPat());
		ed_hint_month.setText(doctor.getMonthPat());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Taps are ignored while a popup's dimmed backdrop is shown.
			if (ll_bg.getVisibility()==View.VISIBLE) {
				return;
			}
			// Both patient counts are required before the goods edit is considered.
			if (Tools.isNull(ed_hint_day.getText()+"")) {
				ToastHelper.show(mContext, "请填写日门诊量或负责床位数");
				return;
			}else if (Tools.isNull(ed_hint_month.getText()+"")) {
				ToastHelper.show(mContext, "请填写月诊天数或病床月周转次数");
				return;
			}else if (!(Tools.isNull(ed_cfl.getText()+"")|Tools.isNull(ed_syz.getText()+""))) {
				HashMap<String, Object> resourseDoctor=new HashMap<String, Object>();
				resourseDoctor.put("goods_id", goods_id);
				resourseDoctor.put("single_prescription", ed_cfl.getText()+"");
				resourseDoctor.put("indication_proportion", ed_syz.getText()+"");
				resourseDoctor.put("isDelete", isDelete);
				boolean xiangtong=false;
				for (int j = 0; j < rankList.size(); j++) {
					String goodid=rankList.get(j).get("goods_id")+"";
					if (goodid.equals(goods_id)) {
						rankList.remove(j);
						rankList.add(resourseDoctor);
						xiangtong=true;
					}
				}
				if (xiangtong==false) {
					rankList.add(resourseDoctor);
				}
			}
			
			// Drops entries marked for deletion, and i-- keeps the index on the element that slid
			// into the freed slot. Example: for [X(deleted), Y], X is removed at i=0, i becomes
			// -1, and the loop's i++ reads Y at 0. These removals stay in rankList even if the
			// save fails.
			for (int i = 0; i < rankList.size(); i++) {
				HashMap<String, Object> map=rankList.get(i);
				if (map.containsKey("isDelete")) {
					boolean isdel=(boolean) map.get("isDelete");
					if (isdel) {
						rankList.remove(i);
						i--;
					}
				}
			}
			
			// At least one entry must remain after the deletions before anything is sent.
			if (rankList.size()==0) {
				ToastHelper.show(mContext, "请完善医生等级信息");
				return;
			}else {
				showDialog(false, "");
				saveData();

			}
			break;
		case R.id.ll_delete:
			if (ll_bg.getVisibility()==View.VISIBLE) {
				return;
			}
			// Flips the mark for the current goods only. It takes effect when the entry is
			// committed by confirm or by a goods switch.
			if (isDelete) {
				isDelete=false;
				img_no.setVisibility(View.VISIBLE);
				img_yes.setVisibility(View.GONE);
			}else {
				isDelete=true;
				img_no.setVisibility(View.GONE);
				img_yes.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	// 保存
	private void saveData() {
		// Builds one JSON object per rankList entry. day_outpatient and month_outpatient come from
		// the shared fields, so every object carries the same counts. A JSONException skips only
		// that entry.
		HashMap<String, String> params = new HashMap<String, String>();
		JSONArray j = new JSONArray();
		int i;
	    for (i = 0; i < rankList.size(); i++) {
	    	HashMap<String, Object> map = rankList.get(i);
	        JSONObject obj = new JSONObject();
	        try {
				obj.put("goods_id", map.get("goods_id")+"");
		        obj.put("day_outpatient",  ed_hint_day.getText()+"");
		        obj.put("month_outpatient",  ed_hint_month.getText()+"");
		        obj.put("indication_proportion", map.get("indication_proportion")+"");
		        obj.put("single_prescription", map.get("single_prescription")+"");
		        j.put(obj); 
			} catch (JSONException e) {
				e.printStackTrace();
			}
	      
	    }
	    // doctor_id comes from the doctor's relation id and is omitted when there is no doctor.
	    if (doctor!=null) {
	    	params.put("doctor_id", doctor.getClient_relation_id());
		}
		// The whole array is sent as one string under the key "json|rank".
		params.put("json|" + "rank",j.toString());
		FastHttp.ajax(P2PSURL.POOL_DOCTOR_RANK, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Both dialog variants are closed, which covers the one onClick opened with false.
				// A transport failure is then handed to NetErrorEndDialog.
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String result = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(result,mContext);
					
					if ("0".equals(map.get("status") + "")) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> map2 = (HashMap<String, Object>) map.get("data");
						@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, Object>>  rankList = (ArrayList<HashMap<String, Object>>) map2.get("rankList");
						showpopfirst(rankList);
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}
		});

	}
}
