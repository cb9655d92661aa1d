/*
 * Shows Lxr entities in reused ac_lxr_edit rows, each with a visible checkbox. bools records the
 * checked state by position, and the map set through setLxrsid collects the id and name of every
 * ticked contact. Each bind detaches the old checkbox listener, restores the tick from bools and
 * attaches a new listener that updates both maps. handler and isBj are only stored and returned
 * here.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Lxr;

import java.util.HashMap;
import java.util.List;

public class BusinessVisitLxrAdapter extends BaseAdapter {
	private boolean isBj;
	private List<Lxr> data;
	private Context context;
	/**
	 * The caller supplies this map and the adapter edits it. While it is null, only bools records
	 * ticks.
	 */
	private HashMap<String, String> lxrId;
	private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();
	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public BusinessVisitLxrAdapter(List<Lxr> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	/**
	 * Adds false for every position not yet in bools and keeps the flags already stored.
	 */
	public void setlist() {
		for (int i = 0; i < data.size(); i++) {
			if (bools.containsKey(i)) {
				bools.put(i, bools.get(i));
			} else {
				bools.put(i, false);
			}
		}
	}

	public boolean isBj() {
		return isBj;
	}

	public void setBj(boolean isBj) {
		this.isBj = isBj;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int postion, View view, ViewGroup arg2) {
		if (view == null) {
			// Built only for a newly inflated row. The checkbox is made non-focusable so it does
			// not take focus away from the list row.
			ViewHodler holder = new ViewHodler();
			view = LayoutInflater.from(context).inflate(R.layout.ac_lxr_edit,
					null);
			holder.lxrName = (TextView) view.findViewById(R.id.tv_lxr_name);
			holder.lxrzw = (TextView) view.findViewById(R.id.tv_lxr_zw);
			holder.lxrbm = (TextView) view.findViewById(R.id.tv_lxr_bm);
			holder.lxrphone = (TextView) view.findViewById(R.id.tv_lxr_mobile);
			holder.lxrtel = (TextView) view.findViewById(R.id.tv_lxr_ext);
			holder.check = (CheckBox) view.findViewById(R.id.btn_lxr_seleced);
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setFocusable(false);
			view.setTag(holder);
		}

		final ViewHodler holder = (ViewHodler) view.getTag();
		final Lxr dict = data.get(postion);
		holder.lxrName.setText(dict.getLxrname());
		holder.lxrzw.setText(dict.getLxrzw());
		holder.lxrbm.setText(dict.getLxrbm());
		holder.lxrphone.setText(dict.getLxrphone());
		holder.lxrtel.setText(dict.getLxrtel());
		final CheckBox btn_selected = holder.check;
		btn_selected.setTag(postion);
		// The earlier listener is removed before the box's checked state is restored from bools,
		// so a recycled row shows the tick stored for its own position.
		btn_selected.setOnCheckedChangeListener(null);
		// Boolean.TRUE.equals treats a position missing from bools as unchecked, so setlist is not
		// needed before display.
		btn_selected.setChecked(Boolean.TRUE.equals(bools.get(postion)));
		btn_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// The containsKey checks stop duplicate additions and removals when the same
					// id is ticked or unticked again.
					if (lxrId!=null&&!lxrId.containsKey(dict.getId())) {
						lxrId.put(dict.getId(), dict.getLxrname());
					}
					// The position is read from the checkbox tag set during this bind, so it
					// matches dict.
					bools.put(Integer.parseInt("" + arg0.getTag()), true);
				} else {
					bools.put(Integer.parseInt("" + arg0.getTag()), false);
					if(lxrId!=null&&lxrId.containsKey(dict.getId())){
						lxrId.remove(dict.getId());
					}
				}
			}
		});
		return view;
	}

	/**
	 * Returns the caller's own map, which reflects every tick made so far.
	 */
	public HashMap<String, String> getLxrsid() {
		return lxrId;
	}

	public void setLxrsid(HashMap<String, String> lxrId) {
		this.lxrId = lxrId;
	}

	class ViewHodler {
		private TextView lxrName, lxrzw, lxrbm, lxrphone, lxrtel;
		private CheckBox check;
	}
}
