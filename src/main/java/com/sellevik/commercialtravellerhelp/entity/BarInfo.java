/*
 * Holds the data for one bar: a month label, oil and avg values, and a color. The color defaults
 * to Color.GREEN and the month to an empty string instead of null.
 */
package com.sellevik.commercialtravellerhelp.entity;

import android.graphics.Color;

public class BarInfo {
	private int color = Color.GREEN;
	private float avg;
	private String month = "";
	private float oil;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getAvg() {
		return avg;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public float getOil() {
		return oil;
	}

	public void setOil(float oil) {
		this.oil = oil;
	}

}
