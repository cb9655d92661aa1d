/*
 * Provides a single-choice filter for terminal form whose entries come from
 * ScreenUtils.getScreenList, built from the "class" and "contorl" values in screenList and the
 * application's client genre options. Each open rebuilds the list when both keys are present,
 * attaches it with positionc as the highlight and shows the saved name as the label. A click
 * records the index, the entry's "value" and "text", copies them into screenValue and reports to
 * the listener under key "isClientGenre" before closing. putData restores those fields from saved
 * strings.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 终端形态组件
 */
public class ClientGenreScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private TeaStateAdapter adapter;
	private String mClass = "";
	private String mContorl = "";
	/**
	 * Starts as null and is only filled in onClickView; a click reads "value" and "text" from each
	 * entry, so the built list must carry both keys.
	 */
	private ArrayList<HashMap<String, Object>> StateList;
	/**
	 * Zero-based index of the chosen entry; it becomes the adapter's positionb on every open.
	 */
	private int positionc;// 终端形态Item下标
	private String genre = "";// 终端形态
	private String genreName = "";// 终端形态
	private HashMap<String, Object> screenList;

	public ClientGenreScreenView(Activity activity,HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;

	}

	@Override
	public void initView() {
		super.initView();
		key = "isClientGenre";
		setSeletedText("终端形态");
	}

	@Override
	public void onClickView() {
		// Both keys must be present; otherwise mClass stays as before and StateList keeps its
		// earlier contents, or stays null on the first open.
		if (screenList != null && screenList.containsKey("class") && screenList.containsKey("contorl")) {
			mClass = screenList.get("class") + "";
			mContorl = screenList.get("contorl") + "";
			StateList = ScreenUtils.getScreenList(mClass, mContorl,CtHelpApplication.getInstance().getclientGenreOption());
		}
		// With no list, no adapter or click listener is attached, so the popup shows nothing
		// selectable.
		if (StateList != null) {
			adapter = new TeaStateAdapter(StateList, mActivity);
			adapter.positionb = positionc;
			listView.setAdapter(adapter);
			if(!Tools.isNull(genreName)){
				setSeletedText(genreName);
			}
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
		case 0:// 取消
			break;
		case 1:// 确定
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positionc", positionc + "");
				screenValue.put("genre", genre);
				screenValue.put("genreName", genreName);
			}
			allData.put("screenValue", screenValue);
			if(listener !=null){
				listener.selectItem(allData,screenValue, key);
			}
			break;
		}
	}

	@Override
	public void putData(HashMap<String, Object> screenList,HashMap<String,String> item) {
		if(item != null){
			if(item.containsKey("positionc")){
				// Integer.parseInt throws NumberFormatException for a stored index that is not an
				// integer.
				positionc = Integer.parseInt(item.get("positionc"));
			}
			if(item.containsKey("genre")){
				genre = item.get("genre");
			}
			if(item.containsKey("genreName") && !TextUtils.isEmpty(item.get("genreName"))){
				genreName = item.get("genreName");
				setSeletedText(genreName);
			}else{
				// A missing or empty saved name resets the label to "终端形态" and the highlight to
				// the first entry.
				setSeletedText("终端形态");
				positionc = 0;
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is one above the list index, so position 1 takes the first entry that
		// getScreenList returned.
		adapter.positionb = position-1;
		positionc = position-1;
		genre = StateList.get(position-1).get("value") + "";
		genreName = StateList.get(position-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(genreName);
		screenValue.put("positionc", positionc + "");
		screenValue.put("genre", genre);
		screenValue.put("genreName", genreName);
		// screenValue reaches the listener both directly and nested in allData under
		// "screenValue".
		allData.put("screenValue", screenValue);
		if(listener !=null){
			listener.selectItem(allData,screenValue, key);
		}
		onDissmiss();
	}
}
