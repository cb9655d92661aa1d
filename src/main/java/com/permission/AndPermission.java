package com.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限申请：
 * AndPermission.with(context).requestCode(100).permission(Permission.CAMERA).callback(listener).start();
 * 已全部授予时直接回调 onSucceed；否则由 PermissionActivity 向系统申请，结果回调到 listener。
 */
public class AndPermission {

    /** 等待系统结果的申请，键是交给 PermissionActivity 的编号。 */
    private static final SparseArray<Request> PENDING = new SparseArray<>();
    private static int nextId;

    public static Request with(Context context) {
        return new Request(context);
    }

    /**
     * 列表中的权限是否都已授予。
     */
    public static boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static synchronized Request take(int id) {
        Request request = PENDING.get(id);
        PENDING.remove(id);
        return request;
    }

    private static synchronized int put(Request request) {
        int id = nextId++;
        PENDING.put(id, request);
        return id;
    }

    public static class Request {
        private final Context context;
        private int requestCode;
        private final Set<String> permissions = new LinkedHashSet<>();
        private PermissionListener listener;

        Request(Context context) {
            this.context = context;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 一个或多个权限组，合并后一起申请。
         */
        public Request permission(String[]... groups) {
            for (String[] group : groups) {
                permissions.addAll(Arrays.asList(group));
            }
            return this;
        }

        public Request callback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            List<String> all = new ArrayList<>(permissions);
            List<String> denied = new ArrayList<>();
            for (String permission : all) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                deliver(denied);
                return;
            }
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra(PermissionActivity.KEY_ID, put(this));
            intent.putExtra(PermissionActivity.KEY_CODE, requestCode);
            intent.putExtra(PermissionActivity.KEY_PERMISSIONS, denied.toArray(new String[0]));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * denied 为空时回调 onSucceed（带上本次申请的全部权限），否则回调 onFailed。
         */
        void deliver(List<String> denied) {
            if (listener == null) {
                return;
            }
            if (denied.isEmpty()) {
                listener.onSucceed(requestCode, new ArrayList<>(permissions));
            } else {
                listener.onFailed(requestCode, denied);
            }
        }
    }
}
