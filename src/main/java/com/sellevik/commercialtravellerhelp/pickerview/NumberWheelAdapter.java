/*
 * Numbers for a wheel, computed on demand from min, max and step rather than stored.
 */
package com.sellevik.commercialtravellerhelp.pickerview;

/**
 * 数字滚轮的数据：从 min 起(含)到 max 止(不含)，步长 step，每项后加单位，如 "3月"
 */
public class NumberWheelAdapter {
	private final int min;
	private final int max;
	private final int step;
	private final String unit;

	public NumberWheelAdapter(int min, int max, int step, String unit) {
		this.min = min;
		this.max = max;
		this.step = step;
		this.unit = unit;
	}

	public int getCount() {
		// Ceiling division: min 0, max 10, step 3 gives (10+2)/3 = 4 items, namely 0, 3, 6 and 9.
		return (max - min + step - 1) / step;
	}

	public String getItem(int position) {
		return (min + position * step) + unit;
	}
}
