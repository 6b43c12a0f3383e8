/*
 * Wraps each HTTP call: the request passes on unchanged, then one debug line joins method, url and
 * status code.
 */
package com.elledex.saas.http;

import com.elledex.saas.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the code of its answer.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // proceed runs the rest of the chain, so logging happens only once an answer exists; a
        // call that throws IOException is not logged.
        Response response = chain.proceed(request);
        LogUtil.d(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
