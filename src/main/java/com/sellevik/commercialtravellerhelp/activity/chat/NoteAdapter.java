/*
 * Shows a list of chat messages in the same row layout as GroupAdapter, one row per message in the
 * caller's list. Each row gets a title, the message date as yyyy-MM-dd and a text preview taken
 * from the body's string form. Rows whose body string equals that of a message passed to setList
 * have their ll_show body shown, and the others hidden.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends BaseAdapter {
    /**
     * One formatter is reused for every row and uses the device's default time zone.
     */
    private final SimpleDateFormat format;
    private String groupName;
    private List<EMMessage> messages;
    /**
     * Messages to mark; starts empty and is replaced by setList.
     */
    private ArrayList<EMMessage> list=new ArrayList<>();
    public NoteAdapter(List<EMMessage> messages, String groupName) {
        this.messages=messages;
        format = new SimpleDateFormat("yyyy-MM-dd");
        this.groupName = groupName;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            view = View.inflate(parent.getContext(), R.layout.ac_layout_group, null);
        }
        EMMessage emMessage = messages.get(position);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_nr = (TextView) view.findViewById(R.id.tv_nr);
        LinearLayout ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
        // A non-empty group name titles every row alike; otherwise each row shows the sender's
        // nickname.
        if (!Tools.isNull(groupName)) {
            tv_name.setText(groupName);
        }else{
            EaseUserUtils.setUserNick(emMessage.getUserName(), tv_name);
        }
        Date date = new Date(emMessage.getMsgTime());
        String format = this.format.format(date);
        tv_time.setText(format);
        EMMessageBody body = emMessage.getBody();
        String s = "";
        // Only bodies whose string starts with "txt:" get a preview. The substring skips that
        // four-character prefix plus one more character and drops the last character, so txt:"hi"
        // yields hi. Other bodies show an empty preview.
        if (body.toString().startsWith("txt:")) {
            s = body.toString().substring(5, body.toString().length() - 1);
        }
        tv_nr.setText(s);
        // Visibility is set only inside the loop, so with an empty list a row keeps whatever
        // ll_show state its inflated or recycled view had. Whole body strings are compared, and
        // the first match shows the row and stops the loop.
        for (int i=0;i<list.size();i++){
            if (body.toString().equals(list.get(i).getBody().toString())){
                ll_show.setVisibility(View.VISIBLE);
                break;
            }else{
                ll_show.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void setList(ArrayList<EMMessage> list) {
        // Stores the caller's list itself, so later changes to it take effect on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }
}
