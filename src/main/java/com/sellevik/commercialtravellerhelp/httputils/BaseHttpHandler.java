/*
 * Defines distinct integer codes for login, navigation, dialog and network-error events, plus a
 * one-method callback that passes an int code and a string to whoever implements it.
 */
package com.sellevik.commercialtravellerhelp.httputils;

/**
 * The codes run from 1000001 to 1000010 with no repeats, so each can be its own switch case label.
 */
public abstract class BaseHttpHandler {

	/**
	 * 登录
	 */
	public final static int HANDLER_LOGIN = 1000001;

	/**
	 * 获取权限成功
	 */
	public final static int HANDLER_LOGIN_ACCESS = 1000002;

	/**
	 * 免登陆获取token
	 */
	public final static int HANDLER_LOGIN_GESTER = 1000003;

	/**
	 * 免登陆获取权限成功
	 */
	public final static int HANDLER_LOGIN_GESTER_ACCESS = 1000004;

	/**
	 * 跳转到首页
	 */
	public final static int HANDLER_LOGIN_GESTER_HOME = 1000005;

	/**
	 * 跳转设置密码
	 */
	public final static int HANDLER_PASSWORD_ERROR = 1000006;
	
	/**
	 * 跳转建档页面
	 */
	public final static int HANDLER_LOGIN_CREATE_GESTER = 1000007;

	/**
	 * 结束对话框
	 */
	public final static int HANDLER_END_DIALOG = 1000008;

	/**
	 * 显示对话框
	 */
	public final static int HANDLER_SHOW_DIALOG = 1000009;

	/**
	 * 网络异常
	 */
	public final static int HANDLER_ARROR_WALN = 1000010;

	
	/**
	 * A nested interface is implicitly static, so it can be implemented without any
	 * BaseHttpHandler instance.
	 */
	public interface HttpHandler {

		/**
		 * Nothing here limits the int argument to the codes above.
		 */
		void httpHandler(int msgWhat, String s);
	}
}
