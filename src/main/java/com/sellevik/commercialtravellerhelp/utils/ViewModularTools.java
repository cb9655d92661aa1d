package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.MapJlActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalDataGoodsEntity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportVistiAdapter;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportVistitJpAdapter;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.adapter.ActionUserInfoAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ProductPicAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//这个类主要是用于创建公用的模块的工具类，常用的如任务详情界面的一些单独的模块单独写一个方法进行快速创建
public class ViewModularTools {

    /**
     * Lazily created single instance. Because it is static, every field below lives as long as the
     * process and is shared by all callers, including views from whichever screen last called a
     * setup method.
     */
    private static ViewModularTools mInstence;

    /**
     * synchronized so two threads can't both see null and create two instances; after the first
     * call the same object is returned every time.
     */
    public static synchronized ViewModularTools getInstence() {
        if (mInstence == null) {
            mInstence = new ViewModularTools();
        }
        return mInstence;
    }

    /**
     * Pager, adapter, page views and dot container for the picture grids built by initialPic;
     * initviewPage and initviewPage1 rebind the pager and dots to the current Activity before each
     * build.
     */
    private ViewPager pic_pager;
    private ListPagerAdapter pagerAdapter;
    private ArrayList<View> views;
    /**
     * Dot images for the picture pager. initpoint clears and refills this list, and selectedPoint
     * restyles its entries when the page changes.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private LinearLayout llpoints;
    protected Activity mActivity;
    /**
     * Scratch map reused by getViewData and getViewDataForAction; a new map is assigned for every
     * copied item, so each page entry is its own object.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Last page index reported by the picture pager's page-change listener.
     */
    private int page_position = 0;
    /**
     * Pictures per grid page. The page count is the ceiling of total/3, e.g. 7 pictures give 2
     * full pages plus 1 partial page, 3 in all.
     */
    private int pagenum = 3;
    /**
     * Members per grid page in the activity-member pager built by initviewPagerForActionUser.
     */
    private int pagenum_userinfo = 8;
    /**
     * Page count and remainder flag for the picture pager, recomputed on every initialPic call
     * before the pages are built.
     */
    private int size = 0;
    private int res = 0;
    /**
     * Flag held for callers through isIs_zc and setIs_zc.
     */
    private boolean is_zc = false;

    /**
     * Counterparts of the picture-pager fields for the activity-member pager;
     * initviewPagerForActionUser assigns them all on each call.
     */
    private LinearLayout llpoints_userinfo;
    private ViewPager pic_pager_userinfo;
    private ListPagerAdapter pagerAdapter_userinfo;
    private ArrayList<View> views_userinfo;
    private int size_userinfo = 0;
    private int res_userinfo = 0;
    private int page_position_userinfo;
    private ArrayList<ImageView> imageViews_userinfo = new ArrayList<ImageView>();
    /**
     * Detail text and member-count row that a member tap swaps: the tap shows tv_user_info and
     * hides ll_user_num, and runnable swaps them back three seconds later.
     */
    private TextView tv_user_info;
    private LinearLayout ll_user_num;

    /**
     * Copy popup and its content view, created anew on each show_pop call; the copy listener
     * dismisses whichever popup is stored here at tap time.
     */
    private View popview;
    private PopupWindow popWindow;

