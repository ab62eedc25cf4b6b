/*
 * Confirm dialog with content text, an optional title and two buttons, set up by chainable setters
 * before showDialog. Both buttons go to the one onClick, which tells the listener whether confirm
 * was pressed. The dialog never dismisses itself, so the listener calls dismissDialog. Outside
 * touches don't close it.
 */
package com.gartenix.liugang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gartenix.liugang.R;

/**
 * 通用确认框：标题、内容、确定与取消，点击结果交给 OnCloseListener
 */
public class CommonDialog2 extends Dialog implements View.OnClickListener {
    private final TextView titleTxt, confirmTxt, cancelTxt;
    private final OnCloseListener listener;

    public CommonDialog2(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(R.layout.dialog_common2);
        setCanceledOnTouchOutside(false);
        titleTxt = (TextView) findViewById(R.id.common_dialog_title);
        confirmTxt = (TextView) findViewById(R.id.common_dialog_confirm);
        cancelTxt = (TextView) findViewById(R.id.common_dialog_cancel);
        ((TextView) findViewById(R.id.common_dialog_content)).setText(content);
        confirmTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
    }

    public CommonDialog2 setTitle(String title) {
        titleTxt.setText(title);
        // The title shows only once this setter runs.
        titleTxt.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog2 setPositiveButton(String name) {
        confirmTxt.setText(name);
        return this;
    }

    public CommonDialog2 setNegativeButton(String name) {
        cancelTxt.setText(name);
        return this;
    }

    /**
     * The isShowing checks turn repeated calls into no-ops instead of calling show or dismiss
     * again.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any other click, such as on the cancel view, reports confirm as false.
            listener.onClick(this, v.getId() == R.id.common_dialog_confirm);
        }
    }

    public interface OnCloseListener {
        void onClick(CommonDialog2 dialog, boolean confirm);
    }
}
