package com.gartenix.liugang.inter;

/**
 * 点击事件的接口
 */
public interface DialogListener {
    /**
     * 左边按钮响应事件
     */
    void LeftBtnOnclick();

    /**
     * 右边按钮响应事件
     */
    void RightBtnOnclick();
}
