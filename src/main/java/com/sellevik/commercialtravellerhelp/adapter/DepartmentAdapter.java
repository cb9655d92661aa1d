/*
 * Binds a list of Dict records to rows of the ac_department_edit layout, showing five text fields
 * and an edit button for each record. A click on a row's button sends a message (what 1, arg1 the
 * row position) to the Handler given through setHandler, so the owner of that Handler decides what
 * happens next. Each row keeps its views in a holder stored as the view tag, so recycled rows skip
 * the lookups.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Dict;

import java.util.HashMap;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so getCount, getItem and getView read its current
	 * contents.
	 */
	private List<Dict> data;
	private Context context;
	private boolean isBj;
	/**
	 * Must be set before any edit button is clicked, because the click listener calls methods on
	 * it directly.
	 */
	private Handler handler;
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}



	private HashMap<Integer,Boolean> bools = new HashMap<Integer, Boolean>();

	public DepartmentAdapter(List<Dict> data, Context conetxt) {
		super(  );
		this.data = data;
		this.context=conetxt;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHodler {
        private TextView ksName,  kszr,kszc,ksmobile,ksext;
		private Button edit;
	}

	/**
	 * For every index from 0 to size-1, keeps an existing flag or adds false, and leaves entries
	 * beyond the size in place; with 3 items and {1:true} the map becomes {0:false, 1:true,
	 * 2:false}.
	 */
	public void setlist (){
		for (int i=0;i<data.size();i++){
			if(bools.containsKey(i)){
				bools.put(i, bools.get(i));
			}else{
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A new row is inflated only when no recycled view is offered, and its views are looked up
		// once and cached in the holder.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView =  LayoutInflater.from(context).inflate(
					R.layout.ac_department_edit, null);
			hodler.ksName = (TextView) convertView
					.findViewById(R.id.tv_department_name);
			hodler.kszr = (TextView) convertView
					.findViewById(R.id.tv_department_zr);
			hodler.kszc = (TextView) convertView
					.findViewById(R.id.tv_department_zc);
			hodler.ksmobile = (TextView) convertView
					.findViewById(R.id.tv_department_mobile);
			hodler.ksext = (TextView) convertView
					.findViewById(R.id.tv_department_ext);
			hodler.edit = (Button) convertView
					.findViewById(R.id.btn_dep_edit);
			// A focusable button inside a list row would take the touch focus from the row, so it
			// is made non-focusable and the row itself can still be clicked.
			hodler.edit
					.setFocusable(false);

            convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		Dict contactIntroduce = data.get(position);
		TextView 			ksName 		 = hodler.ksName,
							kszr    	= hodler.kszr,
							kszc        = hodler.kszc,
							ksmobile	 = hodler.ksmobile,
							ksext          = hodler.ksext;
				ksName.setText(contactIntroduce.getKsname());
		kszr.setText(contactIntroduce.getKskzr());
		kszc.setText(contactIntroduce.getKszw());
		ksmobile.setText(contactIntroduce.getKsphone());
		ksext.setText(contactIntroduce.getKstel());
				Button bt =hodler.edit ;

				// The tag is rewritten on every bind, so a recycled button always carries the
				// position of the record it now shows.
				bt.setTag(position);
				bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the position back from the tag at click time; this local shadows
						// the getView parameter.
						int position = Integer.parseInt(""+ v.getTag());
						// arg1 carries the index, so a tap on the third row sends what 1 with arg1
						// 2.
						handler.sendMessage(handler.obtainMessage(
								1, position, 0));
					}
				});

		return convertView;
	}

}
