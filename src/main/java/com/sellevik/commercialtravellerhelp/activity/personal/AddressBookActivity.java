/*
 * Shows the user's contact hierarchy one level at a time and lets them drill into it or search it
 * by name. The server is asked for the contacts under target_role_id, and the rows of the reply
 * replace the shared data list that the adapter displays. Tapping a row's first action makes that
 * contact the new target and appends it to selectData. Outside follow mode, selectData is drawn as
 * a breadcrumb trail, and tapping a crumb cuts the trail back to that point and reloads. The name
 * search posts only the typed text and fills the same list.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.AddressBookAdapter1;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通联资讯
 */
public class AddressBookActivity extends BaseActivity implements BaseActivity.TryAgin {

    /**
     * Rows the adapter shows; each request clears it and refills it in place, so the adapter keeps
     * the same list object.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();

    private ImageView imgClear;
    private TextView imgSearch;
    private EditText search_content;
    /**
     * Request parameters, rebuilt from scratch by each request.
     */
    private HashMap<String, String> parmas;

    private String type = "2";

    private String target_role_id = "";

    /**
     * Reattached to the adapter after every load, which redraws it from data.
     */
    private ListView listView;

    private AddressBookAdapter1 adapter;

    /**
     * Only passed on to the person-info screen.
     */
    private boolean isParent = false;

    /**
     * Chosen by the caller; true gives the 片区协访 screen with no breadcrumb and tells the adapter to
     * work in follow mode.
     */
    private boolean isFollow = false;

    private String province = "";
    private String city = "";

    private HashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<>();
    private int baseIndex = 0;

    private UserInfo user = new UserInfo();

