/*
 * Shows a list of contacts passed in through the "mangerLists" extra and, when the is_edit extra
 * is true, lets the user add, edit and delete entries. Add and edit open EditContantActivity with
 * request code 323. onActivityResult merges the returned map into MangerLists; for an edit it
 * replaces the entry at tempPosition, which the row's edit button sets just before the launch.
 * Pressing back or button1 returns the whole list as the "MangerLists" extra with RESULT_OK, so
 * edits only reach the caller this way.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ContantsActivity extends BaseActivity {
	private ListView lv_link;
	private MyAdapter adapter;
	/**
	 * Working copy of the incoming list. It is sent back to the caller on exit, and the adapter
	 * shows it directly.
	 */
	private ArrayList<HashMap<String, Object>> MangerLists = new ArrayList<HashMap<String, Object>>();
	private boolean is_edit;
	/**
	 * Row index of the contact being edited, set before EditContantActivity is started.
	 * onActivityResult uses it to put the edited map back in the same place.
	 */
	private int tempPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contants);
		is_edit = getIntent().getBooleanExtra("is_edit", false);
		ArrayList<HashMap<String, Object>> temMangerLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(
				"mangerLists");
		if (temMangerLists != null) {
			MangerLists.addAll(temMangerLists);
		}
		setTitle("联系人");
		// The title-bar action stays hidden unless is_edit is true; in that case it becomes the
		// Add button below.
		hideRight();
		initView();
		if (is_edit) {
			setRight("添加", new BaseActivity.TitleClick() {

				@Override
				public void onRightClick(View v) {
					Intent intent = new Intent(mContext, EditContantActivity.class);
					startActivityForResult(intent, 323);
				}
			});
		}
	}

	private void initView() {
		lv_link = (ListView) findViewById(R.id.lv_link);
		adapter = new MyAdapter(mContext, MangerLists);
		lv_link.setAdapter(adapter);
		findViewById(R.id.button1).setOnClickListener(this);
		if(MangerLists.size()==0){
			showNodata();
		}else{
			showHaveData();
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MangerLists", MangerLists);
		setResult(RESULT_OK, intent);
		this.finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			Intent intent = new Intent();
			intent.putExtra("MangerLists", MangerLists);
			setResult(RESULT_OK, intent);
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 323) {
				HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
				boolean is_edit2 = data.getBooleanExtra("is_edit", false);
				// Keeps at most one key contact per department. If the returned contact has is_key
				// "1", every existing contact with is_key "1" and the same dept is reset to "0".
				// For example, A in dept "Sales" with is_key 1, then new B in "Sales" with is_key
				// 1: A becomes 0. Contacts in other departments are left alone.
				if ("1".equals(map.get("is_key") + "")) {
					for (int i = 0; i < MangerLists.size(); i++) {
						HashMap<String, Object> hp = MangerLists.get(i);
						if ("1".equals(hp.get("is_key") + "") && (map.get("dept") + "").equals(hp.get("dept") + "")) {
							hp.put("is_key", "0");
						}
					}
				}
				if (is_edit2) {
					// Removing and re-adding at the same index keeps the edited contact in its
					// original row.
					MangerLists.remove(tempPosition);
					MangerLists.add(tempPosition, map);
					adapter.notifyDataSetChanged();
				} else {
					MangerLists.add(0, map);
					adapter.notifyDataSetChanged();
				}
				if(MangerLists.size()==0){
					showNodata();
				}else{
					showHaveData();
				}
			}
		}
	}

	/**
	 * Asks the user to confirm deleting the contact at position. The dialog can't be cancelled by
	 * back or an outside tap, so only the two buttons close it.
	 */
	private void showDialog(String name, final int position) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		View inflate = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		Button btn_submit = (Button) inflate.findViewById(R.id.btn_submit);
		Button btn_cancal = (Button) inflate.findViewById(R.id.btn_cancal);
		btn_submit.setText("删除");
		btn_cancal.setText("取消");
		tv_name.setText(name);
		inflate.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the contact and switches between the no-data and list views to match the
				// new size.
				MangerLists.remove(position);
				adapter.notifyDataSetChanged();
				if (MangerLists.size() == 0) {
					showNodata();
				} else {
					showHaveData();
				}
				dialog.dismiss();
			}
		});
		inflate.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(inflate);
		if (!isFinishing()) {
			dialog.show();
		}

	}

	class MyAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public MyAdapter(Context mContext, List<HashMap<String, Object>> data) {
			super(mContext, data);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rootview;
			if (convertView == null) {
				rootview = View.inflate(mContext, R.layout.item_lxr, null);
			} else {
				rootview = convertView;
			}
			final HashMap<String, Object> hp = data.get(position);
			Button btn_dc_delete = (Button) rootview.findViewById(R.id.btn_dc_delete);
			Button btn_dc_edit = (Button) rootview.findViewById(R.id.btn_dc_edit);
			// The delete and edit buttons are only made visible when is_edit is true; this code
			// never hides them.
			if (is_edit) {
				btn_dc_delete.setVisibility(View.VISIBLE);
				btn_dc_edit.setVisibility(View.VISIBLE);
			}
			ImageView goods_status = (ImageView) rootview.findViewById(R.id.goods_status);
			TextView tv_head = (TextView) rootview.findViewById(R.id.tv_head);
			CircleImageView user_photo = (CircleImageView) rootview.findViewById(R.id.user_photo);
			// With no head_pic, a text avatar is drawn from the realname through
			// Utility.getChatName. Its background comes from Utility.initHeadBg, keyed by the row
			// position. Otherwise the image is loaded through the application's shared image
			// loader.
			if (Tools.isNull(hp.get("head_pic") + "")) {
				tv_head.setVisibility(View.VISIBLE);
				user_photo.setVisibility(View.GONE);
				tv_head.setText(Utility.getChatName(hp.get("realname") + ""));
				tv_head.setBackgroundResource(Utility.initHeadBg(position + ""));
			} else {
				tv_head.setVisibility(View.GONE);
				user_photo.setVisibility(View.VISIBLE);
				CtHelpApplication.getInstance().getImageLoader()
						.displayImage(hp.get("head_pic") + "", user_photo, CtHelpApplication.getInstance().getOptions());
			}
			TextView tv_name = (TextView) rootview.findViewById(R.id.tv_name);
			TextView tv_position = (TextView) rootview.findViewById(R.id.tv_position);
			TextView tv_bm = (TextView) rootview.findViewById(R.id.tv_bm);
			TextView tv_sex = (TextView) rootview.findViewById(R.id.tv_sex);
			TextView tv_phone = (TextView) rootview.findViewById(R.id.tv_phone);
			tv_name.setText(hp.get("realname") + "");
			tv_position.setText(hp.get("job") + "");
			tv_phone.setText(hp.get("mobile") + "");
			tv_bm.setText(hp.get("dept") + "");
			// A gender of "1" shows the first label, and any other value, including a missing one,
			// shows the second.
			if ("1".equals(hp.get("gender") + "")) {
				tv_sex.setText("男");
			} else {
				tv_sex.setText("女");
			}
			btn_dc_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog("请确认是否删除该联系人?", position);
				}
			});
			btn_dc_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, EditContantActivity.class);
					// The row's own map goes to the editor. tempPosition records where the
					// returned map should be put back.
					intent.putExtra("item", hp);
					tempPosition = position;
					startActivityForResult(intent, 323);
				}
			});
			// The tag picks a status icon: 0 hides it, 1, 2 and 3 show the add, delete and modify
			// icons, and an empty tag hides it. Other numbers leave the icon as it was on this
			// view.
			String tag = hp.get("tag") + "";
			if (!Tools.isNull(tag)) {
				int i = Integer.valueOf(tag);
				switch (i) {
				case 0:
					goods_status.setVisibility(View.GONE);
					break;
				case 1:
					goods_status.setVisibility(View.VISIBLE);
					goods_status.setBackgroundResource(R.drawable.ic_item_add);
					break;
				case 2:
					goods_status.setVisibility(View.VISIBLE);
					goods_status.setBackgroundResource(R.drawable.ic_item_delete);
					break;
				case 3:
					goods_status.setVisibility(View.VISIBLE);
					goods_status.setBackgroundResource(R.drawable.icon_flag_modify);
					break;

				default:
					break;
				}
			}else{
				goods_status.setVisibility(View.GONE);
			}
			return rootview;
		}

	}
}