    /**
     * Shows a small popup near the pressed view offering only a copy action, since the delete
     * entry of the shared layout is hidden. Copying only works when the pressed view is a
     * TextView; for any other view the copy tap does nothing and the popup stays until a touch
     * outside closes it.
     */
    public void show_pop(View v, final Activity activity) {
        popview = LayoutInflater.from(activity).inflate(R.layout.chat_delete_item, null);
        // A focusable popup sized to its content. Outside-touchable together with a non-null
        // background drawable lets a touch outside close it.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView btn_delete = (TextView) popview.findViewById(R.id.btn_delete);
        btn_delete.setVisibility(View.GONE);
        TextView tv_copy = (TextView) popview.findViewById(R.id.tv_copy);
        tv_copy.setVisibility(View.VISIBLE);
        tv_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (v instanceof TextView) {
                    // Uses the text-only android.text.ClipboardManager, whose setText stores the
                    // view's current text as plain text.
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(((TextView) v).getText());
                    ToastHelper.show(activity, "复制成功", 1000);
                    popWindow.dismiss();
                }
            }
        });
        // The negative y offset lifts the popup from its default spot under the anchor by the
        // anchor's measured height plus 80 px, e.g. a 60 px view gives an offset of -140, so it
        // lands above the view.
        popWindow.showAsDropDown(v, 0, -(v.getMeasuredHeight() + 80));
    }

    /**
     * Shows the code row in the Activity's own layout, writes code into task_id, and makes a long
     * press on it open the copy popup. The layout must contain both task_id and ll_code.
     */
    public void initTaskCode(final Activity activity, String code) {
        TextView tv_code = (TextView) activity.findViewById(R.id.task_id);
        activity.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
        tv_code.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                show_pop(view, activity);
                // Returning false leaves the long press unconsumed, so the framework may still run
                // its own long-press handling after the popup opens.
                return false;
            }
        });

        tv_code.setText(code);
    }

    /**
     * Same as the two-argument form, but finds task_id and ll_code inside hand instead of the
     * Activity content; activity is still needed to build the popup.
     */
    public void initTaskCode(final Activity activity, String code, View hand) {
        TextView tv_code = (TextView) hand.findViewById(R.id.task_id);
        hand.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
        tv_code.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                show_pop(view, activity);
                return false;
            }
        });

        tv_code.setText(code);
    }

    //初始化产品流向信息，用于详情界面
    //tag为标志，1为新增，2为删除，3为修改，0为未操作
    public void initFlowGoods(Activity activity, ArrayList<HashMap<String, Object>> goodsList, String type) {
        // Stores the Activity in the shared field before the null check, so the field is replaced
        // even when there are no goods.
        this.activity = activity;
        // A null list returns before anything is shown. An empty list still shows
        // ll_include_flow_good and the 涉及产品 (products involved) caption, but skips making
        // ll_goodflows visible.
        if (goodsList == null) {
            return;
        }

        ((TextView) activity.findViewById(R.id.tv_goodsdesc)).setText("涉及产品");

        // Rows are appended to ll_goods_flows without clearing it, so each call adds a fresh set
        // below any rows already there.
        activity.findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
        LinearLayout goods_flows = (LinearLayout) activity.findViewById(R.id.ll_goods_flows);
        if (goodsList.size() > 0) {
            activity.findViewById(R.id.ll_goodflows).setVisibility(View.VISIBLE);
        }

        // One item_goods_flows row per product, each carrying its own nested list of flow rows
        // inside ll_flow.
        for (int i = 0; i < goodsList.size(); i++) {
            HashMap<String, Object> row = goodsList.get(i);
            // The row is inflated without a parent, so its root layout params are dropped and the
            // LinearLayout gives it default ones when it is added.
            View view = activity.getLayoutInflater().inflate(R.layout.item_goods_flows, null);
            TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            ImageView img_img = (ImageView) view.findViewById(R.id.goods_status);
            ImageView goods_new_status = (ImageView) view.findViewById(R.id.goods_new_status);

            // Appending "" turns a missing tag into the text "null" instead of a null reference;
            // Tools.isNull then decides whether it counts as absent. Any value it accepts must be
            // numeric text, or Integer.valueOf below throws NumberFormatException.
            String goodFlag = row.get("tag") + "";
            View line_top = view.findViewById(R.id.line_top);
            // Product rows never show the top divider in this list.
            line_top.setVisibility(View.GONE);

            // Under switch 38 the second icon shows the client level. A level outside A, B, C, D,
            // S and 其他 (other) still makes the icon visible but leaves the inflated image in
            // place.
            if (ScreenUtils.isOpen("38")) {
                if (!Tools.isNull(row.get("client_level") + "")) {
                    goods_new_status.setVisibility(View.VISIBLE);
                    if ("A".equals(row.get("client_level") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_grade_a);
                    } else if ("B".equals(row.get("client_level") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_grade_b);
                    } else if ("C".equals(row.get("client_level") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_grade_c);
                    } else if ("D".equals(row.get("client_level") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_grade_d);
                    } else if ("S".equals(row.get("client_level") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_grade_s);
                    } else if ("其他".equals(row.get("client_level") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_grade_other);
                    }
                } else {
                    goods_new_status.setVisibility(View.GONE);
                }
            }

            //临床代表随访产品详情界面是否进院
            if (ScreenUtils.isOpen("25") && "2".equals(type)) {
                // This check runs after the level block, so when switch 38, switch 25 and type "2"
                // all apply, is_jy decides the icon: "0" and "1" pick an image, and an empty is_jy
                // hides the icon even if a level was just shown.
                if (!Tools.isNull(row.get("is_jy") + "")) {
                    goods_new_status.setVisibility(View.VISIBLE);
                    if ("0".equals(row.get("is_jy") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_nothing);
                    } else if ("1".equals(row.get("is_jy") + "")) {
                        goods_new_status.setImageResource(R.drawable.icon_enter);
                    }
                } else {
                    goods_new_status.setVisibility(View.GONE);
                }
            }

            // The last product row loses its bottom divider so the list doesn't end with a line.
            if (i == goodsList.size() - 1) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            // Tag codes follow the header comment: 0 hides the badge, 1, 2 and 3 show add, delete
            // and modify images, and any other number leaves the badge as inflated.
            if (!Tools.isNull(goodFlag)) {
                switch (Integer.valueOf(goodFlag)) {
                    case 0:
                        img_img.setVisibility(View.GONE);
                        break;
                    case 1:
                        img_img.setVisibility(View.VISIBLE);
                        img_img.setBackgroundResource(R.drawable.ic_item_add);
                        break;
                    case 2:
                        img_img.setVisibility(View.VISIBLE);
                        img_img.setBackgroundResource(R.drawable.ic_item_delete);
                        break;
                    case 3:
                        img_img.setVisibility(View.VISIBLE);
                        img_img.setBackgroundResource(R.drawable.icon_flag_modify);
                        break;
                    default:
                        break;
                }

            } else {
                img_img.setVisibility(View.GONE);
            }

            LinearLayout ll_flow = (LinearLayout) view.findViewById(R.id.ll_flow);

            //特定公司在产品名称前显示编号
            if (ScreenUtils.isCompanyCode("is_taiji")) {
                // Prefixes the product number, passed through Tools.getValue1, directly before
                // name_spec and adds a trailing space.
                tv_goods_name.setText(Tools.getValue1(row.get("number") + "") + row.get("name_spec") + " ");
            } else {
                tv_goods_name.setText(row.get("name_spec") + "");
            }

            // Unchecked cast: flowList must be an ArrayList of maps or absent; any other type
            // throws ClassCastException here.
            ArrayList<HashMap<String, Object>> flowList = (ArrayList<HashMap<String, Object>>) row.get("flowList");


            // Flow rows get the same 0–3 badge rules as products and the last one drops its
            // divider. An empty list hides ll_flow, while a missing list leaves it as inflated.
            if (flowList != null) {
                for (int j = 0; j < flowList.size(); j++) {
                    View flowView = activity.getLayoutInflater().inflate(R.layout.item_flow_detail, null);
                    HashMap<String, Object> flow = flowList.get(j);
                    TextView tv_flow = (TextView) flowView.findViewById(R.id.tv_flow);
                    tv_flow.setText(flow.get("name") + "");
                    ImageView img_flow = (ImageView) flowView.findViewById(R.id.flow_status);

                    String flowFlag = flow.get("tag") + "";
                    if (!Tools.isNull(flowFlag)) {
                        switch (Integer.valueOf(flowFlag)) {
                            case 0:
                                img_flow.setVisibility(View.GONE);
                                break;
                            case 1:
                                img_flow.setVisibility(View.VISIBLE);
                                img_flow.setBackgroundResource(R.drawable.ic_item_add);
                                break;
                            case 2:
                                img_flow.setVisibility(View.VISIBLE);
                                img_flow.setBackgroundResource(R.drawable.ic_item_delete);
                                break;
                            case 3:
                                img_flow.setVisibility(View.VISIBLE);
                                img_flow.setBackgroundResource(R.drawable.icon_flag_modify);
                                break;
                            default:
                                break;
                        }


                    } else {
                        img_flow.setVisibility(View.GONE);
                    }

                    if (j == flowList.size() - 1) {
                        flowView.findViewById(R.id.line).setVisibility(View.GONE);
                    }
                    ll_flow.addView(flowView);
                }
                if (flowList.size() == 0) {
                    ll_flow.setVisibility(View.GONE);
                }
            }

            // The product row is added only after its flow rows, so each product appears with its
            // flows already nested.
            goods_flows.addView(view);
        }


    }

    /**
     * Simpler product list showing only names: every badge is hidden and no flow rows are built.
     * When is_ljzf is true the rows are still built, but the whole include is hidden at the end,
     * so the section disappears.
     */
    public void initFlowGoods_doctor(Activity activity, ArrayList<HashMap<String, Object>> goodsList, boolean is_ljzf) {
        this.activity = activity;
        if (goodsList == null) {
            return;
        }

        ((TextView) activity.findViewById(R.id.tv_goodsdesc)).setText("涉及产品");

        // Shown here first; the is_ljzf check at the end can hide it again after the rows are
        // added.
        activity.findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
        LinearLayout goods_flows = (LinearLayout) activity.findViewById(R.id.ll_goods_flows);
        if (goodsList.size() > 0) {
            activity.findViewById(R.id.ll_goodflows).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < goodsList.size(); i++) {
            HashMap<String, Object> row = goodsList.get(i);
            View view = activity.getLayoutInflater().inflate(R.layout.item_goods_flows, null);
            TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            ImageView img_img = (ImageView) view.findViewById(R.id.goods_status);


            // As in initFlowGoods, the top divider is hidden and the last row drops its bottom
            // line.
            View line_top = view.findViewById(R.id.line_top);
            line_top.setVisibility(View.GONE);


            if (i == goodsList.size() - 1) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }

            // Every badge is hidden because this list has no tag handling.
            img_img.setVisibility(View.GONE);


            LinearLayout ll_flow = (LinearLayout) view.findViewById(R.id.ll_flow);


            // A missing name_spec shows as the text "null".
            tv_goods_name.setText(row.get("name_spec") + "");


            goods_flows.addView(view);
        }


        // Runs after the loop, so with is_ljzf the rows exist but stay out of sight inside the
        // hidden include.
        if (is_ljzf) {
            activity.findViewById(R.id.ll_include_flow_good).setVisibility(View.GONE);
        }


    }

    /**
     * Reads activityRow and activityRelevanceRow from map. activityRelevanceRow must be present,
     * since get is called on it without a check.
     */
    public void initActionTask(Activity activity, HashMap<String, Object> map) {
        HashMap<String, Object> activityInfo = (HashMap<String, Object>) map.get("activityRow");
        HashMap<String, Object> activityRelevance = (HashMap<String, Object>) map.get("activityRelevanceRow");

        TextView tv_xtrw = (TextView) activity.findViewById(R.id.tv_xtrw);
        TextView tv_zprw = (TextView) activity.findViewById(R.id.tv_zprw);
        TextView tv_action_from = (TextView) activity.findViewById(R.id.action_task_from_who);
        // Only duty "1" shows the line saying the creator invited the user as the activity's
        // person in charge; any other duty hides the line.
        if ("1".equals(activityRelevance.get("duty") + "")) {
            tv_action_from.setText("您被" + activityInfo.get("create_realname") + "邀请为本次活动的负责人");
        } else {
            tv_action_from.setVisibility(View.GONE);
        }
        // The "" + prefix shows a missing value as the text "null".
        tv_xtrw.setText("" + activityRelevance.get("system_work"));
        tv_zprw.setText("" + activityRelevance.get("work"));
    }

    //初始化离店时间，集合时间，负责人等信息
    private Activity activity;

    /**
     * Fills the activity detail's lower info block from map's activityRow and statement. Row
     * visibility comes from three inputs: the Activity's group intent extra, statement.style, and
     * the participation fields of activityInfo. It also sets up the task-code row through
     * initTaskCode and an arrow that folds ll_action_info.
     */
    public void initActionBottomInfo(Activity activity, HashMap<String, Object> map) {

        // The empty catch swallows any exception here, such as a NullPointerException when one of
        // the three rows is missing from the layout, so the rest of the block is still filled.
        try {
            // Groups "2" and "4" show the three rows; any other group, or no group extra, hides
            // them.
            if ("2".equals(activity.getIntent().getStringExtra("group")) || "4".equals(activity.getIntent().getStringExtra("group"))) {
                activity.findViewById(R.id.ll_xsdb).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ll_speaker_remark).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ll_action_doctor).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.ll_xsdb).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_speaker_remark).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_action_doctor).setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }


        // activityRow must be present; almost every line below calls get on it.
        HashMap<String, Object> activityInfo = (HashMap<String, Object>) map.get("activityRow");

        // The null check lets layouts without ll_lszb use this method. The row is only ever shown
        // here, never hidden.
        if (activity.findViewById(R.id.ll_lszb) != null && !Tools.isNull(activityInfo.get("ls_client_name") + "")) {
            activity.findViewById(R.id.ll_lszb).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.tv_action_lszb)).setText(activityInfo.get("ls_client_name") + "");
        }


        // statement must be present, as its style is read without a check.
        HashMap<String, Object> statement = (HashMap<String, Object>) map.get("statement");
        // Here style must already be a String to match, because equals compares against the raw
        // object; the later checks for "10", "11" and "4" append "" first and so also match
        // numeric values.
        if ("2".equals(statement.get("style")) || "3".equals(statement.get("style"))) {
            if ("2".equals(statement.get("style"))) {
                activity.findViewById(R.id.ll_action_mds).setVisibility(View.VISIBLE);
                if (!Tools.isNull(activityInfo.get("real_store_num") + "")) {
                    activity.findViewById(R.id.ll_action_mds_act).setVisibility(View.VISIBLE);
                }
                activity.findViewById(R.id.ll_action_zq).setVisibility(View.VISIBLE);
            }
            // Styles "2" and "3" both show pay type and method; only "2" also shows the
            // store-count and contest-period rows.
            activity.findViewById(R.id.ll_action_pay_type).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ll_action_pay_method).setVisibility(View.VISIBLE);

            TextView tv_action_feature_type = (TextView) activity.findViewById(R.id.tv_action_pay_type);
            // pay_type "1" reads 付费 (paid) and anything else, including a missing value, reads 非付费
            // (unpaid); pay_method "1" reads 汇款 (remittance), otherwise 现金 (cash).
            tv_action_feature_type.setText("1".equals(activityInfo.get("pay_type") + "") ? "付费" : "非付费");
            TextView tv_action_feature_method = (TextView) activity.findViewById(R.id.tv_action_pay_method);
            tv_action_feature_method.setText("1".equals(activityInfo.get("pay_method") + "") ? "汇款" : "现金");

        } else {
            activity.findViewById(R.id.ll_action_pay_type).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_action_pay_method).setVisibility(View.GONE);
        }

        // Style "10" shows client and department rows. Empty values are written as "" rather than
        // "null".
        if ("10".equals(statement.get("style") + "")) {
            activity.findViewById(R.id.ll_action_baheal_client).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ll_action_baheal_ks).setVisibility(View.VISIBLE);
            TextView tv_action_feature_client = (TextView) activity.findViewById(R.id.tv_action_baheal_client);
            tv_action_feature_client.setText(Tools.isNull(activityInfo.get("client_name") + "") ? "" : activityInfo.get("client_name") + "");
            TextView tv_action_feature_ks = (TextView) activity.findViewById(R.id.tv_action_baheal_ks);
            tv_action_feature_ks.setText(Tools.isNull(activityInfo.get("department_name") + "") ? "" : activityInfo.get("department_name") + "");
        }
        // Style "11" shows client and the raffle text, reusing the client row of style "10".
        if ("11".equals(statement.get("style") + "")) {
            activity.findViewById(R.id.ll_action_baheal_client).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ll_action_baheal_cj).setVisibility(View.VISIBLE);
            TextView tv_action_feature_client = (TextView) activity.findViewById(R.id.tv_action_baheal_client);
            tv_action_feature_client.setText(Tools.isNull(activityInfo.get("client_name") + "") ? "" : activityInfo.get("client_name") + "");
            TextView tv_action_feature_ks = (TextView) activity.findViewById(R.id.tv_action_baheal_cj);
            tv_action_feature_ks.setText(Tools.isNull(activityInfo.get("raffle_text") + "") ? "" : activityInfo.get("raffle_text") + "");
        }


        // Creator name and role description are separated by five spaces.
        TextView tv_action_cuser = (TextView) activity.findViewById(R.id.tv_action_cuser);
        tv_action_cuser.setText(activityInfo.get("create_realname") + "     " + activityInfo.get("create_role_description"));

        // Uses the Activity-level initTaskCode, so this layout must contain task_id and ll_code.
        initTaskCode(activity, "" + activityInfo.get("number"));

        TextView tv_action_pnum = (TextView) activity.findViewById(R.id.tv_action_pnum);
        // label chooses a caption and count below; the value must be present for the branch taken,
        // since toString() is called on it.
        String label = activityInfo.get("label") + "";

        // Labels 1, 2, 3, 5 and 6 show the planned size (预计规模), all others the actual participants
        // (参与人数). The check right after rewrites both in every case.
        if ("2".equals(label) || "6".equals(label) || "3".equals(label) || "5".equals(label) || "1".equals(label)) {
            TextView tv = (TextView) activity.findViewById(R.id.tv_cjrs);
            tv.setText("预计规模：");
            tv_action_pnum.setText(activityInfo.get("plan_participation_num").toString() + "人");
        } else if ("4".equals(label) || "7".equals(label) || "8".equals(label)) {
            TextView tv = (TextView) activity.findViewById(R.id.tv_cjrs);
            tv.setText("参与人数：");
            tv_action_pnum.setText(activityInfo.get("real_participation_num").toString() + "人");
        } else {
            TextView tv = (TextView) activity.findViewById(R.id.tv_cjrs);
            tv.setText("参与人数：");
            tv_action_pnum.setText(activityInfo.get("real_participation_num").toString() + "人");
        }

        // Final say on the caption: a non-empty real_participation_num shows 参与人数 with that count,
        // otherwise 预计规模 with plan_participation_num. E.g. label "2" with a real count of 30 ends
        // as 参与人数 30人.
        if (!Tools.isNull(activityInfo.get("real_participation_num") + "")) {
            TextView tv = (TextView) activity.findViewById(R.id.tv_cjrs);
            tv.setText("参与人数：");
            tv_action_pnum.setText(activityInfo.get("real_participation_num").toString() + "人");
        } else {
            TextView tv = (TextView) activity.findViewById(R.id.tv_cjrs);
            tv.setText("预计规模：");
            tv_action_pnum.setText(activityInfo.get("plan_participation_num").toString() + "人");
        }


        // plan_participation_num must be non-null here too; this row always shows the planned
        // count, whatever the caption above says.
        TextView tv_action_plan_count = (TextView) activity.findViewById(R.id.tv_action_plan_count);
        tv_action_plan_count.setText(activityInfo.get("plan_participation_num").toString() + "人");


        TextView tv_action_title = (TextView) activity.findViewById(R.id.tv_action_title);
        tv_action_title.setText("" + activityInfo.get("title"));

        // content may be a plain String or a list of maps. Any other type leaves the field as
        // inflated.
        if (activityInfo.get("content") instanceof String) {
            TextView tv_action_acsm = (TextView) activity.findViewById(R.id.tv_action_acsm);
            tv_action_acsm.setText("" + activityInfo.get("content"));
        } else if (activityInfo.get("content") instanceof ArrayList) {
            // For a list, the description values are joined with no separator: descriptions "A"
            // and "B" give "AB".
            ArrayList<HashMap<String, Object>> acsm = (ArrayList<HashMap<String, Object>>) activityInfo.get("content");
            String str = "";
            for (int j = 0; j < acsm.size(); j++) {
                str += acsm.get(j).get("description");
            }
            TextView tv_action_acsm = (TextView) activity.findViewById(R.id.tv_action_acsm);
            tv_action_acsm.setText(str);


        }


        TextView tv_action_type = (TextView) activity.findViewById(R.id.tv_action_type);
        tv_action_type.setText("" + activityInfo.get("type"));


        TextView tv_action_address = (TextView) activity.findViewById(R.id.tv_action_address);
        tv_action_address.setText("" + activityInfo.get("address"));


        // Under switch 38 and group "2" three rows are hidden; this only hides rows and never
        // shows them.
        if (ScreenUtils.isOpen("38") && "2".equals(activity.getIntent().getStringExtra("group"))) {
            activity.findViewById(R.id.ll_object_business).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_action_plan_count).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_wzwc).setVisibility(View.GONE);
        }

        TextView tv_action_to_who = (TextView) activity.findViewById(R.id.tv_action_to_who);
        // object_dot is shown as is, so a missing value appears as "null".
        tv_action_to_who.setText(activityInfo.get("object_dot") + "");
        TextView tv_action_talk_people = (TextView) activity.findViewById(R.id.tv_action_talk_people);
        // speaker must be non-null, since toString() is called directly.
        tv_action_talk_people.setText(activityInfo.get("speaker").toString());

        TextView tv_action_talk_speaker_remark = (TextView) activity.findViewById(R.id.tv_action_speaker_remark);
        // Tools.getValue decides how an empty speaker remark is shown.
        tv_action_talk_speaker_remark.setText(Tools.getValue(activityInfo.get("speaker_remark") + ""));

        TextView tv_action_zq = (TextView) activity.findViewById(R.id.tv_action_zq);
        // Period shown as start～end, each side passed through Tools.getValue.
        tv_action_zq.setText(Tools.getValue(activityInfo.get("contest_in_date") + "") + "～" + Tools.getValue(activityInfo.get("contest_out_date") + ""));


        TextView tv_fzr = (TextView) activity.findViewById(R.id.tv_fzr);
        // Person in charge, shown as "null" when missing.
        tv_fzr.setText(activityInfo.get("charge_realname") + "");

        TextView tv_action_mds = (TextView) activity.findViewById(R.id.tv_action_mds);
        // Planned store count with the 家 unit.
        tv_action_mds.setText(activityInfo.get("plan_store_num") + "家");

        // Actual store count is shown as "<real>家/<bazaar>家", with 未填 (not filled) in place of the
        // second number when real_store_bazaar_num is empty.
        if (Tools.isNull(activityInfo.get("real_store_bazaar_num") + "")) {
            TextView tv_action_mds_act = (TextView) activity.findViewById(R.id.tv_action_mds_act);
            tv_action_mds_act.setText(activityInfo.get("real_store_num") + "家" + "/" + "未填");
        } else {
            TextView tv_action_mds_act = (TextView) activity.findViewById(R.id.tv_action_mds_act);
            tv_action_mds_act.setText(activityInfo.get("real_store_num") + "家" + "/" + activityInfo.get("real_store_bazaar_num") + "家");
        }

        // Style "4" hides ll_lxgl unless status is "2"; layouts without that row are skipped by
        // the null check.
        if ("4".equals(statement.get("style") + "") && !"2".equals(activityInfo.get("status") + "")) {
            if (activity.findViewById(R.id.ll_lxgl) != null)
                activity.findViewById(R.id.ll_lxgl).setVisibility(View.GONE);
        }


        // Involved products are shown from goods_name_spec_dot, already joined in the data.
        TextView action_good = (TextView) activity.findViewById(R.id.tv_action_roducts);

        action_good.setText(activityInfo.get("goods_name_spec_dot") + "");
        TextView action_ry = (TextView) activity.findViewById(R.id.tv_zy);
        // Participants are shown from join_realnames, already joined in the data.
        action_ry.setText(activityInfo.get("join_realnames") + "");
        ImageView img_jt = (ImageView) activity.findViewById(R.id.img_jt);

        // The arrow folds ll_action_info: when it is visible a tap hides it and shows the down
        // arrow; otherwise it shows the section and the up arrow.
        img_jt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The state is read from the view at tap time, so the toggle stays in step even if
                // something else changes the section's visibility.
                if (activity.findViewById(R.id.ll_action_info).getVisibility() == View.VISIBLE) {
                    activity.findViewById(R.id.ll_action_info).setVisibility(View.GONE);
                    ((ImageView) activity.findViewById(R.id.img_jt)).setImageResource(R.drawable.down_jt);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_jt)).setImageResource(R.drawable.up_jt);
                    activity.findViewById(R.id.ll_action_info).setVisibility(View.VISIBLE);
                }
            }
        });


    }

    //初始化活动轨迹中的时间，用于活动详情界面中的顶部的开始结束时间
    public void initActionTime(Activity activity, String start, String stop) {
        // Writes the given start and end strings unchanged into the header's time fields; a null
        // argument makes the field empty.
        TextView start_time = (TextView) activity.findViewById(R.id.start_time);
        start_time.setText(start);
        TextView end_time = (TextView) activity.findViewById(R.id.end_time);
        end_time.setText(stop);
    }

    //初始化活动的签到签退轨迹
    public void initActionSignTime(Activity activity, HashMap<String, Object> map, String actionStatus) {
        // activityRelevanceRow must be present. Empty sign-in or sign-out times show 无 (none),
        // while dwell_text is written as is.
        HashMap<String, Object> activityRelevanceRow = (HashMap<String, Object>) map.get("activityRelevanceRow");
        String signTime = activityRelevanceRow.get("sign_in_date") + "";
        String signOutTime = activityRelevanceRow.get("sign_out_date") + "";
        String dwellTime = activityRelevanceRow.get("dwell_text") + "";
        if (Tools.isNull(signTime)) {
            signTime = "无";
        }
        if (Tools.isNull(signOutTime)) {
            signOutTime = "无";
        }
        TextView sign_in_time = (TextView) activity.findViewById(R.id.sign_in_time);
        sign_in_time.setText(signTime);

        TextView sign_stop_time = (TextView) activity.findViewById(R.id.sign_stop_time);
        sign_stop_time.setText(dwellTime);

        TextView sign_out_time = (TextView) activity.findViewById(R.id.sign_out_time);
        sign_out_time.setText(signOutTime);

        // actionStatus "8" reveals action_error; any other status leaves it as it is.
        if ("8".equals(actionStatus)) {
            activity.findViewById(R.id.action_error).setVisibility(View.VISIBLE);


        }

    }

    //初始化活动的活动状态
    public void initActionStatus(Activity activity, int status2, String actionEndTime) {
        // Styles action_status_btn in detail mode through checkActionType and writes the end time.
        // Unlike the four-argument form, it leaves is_finish unchanged.
        TextView action_status_btn = (TextView) activity.findViewById(R.id.action_status_btn);
        checkActionType(activity, status2, action_status_btn, true);
        ((TextView) activity.findViewById(R.id.action_time)).setText(actionEndTime);
    }

    //初始化活动的活动状态，并记录是否完成（供checkVisitType使用）
    String is_finish;

    /**
     * Also stores is_finish on the shared instance, where checkVisitType reads it for statuses it
     * has no case for.
     */
    public void initActionStatus(Activity activity, int status2, String actionEndTime, String is_finish) {
        TextView action_status_btn = (TextView) activity.findViewById(R.id.action_status_btn);
        checkActionType(activity, status2, action_status_btn, true);
        this.is_finish = is_finish;
        ((TextView) activity.findViewById(R.id.action_time)).setText(actionEndTime);
    }

    /**
     * Maps a visit status to badge text and colour: 1 and 2 are yellow, 3 is green, 5 is red.
     */
    public void checkVisitType(int status, Button view) {
        switch (status) {
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_yellow);
                view.setText("待确认是否参加");
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_yellow);
                view.setText("计划中");
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_green);
                view.setText("进行中");
                break;
            case 5:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_red);
                view.setText("不参加");
                break;
            default:
                // For any other status, the button shows 进行中 (in progress) only if the last
                // is_finish stored by initActionStatus was "0", otherwise it hides. Because the
                // value lives on the shared instance, it may come from an earlier screen.
                if ("0".equals(is_finish)) {
                    view.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.ic_status_green);
                    view.setText("进行中");
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
        }

    }

    // 1：新活动 2：计划中 3：进行中 5：不参加 6：已过期 9：审核中 10：退回，其余状态隐藏
    public void checkActionType(Activity activity, int status, TextView view, boolean isDetail) {
        // Status codes as listed above. isDetail picks filled backgrounds for detail screens and
        // outlined ones for lists, and the text colour matches the background colour.
        switch (status) {
            case 10:
                view.setVisibility(View.VISIBLE);
                view.setText("退  回");
                if (isDetail) {
                    view.setBackgroundResource(R.drawable.button_red);
                }else{
                    view.setBackgroundResource(R.drawable.button_red_line);
                }
                // In detail mode this colour is replaced by white at the end of the method.
                view.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 9:
                view.setVisibility(View.VISIBLE);
                view.setText("审核中");
                if(isDetail){
                    view.setBackgroundResource(R.drawable.button_orange);
                }else{
                    view.setBackgroundResource(R.drawable.button_orange_line);
                }
                view.setTextColor(activity.getResources().getColor(R.color.task_yellow));
                break;
            case 0:
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setText("新活动");
                if (isDetail) {
                    view.setBackgroundResource(R.drawable.button_orange);
                } else {
                    view.setBackgroundResource(R.drawable.button_orange_line);
                }
                view.setTextColor(activity.getResources().getColor(R.color.task_yellow));
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setText("计划中");
                if (isDetail) {
                    view.setBackgroundResource(R.drawable.button_orange);
                } else {
                    view.setBackgroundResource(R.drawable.button_orange_line);
                }
                view.setTextColor(activity.getResources().getColor(R.color.task_yellow));
                break;
            // Cases 3 and 6 set visibility last, after the styling; the result is the same as
            // setting it first.
            case 3:
                if (isDetail) {
                    view.setBackgroundResource(R.drawable.button_green);
                } else {
                    view.setBackgroundResource(R.drawable.button_green_line);
                }
                view.setTextColor(activity.getResources().getColor(R.color.green));
                view.setText("进行中");
                view.setVisibility(View.VISIBLE);
                break;
            case 6:
                if (isDetail) {
                    view.setBackgroundResource(R.drawable.button_red);
                } else {
                    view.setBackgroundResource(R.drawable.button_red_line);
                }
                view.setTextColor(activity.getResources().getColor(R.color.red));
                view.setText("已过期");
                view.setVisibility(View.VISIBLE);
                break;
            // Case 5 sets text and colours but not visibility, so the view keeps whatever
            // visibility it already had.
            case 5:
                if (isDetail) {
                    view.setBackgroundResource(R.drawable.button_red);
                } else {
                    view.setBackgroundResource(R.drawable.button_red_line);
                }
                view.setTextColor(activity.getResources().getColor(R.color.red));
                view.setText("不参加");
                break;
            // 4, 8, 0 and any unknown code hide the view without changing its text.
            case 8:
            case 4:
                view.setVisibility(View.GONE);
                break;

            default:
                view.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch for every status, hidden ones included, so in detail mode the text
        // is always white on the filled background.
        if (isDetail) {
            view.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

    /**
     * Like checkVisitType, but adds an expired state (6) and has no is_finish fallback: unknown
     * codes hide the button.
     */
    public void checkSwType(int status, Button view) {
        switch (status) {
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_yellow);
                // Status 1 reads 新拜访 (new visit) for users whose role is 1 and 待确认是否参加 (to confirm
                // attendance) for others; getUserInfo must not return null here.
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 1) {
                    view.setText("新拜访");
                } else {
                    view.setText("待确认是否参加");
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_yellow);
                view.setText("计划中");
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_green);
                view.setText("进行中");
                break;
            case 5:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_red);
                view.setText("不参加");
                break;
            case 6:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.ic_status_red);
                view.setText("已过期");
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    //底部拜访反馈和见医确认部分
    public void showBtm(Activity activity, String fkNum, String confirmNum) {
        // Shows the bottom bar holding the feedback (btm_pf) and confirm (btm_jy) buttons; each
        // button hides when its count string is "0", and any other value, null included, counts as
        // non-zero.
        activity.findViewById(R.id.re_btm).setVisibility(View.VISIBLE);
        // The divider ll_s_line ends up visible only when both buttons are shown: fk "2" with
        // confirm "0" shows only btm_pf, and fk "0" with confirm "3" shows only btm_jy, both with
        // no divider.
        if ("0".equals(fkNum)) {
            activity.findViewById(R.id.btm_pf).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_s_line).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.btm_pf).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ll_s_line).setVisibility(View.VISIBLE);
        }
        // This check runs after the feedback check, so a "0" confirm count hides the divider even
        // when btm_pf was just shown.
        if ("0".equals(confirmNum)) {
            activity.findViewById(R.id.btm_jy).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_s_line).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.btm_jy).setVisibility(View.VISIBLE);
            // Reads btm_pf's visibility, which the block above has just set, to decide whether a
            // divider is needed.
            if (activity.findViewById(R.id.btm_pf).getVisibility() != View.VISIBLE) {
                activity.findViewById(R.id.ll_s_line).setVisibility(View.GONE);
            }
        }
        // With both counts "0" the whole bar goes away, undoing the show at the start.
        if ("0".equals(fkNum) && "0".equals(confirmNum)) {
            activity.findViewById(R.id.re_btm).setVisibility(View.GONE);
        }
    }


    //初始化科室医生（用于添加带确认标志表示）
    public void initHosKs_db(Activity activity, ArrayList<HashMap<String, Object>> departmentData, LinearLayout ll_department, boolean is_select_company) {
        // Clears and rebuilds ll_department: one block per department, each listing its doctors
        // from doctorData, with add, delete and modify badges from the tag codes on doctors and
        // departments. The phone and extension fields dial a number when tapped.
        ll_department.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        ll_department.removeAllViews();
        for (int i = 0; i < departmentData.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_departmentt_sh, null);
            ImageView img_statue = (ImageView) view.findViewById(R.id.iv_statue);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            LinearLayout addDict_doctor = (LinearLayout) view.findViewById(R.id.ll_add_dict_doctor);
            HashMap<String, Object> row = departmentData.get(i);
            // doctorData must be present for every department; a missing list throws
            // NullPointerException at size().
            ArrayList<HashMap<String, Object>> doctorData = (ArrayList<HashMap<String, Object>>) row.get("doctorData");
            for (int j = 0; j < doctorData.size(); j++) {
                HashMap<String, Object> data = doctorData.get(j);
                View docView = activity.getLayoutInflater().inflate(R.layout.item_dict_doctor_departmentt, null);
                TextView xx_line = (TextView) docView.findViewById(R.id.xx_line);
                LinearLayout ll_zrzc_old = (LinearLayout) docView.findViewById(R.id.ll_zrzc_old);
                ImageView img_doc_statue = (ImageView) docView.findViewById(R.id.iv_statue);
                ImageView img_level = (ImageView) docView.findViewById(R.id.img_level);
                TextView tv_doctor_brithday = (TextView) docView.findViewById(R.id.tv_department_brithday);
                TextView tv_department_zw = (TextView) docView.findViewById(R.id.zw_desc_new);

                TextView tv_mobile_old = (TextView) docView.findViewById(R.id.tv_department_mobile_old);
                TextView tv_ext_old = (TextView) docView.findViewById(R.id.tv_department_ext_old);

                TextView tv_department_sex = (TextView) docView.findViewById(R.id.tv_department_sex);
                TextView tv_department_name_zr = (TextView) docView.findViewById(R.id.tv_department_zr);
                TextView tv_department_zc = (TextView) docView.findViewById(R.id.tv_department_zc);
                TextView tv_department_mobile = (TextView) docView.findViewById(R.id.tv_department_mobile);
                TextView tv_department_ext = (TextView) docView.findViewById(R.id.tv_department_ext);

                // The name row is filled by InvestmentViewTools.formatValue from data's name
                // sub-map, which must be a HashMap or absent, since it is cast.
                InvestmentViewTools.getInstance().formatValue(docView.findViewById(R.id.ll_doctor_name_old), docView.findViewById(R.id.tv_department_zr), docView.findViewById(R.id.tv_doctor_name_old), (HashMap<String, Object>) data.get("name"), "name");

                // Each of the four listeners dials the tapped view's tag as text. This method sets
                // tags only on tv_department_mobile and tv_department_ext.
                tv_department_ext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.CallTel(activity, v.getTag() + "");
                    }
                });

                tv_department_mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.CallTel(activity, v.getTag() + "");
                    }
                });

                tv_ext_old.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.CallTel(activity, v.getTag() + "");
                    }
                });

                tv_mobile_old.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.CallTel(activity, v.getTag() + "");
                    }
                });

                tv_department_zw.setText(Tools.getDutyString(data.get("duty") + ""));

                // The try swallows a missing or non-numeric doctor tag, leaving the badge as
                // inflated. Doctor badges use the _x icon set, unlike the department badge further
                // down.
                try {
                    if (data.containsKey("tag")) {
                        switch (Integer.valueOf(data.get("tag").toString())) {
                            case 0:
                                img_doc_statue.setVisibility(View.GONE);
                                break;
                            case 1:
                                img_doc_statue.setVisibility(View.VISIBLE);
                                img_doc_statue.setBackgroundResource(R.drawable.icon_flag_add_x);
                                break;
                            case 2:
                                img_doc_statue.setVisibility(View.VISIBLE);
                                img_doc_statue.setBackgroundResource(R.drawable.icon_flag_delete_x);
                                break;
                            case 3:
                                img_doc_statue.setVisibility(View.VISIBLE);
                                img_doc_statue.setBackgroundResource(R.drawable.icon_flag_modify_x);
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                }

                // The last doctor in a department hides its dashed line.
                if (doctorData.size() - 1 == j) {
                    xx_line.setVisibility(View.GONE);
                }

                // Missing or empty fields become "" instead of the text "null".
                String _name = Tools.isNull(data.get("linkman") + "") ? "" : data.get("linkman") + "";
                String _realnameString = Tools.isNull(data.get("job") + "") ? "" : data.get("job") + "";
                String mobileString = Tools.isNull(data.get("mobile") + "") ? "" : data.get("mobile") + "";
                String extensionString = Tools.isNull(data.get("extension") + "") ? "" : data.get("extension") + "";


                tv_doctor_brithday.setText(Tools.isNull(data.get("birthday") + "") ? "" : data.get("birthday") + "");

                // gender "2" shows 女 (female); anything else, a missing value included, shows 男
                // (male).
                tv_department_sex.setText("2".equals(data.get("gender") + "") ? "女" : "男");
                tv_department_name_zr.setText(_name);
                tv_department_zc.setText(_realnameString);
                // A new Doctor is created only to map the level string to an icon resource.
                img_level.setImageResource(new Doctor().getLevelImg(data.get("level") + ""));
                tv_department_mobile.setText(mobileString);

                tv_department_ext.setText(extensionString);

                // The tags hold the same numbers just displayed; the dial listeners above read
                // them.
                tv_department_mobile.setTag(mobileString);
                tv_department_ext.setTag(extensionString);

                addDict_doctor.addView(docView);

            }

            // Unlike the doctor tag, the department tag is required and parsed outside any try, so
            // a missing or non-numeric tag throws.
            int intValue = Integer.valueOf(row.get("tag").toString());
            switch (intValue) {
                case 0:
                    img_statue.setVisibility(View.GONE);
                    break;
                case 1:
                    img_statue.setVisibility(View.VISIBLE);
                    img_statue.setBackgroundResource(R.drawable.ic_item_add);
                    break;
                case 2:
                    img_statue.setVisibility(View.VISIBLE);
                    img_statue.setBackgroundResource(R.drawable.ic_item_delete);
                    break;
                case 3:
                    img_statue.setVisibility(View.VISIBLE);
                    img_statue.setBackgroundResource(R.drawable.icon_flag_modify);
                    break;
                default:
                    break;
            }

            // An empty section name shows as blank rather than "null".
            String section_name = "";
            if (!Tools.isNull(row.get("section_name") + "")) {
                section_name = row.get("section_name") + "";
            }
            tv_department_name.setText(section_name);

            ll_department.addView(view);
        }
    }

    //初始化科室和医生信息（没有带确认标志的）
    public void initHosKs(Activity activity, ArrayList<HashMap<String, Object>> departmentData, LinearLayout ll_department) {
        // Read-only variant without badges or dial actions. Every field is written with + "", so
        // missing values show as "null", except remark, which goes through Tools.getValue1.
        ll_department.removeAllViews();
        for (int i = 0; i < departmentData.size(); i++) {
            HashMap<String, Object> row = departmentData.get(i);
            View view = activity.getLayoutInflater().inflate(R.layout.item_departmentt_sh, null);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            LinearLayout addDict_doctor = (LinearLayout) view.findViewById(R.id.ll_add_dict_doctor);
            tv_department_name.setText(row.get("section_name") + "");
            ArrayList<HashMap<String, Object>> doctorData = (ArrayList<HashMap<String, Object>>) row.get("doctorData");
            // doctorData must be present for each department, as in initHosKs_db.
            for (int j = 0; j < doctorData.size(); j++) {
                View docView = activity.getLayoutInflater().inflate(R.layout.item_doctor_1, null);

                // xx_line_top belongs to the department block, not the doctor row. It is hidden
                // when the first doctor is added, so departments with doctors lose their top line
                // and empty ones keep it.
                TextView xx_line = (TextView) view.findViewById(R.id.xx_line_top);
                InvestmentViewTools.getInstance().getRjmzlDesc(docView);

                ImageView img_level = (ImageView) docView.findViewById(R.id.img_level);
                HashMap<String, Object> data = doctorData.get(j);
                TextView tv_department_name1 = (TextView) docView.findViewById(R.id.tv_department_name);
                TextView tv_department_zc = (TextView) docView.findViewById(R.id.tv_department_zc);
                TextView tv_department_mobile = (TextView) docView.findViewById(R.id.tv_department_mobile);
                TextView tv_department_ext = (TextView) docView.findViewById(R.id.tv_department_ext);
                TextView tv_bz = (TextView) docView.findViewById(R.id.tv_bz);
                TextView zw_desc = (TextView) docView.findViewById(R.id.tv_zw_desc);

                TextView info_pp = (TextView) docView.findViewById(R.id.tv_sfpp);
                TextView tv_doctor_brithday = (TextView) docView.findViewById(R.id.tv_department_brithday);
                TextView Department_sex_old = (TextView) docView.findViewById(R.id.tv_department_sex_old);
                TextView tv_department_sex = (TextView) docView.findViewById(R.id.tv_department_sex);
                // A new Doctor is used only to turn the level string into an icon resource.
                img_level.setImageResource(new Doctor().getLevelImg(data.get("level") + ""));
                zw_desc.setText(Tools.getDutyString(data.get("duty") + ""));
                // Runs once per department, at its first doctor.
                if (j == 0) {
                    xx_line.setVisibility(View.GONE);
                }
                tv_department_sex.setText("2".equals(data.get("gender") + "") ? "女" : "男");
                tv_department_name1.setText(data.get("linkman") + "");
                tv_doctor_brithday.setText(data.get("birthday") + "");
                tv_department_zc.setText(data.get("job") + "");
                tv_department_mobile.setText(data.get("mobile") + "");
                tv_department_ext.setText(data.get("extension") + "");
                // Only the remark goes through Tools.getValue1.
                tv_bz.setText(Tools.getValue1(data.get("remark") + ""));
                addDict_doctor.addView(docView);

            }

            // The department block is added after its doctors are filled in.
            ll_department.addView(view);
        }
    }

    //初始化联系人信息
    public void initContactBusinessLxr(final Activity activity, ArrayList<HashMap<String, Object>> lxrData, LinearLayout
            ll_lxr, boolean isRw) {

        // An empty list hides ll_lxr. Rows are appended without clearing it, so repeated calls add
        // more cards.
        if (lxrData.size() == 0) {
            ll_lxr.setVisibility(View.GONE);
        }

        // One contact card per row. Each row's data holds per-field maps, and a field's value is
        // read from its "submitted" key.
        for (int i = 0; i < lxrData.size(); i++) {
            HashMap<String, Object> row = lxrData.get(i);
            // data must be present; every later lookup reads from it.
            final HashMap<String, Object> data = (HashMap<String, Object>) row.get("data");

            View view = activity.getLayoutInflater().inflate(R.layout.item_lxr_contact, null);

            // Only rows with a pic entry get a picture icon. job, realname and dept must then also
            // be maps, because their submitted values are read without checks.
            if (data.containsKey("pic")) {
                HashMap<String, Object> pic = (HashMap<String, Object>) data.get("pic");
                final ArrayList<HashMap<String, Object>> lis = (ArrayList<HashMap<String, Object>>) pic.get("submitted");
                String job = "" + ((HashMap<String, Object>) data.get("job")).get("submitted");
                String realname = "" + ((HashMap<String, Object>) data.get("realname")).get("submitted");
                String dept = "" + ((HashMap<String, Object>) data.get("dept")).get("submitted");
                // Copied into finals so the click listener below can capture them.
                final String finalJobString = job;
                final String finalRealnameString = realname;
                final String finalDeptString = dept;
                // An empty submitted list leaves the picture icon as inflated.
                if (lis.size() > 0) {
                    view.findViewById(R.id.icon_picture).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon_picture).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("pic", lis);
                            map.put("job", finalJobString);
                            map.put("realname", finalRealnameString);
                            map.put("dept", finalDeptString);

                            // The viewer gets the pictures plus the contact's job, name and
                            // department in one map, and starts at index 0.
                            Intent intent = new Intent(activity, BigPicActivity.class);
                            intent.putExtra("map", map);
                            intent.putExtra("type", 10);
                            intent.putExtra("position", 0);
                            activity.startActivity(intent);
                        }
                    });
                }
            }
            // formatValue fills the current and old-value views for seven fields, each from its
            // own sub-map of data.
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_kzr_old), view.findViewById(R.id.tv_department_zr), view.findViewById(R.id.tv_department_zr_old), (HashMap<String, Object>) data.get("realname"), "realname");
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_zrzc_old), view.findViewById(R.id.tv_department_zc), view.findViewById(R.id.tv_department_zc_old), (HashMap<String, Object>) data.get("job"), "job");
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_bm_old), view.findViewById(R.id.tv_lxr_bm), view.findViewById(R.id.tv_lxr_bm_old), (HashMap<String, Object>) data.get("dept"), "dept");
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_department_sex_old), view.findViewById(R.id.tv_department_sex), view.findViewById(R.id.tv_department_sex_old), (HashMap<String, Object>) data.get("gender"), "gender");
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_department_mobile_old), view.findViewById(R.id.tv_department_mobile), view.findViewById(R.id.tv_department_mobile_old), (HashMap<String, Object>) data.get("mobile"), "mobile");
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_department_ext_old), view.findViewById(R.id.tv_department_ext), view.findViewById(R.id.tv_department_ext_old), (HashMap<String, Object>) data.get("extension"), "extension");
            InvestmentViewTools.getInstance().formatValue(view.findViewById(R.id.ll_department_remark_old), view.findViewById(R.id.tv_department_remark), view.findViewById(R.id.tv_department_remark_old), (HashMap<String, Object>) data.get("remark"), "remark");

            ImageView img_statue = (ImageView) view.findViewById(R.id.iv_statue);

            // A missing tag leaves the badge as inflated; a tag that is present must be numeric
            // text, or Integer.valueOf throws.
            if (row.containsKey("tag")) {
                switch (Integer.valueOf(row.get("tag").toString())) {
                    case 0:
                        img_statue.setVisibility(View.GONE);
                        break;
                    case 1:
                        img_statue.setVisibility(View.VISIBLE);
                        img_statue.setBackgroundResource(R.drawable.ic_item_add);
                        break;
                    case 2:
                        img_statue.setVisibility(View.VISIBLE);
                        img_statue.setBackgroundResource(R.drawable.ic_item_delete);
                        break;
                    case 3:
                        img_statue.setVisibility(View.VISIBLE);
                        img_statue.setBackgroundResource(R.drawable.icon_flag_modify);
                        break;
                    default:
                        break;
                }
            }


            // Cards are appended in list order.
            ll_lxr.addView(view);
        }
    }

    public void initbusinessLxr(final Activity activity, ArrayList<HashMap<String, Object>> lxrData,
                               LinearLayout ll_department) {
        // Clears ll_department and adds a single item_lxr_business wrapper holding one row per
        // contact. Here data holds plain values, not per-field maps.
        ll_department.removeAllViews();
        // The rows go into the wrapper's ll_add_dict_doctor, and the wrapper is attached only
        // after the loop.
        View lxr = activity.getLayoutInflater().inflate(R.layout.item_lxr_business, null);
        LinearLayout ll_lxr = (LinearLayout) lxr.findViewById(R.id.ll_add_dict_doctor);

        // Unlike initContactBusinessLxr, no tag badges are drawn here.
        for (int i = 0; i < lxrData.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_lxr_1, null);
            HashMap<String, Object> row = lxrData.get(i);
            HashMap<String, Object> data = (HashMap<String, Object>) row.get("data");
            ImageView img_line_mark = (ImageView) view.findViewById(R.id.img_line_mark);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_department_name);
            TextView tv_sex = (TextView) view.findViewById(R.id.tv_department_sex);
            // This layout's ids don't match what goes into them: dept goes into
            // tv_department_mobile_old, job into tv_department_mobile, mobile into
            // tv_department_ext and extension into tv_bz.
            TextView tv_bm = (TextView) view.findViewById(R.id.tv_department_mobile_old);
            TextView tv_zw = (TextView) view.findViewById(R.id.tv_department_mobile);

            TextView tv_bz = (TextView) view.findViewById(R.id.tv_remark);
            TextView tv_zj = (TextView) view.findViewById(R.id.tv_department_ext);
            TextView bz_name = (TextView) view.findViewById(R.id.tv_bz);
            TextView xx_line = (TextView) view.findViewById(R.id.xx_line);


            // INVISIBLE hides the last row's line but keeps its space.
            if (i == lxrData.size() - 1) {
                xx_line.setVisibility(View.INVISIBLE);
            }

            // gender "2" shows 女 (female); any other value shows 男 (male).
            tv_sex.setText("2".equals(data.get("gender") + "") ? "女" : "男");
            tv_name.setText(data.get("realname") + "");
            tv_bm.setText(data.get("dept") + "");
            tv_zw.setText(data.get("job") + "");
            tv_zj.setText(data.get("mobile") + "");
            // Only the remark goes through Tools.getValue1; other missing values show as "null".
            tv_bz.setText(Tools.getValue1(data.get("remark") + ""));
            bz_name.setText(data.get("extension") + "");

            // Here pic holds the picture list directly, not a per-field map with a submitted
            // entry.
            if (data.containsKey("pic")) {

                // The list must be non-null when the key exists, since size() is called on it.
                final ArrayList<HashMap<String, Object>> lis = (ArrayList<HashMap<String, Object>>) data.get("pic");
                final String finalJobString = data.get("job") + "";
                final String finalRealnameString = data.get("realname") + "";
                final String finalDeptString = data.get("dept") + "";
                if (lis.size() > 0) {
                    view.findViewById(R.id.icon_picture).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon_picture).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("pic", lis);
                            map.put("job", finalJobString);
                            map.put("realname", finalRealnameString);
                            map.put("dept", finalDeptString);

                            Intent intent = new Intent(activity, BigPicActivity.class);
                            intent.putExtra("map", map);
                            intent.putExtra("type", 10);
                            intent.putExtra("position", 0);
                            activity.startActivity(intent);
                        }
                    });
                }
            }
            ll_lxr.addView(view);
        }

        // The wrapper is added even when the list is empty; the check below then hides the
        // container.
        ll_department.addView(lxr);

        // With no contacts the empty wrapper stays attached, but ll_department is hidden.
        if (lxrData.size() == 0) {
            ll_department.setVisibility(View.GONE);
        }
    }

    private ArrayList<HashMap<String, Object>> getViewDataForAction(ArrayList<HashMap<String, Object>> cpjjData, int postion) {
        // Returns the member entries for page postion, copying only the keys the member grid
        // needs.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < cpjjData.size(); i++) {
            // Takes indexes from postion*8 up to, but not including, (postion+1)*8: for 19
            // members, page 2 gets indexes 16–18. The loop scans the whole list on each call.
            if (i >= postion * pagenum_userinfo && i < (postion + 1) * pagenum_userinfo) {
                hashMap = new HashMap<String, Object>();
                hashMap.put("realname", cpjjData.get(i).get("realname"));
                hashMap.put("role_description", cpjjData.get(i).get("role_description"));
                hashMap.put("duty", cpjjData.get(i).get("duty"));
                hashMap.put("join_status", cpjjData.get(i).get("join_status"));
                hashMap.put("gender", cpjjData.get(i).get("gender"));

                // head_pic is stored under both head_pic and head_pic_bw, so both keys hold the
                // same value.
                hashMap.put("head_pic_bw", cpjjData.get(i).get("head_pic"));
                hashMap.put("head_pic", cpjjData.get(i).get("head_pic"));


                hashMap.put("is_finish", cpjjData.get(i).get("is_finish"));
                hashMap.put("is_black", cpjjData.get(i).get("is_black"));
                hashMap.put("color", cpjjData.get(i).get("color"));
                list.add(hashMap);
            }
        }
        return list;
    }


    private ArrayList<HashMap<String, Object>> getViewData(ArrayList<HashMap<String, Object>> pic_data, int postion, boolean isMeet) {
        // Returns the picture entries for page postion, renamed to the keys ProductPicAdapter
        // reads.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < pic_data.size(); i++) {
            // Same paging as getViewDataForAction but with 3 per page: page 1 of 7 pictures holds
            // indexes 3–5.
            if (i >= postion * pagenum && i < (postion + 1) * pagenum) {
                hashMap = new HashMap<String, Object>();
                // isMeet reads thumbnail_path and file_path instead of thumbnail_name and
                // file_name, but both are stored under the _name keys.
                if (isMeet) {
                    hashMap.put("thumbnail_name", pic_data.get(i).get("thumbnail_path"));
                    hashMap.put("file_name", pic_data.get(i).get("file_path"));
                } else {
                    hashMap.put("thumbnail_name", pic_data.get(i).get("thumbnail_name"));
                    hashMap.put("file_name", pic_data.get(i).get("file_name"));
                }

                hashMap.put("is_meet", pic_data.get(i).get("is_meet"));


                // realname is stored under name alongside the uploader's head picture.
                hashMap.put("name", pic_data.get(i).get("realname"));
                hashMap.put("head_pic", pic_data.get(i).get("head_pic"));
                list.add(hashMap);
            }
        }
        return list;
    }

    public void initviewPagerForActionUser(final Activity activity, final ArrayList<HashMap<String, Object>> pic_data, final String status, final Handler handler, HashMap<String, Object> map) {
        // Sets the member-count captions from activityRelevanceStat, then builds a pager of
        // 8-member grids with dots. Tapping a member whose join_status is non-empty shows that
        // member's execute text and assigned work in place of the count row for three seconds.
        // activityRelevanceStat must be present in map.
        HashMap<String, Object> stat = (HashMap<String, Object>) map.get("activityRelevanceStat");
        ((TextView) activity.findViewById(R.id.tv_user_num)).setText("活动成员（" + pic_data.size() + "）");
        // Status "0" labels the third count 待确认 (to confirm) and hides ll_dd; "1" labels the first
        // 已确认 (confirmed); "3" and every other status show finished and unfinished counts.
        if ("0".equals(status)) {
            ((TextView) activity.findViewById(R.id.tv_desc_dd)).setText("待确认：");
            activity.findViewById(R.id.ll_dd).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.tv_sd_num)).setText(stat.get("join_count") + "");
            ((TextView) activity.findViewById(R.id.tv_bcj_num)).setText(stat.get("unjoin_count") + "");
            ((TextView) activity.findViewById(R.id.tv_dd_num)).setText(stat.get("unconfirm_count") + "");

        } else if ("1".equals(status)) {
            ((TextView) activity.findViewById(R.id.tv_desc_sd)).setText("已确认：");
            ((TextView) activity.findViewById(R.id.tv_sd_num)).setText(stat.get("join_count") + "");
            ((TextView) activity.findViewById(R.id.tv_bcj_num)).setText(stat.get("unjoin_count") + "");
            ((TextView) activity.findViewById(R.id.tv_dd_num)).setText(stat.get("unconfirm_count") + "");

        } else if ("3".equals(status)) {
            ((TextView) activity.findViewById(R.id.tv_desc_sd)).setText("已完成：");
            ((TextView) activity.findViewById(R.id.tv_sd_num)).setText(stat.get("finish_count") + "");
            ((TextView) activity.findViewById(R.id.tv_bcj_num)).setText(stat.get("unjoin_count") + "");
            ((TextView) activity.findViewById(R.id.tv_desc_dd)).setText("未完成：");
            ((TextView) activity.findViewById(R.id.tv_dd_num)).setText(stat.get("unfinish_count") + "");
        } else {
            ((TextView) activity.findViewById(R.id.tv_desc_sd)).setText("已完成：");
            ((TextView) activity.findViewById(R.id.tv_sd_num)).setText(stat.get("finish_count") + "");
            ((TextView) activity.findViewById(R.id.tv_bcj_num)).setText(stat.get("unjoin_count") + "");

            ((TextView) activity.findViewById(R.id.tv_desc_dd)).setText("未完成：");
            ((TextView) activity.findViewById(R.id.tv_dd_num)).setText(stat.get("unfinish_count") + "");
        }

        // More than 4 members sets the pager to 280 dp tall, 4 or fewer to 140 dp.
        LinearLayout.LayoutParams params = pic_data.size() > 4 ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utility.dp2px(activity, 280)) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utility.dp2px(activity, 140));

        // These views go into the shared fields, so the tap listener and runnable act on this
        // screen until the next call replaces them.
        llpoints_userinfo = (LinearLayout) activity.findViewById(R.id.ll_action_points);
        ll_user_num = (LinearLayout) activity.findViewById(R.id.ll_user_num);
        tv_user_info = (TextView) activity.findViewById(R.id.ll_user_info);
        pic_pager_userinfo = (ViewPager) activity.findViewById(R.id.action_user_pager);

        // The height is applied before the pages are built.
        pic_pager_userinfo.setLayoutParams(params);

        LayoutInflater inflater;

        // If LayoutInflater.from throws an Exception, the stack trace is printed and the method
        // returns after the captions and height are set but before any page exists.
        try {
            inflater = LayoutInflater.from(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        views_userinfo = new ArrayList<View>();
        // Page count is the ceiling of members/8: 17 members give 2 + 1 = 3 pages, 16 give 2, and
        // 0 give 0, which hides the pager below.
        size_userinfo = pic_data.size() / pagenum_userinfo;
        res_userinfo = pic_data.size() % pagenum_userinfo > 0 ? 1 : 0;
        size_userinfo += res_userinfo;


        if (size_userinfo == 0) {
            // 隐藏指示点
            llpoints_userinfo.setVisibility(View.GONE);
            // 隐藏成员的viewpager容器
            pic_pager_userinfo.setVisibility(View.GONE);
        }
        // 只有一页时不显示指示点
        if (size_userinfo == 1) {
            llpoints_userinfo.setVisibility(View.GONE);
        }

        boolean is_next = Contants.DEBUG;
        for (int i = 0; i < size_userinfo; i++) {
            // One grid page per loop pass, each with its own adapter and listener.
            View view = inflater.inflate(R.layout.action_page_viewpager, null);
            CustomGridView gv = (CustomGridView) view.findViewById(R.id.bk_gridview);
            // Each adapter receives only its page's slice from getViewDataForAction.
            ActionUserInfoAdapter adapter = new ActionUserInfoAdapter(getViewDataForAction(pic_data, i), activity, 0);
            gv.setAdapter(adapter);
            final int gridPage = i;
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Maps a tap back to the full member list: the grid only holds one page, so
                    // the index is offset by the current page times 8 (page 2, cell 3 is index
                    // 2*8+3 = 19). The page used is the one this grid was built for.
                    int p = gridPage * pagenum_userinfo + position;
                    // Reads the full original row rather than the page copy, because execute_text
                    // and work are not copied into the page data.
                    HashMap<String, Object> map = pic_data.get(p);
                    if (!Tools.isNull(map.get("join_status") + "")) {
                        String execute_text = map.get("execute_text") + "";
                        // Shows execute_text with the assigned work on the next line after 指派任务
                        // (assigned task).
                        tv_user_info.setText(execute_text + "\n指派任务：" + map.get("work"));
                        ll_user_num.setVisibility(View.GONE);
                        tv_user_info.setVisibility(View.VISIBLE);

                        // Removing pending callbacks first makes repeated taps restart the
                        // three-second timer instead of stacking. The runnable touches views, so
                        // the handler must post on the main thread.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 3000);
                    }
                }
            });
            views_userinfo.add(view);
        }

        // Rebuilds the dots for this page count; the first dot starts selected, matching the
        // pager's initial page 0.
        initpoint(activity, llpoints_userinfo, imageViews_userinfo, size_userinfo);
        pagerAdapter_userinfo = new ListPagerAdapter(views_userinfo);
        // The adapter holds the page views built above, in order.
        pic_pager_userinfo.setAdapter(pagerAdapter_userinfo);
        // 设置pagerchanglistener
        pic_pager_userinfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int postion) {
                // Records the visible page and moves the dot highlight to it.
                page_position_userinfo = postion;
                selectedPoint(postion, imageViews_userinfo);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Restores the member-count row and hides the detail text. It reads the shared fields, so it
     * acts on the views from the latest initviewPagerForActionUser call.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ll_user_num.setVisibility(View.VISIBLE);
            tv_user_info.setVisibility(View.GONE);
        }
    };

    public void initviewPage(Activity activity, ArrayList<HashMap<String, Object>> pic_data, HashMap<String, Object> map, int picType) {

        // These must be assigned before initialPic runs, because it reads the shared fields
        // instead of taking the views as arguments.
        llpoints = (LinearLayout) activity.findViewById(R.id.ll_points);
        pic_pager = (ViewPager) activity.findViewById(R.id.pic_pager);

        initialPic(activity, pic_data, picType, map);

    }

    public void initviewPage1(Activity activity, ArrayList<HashMap<String, Object>> pic_data, HashMap<String, Object> map, int picType, boolean isMeet) {

        // Same binding as initviewPage, for the version whose viewer shows the shooting time.
        llpoints = (LinearLayout) activity.findViewById(R.id.ll_points);
        pic_pager = (ViewPager) activity.findViewById(R.id.pic_pager);

        // isMeet picks the path keys, and this overload adds showTime to the viewer intent.
        initialPic(activity, pic_data, picType, map, isMeet);

    }

    /**
     * Splits pic_data into 3-picture grid pages inside pic_pager with dot indicators. A tap opens
     * BigPicActivity with the caller's map and type plus the picture's index in the whole list.
     * With no pictures the pager and its divider are hidden and no page is built.
     */
    private void initialPic(final Activity activity, final ArrayList<HashMap<String, Object>> pic_data, final int type, final HashMap<String, Object> map) {
        LayoutInflater inflater;

        // On an exception from LayoutInflater.from, the stack trace is printed and nothing is
        // changed.
        try {
            inflater = LayoutInflater.from(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (pic_data.size() == 0) {
            // 隐藏 显示附件的viewpager容器
            pic_pager.setVisibility(View.GONE);

            // The divider is optional; layouts without pic_hx_line skip this step.
            if (activity.findViewById(R.id.pic_hx_line) != null) {
                activity.findViewById(R.id.pic_hx_line).setVisibility(View.GONE);
            }

        }
        views = new ArrayList<View>();
        // Ceiling division: 7 pictures give 2 full pages plus 1 for the leftover picture, 3 in
        // all.
        size = pic_data.size() / pagenum;
        // 当有余数的时候，最后要显示余下几项
        res = pic_data.size() % pagenum > 0 ? 1 : 0;
        size += res;

        // Dots appear only with two or more pages; a single page or none hides them.
        if (size > 1) {
            llpoints.setVisibility(View.VISIBLE);
        } else {
            llpoints.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            // Each page inflates its own grid layout.
            View view = inflater.inflate(R.layout.home_page_viewpager, null);
            GridView gv = (GridView) view.findViewById(R.id.bk_gridview);
            // getViewData is called with isMeet false, so this version always reads the _name path
            // keys.
            ProductPicAdapter adapter = new ProductPicAdapter(getViewData(pic_data, i, false), activity);
            // Spacing is 10 px each way; setColumnWidth takes pixels, here 3.
            gv.setVerticalSpacing(10);
            gv.setColumnWidth(3);
            gv.setHorizontalSpacing(10);
            gv.setAdapter(adapter);
            final int gridPage = i;
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

                    Intent intent = new Intent(activity, BigPicActivity.class);
                    // The caller's map is passed unchanged, not pic_data.
                    intent.putExtra("map", map);
                    intent.putExtra("type", type);
                    // The tapped cell is converted to an index in the whole picture list: with 3
                    // per page, page 1 cell 2 opens picture 1*3+2 = 5. The page used is the one
                    // this grid was built for.
                    intent.putExtra("position", gridPage * pagenum + position);
                    activity.startActivity(intent);

                }
            });
            views.add(view);
        }
        // Dots are rebuilt even for a single page; llpoints was already hidden above in that case.
        initpoint(activity, llpoints, imageViews, size);
        pagerAdapter = new ListPagerAdapter(views);
        pic_pager.setAdapter(pagerAdapter);
        // 设置pagerchanglistener
        pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int postion) {
                // page_position follows the visible page, and the dot highlight moves with it.
                page_position = postion;
                selectedPoint(postion, imageViews);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    //图片列表，大图界面显示拍摄时间
    private void initialPic(final Activity activity, final ArrayList<HashMap<String, Object>> pic_data, final int type, final HashMap<String, Object> map, final boolean isMeet) {
        // Same paging, tap handling and dots as the four-argument version, except that getViewData
        // uses isMeet.
        LayoutInflater inflater;

        try {
            inflater = LayoutInflater.from(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Same empty handling as the other version: the pager and optional divider are hidden and
        // no pages are built.
        if (pic_data.size() == 0) {
            if (activity.findViewById(R.id.pic_hx_line) != null) {
                activity.findViewById(R.id.pic_hx_line).setVisibility(View.GONE);
            }
            // 隐藏 显示附件的viewpager容器
            pic_pager.setVisibility(View.GONE);
        }
        // Same ceiling division: 4 pictures give 1 + 1 = 2 pages.
        views = new ArrayList<View>();
        size = pic_data.size() / pagenum;
        // 当有余数的时候，最后要显示余下几项
        res = pic_data.size() % pagenum > 0 ? 1 : 0;
        size += res;

        // The dots show only when there is more than one page.
        if (size > 1) {
            llpoints.setVisibility(View.VISIBLE);
        } else {
            llpoints.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(R.layout.home_page_viewpager, null);
            GridView gv = (GridView) view.findViewById(R.id.bk_gridview);
            ProductPicAdapter adapter = new ProductPicAdapter(getViewData(pic_data, i, isMeet), activity);
            gv.setVerticalSpacing(10);
            gv.setColumnWidth(3);
            gv.setHorizontalSpacing(10);
            gv.setAdapter(adapter);
            final int gridPage = i;
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

                    Intent intent = new Intent(activity, BigPicActivity.class);
                    intent.putExtra("map", map);
                    intent.putExtra("type", type);
                    // showTime is the only extra this version adds to the intent.
                    intent.putExtra("showTime", true);
                    intent.putExtra("position", gridPage * pagenum + position);
                    activity.startActivity(intent);

                }
            });
            views.add(view);
        }
        // Shares imageViews and llpoints with the other version, so whichever pager was set up
        // last owns the dots.
        initpoint(activity, llpoints, imageViews, size);
        pagerAdapter = new ListPagerAdapter(views);
        pic_pager.setAdapter(pagerAdapter);
        // 设置pagerchanglistener
        pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int postion) {
                page_position = postion;
                selectedPoint(postion, imageViews);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * 初始化底下的点的方法
     *
     * @param size1 总页数
     */
    public void initpoint(Activity activity, LinearLayout llpoints1, ArrayList<ImageView> imageViews1, int size1) {
        // Clearing first keeps the list and the layout in step: after the call both hold exactly
        // size1 dots, and imageViews1 must be the same list later passed to selectedPoint.
        imageViews1.clear();
        llpoints1.removeAllViews();

        for (int i = 0; i < size1; i++) {
            ImageView imageView = new ImageView(activity);
            // Dot 0 starts selected because a newly set adapter shows page 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.point_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.point_no_selcted);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 10 px on each side, so neighbouring dots sit 20 px apart.
            params.leftMargin = 10;
            params.rightMargin = 10;
            llpoints1.addView(imageView, params);
            imageViews1.add(imageView);
        }
    }

    /**
     * 选择某个点，设置其样式与其他的点不同
     */
    public void selectedPoint(int postion, ArrayList<ImageView> imageViews1) {
        // Highlights the dot at postion and resets all others; a position outside the list leaves
        // every dot unselected.
        for (int i = 0; i < imageViews1.size(); i++) {
            if (i == postion) {
                imageViews1.get(i).setBackgroundResource(R.drawable.point_selected);
            } else {
                imageViews1.get(i).setBackgroundResource(R.drawable.point_no_selcted);
            }

        }
    }


    public void initIsJoin(Activity activity, HashMap<String, Object> map) {
        LinearLayout ll_untake = (LinearLayout) activity.findViewById(R.id.ll_untake);
        TextView tv_join = (TextView) activity.findViewById(R.id.tv_join);
        ArrayList<HashMap<String, Object>> unjoinData = (ArrayList<HashMap<String, Object>>) map.get("unjoinData");
        // Appends one row per refusal from unjoinData with time, name and 原因 (reason). unjoinData
        // must be present, and ll_untake isn't cleared, so each call adds rows.
        for (int i = 0; i < unjoinData.size(); i++) {
            HashMap<String, Object> row = unjoinData.get(i);
            View view = activity.getLayoutInflater().inflate(R.layout.item_action_no_join, null);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_sales_name = (TextView) view.findViewById(R.id.tv_sales_name);
            TextView tv_refused_reason = (TextView) view.findViewById(R.id.tv_refused_reason);
            tv_time.setText(row.get("join_time") + "");
            tv_sales_name.setText(row.get("realname") + "");
            tv_refused_reason.setText("原因：" + row.get("join_reason"));
            ll_untake.addView(view);
        }
        // join_realnames comes from the top-level map, not from the unjoinData rows.
        tv_join.setText(map.get("join_realnames") + "");
    }

    public void initDoctDict(ArrayList<Doctor> mData, Activity activity, LinearLayout parent) {
        // Appends one item_doctor_1 row per Doctor object to parent without clearing it. Every
        // text goes through Tools.getValue1 except sex, which shows 女 only for gender "2".
        for (int i = 0; i < mData.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_doctor_1, null);
            Doctor d = mData.get(i);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            TextView tv_department_zc = (TextView) view.findViewById(R.id.tv_department_zc);
            TextView tv_department_mobile = (TextView) view.findViewById(R.id.tv_department_mobile);
            TextView tv_department_ext = (TextView) view.findViewById(R.id.tv_department_ext);
            TextView tv_bz = (TextView) view.findViewById(R.id.tv_bz);
            TextView zw_desc = (TextView) view.findViewById(R.id.tv_zw_desc);
            TextView department_sex = (TextView) view.findViewById(R.id.tv_department_sex);
            TextView tv_doctor_brithday = (TextView) view.findViewById(R.id.tv_department_brithday);
            zw_desc.setText(Tools.getDutyString(d.getDuty()));
            tv_department_name.setText(Tools.getValue1(d.getDoctor_name()));
            department_sex.setText("2".equals(d.getGender()) ? "女" : "男");
            tv_doctor_brithday.setText(Tools.getValue1(d.getDoctor_birthday()));
            tv_department_zc.setText(Tools.getValue1(d.getDoctor_zw()));
            tv_department_mobile.setText(Tools.getValue1(d.getDoctor_phone()));
            tv_department_ext.setText(Tools.getValue1(d.getDoctor_tel()));
            tv_bz.setText(Tools.getValue1(d.getDoctor_bz()));
            parent.addView(view);
        }
    }

    public void initDoctDictAddbrith(ArrayList<Doctor> mData, Activity activity, LinearLayout parent) {
        // Builds a fuller doctor card from item_doctor_birth: six custom fields, a bed count for
        // duty "1", products joined by semicolons, and either product ranks or a level badge
        // depending on switch 12. Rows are appended to parent without clearing it.
        for (int i = 0; i < mData.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_doctor_birth, null);
            Doctor d = mData.get(i);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            TextView tv_doctor_level = (TextView) view.findViewById(R.id.tv_doctor_level);
            // getRjmzlDesc gets the card before any field is filled.
            InvestmentViewTools.getInstance().getRjmzlDesc(view);
            TextView tv_department_zc = (TextView) view.findViewById(R.id.tv_department_zc);
            TextView tv_department_mobile = (TextView) view.findViewById(R.id.tv_department_mobile);
            TextView tv_department_ext = (TextView) view.findViewById(R.id.tv_department_ext);
            TextView tv_bz = (TextView) view.findViewById(R.id.tv_bz);
            TextView tv_birth = (TextView) view.findViewById(R.id.tv_birth);
            TextView tv_department_product = (TextView) view.findViewById(R.id.tv_department_product);
            TextView zw_desc = (TextView) view.findViewById(R.id.tv_zw_desc);
            TextView department_sex = (TextView) view.findViewById(R.id.tv_sex);

            LinearLayout ll_bed_num = (LinearLayout) view.findViewById(R.id.ll_bed_num);
            LinearLayout ll_email = (LinearLayout) view.findViewById(R.id.ll_email);
            TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
            TextView tv_bed_num = (TextView) view.findViewById(R.id.tv_bed_num);
            TextView tv_day_outpatient = (TextView) view.findViewById(R.id.tv_day_outpatient);
            ImageView img_level = (ImageView) view.findViewById(R.id.img_level);

            // Each custom field goes to showMyStyleValue with its row, value view and label view,
            // and the two constant arguments are the same for all six. getCustomFiled must return
            // a non-null map.
            InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle1), view.findViewById(R.id.tv_invest_mystyle_value1), "" + d.getCustomFiled().get("custom_field_1"), view.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle2), view.findViewById(R.id.tv_invest_mystyle_value2), "" + d.getCustomFiled().get("custom_field_2"), view.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle3), view.findViewById(R.id.tv_invest_mystyle_value3), "" + d.getCustomFiled().get("custom_field_3"), view.findViewById(R.id.tv_invest_mystyle3), "custom_field_3", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle4), view.findViewById(R.id.tv_invest_mystyle_value4), "" + d.getCustomFiled().get("custom_field_4"), view.findViewById(R.id.tv_invest_mystyle4), "custom_field_4", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle5), view.findViewById(R.id.tv_invest_mystyle_value5), "" + d.getCustomFiled().get("custom_field_5"), view.findViewById(R.id.tv_invest_mystyle5), "custom_field_5", "3");
            InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle6), view.findViewById(R.id.tv_invest_mystyle_value6), "" + d.getCustomFiled().get("custom_field_6"), view.findViewById(R.id.tv_invest_mystyle6), "custom_field_6", "3");

            //如果是医生,显示床位数
            if ("1".equals(d.getDuty())) {
                ll_bed_num.setVisibility(View.VISIBLE);
            } else {
                ll_bed_num.setVisibility(View.GONE);
            }
            // Bed and outpatient values are written whatever the duty; only the bed row's
            // visibility depends on it.
            tv_bed_num.setText(d.getBed_num());
            tv_day_outpatient.setText(d.getOutpatient_service());

            zw_desc.setText(Tools.getDutyString(d.getDuty()));
            // The first card hides its top divider.
            if (i == 0) {
                view.findViewById(R.id.xx_line_top).setVisibility(View.GONE);
            }
            ArrayList<HashMap<String, Object>> products = d.getProduct();
            // An empty or null product list leaves the product field as inflated.
            if (products != null && products.size() > 0) {
                String str = "";
                for (int j = 0; j < products.size(); j++) {
                    HashMap<String, Object> row = products.get(j);
                    str += row.get("name") + ";";
                }
                // The names are joined with ";" and the trailing one is cut off: names "A" and "B"
                // give "A;B".
                tv_department_product.setText(str.subSequence(0, str.length() - 1));
            }
            tv_department_name.setText(Tools.getValue1(d.getDoctor_name()));
            department_sex.setText("2".equals(d.getGender()) ? "女" : "男");
            tv_department_zc.setText(Tools.getValue1(d.getDoctor_zw()));

            //开启12时显示产品等级，并隐藏等级图标
            if (ScreenUtils.isOpen("12")) {
                // Only one or two ranks are shown, each as "goods_name rank"; three or more, an
                // empty list or a null list leave the level text unset. For two ranks, only the
                // first pair goes through Tools.getValue1, and the second follows after two
                // spaces.
                if (d.getRankList() != null) {
                    if (d.getRankList().size() == 1) {
                        tv_doctor_level.setText(Tools.getValue1(((HashMap) d.getRankList().get(0)).get("goods_name") + " " + ((HashMap) d.getRankList().get(0)).get("rank")));
                    } else if (d.getRankList().size() == 2) {
                        tv_doctor_level.setText(Tools.getValue1(((HashMap) d.getRankList().get(0)).get("goods_name") + " " + ((HashMap) d.getRankList().get(0)).get("rank"))
                                + "  " + ((HashMap) d.getRankList().get(1)).get("goods_name") + " " + ((HashMap) d.getRankList().get(1)).get("rank"));
                    }
                }
                // INVISIBLE hides the icon but keeps its space in the row.
                img_level.setVisibility(View.INVISIBLE);
            } else {
                // Without switch 12 the text shows LV plus the level, and the icon comes from
                // Doctor.getLevelImg.
                tv_doctor_level.setText("LV" + Tools.getValue1(d.getLevel()));
                img_level.setVisibility(View.VISIBLE);
                img_level.setImageResource(d.getLevelImg(d.getLevel()));
            }

            // Email is written without Tools.getValue1, unlike the neighbouring fields.
            tv_email.setText(d.getEmail());
            tv_department_mobile.setText(Tools.getValue1(d.getDoctor_phone()));
            tv_department_ext.setText(Tools.getValue1(d.getDoctor_tel()));
            tv_bz.setText(Tools.getValue1(d.getDoctor_bz()));
            tv_birth.setText(Tools.getValue1(d.getDoctor_birthday()));
            parent.addView(view);
        }
    }

    public void initDoctDictMap(ArrayList<HashMap<String, Object>> mData, Activity activity, LinearLayout parent) {
        // Map-based doctor card appended to parent. The level icon stays visible only when the
        // level type is 34 and neither switch 12 nor 25 is on. Rank rows are added when rankList
        // exists and either switch 12 is on or the level type isn't 34.
        for (int i = 0; i < mData.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_doctor_1, null);
            HashMap<String, Object> d = mData.get(i);
            InvestmentViewTools.getInstance().getRjmzlDesc(view);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            TextView tv_zw_desc_new = (TextView) view.findViewById(R.id.tv_zw_desc1);
            TextView tv_department_mobile = (TextView) view.findViewById(R.id.tv_department_mobile);
            TextView tv_department_ext = (TextView) view.findViewById(R.id.tv_department_extension);

            TextView department_sex = (TextView) view.findViewById(R.id.tv_department_sex);
            TextView tv_doctor_brithday = (TextView) view.findViewById(R.id.tv_department_birthday);
            TextView tv_bz = (TextView) view.findViewById(R.id.tv_bz);
            TextView zw_desc = (TextView) view.findViewById(R.id.tv_zw_desc);
            //拜访等级
            LinearLayout ll_addview = (LinearLayout) view.findViewById(R.id.ll_addview);
            LinearLayout ll_zs_level = (LinearLayout) view.findViewById(R.id.ll_zs_level);
            LinearLayout ll_level = (LinearLayout) view.findViewById(R.id.ll_level);
            ImageView img_level = (ImageView) view.findViewById(R.id.img_level);
            TextView tv_sjcp = (TextView) view.findViewById(R.id.tv_sjcp);
            LinearLayout ll_open_closed_show = (LinearLayout) view.findViewById(R.id.ll_open_closed_show);
            ImageView iv_open_closed_show = (ImageView) view.findViewById(R.id.img_open_closed);
            // Hides the img_img marker and keeps the open/close arrow invisible while its row
            // stays shown.
            view.findViewById(R.id.img_img).setVisibility(View.GONE);

            ll_open_closed_show.setVisibility(View.VISIBLE);
            iv_open_closed_show.setVisibility(View.INVISIBLE);


            // Duty code turned into its label by Tools.getDutyString.
            zw_desc.setText(Tools.getDutyString(d.get("duty") + ""));

            tv_department_name.setText(Tools.getValue1(d.get("realname") + ""));

            // A new Doctor is used only to map the level to an icon; the checks below can only
            // hide it.
            img_level.setImageResource(new Doctor().getLevelImg(d.get("level") + ""));

            //等级类型不是34时隐藏等级
            if (!ScreenUtils.isLevelType("34")) {
                // This check and the switch checks below can only hide the icon, never show it.
                img_level.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.tv_doctor_level)).setText(d.get("doctor_level_name") + "");

            //开启12或25时隐藏等级
            if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")) {
                // Either switch hides the icon, whatever the level type.
                img_level.setVisibility(View.GONE);
            }

            //开启12时显示产品等级
            if (ScreenUtils.isOpen("12")) {
                img_level.setVisibility(View.GONE);
                // Under switch 12 the rank rows replace ll_level; each rank always gets the 级
                // (level) suffix, e.g. rank "2" shows "2级".
                if (d.containsKey("rankList")) {
                    ll_zs_level.setVisibility(View.VISIBLE);
                    ll_level.setVisibility(View.GONE);
                    // rankList must be a list of maps when the key exists.
                    ArrayList<HashMap<String, Object>> rankArr = (ArrayList<HashMap<String, Object>>) d.get("rankList");
                    for (int k = 0; k < rankArr.size(); k++) {
                        View zsView = View.inflate(activity, R.layout.item_zsgoods, null);

                        TextView tv_name = (TextView) zsView.findViewById(R.id.tv_name);
                        TextView tv_desc = (TextView) zsView.findViewById(R.id.tv_desc);

                        tv_name.setText(rankArr.get(k).get("goods_name") + " " + rankArr.get(k).get("goods_spec"));
                        tv_desc.setText(rankArr.get(k).get("rank") + "级");
                        ll_addview.addView(zsView);
                    }
                }
            } else if (!ScreenUtils.isLevelType("34")) {
                img_level.setVisibility(View.GONE);
                // This branch runs only when switch 12 is off and the level type isn't 34.
                if (d.containsKey("rankList")) {
                    ll_zs_level.setVisibility(View.VISIBLE);
                    ll_level.setVisibility(View.GONE);
                    final ArrayList<HashMap<String, Object>> rankArr = (ArrayList<HashMap<String, Object>>) d.get("rankList");
                    for (int k = 0; k < rankArr.size(); k++) {
                        View zsView = View.inflate(activity, R.layout.item_zsgoods, null);

                        TextView tv_name = (TextView) zsView.findViewById(R.id.tv_name);
                        TextView tv_desc = (TextView) zsView.findViewById(R.id.tv_desc);

                        tv_name.setText(rankArr.get(k).get("goods_name") + " " + rankArr.get(k).get("goods_spec"));

                        // Here an empty rank leaves tv_desc as inflated, and a rank that already
                        // ends in 级 gets no second suffix: "A级" stays "A级", while "A" becomes
                        // "A级".
                        if (!Tools.isNull("" + rankArr.get(k).get("rank"))) {
                            if (("" + rankArr.get(k).get("rank")).endsWith("级")) {
                                tv_desc.setText(rankArr.get(k).get("rank") + "");
                            } else {
                                tv_desc.setText(rankArr.get(k).get("rank") + "级");
                            }
                        }
                        ll_addview.addView(zsView);
                    }
                }
            }


            // Same semicolon join as initDoctDictAddbrith, using name_spec: names "X" and "Y" give
            // "X;Y".
            ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>) d.get("goodsList");
            if (products != null && products.size() > 0) {
                String str = "";
                for (int j = 0; j < products.size(); j++) {
                    HashMap<String, Object> row = products.get(j);
                    str += row.get("name_spec") + ";";
                }
                tv_sjcp.setText(str.subSequence(0, str.length() - 1));
            }

            // gender "2" shows 女 (female); everything else shows 男 (male).
            department_sex.setText("2".equals(d.get("gender") + "") ? "女" : "男");
            tv_doctor_brithday.setText(Tools.getValue1(d.get("birthday") + ""));
            tv_zw_desc_new.setText(Tools.getValue1(d.get("job") + ""));
            tv_department_mobile.setText(Tools.getValue1(d.get("mobile") + ""));
            tv_department_ext.setText(Tools.getValue1(d.get("extension") + ""));
            tv_bz.setText(Tools.getValue1(d.get("remark") + ""));

            parent.addView(view);
        }
    }

    // 删除拜访对象的回调
    public interface DelDoctorItem {
        /**
         * viewToDel is the whole item_visit_object row. object_id is the schedule_actual_visit_id
         * when isTemp is true, otherwise the task_actual_visit_id, as text; m is the row's data
         * map.
         */
        void del(View viewToDel, String object_id, HashMap<String, Object> m);
    }

    //初始化拜访的任务对象
    public int initVisitObjectForDetails(boolean isSchedule, final ArrayList<HashMap<String, Object>> visitObjects,
                                         final Activity activity, LinearLayout ll_visitObjects, final String taskId, final String clientId, final
                                         boolean showDelIcon,
                                         DelDoctorItem delDoctor, boolean isDetail, final String taskTemplateId, final boolean isTemp, final String
                                                 taskTempType) {
        // Clears and refills ll_visitObjects with one row per visit object and returns 0 in every
        // case. A tap on a row opens a visit-object screen through StartActivityManager. With
        // showDelIcon, the details and arrow hide and a delete link passes the row to delDoctor.
        ll_visitObjects.removeAllViews();

        // The radio buttons are looked up once, but isChecked is read at tap time, so the current
        // radio state decides the screen.
        final RadioButton cb_zy = (RadioButton) activity.findViewById(R.id.cb_zy);
        final RadioButton cb_sj = (RadioButton) activity.findViewById(R.id.cb_sj);

        TextView tv_bfdx = (TextView) activity.findViewById(R.id.tv_bfdx);
        // Only screens that have tv_bfdx pass it to Tools.setText together with the list
        // container.
        if (tv_bfdx != null) {
            Tools.setText(tv_bfdx, ll_visitObjects);
        }

        // visitObjects must be non-null; an empty list leaves the container cleared.
        for (int i = 0; i < visitObjects.size(); i++) {
            final View view = activity.getLayoutInflater().inflate(R.layout.item_visit_object, null);
            LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_doctor_detail);
            LinearLayout ll_doctor_info = (LinearLayout) view.findViewById(R.id.ll_doctor_info);
            LinearLayout ll_click = (LinearLayout) view.findViewById(R.id.ll_click_1);
            TextView tv_name = (TextView) view.findViewById(R.id.object_name);
            ImageView img_level = (ImageView) view.findViewById(R.id.img_level);
            ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
            TextView tv_del = (TextView) view.findViewById(R.id.tv_del_doctor);
            TextView tv_department = (TextView) view.findViewById(R.id.object_ks_name);
            TextView tv_visit_cp = (TextView) view.findViewById(R.id.object_gtcp);
            TextView tv_visit_things = (TextView) view.findViewById(R.id.object_gtsx);
            // item is final so each row's listener keeps its own map.
            final HashMap<String, Object> item = visitObjects.get(i);

            // Decision order: a schedule always opens the schedule screen. Otherwise, with cb_zy
            // present and checked, type "2" opens startZsTaskVisitObjectActivity and other types
            // open startTaskVisitObjectActivity. Unchecked opens startTaskVisitObjectActivityZS
            // under switch 12 and startTaskVisitObjectActivity1 without it. With no cb_zy, switch
            // 12 gives the Zs screen and no switch gives the plain one.
            ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSchedule) {
                        StartActivityManager.startScheduleVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp, true);
                    } else if (ScreenUtils.isOpen("12")) {
                        if (cb_zy != null) {
                            if ("2".equals(taskTempType)) {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startZsTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivityZS(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp, true);
                                }
                            } else {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivityZS(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp, true);
                                }
                            }
                        } else {
                            StartActivityManager.startZsTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);
                        }
                    } else {
                        if (cb_zy != null) {
                            if ("2".equals(taskTempType)) {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startZsTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivity1(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp, true);
                                }
                            } else {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivity1(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp,
                                            true);
                                }
                            }
                        } else {
                            StartActivityManager.startTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);

                        }
                    }
                }
            });


            // Delete mode swaps the info block and arrow for the delete link.
            if (showDelIcon) {
                ll_doctor_info.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                tv_del.setVisibility(View.VISIBLE);
                // The row view and two keyed tags travel with the delete link, so the listener
                // reads everything from the tapped view instead of loop variables.
                tv_del.setTag(view);
                if (isTemp) {
                    // Schedule-based rows (isTemp) are identified by schedule_actual_visit_id,
                    // task rows by task_actual_visit_id.
                    tv_del.setTag(R.string.key1, "" + item.get("schedule_actual_visit_id"));
                } else {
                    tv_del.setTag(R.string.key1, "" + item.get("task_actual_visit_id"));
                }
                // Keyed tags need resource ids as keys, here two string ids.
                tv_del.setTag(R.string.key2, item);
                tv_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The untagged slot holds the row view that the callback is expected to
                        // remove.
                        View tagView = (View) arg0.getTag();
                        String taskOE = arg0.getTag(R.string.key1) + "";
                        HashMap<String, Object> item = (HashMap<String, Object>) arg0.getTag(R.string.key2);
                        // With no callback the tap does nothing.
                        if (delDoctor != null) {
                            delDoctor.del(tagView, taskOE, item);
                        }
                    }
                });
            }


            tv_name.setText(item.get("realname") + "");

            // Shown as department/duty/job; missing parts appear as "null".
            tv_department.setText(item.get("department_name") + "/" + Tools.getDutyString(item.get("duty") + "") + "/" + item.get("job"));


            // The icon comes from the level; the two checks below can only hide it.
            img_level.setImageResource(new Doctor().getLevelImg(item.get("level") + ""));

            //等级类型不是34时隐藏等级
            if (!ScreenUtils.isLevelType("34")) {
                img_level.setVisibility(View.GONE);
            }

            //开启12或25时隐藏等级
            if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")) {
                img_level.setVisibility(View.GONE);
            }

            // The product count is shown in parentheses after 沟通产品 (products discussed).
            tv_visit_cp.setText("沟通产品： （" + item.get("goods_count") + "）");

            // The discussion topic follows 沟通事项 (matters discussed).
            tv_visit_things.setText("沟通事项： " + item.get("visit_content"));

            // Rows are added in list order.
            ll_visitObjects.addView(view);
        }
        // Returns 0 in every case.
        return 0;
    }

    public int initVisitObjectForDetails2(HashMap<String, Object> rzmlInfo, boolean isSchedule, final ArrayList<HashMap<String,
            Object>> visitObjects, final Activity activity, LinearLayout ll_visitObjects, final String taskId, final String clientId, final
                                          boolean showDelIcon, DelDoctorItem delDoctor, boolean isDetail, final String taskTemplateId, final boolean
                                                  isTemp, final String taskTempType) {
        // Builds the same rows, delete link and level icon as initVisitObjectForDetails, but its
        // taps open the ...2/...3 screens, which also receive rzmlInfo. Several branches pass
        // false for isDetail and isTemp whatever the arguments are.
        ll_visitObjects.removeAllViews();

        final RadioButton cb_zy = (RadioButton) activity.findViewById(R.id.cb_zy);
        final RadioButton cb_sj = (RadioButton) activity.findViewById(R.id.cb_sj);

        TextView tv_bfdx = (TextView) activity.findViewById(R.id.tv_bfdx);
        if (tv_bfdx != null) {
            Tools.setText(tv_bfdx, ll_visitObjects);
        }

        for (int i = 0; i < visitObjects.size(); i++) {
            final View view = activity.getLayoutInflater().inflate(R.layout.item_visit_object, null);
            LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_doctor_detail);
            LinearLayout ll_doctor_info = (LinearLayout) view.findViewById(R.id.ll_doctor_info);
            LinearLayout ll_click = (LinearLayout) view.findViewById(R.id.ll_click_1);
            TextView tv_name = (TextView) view.findViewById(R.id.object_name);
            ImageView img_level = (ImageView) view.findViewById(R.id.img_level);
            ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
            TextView tv_del = (TextView) view.findViewById(R.id.tv_del_doctor);
            TextView tv_department = (TextView) view.findViewById(R.id.object_ks_name);
            TextView tv_visit_cp = (TextView) view.findViewById(R.id.object_gtcp);
            TextView tv_visit_things = (TextView) view.findViewById(R.id.object_gtsx);
            final HashMap<String, Object> item = visitObjects.get(i);

            ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Schedules still open the schedule screen without rzmlInfo; every other path
                    // depends on switch 12, cb_zy and taskTempType, as traced below.
                    if (isSchedule) {
                        StartActivityManager.startScheduleVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp, true);
                    } else if (ScreenUtils.isOpen("12")) {
                        if (cb_zy != null) {
                            if ("2".equals(taskTempType)) {
                                if (cb_zy.isChecked()) {
                                    // Switch 12, type "2", cb_zy checked: ZS2 gets false for
                                    // isDetail, isTemp and the trailing flag; unchecked passes the
                                    // real values with true.
                                    StartActivityManager.startTaskVisitObjectActivityZS2(activity, item, taskId, clientId, item.get("department_name") + "", false, taskTemplateId, false,
                                            false, rzmlInfo);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivityZS2(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp,
                                            true, rzmlInfo);
                                }
                            } else {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startTaskVisitObjectActivity2(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp,
                                            rzmlInfo);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivityZS2(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp,
                                            true, rzmlInfo);
                                }
                            }
                        } else {
                            // Under switch 12 with no cb_zy, this falls back to
                            // startZsTaskVisitObjectActivity, which gets no rzmlInfo.
                            StartActivityManager.startZsTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp);
                        }
                    } else {
                        if (cb_zy != null) {
                            if ("2".equals(taskTempType)) {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startTaskVisitObjectActivityZS2(activity, item, taskId, clientId, item.get("department_name") + "", false, taskTemplateId, false,
                                            false, rzmlInfo);
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivity2(activity, item, taskId, clientId, item.get("department_name") + "", false, taskTemplateId, false,
                                            rzmlInfo);
                                }
                            } else {
                                if (cb_zy.isChecked()) {
                                    StartActivityManager.startTaskVisitObjectActivity2(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp,
                                            rzmlInfo);
                                } else {
                                    // Example: switch 12 off, type "1", cb_zy unchecked opens
                                    // startTaskVisitObjectActivity3 with isDetail and isTemp
                                    // forced to false and the trailing flag true.
                                    StartActivityManager.startTaskVisitObjectActivity3(activity, item, taskId, clientId, item.get("department_name") + "", false, taskTemplateId, false,
                                            true, rzmlInfo);
                                }
                            }
                        } else {
                            StartActivityManager.startTaskVisitObjectActivity2(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId, isTemp,
                                    rzmlInfo);

                        }
                    }
                }
            });


            // Delete handling is the same as in initVisitObjectForDetails.
            if (showDelIcon) {
                ll_doctor_info.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                tv_del.setVisibility(View.VISIBLE);
                tv_del.setTag(view);
                if (isTemp) {
                    tv_del.setTag(R.string.key1, "" + item.get("schedule_actual_visit_id"));
                } else {
                    tv_del.setTag(R.string.key1, "" + item.get("task_actual_visit_id"));
                }
                tv_del.setTag(R.string.key2, item);
                tv_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        View tagView = (View) arg0.getTag();
                        String taskOE = arg0.getTag(R.string.key1) + "";
                        HashMap<String, Object> item = (HashMap<String, Object>) arg0.getTag(R.string.key2);
                        if (delDoctor != null) {
                            delDoctor.del(tagView, taskOE, item);
                        }
                    }
                });
            }


            tv_name.setText(item.get("realname") + "");

            tv_department.setText(item.get("department_name") + "/" + Tools.getDutyString(item.get("duty") + "") + "/" + item.get("job"));


            img_level.setImageResource(new Doctor().getLevelImg(item.get("level") + ""));

            //等级类型不是34时隐藏等级
            if (!ScreenUtils.isLevelType("34")) {
                img_level.setVisibility(View.GONE);
            }

            //开启12或25时隐藏等级
            if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")) {
                img_level.setVisibility(View.GONE);
            }

            tv_visit_cp.setText("沟通产品： （" + item.get("goods_count") + "）");

            tv_visit_things.setText("沟通事项： " + item.get("visit_content"));

            ll_visitObjects.addView(view);
        }
        return 0;
    }

    //初始化拜访的任务对象，根据taskRow中的feature选择跳转界面
    public int initVisitObjectForDetails1(HashMap<String, Object> taskRow, final ArrayList<HashMap<String, Object>> visitObjects,
                                          final Activity activity, LinearLayout ll_contact, final String taskId, final String clientId, final boolean
                                                  showDelIcon, DelDoctorItem
                                                  delDoctor, boolean isDetail, final String taskTemplateId, final boolean isTemp, final String
                                                  task_template_type) {
        // Variant that ignores the radio buttons and picks the screen from taskRow.feature and the
        // template type. Rows, delete link and level icon are built as in
        // initVisitObjectForDetails, and it returns 0 in every case.
        ll_contact.removeAllViews();
        TextView tv_bfdx = (TextView) activity.findViewById(R.id.tv_bfdx);
        if (tv_bfdx != null) {
            // Only screens that have tv_bfdx pass it to Tools.setText.
            Tools.setText(tv_bfdx, ll_contact);
        }

        for (int i = 0; i < visitObjects.size(); i++) {
            final View view = activity.getLayoutInflater().inflate(R.layout.item_visit_object, null);
            LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_doctor_detail);
            LinearLayout ll_doctor_info = (LinearLayout) view.findViewById(R.id.ll_doctor_info);
            LinearLayout ll_click = (LinearLayout) view.findViewById(R.id.ll_click_1);
            TextView tv_name = (TextView) view.findViewById(R.id.object_name);
            ImageView img_level = (ImageView) view.findViewById(R.id.img_level);
            ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
            TextView tv_del = (TextView) view.findViewById(R.id.tv_del_doctor);
            TextView tv_department = (TextView) view.findViewById(R.id.object_ks_name);
            TextView tv_visit_cp = (TextView) view.findViewById(R.id.object_gtcp);
            TextView tv_visit_things = (TextView) view.findViewById(R.id.object_gtsx);
            final HashMap<String, Object> item = visitObjects.get(i);

            // Under switch 12, feature "2" opens the ZS screen whatever the template type;
            // otherwise template "2" gives the Zs screen and other templates give the plain one.
            ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ScreenUtils.isOpen("12")) {
                        if ("2".equals(task_template_type)) {
                            // taskRow is read at tap time, so later changes to that map change
                            // which screen opens.
                            if ("2".equals("" + taskRow.get("feature"))) {
                                StartActivityManager.startTaskVisitObjectActivityZS(activity, item, taskId, clientId, item.get("department_name") + "", isDetail,
                                        taskTemplateId, isTemp, true);
                            } else {
                                StartActivityManager.startZsTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail,
                                        taskTemplateId, isTemp);
                            }
                        } else {
                            if ("2".equals("" + taskRow.get("feature"))) {
                                StartActivityManager.startTaskVisitObjectActivityZS(activity, item, taskId, clientId, item.get("department_name") + "", isDetail,
                                        taskTemplateId, isTemp, true);
                            } else {
                                StartActivityManager.startTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail,
                                        taskTemplateId, isTemp);
                            }
                        }
                    } else {
                        // Without switch 12, feature "2" wins before the template type is checked
                        // and opens startTaskVisitObjectActivity1.
                        if ("2".equals("" + taskRow.get("feature"))) {
                            StartActivityManager.startTaskVisitObjectActivity1(activity, item, taskId, clientId, item.get("department_name") + "", isDetail, taskTemplateId,
                                    isTemp, true);
                        } else if ("2".equals(task_template_type)) {
                            StartActivityManager.startZsTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail,
                                    taskTemplateId, isTemp);
                        } else {
                            StartActivityManager.startTaskVisitObjectActivity(activity, item, taskId, clientId, item.get("department_name") + "", isDetail,
                                    taskTemplateId, isTemp);
                        }
                    }
                }
            });


            if (showDelIcon) {
                ll_doctor_info.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                tv_del.setVisibility(View.VISIBLE);
                tv_del.setTag(view);
                if (isTemp) {
                    tv_del.setTag(R.string.key1, "" + item.get("schedule_actual_visit_id"));
                } else {
                    tv_del.setTag(R.string.key1, "" + item.get("task_actual_visit_id"));
                }
                tv_del.setTag(R.string.key2, item);
                tv_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        View tagView = (View) arg0.getTag();
                        String taskOE = arg0.getTag(R.string.key1) + "";
                        HashMap<String, Object> item = (HashMap<String, Object>) arg0.getTag(R.string.key2);
                        if (delDoctor != null) {
                            delDoctor.del(tagView, taskOE, item);
                        }
                    }
                });
            }


            // Name, department line, level icon and counts are filled as in
            // initVisitObjectForDetails.
            tv_name.setText(item.get("realname") + "");

            tv_department.setText(item.get("department_name") + "/" + Tools.getDutyString(item.get("duty") + "") + "/" + item.get("job"));


            img_level.setImageResource(new Doctor().getLevelImg(item.get("level") + ""));
            //等级类型不是34时隐藏等级
            if (!ScreenUtils.isLevelType("34")) {
                img_level.setVisibility(View.GONE);
            }

            //开启12或25时隐藏等级
            if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")) {
                img_level.setVisibility(View.GONE);
            }

            // The product count is shown in parentheses; a missing count shows "null".
            tv_visit_cp.setText("沟通产品： （" + item.get("goods_count") + "）");

            tv_visit_things.setText("沟通事项： " + item.get("visit_content"));

            ll_contact.addView(view);
        }
        return 0;
    }


    /**
     * @return the is_zc
     */
    public boolean isIs_zc() {
        return is_zc;
    }

    /**
     * @param is_zc the is_zc to set
     */
    public void setIs_zc(boolean is_zc) {
        this.is_zc = is_zc;
    }

    /**
     * Maps the schedule's label to the status button: 1 is 计划中 (planned), 2 进行中 (in progress), 3
     * 已完成 (done), 4 已过期 (expired). Other numbers leave the button unchanged.
     */
    public void initscheduleStatus(Activity activity, HashMap<String, Object> m) {
        Button status_btn = (Button) activity.findViewById(R.id.btn_status);
        TextView jh_time = (TextView) activity.findViewById(R.id.jh_time);
        // A missing or non-numeric label makes Integer.parseInt below throw NumberFormatException.
        String status = m.get("label") + "";
        // 计划时间
        String plan_date = m.get("plan_date") + "";
        jh_time.setText(plan_date);

        // There is no default branch, so labels outside 1–4 keep the button's current look.
        switch (Integer.parseInt(status)) {
            case 1:
                status_btn.setBackgroundResource(R.drawable.btn_shz);
                status_btn.setText("计划中");
                break;
            case 2:
                status_btn.setBackgroundResource(R.drawable.btn_goning);
                status_btn.setText("进行中");
                break;
            case 3:
                status_btn.setBackgroundResource(R.drawable.btn_submit);
                status_btn.setText("已完成");
                break;
            case 4:
                status_btn.setBackgroundResource(R.drawable.ic_status_red);
                status_btn.setText("已过期");
                break;

        }
    }

    /**
     * 初始化日程详情信息
     */
    public void initscheduleInfo(Activity activity, HashMap<String, Object> hyjh) {
        // Fills the schedule detail header and wires the location icon. control "3" shows the
        // temporary badge and priority "2" the priority icon; otherwise both hide. Type "4"
        // switches the captions to 事件 (event) and 主题 (subject).
        TextView tv_schedule_name = (TextView) activity.findViewById(R.id.tv_schedule_name);
        TextView tv_zt = (TextView) activity.findViewById(R.id.tv_zt);
        TextView tv_schedule_type = (TextView) activity.findViewById(R.id.tv_schedule_type);
        TextView tv_address = (TextView) activity.findViewById(R.id.tv_schedule_address);
        TextView tv_execute = (TextView) activity.findViewById(R.id.tv_username);
        TextView tv_role = (TextView) activity.findViewById(R.id.tv_role);
        TextView tv_mobile = (TextView) activity.findViewById(R.id.tv_schedule_mobile);
        TextView tv_detail = (TextView) activity.findViewById(R.id.tv_schedule_type_desc);
        TextView tv_beizhu = (TextView) activity.findViewById(R.id.tv_beizhu);

        ImageView img_zy = (ImageView) activity.findViewById(R.id.img_zy);
        ImageView img_talk = (ImageView) activity.findViewById(R.id.img_talk_entrance);
        ImageView img_temp = (ImageView) activity.findViewById(R.id.img_temp);
        ImageView img_location = (ImageView) activity.findViewById(R.id.iv_location_map1);

        // 是否是临时
        String control = hyjh.get("control") + "";
        // Only control "3" shows img_temp.
        if ("3".equals(control)) {
            img_temp.setVisibility(View.VISIBLE);
        } else {
            img_temp.setVisibility(View.GONE);
        }

        // Values are written with "" +, so missing ones show as "null".
        tv_schedule_type.setText("" + hyjh.get("typeText"));
        tv_address.setText("" + hyjh.get("address"));

        tv_schedule_name.setText("" + hyjh.get("title"));
        tv_execute.setText("" + hyjh.get("execute_role_realname"));
        tv_mobile.setText("" + hyjh.get("execute_role_mobile"));
        // An empty plan_matter shows 无 (none).
        tv_beizhu.setText(Tools.isNull(hyjh.get("plan_matter") + "") ? "无" : hyjh.get("plan_matter") + "");
        tv_role.setText("" + hyjh.get("execute_role_description"));
        // The talk icon is hidden and given a listener that does nothing.
        img_talk.setVisibility(View.GONE);
        img_talk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // These values are captured as strings at setup time; the listener uses these copies, plus
        // schedule_id read from hyjh at tap time.
        final String lacation = "" + hyjh.get("lat");
        final String lng_x = "" + hyjh.get("lng");
        // The location text is address followed directly by title, with no separator.
        final String loctaion = "" + hyjh.get("address") + hyjh.get("title");
        final String isExecute = "" + hyjh.get("label");

        final String real_name = "" + hyjh.get("name");

        img_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Label "2" opens MapJlActivity for a result under request code 1022 with sence
                // "2", so the result comes back to this Activity's onActivityResult under that
                // code.
                if ("2".equals(isExecute)) {
                    Intent intent = new Intent(activity, MapJlActivity.class);
                    intent.putExtra("lat", lacation);
                    intent.putExtra("lng", lng_x);
                    intent.putExtra("sence", "2");
                    intent.putExtra("data_id", hyjh.get("schedule_id") + "");

                    intent.putExtra("client_id", "");
                    intent.putExtra("name", real_name);
                    intent.putExtra("location", loctaion);
                    // client_id is sent empty because this route is keyed by data_id, which holds
                    // the schedule id.
                    activity.startActivityForResult(intent, 1022);
                } else {
                    // Other labels open LocationMapActivity as a plain view, with isTask false.
                    Intent intent = new Intent(activity, LocationMapActivity.class);
                    intent.putExtra("address", loctaion);
                    intent.putExtra("lat", lacation);
                    intent.putExtra("lng", lng_x);
                    intent.putExtra("isTask", false);
                    intent.putExtra("name", real_name);
                    intent.putExtra("location", loctaion);
                    activity.startActivity(intent);
                }

            }
        });

        // Type "4" uses the event captions; every other type uses 详情备注 (detail notes) and 名称
        // (name).
        if ("4".equals(hyjh.get("type") + "")) {
            tv_detail.setText("事件：");
            tv_zt.setText("主题：");
        } else {
            tv_detail.setText("详情备注：");
            tv_zt.setText("名称：");
        }

        // Only priority "2" shows img_zy, found again by id here.
        if ("2".equals(hyjh.get("priority") + "")) {
            activity.findViewById(R.id.img_zy).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.img_zy).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化终端报表数据列表，点击标题展开或收起
     */
    public void initReportData(List<TerminalDataGoodsEntity> list, Activity activity, String report_type, String classType, String
            act) {
        // Binds a TerminalReportVistiAdapter to the report list. Tapping tv_zbsj folds or unfolds
        // the list and swaps the button background between the drop-down and pack-up images.
        final MyListView listView = (MyListView) activity.findViewById(R.id.ac_terminalmonthdetail_listview);

        final TerminalReportVistiAdapter terminalReportVistiAdapter = new TerminalReportVistiAdapter(activity, list, classType, act);
        // classType goes to the constructor, while report_type is then passed to setClassType.
        terminalReportVistiAdapter.setClassType(report_type);
        listView.setAdapter(terminalReportVistiAdapter);

        // The listener captures listView, so it toggles the list bound here even if the adapter
        // changes later.
        activity.findViewById(R.id.tv_zbsj).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read from the list's visibility at tap time, so the first tap hides
                // a list that starts visible.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    activity.findViewById(R.id.tv_zbsj).setBackgroundResource(R.drawable.btn_drop_down_green);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.tv_zbsj).setBackgroundResource(R.drawable.btn_pack_up);
                }
            }
        });
    }

    /**
     * 初始化终端报表数据列表
     */
    public void initReportData1(List<TerminalDataGoodsEntity> list, Activity activity, String report_type, String classType, String
            act) {
        // Same adapter setup without the toggle, so the list keeps the visibility its layout gives
        // it.
        final MyListView listView = (MyListView) activity.findViewById(R.id.ac_terminalmonthdetail_listview);

        final TerminalReportVistiAdapter terminalReportVistiAdapter = new TerminalReportVistiAdapter(activity, list, classType, act);
        terminalReportVistiAdapter.setClassType(report_type);
        listView.setAdapter(terminalReportVistiAdapter);

    }

    /**
     * 初始化终端报表数据列表（Jp适配器）
     */
    public void initReportDataJp(List<TerminalDataGoodsEntity> list, Activity activity, String report_type, String classType, String
            act) {
        // Same setup, with TerminalReportVistitJpAdapter on j_listview.
        final MyListView listView = (MyListView) activity.findViewById(R.id.j_listview);

        final TerminalReportVistitJpAdapter terminalReportVistiAdapter = new TerminalReportVistitJpAdapter(activity, list, classType, act);
        terminalReportVistiAdapter.setClassType(report_type);
        listView.setAdapter(terminalReportVistiAdapter);

    }

    /**
     * 显示编号及紧急、非标标记
     */
    public void initCodePriority(Context context, TextView tv_number, ImageView img_sys, ImageView img_nonstandard, Map<String, Object> m) {

        // Writes number, shown as "null" when missing, then sets the two icons.
        tv_number.setText(m.get("number") + "");

        // The flags are compared as text, so numeric values 2 or 1 in the map also match.
        if ("2".equals(m.get("priority") + "")) {// 是否是紧急
            img_sys.setVisibility(View.VISIBLE);
        } else {
            img_sys.setVisibility(View.GONE);
        }
        // Any is_nonstandard other than "1", a missing value included, hides img_nonstandard.
        if ("1".equals(m.get("is_nonstandard") + "")) {// 是否是非标拜访
            img_nonstandard.setVisibility(View.VISIBLE);
        } else {
            img_nonstandard.setVisibility(View.GONE);
        }
    }

    private void initdata() {

    }


}
