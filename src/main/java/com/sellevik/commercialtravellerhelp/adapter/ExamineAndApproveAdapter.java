/*
 * Fills the rows of an approval list from a list of maps, one per store entry. Each row shows the
 * name, location plus address, brand, the submitting user's name and role, level, a healthcare
 * yes/no, an optional repeat notice and a returned marker. The type value 1–4 picks the add or
 * modify icon and which of the two detail panels, ll_yy or ll_yd, is visible. Views are looked up
 * once per inflated row and reused through a holder kept in the view tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.List;
import java.util.Map;

/**
 * 审批页面的适配器
 * 
 * 
 */
public class ExamineAndApproveAdapter extends BaseAdapter  {

	private List<Map<String, Object>> data;
	private Context context;
	

	public ExamineAndApproveAdapter(List<Map<String, Object>> data,Context context) {
		super();
		this.data = data;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		// The row count follows the list passed in, so changes to that list appear only after the
		// list is told to refresh.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhodler hodler = null;
		View view;
		if (convertView == null) {
			hodler = new Viewhodler();
			view = LayoutInflater.from(context).inflate(R.layout.item_examine_list, null);
			hodler.sj_name = (TextView) view.findViewById(R.id.name);// 门店名称
			hodler.yd_lspp = (TextView) view.findViewById(R.id.yd_lspp);// 品牌
			hodler.yd_yb = (TextView) view.findViewById(R.id.yd_yb);// 是否医保
			hodler.sj_address = (TextView) view.findViewById(R.id.address);// 门店地址
			hodler.jz_time = (TextView) view.findViewById(R.id.jz_time);// 加注时间
			hodler.img_type = (ImageView) view.findViewById(R.id.imageView1);// 第一行的类型图标
			hodler.sj_type = (TextView) view.findViewById(R.id.textView1);// 门店的类型--终端
			hodler.user_role_description = ((TextView) view.findViewById(R.id.user_role_description));
			hodler.tv_dj = ((TextView) view.findViewById(R.id.tv_dj));
			hodler.yd_dj = ((TextView) view.findViewById(R.id.yd_dj));// 等级
			hodler.yy_dj = ((TextView) view.findViewById(R.id.yy_dj));// 等级
			hodler.tv_db = ((TextView) view.findViewById(R.id.db_name));// 督办
			hodler.tv_cm = ((TextView) view.findViewById(R.id.tv_cm));
			hodler.img_th = ((ImageView) view.findViewById(R.id.img_th));// 退回
			hodler.ll_yd = ((LinearLayout) view.findViewById(R.id.ll_yd));
			hodler.ll_yy = ((LinearLayout) view.findViewById(R.id.ll_yy));

			hodler.ll_is_cm = ((LinearLayout) view.findViewById(R.id.ll_is_cm));

			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (Viewhodler) view.getTag();
		}

		// Values are read with + "", so a missing key shows the text "null" instead of throwing.
		final Map<String, Object> list = data.get(position);

		hodler.sj_name.setText(list.get("name") + "");
		// Location and address are joined with no separator between them.
		hodler.sj_address.setText(list.get("location") + "" + list.get("address"));
		hodler.yd_lspp.setText(Tools.getValue(list.get("brand") + ""));// 如果为null，则显示空
		hodler.tv_db.setText(list.get("user_realname") + "");
		// The same level goes into both panels' level views, because only one of the two panels is
		// visible for a given type.
		hodler.yd_dj.setText(list.get("level") + "");
		hodler.yy_dj.setText(list.get("level") + "");

		// Only the string "1" gives "是". Any other value, including a missing one, gives "否".
		hodler.yd_yb.setText("1".equals(list.get("is_healthcare") + "") ? "是" : "否");

		hodler.user_role_description.setText((list.get("user_role_description") + "") + "：");// 设置岗位，后面用冒号
		// The repeat-notice panel is shown or hidden on every bind, so a recycled row never keeps
		// the previous row's notice visible.
		if (!Tools.isNull(list.get("repeat_text") + "")) {
			hodler.ll_is_cm.setVisibility(View.VISIBLE);
			hodler.tv_cm.setText(list.get("repeat_text") + "");
		} else {
			hodler.ll_is_cm.setVisibility(View.GONE);
		}
		if ("1".equals(list.get("is_return") + "")) {// 是否退回流程
			hodler.img_th.setVisibility(View.VISIBLE);
		} else {
			hodler.img_th.setVisibility(View.GONE);
		}

		// 类型：1、2显示添加图标，3、4显示修改图标；1、3显示ll_yy，2、4显示ll_yd
		if ("1".equals(list.get("type") + "")) {
			hodler.ll_yd.setVisibility(View.GONE);
			hodler.img_type.setImageResource(R.drawable.add_icon);
			hodler.ll_yy.setVisibility(View.VISIBLE);
		} else if ("2".equals(list.get("type") + "")) {
			hodler.ll_yd.setVisibility(View.VISIBLE);
			hodler.ll_yy.setVisibility(View.GONE);
			hodler.img_type.setImageResource(R.drawable.add_icon);
		} else if ("3".equals(list.get("type") + "")) {
			hodler.img_type.setImageResource(R.drawable.modify_icon);
			hodler.ll_yd.setVisibility(View.GONE);
			hodler.ll_yy.setVisibility(View.VISIBLE);
		} else if (("4" + "").equals("" + list.get("type"))) {
			hodler.ll_yd.setVisibility(View.VISIBLE);
			hodler.ll_yy.setVisibility(View.GONE);
			hodler.img_type.setImageResource(R.drawable.modify_icon);
		}

		return view;

	}

	/**
	 * Holder for one row's views, kept as the row's tag; it is a non-static inner class, so each
	 * instance refers to the adapter.
	 */
	class Viewhodler {
		TextView sj_name, sj_address, jz_time;
		public TextView yd_lspp, yd_yb;
		/** 第二行的门店类型，例如预约 */
		TextView sj_type;

		ImageView img_type;

		TextView user_role_description;// 岗位标记，例如kam,后面添加冒号
		TextView tv_dj, yd_dj, yy_dj, tv_db, tv_cm;
		/** 退回 */
		public ImageView img_th;
		LinearLayout ll_yd, ll_yy, ll_is_cm;

	}

}
