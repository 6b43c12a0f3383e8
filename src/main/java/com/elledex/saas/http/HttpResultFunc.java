/*
 * RxJava flatMap step that turns a server JSON reply into success or failure by its business code.
 * Code 0 passes the same JsonObject on. Codes 1006, 1007, 1008 and 20001 toast the server message,
 * and 20002 toasts a login-expired text; all of these then fail with an empty message. Code 40000
 * fails silently. Any other code fails with the server message and toasts it, except for code 9.
 */
package com.elledex.saas.http;

import com.google.gson.JsonObject;
import com.elledex.saas.entity.BaseEntity;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.ToastUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * 网络返回数据
 */
public class HttpResultFunc implements Function<JsonObject, Observable<JsonObject>> {

    @Override
    public Observable<JsonObject> apply(JsonObject jsonObject) throws Exception{
        try {
            BaseEntity baseEntity = GsonUtils.jsonToObj(jsonObject, BaseEntity.class);
            if (baseEntity != null){
                if (baseEntity.getCode() == 0){ //请求成功
                    return Observable.just(jsonObject);
                }else if (baseEntity.getCode() == 40000){
                    // Fails without any toast, so the subscriber gets an error with an empty
                    // message.
                    return Observable.error(new Throwable(""));
                }else if (baseEntity.getCode() == 1006){
                    ToastUtil.shortToast(baseEntity.getMessage());
                    return Observable.error(new Throwable(""));
                }else if (baseEntity.getCode() == 1007){
                    ToastUtil.shortToast(baseEntity.getMessage());
                    return Observable.error(new Throwable(""));
                }else if (baseEntity.getCode() == 1008){
                    ToastUtil.shortToast(baseEntity.getMessage());
                    return Observable.error(new Throwable(""));
                }else if (baseEntity.getCode() == 20001){
                    ToastUtil.shortToast(baseEntity.getMessage());
                    return Observable.error(new Throwable(""));
                }else if (baseEntity.getCode()>20000&&baseEntity.getCode()<20003){
                    ToastUtil.shortToast("登录失效");
                    return Observable.error(new Throwable(""));
                }else { //其他
                    // Code 9 still fails with the server message but shows no toast.
                    if (baseEntity.getCode() != 9){
                        ToastUtil.shortToast(baseEntity.getMessage());
                    }
                    return Observable.error(new Throwable(baseEntity.getMessage()));
                }
            }

            // When Gson maps the JSON to null, the reply is passed on as a success.
            return Observable.just(jsonObject);
        }catch (Exception e){
            // Any exception from parsing or toasting becomes an error emission instead of being
            // thrown into the stream.
            return Observable.error(e);
        }
    }
}
