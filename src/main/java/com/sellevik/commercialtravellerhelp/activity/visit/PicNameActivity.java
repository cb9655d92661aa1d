/*
 * Lists a client's goods by name and returns the one the user taps to the calling screen.
 * getYpName posts client_id with class "1" and loads goodsList into data, which AsycImgAdapter
 * shows through its "name" key. onItemClick then sends that row's desc and goods_id back as the
 * result. A failed load can be retried through the TryAgin callback.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.AsycImgAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 选择产品名称
 */
public class PicNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private AsycImgAdapter adapter;
	/**
	 * Backing list of the adapter; it is only changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private ListView listView;

	private String client_id = "";

	/**
	 * While false, each response replaces data instead of being appended to it.
	 */
	private boolean isloadmore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pic_name);
		hideRight();
		setTitle("产品名称");
		listView = (ListView) findViewById(R.id.pic_listview);
		client_id = getIntent().getStringExtra("client_id");
		listView.setOnItemClickListener(this);

		// Binds each row's "name" value to R.id.name, which is why getYpName copies name_spec into
		// "name".
		adapter = new AsycImgAdapter(this, data, R.layout.item_pic_name, new String[] { "name" }, new int[] { R.id.name });
		listView.setAdapter(adapter);

		showDialog(true, getString(R.string.loading));

		getYpName();
		// A retry reopens the loading dialog and repeats the same request.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View view) {
				showDialog(true, getString(R.string.loading));

				getYpName();
			}
		});
	}


	/**
	 * 拜访产品名称列表
	 */
	public void getYpName() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", client_id);
		params.put("class", "1");

		FastHttp.ajax(P2PSURL.CLIENT_GOODS_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// The loading dialog is closed first, whatever the outcome.
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				// Only status "0" updates the list; any other status keeps the previous rows and
				// shows no message.
				if (("0").equals(json.get("status") + "")) {
					HashMap<String,Object> dataObject = (HashMap<String, Object>) json.get("data");
					if(!isloadmore){
						data.clear();
					}
					data.addAll((Collection<? extends HashMap<String, Object>>) dataObject.get("goodsList"));
					// The loop runs over all of data, so rows already present are rewritten too; a
					// row without name_spec shows "null".
					for (int i = 0; i < data.size(); i++) {
						data.get(i).put("name", data.get(i).get("name_spec") + "");
					}
					adapter.notifyDataSetChanged();
				}
			}


			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(PicNameActivity.this, ProductsActivity.class);
		// Both values are sent as strings, and the result goes to whichever screen started this
		// one for a result.
		intent.putExtra("desc", data.get(position).get("name") + "");
		intent.putExtra("goods_id", data.get(position).get("goods_id") + "");
		setResult(RESULT_OK, intent);
		finish();
	}

}
