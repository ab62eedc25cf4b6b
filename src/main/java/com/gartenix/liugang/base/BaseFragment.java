/*
 * Base fragment that wraps the subclass's createView result in a FrameLayout with the shared state
 * layer on top, then calls initData once the view exists. The show methods toggle that layer
 * through BaseActivity.showState, so the state ids match the activity's.
 */
package com.gartenix.liugang.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartenix.liugang.R;

/**
 * Fragment基类：createView 给出内容，随后 initData；内容上方盖一层状态视图
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    private View stateLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        FrameLayout root = new FrameLayout(mContext);
        root.addView(createView());
        // Inflating against root with attachToRoot false keeps the layout's own size params, and
        // adding it after createView puts the layer above the content.
        stateLayout = inflater.inflate(R.layout.layout_state, root, false);
        root.addView(stateLayout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public abstract View createView();

    protected void initData() {
    }

    public void showLoadingView() {
        BaseActivity.showState(stateLayout, R.id.state_loading);
    }

    public void showContentView() {
        BaseActivity.showState(stateLayout, View.NO_ID);
    }

    public void showEmptyView() {
        BaseActivity.showState(stateLayout, R.id.state_empty);
    }

    public void showErrorView() {
        BaseActivity.showState(stateLayout, R.id.state_error);
    }

    public void showNoNetworkView() {
        BaseActivity.showState(stateLayout, R.id.state_no_network);
    }
}
