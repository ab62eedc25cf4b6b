/*
 * Connects WebMainActivity to its layout. The constructor looks up four required views by id in
 * the given root, checks and casts each one to its declared type, and stores it in the activity's
 * field. unbind clears the same four fields once and throws if it is called a second time.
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
import com.gartenix.liugang.view.CustomProgressView;

public class WebMainActivity_ViewBinding implements Unbinder {
    private WebMainActivity target;

    @UiThread
    public WebMainActivity_ViewBinding(WebMainActivity target, View source) {
        this.target = target;

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", CustomProgressView.class);
        target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mWebLayout'", LinearLayout.class);
        // img_loading is looked up as a LinearLayout, so the layout must declare it as one or the
        // lookup fails.
        target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mImgLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mProgressView = null;
        target.mWebLayout = null;
        target.mImgLoading = null;
    }
}
