/*
 * Lets the user view, and in edit mode change, a list of area managers passed in through the
 * "mreaManagerLists" extra. The entries are copied into MangerLists, which the adapter displays.
 * In edit mode, the title's add button and each row's edit button launch EditMangerActivity with
 * request code 323. onActivityResult then replaces the edited row or inserts a new one at the top,
 * and the delete button removes a row after a confirmation dialog. Leaving through back or button1
 * returns the current list as "AreaManagerLists" with RESULT_OK. Every change is followed by a
 * switch between the no-data and data views.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaManagerActivity extends BaseActivity {

	/**
	 * Read from the "is_edit" extra, defaulting to false; it decides whether the add button and
	 * the row edit and delete buttons appear.
	 */
	private boolean is_edit;
	/**
	 * Working copy of the incoming list; every add, edit and delete changes this list, and it is
	 * sent back on exit.
	 */
	private ArrayList<HashMap<String, Object>> MangerLists = new ArrayList<HashMap<String,Object>>();
	
	private MyAdapter adapter;
	private ListView lv_link;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_manager);

		is_edit = this.getIntent().getBooleanExtra("is_edit", false);
		ArrayList<HashMap<String, Object>> mreaManagerLists = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("mreaManagerLists");
		// A null or empty extra leaves the list empty, and initView then shows the no-data view.
		if (mreaManagerLists!=null&&mreaManagerLists.size()!=0) {
			MangerLists.addAll(mreaManagerLists);
		}
		
		setTitle("片区经理");
		hideRight();
		if (is_edit) {

			// Adding launches the editor without an "item" extra, and onActivityResult handles the
			// answer under request code 323.
			setRight("添加", new TitleClick() {
				@Override
				public void onRightClick(View v) {
					Intent intent = new Intent(mContext,
							EditMangerActivity.class);
					startActivityForResult(intent, 323);
				}
			});
		}

		initView();

	}
	
	private void initView() {
		lv_link = (ListView) findViewById(R.id.lv_link);
		adapter = new MyAdapter(mContext, MangerLists);
		lv_link.setAdapter(adapter);
		
		findViewById(R.id.button1).setOnClickListener(this);

		// 若数据为空则显示 无数据界面
		if (MangerLists.size() == 0) {
			showNodata();
		} else {
			showHaveData();
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("AreaManagerLists", MangerLists);
		this.setResult(RESULT_OK, intent);
		finish();
		// Called after finish so the screen leaves with the slide-out animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Same exit as onBackPressed: the list is returned with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("AreaManagerLists", MangerLists);
			this.setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Set by a row's edit button before the editor starts, and read in onActivityResult when the
	 * result is marked as an edit, to replace that row.
	 */
	private int tempPosition;

	/**
	 * Builds a confirmation dialog that cannot be cancelled, so only its two buttons close it; its
	 * width comes from Utility.getsW minus Utility.dp2px of 40.
	 */
	private void showDialog(String content, final int position) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (Utility.getsW(mActivity) - Utility.dp2px(mContext, 40));
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(content);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		Button btn_cancal = (Button) view.findViewById(R.id.btn_cancal);
		btn_submit.setText("删除");
		btn_cancal.setText("取消");
		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Removes the row at the position captured when the row was drawn, then
						// refreshes the list and picks the no-data or data view from the new size.
						MangerLists.remove(position);
						adapter.notifyDataSetChanged();
						if (MangerLists.size()==0) {
							showNodata();
						}else {
							showHaveData();
						}
						dialog.dismiss();
					}
				});

		view.findViewById(R.id.btn_cancal).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

		dialog.setContentView(view);
		// The dialog is shown only while the activity is not finishing, so it is never attached to
		// a window that is going away.
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the list untouched.
		if (resultCode!=RESULT_OK) {
			return;
		}
		if (requestCode==323) {//添加或编辑返回
			HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
			// An "is_edit" result swaps the map in at tempPosition, using remove then add so the
			// order is kept; any other result inserts the map at index 0.
			if (data.getBooleanExtra("is_edit", false)) {
				MangerLists.remove(tempPosition);
				MangerLists.add(tempPosition, map);
				adapter.notifyDataSetChanged();
			}else {
				MangerLists.add(0, map);
				adapter.notifyDataSetChanged();
			}
			
			if (MangerLists.size()==0) {
				showNodata();
			}else {
				showHaveData();
			}
		}
	}

	
	class MyAdapter extends MyBaseAdapter<HashMap<String, Object>>{

		public MyAdapter(Context mContext,List<HashMap<String, Object>> list) {
			super(mContext,list);
		}
		

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled row views are reused, and their child views are looked up again on each
			// call.
			if (convertView==null) {
				convertView = View.inflate(mContext, R.layout.item_manger, null);
			}
			
			final HashMap<String, Object> map = data.get(position);
			
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView goods_status = (ImageView) convertView.findViewById(R.id.goods_status);
			TextView tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			TextView tv_mds = (TextView) convertView.findViewById(R.id.tv_mds);
			TextView tv_is_rs = (TextView) convertView.findViewById(R.id.tv_is_rs);
			TextView tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			TextView tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			
			TextView tv_head = (TextView) convertView.findViewById(R.id.tv_head);
			CircleImageView user_photo = (CircleImageView) convertView.findViewById(R.id.user_photo);
			
			// Concatenating with "" turns a missing head_pic into the text "null" before
			// Tools.isNull checks it; without a picture, a text avatar from Utility.getChatName
			// and a background chosen from the row position are shown instead.
			if (Tools.isNull(map.get("head_pic")+"")) {
				tv_head.setVisibility(View.VISIBLE);
				user_photo.setVisibility(View.GONE);
				tv_head.setText(Utility.getChatName(map.get("realname")+""));
				tv_head.setBackgroundResource(Utility.initHeadBg(position+""));
			}else {
				tv_head.setVisibility(View.GONE);
				user_photo.setVisibility(View.VISIBLE);
				CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic")+"", user_photo, CtHelpApplication.getInstance().getOptions());
			}
			//1新增,2删除,3编辑
			String tag = map.get("tag")+"";
			// The tag is parsed with Integer.valueOf, so it must be numeric; 0 hides the status
			// icon, and 1 to 3 show the add, delete or modify icon.
			if (!Tools.isNull(tag)) {
				int itag = Integer.valueOf(tag);
				switch (itag) {
				case 0://不显示
					goods_status.setVisibility(View.GONE);
					break;
				case 1://新增
					goods_status.setVisibility(View.VISIBLE);
					goods_status.setBackgroundResource(R.drawable.ic_item_add);
					break;
				case 2://删除
					goods_status.setVisibility(View.VISIBLE);
					goods_status.setBackgroundResource(R.drawable.ic_item_delete);
					break;
				case 3://编辑
					goods_status.setVisibility(View.VISIBLE);
					goods_status.setBackgroundResource(R.drawable.icon_flag_modify);
					break;

				default:
					break;
				}
			}else {
				goods_status.setVisibility(View.GONE);
			}
			
			// Missing keys are shown as the text "null", because each value is concatenated with
			// "".
			tv_name.setText(""+map.get("realname"));
			tv_position.setText(""+map.get("area_name"));
			tv_mds.setText(""+map.get("shop_number"));
			tv_age.setText(""+map.get("age"));
			tv_phone.setText(""+map.get("mobile"));
			
			String is_rs = ""+map.get("is_effect");
			// Only an is_effect of "1" shows the first text; any other value, including a missing
			// one, shows the second.
			if ("1".equals(is_rs)) {
				tv_is_rs.setText("有");
			}else {
				tv_is_rs.setText("无");
			}
			
			String gender = ""+map.get("gender");
			// Any value other than "1", including a missing gender, shows the second text.
			if ("1".equals(gender)) {//1男2女
				tv_sex.setText("男");
			}else {
				tv_sex.setText("女");
			}

			/**
			 * 设置编辑 和删除
			 */
			Button bt_delete = (Button) convertView.findViewById(R.id.btn_dc_delete);
			Button bt_edit = (Button) convertView.findViewById(R.id.btn_dc_edit);
			
			// Both row buttons are made visible only in edit mode.
			if (is_edit) {
				bt_delete.setVisibility(View.VISIBLE);
				bt_edit.setVisibility(View.VISIBLE);
			}
			
			bt_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							EditMangerActivity.class);
					intent.putExtra("item", map);
					// The row's position is recorded so the edit result can replace this row, and
					// the row's map is passed as "item" for the editor to prefill.
					tempPosition = position;
					startActivityForResult(intent, 323);
				}
			});

			bt_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete dialog receives this row's position, which its confirm button
					// removes.
					showDialog("请确认是否删除该经理?", position);
				}
			});
			
			return convertView;
		}
	}
	
	
}
