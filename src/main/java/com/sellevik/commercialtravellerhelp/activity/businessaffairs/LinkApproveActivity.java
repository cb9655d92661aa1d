/*
 * Lists pending link-approval records from BAHEAL_APPROVE_PAGE and lets the user approve or reject
 * a chosen batch through BAHEAL_APPROVE. initData posts the current page and type, then refills
 * approvalPages, the list the ApproveLinkAdapter draws, and updates the count banner. The
 * selection lives in the adapter's saveMap, keyed by resource_link_approval_id. The select-all
 * control fills or empties it, while switching type and a successful submit clear it. subData
 * joins the selected keys with the chosen operation, and after success it clears the selection and
 * reloads the list.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ApproveLinkAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关联审核
 */
public class LinkApproveActivity extends BaseActivity {

	private XListView lv_pharmacy;
	private ApproveLinkAdapter adapter;
	private ImageView img_select;
	private LinearLayout ll_submit;
	private LinearLayout ll_cancle;
	private TextView tv_have_select;
	private MarqueeText tv_desc;
	private PopupWindow popWindow;
	private View popview;
	/**
	 * Request filter sent to the page call. The create_ll row of the pop-up sets it to "2" (also
	 * the default), and the map_or_list_ll row sets it to "3".
	 */
	private String type = "2";

