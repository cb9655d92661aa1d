/*
 * Shows one doctor's detail screen. onCreate reads doctor_id from the launching intent, and
 * initData fetches the record that setData spreads over the views. When the doctor row carries a
 * third_party_id, setData starts two more requests: getArticle fills a short article preview, and
 * initThreeData colours a seven-column morning/afternoon/night schedule grid. When the clinic's
 * charge_role_id equals the current user's role, getGoodsList loads a goods list that the bottom
 * popup lets the user pick from. saveYlq stores that pick and reloads the list. Request callbacks
 * and click handlers share state through fields: the two goods lists, articlePages, page, isMore
 * and isThree.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ArticleActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ArticleDescActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.adapter.GoodsYlqAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WzAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Item clicks on the article preview list land in onItemClick. Every registered view reports to
 * onClick, which works because `this` is passed to setOnClickListener.
 */
public class YlqDoctorDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Sent as doctor_id to this app's own endpoints and handed on to every child screen except the
	 * article list.
	 */
	private String doctor_id;
	private TextView tv_name;
	private TextView tv_doctor_level1;
	private TextView tv_doctor_desc;
	private LinearLayout ll_three_pp;
	private LinearLayout ll_down;
	private LinearLayout ll_up;
	private TextView tv_doctor_phone1;
	private TextView tv_ylq_tel1;
	private TextView tv_hosp_address1;
	private TextView tv_doctor_level2;
	private TextView tv_goods;
	private TextView tv_rjmzl;
	private TextView tv_cws;
	private TextView tv_sex;
	private TextView tv_birthday;
	private TextView tv_doctor_tel;
	private TextView tv_doctor_phone2;
	private TextView tv_ylq_tel2;
	private TextView tv_zc_time;
	private TextView tv_doctor_sm;
	private TextView tv_hosp_address2;
	private TextView tv_hosp_level;
	private TextView tv_hosp_address;
	private TextView tv_hosp_tel;
	private TextView tv_fzr;
	private TextView tv_conn_tel;
	private LinearLayout ll_three;
	/**
	 * Becomes true only in setData, when third_party_id is non-empty. It gates the ll_three toggle
	 * in onClick and is forwarded to the article detail screen.
	 */
	private boolean isThree = false;
	private TextView tv_fb;
	private TextView tv_jl;
	private TextView tv_sc;
	private TextView tv_yd;
	private TextView tv_scc;
	private TextView tv_wj;
	private TextView tv_code;
	private TextView tv_last_time;
	private TextView tv_sfcs;
	private TextView tv_cyhd;
	private TextView tv_last_activity;
	private TextView tv_bg1;
	private TextView tv_bg2;
	private TextView tv_bg3;
	private TextView tv_bg4;
	private TextView tv_bg5;
	private TextView tv_bg6;
	private TextView tv_bg7;
	private TextView tv_bg_pm1;
	private TextView tv_bg_pm2;
	private TextView tv_bg_pm3;
	private TextView tv_bg_pm4;
	private TextView tv_bg_pm5;
	private TextView tv_bg_pm6;
	private TextView tv_bg_pm7;
	private TextView tv_bg_night1;
	private TextView tv_bg_night2;
	private TextView tv_bg_night3;
	private TextView tv_bg_night4;
	private TextView tv_bg_night5;
	private TextView tv_bg_night6;
	private TextView tv_bg_night7;
	private TextView tv_all_code;
	private LinearLayout ll_goods;
	private GoodsYlqAdapter adapter1;
	private TextView tv_more_desc;
	private ImageView img_up;
	/**
	 * The popup's adapter is built over this list. GoodListsyuan below holds one separate map per
	 * row, so a put on a GoodLists row leaves its copy unchanged, although nested values are still
	 * shared.
	 */
	private ArrayList<HashMap<String, Object>> GoodLists = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> GoodListsyuan = new ArrayList<HashMap<String, Object>>();

	/**
	 * Starts at 1 and rises after each successful article response. getArticle always requests
	 * page "1"; this counter only decides whether the returned rows are added.
	 */
	private int page = 1;
	/**
	 * Backs the WzAdapter preview. onItemClick indexes it by list position, so its order must
	 * match the rows shown.
	 */
	ArrayList<HashMap<String, Object>> articlePages = new ArrayList<HashMap<String, Object>>();

	/**
	 * false means collapsed, with ll_down visible and ll_up hidden; each click on ll_more flips
	 * it.
	 */
	private boolean isMore = false;
	private LinearLayout ll_bg;
	private ScrollViewListView listview_wz;
	private WzAdapter adapter;
	private PopupWindow pop1;
	/**
	 * Popup content, inflated on the first showpop call and reused afterwards.
	 */
	private View view;
	/**
	 * Comma-joined keys of adapter1.saveMap, rebuilt on every submit and sent by saveYlq.
	 */
	private String goods_id = "";
	/**
	 * The doctor row's third_party_id as a string. It is used as doctor_id for the third-party
	 * schedule and article requests and for the full article list.
	 */
	private String third_party_id;

	/**
	 * Order matters here: the layout must be set before initView looks up views, and the loading
	 * dialog is shown before initData so that the request callback can close it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ylq_doctor_detail);
		setTitle("医生详情");
		hideRight();
		doctor_id = getIntent().getStringExtra("doctor_id");
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * Posts doctor_id to the detail endpoint. Both dialog variants are closed before the response
	 * is examined. A non-zero transport status shows the network error. Otherwise a server status
	 * of "0" leads to setData and any other status toasts the server's msg.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", doctor_id);

		FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_DOCTOR_DETAIL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String res = r.getContentAsString();
					HashMap<String, Object> mapall = JsonUtil.parseJsonFinal(res, mContext);
					// Concatenating with "" lets a numeric 0 and the string "0" both match. A
					// missing status becomes "null" and falls through to the toast.
					if ("0".equals("" + mapall.get("status"))) {
						HashMap<String, Object> datamap = (HashMap<String, Object>) mapall.get("data");
						setData(datamap);
					} else {
						ToastHelper.show(mContext, "" + mapall.get("msg"));
					}
				}
			}

			// Forwards the stop code to baseHandler, as saveYlq and getGoodsList do; the
			// third-party requests do not.
			@Override
			public boolean stop(int n) {
				baseHandler.sendEmptyMessage(n);
				return false;
			}
		});
	}

	/**
	 * Expects doctorRow, clientRow, stat and doctorGoodsList in the data map. Each is dereferenced
	 * without a null check, so all four must be present.
	 */
	private void setData(HashMap<String, Object> datamap) {
		HashMap<String, Object> doctorRow = (HashMap<String, Object>) datamap.get("doctorRow");
		HashMap<String, Object> clientRow = (HashMap<String, Object>) datamap.get("clientRow");
		HashMap<String, Object> stat = (HashMap<String, Object>) datamap.get("stat");
		ArrayList<HashMap<String, Object>> doctorgoodslist = (ArrayList<HashMap<String, Object>>) datamap
				.get("doctorGoodsList");

		tv_name.setText("" + doctorRow.get("realname"));
		// Concatenation turns a missing value into the text "null", so Tools.isNull always
		// receives a string. The parentheses are added only when the check passes.
		if (!Tools.isNull("" + doctorRow.get("doctor_level_name"))) {
			tv_doctor_level1.setText("(" + doctorRow.get("doctor_level_name") + ")");
		}
		tv_doctor_desc.setText(doctorRow.get("department_name") + " " + doctorRow.get("job"));

		// Third-party branch. Both requests start here and return asynchronously, independent of
		// the rest of this method and of each other.
		if (!Tools.isNull("" + doctorRow.get("third_party_id"))) {
			ll_three_pp.setVisibility(View.VISIBLE);
			third_party_id = "" + doctorRow.get("third_party_id");
			isThree = true;
			getArticle();
			initThreeData();
		}

		tv_doctor_phone1.setText("" + doctorRow.get("mobile"));
		tv_ylq_tel1.setText("" + doctorRow.get("outside_mobile"));
		tv_hosp_address1.setText("" + clientRow.get("name"));

		tv_doctor_level2.setText("" + doctorRow.get("doctor_level_name"));
		String goods = "";
		// Joins "name spec" pairs with commas. For example, rows {name:A, spec:10mg} and {name:B,
		// spec:5mg} build "A 10mg,B 5mg," and the trailing comma is cut below. An empty list
		// leaves "" and the cut is skipped.
		for (int i = 0; i < doctorgoodslist.size(); i++) {
			HashMap<String, Object> map = doctorgoodslist.get(i);
			goods += map.get("name") + " " + map.get("spec") + ",";
		}

		if (goods.endsWith(",")) {
			goods = goods.substring(0, goods.length() - 1);
		}

		tv_goods.setText(goods);
		tv_rjmzl.setText("" + doctorRow.get("day_outpatient"));
		tv_cws.setText("" + doctorRow.get("bedspace"));
		// Only a gender of "1" shows 男; any other value, including a missing one, shows 女.
		tv_sex.setText("1".equals("" + doctorRow.get("gender")) ? "男" : "女");
		tv_birthday.setText("" + doctorRow.get("birthday"));
		tv_doctor_tel.setText("" + doctorRow.get("extension"));
		tv_doctor_phone2.setText("" + doctorRow.get("mobile"));
		tv_ylq_tel2.setText("" + doctorRow.get("outside_mobile"));
		tv_doctor_sm.setText("" + doctorRow.get("remark"));
		tv_hosp_address2.setText("" + clientRow.get("name"));
		tv_hosp_level.setText("" + clientRow.get("level"));
		tv_hosp_address.setText(clientRow.get("location") + " " + clientRow.get("address"));
		tv_hosp_tel.setText("" + clientRow.get("tel"));

		tv_fzr.setText("" + doctorRow.get("charge_realname"));
		tv_conn_tel.setText("" + doctorRow.get("charge_mobile"));

		tv_yd.setText(doctorRow.get("outside_read_article") + "");
		tv_scc.setText(doctorRow.get("outside_favorite_article") + "");
		tv_wj.setText("" + stat.get("questionnaireCount"));
		tv_sfcs.setText("" + stat.get("visitCount"));
		tv_cyhd.setText("" + stat.get("activityCount"));

		tv_last_time.setText("最近一次登录悦来圈:" + stat.get("lastActiveDate"));
		tv_last_activity.setText("最近一次参与活动:" + stat.get("lastJoinDate"));

		// The preview list is bound to articlePages, which getArticle fills. Rows added there
		// appear once notifyDataSetChanged runs.
		listview_wz = (ScrollViewListView) findViewById(R.id.listview_wz);
		adapter = new WzAdapter(mContext, articlePages);
		listview_wz.setAdapter(adapter);
		listview_wz.setOnItemClickListener(this);
		tv_code.setText("" + doctorRow.get("outside_score"));
		// The role_id comparison decides whether the goods panel is editable. Only in that case
		// does ll_goods get a click listener and the goods list get preloaded for the popup.
		if (("" + clientRow.get("charge_role_id")).equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
			ll_goods.setVisibility(View.VISIBLE);
			ll_goods.setOnClickListener(this);
			getGoodsList();
		} else {
			ll_goods.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the doctor's goods list. It runs once from setData and again after each successful
	 * save. On success both lists are cleared and refilled. On a transport or server failure both
	 * keep their previous contents and nothing is shown to the user.
	 */
	private void getGoodsList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", doctor_id);
		FastHttp.ajax(P2PSURL.DOCTOR_GOODS_LIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() != 0) {
				} else {
					String res = r.getContentAsString();
					HashMap<String, Object> mapall = JsonUtil.parseJsonFinal(res, mContext);
					if ("0".equals("" + mapall.get("status"))) {
						GoodLists.clear();
						GoodListsyuan.clear();
						HashMap<String, Object> data = (HashMap<String, Object>) mapall.get("data");
						ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data
								.get("goodsList");
						GoodLists.addAll(goodsList);
						// keep an untouched copy so a cancelled selection can be restored
						for (int i = 0; i < goodsList.size(); i++) {
							HashMap<String, Object> temp = new HashMap<String, Object>();
							temp.putAll(goodsList.get(i));
							GoodListsyuan.add(temp);
						}
					}
				}
			}

			@Override
			public boolean stop(int n) {
				baseHandler.sendEmptyMessage(n);
				return false;
			}
		});
	}

	/**
	 * Requests the third-party detail using third_party_id. workTimeRow must hold am, pm and night
	 * lists, each with at least seven entries, for the grid methods. good_at and detail fall back
	 * to 暂无 when the check reports them empty.
	 */
	private void initThreeData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", third_party_id);
		FastHttp.ajax(P2PSURL.DOCTOR_DETAILS, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() != 0) {
				} else {
					String res = r.getContentAsString();
					HashMap<String, Object> mapall = JsonUtil.parseJsonFinal(res, mContext);
					if ("0".equals("" + mapall.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) mapall.get("data");

						HashMap<String, Object> workTimeRow = (HashMap<String, Object>) data.get("workTimeRow");

						ArrayList<String> am = (ArrayList<String>) workTimeRow.get("am");
						ArrayList<String> pm = (ArrayList<String>) workTimeRow.get("pm");
						ArrayList<String> night = (ArrayList<String>) workTimeRow.get("night");

						selectAM(am);
						selectPM(pm);
						selectNiGHT(night);

						// The response key is read exactly as spelled here; a different spelling
						// would return null and the next get would throw.
						HashMap<String, Object> docotrRow = (HashMap<String, Object>) data.get("docotrRow");

						if (!Tools.isNull("" + docotrRow.get("good_at"))) {
							tv_sc.setText("" + docotrRow.get("good_at"));
						} else {
							tv_sc.setText("暂无");
						}

						if (!Tools.isNull("" + docotrRow.get("detail"))) {
							tv_jl.setText("" + docotrRow.get("detail"));
						} else {
							tv_jl.setText("暂无");
						}

						tv_fb.setText("门诊发布时间 : " + docotrRow.get("publish_time"));
					} else {
						ToastHelper.show(mContext, "" + mapall.get("msg"));
					}
				}
			}

			// Returns false without notifying baseHandler, unlike the stop handlers of the other
			// requests.
			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * Entry i colours night cell i+1. TextUtils.isEmpty treats null and "" alike, giving
	 * white_nav_color; any other text gives green1. For example, ["", "x", ...] leaves cell 1
	 * white and turns cell 2 green. A list shorter than seven throws IndexOutOfBoundsException.
	 */
	protected void selectNiGHT(ArrayList<String> night) {
		if (TextUtils.isEmpty(night.get(0))) {
			tv_bg_night1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night1.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(night.get(1))) {
			tv_bg_night2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night2.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(night.get(2))) {
			tv_bg_night3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night3.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(night.get(3))) {
			tv_bg_night4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night4.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(night.get(4))) {
			tv_bg_night5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night5.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(night.get(5))) {
			tv_bg_night6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night6.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(night.get(6))) {
			tv_bg_night7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_night7.setBackgroundColor(getResources().getColor(R.color.green1));
		}
	}

	/**
	 * Same rule as the night row, applied to the afternoon cells tv_bg_pm1 to tv_bg_pm7.
	 */
	protected void selectPM(ArrayList<String> pm) {
		if (TextUtils.isEmpty(pm.get(0))) {
			tv_bg_pm1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm1.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(pm.get(1))) {
			tv_bg_pm2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm2.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(pm.get(2))) {
			tv_bg_pm3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm3.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(pm.get(3))) {
			tv_bg_pm4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm4.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(pm.get(4))) {
			tv_bg_pm5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm5.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(pm.get(5))) {
			tv_bg_pm6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm6.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(pm.get(6))) {
			tv_bg_pm7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg_pm7.setBackgroundColor(getResources().getColor(R.color.green1));
		}
	}

	/**
	 * Same rule again; the morning cells are the unprefixed tv_bg1 to tv_bg7.
	 */
	protected void selectAM(ArrayList<String> yuyueList) {
		if (TextUtils.isEmpty(yuyueList.get(0))) {
			tv_bg1.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg1.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(yuyueList.get(1))) {
			tv_bg2.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg2.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(yuyueList.get(2))) {
			tv_bg3.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg3.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(yuyueList.get(3))) {
			tv_bg4.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg4.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(yuyueList.get(4))) {
			tv_bg5.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg5.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(yuyueList.get(5))) {
			tv_bg6.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg6.setBackgroundColor(getResources().getColor(R.color.green1));
		}
		if (TextUtils.isEmpty(yuyueList.get(6))) {
			tv_bg7.setBackgroundColor(getResources().getColor(R.color.white_nav_color));
		} else {
			tv_bg7.setBackgroundColor(getResources().getColor(R.color.green1));
		}

	}

	/**
	 * Fetches page "1" of the third-party article list and closes the loading dialog. The ll_wz
	 * section ends up visible only when at least one preview row exists. A server error hides it,
	 * while a transport failure or a null articlePage leaves it as it was.
	 */
	private void getArticle() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", third_party_id);
		map.put("page", "1");

		FastHttp.ajax(P2PSURL.THIRDPARTY_ARTICLE_PAGE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {

				} else {
					String res = r.getContentAsString();
					HashMap<String, Object> mapall = JsonUtil.parseJsonFinal(res, mContext);
					if ("0".equals("" + mapall.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) mapall.get("data");
						ArrayList<HashMap<String, Object>> recordList = (ArrayList<HashMap<String, Object>>) data
								.get("articlePage");
						if (recordList == null) {
							return;
						}
						// pageCount is stringified and parsed, so it must be an integer; a missing
						// value would be parsed as "null" and throw NumberFormatException.
						int pageCount = Integer.parseInt("" + data.get("pageCount"));

						// only the first three articles are previewed here
						if (page <= pageCount) {
							if (recordList.size() >= 3) {
								articlePages.add(recordList.get(0));
								articlePages.add(recordList.get(1));
								articlePages.add(recordList.get(2));
							} else {
								articlePages.addAll(recordList);
							}
						}

						if (articlePages.size() == 0) {
							findViewById(R.id.ll_wz).setVisibility(View.GONE);
						} else {
							findViewById(R.id.ll_wz).setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
						// A later success would add rows only if pageCount is at least the raised
						// page value.
						page++;

					} else {
						findViewById(R.id.ll_wz).setVisibility(View.GONE);
					}
				}

			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * Caches view references and must run after setContentView. ll_more and the stat rows get
	 * their click listener here. ll_goods is wired only in setData, and the popup buttons only in
	 * showpop.
	 */
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_doctor_level1 = (TextView) findViewById(R.id.tv_doctor_level1);
		tv_doctor_desc = (TextView) findViewById(R.id.tv_doctor_desc);

		ll_three_pp = (LinearLayout) findViewById(R.id.ll_three_pp);

		ll_down = (LinearLayout) findViewById(R.id.ll_down);
		ll_up = (LinearLayout) findViewById(R.id.ll_up);

		tv_doctor_phone1 = (TextView) findViewById(R.id.tv_doctor_phone1);
		tv_ylq_tel1 = (TextView) findViewById(R.id.tv_ylq_tel1);
		tv_hosp_address1 = (TextView) findViewById(R.id.tv_hosp_address1);

		tv_doctor_level2 = (TextView) findViewById(R.id.tv_doctor_level2);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_rjmzl = (TextView) findViewById(R.id.tv_rjmzl);
		tv_cws = (TextView) findViewById(R.id.tv_cws);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_doctor_tel = (TextView) findViewById(R.id.tv_doctor_tel);
		tv_doctor_phone2 = (TextView) findViewById(R.id.tv_doctor_phone2);
		tv_ylq_tel2 = (TextView) findViewById(R.id.tv_ylq_tel2);
		tv_zc_time = (TextView) findViewById(R.id.tv_zc_time);
		tv_doctor_sm = (TextView) findViewById(R.id.tv_doctor_sm);
		tv_hosp_address2 = (TextView) findViewById(R.id.tv_hosp_address2);
		tv_hosp_level = (TextView) findViewById(R.id.tv_hosp_level);
		tv_hosp_address = (TextView) findViewById(R.id.tv_hosp_address);
		tv_hosp_tel = (TextView) findViewById(R.id.tv_hosp_tel);
		tv_fzr = (TextView) findViewById(R.id.tv_fzr);
		tv_conn_tel = (TextView) findViewById(R.id.tv_conn_tel);

		findViewById(R.id.ll_more).setOnClickListener(this);

		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);

		tv_fb = (TextView) findViewById(R.id.tv_fabu);
		tv_jl = (TextView) findViewById(R.id.tv_jl);
		tv_sc = (TextView) findViewById(R.id.tv_sc);
		tv_yd = (TextView) findViewById(R.id.tv_yd);
		tv_scc = (TextView) findViewById(R.id.tv_scc);
		tv_wj = (TextView) findViewById(R.id.tv_wj);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_all_code = (TextView) findViewById(R.id.tv_all_code);
		tv_last_time = (TextView) findViewById(R.id.tv_last_time);
		tv_sfcs = (TextView) findViewById(R.id.tv_sfcs);
		tv_cyhd = (TextView) findViewById(R.id.tv_cyhd);
		tv_last_activity = (TextView) findViewById(R.id.tv_last_activity);
		tv_bg1 = (TextView) findViewById(R.id.tv_bg1);
		tv_bg2 = (TextView) findViewById(R.id.tv_bg2);
		tv_bg3 = (TextView) findViewById(R.id.tv_bg3);
		tv_bg4 = (TextView) findViewById(R.id.tv_bg4);
		tv_bg5 = (TextView) findViewById(R.id.tv_bg5);
		tv_bg6 = (TextView) findViewById(R.id.tv_bg6);
		tv_bg7 = (TextView) findViewById(R.id.tv_bg7);
		tv_bg_pm1 = (TextView) findViewById(R.id.tv_bg_pm1);
		tv_bg_pm2 = (TextView) findViewById(R.id.tv_bg_pm2);
		tv_bg_pm3 = (TextView) findViewById(R.id.tv_bg_pm3);
		tv_bg_pm4 = (TextView) findViewById(R.id.tv_bg_pm4);
		tv_bg_pm5 = (TextView) findViewById(R.id.tv_bg_pm5);
		tv_bg_pm6 = (TextView) findViewById(R.id.tv_bg_pm6);
		tv_bg_pm7 = (TextView) findViewById(R.id.tv_bg_pm7);
		tv_bg_night1 = (TextView) findViewById(R.id.tv_bg_night1);
		tv_bg_night2 = (TextView) findViewById(R.id.tv_bg_night2);
		tv_bg_night3 = (TextView) findViewById(R.id.tv_bg_night3);
		tv_bg_night4 = (TextView) findViewById(R.id.tv_bg_night4);
		tv_bg_night5 = (TextView) findViewById(R.id.tv_bg_night5);
		tv_bg_night6 = (TextView) findViewById(R.id.tv_bg_night6);
		tv_bg_night7 = (TextView) findViewById(R.id.tv_bg_night7);

		tv_more_desc = (TextView) findViewById(R.id.tv_more_desc);
		img_up = (ImageView) findViewById(R.id.img_up);

		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

		findViewById(R.id.ll_code).setOnClickListener(this);
		findViewById(R.id.ll_yd).setOnClickListener(this);
		findViewById(R.id.ll_scc).setOnClickListener(this);
		findViewById(R.id.ll_wj).setOnClickListener(this);
		findViewById(R.id.tv_more).setOnClickListener(this);
		findViewById(R.id.ll_zsfcs).setOnClickListener(this);
		findViewById(R.id.ll_cyhd).setOnClickListener(this);

	}

	/**
	 * The base class sees every click first; then the view id selects the target screen or action.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_zsfcs:
			Intent intent1 = new Intent(mContext, HistortyListActivity.class);
			intent1.putExtra("is_doctor", true);
			intent1.putExtra("doctor_id", doctor_id);
			startActivity(intent1);
			break;
		case R.id.ll_cyhd:
			Intent intent2 = new Intent(mContext, ActivityPageActivity.class);
			intent2.putExtra("doctor_id", doctor_id);
			startActivity(intent2);
			break;
		case R.id.ll_code:
			Intent intent3 = new Intent(mContext, ScorePageActivity.class);
			intent3.putExtra("doctor_id", doctor_id);
			startActivity(intent3);
			break;
		case R.id.ll_yd:
			// The URL is YLQNEW followed by "1/", the company id, "/" and the doctor id; for
			// company 7 and doctor 12 that gives YLQNEW + "1/7/12". ll_scc below uses "2/"
			// instead.
			String url1 = P2PSURL.YLQNEW + "1/" + CtHelpApplication.getInstance().getCompany_id() + "/" + doctor_id;
			StartActivityManager.startYlQ2Activity(mActivity, url1);
			break;
		case R.id.ll_scc:
			String url2 = P2PSURL.YLQNEW + "2/" + CtHelpApplication.getInstance().getCompany_id() + "/" + doctor_id;
			StartActivityManager.startYlQ2Activity(mActivity, url2);
			break;
		case R.id.ll_wj:
			Intent intent = new Intent(mContext, QuestionPageActivity.class);
			intent.putExtra("doctor_id", doctor_id);
			startActivity(intent);
			break;
		// Passes third_party_id, not doctor_id. It is set only when the doctor row carried one.
		case R.id.tv_more:
			Intent intentArticle = new Intent(this, ArticleActivity.class);
			intentArticle.putExtra("doctor_id", third_party_id);
			startActivity(intentArticle);
			break;
		// Switches between the short view (ll_down) and the full view (ll_up). ll_three joins in
		// only when isThree is true.
		case R.id.ll_more:
			if (isMore) {
				isMore = false;
				tv_more_desc.setText("展开详情");
				img_up.setImageResource(R.drawable.btn_arrow_drop_down);
				ll_down.setVisibility(View.VISIBLE);
				ll_up.setVisibility(View.GONE);
				if (isThree)
					ll_three.setVisibility(View.GONE);
			} else {
				isMore = true;
				tv_more_desc.setText("收起详情");
				img_up.setImageResource(R.drawable.btn_arrow_pull);
				ll_down.setVisibility(View.GONE);
				ll_up.setVisibility(View.VISIBLE);
				if (isThree)
					ll_three.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_goods:
			// ll_bg stays visible while the popup is up; the popup's dismiss listener hides it
			// again.
			ll_bg.setVisibility(View.VISIBLE);
			showpop();
			break;
		// Rebuilds GoodLists from fresh copies of the backup. The next showpop then starts from
		// the last loaded state, and the backup stays separate from the rebuilt rows.
		case R.id.tv_cancle:
			GoodLists.clear();
			for (int i = 0; i < GoodListsyuan.size(); i++) {
				HashMap<String, Object> temp = new HashMap<String, Object>();
				temp.putAll(GoodListsyuan.get(i));
				GoodLists.add(temp);
			}
			pop1.dismiss();
			break;
		// goods_id is made from adapter1.saveMap's keys in that map's iteration order. Keys 3 and
		// 8 give "3,8," and then "3,8". With no keys a toast is shown and the method returns, so
		// the popup stays open.
		case R.id.tv_submit:
			goods_id = "";
			Iterator iter = adapter1.saveMap.keySet().iterator();
			while (iter.hasNext()) {
				String next = "" + iter.next();
				goods_id += next + ",";
			}
			if (goods_id.endsWith(",")) {
				goods_id = goods_id.substring(0, goods_id.length() - 1);
			}
			if (Tools.isNull(goods_id)) {
				ToastHelper.show(mActivity, "请选择产品");
				return;
			}
			saveYlq();
			pop1.dismiss();
			break;
		}
	}

	/**
	 * Sends doctor_id, plus goods_id under the key "dot|goods_id" exactly as written. On success
	 * the goods list is reloaded, so both lists reflect the saved state. A transport failure shows
	 * the network error.
	 */
	private void saveYlq() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", doctor_id);
		map.put("dot|goods_id", goods_id);

		FastHttp.ajax(P2PSURL.DOCTOR_GOODS_LIST_SAVE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String res = r.getContentAsString();
					HashMap<String, Object> mapall = JsonUtil.parseJsonFinal(res, mContext);
					if ("0".equals("" + mapall.get("status"))) {
						getGoodsList();
						ToastHelper.show(mActivity, "设置成功");
					} else {
						ToastHelper.show(mActivity, "" + mapall.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int n) {
				baseHandler.sendEmptyMessage(n);
				return false;
			}
		});
	}

	/**
	 * The content view and the PopupWindow are created once. A new GoodsYlqAdapter over GoodLists
	 * is built on every call, so a list reset by cancel is what appears next time.
	 */
	private void showpop() {
		if (view == null) {
			view = View.inflate(this, R.layout.ylq_layout, null);
		}
		ListView listview = (ListView) view.findViewById(R.id.listview);
		view.findViewById(R.id.tv_cancle).setOnClickListener(this);
		view.findViewById(R.id.tv_submit).setOnClickListener(this);
		adapter1 = new GoodsYlqAdapter(mContext, GoodLists);
		listview.setAdapter(adapter1);
		if (pop1 == null) {
			// -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height. The final true makes
			// the popup focusable.
			pop1 = new PopupWindow(view, -1, -2, true);
			pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop1.setContentView(view);
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to ll_bg only to reach its window; Gravity.BOTTOM places the popup at the
		// bottom of the screen.
		pop1.showAtLocation(ll_bg, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * position indexes articlePages directly. The detail screen receives this app's doctor_id and
	 * the isThree flag, not third_party_id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent(mActivity, ArticleDescActivity.class);
		intent.putExtra("article_id", "" + articlePages.get(position).get("article_id"));
		intent.putExtra("doctor_id", doctor_id);
		intent.putExtra("isThree", isThree);
		startActivity(intent);
	}
}
