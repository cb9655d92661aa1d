/*
 * Binds a list of people maps to rows showing an avatar, the name, and role plus region. The
 * avatar is either the image loaded from head_pic or a text badge built from realname and
 * account_role_id. The first row is styled as a header: green background, no plan icon, and a
 * scene label whose tap is forwarded to the OnClickLister. Every other row shows an unread badge
 * from is_red and a plan-status icon chosen from is_plan. The scene and display strings set
 * through setScene and setDisplay decide which of these elements appear, so callers set them and
 * then refresh the list for a change to show.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class WeekPlayAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Receives taps on the first row's scene label; it may stay null, in which case taps do
     * nothing.
     */
    private OnClickLister onClickLister;
    /**
     * Chooses the first row's label text; when display is neither "1" nor "3" it also decides
     * whether other rows show the plan icon. Defaults to "1".
     */
    private String scene = "1";
    /**
     * Null until setDisplay is called; "1" and "3" are the only values the rows test for.
     */
    private String display;

    public interface OnClickLister {
        public void onClick();
    }

    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }

    public WeekPlayAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old visibility and colors, which is why both branches below set
        // each element explicitly.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_week_planadapter, null);
        }
        HashMap<String, Object> map = data.get(position);
        CircleImageView userPhoto = (CircleImageView) convertView.findViewById(R.id.user_photo);
        TextView tvphoto = (TextView) convertView.findViewById(R.id.tv_photo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        ImageView imgunplan = (ImageView) convertView.findViewById(R.id.img_unplan);
        LinearLayout llPeo = (LinearLayout) convertView.findViewById(R.id.ll_people);
        TextView tvScene = (TextView) convertView.findViewById(R.id.tv_scene);
        // A missing head_pic entry becomes the string "null" here, since null + "" yields "null".
        String url = map.get("head_pic") + "";
        if (Tools.isNull(url)) {
            tvphoto.setVisibility(View.VISIBLE);
            userPhoto.setVisibility(View.GONE);
            tvphoto.setText(Utility.getChatName(map.get("realname") + ""));
            tvphoto.setBackgroundResource(Utility.initHeadBg(map.get("account_role_id") + ""));
        } else {
            tvphoto.setVisibility(View.GONE);
            userPhoto.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(url, userPhoto, CtHelpApplication.getInstance().getOptions());
        }
        TextView tvMsgCount = (TextView) convertView.findViewById(R.id.msg_count);
        tvName.setText(map.get("realname") + "");
        tvDesc.setText(map.get("role_description") + " " + map.get("region_named"));
        // Row 0 is treated as the header row whatever its data holds.
        if (position == 0) {
            tvMsgCount.setVisibility(View.GONE);
            llPeo.setBackgroundColor(mContext.getResources().getColor(R.color.totgreen));
            imgunplan.setVisibility(View.GONE);
            tvScene.setVisibility(View.VISIBLE);
            // Any scene other than "1", including null, selects the second label.
            if ("1".equals(scene)) {
                tvScene.setText("看代表");
            } else {
                tvScene.setText("看管理层");
            }
            // The listener is attached on every bind of row 0; a recycled view keeps it, but the
            // label is hidden on other rows.
            tvScene.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onClickLister != null) {
                        onClickLister.onClick();
                    }
                }
            });
            // Display "1" or "3" overrides the visibility set just above and hides the scene label
            // on the header row.
            if ("1".equals(display) || "3".equals(display)) {
                imgunplan.setVisibility(View.GONE);
                tvScene.setVisibility(View.GONE);
            }
        } else {
            llPeo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            imgunplan.setVisibility(View.VISIBLE);
            tvScene.setVisibility(View.GONE);
            // Only is_red equal to "1" shows the badge; a missing value reads as "null" and hides
            // it.
            if ("1".equals(map.get("is_red") + "")) {
                tvMsgCount.setVisibility(View.VISIBLE);
            } else {
                tvMsgCount.setVisibility(View.GONE);
            }
            // Display takes precedence over scene: "3" hides the icon, "1" always shows it, and
            // only otherwise does scene decide. For example, display null with scene "1" hides the
            // icon, while display null with scene "2" and is_plan "2" shows the not-finished icon.
            if ("3".equals(display)) {
                imgunplan.setVisibility(View.GONE);
                tvScene.setVisibility(View.GONE);
            } else if ("1".equals(display)) {
                imgunplan.setVisibility(View.VISIBLE);
                // An is_plan value other than "0", "1" or "2" keeps whatever image the view
                // already had.
                if ("1".equals(map.get("is_plan") + "")) {
                    imgunplan.setImageResource(R.drawable.icon_full_plan);
                } else if ("2".equals(map.get("is_plan") + "")) {
                    imgunplan.setImageResource(R.drawable.icon_not_finish_plan);
                } else if ("0".equals(map.get("is_plan") + "")) {
                    imgunplan.setImageResource(R.drawable.icon_unplanned);
                }
                tvScene.setVisibility(View.GONE);
            } else if ("1".equals(scene)) {
                imgunplan.setVisibility(View.GONE);
            } else {
                imgunplan.setVisibility(View.VISIBLE);
                if ("1".equals(map.get("is_plan") + "")) {
                    imgunplan.setImageResource(R.drawable.icon_full_plan);
                } else if ("2".equals(map.get("is_plan") + "")) {
                    imgunplan.setImageResource(R.drawable.icon_not_finish_plan);
                } else if ("0".equals(map.get("is_plan") + "")) {
                    imgunplan.setImageResource(R.drawable.icon_unplanned);
                }
            }
        }
        return convertView;
    }

    /**
     * Takes effect on the next getView calls; it does not refresh the list itself.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setDisplay(String dsiplay) {
        this.display = dsiplay;
    }
}
