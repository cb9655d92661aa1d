/*
 * Department contact record passed between components as a Parcelable: six string fields with
 * getters and setters, written to and read from a Parcel in one fixed order.
 */
package com.sellevik.commercialtravellerhelp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 科室：名称、主任、职务与联系方式，可放进 Intent 传递。
 */
public class Dict implements Parcelable {

	private String id; // 科室 id
	private String ksname; // 科室名称
	private String kskzr; // 科室主任
	private String kszw; // 职务
	private String ksphone; // 手机
	private String kstel; // 电话

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKsname() {
		return ksname;
	}

	public void setKsname(String ksname) {
		this.ksname = ksname;
	}

	public String getKskzr() {
		return kskzr;
	}

	public void setKskzr(String kskzr) {
		this.kskzr = kskzr;
	}

	public String getKszw() {
		return kszw;
	}

	public void setKszw(String kszw) {
		this.kszw = kszw;
	}

	public String getKsphone() {
		return ksphone;
	}

	public void setKsphone(String ksphone) {
		this.ksphone = ksphone;
	}

	public String getKstel() {
		return kstel;
	}

	public void setKstel(String kstel) {
		this.kstel = kstel;
	}
	public Dict() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
	 * one without the other shifts every later value.
	 */
	protected Dict(Parcel in) {
		id = in.readString();
		ksname = in.readString();
		kskzr = in.readString();
		kszw = in.readString();
		ksphone = in.readString();
		kstel = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(ksname);
		dest.writeString(kskzr);
		dest.writeString(kszw);
		dest.writeString(ksphone);
		dest.writeString(kstel);
	}

	/**
	 * Required by Parcelable; the framework uses it to rebuild Dict instances and arrays from a
	 * Parcel.
	 */
	public static final Creator<Dict> CREATOR = new Creator<Dict>() {
		@Override
		public Dict createFromParcel(Parcel in) {
			return new Dict(in);
		}

		@Override
		public Dict[] newArray(int size) {
			return new Dict[size];
		}
	};
}
