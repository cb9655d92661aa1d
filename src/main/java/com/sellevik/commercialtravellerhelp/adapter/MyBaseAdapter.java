/*
 * Subclasses read data, mContext, mActivity and inflater directly; getCount treats a null list as
 * empty.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：持有数据列表、上下文和布局填充器，子类只需实现 getView。
 * refreshList 替换全部行（下拉刷新），addList 追加行（加载更多）。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> data;
	protected Context mContext;
	/** 上下文是 Activity 时才有值 */
	protected Activity mActivity;
	protected LayoutInflater inflater;

	public MyBaseAdapter(Context context, List<T> data) {
		this.mContext = context;
		this.data = data;
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 用新数据替换列表并刷新 */
	public void refreshList(List<T> list) {
		// Replaces the reference, not the contents: the caller's list becomes the adapter's, and
		// later edits to it show on the next refresh.
		this.data = list;
		notifyDataSetChanged();
	}

	/** 在列表末尾追加数据并刷新 */
	public void addList(List<T> list) {
		// Requires a non-null data list that supports addAll; after refreshList, the appended rows
		// go into the caller's list.
		data.addAll(list);
		notifyDataSetChanged();
	}
}
