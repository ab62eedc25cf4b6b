package com.gartenix.liugang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gartenix.liugang.R;

/**
 * 用户协议：只能同意或不同意，不能取消
 */
public class AgreementDialog extends Dialog {
    private OnCloseListener onCloseListener;
    private OnAgreeListener onAgreeListener;

    public AgreementDialog(Context context, String text) {
        super(context, R.style.CoreDialog);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        ((TextView) findViewById(R.id.agreement_text)).setText(text);
        findViewById(R.id.agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
            }
        });
        findViewById(R.id.agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreeListener != null) {
                    onAgreeListener.onClose(v);
                }
            }
        });
    }

    /**
     * 不同意
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    /**
     * 同意
     */
    public void setOnAgreeListener(OnAgreeListener listener) {
        this.onAgreeListener = listener;
    }

    public interface OnCloseListener {
        void onClose(View view);
    }

    public interface OnAgreeListener {
        void onClose(View view);
    }
}
