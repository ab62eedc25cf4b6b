/*
 * Connects MallActivity to its layout. The constructor finds the web_layout and progress_bar views
 * in the given root, casts each to its declared type and stores it in the activity's field. unbind
 * later clears those fields, and a second unbind throws.
 */
package com.gartenix.liugang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.liugang.R;

public class MallActivity_ViewBinding implements Unbinder {
    private MallActivity target;

    @UiThread
    public MallActivity_ViewBinding(MallActivity target, View source) {
        this.target = target;

        target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mWebLayout'", LinearLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MallActivity target = this.target;
        // The target field doubles as the bound flag: once unbind has set it to null, any later
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebLayout = null;
        target.mProgress = null;
    }
}
