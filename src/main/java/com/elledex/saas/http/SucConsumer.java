/*
 * RxJava success callback for an attached view. It hides the loading indicator first, then passes
 * the JSON to onSuc; with no view, the result is dropped.
 */
package com.elledex.saas.http;

import com.google.gson.JsonObject;
import com.elledex.saas.inter.IView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 请求成功的回调
 */
public class SucConsumer implements Consumer<JsonObject> {
    public IView iView;
    public SucConsumer (){

    }
    public SucConsumer(IView iView){
        this.iView = iView;
    }

    @Override
    public void accept(JsonObject jsonObject) throws Throwable {
        if (iView != null){
            iView.hideLoad();
            iView.onSuc(jsonObject);
        }
    }
}
