/*
 * Dialog whose theme and content layout are both chosen by the caller; it adds no behavior of its
 * own.
 */
package com.gartenix.liugang.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中的对话框，内容为传入的布局（由 DialogUtils 创建与关闭）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        setContentView(layoutResId);
    }
}
