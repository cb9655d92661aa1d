/*
 * Builds each list row from a map holding region and person text plus a goodsList of goods items,
 * showing every item as a name, a value label and a horizontal bar whose width is the item's value
 * divided by a shared maximum. getView reads the display mode stored by setDisplay to choose which
 * item field feeds the label and bar and which suffix follows the number, and reads the maximum
 * stored by setMax to scale bar widths. Both are adapter-wide fields, so they apply to every row
 * and must be set before rows are bound for bars to be sized. The first goods item fills views
 * already in the row layout, while each later item is inflated from a second layout and appended
 * to a container that is emptied on every bind. Bar length is carried by layout width alone, with
 * progress pinned at 100.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row data is a list of HashMaps taken from MyBaseAdapter's data; getView reads the keys
 * region_named, realname, goodsList and, in mode "6", the row-level area_rate.
 */
public class GoodsOtcAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Mode string compared against "0" to "6"; it stays null until setDisplay is called, and a
     * null or unmatched value lets the item loop run without filling any view, although the
     * ll_jp_show visibility rule still applies.
     */
    private String display;
    /**
     * Scratch width in pixels, rewritten before each bar is sized; no value carries over between
     * bars, so it holds only the most recent computation.
     */
    private int mWidth;
    /**
     * Compared as text with "0", so only the exact string "0" disables bar sizing; any other value
     * is parsed with Float.parseFloat and used as the divisor for every bar.
     */
    private String max_value = "0";

    /**
     * Forwards the context and row list to MyBaseAdapter; an Activity argument matches this
     * overload because it is the more specific parameter type.
     */
    public GoodsOtcAdapter(Activity context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    /**
     * Same forwarding as the Activity overload, for callers holding a plain Context.
     */
    public GoodsOtcAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    /**
     * Recycles convertView when given, else inflates item_otc_goods, then rebinds the row's texts
     * and rebuilds its goods bars from scratch so that nothing from a previously bound row stays
     * visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A null convertView means no view is available to reuse, so a fresh row is inflated
        // without a parent; otherwise the old row is reused and every field below is overwritten.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.item_otc_goods, null);
        } else {
            view = convertView;
        }
        // The row map at this position drives every view below; all goods rendering comes from its
        // goodsList entry.
        HashMap<String, Object> hm = data.get(position);
        // Views are looked up on every bind rather than cached in a holder, so each call costs one
        // findViewById per view.
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
        ProgressBar pb_goods = (ProgressBar) view.findViewById(R.id.pb_goods);
        TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
        LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_addview_goods);
        LinearLayout ll_jp_show = (LinearLayout) view.findViewById(R.id.ll_jp_show);

        // Each value is joined with an empty string to turn any stored object into display text.
        tv_desc.setText(hm.get("region_named") + "");
        tv_name.setText(hm.get("realname") + "");

        // Extra item rows are appended to ll_add later in the loop; clearing it first keeps a
        // recycled view from piling up the previous row's items.
        ll_add.removeAllViews();
        // Unchecked cast: the stored object must be an ArrayList of maps, or the cast throws
        // ClassCastException and the bind fails.
        ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) hm.get("goodsList");

        // With a null or empty goodsList, the goods name, size text, bar width and ll_jp_show
        // visibility are cleared below, so a recycled view shows none of its previous row's goods.
        if (goodsList != null && goodsList.size() > 0) {
            // In mode "6" the ll_jp_show section is hidden whatever the item count, while items
            // after the first are still built and added to ll_add.
            if ("6".equals(display)) {
                ll_jp_show.setVisibility(View.GONE);

            } else {
                // In every other mode ll_jp_show appears only with two or more items; for example,
                // three items show it and one item hides it.
                if (goodsList.size() == 1) {
                    ll_jp_show.setVisibility(View.GONE);
                } else {
                    ll_jp_show.setVisibility(View.VISIBLE);
                }
            }
            // Index 0 always fills the fixed header views, and indexes 1 and up become inflated
            // item_jp_goods rows, so a list of n items yields at most n - 1 appended rows.
            for (int i = 0; i < goodsList.size(); i++) {
                // Mode "0" is the only branch that reads task_goods_rate; modes "1" to "6" read
                // area_rate instead.
                if ("0".equals(display)) {
                    // Header item: uses name_spec as the name and the percentage of
                    // task_goods_rate as the label.
                    if (i == 0) {
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        tv_size.setText(goodsList.get(0).get("task_goods_rate") + "%");
                        // With max_value "0" the header bar's width is left untouched and no extra
                        // rows are built, which avoids dividing by zero.
                        if (!"0".equals(max_value)) {
                            // Passing 0 for both specs measures with UNSPECIFIED mode, giving the
                            // label's natural width even before layout has run, so the bar can be
                            // fitted beside it.
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            // Available width is three fifths of Utility.getsW minus the label
                            // width minus a 15dp gap; for example getsW 1000, label 100 px and
                            // 15dp as 45 px gives 600 - 100 - 45 = 455 px.
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 15);
                            // The rate must be numeric text, or Float.parseFloat throws
                            // NumberFormatException; a rate of 40 against a max of 80 gives 0.5.
                            float pro = Float.parseFloat(goodsList.get(i).get("task_goods_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            // Bar width scales linearly with the ratio: 455 px times 0.5 truncates
                            // to 227 px, and a rate equal to max_value fills the whole 455 px.
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            // Progress is set to 100, the ProgressBar's default maximum, so the
                            // drawable fills the bar and its visible length comes only from the
                            // width set above.
                            pb_goods.setProgress(100);
                        }
                    } else {
                        // Extra rows are built only when a nonzero maximum exists, so with
                        // max_value "0" the row shows just the header item.
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            // Unlike every other mode, the name here joins the separate name and
                            // spec fields with a space instead of using name_spec.
                            tv_good_name1.setText(goodsList.get(i).get("name") + " " + goodsList.get(i).get("spec"));
                            tv_size1.setText(goodsList.get(i).get("task_goods_rate") + "%");

                            // Colours cycle by index modulo 5; since extra rows start at i = 1,
                            // items 1 to 6 get sgreen, blue, gray, red, yellow and then sgreen
                            // again.
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }

                            // Same measure-then-subtract sizing as the header, but with a 30dp
                            // gap, so extra bars get 15dp less room than the mode "0" header bar.
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("task_goods_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            // Rows are appended in list order, so ll_add shows items 1 to n - 1
                            // top to bottom.
                            ll_add.addView(linearLayout);
                        }

                    }

                } else if ("1".equals(display)) {
                    // Modes "1" to "5" share one shape: the header and extra rows use name_spec
                    // and area_rate, and differ only in the suffix after the number.
                    if (i == 0) {
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        // Label is area_rate followed by a fixed unit character; the bar is sized
                        // from the same area_rate value.
                        tv_size.setText(goodsList.get(0).get("area_rate") + "面");
                        if (!"0".equals(max_value)) {
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            // From mode "1" onward the header bar uses the 30dp gap as well,
                            // except in mode "6", which returns to 15dp.
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            pb_goods.setProgress(100);
                        }
                    } else {
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            tv_good_name1.setText(goodsList.get(i).get("name_spec") + "");
                            // Extra-row label repeats the header's format for each item's own
                            // area_rate.
                            tv_size1.setText(goodsList.get(i).get("area_rate") + "面");
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            ll_add.addView(linearLayout);
                        }

                    }
                } else if ("2".equals(display)) {
                    if (i == 0) {
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        // Mode "2" formats area_rate as a percentage rather than task_goods_rate
                        // as mode "0" does.
                        tv_size.setText(goodsList.get(0).get("area_rate") + "%");
                        if (!"0".equals(max_value)) {
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            pb_goods.setProgress(100);
                        }
                    } else {
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            tv_good_name1.setText(goodsList.get(i).get("name_spec") + "");
                            tv_size1.setText(goodsList.get(i).get("area_rate") + "%");
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            ll_add.addView(linearLayout);
                        }

                    }
                } else if ("3".equals(display)) {
                    if (i == 0) {
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        // Mode "3" appends a different unit character to area_rate; the sizing
                        // steps match mode "1".
                        tv_size.setText(goodsList.get(0).get("area_rate") + "类");
                        if (!"0".equals(max_value)) {
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            pb_goods.setProgress(100);
                        }
                    } else {
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            tv_good_name1.setText(goodsList.get(i).get("name_spec") + "");
                            tv_size1.setText(goodsList.get(i).get("area_rate") + "类");
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            ll_add.addView(linearLayout);
                        }

                    }
                } else if ("4".equals(display)) {
                    if (i == 0) {
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        // Mode "4" takes its suffix from each item's min_unit field rather than a
                        // fixed character, so the unit can vary item by item.
                        tv_size.setText(goodsList.get(0).get("area_rate") + "" + goodsList.get(0).get("min_unit"));
                        if (!"0".equals(max_value)) {
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            pb_goods.setProgress(100);
                        }
                    } else {
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            tv_good_name1.setText(goodsList.get(i).get("name_spec") + "");
                            // Each extra row reads its own item's min_unit, matching the header's
                            // formatting.
                            tv_size1.setText(goodsList.get(i).get("area_rate") + "" + goodsList.get(i).get("min_unit"));
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            ll_add.addView(linearLayout);
                        }

                    }
                } else if ("5".equals(display)) {
                    if (i == 0) {
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        // Mode "5" appends a currency character to area_rate; the width and colour
                        // logic is unchanged.
                        tv_size.setText(goodsList.get(0).get("area_rate") + "元");
                        if (!"0".equals(max_value)) {
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            pb_goods.setProgress(100);
                        }
                    } else {
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            tv_good_name1.setText(goodsList.get(i).get("name_spec") + "");
                            // Extra-row labels in mode "5" carry the same currency suffix as the
                            // header.
                            tv_size1.setText(goodsList.get(i).get("area_rate") + "元");
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            ll_add.addView(linearLayout);
                        }

                    }
                } else if ("6".equals(display)) {
                    if (i == 0) {
                        // Mode "6" header: the name still comes from the first item, but the label
                        // may come from the row map instead of the item.
                        tv_good_name.setText(goodsList.get(0).get("name_spec") + "");
                        // A row-level area_rate that Tools.isNull rejects, or that equals "0",
                        // falls back to the first item's own area_rate text.
                        if (!Tools.isNull(hm.get("area_rate") + "") && !"0".equals(hm.get("area_rate") + "")) {
                            double per_goods_rate = Double.parseDouble(hm.get("area_rate") + "");
                            // The double is rounded to two places half-up and printed as a double,
                            // so "66.666" shows as "66.67%" and "50" shows as "50.0%".
                            BigDecimal b = new BigDecimal(per_goods_rate);
                            per_goods_rate = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            tv_size.setText(per_goods_rate + "%");
                        } else {
                            // The fallback prints the item's value unrounded, as stored.
                            tv_size.setText(goodsList.get(0).get("area_rate") + "%");

                        }
                        if (!"0".equals(max_value)) {
                            tv_size.measure(0, 0);
                            int tvWidth = tv_size.getMeasuredWidth();
                            // Mode "6" sizes the header bar with a 15dp gap, the same as mode "0".
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth - Utility.dp2px(mContext, 15);
                            // The bar uses the first item's area_rate even when the label shows
                            // the row-level rate, so label and bar may come from different values.
                            float pro = Float.parseFloat(goodsList.get(0).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
                            lp.width = (int) (mWidth * pro);
                            pb_goods.setLayoutParams(lp);
                            pb_goods.setProgress(100);
                        }
                    } else {
                        if (!"0".equals(max_value)) {
                            View linearLayout = View.inflate(mContext, R.layout.item_jp_goods, null);
                            TextView tv_good_name1 = (TextView) linearLayout.findViewById(R.id.tv_good_name1);
                            TextView tv_size1 = (TextView) linearLayout.findViewById(R.id.tv_size1);
                            ProgressBar pb_goods1 = (ProgressBar) linearLayout.findViewById(R.id.pb_goods1);
                            // Like mode "0", extra rows here join name and spec with a space
                            // instead of using name_spec.
                            tv_good_name1.setText(goodsList.get(i).get("name") + " " + goodsList.get(i).get("spec"));
                            // When the row-level rate is usable, every extra row shows that same
                            // rounded row-level percentage, while each bar below still scales with
                            // the item's own area_rate.
                            if (!Tools.isNull(hm.get("area_rate") + "") && !"0".equals(hm.get("area_rate") + "")) {
                                double per_goods_rate = Double.parseDouble(hm.get("area_rate") + "");
                                BigDecimal b = new BigDecimal(per_goods_rate);
                                per_goods_rate = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                tv_size1.setText(per_goods_rate + "%");
                            } else {
                                tv_size1.setText(goodsList.get(i).get("area_rate") + "%");
                            }
                            if ((i % 5) == 0) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_yellow)));
                            } else if ((i % 5) == 1) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_sgreen)));
                            } else if ((i % 5) == 2) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_blue)));
                            } else if ((i % 5) == 3) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_gray)));
                            } else if ((i % 5) == 4) {
                                pb_goods1.setProgressDrawable((mContext.getResources().getDrawable(R.drawable.progress_color_goods_red)));
                            }
                            tv_size1.measure(0, 0);
                            int tvWidth1 = tv_size1.getMeasuredWidth();
                            mWidth = (int) (Utility.getsW(mContext) * 3.0F / 5.0F) - tvWidth1 - Utility.dp2px(mContext, 30);
                            // The bar ratio comes from the item's area_rate, not from the label
                            // text computed above.
                            float pro = Float.parseFloat(goodsList.get(i).get("area_rate") + "") / Float.parseFloat(max_value);
                            ViewGroup.LayoutParams lp1 = pb_goods1.getLayoutParams();
                            lp1.width = (int) (mWidth * pro);
                            pb_goods1.setLayoutParams(lp1);
                            pb_goods1.setProgress(100);
                            ll_add.addView(linearLayout);
                        }

                    }
                }
            }
        } else {
            tv_good_name.setText("");
            tv_size.setText("");
            ViewGroup.LayoutParams lp = pb_goods.getLayoutParams();
            lp.width = 0;
            pb_goods.setLayoutParams(lp);
            ll_jp_show.setVisibility(View.GONE);
        }
        // The reused or newly inflated view is returned with all fields rewritten for this
        // position.
        return view;
    }

    /**
     * Changes the mode for every row; rows already on screen keep their old rendering until they
     * are bound again.
     */
    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * Stores the maximum as text; any value other than "0" must parse as a float, because each bar
     * divides by it.
     */
    public void setMax(String max) {
        this.max_value = max;
    }


}