    private LinearLayout ll_tlzx;
    private LinearLayout llRoleSelect;
    /**
     * Breadcrumb trail from the root crumb to the level now shown; the last entry is the current
     * level.
     */
    private ArrayList<HashMap<String, Object>> selectData = new ArrayList<>();
    private HorizontalScrollView hs_selected_role_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address_book);

        listView = (ListView) findViewById(R.id.listview);
        ll_tlzx = (LinearLayout) findViewById(R.id.ll_tlzx);
        search_content = (EditText) findViewById(R.id.search_content);
        imgClear = (ImageView) findViewById(R.id.btn_clear);
        imgSearch = (TextView) findViewById(R.id.btn_search);

        //查询搜索
        imgSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(false, "");
                getNameData();
            }
        });

        //清除内容
        imgClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_content.setText("");
                showDialog(true, "");
                getData();
            }
        });

        //文字监听处理
        search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a field holding only spaces keeps the clear button
                // hidden.
                if (s.toString().trim().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        HashMap<String, Object> item = (HashMap<String, Object>) getIntent().getSerializableExtra("item");

        type = getIntent().getStringExtra("type");
        isParent = getIntent().getBooleanExtra("isParent", false);
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        adapter = new AddressBookAdapter1(data, this);
        adapter.setIsFollow(isFollow);
        // Starting level for the first getData call; a crumb or row tap later overwrites it.
        target_role_id = getIntent().getStringExtra("target_role_id");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");

        if (Tools.isNull(province)) {
            province = "";
        }

        if (Tools.isNull(city)) {
            city = "";
        }

        type = getIntent().getStringExtra("type");
        // A missing type extra falls back to "4".
        if (type == null) {
            type = "4";
        }

        showDialog(true, "");

        if (isFollow) {
            setTitle("片区协访");
        } else {
            setTitle("通联资讯");
            ll_tlzx.setVisibility(View.VISIBLE);
            // The breadcrumb views are only looked up in this branch, so llRoleSelect stays null
            // in follow mode and initSelectView must not be called there.
            llRoleSelect = (LinearLayout) findViewById(R.id.ll_selected_role);
            hs_selected_role_show = (HorizontalScrollView) findViewById(R.id.hs_selected_role_show);
            hs_selected_role_show.setVisibility(View.VISIBLE);
            // On a fresh screen the trail is empty, so a root crumb labelled 联系人 is seeded. Its id
            // is the user's parent_id, so tapping it asks for the contacts under that parent.
            if (selectData.size() == 0) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("realname", "联系人");
                temp.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getParent_id());
                temp.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
                selectData.add(temp);
            }
            initSelectView();
        }

        hideRight();
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // The retry hook repeats getData with the current target_role_id.
        setTryAgin(this);
        getData();

        adapter.setOnClickPaaise(new AddressBookAdapter1.myOnClickListener() {

            @Override
            public void myOnClickListener(HashMap<String, Object> item, int position, int type) {
                String jump = item.get("jump_display") + "";
                // Position 0 drills down in place; any other position opens the person's detail
                // screen.
                if (position == 0) {
                    // target_role_id must be set before getData runs, because getData reads the
                    // field to build its request.
                    target_role_id = item.get("account_role_id") + "";
                    getData();
                    selectData.add(item);
                    // Follow mode has no breadcrumb views to rebuild, so the trail only grows in
                    // selectData.
                    if (!isFollow) {
                        initSelectView();
                    }
                } else {
                    Intent intent = new Intent(mContext, AddressBookPersonInfoActivity.class);
                    intent.putExtra("target_role_id", item.get("account_role_id") + "");
                    intent.putExtra("realname", item.get("realname") + "");
                    intent.putExtra("sales", item.get("role_name") + "");
                    intent.putExtra("role", user.getRoleForOther(item.get("role_name") + ""));
                    intent.putExtra("isParent", isParent);
                    intent.putExtra("isFromParent", true);
                    intent.putExtra("jump", jump);
                    intent.putExtra("isFollow", isFollow);
                    intent.putExtra("subordinate_count", item.get("child_count") + "");
                    // The int type here is the callback argument, which shadows the String field,
                    // and it is compared with baseIndex. With baseIndex 0, only a negative type
                    // gives true.
                    intent.putExtra("isSuperior", type < baseIndex);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Rebuilds every crumb from selectData. Each view carries its index as the plain tag and its
     * row map under R.string.key1, so the click handler can find both.
     */
    public void initSelectView() {

        llRoleSelect.removeAllViews();
        for (int i = 0; i < selectData.size(); i++) {
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_role_screen_select, null);
            HashMap<String, Object> item = selectData.get(i);

            view.setTag(i);
            view.setTag(R.string.key1, item);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keeps entries 0 to index and drops the rest. For example, with trail [联系人,
                    // A, B], tapping A (index 1) leaves [联系人, A] and reloads A's contacts.
                    int index = Integer.parseInt(v.getTag() + "");
                    HashMap<String, Object> item = (HashMap<String, Object>) v.getTag(R.string.key1);
                    target_role_id = item.get("account_role_id") + "";
                    getData();
                    ArrayList<HashMap<String, Object>> temp = new ArrayList<>();
                    for (int j = 0; j <= index; j++) {
                        temp.add(selectData.get(j));
                    }
                    selectData.clear();
                    selectData.addAll(temp);
                    initSelectView();
                }
            });

            final TextView tv_role_desc = (TextView) view.findViewById(R.id.tv_role_desc);
            final ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
            tv_role_desc.setText(item.get("realname") + "");
            // The last crumb is the current level: it is grey with no arrow, and earlier crumbs
            // are green with an arrow.
            if (i == selectData.size() - 1) {
                img_right.setVisibility(View.GONE);
                tv_role_desc.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                tv_role_desc.setTextColor(mContext.getResources().getColor(R.color.green));
                img_right.setVisibility(View.VISIBLE);
            }

            llRoleSelect.addView(view);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void getData() {
        // The empty view is hidden and the list shown before the request, so an empty reply here
        // shows an empty list, not the no-data view.
        findViewById(R.id.no_data).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        parmas = new HashMap<>();
        parmas.put("target_role_id", target_role_id);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_CONTACT, parmas, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                // Forwards the tag to baseHandler; returning false is this callback's result to
                // FastHttp.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                // A status of 0 on the response entity is checked first; any other value goes to
                // NetErrorEndDialog instead of parsing.
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);

                    // The parsed status is compared as a string, so a number 0 and the text "0"
                    // both pass. Other values leave the list unchanged.
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data_temp = (HashMap<String, Object>) map.get("data");
                        data.clear();

                        if (data_temp != null && data_temp.size() > 0) {
                            // Rows come from data.contactList. A missing or empty list leaves data
                            // empty after the clear above.
                            ArrayList<HashMap<String, Object>> dataResponse = (ArrayList<HashMap<String, Object>>) data_temp.get("contactList");
                            if (dataResponse != null && dataResponse.size() > 0) {
                                data.addAll(dataResponse);
                            }
                        }
                        if (adapter != null) {
                            // The adapter is reattached instead of notified, so the list
                            // redraws from the refilled data.
                            listView.setAdapter(adapter);
                        }
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    //姓名搜索
    public void getNameData() {
        parmas = new HashMap<>();
        parmas.put("search_text", search_content.getText().toString().trim());

        FastHttp.ajax(P2PSURL.ACCOUNT_CONTACT_SEARCH, parmas, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        // Cleared before the checks below, so every "0" reply replaces the
                        // previous rows, even an empty one.
                        data.clear();
                        HashMap<String, Object> data_temp = (HashMap<String, Object>) map.get("data");
                        if (data_temp != null && data_temp.size() > 0) {
                            ArrayList<HashMap<String, Object>> dataResponse = (ArrayList<HashMap<String, Object>>) data_temp.get("contactSearchList");
                            if (dataResponse != null && dataResponse.size() > 0) {
                                findViewById(R.id.no_data).setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                data.addAll(dataResponse);
                            } else {
                                // An empty contactSearchList, or a missing data object, swaps the
                                // list for the no-data view.
                                findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                        if (adapter != null) {
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // A parsed status other than "0" shows the loaddone string and leaves the
                        // old rows in place.
                        ToastHelper.show(AddressBookActivity.this, getString(R.string.loaddone));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    @Override
    public void onClickTryAgin(View v) {
        getData();
    }

}
