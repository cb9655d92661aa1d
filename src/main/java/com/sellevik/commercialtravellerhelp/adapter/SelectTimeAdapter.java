/*
 * Shows an array of strings as list rows and marks one index as selected with green text on the
 * selected-gray background. The selected index comes from the constructor and is moved with
 * setPostion, which redraws the list. setColor switches to a dark mode where unselected rows get
 * white text and every row's background is made transparent. Each getView call inflates a new row,
 * so no view state carries over from one row to the next.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

public class SelectTimeAdapter extends BaseAdapter
{

	private String[] data;

	private LayoutInflater inflater;

	private Context context;

	private int postion;
	/**
	 * When true, unselected text turns white and all backgrounds become transparent; setColor only
	 * stores it, so it shows on the next redraw.
	 */
	private boolean isBlack;

	public SelectTimeAdapter(String[] data, Context context, int postion)
	{
		this.data = data;
		this.context = context;
		this.postion = postion;
		this.inflater = LayoutInflater.from(context);

	}

	public int getPostion()
	{
		return postion;
	}

	public void setPostion(int postion)
	{
		this.postion = postion;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return data.length;
	}

	@Override
	public Object getItem(int position)
	{
		return data[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		View v = inflater.inflate(R.layout.item_time, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_time);
		LinearLayout ll_bg = (LinearLayout) v.findViewById(R.id.ll_bg);
		tv.setText(data[i]);

		// Any index outside 0..data.length-1 matches no row, which leaves every row unselected.
		if (postion == i)
		{
			tv.setTextColor(context.getResources().getColor(R.color.green_home));
			ll_bg.setBackgroundResource(R.color.gray_bg_selected);
		}
		else
		{
			if (isBlack)
			{
				tv.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
		// Runs after the selection branch, so in dark mode even the selected row loses its gray
		// background and is marked only by its green text.
		if (isBlack)
		{
			ll_bg.setBackgroundColor(viewgroup.getResources().getColor(R.color.transparent));
		}
		return v;
	}

	public void setColor(boolean b)
	{
		isBlack = b;
	}

}
