/*
 * Builds a phone-directory screen from hard-coded entries, choosing between a bank list and a
 * public-service list by the integer "type" extra. onCreate runs initView first, which sets the
 * title and finds the container, and then runs one of the two data methods. Each data method fills
 * a map from section title to entries, then inflates one section view per map key, with one row
 * per entry and thin dividers between rows. Each row carries its section title and list index as
 * view tags. Two field listeners read those tags back, look the entry up in the same map and open
 * a detail screen through StartActivityManager, so a click relies on the map having been filled by
 * the matching data method.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.YellowPagerInfo;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;

public class YellowPagerGroupActivity extends BaseActivity {
	/**
	 * Container that receives every section view and the nearby-bank row. It is assigned in
	 * initView, so initView must run before either data method adds to it.
	 */
	private LinearLayout group_ll;
	/**
	 * Public-service entries keyed by section title. publicTelItemClickListener reads an entry
	 * back using the same key and index that the row was tagged with.
	 */
	private HashMap<String, ArrayList<YellowPagerInfo>> publicTelHm = new HashMap<>();
	/**
	 * Bank entries. initBankData fills this with a single key, and only bankItemClickListener
	 * reads it.
	 */
	private HashMap<String, ArrayList<YellowPagerInfo>> bankHm = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yellow_pagers_group_layout);
		// Must come before the data methods, because they call group_ll.addView and group_ll is
		// null until initView assigns it.
		initView();
		Intent intent = getIntent();
		// When the extra is missing this yields -1, which matches neither case. The screen then
		// shows only the title and an empty container, and both maps stay empty.
		int type = intent.getIntExtra("type", -1);
		switch (type) {
		case YellowPagerConfig.BANK_TYPE:
			initBankData();
			break;
		case YellowPagerConfig.PUBLIC_TEL:
			initPulicTelData();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds sixteen bank entries under one section key. It then adds a fixed nearby-bank row with
	 * margins and places the bank section below it. Rows show each entry's logo_f image, while
	 * logo_y is what a click passes on to the detail screen.
	 */
	private void initBankData() {
		ArrayList<YellowPagerInfo> yellowPagerInfos = new ArrayList<>();
		YellowPagerInfo ypi = null;
		ypi = new YellowPagerInfo();
		ypi.setName("建设银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95533");
		ypi.setWebUrl("http://www.ccb.com/cn/home/index.html");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.jsyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.jsyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("农业银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95599");
		ypi.setWebUrl("http://www.abchina.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.nyyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.nyyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("工商银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95588");
		ypi.setWebUrl("http://www.icbc.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.gsyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.gsyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("中国银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95566");
		ypi.setWebUrl("http://www.boc.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.zgyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.zgyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("邮政储蓄银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95580");
		ypi.setWebUrl("http://www.psbc.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.zgyz_bank_logo_f);
		ypi.setLogo_y(R.drawable.zgyz_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("招商银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95555");
		ypi.setWebUrl("http://www.cmbchina.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.zsyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.zsyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("交通银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95559");
		ypi.setWebUrl("http://www.bankcomm.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.jtyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.jtyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("中国银联");
		ypi.setSm("客服热线");
		ypi.setPhone("95516");
		ypi.setWebUrl("http://cn.unionpay.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.zgyl_bank_logo_f);
		ypi.setLogo_y(R.drawable.zgyl_bank_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("广发银行");
		ypi.setSm("客服热线");
		ypi.setPhone("4008308003");
		ypi.setWebUrl("http://www.cgbchina.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.gfyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.gfyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("中信银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95558");
		ypi.setWebUrl("http://bank.ecitic.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.zxyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.zxyh_bank_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("光大银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95595");
		ypi.setWebUrl("http://www.cebbank.com/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.gdyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.gdyh_bank_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("民生银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95568");
		ypi.setWebUrl("http://www.cmbc.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.msyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.msyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("兴业银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95561");
		ypi.setWebUrl("http://www.cib.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.xyyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.xyyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("浦发银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95528");
		ypi.setWebUrl("http://www.spdb.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.pdfzyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.pdfzyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("华夏银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95577");
		ypi.setWebUrl("http://www.hxb.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.hxyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.hxyh_bank_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("北京银行");
		ypi.setSm("客服热线");
		ypi.setPhone("95526");
		ypi.setWebUrl("http://www.bankofbeijing.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.bjyh_bank_logo_f);
		ypi.setLogo_y(R.drawable.bjyh_bank_logo_y);
		yellowPagerInfos.add(ypi);
		
		// The map holds one key, so the loop below runs exactly once and produces one section
		// view.
		bankHm.put("银行", yellowPagerInfos);
		
		View view = null;
		// The view is inflated with a null parent, so layout attributes on the XML root are not
		// applied. That is why explicit LinearLayout params are set on it below.
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_yellow_pager_gourp_item, null);
		((ImageView) view.findViewById(R.id.layout_yellow_pager_gourp_item_logo)).setBackgroundResource(R.drawable.near_bank_icon);
		((TextView) view.findViewById(R.id.layout_yellow_pager_gourp_item_name)).setText("附近银行");
		view.setBackgroundResource(R.drawable.item_bg);
		// The margins are raw pixels, 30 above and 10 below, and are not scaled by screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, 10);
		view.setLayoutParams(params);
		// This row is not tied to any entry. It opens the nearby search with BANK_TYPE and the
		// bank section title as its second value.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivityManager.startYellowPagerNearSearchListActivity(YellowPagerGroupActivity.this, YellowPagerConfig.BANK_TYPE, "银行");
			}
		});
		// The row is added before the section loop, so it stays above the bank section in
		// group_ll.
		group_ll.addView(view);
		
		// This is the same section-building loop as in initPulicTelData, except that rows are
		// wired to bankItemClickListener.
		for (String type : bankHm.keySet()) {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_yellow_pager_group, null);
		((TextView) view.findViewById(R.id.yellow_pager_group_title)).setText(type);
		LinearLayout group_item_ll = (LinearLayout) view.findViewById(R.id.yellow_pager_group_ll);
		ArrayList<YellowPagerInfo> list = bankHm.get(type);
		for (int i=0; i<list.size(); i++) {
			YellowPagerInfo info = list.get(i);
			// Each row is inflated from the same item layout as the nearby-bank row, but without
			// its background and margins.
			View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_yellow_pager_gourp_item, null);
			((ImageView) view1.findViewById(R.id.layout_yellow_pager_gourp_item_logo)).setBackgroundResource(info.getLogo_f());
			((TextView) view1.findViewById(R.id.layout_yellow_pager_gourp_item_name)).setText(info.getName());
			// The key1 tag holds the map key, and key2 holds i, the position within the list. The
			// position is used instead of the child index because dividers are interleaved. For
			// example, the third bank (i=2) is child 4 of group_item_ll: rows sit at 0, 2 and 4,
			// and dividers at 1 and 3.
			view1.setTag(R.string.key1, type);
			view1.setTag(R.string.key2, i);
			view1.setOnClickListener(bankItemClickListener);
			group_item_ll.addView(view1);
			// Dividers go only between rows, never after the last one. With sixteen banks the loop
			// adds fifteen dividers, so group_item_ll ends with thirty-one children.
			if (i < list.size() - 1) {
				View view2 = new View(mContext);
				// The height is one raw pixel, not scaled by screen density, so the line looks
				// thinner on denser screens.
				view2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				view2.setBackgroundColor(Color.parseColor("#CCCCCC"));
				group_item_ll.addView(view2);
			}
		}
		// The finished section, with its title and rows, is appended after anything already in
		// group_ll.
		group_ll.addView(view);
		}
	}

	/**
	 * Builds three lists of nine, five and eight entries and stores them under three section
	 * titles. It then creates one section per map key, using the same row, tag and divider scheme
	 * as the bank section. There is no nearby row, and clicks go to publicTelItemClickListener.
	 */
	private void initPulicTelData() {
		ArrayList<YellowPagerInfo> yellowPagerInfos = new ArrayList<>();
		YellowPagerInfo ypi = null;

		ypi = new YellowPagerInfo();
		ypi.setName("114电话导航");
		ypi.setSm("114查号台");
		ypi.setPhone("114");
		// Many entries here set an empty web URL. The click listener passes it on unchanged to the
		// detail screen.
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.dhdh_lgo_f);
		ypi.setLogo_y(R.drawable.dhdh_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("12580");
		ypi.setSm("中国移动综合信息服务");
		ypi.setPhone("12580");
		ypi.setWebUrl("http://12580wap.10086.cn");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.yawbn_logo_f);
		ypi.setLogo_y(R.drawable.yawbn_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("供电服务");
		ypi.setSm("服务热线");
		ypi.setPhone("95598");
		ypi.setWebUrl("http://www.sgcc.com.cn");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.gdhw_logo_f);
		ypi.setLogo_y(R.drawable.gdhw_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("市民专线");
		ypi.setSm("市民专线");
		ypi.setPhone("12345");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.smzx_logo_f);
		ypi.setLogo_y(R.drawable.smzx_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("法律服务");
		ypi.setSm("法律服务");
		ypi.setPhone("12348");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.flhw_logo_f);
		ypi.setLogo_y(R.drawable.flhw_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("天气预报");
		ypi.setSm("天气预报");
		ypi.setPhone("12121");
		ypi.setWebUrl("http://m.weather.com.cn/");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.tqyb_logo_f);
		ypi.setLogo_y(R.drawable.tqyb_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("全国住房公积金热线");
		ypi.setSm("北京住房公积金热线");
		ypi.setPhone("010-96155");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.qgzfgjj_logo_f);
		ypi.setLogo_y(R.drawable.qgzfgjj_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("青少年服务热线");
		ypi.setSm("青少年服务热线");
		ypi.setPhone("12355");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.qsnhwrx_logo_f);
		ypi.setLogo_y(R.drawable.qsnhwrx_logo_y);
		yellowPagerInfos.add(ypi);

		ypi = new YellowPagerInfo();
		ypi.setName("纳税服务");
		ypi.setSm("纳税服务");
		ypi.setPhone("12366");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.lshw_logo_f);
		ypi.setLogo_y(R.drawable.lshw_logo_y);
		yellowPagerInfos.add(ypi);
		
		// The second list, five entries, is stored under the second section title below.
		ArrayList<YellowPagerInfo> yellowPagerInfos1 = new ArrayList<>();
		ypi = new YellowPagerInfo();
		ypi.setName("匪警");
		ypi.setSm("报警电话");
		ypi.setPhone("110");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.jf_logo_f);
		ypi.setLogo_y(R.drawable.jf_logo_y);
		yellowPagerInfos1.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("高速公路报警救援");
		ypi.setSm("报警救援热线");
		ypi.setPhone("12122");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.gsglbjjy_logo_f);
		ypi.setLogo_y(R.drawable.gsglbjjy_logo_y);
		yellowPagerInfos1.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("水上求救专用");
		ypi.setSm("水上求救专用");
		ypi.setPhone("12395");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.ssqjzy_logo_f);
		ypi.setLogo_y(R.drawable.ssqjzy_logo_y);
		yellowPagerInfos1.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("交通事故报警");
		ypi.setSm("交通事故报警");
		ypi.setPhone("122");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.jtsgbj_logo_f);
		ypi.setLogo_y(R.drawable.jtsgbj_logo_y);
		yellowPagerInfos1.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("火警");
		ypi.setSm("火警");
		ypi.setPhone("119");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.hj_logo_f);
		ypi.setLogo_y(R.drawable.hj_logo_y);
		yellowPagerInfos1.add(ypi);
		
		
		// The third list, eight entries, is stored under the third section title below.
		ArrayList<YellowPagerInfo> yellowPagerInfos2 = new ArrayList<>();
		ypi = new YellowPagerInfo();
		ypi.setName("消费者投诉");
		ypi.setSm("消费者投诉");
		ypi.setPhone("12315");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.xfzts_logo_f);
		ypi.setLogo_y(R.drawable.xfzts_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("价格举报");
		ypi.setSm("价格举报");
		ypi.setPhone("12358");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.jgjb_logo_f);
		ypi.setLogo_y(R.drawable.jgjb_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("环保投诉");
		ypi.setSm("环保投诉");
		ypi.setPhone("12369");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.hbts_logo_f);
		ypi.setLogo_y(R.drawable.hbts_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("检察机关统一举报电话");
		ypi.setSm("检察机关统一举报电话");
		ypi.setPhone("12309");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.jcjgtyjbdh_logo_f);
		ypi.setLogo_y(R.drawable.jcjgtyjbdh_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("国土资源违法举报");
		ypi.setSm("国土资源违法举报");
		ypi.setPhone("12336");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.gtzywfjb_logo_f);
		ypi.setLogo_y(R.drawable.gtzywfjb_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("质量监督");
		ypi.setSm("质量监督");
		ypi.setPhone("12365");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.zljd_logo_f);
		ypi.setLogo_y(R.drawable.zljd_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("中央纪委监察部");
		ypi.setSm("举报电话");
		ypi.setPhone("12388");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		// This entry reuses the same logo drawables as the first entry of the first list.
		ypi.setLogo_f(R.drawable.dhdh_lgo_f);
		ypi.setLogo_y(R.drawable.dhdh_logo_y);
		yellowPagerInfos2.add(ypi);
		
		ypi = new YellowPagerInfo();
		ypi.setName("商务举报投诉热线");
		ypi.setSm("举报投诉热线");
		ypi.setPhone("12312");
		ypi.setWebUrl("");
		ypi.setBg(R.drawable.public_tel_bg);
		ypi.setLogo_f(R.drawable.swjbts_logo_f);
		ypi.setLogo_y(R.drawable.swjbts_logo_y);
		yellowPagerInfos2.add(ypi);
		
		
		// The on-screen order of the three sections follows HashMap iteration, which does not
		// preserve the order of these put calls.
		publicTelHm.put("便民服务", yellowPagerInfos);
		publicTelHm.put("报警求助", yellowPagerInfos1);
		publicTelHm.put("资讯投诉", yellowPagerInfos2);
	
		View view = null;
		// The key is also written into each row's key1 tag, so the listener can find this same
		// list again on click.
		for (String type : publicTelHm.keySet()) {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_yellow_pager_group, null);
		((TextView) view.findViewById(R.id.yellow_pager_group_title)).setText(type);
		LinearLayout group_item_ll = (LinearLayout) view.findViewById(R.id.yellow_pager_group_ll);
		ArrayList<YellowPagerInfo> list = publicTelHm.get(type);
		for (int i=0; i<list.size(); i++) {
			YellowPagerInfo info = list.get(i);
			View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_yellow_pager_gourp_item, null);
			((ImageView) view1.findViewById(R.id.layout_yellow_pager_gourp_item_logo)).setBackgroundResource(info.getLogo_f());
			((TextView) view1.findViewById(R.id.layout_yellow_pager_gourp_item_name)).setText(info.getName());
			// Tags are set with resource ids as keys, which View.setTag(int, Object) requires so
			// they do not clash with other tags.
			view1.setTag(R.string.key1, type);
			view1.setTag(R.string.key2, i);
			view1.setOnClickListener(publicTelItemClickListener);
			group_item_ll.addView(view1);
			// A list of n entries gets n-1 dividers. For example, the five-entry list gets four,
			// giving nine children.
			if (i < list.size() - 1) {
				View view2 = new View(mContext);
				view2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				view2.setBackgroundColor(Color.parseColor("#CCCCCC"));
				group_item_ll.addView(view2);
			}
		}
		group_ll.addView(view);
		}

	}

	/**
	 * Hides the right-hand control and sets the title from the "title" extra. getStringExtra
	 * returns null when that extra is absent.
	 */
	private void initView() {
		hideRight();
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setTitle(title);
		group_ll = (LinearLayout) findViewById(R.id.ac_yellow_pagers_group_ll);
	}
	
	/**
	 * Rebuilds the tapped entry from the row's tags: key1 selects the list and key2 is parsed back
	 * into its index. The entry's fields are passed to the detail screen with 0 as the second
	 * argument and 0, 0 as the last two.
	 */
	OnClickListener publicTelItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// If a row lacked the key1 tag, getTag would return null and toString would throw.
			// Only rows built in initPulicTelData get this listener, and they always carry both
			// tags.
			ArrayList<YellowPagerInfo> arrayList = publicTelHm.get(v.getTag(R.string.key1).toString());
			// The key2 tag was stored as a boxed Integer, so toString yields its decimal digits
			// and parseInt restores the same index. For example, 2 becomes "2" and then 2 again,
			// which is valid for list.get because it came from the loop bound.
			YellowPagerInfo info = arrayList.get(Integer.parseInt(v.getTag(R.string.key2).toString()));
			// The detail screen receives logo_y, not the logo_f image shown in the row.
			StartActivityManager.startYellowPagerInfoActivity(YellowPagerGroupActivity.this, 0, info.getName(), info.getAddress(), info.getPhone(), info.getSm(), info.getWebUrl(), info.getLogo_y(), 0, 0);
		}
	};
	
	/**
	 * Same lookup as publicTelItemClickListener, but against bankHm, and passing GF_BANK_TYPE instead of 0 as
	 * the second argument.
	 */
	OnClickListener bankItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Bank rows are created only by the loop over bankHm, so key1 here is always that
			// map's single key.
			ArrayList<YellowPagerInfo> arrayList = bankHm.get(v.getTag(R.string.key1).toString());
			YellowPagerInfo info = arrayList.get(Integer.parseInt(v.getTag(R.string.key2).toString()));
			// As with public-service entries, logo_y goes to the detail screen, and the last two
			// arguments are fixed at 0.
			StartActivityManager.startYellowPagerInfoActivity(YellowPagerGroupActivity.this, YellowPagerConfig.GF_BANK_TYPE, info.getName(), info.getAddress(), info.getPhone(), info.getSm(), info.getWebUrl(), info.getLogo_y(), 0, 0);
		}
	};
}
