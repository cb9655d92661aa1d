/*
 * Lets the user pick up to five functions from the application's custom icon list and saves the
 * choice per role. onCreate loads any saved selection, stored under "pathMenu_" plus the role id,
 * into checkedMenu. The grid then colours each function by whether its fun_id is in that map. Taps
 * toggle entries in checkedMenu, and btn_ok saves the map under the same key, sets RESULT_OK and
 * finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingPathMenuActivity extends BaseActivity {

	private MyGridView1 gridMenu;
	private ArrayList<HomeFun> data;
	/**
	 * Keys are fun_id converted to a string; getView's membership check and the click handler's
	 * tag both build the key the same way.
	 */
	private HashMap<String, HomeFun> checkedMenu = new HashMap<String, HomeFun>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_path_menu);
		
		HashMap<String, HomeFun> pathSelectedMap = (HashMap<String, HomeFun>) CtHelpApplication.getInstance().getObj("pathMenu_"+CtHelpApplication.getInstance().getUserInfo().getRole_id());
		if(pathSelectedMap!=null){
			// The entries are copied into this map, so later toggles change checkedMenu rather
			// than the map getObj returned.
			checkedMenu.putAll(pathSelectedMap);
		}
		data = CtHelpApplication.getInstance().getCustomIconList();
		gridMenu = ((MyGridView1) findViewById(R.id.grid_set_path_menu));
		MenuItemAdapter adapter = new MenuItemAdapter();
		gridMenu.setAdapter(adapter );
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		setTitle("常用功能设置");
		setRight("保存");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_ok:
			// The save key must match the load key in onCreate, so the selection is read back for
			// the same role.
			CtHelpApplication.getInstance().saveObj("pathMenu_"+CtHelpApplication.getInstance().getUserInfo().getRole_id(),checkedMenu);
			setResult(RESULT_OK);
			finish();
		}
	}
	
	class MenuItemAdapter extends BaseAdapter{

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, so no colour or listener carries over from
			// another position.
			View view = getLayoutInflater().inflate(R.layout.item_path_menu, null);
			final TextView menuName = (TextView) view.findViewById(R.id.menu_name);
			final HomeFun fun = data.get(position);
			menuName.setText(fun.getFun_name());
			if(checkedMenu.containsKey(fun.getFun_id()+"")){
				menuName.setTextColor(getResources().getColor(R.color.white));
				menuName.setBackgroundResource(R.drawable.item_menu_bg_check);
			}
			else{
				menuName.setTextColor(getResources().getColor(R.color.black));
				menuName.setBackgroundResource(R.drawable.item_menu_bg_default);
			}
			// The plain tag holds fun_id for the key, rebuilt with +"" on click. The key1 tag
			// holds the HomeFun stored when the item is selected.
			menuName.setTag(fun.getFun_id());
			menuName.setTag(R.string.key1, fun);
			
			menuName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String tag = v.getTag()+"";
					if(checkedMenu.containsKey(tag)){
						menuName.setTextColor(getResources().getColor(R.color.black));
						checkedMenu.remove(tag);
						menuName.setBackgroundResource(R.drawable.item_menu_bg_default);
					}
					else{
						// Removing an item is always allowed, but once exactly five are selected,
						// a new one is refused with a toast.
						if(checkedMenu!=null&&checkedMenu.keySet().size()==5)
						{
							Tools.Toast(mActivity, "最多只能设置5个常用功能");
						}
						else{
						menuName.setTextColor(getResources().getColor(R.color.white));
						checkedMenu.put(tag, (HomeFun) v.getTag(R.string.key1));
						menuName.setBackgroundResource(R.drawable.item_menu_bg_check);
						}
					}
				}
			});
			return view;
		}
		
	}
}
