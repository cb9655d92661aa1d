/*
 * Renders SelfReportTime entries either as a month heading or as a duration row with a start–end
 * range. Rows are recycled: a new view and ViewHodler are created only when no convertView is
 * passed in, and the holder is kept in the view's tag for later calls. A recycled view may have
 * shown the other kind of entry, so each branch sets the visibility of both the heading and the
 * duration block.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.SelfReportTime;

import java.util.ArrayList;

public class SelfReportTimeAdapter extends BaseAdapter
{

	private ArrayList<SelfReportTime> data;

	private LayoutInflater inflater;

	private Context context;

	public SelfReportTimeAdapter(Context context, ArrayList<SelfReportTime> data)
	{
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);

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

		ViewHodler hodler = null;

		// A null view means the list has nothing to recycle, so the row is inflated and its
		// children looked up once.
		if (view == null)
		{

			hodler = new ViewHodler();
			view = inflater.inflate(R.layout.item_self_report_time, null);

			hodler.tv_time_month = (TextView) view.findViewById(R.id.tv_time_month);

			hodler.tv_time_duration_left = (TextView) view.findViewById(R.id.tv_time_duration_left);

			hodler.tv_time_duration_right = (TextView) view.findViewById(R.id.tv_time_duration_right);

			hodler.ll_time_duration = (LinearLayout) view.findViewById(R.id.ll_time_duration);

			// Storing the holder in the tag lets later calls skip findViewById when this view is
			// reused.
			view.setTag(hodler);

		}
		else
		{

			hodler = (ViewHodler) view.getTag();

		}

		SelfReportTime time = data.get(i);

		// A heading row hides the duration block, and a duration row hides the heading; both are
		// set because the recycled view keeps whatever state it had before.
		if (time.isMonth())
		{
			hodler.tv_time_month.setVisibility(View.VISIBLE);
			hodler.ll_time_duration.setVisibility(View.GONE);
			hodler.tv_time_month.setText(time.getTitle());
		}
		else
		{
			hodler.tv_time_month.setVisibility(View.GONE);
			hodler.ll_time_duration.setVisibility(View.VISIBLE);
			hodler.tv_time_duration_left.setText(time.getDuration());
			// Html.fromHtml turns this markup into styled text, with the start and end times in
			// dark gray and the separator between them in a lighter gray.
			String str = "<font color='#333333'>" + time.getStart_time() + "</font>" + "<font color= '#999999'>    至       </font>" + "<font color= '#333333'>"
					+ time.getEnd_time() + "</font>";
			hodler.tv_time_duration_right.setText(Html.fromHtml(str));
		}

		return view;
	}

	class ViewHodler
	{
		TextView tv_time_month, tv_time_duration_left, tv_time_duration_right;
		LinearLayout ll_time_duration;
	}

}
