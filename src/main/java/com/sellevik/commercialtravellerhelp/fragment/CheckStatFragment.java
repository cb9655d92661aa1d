/*
 * Shows one row per person for the current month, each with a head image or text badge, planned
 * and finished counts and a ring chart of the finish rate. initView builds the list over
 * checkCommissionerList, and initData shows a dialog and calls getCheckList. getCheckList posts
 * the year and month and, on status "0", refills that list and refreshes the adapter. The same
 * request reruns from the try-again callback and whenever the fragment is shown again after being
 * hidden. Tapping a row opens CheckRoleSalesActivity with that row's map and its account_role_id.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.CheckRoleSalesActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CheckStatFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listViewCheck;
    private CheckRoleAdapter adapter;
    /**
     * Year and month are fixed when the fragment is created, so a later refresh still asks for the
     * same month. Calendar.MONTH counts from zero, so March gives "3", with no leading zero.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR)+"";
    private String month = (Calendar.getInstance().get(Calendar.MONTH)+1)+"";
    /**
     * The adapter is built over this list, and getCheckList refills it in place with clear and
     * addAll before notifyDataSetChanged. onItemClick indexes it directly by list position.
     */
    private ArrayList<HashMap<String, Object>> checkCommissionerList = new ArrayList<>();
    private MarqueeText tvDesc;
    public View initView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_check_stat, null);
        setHomeTitle("稽核统计");
        hideHomeLeft();
        hideHomeRight();
        listViewCheck=(ListView) view.findViewById(R.id.listview_check_role);
        tvDesc = (MarqueeText) view.findViewById(R.id.tv_search_desc);
        tvDesc.setVisibility(View.VISIBLE);
        listViewCheck.setOnItemClickListener(this);
        adapter = new CheckRoleAdapter(getActivity(),checkCommissionerList);
        listViewCheck.setAdapter(adapter);
        // The caption uses the same year and month strings that getCheckList sends, so it names
        // the month being shown.
        tvDesc.setText(year+"年"+month+"月数据");
        return view;
    }

    public void initData(Bundle savedInstanceState) {
        // The dialog is opened only here and closed by endDialog in the request callback, so a
        // retry runs without a dialog.
        showDialog();
        getCheckList();
        // The retry reruns getCheckList on the same fixed year and month.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getCheckList();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class CheckRoleAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public CheckRoleAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so rows are not
            // recycled and setChartData replays its animation each time a row is drawn.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.item_check_role_fragment, null);
            TextView tvRegionNamed = (TextView) convertView.findViewById(R.id.tv_region_named);
            TextView tvRoleDescription = (TextView) convertView.findViewById(R.id.tv_role_description);
            TextView tvPlanCount = (TextView) convertView.findViewById(R.id.tv_plan_count);
            TextView tvFinishCount = (TextView) convertView.findViewById(R.id.tv_finish_count);
            TextView tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            ImageView imgHeadPic = (ImageView) convertView.findViewById(R.id.img_head_pic);
            PieChart chart = (PieChart) convertView.findViewById(R.id.pc_finish_rate);
            HashMap<String, Object> map = data.get(position);
            // With no head picture, a text badge is built from realname, with a background picked
            // from account_id. Otherwise the image loader fills imgHeadPic.
            if(Tools.isNull(map.get("head_pic")+"")) {
                tv_head.setVisibility(View.VISIBLE);
                imgHeadPic.setVisibility(View.GONE);
                tv_head.setText(Utility.getChatName(map.get("realname") + ""));
                tv_head.setBackgroundResource(Utility.initHeadBg(map.get("account_id") + ""));
            }else{
                tv_head.setVisibility(View.GONE);
                imgHeadPic.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic")+"",imgHeadPic,CtHelpApplication.getInstance().getOptions());
            }
            tvRegionNamed.setText(map.get("realname")+"");
            tvRoleDescription.setText(map.get("role_description")+"");
            tvPlanCount.setText("本月计划稽核代表："+map.get("plan_count"));
            tvFinishCount.setText("本月已稽核代表："+map.get("finish_count"));
            // The chart gets the rest of 100 and a finish_rate slice, so a 40 rate draws 60
            // against 40. An empty rate becomes 0, but a value that is not numeric makes
            // parseFloat throw.
            setChartData(100f, Float.parseFloat(Tools.isNull(map.get("finish_rate")+"")?"0":map.get("finish_rate")+""),chart,R.color.gray_line,R.color.simple_green,"完成率\n"+Tools.getValue1(map.get("finish_rate")+"%"));
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added to this list, so position maps straight to an index in
        // checkCommissionerList.
        Intent intent = new Intent(getActivity(), CheckRoleSalesActivity.class);
        // The whole row map goes along as a Serializable extra, with account_role_id also sent as
        // a separate string.
        intent.putExtra("item",checkCommissionerList.get(position));
        intent.putExtra("target_role_id",checkCommissionerList.get(position).get("account_role_id")+"");
        startActivity(intent);
    }

    public void getCheckList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("year",year);
        map.put("month",month);
        FastHttp.ajax(P2PSURL.CHECK_COMMISSIONER_LIST, map, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog();
                // A transport failure goes to netError, and a server status other than "0" shows
                // the server's msg. In both cases the list is left as it was, so earlier rows stay
                // on screen.
                if (r.getStatus() != 0) {
                    netError();
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
                    if ("0".equals(map.get("status") + "")){
                        HashMap<String, Object> mapList = (HashMap<String, Object>) map.get("data");
                        checkCommissionerList.clear();
                        // This assumes data.checkCommissionerList is a list of maps. If it is
                        // absent, addAll receives null and throws.
                        checkCommissionerList.addAll((ArrayList<HashMap<String, Object>>) mapList.get("checkCommissionerList"));
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }

        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, for example on returning to its tab, the list is
        // fetched again.
        if(!hidden){
            getCheckList();
        }
    }

    /**
     * Draws a two-slice ring: the first slice is big minus small in colorBig, and the second is
     * small in colorSmall. The early return happens only when both are 0. With big fixed at 100
     * and a zero rate, the rows draw a full colorBig ring.
     */
    public void setChartData(float big,float small,PieChart chart,int colorBig,int colorSmall,String centerText){
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if(big == 0 && small == 0) {
            chart.setNoDataText("暂无数据");
            return;
        }else {
            yVals1.add(new Entry(big - small, 0));
            yVals1.add(new Entry(small, 1));
        }
        ArrayList<String> xVals = new ArrayList<String>();
        // There is one empty label per entry, so the slices carry no text. With the legend, slice
        // text and values also turned off, only centerText shows.
        xVals.add("");
        xVals.add("");
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(mContext.getResources().getColor(colorBig));
        colors.add(mContext.getResources().getColor(colorSmall));
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        chart.setData(data);
        chart.setCenterText(centerText);
        chart.animateXY(900, 900);
        chart.setCenterTextSize(12f);
        chart.setHoleColor(mContext.getResources().getColor(R.color.white));
        // A hole radius of 85 percent leaves a thin ring around the centre text.
        chart.setHoleRadius(85f);
        chart.setCenterTextColor(mContext.getResources().getColor(R.color.green));
        chart.getLegend().setEnabled(false);
        chart.setDrawSliceText(false);
        // Value labels are turned off on each data set after setData, because those sets only
        // exist once the data is attached.
        for (DataSet set : chart.getData().getDataSets()) set.setDrawValues(false);
        chart.setDescription("");
        chart.invalidate();

    }

}
