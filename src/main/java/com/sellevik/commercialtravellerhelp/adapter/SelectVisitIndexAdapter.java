/*
 * Lists VisitIndexEntity items as rows showing a name and a level, and gives the row at
 * foodpoition the selected-gray background while the others get white. setFoodpoition and
 * setIschecked store their value and call notifyDataSetChanged, so the list redraws at once.
 * setThrid only stores its flag, which takes effect on the next redraw. getView inflates a new row
 * and fills a fresh ViewHolder on every call, so holders are never reused through view tags.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.VisitIndexEntity;

import java.util.ArrayList;

public class SelectVisitIndexAdapter extends BaseAdapter
{

	Context context;
	ArrayList<VisitIndexEntity> classify_list = new ArrayList<>();
	LayoutInflater layoutInflater;
	public boolean isThrid = false;
	/**
	 * Index of the highlighted row; a value outside 0..getCount()-1 leaves every row on the white
	 * background.
	 */
	public int foodpoition;
	private boolean ischecked = false;

	boolean isShop;

	public SelectVisitIndexAdapter(Context context, ArrayList<VisitIndexEntity> classify_list, int foodpoition)
	{
		super();
		this.context = context;
		this.classify_list = classify_list;
		// The inflater is fetched once here and reused by every getView call.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.foodpoition = foodpoition;
	}

	public SelectVisitIndexAdapter(Context context, ArrayList<VisitIndexEntity> classify_list, int foodpoition, boolean isShop)
	{
		this.context = context;
		this.classify_list = classify_list;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.foodpoition = foodpoition;
		this.isShop = true;

	}

	public int getFoodpoition()
	{
		return foodpoition;
	}

	public void setFoodpoition(int foodpoition)
	{
		this.foodpoition = foodpoition;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return classify_list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return classify_list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public boolean isIschecked()
	{
		return ischecked;
	}

	public void setIschecked(boolean ischecked)
	{
		this.ischecked = ischecked;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The recycled view passed in is replaced by a freshly inflated row, so every call pays
		// for inflation and the findViewById lookups.
		convertView = layoutInflater.inflate(R.layout.item_follow_index, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
		holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
		// 选中模式下隐藏级别

		if (ischecked)
		{

			// ischecked applies to every row at once, hiding the level text while it is set and
			// showing it again when it is cleared.
			holder.tv_role.setVisibility(View.GONE);

		}
		else
		{
			holder.tv_role.setVisibility(View.VISIBLE);
		}

		if (isThrid)
		{
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
		}

		// Position comes from the list view and must be below classify_list.size(); ArrayList.get
		// throws IndexOutOfBoundsException otherwise.
		VisitIndexEntity index = classify_list.get(position);
		holder.tv_role.setText(index.getLevel());
		holder.tv_name.setText(index.getName());

		// For example, with foodpoition 2 the third row gets the selected-gray background and
		// every other row gets white.
		if (position == foodpoition)
		{
			holder.tv_role.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.gray));
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_selected));
		}
		else
		{
			holder.ll_bg.setBackgroundColor(Color.WHITE);
			holder.tv_role.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.gray));
		}

		return convertView;
	}

	public boolean isThrid()
	{
		return isThrid;
	}

	public void setThrid(boolean isThrid)
	{
		this.isThrid = isThrid;
	}

	/**
	 * Holds the three views looked up in getView; it is created per call and not stored in the
	 * row's tag.
	 */
	public static class ViewHolder
	{
		public TextView tv_name;
		public TextView tv_role;
		public LinearLayout ll_bg;
	}

}
