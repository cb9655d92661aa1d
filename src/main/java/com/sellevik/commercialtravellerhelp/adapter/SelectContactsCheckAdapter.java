/*
 * Shows contact rows, each with name, area, phone, role, an avatar and a check icon, and tracks
 * which are checked in a map keyed by each row's user_id as a string. The constructor seeds that
 * map with false for every row; putValue and setChecks can change it, and tapping a check icon
 * flips its entry and reports the row position and new state to an optional CheckedUser listener.
 * Avatars start as a gender-based default drawable and, when head_pic is set, are replaced by an
 * image fetched through the shared Universal Image Loader instance.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectContactsCheckAdapter extends BaseAdapter
{
    /**
     * Held by reference; checks is seeded from it only in the constructor, so rows added later get
     * an entry only through setList or putValue.
     */
    private ArrayList<HashMap<String, Object>> data;

    private Context context;
    /**
     * The library's process-wide singleton; it has to be initialised before displayImage runs.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Caches loaded avatars in memory and on disk so scrolling back does not fetch them again.
     */
    private DisplayImageOptions options;


    /**
     * Starts at -1; setSelected stores a new value and refreshes the list.
     */
    private int selected = -1;

    private int type;

    public CheckedUser getCheckedUser() {
        return checkedUser;
    }

    public void setCheckedUser(CheckedUser checkedUser) {
        this.checkedUser = checkedUser;
    }

    private  CheckedUser checkedUser; // 0是删除 1是添加

    /**
     * Keys are user_id values made into strings with "", so a missing user_id becomes the key
     * "null" and rows sharing a user_id share one checked state.
     */
    private HashMap<String, Boolean> checks = new HashMap<>();
    public SelectContactsCheckAdapter(ArrayList<HashMap<String, Object>> data, Context context, int type)
    {
        this.data = data;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        this.context = context;
        this.type = type;
        setList(data);
    }

    public HashMap<String, Boolean> getChecks() {
        return checks;
    }

    public void setChecks(HashMap<String, Boolean> checks) {
        this.checks = checks;
    }

    /**
     * Refreshes at once so the check icon of that user redraws.
     */
    public void putValue(String key, boolean value) {
        checks.put(key, value);
        notifyDataSetChanged();
    }

    /**
     * Puts entries into the existing map instead of replacing it, so listed users are reset to
     * false and any others keep their state.
     */
    public void setList(ArrayList<HashMap<String, Object>> list) {
        for (int i = 0; i < list.size(); i++) {
            checks.put(list.get(i).get("user_id") + "", false);
        }

    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2)
    {
        Viewhodler hodler = null;

        // Rows are recycled: views are looked up only on inflate and the holder is kept in the
        // view's tag.
        if (convertView == null)
        {
            hodler = new Viewhodler();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_person,
                    null);

            hodler.name = (TextView) convertView.findViewById(R.id.name);
            hodler.location_pc=(TextView) convertView.findViewById(R.id.location_pc);
            hodler.location_pc=(TextView) convertView.findViewById(R.id.location_pc);

            hodler.ll_item= (LinearLayout) convertView.findViewById(R.id.ll_item);
            hodler.phone=(TextView) convertView.findViewById(R.id.phone);

            hodler.user_img=(ImageView) convertView.findViewById(R.id.user_photo);


            hodler.role_description = (TextView) convertView.findViewById(R.id.role_description);
            hodler.is_check=(ImageView)convertView.findViewById(R.id.is_cb);

            convertView.setTag(hodler);
        } else
        {
            hodler = (Viewhodler) convertView.getTag();
        }

        HashMap<String, Object> item = data
                .get(position);

        hodler.name.setText(item.get("realname")+"");
        hodler.location_pc.setText(item.get("named")+"");
        hodler.phone.setText(item.get("mobile")+"");

        hodler.role_description.setText(item.get("role_description")+"");
        hodler.user_img.setImageResource(R.drawable.weimei);

        // The Boolean from the map is unboxed here, so each row's user_id needs an entry in checks
        // before the row is drawn.
        if(checks.get(item.get("user_id")+"")){
            hodler.is_check.setImageResource(R.drawable.ks_checked);
        }else{
            hodler.is_check.setImageResource(R.drawable.ks_uncheck);

        }
        // The icon carries three tags: its user_id key under the default tag, the row position
        // under R.string.key1 and the checked state at bind time under R.string.key2; the click
        // handler reads only these.
        hodler.is_check.setTag(item.get("user_id") + "");
        hodler.is_check.setTag(R.string.key1, position);
        hodler.is_check.setTag(R.string.key2,checks.get(item.get("user_id")+""));

        // A new listener is attached on every bind, replacing the one a recycled view held, so a
        // tap always acts on the row now shown.
        hodler.is_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView img = (ImageView) v;
                String key = v.getTag() + "";
                // The state is read from the view's own key2 tag and written back to it, so
                // repeated taps on one icon toggle checked and unchecked even with no refresh; the
                // listener gets 0 on uncheck and 1 on check.
                if ((boolean)v.getTag(R.string.key2)) {
                    img.setImageResource(R.drawable.ks_uncheck);
                    checks.put(key, false);
                    v.setTag(R.string.key2,false);
                    if(checkedUser!=null) {
                        checkedUser.checkeduser(Integer.parseInt(v.getTag(R.string.key1)+""), 0);
                    }
                } else {
                    img.setImageResource(R.drawable.ks_uncheck);
                    v.setTag(R.string.key2,true);
                    img.setImageResource(R.drawable.ks_checked);
                    checks.put(key, true);
                    if(checkedUser!=null) {
                        checkedUser.checkeduser(Integer.parseInt(v.getTag(R.string.key1)+""), 1);
                    }

                }
            }
        });
        // The gender-based default is set first so a recycled row shows a placeholder rather than
        // the previous user's avatar while a new image loads.
        if("2".equals(item.get("gender")+"")){
            hodler.user_img.setImageResource(R.drawable.weimei_nv);
        }else{
            hodler.user_img.setImageResource(R.drawable.weimei);
        }
        // Tools.isNull gets the text form, so a missing head_pic arrives as "null"; which strings
        // count as empty is up to Tools.
        if (Tools.isNull("" + item.get("head_pic"))) {
            if ("2".equals("" + item.get("gender"))) {
                hodler.user_img.setImageResource(R.drawable.weimei_nv);
            } else {
                hodler.user_img.setImageResource(R.drawable.weimei);
            }
        } else {
            final Viewhodler capturedHolder = hodler;

            // The image URL is Contants.HEAD_URL with head_pic appended as it stands.
            loader.displayImage(Contants.HEAD_URL
                    + item.get("head_pic"), hodler.user_img,
                    options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0,
                                                     View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0,
                                                    View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0,
                                                      View arg1, Bitmap arg2) {
                            // Puts the decoded bitmap on the avatar view of the holder captured at
                            // bind time.
                            capturedHolder.user_img
                                    .setImageBitmap(arg2);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0,
                                                       View arg1) {

                        }
                    });
        }

        return convertView;
    }

    /**
     * Caches the child views of one contact row so recycled rows skip repeated lookups.
     */
    class Viewhodler
    {
        TextView name;
        TextView location_pc;
        TextView phone;
        ImageView is_check;
        private LinearLayout ll_item;
        ImageView user_img;

        TextView role_description;
    }
    /**
     * Receives the row position and 1 when a row's icon is tapped to check it, or 0 when tapped to
     * uncheck it.
     */
    public interface CheckedUser{
        void checkeduser(int position,int type);
    }
}
