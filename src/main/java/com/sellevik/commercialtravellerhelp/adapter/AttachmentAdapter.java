/*
 * Lists goods attachments, shows a file icon for each one, and, unless the isHaveNoYes flag is
 * set, lets the user tick attachments into a selection map keyed by goods_attachment_id. Rows that
 * start with is_selected equal to "1" are copied into that map once, either when getView first
 * draws them in order or when getHashmap reads the selection. Tapping a row's ll_click area either
 * opens BigPicAssisitActivity for pictures or passes the file's path and whether it is already in
 * the local download folder to the AttendClick callback. The caller sets the public flags before
 * the list is drawn.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AttachmentAdapter extends BaseAdapter
{
    /**
     * Receives clicks on non-picture attachments, with either the local file path or the stored
     * path, plus whether a local copy exists.
     */
    private AttendClick attendClick;

    public interface AttendClick
    {
        public void onAttendClick(String path, boolean isExists);
    }

    /**
     * When true, the ll_img area gets no click listener, so the selection cannot be changed.
     */
    public boolean isDetail;
    /**
     * When true, rows come from a source that has file_type and file_path fields. The check marks
     * are hidden, and selection seeding is skipped.
     */
    public boolean isHaveNoYes;
    /**
     * Selected rows keyed by goods_attachment_id as text. getHashmap returns this same map, not a
     * copy.
     */
    private HashMap<String, Object> hashmap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> goodsAttachmentList;
    /**
     * Index of the next row whose "is_selected" flag has not yet been read, so each row's initial
     * selection is copied into hashmap only once, on first display or when the selection is read.
     */
    private int count = 0;

    public AttachmentAdapter(ArrayList<HashMap<String, Object>> goodsAttachmentList, AttendClick attendClick)
    {
        this.goodsAttachmentList = goodsAttachmentList;
        this.attendClick = attendClick;
    }

    @Override
    public int getCount()
    {
        return goodsAttachmentList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return goodsAttachmentList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            view = View.inflate(viewGroup.getContext(), R.layout.attachment_adapter, null);
        }
        final HashMap<String, Object> item = goodsAttachmentList.get(i);
        boolean isPic = false;
        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
        ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText(item.get("description") + "");
        // file_type codes decide the icon here. Codes other than 2, 3, 4 and 5 all get the excel
        // icon.
        if (isHaveNoYes)
        {
            if ("2".equals(item.get("file_type") + ""))
            {
                img.setImageResource(R.drawable.img_ppt);
            }
            else if ("4".equals(item.get("file_type") + ""))
            {
                img.setImageResource(R.drawable.img_pdf);
            }
            else if ("3".equals(item.get("file_type") + ""))
            {
                img.setImageResource(R.drawable.img_word);
            }
            else if ("5".equals(item.get("file_type") + ""))
            {
                isPic = true;
                img.setImageResource(R.drawable.iocn_picture);
            }
            else
            {
                img.setImageResource(R.drawable.img_excel);
            }
        }
        else
        {
            // Without file_type, the icon comes from the description's ending. The match is
            // case-sensitive, so a description such as "Report.PDF" falls through to the excel
            // icon.
            if ((item.get("description") + "").endsWith("ppt") || (item.get("description") + "").endsWith("pptx"))
            {
                img.setImageResource(R.drawable.img_ppt);
            }
            else if ((item.get("description") + "").endsWith("pdf"))
            {
                img.setImageResource(R.drawable.img_pdf);
            }
            else if ((item.get("description") + "").endsWith("doc") || (item.get("description") + "").endsWith("docx"))
            {
                img.setImageResource(R.drawable.img_word);
            }
            else if ((item.get("description") + "").endsWith("jpg") || (item.get("description") + "").endsWith("jpeg") || (item.get("description") + "").endsWith("png"))
            {
                isPic = true;
                img.setImageResource(R.drawable.iocn_picture);
            }
            else
            {
                img.setImageResource(R.drawable.img_excel);
            }
        }

        LinearLayout llClick = (LinearLayout) view.findViewById(R.id.ll_click);

        // Seeding runs only when i equals count, so rows are seeded strictly in order from 0. The
        // visibility set here is overwritten by the hashmap check further down. What lasts from
        // this block is the put into hashmap.
        if (isHaveNoYes)
        {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.GONE);
        }
        else if (count == i)
        {
            if ("1".equals(item.get("is_selected") + ""))
            {
                img_yes.setVisibility(View.VISIBLE);
                img_no.setVisibility(View.GONE);
                hashmap.put(item.get("goods_attachment_id") + "", item);
            }
            else
            {
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }
            // After this, a redraw of the same row will not seed it again, so a user's untick is
            // not undone.
            count++;
        }
        boolean isExists = false;
        String path = CtHelpApplication.getInstance().getPic_path() + "/download/";
        try
        {
            String name;
            if (isHaveNoYes)
            {
                // Keeps the text after the last "/". For example, "a/b/x.pdf" gives "x.pdf". A
                // path made only of "/" splits into an empty array, which throws, and the catch
                // then reports the file as not present.
                name = (item.get("file_path") + "").split("/")[(item.get("file_path") + "").split("/").length - 1];
            }
            else
            {
                name = (item.get("file_name") + "").split("/")[(item.get("file_name") + "").split("/").length - 1];
            }
            // Looks for a download with that name under the application's pic path plus
            // "/download/". The plain tag on ll_click becomes the local absolute path if the file
            // is there, and the stored path if it is not.
            File file = new File(path, name);
            if (!file.exists())
            {
                if (isHaveNoYes)
                {
                    llClick.setTag(item.get("file_path") + "");
                }
                else
                {
                    llClick.setTag(item.get("file_name") + "");
                }
                isExists = false;
            }
            else
            {
                isExists = true;
                llClick.setTag(file.getAbsolutePath());
            }
        }
        catch (Exception e)
        {
            isExists = false;
        }
        // The displayed check state always comes from hashmap, so ticks made by the ll_img
        // listener show after notifyDataSetChanged redraws the list.
        if (isHaveNoYes)
        {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.GONE);
        }
        else
        {
            if (hashmap.containsKey(item.get("goods_attachment_id") + ""))
            {
                img_no.setVisibility(View.GONE);
                img_yes.setVisibility(View.VISIBLE);
            }
            else
            {
                img_no.setVisibility(View.VISIBLE);
                img_yes.setVisibility(View.GONE);
            }
        }
        // Each tap toggles the row's id in hashmap and redraws the list, so the check images
        // follow the map.
        if (!isDetail)
        {
            view.findViewById(R.id.ll_img).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (hashmap.containsKey(item.get("goods_attachment_id") + ""))
                    {
                        hashmap.remove(item.get("goods_attachment_id") + "");
                    }
                    else
                    {
                        hashmap.put(item.get("goods_attachment_id") + "", item);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        // Stores isExists under a separate key so the click listener can read it back together
        // with the plain path tag.
        llClick.setTag(R.string.key1, isExists);
        final boolean finalIsPic = isPic;
        llClick.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Pictures always open the viewer with the stored path, whether or not a local
                // copy exists. Only other file types go to AttendClick.
                if (finalIsPic)
                {
                    Intent bfIntent = new Intent(viewGroup.getContext(), BigPicAssisitActivity.class);
                    if (isHaveNoYes)
                    {
                        bfIntent.putExtra("path", item.get("file_path") + "");
                    }
                    else
                    {
                        bfIntent.putExtra("path", item.get("file_name") + "");
                    }

                    viewGroup.getContext().startActivity(bfIntent);
                }
                else
                {
                    boolean isExists = (boolean) view.getTag(R.string.key1);
                    attendClick.onAttendClick(view.getTag() + "", isExists);
                }
            }
        });
        return view;
    }

    /**
     * Seeds every row from count to the end that has is_selected equal to "1", so rows never
     * scrolled into view still count. count then equals the list size, which stops getView from
     * seeding again.
     */
    public HashMap<String, Object> getHashmap()
    {
        if (!isHaveNoYes)
        {
            for (; count < goodsAttachmentList.size(); count++)
            {
                HashMap<String, Object> row = goodsAttachmentList.get(count);
                if ("1".equals(row.get("is_selected") + ""))
                {
                    hashmap.put(row.get("goods_attachment_id") + "", row);
                }
            }
        }
        return hashmap;
    }
}
