/*
 * Subclasses the JPush common service so the app declares its own service.
 */
package com.gartenix.liugang.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
    //极光推送服务
}
