/*
 * Shows the knowledge-sharing filter screen with two views of the same groups: a ListView of group
 * titles and a stack of collapsible option grids. onCreate copies earlier groups from the intent
 * into tempScreenAllLists. initData fetches groups for the current category from
 * ARTICLE_SCREEN_LIST and merges them into screenAllLists, then both the title list and the grid
 * rows are refreshed. Selections are kept per group in a "saveMap" entry of the group map, shared
 * by reference with that group's grid adapter. Picking another category or clearing reloads the
 * groups, and the search buttons return groups, category and text as the result.
 */
package com.sellevik.commercialtravellerhelp.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtherScreenAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻筛选   双列表
 */

public class NewsScreenDoubleActivity extends BaseActivity {

    /**
     * Adapter for the title list. It wraps screenAllLists itself, so refilling that list and
     * calling notifyDataSetChanged updates it.
     */
    private ListViewAdapter adapter;
    private ListView listview_screen;
    private ScrollGridView gv_screen;
    private LinearLayout ll_addview;
    /**
     * Groups on screen, refilled in place by initData. The title adapter holds this same list
     * object, so replacing the object instead of refilling it would leave the title list showing
     * the old one.
     */
    private ArrayList<HashMap<String, Object>> screenAllLists = new ArrayList<>();//所有筛选项
    /**
     * Groups to carry over on the next fetch. When empty, the server list is used unchanged.
     */
    private ArrayList<HashMap<String, Object>> tempScreenAllLists = new ArrayList<>();//上一次筛选项
    private String category = "";
    private ClearEditText ed_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_screen_double);
        setTitle("知识分享");
        // This local has the field's name. Incoming groups are only copied into tempScreenAllLists
        // here, and the field stays empty until the first fetch returns.
        ArrayList<HashMap<String, Object>> screenAllLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("screenAllLists");
        String category1 = getIntent().getStringExtra("category");
        hideRight();
        // initView has to come first because it creates the title adapter and ll_addview that the
        // fetch callback uses.
        initView();
        if (screenAllLists != null)
            tempScreenAllLists.addAll(screenAllLists);
        if (!Tools.isNull(category1))
            category = category1;
        showDialog(true, "");
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The category is the only request parameter; group selections are not sent.
        map.put("category", category);
        FastHttp.ajax(P2PSURL.ARTICLE_SCREEN_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // initData follows showDialog(true, ...) at start and showDialog(false, ...) on
                // reloads, so both kinds are ended.
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    String content = responseEntity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(content, mContext);
                    String status = "" + map.get("status");
                    // Data is used only when the transport status is 0 and the parsed JSON
                    // "status" is "0". A JSON failure shows its "msg"; a transport failure goes to
                    // NetErrorEndDialog.
                    if ("0".equals(status)) {
                        HashMap<String, Object> data1 = (HashMap<String, Object>) map.get("data");
                        //筛选项
                        ArrayList<HashMap<String, Object>> screenAllList = (ArrayList<HashMap<String, Object>>) data1.get("screenAllList");
                        screenAllLists.clear();
                        // When restoring saved groups, everything is kept except the
                        // "indication_id" group, which is replaced by the server's and placed
                        // after the "category" group. Example: saved [category, year,
                        // indication_id] gives position 0; removing the old group leaves
                        // [category, year]; inserting the new one at 1 gives [category,
                        // indication_id, year].
                        if (tempScreenAllLists.size() > 0) {
                            screenAllLists.addAll(tempScreenAllLists);
                            int position = 0;
                            for (int i = 0; i < screenAllLists.size(); i++) {
                                HashMap<String, Object> itemScreen = screenAllLists.get(i);
                                if ("category".equals("" + itemScreen.get("select_field"))) {
                                    position = i;
                                }
                                if ("indication_id".equals("" + itemScreen.get("select_field"))) {
                                    // The loop stops right after the removal, so no index past the
                                    // removed element is read.
                                    screenAllLists.remove(itemScreen);
                                    break;
                                }
                            }
                            // Only the first matching group from the server is used. If there is
                            // none, the merged list has no indication group.
                            for (int i = 0; i < screenAllList.size(); i++) {
                                HashMap<String, Object> itemScreen1 = screenAllList.get(i);
                                if ("indication_id".equals("" + itemScreen1.get("select_field"))) {
                                    screenAllLists.add(position + 1, itemScreen1);
                                    break;
                                }
                            }
                        } else {
                            screenAllLists.addAll(screenAllList);
                        }
                        // The title list is refreshed before the grids are rebuilt; both read the
                        // same screenAllLists.
                        adapter.notifyDataSetChanged();
                        addView();
                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * 动态生成筛选view
     */
    private void addView() {
        if (screenAllLists == null)
            return;
        // Every call discards the old rows and builds one per group. Selection state is kept in
        // each group's "saveMap", not in the views.
        ll_addview.removeAllViews();
        for (int i = 0; i < screenAllLists.size(); i++) {
            final HashMap<String, Object> map = screenAllLists.get(i);
            View itemview = View.inflate(mContext, R.layout.item_screen_other, null);
            TextView tv_name = (TextView) itemview.findViewById(R.id.tv_name);
            final TextView tv_select = (TextView) itemview.findViewById(R.id.tv_select);
            final ImageView img_up = (ImageView) itemview.findViewById(R.id.img_up);
            final ImageView img_down = (ImageView) itemview.findViewById(R.id.img_down);
            final ScrollGridView gv_screen = (ScrollGridView) itemview.findViewById(R.id.gv_screen);
            String title = String.valueOf(map.get("title"));//title
            tv_name.setText(title + "");
            // Year and region groups open collapsed; all others open expanded.
            if ("文献年份".equals("" + map.get("title")) || "单位地区".equals("" + map.get("title"))) {
                img_down.setVisibility(View.VISIBLE);
                img_up.setVisibility(View.GONE);
                gv_screen.setVisibility(View.GONE);
            } else {
                img_down.setVisibility(View.GONE);
                img_up.setVisibility(View.VISIBLE);
                gv_screen.setVisibility(View.VISIBLE);
            }
            // A header tap toggles only this group's grid, using the views captured for this row.
            itemview.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shrink(img_up, img_down, gv_screen);
                }
            });

            final String is_single = "" + map.get("is_single");//是否只能单选  1：是  0：否
            final String select_field = "" + map.get("select_field");//筛选类型
            // A group without options gets an empty list, so its grid shows nothing.
            ArrayList<HashMap<String, Object>> screenList = (ArrayList<HashMap<String, Object>>) map.get("screenList");
            if (screenList == null) {
                screenList = new ArrayList<>();
            }
            final ArrayList<HashMap<String, Object>> finalScreenList = screenList;
            // This local hides the ListViewAdapter field. Every adapter reference in this loop,
            // including the one in the click listener, means this group's grid adapter.
            OtherScreenAdapter adapter = new OtherScreenAdapter(finalScreenList, mContext);
            gv_screen.setAdapter(adapter);
            // A group that already holds "saveMap" hands it to the adapter. A new group instead
            // receives the adapter's map, so later clicks update the group data that is returned
            // and carried into tempScreenAllLists.
            if (map.containsKey("saveMap")) {
                adapter.clickMap = (HashMap<String, Object>) map.get("saveMap");
                adapter.notifyDataSetChanged();
            } else {
                map.put("saveMap", adapter.clickMap);
            }
            // The default for an empty selection is the current category id with empty text for
            // the category group when a category is set. Otherwise it is key "" meaning "全部".
            if (adapter.clickMap.size() == 0) {
                if (!Tools.isNull(category) && "category".equals(select_field)) {
                    adapter.clickMap.put(category, "");
                } else {
                    adapter.clickMap.put("", "全部");//所有
                }
            }

            // The selected texts are joined with commas and the last comma is stripped. {"":"全部"}
            // gives "全部", and two picks "A" and "B" give "A,B" in HashMap key order.
            String titles = "";
            for (String key : adapter.clickMap.keySet()) {
                titles += adapter.clickMap.get(key) + ",";
            }
            if (titles.endsWith(",")) {
                titles = titles.substring(0, titles.length() - 1);
            }
            tv_select.setText(titles);

            gv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, Object> itemMap = finalScreenList.get(position);
                    // A single-choice group holds exactly one key after a tap.
                    if ("1".equals(is_single)) {//单选
                        adapter.clickMap.clear();
                        adapter.clickMap.put("" + itemMap.get("screen_id"), "" + itemMap.get("screen_text"));
                        // Picking a different category saves the current groups and their
                        // selections to tempScreenAllLists, stores the new id and fetches again.
                        // Reselecting the current category does not fetch.
                        if ("category".equals(select_field) && !("" + itemMap.get("screen_id")).equals(category)) {//切换类别
                            tempScreenAllLists.clear();
                            tempScreenAllLists.addAll(screenAllLists);
                            category = "" + itemMap.get("screen_id");
                            showDialog(false, "");
                            initData();
                        }
                    } else {//多选
                        // In multiple-choice mode, an option with an empty id (as Tools.isNull
                        // judges it) becomes the only selection. The first real pick replaces the
                        // "" entry. Tapping a picked option removes it, and an empty map falls
                        // back to "" with "全部". Any other tap adds the option. Example: {"":"全部"},
                        // tap A gives {A}, tap B gives {A,B}, tap A gives {B}, tap B gives
                        // {"":"全部"}.
                        if (Tools.isNull("" + itemMap.get("screen_id"))) {
                            adapter.clickMap.clear();
                            adapter.clickMap.put("" + itemMap.get("screen_id"), "" + itemMap.get("screen_text"));
                        } else if (adapter.clickMap.containsKey("")) {
                            adapter.clickMap.remove("");
                            adapter.clickMap.put("" + itemMap.get("screen_id"), "" + itemMap.get("screen_text"));
                        } else if (adapter.clickMap.containsKey("" + itemMap.get("screen_id"))) {
                            adapter.clickMap.remove("" + itemMap.get("screen_id"));
                            if (adapter.clickMap.size() == 0)
                                adapter.clickMap.put("", "全部");
                        } else {
                            adapter.clickMap.put("" + itemMap.get("screen_id"), "" + itemMap.get("screen_text"));
                        }
                    }
                    // The label is rebuilt from the updated map with the same comma rule.
                    String titles = "";
                    for (String key : adapter.clickMap.keySet()) {
                        titles += adapter.clickMap.get(key) + ",";
                    }
                    if (titles.endsWith(",")) {
                        titles = titles.substring(0, titles.length() - 1);
                    }
                    tv_select.setText(titles);

                    adapter.notifyDataSetChanged();
                }
            });

            ll_addview.addView(itemview);
        }

    }

    /**
     * 收缩  展开
     */
    private void shrink(ImageView img_up, ImageView img_down, ScrollGridView gv_screen) {
        // The toggle is chosen by which arrow is visible; with neither visible, nothing happens.
        if (img_up.getVisibility() == View.VISIBLE) {
            img_down.setVisibility(View.VISIBLE);
            img_up.setVisibility(View.GONE);
            gv_screen.setVisibility(View.GONE);
        } else if (img_down.getVisibility() == View.VISIBLE) {
            img_down.setVisibility(View.GONE);
            img_up.setVisibility(View.VISIBLE);
            gv_screen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The search box starts with the text from the previous search, if any.
        String text = getIntent().getStringExtra("text");
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        ed_content.setText(text);
        ((TextView) findViewById(R.id.tv_screen_status)).setText("搜索");
        findViewById(R.id.img_sound).setVisibility(View.VISIBLE);
        findViewById(R.id.img_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkInputDialogManager.getInsatance().showTalkInputDialog(NewsScreenDoubleActivity.this, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String result) {
                        // "。" is dropped from voice input, which is appended to the typed text
                        // with the cursor placed at the end.
                        result = result.replaceAll("。", "");
                        ed_content.append(result);
                        ed_content.setSelection(ed_content.length());
                    }
                });
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(this);//清空
        findViewById(R.id.tv_go).setOnClickListener(this);//搜索
        findViewById(R.id.tv_screen_status).setOnClickListener(this);//搜索
        listview_screen = (ListView) findViewById(R.id.listview_screen);
        gv_screen = (ScrollGridView) findViewById(R.id.gv_screen);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        // The adapter is built after the views are found and before any fetch, bound to the field
        // list that initData fills.
        adapter = new ListViewAdapter(mContext, screenAllLists);
        listview_screen.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_clear:
                // Clearing forgets the saved groups, so the next fetch shows the server's groups
                // with default selections, still for the current category.
                tempScreenAllLists.clear();
                showDialog(false, "清除中...");
                initData();
                break;
            case R.id.tv_screen_status:
            case R.id.tv_go://搜索
                // The result uses the keys onCreate reads, so the caller can reopen this screen in
                // the same state.
                Intent intent = new Intent();
                intent.putExtra("screenAllLists", screenAllLists);
                intent.putExtra("category", category);
                intent.putExtra("text", ed_content.getText() + "");
                setResult(RESULT_OK, intent);
                finish();

                break;

        }
    }

    /**
     * Row adapter for the title list, one row per group showing its "title".
     */
    class ListViewAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public ListViewAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view. Each call resets the title,
            // so reused rows show the right group.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.just_text_screen, null);
            }
            HashMap<String, Object> itemMap = data.get(position);
            LinearLayout ll_name = (LinearLayout) convertView.findViewById(R.id.ll_click_name);

            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            name.setText("" + itemMap.get("title"));

            return convertView;
        }
    }
}
