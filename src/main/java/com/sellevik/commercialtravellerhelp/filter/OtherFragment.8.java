package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ZsManyLevelAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Filter screen made of collapsible sections, each built from the shared item_screen_other layout.
 * Every Addview method appends to FirstStringList and TextList together, so the same index in both
 * lists refers to the same section, in the order the methods are called.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {
	public TextView tv_select,tv_selectclient_type, tv_name,tv_nameclient_type;
	private ImageView img_down,img_downclient_type, img_up,img_upclient_type;
	private ScrollGridView gv_screen,gv_screenclient_type;
	private View view,viewclient_type;
	public TextView tv_select8, tv_name8;
	private ImageView img_down8, img_up8;
	private ScrollGridView gv_screen8;
	private View view8;
	/**
	 * Holds the text of the first entry of each section's data, index-aligned with TextList.
	 */
	private ArrayList<String> FirstStringList = new ArrayList<String>();
	/**
	 * Holds each section's selected-value label, index-aligned with FirstStringList.
	 */
	private ArrayList<TextView> TextList = new ArrayList<TextView>();
	public TextView tv_select11, tv_name11;
	private ImageView img_down11, img_up11;
	private ScrollGridView gv_screen11;
	private View view11;
	public TextView tv_select17, tv_name17;
	private ImageView img_down17, img_up17;
	private ScrollGridView gv_screen17;
	private View view17;

	public TextView tv_select19, tv_name19;
	private ImageView img_down19, img_up19;
	private ScrollGridView gv_screen19;
	private View view19;
	public TextView tv_select20, tv_name20;
	private ImageView img_down20, img_up20;
	private ScrollGridView gv_screen20;
	private View view20;
	public TextView tv_select26, tv_name26;
	private ImageView img_down26, img_up26;
	private ScrollGridView gv_screen26;
	private View view26;
	public TextView tv_select29, tv_name29;
	private ImageView img_down29, img_up29;
	private ScrollGridView gv_screen29;
	private View view29;
	private String type = "", typeName = "";
	private int positions;

	private ArrayList<HashMap<String, Object>> FillList = new ArrayList<>();
	private String isfill = "", isfillName = "";
	private int positionk;
	private OtherAdapter adapterFill;

	/**
	 * Multi-select state for the ZsManyLevel section, keyed by item text with the item value as
	 * the value. The adapter holds this same map instance, so changes here show up after
	 * notifyDataSetChanged.
	 */
	private HashMap<String, Object> ZsManyLevelMap = new HashMap<>();
	private ZsManyLevelAdapter adapterZs;


	private String isRank = "", isRankName = "";
	private int positionRank;
	private OtherAdapter adapterRank;

	private String isDispaly = "", isDispalyName = "";
	private int positiony;
	private OtherAdapter adapterDisplay;


	private ArrayList<HashMap<String, Object>> CasualList = new ArrayList<>();
	private String isCasual = "", casualName = "";
	private OtherAdapter adapterCasual;
	private int positionh;

	private String is_nonstandard = "", is_nonstandardName = "";
	private OtherAdapter adapterIsStard;
	private int positiont;

	private ArrayList<HashMap<String, Object>> IsTypeList = new ArrayList<>();
	private OtherAdapter adapterIsType;

	/**
	 * Builds the single-select section. The list must not be empty, because list.get(0) throws on
	 * an empty list. Calling it again inflates a new view and adds another entry to
	 * FirstStringList and TextList.
	 */
	public void AddviewIsFill(final ArrayList<HashMap<String, Object>> list) {
		view11 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select11 = (TextView) view11.findViewById(R.id.tv_select);
		tv_name11 = (TextView) view11.findViewById(R.id.tv_name);
		img_up11 = (ImageView) view11.findViewById(R.id.img_up);
		img_down11 = (ImageView) view11.findViewById(R.id.img_down);
		gv_screen11 = (ScrollGridView) view11.findViewById(R.id.gv_screen);
		gv_screen11.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionk = pro;
				adapterFill.pro = pro;
				// "" + obj turns a missing key into the string "null", not into an empty string.
				isfill = "" +  FillList.get(pro).get("value");
				isfillName = "" +  FillList.get(pro).get("text");
				tv_select11.setText(isfillName);
				adapterFill.notifyDataSetChanged();

			}
		});
		// Tapping the header row hands the arrow icons and the grid to shrink, which expands or
		// collapses the section.
		view11.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up11, img_down11, gv_screen11);
			}
		});
		adapterFill = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_select11);
		// Restores the previously chosen index, so rebuilding the section keeps the highlighted
		// item.
		adapterFill.pro = positionk;
		gv_screen11.setAdapter(adapterFill);

	}

	/**
	 * Builds the multi-select section. The data must not be empty. The selection map survives
	 * rebuilds and is seeded with "全部" only when it is empty.
	 */
	public void AddviewZsManyLevel(final ArrayList<HashMap<String, Object>> data) {
		view17 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select17 = (TextView) view17.findViewById(R.id.tv_select);
		tv_name17 = (TextView) view17.findViewById(R.id.tv_name);
		img_up17 = (ImageView) view17.findViewById(R.id.img_up);
		img_down17 = (ImageView) view17.findViewById(R.id.img_down);
		gv_screen17 = (ScrollGridView) view17.findViewById(R.id.gv_screen);
		gv_screen17.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				// Multi-select: toggle the item; choosing "全部" clears the others, choosing another drops "全部"
				if (ZsManyLevelMap.containsKey("" + data.get(i).get("text"))) {
					ZsManyLevelMap.remove("" + data.get(i).get("text"));
				} else {
					// Picking a specific item drops the "全部" entry, so "全部" never sits next to a
					// specific choice.
					if (ZsManyLevelMap.containsKey("全部")) {
						ZsManyLevelMap.remove("全部");
					}
					// Picking "全部" wipes all specific choices first, then re-adds itself on the
					// next line.
					if ("全部".equals("" + data.get(i).get("text"))) {
						ZsManyLevelMap.clear();
					}
					ZsManyLevelMap.put("" + data.get(i).get("text"), "" + data.get(i).get("value"));
				}
				adapterZs.hashMaps = ZsManyLevelMap;
				String pro = "";
				// HashMap iteration order is not insertion order. After picking A then B, the
				// label may read "A,B" or "B,A".
				Iterator it = ZsManyLevelMap.keySet().iterator();
				while (it.hasNext()) {
					String text = (String) it.next();
					pro += text + ",";
				}
				if (!Tools.isNull(pro)) {
					// Strips the trailing separator. For example, "A,B," becomes "A,B".
					if (pro.endsWith(",")) {
						pro = pro.substring(0, pro.length() - 1);
					}
					tv_select17.setText(pro);
				} else {
					tv_select17.setText("全部");

				}
				adapterZs.notifyDataSetChanged();



			}
		});
		view17.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up17, img_down17, gv_screen17);
			}
		});
		adapterZs = new ZsManyLevelAdapter(mContext, data);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select17);
		// The map is seeded only when empty, so a selection that survives from an earlier build is
		// not overwritten.
		if (ZsManyLevelMap.size() == 0) {
			ZsManyLevelMap.put("全部", "");
		}
		// The adapter gets the shared map reference, not a copy, so the click handler and the
		// adapter stay in step.
		adapterZs.hashMaps = ZsManyLevelMap;
		gv_screen17.setAdapter(adapterZs);

	}

	/**
	 * Single-select section for rank. The data must not be empty. The chosen value and text are
	 * kept in isRank and isRankName.
	 */
	public void AddviewRank(final ArrayList<HashMap<String, Object>> data) {
		view29 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select29 = (TextView) view29.findViewById(R.id.tv_select);
		tv_name29 = (TextView) view29.findViewById(R.id.tv_name);
		img_up29 = (ImageView) view29.findViewById(R.id.img_up);
		img_down29 = (ImageView) view29.findViewById(R.id.img_down);
		gv_screen29 = (ScrollGridView) view29.findViewById(R.id.gv_screen);
		gv_screen29.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionRank = pro;
				adapterRank.pro = pro;
				isRank = "" + data.get(pro).get("value");
				isRankName = "" + data.get(pro).get("text");
				tv_select29.setText(isRankName);
				adapterRank.notifyDataSetChanged();

			}
		});
		view29.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up29, img_down29, gv_screen29);
			}
		});
		adapterRank = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select29);
		// Re-applies the stored positionRank so a rebuilt grid highlights the earlier choice.
		adapterRank.pro = positionRank;
		gv_screen29.setAdapter(adapterRank);

	}


	/**
	 * Single-select section for display. The data must not be empty.
	 */
	public void AddviewIsDisplay(final ArrayList<HashMap<String, Object>> data) {
		view26 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select26 = (TextView) view26.findViewById(R.id.tv_select);
		tv_name26 = (TextView) view26.findViewById(R.id.tv_name);
		img_up26 = (ImageView) view26.findViewById(R.id.img_up);
		img_down26 = (ImageView) view26.findViewById(R.id.img_down);
		gv_screen26 = (ScrollGridView) view26.findViewById(R.id.gv_screen);
		gv_screen26.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positiony = pro;
				adapterDisplay.pro = pro;
				isDispaly = "" + data.get(pro).get("value");
				isDispalyName = "" + data.get(pro).get("text");
				tv_select26.setText(isDispalyName);
				adapterDisplay.notifyDataSetChanged();

			}
		});
		view26.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up26, img_down26, gv_screen26);
			}
		});
		adapterDisplay = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select26);
		adapterDisplay.pro = positiony;
		gv_screen26.setAdapter(adapterDisplay);

	}


	/**
	 * Single-select section. The click handler reads from CasualList, not from the list passed in
	 * here.
	 */
	public void AddviewIsCasual(final ArrayList<HashMap<String, Object>> list) {
		view8 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select8 = (TextView) view8.findViewById(R.id.tv_select);
		tv_name8 = (TextView) view8.findViewById(R.id.tv_name);
		img_up8 = (ImageView) view8.findViewById(R.id.img_up);
		img_down8 = (ImageView) view8.findViewById(R.id.img_down);
		gv_screen8 = (ScrollGridView) view8.findViewById(R.id.gv_screen);
		gv_screen8.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionh = pro;
				adapterCasual.pro = pro;
				isCasual = "" + CasualList.get(pro).get("value");
				casualName = "" + CasualList.get(pro).get("text");
				tv_select8.setText(casualName);
				adapterCasual.notifyDataSetChanged();

			}
		});
		view8.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up8, img_down8, gv_screen8);
			}
		});
		adapterCasual = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_select8);
		adapterCasual.pro = positionh;
		gv_screen8.setAdapter(adapterCasual);

	}
	/**
	 * Single-select section. The chosen value is kept in is_nonstandard and is_nonstandardName.
	 */
	public void AddviewIsStand(final ArrayList<HashMap<String, Object>> data) {
		view20 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select20 = (TextView) view20.findViewById(R.id.tv_select);
		tv_name20 = (TextView) view20.findViewById(R.id.tv_name);
		img_up20 = (ImageView) view20.findViewById(R.id.img_up);
		img_down20 = (ImageView) view20.findViewById(R.id.img_down);
		gv_screen20 = (ScrollGridView) view20.findViewById(R.id.gv_screen);
		gv_screen20.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positiont = pro;
				adapterIsStard.pro = pro;
				is_nonstandard = "" + data.get(pro).get("value");
				is_nonstandardName = "" + data.get(pro).get("text");
				tv_select20.setText(is_nonstandardName);
				adapterIsStard.notifyDataSetChanged();

			}
		});
		view20.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up20, img_down20, gv_screen20);
			}
		});
		adapterIsStard = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select20);
		adapterIsStard.pro = positiont;
		gv_screen20.setAdapter(adapterIsStard);

	}

	/**
	 * Single-select section. The click handler reads from IsTypeList, not from the list passed in
	 * here.
	 */
	public void AddviewIsType(final ArrayList<HashMap<String, Object>> list) {
		view19 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select19 = (TextView) view19.findViewById(R.id.tv_select);
		tv_name19 = (TextView) view19.findViewById(R.id.tv_name);
		img_up19 = (ImageView) view19.findViewById(R.id.img_up);
		img_down19 = (ImageView) view19.findViewById(R.id.img_down);
		gv_screen19 = (ScrollGridView) view19.findViewById(R.id.gv_screen);
		gv_screen19.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positions = pro;
				adapterIsType.pro = pro;
				type = "" + IsTypeList.get(pro).get("value");
				typeName = "" + IsTypeList.get(pro).get("text");
				tv_select19.setText(typeName);
				adapterIsType.notifyDataSetChanged();

			}
		});
		view19.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_up19, img_down19, gv_screen19);
			}
		});
		adapterIsType = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_select19);
		adapterIsType.pro = positions;
		gv_screen19.setAdapter(adapterIsType);

	}
	/**
	 * Single-select section. The list must not be empty. The click handler reads its entries from
	 * IsTypeList.
	 */
	public void AddviewIsClientType(final ArrayList<HashMap<String, Object>> list) {
		viewclient_type = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_selectclient_type = (TextView) viewclient_type.findViewById(R.id.tv_select);
		tv_nameclient_type = (TextView) viewclient_type.findViewById(R.id.tv_name);
		img_upclient_type = (ImageView) viewclient_type.findViewById(R.id.img_up);
		img_downclient_type = (ImageView) viewclient_type.findViewById(R.id.img_down);
		gv_screenclient_type = (ScrollGridView) viewclient_type.findViewById(R.id.gv_screen);
		gv_screenclient_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pro, long arg3) {
				positionclient_type = pro;
				adapterClient_type.pro = pro;
				client_type = "" + IsTypeList.get(pro).get("value");
				client_typeName = "" + IsTypeList.get(pro).get("text");
				tv_selectclient_type.setText(client_typeName);
				adapterClient_type.notifyDataSetChanged();

			}
		});
		viewclient_type.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shrink(img_upclient_type, img_downclient_type, gv_screenclient_type);
			}
		});
		adapterClient_type = new OtherAdapter(list, mContext);
		FirstStringList.add("" + list.get(0).get("text"));
		TextList.add(tv_selectclient_type);
		adapterClient_type.pro = positionclient_type;
		gv_screenclient_type.setAdapter(adapterClient_type);

	}
	/**
	 * These fields are declared after their use, which Java allows for instance fields accessed
	 * from methods. Their defaults are null, 0 and "" until a selection is made.
	 */
	private OtherAdapter adapterClient_type;
	private int positionclient_type;
	private String client_type = "", client_typeName = "";
}
