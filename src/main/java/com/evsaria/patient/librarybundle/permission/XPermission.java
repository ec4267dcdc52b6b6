/*
 * Static helper for runtime permissions. requestPermissions records the request code and listener,
 * then either reports success at once or shows an explanation dialog whose button launches the
 * system request. The activity must forward its onRequestPermissionsResult here, so that a
 * matching code yields onPermissionGranted or onPermissionDenied. All state lives in static
 * fields, so one request is tracked at a time and a new call replaces the earlier listener and
 * code.
 */
package com.evsaria.patient.librarybundle.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evsaria.patient.librarybundle.utils.AlertDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理统一工具类
 */
public class XPermission {
    /**
     * Stored by alertAuthorityDialog for the dialog's click callback. The most recent dialog's
     * values overwrite any earlier ones.
     */
    private static Context mContext;
    private static OnPermissionListener mOnPermissionListener;
    private static String[] permissionsDef;
    private static int requestCodeDef;
    /**
     * -1 means no request has started, so results are ignored until requestPermissions sets a
     * code.
     */
    private static int mRequestCode = -1;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermission, boolean alwaysDenied);
    }

    /**
     * 申请权限
     */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        // Only an Activity can launch the system request; any other context throws
        // IllegalArgumentException.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        } else {
            throw new IllegalArgumentException("Context must be an Activity");
        }
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(Context context, int requestCode,
                                          String[] permissions, OnPermissionListener listener) {
        mRequestCode = requestCode;
        mOnPermissionListener = listener;

        // For example, [CAMERA, CALL_PHONE] with the camera already granted gives [CALL_PHONE],
        // and the dialog shows only that permission.
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.length > 0) {
            alertAuthorityDialog(context, deniedPermissions, requestCode);
        } else {
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onPermissionGranted();
            }
        }
    }

    /**
     * 权限提示弹窗
     */
    public static void alertAuthorityDialog(Context context, String[] permissions, int code) {
        mContext = context;
        permissionsDef = permissions;
        requestCodeDef = code;

        // The callback reads the static fields when clicked, not this call's arguments. It
        // therefore requests whatever the latest alertAuthorityDialog call stored.
        AlertDialogUtils.alertAuthorityDialog(context, permissions, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                requestPermissionsAgain(mContext, permissionsDef, requestCodeDef);
            }
        });
    }

    /**
     * 权限请求回调方法
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored.
        if (mRequestCode != -1 && requestCode == mRequestCode) {
            if (mOnPermissionListener != null) {
                // Rechecks the live permission state rather than reading grantResults.
                String[] deniedPermissions = getDeniedPermissions(activity, permissions);
                if (deniedPermissions.length > 0) {
                    // True if any denied permission has no rationale to show. Android reports this
                    // after the user picks "don't ask again", and also before a permission is
                    // first requested.
                    boolean alwaysDenied = hasAlwaysDeniedPermission(activity, deniedPermissions);
                    mOnPermissionListener.onPermissionDenied(deniedPermissions, alwaysDenied);
                } else {
                    mOnPermissionListener.onPermissionGranted();
                }
            }
        }
    }

    /**
     * 获取当前被拒绝的权限
     */
    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        // An empty array means every listed permission is granted.
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 判断是否有权限被永久拒绝,不再弹框提醒
     */
    private static boolean hasAlwaysDeniedPermission(Context context,
                                                     String... deniedPermissions) {
        for (String deniedPermission : deniedPermissions) {
            // The cast requires an Activity. The only caller passes the activity from the result
            // callback.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, deniedPermission);
            if (!rationale) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前是否有权限申请未通过，如果有，则返回 true
     */
    public static boolean getDenied(Context context, String[] permissions) {
        // True when at least one permission is denied. Unlike isGranted, this checks every entry.
        String[] deniedPermissions = getDeniedPermissions(context, permissions);

        return deniedPermissions.length > 0;
    }

    /**
     * 判断权限是否允许
     */
    public static boolean isGranted(Context context, String[] permissions) {
        // Only the first permission is checked, and an empty array counts as granted. For example,
        // [CAMERA, CALL_PHONE] returns true when the camera is granted, whatever the state of
        // CALL_PHONE.
        return permissions.length <= 0 || ContextCompat.checkSelfPermission(context,
                permissions[0]) == PackageManager.PERMISSION_GRANTED;
    }
}
