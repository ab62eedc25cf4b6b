// Stand-in for DCloud's WeChat pay callback base: the same hand-on to the WeChat SDK as the sign-in base; its answer (onResp) ends the screen.
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
