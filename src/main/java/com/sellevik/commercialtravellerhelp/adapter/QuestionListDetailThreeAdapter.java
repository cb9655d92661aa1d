/*
 * Binds a list of maps into square thumbnail cells. getView inflates item_question_img1, sizes the
 * image and its RelativeLayout container from Utility.getsW and dp2px, and loads the
 * "thumbnail_path" value through the application's shared image loader. The isList flag is fixed
 * at construction and, together with isAction, caps getCount at four and picks the container
 * formula. Without isList every item is shown.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 图片展示adapter
 */
public class QuestionListDetailThreeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Public so a caller can switch modes after construction; the change only takes effect on the
     * next getCount and bind.
     */
    public boolean isList = false;
    private boolean isAction = false;

    public QuestionListDetailThreeAdapter(Context context, List<HashMap<String, Object>> list, boolean isList) {
        super(context, list);
        this.isList = isList;
    }

    /**
     * With isList true and seven photos, only positions 0 to 3 are shown; with three photos, or
     * with isList false, the base count is used.
     */
    @Override
    public int getCount() {
        if (isList) {
            if (data.size() > 4) {
                return 4;
            }
            return super.getCount();
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHodler holder;
        if (view == null) {
            holder = new ViewHodler();
            view = inflater.inflate(R.layout.item_question_img1, null);

            holder.recordImg = (ImageView) view
                    .findViewById(R.id.record_img);
            holder.llRecordImg = (RelativeLayout) view.findViewById(R.id.ll_record_img);
            view.setTag(holder);
        } else {
            holder = (ViewHodler) view.getTag();
        }


        holder.recordImg.measure(0, 0);

        HashMap<String, Object> item = data.get(position);

        ViewGroup.LayoutParams lp_img = holder.recordImg.getLayoutParams();
        // The image side is one quarter of getsW less dp2px of 10, while the container below is
        // one third of getsW less a margin, so the image sits inside a larger cell.
        lp_img.height = (Utility.getsW(mContext) / 4) - Utility.dp2px(mContext, 10.0F);
        lp_img.width = (Utility.getsW(mContext) / 4) - Utility.dp2px(mContext, 10.0F);

        holder.recordImg.setLayoutParams(lp_img);

        String imgUrl = item.get("thumbnail_path") + "";
        CtHelpApplication.getInstance().getImageLoader()
                .displayImage(imgUrl, holder.recordImg, CtHelpApplication.getInstance().getOptions());


        //默认3列
        if (isList) {

            // Only list mode reads isAction, which widens the subtracted margin from 80 to 90. For
            // example, if getsW gives 1080 and dp2px of 80 gives 240, each cell is (1080 - 240) /
            // 3 = 280 pixels square.
            if (isAction) {
                holder.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext) - Utility.dp2px(mContext, 90.0F)) / 3, (Utility.getsW(mContext) - Utility.dp2px(mContext, 90.0F)) / 3));
            } else {
                holder.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext) - Utility.dp2px(mContext, 80.0F)) / 3, (Utility.getsW(mContext) - Utility.dp2px(mContext, 80.0F)) / 3));
            }
        } else {
            holder.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext) - Utility.dp2px(mContext, 60.0F)) / 3, (Utility.getsW(mContext) - Utility.dp2px(mContext, 60.0F)) / 3));

        }


        return view;
    }


    class ViewHodler {
        ImageView recordImg;
        RelativeLayout llRecordImg;
    }

    public boolean isAction() {
        return isAction;
    }

    public void setAction(boolean isAction) {
        this.isAction = isAction;
    }
}
