package com.gartenix.liugang.event;

/**
 * @Description: 跳转登录事件
 */
public class ToLoginEvent {
}
