package com.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Activity：向系统申请 AndPermission.Request 中未授予的权限，把结果交回该 Request 后关闭。
 */
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String KEY_ID = "permission_request_id";
    static final String KEY_CODE = "permission_request_code";
    static final String KEY_PERMISSIONS = "permission_request_permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(KEY_PERMISSIONS),
                    getIntent().getIntExtra(KEY_CODE, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 申请被打断时 grantResults 为空，全部按拒绝处理。
        String[] asked = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            int index = -1;
            for (int j = 0; j < permissions.length; j++) {
                if (asked[i].equals(permissions[j])) {
                    index = j;
                }
            }
            if (index < 0 || index >= grantResults.length
                    || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        AndPermission.Request request = AndPermission.take(getIntent().getIntExtra(KEY_ID, -1));
        finish();
        if (request != null) {
            request.deliver(denied);
        }
    }
}
