/*
 * The "Me" home tab. initView builds the layout and routes nine entries to this fragment's
 * onClick. initData, and every return to the visible state, fill the name, role and photo from the
 * application's user info. onClick opens the matching screen or logs out. The user is read fresh
 * from CtHelpApplication each time, so edits made on other screens appear when the tab shows
 * again.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.activity.message.MessageActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.AboutP2pActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.Accountsecurity_2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.AddressBookActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.ClearCacheActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.PersonalCenterInfoActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.RecordLatLngActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.TaskCommentsSuggest;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

/**
 * 首页"我的"：个人信息和个人中心的各项入口
 */
public class MeFragment extends BaseFragment {
	private CircleImageView user_photo;
	private TextView tv_name, tv_role;

	@Override
	public View initView(LayoutInflater inflater) {
		setHomeTitle("我的");
		hideHomeLeft();
		hideHomeRight();
		View view = inflater.inflate(R.layout.fragment_me, null);
		user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_role = (TextView) view.findViewById(R.id.tv_role);
		// Every id here must exist in fragment_me, since a null from findViewById would fail on
		// setOnClickListener.
		int[] ids = { R.id.ll_user_info, R.id.ll_message, R.id.ll_account_security, R.id.ll_address_book,
				R.id.ll_record, R.id.ll_suggest, R.id.ll_clear_cache, R.id.ll_about, R.id.btn_logout };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		showUser();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showUser();// 个人信息可能已修改
		}
	}

	private void showUser() {
		tv_name.setText(CtHelpApplication.getInstance().getUserInfo().getRealname());
		tv_role.setText(CtHelpApplication.getInstance().getUserInfo().getRole_description());
		String head = CtHelpApplication.getInstance().getUserInfo().getHead_pic();
		// A null head picture, or one equal to HEAD_URL, falls back to a bundled avatar chosen by
		// sex.
		if (head != null && !Contants.HEAD_URL.equals(head)) {
			ImageLoader.getInstance().displayImage(head, user_photo);
		} else {
			// Sex is compared as a string, so both "2" and the number 2 select the female avatar.
			user_photo.setImageResource("2".equals("" + CtHelpApplication.getInstance().getUserInfo().getSex()) ? R.drawable.weimei_nv
					: R.drawable.weimei);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches one id registered in initView; an id registered there without a case
		// here does nothing when tapped.
		switch (v.getId()) {
		case R.id.ll_user_info:
			startActivity(PersonalCenterInfoActivity.class);
			break;
		case R.id.ll_message:
			startActivity(MessageActivity.class);
			break;
		case R.id.ll_account_security:
			startActivity(Accountsecurity_2Activity.class);
			break;
		case R.id.ll_address_book:
			startActivity(AddressBookActivity.class);
			break;
		case R.id.ll_record:
			startActivity(RecordLatLngActivity.class);
			break;
		case R.id.ll_suggest:
			startActivity(TaskCommentsSuggest.class);
			break;
		case R.id.ll_clear_cache:
			startActivity(ClearCacheActivity.class);
			break;
		case R.id.ll_about:
			startActivity(AboutP2pActivity.class);
			break;
		case R.id.btn_logout:// 退出登录
			// Open activities are cleared first, then the login screen is started.
			CtHelpApplication.getInstance().clearActivity();
			startActivity(new Intent(mContext, LoginFristActivity.class));
			break;
		}
	}
}
