/*
 * Shows the pharmacies (clients) of one route, in a mode chosen by the "is_edit" extra. In view
 * mode the edit button relaunches this activity in edit mode (request 150) and the map image opens
 * ClientBfMapActivity (request 121). When "position" is 1, a recommend-save entry is also shown. A
 * RESULT_OK from request 150 or 121 finishes this screen with RESULT_OK. In edit mode, save asks
 * for a route name, posts the client order to CLIETN_SORT, replaces the list with the server's
 * "courseList", and then saves the route through addClientLine. Adding (request 120) and deleting
 * change clientListEdit in place and rebuild JsonString.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.EditLineNeiAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 线路内药店详情
 * 
 */
public class EditLineNeiActivity extends BaseActivity {
	/**
	 * Each change to this list is followed by adapter.notifyDataSetChanged() and
	 * getClientListJson(), which keeps the rows and JsonString in step.
	 */
	private ArrayList<HashMap<String, Object>> clientListEdit;
	private EditLineNeiAdapter adapter;
	private ScrollViewListView listview_line;
	private ImageView img_map;
	private boolean is_edit;
	/**
	 * Route id from the intent. addClientLine sends it as recommend_id when position is 1 and as
	 * task_course_id otherwise.
	 */
	private String task_course_id;
	private String name;
	/**
	 * Read from the "position" extra, default 0. The value 1 shows the recommend-save entry and
	 * makes addClientLine post to CLIETN_SORT_ADD instead of CLIETN_SORT_EDIT.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_line_nei);

		initView();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		clientListEdit = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("clientList");
		name = getIntent().getStringExtra("name");
		is_edit = getIntent().getBooleanExtra("is_edit", false);
		task_course_id = getIntent().getStringExtra("task_course_id");
		position = getIntent().getIntExtra("position", 0);

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		img_map = (ImageView) findViewById(R.id.img_map);
		if (is_edit) {
			tv_name.setText(name + "");
		} else {
			img_map.setVisibility(View.VISIBLE);
			img_map.setOnClickListener(this);
			// Example: name "A" with three clients gives "A线路(3家)".
			tv_name.setText(name + "线路" + "(" + clientListEdit.size() + "家" + ")");
			if (position == 1) {
				findViewById(R.id.ll_add_recomm).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_add_recomm).setOnClickListener(this);
			}
		}

		setTitle(name);

		if (is_edit) {
			findViewById(R.id.ll_show_detail).setVisibility(View.VISIBLE);
			setRight("保存", new TitleClick() {

				@Override
				public void onRightClick(View view) {
					// 保存编辑线路名

					editLineName();
				}
			});
		} else {
			setRight("编辑", new TitleClick() {

				@Override
				public void onRightClick(View view) {
					// 编辑
					Intent intent = new Intent(mActivity, EditLineNeiActivity.class);
					intent.putExtra("clientList", clientListEdit);
					intent.putExtra("task_course_id", task_course_id);
					intent.putExtra("name", name);
					intent.putExtra("is_edit", true);
					intent.putExtra("position", position);
					// The edit-mode copy returns on request 150. When it ends with RESULT_OK,
					// onActivityResult finishes this view-mode screen with RESULT_OK as well.
					EditLineNeiActivity.this.startActivityForResult(intent, 150);
				}
			});
		}
		findViewById(R.id.ll_delete).setOnClickListener(this);
		findViewById(R.id.ll_add).setOnClickListener(this);
		listview_line = (ScrollViewListView) findViewById(R.id.listview_line);
		adapter = new EditLineNeiAdapter(mContext, clientListEdit);
		adapter.setSelect(is_edit);
		listview_line.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK, including a cancel, leaves the screen and the list
		// unchanged.
		if(resultCode != RESULT_OK){
			return;
		}
		if(requestCode == 150){
			setResult(RESULT_OK,new Intent());
			EditLineNeiActivity.this.finish();
		}
		if(requestCode == 121){
			setResult(RESULT_OK,new Intent());
			EditLineNeiActivity.this.finish();
		}
		if(requestCode == 120){
			if(data == null){
				return;
			}
			// The picks come back under "list" and are appended after the current clients. This
			// code does not filter out clients already in the list.
			ArrayList<HashMap<String, Object>> client_add = (java.util.ArrayList<java.util.HashMap<String,Object>>) data.getSerializableExtra("list");
			if(client_add != null){
			//添加客户
				clientListEdit.addAll(client_add);
				adapter.notifyDataSetChanged();
	     		getClientListJson();
			}
		}
	}
	
	/**
	 * JSON array text of client ids, rebuilt by getClientListJson and read by LinkLine and
	 * addClientLine. Example: ids 7 and 9 give ["7","9"].
	 */
	private String JsonString = "";
	/**
	 * 保存线路内客户排序
	 */
	private void LinkLine(){
		// The progress dialog opened here is closed in addClientLine's callback, so the sort
		// request and the save request share one dialog.
		showDialog(false, "");
		// Rebuilds JsonString first so the sort request carries the current on-screen order.
		getClientListJson();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_list", JsonString);
		FastHttp.ajax(P2PSURL.CLIETN_SORT, map, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity re) {
				// A ResponseEntity status of 0 gates parsing, and the body's "status" of "0"
				// selects the success branch.
				if (re.getStatus() == 0) {
					String json = re.getContentAsString();
					HashMap<String, Object> jsonObject = JsonUtil.parseJsonFinal(json, mContext);
					if ("0".equals(jsonObject.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String,Object>) jsonObject.get("data");
						// The list is replaced with the server's "courseList" and JsonString is
						// rebuilt before addClientLine runs, so the save sends the sorted order.
						clientListEdit.clear();
						ArrayList<HashMap<String, Object>> coursePage = (java.util.ArrayList<java.util.HashMap<String,Object>>) data.get("courseList");
						clientListEdit.addAll(coursePage);
						getClientListJson();
						//排序完成后去保存线路
						addClientLine();
					} else {
						ToastHelper.show(mContext, jsonObject.get("msg") + "");
					}
				}
			}
		});
	}
	/**
	 * 编辑线路名称
	 */
	private void editLineName(){
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);

		dialog.getWindow().setAttributes(params);
		// The dialog cannot be cancelled, so only the submit and cancel buttons close it.
		dialog.setCancelable(false);
		View view = getLayoutInflater().inflate(R.layout.editline, null);
		final EditText ed_line_name = (EditText) view
				.findViewById(R.id.ed_line_name);
		if(!Tools.isNull(name)){
			ed_line_name.setText(name);
		}
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty name shows a toast and keeps the dialog open. The name field changes
				// only after this check, so cancelling keeps the old name.
				if (Tools.isNull(ed_line_name.getText() + "")) {
					ToastHelper.show(mContext, "路线名称不能为空");
				} else {
					// The name is stored before LinkLine because addClientLine reads this field
					// when it builds the request.
					name = ed_line_name.getText() + "";
					LinkLine();
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

		dialog.setContentView(view);
		if (!isFinishing())
			dialog.show();
	}
	/**
	 * 拼接路线内客户列表
	 */
	private void getClientListJson(){
		JSONArray jsonArray = new JSONArray();
		// Each entry's "client_id" is turned into a string. A missing key becomes the text "null"
		// through string concatenation.
		for (int i = 0; i < clientListEdit.size(); i++) {
			jsonArray.put(clientListEdit.get(i).get("client_id") + "");
		}
		JsonString = jsonArray.toString();
	}
	/**
	 * 保存线路
	 */
	private void addClientLine(){
		HashMap<String, String> map = new HashMap<String, String>();
		String url = "";
		map.put("name", name);
		map.put("class", "1");
		map.put("client_list", JsonString);
		// Position 1 sends recommend_id to CLIETN_SORT_ADD. Any other value sends task_course_id
		// to CLIETN_SORT_EDIT.
		if(position == 1){
			map.put("recommend_id", task_course_id);
			url = P2PSURL.CLIETN_SORT_ADD;
		}else{
			map.put("task_course_id", task_course_id);
			url = P2PSURL.CLIETN_SORT_EDIT;
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity re) {
				// endDialog is called with both flag values before the response is checked.
				endDialog(false);
				endDialog(true);
				if (re.getStatus() == 0) {
					String json = re.getContentAsString();
					HashMap<String, Object> jsonObject = JsonUtil.parseJsonFinal(json, mContext);
					if ("0".equals(jsonObject.get("status") + "")) {
						// On success the screen finishes with RESULT_OK. When this is the
						// edit-mode copy, the view-mode screen that launched it on request 150
						// then finishes too.
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastHelper.show(mContext, jsonObject.get("msg") + "");
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = null;
		switch (view.getId()) {
		case R.id.ll_add_recomm:
			showLineName();
			break;
		case R.id.ll_add:
			//添加客户
			intent = new Intent(mActivity, AddClientActivity.class);
			intent.putExtra("clientListEdit", clientListEdit);
			// Passes the current list under "clientListEdit". The picks return on request 120.
			startActivityForResult(intent, 120);
			break;
		case R.id.img_map:
			intent = new Intent(mActivity, ClientBfMapActivity.class);
			intent.putExtra("clientList", clientListEdit);
			intent.putExtra("isEdit", true);
			intent.putExtra("class", "1");
			intent.putExtra("task_course_id", task_course_id);
			intent.putExtra("name", name);
			intent.putExtra("position", position);
			// Sends the same route data to the map screen. A RESULT_OK on request 121 finishes
			// this screen.
			startActivityForResult(intent, 121);
			break;
		case R.id.ll_delete:
			showCustomDialog("确认删除药店?", new ButtonClick() {

				@Override
				public void onButtonClick(View view, int position) {
					// This position is the dialog's button index and shadows the field of the same
					// name. Only index 1 deletes.
					if (position == 1) {
						//删除客户
						for (int i = 0; i < clientListEdit.size(); i++) {
							for(String key : adapter.saveMap.keySet()){
								if((clientListEdit.get(i).get("client_id") + "").equals(key)){
									clientListEdit.remove(i);
									i--;
									break;
								}
							}
						}
						adapter.notifyDataSetChanged();
						// Deletion changes only the local list and JsonString. No request is sent
						// here.
						getClientListJson();
					}
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * 推荐路线时，输入名称，保存路线
	 */
	private void showLineName(){
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(false);
		View view = getLayoutInflater().inflate(R.layout.editline, null);
		final EditText ed_line_name = (EditText) view.findViewById(R.id.ed_line_name);
		if(!Tools.isNull(name)){
			ed_line_name.setText(name);
		}
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Tools.isNull(ed_line_name.getText() + "")) {
					ToastHelper.show(mContext, "路线名称不能为空");
				} else {
					// This path skips the sort request and saves the current order directly.
					// addClientLine's callback closes the progress dialog.
					showDialog(false, "");
					name = ed_line_name.getText() + "";
					getClientListJson();
					addClientLine();
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		if (!isFinishing())
			dialog.show();
	}

}
