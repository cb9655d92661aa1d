package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.FlowView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the approval-status section of a client detail screen and the right-hand operations
 * popup. The popup and its open/close mode are kept in fields, so the most recent
 * showClientOpreate call decides what the handlers act on.
 */
public class InvestmentViewTools {

    protected PopupWindow popWindow;
    private View popview;
    protected boolean isOpen;
    public boolean isHospDevelop;

    /**
     * Callback for the operations popup. The position code tells the caller which item was tapped.
     */
    public interface ClientOpreate {
        /**
         * 编辑:1, 分配:2, 启用:3, 关闭:4, 删除:5, 快速编辑:6
         *
         * @param position
         */
        void onClickClientOpreate(final int position);

    }

    /**
     * 根据状态显示审批流程、退回记录、提交信息和当前状态
     */
    public void initClientStatus(final Activity activity,
                                 HashMap<String, Object> objectMap, int status,
                                 StretchScrollView stretchScrollView, String type,
                                 boolean isStatementMode, String subType) {
        LinearLayout llFlow = (LinearLayout) activity.findViewById(R.id.ll_flow);
        LinearLayout llRback = (LinearLayout) activity.findViewById(R.id.ll_flow_reback);
        FlowView flowView = (FlowView) activity.findViewById(R.id.flow_view);
        TextView modifyRemarkText = (TextView) activity.findViewById(R.id.tv_modify_content);
        TextView submitTimeText = (TextView) activity.findViewById(R.id.tv_submit_time);
        TextView submitUserText = (TextView) activity.findViewById(R.id.tv_submit_user_name);
        TextView submitreasonText = (TextView) activity.findViewById(R.id.tv_submit_reason);
        TextView tv_content_info = (TextView) activity.findViewById(R.id.tv_content_info);
        TextView fromPersonText = (TextView) activity.findViewById(R.id.tv_from);
        TextView toPersonText = (TextView) activity.findViewById(R.id.tv_to);
        TextView currentStatusText = (TextView) activity.findViewById(R.id.btn_status);
        LinearLayout currentStatusLayout = (LinearLayout) activity.findViewById(R.id.ll_status);
        //审批流程
        ArrayList<HashMap<String, Object>> listFlow = (ArrayList<HashMap<String, Object>>) objectMap.get("process");
        // A missing or empty "process" list hides the whole flow block. Later code still reads
        // listFlow, so it must stay null-tolerant.
        if (listFlow == null || listFlow.size() == 0) {
            llFlow.setVisibility(View.GONE);
        } else {
            llFlow.setVisibility(View.VISIBLE);
            flowView.setFlowData(listFlow);

        }
        // String concatenation turns a missing value into the text "null" rather than null, so
        // Tools.isNull gets a String in every case.
        if (Tools.isNull("" + objectMap.get("modify_content"))) {

        } else {
            activity.findViewById(R.id.ll_modify).setVisibility(View.VISIBLE);
            modifyRemarkText.setText("" + objectMap.get("modify_content"));
        }
        //退回记录
        if (isHospDevelop && objectMap.get("backInfo") instanceof HashMap) {

            HashMap<String, Object> listReback = (HashMap<String, Object>) objectMap.get("backInfo");
            if (listReback != null && listReback.size() > 0) {
                setRebackData1(activity, listReback, llRback, listFlow);
                llRback.setVisibility(View.VISIBLE);
            } else {
                llRback.setVisibility(View.GONE);
            }
        } else {
            // Outside the map case, "backInfo" is cast straight to a list. Any other non-null type
            // would fail this cast.
            ArrayList<HashMap<String, Object>> listReback = (ArrayList<HashMap<String, Object>>) objectMap.get("backInfo");
            if (listReback != null && listReback.size() > 0) {
                setRebackData(activity, listReback, llRback, listFlow);
                llRback.setVisibility(View.VISIBLE);
            } else {
                llRback.setVisibility(View.GONE);
            }
        }
        //提交人的信息
        HashMap<String, Object> personMap = (HashMap<String, Object>) objectMap.get("submitInfo");
        HashMap<String, Object> contInfoMap = (HashMap<String, Object>) objectMap.get("contentInfo");
        // Content text is set only when the key exists. Otherwise the view keeps whatever text it
        // already had.
        if (null != contInfoMap && contInfoMap.containsKey("content")) {
            tv_content_info.setText("" + contInfoMap.get("content"));
        }
        if (personMap == null || personMap.size() == 0) {
            activity.findViewById(R.id.ll_submit_info).setVisibility(View.GONE);

        } else {
            // The submit block becomes visible only when a reason is present. The three text
            // fields below are filled either way, so they stay current even while hidden.
            if (!Tools.isNull("" + personMap.get("submit_reason")))
                activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);

            submitTimeText.setText(Tools.getValue("" + personMap.get("submit_date")));
            submitUserText
                    .setText(Tools.getValueOrNull(personMap.get("account_realname") + " "
                            + personMap.get("account_role_description")));
            submitreasonText.setText(Tools.getValueOrNull("" + personMap.get("submit_reason")));

        }
        // 流程设置动态宽度
        int item = listFlow == null ? 0 : listFlow.size();
        if (stretchScrollView != null && item > 0) {
            // Space left for connectors is the screen width minus 52dp of padding and 20dp for
            // each of item + 1 slots. At density 1 on a 360dp screen with 4 steps, this is 360 -
            // 52 - 100 = 208, split over 3 gaps to give about 69. That is under 80dp, so the flow
            // becomes scrollable.
            int w_count = Utility.getsW(activity) - Utility.dp2px(activity, 52.0F)
                    - Utility.dp2px(activity, 20 * (item + 1));
            // With one step there are no gaps. Using the whole width avoids dividing by zero.
            int w = item != 1 ? w_count / (item - 1) : w_count;
            // Gaps narrower than 80dp would crowd the labels, so the flow view is handed to the
            // stretch scroll view to scroll horizontally instead.
            if (w < Utility.dp2px(activity, 80.0F)) {
                stretchScrollView.setScrollView(flowView);
            }
        }
        // The mode checks are exclusive. Hospital development wins over statement mode, and both
        // override the numeric status argument.
        if (isHospDevelop) {
            HashMap<String, Object> currentStatusMap = (HashMap<String, Object>) objectMap.get("development");
            // Status is compared as a string, so a number or a string from the server matches
            // alike. Only 0 and 4 change the badge. Other values leave it as it was.
            if ("0".equals("" + currentStatusMap.get("status"))) {
                currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                currentStatusText.setText("审核中");
            } else if ("4".equals("" + currentStatusMap.get("status"))) {
                currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                currentStatusText.setText("退回");
            }
        } else if (isStatementMode) {
            HashMap<String, Object> statusMap = (HashMap<String, Object>) objectMap.get("statement");
            // Scene is parsed from its text form. A missing value becomes "null", and parseInt
            // throws NumberFormatException on it.
            int scene = Integer.parseInt("" + statusMap.get("scene"));
            switch (scene) {
                case 1:
                case 2:
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("审核中");
                    break;
                case 3://分配
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("分配审核");
                    HashMap<String, Object> fpMap = (HashMap<String, Object>) objectMap.get("distribution");

                    // Names and roles are joined with a line break so the role shows in brackets
                    // under the person's name.
                    String content = fpMap.get("origin_charge_realname") + "\n(" + fpMap.get("origin_charge_role_description") + ")";
                    String target = fpMap.get("target_charge_realname") + "\n(" + fpMap.get("target_charge_role_description") + ")";

                    fromPersonText.setText(content + "");
                    toPersonText.setText(target + "");
                    activity.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
                    // Assignment and enable states replace the modification note with their own
                    // block, so ll_modify is hidden.
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
                case 4://关闭
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("关闭审核");
                    break;
                case 5://启用
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("启用审核");
                    HashMap<String, Object> openMap = (HashMap<String, Object>) objectMap.get("distribution");

                    TextView tvName = (TextView) activity.findViewById(R.id.tv_fzr_name);
                    TextView tvRole = (TextView) activity.findViewById(R.id.tv_fzr_rolename);
                    TextView tvDesc = (TextView) activity.findViewById(R.id.tv_client_desc);
                    // A subType of "2" adds a prefix to the entity name. For type "3", that
                    // subType uses a different word instead.
                    String shopprefix = ("2".equals(subType) ? "外控" : "");
                    if ("1".equals(type))
                        tvDesc.setText("将该" + shopprefix + "药店启用");
                    else if ("2".equals(type))
                        tvDesc.setText("将该" + shopprefix + "医院启用");
                    else if ("3".equals(type))
                        tvDesc.setText("将该" + ("2".equals(subType) ? "招商" : shopprefix) + "商户启用");
                    else if ("4".equals(type))
                        tvDesc.setText("将该招商个人启用");

                    tvName.setText(Tools.getValue("" + openMap.get("target_charge_realname")));
                    tvRole.setText(Tools.getValue("" + openMap.get("target_charge_role_description")));
                    activity.findViewById(R.id.ll_open).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
            }
        } else {
            // Status 0 and any code not listed, including 12, leave the badge and blocks
            // unchanged.
            switch (status) {
                case 0:
                    break;
                case 1://审核中
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("审核中");
                    break;
                case 2:
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);

                    break;
                case 3://退回
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("退回");
                    break;
                case 4://分配
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_show_fp_yj).setVisibility(View.VISIBLE);
                    currentStatusText.setText("分配中");
                    HashMap<String, Object> fpMap = (HashMap<String, Object>) objectMap.get("distribution");

