/*
 * Detects the soft keyboard opening and closing by reading the decor view's visible frame height
 * on every global layout pass and comparing it with the last accepted height. register builds an
 * instance, which hooks the layout observer, and then attaches the callback that receives the
 * height differences.
 */
package com.gartenix.liugang.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/隐藏监听
 */

public class SoftKeyBoardListener{
    private View decorView;
    /**
     * 0 means no baseline yet. The value is updated only when a change beyond the 200-pixel
     * threshold is reported, so smaller changes keep being measured against the older value.
     */
    int previousHeight;// 记录上次屏幕高度
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        //获取最外层变量
        decorView = activity.getWindow().getDecorView();
        //监听键盘弹起
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //计算出可见屏幕的高度
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int displayHeight = rect.height();
                        System.out.println(""+displayHeight);
                        // 比较上次屏幕高度，超过200阀值认可软件盘已弹出
                        if (previousHeight == 0){
                            previousHeight = displayHeight;
                        }else {
                            if (previousHeight == displayHeight) {
                                return;
                            }
                            // Example: a baseline of 1920 and a visible height of 1100 give a drop
                            // of 820, so onKeyboardShown(820) is called and 1100 becomes the new
                            // baseline.
                            if ((previousHeight - displayHeight) > 200){
                                if (listener!=null){
                                    //设置监听
                                    listener.onKeyboardShown(previousHeight - displayHeight);
                                }
                                previousHeight = displayHeight;
                                return;
                            }
                            // 比较上次屏幕高度，超过200阀值认可软件盘已隐藏
                            if ((displayHeight - previousHeight) > 200){
                                if (listener!=null){
                                    listener.onKeyboardHidden(displayHeight-previousHeight);
                                }
                                previousHeight = displayHeight;
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Because this is private, register is the only way to attach a listener from outside.
     */
    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyBoardHeight);
        void onKeyboardHidden(int keyBoardHeight);
    }

    public static void register(Activity activity, OnSoftKeyBoardChangeListener listener){
        new SoftKeyBoardListener(activity).setListener(listener);
    }
}
