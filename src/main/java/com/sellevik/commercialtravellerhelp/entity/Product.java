/*
 * Serializable record of one visit or display photo: the local file, its description, capture time
 * and place, and the display mode and position chosen for it, each with an id. guid identifies the
 * record locally. task_photo_id stays null until the photo is uploaded, which tells pending photos
 * apart from uploaded ones. All values, coordinates and ids included, are held as strings.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 拜访/陈列照片：本地路径、说明、拍摄时间地点与陈列信息，未上传前存本地数据库。
 */
public class Product implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Separate from guid, the local key, and from task_photo_id, the server's photo id.
	 */
	private String id;
	private String guid; // 本地记录唯一标识
	private String task_id;
	private String task_photo_id; // 服务器上的照片 id，未上传为 null
	private String task_client_materiel_photo_id;
	private String goodsId;
	/**
	 * Full path to the image on the device; file_name and thumbnail_name are kept apart from it.
	 */
	private String path; // 本地图片路径
	private String file_name;
	private String thumbnail_name;
	private String desc; // 照片说明
	private String type;
	private String status;
	private String time; // 拍摄时间
	/**
	 * Latitude and longitude of the capture point, as text.
	 */
	private String lat;
	private String lng;
	private String position; // 拍摄地点
	private String ismeeting;
	/**
	 * Display text of the display mode; display_mode_id holds its id, and the diaplay_position
	 * pair below follows the same pattern.
	 */
	private String display_mode; // 陈列方式
	private String display_mode_id;
	/**
	 * Field, getter and setter names all use the spelling diaplay, so any code reading them by
	 * name must use it too.
	 */
	private String diaplay_position; // 陈列位置
	private String diaplay_position_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getTask_photo_id() {
		return task_photo_id;
	}

	public void setTask_photo_id(String task_photo_id) {
		this.task_photo_id = task_photo_id;
	}

	public String getTask_client_materiel_photo_id() {
		return task_client_materiel_photo_id;
	}

	public void setTask_client_materiel_photo_id(String task_client_materiel_photo_id) {
		this.task_client_materiel_photo_id = task_client_materiel_photo_id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getThumbnail_name() {
		return thumbnail_name;
	}

	public void setThumbnail_name(String thumbnail_name) {
		this.thumbnail_name = thumbnail_name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getIsmeeting() {
		return ismeeting;
	}

	public void setIsmeeting(String ismeeting) {
		this.ismeeting = ismeeting;
	}

	public String getDisplay_mode() {
		return display_mode;
	}

	public void setDisplay_mode(String display_mode) {
		this.display_mode = display_mode;
	}

	public String getDisplay_mode_id() {
		return display_mode_id;
	}

	public void setDisplay_mode_id(String display_mode_id) {
		this.display_mode_id = display_mode_id;
	}

	public String getDiaplay_position() {
		return diaplay_position;
	}

	public void setDiaplay_position(String diaplay_position) {
		this.diaplay_position = diaplay_position;
	}

	public String getDiaplay_position_id() {
		return diaplay_position_id;
	}

	public void setDiaplay_position_id(String diaplay_position_id) {
		this.diaplay_position_id = diaplay_position_id;
	}
}
