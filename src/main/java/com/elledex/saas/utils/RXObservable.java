package com.elledex.saas.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * Moves a stream to the main thread (toasts are shown from any thread).
 */
public class RXObservable {

    public static <T> ObservableTransformer<T, T> getTransformer() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
