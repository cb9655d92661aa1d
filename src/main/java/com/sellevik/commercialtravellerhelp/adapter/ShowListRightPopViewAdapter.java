/*
 * Shows string labels as rows, each with an icon taken from top_list at the same index, and
 * highlights the row at seleted with the header background and green text. For four fixed label
 * strings, getView appends that label's icons to top_list the first time the label is drawn, and a
 * contains check stops repeat draws from appending again. typeAndState then sets row i's icon to
 * top_list.get(i) when the list is long enough, and picks colors by comparing i with seleted.
 * setSeleted redraws the list; setShowLeftIcon only stores a flag.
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

public class ShowListRightPopViewAdapter extends BaseAdapter
{
	private ArrayList<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private ArrayList<Integer> top_list;
	/**
	 * -1 matches no row, so nothing is highlighted until setSeleted is called.
	 */
	private int seleted = -1;
	private ArrayList<Integer> topImageSelected;
	private boolean isShow;

	private Context context;

	public ShowListRightPopViewAdapter(ArrayList<String> list, Context context, ArrayList<Integer> top_list)
	{
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.top_list = top_list;
	}

	public ShowListRightPopViewAdapter(ArrayList<String> list, Context context, ArrayList<Integer> top_list, ArrayList<Integer> topImageSelected)
	{
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.top_list = top_list;
		this.topImageSelected = topImageSelected;
	}

	public int getSeleted()
	{
		return seleted;
	}

	public void setSeleted(int seleted)
	{
		this.seleted = seleted;
		notifyDataSetChanged();
	}

	public void setShowLeftIcon(boolean isshow)
	{
		this.isShow = isshow;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup)
	{
		View v = inflater.inflate(R.layout.list_right_item, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_top_list_item);
		ImageView img = (ImageView) v.findViewById(R.id.imageView2);
		tv.setText(list.get(i));
		ImageView imgyes = (ImageView) v.findViewById(R.id.imageView1);
		imgyes.setVisibility(View.GONE);
		// 按类型追加图标
		if (list.get(i).equals("招商个人") && !top_list.contains(R.drawable.icon_zhaoshang_attract))
		{
			// Each branch appends two drawables to the end of top_list, so they take whatever
			// indices come next; for example, if top_list holds 2 entries, they land at 2 and 3.
			top_list.add(R.drawable.icon_zhaoshang_attract);// 吸引客户
			top_list.add(R.drawable.icon_zhaoshang_visit);// 拜访指数
			typeAndState(i, v, tv, img);
		}
		else if (list.get(i).equals("外控医院") && !top_list.contains(R.drawable.icon_zhaoshang_hospital))
		{
			top_list.add(R.drawable.icon_zhaoshang_hospital);
			top_list.add(R.drawable.icon_zhaoshang_visit);// 拜访指数
		}
		else if (list.get(i).equals("外控药店") && !top_list.contains(R.drawable.icon_zhaoshang_shop))
		{
			top_list.add(R.drawable.icon_zhaoshang_shop);
			top_list.add(R.drawable.icon_zhaoshang_visit);// 拜访指数
		}
		else if (list.get(i).equals("招商商户") && !top_list.contains(R.drawable.icon_zhaoshang_merchant))
		{
			top_list.add(R.drawable.icon_zhaoshang_merchant);
			top_list.add(R.drawable.icon_zhaoshang_visit);// 拜访指数
		}

		// Runs for every row, including the four labelled ones, after any icons have been
		// appended.
		typeAndState(i, v, tv, img);
		return v;
	}

	private void typeAndState(int i, View v, TextView tv, ImageView img)
	{
		if (i == seleted)
		{
			// If top_list has no entry at i, the ImageView keeps the layout's image; for example,
			// with 3 entries, row 4 gets no icon from the list but is still made visible.
			if (top_list != null && i < top_list.size())
			{
				img.setImageResource(top_list.get(i));
			}
			// Only the selected branch sets a background; the row is newly inflated, so unselected
			// rows keep the layout's background.
			v.setBackgroundColor(context.getResources().getColor(R.color.header_nav_color));
			tv.setTextColor(context.getResources().getColor(R.color.green));
			img.setVisibility(View.VISIBLE);
		}
		else
		{
			if (top_list != null && i < top_list.size())
			{
				img.setImageResource(top_list.get(i));
			}
			img.setVisibility(View.VISIBLE);
			tv.setTextColor(context.getResources().getColor(R.color.gray_light));
		}
	}

}
