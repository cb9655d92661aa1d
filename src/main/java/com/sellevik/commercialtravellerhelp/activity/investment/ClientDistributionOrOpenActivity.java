/*
 * Asks the user for a written reason before one client, or a batch of clients, is handed to a
 * target role, and returns that reason to the calling screen. onCreate reads client_id,
 * target_role_id and isBatch from the intent, then initView shows a loading dialog and calls
 * getClientInfo. Its callback fills in the from and to names and, for a single client, the list of
 * related superior clients. Submit checks that the reason is 10 to 300 characters long and then
 * finishes with RESULT_OK and the text under "reason". Cancel, the back key and a tap on the outer
 * layout finish without setting a result.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 分配客户原因页面
 */
public class ClientDistributionOrOpenActivity extends Activity implements View.OnClickListener {
    private TextView tvClientName;
    private TextView tvClientFpDesc;
    private TextView tvClientRelationDesc;
    private TextView tvFromRealname;
    private TextView tvToRealname;
    private Button btnCancel;
    private Button btnSubmit;
    private EditText edReason;
    private ClientAdapter adapter;
    /**
     * The list ClientAdapter reads directly; it is filled only by the request callback.
     */
    private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
    private String clientId;
    private String targetRoleId;
    private ListView listviewClient;
    /**
     * Chooses the endpoint, the request key and which parts of the screen getClientInfo fills in.
     */
    private boolean isBatch = false;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_client_fp_or_open);
        clientId = getIntent().getStringExtra("client_id");
        targetRoleId = getIntent().getStringExtra("target_role_id");
        isBatch = getIntent().getBooleanExtra("isBatch", false);
        initView();
    }

    private void initView() {
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        tvClientFpDesc = (TextView) findViewById(R.id.tv_client_fp_desc);
        tvClientRelationDesc = (TextView) findViewById(R.id.tv_client_relation_desc);
        tvFromRealname = (TextView) findViewById(R.id.tv_from_realname);
        tvToRealname = (TextView) findViewById(R.id.tv_to_realname);
        btnCancel = (Button) findViewById(R.id.btn_cancal);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        edReason = (EditText) findViewById(R.id.ed_reason);
        listviewClient = (ListView) findViewById(R.id.listview_client_relation);
        adapter = new ClientAdapter(this, clientList);
        listviewClient.setAdapter(adapter);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        // A tap on the outer layout closes the screen like cancel, with the same closing
        // animation.
        findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_close);
            }
        });
        // The loading dialog shown here is dismissed in the request callback, whatever the
        // response.
        dialog = Utils.showDialog(this, "");
        getClientInfo();
    }

    public void getClientInfo() {
        HashMap<String, String> params = new LinkedHashMap<>();
        String url = P2PSURL.CLIENT_INVESTMENT_NEXT_MOVE;
        // Batch mode hides the ll_client_batch_fp layout, uses the CLIENT_NEXT_MOVE endpoint and
        // sends the id under the key "dot|client_id" instead of "client_id".
        if (isBatch) {
            findViewById(R.id.ll_client_batch_fp).setVisibility(View.GONE);
            url = P2PSURL.CLIENT_NEXT_MOVE;
            params.put("dot|client_id", clientId);
        } else {
            params.put("client_id", clientId);
        }
        params.put("target_role_id", targetRoleId);
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // Two checks: a transport status of 0, then a parsed JSON "status" of "0"; if
                // either fails the screen keeps its empty labels.
                if (re.getStatus() == 0) {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(re.getContentAsString(), ClientDistributionOrOpenActivity.this);
                    if ("0".equals("" + dataMap.get("status"))) {
                        dataMap = (HashMap<String, Object>) dataMap.get("data");
                        HashMap<String, Object> tarRoleMap = ((HashMap<String, Object>) dataMap.get("targetRoleRow"));
                        HashMap<String, Object> statementMap = (HashMap<String, Object>) dataMap.get("statement");
                        if (isBatch) {
                            // In batch mode only the client count from "statement" and the target
                            // name are shown; the single-client fields and the superior list stay
                            // unfilled.
                            tvFromRealname.setText("选中的" + statementMap.get("client_count") + "个对象将");
                            tvToRealname.setText(Tools.getValue1("" + tarRoleMap.get("realname")));
                        } else {
                            HashMap<String, Object> curRoleMap = (HashMap<String, Object>) dataMap.get("chargeRoleRow");
                            HashMap<String, Object> clientMap = (HashMap<String, Object>) dataMap.get("clientRow");
                            tvClientName.setText(Tools.getValue1("" + clientMap.get("name")));
                            tvFromRealname.setText(Tools.getValue1("" + curRoleMap.get("realname")));
                            tvToRealname.setText(Tools.getValue1("" + tarRoleMap.get("realname")));
                            tvClientFpDesc.setText("" + statementMap.get("title_text"));
                            tvClientRelationDesc.setText("" + statementMap.get("hint_text"));
                            // A superior count of "0" hides the list, even if clientSuperiorList
                            // holds entries.
                            if ("0".equals("" + statementMap.get("client_superior_count"))) {
                                listviewClient.setVisibility(View.GONE);
                            }
                            ArrayList<HashMap<String, Object>> clientSuperiorList = (ArrayList<HashMap<String, Object>>) dataMap.get("clientSuperiorList");
                            // New entries are appended, the adapter is notified, and the ListView
                            // height is then set from its measured rows.
                            if (clientSuperiorList != null && clientSuperiorList.size() > 0) {
                                clientList.addAll(clientSuperiorList);
                                adapter.notifyDataSetChanged();
                                setListViewHeightBasedOnChildren(listviewClient);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean stop(int count) {
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the screen closes with the same closing animation as cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_close);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancal:
                finish();
                overridePendingTransition(0, R.anim.activity_close);
                break;
            case R.id.btn_submit:
                // An empty reason gets its own message; otherwise the length must be from 10 to
                // 300 characters, so 9 or 301 characters are rejected and 10 or 300 are accepted.
                if (Tools.isNull("" + edReason.getText())) {
                    ToastHelper.show(this, "请填写分配说明");
                    return;
                } else if (edReason.getText().length() < 10 || edReason.getText().length() > 300) {
                    ToastHelper.show(this, "分配说明不能小于10字，大于300字");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("reason", "" + edReason.getText());
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.activity_close);
                break;
            case R.id.btn_voice:
                // Recognised speech is appended to the reason, and the cursor moves to the end of
                // the text.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(this, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String text) {
                        edReason.append(text);
                        edReason.setSelection(edReason.length());
                    }
                });
                break;
        }
    }

    /**
     * 动态设置ListView的高度（最多按4个子项计算）
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // The height adds up at most the first four measured rows plus the divider height times
        // one less than the full item count. For example, 6 rows of 100 px with 2 px dividers give
        // 400 + 2 × 5 = 410 px.
        ClientAdapter listAdapter = (ClientAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int count = listAdapter.getCount() > 4 ? 4 : listAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an unspecified size for both width and height, so each row
            // reports its natural size.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计前count个子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    class ViewHolder {
        TextView tvClientName;
        ImageView imgClientIcon;
    }

    /**
     * Reads and indexes the activity's clientList field directly, so a change to that list shows
     * after notifyDataSetChanged.
     */
    public class ClientAdapter extends BaseAdapter {
        public ClientAdapter(Activity context, ArrayList<HashMap<String, Object>> data) {
        }

        @Override
        public int getCount() {
            return clientList.size();
        }

        @Override
        public Object getItem(int position) {
            return clientList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A newly inflated row gets a ViewHolder saved in its tag, so a recycled row skips the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_client_fp_open, null);
                holder.tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);
                holder.imgClientIcon = (ImageView) convertView.findViewById(R.id.img_client_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> item = clientList.get(position);
            // Class "1", "2" and "3" each get their own icon; any other value, including a missing
            // class, falls back to the last icon.
            if ("1".equals("" + item.get("class"))) {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_shop);
            } else if ("2".equals("" + item.get("class"))) {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_hospital);
            } else if ("3".equals("" + item.get("class"))) {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_merchant);
            } else {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_attract);
            }
            holder.tvClientName.setText("" + item.get("name"));
            return convertView;
        }
    }
}
