/*
 * Shows a list of strings in a drop-down popup below an anchor view, using a RecyclerView from an
 * inflated layout. The constructor builds the content once. Each show call sizes the window,
 * displays it and then attaches a new adapter. That adapter's item click passes the clicked view
 * and position to the registered listener and then dismisses the popup.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SpinnerPopupAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtil;

import java.util.ArrayList;

public class PopupSpinnerWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private RecyclerView recyclerView;
    Context mContext;
    /**
     * The field is public and can also be set through setOnItemSelectedListenter. It is read only
     * when an item is clicked.
     */
    public OnItemSelectedListenter onItemSelectedListenter;

    public PopupSpinnerWindow(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    private void initView() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.spinner_pop,null);
        setContentView(view);
        setFocusable(true);
        setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.jt_down));
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_spinner_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        setOnDismissListener(this);
    }

    public void show(View view, ArrayList<String> strings){
        show(view,strings,-1);
    }
    /**
     * A width of -1 matches the anchor's current pixel width. Any other value is treated as dp and
     * converted.
     */
    public void show(View view, ArrayList<String> strings,int width) {
        if(width==-1) {
            setWidth(view.getWidth());
        }else{
            setWidth(ScreenUtil.dip2px(mContext,width));
        }
        // Five or more items cap the height at 190 dp and the list scrolls. Fewer items get 40 dp
        // each, so 3 items give 120 dp and an empty list gives 0.
        if(strings.size()>=5) {
            setHeight(ScreenUtil.dip2px(mContext, 190));
        }else{
            setHeight(ScreenUtil.dip2px(mContext, 40*strings.size()));
        }
        // The popup is shown 5 px below the anchor before the adapter is set, and the list fills
        // in once the adapter is attached.
        showAsDropDown(view,0,5);
        SpinnerPopupAdapter spinnerPopupAdapter = new SpinnerPopupAdapter(mContext, strings);
        recyclerView.setAdapter(spinnerPopupAdapter);
        spinnerPopupAdapter.setOnItemClickListener(new SpinnerPopupAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The listener is optional, and the popup closes after a click either way.
                if(onItemSelectedListenter!=null) {
                    onItemSelectedListenter.onItemSelected(view, position);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {

    }


    public interface OnItemSelectedListenter {
        public void onItemSelected(View view, int position);
    }
    public OnItemSelectedListenter getOnItemSelectedListenter() {
        return onItemSelectedListenter;
    }

    public void setOnItemSelectedListenter(OnItemSelectedListenter onItemSelectedListenter) {
        this.onItemSelectedListenter = onItemSelectedListenter;
    }
}
