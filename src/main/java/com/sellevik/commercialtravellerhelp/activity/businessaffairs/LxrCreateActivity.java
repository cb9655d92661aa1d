/*
 * Shows a form for adding or editing one contact and hands the filled-in data back to the caller
 * as a HashMap result. An optional "map" extra fills the fields in onCreate and seeds saveMap.
 * onActivityResult then takes data back from the device contact picker (110), the remark editor
 * (15) and the photo screen (420). The contact picker only opens after the contacts permission
 * callback succeeds. On confirm, onClick checks the fields in a fixed order, copies them into
 * saveMap and returns it with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.entity.Lxr;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LxrCreateActivity extends BaseActivity {


    private EditText lxr_name;
    private EditText lxr_phone;
    private EditText lxr_tel;
    private EditText lxr_zw;
    private EditText lxr_bm;
    private TextView lxr_remark;
    private ImageView imgBusinessLxr;
    /**
     * Stays empty when no "map" extra arrives; otherwise it is set from the extra and sent back
     * under the same key.
     */
    private String client_item_id;//创建为空  修改传本字段
    private Lxr dict;
    private RadioButton rd_nan;
    private RadioButton rd_nv;
    private TextView lxr_photo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_lxrt_create);
        setTitle("添加联系人");
        lxr_name = (EditText) findViewById(R.id.lxr_name);
        lxr_zw = (EditText) findViewById(R.id.lxr_zw);
        lxr_bm = (EditText) findViewById(R.id.lxr_bm);
        lxr_phone = (EditText) findViewById(R.id.lxr_phone);
        lxr_tel = (EditText) findViewById(R.id.lxr_tel);
        lxr_remark = (TextView) findViewById(R.id.lxr_remark);
        rd_nan = (RadioButton) findViewById(R.id.rb_man);
        rd_nv = (RadioButton) findViewById(R.id.rb_nv);
        lxr_name.setOnClickListener(this);
        lxr_remark.setOnClickListener(this);
        lxr_bm.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        imgBusinessLxr = (ImageView) findViewById(R.id.img_business_lxr);
        imgBusinessLxr.setOnClickListener(this);
        findViewById(R.id.ll_photo).setVisibility(View.VISIBLE);
        findViewById(R.id.v_taiji).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_photo).setOnClickListener(this);
        lxr_photo = (TextView) findViewById(R.id.lxr_photo);
        setRight("确定");
        // The extra may hold the contact fields directly, or nested under "data" together with
        // outer keys such as client_item_id.
        map2 = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        if (map2 != null) {
            // String concatenation means a missing key gives the text "null" rather than a null
            // reference.
            client_item_id = "" + String.valueOf(map2.get("client_item_id"));

            HashMap<String, Object> map = map2;

            if (map2.containsKey("data")) {
                map = (HashMap<String, Object>) map2.get("data");
            }
            // Only the value "1" selects the first radio button; any other value, including a
            // missing key ("null"), selects rb_nv.
            if ("1".equals("" + map.get("gender"))) {
                rd_nan.setChecked(true);

            } else {
                rd_nv.setChecked(true);

            }
            lxr_name.setText("" + map.get("realname"));
            lxr_zw.setText("" + map.get("job"));
            lxr_bm.setText("" + map.get("dept"));
            lxr_phone.setText("" + map.get("mobile"));
            lxr_tel.setText("" + map.get("extension"));
            // When Tools.isNull reports the remark text as null, the field is blanked rather than
            // showing that text.
            lxr_remark.setText(!Tools.isNull("" + map.get("remark")) ? "" + map.get("remark") : ""
            );
            if (map.get("photoList") != null) {
                // Photos are appended, and the label shows the count, e.g. three entries give
                // "3张".
                photoList.addAll((ArrayList<HashMap<String, Object>>) map.get("photoList"));
                lxr_photo.setText(photoList.size() + "张");
            }
            // saveMap starts as a copy of the whole outer map, so keys this form never edits still
            // reach the caller.
            saveMap.putAll(map2);
        }

    }

    /**
     * Shadowed by the local variable of the same name in onCreate; the fields that follow are
     * shared across onCreate, onActivityResult and onClick.
     */
    HashMap<String, Object> map = new HashMap<String, Object>();
    private HashMap<String, Object> map2;
    private String client_relation_id = "";
    private HashMap<String, Object> saveMap = new HashMap<String, Object>();
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing, so the data null-checks below assume a
        // successful result.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 110) {
            try {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // Only the first row of the picked contact is read, for its display name and its
                // _ID.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                // 获得DATA表中的名字
                String username = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // 条件为联系人ID
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));

                // Phone numbers live in a separate data table keyed by contact id, so a second
                // query is needed.
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);

                // Only the first number is used, and a contact with no number leaves both fields
                // unchanged.
                if (phone.moveToNext()) {
                    String usernumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    lxr_name.setText(username);
                    // Spaces and hyphens are stripped so the 11-digit check can pass, e.g. "139
                    // 1234-5678" becomes "13912345678".
                    lxr_phone.setText(usernumber.replaceAll(" ", "").replace("-", ""));
                }
            } catch (Exception e) {
                // Any failure in the lookup clears both fields, so no half-filled pair is left.
                lxr_name.setText("");
                lxr_phone.setText("");
                ToastHelper.show(mContext, "获取失败");
            }
        }

        if (requestCode == 15) {
            lxr_remark.setText(data.getStringExtra("content"));
        }
        // The photo screen returns its full list, which replaces this one, so removals made there
        // are kept too.
        if (requestCode == 420) {//照片台记
            if (data.getSerializableExtra("photoList") != null) {
                photoList.clear();
                photoList.addAll((ArrayList<HashMap<String, Object>>) data.getSerializableExtra("photoList"));
                lxr_photo.setText(photoList.size() + "张");
                saveMap.put("photoList", photoList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // Checks stop at the first failure with a toast, in this order: name present, name
                // valid, phone present, length 11, leading "1", extension length.
                if (TextUtils.isEmpty(lxr_name.getText())) {
                    ToastHelper.show(this, "请输入联系人姓名");
                    return;
                }
                if (!Tools.validateName(lxr_name.getText().toString().trim())) {
                    ToastHelper.show(this, "人员名称中只可包含汉字、英文与符号 . -");
                    return;
                }
                if (TextUtils.isEmpty(lxr_phone.getText())) {
                    ToastHelper.show(this, "请填写联系人手机号");
                    return;
                }
                // Length is measured on the untrimmed text, so a trailing space makes a valid
                // number fail.
                if (!Tools.isNull("" + lxr_phone.getText()) && ("" + lxr_phone.getText()).length() != 11) {
                    ToastHelper.show(this, "手机号为11位数字");
                    return;
                }
                if (!Tools.isNull("" + lxr_phone.getText()) && !"1".equals(("" + lxr_phone.getText()).substring(0, 1))) {
                    ToastHelper.show(this, "手机号格式不对");
                    return;
                }
                // An extension is optional, but if given it needs more than 6 characters after
                // trimming: "1234567" passes, "123456" fails.
                if (!Tools.isNull("" + lxr_tel.getText()) && lxr_tel.getText().toString().trim().length() <= 6) {
                    ToastHelper.show(this, "分机号格式不对");
                    return;
                }
                saveMap.put("realname", lxr_name.getText());
                saveMap.put("job", lxr_zw.getText());
                saveMap.put("dept", lxr_bm.getText());
                saveMap.put("mobile", lxr_phone.getText());
                saveMap.put("extension", lxr_tel.getText());
                saveMap.put("remark", lxr_remark.getText());
                // Gender is written as "1" for rb_man and "2" otherwise, matching how onCreate
                // reads it back.
                saveMap.put("gender", rd_nan.isChecked() ? "1" : "2");
                saveMap.put("client_item_id", client_item_id);
                saveMap.put("photoList", photoList);


                // The intent only carries the result; finish() returns it to whoever started this
                // screen for a result.
                Intent intent = new Intent(this, BusunessLxrActivity.class);
                intent.putExtra("map", saveMap);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.img_business_lxr:
                // Request code 100 ties this request to the listener below, which opens the
                // contact picker.
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CONTACTS)
                        .callback(listener)
                        .start();
                break;
            case R.id.lxr_remark:
                // Type 2 and the current remark are passed to the editor; its reply comes back
                // under request code 15.
                Intent intent2 = new Intent(this, InputGtsyActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("content", lxr_remark.getText());
                startActivityForResult(intent2, 15);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.ll_photo:
                // The current list goes out and the edited list comes back under request code 420.
                Intent intent3 = new Intent(mContext, PhotoTaijiActivity.class);
                intent3.putExtra("photoList", photoList);
                startActivityForResult(intent3, 420);
                break;
        }

    }


    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。

            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                // Checks the code again because the same listener could serve other permission
                // requests.
                if (requestCode == 100) {
                    // 这里使用一个Intent跳转到 选择联系人
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    // The chosen contact comes back in onActivityResult under request code 110.
                    startActivityForResult(intent, 110);//返回联系人姓名 和 电话
                }

            } else {
                ToastHelper.show(mContext, "请开启通讯录权限");
            }


        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only the contacts request made here (code 100) gets the toast.
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启通讯录权限");
            }
        }
    };

}
