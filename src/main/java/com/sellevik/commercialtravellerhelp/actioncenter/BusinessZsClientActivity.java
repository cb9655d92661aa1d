/*
 * Lets the user choose which merchants take part, or shows an already chosen set read-only. In
 * choose mode it loads the merchant list and swaps in maps saved from an earlier choice. A tap
 * either clears an entry's selection or opens BusinessZsClerkActivity for that entry, and that
 * screen's result is copied back into the same map object. A merchant counts as chosen while its
 * map holds a checkMap key; the confirm button collects those into a map keyed by client_id and
 * returns it as the result.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessZsClerkActivity;
import com.sellevik.commercialtravellerhelp.adapter.BusinessZsClientAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

//选择参加商户
public class BusinessZsClientActivity  extends BaseActivity implements AdapterView.OnItemClickListener{

    private  XListView listview_client;
    private  BusinessZsClientAdapter adapter;
    /**
     * Rebuilt on each confirm; keys are client_id strings, so entries sharing an id collapse into
     * one.
     */
    private  HashMap<String,Object> saveMap =new HashMap<String,Object>();
    private ArrayList<HashMap<String, Object>> zs_clientClerk;
    /**
     * Previous selection passed in as saveClientMap, keyed by client_id string; it is only read
     * when the list loads.
     */
    private  HashMap<String,Object> saveMap1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_zs_client);
        setTitle("选择参加商户") ;
        setRight("确定", new TitleClick() {
            @Override
            public void onRightClick(View view) {
                // Cleared first so entries unchosen since the last confirm are not returned.
                saveMap.clear();
                for (int i = 0; i <clientLists.size() ; i++) {
                    HashMap<String, Object> map=clientLists.get(i);
                    if (map.containsKey("checkMap")) {
                        saveMap.put(map.get("client_id")+"",map);
                    }
                }
                if (saveMap.size()==0){
                    ToastHelper.show(mContext,"请选择商户");
                }else {
                    Intent intent =new Intent();
                    intent.putExtra("saveMap",saveMap);
                    setResult(Activity.RESULT_OK,intent);
                    BusinessZsClientActivity.this.finish();
                }

            }
        });
        saveMap1= (HashMap<String, Object>) getIntent().getSerializableExtra("saveClientMap");
        zs_clientClerk= (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("zs_clientClerk");
        initView();
        // A passed zs_clientClerk list means read-only detail mode: no confirm button, the given
        // list is shown as is, no request is made, and onItemClick ignores taps.
        if (zs_clientClerk!=null) {
            hideRight();
            setTitle("参加商户");
            clientLists.addAll(zs_clientClerk);
            adapter.setDetail(true);
            adapter.notifyDataSetChanged();
        }else {
            showDialog(true, "");
            initData();
        }
    }



    private  void  initData(){
        HashMap<String,String> map=new HashMap<String, String>();
        // The request carries only class=3 as its parameter.
        map.put("class","3");
        FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_CLIENT_LIST_ZS, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if(re.getStatus()== 0){
                    HashMap<String,Object> map= JsonUtil.parseJsonFinal(re.getContentAsString(),mContext);
                    if("0".equals(map.get("status")+"")){
                        showHaveData();
                        HashMap<String,Object> map1 = (HashMap<String, Object>) map.get("data");
                        clientLists.clear();
                        ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String, Object>>) map1.get("clientList");
                        //判断 查处出已选择的
                        if (saveMap1!=null&&saveMap1.size()!=0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (saveMap1.containsKey(list.get(i).get("client_id")+"")){
                                    // Insert-then-remove is an in-place replace: with a match at
                                    // index 2, add puts the saved map at 2 and pushes the fetched
                                    // one to 3, remove(i+1) drops it, and the size stays the same
                                    // so the loop index stays valid.
                                    list.add(i,(HashMap<String, Object>) saveMap1.get(list.get(i).get("client_id")+""));
                                    list.remove(i+1);
                                }
                            }
                        }
                         clientLists.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        showNodata();
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }else{
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int i) {
                return false;
            }
        });
    }


    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned.
     */
    private  ArrayList<HashMap<String,Object>> clientLists=new ArrayList<HashMap<String, Object>>();
    private  void  initView(){
        listview_client = (XListView) findViewById(R.id.listview_client);
        adapter = new BusinessZsClientAdapter(mContext,clientLists);
        listview_client.setAdapter(adapter);
        listview_client.setPullLoadEnable(false);
        listview_client.setPullRefreshEnable(false);
        listview_client.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (zs_clientClerk==null){
            // The code maps a list position to index position minus one in clientLists. A tap on a
            // chosen entry unchooses it; a tap on any other entry opens the clerk screen.
            if (clientLists.get(position-1).containsKey("checkMap")){
                clientLists.get(position-1).remove("checkMap");
               adapter.notifyDataSetChanged();
            }else {
                Intent intent=new Intent(mContext,BusinessZsClerkActivity.class);
                intent.putExtra("map",clientLists.get(position-1));
                // Keeps a reference to the very map object in clientLists so the result can be
                // written into it.
                map=clientLists.get(position-1);
                startActivityForResult(intent,530);
            }
        }
    }
    private  HashMap<String,Object> map=new HashMap<String, Object>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled clerk screen leaves the entry unchanged.
        if (resultCode!=Activity.RESULT_OK)return;
        switch (requestCode){
            case 530:
                // Clearing and refilling the referenced map updates the list entry in place;
                // assigning a new map to the field would not touch clientLists.
                map.clear();
                map.putAll((HashMap<String, Object>) intent.getSerializableExtra("map"));
                adapter.notifyDataSetChanged();
                break;
        }
    }


}
