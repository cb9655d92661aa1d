/*
 * Lists maps as rows that show each "job" value, with a check image on every row whose index is in
 * selectList. selectList is the caller's list held by reference, so the caller can change which
 * indices it contains and then call notifyDataSetChanged to update the marks. The selected field
 * with setSelected also redraws the list, but getView does not read it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedZwAdapter extends BaseAdapter
{

	private ArrayList<HashMap<String, Object>> data;

	private LayoutInflater inflater;

	private Context context;

	private int selected = -1;

	public int getSelected()
	{
		return selected;
	}

	public void setSelected(int selected)
	{
		this.selected = selected;
		notifyDataSetChanged();
	}

	private ArrayList<Integer> selectList;

	public SelectedZwAdapter(ArrayList<HashMap<String, Object>> data, Context context, ArrayList<Integer> selectList)
	{
		super();
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.selectList = selectList;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		View v = inflater.inflate(R.layout.item_zw_select, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_role_desc);
		ImageView img_selected = (ImageView) v.findViewById(R.id.img_xz);
		// Appending "" turns a missing "job" key into the text "null" instead of passing null to
		// setText.
		tv.setText(data.get(i).get("job") + "");
		// indexOf compares the boxed index with equals; for example, selectList [0, 3] marks the
		// first and fourth rows.
		if (selectList.indexOf(i) >= 0)
			img_selected.setVisibility(View.VISIBLE);
		else
			img_selected.setVisibility(View.GONE);
		return v;
	}

	class ViewHodler
	{
		TextView tv_client_name;

	}

}
