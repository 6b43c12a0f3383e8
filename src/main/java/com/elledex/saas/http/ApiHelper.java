/*
 * Static helpers for calling the server through the Retrofit ApiService. Each method adds one of
 * two hosts in front of a relative path: Constant.getHost(), or Constant.getHost2() for the
 * methods ending in 2. It calls the matching service method and flat-maps the JSON through
 * HttpResultFunc. As a result, only responses with business code 0 (or JSON that HttpResultFunc
 * cannot map to an entity) reach onNext; other codes arrive as errors. down() takes a full URL and
 * returns the raw body with no host and no check.
 */
package com.elledex.saas.http;

import com.google.gson.JsonObject;
import com.elledex.saas.base.Constant;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 创建ApiService服务，定义需要调用的方法
 */
public class ApiHelper {
    /**
     * Set once when ApiHelper is first loaded, which also triggers building the NetCore singleton.
     */
    private static ApiService mApiService = NetCore.getInstance().getNetApi();

    public static Observable<JsonObject> get(String url){
        // The host and path are joined by plain string concatenation, so no separator is added;
        // the path must fit the host's trailing form.
        return mApiService.get(Constant.getHost()+url)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> getHeader(String url, Map<String, String> header){
        return mApiService.getHeader(Constant.getHost()+url,header)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> getHeader(String url, Map<String, String> header, Map<String, String> map){
        return mApiService.getHeader(Constant.getHost()+url,header,map)
                .flatMap(new HttpResultFunc());
    }

    /**
     * Same as getHeader, but sends the request to the second host.
     */
    public static Observable<JsonObject> getHeader2(String url, Map<String, String> header){
        return mApiService.getHeader(Constant.getHost2()+url,header)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> getHeader2(String url, Map<String, String> header, Map<String, String> map){
        return mApiService.getHeader(Constant.getHost2()+url,header,map)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> get(String url, Map<String, Object> map){
        return mApiService.get(Constant.getHost()+url, map)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> post(String url, Map<String, Object> map){
        return mApiService.post(Constant.getHost()+url, map)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> get2(String url, Map<String, Object> map){
        return mApiService.get(Constant.getHost2()+url, map)
                .flatMap(new HttpResultFunc());
    }

    public static Observable<JsonObject> post2(String url, Map<String, Object> map){
        return mApiService.post(Constant.getHost2()+url, map)
                .flatMap(new HttpResultFunc());
    }
    /**
     * The URL is used exactly as given, and the body skips HttpResultFunc because a download is
     * not a JSON envelope.
     */
    public static Observable<ResponseBody> down(String url) {
               return mApiService.down(url);
    }

}
