/*
 * Shows a chat group's info screen. It loads the group from the Hyphenate server on a worker
 * thread, chooses the owner or member layout, then asks the app backend for member account details
 * to draw the avatar row. Worker threads never touch views: they post numbered messages to the
 * handle Handler, which updates the UI on the main thread. selectData, keyed by account id, is
 * shared by both avatar rows, the add-member flow and the kick flow in onActivityResult. Popups
 * confirm rename, dissolve, clear history and leave, and a finished dissolve or leave closes the
 * screen with an isOver result.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群聊天信息
 *
 */
public class CharGroupInfoActivity extends BaseActivity {

	/**
	 * Member account maps keyed by the account_id string. They may arrive through the intent, are
	 * rebuilt from the ACCOUNT_LIST reply, are replaced after members are added and are trimmed
	 * after members are kicked.
	 */
	private HashMap<String, HashMap<String, Object>> selectData;
	private EaseSwitchButton swmsgclose;
	private EaseSwitchButton swtop;
	/**
	 * Read from the intent; used both as the Hyphenate group id and as the key in both
	 * SharedPreferences files.
	 */
	private String groupId;
	private View view1, view2, view3, view4;
	/**
	 * Each popup is built on its first show and then reused; its dismiss listener hides the ll_bg
	 * backdrop that was made visible before the show.
	 */
	private PopupWindow pop1, pop2, pop3, pop4;
	private TextView tv_group_name;
	private TextView tv_back;
	private ImageView img_add_people, img_delete_person;
	/**
	 * Set by the getGroup worker thread; null until the first server fetch succeeds.
	 */
	private EMGroup group;
	private LinearLayout layout_add_plus, lay_add;
	private TextView tv_numble;
	private String groupName;
	private LinearLayout ll_addview, ll_addview1, ll_bg;
	/**
	 * Created during field initialisation on the thread that builds the activity, so handleMessage
	 * runs on the main thread. Codes: 1 group loaded, 2 load failed, 3/4 rename, 5/6 block
	 * messages, 7/8 unblock, 9/10 dissolve, 11/12 leave.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (group != null) {
					// Chat-service user ids are company id, underscore, user id; company 12 and
					// user 34 give "12_34". Only when this matches the owner are transfer,
					// dissolve and the plus row shown.
					if (!group.getOwner().equals(CtHelpApplication.getInstance().getCompany_id() + "_" + CtHelpApplication.getInstance().getUserInfo().getUser_id())) {
						findViewById(R.id.ll_zhuan).setVisibility(View.GONE);
						findViewById(R.id.ll_over).setVisibility(View.GONE);
						layout_add_plus.setVisibility(View.GONE);
						lay_add.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.ll_zhuan).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_over).setVisibility(View.VISIBLE);
						layout_add_plus.setVisibility(View.VISIBLE);
						lay_add.setVisibility(View.GONE);
					}
					// The owner gets no leave button; for other users it keeps the visibility it
					// has in the layout.
					if ((CtHelpApplication.getInstance().getCompany_id() + "_" + CtHelpApplication.getInstance().getUserInfo().getUser_id()).equals(group.getOwner())) {
						tv_back.setVisibility(View.GONE);
					}
				}
				// Runs after the visibility choice above, because the fetch callback picks the
				// avatar row from lay_add's visibility.
				initWebData();
				break;
			case 2:
				ToastHelper.show(CharGroupInfoActivity.this, "获取成员失败");
				break;
			case 3:
				// Refetching makes case 1 redraw the title from the renamed group before the popup
				// closes.
				getGroup();
				pop1.dismiss();
				break;
			case 4:
				ToastHelper.show(CharGroupInfoActivity.this, "没权限修改");
				break;
			case 5:
				ToastHelper.show(CharGroupInfoActivity.this, "屏蔽成功");

				break;
			case 6:
				ToastHelper.show(CharGroupInfoActivity.this, "群主不能屏蔽");
				break;
			case 7:
				ToastHelper.show(CharGroupInfoActivity.this, "解除成功");
				break;
			case 8:
				ToastHelper.show(CharGroupInfoActivity.this, "解除失败");
				break;
			case 9:
				ToastHelper.show(CharGroupInfoActivity.this, "解散成功");
				Intent intent = new Intent();
				// isOver tells the calling screen the group is gone for this user, so it should
				// not stay in the chat.
				intent.putExtra("isOver", true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 10:
				ToastHelper.show(CharGroupInfoActivity.this, "解散失败");
				break;
			case 11:
				ToastHelper.show(CharGroupInfoActivity.this, "退出成功");
				Intent intent1 = new Intent();
				intent1.putExtra("isOver", true);
				setResult(RESULT_OK, intent1);
				finish();
				break;
			case 12:
				ToastHelper.show(CharGroupInfoActivity.this, "群主不能退出");
				break;
			}
		}
	};
	/**
	 * Screen width in pixels, filled in initView and used to cap avatar sizes.
	 */
	private int width;
	/**
	 * Request parameters; each request replaces its map with a new one.
	 */
	private HashMap<String, String> parmas = new HashMap<String, String>();
	private HashMap<String, String> parmas1 = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_char_group_info);
		initView();

	}

	/**
	 * Redraws from the members already held, or fetches them when there are none yet.
	 */
	private void initData() {
		if (selectData != null) {
			// A visible lay_add means the user is not the owner, so the
			// six-avatar row is used.
			if (lay_add.getVisibility() == View.VISIBLE) {// 不是群主时展示前6个头像
				addView1();
			} else {
				addView();
			}
		} else {
			initWebData();
		}

	}

	/**
	 * Joins each member's part after the underscore into a comma list; members "12_34" and "12_56"
	 * give "34,56". The list goes to ACCOUNT_LIST under "dot|target_account_id", and the reply
	 * fills selectData and redraws the row.
	 */
	private void initWebData() {
		String string = "";
		if (group != null) {
			groupName = group.getGroupName();
		}
		String[] arr = new String[group.getMembers().size()];
		for (int i = 0; i < group.getMembers().size(); i++) {
			if (group.getMembers().get(i).contains("_")) {
				arr[i] = group.getMembers().get(i).split("_")[1];
			}
		}

		for (int i = 0; i < arr.length; i++) {
			string += arr[i] + ",";
		}
		// Drops the trailing comma left by the loop: "34,56," becomes "34,56".
		if (string.endsWith(",")) {
			string = string.substring(0, string.length() - 1);
		}
		parmas = new HashMap<String, String>();
		parmas.put("dot|target_account_id", string);

		InternetConfig config = new InternetConfig();
		FastHttp.ajax(P2PSURL.ACCOUNT_LIST, parmas, config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity arg0) {
				// Closes the loading dialog before the reply is read, whatever its status.
				endDialog(true);
				switch (arg0.getStatus()) {
				case 0:

					HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					String status = http_data.get("status") + "";
					if ("0".equals(status)) {

						// The account list sits under data.accountList in the parsed reply.
						ArrayList<HashMap<String, Object>> accountList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) http_data.get("data")).get("accountList");

						if (selectData != null) {
							// Cleared before refilling so members who left the group no longer
							// appear; a repeated account_id overwrites the earlier entry.
							selectData.clear();
						}
						if (accountList != null) {
							for (int i = 0; i < accountList.size(); i++) {

								// Created here when the intent brought no member map.
								if (selectData == null) {
									selectData = new HashMap<>();
								}
								selectData.put(accountList.get(i).get("account_id") + "", accountList.get(i));
							}
						}
						// Same row choice as initData: the member view shows up to six avatars,
						// the owner view up to five.
						if (lay_add.getVisibility() == View.VISIBLE) {// 不是群主时展示前6个头像
							addView1();
						} else {
							addView();
						}
					} else {
						endDialog(false);
						ToastHelper.show(mContext, "status不是0");
					}
					break;

				default:
					// A non-zero transport status is handed to the base class's network-error
					// handling.
					NetErrorEndDialog(true);
					break;
				}

			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	/**
	 * Draws the owner's avatar row at a quarter of the screen width per avatar. Entries with
	 * head_pic load that image through the app image loader; the others show a text avatar built
	 * from realname, with a background picked from account_id.
	 */
	private void addView() {
		if (group != null) {
			groupName = group.getGroupName();
		}
		tv_group_name.setText(groupName);
		// The count is the number of entries in selectData, not the size of the group's member
		// list.
		tv_numble.setText(selectData.keySet().size() + "人");
		ll_addview.removeAllViews();
		int i = 0;
		// HashMap iteration order decides which members fill the visible slots, so that order is
		// not fixed.
		for (String key : selectData.keySet()) {
			View view = View.inflate(mActivity, R.layout.item_addimg, null);
			CircleImageView img = (CircleImageView) view.findViewById(R.id.img_five);
			img.setMaxWidth(width / 4);
			TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
			tv_head.setMaxWidth(width / 4);
			tv_head.setMaxHeight(width / 4);
			if (!Tools.isNull(selectData.get(key).get("head_pic") + "")) {
				img.setVisibility(View.VISIBLE);
				tv_head.setVisibility(View.GONE);
				CtHelpApplication.getInstance().getImageLoader().displayImage(selectData.get(key).get("head_pic") + "", img, CtHelpApplication.getInstance().getOptions());
			} else {
				tv_head.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
				tv_head.setText(EaseUserUtils.getChatName(selectData.get(key).get("realname") + ""));
				tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(selectData.get(key).get("account_id") + ""));
			}

			// i is counted after each inflate, so i <= 5 admits the first five views; the rest are
			// inflated but never added.
			i++;
			if (i <= 5) {
				ll_addview.addView(view);
			}
		}
	}

	/**
	 * Member-view twin of addView: a fifth of the width per avatar and up to six avatars, drawn in
	 * ll_addview1.
	 */
	private void addView1() {
		if (group != null) {
			groupName = group.getGroupName();
		}
		tv_group_name.setText(groupName);
		tv_numble.setText(selectData.keySet().size() + "人");
		ll_addview1.removeAllViews();
		int i = 0;
		for (String key : selectData.keySet()) {
			View view = View.inflate(mActivity, R.layout.item_addimg, null);
			CircleImageView img = (CircleImageView) view.findViewById(R.id.img_five);
			img.setMaxWidth(width / 5);
			TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
			tv_head.setMaxWidth(width / 5);
			tv_head.setMaxHeight(width / 5);
			if (!Tools.isNull(selectData.get(key).get("head_pic") + "")) {
				img.setVisibility(View.VISIBLE);
				tv_head.setVisibility(View.GONE);
				CtHelpApplication.getInstance().getImageLoader().displayImage(selectData.get(key).get("head_pic") + "", img, CtHelpApplication.getInstance().getOptions());
			} else {
				tv_head.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
				tv_head.setText(EaseUserUtils.getChatName(selectData.get(key).get("realname") + ""));
				tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(selectData.get(key).get("account_id") + ""));

			}

			i++;
			// With i counted first, i <= 6 admits the first six entries.
			if (i <= 6) {
				ll_addview1.addView(view);
			}
		}
	}

	/**
	 * Reads screen width and intent extras, binds views and click handlers, restores both switches
	 * from preferences, then starts the group fetch that drives the rest of the screen.
	 */
	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）

		selectData = (HashMap<String, HashMap<String, Object>>) getIntent().getSerializableExtra("selectData");
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);
		findViewById(R.id.img_add_person1).setOnClickListener(this);
		findViewById(R.id.ll_clear).setOnClickListener(this);
		findViewById(R.id.ll_qxqh).setOnClickListener(this);
		findViewById(R.id.ll_zhuan).setOnClickListener(this);
		findViewById(R.id.ll_over).setOnClickListener(this);
		findViewById(R.id.ll_addpeople).setOnClickListener(this);
		layout_add_plus = (LinearLayout) findViewById(R.id.layout_add_plus);
		lay_add = (LinearLayout) findViewById(R.id.layout_add);
		findViewById(R.id.ll_group_name).setOnClickListener(this);
		img_add_people = (ImageView) findViewById(R.id.img_add_person);
		img_delete_person = (ImageView) findViewById(R.id.img_delete_person);
		findViewById(R.id.ll_chat).setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		findViewById(R.id.tv_back).setOnClickListener(this);
		img_add_people.setOnClickListener(this);
		img_delete_person.setOnClickListener(this);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_numble = (TextView) findViewById(R.id.tv_numble);
		// In both files a stored value equal to groupId means that switch starts closed; an empty
		// or missing value leaves it as laid out.
		final SharedPreferences sp = getSharedPreferences("sp_demo", MODE_PRIVATE);
		final SharedPreferences sp_single = getSharedPreferences("sp_single", MODE_PRIVATE);
		swmsgclose = (EaseSwitchButton) findViewById(R.id.sw_msg_close);
		swtop = (EaseSwitchButton) findViewById(R.id.sw_top);

		if (TextUtils.equals(sp.getString(groupId, ""), groupId)) {
			swtop.closeSwitch();
		}
		if (TextUtils.equals(sp_single.getString(groupId, ""), groupId)) {
			swmsgclose.closeSwitch();
		}

		getGroup();

		findViewById(R.id.button1).setOnClickListener(this);
		hideRight();

		// Each tap flips the switch and persists it at once with commit: open becomes closed and
		// stores groupId, closed becomes open and stores "".
		swtop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (swtop.isSwitchOpen()) {

					sp.edit().putString(groupId, groupId).commit();
					swtop.closeSwitch();
				} else {
					sp.edit().putString(groupId, "").commit();
					swtop.openSwitch();
				}

			}
		});
		// The switch flips at once on the UI thread, while the block or unblock call runs on a
		// worker thread because it reaches the server.
		swmsgclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (swmsgclose.isSwitchOpen()) {

					swmsgclose.closeSwitch();
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								// 通知本地的shareprefrence
								EMClient.getInstance().groupManager().blockGroupMessage(groupId);
								// The preference is written only after the server call returns
								// without an exception.
								sp_single.edit().putString(groupId, groupId).commit();
								handle.sendEmptyMessage(5);
							} catch (HyphenateException e) {
								// Code 6 shows the message that the owner cannot block the group.
								handle.sendEmptyMessage(6);
								e.printStackTrace();
							}
						}
					}).start();

				} else {
					swmsgclose.openSwitch();
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								// 通知本地的shareprefrence
								EMClient.getInstance().groupManager().unblockGroupMessage(groupId);
								sp_single.edit().putString(groupId, "").commit();
								handle.sendEmptyMessage(7);
							} catch (HyphenateException e) {
								handle.sendEmptyMessage(8);
								e.printStackTrace();
							}
						}
					}).start();

				}

			}
		});

	}

	/**
	 * Fetches the group on a worker thread and reports through message 1 or 2. Called at start,
	 * after a rename and after an ownership transfer.
	 */
	private void getGroup() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);

					handle.sendEmptyMessage(1);
				} catch (HyphenateException e) {
					handle.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Request codes: 100 add members, 101 transfer owner, 102 kick, 103 member list, 104 chat
	 * notes; onActivityResult handles 100 to 102.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// An empty OK result is returned so the caller knows the user came back from this
			// screen.
			Intent intent110 = new Intent();
			setResult(RESULT_OK, intent110);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_back:// 退出
			ll_bg.setVisibility(View.VISIBLE);
			showpop4();
			break;
		case R.id.img_add_person1:
		case R.id.img_add_person:
		case R.id.ll_addpeople:// 添加群成员
			Intent intent = new Intent(this, CreateChatActivity.class);
			intent.putExtra("isAdd", true);
			// The current members are passed in so the picker starts with them already chosen.
			intent.putExtra("selectData", selectData);
			startActivityForResult(intent, 100);
			break;
		case R.id.ll_qxqh:// 群成员
			Intent intent3 = new Intent(this, ChatDelectActivity.class);
			intent3.putExtra("groupId", groupId);
			intent3.putExtra("isMember", true);
			startActivityForResult(intent3, 103);
			break;
		case R.id.ll_group_name:
			// Only the owner can open the rename popup; taps before the group has loaded, or from
			// other users, do nothing.
			if (group != null) {
				if ((CtHelpApplication.getInstance().getCompany_id() + "_" + CtHelpApplication.getInstance().getUserInfo().getUser_id()).equals(group.getOwner())) {
					ll_bg.setVisibility(View.VISIBLE);
					showpop();
				}
			}
			break;
		case R.id.ll_zhuan:
			Intent intent1 = new Intent(this, ChatDelectActivity.class);
			intent1.putExtra("groupId", groupId);
			intent1.putExtra("isOwner", true);
			startActivityForResult(intent1, 101);
			break;
		case R.id.ll_over:
			ll_bg.setVisibility(View.VISIBLE);
			showpop2();
			break;
		case R.id.ll_chat:
			Intent intent5 = new Intent(this, ChatNoteActivity.class);
			intent5.putExtra("groupId", groupId);
			intent5.putExtra("groupName", group != null ? group.getGroupName() : groupName);
			startActivityForResult(intent5, 104);
			break;
		case R.id.ll_clear:
			ll_bg.setVisibility(View.VISIBLE);
			showpop3();
			break;
		case R.id.img_delete_person:
			Intent intent2 = new Intent(this, ChatDelectActivity.class);
			intent2.putExtra("groupId", groupId);
			intent2.putExtra("isDelect", true);
			startActivityForResult(intent2, 102);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent110 = new Intent();
		setResult(RESULT_OK, intent110);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Rename popup. The listeners are set again on every show, and the field is prefilled with the
	 * group's current name.
	 */
	private void showpop() {
		if (view1 == null) {
			view1 = View.inflate(this, R.layout.pop_group_name, null);
		}

		view1.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop1.dismiss();
			}
		});
		final EditText ed_change = (EditText) view1.findViewById(R.id.ed_change);
		ed_change.setText(group.getGroupName());
		view1.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new name is read on the UI thread before the worker starts.
				final String newName = ed_change.getText().toString();
				// changeGroupName blocks on the network, so it runs on a worker thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Success posts 3, which refetches the group and dismisses the popup;
							// a HyphenateException posts 4.
							EMClient.getInstance().groupManager().changeGroupName(groupId, newName);
							handle.sendEmptyMessage(3);
						} catch (HyphenateException e) {
							handle.sendEmptyMessage(4);
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		if (pop1 == null) {
			pop1 = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop1.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

					ll_bg.setVisibility(View.GONE);

				}
			});
		}

		pop1.setContentView(view1);
		pop1.setFocusable(true);
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAtLocation(tv_group_name, Gravity.CENTER, 0, 0);
	}

	/**
	 * Dissolve popup, reusing the pop_chat layout with its own text and button label; success
	 * posts 9, which finishes the screen.
	 */
	private void showpop2() {
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.pop_chat, null);
		}

		view2.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop2.dismiss();
			}
		});

		TextView tv_desc = (TextView) view2.findViewById(R.id.tv_desc);
		tv_desc.setText("解散该群后,所有群成员将失去和群友的联系,同时该群的聊天图片.文件也将被删除.");
		TextView tv_yes = (TextView) view2.findViewById(R.id.tv_yes);
		tv_yes.setText("解散该群");
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							EMClient.getInstance().groupManager().destroyGroup(groupId);
							handle.sendEmptyMessage(9);
						} catch (HyphenateException e) {
							e.printStackTrace();
							handle.sendEmptyMessage(10);
						}
					}
				}).start();
			}
		});

		if (pop2 == null) {
			pop2 = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

					ll_bg.setVisibility(View.GONE);

				}
			});
		}

		// setContentView puts view2 into the window on every show.
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.showAtLocation(tv_group_name, Gravity.CENTER, 0, 0);
	}

	/**
	 * Clear-history popup; deleteConversation runs on the UI thread with its flag set to true,
	 * then the popup closes.
	 */
	private void showpop3() {
		if (view3 == null) {
			view3 = View.inflate(this, R.layout.pop_chat, null);
		}

		view3.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop3.dismiss();
			}
		});
		TextView tv_desc = (TextView) view3.findViewById(R.id.tv_desc);
		tv_desc.setText("清空聊天记录");
		TextView tv_yes = (TextView) view3.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				EMClient.getInstance().chatManager().deleteConversation(groupId, true);
				pop3.dismiss();
			}
		});

		if (pop3 == null) {
			pop3 = new PopupWindow(view3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop3.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

					ll_bg.setVisibility(View.GONE);

				}
			});
		}

		pop3.setContentView(view3);
		pop3.setFocusable(true);
		pop3.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.showAtLocation(tv_group_name, Gravity.CENTER, 0, 0);
	}

	/**
	 * Leave popup. It closes right after starting the worker; the result then arrives as message
	 * 11, which finishes the screen, or 12.
	 */
	private void showpop4() {
		if (view4 == null) {
			view4 = View.inflate(this, R.layout.pop_chat, null);
		}

		view4.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop4.dismiss();
			}
		});
		TextView tv_desc = (TextView) view4.findViewById(R.id.tv_desc);
		tv_desc.setText("退出后不会通知群聊中其他成员,且不会再接收此群聊消息.");
		TextView tv_yes = (TextView) view4.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							EMClient.getInstance().groupManager().leaveGroup(groupId);
							handle.sendEmptyMessage(11);
						} catch (HyphenateException e) {
							e.printStackTrace();
							handle.sendEmptyMessage(12);
						}

					}
				}).start();

				pop4.dismiss();

			}
		});

		if (pop4 == null) {
			pop4 = new PopupWindow(view4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop4.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

					ll_bg.setVisibility(View.GONE);

				}
			});
		}

		pop4.setContentView(view4);
		pop4.setFocusable(true);
		pop4.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop4.setBackgroundDrawable(new BitmapDrawable());
		pop4.showAtLocation(tv_group_name, Gravity.CENTER, 0, 0);
	}

	/**
	 * Only RESULT_OK results are handled; cancelled screens change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:// 添加群成员
				// Keys in the returned selection that are not already held are the new members.
				// With held {34} and returned {34, 56}, list is [56], and only those are sent to
				// the server.
				HashMap<String, HashMap<String, Object>> cheakUser = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("checkUser");
				if (selectData == null) {
					selectData = new HashMap<>();
				}
				ArrayList<String> list = new ArrayList<>();
				for (String key : cheakUser.keySet()) {
					if (!selectData.containsKey(key)) {
						list.add(key);
					}
				}
				initAddData(list); // 添加网络请求
				// The local map takes on the whole returned selection and the row is redrawn
				// without waiting for the server reply.
				selectData.clear();
				selectData.putAll(cheakUser);
				initData();
				break;
			case 101:// 转让群主
				// After a transfer the refetch runs message 1 again, which swaps the owner-only
				// controls.
				getGroup();
				break;
			case 102:// 踢出群
				// Kicked members come back as account maps; each is removed by account_id, then
				// the owner row is redrawn, since kicking is offered only to the owner.
				ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("list");
				for (int i = 0; i < list2.size(); i++) {
					selectData.remove(list2.get(i).get("account_id") + "");
				}
				addView();
				break;

			}
		}
	}

	/**
	 * Turns user ids into chat ids by prefixing the company id and skips the current user. Company
	 * 12 with list [56, 78] gives "12_56,12_78", sent to GROUP_ADD_USER with chat_group_id.
	 */
	private void initAddData(ArrayList<String> list) {
		parmas1 = new HashMap<String, String>();

		String str = "";
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).equals(CtHelpApplication.getInstance().getUserInfo().getUser_id())) {
				str += CtHelpApplication.getInstance().getCompany_id() + "_" + list.get(i) + ",";
			}
		}
		// Drops the trailing comma; an empty list leaves str as "".
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}
		parmas1.put("chat_group_id", groupId);
		parmas1.put("dot|chat_user_id", str);
		InternetConfig config = new InternetConfig();
		FastHttp.ajax(P2PSURL.GROUP_ADD_USER, parmas1, config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				switch (arg0.getStatus()) {
				case 0:

					HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					String status = http_data.get("status") + "";
					if ("0".equals(status)) {
						ToastHelper.show(mContext, "添加成功");

					} else {
						endDialog(false);
						// On a non-zero status the server's msg field is shown as the toast.
						ToastHelper.show(mContext, http_data.get("msg") + "");
					}
					break;

				default:
					NetErrorEndDialog(true);
					break;
				}

			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

}
