/*
 * Shows a single-choice list of people. Each row shows a name, either a loaded avatar or a
 * generated initials badge, and a yes/no mark. Tapping a row makes it the only entry in saveLinks,
 * redraws the list and, when a dialog is attached, sets isBack and dismisses the dialog. The
 * public fields are how a caller supplies the dialog and reads the choice.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class CallAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public  CallAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(parent.getContext(), R.layout.item_people_call, null);
		final HashMap<String, Object> hashMap = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText("" + hashMap.get("realname"));

		final ImageView imgNo = (ImageView) convertView.findViewById(R.id.img_no);
		final ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);
		CircleImageView imgFive = (CircleImageView) convertView.findViewById(R.id.img_five);
		TextView tvHead = (TextView) convertView.findViewById(R.id.tv_head);
		// Any head_pic value other than one Tools.isNull rejects is loaded as an image; otherwise
		// a coloured text badge is built from the name and client_item_id.
		if (!Tools.isNull("" + hashMap.get("head_pic"))) {
			tvHead.setVisibility(View.GONE);
			imgFive.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader().displayImage("" + hashMap.get("head_pic"), imgFive, CtHelpApplication.getInstance().getOptions());
		} else {
			tvHead.setVisibility(View.VISIBLE);
			imgFive.setVisibility(View.GONE);
			tvHead.setText(Utility.getChatName("" + hashMap.get("realname")));
			tvHead.setBackgroundResource(Utility.initHeadBg("" + hashMap.get("client_item_id")));

		}
		// Selection is keyed by realname, so two rows with the same realname both show as chosen.
		if (saveLinks.containsKey("" + hashMap.get("realname"))) {
			imgYes.setVisibility(View.VISIBLE);
			imgNo.setVisibility(View.GONE);
		} else {
			imgYes.setVisibility(View.GONE);
			imgNo.setVisibility(View.VISIBLE);
		}
		convertView.findViewById(R.id.ll_item_click).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing first keeps at most one selected person.
				saveLinks.clear();
				saveLinks.put("" + hashMap.get("realname"), hashMap);
				notifyDataSetChanged();
				// isBack is set only on this path and before dismiss, so it is true only when the
				// dialog closed because of a pick.
				if (dialog != null) {
					isBack = true;
					dialog.dismiss();
				}
			}
		});
		return convertView;
	}

	/**
	 * Optional; with it left null a tap only changes the selection.
	 */
	public Dialog dialog;
	public boolean isBack = false;

	public HashMap<String, Object> saveLinks = new HashMap<String, Object>();
}
