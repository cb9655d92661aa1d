/*
 * Binds an avatar strip where every position except the last shows a person's picture or a name
 * tile, and the last position always shows the add-person button. It reads data and mContext from
 * MyBaseAdapter, so callers must keep one extra entry at the end of the list for that button.
 * Views are looked up on each call because no holder is cached.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class InstructorAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public InstructorAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_addimg, null);
		}

		HashMap<String, Object> map = data.get(position);

		ImageView imgFive = (ImageView) convertView.findViewById(R.id.img_five);
		TextView tvHead = (TextView) convertView.findViewById(R.id.tv_head);

		// The last item is the "add person" button
		if (position == data.size() - 1) {
			imgFive.setVisibility(View.VISIBLE);
			tvHead.setVisibility(View.GONE);
			imgFive.setImageResource(R.drawable.btn_increase_people);
			imgFive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		} else {
			// A non-empty head_pic is loaded through the application-wide image loader; otherwise
			// the real name is shown on a background chosen by account_id. Both branches reset
			// both views because rows may be recycled.
			if (!Tools.isNull("" + map.get("head_pic"))) {
				tvHead.setVisibility(View.GONE);
				imgFive.setVisibility(View.VISIBLE);
				CtHelpApplication.getInstance().getImageLoader()
						.displayImage(""+map.get("head_pic"), imgFive,
								CtHelpApplication.getInstance().getOptions());
			} else {
				tvHead.setVisibility(View.VISIBLE);
				imgFive.setVisibility(View.GONE);
				tvHead.setText("" + map.get("realname"));
				tvHead.setBackgroundResource(Utility
						.initHeadBg("" + map.get("account_id")));
			}
		}

		return convertView;
	}

}
