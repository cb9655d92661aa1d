/*
 * Serializable record of one visit check-in and of the point where the user was later found
 * outside the check-in radius. The task, client, radius and time fields are filled at check-in.
 * The location_* fields, distance, radius and position describe the exit point and stay empty
 * until it is recorded, with an empty location_time showing it has not happened yet.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 拜访签到后的定位记录：签到信息，以及定位服务在离开签到范围时记下的签离点。
 */
public class LocationInfo implements java.io.Serializable {

	/**
	 * Fixed so that serialized copies stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String task_id;
	private String client_id;
	private String mclass; // 客户类型
	private String client_lat; // 客户坐标
	private String client_lng;
	/**
	 * A float in metres, while the other coordinates and distances are kept as strings.
	 */
	private float sign_radius; // 签到半径（米）
	private String signInTime; // 签到时间
	private long offsetTime; // 服务器时间与本机时间的差（毫秒）
	private String location_lat; // 离开签到范围时记录的坐标
	private String location_lng;
	private String location_time; // 记录时间 HH:mm:ss，空表示尚未记录
	private String distance; // 记录点到客户的距离（米）
	/**
	 * Accuracy of the recorded fix, separate from the check-in radius held in sign_radius.
	 */
	private String radius; // 定位精度（米）
	private String position; // 记录点地址

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getMclass() {
		return mclass;
	}

	public void setMclass(String mclass) {
		this.mclass = mclass;
	}

	public String getClient_lat() {
		return client_lat;
	}

	public void setClient_lat(String client_lat) {
		this.client_lat = client_lat;
	}

	public String getClient_lng() {
		return client_lng;
	}

	public void setClient_lng(String client_lng) {
		this.client_lng = client_lng;
	}

	public float getSign_radius() {
		return sign_radius;
	}

	public void setSign_radius(float sign_radius) {
		this.sign_radius = sign_radius;
	}

	public String getSignInTime() {
		return signInTime;
	}

	public void setSignInTime(String signInTime) {
		this.signInTime = signInTime;
	}

	public long getOffsetTime() {
		return offsetTime;
	}

	public void setOffsetTime(long offsetTime) {
		this.offsetTime = offsetTime;
	}

	public String getLocation_lat() {
		return location_lat;
	}

	public void setLocation_lat(String location_lat) {
		this.location_lat = location_lat;
	}

	public String getLocation_lng() {
		return location_lng;
	}

	public void setLocation_lng(String location_lng) {
		this.location_lng = location_lng;
	}

	public String getLocation_time() {
		return location_time;
	}

	public void setLocation_time(String location_time) {
		this.location_time = location_time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
