package com.gartenix.liugang.inter;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

public interface InitListener {
    /**
     * 填充activity的布局
     *
     * @return 布局资源ID
     */
    @LayoutRes
    int getContentView();

    /**
     * 初始化事件
     *
     * @param savedInstanceState
     */
    void initEvents(Bundle savedInstanceState);

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    void initView(Bundle savedInstanceState);


}
