/*
 * Shows a non-cancelable dialog that lists the given permissions by display name, one per line.
 * The positive button opens the app's permission settings screen through AndPermission, and the
 * negative button only closes the dialog.
 */
package com.gartenix.liugang.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * 权限被永久拒绝时提示，确定后打开本应用的设置页
 */
public final class PermissionSetting {
    private final Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public void showSetting(final List<String> permissions) {
        // The joined names fill the format argument of core_permission_denied.
        String names = TextUtils.join("\n", Permission.transformText(mContext, permissions));
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.core_permission_title)
                .setMessage(mContext.getString(R.string.core_permission_denied, names))
                .setPositiveButton(R.string.core_permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.permissionSetting(mContext).execute();
                    }
                })
                .setNegativeButton(R.string.core_cancel, null)
                .show();
    }
}
