/*
 * Binds report rows for a drill-down of roles, clinics and doctors. The integer style given to
 * setData picks which item keys fill the name block and where a tap leads. Row 0 is drawn as a
 * green totals row whose last column opens a date or doctor detail screen. Every other row shows a
 * name block and eight value columns, and in styles 1 and 2 a "下一级" link opens
 * ReportRoleListActivity one level deeper, passing style 2 or 3 to the next screen. setData must
 * run before rows are tapped, because the click handlers read its fields at tap time; setClick
 * supplies the callback for row-body taps in styles 2 and 3.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportDateActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportDoctorDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportRoleListActivity;

import java.util.HashMap;
import java.util.List;

public class RoleListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Mode chosen by the calling screen: 1 lists roles, 2 lists clinics under a role, 3 lists
     * doctors at one clinic on one day. Any other value sets no name text and makes every link in
     * the list do nothing.
     */
    private int style;
    /**
     * Filter map shared with the calling screen. Each navigation blanks its "search_text" entry
     * before attaching it to the intent, so the next screen starts without the search term.
     * Because the map is held by reference, the caller's map changes too.
     */
    private HashMap<String, String> screenValue;
    private String goods_id;
    private String date;
    private String client_id_dot;
    private String hosp_name;
    private String targetRoleId;
    /**
     * Receives taps on the row body in styles 2 and 3; while it is null those taps do nothing.
     */
    private onClickLister lister;

    public void setClick(onClickLister lister) {
        this.lister = lister;
    }

    public RoleListAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public RoleListAdapter(Activity activity, List<HashMap<String, Object>> list) {
        super(activity, list);
    }

    /**
     * Because convertView is reused, each branch resets the visibility, colours and listeners it
     * depends on, so a recycled totals row does not leak its look into a normal row and the
     * reverse. The eight value columns are filled at the end for every row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is no ViewHolder here, so every findViewById below runs on each bind.
        if (convertView == null)
            convertView = View.inflate(mActivity, R.layout.item_role_adapter, null);

        final HashMap<String, Object> item = data.get(position);
        LinearLayout llDoctor = (LinearLayout) convertView.findViewById(R.id.ll_doctor);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvValue1 = (TextView) convertView.findViewById(R.id.tv_value1);
        TextView tvValue2 = (TextView) convertView.findViewById(R.id.tv_value2);
        TextView tvValue3 = (TextView) convertView.findViewById(R.id.tv_value3);
        TextView tvValue4 = (TextView) convertView.findViewById(R.id.tv_value4);
        TextView tvValue5 = (TextView) convertView.findViewById(R.id.tv_value5);
        TextView tvValue6 = (TextView) convertView.findViewById(R.id.tv_value6);
        TextView tvValue7 = (TextView) convertView.findViewById(R.id.tv_value7);
        TextView tvValue8 = (TextView) convertView.findViewById(R.id.tv_value8);
        TextView tvValue9 = (TextView) convertView.findViewById(R.id.tv_value9);
        TextView tvAll = (TextView) convertView.findViewById(R.id.tv_all);
        final LinearLayout ll_isshow = (LinearLayout) convertView.findViewById(R.id.ll_isshow);
        // Position 0 is treated as the totals row in every style; its "realname" spans tvAll in
        // place of the name block.
        if (position == 0) {
            ll_isshow.setVisibility(View.GONE);
            tvAll.setVisibility(View.VISIBLE);
            tvAll.setText(item.get("realname") + "");
            tvAll.setTextColor(mActivity.getResources().getColor(R.color.black));
            tvAll.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));

            tvValue1.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue2.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue3.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue4.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue5.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue6.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue7.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue8.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));
            tvValue9.setBackgroundColor(mActivity.getResources().getColor(R.color.totgreen));

            tvValue1.setTextAppearance(mActivity, R.style.text_style);
            tvValue2.setTextAppearance(mActivity, R.style.text_style);
            tvValue3.setTextAppearance(mActivity, R.style.text_style);
            tvValue4.setTextAppearance(mActivity, R.style.text_style);
            tvValue5.setTextAppearance(mActivity, R.style.text_style);
            tvValue6.setTextAppearance(mActivity, R.style.text_style);
            tvValue7.setTextAppearance(mActivity, R.style.text_style);
            tvValue8.setTextAppearance(mActivity, R.style.text_style);
            tvValue9.setText("详情 >>");
            tvValue9.setTextColor(mActivity.getResources().getColor(R.color.green1));
            tvValue9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Style 1 sends the totals row's own account_role_id, while styles 2 and 3
                    // pass the targetRoleId given to setData.
                    if (style == 1) {//点击详情
                        Intent intent = new Intent(mActivity, ReportDateActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        intent.putExtra("targetRoleId", item.get("account_role_id") + "");
                        // When screenValue is null, a null extra is attached instead.
                        if (screenValue != null) {
                            screenValue.put("search_text", "");
                        }
                        intent.putExtra("screenValue", screenValue);
                        mActivity.startActivity(intent);
                    } else if (style == 2) {
                        Intent intent = new Intent(mActivity, ReportDateActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        intent.putExtra("targetRoleId", targetRoleId);
                        if (screenValue != null) {
                            screenValue.put("search_text", "");
                        }
                        intent.putExtra("screenValue", screenValue);
                        mActivity.startActivity(intent);
                    } else if (style == 3) {//点击某天的诊所获取医生的总量
                        Intent intent = new Intent(mActivity, ReportDoctorDetailActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        intent.putExtra("day", date);
                        intent.putExtra("hosp_name", hosp_name);
                        intent.putExtra("client_id_dot", client_id_dot);
                        intent.putExtra("targetRoleId", targetRoleId);
                        if (screenValue != null) {
                            screenValue.put("search_text", "");
                        }
                        intent.putExtra("screenValue", screenValue);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            // Normal rows go back to white and the plain text style, undoing any totals-row
            // styling left on a recycled view.
            tvAll.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

            tvValue1.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue2.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue3.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue4.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue5.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue6.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue7.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue8.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tvValue9.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

            tvValue1.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue2.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue3.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue4.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue5.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue6.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue7.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue8.setTextAppearance(mActivity, R.style.text_style_no);
            tvValue9.setTextAppearance(mActivity, R.style.text_style_no);

            ll_isshow.setVisibility(View.VISIBLE);
            tvAll.setVisibility(View.GONE);

            if (style == 1) {    //展示角色列表
                // The empty listener makes body taps on role rows do nothing and replaces whatever
                // listener the recycled view carried.
                ll_isshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                tvDesc.setText(item.get("region_named") + "");
                // String concatenation renders a missing key as "null"; for example, realname "A"
                // with no role_description shows "A null".
                tvName.setText(item.get("realname") + " " + item.get("role_description"));
                tvValue9.setText("下一级");
                tvName.setTextColor(mActivity.getResources().getColor(R.color.black));
            } else if (style == 2) {
                ll_isshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lister != null) {
                            lister.onClick(ll_isshow, item.get("name") + "");
                        }
                    }
                });
                tvDesc.setText(item.get("name") + "");
                tvName.setText(item.get("region_named") + " ");
                tvAll.setTextColor(mActivity.getResources().getColor(R.color.black));
                tvAll.setText(item.get("name") + "");
                tvValue9.setText("下一级");
                tvName.setTextColor(mActivity.getResources().getColor(R.color.black));
            } else if (style == 3) {
                // The callback receives the item's "client_name", where style 2 passes "name".
                ll_isshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lister != null) {
                            lister.onClick(ll_isshow, item.get("client_name") + "");
                        }
                    }
                });
                tvDesc.setText(item.get("realname") + " " + item.get("job"));
                tvName.setText(item.get("client_name") + " ");
                tvName.setTextColor(mActivity.getResources().getColor(R.color.bg_gray));
                tvAll.setText(item.get("realname") + " " + item.get("job"));
                tvAll.setTextColor(mActivity.getResources().getColor(R.color.black));
                // Doctor rows have no deeper level, so the link column is blanked and the tvValue9
                // listener below has no style-3 branch.
                tvValue9.setText("");
            }
            tvValue9.setTextColor(mActivity.getResources().getColor(R.color.green1));
            tvValue9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (style == 1) { //跳转下一级
                        // jump_display "1" opens another role list without a style extra. Any
                        // other value, including a missing key (which becomes "null"), opens this
                        // role's clinic list with style 2.
                        if ("1".equals(item.get("jump_display") + "")) { //跳转角色
                            Intent intent = new Intent(mActivity, ReportRoleListActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("day", date);
                            intent.putExtra("targetRoleId", item.get("account_role_id") + "");
                            if (screenValue != null) {
                                screenValue.put("search_text", "");
                            }
                            intent.putExtra("screenValue", screenValue);
                            mActivity.startActivity(intent);
                        } else {    //跳转诊所列表
                            Intent intent = new Intent(mActivity, ReportRoleListActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("day", date);
                            intent.putExtra("targetRoleId", item.get("account_role_id") + "");
                            intent.putExtra("style", 2);
                            if (screenValue != null) {
                                screenValue.put("search_text", "");
                            }
                            intent.putExtra("screenValue", screenValue);
                            mActivity.startActivity(intent);
                        }

                    } else if (style == 2) {
                        // A clinic row drills into its doctors. Its "name" becomes hosp_name and
                        // its client_id_dot is carried along with the targetRoleId from setData,
                        // under style 3.
                        Intent intent = new Intent(mActivity, ReportRoleListActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        intent.putExtra("day", date);
                        intent.putExtra("hosp_name", item.get("name") + "");
                        intent.putExtra("client_id_dot", item.get("client_id_dot") + "");
                        intent.putExtra("targetRoleId", targetRoleId);
                        intent.putExtra("style", 3);
                        if (screenValue != null) {
                            screenValue.put("search_text", "");
                        }
                        intent.putExtra("screenValue", screenValue);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
        // Columns 1–8 read the same keys in every style and for row 0; tvValue9 keeps the link
        // text set above.
        tvValue1.setText(item.get("sum_value") + "");
        tvValue2.setText(item.get("value") + "");
        tvValue3.setText(item.get("gzyb_13") + "");
        tvValue4.setText(item.get("jm_value") + "");
        tvValue5.setText(item.get("jr_value") + "");
        tvValue6.setText(item.get("gz_value") + "");
        tvValue7.setText(item.get("sz_value") + "");
        tvValue8.setText(item.get("increase_count") + "");

        return convertView;
    }

    /**
     * Callback for row-body taps: view is the tapped ll_isshow, and name is the item's "name" in
     * style 2 or "client_name" in style 3.
     */
    public interface onClickLister {
        public void onClick(LinearLayout view, String name);
    }

    /**
     * Stores references only and redraws nothing. Click handlers read these fields at tap time, so
     * a later call changes where rows already on screen navigate.
     */
    public void setData(HashMap<String, String> screenValue, String goods_id, int style, String date, String client_id_dot, String hosp_name, String targetRoleId) {
        this.screenValue = screenValue;
        this.goods_id = goods_id;
        this.style = style;
        this.date = date;
        this.client_id_dot = client_id_dot;
        this.hosp_name = hosp_name;
        this.targetRoleId = targetRoleId;
    }
}
