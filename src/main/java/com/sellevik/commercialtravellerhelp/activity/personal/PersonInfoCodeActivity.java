/*
 * Shows the user's score pages: one swipeable ViewPager page for each module number 1 to 4
 * returned by the modules request, above a single pull-to-refresh list of log rows for the
 * selected module. onCreate builds the views and adapters, then getViewPagerSize inflates the
 * pages and starts the first log fetch. getDiligentLogPage fetches one page of rows for mClass and
 * is reused by refresh, load-more and page switches. The shared state is mClass, one page counter
 * and one cached row list per module, and dataAll, the list the adapter draws, which is refilled
 * in place. Pager positions are matched to modules by which ll_add_point fields are non-null.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DiligenyLogPageListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the list's own listener in initView, so the list's pull-down and pull-up gestures
 * arrive at onRefresh and onLoadMore below.
 */
public class PersonInfoCodeActivity extends BaseActivity implements XListView.IXListViewListener {

	private ImageView user_photo;
	/**
	 * One log list shared by all module pages; its rows change with the selected page, since the
	 * pages have no lists of their own.
	 */
	private XListView lv_dilegent_log_page;
	/**
	 * Rows of the most recent accepted log response, whatever its module; they are also appended
	 * into that module's cache and into dataAll.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private DiligenyLogPageListAdapter adapter;
	/**
	 * Score labels of the pages for modules 1 to 4 in that order; each stays null unless its
	 * module page was inflated, and getDiligentLogPage writes into the one matching the class it
	 * loaded.
	 */
	private TextView tv_code,tv_code1,tv_code2,tv_code3;//积分信息
	/**
	 * ll_add_point1 to ll_add_point4 hold the dot rows of module pages 1 to 4; a null entry means
	 * that module has no page, which is how the dot builder and setSelcet work out the page order.
	 */
	private LinearLayout ll_diligence_list,ll_add_point1,ll_add_point2,ll_add_point3,ll_add_point4;
	/**
	 * Last statement map received for each module; its diligent value becomes that page's score
	 * label text.
	 */
	private HashMap<String, Object> statement,statement1,statement2,statement3;
	private ImageView tv_head;
	private TextView tv_head1,tv_nim;
	private String name;
	/**
	 * The four flags start true and are each cleared once when their page is built, so a module
	 * listed twice still gets one page and there are never more than four pages.
	 */
	private boolean isHaveOne = true;//判断是否有第1个功能
	private boolean isHaveTwo = true;//判断是否有第2个功能
	private boolean isHaveThree = true;//判断是否有第3个功能
	private boolean isHaveFour = true;//判断是否有第4个功能
	private ViewPager viewPagerDate;
	private ListPagerAdapter pagerAdapter;
	/**
	 * The same list instance is handed to ListPagerAdapter, so pages appended here appear after
	 * pagerAdapter.notifyDataSetChanged.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	HashMap<String, String> searchdata = new HashMap<String, String>();
	/**
	 * Next page number to request for modules 1 to 4 (page, page1, page2, page3); each starts at
	 * 1, rises by one per accepted response and is reset only by onRefresh for the current module.
	 */
	int page = 1;
	int page1 = 1;
	int page2 = 1;
	int page3 = 1;
	/**
	 * Module class whose rows the list shows and whose counter the next request uses, held as the
	 * strings "1" to "4".
	 */
	private String mClass = "1";
	/**
	 * Backing list of the log adapter; it is cleared and refilled in place and never replaced,
	 * because the adapter was built over this instance.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	/**
	 * dataClass1 to dataClass4 cache every row loaded so far per module, so setSelcet can switch
	 * pages without a new request when a cache is non-empty.
	 */
	private List<HashMap<String, Object>> dataClass1 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataClass2 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataClass3 = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataClass4 = new ArrayList<HashMap<String, Object>>();
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personinfo_code);

		// Concatenating "" turns a missing extra into the text "null" rather than a null
		// reference.
		name = getIntent().getStringExtra("name") + "";
		// initView must run first: initData binds the adapter to the list view that initView
		// finds, and the modules callback needs pagerAdapter to exist.
		initView();
		// The dialog opened here is closed by the endDialog calls at the top of either response
		// callback.
		showDialog(true,"");
		initData();
		getViewPagerSize();
	}
	/**
	 * 获取页面ViewPager的数量
	 */
	@SuppressWarnings("rawtypes")
	private void getViewPagerSize() {
		// Sent empty; the modules request carries no parameters.
		final HashMap<String, String> map = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.DILIGENT_MODULES_LIST, map, new AjaxCallBack(){
			@Override
			public void callBack(ResponseEntity r) {
				// Both dialog kinds are ended before the status is checked, so the loading dialog
				// closes on network failure as well as on success.
				endDialog(false);
				endDialog(true);
				// A non-zero transport status means there is no usable body, so the failure dialog
				// is shown and no pages are built.
				if(r.getStatus() != 0){
					NetErrorEndDialog(true);
				} else {
					HashMap hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					// Stops the list's refresh and load-more indicators even when the server
					// status below is an error.
					loadDone();
					String status = hashMap.get("status") + "";
					if("0".equals(status)){
						// isloadmore is the inherited flag also set by onLoadMore; when it is
						// false, the rows shown so far are dropped before the pages are built.
						if(isloadmore == false){
							dataAll.clear();
						}
						HashMap dataP2 = (HashMap) hashMap.get("data");
						ArrayList<HashMap<String, String>> mlist = (ArrayList<HashMap<String, String>>) dataP2.get("modulesList");
						// Walks the module list in server order; modules_number is turned into
						// text with +"" so numeric and string values both match.
						for(int i = 0;i < mlist.size(); i++){
							// Module 1 always becomes the current class and starts a log fetch
							// when its page is built. This replaces any class set by an entry met
							// earlier in the loop, whose response is then dropped as stale.
							if(isHaveOne == true && "1".equals(mlist.get(i).get("modules_number") + "")){
								View view = View.inflate(mActivity, R.layout.code_pager, null);
								view.findViewById(R.id.ll_color).setBackgroundColor(mActivity.getResources().getColor(R.color.green1));
								view.findViewById(R.id.ll_qfb).setBackgroundColor(mActivity.getResources().getColor(R.color.otc_analysis));
								// When getAccountAssignment("screen") is true, ll_qfb is hidden;
								// its click listener below is still attached.
								if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
									view.findViewById(R.id.ll_qfb).setVisibility(View.GONE);
								}
								view.findViewById(R.id.ll_qfb).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// ll_qfb opens HardWorkActivity with the module number as
										// the class extra; pages 2 to 4 do the same with their own
										// number.
										Intent intent = new Intent(mActivity,HardWorkActivity.class);
										intent.putExtra("class", "1");
										startActivity(intent);
									}
								});
								((TextView)view.findViewById(R.id.tv_name)).setText("药店积分");
								// Kept in a field so the module-1 log response can write its score
								// into this page.
								tv_code = (TextView) view.findViewById(R.id.tv_code);
								view.findViewById(R.id.tv_help1).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Every page's help link opens AboutP2pActivity with type
										// 4, the same as the tv_help case in onClick.
										Intent intent = new Intent(mActivity,AboutP2pActivity.class);
										intent.putExtra("type", 4);
										startActivity(intent);
									}
								});
								// Captured for the dot row added after the loop; its non-null
								// value also marks module 1 as present.
								ll_add_point1 = (LinearLayout) view.findViewById(R.id.ll_add_point);
								views.add(view);
								isHaveOne = false;
								mClass = "1";
								getDiligentLogPage();
							}
							if(isHaveTwo == true && "2".equals(mlist.get(i).get("modules_number") + "")){
								View view = View.inflate(mActivity, R.layout.code_pager, null);
								view.findViewById(R.id.ll_color).setBackgroundColor(mActivity.getResources().getColor(R.color.shedule_blue));
								view.findViewById(R.id.ll_qfb).setBackgroundColor(mActivity.getResources().getColor(R.color.analysis_blue));
								TextView tv_Name = (TextView) view.findViewById(R.id.tv_name);
								if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
									view.findViewById(R.id.ll_qfb).setVisibility(View.GONE);
								}
								view.findViewById(R.id.ll_qfb).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity,HardWorkActivity.class);
										intent.putExtra("class", "2");
										startActivity(intent);
									}
								});
								view.findViewById(R.id.tv_help1).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity,AboutP2pActivity.class);
										intent.putExtra("type", 4);
										startActivity(intent);
									}
								});
								tv_code1 = (TextView) view.findViewById(R.id.tv_code);
								tv_Name.setText("医院积分");
								ll_add_point2 = (LinearLayout) view.findViewById(R.id.ll_add_point);
								views.add(view);
								isHaveTwo = false;
								// Module 2 starts the fetch only if no module-1 entry has been met
								// yet in the list; with modules_number order 1, 2, for example,
								// the class-1 fetch stands and none is sent for class 2.
								if(isHaveOne == true){
									mClass = "2";
									getDiligentLogPage();
								}
							}
							if(isHaveThree == true && "3".equals(mlist.get(i).get("modules_number") + "")){
								View view = View.inflate(mActivity, R.layout.code_pager, null);
								view.findViewById(R.id.ll_color).setBackgroundColor(mActivity.getResources().getColor(R.color.shedule_zise));
								view.findViewById(R.id.ll_qfb).setBackgroundColor(mActivity.getResources().getColor(R.color.business_color));
								TextView tv_Name = (TextView) view.findViewById(R.id.tv_name);
								tv_code2 = (TextView) view.findViewById(R.id.tv_code);
								if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
									view.findViewById(R.id.ll_qfb).setVisibility(View.GONE);
								}
								view.findViewById(R.id.ll_qfb).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity,HardWorkActivity.class);
										intent.putExtra("class", "3");
										startActivity(intent);
									}
								});
								view.findViewById(R.id.tv_help1).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity,AboutP2pActivity.class);
										intent.putExtra("type", 4);
										startActivity(intent);
									}
								});
								tv_Name.setText("商户积分");
								ll_add_point3 = (LinearLayout) view.findViewById(R.id.ll_add_point);
								views.add(view);
								isHaveThree = false;
								// Same rule as for module 2: class 3 is fetched only while modules
								// 1 and 2 have not been met earlier in the list.
								if(isHaveOne == true && isHaveTwo == true){
									mClass = "3";
									getDiligentLogPage();
								} 
							}
							if(isHaveFour == true && "4".equals(mlist.get(i).get("modules_number") + "")){
								View view = View.inflate(mActivity, R.layout.code_pager, null);
								view.findViewById(R.id.ll_color).setBackgroundColor(mActivity.getResources().getColor(R.color.shedule_qian_blue));
								view.findViewById(R.id.ll_qfb).setBackgroundColor(mActivity.getResources().getColor(R.color.otc_blue));
								TextView tv_Name = (TextView) view.findViewById(R.id.tv_name);
								if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
									view.findViewById(R.id.ll_qfb).setVisibility(View.GONE);
								}
								tv_code3 = (TextView) view.findViewById(R.id.tv_code);
								view.findViewById(R.id.ll_qfb).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity,HardWorkActivity.class);
										intent.putExtra("class", "4");
										startActivity(intent);
									}
								});
								view.findViewById(R.id.tv_help1).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity,AboutP2pActivity.class);
										intent.putExtra("type", 4);
										startActivity(intent);
									}
								});
								tv_Name.setText("招商积分");
								ll_add_point4 = (LinearLayout) view.findViewById(R.id.ll_add_point);
								views.add(view);
								isHaveFour = false;
								// Class 4 is fetched only if it is the first of the four modules
								// met in the list.
								if(isHaveOne == true && isHaveTwo == true && isHaveThree == true){
									mClass = "4";
									getDiligentLogPage();
								} 
							}
						}
						
						// Every page gets a row with as many dots as there are pages. One img_quan
						// dot sits at that page's own index in ascending module order and
						// img_quan2 dots fill the other slots. With modules 1, 3 and 4, for
						// example, the module-3 page gets img_quan2, img_quan, img_quan2.
						if(views.size() != 0){
							// Four pages: the img_quan dot moves one slot right on each successive
							// page, from slot 0 on module 1 to slot 3 on module 4.
							if(views.size() == 4){
								View img1 = View.inflate(mActivity, R.layout.img_quan, null);
								View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img3 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img4 = View.inflate(mActivity, R.layout.img_quan2, null);
								ll_add_point1.addView(img1);
								ll_add_point1.addView(img2);
								ll_add_point1.addView(img3);
								ll_add_point1.addView(img4);

								View img5 = View.inflate(mActivity, R.layout.img_quan, null);
								View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img7 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img8 = View.inflate(mActivity, R.layout.img_quan2, null);
								ll_add_point2.addView(img6);
								ll_add_point2.addView(img5);
								ll_add_point2.addView(img7);
								ll_add_point2.addView(img8);

								View img11 = View.inflate(mActivity, R.layout.img_quan, null);
								View img12 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img13 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img14 = View.inflate(mActivity, R.layout.img_quan2, null);
								ll_add_point3.addView(img12);
								ll_add_point3.addView(img13);
								ll_add_point3.addView(img11);
								ll_add_point3.addView(img14);

								View img15 = View.inflate(mActivity, R.layout.img_quan, null);
								View img16 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img17 = View.inflate(mActivity, R.layout.img_quan2, null);
								View img18 = View.inflate(mActivity, R.layout.img_quan2, null);
								ll_add_point4.addView(img17);
								ll_add_point4.addView(img16);
								ll_add_point4.addView(img18);
								ll_add_point4.addView(img15);
							} else if(views.size() == 3){
								if(ll_add_point1 == null){//第一个View不存在
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img3 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point2.addView(img1);
									ll_add_point2.addView(img2);
									ll_add_point2.addView(img3);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img7 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point3.addView(img6);
									ll_add_point3.addView(img5);
									ll_add_point3.addView(img7);

									View img8 = View.inflate(mActivity, R.layout.img_quan, null);
									View img9= View.inflate(mActivity, R.layout.img_quan2, null);
									View img10 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point4.addView(img10);
									ll_add_point4.addView(img9);
									ll_add_point4.addView(img8);
								} else if(ll_add_point2 == null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img3 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point1.addView(img1);
									ll_add_point1.addView(img2);
									ll_add_point1.addView(img3);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img7 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point3.addView(img6);
									ll_add_point3.addView(img5);
									ll_add_point3.addView(img7);

									View img8 = View.inflate(mActivity, R.layout.img_quan, null);
									View img9= View.inflate(mActivity, R.layout.img_quan2, null);
									View img10 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point4.addView(img10);
									ll_add_point4.addView(img9);
									ll_add_point4.addView(img8);
								} else if(ll_add_point3 == null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img3 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point1.addView(img1);
									ll_add_point1.addView(img2);
									ll_add_point1.addView(img3);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img7 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point2.addView(img6);
									ll_add_point2.addView(img5);
									ll_add_point2.addView(img7);

									View img8 = View.inflate(mActivity, R.layout.img_quan, null);
									View img9= View.inflate(mActivity, R.layout.img_quan2, null);
									View img10 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point4.addView(img10);
									ll_add_point4.addView(img9);
									ll_add_point4.addView(img8);
								} else if(ll_add_point4 == null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img3 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point1.addView(img1);
									ll_add_point1.addView(img2);
									ll_add_point1.addView(img3);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									View img7 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point2.addView(img6);
									ll_add_point2.addView(img5);
									ll_add_point2.addView(img7);

									View img8 = View.inflate(mActivity, R.layout.img_quan, null);
									View img9= View.inflate(mActivity, R.layout.img_quan2, null);
									View img10 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point3.addView(img10);
									ll_add_point3.addView(img9);
									ll_add_point3.addView(img8);
								}
							} else if(views.size() == 2){
								// Two pages: the six possible pairs of present modules are tested
								// in turn; the lower-numbered module gets img_quan in slot 0 and
								// the higher one gets it in slot 1.
								if(ll_add_point1 != null && ll_add_point2 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point1.addView(img1);
									ll_add_point1.addView(img2);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point2.addView(img6);
									ll_add_point2.addView(img5);
								} else if(ll_add_point1 != null && ll_add_point3 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point1.addView(img1);
									ll_add_point1.addView(img2);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point3.addView(img6);
									ll_add_point3.addView(img5);
								} else if(ll_add_point1 != null && ll_add_point4 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point1.addView(img1);
									ll_add_point1.addView(img2);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point4.addView(img6);
									ll_add_point4.addView(img5);
								} else if(ll_add_point2 != null && ll_add_point3 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point2.addView(img1);
									ll_add_point2.addView(img2);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point3.addView(img6);
									ll_add_point3.addView(img5);
								} else if(ll_add_point2 != null && ll_add_point4 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point2.addView(img1);
									ll_add_point2.addView(img2);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point4.addView(img6);
									ll_add_point4.addView(img5);
								} else if(ll_add_point3 != null && ll_add_point4 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									View img2 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point3.addView(img1);
									ll_add_point3.addView(img2);

									View img5 = View.inflate(mActivity, R.layout.img_quan, null);
									View img6 = View.inflate(mActivity, R.layout.img_quan2, null);
									ll_add_point4.addView(img6);
									ll_add_point4.addView(img5);
								}
							} else {
								if(ll_add_point1 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									ll_add_point1.addView(img1);
								} else if(ll_add_point2 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									ll_add_point2.addView(img1);
								} else if(ll_add_point3 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									ll_add_point3.addView(img1);
								} else if(ll_add_point4 != null){
									View img1 = View.inflate(mActivity, R.layout.img_quan, null);
									ll_add_point4.addView(img1);
								}
							}
						}
						// Pages were appended to views, the list the pager adapter already holds,
						// so this call makes them appear.
						pagerAdapter.notifyDataSetChanged();
					} else {
						// A non-zero server status shows its msg text as a toast and leaves the
						// pages unbuilt.
						ToastHelper.show(mActivity, hashMap.get("msg") + "");
					}
				}
			}
			@Override
			public boolean stop(int errorNo) {
				// Errors are forwarded to the base handler by number; no pages or rows change.
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}

	/**
	 * Binds the log adapter to dataAll and turns on both pull gestures, which lead to onRefresh
	 * and onLoadMore.
	 */
	private void initData() {
		adapter = new DiligenyLogPageListAdapter(mActivity, dataAll);
		lv_dilegent_log_page.setAdapter(adapter);
		lv_dilegent_log_page.setPullLoadEnable(true);
		lv_dilegent_log_page.setPullRefreshEnable(true);
	}

	private void initView() {
		setTitle("我的积分");
		viewPagerDate = (ViewPager) findViewById(R.id.view_pager);
		// The adapter receives the still-empty views list; the modules callback adds the pages
		// later.
		pagerAdapter = new ListPagerAdapter(views);
		viewPagerDate.setAdapter(pagerAdapter);
		viewPagerDate.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){ 
            @Override
            public void onPageScrollStateChanged(int arg0) { 
            } 
 
            @Override 
            public void onPageScrolled(int arg0, float arg1, int arg2) { 
            } 
 
            @Override 
            public void onPageSelected(int arg0) { 
                // Each page swipe reselects the module, which either restores its cached rows or
                // loads them.
                setSelcet(arg0);
            } 

        });
		// btn_ok is hidden with INVISIBLE, which keeps its layout space.
		findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE); 
		lv_dilegent_log_page = (XListView) findViewById(R.id.lv_dilegent_log_page);
		lv_dilegent_log_page.setXListViewListener(this);
		user_photo = (ImageView) findViewById(R.id.user_photo);
		tv_head = (ImageView) findViewById(R.id.tv_head);
		tv_head1 = (TextView) findViewById(R.id.tv_head1);
	}

	/**
	 * Opens HardWorkActivity, without a class extra, for the ll_diligence_list id, and
	 * AboutP2pActivity with type 4 for the tv_help id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_diligence_list://跳转到勤学榜界面
			startActivity(new Intent(this,HardWorkActivity.class));
			break;
		case R.id.tv_help:
			Intent intent = new Intent(this,AboutP2pActivity.class);
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Runs after the switch for every id, so base-class handling still happens for the two ids
		// handled here.
		super.onClick(v);
	}

	/**
	 * 勤学榜列表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getDiligentLogPage(){
		// Requests one page of log rows for the module in mClass; the page number comes from that
		// module's own counter.
		HashMap<String, String> map = new HashMap<String, String>();
		if("1".equals(mClass)){
			map.put("page", page + "");
		} else if("2".equals(mClass)){
			map.put("page", page1 + "");
		} else if("3".equals(mClass)){
			map.put("page", page2 + "");
		} else if("4".equals(mClass)){
			map.put("page", page3 + "");
		}
		// The year and month filters are sent empty.
		map.put("year", "");
		map.put("month|dot", "");
		map.put("diligent_class", mClass + "");
		// Saved so that a response for a class the user has since swiped away from can be
		// recognised and dropped.
		final String reqClass = mClass;
		
		FastHttp.ajax(P2PSURL.DILIGENT_LOG_PAGE, map, new AjaxCallBack(){
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				if(r.getStatus() != 0){
					NetErrorEndDialog(true);
				} else {
					HashMap hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					loadDone();
					String status = hashMap.get("status") + "";
					if("0".equals(status)){
						// Dropping a stale response keeps its rows out of the list and the caches.
						// It also leaves that class's counter unadvanced, so the next request for
						// that class asks for the same page again.
						if(!reqClass.equals(mClass)){
							return;
						}
						// Cleared and redrawn early, so the list goes blank even if the page check
						// below returns.
						if(isloadmore == false){
							dataAll.clear();
							adapter.notifyDataSetChanged();
						}
						HashMap dataP2 = (HashMap) hashMap.get("data");
						// pageCount is parsed with Integer.parseInt, so a value that is not a
						// number, including the text "null" produced by a missing key, throws.
						String pageCount = dataP2.get("pageCount") + "";
						if("1".equals(mClass)){
							// A counter past pageCount means every page is already loaded; with
							// pageCount 3 and page 4, for example, a load-more returns here and
							// adds nothing.
							if(page > Integer.parseInt(pageCount)){
								return;
							}
						} else if("2".equals(mClass)){
							if(page1 > Integer.parseInt(pageCount)){
								return;
							}
						} else if("3".equals(mClass)){
							if(page2 > Integer.parseInt(pageCount)){
								return;
							}
						} else if("4".equals(mClass)){
							if(page3 > Integer.parseInt(pageCount)){
								return;
							}
						}
						// A refresh or page switch also empties the current module's cache, so the
						// cache then holds only rows from page 1 onward.
						if(isloadmore == false){
							dataAll.clear();
							if("1".equals(mClass)){
								dataClass1.clear();
							} else if("2".equals(mClass)){
								dataClass2.clear();
							} else if("3".equals(mClass)){
								dataClass3.clear();
							} else if("4".equals(mClass)){
								dataClass4.clear();
							}
						}
						// The diligentLogPage rows are cast unchecked; they go into both the
						// module cache and dataAll.
						list = (ArrayList<HashMap<String, Object>>) dataP2.get("diligentLogPage");
						// Past the stale check mClass equals reqClass, so the branch chosen here
						// is the one for the requested module.
						if("1".equals(mClass)){
							statement = (HashMap) dataP2.get("statement");
							// The score label shows the statement's diligent value; concatenating
							// "" prints "null" if the key is absent.
							tv_code.setText(statement.get("diligent") + "");
							dataClass1.addAll(list);
							adapter.setClass("1");
							dataAll.addAll(list);
							// Advancing only after a successful append makes the counter name the
							// next page: refresh sets page to 1, the reply loads page 1, and page
							// is left at 2 for the next load-more.
							page = page + 1;
							adapter.notifyDataSetChanged();
						} else if("2".equals(mClass)){
							statement1 = (HashMap) dataP2.get("statement");
							tv_code1.setText(statement1.get("diligent") + "");
							dataClass2.addAll(list);
							adapter.setClass("2");
							dataAll.addAll(list);
							page1 = page1 + 1;
							adapter.notifyDataSetChanged();
						}  else if("3".equals(mClass)){
							statement2 = (HashMap) dataP2.get("statement");
							tv_code2.setText(statement2.get("diligent") + "");
							dataClass3.addAll(list);
							adapter.setClass("3");
							dataAll.addAll(list);
							page2 = page2 + 1;
							adapter.notifyDataSetChanged();
						}  else if("4".equals(mClass)){
							statement3 = (HashMap) dataP2.get("statement");
							tv_code3.setText(statement3.get("diligent") + "");
							dataClass4.addAll(list);
							adapter.setClass("4");
							dataAll.addAll(list);
							page3 = page3 + 1;
							adapter.notifyDataSetChanged();
						}
						// Re-enables pull-up loading after each accepted response.
						lv_dilegent_log_page.setPullLoadEnable(true);
					}
				}
			}

			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}

	/**
	 * Pull-to-refresh restarts the current module at page 1 and replaces its rows. Only the
	 * selected module's counter is reset.
	 */
	@Override
	public void onRefresh() {
		isFirst = false;
		if("1".equals(mClass)){
			page = 1;
		} else if("2".equals(mClass)){
			page1 = 1;
		} else if("3".equals(mClass)){
			page2 = 1;
		} else if("4".equals(mClass)){
			page3 = 1;
		}
		// With isloadmore false, the callback clears dataAll and this module's cache before adding
		// page 1.
		isloadmore = false;
		getDiligentLogPage();
	}

	@Override
	public void onLoadMore() {
		isFirst = false;
		// Makes the callback append to dataAll and the module cache; the counter already points at
		// the next page because each accepted response advanced it.
		isloadmore = true;
		getDiligentLogPage();
	}
	/**
	 * Called at the start of every response with a good transport status, before the server status
	 * and stale checks.
	 */
	public void loadDone(){
		@SuppressWarnings("static-access")
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		lv_dilegent_log_page.stopRefresh();
		lv_dilegent_log_page.stopLoadMore();
		lv_dilegent_log_page.setRefreshTime(format.format(date));
	}

	/**
	 * Maps a pager position to a module class and shows that module's rows, reusing the cache when
	 * it has rows and fetching otherwise.
	 */
	@SuppressWarnings("unchecked")
	private void setSelcet(final int position) {
		// Any fetch started here replaces rows instead of appending, which suits a class whose
		// cache is empty.
		isloadmore = false;
		// Four pages: positions 0 to 3 map directly to classes 1 to 4.
		if(views.size() == 4){
			if(position == 0){
				mClass = "1";
				// An empty cache means nothing has loaded for this class, so its current counter
				// page is requested, and the list keeps the previous module's rows until the
				// response arrives. Otherwise the cached rows are copied into dataAll and the
				// counter is left alone, so load-more continues from where that class stopped.
				if(dataClass1.size() == 0){
					getDiligentLogPage();
				} else {
					dataAll.clear();
					dataAll.addAll(dataClass1);
					adapter.setClass("1");
					adapter.notifyDataSetChanged();
				}
			} else if(position == 1){
				mClass = "2";
				if(dataClass2.size() == 0){
					getDiligentLogPage();
				} else {
					dataAll.clear();
					dataAll.addAll(dataClass2);
					adapter.setClass("2");
					adapter.notifyDataSetChanged();
				}
			} else if(position == 2){
				mClass = "3";
				if(dataClass3.size() == 0){
					getDiligentLogPage();
				} else {
					dataAll.clear();
					adapter.setClass("3");
					dataAll.addAll(dataClass3);
					adapter.notifyDataSetChanged();
				}
			}
			else if(position == 3){
				mClass = "4";
				if(dataClass4.size() == 0){
					getDiligentLogPage();
				} else {
					dataAll.clear();
					adapter.setClass("4");
					dataAll.addAll(dataClass4);
					adapter.notifyDataSetChanged();
				}
			}
		} else 	if(views.size() == 3){
			if(ll_add_point1 == null){//第一个View不存在
				if(position == 0){
					mClass = "2";
					if(dataClass2.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("2");
						dataAll.addAll(dataClass2);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "3";
					if(dataClass3.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("3");
						dataAll.addAll(dataClass3);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 2){
					mClass = "4";
					if(dataClass4.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("4");
						dataAll.addAll(dataClass4);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point2 == null){
				if(position == 0){
					mClass = "1";
					if(dataClass1.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("1");
						dataAll.addAll(dataClass1);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "3";
					if(dataClass3.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("3");
						dataAll.addAll(dataClass3);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 2){
					mClass = "4";
					if(dataClass4.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("4");
						dataAll.addAll(dataClass4);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point3 == null){
				if(position == 0){
					mClass = "1";
					if(dataClass1.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("1");
						dataAll.addAll(dataClass1);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "2";
					if(dataClass2.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("2");
						dataAll.addAll(dataClass2);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 2){
					mClass = "4";
					if(dataClass4.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("4");
						dataAll.addAll(dataClass4);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point4 == null){
				if(position == 0){
					mClass = "1";
					if(dataClass1.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("1");
						dataAll.addAll(dataClass1);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "2";
					if(dataClass2.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("2");
						dataAll.addAll(dataClass2);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 2){
					mClass = "3";
					if(dataClass3.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("3");
						dataAll.addAll(dataClass3);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} else if(views.size() == 2){
			if(ll_add_point1 != null && ll_add_point2 != null){
				if(position == 0){
					mClass = "1";
					if(dataClass1.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("1");
						dataAll.addAll(dataClass1);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "2";
					if(dataClass2.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("2");
						dataAll.addAll(dataClass2);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point1 != null && ll_add_point3 != null){
				if(position == 0){
					mClass = "1";
					if(dataClass1.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("1");
						dataAll.addAll(dataClass1);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "3";
					if(dataClass3.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("3");
						dataAll.addAll(dataClass3);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point1 != null && ll_add_point4 != null){
				if(position == 0){
					mClass = "1";
					if(dataClass1.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("1");
						dataAll.addAll(dataClass1);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "4";
					if(dataClass4.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("4");
						dataAll.addAll(dataClass4);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point2 != null && ll_add_point3 != null){
				if(position == 0){
					mClass = "2";
					if(dataClass2.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("2");
						dataAll.addAll(dataClass2);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "3";
					if(dataClass3.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("3");
						dataAll.addAll(dataClass3);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point2 != null && ll_add_point4 != null){
				if(position == 0){
					mClass = "2";
					if(dataClass2.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("2");
						dataAll.addAll(dataClass2);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "4";
					if(dataClass4.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("4");
						dataAll.addAll(dataClass4);
						adapter.notifyDataSetChanged();
					}
				}
			} else if(ll_add_point3 != null && ll_add_point4 != null){
				if(position == 0){
					mClass = "3";
					if(dataClass3.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("3");
						dataAll.addAll(dataClass3);
						adapter.notifyDataSetChanged();
					}
				} else if(position == 1){
					mClass = "4";
					if(dataClass4.size() == 0){
						getDiligentLogPage();
					} else {
						dataAll.clear();
						adapter.setClass("4");
						dataAll.addAll(dataClass4);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
