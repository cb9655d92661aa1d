/*
 * Single choice: a row tap clears saveLinks, stores the tapped mode, redraws so only that row
 * shows img_yes, and closes dialog if one was assigned. Both fields are public, so the caller sets
 * dialog and reads saveLinks.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 配送方式单选列表：saveLinks 至多一项，以配送方式文字为键和值；选中即关闭对话框。
 */
public class ModeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ModeAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public HashMap<String, Object> saveLinks = new HashMap<String, Object>();
	public Dialog dialog;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(parent.getContext(), R.layout.adapter_value, null);
		}
		// The displayed text is also the selection key, so two rows with the same delivery_mode
		// text are selected together.
		final String mode = "" + data.get(position).get("delivery_mode");
		((TextView) view.findViewById(R.id.tv_name)).setText(mode);
		ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
		ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
		if (saveLinks.containsKey(mode)) {
			img_yes.setVisibility(View.VISIBLE);
			img_no.setVisibility(View.GONE);
		} else {
			img_yes.setVisibility(View.GONE);
			img_no.setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.ll_value_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before the put is what drops the previous choice.
				saveLinks.clear();
				saveLinks.put(mode, mode);
				notifyDataSetChanged();
				if (dialog != null)
					dialog.dismiss();
			}
		});
		return view;
	}
}
