/*
 * Base screen that fixes the order of setup in onCreate and lays a full-size state layer over the
 * content. Subclasses supply the layout id and the init hooks, and the show methods choose which
 * state child is visible. Each instance is pushed onto ActivityManagerUtil's stack in onCreate and
 * removed in onDestroy.
 */
package com.gartenix.liugang.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.gartenix.liugang.R;
import com.gartenix.liugang.inter.InitListener;
import com.gartenix.liugang.utils.util.ActivityManagerUtil;

/**
 * 界面基类：configWindow → 布局 → 绑定控件 → initView → initEvents → initData → loadData；
 * 内容上方盖一层状态视图（加载中、空、加载失败、无网络）
 */
public abstract class BaseActivity extends FragmentActivity implements InitListener {
    protected Activity mActivity, mContext;
    private View stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both names point at this screen, so subclasses can use either one.
        mActivity = mContext = this;
        ActivityManagerUtil.getInstance().addActivity(this);
        // Window features must be requested before setContentView, which is why this step comes
        // first.
        configWindow();
        setContentView(getContentView());
        stateLayout = getLayoutInflater().inflate(R.layout.layout_state, null);
        // addContentView stacks the state layer after the layout set just before it, and so above
        // it, filling the window.
        addContentView(stateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding runs once both layouts are in place, so injected fields are set before initView
        // uses them.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initEvents(savedInstanceState);
        initData(savedInstanceState);
        loadData(savedInstanceState);
    }

    /**
     * 设置布局之前配置窗口
     */
    protected void configWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    public void showLoadingView() {
        showState(stateLayout, R.id.state_loading);
    }

    /**
     * 隐藏状态视图，显示内容
     */
    public void hideLoadingView() {
        showState(stateLayout, View.NO_ID);
    }

    public void showEmptyState() {
        showState(stateLayout, R.id.state_empty);
    }

    public void showLoadError() {
        showState(stateLayout, R.id.state_error);
    }

    public void showNetworkError() {
        showState(stateLayout, R.id.state_no_network);
    }

    /**
     * 只显示 id 对应的状态视图；View.NO_ID 时整层隐藏
     */
    static void showState(View stateLayout, int id) {
        // For example, with id state_empty that child becomes VISIBLE, its siblings GONE and the
        // whole layer VISIBLE; with View.NO_ID the layer itself is GONE, so the content below
        // shows.
        ViewGroup states = (ViewGroup) stateLayout;
        for (int i = 0; i < states.getChildCount(); i++) {
            View child = states.getChildAt(i);
            child.setVisibility(child.getId() == id ? View.VISIBLE : View.GONE);
        }
        stateLayout.setVisibility(id == View.NO_ID ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