                    String from = fpMap.get("origin_charge_realname") + "\n(" + fpMap.get("origin_charge_role_description") + ")";
                    String to = fpMap.get("target_charge_realname") + "\n(" + fpMap.get("target_charge_role_description") + ")";
                    fromPersonText.setText(from);
                    toPersonText.setText(to);
                    break;
                case 5:
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_show_fp_yj).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("分配退回");
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    HashMap<String, Object> fpMap5 = (HashMap<String, Object>) objectMap.get("distribution");
                    String from5 = fpMap5.get("origin_charge_realname") + "\n(" + fpMap5.get("origin_charge_role_description") + ")";
                    String to5 = fpMap5.get("target_charge_realname") + "\n(" + fpMap5.get("target_charge_role_description") + ")";

                    fromPersonText.setText("" + from5);
                    toPersonText.setText(to5);
                    break;
                case 6://关闭审核
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("关闭审核");
                    break;
                // The closed state also hides the flow, even if a process list was shown above.
                case 7:
                    currentStatusLayout.setBackgroundResource(R.drawable.shape_gray);
                    currentStatusText.setText("已关闭");
                    llFlow.setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
                case 8://关闭退回
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("关闭退回");
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
                case 9:
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("启用审核");
                    TextView tv_client_desc9 = (TextView) activity.findViewById(R.id.tv_client_desc);
                    String shopprefix9 = ("2".equals(subType) ? "外控" : "");
                    if ("1".equals(type))
                        tv_client_desc9.setText("将该" + shopprefix9 + "药店启用");
                    else if ("2".equals(type))
                        tv_client_desc9.setText("将该" + shopprefix9 + "医院启用");
                    else if ("3".equals(type))
                        tv_client_desc9.setText("将该" + ("2".equals(subType) ? "招商" : shopprefix9) + "商户启用");
                    else if ("4".equals(type))
                        tv_client_desc9.setText("将该招商个人启用");
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_open).setVisibility(View.VISIBLE);
                    HashMap<String, Object> openMap9 = (HashMap<String, Object>) objectMap.get("distribution");

                    TextView fzr_name = (TextView) activity.findViewById(R.id.tv_fzr_name);
                    TextView fzr_rolename = (TextView) activity.findViewById(R.id.tv_fzr_rolename);

                    fzr_name.setText(Tools.getValue("" + openMap9.get("target_charge_realname")));
                    fzr_rolename.setText(Tools.getValue("" + openMap9.get("target_charge_role_description")));
                    break;
                case 10://启用退回
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("启用退回");
                    HashMap<String, Object> fpMap10 = (HashMap<String, Object>) objectMap.get("distribution");
                    String from10 = fpMap10.get("origin_charge_realname") + "\n(" + fpMap10.get("origin_charge_role_description") + ")";
                    String to10 = fpMap10.get("target_charge_realname") + "\n(" + fpMap10.get("target_charge_role_description") + ")";
                    fromPersonText.setText(from10);
                    toPersonText.setText(to10);
                    break;
                case 11://待完善
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("待完善");
                    break;
                case 13://待分配
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("待分配");
                    break;
            }
        }

    }

    /**
     * Renders every return record as a row. listFlow1 is the approval process, used only to detect
     * a proxy approver.
     */
    private void setRebackData(Activity activity, ArrayList<HashMap<String, Object>> listFlow, LinearLayout llRback, ArrayList<HashMap<String, Object>> listFlow1) {
        String replace = "";
        // Proxy info is taken only from the last process step, and only when there are at least
        // two steps. A single-step process never shows it.
        if (listFlow1 != null && listFlow1.size() > 1) {
            HashMap<String, Object> data = listFlow1.get(listFlow1.size() - 1);
            if ("1".equals("" + data.get("is_replace"))) {
                replace = data.get("replace_role_description") + "代审核";
            }
        }
        // Old rows are cleared first, so calling this again does not stack duplicate rows.
        llRback.removeAllViews();
        int size = listFlow.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> data = listFlow.get(i);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_flow_reback, null);
            TextView time = (TextView) itemView.findViewById(R.id.tv_thsj);
            TextView person = (TextView) itemView.findViewById(R.id.tv_thr);
            TextView reason = (TextView) itemView.findViewById(R.id.tv_thyy);
            ImageView bottomLine = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
            // The last row hides its divider, so the list does not end with a trailing line.
            if (i == (size - 1))
                bottomLine.setVisibility(View.GONE);
            time.setText(data.get("back_date") + "");
            // Every row gets the same proxy suffix, because it comes from the process, not from
            // the record.
            if (Tools.isNull(replace)) {
                person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")");
                reason.setText(data.get("back_reason") + "");
            } else {
                person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")" + "(" + replace + ")");
                reason.setText(data.get("back_reason") + "");
            }
            llRback.addView(itemView);
        }
    }

    /**
     * Single-record form of setRebackData for the map-shaped "backInfo". It has the same proxy
     * rule and always shows just one row.
     */
    private void setRebackData1(Activity activity, HashMap<String, Object> listFlow, LinearLayout llRback, ArrayList<HashMap<String, Object>> listFlow1) {
        String replace = "";
        if (listFlow1 != null && listFlow1.size() > 1) {
            HashMap<String, Object> data = listFlow1.get(listFlow1.size() - 1);
            if ("1".equals("" + data.get("is_replace"))) {
                replace = data.get("replace_role_description") + "代审核";
            }
        }
        llRback.removeAllViews();

        HashMap<String, Object> data = listFlow;
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_flow_reback, null);
        TextView time = (TextView) itemView.findViewById(R.id.tv_thsj);
        TextView person = (TextView) itemView.findViewById(R.id.tv_thr);
        TextView reason = (TextView) itemView.findViewById(R.id.tv_thyy);
        ImageView bottomLine = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
        // Only one row is shown, so its divider is always hidden.
        bottomLine.setVisibility(View.GONE);
        time.setText("" + data.get("back_date"));
        if (Tools.isNull(replace)) {
            person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")");
            reason.setText(data.get("back_reason") + "");
        } else {
            person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")" + "(" + replace + ")");
            reason.setText(data.get("back_reason") + "");
        }
        llRback.addView(itemView);


    }

    /**
     * Shows the operations entry when any one permission is granted. With none, both right-side
     * header actions are hidden, though btn_ok is left as it is.
     */
    public void IsShowClientOpreate( Activity activity,boolean modifyRight, boolean fpright, boolean gbright,
                                    boolean qtright, boolean sh) {

        if (modifyRight || fpright || gbright || qtright || sh) {
            // Header icons exist only on BaseForHomeActivity. Other activities just get btn_ok
            // shown.
            if (activity  instanceof BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.setRight(R.drawable.add_zd);
            }

            activity.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
        } else {
            if (activity instanceof  BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.hideHomeRight();
                mActivity.hideRight();
            }
        }

    }

    /**
     * Same as IsShowClientOpreate, but also counts gbrightFinish as a permission.
     */
    public void IsShowClientOpreate2(Activity activity,boolean modifyRight, boolean fpright, boolean gbright, boolean qtright,
                                     boolean gbrightFinish,  boolean sh) {

        if (modifyRight || fpright || gbright || qtright || sh || gbrightFinish) {
            if (activity instanceof  BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.setRight(R.drawable.add_zd);
            }

            activity.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
        } else {
            if (activity instanceof  BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.hideHomeRight();
                mActivity.hideRight();
            }

        }

    }

    /**
     * 弹出右侧可操作布局
     *
     * @param scene 为 2 且 type 为 1 并可编辑时显示快速编辑
     */
    public void showClientOpreate(final String scene, final String type,
                                  final Activity activity, final boolean canEdit,
                                  final boolean canDistribute, final boolean open,
                                  final boolean close, final boolean canDel,
                                  final InvestmentViewTools.ClientOpreate btnOnClick) {

        // A fresh popup view is inflated on every call, so visibility changes from an earlier call
        // never carry over.
        popview = LayoutInflater.from(activity).inflate(
                R.layout.popview_right, null);
        popview.findViewById(R.id.ll_dt).setVisibility(View.GONE);
        popview.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
        TextView tv_ks = (TextView) popview.findViewById(R.id.tv_ks);
        // Quick edit appears only when editing is allowed, scene is "2" and type is "1". Without
        // edit rights, the edit item and its divider are hidden.
        if (!canEdit) {
            popview.findViewById(R.id.tv_xg).setVisibility(View.GONE);
            popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
        } else if ("2".equals(scene) && "1".equals(type)) {
            tv_ks.setVisibility(View.VISIBLE);
        }

        if (!canDel) {
            popview.findViewById(R.id.ll_can_del).setVisibility(View.GONE);
        }

        if (!canDistribute) {
            popview.findViewById(R.id.tv_fp).setVisibility(View.GONE);
            // This divider is shared with the edit item. It is hidden if either edit or distribute
            // is unavailable.
            popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
        }
        TextView tv_gb = (TextView) popview
                .findViewById(R.id.tv_gb);
        // If both close and open are true, close wins. isOpen records which action the toggle
        // button will send.
        if (close) {
            tv_gb.setText("关闭");
            isOpen = false;
        } else if (open) {
            tv_gb.setText("启用");
            isOpen = true;
        } else {
            // With neither close nor open allowed, the toggle and its divider are removed and
            // isOpen keeps its previous value.
            popview.findViewById(R.id.tv_gb).setVisibility(
                    View.GONE);
            popview.findViewById(R.id.tv_gb_line)
                    .setVisibility(View.GONE);
        }

        popview.findViewById(R.id.ll_can_del).setOnClickListener(new View.OnClickListener() {
            // 删除
            @Override
            public void onClick(View arg0) {
                // Each handler dismisses first and then reports. popWindow is assigned below,
                // before the popup is shown, so it is set by the time any click can happen.
                popWindow.dismiss();
                btnOnClick.onClickClientOpreate(5);
            }
        });
        popview.findViewById(R.id.tv_xg).setOnClickListener(new View.OnClickListener() {
            // 修改
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                btnOnClick.onClickClientOpreate(1);
            }
        });
        tv_ks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                btnOnClick.onClickClientOpreate(6);
            }
        });

        popview.findViewById(R.id.tv_fp).setOnClickListener(
                new View.OnClickListener() {
                    // 分配
                    @Override
                    public void onClick(View arg0) {
                        popWindow.dismiss();
                        btnOnClick.onClickClientOpreate(2);
                    }
                });
        tv_gb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                // Sends 3 to enable or 4 to close, following the mode chosen when the popup was
                // built.
                if (isOpen) {//启用
                    btnOnClick.onClickClientOpreate(3);
                } else {//关闭
                    btnOnClick.onClickClientOpreate(4);
                }
            }
        });

        // The focusable popup spans the full width and takes key and touch focus while it is open.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // re_ll is the popup's outer area, so tapping outside the menu items closes it.
        popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        popWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // window dismiss it on older Android releases.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored under the activity's header, so the layout must contain
        // R.id.re_head.
        popWindow.showAsDropDown(activity.findViewById(R.id.re_head));

    }

}
