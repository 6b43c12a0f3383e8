/*
 * Starts an Alipay payment for an order string and returns the SDK's result map as JSON to a React
 * Native callback. zfbPay posts to the activity's UI thread and builds an RxJava chain whose
 * flatMap calls PayTask.payV2, applies the scheduler transformer from RxSchedulerUtils and binds
 * the subscription to the activity's lifecycle. Errors are only logged; the callback is not
 * invoked for them.
 */
package com.elledex.saas.utils.pay;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.Map;

public class ZfbPayUtils {
    DataCallBack<Integer> onResultCallBack;

    private AppCompatActivity activity;

    /**
     * Takes whatever activity ActivityManagers reports as current at construction; zfbPay needs it
     * non-null.
     */
    public ZfbPayUtils() {
        this.activity = ActivityManagers.getInstance().currentActivity();
    }

    public ZfbPayUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setOnResultCallBack(DataCallBack<Integer> onResultCallBack) {
        this.onResultCallBack = onResultCallBack;
    }

    public void zfbPay(String orderInfo, Callback callback) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Observable.just(orderInfo)
                        .flatMap(new Function<String, ObservableSource<Map<String, String>>>() {
                            @Override
                            public ObservableSource<Map<String, String>> apply(String s) throws Throwable {
                                // payV2 is a blocking call that returns the payment outcome as a
                                // map of string keys and values; the thread it runs on is set by
                                // the compose step below.
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                return Observable.just(result);
                            }
                        })
                        .compose(RxSchedulerUtils.Obs_io_main())
                        .to(RxLifecycleUtils.bindLifecycle(activity))
                        .subscribe(new Consumer<Map<String, String>>() {
                                       @Override
                                       public void accept(Map<String, String> result) throws Throwable {
                                           if (callback != null) {
                                               // A React Native Callback may be invoked only once,
                                               // and this consumer runs at most once because the
                                               // source emits a single map.
                                               callback.invoke(GsonUtils.objToJson(result));
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {
                                        LogUtil.e(throwable.getMessage());
                                    }
                                });

            }
        });

    }
}
