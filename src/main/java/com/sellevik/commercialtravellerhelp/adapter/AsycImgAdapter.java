/*
 * Extends SimpleAdapter in two places. getView lets the base class bind the from/to columns, then
 * shows or hides the level view according to the client class set through setClass. setViewImage
 * sends web addresses to the application's shared ImageLoader and leaves every other value to
 * SimpleAdapter.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.List;
import java.util.Map;

/**
 * 与 SimpleAdapter 相同地把 from 中的键绑到 to 中的视图（图片值为资源 id 时直接显示），
 * 只是图片值为网络地址时改由 ImageLoader 异步加载。
 * setClass 设置客户类型：只有药店（1）和医院（2）有等级，其他类型隐藏等级（R.id.level）。
 */
public class AsycImgAdapter extends SimpleAdapter {

	/**
	 * Client class: only 1 or 2 can show the level. The default of 0, together with showLevel
	 * false, hides the level until setClass is called.
	 */
	private int cls;
	private boolean showLevel;

	public AsycImgAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	/** showLevel 为 true 时，药店、医院显示等级 */
	public void setClass(int cls, boolean showLevel) {
		this.cls = cls;
		this.showLevel = showLevel;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Row layouts without a level view are left untouched.
		View level = view.findViewById(R.id.level);
		if (level != null) {
			// Both conditions must hold: setClass(2, true) shows the level, while setClass(3,
			// true) or setClass(1, false) hides it.
			level.setVisibility(showLevel && (cls == 1 || cls == 2) ? View.VISIBLE : View.GONE);
		}
		return view;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// Any value starting with "http" (which also covers https) is loaded asynchronously with
		// the application's display options; other values fall through to SimpleAdapter's
		// resource-id or URI handling.
		if (value.startsWith("http")) {
			CtHelpApplication.getInstance().getImageLoader().displayImage(value, v,
					CtHelpApplication.getInstance().getOptions());
		} else {
			super.setViewImage(v, value);
		}
	}
}
