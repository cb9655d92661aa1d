package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtherTerStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 其它界面数据列表
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {
    /**
     * Holds the first entry's text for each section, in the order the sections are built. It stays
     * index-aligned with TextList, so each label can be paired with its default text.
     */
    private ArrayList<String> FirstStringList = new ArrayList<>();
    /**
     * Holds the selected-value label of each section, appended together with FirstStringList. Both
     * lists must grow in the same order.
     */
    private ArrayList<TextView> TextList = new ArrayList<>();
    private View view, view12, view10, view9, view16, view13, view21, viewcollateral, view24;
    public TextView tv_select, tv_name;
    public TextView tv_select12, tv_name12, tv_select10, tv_name10;
    public TextView tv_select13, tv_name13;
    public TextView tv_select9, tv_name9, tv_select16, tv_name16;
    public TextView tv_select21, tv_name21;
    public TextView tv_select24, tv_name24;
    public TextView tv_selectcollateral, tv_namecollateral;


    private LinearLayout ll_addview;
    private String amount_conversion = "", amount_conversionName = "";
    private ArrayList<HashMap<String, Object>> amount_conversionList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> DoctorLevelList = new ArrayList<>();
    private String doctor_level = "", doctor_levelName = "";
    private String type = "", typeName = "";
    private String job = "";
    private ArrayList<HashMap<String, Object>> HealList = new ArrayList<>();
    private String is_healthcare = "", is_healthcareName = "";
    private ArrayList<HashMap<String, Object>> StatusThreeList = new ArrayList<>();
    private String hospital_statusName = "", hospital_status = "";
    private ArrayList<HashMap<String, Object>> StatusList = new ArrayList<>();
    private String Status, StatusName;
    private ArrayList<HashMap<String, Object>> collateralsList = new ArrayList<>();
    private String collateral, collateralName;
    private ScrollGridView gv_screen, gv_screen12, gv_screen10, gv_screen9, gv_screen16, gv_screen13, gv_screen21, gv_screencollateral, gv_screen24;
    private ImageView img_up, img_up12, img_up10, img_up9, img_up16, img_up13, img_up21, img_upcollateral, img_up24;
    private ImageView img_down, img_down12, img_down10, img_down9, img_down16, img_down13, img_down21, img_downcollateral, img_down24;
    private OtherAdapter adapterAmount_conversion, adapterDoctorLevel, adapterType, adapterHealth, adapterStatus, adapterThree, adapterCollater;
    private OtherTerStateAdapter jobAdapter;
    /**
     * Last tapped index per section. Each is copied into the adapter's pro when a section is
     * rebuilt, so a rebuilt grid shows the earlier pick highlighted.
     */
    private int positionl, positioni, positionp, positionm, positionu, positionj, positioncollateral, positionw;


    /**
     * Builds the amount-conversion section from a shared row layout. It expects a non-empty list,
     * because entry 0 supplies the default text.
     */
    public void AddviewAmount(final ArrayList<HashMap<String, Object>> amount_conversionList2) {
        view12 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select12 = (TextView) view12.findViewById(R.id.tv_select);
        tv_name12 = (TextView) view12.findViewById(R.id.tv_name);
        img_up12 = (ImageView) view12.findViewById(R.id.img_up);
        img_down12 = (ImageView) view12.findViewById(R.id.img_down);
        gv_screen12 = (ScrollGridView) view12.findViewById(R.id.gv_screen);
        gv_screen12.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                // The index is saved so the highlight can be restored when the section is rebuilt.
                positionl = pro;
                adapterAmount_conversion.pro = pro;
                // The index is looked up in the field list, not in the list handed to the adapter.
                // The two must hold the same rows in the same order. Concatenating with "" turns a
                // missing key into the text "null" rather than throwing.
                amount_conversion = "" + amount_conversionList.get(pro).get("value");
                amount_conversionName = "" + amount_conversionList.get(pro).get("text");
                tv_select12.setText(amount_conversionName);
                // Redraws the grid so the adapter can move its highlight to pro.
                adapterAmount_conversion.notifyDataSetChanged();
            }
        });
        view12.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header row toggles the grid and the up/down arrows through the base class.
                shrink(img_up12, img_down12, gv_screen12);
            }
        });
        adapterAmount_conversion = new OtherAdapter(amount_conversionList2, mContext);
        // Throws IndexOutOfBoundsException if the field list is empty. It must be filled before
        // this method is called.
        FirstStringList.add("" + amount_conversionList.get(0).get("text"));
        TextList.add(tv_select12);
        // Restores the previous selection; the value is 0 before any tap.
        adapterAmount_conversion.pro = positionl;
        gv_screen12.setAdapter(adapterAmount_conversion);

    }

    /**
     * Builds the doctor-level section. Clicks read from DoctorLevelList, so that list must match
     * DoctorLevelList2 index for index.
     */
    public void AddviewDoctorLevel(final ArrayList<HashMap<String, Object>> DoctorLevelList2) {
        view9 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select9 = (TextView) view9.findViewById(R.id.tv_select);
        tv_name9 = (TextView) view9.findViewById(R.id.tv_name);
        img_up9 = (ImageView) view9.findViewById(R.id.img_up);
        img_down9 = (ImageView) view9.findViewById(R.id.img_down);
        gv_screen9 = (ScrollGridView) view9.findViewById(R.id.gv_screen);
        gv_screen9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positioni = pro;
                adapterDoctorLevel.pro = pro;
                doctor_level = "" + DoctorLevelList.get(pro).get("value");
                doctor_levelName = "" + DoctorLevelList.get(pro).get("text");
                tv_select9.setText(doctor_levelName);
                adapterDoctorLevel.notifyDataSetChanged();
            }
        });
        view9.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up9, img_down9, gv_screen9);
            }
        });
        adapterDoctorLevel = new OtherAdapter(DoctorLevelList2, mContext);
        // Entry 0 of the field list gives the default text, so that list must not be empty.
        FirstStringList.add("" + DoctorLevelList.get(0).get("text"));
        TextList.add(tv_select9);
        adapterDoctorLevel.pro = positioni;
        gv_screen9.setAdapter(adapterDoctorLevel);
    }

    /**
     * Builds the activity-type section and, unlike most siblings here, sets its title and attaches
     * it to ll_addview itself. ll_addview must therefore already be set.
     */
    public void addViewType(final ArrayList<HashMap<String, Object>> TypeList2) {
        view16 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select16 = (TextView) view16.findViewById(R.id.tv_select);
        tv_name16 = (TextView) view16.findViewById(R.id.tv_name);
        img_up16 = (ImageView) view16.findViewById(R.id.img_up);
        img_down16 = (ImageView) view16.findViewById(R.id.img_down);
        gv_screen16 = (ScrollGridView) view16.findViewById(R.id.gv_screen);
        gv_screen16.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionp = pro;
                adapterType.pro = pro;
                // The click reads from the same list the adapter shows, so indices always match.
                type = "" + TypeList2.get(pro).get("value");
                typeName = "" + TypeList2.get(pro).get("text");
                tv_select16.setText(typeName);
                adapterType.notifyDataSetChanged();
            }
        });
        view16.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up16, img_down16, gv_screen16);
            }
        });
        adapterType = new OtherAdapter(TypeList2, mContext);
        FirstStringList.add("" + TypeList2.get(0).get("text"));
        TextList.add(tv_select16);
        adapterType.pro = positionp;
        gv_screen16.setAdapter(adapterType);
        // Before any pick, the label shows the first entry's text. Afterwards it shows the stored
        // type, which is the "value" field rather than the "text" field.
        if (Tools.isNull(type)) {
            tv_select16.setText("" + TypeList2.get(0).get("text"));
        } else {
            tv_select16.setText(type);
        }
        tv_name16.setText("活动形式");
        ll_addview.addView(view16);


    }

    /**
     * Builds the job-title section. Rows use the key "job" for both the shown text and the stored
     * value, which is why OtherTerStateAdapter is given "job".
     */
    public void AddviewJob(final ArrayList<HashMap<String, Object>> doctorJobList) {
        view10 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select10 = (TextView) view10.findViewById(R.id.tv_select);
        tv_name10 = (TextView) view10.findViewById(R.id.tv_name);
        img_up10 = (ImageView) view10.findViewById(R.id.img_up);
        img_down10 = (ImageView) view10.findViewById(R.id.img_down);
        gv_screen10 = (ScrollGridView) view10.findViewById(R.id.gv_screen);
        gv_screen10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionj = pro;
                jobAdapter.pro = pro;
                // The stored value is the display text itself, so the label and the filter value
                // are identical.
                job = "" + doctorJobList.get(pro).get("job");
                tv_select10.setText(job);
                jobAdapter.notifyDataSetChanged();
            }
        });
        view10.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up10, img_down10, gv_screen10);
            }
        });
        jobAdapter = new OtherTerStateAdapter(doctorJobList, mContext, "job");
        // An empty doctorJobList throws here.
        FirstStringList.add("" + doctorJobList.get(0).get("job"));
        TextList.add(tv_select10);
        jobAdapter.pro = positionj;
        gv_screen10.setAdapter(jobAdapter);
        // After a rebuild, an earlier pick is shown again in place of the first entry.
        if (Tools.isNull(job)) {
            tv_select10.setText("" + doctorJobList.get(0).get("job"));
        } else {
            tv_select10.setText(job);
        }
        tv_name10.setText("职称");
        ll_addview.addView(view10);
    }

    /**
     * Builds the healthcare section. Clicks read HealList, while the default text and the adapter
     * use HealList2, so both must hold the same rows.
     */
    public void AddviewIsheal(final ArrayList<HashMap<String, Object>> HealList2) {
        view13 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select13 = (TextView) view13.findViewById(R.id.tv_select);
        tv_name13 = (TextView) view13.findViewById(R.id.tv_name);
        img_up13 = (ImageView) view13.findViewById(R.id.img_up);
        img_down13 = (ImageView) view13.findViewById(R.id.img_down);
        gv_screen13 = (ScrollGridView) view13.findViewById(R.id.gv_screen);
        gv_screen13.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionm = pro;
                adapterHealth.pro = pro;
                is_healthcare = "" + HealList.get(pro).get("value");
                is_healthcareName = "" + HealList.get(pro).get("text");
                tv_select13.setText(is_healthcareName);
                adapterHealth.notifyDataSetChanged();
            }
        });
        view13.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up13, img_down13, gv_screen13);
            }
        });
        adapterHealth = new OtherAdapter(HealList2, mContext);
        // Requires at least one entry in HealList2.
        FirstStringList.add("" + HealList2.get(0).get("text"));
        TextList.add(tv_select13);
        adapterHealth.pro = positionm;
        gv_screen13.setAdapter(adapterHealth);
    }

    /**
     * Builds the collateral section. The click handler indexes collateralsList, so it must line up
     * with collateralsList2.
     */
    public void AddviewIsCollateral(final ArrayList<HashMap<String, Object>> collateralsList2) {
        viewcollateral = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectcollateral = (TextView) viewcollateral.findViewById(R.id.tv_select);
        tv_namecollateral = (TextView) viewcollateral.findViewById(R.id.tv_name);
        img_upcollateral = (ImageView) viewcollateral.findViewById(R.id.img_up);
        img_downcollateral = (ImageView) viewcollateral.findViewById(R.id.img_down);
        gv_screencollateral = (ScrollGridView) viewcollateral.findViewById(R.id.gv_screen);
        gv_screencollateral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positioncollateral = pro;
                adapterCollater.pro = pro;
                // collateral and collateralName stay null until the first tap, unlike most other
                // selections, which start as "".
                collateral = "" + collateralsList.get(pro).get("value");
                collateralName = "" + collateralsList.get(pro).get("text");
                tv_selectcollateral.setText(collateralName);
                adapterCollater.notifyDataSetChanged();
            }
        });
        viewcollateral.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_upcollateral, img_downcollateral, gv_screencollateral);
            }
        });
        adapterCollater = new OtherAdapter(collateralsList2, mContext);
        FirstStringList.add("" + collateralsList2.get(0).get("text"));
        TextList.add(tv_selectcollateral);
        adapterCollater.pro = positioncollateral;
        gv_screencollateral.setAdapter(adapterCollater);
    }

    /**
     * Builds the status section. Clicks read StatusList, which must match StatusList2 by index.
     */
    public void AddviewIsStatus(final ArrayList<HashMap<String, Object>> StatusList2) {
        view21 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select21 = (TextView) view21.findViewById(R.id.tv_select);
        tv_name21 = (TextView) view21.findViewById(R.id.tv_name);
        img_up21 = (ImageView) view21.findViewById(R.id.img_up);
        img_down21 = (ImageView) view21.findViewById(R.id.img_down);
        gv_screen21 = (ScrollGridView) view21.findViewById(R.id.gv_screen);
        gv_screen21.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionu = pro;
                adapterStatus.pro = pro;
                // Status and StatusName start as null until a tap sets them.
                Status = "" + StatusList.get(pro).get("value");
                StatusName = "" + StatusList.get(pro).get("text");
                tv_select21.setText(StatusName);
                adapterStatus.notifyDataSetChanged();
            }
        });
        view21.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up21, img_down21, gv_screen21);
            }
        });
        adapterStatus = new OtherAdapter(StatusList2, mContext);
        FirstStringList.add("" + StatusList2.get(0).get("text"));
        TextList.add(tv_select21);
        adapterStatus.pro = positionu;
        gv_screen21.setAdapter(adapterStatus);
    }

    /**
     * Builds the hospital-status section. Clicks read StatusThreeList, while the adapter shows
     * StatusList2, so the two must be aligned.
     */
    public void AddviewIsStatusList(final ArrayList<HashMap<String, Object>> StatusList2) {
        view24 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select24 = (TextView) view24.findViewById(R.id.tv_select);
        tv_name24 = (TextView) view24.findViewById(R.id.tv_name);
        img_up24 = (ImageView) view24.findViewById(R.id.img_up);
        img_down24 = (ImageView) view24.findViewById(R.id.img_down);
        gv_screen24 = (ScrollGridView) view24.findViewById(R.id.gv_screen);
        gv_screen24.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pro, long id) {
                positionw = pro;
                adapterThree.pro = pro;
                hospital_status = "" + StatusThreeList.get(pro).get("value");
                hospital_statusName = "" + StatusThreeList.get(pro).get("text");
                tv_select24.setText(hospital_statusName);
                adapterThree.notifyDataSetChanged();
            }
        });
        view24.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shrink(img_up24, img_down24, gv_screen24);
            }
        });
        adapterThree = new OtherAdapter(StatusList2, mContext);
        // Requires a non-empty StatusList2 for the default text.
        FirstStringList.add("" + StatusList2.get(0).get("text"));
        TextList.add(tv_select24);
        adapterThree.pro = positionw;
        gv_screen24.setAdapter(adapterThree);
    }
}
