/*
 * Shows a user's avatar either as a loaded picture or as a text badge, chosen by setHeadUrl from a
 * user map. initView inflates the layout into this RelativeLayout and keeps its circle image and
 * text children. setHeadUrl then makes one of the two visible and hides the other. The map is read
 * for "head_pic", "is_black", "realname" and "account_id".
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;

public class HeadImageView extends RelativeLayout {
    private Context mContext;
    private CircleImageView imgHead;
    private TextView tvHead;

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HeadImageView(Context context) {
        super(context);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;

        // The inflated layout is attached to this view and also supplies the child references.
        View view = inflate(mContext, R.layout.view_custom_head, this);
        imgHead = (CircleImageView) view.findViewById(R.id.img_head);
        tvHead = (TextView) view.findViewById(R.id.tv_head);

        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.HeadImageView);
        array.recycle();
    }

    public void setHeadUrl(HashMap<String, Object> userData) {
        // With no picture, the text badge shows the name that Utility.getChatName derives from
        // realname.
        if (Tools.isNull("" + userData.get("head_pic"))) {
            if (userData.containsKey("is_black")) {
                // Only the String "1" matches here; an Integer 1 in the map compares unequal and
                // takes the else branch.
                if ("1".equals(userData.get("is_black"))) {
                    tvHead.setVisibility(View.VISIBLE);
                    imgHead.setVisibility(View.GONE);
                    String userNmae = "" + userData.get("realname");
                    tvHead.setText(Utility.getChatName(userNmae));
                    tvHead.setBackgroundResource(R.drawable.me_head_bg);
                } else {
                    tvHead.setVisibility(View.VISIBLE);
                    imgHead.setVisibility(View.GONE);
                    String userNmae = "" + userData.get("realname");
                    tvHead.setText(Utility.getChatName(userNmae));
                    // The badge background is the resource that Utility.initHeadBg returns for the
                    // account_id.
                    tvHead.setBackgroundResource(Utility.initHeadBg("" + userData.get("account_id")));
                }
            } else {
                // A map without "is_black" is handled the same way as a value other than "1".
                tvHead.setVisibility(View.VISIBLE);
                imgHead.setVisibility(View.GONE);
                String userNmae = "" + userData.get("realname");
                tvHead.setText(Utility.getChatName(userNmae));
                tvHead.setBackgroundResource(Utility.initHeadBg("" + userData.get("account_id")));
            }
        } else {
            tvHead.setVisibility(View.GONE);
            imgHead.setVisibility(View.VISIBLE);
            // The picture URL goes to the application's image loader with its shared display
            // options, and the text badge is hidden.
            CtHelpApplication.getInstance().getImageLoader().displayImage("" + userData.get("head_pic"), imgHead, CtHelpApplication.getInstance().getOptions());
        }
    }

}
