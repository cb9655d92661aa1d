/*
 * Extends ListAdapter with two per-position hooks: one builds a header view, possibly reusing
 * convertView, and one returns that position's header id.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public abstract interface StickyListHeadersAdapter extends ListAdapter {
    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);
    public abstract long getHeaderId(int position);
}
