/*
 * Forms the base of a dropdown filter control: a label row inflated at construction that opens a
 * full-width PopupWindow when tapped. The popup holds a list, confirm and clear buttons, and
 * several optional panels. Subclasses fill the popup in onClickView, handle confirm and clear in
 * onMutiClick, and report choices to listener using the shared allData, screenValue and key
 * fields. show_jt switches the label's arrow and colours between open and closed styles; on
 * opening, it also caps the list height at a fraction of the screen height after the first layout.
 * The paging helpers drive the XListView inside the popup.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.LongImageView;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class BaseScreenView implements View.OnClickListener {
    /**
     * Screen height in pixels, read in initView. The list is capped at 3/5 of it in single mode
     * and 1/2 otherwise.
     */
    private int heightPixels;

    public Activity mActivity;
    public ScreenItemInitViewListener listener;
    public LayoutInflater inflater;
    public View view;
    public View popView;
    /**
     * allData, screenValue and key are what subclasses pass to listener.selectItem. screenValue
     * holds the string form of the current choice.
     */
    public HashMap<String, Object> allData = new HashMap<>();
    public HashMap<String, Object> putData = new HashMap<>();
    public HashMap<String, String> screenValue = new HashMap<>();
    public String key;

    public ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    public HashMap<String, String> checkedItem = new HashMap<>();
    private PopupWindow popupWinddow;

    public LinearLayout llBg;
    public LinearLayout ll_height;
    public LinearLayout inculd;
    public LinearLayout llMuti;
    public LinearLayout ll_list, ll_year_month;
    private TextView tvClear;
    private TextView tvGo;
    public XListView listView;

    public ScreenItemInitViewListener getListener() {
        return listener;
    }

    public void setListener(ScreenItemInitViewListener listener) {
        this.listener = listener;
    }

    public HorizontalScrollView horSelectedRole;
    public LinearLayout llSelectedRole;
    private TextView tvShow;
    public boolean isLoading = false;
    /**
     * Picks the height cap applied in show_jt: true uses 3/5 of the screen height, false uses 1/2.
     */
    public boolean isSigle = true;

    /**
     * Compared in loadDone: loading more stays enabled only while currentPage is below maxPage.
     */
    public int currentPage;
    public int maxPage;

    public HashMap<String, Object> screenList = new HashMap<>();

    /**
     * When true, show_jt skips measuring and capping the list height.
     */
    public boolean isShowFixed = false;//是否显示了固定
    /**
     * When true, the confirm button leaves the popup open after onMutiClick(1).
     */
    public boolean isNoDisMiss;//是否不需要关闭popupwindow

    public LinearLayout ll_text_color;
    private View v_show;
    /**
     * Chooses between two styles. The light one uses green or black text on white1 with v_show
     * visible; the dark one uses white text on header_nav_color with v_show hidden.
     */
    public boolean isTextColor = true;//是否使用浅色背景的文字样式
    public XListView listView_year;
    public XListView listView_month;

    public LinearLayout ll_finish_rate, ll_start_end_time, ll_time_day;
    public TextView tv_start_date, tv_end_date,tv_start_time,tv_end_time;
    public RadioButton rd_big, rd_small;
    public TextView tv_progress;
    public SeekBar my_seekbar;
    public LongImageView img_reduce, img_plus;
    public ListView lv_year, lv_mouth;
    public LinearLayout ll_start_time;
    public LinearLayout ll_end_time;

    /**
     * Calls the overridable initView from the constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public BaseScreenView(Activity mActivity, HashMap<String, Object> screenList) {
        this.screenList = screenList;
        this.mActivity = mActivity;
        inflater = mActivity.getLayoutInflater();
        view = inflater.inflate(R.layout.item_screen_out_side, null);
        initView();
    }

    /**
     * Leaves screenList as the default empty map.
     */
    public BaseScreenView(Activity activity) {
        mActivity = activity;
        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.item_screen_out_side, null);
        initView();
    }

    public void initView() {
        tvShow = $(R.id.tv_selected);
        ll_text_color = $(R.id.ll_text_color);
        v_show = $(R.id.v_show);
        tvShow.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once here, so the cap in show_jt uses this value rather than the current window
        // size.
        heightPixels = dm.heightPixels;
        // Applies the closed style before any popup exists; only the open branch touches popup
        // views.
        show_jt(false);
    }

    public void setSeletedText(String str) {
        tvShow.setText(str);
    }

    public <T extends View> T $(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_selected) {
            // The popup is built before onClickView, so listView and the other popup fields
            // already point at the new popup when the subclass fills them.
            showPopWindow(tvShow);
            onClickView();

        }
    }

    public abstract HashMap<String, Object> getData();

    public abstract void putData(HashMap<String, Object> screenData, HashMap<String, String> checkedData);

    public abstract void onClickView();

    public abstract void onMutiClick(int type);

    public void showPopWindow(View v) {
        // A fresh popup layout is inflated on every open. All popup view fields are reassigned,
        // and adapters or listeners set on the old views are not carried over.
        popView = inflater.inflate(R.layout.ppo_screen_out_side, null);
        initPopView();
        int apiVersion = Build.VERSION.SDK_INT;
        // Below API 24 the window fills the screen height; from API 24 on it wraps its content.
        if (apiVersion < 24) {
            popupWinddow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popupWinddow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWinddow.setAnimationStyle(R.style.AnimationPreview);
        popupWinddow.setOutsideTouchable(true);
        popupWinddow.setBackgroundDrawable(new BitmapDrawable());
        // Called after initPopView so the layout listener attaches to the new popup's ll_height,
        // and before showing so it fires on the first layout.
        show_jt(true);
        popupWinddow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(false);
            }
        });
        popupWinddow.showAsDropDown(v);
    }

    public void initPopView() {
        llBg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        ll_height = (LinearLayout) popView.findViewById(R.id.ll_height);
        inculd = (LinearLayout) popView.findViewById(R.id.inculd);
        llMuti = (LinearLayout) popView.findViewById(R.id.ll_muti);
        ll_list = (LinearLayout) popView.findViewById(R.id.ll_list);
        tvClear = (TextView) popView.findViewById(R.id.tv_clear);
        tvGo = (TextView) popView.findViewById(R.id.tv_go);
        listView = (XListView) popView.findViewById(R.id.listView);
        listView_year = (XListView) popView.findViewById(R.id.listView_year);
        listView_month = (XListView) popView.findViewById(R.id.listView_month);
        ll_finish_rate = (LinearLayout) popView.findViewById(R.id.ll_finish_rate);
        lv_year = (ListView) popView.findViewById(R.id.lv_year);
        lv_mouth = (ListView) popView.findViewById(R.id.lv_month);
        ll_start_end_time = (LinearLayout) popView.findViewById(R.id.ll_start_end_time);
        ll_year_month = (LinearLayout) popView.findViewById(R.id.ll_year_month);
        tv_start_date = (TextView) popView.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) popView.findViewById(R.id.tv_end_date);
        rd_big = (RadioButton) popView.findViewById(R.id.rd_big);
        my_seekbar = (SeekBar) popView.findViewById(R.id.my_seekbar);
        rd_small = (RadioButton) popView.findViewById(R.id.rd_small);
        tv_progress = (TextView) popView.findViewById(R.id.tv_progress);
        img_reduce = (LongImageView) popView.findViewById(R.id.img_reduce);
        img_plus = (LongImageView) popView.findViewById(R.id.img_plus);
        ll_start_time = (LinearLayout) popView.findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) popView.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) popView.findViewById(R.id.tv_end_time);
        ll_end_time = (LinearLayout) popView.findViewById(R.id.ll_end_time);
        ll_time_day = (LinearLayout) popView.findViewById(R.id.ll_time_day);
        listView.setPullRefreshEnable(false);
        listView_year.setPullRefreshEnable(false);
        listView_month.setPullRefreshEnable(false);
        horSelectedRole = (HorizontalScrollView) popView.findViewById(R.id.hor_selected_role);
        llSelectedRole = (LinearLayout) popView.findViewById(R.id.ll_selected_role);
        // Tapping the background closes the popup without calling onMutiClick.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWinddow.dismiss();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMutiClick(1);
                if (!isNoDisMiss) {
                    popupWinddow.dismiss();
                }
            }
        });
        // Clear keeps the popup open so the user can choose again.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMutiClick(0);
            }
        });
    }

    /**
     * Does nothing if no popup was created or it is already closed. ll_finish_rate is hidden
     * before dismissing.
     */
    public void onDissmiss() {
        if (popupWinddow != null && popupWinddow.isShowing()) {
            ll_finish_rate.setVisibility(View.GONE);
            popupWinddow.dismiss();
        }
    }

    /**
     * Picks the arrow drawable and colours from isShow and isTextColor. On open, unless
     * isShowFixed is set, it also schedules the one-time list height cap.
     */
    public void show_jt(boolean isShow) {
        Drawable drawable;
        if (isShow) {
            // Recreates checkedItem if a subclass set it to null, so it is non-null at each open.
            if (checkedItem == null) checkedItem = new HashMap<>();
            if (isTextColor) {
                drawable = mActivity.getResources().getDrawable(R.drawable.btn_pull_green);
                tvShow.setTextColor(mActivity.getResources().getColor(R.color.green));
                ll_text_color.setBackgroundColor(mActivity.getResources().getColor(R.color.white1));
                v_show.setVisibility(View.VISIBLE);

            } else {
                drawable = mActivity.getResources().getDrawable(R.drawable.btn_toggle_arrow_pressed2);
                tvShow.setTextColor(mActivity.getResources().getColor(R.color.white));
                ll_text_color.setBackgroundColor(mActivity.getResources().getColor(R.color.header_nav_color));
                v_show.setVisibility(View.GONE);
            }
            if (!isShowFixed) {
                // One-shot listener: after the first layout it sizes listView through
                // getTotalHeightofListView, caps it if needed, then removes itself so later
                // layouts skip this work.
                ll_height.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: with heightPixels 1920 the caps are 1152 (3/5) and 960 (1/2). A
                        // measured 1300 is cut to the cap for the mode, while 900 keeps its full
                        // height. The test always uses the 3/5 threshold, so in non-single mode a
                        // height of 1000 is also kept.
                        getTotalHeightofListView(listView);
                        // 列表过高时限制其高度
                        if (listviewHeight > heightPixels * 3 / 5) {
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels * 3 / 5);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels * 1 / 2);
                            if (isSigle) {
                                listView.setLayoutParams(layoutParams1);
                            } else {
                                listView.setLayoutParams(layoutParams);
                            }
                        } else {
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        ll_height.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        } else {
            if (isTextColor) {
                drawable = mActivity.getResources().getDrawable(R.drawable.btn_drop_down_grey);
                tvShow.setTextColor(mActivity.getResources().getColor(R.color.black));
                ll_text_color.setBackgroundColor(mActivity.getResources().getColor(R.color.white1));
                v_show.setVisibility(View.VISIBLE);
            } else {
                drawable = mActivity.getResources().getDrawable(R.drawable.btn_toggle_arrow_default2);
                tvShow.setTextColor(mActivity.getResources().getColor(R.color.white));
                ll_text_color.setBackgroundColor(mActivity.getResources().getColor(R.color.header_nav_color));
                v_show.setVisibility(View.GONE);
            }
        }

        // Bounds must be set explicitly because setCompoundDrawables draws with the drawable's
        // current bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvShow.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Last height computed by getTotalHeightofListView. It keeps its previous value, initially 0,
     * when the list has no adapter.
     */
    private float listviewHeight;

    /**
     * Sizes the list to its full content: each row is built through the adapter and measured with
     * unspecified constraints, and the sum plus the dividers between rows becomes the list's
     * height. For example, seven rows of 120 px with a 2 px divider give 840 + 2 × 6 = 852. An
     * empty adapter gives minus one divider height.
     */
    public void getTotalHeightofListView(ListView pinnedScrollListView) {
        ListAdapter mAdapter = pinnedScrollListView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No recycled view is passed, so every row is newly built just for measuring.
            View mView = mAdapter.getView(i, null, pinnedScrollListView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = pinnedScrollListView.getLayoutParams();
        params.height = totalHeight
                + (pinnedScrollListView.getDividerHeight() * (mAdapter
                .getCount() - 1));
        listviewHeight = params.height;
        pinnedScrollListView.setLayoutParams(params);
        pinnedScrollListView.requestLayout();

    }


    /**
     * The null checks cover calls made before the first popup has assigned listView.
     */
    protected void setPullRefreshEnable(boolean enable) {
        if (listView != null) {
            listView.setPullRefreshEnable(enable);
        }
    }

    protected void setPullLoadEnable(boolean enable) {
        if (listView != null) {
            listView.setPullLoadEnable(enable);
        }
    }

    /**
     * Uses listView without a null check, so the popup must have been opened at least once.
     * Example: currentPage 3 with maxPage 3 turns loading more off, while currentPage 2 keeps it
     * on.
     */
    protected void loadDone() {
        isLoading = false;
        // Formats the current time with the default locale to stamp when this load finished.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(date);
        if (currentPage >= maxPage) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }

    }
}
