/*
 * Holds one instant-messaging chat entry as a Serializable bean with plain accessors. It stores
 * the sender, receiver, text, time, media data, read and send states, and whether the message
 * belongs to the current user or to someone else. Most string fields start as empty strings.
 * SendId, ReceiveId, TypeName and ClassType start as null, and the int fields start at 0, so
 * callers must check those before use. The four-argument constructor fills only the name, time,
 * text and direction.
 */
package com.sellevik.commercialtravellerhelp.entity;

import java.io.Serializable;

/**
 * 
 * 即时通讯
 */
public class ChatMsgEntity implements Serializable {
	private static final String TAG = "ChatMsgEntity";

	public ChatMsgEntity() {
	}

	private String name = "";// 发送人名字
	private String DateTime = "";// 时间
	private String text = "";// 内容
	private String address = "";
	private String userhead = "";

	/**
	 * The date argument goes into DateTime and isComeMsg into isComMeg; every other field keeps
	 * its default.
	 */
	public ChatMsgEntity(String name, String date, String text, int isComeMsg) {
		super();
		this.name = name;
		this.DateTime = date;
		this.text = text;
		this.isComMeg = isComeMsg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Defaults to 0 until setId is called.
	 */
	private int id;

	private String IsSendToReceive = "";// 是否上传至服务器

	private String Guid = "";
	private int soundImageId;// 播放图片

	public int getIsComMeg() {
		return isComMeg;
	}

	public void setIsComMeg(int isComMeg) {
		this.isComMeg = isComMeg;
	}
	/**
	 * The same field is read and written by getIsComMeg/setIsComMeg and by getMsgType/setMsgType,
	 * so the two pairs are interchangeable.
	 */
	private int isComMeg = 0;// 判断是自己的还是他人的

	private String SendId;// 发送人id
	private String ReceiveId;// 接收人id
	private String SendSuccess = "";// 是否发送成功
	private String IsRead = "";

	private int Type;
	private String TypeName;// 对象身份名称

	public String getLoginuserid() {
		return loginuserid;
	}

	public void setLoginuserid(String loginuserid) {
		this.loginuserid = loginuserid;
	}

	private String loginuserid = "";// 当前登录人id
	private int SecType;// 对象身份
	private String ClassType;// 对象分类
	private int position;
	private String PhotoUrl = "";// 头像
	private String fileUrl = "";
	private String username = "";// 群组发送人名字
	private String base64 = "";// 图片或语音

	/**
	 * Defaults to 0; the class never changes it except through setCount.
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getSoundImageId() {
		return soundImageId;
	}

	public void setSoundImageId(int soundImageId) {
		this.soundImageId = soundImageId;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public String getSendSuccess() {
		return SendSuccess;
	}

	public void setSendSuccess(String sendSuccess) {
		SendSuccess = sendSuccess;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public int getSecType() {
		return SecType;
	}

	public void setTypeName(String TypeName) {
		this.TypeName = TypeName;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setClassType(String ClassType) {
		this.ClassType = ClassType;
	}

	public String getClassType() {
		return ClassType;
	}

	public void setSecType(int SecType) {
		this.SecType = SecType;
	}

	public String getUserhead() {
		return userhead;
	}

	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiveId() {
		return ReceiveId;
	}

	public String getIsSendToReceive() {
		return IsSendToReceive;
	}

	public void setIsSendToReceive(String isSendToReceive) {
		IsSendToReceive = isSendToReceive;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public void setReceiveId(String receiveId) {
		ReceiveId = receiveId;
	}

	public String getSendId() {
		return SendId;
	}

	public void setSendId(String sendId) {
		SendId = sendId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String date) {
		this.DateTime = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns isComMeg, so a value set through setIsComMeg is returned here too.
	 */
	public int getMsgType() {
		return isComMeg;
	}

	public void setMsgType(int isComMsg) {
		isComMeg = isComMsg;
	}



}
