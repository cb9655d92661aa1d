/*
 * Two-level picker of representatives. The left list (listViewProvince) shows the roles returned
 * for the logged-in user's role, and the right list (listViewArea) shows the roles under the
 * selected one; both are loaded from ACCOUNT_SCREEN by getData. The first successful response
 * fills the parent list, clears isParent and chains a request for the first parent's children, and
 * later responses fill the child list. Tapping a child opens TaskCheckRoleSalesListActivity under
 * request code 1420, forwarding type, class, control and the client lists, and an OK result is
 * relayed to this screen's caller.
 */
package com.sellevik.commercialtravellerhelp.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TaskCheckRoleListActivity  extends BaseActivity {
    /**
     * Backing list of adapterParent; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<HashMap<String,Object>> dataParent = new ArrayList<HashMap<String,Object>>();
    /**
     * Backing list of adapterChild, refilled in place by getData; the child click handler reads
     * positions from it.
     */
    private ArrayList<HashMap<String,Object>> dataChild = new ArrayList<HashMap<String,Object>>();
    /**
     * Child lists keyed by account_role_id as a string; the parent click handler checks it before
     * requesting.
     */
    private LinkedHashMap<String,ArrayList<HashMap<String,Object>>> dataMap = new LinkedHashMap<>();
    private ListView listViewArea;
    private ListView listViewProvince;
    private CheckRoleAdapter adapterParent,adapterChild;
    /**
     * Role of the logged-in user, read from application user info when the activity is created;
     * the first request and the retry use it.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();//默认登世人
    private String type;
    /**
     * Decides which list a response fills: true until the first successful response, then false
     * for every later one.
     */
    private boolean isParent = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_check_role_list);
        isParent = true;
        setTitle("选择代表");
        hideRight();
        initView();
        // The dialog is closed in the request callback, which calls endDialog for every response.
        showDialog(true,"");
        type = getIntent().getStringExtra("type");
        getData(target_role_id);

        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                // Retry repeats the request for the user's own role.
                getData(target_role_id);
            }
        });
    }

    public void initView() {
        listViewArea = (ListView) findViewById(R.id.listview_area);
        listViewProvince = (ListView) findViewById(R.id.listview_province);
        adapterParent = new CheckRoleAdapter(mContext,dataParent);
        adapterChild = new CheckRoleAdapter(mContext,dataChild);
        listViewArea.setAdapter(adapterChild);
        listViewProvince.setAdapter(adapterParent);

        listViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                adapterParent.setSelectedRoleId(position);
                if(dataMap.containsKey(dataParent.get(position).get("account_role_id")+"")){
                    dataChild = dataMap.get(dataParent.get(position).get("account_role_id")+"");
                    adapterChild.setSelectedRoleId(0);
                }else{
                    // isParent is already false here, so the response fills the child list.
                    getData(dataParent.get(position).get("account_role_id")+"");
                }
            }
        });

        listViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mActivity, TaskCheckRoleSalesListActivity.class);
                // The child's account_role_id becomes the target role; the other extras pass
                // through unchanged from this screen's intent.
                i.putExtra("target_role_id",dataChild.get(position).get("account_role_id")+"");
                i.putExtra("type",type);
                i.putExtra("class", getIntent().getStringExtra("class"));
                i.putExtra("control", getIntent().getStringExtra("control"));
                i.putExtra("clientList",getIntent().getSerializableExtra("clientList"));
                i.putExtra("clientCheckedList",getIntent().getSerializableExtra("clientCheckedList"));
                startActivityForResult(i,1420);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel leaves this screen open.
        if(resultCode ==RESULT_OK){
            Intent i = new Intent();
            // map and the client lists are forwarded only when the sales screen set them, so the
            // caller sees only those keys.
            HashMap<String,Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
            if(map!=null){
                i.putExtra("map",map);
            }

            //选择结果
            ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientList");
            ArrayList<HashMap<String, Object>> clientCheckedList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientCheckedList");
            if(clientList!=null){
                i.putExtra("clientList", clientList);
            }

            if(clientCheckedList!=null){
                i.putExtra("clientCheckedList", clientCheckedList);
            }
            setResult(RESULT_OK, i);
            finish();
        }

    }

    /**
     * Posts target_role_id with display "6"; the parsed screenList goes to the parent or child
     * list depending on isParent.
     */
    public void getData(final String target_role_id){
        LinkedHashMap<String, String> paramb = new LinkedHashMap<String, String>();
        paramb.put("target_role_id", target_role_id);
        paramb.put("display", "6");


        FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, paramb, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                // Transport status 0 is checked first, then the JSON status "0"; any other value
                // leaves both lists unchanged.
                if(responseEntity.getStatus() == 0){
                    HashMap<String,Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status"))) {
                        map = (HashMap<String, Object>) map.get("data");
                        // screenList must be present, since addAll on a null list throws.
                        ArrayList<HashMap<String,Object>> data = (ArrayList<HashMap<String, Object>>) map.get("screenList");
                        if(dataMap.containsKey(target_role_id)){
                            dataMap.put(target_role_id,data);
                        }
                        if(isParent){
                            isParent = false;
                            dataParent.clear();
                            dataParent.addAll(data);
                            adapterParent.setSelectedRoleId(0);
                            // Chains a second request for the first parent's children when the
                            // parent list is not empty.
                            if(!dataParent.isEmpty()){
                                getData(dataParent.get(0).get("account_role_id")+"");
                            }
                        }else{
                            dataChild.clear();
                            dataChild.addAll(data);
                            adapterChild.setSelectedRoleId(0);
                            adapterChild.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }


    /**
     * Lists roles and colours one selected row; selectedRolePosition starts at -1, so no row is
     * highlighted until setSelectedRoleId runs, which also refreshes the list.
     */
    class CheckRoleAdapter extends MyBaseAdapter<HashMap<String,Object>>{

        private int selectedRolePosition = -1;

        public void setSelectedRoleId(int position) {
            this.selectedRolePosition = position;
            notifyDataSetChanged();
        }

        public CheckRoleAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused.
            final View item =getLayoutInflater().inflate(R.layout.item_check_role,null);

            TextView tvRegion = (TextView) item.findViewById(R.id.tv_region_named);
            TextView tvRole = (TextView) item.findViewById(R.id.tv_role_description);

            HashMap<String,Object> map = data.get(position);
            tvRegion.setText(""+map.get("region_named"));
            tvRole.setText(""+map.get("role_description"));

            // The selected row shows both texts in green; other rows show the region in black and
            // the description in gray.
            if(selectedRolePosition==position){
                tvRegion.setTextColor(getResources().getColor(R.color.green));
                tvRole.setTextColor(getResources().getColor(R.color.green));

            }else{
                tvRegion.setTextColor(getResources().getColor(R.color.black));
                tvRole.setTextColor(getResources().getColor(R.color.gray));
            }

            return item;
        }

    }

}
