/*
 * Shows one article's title, periodical, keywords and abstract, and lists its authors. initView
 * reads article_id, doctor_id and isThree from the intent. initData fetches the detail and fills
 * the text views. It also puts the current doctor first in the author list and shows that doctor's
 * name and hospital in the header. The inner adapter hides the marker image on the current
 * doctor's row. Tapping any other author opens SelectDoctorDesActivity for that author and
 * forwards isThree.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDescActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView tv_title;
	private TextView tv_time,tv_font,tv_content;
	private String article_id,doctor_id;
	private TextView tv_name1;
	private ScrollViewListView listview_wz;
	private ArticAdapter adapter;
	ArrayList<HashMap<String, Object>> authorLists=new ArrayList<HashMap<String,Object>>();
	/**
	 * Read from the intent and only forwarded to the doctor detail screen.
	 */
	private boolean isThree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_desc);
		setTitle("发表文章");
		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("article_id", article_id);
		FastHttp.ajax(P2PSURL.ARTICLE_DETAIL, map, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				if(responseEntity.getStatus()==0){
					HashMap<String ,Object> map=JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if("0".equals(map.get("status")+"")){
						HashMap<String ,Object> data=(HashMap<String, Object>) map.get("data");
						HashMap<String ,Object> article=(HashMap<String, Object>) data.get("articleRow");
						tv_title.setText(article.get("title")+"");
						// The periodical is joined to the prefix by string concatenation, so a
						// missing value appears as "null".
						tv_time.setText("发表于 : "+article.get("periodical"));
						tv_font.setText(article.get("keyword")+"");
						tv_content.setText(article.get("abstract")+"");
						ArrayList<HashMap<String ,Object>> authorList=(ArrayList<HashMap<String, Object>>) data.get("authorList");
						// Clearing first makes a reload replace the authors instead of adding to
						// them.
						authorLists.clear();
						HashMap<String ,Object> author=new HashMap<String, Object>();
						// 当前医生移到作者列表首位
						for(int i=0;i<authorList.size();i++){
							if(authorList.get(i).get("doctor_id").equals(doctor_id)){
								// The row is copied into author before being removed, then put
								// back at index 0. The break stops at the first match, so any
								// later duplicate keeps its place. With no match, the order stays
								// as received and tv_name1 keeps its layout text.
								author.putAll((Map<String, Object>) authorList.get(i));
								tv_name1.setText(authorList.get(i).get("doctor_name")+"  "+authorList.get(i).get("hospital_name"));
								authorList.remove(i);
								authorList.add(0, author);
								break;
							}
						}
						// authorLists is the list the adapter was built on, so filling it in place
						// and notifying is enough to redraw.
						authorLists.addAll(authorList);
						adapter.notifyDataSetChanged();
					}else{
						ToastHelper.show(mActivity, map.get("msg")+"");
					}
				}
			}
		});
	}

	private void initView() {
		isThree=getIntent().getBooleanExtra("isThree", false);
		article_id=getIntent().getStringExtra("article_id");
		doctor_id=getIntent().getStringExtra("doctor_id");
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_name1=(TextView) findViewById(R.id.tv_name1);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_font=(TextView) findViewById(R.id.tv_font);
		tv_content=(TextView) findViewById(R.id.tv_content);
		listview_wz = (ScrollViewListView) findViewById(R.id.listview_wz);
		adapter = new ArticAdapter(mContext,authorLists);
		listview_wz.setAdapter(adapter);
		listview_wz.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The string form of each author's id is compared with doctor_id, so tapping the current
		// doctor's own row opens nothing.
		if(!doctor_id.equals(authorLists.get(position).get("doctor_id")+"")){
			Intent intent=new Intent(parent.getContext(),SelectDoctorDesActivity.class);
			intent.putExtra("doctor_id", authorLists.get(position).get("doctor_id")+"");
			intent.putExtra("isThree", isThree);
			startActivity(intent);
		}
	}
	
	/**
	 * An inner class, so getView can read the activity's doctor_id to mark the current doctor's
	 * row.
	 */
	class ArticAdapter extends MyBaseAdapter<HashMap<String, Object>>{

		public ArticAdapter(Context context,List<HashMap<String, Object>> data) {
			super(context,data);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; a row is inflated only when there is none to reuse.
			if(convertView==null){
				convertView=View.inflate(mContext, R.layout.item_art, null);
			}
			ImageView tv_desc=(ImageView) convertView.findViewById(R.id.tv_desc);
			TextView tv_name2=(TextView) convertView.findViewById(R.id.tv_name2);
			TextView tv_name3=(TextView) convertView.findViewById(R.id.tv_name3);
			// INVISIBLE hides the image but keeps its space, so the current doctor's row stays
			// aligned with the others, whose visible image marks the rows that open a detail on
			// tap.
			if(data.get(position).get("doctor_id").equals(doctor_id)){
				tv_desc.setVisibility(View.INVISIBLE);
			}else{
				tv_desc.setVisibility(View.VISIBLE);
			}
			tv_name2.setText(data.get(position).get("doctor_name")+"");
			tv_name3.setText(data.get(position).get("hospital_name")+"");
			return convertView;
		}
		
	}

}
