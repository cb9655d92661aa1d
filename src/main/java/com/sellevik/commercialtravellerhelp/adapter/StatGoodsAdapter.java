/*
 * Renders one statistics row per goods entry from a HashMap. Every value is turned into text with
 * "" + value and passed through getInt, which substitutes "0" when Tools.isNull reports it; a unit
 * such as 人, 家 or % is then appended. Three comparison values are hidden when they equal "0",
 * shown in blue with a "+" when positive, and shown in red otherwise. Three rates also drive
 * progress bars. Recycled row views are reused, but every child view is looked up again on each
 * bind.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class StatGoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public StatGoodsAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused as is; with no holder, the findViewById lookups below run on
        // every bind.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_stat_goods, null);
        }

        HashMap<String, Object> hashMap = data.get(i);

        TextView tvTotalClientCount = view.findViewById(R.id.tv_total_client_count);//客户数量
        TextView tvTotalDoctorCompare = view.findViewById(R.id.tv_total_doctor_compare);//医生数量环比
        TextView tvAbDoctorCount = view.findViewById(R.id.tv_ab_doctor_count);//AB医生数量
        TextView tvSleepDoctorRate = view.findViewById(R.id.tv_sleep_doctor_rate);//沉睡医生
        TextView tvAllDoctorCount = view.findViewById(R.id.tv_all_doctor_count);//目标医生数量
        TextView tvTotalDoctorCount = view.findViewById(R.id.tv_total_doctor_count);//医生总数

        TextView tvFinishAllDoctorCount = view.findViewById(R.id.tv_finish_all_doctor_count);//全部医生-跟进总数人数
        TextView tvFinishAllDoctorRate = view.findViewById(R.id.tv_finish_all_doctor_rate);//全部医生-跟进总数人数率
        ProgressBar progressAllDoctor = view.findViewById(R.id.progress_all_doctor);//医生跟进进度条

        TextView tvAbDoctorCount2 = view.findViewById(R.id.tv_ab_doctor_count_2);//AB医生数量
        TextView tvFinishAbDoctorCount = view.findViewById(R.id.tv_finish_ab_doctor_count);//AB医生-奏效人数
        TextView tvFinishAbDoctorRate = view.findViewById(R.id.tv_finish_ab_doctor_rate);//AB医生-奏效率
        ProgressBar progressZdDoctor = view.findViewById(R.id.progress_zd_doctor);//AB医生-奏效率-进度

        TextView tvRightAbDoctorCount2 = view.findViewById(R.id.tv_right_ab_doctor_count_2);//AB医生数量
        TextView tvRightAbDoctorCount = view.findViewById(R.id.tv_right_ab_doctor_count);//是AB真粉数量
        TextView tvRightAbDoctorRate = view.findViewById(R.id.tv_right_ab_doctor_rate);//是AB真粉奏效率
        ProgressBar progressTrueDoctor = view.findViewById(R.id.progress_true_doctor);//是AB真粉奏效率-进度
        
        tvTotalClientCount.setText(getInt(""+hashMap.get("total_client_count"))+"家");//客户总数

        // INVISIBLE keeps the view's space. Only the exact string "0" hides it, so "0.0" reaches
        // the else branch, fails the > 0 test and is shown in red as "0.0". A non-numeric value
        // makes parseFloat throw NumberFormatException.
        if ("0".equals(getInt(""+hashMap.get("total_doctor_compare")))){
            tvTotalDoctorCompare.setVisibility(View.INVISIBLE);
        }else {
            tvTotalDoctorCompare.setVisibility(View.VISIBLE);
            // For example, "3" is shown in blue as "+3", and "-2" is shown in red as "-2" because
            // the value keeps its own minus sign.
            if (Float.parseFloat(getInt(""+hashMap.get("total_doctor_compare")))>0){
                tvTotalDoctorCompare.setTextColor(mContext.getResources().getColor(R.color.blue));
                tvTotalDoctorCompare.setText("+"+getInt(""+hashMap.get("total_doctor_compare")));
            }else {
                tvTotalDoctorCompare.setTextColor(mContext.getResources().getColor(R.color.red));
                tvTotalDoctorCompare.setText(""+getInt(""+hashMap.get("total_doctor_compare")));
            }
        }
        TextView tvTotalClientCompare = view.findViewById(R.id.tv_total_client_compare);//客户数量环比
        // Same hide, blue or red rule as the doctor comparison, applied to the client comparison.
        if ("0".equals(getInt(""+hashMap.get("total_client_compare")))){
            tvTotalClientCompare.setVisibility(View.INVISIBLE);
        }else {
            tvTotalClientCompare.setVisibility(View.VISIBLE);
            if (Float.parseFloat(getInt(""+hashMap.get("total_client_compare")))>0){
                tvTotalClientCompare.setTextColor(mContext.getResources().getColor(R.color.blue));
                tvTotalClientCompare.setText("+"+getInt(""+hashMap.get("total_client_compare")));
            }else {
                tvTotalClientCompare.setTextColor(mContext.getResources().getColor(R.color.red));
                tvTotalClientCompare.setText(""+getInt(""+hashMap.get("total_client_compare")));
            }
        }

        TextView tvAbDoctorCompare = view.findViewById(R.id.tv_ab_doctor_compare);//AB医生数量环比
        // Same rule again for the AB doctor comparison.
        if ("0".equals(getInt(""+hashMap.get("AB_doctor_compare")))){
            tvAbDoctorCompare.setVisibility(View.INVISIBLE);
        }else {
            tvAbDoctorCompare.setVisibility(View.VISIBLE);
            if (Float.parseFloat(getInt(""+hashMap.get("AB_doctor_compare")))>0){
                tvAbDoctorCompare.setTextColor(mContext.getResources().getColor(R.color.blue));
                tvAbDoctorCompare.setText("+"+getInt(""+hashMap.get("AB_doctor_compare")));
            }else {
                tvAbDoctorCompare.setTextColor(mContext.getResources().getColor(R.color.red));
                tvAbDoctorCompare.setText(""+getInt(""+hashMap.get("AB_doctor_compare")));
            }
        }

        TextView tvSleepDoctorCount = view.findViewById(R.id.tv_sleep_doctor_count);//沉睡医生
        tvSleepDoctorCount.setText(getInt(""+hashMap.get("sleep_doctor_count"))+"人");

        //初始化数据
        tvTotalDoctorCount.setText(getInt(""+hashMap.get("total_doctor_count"))+"人");
        tvAbDoctorCount.setText(getInt(""+hashMap.get("AB_doctor_count"))+"人");
        tvSleepDoctorRate.setText(getInt(""+hashMap.get("sleep_doctor_rate"))+"%");

        // total_doctor_count fills both this view and tvTotalDoctorCount.
        tvAllDoctorCount.setText(getInt(""+hashMap.get("total_doctor_count"))+"人");
        tvFinishAllDoctorCount.setText(getInt(""+hashMap.get("finish_doctor_count"))+"人");
        tvFinishAllDoctorRate.setText(getInt(""+hashMap.get("finish_doctor_rate"))+"%");
        // The cast binds before the multiplication, so the rate is truncated first and then
        // scaled; for example, "45.6" becomes 45 and then 4500. Bars are not reset elsewhere, so
        // every bind sets the progress again.
        progressAllDoctor.setProgress((int)Float.parseFloat(getInt(""+hashMap.get("finish_doctor_rate")))*100);

        // AB_doctor_count is shown in three views: tvAbDoctorCount, this one and
        // tvRightAbDoctorCount2.
        tvAbDoctorCount2.setText(getInt(""+hashMap.get("AB_doctor_count"))+"人");
        tvFinishAbDoctorCount.setText(getInt(""+hashMap.get("finish_AB_doctor_count"))+"人");
        tvFinishAbDoctorRate.setText(getInt(""+hashMap.get("finish_AB_doctor_rate"))+"%");
        // Same truncate-then-times-100 computation as the all-doctor bar, using
        // finish_AB_doctor_rate.
        progressZdDoctor.setProgress((int)Float.parseFloat(getInt(""+hashMap.get("finish_AB_doctor_rate")))*100);

        tvRightAbDoctorCount2.setText(getInt(""+hashMap.get("AB_doctor_count"))+"人");
        tvRightAbDoctorCount.setText(getInt(""+hashMap.get("right_AB_doctor_count"))+"人");
        tvRightAbDoctorRate.setText(getInt(""+hashMap.get("right_AB_doctor_rate"))+"%");
        // Same computation again, using right_AB_doctor_rate.
        progressTrueDoctor.setProgress((int)Float.parseFloat(getInt(""+hashMap.get("right_AB_doctor_rate")))*100);

        TextView tvName = view.findViewById(R.id.tv_name);
        // goods_name does not go through getInt, so a missing key is shown as the text "null".
        tvName.setText(""+hashMap.get("goods_name"));
        return view;
    }
    /**
     * Returns its argument unchanged, or "0" when Tools.isNull(num) is true; it does no numeric
     * parsing or conversion.
     */
    private String getInt(String num){
        if (Tools.isNull(num)){
            return "0";
        }else {
            return num;
        }
    }
}
