/*
 * Builds the custom label rows for a client form inside the layout ll_new_custom, using label
 * definitions taken from the application's client class label map for class type "1" to "4".
 * createOrEditClientLabelView inflates one editable row per label. A type "1" label gets a
 * tappable TextView that opens showOptionList, and a type "3" label gets an EditText. Each input
 * view is stored in edValue under its field key and carries its field, name, required flag, type
 * and chosen value as tags key1 to key5. showContactCustomView instead fills read-only rows,
 * optionally next to the earlier value. OptionsListAdapter draws the option dialog and reports
 * taps through ItemCheck. Because getInstance hands out one shared object, each builder first
 * clears edValue.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientCustonView {
    /**
     * Created on the first getInstance call and returned by every later call, so every caller
     * shares one edValue map.
     */
    private static ClientCustonView clientCustonView;
    /**
     * Maps each label's field key to the TextView (type "1") or EditText (type "3") that holds its
     * input; getEdValue returns this live map itself.
     */
    public HashMap<String, Object> edValue = new HashMap<>();

    public static ClientCustonView getInstance() {
        if (clientCustonView == null)
            clientCustonView = new ClientCustonView();
        return clientCustonView;
    }

    /**
     * Copies the label entries for class types "1" to "4" into a new list, for example "2" gives
     * the entries stored under "classTwoList"; any other value, including null, gives an empty
     * list.
     */
    private ArrayList<HashMap<String, Object>> getClientClassLabelList(String classType) {
        ArrayList<HashMap<String, Object>> clientClassLabelList = new ArrayList<>();
        if ("1".equals(classType))
            clientClassLabelList.addAll((ArrayList<HashMap<String, Object>>) CtHelpApplication.getInstance().
                    getClientClassLabelList().get("classOneList"));
        if ("2".equals(classType))
            clientClassLabelList.addAll((ArrayList<HashMap<String, Object>>) CtHelpApplication.getInstance().
                    getClientClassLabelList().get("classTwoList"));
        if ("3".equals(classType))
            clientClassLabelList.addAll((ArrayList<HashMap<String, Object>>) CtHelpApplication.getInstance().
                    getClientClassLabelList().get("classThreeList"));
        if ("4".equals(classType))
            clientClassLabelList.addAll((ArrayList<HashMap<String, Object>>) CtHelpApplication.getInstance().
                    getClientClassLabelList().get("classFourList"));
        return clientClassLabelList;
    }

    /**
     * Linear search that compares value with the string form of each option's "value" entry, so a
     * stored number 2 matches "2"; the first match wins, and no match returns a new empty map that
     * callers detect by its size.
     */
    private HashMap<String, Object> getValue(ArrayList<HashMap<String, Object>> list, String value) {
        HashMap<String, Object> item = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (value.equals("" + list.get(i).get("value"))) {
                item = list.get(i);
                break;
            }
        }
        return item;
    }

    public HashMap<String, Object> getEdValue() {
        return edValue;
    }

    public void createOrEditClientLabelView(final Activity mActivity, String classType, HashMap<String, Object> map) {
        // Drops the view registrations of the previous build, so edValue only ever refers to rows
        // of the form being built now.
        edValue.clear();
        LinearLayout llayout = (LinearLayout) mActivity.findViewById(R.id.ll_new_custom);
        final ArrayList<HashMap<String, Object>> clientClassLabelList = getClientClassLabelList(classType);
        if (clientClassLabelList != null && clientClassLabelList.size() > 0) {
            llayout.setVisibility(View.VISIBLE);
            // Clears rows from an earlier call, so calling this again for another class type does
            // not stack a second set of rows.
            llayout.removeAllViews();
            for (int customSize = 0; customSize < clientClassLabelList.size(); customSize++) {
                HashMap<String, Object> customDataItem = clientClassLabelList.get(customSize);
                View view = mActivity.getLayoutInflater().inflate(R.layout.item_custom_show, null);
                TextView tvCustomText = (TextView) view.findViewById(R.id.tv_custom_text);
                TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
                final TextView tvCustomField = (TextView) view.findViewById(R.id.tv_custom_field);
                EditText edCustomField = (EditText) view.findViewById(R.id.ed_custom_field);
                tvCustomText.setText("" + customDataItem.get("name"));
                // The same option list serves the prefill lookup below and the dialog opened by a
                // tap, through the final reference captured by the listener.
                final ArrayList<HashMap<String, Object>> clientOptionList = (ArrayList<HashMap<String, Object>>) clientClassLabelList.get(customSize).get("optionList");
                String type = "" + customDataItem.get("type");
                // Prefill only happens when the record map has this label's field key. For a
                // choice, the stored value is turned into its option text and the raw value is
                // kept in tag key5, so the dialog can mark it as checked. For a text field, the
                // stored value is shown as is.
                if (map != null && map.containsKey("" + customDataItem.get("field"))) {
                    if ("1".equals(type)) {
                        HashMap<String, Object> valueItem = getValue(clientOptionList, "" + map.get("" + customDataItem.get("field")));
                        // An empty map means the stored value matched no option, so the field
                        // stays blank and has no key5 tag.
                        if (valueItem.keySet().size() > 0) {
                            tvCustomField.setText("" + valueItem.get("text"));
                            edCustomField.setText("" + valueItem.get("text"));
                            tvCustomField.setTag(R.string.key5, "" + valueItem.get("value"));
                            edCustomField.setTag(R.string.key5, "" + valueItem.get("value"));
                        }
                    }
                    if ("3".equals(type)) {
                        tvCustomField.setText("" + map.get("" + customDataItem.get("field")));
                        edCustomField.setText("" + map.get("" + customDataItem.get("field")));
                    }
                }
                // Hints are set for required labels only; they show only while the field is empty.
                if ("1".equals("" + customDataItem.get("is_required"))) {
                    edCustomField.setHint("*必填");
                    tvCustomField.setHint("请选择");
                }
                // This untyped tag holds the field key on the EditText for both types; the keyed
                // tags set later are stored apart and do not replace it.
                edCustomField.setTag("" + customDataItem.get("field"));
                // Choice field: the EditText is hidden, and the TextView, marked with an arrow
                // background on the unit view, both shows the option text and keeps the chosen
                // value in tag key5.
                if ("1".equals(type)) {
                    edCustomField.setVisibility(View.GONE);
                    tvCustomField.setVisibility(View.VISIBLE);
                    tvUnit.setBackgroundResource(R.drawable.jt_right);
                    tvCustomField.setTag(R.string.key1, "" + customDataItem.get("field"));
                    tvCustomField.setTag(R.string.key2, "" + customDataItem.get("name"));
                    tvCustomField.setTag(R.string.key3, "" + customDataItem.get("is_required"));
                    tvCustomField.setTag(R.string.key4, "" + customDataItem.get("type"));
                    // The TextView is registered, not the hidden EditText, so readers of edValue
                    // must take a choice's value from tag key5 rather than from the text.
                    edValue.put("" + customDataItem.get("field"), tvCustomField);
                    tvCustomField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog writes the picked option back into this same TextView,
                            // updating both its text and its key5 tag.
                            showOptionList(mActivity, clientOptionList, tvCustomField);
                        }
                    });
                }
                if ("3".equals(type)) {
                    // Format "1" allows decimal numbers, such as 12.5; any other format gives
                    // plain text input.
                    if ("1".equals("" + customDataItem.get("format"))) {
                        edCustomField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else {
                        edCustomField.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    edCustomField.setVisibility(View.VISIBLE);
                    tvCustomField.setVisibility(View.GONE);
                    // The unit text goes through Tools.getValue1, because a missing unit is first
                    // turned into the string "null" by the concatenation.
                    tvUnit.setText(Tools.getValue1("" + customDataItem.get("unit")));
                    edCustomField.setTag(R.string.key1, "" + customDataItem.get("field"));
                    edCustomField.setTag(R.string.key2, "" + customDataItem.get("name"));
                    edCustomField.setTag(R.string.key3, "" + customDataItem.get("is_required"));
                    edCustomField.setTag(R.string.key4, "" + customDataItem.get("type"));
                    edValue.put("" + customDataItem.get("field"), edCustomField);
                }
                llayout.addView(view);
            }
        } else {
            // With no labels for this class type the whole container is hidden, and edValue stays
            // empty after the clear above.
            llayout.setVisibility(View.GONE);
        }
    }

    public void showOptionList(final Activity activity, final ArrayList<HashMap<String, Object>> optionList
            , final TextView tvCustomField) {
        // The dialog is made narrower than the screen by the pixel amount Utility.dp2px returns
        // for 60. The field type comes from tag key4, and only a type "1" tap changes the field.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        final String type = "" + tvCustomField.getTag(R.string.key4);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utility.getsW(activity) - Utility.dp2px(activity, 60);
        dialog.getWindow().setAttributes(params);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        dialog.setCanceledOnTouchOutside(false);
        ListView lvValue = (ListView) v.findViewById(R.id.lv_value);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        OptionsListAdapter adapter = new OptionsListAdapter(activity, optionList, new ItemCheck() {
            @Override
            public void onItemCheck(HashMap<String, Object> item) {
                if ("1".equals(type)) {
                    tvCustomField.setText("" + item.get("text"));
                    // Storing the picked value in key5 lets the next opening of the dialog mark it
                    // as checked, and lets readers of edValue get the value.
                    tvCustomField.setTag(R.string.key5, "" + item.get("value"));
                    dialog.dismiss();
                }
            }
        });
        // Seeds the adapter with the current choice; if no key5 tag was ever set this is the
        // string "null", which matches only an option whose value is missing.
        adapter.setValue("" + tvCustomField.getTag(R.string.key5));
        lvValue.setAdapter(adapter);
        // For single choice the bottom button bar is hidden, because tapping an option already
        // closes the dialog.
        if ("1".equals("" + tvCustomField.getTag(R.string.key4)))
            v.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        tvName.setText("请选择" + tvCustomField.getTag(R.string.key2));
        // Both buttons only close the dialog; any choice was already written to the field when the
        // option was tapped.
        v.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    public void showContactCustomView(Activity activity, String classType, HashMap<String, Object> dataMap
            , boolean showOldDataView) {
        // Read-only variant: each row shows text only, and no input view is registered in edValue.
        edValue.clear();
        LinearLayout llayout = (LinearLayout) activity.findViewById(R.id.ll_new_custom);
        ArrayList<HashMap<String, Object>> clientClassLabelList = getClientClassLabelList(classType);
        if (clientClassLabelList != null && clientClassLabelList.size() > 0) {
            llayout.setVisibility(View.VISIBLE);
            for (int customSize = 0; customSize < clientClassLabelList.size(); customSize++) {
                View view = activity.getLayoutInflater().inflate(R.layout.item_custom_show_contact_client, null);
                TextView tvCustomText = (TextView) view.findViewById(R.id.tv_custom_text);
                TextView tvCustomTextOld = (TextView) view.findViewById(R.id.tv_custom_text_old);
                TextView tvCustomField = (TextView) view.findViewById(R.id.tv_custom_field);
                TextView tvCustomFieldOld = (TextView) view.findViewById(R.id.tv_custom_field_old);
                HashMap<String, Object> customDataItem = clientClassLabelList.get(customSize);
                String field = "" + customDataItem.get("field");
                final ArrayList<HashMap<String, Object>> clientOptionList = (ArrayList<HashMap<String, Object>>) clientClassLabelList.get(customSize).get("optionList");
                if (showOldDataView) {
                    // With old data shown, dataMap[field] is a map holding "submitted",
                    // "effective" and "is_difference" rather than a plain value.
                    HashMap<String, Object> oldDataItem = (HashMap<String, Object>) dataMap.get(field);
                    tvCustomText.setText(customDataItem.get("name") + ":");
                    tvCustomTextOld.setText("原" + customDataItem.get("name") + ":");
                    if ("3".equals("" + customDataItem.get("type"))) {
                        if (oldDataItem == null) {
                            tvCustomField.setText("");
                        } else {
                            tvCustomField.setText(Tools.getValue1("" + oldDataItem.get("submitted"))
                                    + Tools.getValue1("" + customDataItem.get("unit")));
                            // This compares the raw object with "0", so only a String "0" hides
                            // the old row; any other value shows the effective value as the
                            // earlier one.
                            if ("0".equals(oldDataItem.get("is_difference"))) {
                                view.findViewById(R.id.ll_old_item_doctor).setVisibility(View.GONE);
                            } else {
                                tvCustomFieldOld.setText(Tools.getValue1("" + oldDataItem.get("effective"))
                                        + Tools.getValue1("" + customDataItem.get("unit")));
                                view.findViewById(R.id.ll_old_item_doctor).setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (oldDataItem != null) {
                        // For choice labels both the submitted and the effective values are option
                        // keys, translated to display text through getValue against the label's
                        // option list.
                        HashMap<String, Object> valueItem = getValue(clientOptionList, "" + oldDataItem.get("submitted"));
                        tvCustomField.setText(valueItem.get("text")
                                + Tools.getValue1("" + customDataItem.get("unit")));
                        if ("0".equals(oldDataItem.get("is_difference"))) {
                            view.findViewById(R.id.ll_old_item_doctor).setVisibility(View.GONE);
                        } else {
                            valueItem = getValue(clientOptionList, "" + oldDataItem.get("effective"));
                            tvCustomFieldOld.setText(Tools.getValue1("" + valueItem.get("text"))
                                    + Tools.getValue1("" + customDataItem.get("unit")));
                            view.findViewById(R.id.ll_old_item_doctor).setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvCustomField.setText("");
                    }
                } else {
                    tvCustomText.setText(customDataItem.get("name") + ":");
                    // Without old data, dataMap[field] is the plain stored value: text fields show
                    // it directly, and choice fields show the text of the matching option,
                    // followed by the unit in both cases.
                    if ("3".equals("" + customDataItem.get("type"))) {
                        tvCustomField.setText(Tools.getValue1("" + dataMap.get(field))
                                + Tools.getValue1("" + customDataItem.get("unit")));
                    } else {
                        tvCustomField.setText(Tools.getValue1("" + getValue(clientOptionList
                                , "" + dataMap.get(field)).get("text"))
                                + Tools.getValue1("" + customDataItem.get("unit")));
                    }
                }
                llayout.addView(view);
            }
        } else {
            llayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callback through which OptionsListAdapter reports the option map of the tapped row.
     */
    public interface ItemCheck {
        void onItemCheck(HashMap<String, Object> item);
    }

    class OptionsListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        ItemCheck onItemCheck;
        /**
         * The currently chosen option value, compared against each row's "value" to pick the
         * checked or unchecked icon.
         */
        private String value = "";
        private HashMap<String, Object> checkedMap;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public OptionsListAdapter(Activity context, List<HashMap<String, Object>> data, ItemCheck onItemCheck) {
            super(context, data);
            this.onItemCheck = onItemCheck;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout llItem;
            TextView tvName;
            ImageView imgYes;
            ImageView imgNo;
            if (convertView == null) {
                // Recycled row views are reused, but their child views are looked up again on each
                // bind.
                convertView = View.inflate(parent.getContext(), R.layout.item_rb, null);
            }
            llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            imgYes = (ImageView) convertView.findViewById(R.id.img_yes);
            imgNo = (ImageView) convertView.findViewById(R.id.img_no);
            // Only imgYes is used, switching between a checked and an unchecked image; imgNo is
            // always hidden.
            imgNo.setVisibility(View.GONE);
            imgYes.setVisibility(View.VISIBLE);
            final HashMap<String, Object> item = data.get(position);
            tvName.setText("" + item.get("text"));
            if (value.equals("" + item.get("value")))
                imgYes.setImageResource(R.drawable.ks_checked);
            else
                imgYes.setImageResource(R.drawable.btn_no_choice);
            // A new listener on each bind captures this position's item, so a recycled row never
            // reports the option it showed earlier.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemCheck.onItemCheck(item);
                }
            });
            return convertView;
        }
    }
}
