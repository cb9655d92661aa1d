/*
 * Lists clients as tickable rows and keeps the ticked ones in mapsChecked, keyed by client_id as
 * text. Taps on a row's ll_top toggle its entry, change the check image at once, and report the
 * whole map to the myOnClickListener set with setOnClick. setCheckAll adds or removes every row
 * currently in data, then redraws. The four-argument constructor's class and control strings pick
 * the client icon. The three-argument constructor leaves both empty, so no icon is set.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class BatchVisitClientSelectListAdapter extends MyBaseAdapter<HashMap<String, Object>>
{
	private String type = "1";
	private String control = "";
	private String mClass = "";
	private HashMap<String, Object> statement;
	private String source;
	/**
	 * Shared with callers: getMapsChecked returns this same map, and setMapsChecked replaces it,
	 * so a restored selection shows once the list redraws.
	 */
	private HashMap<String, Object> mapsChecked = new HashMap<String, Object>();
	private boolean isCheckAll = false;

	public BatchVisitClientSelectListAdapter(Activity mContext, List<HashMap<String, Object>> mData, String type)
	{
		super(mContext, mData);
		this.type = type;
	}

	public BatchVisitClientSelectListAdapter(Activity mContext, List<HashMap<String, Object>> mData, String _class, String control)
	{
		super(mContext, mData);
		this.mClass = _class;
		this.control = control;
	}

	public HashMap<String, Object> getMapsChecked()
	{
		return mapsChecked;
	}

	public void setMapsChecked(HashMap<String, Object> mapsChecked)
	{
		this.mapsChecked = mapsChecked;
	}

	public boolean isCheckAll()
	{
		return isCheckAll;
	}

	/**
	 * Unchecking removes only the current data rows' ids. Entries for clients outside data stay in
	 * mapsChecked.
	 */
	public void setCheckAll(boolean isCheckAll)
	{
		this.isCheckAll = isCheckAll;
		if(isCheckAll)
		{
			for (int i = 0; i < data.size(); i++)
			{
				HashMap<String, Object> map = data.get(i);
				mapsChecked.put("" + map.get("client_id"), map);
			}
		}
		else
		{
			for (int i = 0; i < data.size(); i++)
			{
				HashMap<String, Object> map = data.get(i);
				if(mapsChecked.containsKey(map.get("client_id") + ""))
					mapsChecked.remove("" + map.get("client_id"));
			}
		}
		notifyDataSetChanged();
	}

	public HashMap<String, Object> getStatement()
	{
		return statement;
	}

	public void setStatement(HashMap<String, Object> statement)
	{
		this.statement = statement;
	}

	/**
	 * Must be called before any row is tapped, because the row listener calls mOnClick without a
	 * null check.
	 */
	public void setOnClick(myOnClickListener mOnClick)
	{
		this.mOnClick = mOnClick;
	}

	private myOnClickListener mOnClick;

	public interface myOnClickListener
	{
		public void myOnClickListener(HashMap<String, Object> result, int infoType);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		ViewHolder v = null;
		if(contentView == null)
		{
			contentView = inflater.inflate(R.layout.item_batch_visit_client_select, null);
			v = new ViewHolder();
			v.iconClient = (ImageView) contentView.findViewById(R.id.icon_client);
			v.imgZx = (ImageView) contentView.findViewById(R.id.img_xz);
			v.tvClientTitle = (TextView) contentView.findViewById(R.id.tv_client_title);
			v.tvClientleve = (TextView) contentView.findViewById(R.id.tv_client_leve);
			v.tvAddressText = (TextView) contentView.findViewById(R.id.tv_address_text);
			v.tvChagreRealnameDes = (TextView) contentView.findViewById(R.id.tv_chagre_realname_desc);
			v.tvChagreRealname = (TextView) contentView.findViewById(R.id.tv_chagre_realname);
			v.llTop = (LinearLayout) contentView.findViewById(R.id.ll_top);
			contentView.setTag(v);
		}
		else
		{
			v = (ViewHolder) contentView.getTag();
		}
		final HashMap<String, Object> map = data.get(position);
		final ViewHolder holder = v;
		// Keys use client_id concatenated with "", the same text that the tap handler gets from
		// the ll_top tag, so lookups from both places agree.
		if(mapsChecked.containsKey(map.get("client_id") + ""))
		{
			holder.imgZx.setImageResource(R.drawable.ks_checked);
		}
		else
		{
			holder.imgZx.setImageResource(R.drawable.ks_uncheck);
		}

		// Each mClass value from 1 to 4 has its own icon pair, picked by whether control is "1".
		// For mClass "4", only control "2" sets an icon. Any other combination leaves the image a
		// recycled row already had.
		if("1".equals(mClass))
		{
			if("1".equals(control))
			{
				v.iconClient.setImageResource(R.drawable.icon_shop);
			}
			else
			{
				v.iconClient.setImageResource(R.drawable.icon_zhaoshang_shop);
			}
		}

		if("2".equals(mClass))
		{
			if("1".equals(control))
			{
				v.iconClient.setImageResource(R.drawable.icon_hospital);
			}
			else
			{
				v.iconClient.setImageResource(R.drawable.icon_zhaoshang_hospital);
			}
		}

		if("3".equals(mClass))
		{
			if("1".equals(control))
			{
				v.iconClient.setImageResource(R.drawable.icon_merchant);
			}
			else
			{
				v.iconClient.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}
		}

		if("4".equals(mClass))
		{
			if("2".equals(control))
			{
				v.iconClient.setImageResource(R.drawable.icon_zhaoshang_attract);
			}
		}

		v.tvClientTitle.setText(map.get("name") + "");
		v.tvClientleve.setText("(" + map.get("level") + ")");
		v.tvAddressText.setText(map.get("location") + "");
		v.tvChagreRealnameDes.setText(map.get("charge_role_description") + "");
		v.tvChagreRealname.setText(map.get("charge_realname") + "");
		// The raw client_id is stored in the tag, so the listener can find the row's key without
		// holding on to position.
		v.llTop.setTag(map.get("client_id"));
		v.llTop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String client_id = v.getTag() + "";
				// The check image is updated directly, not through notifyDataSetChanged, so only
				// this row redraws.
				if(mapsChecked.containsKey(client_id))
				{
					holder.imgZx.setImageResource(R.drawable.ks_uncheck);
					mapsChecked.remove(client_id);
				}
				else
				{
					holder.imgZx.setImageResource(R.drawable.ks_checked);
					mapsChecked.put(client_id, map);
				}
				// Passes the full selection map with infoType 3 after every toggle.
				mOnClick.myOnClickListener(mapsChecked, 3);
			}
		});

		return contentView;
	}

	static class ViewHolder
	{
		ImageView iconClient, imgZx;
		TextView tvClientTitle, tvClientleve;
		LinearLayout llTop;
		TextView tvAddressText;
		TextView tvChagreRealnameDes;
		TextView tvChagreRealname;
	}

}
