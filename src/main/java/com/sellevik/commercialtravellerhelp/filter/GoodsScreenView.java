/*
 * Product filter. Each time it opens, it reads its options from screenList, builds a list adapter
 * over goodsList bound to the shared checkedItem map, and loads page 1 of products from one of two
 * endpoints. The response fills goodsList, optionally headed by a "全部" row with an empty goods_id,
 * and sets maxPage so paging knows when to stop. Confirm joins the checked ids and names into
 * screenValue and hands both maps to the listener. putData restores checkedItem and the label
 * before the next open.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.adapter.GoodsIdFilterAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品（筛选）：与内部筛选 ProductFragment 相同，按 screenList 的 isNeedGoodsSigle（单选）、
 * isNeedGoodsNoAll / isNeedGoodsSigleAll / isAllGoods（是否有"全部"）、class、client_id
 * 取产品列表；选中的产品在 checkedItem（产品ID -> 名称）里，确定时单选写 goods_id，
 * 多选写 dot|goods_id，名称都写 goods_name。
 */
public class GoodsScreenView extends BaseScreenView implements XListView.IXListViewListener {

	private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
	private GoodsIdFilterAdapter adapter;
	private boolean isSingle;
	private boolean isAllGoods;
	private String mClass = "";
	private String clientId;

	public GoodsScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity, screenList);
	}

	@Override
	public void initView() {
		super.initView();
		key = "isNeedGoods";
		setSeletedText("产品");
	}

	/**
	 * These flags can only be switched on here, never off, and they persist between opens; for
	 * example, single selection with isAllGoods true in screenList keeps the "全部" row even without
	 * isNeedGoodsSigleAll.
	 */
	private void initScreenList() {
		if (screenList == null) {
			return;
		}
		if (screenList.containsKey("isNeedGoodsSigle")) {
			// Any key that is present must hold a Boolean value, or these casts fail.
			isSingle = (Boolean) screenList.get("isNeedGoodsSigle");
		}
		if (screenList.containsKey("isAllGoods")) {
			isAllGoods = (Boolean) screenList.get("isAllGoods");
		}
		// 多选时除非 isNeedGoodsNoAll 否则显示“全部”；单选时仅 isNeedGoodsSigleAll 才显示“全部”
		if (!isSingle) {
			if (!Boolean.TRUE.equals(screenList.get("isNeedGoodsNoAll"))) {
				isAllGoods = true;
			}
		} else if (Boolean.TRUE.equals(screenList.get("isNeedGoodsSigleAll"))) {
			isAllGoods = true;
		}
		if (screenList.containsKey("class")) {
			mClass = screenList.get("class") + "";
		}
		// A non-empty client_id switches loading to the client's own product list.
		clientId = (String) screenList.get("client_id");
	}

	@Override
	public void onClickView() {
		initScreenList();
		llMuti.setVisibility(View.VISIBLE);
		// The adapter shares checkedItem by reference, so selections made in the list are exactly
		// what confirm reads.
		adapter = new GoodsIdFilterAdapter(goodsList, mActivity, checkedItem);
		adapter.setSingleSelection(isSingle);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		currentPage = 1;
		// Starting at page 1 makes the callback take its clear-and-rebuild branch.
		getGoodsList();
	}

	private void getGoodsList() {
		isLoading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", currentPage + "");
		params.put("class", mClass);
		String url = P2PSURL.GOODS_LIST;
		if (!TextUtils.isEmpty(clientId)) {
			url = P2PSURL.CLIENT_GOODS_LIST;
			params.put("client_id", clientId);
		}
		FastHttp.ajax(url, params, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// Only the first page resets the list; later pages append after the
						// existing rows.
						if (currentPage == 1) {
							goodsList.clear();
							if (isAllGoods) {
								HashMap<String, Object> all = new HashMap<String, Object>();
								all.put("goods_id", "");
								all.put("name_spec", "全部");
								goodsList.add(all);
							}
						}
						if (TextUtils.isEmpty(clientId)) {
							// On the paged endpoint, pageCount is stored as maxPage for the paging
							// checks.
							maxPage = Integer.parseInt(data.get("pageCount") + "");
							goodsList.addAll((ArrayList<HashMap<String, Object>>) data.get("goodsPage"));
						} else {
							// 客户的产品一次返回，不分页
							maxPage = currentPage;
							goodsList.addAll((ArrayList<HashMap<String, Object>>) data.get("goodsList"));
						}
						adapter.notifyDataSetChanged();
					} else {
						// A failed business status also caps paging at the current page.
						maxPage = currentPage;
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				}
				// Reached on every outcome, including a transport failure where status is not 0.
				loadDone();
			}

			@Override
			public boolean stop(int errorno) {
				return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getGoodsList();
	}

	@Override
	public void onLoadMore() {
		// isLoading prevents a second next-page request from being stacked while one is still in
		// flight.
		if (!isLoading) {
			currentPage++;
			getGoodsList();
		}
	}

	@Override
	public void onMutiClick(int type) {
		switch (type) {
			case 0:// 重置
				checkedItem.clear();
				if (adapter != null) {
					adapter.setclear();
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:// 确定
				// The keySet and values of the same HashMap iterate in matching order, so ids and
				// names line up, for example "12,15" with "A,B".
				String ids = TextUtils.join(",", checkedItem.keySet());
				String names = TextUtils.join(",", checkedItem.values());
				// Single and multiple selection write the ids under different keys, while names
				// always go under goods_name.
				screenValue.put(isSingle ? "goods_id" : "dot|goods_id", ids);
				screenValue.put("goods_name", names);
				setSeletedText(TextUtils.isEmpty(names) ? "产品" : names);
				// The map itself is stored, so putData can hand the same selections back later.
				allData.put("checkedItem", checkedItem);
				allData.put("screenValue", screenValue);
				if (listener != null) {
					listener.selectItem(allData, screenValue, key);
				}
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		if (allData != null && allData.get("checkedItem") != null) {
			checkedItem = (HashMap<String, String>) allData.get("checkedItem");
		}
		if (screenValue != null && !TextUtils.isEmpty(screenValue.get("goods_name"))) {
			setSeletedText(screenValue.get("goods_name"));
		} else {
			setSeletedText("产品");
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}
}
