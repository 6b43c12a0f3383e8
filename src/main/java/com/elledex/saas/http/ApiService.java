/*
 * Retrofit interface for the app's HTTP calls. The methods with an @Url parameter take the full
 * address, which replaces the Retrofit base URL. JSON replies are parsed by Gson into a JsonObject
 * and emitted through an RxJava Observable. Form posts send the map as URL-encoded fields, and
 * down() streams the raw body.
 */
package com.elledex.saas.http;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit网络接口
 */
public interface ApiService {

    /**
     * get
     */
    @GET
    Observable<JsonObject> get(@Url String url);
    
    /**
     * Headers and query parameters both come from maps; the header parameter comes before the URL
     * in this overload.
     */
    @GET
    Observable<JsonObject> get(@HeaderMap Map<String, Object> header, @Url String url, @QueryMap Map<String, Object> maps);

    /**
     * get with header
     */
    @GET
    Observable<JsonObject> getHeader(@Url String url, @HeaderMap Map<String, String> header);

    /**
     * Adds string query parameters as well as headers to the GET request.
     */
    @GET
    Observable<JsonObject> getHeader(@Url String url, @HeaderMap Map<String, String> header, @QueryMap Map<String, String> maps);
    /**
     * post
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> post(@FieldMap Map<String, String> maps);


    /**
     * post
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> post(@Url String url, @FieldMap Map<String, Object> maps);
    /**
     * get
     */
    @GET
    Observable<JsonObject> get(@Url String url,  @QueryMap Map<String, Object> maps);

    @GET
    @Streaming
    Observable<ResponseBody> down(@Url String url);

}
