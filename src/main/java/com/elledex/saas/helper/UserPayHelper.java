package com.elledex.saas.helper;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.entity.PayStrEntity;
import com.elledex.saas.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order through the WeChat app: the order's fields go into a pay request that the WeChat
 * SDK hands to WeChat. When the request cannot be sent (an incomplete order, or no WeChat on the
 * device) the user is told and the order stays unpaid.
 */
public class UserPayHelper {
    private final IWXAPI api;

    public UserPayHelper(AppCompatActivity activity) {
        api = WXAPIFactory.createWXAPI(activity, null);
    }

    public void wechatPay(PayStrEntity.DataBean.WechatPayStrBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        api.registerApp(bean.getAppid());
        if (!api.sendReq(req)) {
            ToastUtil.shortToast("微信支付未能发起");
        }
    }
}
