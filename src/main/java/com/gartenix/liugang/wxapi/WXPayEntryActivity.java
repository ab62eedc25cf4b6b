package com.gartenix.liugang.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * WeChat pay results come here by this fixed name; handling is inherited.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
