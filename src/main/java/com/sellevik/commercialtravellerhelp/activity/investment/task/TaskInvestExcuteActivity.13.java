package com.sellevik.commercialtravellerhelp.activity.investment.task;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,CompoundButton.OnCheckedChangeListener{
	private boolean isSf=false;
	private TextView tv_xiaojie;
	private RadioButton rb_zy;
	private HashMap<String , Object> map=new HashMap<String, Object>();
	private HashMap<String , Object> savePurposeMap=new HashMap<String, Object>();
	private HashMap<String , Object> saveFormMap=new HashMap<String ,Object>();
	private HashMap<String , Object> data;
	
	private HashMap<String, Object> flowChecks=new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> zYList=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> yBList=new ArrayList<HashMap<String,Object>>();

	protected int cls=1;
	protected String control;
	
    
    public class MyLocationListenner implements BDLocationListener {


		public void onReceivePoi(BDLocation location) {
		}

    }

    // Orders maps by the value under their last iterated key, ascending.
    class ComparatorDate implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            HashMap<Integer, Double> map1 = (HashMap<Integer, Double>) obj1;
            HashMap<Integer, Double> map2 = (HashMap<Integer, Double>) obj2;


            double value1 = 0;
            double value2 = 0;


            // Only the value under the last key in iteration order is kept, so this is meant for
            // single-entry maps.
            for (Integer key : (Set<Integer>) map1.keySet()) {
                value1 = map1.get(key);
            }
            for (Integer key : (Set<Integer>) map2.keySet()) {
                value2 = map2.get(key);
            }


            if (value1 < value2) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    class MyAdapter extends MyBaseAdapter<HashMap<String , Object>>{

		public MyAdapter(Context context, List<HashMap<String, Object>> dates) {
			super(context, dates);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null){
				view=View.inflate(mContext,R.layout.item_doctor_submit,null);
			}
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_desc=(TextView) view.findViewById(R.id.tv_desc);
			TextView tv_goods=(TextView) view.findViewById(R.id.tv_goods);
			TextView tv_xiaojie=(TextView) view.findViewById(R.id.tv_xiaojie);
			TextView tv_bf=(TextView) view.findViewById(R.id.tv_is_bf);
			// The row label reads as a synergy-visit summary when isSf is set, otherwise as a
			// visit summary.
			tv_bf.setText(isSf?"协访小结":"拜访小结");
			
			// The visibility rule applies only when cls is 2, this is not a synergy visit, and
			// control is "1". In that case the list picked by rb_zy must have at least four
			// entries, because entry 3 carries the "is_show" flag. If it has fewer, get(3) throws.
			if (cls==2&&!isSf&&"1".equals(control)) {
				if (rb_zy.isChecked()) {
					// A flag of "0" hides the summary label; any other value, including a missing
					// one, shows it.
					if ("0".equals(zYList.get(3).get("is_show")+"")) {
						tv_bf.setVisibility(View.GONE);
					}else {
						tv_bf.setVisibility(View.VISIBLE);
					}
				}else {
					if ("0".equals(yBList.get(3).get("is_show")+"")) {
						tv_bf.setVisibility(View.GONE);
					}else {
						tv_bf.setVisibility(View.VISIBLE);
					}
				}
			}
			HashMap<String, Object> map=data.get(position);
			tv_name.setText(map.get("doctor_realname")+"");
			tv_desc.setText(map.get("department_name")+" "+map.get("doctor_job"));
			tv_goods.setText(map.get("task_actual_goods")+"");
			// In isSf mode the summary comes from "synergy_actual_matter" instead of
			// "actual_matter". Missing fields display as the text "null".
			tv_xiaojie.setText((isSf?map.get("synergy_actual_matter"):map.get("actual_matter"))+"");
			return view;
		}
    	
    }
	
	class myFormAdapter extends MyBaseAdapter<HashMap<String, Object>>{

		public myFormAdapter(Context context, List<HashMap<String, Object>> dates) {
			super(context, dates);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null){
				view=View.inflate(mContext,R.layout.item_middle_form,null);
			}
			HashMap<String, Object> map=data.get(position);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			ImageView img_select=(ImageView) view.findViewById(R.id.img_select);
			tv_name.setText(map.get("text")+"");
			// Selection is tested by the string form of "value", so a number and its text form
			// count as the same entry.
			if (saveFormMap.containsKey(""+map.get("value"))) {
				img_select.setImageResource(R.drawable.cbox_check);
			}else {
				img_select.setImageResource(R.drawable.cbox_un_check);
			}
			return view;
		}
		
	}
	
	class myPurposeAdapter extends MyBaseAdapter<HashMap<String, Object>>{

		public myPurposeAdapter(Context context, List<HashMap<String, Object>> dates) {
			super(context, dates);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null){
				view=View.inflate(mContext,R.layout.item_middle_form,null);
			}
			HashMap<String, Object> map=data.get(position);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			ImageView img_select=(ImageView) view.findViewById(R.id.img_select);
			tv_name.setText(map.get("text")+"");
			if (savePurposeMap.containsKey(""+map.get("value"))) {
				img_select.setImageResource(R.drawable.cbox_check);
			}else {
				img_select.setImageResource(R.drawable.cbox_un_check);
			}
			return view;
		}
		
	}

	public class FlowAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public FlowAdapter(Context context, ArrayList<HashMap<String, Object>> dates) {
			super(context, dates);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// A fresh row is inflated on every call and never reused, so each checkbox starts with
			// no listener. The setChecked calls below therefore cannot fire a handler left over
			// from another position and wrongly edit flowChecks.
			view = TaskInvestExcuteActivity.this.getLayoutInflater().inflate(R.layout.item_flow_tag, null);
			CheckBox cb_flow = (CheckBox) view.findViewById(R.id.cb_seleced_star);
			ImageView flowTag= (ImageView) view.findViewById(R.id.img_task_flow_icon);
			HashMap<String, Object> item =data.get(position);
			// "flow_res" holds a drawable resource id stored as an object. It is parsed from its
			// string form and throws NumberFormatException if it is not numeric.
			flowTag.setImageResource(Integer.parseInt("" + item.get("flow_res")));
			if (flowChecks.containsKey(""+item.get("key"))){
				cb_flow.setChecked(true);
			}else{
				cb_flow.setChecked(false);
			}
			// The key travels on the tag as a string because flowChecks is keyed by the string
			// form of "key".
			cb_flow.setTag(""+item.get("key"));
			// The listener is attached only after the initial checked state is set, so restoring
			// state does not write back into flowChecks. Only user taps add or remove keys.
			cb_flow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

					String key=compoundButton.getTag()+"";
					if (b){
						flowChecks.put(key,b);
					}else{
						if (flowChecks.containsKey(key))
							flowChecks.remove(key);
					}
				}
			});
			return view;
		}
		
	}

}
