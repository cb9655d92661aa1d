/*
 * Shows record photo thumbnails in a grid, loading each thumbnail_name URL through the
 * application's image loader and marking photos whose is_meet is "0" with an overlay icon. Each
 * cell is a square, a third of the screen width after subtracting a margin. isList caps the count
 * at nine and chooses the margin, and in list mode isAction, set through setAction, widens the
 * margin further.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：  照片显示Adapter
 */
public class WorkRecordDetailImgAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * When true, getCount caps the grid at nine photos and the cell margin is 80 or 90 dp; when
     * false, every photo is shown with a 60 dp margin.
     */
    public boolean isList = false;
    private boolean isAction = false;
    public WorkRecordDetailImgAdapter(Context context, List<HashMap<String, Object>> list, boolean isListSize) {
        super(context, list);
        this.isList = isListSize;
    }

    /**
     * Example: 12 photos with isList true report 9; with isList false the count comes from
     * super.getCount.
     */
    @Override
    public int getCount() {
        if (isList) {
            if (data.size() > 9) {
                return 9;
            } else {
                return super.getCount();
            }
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHodler hodler;
        if (view == null) {
            hodler = new ViewHodler();
            view = inflater.inflate(R.layout.item_record_img, null);
            hodler.recordImg = (ImageView) view.findViewById(R.id.record_img);
            hodler.recordImgIsmeet = (ImageView) view.findViewById(R.id.img_time_ismeet);
            hodler.llRecordImg = (RelativeLayout) view.findViewById(R.id.ll_record_img);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final HashMap<String, Object> map = data.get(position);
        // The overlay is shown only for the exact text "0"; a missing key becomes "null" and hides
        // it.
        if (!Tools.isNull(map.get("is_meet") + "") && "0".equals(map.get("is_meet") + "")) {
            hodler.recordImgIsmeet.setVisibility(View.VISIBLE);
        } else {
            hodler.recordImgIsmeet.setVisibility(View.GONE);
        }
        String url = map.get("thumbnail_name") + "";
        // The load starts on every bind, recycled views included, so a reused cell gets the new
        // URL.
        CtHelpApplication.getInstance().getImageLoader().displayImage(url, hodler.recordImg, CtHelpApplication.getInstance().getOptions());

        // Side = (getsW − dp2px(margin)) / 3. Example: if getsW gives 1080 and dp2px gives 240,
        // each cell is (1080 − 240) / 3 = 280 square.
        if (isList) {
            if(isAction){
            	hodler.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility
                        .getsW(mContext) - Utility.dp2px(mContext, 90)) / 3,
                        (Utility.getsW(mContext) - Utility.dp2px(mContext, 90)) / 3));
            }else{
            	hodler.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility
                        .getsW(mContext) - Utility.dp2px(mContext, 80)) / 3,
                        (Utility.getsW(mContext) - Utility.dp2px(mContext, 80)) / 3));
            }
            
        } else {
            hodler.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility
                    .getsW(mContext) - Utility.dp2px(mContext, 60)) / 3,
                    (Utility.getsW(mContext) - Utility.dp2px(mContext, 60)) / 3));
        }
        return view;
    }

    /**
     * Caches the view lookups on the row tag so a recycled row skips findViewById.
     */
    class ViewHodler {
        ImageView recordImg;
        ImageView recordImgIsmeet;
        RelativeLayout llRecordImg;
    }

	public boolean isAction() {
		return isAction;
	}

	/**
	 * Read only in getView while isList is true, and only rows bound afterwards pick it up.
	 */
	public void setAction(boolean isAction) {
		this.isAction = isAction;
	}

}
