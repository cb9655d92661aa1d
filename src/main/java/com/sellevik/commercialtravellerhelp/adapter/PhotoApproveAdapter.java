/*
 * Shows the files attached to an approval, with two row kinds chosen per item by "file_scene":
 * pictures load into a thumbnail that opens full size, and documents show a type icon and
 * description. For a document row, the code checks whether a file with the same final name already
 * exists under the app's download folder. It stores either the local absolute path or the remote
 * "file_path" as the click target's tag, together with an existence flag, and both are passed to
 * the AttendClick handler when the row is tapped.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PhotoApproveAdapter extends
        MyBaseAdapter<HashMap<String, Object>> {

    public PhotoApproveAdapter(Context activity,
                               List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    public PhotoApproveAdapter(Activity activity,
                               List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    /**
     * isExists is true when the path argument is a local file under the download folder, and false
     * when it is the remote "file_path".
     */
    public interface AttendClick {
        public void onAttendClick(String path, boolean isExists);
    }

    private AttendClick attendClick;

    public void setAttendClick(AttendClick attendClick) {
        this.attendClick = attendClick;
    }

    /**
     * 附件
     */
    private static final int TYPE_1 = 1;
    /**
     * 图片
     */
    private static final int TYPE_2 = 0;

    /**
     * A "file_scene" of "1" is a picture (TYPE_2 = 0); every other value, including missing, is an
     * attachment (TYPE_1 = 1). Both values stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if ("1".equals("" + data.get(position).get("file_scene"))) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    /**
     * Two view types let the list recycle picture rows and attachment rows separately.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HashMap<String, Object> item = data.get(position);
        int type = getItemViewType(position);
        // Both branches inflate a new view on every call and ignore convertView, so the other row
        // kind's views never leak into this one.
        if (type == TYPE_2) {
            convertView = View.inflate(mActivity, R.layout.item_approve_photo,
                    null);
            ImageView img = (ImageView) convertView
                    .findViewById(R.id.pic_product);
            String imgurl = item.get("file_path") + "";
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(imgurl, img, CtHelpApplication.getInstance().getOptions());
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,
                            BigPicAssisitActivity.class);
                    intent.putExtra("path", item.get("file_path") + "");
                    mActivity.startActivity(intent);
                }
            });

        } else if (type == TYPE_1) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.attachment_adapter, null);
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            ImageView img_yes = (ImageView) convertView
                    .findViewById(R.id.img_yes);
            ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.GONE);
            TextView tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            tv_name.setText("" + item.get("description"));
            // A "file_type" of "2" shows the PPT icon, "4" the PDF icon and "3" the Word icon;
            // every other value, including missing, shows the Excel icon.
            if (("" + item.get("file_type")).equals("2")) {
                img.setImageResource(R.drawable.img_ppt);
            } else if (("" + item.get("file_type")).equals("4")) {
                img.setImageResource(R.drawable.img_pdf);
            } else if (("" + item.get("file_type")).equals("3")) {
                img.setImageResource(R.drawable.img_word);
            } else {
                img.setImageResource(R.drawable.img_excel);
            }
            LinearLayout ll_click = (LinearLayout) convertView
                    .findViewById(R.id.ll_click);
            // 已下载的附件使用本地路径，否则使用远程地址
            File file;
            boolean isExist = true;
            try {
                String path = CtHelpApplication.getInstance().getPic_path()
                        + "/download/";
                // The local name is the last segment after "/". For example, "a/b/report.pdf" is
                // looked up as <pic_path>/download/report.pdf, and a path with no "/" uses the
                // whole string.
                String[] names = ("" + item.get("file_path")).split("/");
                file = new File(path, names[names.length - 1]);
                String name = names[names.length - 1];

                if (!file.exists()) {
                    isExist = false;
                    ll_click.setTag("" + item.get("file_path"));
                } else {
                    isExist = true;
                    try {
                        ll_click.setTag(file.getAbsolutePath());
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                isExist = false;
            }
            // The existence flag goes in a keyed tag so that the untyped tag can carry the path.
            // If an exception occurred above, only the flag is set and the path tag may be empty.
            ll_click.setTag(R.string.key1, isExist);
            ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads both values back from the clicked view at tap time. attendClick is
                    // called without a null check, so setAttendClick must be called before
                    // attachment rows can be tapped.
                    boolean isExist = (boolean) v.getTag(R.string.key1);
                    attendClick.onAttendClick("" + v.getTag(), isExist);
                }
            });
        }
        return convertView;
    }
}
