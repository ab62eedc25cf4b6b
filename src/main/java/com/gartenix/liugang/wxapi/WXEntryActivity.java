package com.gartenix.liugang.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * The WeChat SDK finds this class by exact name and package; all handling is inherited.
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
}