	private ArrayList<HashMap<String, Object>> approvalPages = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays 1: nothing in this class changes it, and pull-to-load is switched off in initView.
	 */
	private int page = 1;
	/**
	 * Submitted as "operation". The submit button sets "1" and the cancel button sets "2" just
	 * before subData runs.
	 */
	private String operation = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_approve);
		setTitle("关联审核");

		setRight("类型", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				showRightPop();
			}
		});
		initView();
		// The first load uses the true variant of the loading dialog, while later reloads use the
		// false one.
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String ,Object> hashMap=new HashMap<>();
		hashMap.put("page",page+"");
		hashMap.put("type",type+"");
		FastHttp.ajax(P2PSURL.BAHEAL_APPROVE_PAGE,hashMap, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				// Both dialog variants are ended because this callback serves the first load and
				// every later reload.
				endDialog(true);
				endDialog(false);
				// A status of 0 on the response entity marks a completed request. Any other value
				// goes to the network-error path, and the list stays as it was.
				if (responseEntity.getStatus()==0) {
					HashMap<String,Object> hashMap=JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);

					// The server's own "status" field must also be "0" before "data" is read.
					if ("0".equals(hashMap.get("status")+"")) {
						showHaveData();

						HashMap<String,Object> map=(HashMap)hashMap.get("data");//获取数据

						ArrayList<HashMap<String,Object>> approvalList=(ArrayList<HashMap<String,Object>>)map.get("approvalList");//获取审核列表。
						// The list is refilled in place because it is the object handed to the
						// adapter in initView.
						approvalPages.clear();
						approvalPages.addAll(approvalList);
						// The count is the size of this response; for example, 12 records give
						// "待审批数据有12条".
						tv_desc.setText("待审批数据有"+approvalPages.size()+"条");
						adapter.notifyDataSetChanged();//刷新列表。
					} else {
						// A non-zero server status empties the list and shows the server's "msg".
						showNodata();
						approvalPages.clear();
						adapter.notifyDataSetChanged();//刷新列表。
						ToastHelper.show(mContext,hashMap.get("msg")+"");
					}
				} else {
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
	 * A new pop-up is inflated on every call. It hides several rows and images, renames the two
	 * remaining choices, and wires only create_ll and map_or_list_ll to change type.
	 */
	public void showRightPop() {
		popview = LayoutInflater.from(this).inflate(R.layout.popview_right, null);
		LinearLayout ll_pharmacy_xj = (LinearLayout) popview.findViewById(R.id.create_ll);
		LinearLayout ll_pharmacy_xj_ = (LinearLayout) popview.findViewById(R.id.ll_pharmacy_xj);
		LinearLayout ll_pharmacy_ls = (LinearLayout) popview.findViewById(R.id.ll_pharmacy_ls);

		LinearLayout create_ll_batch = (LinearLayout) popview.findViewById(R.id.create_ll_batch);

		LinearLayout create_ll_now = (LinearLayout) popview.findViewById(R.id.create_ll_now);

		LinearLayout ll_client_temp = (LinearLayout) popview.findViewById(R.id.ll_client_temp);
		LinearLayout ll_client_fls = (LinearLayout) popview.findViewById(R.id.yd_source_or_list_ll);

		LinearLayout ll_bfclient = (LinearLayout) popview.findViewById(R.id.ll_bfclient);

		ll_client_temp.setOnClickListener(this);
		ImageView ImageView1 = (ImageView) popview.findViewById(R.id.imageView1);
		ImageView ImageView2 = (ImageView) popview.findViewById(R.id.imageView2);
		ImageView ImageView3 = (ImageView) popview.findViewById(R.id.imageView3);
		TextView textView1 = (TextView) popview.findViewById(R.id.textView1);
		LinearLayout ll_client_fp = (LinearLayout) popview.findViewById(R.id.ll_client_fp);
		TextView line_now = (TextView) popview.findViewById(R.id.line_now);

		TextView line = (TextView) popview.findViewById(R.id.line);
		TextView map_or_list = (TextView) popview.findViewById(R.id.map_or_list);
		TextView tv_client_temp = (TextView) popview.findViewById(R.id.tv_client_temp);

		ImageView ImageView01=(ImageView)popview.findViewById(R.id.ImageView01);

		LinearLayout map_or_list_ll = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
		LinearLayout source_or_list_ll = (LinearLayout) popview.findViewById(R.id.source_or_list_ll);
		line_now.setVisibility(View.GONE);
		create_ll_now.setVisibility(View.GONE);
		create_ll_batch.setVisibility(View.GONE);
		textView1.setText("消教关联资源池");
		map_or_list.setText("药店关联连锁");





		popview.findViewById(R.id.create_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is cleared on a type switch so that keys from the old list are not
				// submitted against the new one.
				type="2";
				adapter.saveMap.clear();
				showDialog(false, "");
				initData();
				popWindow.dismiss();
			}
		});

		popview.findViewById(R.id.map_or_list_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type="3";
				adapter.saveMap.clear();
				showDialog(false, "");
				initData();
				popWindow.dismiss();

			}
		});
		ImageView1.setVisibility(View.GONE);
		ImageView2.setVisibility(View.GONE);
		ImageView3.setVisibility(View.GONE);

		// The pop-up is focusable, and tapping re_ll dismisses it.
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that setOutsideTouchable can dismiss the pop-up on an
		// outside touch.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(re_head);

	}

	private void initView() {
		lv_pharmacy = (XListView) findViewById(R.id.lv_pharmacy);
		img_select = (ImageView) findViewById(R.id.img_select);

		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);

		tv_have_select = (TextView) findViewById(R.id.tv_have_select);
		tv_desc = (MarqueeText) findViewById(R.id.tv_desc);

		ll_submit.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);

		adapter = new ApproveLinkAdapter(mContext, approvalPages);
		adapter.img_select_all = img_select;
		adapter.tv_have_select = tv_have_select;
		findViewById(R.id.tv_click).setOnClickListener(this);
		lv_pharmacy.setAdapter(adapter);
		lv_pharmacy.setPullLoadEnable(false);
		lv_pharmacy.setPullRefreshEnable(false);
		img_select.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first, and then this class handles its own views.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_select:
				// The empty statement falls through, so the checkbox and tv_click share the
				// select-all toggle.
				;
			case R.id.tv_click:
				if (adapter.isAllSelect) {
					adapter.isAllSelect = false;
					adapter.saveMap.clear();
					img_select.setImageResource(R.drawable.cbox_un_check);//取消全选。
				} else {
					img_select.setImageResource(R.drawable.cbox_check);//点击了全选。
					// Select-all rebuilds the map from every loaded row. Rows that share a
					// resource_link_approval_id collapse into one entry.
					adapter.saveMap.clear();
					for (int i = 0; i < approvalPages.size(); i++) {
						HashMap<String, Object> hashMap = approvalPages.get(i);
						adapter.saveMap.put(hashMap.get("resource_link_approval_id") + "", hashMap);
					}
					adapter.isAllSelect = true;
				}
				adapter.notifyDataSetChanged();
				break;

			case R.id.ll_submit:
				// An empty selection is refused before any request is sent.
				if (adapter.saveMap.size()==0) {
					ToastHelper.show(mContext, "请选择终端");
					return;
				}

				operation="1";
				showDialog(false, "");
				subData();
				break;

			case R.id.ll_cancle:
				if (adapter.saveMap.size()==0) {
					ToastHelper.show(mContext, "请选择终端");
					return;
				}

				operation="2";
				showDialog(false, "");
				subData();
				break;

			default:
				break;
		}
	}

	/**
	 * Sends the keys of every selected record with the current operation. Callers have already
	 * ensured the selection is not empty.
	 */
	private void subData() {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("operation", operation + "");
		String ids = "";
		for (String key : adapter.saveMap.keySet()) {
			ids += key + ",";
		}

		// The trailing comma is cut, so keys "7" and "9" become "7,9" or "9,7", depending on the
		// map's iteration order.
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		hashMap.put("dot|resource_link_approval_id", ids);//添加终端
		FastHttp.ajax(P2PSURL.BAHEAL_APPROVE,hashMap, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				endDialog(false);
				if (responseEntity.getStatus()==0) {

					HashMap<String,Object> hashMap=JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					if ("0".equals(hashMap.get("status")+"")) {
						ToastHelper.show(mContext, hashMap.get("msg")+"");
						// After success the selection is cleared and the list reloaded, so the
						// handled records drop out.
						adapter.saveMap.clear();
						initData();
					} else {
						// On a server-side refusal the selection is kept, so the same batch can be
						// sent again.
						ToastHelper.show(mContext, hashMap.get("msg")+"");
					}

				} else {
					NetErrorEndDialog(true);
				}
			}
			@Override
			public boolean stop(int i) {
				return false;
			}
		});
	}
}
