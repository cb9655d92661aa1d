/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and on at runtime through
 * setScrollEnabled. Scrolling starts enabled, and horizontal scrolling keeps its inherited
 * behaviour.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class PLinearLayoutManager extends LinearLayoutManager {

  private boolean isScrollEnabled = true;

  public PLinearLayoutManager(Context context) {
    super(context);
  }

  public PLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public PLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollEnabled(boolean flag) {
    this.isScrollEnabled = flag;
  }

  /**
   * Returns false while scrolling is disabled. Otherwise it defers to the superclass, which
   * answers true only for a vertical orientation.
   */
  @Override
  public boolean canScrollVertically() {
    //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
    return isScrollEnabled && super.canScrollVertically();
  }
}
