/*
 * Shows one person per ad_valuepeople row from a list of maps: name, hospital name, job, value, a
 * level icon and a warning icon. The level image comes from one Doctor created on the first bind
 * and used only for getLevelImg. Three ScreenUtils checks can hide the level icon, and is_warning
 * drives the warning icon.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportValuePeopleAdapter extends BaseAdapter {
     private ArrayList<HashMap<String,Object>> doctorPage;
     private Activity activity;
     /**
      * Created on the first getView and shared by every later row.
      */
     private Doctor doctor;

     public ReportValuePeopleAdapter(ArrayList<HashMap<String,Object>> doctorPage, Activity activity) {
          this.doctorPage = doctorPage;
          this.activity = activity;
     }

     @Override
     public int getCount() {
          return doctorPage.size();
     }

     @Override
     public Object getItem(int i) {
          return doctorPage.get(i);
     }

     @Override
     public long getItemId(int i) {
          return i;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup viewGroup) {
          if(doctor == null){
               doctor = new Doctor();
          }
          if (convertView == null) {
               convertView = View.inflate(viewGroup.getContext(), R.layout.ad_valuepeople, null);
          }
          // No holder is kept, so the views are looked up again on every bind and a reused row is
          // simply refilled.
          TextView doctorName = (TextView) convertView.findViewById(R.id.tv_1);
          ImageView doctorLevel = (ImageView) convertView.findViewById(R.id.img_ji);
          ImageView doctorWarning = (ImageView) convertView.findViewById(R.id.img_chu);

          TextView hospital = (TextView) convertView.findViewById(R.id.tv_2);
          TextView department = (TextView) convertView.findViewById(R.id.tv_3);
          TextView value = (TextView) convertView.findViewById(R.id.tv_4);

          doctorName.setText((doctorPage.get(position).get("realname")) + "");
          hospital.setText((doctorPage.get(position).get("name")) + "");
          department.setText((doctorPage.get(position).get("job")) + "");
          // The level icon is hidden when ScreenUtils.isLevelType("34") is false, or when
          // ScreenUtils.isOpen("12") or isOpen("25") is true.
          doctorLevel.setImageResource(doctor.getLevelImg((doctorPage.get(position).get("level")) + ""));
          if(!ScreenUtils.isLevelType("34")){
               doctorLevel.setVisibility(View.GONE);
          }
          if(ScreenUtils.isOpen("12")){
               doctorLevel.setVisibility(View.GONE);
          }
          if(ScreenUtils.isOpen("25")){
               doctorLevel.setVisibility(View.GONE);
          }

          // is_warning "0" makes the icon invisible but keeps its space, and "1" shows it. Any
          // other value leaves the reused view as it was.
          if((doctorPage.get(position).get("is_warning")+"").equals("0")){
               doctorWarning.setVisibility(View.INVISIBLE);
          }else  if((doctorPage.get(position).get("is_warning")+"").equals("1")){
               doctorWarning.setVisibility(View.VISIBLE);
          }

          // A value whose text is empty shows "0".
          if (TextUtils.isEmpty((doctorPage.get(position).get("value")) + "")) {
               value.setText("0");
          } else {
               value.setText(doctorPage.get(position).get("value") + "");
          }

          return convertView;
     }
}
