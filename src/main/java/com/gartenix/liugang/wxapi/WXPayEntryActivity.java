package com.gartenix.liugang.wxapi;

import com.gartenix.liugang.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay results come here by this fixed name; the errCode goes to the screens as a PayResultEvent.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayResultEvent(String.valueOf(resp.errCode)));
        }
        super.onResp(resp);
    }
}
