/*
 * Shows popups built on one inflated pop_custom_view layout, whose ll_custom_view container is
 * emptied and refilled on each show. One showPopWindow puts a caller-supplied view in the
 * container and opens a full-screen popup at the top of parent. The other inflates a goods list
 * and binds a Sub2Adapter to goodsList; it fetches rows from P2PSURL.GOODS_SCREEN_LIST, and on a
 * row click hands that row to the onItemClick callback and dismisses. Each showPopWindow call
 * replaces popupWinddow, and dismissPopWindow, show and getPopupWinddow act on whichever popup was
 * created or set last.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomPopWindow {

    /**
     * Cached by getinstance, so it keeps the context from its first call for as long as the class
     * stays loaded.
     */
    private static CustomPopWindow customPopWindow;
    private Context context;
    private LinearLayout ll_custom_view;
    private View view;
    private LayoutInflater inflater;
    private PopupWindow popupWinddow;
    private int positionGoods;

    /**
     * Shared by the list adapter, the click handler and getProductList; each row is a map whose
     * "name" already has "spec" appended.
     */
    private ArrayList<HashMap<String,Object>> goodsList = new ArrayList<>();
    /**
     * Leaves context, inflater, view and ll_custom_view null, so either showPopWindow throws
     * NullPointerException on an instance made this way.
     */
    public CustomPopWindow(){

    }
    /**
     * The inflated root is kept in view and reused as the content of every popup; only the child
     * of ll_custom_view changes between shows.
     */
    public  CustomPopWindow(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.pop_custom_view, null);
        ll_custom_view = (LinearLayout) view.findViewById(R.id.ll_custom_view);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static CustomPopWindow getinstance(Context context){
        if (customPopWindow==null){
            customPopWindow = new CustomPopWindow(context);
        }
        return customPopWindow;
    }


    public PopupWindow getPopupWinddow() {
        return popupWinddow;
    }

    public void setPopupWinddow(PopupWindow popupWinddow) {
        this.popupWinddow = popupWinddow;
    }

    public void showPopWindow(View view, View parent){
        popupWinddow = new PopupWindow(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Clearing first keeps exactly one child in the container; the passed view must have no
        // parent yet, or addView throws IllegalStateException.
        ll_custom_view.removeAllViews();
        ll_custom_view.addView(view);
        popupWinddow.setContentView(this.view);
        popupWinddow.setAnimationStyle(R.style.PopupAnimation);//设置动画
        popupWinddow.setOutsideTouchable(true);
        popupWinddow.setTouchable(true);
        // With a background drawable set, touches outside the window dismiss it.
        popupWinddow.setBackgroundDrawable(new BitmapDrawable());
        popupWinddow.showAtLocation(parent, Gravity.TOP, 0, 0);
        popupWinddow.update();
    }


    public void showPopWindow(View parent ,final onItemClick itemClick){
        // Created focusable, so the list gets key events and back presses go to the popup.
        popupWinddow = new PopupWindow(this.view,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);

        View view1 = inflater.inflate(R.layout.pop_goods_list_view,null);
        ll_custom_view.removeAllViews();
        ll_custom_view.addView(view1);
        ListView listView = (ListView) view1.findViewById(R.id.listView);
        final Sub2Adapter adapter_list_top3 = new Sub2Adapter(context, goodsList,positionGoods);
        adapter_list_top3.setCountDetail(true);
        listView.setAdapter(adapter_list_top3);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                // goodsList.get(position) reads the same list that getProductList refills, so the
                // callback gets the row with its merged name.
                itemClick.onitemClick(position,goodsList.get(position));
                adapter_list_top3.setFoodpoition(position);
                popupWinddow.dismiss();
            }
        });

        // Every call refreshes goodsList; each response replaces the earlier entries, and when
        // the list already has entries a second request runs as well.
        getProductList(adapter_list_top3);
         if (goodsList!=null&&goodsList.size()!=0){
             getProductList(adapter_list_top3);
         }
        popupWinddow.setAnimationStyle(R.style.PopupAnimation);//设置动画
        popupWinddow.setOutsideTouchable(true);
        popupWinddow.setTouchable(true);
        popupWinddow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // getHeight returns the height passed to the constructor, FILL_PARENT (-1), so the popup's
        // y is parent's screen top plus 1; for example, a top of 400 gives 401.
        popupWinddow.showAtLocation(parent,  Gravity.NO_GRAVITY, location[0], location[1]-popupWinddow.getHeight());

    }

    /**
     * Requests the goods list and replaces the entries of goodsList, then refreshes the adapter;
     * nothing is done when either status is nonzero.
     */
    public void getProductList(final Sub2Adapter adapter){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "");
        FastHttp.ajax(P2PSURL.GOODS_SCREEN_LIST, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity response) {
                if (response.getStatus() == 0) {
                    HashMap<String, Object> info = JsonUtil.parseJsonFinal(response.getContentAsString(), context);
                    // Comparing "" + status with "0" accepts a numeric 0 or the string "0"; a
                    // missing status becomes "null", and nothing is updated.
                    if (!"0".equals("" + info.get("status"))) { //0 成功，非 0 失败有错

                    } else {
                        HashMap<String, Object> map_data = (HashMap<String, Object>) info.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map_data.get("goodsList");
                        // A missing goodsList keeps the old entries, yet the adapter is still
                        // notified below.
                        if (list != null) {
                            HashMap<String, Object> map_list;
                            goodsList.clear();
                            for(int i=0;i<list.size();i++){
                                map_list = list.get(i);
                                // Rewrites the response map in place: name "Tea" with spec "500g"
                                // becomes "Tea500g", and a missing spec appends the text "null".
                                map_list.put("name",""+map_list.get("name")+map_list.get("spec"));
                                goodsList.add(map_list);
                            }

                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int errorNo) {
                return false;
            }
        });
    }

    public void dismissPopWindow(){
        // Does nothing when no popup was created or it is already closed.
        if (popupWinddow!=null&&popupWinddow.isShowing()){
            popupWinddow.dismiss();
        }
    }

    /**
     * Reopens the current popupWinddow at the bottom of parent's window; it throws
     * NullPointerException unless showPopWindow or setPopupWinddow ran first.
     */
    public void show(View parent) {
        popupWinddow.setAnimationStyle(R.style.PopupAnimation);//设置动画
        popupWinddow.setOutsideTouchable(true);

        popupWinddow.setBackgroundDrawable(new BitmapDrawable());
        popupWinddow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWinddow.update();

    }


    /**
     * Receives the clicked index and that row's map just before the popup is dismissed.
     */
    public interface  onItemClick{

        void onitemClick(int index,HashMap<String,Object> map);
    }
}
