/*
 * Shows a group's member grid and lets the user open a contact picker to invite people or switch
 * the grid into a delete state. The grid is bound to an adapter over groupData. The adapter's
 * final cells act as buttons. For an admin, the last two cells are add and delete. For anyone
 * else, only the last cell is add. The add cell starts SelectContactsActivity for a result under
 * request code 10. Taps on member cells fall through with no action.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TalkGroupInfoAdapter;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupContactsInformationActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<HashMap<String, Object>> groupData = new ArrayList<HashMap<String, Object>>();
	private TextView nameGroup;
	private TextView cleanContants;
	private MyGridView1 viewgroup;
	private Button exitGroup;

	private TalkGroupInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_groupcontacts_information);
		setTitle("群信息");
		hideHomeRight();
		findView();

		// The adapter reads groupData directly, so any rows added to that list appear after the
		// next notifyDataSetChanged.
		adapter = new TalkGroupInfoAdapter(groupData, this, true);
		viewgroup.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		viewgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// count includes the trailing button cells. For an admin with 5 cells, positions
				// 0-2 are members, 3 is add and 4 is delete.
				int count = adapter.getCount();
				// 添加删除显示判断
				if (adapter.isAdmin()) {
					// 当前登录用户是管理员
					if (position >= count - 2) {// 添加或删除按钮
						// Only the last two positions reach here. Any smaller position is a member
						// cell and is ignored.
						if (position == count - 2) { // 选择装添加按钮
							// 在联系人里选择朋友邀请
							Intent intent = new Intent();
							intent.setClass(GroupContactsInformationActivity.this, SelectContactsActivity.class);
							// Request code 10 is the value onActivityResult would see when the
							// picker returns.
							startActivityForResult(intent, 10);

						} else if (position == count - 1) {// 选择删除按钮
							// setDel(true) puts the adapter into its delete state, and the refresh
							// redraws every cell with that state.
							adapter.setDel(true);
							adapter.notifyDataSetChanged();
						}

					}
				} else {
					// A non-admin has only one button cell. With count 4, position 3 opens the
					// picker and positions 0-2 do nothing.
					if (position >= count - 1) {// 添加按钮
						if (position == count - 1) { // 选择装添加按钮

							Intent intent = new Intent();
							intent.setClass(GroupContactsInformationActivity.this, SelectContactsActivity.class);
							startActivityForResult(intent, 10);

						}
					}
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as the user backing out of the picker, skip the
		// switch entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
	/**
	 * This must run before the adapter is attached, because viewgroup is assigned here. onCreate
	 * calls it first for that reason.
	 */
	private void findView() {
		nameGroup = (TextView) findViewById(R.id.name_group);
		cleanContants = (TextView) findViewById(R.id.clean_contants);
		viewgroup = (MyGridView1) findViewById(R.id.group_gridview);
		exitGroup = (Button) findViewById(R.id.btn_exit_group);
		nameGroup.setOnClickListener(this);
		cleanContants.setOnClickListener(this);
		exitGroup.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The base class handles the click first. findView registers name_group, clean_contants
		// and btn_exit_group, and those ids all land in default here.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.ll_button1:
			finish();
			break;
		default:
			break;
		}
	}
}
