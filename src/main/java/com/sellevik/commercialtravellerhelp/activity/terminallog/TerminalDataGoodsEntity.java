/*
 * Holds one goods row of a terminal data report: the goods' identity, unit and spec, the period's
 * opening, purchase, sales and closing figures, prices and display codes. Almost every value is
 * stored as a String, and the adapter compares the codes as text or parses them. It is
 * Serializable, so whole instances can be passed between components. Most fields are private and
 * reached through getters and setters, and a few display fields are public.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TerminalDataGoodsEntity implements Serializable {
	private String good_id;
	private String good_name;
	private String warning;
	/**
	 * The adapter treats "-" and "0" as "no returns" and hides the monthly return line. Any other
	 * value is shown with the unit.
	 */
	private String returned;
	private String goods_spec;//规格
	private String goods_number;//商品编码
	private String goods_unit;//标准单位
	private String icon;
	private String start_time;//开始时间
	private String end_time;//结束时间
	private String good_begin_sku;//期初数
	private String good_purchase;//本期进货
	private String good_sales;//本期销售
	private String good_end_sku;//期末数
	private String good_price;//流通价
	/**
	 * When this is not empty according to Tools.isNull, the adapter shows the high/low pair in
	 * place of good_price.
	 */
	private String good_heigh_price;//最高售价
	private String good_low_price;//最低售价
	/**
	 * The adapter reads this with Integer.parseInt, so it must hold a numeric string. Null or text
	 * throws.
	 */
	private String good_font_color;// 字体颜色：1灰色、2黄色、3红色
	private String good_title_color;// 标题颜色
	/**
	 * Outside edit mode, "1" also hides the row's main icon.
	 */
	private String good_icon;// 图标
	/**
	 * The row is clickable only when this is "1" and the adapter's isSalse is "yes".
	 */
	private String good_jump;// 超链接：1是
	private String is_first_push;// 是否第一次提交
	/**
	 * The default is "1" until a setter replaces it.
	 */
	private String scnce = "1";
    /**
     * Values are typed as Object. Java serialization of the entity succeeds only if every stored
     * value is itself serializable.
     */
    public ArrayList<HashMap<String, Object>> reportTaskDisplayList; // 陈列信息
    public ArrayList<HashMap<String, Object>> reportTaskPosmList; // pos
    public String display_face_count; // 陈列面数
	public String is_good_spot;
	public String conventional_category; // 产品分类
	public String getScnce() {
		return scnce;
	}
	public void setScnce(String scnce) {
		this.scnce = scnce;
	}
	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
	public String getReturned() {
		return returned;
	}
	public void setReturned(String returned) {
		this.returned = returned;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * Both default to "0". Unlike the other fields, they are declared among the accessors.
	 */
	private String edit_text = "0";
	private String is_edit = "0";
	public String getEdit_text() {
		return edit_text;
	}
	public void setEdit_text(String edit_text) {
		this.edit_text = edit_text;
	}
	public String getIs_edit() {
		return is_edit;
	}
	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}
	public String getGood_id() {
		return good_id;
	}
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	public String getGood_name() {
		return good_name;
	}
	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
	public String getGoods_spec() {
		return goods_spec;
	}
	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}
	public String getGoods_unit() {
		return goods_unit;
	}
	public void setGoods_unit(String goods_unit) {
		this.goods_unit = goods_unit;
	}
	public String getGood_begin_sku() {
		return good_begin_sku;
	}
	public void setGood_begin_sku(String good_begin_sku) {
		this.good_begin_sku = good_begin_sku;
	}
	public String getGood_purchase() {
		return good_purchase;
	}
	public void setGood_purchase(String good_purchase) {
		this.good_purchase = good_purchase;
	}
	public String getGood_sales() {
		return good_sales;
	}
	public void setGood_sales(String good_sales) {
		this.good_sales = good_sales;
	}
	public String getGood_end_sku() {
		return good_end_sku;
	}
	public void setGood_end_sku(String good_end_sku) {
		this.good_end_sku = good_end_sku;
	}
	public String getGood_price() {
		return good_price;
	}
	public void setGood_price(String good_price) {
		this.good_price = good_price;
	}
	public String getGood_heigh_price() {
		return good_heigh_price;
	}
	public void setGood_heigh_price(String good_heigh_price) {
		this.good_heigh_price = good_heigh_price;
	}
	public String getGood_low_price() {
		return good_low_price;
	}
	public void setGood_low_price(String good_low_price) {
		this.good_low_price = good_low_price;
	}
	public String getGood_font_color() {
		return good_font_color;
	}
	public void setGood_font_color(String good_font_color) {
		this.good_font_color = good_font_color;
	}
	public String getGood_title_color() {
		return good_title_color;
	}
	public void setGood_title_color(String good_title_color) {
		this.good_title_color = good_title_color;
	}
	public String getGood_icon() {
		return good_icon;
	}
	public void setGood_icon(String good_icon) {
		this.good_icon = good_icon;
	}
	public String getGood_jump() {
		return good_jump;
	}
	public void setGood_jump(String good_jump) {
		this.good_jump = good_jump;
	}
	public String getIs_first_push() {
		return is_first_push;
	}
	public void setIs_first_push(String is_first_push) {
		this.is_first_push = is_first_push;
	}
	/**
	 * Reads goods_number, even though the accessor name uses "good_". The adapter puts it before
	 * the name when the company code check passes.
	 */
	public String getGood_number() {
		return goods_number;
	}
	/**
	 * Writes to goods_number, the same field that getGood_number reads.
	 */
	public void setGood_number(String goods_number) {
		this.goods_number = goods_number;
	}
	
	

}
