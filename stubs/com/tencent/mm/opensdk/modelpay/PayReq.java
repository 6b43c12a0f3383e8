// Stand-in for the WeChat SDK's pay request (the served SDK's classes carry no stack map frames,
// so the JVM refuses them).
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
