/*
 * Builds a small view with the signed-in user's real name and role description, taken from the
 * application's user info each time initview runs; the caller places the returned view.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;

/**
 * 统计页头部的用户信息块：当前登录人的姓名与职位。
 */
public class UserInfoView {
	private Context context;

	public UserInfoView(Context context) {
		this.context = context;
	}

	public View initview() {
		// Inflated with no parent, so the layout root's own layout params are ignored until the
		// caller adds the view somewhere.
		View view = LayoutInflater.from(context).inflate(R.layout.view_user_info, null);
		// The texts are set once from this object and are not updated if the user info changes
		// later.
		UserInfo user = CtHelpApplication.getInstance().getUserInfo();
		((TextView) view.findViewById(R.id.tv_name)).setText(user.getRealname());
		((TextView) view.findViewById(R.id.tv_desc)).setText(user.getRole_description());
		return view;
	}
}
