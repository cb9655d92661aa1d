/*
 * Fills a grid page with members, each cell showing a name and an avatar and possibly a finish
 * mark. getView reuses recycled cells. Every optional visual state is therefore set explicitly in
 * both directions: the grey filter is applied or cleared, and the finish mark is shown or hidden.
 * This keeps one member's look from leaking into another's cell.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动成员宫格(一页)：头像、姓名；is_black 为1的成员头像显示为黑白，is_finish 为1的成员显示完成标记
 */
public class ActionUserInfoAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private int type;

	public ActionUserInfoAdapter(ArrayList<HashMap<String, Object>> data, Context context, int type) {
		this.data = data;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_action_user_info, null);
		}
		HashMap<String, Object> map = data.get(position);
		CircleImageView head = (CircleImageView) view.findViewById(R.id.img_head);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		ImageView finish = (ImageView) view.findViewById(R.id.img_finish);
		name.setText("" + map.get("realname"));
		// When Tools.isNull judges the head_pic text empty, a bundled default avatar is used
		// instead of a download: gender "2" picks weimei_nv, and any other value picks weimei.
		if (Tools.isNull("" + map.get("head_pic"))) {
			head.setImageResource("2".equals("" + map.get("gender")) ? R.drawable.weimei_nv : R.drawable.weimei);
		} else {
			ImageLoader.getInstance().displayImage("" + map.get("head_pic"), head);
		}
		if ("1".equals("" + map.get("is_black"))) {
			ColorMatrix gray = new ColorMatrix();
			// Saturation 0 turns the matrix into a greyscale transform, so the avatar keeps its
			// brightness but loses its colour.
			gray.setSaturation(0);
			head.setColorFilter(new ColorMatrixColorFilter(gray));
		} else {
			// Needed because a recycled cell may still carry the grey filter from a previously
			// shown member.
			head.clearColorFilter();
		}
		// Only the exact text "1" shows the mark; null becomes "null" and hides it.
		finish.setVisibility("1".equals("" + map.get("is_finish")) ? View.VISIBLE : View.GONE);
		return view;
	}
}
