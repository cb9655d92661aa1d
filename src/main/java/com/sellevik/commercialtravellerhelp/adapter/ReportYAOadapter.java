/*
 * Lists clients for one goods item from maps in clientPage. Each row shows the hospital icon,
 * name, value, natural flow, a unit label and an optional daily value block. Unit labels, role,
 * goods, month, year and name come from setpack, which must be called before rows are shown or
 * tapped, because getView and both click handlers read those fields. Tapping a row opens
 * ReportPeopleActivity, and tapping tv_find opens ReportValuePeopleActivity; each gets the row's
 * client_id plus the stored context as extras.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportPeopleActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValuePeopleActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportYAOadapter extends BaseAdapter {

     private ArrayList<HashMap<String, Object>> clientPage;
     private Activity activity;
     /**
      * Set only by setpack. Until then they are null, so the unit line reads "单位 : null" and the
      * extras carry null.
      */
     private String pack_unit, targetRoleId, goods_id, month, year, name, pack_unit1;
     private String client_id;

     public ReportYAOadapter(ArrayList<HashMap<String, Object>> clientPage, Activity activity) {
          this.clientPage = clientPage;
          this.activity = activity;
     }

     @Override
     public int getCount() {
          return clientPage.size();
     }

     @Override
     public Object getItem(int i) {
          return clientPage.get(i);
     }

     @Override
     public long getItemId(int i) {
          return i;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup viewGroup) {
          if (convertView == null) {
               convertView = View.inflate(viewGroup.getContext(), R.layout.item_value1, null);
          }
          ImageView icon = (ImageView) convertView.findViewById(R.id.img11);
          TextView title = (TextView) convertView.findViewById(R.id.tv_2);
          TextView unit = (TextView) convertView.findViewById(R.id.tv_3);
          TextView call = (TextView) convertView.findViewById(R.id.tv_4);
          TextView addr = (TextView) convertView.findViewById(R.id.tv_5);
          TextView data = (TextView) convertView.findViewById(R.id.tv_6);
          TextView natural_flow = (TextView) convertView.findViewById(R.id.tv_7);

          title.setText((clientPage.get(position).get("name")) + "");

          // An empty value, and below an empty natural_flow, fall back to "0".
          if (TextUtils.isEmpty((clientPage.get(position).get("value")) + "")) {
               data.setText("0");
          } else {
               data.setText(clientPage.get(position).get("value") + "");
          }

          // Shows pack_unit, while the tv_find handler passes pack_unit1 as the "unit" extra.
          unit.setText("单位 : " + pack_unit);
          icon.setImageResource(R.drawable.icon_hospital);

          if (TextUtils.isEmpty((clientPage.get(position).get("natural_flow")) + "")) {
               natural_flow.setText("0");
          } else {
               natural_flow.setText(clientPage.get(position).get("natural_flow") + "");
          }

          client_id = clientPage.get(position).get("client_id") + "";

          // is_show_day "1" shows the daily block and "0" hides it. Any other value keeps the
          // recycled row's state.
          if ("1".equals(clientPage.get(position).get("is_show_day") + "")) {
               convertView.findViewById(R.id.ll_value_show).setVisibility(View.VISIBLE);
          } else if ("0".equals(clientPage.get(position).get("is_show_day") + "")) {
               convertView.findViewById(R.id.ll_value_show).setVisibility(View.GONE);
          }

          TextView tv1 = (TextView) convertView.findViewById(R.id.tv_day_value);

          TextView tv = (TextView) convertView.findViewById(R.id.tv_day);
          tv.setText(clientPage.get(position).get("report_date") + "");
          // A daily value of "-" is drawn in black and any other in green1; for example, value_day
          // 12 appears in green1.
          if ("-".equals(clientPage.get(position).get("value_day") + "")) {
               tv1.setTextColor(viewGroup.getResources().getColor(R.color.black));
          } else {
               tv1.setTextColor(viewGroup.getResources().getColor(R.color.green1));
          }
          tv1.setText(clientPage.get(position).get("value_day") + "");

          // Both listeners are set again on each bind so the captured position matches the row now
          // shown.
          convertView.findViewById(R.id.rl_rl1).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                    Intent mI = new Intent(activity, ReportPeopleActivity.class);
                    mI.putExtra("client_id", (clientPage.get(position).get("client_id")) + "");
                    mI.putExtra("targetRoleId", targetRoleId);
                    mI.putExtra("goods_id", goods_id);
                    mI.putExtra("year", year);
                    mI.putExtra("month", month);
                    activity.startActivity(mI);
               }
          });
          // Adds the row name as "wori" and the setpack name as "name", beside the same goods,
          // role, month, year and client extras.
          convertView.findViewById(R.id.tv_find).setOnClickListener(
                  new View.OnClickListener() {

                       @Override
                       public void onClick(View v) {
                            Intent mI = new Intent(activity, ReportValuePeopleActivity.class);
                            mI.putExtra("goods_id", goods_id);
                            mI.putExtra("targetRoleId", targetRoleId);
                            mI.putExtra("month", month);
                            mI.putExtra("year", year);
                            mI.putExtra("client_id", (clientPage.get(position).get("client_id")) + "");
                            mI.putExtra("wori", (clientPage.get(position).get("name")) + "");
                            mI.putExtra("name", name);
                            mI.putExtra("unit", pack_unit1);
                            activity.startActivity(mI);
                       }
                  }
          );

          return convertView;
     }

     /**
      * Stores the seven context values that getView and the click handlers read. It does not
      * refresh the list, so rows already drawn keep their old unit text until the next bind.
      */
     public void setpack(String pack_unit, String targetRoleId, String goods_id, String month, String year, String name, String pack_unit1) {
          this.pack_unit = pack_unit;
          this.targetRoleId = targetRoleId;
          this.goods_id = goods_id;
          this.month = month;
          this.year = year;
          this.name = name;
          this.pack_unit1 = pack_unit1;
     }
}
