/*
 * Lets the user pick one option for each client label of the client passed in the intent, then
 * saves all choices in one request. onCreate reads class, client_id and client_type, sets the
 * title and calls initData. initData loads the label list into clientLabelLists, and addView draws
 * one row per label. Tapping an unlocked row opens showLabDialog, whose LabAdapter writes the
 * chosen option into that same label map and redraws the rows. The Save button runs saveData,
 * which checks required labels, sends every label's ids as a JSON array, and finishes with
 * RESULT_OK on success.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientLabActivity extends BaseActivity {

	/**
	 * One map per label from the server's clientLabelList. addView and saveData read keys such as
	 * label, is_required, is_lock, options_name, client_label_options_id and client_label_task_id,
	 * and the dialog reads clientLabelOptionsList. Selections are written straight into these
	 * maps.
	 */
	ArrayList<HashMap<String, Object>> clientLabelLists = new ArrayList<HashMap<String, Object>>();
	private String client_id,client_type;
	private LinearLayout ll_add_lab;
	/**
	 * The "class" intent extra. It picks the title and is sent as the list request's class
	 * parameter.
	 */
	private String mClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_lab);
		setRight("保存", new TitleClick() {
			
			@Override
			public void onRightClick(View v) {
				saveData();
			}
		});
		mClass=getIntent().getStringExtra("class");
		client_id=getIntent().getStringExtra("client_id");
		client_type=getIntent().getStringExtra("client_type");
		// A class of "1" gives the terminal title. Any other class gives the hospital title,
		// unless client_type is "5", which gives the doctor title.
		if("1".equals(mClass)){
			setTitle("终端标签");
		}else{
			setTitle("医院标签");
			if("5".equals(client_type)){
				setTitle("医生标签");
			}
		}
		ll_add_lab = (LinearLayout) findViewById(R.id.ll_add_lab);
		// Opens the loading dialog here; the list request's callback closes it again with
		// endDialog.
		showDialog(true, "");
		initData();
	}
	
	/**
	 * Builds the save payload from clientLabelLists, so it includes every selection made through
	 * the dialog. The first required label that has no option stops the whole save with a toast
	 * before any request is sent.
	 */
	private void saveData() {
		JSONArray array=new JSONArray();
		for (int i = 0; i < clientLabelLists.size(); i++) {
			HashMap<String, Object> map=clientLabelLists.get(i);
			// Map values are turned into strings with +"", so a missing key becomes the text
			// "null" rather than a null reference.
			if("1".equals(map.get("is_required")+"")&&Tools.isNull(map.get("client_label_options_id")+"")){
				ToastHelper.show(mContext, "您还有必填项未选择");
				return;
			}
			JSONObject object=new JSONObject();
			try {
				// Each entry carries the label id, the chosen option id and the task id as
				// strings, whether or not the label was changed here.
				object.put("client_label_id", map.get("client_label_id")+"");
				object.put("client_label_options_id", map.get("client_label_options_id")+"");
				object.put("client_label_task_id", map.get("client_label_task_id")+"");
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		showDialog(false, "", true);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The whole array goes as one string under the "json|client_label_task" key, next to the
		// client id as data_id and the client type.
		params.put("json|client_label_task", array.toString());
		params.put("data_id",client_id);
		params.put("client_type", client_type + "");
		FastHttp.ajax(P2PSURL.TASK_CLIENT_LABEL_SAVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Closes both dialog variants, whichever one showDialog opened.
				endDialog(true);
				endDialog(false);
				// A non-zero transport status counts as a network failure. Otherwise the JSON
				// body's own "status" decides: "0" means saved, and any other value only shows the
				// server's msg and keeps the screen open.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> paramshp = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(paramshp.get("status") + "")) {
						ToastHelper.show(mContext, paramshp.get("msg") + "");
						// RESULT_OK lets the caller refresh after a successful save.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, paramshp.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int pos) {
				return false;
			}
		});
	}

	/**
	 * Asks the server for this client's labels and refills clientLabelLists in place. An empty
	 * list or a failing status shows the no-data view and hides the Save button, so nothing can be
	 * saved.
	 */
	private void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("class", mClass);
		params.put("data_id",client_id);
		params.put("client_type", client_type + "");
		FastHttp.ajax(P2PSURL.TASK_CLIENT_LABEL_LIST, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> paramshp = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(paramshp.get("status") + "")) {
						no_data.setVisibility(View.GONE);
						HashMap<String, Object> dashp = (HashMap<String, Object>) paramshp
								.get("data");
						// The list is cleared before refilling, so repeated loads replace the rows
						// rather than append to them.
						clientLabelLists.clear();
						ArrayList<HashMap<String, Object>> clientLabelList=(ArrayList<HashMap<String, Object>>)dashp
								.get("clientLabelList");
						clientLabelLists.addAll(clientLabelList);
						addView();
						if (clientLabelLists.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
							hideRight();
						} 
					} else {
						no_data.setVisibility(View.VISIBLE);
						hideRight();
						ToastHelper.show(mContext, paramshp.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int pos) {
				return false;
			}
		});
	}

	/**
	 * Rebuilds every row from clientLabelLists. It is called after loading and again after each
	 * pick in the dialog, so the rows always match the maps.
	 */
	private void addView() {
		ll_add_lab.removeAllViews();
		for (int i = 0; i < clientLabelLists.size(); i++) {
			final HashMap<String, Object> map = clientLabelLists.get(i);
			View rootView=View.inflate(mContext, R.layout.item_lab_client, null);
			TextView tv_name=(TextView)rootView.findViewById(R.id.tv_name);
			TextView tv_desc=(TextView)rootView.findViewById(R.id.tv_desc);
			TextView tv_is_fill=(TextView)rootView.findViewById(R.id.tv_is_fill);
			ImageView img_no=(ImageView)rootView.findViewById(R.id.img_no);
			ImageView img_yes=(ImageView)rootView.findViewById(R.id.img_yes);
			ImageView img_lock=(ImageView)rootView.findViewById(R.id.img_lock);
			LinearLayout ll_desc=(LinearLayout)rootView.findViewById(R.id.ll_desc);
			tv_desc.setText(map.get("options_name")+"");
			// A label with is_required "1" gets the required marker appended to its name; saveData
			// uses the same flag to block saving.
			if("1".equals(map.get("is_required")+"")){
				tv_name.setText(map.get("label")+"(*必填)");
			}else{
				tv_name.setText(map.get("label")+"");
			}
			// A non-empty options_name means an option is already chosen: the description and the
			// tick are shown. Otherwise the empty marker is shown.
			if(!Tools.isNull(map.get("options_name")+"")){
				ll_desc.setVisibility(View.VISIBLE);
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
				ll_desc.setVisibility(View.GONE);
			}
			if("1".equals(map.get("is_lock")+"")){
				img_lock.setVisibility(View.VISIBLE);
			}else{
				img_lock.setVisibility(View.GONE);
			}
			rootView.findViewById(R.id.ll_click_item).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A locked label (is_lock "1") shows the lock icon and ignores taps, so its
					// option can only come from the server.
					if("1".equals(map.get("is_lock")+"")){
						return;
					}
					showLabDialog(map);
				}
			});
			ll_add_lab.addView(rootView);
		}
	}
	
	private Dialog dialog;
	/**
	 * Holds the label map being edited. showLabDialog points it at the same map object stored in
	 * clientLabelLists, so LabAdapter's writes reach the list that saveData reads.
	 */
	private HashMap<String, Object> saveMap=new HashMap<String, Object>();;
	/**
	 * Shows the tapped label's options in a list dialog. Its width is the value from Utility.getsW
	 * minus the value from Utility.dp2px for 40; for example, 1080 minus 120 gives 960. The dialog
	 * is not shown once the activity is finishing.
	 */
	private void showLabDialog(HashMap<String, Object> map) {
		saveMap=map;
		final ArrayList<HashMap<String, Object>> clientLabelOptionsList=(ArrayList<HashMap<String, Object>>)map.get("clientLabelOptionsList");
		dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity)-Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View inflate = getLayoutInflater().inflate(R.layout.dialog_list, null);
		ListView listview_lab=(ListView) inflate.findViewById(R.id.listview_lab);
		LabAdapter adapter=new LabAdapter(mContext, clientLabelOptionsList);
		listview_lab.setAdapter(adapter);
		dialog.setContentView(inflate);
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Lists the options of the label held in saveMap. An option is ticked when its
	 * client_label_options_id, as a string, equals the one stored in saveMap.
	 */
	class LabAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public LabAdapter(Context mContext,
				List<HashMap<String, Object>> data) {
			super(mContext, data);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rootView;
			if (convertView == null) {
				rootView = View.inflate(mContext, R.layout.item_lab, null);
			} else {
				rootView = convertView;
			}
			TextView tv_name=(TextView)rootView.findViewById(R.id.tv_name);
			ImageView img_yes=(ImageView)rootView.findViewById(R.id.img_yes);
			ImageView img_no=(ImageView)rootView.findViewById(R.id.img_no);
			tv_name.setText(data.get(position).get("options_name")+"");
			if((data.get(position).get("client_label_options_id")+"").equals(saveMap.get("client_label_options_id")+"")){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			rootView.findViewById(R.id.ll_item).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Writes both the option id and its name into the label map. saveData sends
					// the id, and addView shows the name.
					saveMap.put("client_label_options_id", data.get(position).get("client_label_options_id")+"");
					saveMap.put("options_name", data.get(position).get("options_name")+"");
					notifyDataSetChanged();	
					if(dialog!=null){
						dialog.dismiss();
					}
					// Redraws the label rows so the tapped row shows the new option and its tick.
					addView();
				}
			});;
			return rootView;
		}
	}

}
