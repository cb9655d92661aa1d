/*
 * Shows a centred dialog with a grid of flow tags, where each tap on a tag adds one to that tag's
 * count in a map supplied by the caller. The dialog edits the caller's HashMap in place.
 * FlowAdapter reads and writes counts through the shared flowChecks field, the clear button
 * empties the map, and the submit button hands the same map to the FLowClick callback. Counts are
 * stored as decimal strings keyed by each tag's "key" value. showFlowDialog must run before any
 * adapter view is built, because that is where flowChecks is set.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class FlowDialog {
    private Activity mactivity;
    /**
     * Holds the caller's map itself, so every change made in the dialog stays in it even when the
     * dialog is closed without submitting.
     */
    private HashMap<String, Object> flowChecks;

    public FlowDialog(Activity activity) {
        this.mactivity = activity;
    }

    public void showFlowDialog(HashMap<String, Object> flowCheckData, final FLowClick fLowClick) {
        this.flowChecks = flowCheckData;
        final Dialog dialog = new Dialog(mactivity, R.style.dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is the screen width less 40dp, which leaves 20dp on each side.
        params.width = Utility.getsW(mactivity) - Utility.dp2px(mactivity, 40);
        dialog.getWindow().setAttributes(params);

        View view = mactivity.getLayoutInflater().inflate(R.layout.flow_tag_dialog_show, null);
        GridView gridviewFlow = (GridView) view.findViewById(R.id.gridview_flow);
        // Tag rows come from the application's task flow dropdown list, and each row is read for
        // "flow_res" and "key".
        final FlowAdapter adapter = new FlowAdapter(mactivity, CtHelpApplication.getInstance().getTaskFlowDropdown());
        gridviewFlow.setAdapter(adapter);

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the same map instance that the taps edited, then closes the dialog.
                fLowClick.onFLowClick(flowChecks);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not undo counts already written into the shared map.
                dialog.dismiss();
            }
        });

        // 清空数据
        view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry but "visit_tag_id" is dropped, and that one is kept with its value
                // turned into a string.
                HashMap<String, String> resetData = new HashMap<String, String>();
                if (flowChecks.containsKey("visit_tag_id")) {
                    resetData.put("visit_tag_id", "" + flowChecks.get("visit_tag_id")); // 拜访签仍然保留
                }
                flowChecks.clear();
                flowChecks.putAll(resetData);
                // Redraws the grid, so tags whose entries were removed now show "x 0" in gray.
                adapter.notifyDataSetChanged();
            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    public interface FLowClick {
        void onFLowClick(HashMap<String, Object> tags);
    }

    public class FlowAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public FlowAdapter(Context mcontext,
                           ArrayList<HashMap<String, Object>> datas) {
            super(mcontext, datas);
        }

        @Override
        public View getView(int position, View conventView, ViewGroup arg2) {
            View view = mactivity.getLayoutInflater().inflate(R.layout.item_flow_tag_add, null);
            final ImageView imgTag = (ImageView) view.findViewById(R.id.img_task_flow_icon);
            LinearLayout layoutTag = (LinearLayout) view.findViewById(R.id.ll_flow_tag);
            final TextView tvStar = (TextView) view.findViewById(R.id.tv_star_number);
            final HashMap<String, Object> tag = data.get(position);
            // "flow_res" holds a drawable resource id, which is turned into text and parsed back
            // to an int.
            imgTag.setImageResource(Integer.parseInt("" + tag.get("flow_res")));

            // A tag with an entry in the map shows its count in black, and a tag without one shows
            // "x 0" in gray.
            if (flowChecks.containsKey("" + tag.get("key"))) {
                tvStar.setText("x " + flowChecks.get("" + tag.get("key")) + "");
                tvStar.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                tvStar.setText("x 0");
                tvStar.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            // The tag key is stored on the row so the click handler can read it back from the
            // clicked view.
            layoutTag.setTag(tag.get("key"));
            layoutTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "" + v.getTag();
                    if (flowChecks.containsKey(key)) {
                        // The count is parsed from the stored string, so a stored "2" becomes 3
                        // and is written back as "3". A first tap on a key stores "1".
                        int num = Integer.parseInt("" + flowChecks.get(key));
                        num++;
                        tvStar.setText("x " + num);
                        flowChecks.put(key, num + "");
                    } else {
                        flowChecks.put(key, "1");
                        tvStar.setText("x 1");
                    }
                    tvStar.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            });
            return view;
        }
    }
}
