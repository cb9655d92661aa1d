/*
 * Chat message row for FinalDb that carries only its int id.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 聊天消息(存在FinalDb)
 */
public class TalkMsgEntity {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
