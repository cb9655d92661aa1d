/*
 * Renders a single-choice list in which exactly the row at index postion is shown as selected,
 * with a check icon, green text and highlighted background. Tapping a row stores its index,
 * reports that row's "value" string and index to the activity's ItemClick callback, and calls
 * notifyDataSetChanged so every visible row is redrawn against the new selection. The selected
 * index is the only mutable state, seeded by the constructor and changed only by clicks. An
 * initial index outside the list leaves no row highlighted until a row is tapped.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentSigleChoiceActivty;

import java.util.HashMap;
import java.util.List;

public class InvestmentSigleChoiceAdapter extends BaseAdapter {

         private SharedPreferences sp;

         private List<HashMap<String, Object>> data;
         private Activity context;
         private LayoutInflater inflater;
         private InvestmentSigleChoiceActivty.ItemClick itemClick;
         /**
          * Index of the selected row; compared with each row's position in getView and replaced on
          * click.
          */
         private int postion = 0;

         /**
          * Reassigned on every inflation, so it refers to the most recently inflated row's name
          * view, not the selected one.
          */
         public TextView tvName;

         public InvestmentSigleChoiceAdapter(
                           List<HashMap<String, Object>> data, Activity context,
                           InvestmentSigleChoiceActivty.ItemClick itemClick, int postion) {
                  this.data = data;
                  this.context = context;
                  this.inflater = LayoutInflater.from(context);
                  this.itemClick = itemClick;
                  this.postion = postion;

         }

         @Override
         public int getCount() {
                  return data.size();
         }

         @Override
         public Object getItem(int position) {
                  return data.get(position);

         }

         @Override
         public long getItemId(int position) {

                  return position;
         }

         @Override
         public View getView(final int position, View convertView, ViewGroup parent) {
                  ViewHodler hodler = null;

                  if (convertView == null) {
                           hodler = new ViewHodler();
                           convertView = inflater.inflate(R.layout.item_investment_sigle_choice,
                                             null);

                           tvName = (TextView) convertView.findViewById(R.id.tv_name);

                           hodler.tvName = tvName;
                           hodler.llSigle = (LinearLayout) convertView
                                             .findViewById(R.id.ll_sigle);

                           hodler.imgCheck = (ImageView) convertView
                                             .findViewById(R.id.img_check);

                           convertView.setTag(hodler);
                  } else {
                           hodler = (ViewHodler) convertView.getTag();
                  }

                  // Both branches set icon visibility, text colour and background, since a
                  // recycled view may carry the other state.
                  if (postion == position) {
                           hodler.imgCheck.setVisibility(View.VISIBLE);
                           hodler.tvName.setTextColor(context.getResources().getColor(
                                             R.color.green));
                           hodler.llSigle.setBackgroundResource(R.color.invest_color_bg);
                  } else {
                           hodler.imgCheck.setVisibility(View.GONE);
                           hodler.llSigle.setBackgroundResource(R.color.white);
                           hodler.tvName.setTextColor(context.getResources().getColor(
                                             R.color.black));
                  }

                  hodler.tvName.setText("" + data.get(position).get("name"));

                  // The row index travels in the tag so the shared click logic can recover which
                  // row was tapped, even after the view is reused for another position.
                  hodler.llSigle.setTag(position);

                  hodler.llSigle.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View arg0) {
                                    // E.g. tapping row 2 parses tag 2, stores it, passes that
                                    // row's "value" and 2 to the callback, then the refresh moves
                                    // the check mark to row 2.
                                    postion = Integer.parseInt("" + arg0.getTag());
                                    itemClick.onItemClick(
                                                      "" + data.get(postion).get("value"), postion);
                                    notifyDataSetChanged();
                           }
                  });

                  return convertView;
         }

         class ViewHodler {
                  TextView tvName;
                  LinearLayout llSigle;
                  ImageView imgCheck;
         }

}
