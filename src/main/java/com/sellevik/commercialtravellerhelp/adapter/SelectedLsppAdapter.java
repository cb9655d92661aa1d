/*
 * Lists maps as rows that show the "name" value followed by the "spec" value, with an ImageView
 * check mark per row. The mark is shown when the row's name equals key_name, set through
 * setKey_name. A separate map, bools, keeps one boolean per row index: setlist fills it, and
 * allselected and allcancleselected set every entry and redraw the list. getView does not read
 * bools. The two constructors differ in whether they take the isCheck flag or the goodsid map.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SelectedLsppAdapter extends BaseAdapter
{
	/**
	 * Keeps the holder of the last row built by getView, replaced on each call, and exposed
	 * through getHolder and setHolder.
	 */
	ViewHolder holder;

	private ArrayList<HashMap<String, Object>> alarms;

	private boolean isCheck = true;
	String key_name = "";
	private int type = 1;

	public SelectedLsppAdapter(ArrayList<HashMap<String, Object>> alarms, Context context, boolean isCheck)
	{
		this.alarms = alarms;
		this.context = context;
		this.isCheck = isCheck;
	}

	public boolean isCheck()
	{
		return isCheck;
	}

	public void setCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
		notifyDataSetChanged();
	}

	private ArrayList<String> goods;

	// 记录每一项的选中状态

	private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();

	private int postion;

	/**
	 * Gives every index from 0 to alarms.size()-1 an entry in bools: existing entries keep their
	 * value and missing ones start false. For example, with 3 items and bools {1=true} the result
	 * is {0=false, 1=true, 2=false}. Keys at or beyond the list size are left in place. Call it
	 * after the list changes so that the bulk toggles reach every row.
	 */
	public void setlist()
	{
		for (int i = 0; i < alarms.size(); i++)
		{
			if (bools.containsKey(i))
			{
				bools.put(i, bools.get(i));
			}
			else
				bools.put(i, false);
		}
	}

	static class ViewHolder
	{
		TextView name;
		public ImageView cb_select;

	}

	public String getKey_name()
	{
		return key_name;
	}

	public void setKey_name(String key_name)
	{
		this.key_name = key_name;
	}

	public HashMap<Integer, Boolean> getBools()
	{
		return bools;
	}

	public void setBools(HashMap<Integer, Boolean> bools)
	{
		this.bools = bools;
	}

	/**
	 * Sets only keys already in bools, so the map needs filling by setlist or setBools first.
	 * Replacing values of existing keys while iterating the keySet does not change the map's
	 * structure, so the loop does not throw ConcurrentModificationException.
	 */
	public void allselected()
	{
		Set<Integer> set = bools.keySet();
		for (Integer key : set)
		{
			bools.put(key, true);
		}
		notifyDataSetChanged();

	}

	public void allcancleselected()
	{
		Set<Integer> set = bools.keySet();
		for (Integer key : set)
		{
			bools.put(key, false);
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount()
	{
		return alarms.size();
	}

	@Override
	public Object getItem(int p)
	{
		return alarms.get(p);
	}

	@Override
	public long getItemId(int p)
	{
		return p;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public View getView(int p, View v, ViewGroup arg2)
	{
		// Each call inflates a new row, so no visibility state leaks between recycled views.
		v = LayoutInflater.from(context).inflate(R.layout.item_lspp_layout, null);
		final HashMap<String, Object> m = alarms.get(p);
		holder = new ViewHolder();
		holder.name = (TextView) v.findViewById(R.id.name);
		holder.cb_select = (ImageView) v.findViewById(R.id.cb_seleced);
		// The tag stores the row index, so code holding the image can read back which row it
		// belongs to.
		holder.cb_select.setTag(p);

		// Concatenating with "" turns a missing value into the text "null"; the spec part is
		// appended unless Tools.isNull returns true for that string.
		holder.name.setText("" + m.get("name") + "" + (Tools.isNull("" + m.get("spec")) ? "" : "" + m.get("spec")));

		if (seletcd == p)
		{
			holder.cb_select.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.cb_select.setVisibility(View.GONE);
		}

		// Compares the string form of "name", so a row without a name compares as the text "null".
		if (("" + m.get("name")).equals(key_name))
		{
			holder.cb_select.setVisibility(View.VISIBLE);
		}
		else
			holder.cb_select.setVisibility(View.GONE);

		return v;
	}

	/**
	 * -1 matches no row index, so no row is picked by this field until setSeletcd is called.
	 */
	private int seletcd = -1;

	public int getSeletcd()
	{
		return seletcd;
	}

	public void setSeletcd(int seletcd)
	{
		this.seletcd = seletcd;
	}

	public void setGoods(ArrayList<String> goods)
	{
		this.goods = goods;
	}

	public ArrayList<String> getGoods()
	{
		return goods;
	}

	public void setHolder(ViewHolder holder)
	{
		this.holder = holder;
	}

	public ViewHolder getHolder()
	{
		return holder;
	}

	private HashMap<String, String> goodsid;

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	private Context context;

	public ArrayList<HashMap<String, Object>> getAlarms()
	{
		return alarms;
	}

	public void setAlarms(ArrayList<HashMap<String, Object>> alarms)
	{
		this.alarms = alarms;
	}

	/**
	 * This constructor leaves isCheck at its initial value of true.
	 */
	public SelectedLsppAdapter(ArrayList<HashMap<String, Object>> alarms, Context context, HashMap<String, String> goodsid)
	{
		this.alarms = alarms;
		this.context = context;
		this.goodsid = goodsid;
	}

	public HashMap<String, String> getGoodsid()
	{
		return goodsid;
	}

	public void setGoodsid(HashMap<String, String> goodsid)
	{
		this.goodsid = goodsid;
	}

	public int getPostion()
	{
		return postion;
	}

	public void setPostion(int postion)
	{
		this.postion = postion;
	}

}
