/*
 * Declares only the nesting that leads to the WeChat fields: PayStrEntity and DataBean hold no
 * fields of their own, and their static classes are the types a parser fills. The seven strings of
 * WechatPayStrBean map one to one onto the PayReq fields UserPayHelper.wechatPay sets.
 */
package com.elledex.saas.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A pay order; its WeChat part is what UserPayHelper.wechatPay takes.
 */
public class PayStrEntity {

    public static class DataBean {

        /**
         * The fields WeChat's pay request needs, under the names the order JSON gives them.
         */
        public static class WechatPayStrBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Kept as the string it arrives as and copied to the request unchanged.
             */
            private String timestamp;
            /**
             * "package" is a Java keyword, so the JSON key of that name is bound to packageValue
             * through the annotation.
             */
            @SerializedName("package")
            private String packageValue;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
