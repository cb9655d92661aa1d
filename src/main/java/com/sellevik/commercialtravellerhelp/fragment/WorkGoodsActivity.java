/*
 * Lets the user choose which products to follow. initData loads goodsList from the server into
 * goodsLists, which the OtcGoodAdapter shares. The Save button in the title bar sends the keys of
 * the adapter's hashMap as a comma-separated id list. On success it returns RESULT_OK and closes.
 * The loading dialog opened in onCreate is closed by endDialog(true) in either callback.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtcGoodAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WorkGoodsActivity extends BaseActivity {
    private OtcGoodAdapter adapter;
    /**
     * Shared with OtcGoodAdapter by reference; initData changes it in place before calling
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();
    private ListView listview_otc;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_goods);
        listview_otc = (ListView) findViewById(R.id.listview_otc);
        
        setTitle("设置关注产品");
        adapter = new OtcGoodAdapter(mContext, goodsLists);
        listview_otc.setAdapter(adapter);
        showDialog(true, "");
        setRight("保存",new TitleClick() {
            
            @Override
            public void onRightClick(View v) {
                saveData();
            }
        });
        initData();
    }
    
    private void saveData() {
        // The keys of the adapter's hashMap are taken as the goods ids to save. They are joined
        // with commas and the trailing comma is cut, e.g. keys 12 and 40 give "12,40," and then
        // "12,40". An empty map sends an empty string, and HashMap iteration decides the order of
        // the ids.
        Iterator<String> it = adapter.hashMap.keySet().iterator();
        String list="";
        while (it.hasNext()) {
            String goodsId = it.next();
            list +=goodsId+",";
        }
        if(list.endsWith(",")){
            list=list.substring(0, list.length()-1);
        }
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dot|goods_id",list);
        FastHttp.ajax(P2PSURL.STAT_SAVE_FOLLOW_LIST, params, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
			    baseHandler.sendEmptyMessage(tag);
			    return false;
			}
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + hashMap.get("status"))) {
					    // RESULT_OK tells the calling screen that the followed list was saved
					    // before this one closes.
					    setResult(RESULT_OK);
					    finish();
					} else {
						ToastHelper.show(mActivity, "" + hashMap.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
        
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.STAT_GOODS_FOLLOW_LIST, params, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
			    baseHandler.sendEmptyMessage(tag);
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + hashMap.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
						// The list is replaced, not appended, so reloading never duplicates rows.
						goodsLists.clear();
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
						goodsLists.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
					    // A server error empties the list and shows the server's message; a
					    // transport failure below leaves the list as it was.
					    goodsLists.clear();
					    adapter.notifyDataSetChanged();
						ToastHelper.show(mActivity, "" + hashMap.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
        
    }
}
