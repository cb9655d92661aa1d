/*
 * Loads the member list of one chat room from the server and shows it in a grid, with the room
 * name above it. onCreate reads the room id and name from the starting Intent. initView binds the
 * adapter to the shared data list and shows a loading dialog. It then calls getGroupInfo, which
 * posts room_id and company_id. When the reply arrives, the callback closes the dialog, appends
 * the returned members plus one empty entry to data, and refreshes the grid.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.os.Bundle;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GroupInfoAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupInfoActivity extends BaseActivity{
	private MyGridView1 gridView;
	private GroupInfoAdapter adapter;

	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private String roomId;

	private TextView tv_group_name;
	private String roomName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_info);

		// The two extra keys differ in case, "roomid" and "roomName". getStringExtra returns null
		// for a key the caller did not set.
		roomId = getIntent().getStringExtra("roomid");
		roomName = getIntent().getStringExtra("roomName");
		initView();
	}

	/**
	 * 初始化视图与数据
	 */
	private void initView() {
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		gridView = (MyGridView1) findViewById(R.id.ac_group_info_gridview);

		// The adapter shares the data list, so rows appended in the callback show up once
		// notifyDataSetChanged is called.
		adapter = new GroupInfoAdapter(mContext, data);
		gridView.setAdapter(adapter);
		tv_group_name.setText(roomName);

		// The dialog opened here is closed by endDialog in the request callback.
		showDialog(true, "");
		getGroupInfo();
	}

	/**
	 * 获取聊天室成员,若失败也会自动关闭dialog，若失败或无网络都会自动关闭dialog，必须调用endDialog方法
	 */
	public void getGroupInfo() {
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("room_id", roomId);
		parmas.put("company_id", CtHelpApplication.getInstance().getCompany_id());
		FastHttp.ajax("http://203.0.113.1:9095/plugins/mucPersistent/room_member", parmas, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity status) {
				// The dialog is closed before the status is inspected, so it closes whatever the
				// outcome.
				endDialog(true);
				switch (status.getStatus()) {
				// Status 0 is the transport-level success. The JSON body's own "status" must also
				// be "0". A missing key concatenates to "null" and fails that check.
				case 0:
					HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(status.getContentAsString(), mContext);
					String type = http_data.get("status") + "";
					System.out.println(status.getContentAsString());
					if ("0".equals(type)) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> data1 = (HashMap<String, Object>) http_data.get("data");
						// Members are appended rather than replacing the list, so calling
						// getGroupInfo again would list everyone twice.
						data.addAll((ArrayList<HashMap<String, Object>>) data1.get("listData"));
						// One empty map is added after the members, so 3 members produce 4 grid
						// cells with index 3 empty.
						HashMap<String, Object> item = new HashMap<String, Object>();
						data.add(item);
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public boolean stop(int display) {
				// Forwards the display code to the base class's handler.
				baseHandler.sendEmptyMessage(display);
				return false;
			}
		});
	}
}
