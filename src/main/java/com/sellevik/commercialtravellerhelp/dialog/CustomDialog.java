/*
 * Dialog subclass that marks one of three text rows as selected: that row's text takes the main
 * color and its image shows, while the other rows go back to black text with hidden images.
 * Callers select a row by passing its displayed text, and a listener can be stored for selection
 * events. The row view fields must hold views before setSelected is called.
 */
package com.sellevik.commercialtravellerhelp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

public class CustomDialog extends Dialog{
	private LinearLayout layout1 , layout2 , layout3;
	private TextView textView1 , textView2 , textView3;
	private ImageView imageView1 , imageView2 , imageView3;
	private OnSelectedListener listener;
	
	public interface OnSelectedListener
	{
		public void setOnSelectedListerner(int type , String value);
	}
	
	/**
	 * Compares the text with rows one, two and three in that order and selects the first match
	 * without dismissing. Null or unmatched text leaves the current marks unchanged.
	 */
	public void setSelected(String string)
	{
		if(string==null) return;
		
		if(string.equals(textView1.getText().toString()))
		{
			setSelected(0 , false);
		}else if(string.equals(textView2.getText().toString()))
		{
			setSelected(1 , false);
		}else if(string.equals(textView3.getText().toString()))
		{
			setSelected(2 , false);
		}
	}
	
	/**
	 * Clears all three rows first, so at most one stays marked. A type outside 0 to 2 leaves none
	 * marked, and isDismiss closes the dialog afterwards.
	 */
	private void setSelected(int type , boolean isDismiss)
	{
		textView1.setTextColor(getContext().getResources().getColor(R.color.sq_black));
		textView2.setTextColor(getContext().getResources().getColor(R.color.sq_black));
		textView3.setTextColor(getContext().getResources().getColor(R.color.sq_black));
		imageView1.setVisibility(View.INVISIBLE);
		imageView2.setVisibility(View.INVISIBLE);
		imageView3.setVisibility(View.INVISIBLE);
		
		switch (type) {
		case 0:
			textView1.setTextColor(getContext().getResources().getColor(R.color.sq_main_color));
			imageView1.setVisibility(View.VISIBLE);
			break;		
		case 1:
			textView2.setTextColor(getContext().getResources().getColor(R.color.sq_main_color));
			imageView2.setVisibility(View.VISIBLE);
			break;
		case 2:
			textView3.setTextColor(getContext().getResources().getColor(R.color.sq_main_color));
			imageView3.setVisibility(View.VISIBLE);
			break;		
		}
		if(isDismiss) this.dismiss();
	}
	
	public void setOnSelectedListerner(OnSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Overrides Dialog.onCreate with an empty body, so no content view is set during creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	}
	
	protected CustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}
}
