/*
 * Edits or adds a contact in a form and hands it back to the calling screen as a map of strings.
 * onCreate reads an optional "item" map from the intent, binds the views, requests the department
 * list, and fills the form from the item when editing. Tapping the department field opens a dialog
 * over the fetched departments, and the pick is kept in peopleMap. Tapping img_tlzx asks for
 * contacts permission and then opens the system contact picker, whose result fills the name and
 * phone. Confirm checks name and department, packs the fields into "map" with an "is_edit" flag
 * and finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人编辑
 */
public class EditContantActivity extends BaseActivity {
    private TextView tv_name,tv_bm;
    private RadioButton cb_is_yb,cb_no_yb;
    private RadioButton cb_is_gj,cb_no_gj; //是否关键
    private EditText tv_zw,ed_phone;
    /**
     * Contact passed in under "item"; null means add mode, and that decides the title, whether
     * edData runs and the returned "is_edit" flag.
     */
    private HashMap<String, Object> item;
    /**
     * Handles the result of the request started in onClick; only request code 600 is acted on, and
     * only a full grant opens the contact picker under code 110, which onActivityResult matches.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                if (requestCode == 600) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 110);
                }
            
            } else {
                if (requestCode == 600) {
                    ToastHelper.show(mContext, "请在设置中开启通讯录权限");
                    
                }
                
            }
        }
        
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 600) {
                ToastHelper.show(mContext, "请在设置中开启通讯录权限");
            }
            
        }
    };
    /**
     * Department rows from the server, each shown and matched by its "dept" value; every dialog
     * adapter reads this same list, so the single load in getDept serves all later dialogs.
     */
    private ArrayList<HashMap<String, Object>> deptLists = new ArrayList<HashMap<String,Object>>();
    private myAdapter deptAdapter;
    /**
     * Chosen department keyed by its name; edData fills it once and each dialog pick clears it
     * first, so it holds at most one entry, and the adapter marks a row checked when its name is a
     * key here.
     */
    private HashMap<String, Object> peopleMap = new HashMap<String,Object>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contant);
        item = (HashMap<String, Object>) getIntent().getSerializableExtra("item");
        if (null != item) {
            setTitle("编辑联系人");
        } else {
            setTitle("添加联系人");
        }
        initView();
        setRight("确定", new TitleClick() {
            
            @Override
            public void onRightClick(View v) {
                if (Tools.isNull(tv_name.getText() + "")) {
                    ToastHelper.show(mContext, "请填写联系人姓名");
                    return;
                }
                if (Tools.isNull(tv_bm.getText() + "")) {
                    ToastHelper.show(mContext, "请选择部门");
                    return;
                }
                Intent intent = new Intent();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("realname", tv_name.getText() + "");
                map.put("gender", cb_is_yb.isChecked()?"1":"0");
                map.put("job", tv_zw.getText() + "");
                map.put("dept", tv_bm.getText() + "");
               // peopleMap has at most one entry, so this copies the chosen department's dept_id;
               // in edit mode with no new pick that entry is the passed-in item itself, so the
               // item's own dept_id is sent, and with no entry the key is left out.
               for(String key : peopleMap.keySet()){
                  map.put("dept_id", ((HashMap<String, Object>) peopleMap.get(key)).get("dept_id")+"");
              }
              map.put("mobile", ed_phone.getText() + "");
              map.put("is_key", cb_is_gj.isChecked()?"1":"0");
              intent.putExtra("map", map);
              if(null==item){
                intent.putExtra("is_edit", false);
              }else{
                intent.putExtra("is_edit", true);
              }
                setResult(RESULT_OK, intent);
                finish();
                
            }
        });
        
        // Runs asynchronously: the department dialog may open before the reply arrives, and the
        // reply then refreshes it through deptAdapter, which stays null until a dialog has been
        // opened.
        getDept();
        if (null != item)
            edData();
        
    }
    
    /**
     * Posts an empty parameter map; a response status other than 0 goes to NetErrorEndDialog, a
     * parsed "status" other than "0" shows the server's "msg", and otherwise data.deptList is
     * appended to deptLists.
     */
    private void getDept() {
        HashMap<String, String> map = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.PHONE_CLIENT_DEPT_LIST, map, new AjaxCallBack() {
            
            @Override
            public boolean stop(int progress) {
                return false;
            }
            
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String netData = re.getContentAsString();
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(netData, mContext);
                    if ("0".equals(data.get("status") + "")) {
                        HashMap<String, Object> map = (HashMap<String, Object>) data.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("deptList");
                        deptLists.addAll(list);
                        if (null != deptAdapter) {
                            deptAdapter.notifyDataSetChanged();
                        }
                       
                        
                    } else {
                        ToastHelper.show(mContext, data.get("msg") + "");
                    }
                }
            }
        });
    }
    
    /**
     * Copies item values into the form; each goes through +"", so an absent key shows as the text
     * "null". Each radio pair is set both ways so that one button of the pair is checked.
     */
    private void edData() {
        tv_name.setText(item.get("realname") + "");
        tv_zw.setText(item.get("job") + "");
        ed_phone.setText(item.get("mobile") + "");
        tv_bm.setText(item.get("dept") + "");
        // Seeding peopleMap with the item shows its department as checked in the dialog and lets
        // confirm take dept_id from the item when no new department is picked.
        if(!Tools.isNull(item.get("dept")+"")){
            peopleMap.put(item.get("dept")+"", item);
        }
        if ("1".equals(item.get("gender") + "")) {
            cb_is_yb.setChecked(true);
            cb_no_yb.setChecked(false);
        } else {
            cb_is_yb.setChecked(false);
            cb_no_yb.setChecked(true);
        }
        
        if ("1".equals(item.get("is_key") + "")) {
            cb_is_gj.setChecked(true);
            cb_no_gj.setChecked(false);
        } else {
            cb_is_gj.setChecked(false);
            cb_no_gj.setChecked(true);
        }
    }
    
    /**
     * Builds a new dialog and adapter on every open, all over the same deptLists; the width is the
     * value from Utility.getsW less 40 dp as converted by Utility.dp2px.
     */
    private void showDictDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(layoutParams);
        View v = getLayoutInflater().inflate(R.layout.dialog_task_value, null);
        v.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText("部门");
        ListView lv_value = (ListView) v.findViewById(R.id.lv_value);
        final myAdapter adapter = new myAdapter(mContext, deptLists);
        lv_value.setAdapter(adapter);
        deptAdapter = adapter;
        lv_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before putting keeps peopleMap to one entry; the field text and check
                // marks are then updated before the dialog closes.
                HashMap<String, Object> map = deptLists.get(position);
                peopleMap.clear();
                peopleMap.put(map.get("dept")+"", map);
                tv_bm.setText(map.get("dept")+"");
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        if (!isFinishing()) {
            dialog.show();
        }
    }
    
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        cb_is_yb = (RadioButton) findViewById(R.id.cb_is_yb);
        cb_no_yb = (RadioButton) findViewById(R.id.cb_no_yb);
        tv_bm = (TextView) findViewById(R.id.tv_bm);
        tv_zw = (EditText) findViewById(R.id.tv_zw);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        cb_is_gj = (RadioButton) findViewById(R.id.cb_is_gj);
        cb_no_gj = (RadioButton) findViewById(R.id.cb_no_gj);
        findViewById(R.id.img_tlzx).setOnClickListener(this);
        findViewById(R.id.tv_bm).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bm:
                showDictDialog();
                break;
            case R.id.img_tlzx:
                // The picker is not opened here; listener opens it once the result for code 600
                // arrives.
                AndPermission.with(mActivity).requestCode(600).permission(Permission.CONTACTS).callback(listener).start();
                break;
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data, so only RESULT_OK is handled.
        if (resultCode != RESULT_OK)
            return;
        
        switch (requestCode) {
            case 110:
                try {
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // Only the first number is used, with spaces removed, e.g. "138 0013 8000"
                    // becomes "13800138000"; a contact with no number leaves both fields
                    // unchanged, the name included.
                    if (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                        
                        tv_name.setText(username);
                        ed_phone.setText(usernumber.replaceAll(" ", ""));
                        
                    }
                } catch (Exception e) {
                    tv_name.setText("");
                    ed_phone.setText("");
                    ToastHelper.show(mContext, "获取失败");
                }
                
                break;
        }
        
    }
    /**
     * Draws each department row with its name and a check image that is on when that name is a key
     * in peopleMap; since matching is by name, rows sharing a name are checked together.
     */
    class myAdapter extends MyBaseAdapter<HashMap<String, Object>>{

        
        public myAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(null==convertView){
                convertView = View.inflate(mContext, R.layout.item_dict_new, null);
            }
            HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) convertView.findViewById(R.id.img_select);
            tv_name.setText(map.get("dept")+"");
            if(peopleMap.containsKey(map.get("dept")+"")){
                img_select.setImageResource(R.drawable.cbox_check);
            }else{
                img_select.setImageResource(R.drawable.cbox_un_check);
            }
           
            return convertView;
        }
        
    }
    
}
