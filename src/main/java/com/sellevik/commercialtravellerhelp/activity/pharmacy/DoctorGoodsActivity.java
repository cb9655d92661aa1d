/*
 * Product picker for a doctor. It receives goods maps and earlier selections as "goodsData" and
 * "saveMap" extras and shows the goods in DoctorGoodsAdapter, pre-seeded with those selections.
 * Unless the company code is "is_yiling", saveMap is first narrowed to goods present in goodsData.
 * Under "is_yiling" the goods are instead deduplicated by name. Confirming returns the adapter's
 * saveMap, and an absent or empty goods list shows the no-data view instead.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorGoodsAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorGoodsActivity extends BaseActivity {
	private XListView listview_doctor_goods;
	private ArrayList<HashMap<String, Object>> goodsData;
	private DoctorGoodsAdapter adapter;
	private HashMap<String, Object> saveMap = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_goods);
		setTitle("产品名称");
		hideRight();
		
		goodsData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsData");
		saveMap = (HashMap<String, Object>) getIntent().getSerializableExtra("saveMap");
		
		if(goodsData!=null&&goodsData.size()!=0){
			// Collects the goods whose goods_id is a key of saveMap, storing the goods map itself.
			// For saveMap keys 5 and 9 and goods ids 5 and 7, the result is {5: goods 5}.
			HashMap<String,Object> hashMap = new HashMap<String, Object>();
			for (int i = 0; i < goodsData.size(); i++) {
				HashMap<String, Object> map = goodsData.get(i);
				if(saveMap!=null&&saveMap.containsKey(map.get("goods_id")+"")){
					hashMap.put(map.get("goods_id")+"", map);
				}
			}
			// Only outside "is_yiling" is saveMap replaced. There, ids missing from goodsData are
			// dropped and the values become full goods maps.
			if(!ScreenUtils.isCompanyCode("is_yiling")){
				if(saveMap!=null){
					saveMap.clear();
					saveMap.putAll(hashMap);
				}
			}

		}else{
			// Returning here skips initView and setRight, so the right button stays hidden and no
			// adapter exists.
			showNodata();
			ToastHelper.show(mContext, "暂无数据");
			return;
		}
		initView();
		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				// adapter is created in initView, which runs before this listener is registered.
				if (adapter.saveMap.size() != 0) {
					Intent intent = new Intent();
					intent.putExtra("saveMap", adapter.saveMap);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ToastHelper.show(mContext, "请选择产品");
				}
			}
		});
	}

	private void initView() {
		if(ScreenUtils.isCompanyCode("is_yiling")){
			//按产品名称去重
			HashMap<String, HashMap<String,Object>> hashMap  = new HashMap<String, HashMap<String,Object>>();
			for (int i = 0; i < goodsData.size(); i++) {
				HashMap<String, Object> map = goodsData.get(i);
					// Later goods with the same name overwrite earlier ones. Goods "A" with ids 1
					// and 2 keep only id 2, and the rebuilt order follows HashMap iteration.
					hashMap.put(map.get("name")+"", map);
			}
			// goodsData is refilled in place, and the adapter below is built on this same list.
			goodsData.clear();
			for (String name : hashMap.keySet()) {
				goodsData.add(hashMap.get(name));
			}
		}
		

		listview_doctor_goods = (XListView) findViewById(R.id.listview_doctor_goods);
		adapter = new DoctorGoodsAdapter(mContext, goodsData);
		if (saveMap != null) {
			// Selections are copied into the adapter's own map. The confirm button reads that
			// copy, not this field.
			adapter.saveMap.putAll(saveMap);
		}
		listview_doctor_goods.setAdapter(adapter);
		// Both pull gestures are turned off because the list is fixed for the screen's lifetime.
		listview_doctor_goods.setPullLoadEnable(false);
		listview_doctor_goods.setPullRefreshEnable(false);
	}

}
