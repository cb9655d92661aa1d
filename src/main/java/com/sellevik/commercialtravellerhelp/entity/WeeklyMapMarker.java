/*
 * Carries the data for one marker on a weekly map as public String fields: type, latitude and
 * longitude text, time, three title texts, label, score, two flag-like fields, task id, and client
 * class, level and priority. Every field is public and also has a getter and setter, so callers
 * may use either route. The four constructors share the same first eleven parameters and add
 * further fields on top. Any field a constructor does not take stays null. Nothing is parsed or
 * checked here, so lat, lng and score remain text that callers must convert themselves.
 */
package com.sellevik.commercialtravellerhelp.entity;

public class WeeklyMapMarker {
	public String type;
	public String lat;
	public String lng;
	public String time;
	public String title;
	public String title_sub;
	public String title_time;
	public String label;
	public String score;
	/**
	 * is_temporary and is_main hold whatever string the caller passes; no boolean conversion
	 * happens in this class.
	 */
	public String is_temporary;
	public String is_main;
	public String task_id;
	public String client_class;
	public String client_level;
	public String priority;

	public String getClient_class() {
		return client_class;
	}

	public void setClient_class(String client_class) {
		this.client_class = client_class;
	}

	public String getClient_level() {
		return client_level;
	}

	public void setClient_level(String client_level) {
		this.client_level = client_level;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_sub() {
		return title_sub;
	}

	public void setTitle_sub(String title_sub) {
		this.title_sub = title_sub;
	}

	public String getTitle_time() {
		return title_time;
	}

	public void setTitle_time(String title_time) {
		this.title_time = title_time;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIs_temporary() {
		return is_temporary;
	}

	public void setIs_temporary(String is_temporary) {
		this.is_temporary = is_temporary;
	}

	public String getIs_main() {
		return is_main;
	}

	public void setIs_main(String is_main) {
		this.is_main = is_main;
	}

	/**
	 * Sets only the eleven shared fields; task_id, client_class, client_level and priority stay
	 * null.
	 */
	public WeeklyMapMarker(String type, String lat, String lng, String time, String title, String title_sub, String title_time, String label, String score, String is_temporary, String is_main) {
		super();
		this.type = type;
		this.lat = lat;
		this.lng = lng;
		this.time = time;
		this.title = title;
		this.title_sub = title_sub;
		this.title_time = title_time;
		this.label = label;
		this.score = score;
		this.is_temporary = is_temporary;
		this.is_main = is_main;
	}

	/**
	 * Adds task_id right after is_main; client_class, client_level and priority stay null.
	 */
	public WeeklyMapMarker(String type, String lat, String lng, String time, String title, String title_sub, String title_time, String label, String score, String is_temporary, String is_main, String task_id) {
		super();
		this.type = type;
		this.lat = lat;
		this.lng = lng;
		this.time = time;
		this.title = title;
		this.title_sub = title_sub;
		this.title_time = title_time;
		this.label = label;
		this.score = score;
		this.is_temporary = is_temporary;
		this.is_main = is_main;
		this.task_id = task_id;
	}

	/**
	 * Adds client_class, client_level and priority but not task_id, which stays null. With
	 * fourteen parameters it sits one short of the next constructor, so argument order must be
	 * checked when choosing between them.
	 */
	public WeeklyMapMarker(String type, String lat, String lng, String time, String title, String title_sub, String title_time, String label, String score, String is_temporary, String is_main, String client_class, String client_level, String priority) {
		super();
		this.type = type;
		this.lat = lat;
		this.lng = lng;
		this.time = time;
		this.title = title;
		this.title_sub = title_sub;
		this.title_time = title_time;
		this.label = label;
		this.score = score;
		this.is_temporary = is_temporary;
		this.is_main = is_main;
		this.client_class = client_class;
		this.client_level = client_level;
		this.priority = priority;
	}

	/**
	 * Sets all fifteen fields. Here task_id comes last, after priority, unlike the
	 * twelve-parameter constructor where it directly follows is_main.
	 */
	public WeeklyMapMarker(String type, String lat, String lng, String time, String title, String title_sub, String title_time, String label, String score, String is_temporary, String is_main, String client_class, String client_level, String priority, String task_id) {
		super();
		this.type = type;
		this.lat = lat;
		this.lng = lng;
		this.time = time;
		this.title = title;
		this.title_sub = title_sub;
		this.title_time = title_time;
		this.label = label;
		this.score = score;
		this.is_temporary = is_temporary;
		this.is_main = is_main;
		this.client_class = client_class;
		this.client_level = client_level;
		this.priority = priority;
		this.task_id = task_id;
	}

}
