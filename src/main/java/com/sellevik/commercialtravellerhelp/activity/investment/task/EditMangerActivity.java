/*
 * Edits or adds an area manager record in a form and hands it back to the caller as a map of
 * strings. onCreate takes an optional "item" from the intent, binds the views, fills them from the
 * item when editing, and installs the confirm handler. Tapping img_tlzx asks for contacts
 * permission; on a grant the system contact picker opens and its result fills the name and phone
 * fields. Confirm requires only a name, then returns all fields with an "is_edit" flag and
 * RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;

/**
 * 片区经理编辑
 */
public class EditMangerActivity extends BaseActivity {
    private TextView tv_name;
    private EditText tv_pqmc,tv_mds,ed_age,ed_phone;
    private RadioButton cb_is_yb,cb_no_yb;
    private RadioButton cb_is_rsq,cb_no_rsq; //是否有效区域
    /**
     * Record passed in under "item"; null means add mode, which decides the title, whether setInfo
     * runs and the returned "is_edit" flag.
     */
    private HashMap<String, Object> item;
    /**
     * Handles the result of the request started in onClick; only code 600 is acted on, and a full
     * grant opens the contact picker under code 110 for onActivityResult, while any shortfall
     * shows a hint to enable contacts access in settings.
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_manger);
        item = (HashMap<String, Object>) getIntent().getSerializableExtra("item");
        if(null==item){
            setTitle("添加片区经理");
        }else{
            setTitle("编辑片区经理");
        }
        initView();
        // setInfo writes into the views bound by initView, so it must come after it.
        if (null != item)
            setInfo();
        
        setRight("确定", new TitleClick() {
            
            @Override
            public void onRightClick(View v) {
                if (Tools.isNull(tv_name.getText() + "")) {
                    ToastHelper.show(mContext, "请填写片区经理姓名");
                    return;
                }
                Intent intent = new Intent();
                // Only the name is checked; every other field is sent as typed, possibly empty,
                // and each radio pair becomes "1" or "0" from whether its first button is checked.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("realname", tv_name.getText() + "");
                map.put("gender", cb_is_yb.isChecked()?"1":"0");
                map.put("area_name", tv_pqmc.getText() + "");
                map.put("shop_number", tv_mds.getText() + "");
                map.put("mobile", ed_phone.getText() + "");
                map.put("age", ed_age.getText() + "");
                map.put("is_effect", cb_is_rsq.isChecked()?"1":"0");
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
    }
    
    /**
     * Copies item values into the form; each goes through +"", so an absent key shows as "null".
     * Each radio pair is set both ways, with "1" selecting cb_is_rsq or cb_is_yb and any other
     * value the second button.
     */
    private void setInfo() {
        tv_name.setText(item.get("realname")+"");
        tv_pqmc.setText(item.get("area_name")+"");
        tv_mds.setText(item.get("shop_number")+"");
        ed_age.setText(item.get("age")+"");
        ed_phone.setText(item.get("mobile")+"");
        
        if("1".equals(item.get("is_effect")+"")){
            cb_is_rsq.setChecked(true);
            cb_no_rsq.setChecked(false);
        }else{
            cb_is_rsq.setChecked(false);
            cb_no_rsq.setChecked(true);
        }
        if("1".equals(item.get("gender")+"")){
            cb_is_yb.setChecked(true);
            cb_no_yb.setChecked(false);
        }else{
            cb_is_yb.setChecked(false);
            cb_no_yb.setChecked(true);
        }
        
    }
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        cb_is_yb = (RadioButton) findViewById(R.id.cb_is_yb);
        cb_no_yb = (RadioButton) findViewById(R.id.cb_no_yb);
        ed_age = (EditText) findViewById(R.id.ed_age);
        tv_pqmc = (EditText) findViewById(R.id.tv_pqmc);
        tv_mds = (EditText) findViewById(R.id.tv_mds);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        cb_is_rsq = (RadioButton) findViewById(R.id.cb_is_rsq);
        cb_no_rsq = (RadioButton) findViewById(R.id.cb_no_rsq);
        findViewById(R.id.img_tlzx).setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_tlzx:
            
            // The picker is not opened here but from listener once the permission result arrives.
            AndPermission.with(mActivity).requestCode(600).permission(Permission.CONTACTS).callback(listener).start();

            
                break;
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick carries no data, so only RESULT_OK continues.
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
    
}
