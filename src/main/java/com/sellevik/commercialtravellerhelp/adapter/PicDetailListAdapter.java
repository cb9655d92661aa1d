/*
 * Lists one activity's extended answer as a single group of rows, with the layout picked by a
 * style code: "1" single-choice text, "2" multi-choice text, "3" plain text, "4" images. bindData
 * has to run before the list is drawn, because it sets the style that getChildViewType switches on
 * and appends the PicBean rows. createViewByType then turns the view type into a text layout or an
 * image layout. Binding puts each row's description in tv_text and loads the URL for image rows.
 * Any row that has an iv view opens BigPicActivity over all rows.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.entity.activityExtend;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicDetailListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * View-type codes that getChildViewType gets from the style strings; for example style "4"
     * gives TYPE_IMAGE.
     */
    private final int TYPE_TEXT = 3;
    private final int TYPE_IMAGE = 4;
    private final int TYPE_RADIO_TXT = 1;
    private final int TYPE_MULTI_TXT = 2;

    @Override
    public int getChildrenCount(int groupPosition) {
        return mPicBeans == null?0:mPicBeans.size();
    }
    /**
     * Set by bindData and read only there, through the index argument.
     */
    private List<activityExtend.DataBean.ActivityExtendListBean> mActivityExtend;
    /**
     * One style for the whole adapter, so every row gets the same view type.
     */
    private String style;

    public PicDetailListAdapter(Context context) {
        super(context);
    }
    /**
     * bindData appends to this list and never clears it, so each call adds to the rows from
     * earlier calls.
     */
    private ArrayList<PicBean> mPicBeans = new ArrayList<>();
    /**
     * 设置child的layout,会根据返回的资源id创建对应的ViewHolder
     *
     * @param viewType
     */
    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        int type = getChildViewType(groupPosition, childPosition);
        // The null check below lets a layout without R.id.iv skip the click handler.
        TextView textView = holder.get(R.id.tv_text);
        ImageView iv = holder.get(R.id.iv);
        textView.setSelected(true);
        textView.setText(mPicBeans.get(childPosition).getDesc());
        // Text rows need only the description set above; only image rows load a picture.
        switch (type) {
            case TYPE_TEXT:
                break;
            case TYPE_RADIO_TXT:
            case TYPE_MULTI_TXT:
                break;
            case TYPE_IMAGE:
                Glide.with(mContext).load(mPicBeans.get(childPosition).getUrl()).into(iv);
                break;
        }

        if(iv!=null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 图片链接 description
                    HashMap map2 = new HashMap();
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < mPicBeans.size(); i++) {
                        HashMap photoEntry = new HashMap();
                        String description = mPicBeans.get(i).getDesc();
                        photoEntry.put("description", description);
                        // The URL is used, or the filename when the URL is empty. Text rows have
                        // both empty, so their "file_name" entry is "" because Math.max turns the
                        // -1 from lastIndexOf into 0.
                        String path = mPicBeans.get(i).getUrl();
                        if(TextUtils.isEmpty(path)){
                            path = mPicBeans.get(i).getFilename();
                        }
                        // A null path becomes empty and a path with no "http" is kept whole.
                        if (path == null) {
                            path = "";
                        }
                        String substring = path.substring(Math.max(0, path.lastIndexOf("http")));
                        photoEntry.put("file_name", substring);
                        list.add(photoEntry);
                    }
                    map2.put("taskPhotoList", list);

                    LogUtils.debug("  taskPhotoList=" + list);
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    intent.putExtra("map", map2);
                    intent.putExtra("type", 2);
                    // One entry is added per row, so the tapped index matches the list handed
                    // over.
                    intent.putExtra("position", childPosition);
                    mContext.startActivity(intent);
                }
            });
        }
    }
    /**
     * 根据type 获取child的view type ，用于在 onCreateViewHolder 中创建对应的ViewHolder 
     *
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Any style other than "1" to "4" falls back to TYPE_MULTI_TXT.
        int viewType = TYPE_MULTI_TXT;
        //1：单选文本，2：多选文本，3：文本，4：图片
        switch (style) {
            case "1":
                viewType = TYPE_RADIO_TXT;
                break;
            case "2":
                viewType = TYPE_MULTI_TXT;
                break;
            case "3":
                viewType = TYPE_TEXT;
                break;
            case "4":
                viewType = TYPE_IMAGE;
                break;
        }
        return viewType;
    }

    /**
     * index selects the entry in extendList. Styles "1" and "3" add one row with the option as its
     * description, "2" adds one row per comma-separated option, and "4" adds one row per photo.
     * Any other style adds nothing but still refreshes.
     */
    public void bindData(String style, int index, List<activityExtend.DataBean.ActivityExtendListBean> extendList) {
        mActivityExtend = extendList;
        this.style = style;
        switch (style){
            case "1":
                mPicBeans.add(new PicBean("",mActivityExtend.get(index).getOption(),""));
                break;
            case "2":
                String option = mActivityExtend.get(index).getOption();
                if(!TextUtils.isEmpty(option)){
                    // A multi-select option is split when it contains a comma; a single
                    // option with no comma adds one row.
                    if(option.contains(",")){
                        // "A,B,C" gives three rows, while "A," gives one because String.split
                        // drops trailing empty strings.
                        String[] split = option.split(",");
                        for (int i = 0; i < split.length; i++) {
                            mPicBeans.add(new PicBean("",split[i],""));
                        }
                    } else {
                        mPicBeans.add(new PicBean("",option,""));
                    }
                }
                break;
            case "3":
                mPicBeans.add(new PicBean("",mActivityExtend.get(index).getOption(),""));
                break;
            case "4":
                List<activityExtend.DataBean.ActivityExtendListBean.PhotoListBean> photoList =
                        mActivityExtend.get(index).getPhotoList();
                for (int i = 0; i < photoList.size(); i++) {
                    mPicBeans.add(new PicBean(photoList.get(i).getImgPath(),photoList.get(i).getDescription(),photoList.get(i).getFile_name()));
                }
                break;
        }
        notifyDataChanged();
    }

    /**
     * Row model: url and filename stay empty for text rows and are filled only for style "4".
     */
    private class PicBean{
        private String url;
        private String desc;
        private String filename;

        public PicBean(String url, String desc,String filename) {
            this.url = url;
            this.desc = desc;
            this.filename = filename;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }

        public String getFilename() {
            return filename;
        }
    }

    public int createViewByType(int viewType) {
        // The image layout is the default, so TYPE_IMAGE and any unlisted type both get
        // item_img_180.
        int textType = R.layout.item_img_180;
        switch (viewType) {
            case TYPE_RADIO_TXT:
            case TYPE_MULTI_TXT:
            case TYPE_TEXT:
                textType = R.layout.item_activity_text;
                break;
            case TYPE_IMAGE:
                break;
        }
        return textType;

    }

    @Override
    public int getGroupCount() {
        // A single group with no header or footer, so children index mPicBeans directly.
        return 1;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

}
