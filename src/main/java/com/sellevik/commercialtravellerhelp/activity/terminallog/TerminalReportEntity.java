/*
 * Serializable record of one report period for a terminal: the period dates and id, the stock,
 * purchase, sales and return figures, the price, and display hints, each kept as a String. dkc, zk
 * and zt are public fields read and written directly, while the rest go through getters and
 * setters.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

/**
 * 终端上报的一期数据。
 */
public class TerminalReportEntity implements java.io.Serializable {

	/**
	 * The explicit id stops Java serialization from deriving one from the class's members.
	 */
	private static final long serialVersionUID = 1L;

	/** 当月库存、在库、在途 */
	public String dkc, zk, zt;

	private String start_date;
	private String end_date;
	private String report_day_id;
	private String sku; // 库存
	private String purchase; // 进货
	private String sales; // 销量
	private String returned; // 退货
	private String price;
	private String warning; // 预警提示
	private String icon;
	/**
	 * Held as text, so a caller must parse it before using it as a color.
	 */
	private String font_color; // 数字颜色（整数）
	private String title_color;
	private String showEdit; // "1" 可编辑

	/**
	 * The accessors only read and write their field; a field never set stays null.
	 */
	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getReport_day_id() {
		return report_day_id;
	}

	public void setReport_day_id(String report_day_id) {
		this.report_day_id = report_day_id;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getPurchase() {
		return purchase;
	}

	public void setPurchase(String purchase) {
		this.purchase = purchase;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getReturned() {
		return returned;
	}

	public void setReturned(String returned) {
		this.returned = returned;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public String getTitle_color() {
		return title_color;
	}

	public void setTitle_color(String title_color) {
		this.title_color = title_color;
	}

	public String getShowEdit() {
		return showEdit;
	}

	public void setShowEdit(String showEdit) {
		this.showEdit = showEdit;
	}
}
