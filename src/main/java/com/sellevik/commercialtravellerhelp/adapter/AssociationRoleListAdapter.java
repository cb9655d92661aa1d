/*
 * Shows a list of role rows, each a map read by keys such as realname, role_description, head_pic,
 * account_id and account_role_id, and puts a check mark on the row whose account_role_id equals
 * synergy_role_id. The caller picks the checked row through setSynergy_role_id. The setter does
 * not call notifyDataSetChanged, so the mark moves only when the list is next redrawn. getView
 * reuses recycled rows through a ViewHolder stored in the row view's tag.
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

import java.util.ArrayList;
import java.util.HashMap;

public class AssociationRoleListAdapter extends MyBaseAdapter<HashMap<String, Object>>
{

	/**
	 * Each row's account_role_id is turned into text by string concatenation before it is compared
	 * with this field, so a number and its text form match.
	 */
	private String synergy_role_id = "";
	public String getSynergy_role_id()
	{
		return synergy_role_id;
	}
	public void setSynergy_role_id(String synergy_role_id)
	{
		this.synergy_role_id = synergy_role_id;
	}
	public AssociationRoleListAdapter(Context mContext,ArrayList<HashMap<String, Object>> data)
	{
		super(mContext, data);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if(contentView == null)
		{
			contentView = inflater.inflate(R.layout.item_select_role, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_realname = (TextView) contentView.findViewById(R.id.tv_realname);
			viewHolder.role_description = (TextView) contentView.findViewById(R.id.role_description);
			viewHolder.tvHead = (TextView) contentView.findViewById(R.id.tv_head);
			viewHolder.imgHeadPic = (ImageView) contentView.findViewById(R.id.img_head_pic);
			viewHolder.imgChecked = (ImageView) contentView.findViewById(R.id.img_checked);
			contentView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final HashMap<String, Object> map = data.get(position);
		// INVISIBLE rather than GONE keeps the check image's space, so checked and unchecked rows
		// keep the same layout.
		if(synergy_role_id.equals(map.get("account_role_id")+""))
		{
			viewHolder.imgChecked.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.imgChecked.setVisibility(View.INVISIBLE);
		}
		// Rows with no usable head_pic get a text avatar built from realname, with a background
		// picked from account_id. Other rows load the picture through the application's image
		// loader. Both branches set both visibilities because a recycled row may still show the
		// other state.
		if(Tools.isNull(map.get("head_pic")+""))
		{
			viewHolder.tvHead.setVisibility(View.VISIBLE);
			viewHolder.imgHeadPic.setVisibility(View.GONE);
			viewHolder.tvHead.setText(Utility.getChatName(map.get("realname")+""));
			viewHolder.tvHead.setBackgroundResource(Utility.initHeadBg(map.get("account_id")+""));
		}
		else
		{
			viewHolder.tvHead.setVisibility(View.GONE);
			viewHolder.imgHeadPic.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic")+"", viewHolder.imgHeadPic, CtHelpApplication.getInstance().getOptions());
		}
		viewHolder.tv_realname.setText(""+map.get("realname"));
		viewHolder.role_description.setText(""+map.get("role_description"));
		return contentView;
	}

	static class ViewHolder
	{
		TextView tv_realname, role_description;
		TextView tvHead;
		ImageView imgHeadPic, imgChecked;
	}
}
