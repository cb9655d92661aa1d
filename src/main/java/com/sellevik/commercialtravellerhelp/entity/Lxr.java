/*
 * Holds one hospital contact and can be passed between Android components as a Parcelable.
 * writeToParcel writes ten strings and then the photo list. CREATOR reads them back in the same
 * order and passes them by position to the eleven-argument constructor, so the write order, the
 * read order and the constructor parameter order must all stay the same. The selection flag is not
 * written to the parcel, so a restored contact always starts unselected.
 */
package com.sellevik.commercialtravellerhelp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医院联系人实体类
 */

public class Lxr implements Parcelable {
    private String lxrname;// 联系人姓名
    private String lxrbm;// 联系人科室
    private String lxrzw;// 联系人职务
    private String lxrphone;// 联系人手机
    private String lxrtel;// 联系人电话
    private String id, duty, client_relation_id, gender, remark;
    /**
     * Not written by writeToParcel, so it is false in any instance rebuilt by CREATOR.
     */
    private boolean ischeack;

    /**
     * Starts as an empty list; the full constructor and setPhotoList replace it with whatever is
     * passed in, including null.
     */
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();// 照片列表

    public Lxr() {
    }

    // 联系人是否选中
    public boolean getIsCheack() {
        return ischeack;
    }

    public void setIsCheack(boolean ischeack) {
        this.ischeack = ischeack;
    }

    public String getGender() {
        return gender;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getClient_relation_id() {
        return client_relation_id;
    }

    public void setClient_relation_id(String client_relation_id) {
        this.client_relation_id = client_relation_id;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parameter positions must match the write order in writeToParcel. All ten are Strings, so
     * swapping two of them still compiles but fills the wrong fields after a round trip.
     */
    public Lxr(String lxrname, String lxrbm, String lxrzw, String lxrphone,
               String lxrtel, String id, String duty, String client_relation_id,
               String gender, String remark,
               ArrayList<HashMap<String, Object>> photoList) {
        this.lxrname = lxrname;
        this.lxrbm = lxrbm;
        this.lxrzw = lxrzw;
        this.lxrphone = lxrphone;
        this.lxrtel = lxrtel;
        this.id = id;
        this.remark = remark;
        this.duty = duty;
        this.gender = gender;
        this.client_relation_id = client_relation_id;
        this.photoList = photoList;
    }

    public String getLxrname() {
        return lxrname;
    }

    public void setLxrname(String lxrname) {
        this.lxrname = lxrname;
    }

    public String getLxrzw() {
        return lxrzw;
    }

    public void setLxrzw(String lxrzw) {
        this.lxrzw = lxrzw;
    }

    public String getLxrbm() {
        return lxrbm;
    }

    public void setLxrbm(String lxrbm) {
        this.lxrbm = lxrbm;
    }

    public String getLxrphone() {
        return lxrphone;
    }

    public void setLxrphone(String lxrphone) {
        this.lxrphone = lxrphone;
    }

    public String getLxrtel() {
        return lxrtel;
    }

    public void setLxrtel(String lxrtel) {
        this.lxrtel = lxrtel;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    public static final Creator<Lxr> CREATOR = new Creator<Lxr>() {
        @Override
        public Lxr createFromParcel(Parcel in) {
            // Reads ten strings and then the photo list, in the order writeToParcel writes them.
            return new Lxr(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readArrayList(new ClassLoader() {

                @Override
                public Class<?> loadClass(String name)
                        throws ClassNotFoundException {
                    // Forwards to ClassLoader.loadClass unchanged; readArrayList uses this loader
                    // to resolve the classes of list elements when they are read back.
                    return super.loadClass(name);
                }
            }));

        }

        @Override
        public Lxr[] newArray(int size) {
            // Lets Parcel build a typed array when a Lxr[] is read.
            return new Lxr[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lxrname);
        dest.writeString(lxrbm);
        dest.writeString(lxrzw);
        dest.writeString(lxrphone);
        dest.writeString(lxrtel);
        dest.writeString(id);
        dest.writeString(duty);
        dest.writeString(client_relation_id);
        dest.writeString(gender);
        // Remark is the last string written, matching the tenth readString in createFromParcel.
        dest.writeString(remark);
        // Each map and its values go through Parcel's generic value writing, so a photo map
        // holding a type that Parcel cannot write makes this call fail at runtime.
        dest.writeList(photoList);

    }

    public void setPhotoList(ArrayList<HashMap<String, Object>> photoList) {
        this.photoList = photoList;
    }

    public ArrayList<HashMap<String, Object>> getPhotoList() {
        return photoList;
    }

}
