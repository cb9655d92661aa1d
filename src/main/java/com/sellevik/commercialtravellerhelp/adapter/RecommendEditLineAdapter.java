/*
 * Multi-select list of routes. Each row shows the name with its client count, so a route with
 * three clients shows its name followed by (3家), and a tick when its task_course_id string is a
 * key in saveMap. A tap on ll_line_click adds or removes that row, redraws the list and passes
 * saveMap to the optional OnClickLiter.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendEditLineAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Keyed by the task_course_id string with the row map as value; because keys are unique, two
     * rows sharing an id toggle together.
     */
    private HashMap<String, Object> saveMap = new HashMap<>();
    private OnClickLiter onClickLiter;

    public RecommendEditLineAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_selecteditline, null);
        }
        final HashMap<String, Object> hashMap = data.get(position);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>) hashMap.get("clientList");
        tv_name.setText(hashMap.get("name") + "(" + clientList.size() + "家)");

        ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
        ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);

        if (saveMap.containsKey(hashMap.get("task_course_id") + "")) {
            img_no.setVisibility(View.GONE);
            img_yes.setVisibility(View.VISIBLE);
        } else {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.ll_line_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (saveMap.containsKey(hashMap.get("task_course_id") + ""))
                    saveMap.remove(hashMap.get("task_course_id") + "");
                else
                    saveMap.put(hashMap.get("task_course_id") + "", hashMap);

                notifyDataSetChanged();
                // The listener gets this adapter's own saveMap object, not a copy. It therefore
                // sees later taps too, and any changes it makes show on the next redraw.
                if(onClickLiter!=null)
                    onClickLiter.onClick(saveMap);

            }
        });

        return view;
    }

    public interface OnClickLiter {
        void onClick(HashMap<String, Object> saveMap);
    }

    public void setOnClickLiter(OnClickLiter onClickLiter) {
        this.onClickLiter = onClickLiter;
    }
}
