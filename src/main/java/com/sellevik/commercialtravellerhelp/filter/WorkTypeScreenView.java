/*
 * Drives the activity-form filter popup, whose options come from the server rather than a fixed
 * array. initView reads an optional group from the inherited screenList, defaulting to "1", and
 * starts getTypeList. Its callback refills StateList with an all-forms row followed by one row per
 * returned type. onClickView binds that list, onItemClick stores the choice in positionp, type and
 * typeName and reports it to listener under key isType, and putData restores a saved choice.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:检索，活动形式
 * 
 */
public class WorkTypeScreenView extends BaseScreenView implements
	AdapterView.OnItemClickListener {
    
    private TeaStateAdapter adapter;// 适配器
    private String group = "1";// 请求活动类型列表的分组参数
    private String mClass = "";// 标志key
    private String mContorl = "";
    
    private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();// 检索视图的数据列表
    /**
     * Holds the type names from the last successful response, in server order; each one becomes
     * both the text and the value of a row.
     */
    private ArrayList<String> level = new ArrayList<String>();
    

    private int positionp;
    private String type = "";
    private String typeName = "";
    
    public WorkTypeScreenView(Activity activity, HashMap<String, Object> map) {
	super(activity, map);
    }

    public void initView() {
	super.initView();
	// group has to be read before getTypeList, because the request is built from it.
	if (screenList != null && screenList.containsKey("group")) {
	    group = "" + screenList.get("group");
	}
	getTypeList();
	key = "isType";
	setSeletedText("活动形式");

    }

    @Override
    public void onClickView() {
	
	// StateList is cleared and refilled in place and never replaced, so the adapter built here is
	// given the list that later responses fill; if the popup opens before the response arrives,
	// the list may still be empty.
	adapter = new TeaStateAdapter(StateList, mActivity);
	adapter.positionb = positionp;
	listView.setAdapter(adapter);
	if (!Tools.isNull(typeName)) {
	    setSeletedText(typeName);
	}
	listView.setOnItemClickListener(this);

    }
    
    /**
     * 获取活动类型列表
     */
    public void getTypeList() {
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("group", group);
	String urlfor = P2PSURL.ACTION_TYPELIST;
	FastHttp.ajax(urlfor, params, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity responseEntity) {
		if (responseEntity.getStatus() == 0) {

		    String content = responseEntity.getContentAsString();
		    
		    HashMap<String, Object> m = JsonUtil.parseJsonFinal(content,
			    mActivity);
		    String status = "" + m.get("status");
		    // Both the transport status and the JSON status must be 0 before the list is rebuilt;
		    // otherwise StateList keeps its earlier rows.
		    if ("0".equals(status)) {
			m = (HashMap<String, Object>) m.get("data");
			ArrayList<HashMap<String, Object>> arr = (ArrayList<HashMap<String, Object>>) m
				.get("typeList");
			level.clear();
			for (int i = 0; i < arr.size(); i++) {
			    // Only the type field of each entry is kept, and a missing one becomes the text
			    // "null".
			    level.add("" + arr.get(i).get("type"));
			}
			StateList.clear();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", "全部形式");
			map.put("value", "");
			StateList.add(map);
			for (int i = 0; i < level.size(); i++) {
			    map = new HashMap<String, Object>();
			    map.put("text", level.get(i));
			    map.put("value", level.get(i));
			    StateList.add(map);
			}

			// adapter is null until onClickView first runs, so the redraw is skipped if the popup
			// has not yet been opened.
			if (adapter != null) {
			    adapter.notifyDataSetChanged();
			}

		    }

		}
	    }

	    @Override
	    public boolean stop(int arg0) {
		// Unlike getDict in UpStreamFragment, the stop code is not forwarded to a handler.
		return false;
	    }
	});
    }

    
    @Override
    public void onMutiClick(int Value) {
	
	// Only Value 1 acts: it resends allData and screenValue to listener without closing the popup.
	if (Value == 0) {

	} else if (Value == 1) {
	    if (!TextUtils.isEmpty(mClass)) {
		screenValue.put("positionp", "" + positionp);
		screenValue.put("type", type);
		screenValue.put("typeName", typeName);
	    }
	    allData.put("screenValue", screenValue);
	    if (listener != null) {
		
		listener.selectItem(allData, screenValue, key);
	    }
	}

    }

    @Override
    public void putData(HashMap<String, Object> allData,
	    HashMap<String, String> screenValue) {
	
	if (screenValue != null) {
	    if (screenValue.containsKey("positionp")) {
		// Throws NumberFormatException if positionp is stored as anything other than a decimal
		// integer.
		positionp = Integer.parseInt(screenValue.get("positionp"));
	    }
	    if (screenValue.containsKey("type")) {
		type = screenValue.get("type");
	    }
	    if (screenValue.containsKey("typeName")
		    && !TextUtils.isEmpty(screenValue.get("typeName"))) {
		typeName = screenValue.get("typeName");
		setSeletedText(typeName);
	    } else {
		// An absent or empty typeName resets the label and moves the highlight to row 0, the
		// all-forms row.
		setSeletedText("活动形式");
		positionp = 0;
	    }
	}

    }

    @Override
    public HashMap<String, Object> getData() {
	// Returns null; the selection leaves this view only through listener.selectItem.
	return null;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// A click reported at position 1 selects StateList entry 0, the all-forms row with an empty
	// value; the offset is the same as in the other screen views.
	adapter.positionb = arg2 - 1;
	positionp = arg2 - 1;
	type = "" + StateList.get(positionp).get("value");
	typeName = "" + StateList.get(positionp).get("text");

	adapter.notifyDataSetChanged();
	setSeletedText(typeName);
	screenValue.put("positionp", "" + positionp);
	screenValue.put("type", type);
	screenValue.put("typeName", typeName);

	allData.put("screenValue", screenValue);
	if (listener != null) {

	    listener.selectItem(allData, screenValue, key);
	}
	onDissmiss();
    }

}
