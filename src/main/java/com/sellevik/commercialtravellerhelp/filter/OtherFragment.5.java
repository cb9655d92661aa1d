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
import com.sellevik.commercialtravellerhelp.adapter.SceneOtherAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only suppresses the lint check on how this fragment is declared and constructed; it changes
 * nothing at run time.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {


    public TextView tv_select, tv_name;
    public TextView tv_select22, tv_name22;
    public TextView tv_select3, tv_name3;
    public TextView tv_select4, tv_name4;
    private ImageView img_up, img_down;
    private ImageView img_up22, img_down22;
    private ScrollGridView gv_screen, gv_screen22;
    private int positionb;
    private int positionc;
    private int positiond;

    private View view;
    public View view2;
    private View view3;
    private View view4;
    private LinearLayout ll_addview;

    private ArrayList<HashMap<String, Object>> StateList;
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<>();
    private ArrayList<String> FirstStringList = new ArrayList<>();
    private ArrayList<TextView> TextList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> clientGenreList = new ArrayList<>();//客户类型
    private StringBuffer sb = new StringBuffer();//场景统计
    private String isMain = "";
    private String isMainName = "";
    private ArrayList<HashMap<String, Object>> MainList = new ArrayList<>();
    private String is_rangeName = "";


    private ScrollGridView gv_screen3;
    private ScrollGridView gv_screen4;
    private ImageView img_up3, img_down3;
    private ImageView img_up4, img_down4;
    private SceneOtherAdapter scenAdapter;
    private ArrayList<String> StringList = new ArrayList<>();
    private ArrayList<Integer> IntList = new ArrayList<>();



    private String screen_status = "";
    private String statusName = "";
    private String genre = "";
    private String genreName = "";

    private View viewHhlevel, viewNature, viewpaytype, viewtrench, viewispay;
    public TextView tv_selectHhlevel, tv_nameHhlevel;
    public TextView tv_selectNature, tv_nameNature;
    public TextView tv_selectpaytype, tv_namepaytype;
    public TextView tv_selecttrench, tv_nametrench;
    public TextView tv_selectispay, tv_nameispay;
    private ImageView img_upHhlevel, img_downHhlevel;
    private ImageView img_upNature, img_downNature;
    private ImageView img_uppaytype, img_downpaytype;
    private ImageView img_uptrench, img_downtrench;
    private ImageView img_upispay, img_downispay;
    private ScrollGridView gv_screenHhlevel;
    private ScrollGridView gv_screenNature;
    private ScrollGridView gv_screenpaytype;
    private ScrollGridView gv_screentrench;
    private ScrollGridView gv_screenispay;
    private OtherAdapter adapterHhlevel;
    private OtherAdapter adapterNature;
    private OtherAdapter adapterpaytpe;
    private OtherAdapter adaptertrench;
    private OtherAdapter adapterispay;
    private String level = "", levelName = "";
    private String nature, natureName;
    private String paytype, paytypeName;
    private String trench, trenchName;
    private String ispay, ispayName;
    private int positionHhLevel, positionNature, positionpaytype, positiontrench, positionispay;


    /**
     * Builds one filter row from the shared item_screen_other layout. The adapter shows the items
     * in list, but clicks and the default label read the StateList field, so StateList must be
     * non-null, non-empty and in the same order as list before this is called.
     */
    public void AddviewTerState(ArrayList<HashMap<String, Object>> list) {
        view2 = View.inflate(mContext, R.layout.item_screen_other, null);

        tv_select = (TextView) view2.findViewById(R.id.tv_select);
        tv_name = (TextView) view2.findViewById(R.id.tv_name);

        img_up = (ImageView) view2.findViewById(R.id.img_up);
        img_down = (ImageView) view2.findViewById(R.id.img_down);
        gv_screen = (ScrollGridView) view2.findViewById(R.id.gv_screen);

        gv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                // The chosen index is kept in a field, not in the row, so a row rebuilt by a later
                // call to this method opens with the same item marked.
                positionb = pro;
                otherTerStateAdapter.pro = pro;
                // Prefixing "" turns a missing "value" or "text" into the string "null" rather
                // than throwing, so screen_status is never null after a click.
                screen_status = "" + StateList.get(pro).get("value");
                statusName = "" + StateList.get(pro).get("text");
                tv_select.setText(statusName);
                // The adapter marks the chosen cell from pro, so it has to be redrawn after pro
                // changes.
                otherTerStateAdapter.notifyDataSetChanged();
            }
        });

        view2.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header toggles the grid and the up/down arrows as one unit; each row passes
                // its own trio so rows fold independently.
                shrink(img_up, img_down, gv_screen);
            }
        });
        // The adapter must exist before the click listener can fire, which holds because
        // setAdapter runs last and no item can be clicked before then.
        otherTerStateAdapter = new OtherTerStateAdapter(list, mContext, "");

        // FirstStringList and TextList are kept parallel: every Addview call adds one label and
        // one TextView, so index i of one belongs to index i of the other. Each label is the first
        // entry's text, so an empty source list throws here.
        FirstStringList.add(StateList.get(0).get("text") + "");
        TextList.add(tv_select);

        // positionb starts at 0, so a fresh row marks the first item; after a click it marks the
        // last chosen one.
        otherTerStateAdapter.pro = positionb;
        gv_screen.setAdapter(otherTerStateAdapter);
    }

    private OtherTerStateAdapter otherTerStateAdapter;

    /**
     * The parameter hides the StateList field. The grid shows this parameter, while clicks and the
     * first label read levelList, which must therefore be non-empty and line up with it.
     */
    public void AddviewHhlevel(ArrayList<HashMap<String, Object>> StateList) {
        viewHhlevel = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectHhlevel = (TextView) viewHhlevel.findViewById(R.id.tv_select);
        tv_nameHhlevel = (TextView) viewHhlevel.findViewById(R.id.tv_name);

        img_upHhlevel = (ImageView) viewHhlevel.findViewById(R.id.img_up);
        img_downHhlevel = (ImageView) viewHhlevel.findViewById(R.id.img_down);
        gv_screenHhlevel = (ScrollGridView) viewHhlevel.findViewById(R.id.gv_screen);


        gv_screenHhlevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionHhLevel = pro;
                adapterHhlevel.pro = pro;
                // level and levelName start as "" so they hold a value even before any click; the
                // other selections below start as null until clicked.
                level = "" + levelList.get(pro).get("value");
                levelName = "" + levelList.get(pro).get("text");
                tv_selectHhlevel.setText(levelName);
                adapterHhlevel.notifyDataSetChanged();
            }
        });

        viewHhlevel.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_upHhlevel, img_downHhlevel, gv_screenHhlevel);
            }
        });

        adapterHhlevel = new OtherAdapter(StateList, mContext);


        // Reads levelList, not the parameter, so levelList has to be filled before this method is
        // called.
        FirstStringList.add("" + levelList.get(0).get("text"));
        TextList.add(tv_selectHhlevel);
        adapterHhlevel.pro = positionHhLevel;
        gv_screenHhlevel.setAdapter(adapterHhlevel);


    }

    /**
     * The parameter is final because the anonymous click listener reads it after this method
     * returns.
     */
    public void AddviewNature(final ArrayList<HashMap<String, Object>> StateList) {
        viewNature = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectNature = (TextView) viewNature.findViewById(R.id.tv_select);
        tv_nameNature = (TextView) viewNature.findViewById(R.id.tv_name);

        img_upNature = (ImageView) viewNature.findViewById(R.id.img_up);
        img_downNature = (ImageView) viewNature.findViewById(R.id.img_down);
        gv_screenNature = (ScrollGridView) viewNature.findViewById(R.id.gv_screen);


        gv_screenNature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionNature = pro;
                adapterNature.pro = pro;
                // Value and label come from the same list the adapter shows, so the clicked cell
                // and the stored value always match.
                nature = "" + StateList.get(pro).get("value");
                natureName = "" + StateList.get(pro).get("text");
                tv_selectNature.setText(natureName);
                adapterNature.notifyDataSetChanged();
            }
        });

        viewNature.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_upNature, img_downNature, gv_screenNature);
            }
        });

        adapterNature = new OtherAdapter(StateList, mContext);


        // An empty list throws here, before the row gets an adapter.
        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selectNature);
        adapterNature.pro = positionNature;
        gv_screenNature.setAdapter(adapterNature);


    }

    /**
     * Same row pattern as the nature row; the selection is kept in ispay and ispayName.
     */
    public void AddviewIspay(final ArrayList<HashMap<String, Object>> StateList) {
        viewispay = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectispay = (TextView) viewispay.findViewById(R.id.tv_select);
        tv_nameispay = (TextView) viewispay.findViewById(R.id.tv_name);

        img_upispay = (ImageView) viewispay.findViewById(R.id.img_up);
        img_downispay = (ImageView) viewispay.findViewById(R.id.img_down);
        gv_screenispay = (ScrollGridView) viewispay.findViewById(R.id.gv_screen);


        gv_screenispay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionispay = pro;
                adapterispay.pro = pro;
                ispay = "" + StateList.get(pro).get("value");
                ispayName = "" + StateList.get(pro).get("text");
                tv_selectispay.setText(ispayName);
                adapterispay.notifyDataSetChanged();
            }
        });

        viewispay.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_upispay, img_downispay, gv_screenispay);
            }
        });

        adapterispay = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selectispay);
        adapterispay.pro = positionispay;
        gv_screenispay.setAdapter(adapterispay);


    }

    /**
     * Same row pattern; the selection is kept in trench and trenchName.
     */
    public void AddviewIstrench(final ArrayList<HashMap<String, Object>> StateList) {
        viewtrench = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selecttrench = (TextView) viewtrench.findViewById(R.id.tv_select);
        tv_nametrench = (TextView) viewtrench.findViewById(R.id.tv_name);

        img_uptrench = (ImageView) viewtrench.findViewById(R.id.img_up);
        img_downtrench = (ImageView) viewtrench.findViewById(R.id.img_down);
        gv_screentrench = (ScrollGridView) viewtrench.findViewById(R.id.gv_screen);


        gv_screentrench.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positiontrench = pro;
                adaptertrench.pro = pro;
                trench = "" + StateList.get(pro).get("value");
                trenchName = "" + StateList.get(pro).get("text");
                tv_selecttrench.setText(trenchName);
                adaptertrench.notifyDataSetChanged();
            }
        });

        viewtrench.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_uptrench, img_downtrench, gv_screentrench);
            }
        });

        adaptertrench = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selecttrench);
        adaptertrench.pro = positiontrench;
        gv_screentrench.setAdapter(adaptertrench);


    }

    /**
     * Same row pattern; the adapter field is spelled adapterpaytpe and must be used under that
     * name.
     */
    public void AddviewIspaytype(final ArrayList<HashMap<String, Object>> StateList) {
        viewpaytype = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_selectpaytype = (TextView) viewpaytype.findViewById(R.id.tv_select);
        tv_namepaytype = (TextView) viewpaytype.findViewById(R.id.tv_name);

        img_uppaytype = (ImageView) viewpaytype.findViewById(R.id.img_up);
        img_downpaytype = (ImageView) viewpaytype.findViewById(R.id.img_down);
        gv_screenpaytype = (ScrollGridView) viewpaytype.findViewById(R.id.gv_screen);


        gv_screenpaytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positionpaytype = pro;
                adapterpaytpe.pro = pro;
                paytype = "" + StateList.get(pro).get("value");
                paytypeName = "" + StateList.get(pro).get("text");
                tv_selectpaytype.setText(paytypeName);
                adapterpaytpe.notifyDataSetChanged();
            }
        });

        viewpaytype.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_uppaytype, img_downpaytype, gv_screenpaytype);
            }
        });

        adapterpaytpe = new OtherAdapter(StateList, mContext);


        FirstStringList.add("" + StateList.get(0).get("text"));
        TextList.add(tv_selectpaytype);
        adapterpaytpe.pro = positionpaytype;
        gv_screenpaytype.setAdapter(adapterpaytpe);


    }

    private View view22;

    /**
     * 场景统计
     *
     * @param sceneList
     */

    private void addViewScene(ArrayList<String> sceneList) {
        // The scene row allows several picks and has no item click listener here; picks are shown
        // through StringList, which the adapter receives.
        view22 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select22 = (TextView) view22.findViewById(R.id.tv_select);
        tv_name22 = (TextView) view22.findViewById(R.id.tv_name);

        img_up22 = (ImageView) view22.findViewById(R.id.img_up);
        img_down22 = (ImageView) view22.findViewById(R.id.img_down);
        gv_screen22 = (ScrollGridView) view22.findViewById(R.id.gv_screen);

        view22.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up22, img_down22, gv_screen22);
            }
        });
        // StringList and IntList are the same list objects the fragment holds, so the names read
        // just below are whatever they contain at this moment.
        scenAdapter = new SceneOtherAdapter(sceneList, mContext, StringList, IntList);

        // sb is a field and is not reset here, so each call appends to the text earlier calls left
        // in it.
        for (int i = 0; i < StringList.size(); i++) {
            sb.append(StringList.get(i)).append(",");
        }

        // Drops the trailing comma: names A and B build "A,B," and show as "A,B". The guard keeps
        // an empty buffer from calling substring(0, -1).
        if (sb.length() != 0)
            tv_select22.setText(sb.toString().substring(0, sb.toString().length() - 1));


        gv_screen22.setAdapter(scenAdapter);
        Tools.isNull(is_rangeName);
        // The scene row sets its own title; the other rows leave tv_name to the caller.
        tv_name22.setText("统计类型");
        // Unlike the other Addview methods this one attaches its row itself, so ll_addview must be
        // set first, and it adds nothing to FirstStringList or TextList.
        ll_addview.addView(view22);
    }

    /**
     * 客户类型
     *
     * @param ClientGenreList
     */
    public void AddviewGenre(ArrayList<HashMap<String, Object>> ClientGenreList) {
        // The grid shows ClientGenreList, while clicks and the first label read the
        // clientGenreList field; both must be filled and in the same order.
        view3 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select3 = (TextView) view3.findViewById(R.id.tv_select);
        tv_name3 = (TextView) view3.findViewById(R.id.tv_name);

        img_up3 = (ImageView) view3.findViewById(R.id.img_up);
        img_down3 = (ImageView) view3.findViewById(R.id.img_down);
        gv_screen3 = (ScrollGridView) view3.findViewById(R.id.gv_screen);


        gv_screen3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                // positionc survives a rebuild of this row and is used to mark the chosen item
                // again.
                positionc = pro;
                adapterGenre.pro = pro;
                // genre and genreName start as "", so an untouched row reads as no choice rather
                // than null.
                genre = "" + clientGenreList.get(pro).get("value");
                genreName = "" + clientGenreList.get(pro).get("text");
                tv_select3.setText(genreName);
                adapterGenre.notifyDataSetChanged();
            }
        });

        view3.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up3, img_down3, gv_screen3);
            }
        });

        adapterGenre = new OtherAdapter(ClientGenreList, mContext);


        // clientGenreList must hold at least one entry or this throws.
        FirstStringList.add("" + clientGenreList.get(0).get("text"));
        TextList.add(tv_select3);
        adapterGenre.pro = positionc;
        gv_screen3.setAdapter(adapterGenre);


    }

    private OtherAdapter adapterGenre;
    private OtherAdapter adapterMain;
    /**
     * 是否主要
     */
    public void AddviewIsMain(ArrayList<HashMap<String, Object>> list) {
        view4 = View.inflate(mContext, R.layout.item_screen_other, null);
        tv_select4 = (TextView) view4.findViewById(R.id.tv_select);
        tv_name4 = (TextView) view4.findViewById(R.id.tv_name);

        img_up4 = (ImageView) view4.findViewById(R.id.img_up);
        img_down4 = (ImageView) view4.findViewById(R.id.img_down);
        gv_screen4 = (ScrollGridView) view4.findViewById(R.id.gv_screen);


        gv_screen4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int pro, long id) {
                positiond = pro;
                adapterMain.pro = pro;
                // isMain starts as "" and changes only through a click on this grid.
                isMain = "" + MainList.get(pro).get("value");
                isMainName = "" + MainList.get(pro).get("text");
                tv_select4.setText(isMainName);
                adapterMain.notifyDataSetChanged();
            }
        });

        view4.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shrink(img_up4, img_down4, gv_screen4);
            }
        });

        adapterMain = new OtherAdapter(list, mContext);


        // Adds the fourth kind of row label; its position in FirstStringList depends on the order
        // in which the Addview methods are called.
        FirstStringList.add("" + MainList.get(0).get("text"));
        TextList.add(tv_select4);
        adapterMain.pro = positiond;
        gv_screen4.setAdapter(adapterMain);


    }

}
