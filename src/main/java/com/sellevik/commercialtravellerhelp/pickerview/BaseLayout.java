/*
 * Base for compound views. The constructor inflates the subclass's layout into this frame, fills
 * each @ViewInject field with the child view of that id, and then calls onInit, all before the
 * subclass constructor body runs.
 */
package com.sellevik.commercialtravellerhelp.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

/**
 * 自定义控件的基类：加载 onInitLayoutResId() 的布局，给带 @ViewInject 的字段找到对应的view，再调用 onInit()
 */
public abstract class BaseLayout extends FrameLayout {

	public BaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(onInitLayoutResId(), this, true);
		injectViews();
		onInit();
	}

	private void injectViews() {
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				// Annotated fields need no initializer, because a subclass initializer runs after
				// this constructor and would overwrite the injected view; an id with no matching
				// child leaves the field null.
				field.set(this, findViewById(inject.id()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** 布局资源id */
	protected abstract int onInitLayoutResId();

	/** 布局加载、view注入之后调用 */
	protected abstract void onInit();
}
