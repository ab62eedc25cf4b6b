/*
 * AndPermission rationale: before a permission request repeats, it shows a non-cancelable dialog
 * naming the permissions. The button chosen then resumes or ends the request through the
 * RequestExecutor that was passed in.
 */
package com.gartenix.liugang.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 再次申请权限前说明用途：继续则重新申请，取消则结束本次申请
 */
public final class RuntimeRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String names = TextUtils.join("\n", Permission.transformText(context, permissions));
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
        // ends only through a button that calls execute or cancel on the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.core_permission_title)
                .setMessage(context.getString(R.string.core_permission_rationale, names))
                .setPositiveButton(R.string.core_permission_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.core_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
