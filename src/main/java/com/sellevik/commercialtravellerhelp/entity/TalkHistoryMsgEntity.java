/*
 * Serializable conversation-list entry, one per private or group chat, stored through FinalDb with
 * the partner's details, the latest message and its time, the unread count and the conversation
 * type.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 会话列表的一行（单聊或群聊），存于 FinalDb。
 */
public class TalkHistoryMsgEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key FinalDb uses for this row.
	 */
	private int id; // FinalDb 主键
	private String name;
	private String headImg;
	private String job;
	private String gender; // "1" 男
	private String content;
	private String newMsg; // 最新一条消息
	/**
	 * Time of newMsg in milliseconds.
	 */
	private long currentTime; // 最新消息时间（毫秒）
	/**
	 * Unread messages in this conversation; 0 when all have been read.
	 */
	private int noReadCount; // 未读条数
	private int type; // 会话类型，见 TalkType

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNewMsg() {
		return newMsg;
	}

	public void setNewMsg(String newMsg) {
		this.newMsg = newMsg;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
