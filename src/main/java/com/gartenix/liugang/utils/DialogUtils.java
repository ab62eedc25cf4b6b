/*
 * Keeps one shared holder, reached through getInstance, for a two-button reminder dialog and a
 * loading dialog. A caller builds the reminder with getOrCreateDialog, attaches a DialogListener,
 * then calls showDialog and later dismissDialog. Clicks on either button come back through onClick
 * to that listener. The loading dialog is handled separately by showLoadingDialog and
 * dismissLoadingDialog. Show and dismiss steps act only while the owning activity exists and is
 * not finishing.
 */
package com.gartenix.liugang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.inter.DialogListener;
import com.gartenix.liugang.view.dialog.LoadingDialog;

public class DialogUtils implements View.OnClickListener {
    /**
     * Both fields always receive the same object from setDialogListener. Because the holder is
     * shared, they serve every reminder dialog it builds.
     */
    private DialogListener leftListener, rightListener;
    private LoadingDialog loadingDialog;
    /**
     * The reminder dialog last built by getOrCreateDialog; showDialog and dismissDialog act on it
     * and do nothing while it is null.
     */
    private Dialog dialog;

    private static DialogUtils instance;

    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                instance = new DialogUtils();
            }
        }
        return instance;
    }

    /**
     * A dialog already on screen is returned untouched, so a new title, text and cancel listener
     * are ignored until it closes. Otherwise a fresh dialog replaces the stored reference.
     */
    public Dialog getOrCreateDialog(Activity context, String title, String content, String leftText, String rightText, DialogInterface.OnCancelListener... onCancelListeners) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = createDialog(context, title, content, leftText, rightText, onCancelListeners);
        return dialog;
    }

    private Dialog createDialog(Activity context, String title, String content, String leftText, String rightText, DialogInterface.OnCancelListener... onCancelListeners) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        // 创建自定义风格的Dialog
        Dialog dialog = new Dialog(context, R.style.RemindDialog);
        dialog.setCanceledOnTouchOutside(false);
        // Only the first cancel listener is used; any extra ones are ignored, and passing none
        // leaves the default behaviour.
        if (onCancelListeners.length > 0)
            dialog.setOnCancelListener(onCancelListeners[0]);
        dialog.addContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView dialog_titleView = (TextView) view.findViewById(R.id.dialog_titleView);
        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        TextView dialog_leftbtn = (TextView) view.findViewById(R.id.dialog_leftbtn);
        TextView dialog_rightbtn = (TextView) view.findViewById(R.id.dialog_rightbtn);
        View divider_line =view.findViewById(R.id.divider_line);
        dialog_titleView.setText(title);
        dialog_message.setText(content);
        // An empty or null left text hides both the left button and its divider, leaving a single
        // right button.
        if (TextUtils.isEmpty(leftText)){
            dialog_leftbtn.setVisibility(View.GONE);
            divider_line.setVisibility(View.GONE);
        }else {
            dialog_leftbtn.setVisibility(View.VISIBLE);
            dialog_leftbtn.setText(leftText);
        }
        dialog_rightbtn.setText(rightText);
        dialog_leftbtn.setOnClickListener(this);
        dialog_rightbtn.setOnClickListener(this);
        // showDialog and dismissDialog later check this owner activity for finishing.
        dialog.setOwnerActivity(context);
        return dialog;
    }


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing())
                dialog.dismiss();
        }
    }

    public void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getOwnerActivity();
        if (activity != null && !activity.isFinishing())
            dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Routes the click by view id; a listener that was never set makes the click do nothing.
        switch (v.getId()) {
            case R.id.dialog_leftbtn:
                if (leftListener != null)
                    leftListener.LeftBtnOnclick();
                break;
            case R.id.dialog_rightbtn:
                if (rightListener != null)
                    rightListener.RightBtnOnclick();
                break;
        }
    }

    public void setDialogListener(DialogListener listener) {
        this.leftListener = listener;
        this.rightListener = listener;
    }

    /**
     * 创建加载dialog
     */
    public LoadingDialog createLoadingDialog(Activity context, int progress) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.CustomDialog, progress);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOwnerActivity(context);
        return loadingDialog;
    }

    /**
     * 显示加载Dialog
     */
    public void showLoadingDialog(Activity context, int progress) {
        // 下一个dialog关掉上一个dialog
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A loading dialog already showing for the same activity is kept as it is, and the new
            // progress value is not applied. One showing for a different activity is dismissed and
            // replaced.
            if (!loadingDialog.getOwnerActivity().equals(context)) {
                dismissLoadingDialog();
                loadingDialog = createLoadingDialog(context, progress);
                if (loadingDialog == null) {
                    return;
                }
                Activity activity = loadingDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    loadingDialog.show();
                }
            }
        } else {
            // When no loading dialog is on screen, a new one is built and shown if its owner is
            // still active.
            loadingDialog = createLoadingDialog(context, progress);
            if (loadingDialog == null) {
                return;
            }
            Activity activity = loadingDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                loadingDialog.show();
            }

        }
    }

    /**
     * 关闭加载Dialog
     */
    public void dismissLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        Activity activity = loadingDialog.getOwnerActivity();
        // While the owner activity is finishing, the dialog is not dismissed here.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

}
