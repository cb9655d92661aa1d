/*
 * Wraps an inflated filter layout that holds a clearable text field and two text views. It is not
 * itself a View. The constructor only stores the context and inflater, so initView must run before
 * the view and widget fields are non-null.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 筛选布局控件
 */
public class ScreenListView {
    private LayoutInflater inflater;
    private View view;

    private ClearEditText edContent;//文字
    private TextView tv_screen_status;//状态
    private TextView tv_screen_value;//价值
    private Context context;
    
    public ScreenListView(Context context) {
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    }
    
    public void initView() {
    	// With a null parent, the layout parameters of the layout's root element are not applied.
    	view = inflater.inflate(R.layout.layout_screen_view, null);
    	edContent = (ClearEditText) view.findViewById(R.id.ed_content);
    	tv_screen_status = (TextView) view.findViewById(R.id.tv_screen_status);
    	tv_screen_value = (TextView) view.findViewById(R.id.tv_screen_value);
    	edContent.setTextListener(new ClearEditText.TextListener() {
			
			@Override
			public void textListener(boolean isBlank) {
				
			}
		});
    	
    	
    }
}
