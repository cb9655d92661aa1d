/*
 * Passes -1 as the third argument to SelectTimeAdapter's constructor, and setSelected forwards to
 * its setPostion.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;

/**
 * 日程筛选的单选列表（类型、状态、签到距离）：选中的一行高亮，即SelectTimeAdapter，开始时不选。
 */
public class ScheduleTypeSelectAdapter extends SelectTimeAdapter {

	public ScheduleTypeSelectAdapter(String[] data, Context context) {
		super(data, context, -1);
	}

	public void setSelected(int selected) {
		setPostion(selected);
	}
}
