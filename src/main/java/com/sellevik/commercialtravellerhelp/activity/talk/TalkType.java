/*
 * Integer codes shared by the chat screens for conversation kind, message kind and send state.
 * Message codes pair a direction prefix, 2 for the user's own messages and 1 for received ones,
 * with a last digit for text, image, position, voice or card.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

/**
 * TalkHistoryAdapter compares an entry's type with ALONE_TYPE, and any other value is shown as a
 * group row.
 */
public class TalkType {

	/******* 会话类型 ********/
	/**
	 * 用于标识单人会话类型
	 */
	public static final int ALONE_TYPE = 1;
	/**
	 * 用于标识群会话类型
	 */
	public static final int GROUP_TYPE = 2;

	/******* 消息类型 *******/
	/*** 单人 *****/
	/**
	 * 用于标识单人发送方本人的文本消息
	 */
	public static final int TALK_TO_MSG = 20000;
	/**
	 * 用于标识单人发送方本人的图片消息
	 */
	public static final int TALK_TO_IMG = 20001;
	/**
	 * 用于标识单人发送方本人的位置消息
	 */
	public static final int TALK_TO_POS = 20002;
	/**
	 * 用于标识单人发送方本人的语音消息
	 */
	public static final int TALK_TO_SOUND = 20003;
	/**
	 * 用于标识单人发送方本人的名片消息
	 */
	public static final int TALK_TO_CARD = 20004;
	/*** 单人 *****/

	/**
	 * 用于标识单人接收方的文本消息
	 */
	public static final int TALK_COM_MSG = 10000;
	/**
	 * 用于标识单人接收方的图片消息
	 */
	public static final int TALK_COM_IMG = 10001;
	/**
	 * 用于标识单人接收方的位置消息
	 */
	public static final int TALK_COM_POS = 10002;
	/**
	 * 用于标识单人接收方的语音消息
	 */
	public static final int TALK_COM_SOUND = 10003;
	/**
	 * 用于标识单人接收方的名片消息
	 */
	public static final int TALK_COM_CARD = 10004;
	/*** 单人 *****/

	/*** 消息发送状态 *****/
	/**
	 * 用于标识现在消息正处于发送状态
	 */
	public static final int SEND_ING = 0;
	/**
	 * 用于标识现在消息正处于发送成功
	 */
	public static final int SEND_SUCCESS = 1;
	/**
	 * 用于标识现在消息正处于发送失败
	 */
	public static final int SEND_ERROR = 2;

}
