/*
 * Settings screen that lists the same remind groups with per-row delete controls, a delete-all bar
 * and a button that closes with RESULT_OK so the caller reloads. getData appends the groups into
 * groupList, which the inner setAdapter reads. A per-row delete joins that group's
 * account_remind_id values with commas and sends them to the batch-delete endpoint; the row is
 * removed only after the server reports status "0". Delete-all calls a separate endpoint with no
 * parameters and closes the screen on success. It reuses the notification list's layout, and
 * initView switches which clear bar is shown.
 */
package com.sellevik.commercialtravellerhelp.activity.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知内循环和设置页面
 *
 */
public class LetterInsideSetActivity extends BaseActivity implements BaseActivity.TryAgin {

	private ListView listview;
	private ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();
	private setAdapter adapter;
	private ImageView no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the notification list, so initView hides ll_click_clear and shows
		// ll_click_clear2 instead.
		setContentView(R.layout.activity_letter_inside_say);
		initView();
		setTitle("消息设置");
		hideRight();
		showDialog(true, "");
		setTryAgin(this);
		getData();
	}

	private void getData() {
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_GROUP, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					String jsonstr = r.getContentAsString();
					HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(jsonstr, mContext);
					if ("0".equals(jsonMap.get("status") + "")) {
						no_data.setVisibility(View.GONE);
						ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) jsonMap.get("data")).get("accountRemindGroup");
						// Appends without clearing first; onClickTryAgin empties groupList before
						// it calls this, so a retry starts from an empty list.
						if (al!=null) {
							groupList.addAll(al);
						}
					} else {
						// With no groups to show, the delete-all bar is hidden as well; the method
						// returns before the adapter is notified.
						no_data.setVisibility(View.VISIBLE);
						findViewById(R.id.ll_click_clear2).setVisibility(View.GONE);
						return;
					}
					adapter.notifyDataSetChanged();
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new setAdapter();
		listview.setAdapter(adapter);
		no_data = (ImageView) findViewById(R.id.no_data);
		LinearLayout ll_click_clear2 = (LinearLayout)findViewById(R.id.ll_click_clear2);
		// Clicks on ll_click_clear2 and button1 go to onClick in this class.
		ll_click_clear2.setOnClickListener(this);
		findViewById(R.id.ll_click_clear).setVisibility(View.GONE);
		findViewById(R.id.ll_click_clear2).setVisibility(View.VISIBLE);
		findViewById(R.id.button1).setOnClickListener(this);
	}

	/**
	 * mark_ids is a comma-joined id list such as "5,9", and gp is the row's index in groupList.
	 * The row is removed only in the success callback.
	 */
	public void deleteGroupReMind(String mark_ids, final int gp) {
		showDialog(false, "");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("dot|account_remind_id", mark_ids);
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_DELETE_BATCH, paramsMap, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				// If the request itself fails, the list stays as it is and no message is shown.
				if (r.getStatus() == 0) {
					String jsonstr = r.getContentAsString();
					HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(jsonstr, mContext);
					if ("0".equals(jsonMap.get("status") + "")) {
						// Removes by index, using the position captured when the user confirmed
						// the delete.
						groupList.remove(gp);
						if(groupList.size() == 0){
							no_data.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mContext, "删除失败！");
					}
				}
			}
		});
	}

	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		groupList.clear();
		getData();
	}

	class setAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so tags and listeners are set again on every call to match the
			// current position.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.group, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.group);
			ImageView btn = (ImageView) convertView.findViewById(R.id.btn_clear);
			ImageView img_down_up = (ImageView) convertView.findViewById(R.id.img_down_up);
			TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			HashMap<String, Object> hash = (HashMap<String, Object>) getItem(position);
			ArrayList<HashMap<String,Object>> al = (ArrayList<HashMap<String, Object>>) hash.get("accountRemindList");
			// A group titled "A" with three reminders is shown as "A(3)".
			tv.setText(hash.get("title")+"("+al.size()+")");
			// The row index is stored on the views, so the click handlers read it from the clicked
			// view rather than from a recycled row's captured state.
			btn.setTag(position);
			tv_delete.setTag(position);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View convertView) {
					showCustomDialog("确定删除？", new ButtonClick() {

						@Override
						public void onButtonClick(View v, int which) {
							// Choice 0 cancels; choice 1 confirms and starts the group delete.
							switch (which) {
							case 0:

								break;
							case 1:
								int gp = Integer.parseInt(convertView.getTag() + "");
								ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) groupList.get(gp).get("accountRemindList");
								String mark_ids = "";
								// For reminders with ids 5 and 9 this builds "5,9,".
								for (int i = 0; i < al.size(); i++) {
									mark_ids += al.get(i).get("account_remind_id") + ",";
								}
								// Drops the trailing comma, so "5,9," becomes "5,9".
								if(Tools.isNull(mark_ids) == false){
									mark_ids =  mark_ids.substring(0,mark_ids.length() - 1);
								}
								if(groupList.size() == 0){
									no_data.setVisibility(View.VISIBLE);
								}
								// The row itself is removed later, in deleteGroupReMind's
								// callback; the notify that follows only redraws the list as it
								// stands now.
								deleteGroupReMind(mark_ids,gp);

								adapter.notifyDataSetChanged();
								break;
							}
						}
					});
				}
			});
			// The text delete control runs the same confirm-and-delete flow as the image button
			// above.
			tv_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
					showCustomDialog("确定删除？", new ButtonClick() {

						@Override
						public void onButtonClick(View vv, int which) {
							switch (which) {
							case 0:

								break;
							case 1:
								int gp = Integer.parseInt(v.getTag() + "");
								ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) groupList.get(gp).get("accountRemindList");
								String mark_ids = "";
								for (int i = 0; i < al.size(); i++) {
									mark_ids += al.get(i).get("account_remind_id") + ",";
								}
								if(Tools.isNull(mark_ids) == false){
									mark_ids =  mark_ids.substring(0,mark_ids.length() - 1);
								}
								if(groupList.size() == 0){
									no_data.setVisibility(View.VISIBLE);
								}
								deleteGroupReMind(mark_ids,gp);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					});
				}
			});
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// RESULT_OK makes LetterInsideSayActivity reload its groups under request code 120.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.ll_click_clear2:
			showCustomDialog("确定删除全部？", new ButtonClick() {

				@Override
				public void onButtonClick(View v, int which) {
					switch (which) {
					case 0:

						break;
					case 1:
						delectAll();
						break;
					}
				}
			});
			break;
		}
	}

	/**
	 * Deletes every reminder with a single request that carries an empty parameter map.
	 */
	private void delectAll() {
		showDialog(false, "");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_DELETE_ALL, paramsMap, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					String jsonstr = r.getContentAsString();
					HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(jsonstr, mContext);
					if ("0".equals(jsonMap.get("status") + "")) {
						// Closes with OK so the notification list refetches its now-empty data.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, "删除失败！");
					}
				}
			}
		});
	}
}
