/*
 * Image view holding an on/off flag and showing the matching drawable. The flag and the image
 * change together only through openSwitch and closeSwitch, and each new button starts closed.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 开关按钮：打开/关闭两种状态，显示对应的开关图片
 */
public class EaseSwitchButton extends ImageView {
	private boolean open;

	public EaseSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		closeSwitch();
	}

	public boolean isSwitchOpen() {
		return open;
	}

	public void openSwitch() {
		open = true;
		setImageResource(R.drawable.layer_switch_on);
	}

	public void closeSwitch() {
		open = false;
		setImageResource(R.drawable.layer_switch_off);
	}
}
