/*
 * Lets the user pick flow entries by moving rows between two lists. The upper list is paged and
 * searchable and holds available flows from the server in data. The lower drawer list holds chosen
 * flows in data_checked, seeded from the "map" extra. Tapping a row in either list hides it and
 * animates a snapshot toward the other list; one second later its map moves between data and
 * data_checked, and both adapters and the count text refresh. Requests send the chosen ids, goods
 * and province filters, and paging state. The OK button returns the chosen flows as several extras
 * with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ClientIdSelectedDownAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.Panel;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 客户流向
 */

public class ClientFlowListActivity extends BaseActivity implements XListView.IXListViewListener, BaseActivity.TryAgin,
        AdapterView.OnItemClickListener {
    private XListView clientFlowList;
    private ClientIdSelectedAdapter adapter;
    private ClientIdSelectedDownAdapter adapter_checked;
    private RelativeLayout ll_nodata;
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Built only when OK is pressed, as a comma-joined list of the distinct chosen flow ids.
     */
    private String flow_ids = "";
    /**
     * False makes the next response replace data; true appends it as a further page.
     */
    private boolean isloadmore = false;
    /**
     * 1-based page number sent with each request; onLoadMore increments it before requesting.
     */
    private int page = 1;
    private String region_id;
    private int type = 1;
    private EditText search_content;
    private LinearLayout ll;
    private TextView tv_count;
    private ListView listView;
    private LinearLayout imbg;
    private ImageView img_fx;
    private Panel mDrawer;
    /**
     * Sent as goods_id on every request; goods_ids_old keeps the value read at startup for the
     * comparison made when OK is pressed.
     */
    private String goods_ids="";
    private String goods_ids_old="";
    private String province="";
    /**
     * Chosen flows, shown by adapter_checked; its flow_ids are sent with every request and form
     * the result.
     */
    private ArrayList<HashMap<String, Object>> data_checked = new ArrayList<HashMap<String, Object>>();
    /**
     * Both adapters receive this handler. what 11 inserts msg.obj at the top of the chosen list
     * and what 10 at the top of the available list; both rewrite the count from data_checked.
     * onItemClick also posts its delayed list moves here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    data_checked.add(0, (HashMap<String, Object>) msg.obj);
                    adapter_checked.notifyDataSetChanged();
                    tv_count.setText("您本次关联了" + data_checked.size() + "个流向，请务必核对");
                    break;
                case 10:
                    data.add(0, (HashMap<String, Object>) msg.obj);
                    adapter.notifyDataSetChanged();
                    tv_count.setText("您本次关联了" + data_checked.size() + "个流向，请务必核对");
                    break;
            }

        }

		;
    };
    /**
     * Blocks overlapping load-more requests; it is cleared in every response callback, on refresh
     * and on try-again.
     */
    private boolean isloading = false;
    private HashMap<String, String> parmas1;
    /**
     * Maps flow_id to name for flows chosen before this screen opened; onCreate iterates it, so
     * the "map" extra must be present, and responses drop rows whose flow_id is a key here.
     */
    private HashMap<String, String> clientsmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_clientflow_list);
        clientsmap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        province = getIntent().getStringExtra("province");
        // Falls back to the user's own province when no province extra is passed.
        if(Tools.isNull(province))
            province = CtHelpApplication.getInstance().getUserInfo().getProvince();
        // initview must run first because it creates tv_count and both adapters; adapter_checked
        // already wraps data_checked, so entries added below appear without a new adapter.
        initview();
        Iterator<String> it = clientsmap.keySet().iterator();
        while (it.hasNext()){
            String s = it.next();
            HashMap<String, Object> stringObjectHashMap = new LinkedHashMap<String, Object>();
            stringObjectHashMap.put("name", clientsmap.get(s));
            stringObjectHashMap.put("flow_id", s);
            data_checked.add(stringObjectHashMap);
        }
        tv_count.setText("您本次关联了" + data_checked.size() + "个流向，请务必核对");
        imbg = (LinearLayout) findViewById(R.id.panelHandle);
        imbg.setOnClickListener(this);
        mDrawer.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
                img_fx.setImageResource(R.drawable.down_client);
            }

            @Override
            public void onPanelClosed(Panel panel) {
                img_fx.setImageResource(R.drawable.up_client);
            }
        });
        search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
                // Only the ACTION_UP of Enter starts a search, so one key press sends one request;
                // returning false lets the event reach the field as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (arg2.getAction() == KeyEvent.ACTION_UP) {

                        // A search restarts at page 1 in replace mode.
                        isloadmore = false;
                        page = 1;
                        showDialog(false, "搜索中.");
                        getClienList();
                    }
                }
                return false;
            }
        });
        clientFlowList.setAdapter(adapter);
        clientFlowList.setPullLoadEnable(true);
        clientFlowList.setPullRefreshEnable(true);
        clientFlowList.setXListViewListener(this);
        setTitle(getString(R.string.yd_lxb));
        findViewById(R.id.tv_search).setOnClickListener(this);
        parmas1 = (HashMap<String, String>) getIntent().getSerializableExtra("parmas");
        setTryAgin(this);
        showDialog(true, "");
        getClienList();
        listView.setAdapter(adapter_checked);
    }

    private void initview() {
        goods_ids = getIntent().getStringExtra("goods_ids");
        goods_ids_old = goods_ids;
        mDrawer = (Panel) findViewById(R.id.panel);
        tv_count = (TextView) findViewById(R.id.tv_lxb_count);
        clientFlowList = (XListView) findViewById(R.id.client_flow_list);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        img_fx = (ImageView) findViewById(R.id.img_fx);
        ll = (LinearLayout) findViewById(R.id.ll);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        type = getIntent().getIntExtra("type", 1);
        adapter = new ClientIdSelectedAdapter(data, this, handler);
        adapter_checked = new ClientIdSelectedDownAdapter(data_checked, this, handler);
        search_content = (EditText) findViewById(R.id.search_content);
        listView = (ListView) findViewById(R.id.list_checked);
        mDrawer.setOpen(false, false);
        clientFlowList.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 将view添加到某个布局
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The view is placed through left and top margins equal to the given coordinates, which
        // MoveAnim takes from the snapshot's own window location; the translation animation
        // supplies the visible motion.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-size LinearLayout on the window's decor view, so the snapshot
        // is drawn above both lists.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取view的截图，生成用于移动的ImageView
     */
    private ImageView getView(View view) {
        // Destroying the old cache before enabling it forces a fresh snapshot of the row; the
        // bitmap is created while caching is on, and caching is then turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.panelHandle:
                break;
            case R.id.btn_ok:
                // Taps inside the double-click window are ignored, so the result is set once.
                if (Utility.isFastDoubleClick())
                    return;
                flow_ids = "";
                ArrayList<HashMap<String,Object>> flows = new ArrayList<HashMap<String, Object>>();
                final HashMap<String,Object> flows_map = new HashMap<String, Object>();
                // Keyed by flow_id in insertion order, so a flow present twice in data_checked
                // counts once, keeping its first position and last name, while flows keeps every
                // entry.
                LinkedHashMap<String,Object> flows_goods_map = new LinkedHashMap<String, Object>();
                for(int i=0; i<data_checked.size(); i++){
                    HashMap<String,Object> stringObjectHashMap = new HashMap<String, Object>();
                    stringObjectHashMap.put("flow_id",data_checked.get(i).get("flow_id")+"");
                    stringObjectHashMap.put("name",data_checked.get(i).get("name")+"");
                    flows.add(stringObjectHashMap);
                    flows_goods_map.put(data_checked.get(i).get("flow_id")+"", data_checked.get(i).get("name")+"");
                }
                Iterator<String> it = flows_goods_map.keySet().iterator();
                while (it.hasNext()){
                    flow_ids += it.next()+",";
                }
                // Drops the trailing comma: ids 5 and 9 give "5,9," and then "5,9"; with no chosen
                // flows the string stays empty.
                if (!"".equals(flow_ids))
                    flow_ids = flow_ids.substring(0, flow_ids.length() - 1);
                flows_map.put("flow_data",flows);
                Intent intent = new Intent(this, GoodFlowActivity.class);
                // size counts distinct flow ids, which can be fewer than data_checked.size().
                intent.putExtra("size", flows_goods_map.keySet().size() + "");
                intent.putExtra("flow_ids", flow_ids);
                intent.putExtra("goods_map",flows_goods_map);
                intent.putExtra("flow_map",flows_map);
                // is_change is true when goods_ids still equals the value read in initview.
                intent.putExtra("is_change",goods_ids.equals(goods_ids_old));
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.tv_search:
                // The search button resets to page 1 in replace mode and shows the list area
                // before requesting.
                page = 1;
                isloadmore = false;
                ll_nodata.setVisibility(View.GONE);
                clientFlowList.setVisibility(View.VISIBLE);
                showDialog(false, "");
                getClienList();
                break;
        }

    }

    /**
     * 获取客户流向列表
     */
    public void getClienList() {

        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("page", page + "");
        parmas.put("search_text", search_content.getText() + "");
        parmas.put("goods_id", goods_ids);
        String ids = "";
        // Joins the chosen ids with commas and no trailing comma, e.g. ids 3 and 7 give "3,7"; an
        // empty chosen list sends an empty string.
        for (int i = 0; i < data_checked.size(); i++) {
            ids += data_checked.get(i).get("flow_id");
            if (i < data_checked.size() - 1) {
                ids += ",";
            }
        }
        parmas.put("dot|out_flow_id", ids);
        parmas.put("province_id", province);
        FastHttp.ajax(P2PSURL.FLOW_PAGE, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                // Both endDialog variants are called because requests start after either
                // showDialog(true) or showDialog(false); isloading and the list indicators are
                // reset before any status check, so they clear on failed requests too.
                endDialog(true);
                endDialog(false);
                isloading = false;
                loaddone();
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    if("0".equals(map.get("status")+"")){//状态正常
                        HashMap<String, Object> map_date = (HashMap<String, Object>) map.get("data");
                        String pageCount = map_date.get("pageCount") + "";
                        // A page within pageCount is shown: with pageCount 3, page 3 loads and
                        // then disables pull-to-load, while page 4 only shows the load-done toast.
                        // Integer.parseInt throws NumberFormatException if pageCount is not
                        // numeric.
                        if (page <= Integer.parseInt(pageCount)) {
                            ll_nodata.setVisibility(View.GONE);
                            clientFlowList.setVisibility(View.VISIBLE);
                            // Replace mode clears data before the new page is added; load-more
                            // mode appends.
                            if (!isloadmore) {
                                data.clear();

                            }
                            ArrayList<HashMap<String, Object>> flowList = (ArrayList<HashMap<String, Object>>) map_date
                                    .get("flowPage");
                            data.addAll(flowList);
                            // Rows whose flow_id is a key of clientsmap are removed right after
                            // being added; remove(Object) drops the first equal map in data.
                            for (int i = 0; i < flowList.size(); i++) {
                                HashMap<String, Object> stringObjectHashMap = flowList.get(i);
                                if(clientsmap.containsKey(stringObjectHashMap.get("flow_id"))){
                                    data.remove(flowList.get(i));
                                }
                            }
                            adapter.setAlarms(data);
                            adapter_checked.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                            clientFlowList.setPullLoadEnable(true);
                            if (page == Integer.parseInt(pageCount)) {
                                clientFlowList.setPullLoadEnable(false);
                            }
                        } else {
                            clientFlowList.setPullLoadEnable(false);
                            ToastHelper.show(ClientFlowListActivity.this, getString(R.string.loaddone));
                        }

                    }else{
                        // A failed load-more steps page back, so the next pull asks for the same
                        // page again; a failed first load shows the no-data view and empties the
                        // list.
                        if (isloadmore && page > 1)
                            page--;
                        if (!isloadmore) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            clientFlowList.setVisibility(View.GONE);
                            data.clear();
                        }
                        adapter.notifyDataSetChanged();
                        ToastHelper.show(ClientFlowListActivity.this, map.get("msg")+"");
                    }

                }else{
                    // A transport failure leaves data as it was and hands over to
                    // NetErrorEndDialog.
                    NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int tag) {
                // The stop tag is forwarded to baseHandler, and the call still returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    public void loaddone() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(formatter.format(curDate));

    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1 in replace mode and clears isloading, so a pending load-more does
        // not block it.
        isloadmore = false;
        this.isloading = false;
        page = 1;
        getClienList();
    }

    @Override
    public void onLoadMore() {
        // Only one load-more at a time: page is incremented once and isloading stays set until the
        // callback runs.
        if (!this.isloading) {
            this.isloading = true;
            isloadmore = true;
            page++;
            getClienList();
        }

    }

    @Override
    public void onClickTryAgin(View view) {
        // Retries with the current page and mode.
        isloading = false;
        getClienList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        // The parent's id tells which list was tapped; positions in the available list are offset
        // by one (position 1 is data index 0), while positions in the chosen list are used as they
        // are.
        switch (parent.getId()) {
            case R.id.client_flow_list:
                if (Utility.isFastDoubleClick(2000))
                    return;
                // Rows whose is_lock is the string "1" cannot be chosen.
                if ("1".equals(data.get(position - 1).get("is_lock"))) {
                    return;
                }
                // While a snapshot animation runs, further taps are ignored.
                if (isMoving)
                    return;
                // The row is hidden and snapshotted; the animation starts 50 ms later, and the
                // data move runs after 1000 ms, matching the animation length set in MoveAnim.
                view.setVisibility(View.GONE);
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    int[] initLocation = new int[2];
                    //获取传入的view的位置（初始位置也就是选中的view）
                    view.getLocationInWindow(initLocation);
                    //延迟启动移动动画
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveItem(moveImageView, initLocation);
                        }
                    }, 50);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                            // The size check skips the move if data has shrunk since the tap, e.g.
                            // after a refresh replaced it.
                            if (data.size() > position - 1) {
                                data_checked.add(0, data.get(position - 1));
                                data.remove(position - 1);
                            }

                            adapter.notifyDataSetChanged();
                            adapter_checked.notifyDataSetChanged();
                            tv_count.setText("您本次关联了" + data_checked.size() + "个流向，请务必核对");
                        }
                    }, 1000);
                }
                break;
            case R.id.list_checked:
                if (Utility.isFastDoubleClick(2000))
                    return;
                if (isMoving)
                    return;
                view.setVisibility(View.GONE);
                final ImageView moveImageView2 = getView(view);
                if (moveImageView2 != null) {
                    int[] initLocation2 = new int[2];
                    //获取传入的view的位置（初始位置也就是选中的view）
                    view.getLocationInWindow(initLocation2);
                    //延迟启动移动动画
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveItemSelected(moveImageView2, initLocation2);
                        }
                    }, 50);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);

                        clientFlowList.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        // Same guard for the chosen list; the entry goes to the top of the
                        // available list, which is made visible in case the no-data view was
                        // showing.
                        if (data_checked.size() > position) {
                            data.add(0, data_checked.get(position));
                            data_checked.remove(position);
                        }

                        adapter.notifyDataSetChanged();
                        tv_count.setText("您本次关联了" + data_checked.size() + "个流向，请务必核对");
                        adapter_checked.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
                break;
        }

    }

    /**
     * Set by moveItem and cleared when the animation ends or its setup throws; it gates taps in
     * both lists.
     */
    private boolean isMoving = false;


    /**
     * 点击Item时候的移动动画
     */
    private void moveItem(final ImageView moveView, int[] initLocation) {
        try {
            isMoving = true;
            //得到目标View,也就是放在第一个位置的Item View
        int[] endLocation = new int[2];
        //设置移动的终点位置，根据ListView滚动的位置而改变
        try {
            // getChildAt returns null when the chosen list has no child at that index, so
            // getLocationInWindow throws and the end point falls back to the drawer handle imbg.
            View nextView = listView.getChildAt(listView.getFirstVisiblePosition());

        nextView.getLocationInWindow(endLocation);
        } catch (Exception e) {
            imbg.getLocationInWindow(endLocation);
        }
        MoveAnim(moveView, initLocation, endLocation, clientFlowList);
        } catch (Exception e) {
            // Clearing the flag on any failure keeps the lists tappable when the animation cannot
            // start.
            isMoving = false;
        }
    }

    /**
     * 点击已选Item时候的移动动画
     */
    private void moveItemSelected(final ImageView moveView, int[] initLocation) {
        try {

            //得到目标View,也就是放在第一个位置的Item View
        int[] endLocation = new int[2];
        //设置移动的终点位置，根据ListView滚动的位置而改变
        try {
            // Targets the available list; if no child is found, the end point becomes the bottom
            // edge of ll, e.g. ll at y 200 with height 80 gives 280.
            View nextView = clientFlowList.getChildAt(clientFlowList.getFirstVisiblePosition());

            nextView.getLocationInWindow(endLocation);
        } catch (Exception e) {
            ll.getLocationInWindow(endLocation);
            endLocation[1] += ll.getMeasuredHeight();
        }
        MoveAnim(moveView, initLocation, endLocation, listView);
        } catch (Exception e) {

        }

    }

    /**
     * Attaches the snapshot to a fresh overlay and translates it from initLocation to endLocation
     * over one second; fillAfter false means it is not kept at the end point.
     */
    private void MoveAnim(final View moveView, int[] initLocation, int[] endLocation, final ListView list) {
        int[] moveLocation = new int[2];
        //获取移动View的坐标
        moveView.getLocationInWindow(moveLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, moveLocation);

        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                initLocation[0], endLocation[0], initLocation[1], endLocation[1]);
        moveAnimation.setDuration(1000L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot, unblocks taps and refreshes both lists once the motion
                // ends.
                moveViewGroup.removeView(mMoveView);
                isMoving = false;
                adapter.notifyDataSetChanged();
                adapter_checked.notifyDataSetChanged();
            }
        });
    }

}
