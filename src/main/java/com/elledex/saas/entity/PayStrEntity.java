package com.elledex.saas.entity;

/**
 * A pay order; its WeChat part is what UserPayHelper.wechatPay takes.
 */
public class PayStrEntity {

    public static class DataBean {

        public static class WechatPayStrBean {
        }
    }
}
