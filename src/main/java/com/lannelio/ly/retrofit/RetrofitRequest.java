/*
 * Builds one shared Retrofit client on first use and hands out service implementations through
 * create. The client uses OkHttp timeouts, in seconds, taken from Constants, and adds an
 * interceptor.
 */
package com.lannelio.ly.retrofit;

import com.lannelio.ly.common.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitRequest {
    private static RetrofitRequest instance;

    public static RetrofitRequest getInstance() {
        if (instance == null) {
            instance = new RetrofitRequest();
        }
        return instance;
    }

    private Retrofit retrofit;
    /**
     * Private, so instances come only from getInstance, and the OkHttp client and Retrofit are
     * built once here.
     */
    private RetrofitRequest() {
        //创建OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(Constants.READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(Constants.WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写入超时时间
                .addInterceptor(new OkHttpInterceptor()) //添加拦截器
                .build();
        //创建Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }
    /**
     * Retrofit generates an implementation of the given service interface, and the Gson converter
     * turns response bodies into entity objects.
     */
    public <T> T create(final Class<T> pClass){
        return retrofit.create(pClass);
    }
}
