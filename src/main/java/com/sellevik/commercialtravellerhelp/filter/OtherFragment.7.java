package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment builds one collapsible filter row per AddviewIs… call. Every row uses the same
 * item_screen_other layout, so each row keeps its own set of view, adapter, position and value
 * fields.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {
    // default text of each row and the matching selection views
    private ArrayList<String> FirstStringList = new ArrayList<String>();
    /**
     * Filled in step with FirstStringList by every AddviewIs… call, so index i of both lists
     * refers to the same row. Calling the methods in a different order reorders both lists
     * together.
     */
    private ArrayList<TextView> TextList = new ArrayList<TextView>();

    private View view;
    private ScrollGridView gv_screen;
    public TextView tv_select, tv_name;
    private ImageView img_up, img_down;

    private View view25;
    private ScrollGridView gv_screen25;
    public TextView tv_select25, tv_name25;
    private ImageView img_up25, img_down25;
    private OtherAdapter adapterHeader;
    private String doctor_status = "";
    private String doctor_statusName = "";
    private ArrayList<HashMap<String, Object>> HeaderList = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the chosen header item. It is kept across rebuilds so that a new adapter shows the
     * earlier choice.
     */
    private int positionx;


    //执行状态
    private View view23;
    private ScrollGridView gv_screen23;
    public TextView tv_select23, tv_name23;
    private ImageView img_up23, img_down23;
    private OtherAdapter adapterStat;
    private int positionv;
    private String is_executed = "";
    private String is_executedName = "";
    private ArrayList<HashMap<String, Object>> IsStatusList = new ArrayList<HashMap<String, Object>>();

    //商务类型
    private View view15;
    private ScrollGridView gv_screen15;
    public TextView tv_select15, tv_name15;
    private ImageView img_up15, img_down15;
    private OtherAdapter adapterBus;
    private int positiono;
    private String screen_status = "";
    private String sourceName = "";
    private ArrayList<HashMap<String, Object>> BusinessList = new ArrayList<HashMap<String, Object>>();

    public TextView tv_nameOutside, tv_selectOutside;
    private ImageView img_upOutside, img_downOutside;
    private View viewOutside;
    private OtherAdapter adapterOutSide;
    private ScrollGridView gv_screenOutside;
    private int positionOutside;
    /**
     * Unlike the other value fields, this pair starts as null rather than "", so it reads null
     * until an item is tapped.
     */
    private String Outside;
    private String OutsideName;


    //拜访形式
    public TextView tv_namevisitform, tv_selectvisitform;
    private ImageView img_upvisitform, img_downvisitform;
    private View viewvisitform;
    private OtherAdapter adaptervisitform;
    private ScrollGridView gv_screenvisitform;
    private int positionvisitform;
    /**
     * Starts as null, like Outside, until an item is tapped.
     */
    private String visitform;
    private String visitformName;
    private ArrayList<HashMap<String, Object>> VisitFormsList = new ArrayList<HashMap<String, Object>>();

    private View view17;
    private ScrollGridView gv_screen17;
    private ImageView img_up17, img_down17;
    public TextView tv_name17, tv_select17;
    private int positionq;
    private OtherAdapter adapterRang;
    private ArrayList<HashMap<String, Object>> RangList = new ArrayList<HashMap<String, Object>>();
    private String is_range = "";
    private String is_rangeName = "";

    /**
     * Builds the visit-form row. The list must have at least one entry, because its first "text"
     * becomes the row's default label.
     */
    public void AddviewIsVisitform(final ArrayList<HashMap<String, Object>> list) {
        viewvisitform = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectvisitform = (TextView) viewvisitform.findViewById(R.id.tv_select);
        tv_namevisitform = (TextView) viewvisitform.findViewById(R.id.tv_name);
        img_upvisitform = (ImageView) viewvisitform.findViewById(R.id.img_up);
        img_downvisitform = (ImageView) viewvisitform.findViewById(R.id.img_down);
        gv_screenvisitform = (ScrollGridView) viewvisitform.findViewById(R.id.gv_screen);
        // Taps read their row from VisitFormsList, not from the list passed in, so that field must
        // hold the same rows in the same order as the adapter.
        gv_screenvisitform.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionvisitform = posi;
                adaptervisitform.pro = posi;
                // Appending "" turns a missing or null "value" into the string "null" instead of
                // throwing.
                visitform = VisitFormsList.get(posi).get("value") + "";
                visitformName = VisitFormsList.get(posi).get("text") + "";
                tv_selectvisitform.setText(visitformName);
                // The adapter highlights the item at pro, so it must redraw after pro changes.
                adaptervisitform.notifyDataSetChanged();
            }
        });

        // Tapping the row header passes its arrows and grid to shrink, which toggles them open or
        // closed.
        viewvisitform.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        shrink(img_upvisitform, img_downvisitform, gv_screenvisitform);
                    }
                }

        );

        adaptervisitform = new OtherAdapter(list, mContext);
        // Throws IndexOutOfBoundsException on an empty list. The first entry's text is the default
        // label for this row in FirstStringList.
        FirstStringList.add(list.get(0).get("text") + "");

        TextList.add(tv_selectvisitform);

        // Restores the previous selection. On the first build the field is 0, which selects the
        // first item.
        adaptervisitform.pro = positionvisitform;
        gv_screenvisitform.setAdapter(adaptervisitform);
    }

    /**
     * Builds the Outside row. Unlike the other rows, taps read from the same data list that backs
     * the adapter, so selection and display always match.
     */
    public void AddviewOutSide(final ArrayList<HashMap<String, Object>> data) {
        viewOutside = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectOutside = (TextView) viewOutside.findViewById(R.id.tv_select);
        tv_nameOutside = (TextView) viewOutside.findViewById(R.id.tv_name);
        img_upOutside = (ImageView) viewOutside.findViewById(R.id.img_up);
        img_downOutside = (ImageView) viewOutside.findViewById(R.id.img_down);
        gv_screenOutside = (ScrollGridView) viewOutside.findViewById(R.id.gv_screen);
        gv_screenOutside.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionOutside = posi;
                adapterOutSide.pro = posi;
                // An index into data. It stays valid only while data is not changed after the
                // adapter is built.
                Outside = data.get(posi).get("value") + "";
                OutsideName = data.get(posi).get("text") + "";
                tv_selectOutside.setText(OutsideName);
                adapterOutSide.notifyDataSetChanged();
            }
        });

        viewOutside.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        shrink(img_upOutside, img_downOutside, gv_screenOutside);
                    }
                }

        );

        adapterOutSide = new OtherAdapter(data, mContext);
        // data must be non-empty, because its first text is the default label.
        FirstStringList.add(data.get(0).get("text") + "");

        TextList.add(tv_selectOutside);

        adapterOutSide.pro = positionOutside;
        gv_screenOutside.setAdapter(adapterOutSide);
    }

    /**
     * Builds the header row. Taps look up HeaderList, so that list and the list passed in must
     * line up by index.
     */
    public void AddviewIsHeader(ArrayList<HashMap<String, Object>> list) {

        view25 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select25 = (TextView) view25.findViewById(R.id.tv_select);
        tv_name25 = (TextView) view25.findViewById(R.id.tv_name);
        img_up25 = (ImageView) view25.findViewById(R.id.img_up);
        img_down25 = (ImageView) view25.findViewById(R.id.img_down);
        gv_screen25 = (ScrollGridView) view25.findViewById(R.id.gv_screen);
        gv_screen25.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionx = posi;
                adapterHeader.pro = posi;
                // doctor_status holds the item's "value" and doctor_statusName its display "text".
                // Only the name is shown on screen.
                doctor_status = HeaderList.get(posi).get("value") + "";
                doctor_statusName = HeaderList.get(posi).get("text") + "";
                tv_select25.setText(doctor_statusName);
                adapterHeader.notifyDataSetChanged();
            }
        });
        view25.findViewById(R.id.ll_screen).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up25, img_down25, gv_screen25);
                    }
                }
        );
        adapterHeader = new OtherAdapter(list, mContext);
        // An empty list throws here, after the views and listeners have already been created.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select25);
        // positionx lives on the fragment, so rebuilding the row keeps the earlier choice
        // highlighted.
        adapterHeader.pro = positionx;
        gv_screen25.setAdapter(adapterHeader);
    }


    //商务类型
    public void AddviewIsBus(ArrayList<HashMap<String, Object>> list) {

        view15 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select15 = (TextView) view15.findViewById(R.id.tv_select);
        tv_name15 = (TextView) view15.findViewById(R.id.tv_name);
        img_up15 = (ImageView) view15.findViewById(R.id.img_up);
        img_down15 = (ImageView) view15.findViewById(R.id.img_down);
        gv_screen15 = (ScrollGridView) view15.findViewById(R.id.gv_screen);
        gv_screen15.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {

                positiono = posi;
                adapterBus.pro = posi;
                // The value goes into screen_status and the label into sourceName. Both default to
                // "" until a tap.
                screen_status = BusinessList.get(posi).get("value") + "";
                sourceName = BusinessList.get(posi).get("text") + "";
                tv_select15.setText(sourceName);
                adapterBus.notifyDataSetChanged();
            }
        });
        view15.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up15, img_down15, gv_screen15);
                    }
                }
        );
        adapterBus = new OtherAdapter(list, mContext);
        // Needs at least one entry. Entry 0's text is the row's default label.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select15);
        adapterBus.pro = positiono;
        gv_screen15.setAdapter(adapterBus);
    }


    //执行状态
    public void AddviewIsExecuted(ArrayList<HashMap<String, Object>> list) {

        view23 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select23 = (TextView) view23.findViewById(R.id.tv_select);
        tv_name23 = (TextView) view23.findViewById(R.id.tv_name);
        img_up23 = (ImageView) view23.findViewById(R.id.img_up);
        img_down23 = (ImageView) view23.findViewById(R.id.img_down);
        gv_screen23 = (ScrollGridView) view23.findViewById(R.id.gv_screen);
        gv_screen23.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionv = posi;
                adapterStat.pro = posi;
                // A null entry at that index throws NullPointerException before any field changes.
                // A missing key yields "null".
                is_executed = IsStatusList.get(posi).get("value") + "";
                is_executedName = IsStatusList.get(posi).get("text") + "";
                tv_select23.setText(is_executedName);
                adapterStat.notifyDataSetChanged();
            }
        });
        view23.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up23, img_down23, gv_screen23);
                    }
                });
        adapterStat = new OtherAdapter(list, mContext);
        // Needs a non-empty list. Entry 0 supplies the default label.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select23);
        adapterStat.pro = positionv;
        gv_screen23.setAdapter(adapterStat);

    }

    //是否管理者
    private String is_role = "";
    private String is_roleName = "";
    private View view27;
    private ScrollGridView gv_screen27;
    public TextView tv_select27, tv_name27;
    private ImageView img_up27, img_down27;
    private OtherAdapter adapterRole;
    private int positionz;
    private ArrayList<HashMap<String, Object>> RoleList = new ArrayList<HashMap<String, Object>>();

    /**
     * Builds the manager row. Taps look up RoleList, which must match the list passed in by index.
     */
    public void AddviewIsRole(ArrayList<HashMap<String, Object>> list) {

        view27 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select27 = (TextView) view27.findViewById(R.id.tv_select);
        tv_name27 = (TextView) view27.findViewById(R.id.tv_name);
        img_up27 = (ImageView) view27.findViewById(R.id.img_up);
        img_down27 = (ImageView) view27.findViewById(R.id.img_down);
        gv_screen27 = (ScrollGridView) view27.findViewById(R.id.gv_screen);
        gv_screen27.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionz = posi;
                adapterRole.pro = posi;
                // is_role holds the selected "value", and is_roleName holds the text shown in
                // tv_select27.
                is_role = RoleList.get(posi).get("value") + "";
                is_roleName = RoleList.get(posi).get("text") + "";
                tv_select27.setText(is_roleName);
                adapterRole.notifyDataSetChanged();
            }
        });
        view27.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up27, img_down27, gv_screen27);
                    }
                });
        adapterRole = new OtherAdapter(list, mContext);
        // Needs a non-empty list. Entry 0 supplies the default label.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select27);
        adapterRole.pro = positionz;
        gv_screen27.setAdapter(adapterRole);
    }

    //是否花名册
    private String is_flower = "", is_FlowerName = "";
    private View view28;
    private ScrollGridView gv_screen28;
    /**
     * Private, unlike the matching TextViews of the other rows, so outside code can reach this
     * row's label only through TextList.
     */
    private TextView tv_select28, tv_name28;
    private ImageView img_up28, img_down28;
    private OtherAdapter adapterFlower;
    private int positionFlower;
    private ArrayList<HashMap<String, Object>> FolowerList = new ArrayList<HashMap<String, Object>>();

    /**
     * Builds the roster row. Taps look up FolowerList, which must line up with the list passed in.
     */
    public void AddviewIsFlowers(ArrayList<HashMap<String, Object>> list) {

        view28 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select28 = (TextView) view28.findViewById(R.id.tv_select);
        tv_name28 = (TextView) view28.findViewById(R.id.tv_name);
        img_up28 = (ImageView) view28.findViewById(R.id.img_up);
        img_down28 = (ImageView) view28.findViewById(R.id.img_down);
        gv_screen28 = (ScrollGridView) view28.findViewById(R.id.gv_screen);
        gv_screen28.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionFlower = posi;
                adapterFlower.pro = posi;
                is_flower = FolowerList.get(posi).get("value") + "";
                is_FlowerName = FolowerList.get(posi).get("text") + "";
                tv_select28.setText(is_FlowerName);
                adapterFlower.notifyDataSetChanged();
            }
        });
        view28.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up28, img_down28, gv_screen28);
                    }
                });
        adapterFlower = new OtherAdapter(list, mContext);
        // Needs a non-empty list. Entry 0 supplies the default label.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select28);
        adapterFlower.pro = positionFlower;
        gv_screen28.setAdapter(adapterFlower);
    }

    //品牌
    private View view14;
    private ScrollGridView gv_screen14;
    public TextView tv_select14, tv_name14;
    private ImageView img_up14, img_down14;
    private OtherAdapter adapterBrand;
    private int positionn;
    private String is_brandName = "";
    private String is_brand = "";
    private ArrayList<HashMap<String, Object>> BrandList = new ArrayList<HashMap<String, Object>>();

    /**
     * Builds the brand row. Taps look up BrandList, which must match the list passed in by index.
     */
    public void AddviewIsBrand(ArrayList<HashMap<String, Object>> list) {

        view14 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select14 = (TextView) view14.findViewById(R.id.tv_select);
        tv_name14 = (TextView) view14.findViewById(R.id.tv_name);
        img_up14 = (ImageView) view14.findViewById(R.id.img_up);
        img_down14 = (ImageView) view14.findViewById(R.id.img_down);
        gv_screen14 = (ScrollGridView) view14.findViewById(R.id.gv_screen);
        gv_screen14.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionn = posi;
                adapterBrand.pro = posi;
                // The brand value and its label are stored separately. Only the label is shown.
                is_brand = BrandList.get(posi).get("value") + "";
                is_brandName = BrandList.get(posi).get("text") + "";
                tv_select14.setText(is_brandName);
                adapterBrand.notifyDataSetChanged();
            }
        });
        view14.findViewById(R.id.ll_screen).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shrink(img_up14, img_down14, gv_screen14);
                    }

                });

        adapterBrand = new OtherAdapter(list, mContext);
        // Needs a non-empty list. Entry 0 supplies the default label.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select14);
        adapterBrand.pro = positionn;
        gv_screen14.setAdapter(adapterBrand);
    }
    
    //级别
    public void AddviewIsRang(ArrayList<HashMap<String, Object>> list) {
        view17 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select17 = (TextView) view17.findViewById(R.id.tv_select);
        tv_name17 = (TextView) view17.findViewById(R.id.tv_name);
        img_up17 = (ImageView) view17.findViewById(R.id.img_up);
        img_down17 = (ImageView) view17.findViewById(R.id.img_down);
        gv_screen17 = (ScrollGridView) view17.findViewById(R.id.gv_screen);
        gv_screen17.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                positionq = posi;
                adapterRang.pro = posi;
                // is_range holds the selected "value", and is_rangeName the shown text. Both stay
                // "" until the first tap.
                is_range = RangList.get(posi).get("value") + "";
                is_rangeName = RangList.get(posi).get("text") + "";
                tv_select17.setText(is_rangeName);
                adapterRang.notifyDataSetChanged();
            }
        });
        view17.findViewById(R.id.ll_screen).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shrink(img_up17, img_down17, gv_screen17);
                    }
                }
        );
        adapterRang = new OtherAdapter(list, mContext);
        // Needs a non-empty list. Entry 0 supplies the default label.
        FirstStringList.add(list.get(0).get("text") + "");
        TextList.add(tv_select17);
        // positionq keeps its value across rebuilds, so the earlier choice stays highlighted. If
        // the new list is shorter, that index may be past its end.
        adapterRang.pro = positionq;
        gv_screen17.setAdapter(adapterRang);
    }
}
