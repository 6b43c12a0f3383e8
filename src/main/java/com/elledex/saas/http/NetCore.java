/*
 * Lazily built singleton holding one Retrofit instance and the ApiService built from it. The base
 * URL is Constant.getHost(); the OkHttp client uses 10-second timeouts and a logging interceptor,
 * with an RxJava3 call adapter and a Gson converter.
 */
package com.elledex.saas.http;

import com.elledex.saas.base.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求核心 单例模式解决
 */
public class NetCore {
    private final Retrofit mRetrofit;
    private final ApiService mApiService;

    public static NetCore getInstance() {
        return NetCore.Instance.instance;
    }
    private NetCore() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.getHost())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApiService = mRetrofit.create(ApiService.class);
    }
    public ApiService getNetApi(){
        return mApiService;
    }
    /**
     * Holder idiom: the JVM initialises this class on the first getInstance() call, so NetCore is
     * built once, lazily and without explicit locking.
     */
    private static class Instance{
        private static NetCore instance = new NetCore();
    }

    /**
     * Connect, read and write timeouts are each 10 seconds.
     */
    private OkHttpClient getOkHttpClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10,TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor()).build();
    }
}
