/*
 * Lists attachments, each row showing description, realname and size, plus a type icon picked from
 * the description's ending. Each row also has a button reading 打开 or 下载, depending on whether a
 * file with the same last path segment exists in the app's download folder. The button's plain tag
 * holds the target, either the local absolute path or the remote file_name, and key1 holds the
 * downloaded flag. A tap forwards both to AttendClick.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 附件列表
 */
public class ActionAttachmentListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Called on every button tap without a null check, so it must be non-null.
     */
    private AttendClick attendClick;

    public ActionAttachmentListAdapter(Context context, List<HashMap<String, Object>> data, AttendClick attendClick) {
        super(context, data);
        this.attendClick = attendClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_attachment_list, null);
            vh.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            vh.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
            vh.btnFileDown = (Button) convertView.findViewById(R.id.btn_file_down);
            vh.btnFileDown = (Button) convertView.findViewById(R.id.btn_file_down);
            vh.imgType=(ImageView) convertView.findViewById(R.id.img_file_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = data.get(position);
        vh.tvFileName.setText(map.get("description") + "");
        vh.tvFileSize.setText(Tools.getValue1("" + map.get("realname")) + " " + map.get("size"));
        // Local copies are looked up under the download subfolder of CtHelpApplication's pic path.
        String path= CtHelpApplication.getInstance().getPic_path() + "/download/";
        boolean exists = false;
        try {
            // Only the part after the last "/" names the local file, e.g. "a/b/report.pdf" is
            // looked for as download/report.pdf. If anything here throws, the button keeps the
            // text and tag from its previous bind.
            String[] filess=(map.get("file_name")+"").split("/");
            File file=new File(path,filess[filess.length-1]);
            if(file.exists()){
                vh.btnFileDown.setText("打开");
                vh.btnFileDown.setTag(file.getAbsolutePath());
                exists = true;
            }else{
                vh.btnFileDown.setText("下载");
                vh.btnFileDown.setTag(map.get("file_name") + "");
            }
        }catch (Exception e){
            // 文件名无法解析时不更新按钮
        }
        // Set outside the try, so the click handler's boolean cast always finds a Boolean. It is
        // false whenever the lookup threw or found no file.
        vh.btnFileDown.setTag(R.string.key1, exists);

        // 下载文件
        vh.btnFileDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast unboxes the Boolean stored under key1 at bind time.
                boolean isExist=(boolean)v.getTag(R.string.key1);
                attendClick.onAttendClick(v.getTag()+"",isExist);
            }
        });

        // endsWith is case-sensitive, so "report.PDF" matches none of these and falls to the excel
        // icon, as does every other ending.
        if((map.get("description") + "").endsWith("ppt")||(map.get("description") + "").endsWith("pptx")){
            vh.imgType.setImageResource(R.drawable.img_ppt);
        }else if((map.get("description") + "").endsWith("pdf")){
            vh.imgType.setImageResource(R.drawable.img_pdf);
        }else if((map.get("description") + "").endsWith("doc")||(map.get("description") + "").endsWith("docx")){
            vh.imgType.setImageResource(R.drawable.img_word);
        }else{
            vh.imgType.setImageResource(R.drawable.img_excel);
        }

        return convertView;

    }

    static class ViewHolder {
        TextView tvFileName;
        TextView tvFileSize;
        ImageView imgType;
        Button btnFileDown;
    }

    /**
     * attendUrl is the local absolute path when isDownloaded is true, otherwise the raw file_name
     * value.
     */
    public interface AttendClick {
        void onAttendClick(String attendUrl,boolean isDownloaded);
    }
}
