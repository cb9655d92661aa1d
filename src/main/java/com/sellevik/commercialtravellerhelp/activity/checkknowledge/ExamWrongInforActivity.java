/*
 * Lists the wrong answers for one exam cycle, chosen by the exam_cycle_id and title extras passed
 * in. The adapter is created once over dataAll before the first request. Each EXAM_WRONG response
 * fills that same list and calls notifyDataSetChanged, so the adapter and the callback share
 * dataAll. The header shows how many rows dataAll holds.
 */
package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ExamWrongInforListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamWrongInforActivity extends BaseActivity {

	private ListView lvWrongInfor;
	private TextView tvWrongs;
	private LinearLayout layArrow;
	/**
	 * Shared with the adapter for the life of the activity; it is never reassigned, only cleared
	 * and refilled.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> list;
	private ExamWrongInforListAdapter adapter;
	private String title;
	private String exam_cycle_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exam_wrong_infor);
        setTitle("错误题目");
        setRight("");
        title = getIntent().getStringExtra("title");
        exam_cycle_id = getIntent().getStringExtra("exam_cycle_id");
        // The order matters: the views must exist before initData binds the adapter, and the
        // adapter must exist before the callback notifies it.
        initView();
        initData();
        getNetData();
                
        setTryAgin(new TryAgin() {
			
			@Override
			public void onClickTryAgin(View view) {
				getNetData();						
			}
		});
    }

	private void initView() {
		tvWrongs = (TextView) findViewById(R.id.tv_wrong_infors);
		lvWrongInfor = (ListView) findViewById(R.id.lv_wrong_infor_list);
	}
	
	private void getNetData() {
		showDialog(true, "");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("exam_cycle_id", exam_cycle_id);
		hashMap.put("title", title);
		FastHttp.ajax(P2PSURL.EXAM_WRONG, hashMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				if (entity.getStatus() == 0) {
					endDialog(true);
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(entity.getContentAsString(),
							mActivity);
					if ("0".equals(parseJsonFinal.get("status") + "")) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) parseJsonFinal.get("data");
						// isloadmore comes from BaseActivity; when it is false the response
						// replaces the rows, otherwise the new rows are appended.
						if (!isloadmore) {
							dataAll.clear();
						}
						
						list = (ArrayList<HashMap<String, Object>>) dataMap.get("examCycleStatList");
						dataAll.addAll(list);
						// The count is taken after merging, so appended rows add to the total: 5
						// rows already held plus 3 new ones shows 8.
						tvWrongs.setText(dataAll.size()+"题");
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastHelper.show(mContext, parseJsonFinal.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int t) {
				baseHandler.sendEmptyMessage(t);
				return false;
			}
		});

	}
	
	private void initData() {
		adapter = new ExamWrongInforListAdapter(mActivity, dataAll);
		lvWrongInfor.setAdapter(adapter);
	}
	
	/**
	 * Turns null or an empty string into "0"; any other string comes back unchanged.
	 */
	private String toZero(String value) {
		if (value == null || value.equals("")) {
			return "0";
		}
		return value;
	}
}
