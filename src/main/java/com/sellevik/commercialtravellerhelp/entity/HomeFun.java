/*
 * Describes one home-screen function: its name (empty by default), an int id, an int tabDrawable,
 * and an optional list of child HomeFun entries, so functions can nest into a tree. subFuns stays
 * null until set, and every field is public as well as reachable through accessors.
 */
package com.sellevik.commercialtravellerhelp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页功能实体
 */
public class HomeFun implements Serializable {

    public String fun_name = "";
    public int fun_id;
    public int tabDrawable;
    public ArrayList<HomeFun> subFuns;

    public ArrayList<HomeFun> getSubFuns() {
        return subFuns;
    }

    public void setSubFuns(ArrayList<HomeFun> subFuns) {
        this.subFuns = subFuns;
    }

    public String getFun_name() {
        return fun_name;
    }

    public void setFun_name(String fun_name) {
        this.fun_name = fun_name;
    }

    public int getTabDrawable() {
        return tabDrawable;
    }

    public void setTabDrawable(int tabDrawable) {
        this.tabDrawable = tabDrawable;
    }

    public int getFun_id() {
        return fun_id;
    }

    public void setFun_id(int fun_id) {
        this.fun_id = fun_id;
    }

}
