/*
 * Logs one line per HTTP call to standard output once the response arrives, and returns that
 * response untouched.
 */
package com.lannelio.ly.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印每个请求的方法、地址和响应码
 */
public class OkHttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // proceed runs the rest of the chain; if it throws, nothing is logged and the IOException
        // propagates.
        Response response = chain.proceed(request);
        System.out.println(request.method() + " " + request.url() + " " + response.code());
        return response;
    }
}
