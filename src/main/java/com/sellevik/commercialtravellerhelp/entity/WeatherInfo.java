/*
 * Holds one weather record as plain strings: city, date, humidity, condition text, temperature
 * range, image id, wind and current temperature, each readable and writable through a getter and
 * setter. The three constructors fill different subsets of fields. Any field a constructor skips
 * keeps its initial value, which is "" for date, weatherStr and temperature and null for the rest.
 * toSaveString flattens only the date, condition and temperature into one semicolon-separated
 * line, and Serializable lets the whole record pass through Java serialization.
 */
package com.sellevik.commercialtravellerhelp.entity;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cityName;
	private String date = "";
	private String shidu;// 湿度
	private String weatherStr = ""; // 天气状况
	private String temperature = ""; // 气温范围
	private String imageId; // 天气状况图片
	private String windStr;
	private String currentTMP;

	public WeatherInfo() {
	}

	public WeatherInfo(String date, String weatherStr, String temperature) {
		super();
		this.date = date;
		this.weatherStr = weatherStr;
		this.temperature = temperature;
	}

	public WeatherInfo(String imageId, String date, String weatherStr,
			String temperature) {
		super();
		this.imageId = imageId;
		this.date = date;
		this.weatherStr = weatherStr;
		this.temperature = temperature;
	}

	/**
	 * This constructor takes no date, so date stays "" and shidu stays null.
	 */
	public WeatherInfo(String imageId, String weatherStr, String temperature,
			String cityName, String windStr, String currentTMP) {
		super();
		this.imageId = imageId;
		this.weatherStr = weatherStr;
		this.temperature = temperature;
		this.cityName = cityName;
		this.windStr = windStr;
		this.currentTMP = currentTMP;
	}

	public String getShidu() {
		return shidu;
	}

	public void setShidu(String shidu) {
		this.shidu = shidu;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getWindStr() {
		return windStr;
	}

	public void setWindStr(String windStr) {
		this.windStr = windStr;
	}

	public String getCurrentTMP() {
		return currentTMP;
	}

	public void setCurrentTMP(String currentTMP) {
		this.currentTMP = currentTMP;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeatherStr() {
		return weatherStr;
	}

	public void setWeatherStr(String weatherStr) {
		this.weatherStr = weatherStr;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/**
	 * Joins date, weatherStr and temperature with ";" in that order, so "d", "w" and "t" give
	 * "d;w;t". No escaping is applied, and StringBuffer writes a null field as the text "null".
	 */
	public String toSaveString() {
		StringBuffer sb = new StringBuffer();
		sb.append(date).append(";").append(weatherStr).append(";")
				.append(temperature);
		return sb.toString();
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
