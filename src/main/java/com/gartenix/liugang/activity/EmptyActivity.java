/*
 * Forwards the "type" extra (0 if absent) and the "str" extra to WebMainActivity.launch, then
 * finishes so it leaves no screen behind.
 */
package com.gartenix.liugang.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 通知跳转的中转页：把 type、str 交给 WebMainActivity 后关闭
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebMainActivity.launch(this, getIntent().getIntExtra("type", 0), getIntent().getStringExtra("str"));
        finish();
    }
}
