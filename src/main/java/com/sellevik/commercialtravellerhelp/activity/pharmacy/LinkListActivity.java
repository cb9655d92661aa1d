/*
 * Shows and edits the hospitals, pharmacies or chains linked to one client record, identified by
 * the "number" extra, and submits the changes in two steps. onCreate reads the intent extras,
 * binds linkList to the adapter and calls initData, which fills linkList and tempLinkList from the
 * server. The "新增" popup splits linkList before opening LinkPoolPageActivity, and onActivityResult
 * rebuilds linkList from what the picker returns. Submitting first posts the list to get an
 * add/delete preview, then posts the confirmed lists and finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LinkPageAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkListActivity extends BaseActivity {
	private XListView lv_link;
	/**
	 * Backing list handed to LinkPageAdapter; it is only cleared and refilled in place, never
	 * reassigned, so the adapter keeps seeing the current entries after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> linkList = new ArrayList<HashMap<String, Object>>();
	private String number, city_id, province_id, type, client_type;
	private LinkPageAdapter adapter;
	private RelativeLayout rl_nodata;
	/**
	 * Rebuilt on each showRightPop call; the click handlers inside the popup dismiss whichever
	 * instance was created last.
	 */
	private PopupWindow popWindow;
	private View popview;
	/**
	 * Entries held aside while the picker is open: initData fills it with every loaded link, and
	 * each popup entry replaces it with the rows not sent to the picker.
	 */
	private ArrayList<HashMap<String, Object>> tempLinkList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_list);
		setTitle("关联列表");

		number = getIntent().getStringExtra("number");
		city_id = getIntent().getStringExtra("city_id");
		province_id = getIntent().getStringExtra("province_id");
		type = getIntent().getStringExtra("type");
		client_type=getIntent().getStringExtra("client_type");

		getIntent().getBooleanExtra("isJump", false);

		setRight("新增", new TitleClick() {

			@Override
			public void onRightClick(View view) {
				showRightPop();
			}
		});

		lv_link = (XListView) findViewById(R.id.lv_link);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		// Passing the activity itself routes submit taps to the onClick override below.
		findViewById(R.id.ll_submit).setOnClickListener(this);

		adapter = new LinkPageAdapter(mContext, linkList);
		lv_link.setAdapter(adapter);
		// Paging and pull-to-refresh are off because initData loads the whole link list in one
		// request.
		lv_link.setPullLoadEnable(false);
		lv_link.setPullRefreshEnable(false);

		// Deleting only removes the row locally; the server learns of it at submit time, when the
		// row is simply missing from the posted list.
		adapter.setItemChecked(new LinkPageAdapter.ItemChecked() {

			@Override
			public void onCheck(final int position, String itemClass) {
				String msg="";
				// Type "3" rows are chains, so the prompt ignores the item class; otherwise class
				// "2" means hospital and anything else pharmacy.
				if("3".equals(type)){
					msg="是否删除该连锁?";
				}else{
					if ("2".equals(itemClass)) {
						msg = "是否删除该医院?";
					} else {
						msg = "是否删除该药店?";
					}
				}

				showCustomDialog(msg, new ButtonClick() {

					@Override
					public void onButtonClick(View view, int index) {
						// Only button index 1 deletes; other buttons just close the dialog.
						if (index == 1) {
							linkList.remove(position);
							adapter.notifyDataSetChanged();
							if (linkList.size() == 0) {
								rl_nodata.setVisibility(View.VISIBLE);
								// With no links left, a type "3" screen gets its "新增" button back,
								// undoing the "修改" label set after loading.
								if("3".equals(type)){
									setRight("新增");
								}
							}
						}
					}
				});

			}
		});

		// The loading dialog shown here is closed by initData's callback.
		showDialog(true, "");
		initData();
	}

	public void showRightPop() {
		popview = LayoutInflater.from(this).inflate(R.layout.popview_right,null);

		LinearLayout createLl = (LinearLayout) popview
				.findViewById(R.id.create_ll);
		LinearLayout llPharmacyXj = (LinearLayout) popview
				.findViewById(R.id.ll_pharmacy_xj);
		LinearLayout llPharmacyLs = (LinearLayout) popview
				.findViewById(R.id.ll_pharmacy_ls);

		LinearLayout createLlBatch = (LinearLayout) popview
				.findViewById(R.id.create_ll_batch);
		LinearLayout createLlNow = (LinearLayout) popview
				.findViewById(R.id.create_ll_now);
		LinearLayout llClientTemp = (LinearLayout) popview
				.findViewById(R.id.ll_client_temp);
		LinearLayout ydSourceOrListLl = (LinearLayout) popview
				.findViewById(R.id.yd_source_or_list_ll);
		LinearLayout llBfclient = (LinearLayout) popview
				.findViewById(R.id.ll_bfclient);

		llClientTemp.setOnClickListener(this);

		ImageView imageView1 = (ImageView) popview
				.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) popview
				.findViewById(R.id.imageView2);
		ImageView imageView3 = (ImageView) popview
				.findViewById(R.id.imageView3);
		TextView textView1 = (TextView) popview.findViewById(R.id.textView1);
		LinearLayout llClientFp = (LinearLayout) popview
				.findViewById(R.id.ll_client_fp);
		TextView lineNow = (TextView) popview.findViewById(R.id.line_now);
		TextView line = (TextView) popview.findViewById(R.id.line);
		TextView mapOrList = (TextView) popview.findViewById(R.id.map_or_list);
		TextView tvClientTemp = (TextView) popview
				.findViewById(R.id.tv_client_temp);
		ImageView imageView01 = (ImageView) popview
				.findViewById(R.id.ImageView01);

		LinearLayout mapOrListLl = (LinearLayout) popview
				.findViewById(R.id.map_or_list_ll);
		LinearLayout sourceOrListLl = (LinearLayout) popview
				.findViewById(R.id.source_or_list_ll);

		// The shared popup layout is trimmed to two entries, relabelled as "add linked hospital"
		// and "add linked pharmacy".
		lineNow.setVisibility(View.GONE);
		createLlNow.setVisibility(View.GONE);
		createLlBatch.setVisibility(View.GONE);
		textView1.setText("新增关联医院");
		mapOrList.setText("新增关联药店");
		
		popview.findViewById(R.id.create_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LinkPoolPageActivity.class);
				// Rows with a resource_link_approval_id and rows of the other class go to
				// tempLinkList; hospital rows (class "2") go into checkMap as the picker's
				// preselection.
				tempLinkList.clear();
				// Hospitals go to the picker as preselected; everything else is kept aside
				HashMap<String, Object> checkMap  = new HashMap<String, Object>();
				for (int i = 0; i < linkList.size(); i++) {
					if(!Tools.isNull(linkList.get(i).get("resource_link_approval_id")+"")){
						tempLinkList.add(linkList.get(i));
					}else{
						if(!Tools.isNull(linkList.get(i).get("number")+"")){
							if("2".equals(linkList.get(i).get("class")+"")){
								// Keyed by number, so two rows with the same number leave only the
								// later one in checkMap.
								checkMap.put(""+linkList.get(i).get("number"), linkList.get(i));
							}else{
								tempLinkList.add(linkList.get(i));
							}
						}
					}
				}
				intent.putExtra("type", type);
				intent.putExtra("class", "2");
				intent.putExtra("city_id", city_id);
				intent.putExtra("province_id", province_id);
				intent.putExtra("number", number);
				intent.putExtra("checkMap", checkMap);
				// Request code 628 marks the hospital picker and 627 the pharmacy picker;
				// onActivityResult treats both the same way.
				startActivityForResult(intent, 628);
				popWindow.dismiss();
			}
		});

		popview.findViewById(R.id.map_or_list_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								LinkPoolPageActivity.class);
						tempLinkList.clear();
						// Pharmacies go to the picker as preselected; everything else is kept aside
						HashMap<String, Object> checkMap  = new HashMap<String, Object>();
						for (int i = 0; i < linkList.size(); i++) {
							if(!Tools.isNull(linkList.get(i).get("resource_link_approval_id")+"")){
								tempLinkList.add(linkList.get(i));
							}else{
								if(!Tools.isNull(linkList.get(i).get("number")+"")){
									// Same split as the hospital entry, but class "1" (pharmacy)
									// rows are preselected.
									if("1".equals(linkList.get(i).get("class")+"")){
										checkMap.put(""+linkList.get(i).get("number"), linkList.get(i));
									}else{
										tempLinkList.add(linkList.get(i));
									}
								}
							}
						}
						intent.putExtra("type", type);
						intent.putExtra("city_id", city_id);
						intent.putExtra("province_id", province_id);
						intent.putExtra("number", number);
						intent.putExtra("class", "1");
						intent.putExtra("checkMap", checkMap);
						startActivityForResult(intent, 627);
						popWindow.dismiss();
					}
				});

		imageView1.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		imageView3.setVisibility(View.GONE);

		popWindow = new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		popview.findViewById(R.id.re_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		// Outside touches dismiss the popup; the background drawable is set because older Android
		// versions only dismiss on outside touch when a background is present.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(re_head);
	}

	/**
	 * Loads the client's current links for number and type and replaces both linkList and
	 * tempLinkList with the returned data.linkedList.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("number", number);
		params.put("type", type);

		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_LINK_LIST, params,
				new AjaxCallBack() {

					@Override
					public boolean stop(int tag) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity r) {
						// A non-zero transport status means the request itself failed, so the
						// loading dialogs close and the network-error dialog is shown.
						if (r.getStatus() != 0) {
							endDialog(true);
							endDialog(false);
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(
									r.getContentAsString(), mContext);
							if ("0".equals("" + map.get("status"))) {
								endDialog(true);
								endDialog(false);
								findViewById(R.id.rl_nodata).setVisibility(View.GONE);
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								// Both lists are cleared before addAll so repeated loads don't
								// pile up duplicates.
								tempLinkList.clear();
								linkList.clear();
								ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String, Object>>) data.get("linkedList");
								linkList.addAll(list);
								tempLinkList.addAll(list);
								adapter.notifyDataSetChanged();
								if (linkList.size() == 0) {
									rl_nodata.setVisibility(View.VISIBLE);
								}

								if ("3".equals(type)&&linkList.size()>0) {
									// For a chain client, a single link still under approval
									// (is_approvaling "1") hides the edit button; any other
									// non-empty result shows "修改".
									if(linkList.size()==1&&("1".equals(linkList.get(0).get("is_approvaling")+""))){
										hideRight();
									}else{
										setRight("修改");
									}
								}
							} else {
								// A non-zero server status leaves the current list in place and
								// shows the no-data view.
								if(linkList.size()==0){
									rl_nodata.setVisibility(View.VISIBLE);
									endDialog(true);
									endDialog(false);
								}
								findViewById(R.id.rl_nodata).setVisibility(View.VISIBLE);
							}
						}
					}
				});

	}

	@Override
	public void onClick(View l) {
		super.onClick(l);
		switch (l.getId()) {
		case R.id.ll_submit:
			// Taps less than 3000 ms after the previous one are ignored, so a double tap doesn't
			// post the list twice.
			if (!Utility.isFastDoubleClick(3000)) {
				showDialog(false, "");
				submitData();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts the current links to get a preview of what would be added and removed; nothing is
	 * saved yet.
	 */
	private void submitData(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("number", number);
		params.put("type", type);
		
		JSONArray json = new JSONArray();
		// Rows under approval are skipped; for example, three links where one has is_approvaling
		// "1" produce a two-object array like [{"number":…,"start_date":…}, …].
		for (int i = 0; i < linkList.size(); i++) {
			HashMap<String, Object> map = linkList.get(i);
			if("1".equals(map.get("is_approvaling")+"")){
				continue;
			}
			JSONObject object = new JSONObject();
			try {
				// Because of the string concatenation, a missing key is sent as the text "null",
				// not omitted.
				object.put("number", map.get("number")+"");
				object.put("start_date", map.get("start_date")+"");
				json.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		params.put("json|linked", json.toString());
		
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_EDIT_DETAIL, params, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
						ArrayList<HashMap<String, Object>> addList = (ArrayList<HashMap<String, Object>>) data.get("addList");
						ArrayList<HashMap<String, Object>> delList = (ArrayList<HashMap<String, Object>>) data.get("delList");
						// client_type from the intent is filled in only when the server row lacks
						// it, since showDoctorDialog picks its icon and headings from that field.
						if(!clientRow.containsKey("client_type")){
							clientRow.put("client_type", client_type);
						}
						showDoctorDialog(clientRow,addList,delList);
					} else {
						showCustomDialog(map.get("msg")+"", false, true,"确定");
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}
	
	/**
	 * Builds the confirmation dialog listing the server-computed additions and removals; only its
	 * confirm button sends anything to the server.
	 */
	private void showDoctorDialog(HashMap<String, Object> clientRow,final ArrayList<HashMap<String, Object>> addList,final ArrayList<HashMap<String, Object>> delList) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dialog width is screen width minus 40 dp; on a 1080 px screen at density 3 that gives
		// 1080 − 120 = 960 px.
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_link_sui, null);
		final LinearLayout addViewAdd = (LinearLayout) view.findViewById(R.id.ll_addview_add);
		final LinearLayout addViewDel = (LinearLayout) view.findViewById(R.id.ll_addview_del);
		final LinearLayout llOne = (LinearLayout) view.findViewById(R.id.ll_one);
		final LinearLayout llTwo = (LinearLayout) view.findViewById(R.id.ll_two);
		
		ImageView imgIcon= (ImageView) view.findViewById(R.id.img_icon);
		TextView tvTitle= (TextView) view.findViewById(R.id.tv_title);
		
		TextView tvType= (TextView) view.findViewById(R.id.tv_type);
		TextView tvType2= (TextView) view.findViewById(R.id.tv_type2);
		View vView = view.findViewById(R.id.v_view);
		
		// Client types 2, 3 and 4 only change the icon; type 6 and all others also replace both
		// section headings with the resource-pool wording.
		if("2".equals(clientRow.get("client_type")+"")){
			imgIcon.setImageResource(R.drawable.icon_immune_station);
		}else if("3".equals(clientRow.get("client_type")+"")){
			imgIcon.setImageResource(R.drawable.icon_kindergarten);
		}else if("4".equals(clientRow.get("client_type")+"")){
			imgIcon.setImageResource(R.drawable.icon_school_woman);
		}else if("6".equals(clientRow.get("client_type")+"")){
			imgIcon.setImageResource(R.drawable.icon_chain);
			tvType.setText("关联了以下资源池档案:");
			tvType2.setText("取消了以下资源池档案:");
		}else{
			imgIcon.setImageResource(R.drawable.icon_shop);
			tvType.setText("关联了以下资源池档案:");
			tvType2.setText("取消了以下资源池档案:");
		}
		tvTitle.setText(clientRow.get("name")+"");
		
		// Each added entry becomes one text row; a null or empty list hides the whole "added"
		// section together with the divider.
		if(addList!=null&&addList.size()!=0){
			addViewAdd.removeAllViews();
			for (int i = 0; i < addList.size(); i++) {
				View radioBtn = View.inflate(mContext, R.layout.item_just_text, null);
				TextView tv = (TextView) radioBtn.findViewById(R.id.tv_text);
				tv.setText(addList.get(i).get("name")+"");
				addViewAdd.addView(radioBtn);
			}
		}else{
			llOne.setVisibility(View.GONE);
			vView.setVisibility(View.GONE);
		}
		
		// Same for removals; if either list is empty the divider is hidden.
		if(delList!=null&&delList.size()!=0){
			addViewDel.removeAllViews();
			for (int i = 0; i < delList.size(); i++) {
				View radioBtn = View.inflate(mContext, R.layout.item_just_text, null);
				TextView tv = (TextView) radioBtn.findViewById(R.id.tv_text);
				tv.setText(delList.get(i).get("name")+"");
				addViewDel.addView(radioBtn);
			}
		}else{
			llTwo.setVisibility(View.GONE);
			vView.setVisibility(View.GONE);
		}
		
		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The progress dialog shown here is closed by subData's callback.
						showDialog(false, "提交中...");
						subData(addList,delList);
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.btn_cancal).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling sends nothing and leaves linkList as edited, so the user can
						// change it and submit again.
						dialog.dismiss();
					}
				});
		dialog.setContentView(view);
		dialog.show();

	}
	
	/**
	 * Commits the previewed changes, posting additions under "json|add" and removals under
	 * "json|del", each as {number, start_date} objects.
	 */
	private void subData(ArrayList<HashMap<String, Object>> addList,ArrayList<HashMap<String, Object>> delList){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("number", number);
		params.put("type", type);
		
		JSONArray json = new JSONArray();
		// The null check in the loop condition turns a null list into an empty "[]" array instead
		// of skipping the parameter.
		for (int i = 0; addList != null && i < addList.size(); i++) {
			HashMap<String, Object> map = addList.get(i);
			JSONObject object = new JSONObject();
			try {
				object.put("number", map.get("number")+"");
				object.put("start_date", map.get("start_date")+"");
				json.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		params.put("json|add", json.toString());
		
		JSONArray delJson = new JSONArray();
		for (int i = 0; delList != null && i < delList.size(); i++) {
			HashMap<String, Object> map = delList.get(i);
			JSONObject object = new JSONObject();
			try {
				object.put("number", map.get("number")+"");
				object.put("start_date", map.get("start_date")+"");
				delJson.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		params.put("json|del", delJson.toString());
		
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_EDIT_EDIT, params, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						ToastHelper.show(mContext, map.get("msg") + "");
						// On success the screen closes with RESULT_OK; on failure it stays open
						// with the server message shown as a toast.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves linkList unchanged.
		if(resultCode!=RESULT_OK){
			return;
		}

		if(requestCode==627||requestCode==628){
			// The returned checkMap replaces linkList outright; rows come back in HashMap key
			// order, not in their earlier order.
			HashMap<String, Object> checkMap = (HashMap<String, Object>) data.getSerializableExtra("checkMap");
			linkList.clear();
			for (String key : checkMap.keySet()) {
				linkList.add((HashMap<String, Object>) checkMap.get(key));
			}
			// Rows set aside in tempLinkList are added back only for type "2"; for other types the
			// list holds only the picker's selection.
			if("2".equals(type)){
				linkList.addAll(tempLinkList);
			}
			
			// An empty result doesn't show the no-data view here; that view only changes when the
			// list becomes non-empty.
			if(linkList.size()>0){
				rl_nodata.setVisibility(View.GONE);
				if ("3".equals(type)) {
					setRight("修改");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
