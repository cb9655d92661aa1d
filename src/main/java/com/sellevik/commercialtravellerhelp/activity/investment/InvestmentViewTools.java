package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import java.util.Calendar;
import java.util.HashMap;

public class InvestmentViewTools {
    protected Activity mActivity;
    protected String clientId;
    protected int cls;
    private LinearLayout ll_style4;
    private LinearLayout ll_style6;
    private LinearLayout ll_style5;
    private LinearLayout ll_style1;
    private LinearLayout ll_style2;
    private LinearLayout ll_style3;
    private LinearLayout ll_my_style;
    private LinearLayout ll_sjcp;
    private LinearLayout ll_kslb;
    protected View line;
    private int count = 0;
    protected boolean isOpen;
    protected PopupWindow popWindow;
    private int mClass;
    private View popview;
    private static InvestmentViewTools instance;
    private ImageView ac_terminalgoodsdetail_clienticon,imgWarming;
    public boolean isHospDevelop;
    private BaseActivity.ButtonClick buttonClick;

    // Grows the line step by step; after ten steps it resets and opens the history list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Keeps the width the line was measured at, so it must already have been laid out,
                // or the width becomes 0. Height is taken before count is incremented, so steps
                // run 10, 12, ... 28 dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(line.getMeasuredWidth(),
                        Utility.dp2px(mActivity, 10 + count * 2));
                count++;
                line.setLayoutParams(lp);
                // On the tenth message the 28 dp height is replaced by 10 dp in the same pass, so
                // the tallest height shown is 26 dp. Count returns to 0, so the animation can run
                // again.
                if(count == 10){
                    lp = new LinearLayout.LayoutParams(line.getMeasuredWidth(),
                            Utility.dp2px(mActivity, 10.0F));
                    count = 0;
                    line.setLayoutParams(lp);
                    Intent intent = new Intent(mActivity , HistortyListActivity.class);
                    intent.putExtra("type", cls);
                    intent.putExtra("client_id", clientId);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.activity_open_in,0);

                    // Returning here stops the 50 ms chain. Only the first message has to come
                    // from outside.
                    return;
                }
                handler.sendEmptyMessageDelayed(1,50);
            }
        };};
    private HashMap<String ,Object> contrast;
    private TextView tv_style1;
    private TextView tv_style2;
    private TextView tv_style3;
    private TextView tv_style4;
    private TextView tv_style5;
    private TextView tv_style6;
    private TextView tv_style_value1;
    private TextView tv_style_value2;
    private TextView tv_style_value3;
    private TextView tv_style_value4;
    private TextView tv_style_value5;
    private TextView tv_style_value6;
    private HashMap<String ,Object> accountRoleRow;
    private HashMap<String ,Object> clientRow;
    private HashMap<String ,Object> clientSuperiorRow;
    private HashMap<String ,Object> statement;
    HashMap<String, TextView> customTextValue=new HashMap<>();
    HashMap<String, TextView> customClientTextValue=new HashMap<>();
    int displayValue=0;
    /**
     * Calendar months start at 0, hence +1 (March gives "3"). This is set once when the single
     * instance is created and is not updated later.
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private HashMap<String ,Object> clientInfo;

    /**
     * There is one shared instance for the whole process. The Activity and the views it holds stay
     * with it until they are replaced, so callers must set them for the current screen before use.
     */
    public static synchronized InvestmentViewTools getInstance() {
        if (instance == null) {
            instance = new InvestmentViewTools();
        }

        return instance;
    }

    public BaseActivity.ButtonClick getButtonClick() {
        return buttonClick;
    }

    public void setButtonClick(BaseActivity.ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    }
