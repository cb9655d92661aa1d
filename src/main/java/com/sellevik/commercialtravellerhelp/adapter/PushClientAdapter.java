/*
 * Binds a list of client records, each a string-keyed map, to list rows, and picks each row's
 * labels, icons and visible parts from the client category in cls and from several feature
 * switches. getView inflates one of two layouts and caches its views in ViewHolder through the row
 * tag. It then fills the row in a fixed order: the fields for the category, the ID line, the
 * selection or status badge, the platform-match badge, the allotment time and the repeat markers.
 * In selection mode (isFp), a click on a row toggles its client_id in checkedMap, which is capped
 * at 50 entries, and reports each change through ItemChecked. The QR icon passes client_id and
 * class on through EwmClickLister. Set isFp and isShow before any rows are created: the layout is
 * chosen only when a row is first inflated, so a recycled row keeps its first layout and lacks the
 * relation views if the flags change later.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the data list and inflater of MyBaseAdapter, and mContext supplies the resources
 * for the check drawables, the colours and the superior-name views.
 */
public class PushClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * When true, the ID line shows number_second if the record has that key and number otherwise,
     * and the label text is left as the layout has it. When false, the label is set explicitly.
     */
    private boolean showNumber;// 是否显示id

    /**
     * Only the cls 3 block reads this flag. When it is true, that block shows the KPI row with
     * this month's target and the visit count.
     */
    private boolean isCreate;

    /**
     * Holds the selected rows, keyed by the string form of client_id, with the whole row map as
     * each value. The LinkedHashMap keeps selection order. The getter and setter share this object
     * by reference, so row clicks change the caller's map directly.
     */
    private HashMap<String, Object> checkedMap = new LinkedHashMap<>();

    private ItemChecked itemChecked;

    private EwmClickLister ewmClickLister;

    /**
     * Selection mode hides the ID line and the right arrow, draws a checkbox on img_status, shows
     * the pending badge for status "13" and makes row clicks toggle selection. Outside this mode,
     * img_status gets its status from InvestmentViewTools instead.
     */
    private boolean isFp = false;

    /**
     * This flag only has an effect together with isFp. Then it selects the _dis layout, looks up
     * the relation views and fills the superior list.
     */
    private boolean isShow=false;//是否显示多级关联数据

    /**
     * Only read in selection mode, where it hides img_status.
     */
    private boolean isShowRepeat=false;

    /**
     * Decides whether the QR icon's visibility is set at all for cls 3 and 4. When it is false,
     * the icon keeps whatever visibility the layout or an earlier binding left on it.
     */
    private boolean isClient = false;

    /**
     * The two-argument constructor leaves this at 1. A value outside 1 to 4 skips every category
     * block and hides the match badge in the switch.
     */
    private int cls = 1;  // 1药店 2医院 3 商户 4 招商总监

    /**
     * Computed once when the adapter is created. Calendar.MONTH counts from zero, so March (2)
     * becomes "3". The value is not refreshed if the adapter lives into the next month.
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

    public PushClientAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    /**
     * @param context
     * @param cls     客户类型
     */
    public PushClientAdapter(Context context, List<HashMap<String, Object>> data,
                             int cls) {
        super(context, data);
        this.cls = cls;
    }

    public ItemChecked getItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(
            ItemChecked itemChecked) {
        this.itemChecked = itemChecked;
    }

    /**
     * Stores the flag read by the cls 3 KPI block and returns nothing.
     */
    public void isCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public void setClient(boolean b) {
        isClient = b;
    }

    public HashMap<String, Object> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Replaces the shared selection object. Rows already on screen keep the check state they were
     * drawn with until they are bound again.
     */
    public void setCheckedMap(
            HashMap<String, Object> checkedMap) {
        this.checkedMap = checkedMap;
    }

    public boolean isFp() {
        return isFp;
    }

    public void setFp(boolean fp) {
        isFp = fp;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle. Both the layout and the
        // relation lookups depend on isFp and isShow at that moment.
        if (convertView == null) {
            //编辑状态的布局文件
            if(isFp&&isShow){
                // Passing null as the parent means the layout params on the XML root are not
                // applied to the row.
                convertView = inflater.inflate(R.layout.item_invest_sea_list_dis, null);
            }else{
                convertView = inflater.inflate(R.layout.item_invest_sea_list, null);
            }

            holder = new ViewHolder();
            holder.icon_invest_hos = convertView.findViewById(R.id.icon_invest_hos);
            holder.imgRight = convertView
                    .findViewById(R.id.img_right);
            holder.icon_ewm = convertView.findViewById(R.id.icon_ewm);

            holder.img_sfpp = convertView.findViewById(R.id.img_sfpp);
            holder.iconInvestLevel = (ImageView) convertView.findViewById(R.id.icon_invest_level);

            holder.img_status_fp = (TextView) convertView
                    .findViewById(R.id.img_status_fp);
            holder.tvClientTitle = (TextView) convertView.findViewById(R.id.tv_client_title);
            holder.tv_task_id = convertView.findViewById(R.id.tv_task_id);
            holder.ll_add = convertView
                    .findViewById(R.id.ll_add);
            holder.ll_add4 = convertView
                    .findViewById(R.id.ll_add4);
            holder.tv_mk_level = convertView
                    .findViewById(R.id.tv_mk_level);
            holder.ll_item = convertView
                    .findViewById(R.id.ll_item);
            holder.ll_add1 = convertView
                    .findViewById(R.id.ll_add1);
            holder.llNumber = convertView.findViewById(R.id.ll_id);
            holder.tv_brand_text = convertView

                    .findViewById(R.id.tv_brand_text);
            holder.tv_id = convertView.findViewById(R.id.tv_id);
            holder.tv_client_level_desc = convertView
                    .findViewById(R.id.tv_client_level_desc);
            holder.tv_client_level = convertView

                    .findViewById(R.id.tv_client_level);
            holder.tv_medical_insurance = convertView
                    .findViewById(R.id.tv_medical_insurance);
            holder.ll_hosp_xz = convertView
                    .findViewById(R.id.ll_hosp_xz);
            holder.ll_allot = convertView
                    .findViewById(R.id.ll_allot);
            holder.tv_allot_time = convertView
                    .findViewById(R.id.tv_allot_time);
            holder.tv_hosp_have = convertView
                    .findViewById(R.id.tv_hosp_have);
            holder.ll_kpi = convertView
                    .findViewById(R.id.ll_kpi);
            holder.tv_kpi_1 = convertView.findViewById(R.id.tv_kpi_1);
            holder.tv_kpi_2 = convertView.findViewById(R.id.tv_kpi_2);
            holder.tv_kpi_size1 = convertView.findViewById(R.id.tv_kpi_size1);
            holder.tv_kpi_size2 = convertView.findViewById(R.id.tv_kpi_size2);

            holder.tv_goods_sj = convertView
                    .findViewById(R.id.tv_goods_sj);
            holder.ll_goods_add = convertView
                    .findViewById(R.id.ll_goods_add);
            holder.tv_address_desc = convertView
                    .findViewById(R.id.tv_address_desc);
            holder.tv_address_text = convertView

                    .findViewById(R.id.tv_address_text);
            holder.tv_chagre_realname_desc = convertView
                    .findViewById(R.id.tv_chagre_realname_desc);
            holder.tv_chagre_realname = convertView

                    .findViewById(R.id.tv_chagre_realname);
            holder.img_status = convertView.findViewById(R.id.img_status);
            holder.img_many_people= convertView.findViewById(R.id.img_many_people);
            holder.img_ylq= convertView.findViewById(R.id.img_ylq);
            holder.tv_sfpp = convertView
                    .findViewById(R.id.tv_sfpp);
            holder.tvClientReate = (TextView) convertView.findViewById(R.id.tv_client_repeat);
            // The relation views exist only in the _dis layout. In the other layout these holder
            // fields stay null, and the binding code reaches them only under the same isFp and
            // isShow condition.
            if(isFp&&isShow){
                holder.tvClientRelationCount = (TextView) convertView.findViewById(R.id.tv_client_relation_count);
                holder.llRelationMain = (LinearLayout) convertView.findViewById(R.id.ll_relation_main);
                holder.llGuanlian = (LinearLayout) convertView.findViewById(R.id.ll_guanlian);
                holder.llRelationAdd = (LinearLayout) convertView.findViewById(R.id.ll_relation_add);
            }
            // Storing the holder as the tag lets a recycled row skip all of the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are read as "" + map.get(key), so a missing key or a null value shows as the text
        // "null".
        Map<String, Object> map = data.get(position);

        // With switch "38" on, client_type "1" keeps the 药店等级 label and the insurance line, and
        // every other type gets 终端等级 and hides insurance. With the switch off, the pharmacy label,
        // the insurance line and ll_add are always shown.
        if (1 == cls) {
            holder.tv_brand_text.setText(Tools.getValue(""
                    + map.get("brand")));
			if(ScreenUtils.isOpen("38")){
				if("1".equals(""+map.get("client_type"))){
					holder.tv_client_level_desc.setText("药店等级：");
					holder.tv_medical_insurance.setVisibility(View.VISIBLE);
				}else{
					holder.tv_client_level_desc.setText("终端等级：");
					holder.tv_medical_insurance.setVisibility(View.GONE);
				}
			}else{
				holder.tv_medical_insurance.setVisibility(View.VISIBLE);
				holder.ll_add.setVisibility(View.VISIBLE);
				holder.tv_client_level_desc.setText("药店等级：");
			}
            holder.tv_client_level.setText(""
                    + map.get("level"));

            // The extra logo is drawn only when is_outside is "1". Other rows set it INVISIBLE,
            // which keeps its space so the row layout does not shift.
            if (ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
                holder.img_ylq.setVisibility(View.VISIBLE);
                if("1".equals(""+map.get("is_outside"))){
                    holder.img_ylq.setImageResource(R.drawable.icon_logo_yuelaiquan1);
                }else{
                    holder.img_ylq.setVisibility(View.INVISIBLE);
                }
			}

            // is_healthcare "1" shows 是. Any other value, including a missing one that reads as
            // "null", shows 否.
            holder.tv_medical_insurance.setText(
                    "医保：" + ((""+map.get("is_healthcare")).equals("1") ? "是" : "否"));
            holder.tv_address_desc.setText("地        址：");
            // Uses the label 负责人 when charge_role_description is empty, otherwise the description
            // itself, then appends a full-width colon.
            holder.tv_chagre_realname_desc.setText((Tools.isNull(""+map.get("charge_role_description"))? "负责人" :""+map.get("charge_role_description")) + "：");
            holder.tv_chagre_realname.setText(Tools.getValue(""
                    + map.get("charge_realname")));
            // control is compared with the raw map value, not its string form, so this matches
            // only when the stored object is the String "1". For example, an Integer 1 falls
            // through to the else branch and gets the temporary icon.
            if ("1".equals(map.get("control"))) {
                holder.icon_invest_hos
                        .setImageResource(R.drawable.icon_shop);
				// With switch "38" on, client_type chooses the icon and overrides the icon_shop
				// set just above. Types 2, 3 and 4 get their own images, and every other type
				// keeps icon_shop.
				if(ScreenUtils.isOpen("38")){
					if("2".equals(""+map.get("client_type"))){
						holder.icon_invest_hos.setImageResource(R.drawable.icon_immune_station);
					}else if("3".equals(""+map.get("client_type"))){
						holder.icon_invest_hos.setImageResource(R.drawable.icon_kindergarten);
					}else if("4".equals(""+map.get("client_type"))){
						holder.icon_invest_hos.setImageResource(R.drawable.icon_school_woman);
					}else{
						holder.icon_invest_hos.setImageResource(R.drawable.icon_shop);
					}
				}

            } else if ("2".equals(map.get("control"))) {
                holder.icon_invest_hos
                        .setImageResource(R.drawable.icon_zhaoshang_shop);
            }else{
            	holder.icon_invest_hos
					.setImageResource(R.drawable.icon_shop_temporary );
			}
        }

        if (2 == cls) {
            // Both blocks check for null first, so a layout without ll_hosp_xz or ll_add4 is
            // simply skipped.
            if (ScreenUtils.isOpen("25")) {
                if (holder.ll_hosp_xz != null) {
                    holder.ll_hosp_xz
                            .setVisibility(View.VISIBLE);
                    if("1".equals(""+map.get("is_recipe"))){
                        holder.tv_hosp_have.setText("有药医院");
                    }else{
                        holder.tv_hosp_have.setText("无药医院");
                    }
                }
                if (holder.ll_add4 != null) {
                    holder.ll_add4.setVisibility(View.VISIBLE);
                    // keyforvalue is the option label for the custom_field_2 value, and an empty
                    // label is shown as 无.
                    String keyforvalue = Tools
                            .getMyStyleOptionListKey(2,
                                    "custom_field_2", ""
                                            + map.get("custom_field_2"));
                    if ("".equals(keyforvalue)) {
                        keyforvalue = "无";
                    } else {
                        keyforvalue = Tools
                                .getMyStyleOptionListKey(2,
                                        "custom_field_2", ""
                                                + map.get("custom_field_2"));
                    }
                    // The line reads "<desc of custom_field_2><label>   <desc of
                    // custom_field_6><label>". The descriptions are fetched with "1" as the third
                    // argument, and the custom_field_6 label is not replaced when it is empty.
                    holder.tv_mk_level
                            .setText(Tools
                                    .getMyStyleDescription(
                                            2,
                                            "custom_field_2",
                                            1 + "")
                                    + keyforvalue
                                    + "   "
                                    + Tools
                                    .getMyStyleDescription(
                                            2,
                                            "custom_field_6",
                                            "1")
                                    + Tools.getMyStyleOptionListKey(2,
                                    "custom_field_6",
                                    "" + map.get("custom_field_6"))
                    );

                }
            }
            holder.tv_client_level_desc.setText("医院等级：");
            holder.tv_client_level.setText(""
                    + map.get("level"));
            holder.tv_address_desc.setText("地        址：");
            holder.tv_chagre_realname_desc.setText((Tools.isNull(""+map.get("charge_role_description"))? "负责人" :""+map.get("charge_role_description")) + "：");
            holder.tv_chagre_realname.setText(Tools.getValue(""
                    + map.get("charge_realname")));
            // The same raw-value comparison of control as for cls 1 picks the hospital,
            // recruitment-hospital or temporary icon.
            if ("1".equals(map.get("control"))) {
                holder.icon_invest_hos
                        .setImageResource(R.drawable.icon_hospital);
            } else if ("2".equals(map.get("control"))) {
                holder.icon_invest_hos
                        .setImageResource(R.drawable.icon_zhaoshang_hospital);
            }else{
				holder.icon_invest_hos
						.setImageResource(R.drawable.icon_hospital_temporary);
			}
            // The goods line is shown for every layout except the _dis one. In that layout it
            // keeps its inflated state.
            if (!isFp||!isShow) {
                holder.ll_goods_add.setVisibility(View.VISIBLE);
                holder.tv_goods_sj.setText(Tools.getValue(""
                        + map.get("goods_name")));
            }

        }

        // For control "1", the QR icon is hidden when isClient is set and the person label uses
        // the role description. For any other control, the icon is shown and the label becomes
        // 招商经理.
        if (3 == cls) {
            holder.tv_client_level_desc.setText("商户等级：");
            holder.tv_client_level.setText(""
                    + map.get("level"));
            if ("1".equals(map.get("control"))) {
                holder.icon_invest_hos
                        .setImageResource(R.drawable.icon_merchant);
                if (isClient) {
                    holder.icon_ewm.setVisibility(View.GONE);
                }

                holder.tv_chagre_realname_desc.setText((Tools.isNull(""+map.get("charge_role_description"))? "负责人" :""+map.get("charge_role_description")) + "：");
                holder.tv_chagre_realname.setText(Tools
                        .getValue("" + map.get("charge_realname")));
            } else {
                if (isClient) {
                    holder.icon_ewm.setVisibility(View.VISIBLE);
                }
                holder.tv_chagre_realname_desc.setText("招商经理：");
                // A charge_realname of 空岗 gets two trailing spaces. Any other value is shown on
                // its own.
                if ("空岗".equals(""
                        + map.get("charge_realname"))) {
                    holder.tv_chagre_realname.setText(Tools.getValue(""
                            + map.get("charge_realname"))
                            + "  ");
                } else {
                    holder.tv_chagre_realname.setText(""
                            + Tools.getValue(""
                            + map.get("charge_realname"))
                    );
                }
                holder.icon_invest_hos
                        .setImageResource(R.drawable.icon_zhaoshang_merchant);
            }
            // The month field fills the target label, so in March it reads "3月指标量 : ". kpi_value
            // and task_count are printed as is.
            if (isCreate) {
                holder.ll_kpi.setVisibility(View.VISIBLE);
                holder.tv_kpi_1.setText(month + "月指标量 : ");
                holder.tv_kpi_2.setText("已拜访 : ");
                holder.tv_kpi_size1.setText(""+map.get("kpi_value"));
                holder.tv_kpi_size2.setText(""+map.get("task_count"));
            }
        }

        // A level from "1" to "4" picks the v1 to v4 badge. Any other level leaves whatever image
        // the badge already had.
        if (4 == cls) {
            holder.tv_chagre_realname_desc.setText("负  责  人：");
            holder.tv_client_level_desc.setText("业务区域：");
            holder.tv_client_level.setText(""
                    + map.get("business_area"));
            holder.tv_address_desc.setText("办公地址：");
            if ("空岗".equals(""
                    + map.get("charge_realname"))) {
                holder.tv_chagre_realname.setText(Tools.getValue(""
                        + map.get("charge_realname"))
                        + "  ");
            } else {
                // Appends the role description after two spaces, and it prints "null" when the key
                // is absent.
                holder.tv_chagre_realname.setText((Tools.getValue(""
                        + map.get("charge_realname"))
                        + "  " + map
                        .get("charge_role_description")));
            }
            if (isClient) {
                holder.icon_ewm.setVisibility(View.VISIBLE);
            }
            holder.icon_invest_hos
                    .setImageResource(R.drawable.icon_zhaoshang_attract);

            holder.iconInvestLevel.setVisibility(View.VISIBLE);
            if ("1".equals(map.get("level"))) {
                holder.iconInvestLevel.setImageResource(R.drawable.icon_v1);
            }
            if ("2".equals(map.get("level"))) {
                holder.iconInvestLevel.setImageResource(R.drawable.icon_v2);
            }
            if ("3".equals(map.get("level"))) {
                holder.iconInvestLevel.setImageResource(R.drawable.icon_v3);
            }
            if ("4".equals(map.get("level"))) {
                holder.iconInvestLevel.setImageResource(R.drawable.icon_v4);
            }

        }

        // A new listener is attached on each bind so that it captures this row's map. client_id
        // and class are passed as strings and read "null" when missing.
        if(holder.icon_ewm!=null){
            holder.icon_ewm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ewmClickLister != null) {
                        ewmClickLister.onClick(""+map.get("client_id"), ""+map.get("class"));
                    }
                }
            });
        }


        holder.tvClientTitle.setText("" + map.get("name"));

        // Example: with showNumber false, switch "12" on and cls 3, the row shows "公司编号:" followed
        // by number_second. Every other case with showNumber false shows "ID：" followed by number.
        if (!showNumber) {
            if (ScreenUtils.isOpen("12") && cls ==3) {
                holder.tv_id.setText("公司编号:");
                holder.tv_task_id.setText(""
                        + map.get("number_second"));
            } else {
                holder.tv_id.setText("ID：");
                holder.tv_task_id.setText(""
                        + map.get("number"));
            }
        } else {
            if (map.containsKey("number_second")) {
                holder.tv_task_id.setText(""
                        + map.get("number_second"));
            } else {
                holder.tv_task_id.setText(""
                        + map.get("number"));
            }
        }

        // location and address are joined with no separator, and either one prints "null" when
        // missing.
        holder.tv_address_text.setText(""+map.get("location")+map.get("address"));

        if (isFp) {

            if(isShowRepeat){
                holder.img_status.setVisibility(View.GONE);
            }

            holder.llNumber.setVisibility(View.GONE);

            holder.imgRight.setVisibility(View.GONE);
            // The check state is redrawn from checkedMap on every bind; without this, a recycled
            // row would show the previous client's state.
            if (checkedMap.containsKey(""
                    + map.get("client_id"))) {
                // setCompoundDrawables draws with the bounds exactly as given, so the bounds are
                // set to the drawable's minimum size before it is attached.
                Drawable drawableRight = mContext.getResources()
                        .getDrawable(R.drawable.btn_select_invest_pressed);
                // / 这一步必须要做,否则不会显示.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                        drawableRight.getMinimumHeight());
                holder.img_status.setCompoundDrawables(drawableRight, null,
                        null, null);
            } else {
                Drawable drawableRight = mContext.getResources()
                        .getDrawable(R.drawable.btn_select_invest_default);
                // / 这一步必须要做,否则不会显示.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                        drawableRight.getMinimumHeight());
                holder.img_status.setCompoundDrawables(drawableRight, null,
                        null, null);
            }
            // The tags hand the status TextView and the row map to the click listener, which reads
            // them back from the clicked view v.
            holder.ll_item.setTag(R.string.key2,
                    holder.img_status);
            holder.ll_item.setTag(R.string.key1, map);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Builds the key the same way the bind does, as the string form of client_id,
                    // so the lookups in checkedMap match.
                    String clientId =""+((HashMap<String, Object>)v.getTag(R.string.key1)).get("client_id");
                    TextView tvRight = (TextView) v
                            .getTag(R.string.key2);
                    if (checkedMap.containsKey(clientId)) {
                        checkedMap.remove(clientId);
                        Drawable drawableRight1 = mContext.getResources()
                                .getDrawable(R.drawable.btn_select_invest_default);
                        drawableRight1.setBounds(0, 0, drawableRight1.getMinimumWidth(),
                                drawableRight1.getMinimumHeight());
                        tvRight.setCompoundDrawables(drawableRight1, null,
                                null, null);
                    } else {
                        // Cap of 50 entries. With 50 already selected, a click on a new row shows
                        // a toast and returns before the callback, so ItemChecked is not told.
                        // Deselecting works at any size.
                        if (checkedMap.size() >= 50) {
                            ToastHelper.show(mContext, "最多选择50家!");
                            return;
                        }
                        checkedMap.put(clientId,
                                v.getTag(R.string.key1));
                        Drawable drawableRight2 = mContext.getResources()
                                .getDrawable(R.drawable.btn_select_invest_pressed);
                        drawableRight2.setBounds(0, 0, drawableRight2.getMinimumWidth(),
                                drawableRight2.getMinimumHeight());
                        tvRight.setCompoundDrawables(drawableRight2, null,
                                null, null);
                    }
                    // The third argument is the new state: true right after an add, false right
                    // after a remove. position is the one captured when this row was bound.
                    if (itemChecked != null) {
                        itemChecked.onCheck(position, checkedMap, checkedMap.containsKey(clientId));
                    }
                }
            });

            //是否为多级关联
            if(isShow){

                // The relation strip is shown only for control "2", and the checkbox is hidden in
                // this mode.
                if("2".equals(""+map.get("control"))){
                    holder.llGuanlian.setVisibility(View.VISIBLE);
                }else{
                    holder.llGuanlian.setVisibility(View.GONE);
                }

                holder.img_status.setVisibility(View.GONE);
                holder.tvClientRelationCount.setText(""+map.get("superior_text"));
                // The superiorList value is cast without a check. A value of another type throws
                // ClassCastException, and a null or empty list hides the relation block.
                initSuperiorList(holder,(ArrayList<HashMap<String, Object>>) map.get("superiorList"));
            }

            // In selection mode the pending badge keys on "status", while the allotment line
            // further down keys on "status1".
            if("13".equals(""+map.get("status"))){
                holder.img_status_fp .setVisibility(View.VISIBLE);
                holder.img_status_fp .setText(" 待分配 ");
                holder.img_status_fp .setBackgroundResource(R.drawable.button_orange_line2);
                holder.img_status_fp .setTextColor(mContext.getResources().getColor(R.color.hospital_xz));
            }else{
                holder.img_status_fp .setVisibility(View.GONE);
            }

        } else {
            // Outside selection mode, InvestmentViewTools sets img_status from status1 and the
            // category passed as a string.
            InvestmentViewTools
                    .getInstance()
                    .initClientStatus(
                            holder.img_status,
                            ""
                                    + map.get("status1"),
                            cls + "");
        }

        // A third_party_id that is empty or "0" means the row is not matched, and both views are
        // hidden. Otherwise tv_sfpp is shown and img_sfpp is set INVISIBLE. For cls 2 the label
        // text stays as the layout has it.
        switch (cls) {
            case 1:
                holder.tv_sfpp.setText("已与平台药店库匹配");
                if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
                    holder.tv_sfpp.setVisibility(View.GONE);
                    holder.img_sfpp.setVisibility(View.GONE);
                } else {
                    holder.tv_sfpp.setVisibility(View.VISIBLE);
                    holder.img_sfpp.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
                    holder.tv_sfpp.setVisibility(View.GONE);
                    holder.img_sfpp.setVisibility(View.GONE);
                } else {
                    holder.tv_sfpp.setVisibility(View.VISIBLE);
                    holder.img_sfpp.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                holder.tv_sfpp.setText("已与平台商业库匹配");
                if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
                    holder.tv_sfpp.setVisibility(View.GONE);
                    holder.img_sfpp.setVisibility(View.GONE);
                } else {
                    holder.tv_sfpp.setVisibility(View.VISIBLE);
                    holder.img_sfpp.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                holder.tv_sfpp.setVisibility(View.GONE);
                holder.img_sfpp.setVisibility(View.GONE);
                break;
        }

        // Rows with status1 "13" show assign_time in the allotment line.
        if ("13".equals(""+map.get("status1"))) {
            holder.ll_allot.setVisibility(View.VISIBLE);
            holder.tv_allot_time.setText(""+map.get("assign_time"));
        } else {
            holder.ll_allot.setVisibility(View.GONE);
        }

        String tvClientTitle;
        //判断是否重复
        if (Tools.isNull(""+map.get("repeat_text"))) {
            holder.tvClientReate.setVisibility(View.GONE);
            if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
                holder.img_sfpp.setVisibility(View.GONE);
            }else{
                holder.img_sfpp.setVisibility(View.INVISIBLE);
            }
            tvClientTitle=""+map.get("name");
        } else {
            holder.tvClientReate.setVisibility(View.VISIBLE);
            holder.tvClientReate.setText(""+map.get("repeat_text"));
            holder.img_sfpp.setVisibility(View.INVISIBLE);
            tvClientTitle="[is_repeat]"+map.get("name");
        }
		// Three variants follow, chosen by switch "38", then the company check, then the default.
		// Each one sets img_many_people and img_sfpp only when the layout has img_many_people.
		// With "38" on, the repeat text is always hidden and only the icon marks duplicates.
		if(ScreenUtils.isOpen("38")){
			holder.tvClientReate.setVisibility(View.GONE);
			//判断是否重复
			if (Tools.isNull(""+map.get("repeat_text"))) {
				if(holder.img_many_people!=null){
					holder.img_many_people.setVisibility(View.GONE);
					if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
						holder.img_sfpp.setVisibility(View.GONE);
					}else{
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				if(holder.img_many_people!=null){
					holder.img_many_people.setVisibility(View.VISIBLE);
					if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
						holder.img_sfpp.setVisibility(View.GONE);
					}else{
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if(ScreenUtils.isCompanyCode("is_yiling")){
			//判断是否重复
			if (Tools.isNull(""+map.get("repeat_text"))) {
				holder.tvClientReate.setVisibility(View.GONE);
				if(holder.img_many_people!=null){
					holder.img_many_people.setVisibility(View.GONE);
					if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
						holder.img_sfpp.setVisibility(View.GONE);
					}else{
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// In this variant and the default one, a duplicate row keeps img_sfpp INVISIBLE
				// whatever third_party_id holds, and its repeat text is visible.
				holder.tvClientReate.setVisibility(View.VISIBLE);
				if(holder.img_many_people!=null){
					holder.img_many_people.setVisibility(View.VISIBLE);
					if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}else{
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else{
			//判断是否重复
			if (Tools.isNull(""+map.get("repeat_text"))) {
				holder.tvClientReate.setVisibility(View.GONE);
				if(holder.img_many_people!=null){
					holder.img_many_people.setVisibility(View.GONE);
					if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
						holder.img_sfpp.setVisibility(View.GONE);
					}else{
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				holder.tvClientReate.setVisibility(View.VISIBLE);
				if(holder.img_many_people!=null){
					holder.img_many_people.setVisibility(View.VISIBLE);
					if (Tools.isNull(""+map.get("third_party_id")) || "0".equals(""+map.get("third_party_id"))) {
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}else{
						holder.img_sfpp.setVisibility(View.INVISIBLE);
					}
				}
			}

		}

        return convertView;
    }

    /**
     * Filled once per inflated row. The relation fields are null outside the _dis layout, and
     * fields missing from a layout are null too.
     */
    static class ViewHolder {
        LinearLayout ll_add;
        LinearLayout ll_add4;
        TextView tv_mk_level;
        LinearLayout ll_add1;
        LinearLayout ll_hosp_xz;// 是否是有药无药医院
        LinearLayout ll_goods_add;
        public LinearLayout llGuanlian;

        public LinearLayout llNumber;

        LinearLayout ll_allot;

        TextView tvClientTitle;

        // KPI相关数据
        LinearLayout ll_kpi;
        TextView tv_kpi_1; //  本月指标
        TextView tv_kpi_2; //  已拜访
        TextView tv_kpi_size1; // 指标数的值
        TextView tv_kpi_size2; // 拜访数的值
        public RelativeLayout ll_item;

        public TextView tvClientReate;
        ImageView img_ylq;
        ImageView img_many_people;
        public TextView tvClientRelationCount;
        public LinearLayout llRelationMain;
        public LinearLayout llRelationAdd;
        // 终端
        ImageView icon_invest_hos;
        ImageView icon_ewm;
        // 是否与平台库匹配
        public ImageView img_sfpp;

        public ImageView iconInvestLevel;
        // 选择条
        public ImageView imgRight;
        // 状态
        TextView img_status , img_status_fp ;

        TextView tv_task_id, tv_id, tv_sfpp, tv_brand_text, tv_client_level_desc,
                tv_client_level, tv_medical_insurance, tv_allot_time, tv_hosp_have,
                tv_goods_sj, tv_chagre_realname_desc, tv_chagre_realname,
                tv_address_desc, tv_address_text;

    }

    /**
     * Rebuilds the superior names on every bind. removeAllViews runs first, so recycled rows do
     * not pile up names from earlier clients. Each entry gets a black TextView at 14sp, and a
     * missing name prints "null".
     */
    private void initSuperiorList(ViewHolder holder, ArrayList<HashMap<String, Object>> superiorList) {
        if(superiorList==null||superiorList.size()==0){
            holder.llRelationMain.setVisibility(View.GONE);
            return;
        }
        holder.llRelationMain.setVisibility(View.VISIBLE);
        holder.llRelationAdd.removeAllViews();
        for (int i = 0; i < superiorList.size(); i++) {
            TextView tvSuperiorName =new TextView(mContext);
            tvSuperiorName.setTextColor(mContext.getResources().getColor(R.color.black));
            tvSuperiorName.setTextSize(14);
            tvSuperiorName.setText(""+superiorList.get(i).get("name"));
            holder.llRelationAdd.addView(tvSuperiorName);
        }

    }

    /**
     * Called after each completed toggle, and it receives the adapter's own checkedMap rather than
     * a copy.
     */
    public interface ItemChecked {
        void onCheck(int position,
                     HashMap<String, Object> checkedMap, boolean isChecked);
    }

    public boolean isShowRepeat() {
        return isShowRepeat;
    }

    public void setShowRepeat(boolean showRepeat) {
        isShowRepeat = showRepeat;
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnClick(EwmClickLister ewmClickLister) {
        this.ewmClickLister = ewmClickLister;
    }

    /**
     * Receives the client_id and class of the row whose QR icon was tapped, both as strings.
     */
    public interface EwmClickLister {
        void onClick(String connId, String itemClass);
    }

}
