/*
 * Loads a paged list of goods from the server into a pull-to-refresh list and lets the user check
 * one or several of them as a filter. initFragmentData sets the mode flags, category and client
 * id, and putData hands in the host's checked-item and screen-value maps. initView then builds the
 * adapter and starts the first request, so both calls must come before initView to take effect.
 * getClienList picks the endpoint, and its callback replaces or appends rows in dataAll depending
 * on isloadmore. getData joins the checked ids and names into screenValue for the host.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GoodsIdFilterAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class ProductFragment extends BaseScreenFragment implements
        XListView.IXListViewListener, BaseScreenFragment.TryAgin, AdapterView.OnItemClickListener
{

    private View view;
    private XListView listviewGoods;
    private GoodsIdFilterAdapter adapter;
    private String url;
    /**
     * Backing list handed to the adapter; the callback clears and refills this same instance and
     * then calls notifyDataSetChanged, rather than swapping in a new list.
     */
    private  ArrayList<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore adds
     * one.
     */
    private int page=1;
    /**
     * When true the next response is appended to dataAll; when false it replaces the list.
     */
    private boolean isloadmore=false;
    // key  产品ID   value:产品名称
    private HashMap<String,String> checkedItem=new HashMap<String, String>();
    /**
     * Set by onLoadMore and cleared in the request callback, so a second load-more gesture is
     * ignored while a page request is pending.
     */
    private boolean isloading=false;
    private boolean isSingle=false;
    private String clientId="";
    /**
     * Map exchanged with the host through putData and getData, carrying the "checkedItem" and
     * "screenValue" maps.
     */
    private HashMap<String, Object> allData=new HashMap<String, Object>();
    private HashMap<String, String> screenValue=new HashMap<String, String>();;
    private String mClass="";
    /**
     * When true, a fresh list starts with a row whose goods_id is empty and whose label is 全部.
     */
    private boolean isAllGoods;
    @Override
	public View initView(LayoutInflater inflater){
		view=inflater.inflate(R.layout.ac_clientflowlist, null);
		initData();
		return view;
	}
	
	/**
	 * Single selection is set on the adapter before it is attached to the list. The dialog shown
	 * here is closed by endDialog in the request callback.
	 */
	private void initData() {
		listviewGoods = (XListView) view
				.findViewById(R.id.client_flow_list);
		adapter=new GoodsIdFilterAdapter(dataAll, mActivity,checkedItem);
		listviewGoods.setOnItemClickListener(this);
		if(isSingle){
			adapter.setSingleSelection(true);
		}
		view.findViewById(R.id.ll).setVisibility(View.GONE);
		listviewGoods.setAdapter(adapter);
		listviewGoods.setPullLoadEnable(true);
		listviewGoods.setPullRefreshEnable(true);
		listviewGoods.setXListViewListener(this);
		setTryAgin(this);
		showDialog();
		getClienList();

	}


	/**
	 * With no client id the general goods list is requested; otherwise the client-specific list is
	 * requested and client_id is added. page and class are sent in both cases.
	 */
	public void getClienList() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("page", page + "");
		map.put("class", mClass);// 产品类别
		if (Tools.isNull(clientId)){
			url=P2PSURL.GOODS_LIST;
		}else {
			url=P2PSURL.CLIENT_GOODS_LIST;
			map.put("client_id",clientId);
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// These three steps run on every response, error or not, so the list's refresh and
				// load-more indicators stop and load-more is unlocked.
				loaddone();
				endDialog();
				isloading=false;
				if(r.getStatus()!=0){
					netError();//网络错误
				}else {
					String json=r.getContentAsString();
					HashMap<String, Object> map=null;
					map=JsonUtil.parseJsonFinal(json, mContext);
					// Only a status of "0" counts as success; any other value, including a missing
					// one that concatenates to "null", goes to the failure branch.
					if("0".equals(map.get("status")+"")){
						view.findViewById(R.id.no_data).setVisibility(View.GONE);
						view.findViewById(R.id.ll_nodata).setVisibility(View.GONE);
						HashMap<String, Object> hmData= (HashMap<String, Object>) map.get("data");
						String pageCount=hmData.get("pageCount")+"";
						if(Tools.isNull(clientId)){
							// Paged general list: a page within pageCount is shown, and reaching
							// the last page turns load-more off. For example, with pageCount "3",
							// page 3 is appended and load-more is disabled.
							if(page<=Integer.parseInt(pageCount)){
								// A refresh or first load starts from an empty list, with the 全部
								// row added only when isAllGoods is set.
								if(!isloadmore){
									dataAll.clear();
									ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
									HashMap<String, Object> hmAll=new HashMap<String, Object>();
									hmAll.put("goods_id","");
									hmAll.put("name_spec","全部");
									data.add(hmAll);
									if(isAllGoods){
										dataAll.addAll(data);
									}
								}
								dataAll.addAll((ArrayList<HashMap<String, Object>>) hmData.get("goodsPage"));
								adapter.notifyDataSetChanged();
								listviewGoods.setPullLoadEnable(true);
								if(page==Integer.parseInt(pageCount)){
									listviewGoods.setPullLoadEnable(false);
								}
							}else {
								if(!isloadmore){
									dataAll.clear();
									adapter.notifyDataSetChanged();
								}
								ToastHelper.show(getActivity(),getString(R.string.loaddone));
								listviewGoods.setPullLoadEnable(false);
							}
						}else {
							if(!isloadmore){
								dataAll.clear();
								ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
								HashMap<String, Object> hmAll=new HashMap<String, Object>();
								hmAll.put("goods_id","");
								hmAll.put("name_spec","全部");
								data.add(hmAll);
								if(isAllGoods){
									dataAll.addAll(data);
								}
							}
							dataAll.addAll((ArrayList<HashMap<String, Object>>) hmData.get("goodsList"));
							adapter.notifyDataSetChanged();
							listviewGoods.setPullLoadEnable(false);
						}
					}else{
						// On a failed status a refresh empties the list and shows both no-data
						// views, while a load-more keeps the rows already shown; the server
						// message is shown as a toast either way.
						if(!isloadmore){
							dataAll.clear();
							adapter.notifyDataSetChanged();
							view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
							view.findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
						}
						listviewGoods.setPullLoadEnable(false);
						ToastHelper.show(getActivity(),map.get("msg")+"");
					}


				}

			}

			@Override
			public boolean stop(int errorno) {
				// Passes the error number on to baseHandler as an empty message.
				baseHandler.sendEmptyMessage(errorno);
				return false;
			}

		});
	}

	/**
	 * 停止刷新
	 */
	public void loaddone() {
		// Formats the current time for the list's last-refresh label before stopping both
		// indicators.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listviewGoods.stopRefresh();
		listviewGoods.stopLoadMore();
		listviewGoods.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {

		// A refresh returns to page 1 in replace mode and clears isloading so a later load-more is
		// not blocked.
		isloadmore = false;
		page = 1;
		isloading=false;
		getClienList();
	}
	@Override
	public void onLoadMore() {
		// The next page is requested only if none is pending; page is advanced before the request
		// parameters are built.
		if (!isloading) {
			isloading = true;
			isloadmore = true;
			page += 1;
			getClienList();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}

	@Override
	public void onClickTryAgin(View convertView) {
		// Repeats the request with the current page and mode after a failure.
		isloading=false;
		getClienList();
	}
	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void putData(HashMap<String, Object> putData) {
		if(putData!=null){
			this.allData=putData;
			checkedItem = (HashMap<String, String>) allData.get("checkedItem");
			screenValue=(HashMap<String, String>) allData.get("screenValue");
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		if(screenValue==null){
			screenValue=new HashMap<String, String>();
		}
		if(adapter !=null){
			HashMap<String, String> goodsid = adapter.getGoodsid();
			checkedItem.putAll(goodsid);
			if(isSingle) {
				if (!Tools.isNull(getGoodsId())) {
					screenValue.put("goods_id", getGoodsId());
					screenValue.put("goods_name", getGoodsName());
				} else {
					if ("全部".equals(getGoodsName())) {
						screenValue.put("goods_id", "");
						screenValue.put("goods_name", getGoodsName());
					}
				}
			}else{
				if (!Tools.isNull(getGoodsId())){
					screenValue.put("dot|goods_id",getGoodsId());
					screenValue.put("goods_name",getGoodsName());
				}else {
					if ("全部".equals(getGoodsName())){
						screenValue.put("dot|goods_id","");
						screenValue.put("goods_name",getGoodsName());
					}
				}
			}
		}
		allData.put("checkedItem",checkedItem );
		allData.put("screenValue",screenValue );
		return allData;
	}

	/**
	 * 获取goodsname，逗号分隔
	 */
	public String getGoodsName(){
		String goodsNames="";
		Set<String> keySet = checkedItem.keySet();
		for (String key:keySet){
			String value = checkedItem.get(key);
			goodsNames+=value+",";
		}
		if(!Tools.isNull(goodsNames)){
			goodsNames=goodsNames.substring(0,goodsNames.length()-1);
		}
		return goodsNames;
	}
	/**
	 *  获取goodsid，逗号分隔
	 */
	public String getGoodsId(){
		String goodsId="";
		Set<String> keySet = checkedItem.keySet();
		for (String key:keySet){
			goodsId+=key+",";
		}
		if(!Tools.isNull(goodsId)){
			goodsId=goodsId.substring(0,goodsId.length()-1);
		}
		return goodsId;
	}
	/***
	 * 清除数据
	 */
	@Override
	public void setClear() {
		if(!isSingle && isAllGoods){
			if(adapter!=null){
				checkedItem.clear();
				adapter.setclear();
				adapter.notifyDataSetChanged();
				screenValue.put("dot|goods_id","");
				allData.put("checkedItem",checkedItem );
				allData.put("screenValue",screenValue);
				adapter.setGoodsid( checkedItem);
				adapter.notifyDataSetChanged();
			}
		}else {
			if(adapter!=null){
				checkedItem.clear();
				adapter.setclear();
				adapter.setGoodsid( checkedItem);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 初始化基本数据
	 */
	@Override
	public void initFragmentData(HashMap<String, Object> initData) {
		// Each flag is read only when its key is present, but client_id is read unconditionally,
		// so a missing key leaves clientId null.
		if(initData.containsKey("isNeedGoodsSigle")){
			isSingle=(boolean) initData.get("isNeedGoodsSigle");
		}
		clientId= (String) initData.get("client_id");
		if(initData.containsKey("isAllGoods")){
			isAllGoods=(boolean) initData.get("isAllGoods");
		}
		if(initData.containsKey("isNeedGoodsNoAll")){
			isNeedGoodsNoAll=(boolean) initData.get("isNeedGoodsNoAll");
		}
		if(initData.containsKey("isNeedGoodsSigleAll")){
			isNeedGoodsSigleAll=(boolean) initData.get("isNeedGoodsSigleAll");
		}
		if (initData.containsKey("class")){
			mClass= (String) initData.get("class");
		}
		// 多选时除非 isNeedGoodsNoAll 否则显示“全部”；单选时仅 isNeedGoodsSigleAll 才显示“全部”
		if(!isSingle){  // 多选
			if(!isNeedGoodsNoAll){
				isAllGoods=true;
			}
		}else{ // 单选
			if(isNeedGoodsSigleAll){
				isAllGoods=true;
			}
		}
	}

	/**
	 * Set only by initFragmentData and read there to decide whether the 全部 row is offered.
	 */
	private boolean isNeedGoodsNoAll;
	private boolean isNeedGoodsSigleAll;
}
