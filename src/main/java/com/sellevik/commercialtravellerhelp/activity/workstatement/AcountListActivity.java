/*
 * Shows the list of people the user follows for work reports. It lets the user filter that list by
 * search text, hand a chosen person back to the caller, or unfollow someone. initView must run
 * before initData, because the load callback notifies the adapter built there, and each load
 * clears and refills the list object given to that adapter. Tapping a row marked checkable ends
 * the screen with that row's collection_role_id. Tapping any other row, or long-pressing any row
 * after the first, opens a shared confirmation popup whose yes button deletes the follow and then
 * reloads the list.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.sellevik.commercialtravellerhelp.adapter.RoleAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 网络请求查看人员列表
 */
public class AcountListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Backing rows for the list view; handed to RoleAdapter in initView, and every load clears and
     * refills this same object before notifyDataSetChanged, so it should not be swapped for a new
     * list.
     */
    private ArrayList<HashMap<String, Object>> collectionLists = new ArrayList<>();
    private ListView lv_people;
    private EditText ed_content;
    /**
     * Filter sent with each load; empty on the first load and replaced from ed_content only when
     * tv_screen_status is tapped.
     */
    private String search_text = "";
    private RoleAdapter adapter;
    /**
     * Starts as the logged-in user's role id, which is the value initView uses for the first-run
     * key; initView then overwrites it with the intent extra when one is given.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private PopupWindow pop2;
    private View view2;
    private LinearLayout ll_bg;
    /**
     * collection_role_id of the first row of the last successful load, kept so later rows with the
     * same value can be dropped.
     */
    private String account_collection_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_list);
        initView();
        // The progress dialog opened here is closed by the load callback.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("search_text", search_text);
        // The callback runs asynchronously; a nonzero transport status leaves the current rows as
        // they were.
        FastHttp.ajax(P2PSURL.WORK_ACCOUNT_COLLECTION_LIST, paramsMap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed because this load may follow showDialog
                // (onCreate, onActivityResult) or no dialog at all (search, after a delete).
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    // status is compared as text, so a numeric or string 0 both count as success.
                    if ("0".equals("" + maps.get("status"))) {
                        collectionLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) maps.get("data")).get("collectionList");
                        // An empty or absent collectionList leaves the list empty after the clear
                        // above.
                        if(list!=null&& list.size()!=0) {
                            account_collection_id = "" + list.get(0).get("collection_role_id");
                            collectionLists.add(list.get(0));
                            for (int i = 1; i < list.size(); i++) {
                                // Only rows repeating the first row's collection_role_id are
                                // skipped; for ids 5,7,5,7 the rows kept are 5,7,7, since repeats
                                // of later ids are not checked.
                                if (!account_collection_id.equals("" + list.get(i).get("collection_role_id")))
                                collectionLists.add(list.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A server-side error empties the list rather than keeping the old rows.
                        collectionLists.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });

    }

    private void initView() {
        setRight("人员管理");
        setTitle("切换人员");
        // The first-run key is built before target_role_id is reassigned below, so it uses the
        // logged-in user's role id; the ll_first hint shows once per role and is marked as seen as
        // soon as it appears.
        if (Tools.isNull(SharedPreferencesManager.getInstance(this).get(target_role_id + "first"))) {
            SharedPreferencesManager.getInstance(this).save(target_role_id + "first", target_role_id + "first");
            findViewById(R.id.ll_first).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.tv_screen_status).setOnClickListener(this);
        ed_content = (EditText) findViewById(R.id.ed_content);
        // A caller may pass the role whose list is shown; when Tools.isNull reports the extra
        // missing, the logged-in user's role id is used instead.
        target_role_id = getIntent().getStringExtra("target_role_id");
        if (Tools.isNull(target_role_id))
            target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        // The adapter is built after target_role_id is settled, so it receives the final value.
        adapter = new RoleAdapter(collectionLists, target_role_id);
        lv_people = (ListView) findViewById(R.id.lv_people);
        lv_people.setAdapter(adapter);
        lv_people.setOnItemClickListener(this);
        lv_people.setOnItemLongClickListener(this);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_jump).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // btn_ok and tv_jump also send clicks here but fall to default, so only the base class
        // handler acts on them.
        switch (v.getId()) {
            case R.id.tv_screen_status:
                // A search reloads without showing the progress dialog.
                search_text = ed_content.getText().toString();
                initData();
                break;
            case R.id.tv_dismiss:
                findViewById(R.id.ll_first).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when a screen started with request code 520 returns RESULT_OK;
        // other results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 520:
                        showDialog(true, "");
                        initData();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An is_check of "1" marks a row that can be opened; its collection_role_id goes back to
        // the caller as target_role_id and the screen closes.
        if ("1".equals("" + collectionLists.get(position).get("is_check"))) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("target_role_id", "" + collectionLists.get(position).get("collection_role_id"));
            setResult(RESULT_OK, resultIntent);
            finish();
        }else {
            // The dim background is shown before the popup, and the popup's dismiss listener hides
            // it again.
            ll_bg.setVisibility(View.VISIBLE);
            showpop(collectionLists.get(position), "");
        }
    }


    private void showpop(final HashMap<String, Object> hashMap, String deleShow) {

        // The popup layout is inflated once and reused; the listeners are rebound on every call so
        // that yes acts on the row passed in this time.
        if (view2 == null) {
            view2 = View.inflate(this, R.layout.pop_chat, null);
        }
        view2.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });
        TextView tv_desc = (TextView) view2.findViewById(R.id.tv_desc);
        TextView tv_desc2 = (TextView) view2.findViewById(R.id.tv_desc2);
        // An empty deleShow (plain tap) shows the cannot-view line plus the unfollow question; any
        // other value (long press) shows only the question.
        if (Tools.isNull(deleShow)) {
            tv_desc.setText("无法查看该人员工作报告");
            tv_desc2.setVisibility(View.VISIBLE);
            tv_desc2.setText("是否取消关注");
        } else {
            tv_desc.setText("是否取消关注");
        }
        TextView tv_yes = (TextView) view2.findViewById(R.id.tv_yes);
        tv_yes.setText("是");
        TextView tv_no = (TextView) view2.findViewById(R.id.tv_no);
        tv_no.setText("否");
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete uses the row's account_collection_id, not its collection_role_id.
                DelPeople("" + hashMap.get("account_collection_id"));
                pop2.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });
        // The window is created only once; its dismiss listener hides ll_bg however the popup
        // closes, including after yes or no.
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop2.setContentView(view2);// 设置要显示的view
        pop2.setFocusable(true);
        pop2.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
        // A background drawable is set so that, on older platform versions, the focusable popup
        // also closes on an outside touch or the back key.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAtLocation(lv_people, Gravity.CENTER, 0, 0);
    }

    /**
     * Deletes one follow entry by the given id, which callers fill with the row's
     * account_collection_id. Success reloads the list, a server error shows a delete-failed toast,
     * and a transport failure only closes the dialog.
     */
    private void DelPeople(String role_id) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("account_collection_id", role_id);
        FastHttp.ajax(P2PSURL.WORK_ACCOUNT_COLLECTION_DEL, paramsMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    if ("0".equals("" + maps.get("status"))) {
                        initData();
                    } else
                        ToastHelper.show(AcountListActivity.this, "删除失败");
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The first row is never offered for unfollow by long press; returning true consumes the
        // press so onItemClick does not also fire.
        if(position!=0) {
            ll_bg.setVisibility(View.VISIBLE);
            showpop(collectionLists.get(position), "ss");
        }
        return true;
    }
}
