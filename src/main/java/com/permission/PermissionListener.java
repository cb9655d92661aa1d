package com.permission;

import java.util.List;

/**
 * 权限申请的结果回调。requestCode 是申请时 requestCode(int) 设置的值。
 */
public interface PermissionListener {

    /**
     * 申请的权限全部已授予；grantPermissions 是本次申请的全部权限。
     */
    void onSucceed(int requestCode, List<String> grantPermissions);

    /**
     * 至少有一个权限被拒绝；deniedPermissions 是被拒绝的那些。
     */
    void onFailed(int requestCode, List<String> deniedPermissions);
}
