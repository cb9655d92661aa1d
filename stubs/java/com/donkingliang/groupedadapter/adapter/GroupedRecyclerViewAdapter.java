// Stand-in for the GroupedRecyclerViewAdapter library: a RecyclerView adapter over groups, each
// shown as an optional header, its children and an optional footer, one after another. The
// subclass gives the counts, the layouts and the binding.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER = 0;
    private static final int FOOTER = 1;
    private static final int CHILD = 2;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** The child's view type, handed to getChildLayout; one type unless the subclass says more. */
    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** {kind, group, child} of an adapter position. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            if (hasHeader(group)) {
                if (position == 0) {
                    return new int[]{HEADER, group, -1};
                }
                position--;
            }
            int children = getChildrenCount(group);
            if (position < children) {
                return new int[]{CHILD, group, position};
            }
            position -= children;
            if (hasFooter(group)) {
                if (position == 0) {
                    return new int[]{FOOTER, group, -1};
                }
                position--;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " beyond the groups");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return count;
    }

    /** The kind (header, footer, child) and the subclass's view type, packed in one int. */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Headers and footers always hand view type 0 to their layout methods here, unlike the
        // library, where a subclass picks them by overriding getHeaderViewType and
        // getFooterViewType.
        int viewType = at[0] == CHILD ? getChildViewType(at[1], at[2]) : 0;
        return viewType * 3 + at[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        int kind = Math.floorMod(type, 3);
        int viewType = Math.floorDiv(type, 3);
        int layout = kind == HEADER ? getHeaderLayout(viewType)
                : kind == FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == HEADER) {
            onBindHeaderViewHolder(holder, at[1]);
        } else if (at[0] == FOOTER) {
            onBindFooterViewHolder(holder, at[1]);
        } else {
            onBindChildViewHolder(holder, at[1], at[2]);
        }
    }
}
