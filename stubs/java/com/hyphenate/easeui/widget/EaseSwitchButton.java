// Stand-in for EaseUI's EaseSwitchButton (com.hyphenate.easeui.widget): an on/off switch that
// moves only when told to (openSwitch/closeSwitch); a tap goes to the click listener alone. It
// starts open.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class EaseSwitchButton extends Switch {

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(true);
    }

    /** A tap does not move the switch by itself. */
    @Override
    public void toggle() {
    }

    public boolean isSwitchOpen() {
        return isChecked();
    }

    public void openSwitch() {
        setChecked(true);
    }

    public void closeSwitch() {
        setChecked(false);
    }
}
