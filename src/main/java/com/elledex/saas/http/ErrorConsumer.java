/*
 * RxJava error callback that logs the throwable's message and passes it to the view's onError when
 * a view is attached. The message may be empty, as with HttpResultFunc's empty-message errors.
 */
package com.elledex.saas.http;

import com.elledex.saas.inter.IView;
import com.elledex.saas.utils.LogUtil;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 错误处理
 */
public class ErrorConsumer implements Consumer<Throwable> {
    public IView iView;
    public ErrorConsumer (){

    }
    public ErrorConsumer(IView iView){
        this.iView = iView;
    }

    @Override
    public void accept(Throwable throwable) throws Throwable {
        LogUtil.e(throwable.getMessage());
        if (iView != null){
            iView.onError(throwable.getMessage());
        }
    }
}
