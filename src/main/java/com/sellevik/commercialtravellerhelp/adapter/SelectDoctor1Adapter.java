/*
 * Lists doctors with name, job, a fixed unit label and an editable quantity, writing each edit
 * straight back into the "value" entry of that row's map. The context and row list come from
 * MyBaseAdapter through its mContext and data fields.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;

import java.util.HashMap;
import java.util.List;

public class SelectDoctor1Adapter extends MyBaseAdapter<HashMap<String, Object>> {

	private Doctor doctor;

	public SelectDoctor1Adapter(Context context,
			List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View conver, ViewGroup parent) {
		// Only the inflate is skipped on reuse; child views are looked up again on every bind
		// since no holder is kept.
		if (conver == null) {

			conver = View.inflate(mContext, R.layout.item_doctorvalue, null);
		}

		TextView name = (TextView) conver.findViewById(R.id.tv_doc_name);

		name.setText(data.get(position).get("realname") + "");
		TextView type = (TextView) conver.findViewById(R.id.tv_doc_type);
		type.setText(data.get(position).get("job") + "");
		TextView dw = (TextView) conver.findViewById(R.id.tv_doc_dw);
		dw.setText("盒");
		EditText value = (EditText) conver.findViewById(R.id.tv_doc_value);
		// The previous watcher is kept in a tag on the EditText and removed before setText,
		// because setText on a recycled view would otherwise fire a watcher bound to another row
		// and overwrite that row's value.
		Object oldWatcher = value.getTag(R.id.tv_doc_value);
		if (oldWatcher instanceof TextWatcher) {
			value.removeTextChangedListener((TextWatcher) oldWatcher);
		}
		// The text is rewritten on every bind from the map, and edits are saved back to it.
		value.setText(data.get(position).get("value") + "");
		// The watcher captures this row's map rather than the position, so edits land in the row
		// bound at this moment.
		final HashMap<String, Object> row = data.get(position);
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				row.put("value", s.toString());
			}
		};
		value.addTextChangedListener(watcher);
		value.setTag(R.id.tv_doc_value, watcher);

		return conver;
	}

}
