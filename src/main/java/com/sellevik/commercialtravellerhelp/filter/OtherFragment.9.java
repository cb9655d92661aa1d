package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtherTerStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SceneOtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ZsManyLevelAdapter;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This suppresses the lint check that fragments must have a valid default constructor.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {

	private ScrollGridView gv_screen7;
	private ScrollGridView gv_screen5;
	private ScrollGridView gv_screen18;
	public TextView tv_starttime;
	public TextView tv_endtime;
	private ScrollGridView gv_screen;
	public SeekBar my_seekbar;
	private int progress;
	public TextView tv_progress;
	private ArrayList<String> FirstStringList = new ArrayList<String>();
	private ArrayList<TextView> TextList = new ArrayList<TextView>();
	private int positionispay;
	private OtherAdapter adapterispay;
	private String ispay;
	private String ispayName;

	private String isMain = "";
	private String isMainName = "";
	private String amount_conversion = "";
	private String amount_conversionName = "";
	private String doctor_level = "";
	private String doctor_levelName = "";
	private String type = "";
	private String typeName = "";
	private String job = "";

	private String is_healthcare = "";
	private String is_healthcareName = "";
	private String hospital_statusName = "";
	private String hospital_status = "";
	private String doctor_status = "";
	private String doctor_statusName = "";
	private String is_executed = "";
	private String is_executedName = "";
	private String is_role = "";
	private String is_roleName = "";
	private String is_flower = "";
	private String is_FlowerName = "";
	private String is_brand = "";
	private String is_brandName = "";
	private String is_range = "";
	private String is_rangeName = "";
	private String isfill = "";
	private String isfillName = "";
	private String isRank = "";
	private String isRankName = "";
	private String isDispaly = "";
	private String isDispalyName = "";
	private String isCasual = "";
	private String casualName = "";
	private String is_nonstandard = "";
	private String is_nonstandardName = "";

	private String Status;
	private String StatusName;

	private OtherAdapter adapter;
	private OtherAdapter adapterAmount_conversion;
	private OtherAdapter adapterMain;
	private OtherAdapter adapterThree;
	private OtherAdapter adapterTastState;
	private OtherAdapter adapterSource;
	private OtherAdapter adapterIsSource;
	private OtherAdapter adapterIsType;
	private OtherAdapter adapterIsStard;
	private OtherAdapter adapterCasual;
	private OtherAdapter adapterFill;
	private OtherAdapter adapterRang;
	private OtherAdapter adapterBrand;
	private OtherAdapter adapterStat;
	private OtherAdapter adapterBus;
	private OtherAdapter adapterStatus;
	private OtherAdapter adapterHealth;
	private OtherTerStateAdapter jobAdapter;
	private OtherAdapter adapterType;
	private OtherAdapter adapterDoctorLevel;
	private OtherAdapter adapterHeader;
	private ZsManyLevelAdapter adapterZs;

	private ArrayList<OtherTerStateAdapter> adapterList = new ArrayList<OtherTerStateAdapter>();

	private int positionOutside;
	private OtherAdapter adapterOutSide;
	private String OutsideName;

	private int positionRank;
	private OtherAdapter adapterRank;

	private int positionFlower;
	private OtherAdapter adapterFlower;

	private int positiontrench;
	private OtherAdapter adaptertrench;
	private String trench;
	private String trenchName;

	private int positionpaytype;
	private OtherAdapter adapterpaytpe;
	private String paytype;
	private String paytypeName;

	private int positionNature;
	private OtherAdapter adapterNature;
	private String nature;
	private String natureName;

	private OtherAdapter adapterRole;
	private ImageView img_up;
	private ImageView img_down;
	private ImageView img_up18;
	private ImageView img_down18;
	public TextView tv_select;
	public TextView tv_select18;
	public TextView tv_name;
	public TextView tv_name18;
	private OtherAdapter adapterDisplay;

	private View view18;
	private View view5;
	private View view7;
	private View view;

	private ArrayList<HashMap<String, Object>> isSourceList = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> SourceList = new ArrayList<HashMap<String, Object>>();

	private String source = "";
	private String sourceName = "";

	private String screen_status = "";
	private String statusName = "";
	private OtherTerStateAdapter otherTerStateAdapter;
	private SceneOtherAdapter scenAdapter;

	private String level = "";
	private String levelName = "";
	private OtherAdapter adapterGenre;

	private String genre = "";

	private String genreName = "";
	private int positiona;
	private int positionb;
	private int positionc;
	private int positiond;
	private int positione;
	private int positionf;
	private int positiong;
	private int positionh;
	private int positioni;
	private int positionj;
	private int positionk;
	private int positionl;
	private int positionm;
	private int positionn;
	private int positiono;
	private int positionp;
	private int positionq;
	private int positionr;
	private int positions;
	private int positiont;
	private int positionu;
	private int positionv;
	private int positionw;
	private int positionx;
	private int positiony;
	private int positionz;
	public TextView tv_name5;
	public TextView tv_name7;
	public TextView tv_select5;
	public TextView tv_select7;
	public RadioButton rd_big;
	private ImageView img_down7;
	private ImageView img_up7;
	private ImageView img_down5;
	private ImageView img_up5;

	public String end_date;
	public String start_date;

	/**
	 * Builds the collapsible option grid for the source filter and its header. The first item's
	 * text becomes the label shown after a reset.
	 */
	public void AddviewIsSource(ArrayList<HashMap<String, Object>> mList) {
		view18 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select18 = (TextView) view18.findViewById(R.id.tv_select);
		tv_name18 = (TextView) view18.findViewById(R.id.tv_name);
		img_up18 = (ImageView) view18.findViewById(R.id.img_up);
		img_down18 = (ImageView) view18.findViewById(R.id.img_down);
		gv_screen18 = (ScrollGridView) view18.findViewById(R.id.gv_screen);
		gv_screen18.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pro,
					long id) {

				positionr = pro;
				// The adapter highlights the item at pro, so it changes together with the saved
				// position, and the notify call below redraws the grid.
				adapterIsSource.pro = pro;
				// The tapped index is read from isSourceList, not from mList. isSourceList must
				// hold the same entries as the list given to the adapter, in the same order, or
				// the wrong value is stored or the lookup goes out of bounds.
				source = "" + isSourceList.get(pro).get("value");
				sourceName = "" + isSourceList.get(pro).get("text");

				tv_select18.setText(sourceName);

				adapterIsSource.notifyDataSetChanged();
			}
		});
		view18.findViewById(R.id.ll_screen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tapping the header opens or closes this grid and swaps the up and down
						// arrows.
						shrink(img_up18, img_down18, gv_screen18);
					}
				});
		adapterIsSource = new OtherAdapter(mList, mContext);
		// FirstStringList and TextList are parallel lists, and setClear pairs them by index. Each
		// Add method must add to both, in the same order. Calling an Add method again appends
		// another pair instead of replacing the old one. get(0) throws if mList is empty.
		FirstStringList.add("" + mList.get(0).get("text"));
		TextList.add(tv_select18);
		// positionr is a field and outlives the inflated view. Setting it before setAdapter makes
		// a rebuilt grid show the earlier pick. After setClear it is 0, the first item.
		adapterIsSource.pro = positionr;
		gv_screen18.setAdapter(adapterIsSource);
	}

	public void AddviewSource(ArrayList<HashMap<String, Object>> mList) {
		view5 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select5 = (TextView) view5.findViewById(R.id.tv_select);
		tv_name5 = (TextView) view5.findViewById(R.id.tv_name);
		img_up5 = (ImageView) view5.findViewById(R.id.img_up);
		img_down5 = (ImageView) view5.findViewById(R.id.img_down);
		gv_screen5 = (ScrollGridView) view5.findViewById(R.id.gv_screen);
		gv_screen5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pro,
					long id) {

				positione = pro;
				adapterSource.pro = pro;
				// The index is read from SourceList, so that list must match the adapter's list
				// item for item. This handler and the one in AddviewIsSource write the same source
				// and sourceName fields, so whichever grid was tapped last decides the value.
				source = "" + SourceList.get(pro).get("value");
				sourceName = "" + SourceList.get(pro).get("text");

				tv_select5.setText(sourceName);

				adapterSource.notifyDataSetChanged();
			}
		});
		view5.findViewById(R.id.ll_screen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						shrink(img_up5, img_down5, gv_screen5);
					}
				});
		adapterSource = new OtherAdapter(mList, mContext);
		FirstStringList.add("" + mList.get(0).get("text"));
		TextList.add(tv_select5);
		// Restores the earlier pick from positione; setClear sets it back to 0.
		adapterSource.pro = positione;
		gv_screen5.setAdapter(adapterSource);

	}


	/**
	 * Unlike the two source grids, the click handler reads from the same list it gives the
	 * adapter, so indexes always match.
	 */
	public void AddviewTastState(final ArrayList<HashMap<String, Object>> data) {
		view7 = View.inflate(mContext, R.layout.item_screen_other, null);
		tv_select7 = (TextView) view7.findViewById(R.id.tv_select);
		tv_name7 = (TextView) view7.findViewById(R.id.tv_name);
		img_up7 = (ImageView) view7.findViewById(R.id.img_up);
		img_down7 = (ImageView) view7.findViewById(R.id.img_down);
		gv_screen7 = (ScrollGridView) view7.findViewById(R.id.gv_screen);
		gv_screen7.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pro,
					long id) {
				positiong = pro;
				adapterTastState.pro = pro;
				screen_status = "" + data.get(pro).get("value");
				statusName = "" + data.get(pro).get("text");

				tv_select7.setText(statusName);

				adapterTastState.notifyDataSetChanged();
			}
		});
		view7.findViewById(R.id.ll_screen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						shrink(img_up7, img_down7, gv_screen7);
					}
				});
		adapterTastState = new OtherAdapter(data, mContext);
		FirstStringList.add("" + data.get(0).get("text"));
		TextList.add(tv_select7);
		// Restores the earlier pick from positiong; setClear sets it back to 0.
		adapterTastState.pro = positiong;
		gv_screen7.setAdapter(adapterTastState);
	}

	@Override
	public void setClear() {

		// Field values are reset before the widgets. Below, each adapter goes back to index 0,
		// which pairs with the empty filter values set here.
		setZero();

		// Puts back the label each header showed at build time. TextList.get(i) assumes TextList
		// is at least as long as FirstStringList.
		if (FirstStringList != null && TextList != null) {
			for (int i = 0; i < FirstStringList.size(); i++) {
				TextList.get(i).setText(FirstStringList.get(i));
			}
		}
		// Adapters in adapterList are reset to the first item one by one, because they are not
		// kept in separate fields.
		if (adapterList != null && adapterList.size() != 0) {
			for (int i = 0; i < adapterList.size(); i++) {
				adapterList.get(i).pro = 0;
				adapterList.get(i).notifyDataSetChanged();
			}
		}

		// Each adapter is null until its grid is built, so every reset is guarded. The order does
		// not matter, since each one only changes its own adapter.
		if (adapter != null) {
			adapter.pro = 0;
			adapter.notifyDataSetChanged();

		}
		if (adapterOutSide != null) {
			adapterOutSide.pro = 0;
			adapterOutSide.notifyDataSetChanged();
		}

		if (adapterRank != null) {
			adapterRank.pro = 0;
			adapterRank.notifyDataSetChanged();
		}

		if (adapterispay != null) {
			adapterispay.pro = 0;
			adapterispay.notifyDataSetChanged();
		}

		if (adapterpaytpe != null) {
			adapterpaytpe.pro = 0;
			adapterpaytpe.notifyDataSetChanged();
		}
		if (adapterHeader != null) {
			adapterHeader.pro = 0;
			adapterHeader.notifyDataSetChanged();
		}
		if (adaptertrench != null) {
			adaptertrench.pro = 0;
			adaptertrench.notifyDataSetChanged();
		}
		if (adapterNature != null) {
			adapterNature.pro = 0;
			adapterNature.notifyDataSetChanged();
		}
		if (adapterFlower != null) {
			adapterFlower.pro = 0;
			adapterFlower.notifyDataSetChanged();
		}
		if (otherTerStateAdapter != null) {
			otherTerStateAdapter.pro = 0;
			otherTerStateAdapter.notifyDataSetChanged();
		}
		if (adapterRole != null) {
			adapterRole.pro = 0;
			adapterRole.notifyDataSetChanged();
		}
		if (adapterDisplay != null) {
			adapterDisplay.pro = 0;
			adapterDisplay.notifyDataSetChanged();
		}
		// SceneOtherAdapter resets itself through its own setClear and does not use the pro field.
		if (scenAdapter != null) {
			scenAdapter.setClear();
		}

		if (adapterGenre != null) {
			adapterGenre.pro = 0;
			adapterGenre.notifyDataSetChanged();
		}
		if (adapterMain != null) {
			adapterMain.pro = 0;
			adapterMain.notifyDataSetChanged();
		}
		if (adapterThree != null) {
			adapterThree.pro = 0;
			adapterThree.notifyDataSetChanged();
		}
		if (adapterTastState != null) {
			adapterTastState.pro = 0;
			adapterTastState.notifyDataSetChanged();
		}
		if (adapterSource != null) {
			adapterSource.pro = 0;
			adapterSource.notifyDataSetChanged();
		}
		if (adapterIsSource != null) {
			adapterIsSource.pro = 0;
			adapterIsSource.notifyDataSetChanged();
		}

		if (adapterIsType != null) {
			adapterIsType.pro = 0;
			adapterIsType.notifyDataSetChanged();
		}

		if (adapterIsStard != null) {
			adapterIsStard.pro = 0;
			adapterIsStard.notifyDataSetChanged();
		}

		if (adapterCasual != null) {
			adapterCasual.pro = 0;
			adapterCasual.notifyDataSetChanged();
		}

		if (adapterFill != null) {
			adapterFill.pro = 0;
			adapterFill.notifyDataSetChanged();
		}

		if (adapterRang != null) {
			adapterRang.pro = 0;
			adapterRang.notifyDataSetChanged();
		}

		if (adapterBrand != null) {
			adapterBrand.pro = 0;
			adapterBrand.notifyDataSetChanged();
		}

		if (adapterStat != null) {
			adapterStat.pro = 0;
			adapterStat.notifyDataSetChanged();
		}

		if (adapterBus != null) {
			adapterBus.pro = 0;
			adapterBus.notifyDataSetChanged();
		}

		if (adapterStatus != null) {
			adapterStatus.pro = 0;
			adapterStatus.notifyDataSetChanged();
		}

		if (adapterHealth != null) {
			adapterHealth.pro = 0;
			adapterHealth.notifyDataSetChanged();
		}

		if (jobAdapter != null) {
			jobAdapter.pro = 0;
			jobAdapter.notifyDataSetChanged();
		}

		if (adapterType != null) {
			adapterType.pro = 0;
			adapterType.notifyDataSetChanged();
		}

		if (adapterDoctorLevel != null) {
			adapterDoctorLevel.pro = 0;
			adapterDoctorLevel.notifyDataSetChanged();
		}

		if (adapterAmount_conversion != null) {
			adapterAmount_conversion.pro = 0;
			adapterAmount_conversion.notifyDataSetChanged();
		}

		// The multi-level adapter keeps a map of picks rather than one index. The reset leaves it
		// with the single entry "全部" mapped to an empty string.
		if (adapterZs != null) {
			adapterZs.hashMaps.clear();
			adapterZs.hashMaps.put("全部", "");
			adapterZs.notifyDataSetChanged();
		}
		// The date fields were already emptied in setZero. Here they are emptied again only
		// together with the two date views.
		if (tv_starttime != null && tv_endtime != null) {
			tv_starttime.setText("");
			tv_endtime.setText("");
			start_date = "";
			end_date = "";
		}
		// The progress field is reset even when the seek bar and its label were never built.
		progress = 0;
		if (tv_progress != null) {
			tv_progress.setText("0%");
		}
		if (rd_big != null) {
			// Reset checks rd_big as the default radio choice.
			rd_big.setChecked(true);
		}
		if (my_seekbar != null) {
			// setProgress may trigger the seek bar's change listener, so the label text above can
			// be overwritten by it.
			my_seekbar.setProgress(0);
		}
	}

	// Resets every selected position and filter value to its default.
	private void setZero() {
		positiona = 0;
		positionb = 0;
		positionc = 0;
		positiond = 0;
		positione = 0;
		positionf = 0;
		positiong = 0;
		positionh = 0;
		positioni = 0;
		positionj = 0;
		positionk = 0;
		positionl = 0;
		positionm = 0;
		positionn = 0;
		positiono = 0;
		positionp = 0;
		positionq = 0;
		positionr = 0;
		positions = 0;
		positiont = 0;
		positionu = 0;
		positionv = 0;
		positionw = 0;
		positionx = 0;
		positiony = 0;
		positionz = 0;
		positionOutside = 0;
		positionRank = 0;
		positionFlower = 0;
		positiontrench = 0;
		positionpaytype = 0;
		positionispay = 0;
		positionNature = 0;
		is_flower = "";
		is_FlowerName = "";
		ispay = "";
		ispayName = "";
		nature = "";
		natureName = "";
		paytype = "";
		paytypeName = "";
		trench = "";
		trenchName = "";
		OutsideName = "";
		level = "";
		levelName = "";
		hospital_status = "";
		hospital_statusName = "";
		screen_status = "";
		statusName = "";
		genre = "";
		genreName = "";
		isfill = "";
		isfillName = "";
		is_executed = "";
		is_executedName = "";
		is_range = "";
		is_rangeName = "";
		isMain = "";
		isMainName = "";
		isCasual = "";
		casualName = "";
		// Status and StatusName start as null but become "" after the first reset. Code that reads
		// them must handle both values.
		Status = "";
		StatusName = "";
		is_nonstandard = "";
		is_nonstandardName = "";
		source = "";
		sourceName = "";
		doctor_status = "";
		doctor_statusName = "";
		doctor_level = "";
		doctor_levelName = "";
		amount_conversion = "";
		amount_conversionName = "";
		is_healthcare = "";
		is_healthcareName = "";
		is_brand = "";
		is_brandName = "";
		type = "";
		typeName = "";
		end_date = "";
		start_date = "";
		// job has no matching name field, so only the value is reset.
		job = "";
		isDispalyName = "";
		isDispaly = "";
		is_role = "";
		is_roleName = "";
		isRank = "";
		isRankName = "";

	}

}
