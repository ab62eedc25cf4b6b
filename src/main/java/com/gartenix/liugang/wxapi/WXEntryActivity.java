package com.gartenix.liugang.wxapi;

import com.gartenix.liugang.utils.PrefUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * The WeChat SDK finds this class by exact name and package; the login answer's code is kept for WebMainActivity.
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PrefUtils.setWxCode(((SendAuth.Resp) resp).code);
        }
        super.onResp(resp);
    }
}
