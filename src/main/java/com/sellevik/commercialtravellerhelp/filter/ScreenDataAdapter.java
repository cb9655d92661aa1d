/*
 * Adapts a list of string-keyed maps through MyBaseAdapter and keeps a ScreenItemInitViewListener
 * given at construction; getView returns the parent ViewGroup it receives.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class ScreenDataAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private ScreenItemInitViewListener listener;

    /**
     * Passes the activity and list to MyBaseAdapter, then keeps the listener in a field.
     */
    public ScreenDataAdapter(Activity context, List<HashMap<String, Object>> list, ScreenItemInitViewListener
            listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        return parent;
    }
}
