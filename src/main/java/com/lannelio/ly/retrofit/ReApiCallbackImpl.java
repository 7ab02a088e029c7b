/*
 * Wraps an ApiCallback as a Retrofit Callback. Every outcome is delivered by posting a Runnable to
 * a Handler on the main looper, whichever thread Retrofit called back on.
 */
package com.lannelio.ly.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把 Retrofit 的回调转给 ApiCallback，并切到主线程（回调方要弹Toast、改界面）。
 * 有返回体的成功响应 -> onSuccess；其他响应 -> onError("状态码 说明")；请求失败 -> onFailure。
 */
public class ReApiCallbackImpl<T> implements Callback<T> {
    private ApiCallback<T> apiCallback;
    /**
     * Bound to the main looper explicitly, so posts reach the UI thread even when this object is
     * created on another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ReApiCallbackImpl(ApiCallback<T> apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        // response is final so the Runnable can read it later; the success check itself runs on
        // the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A 2xx status with an empty body also goes to onError.
                if (response.isSuccessful() && response.body() != null) {
                    apiCallback.onSuccess(response.body());
                } else {
                    // e.g. a 404 reply gives "404" followed by a space and the reason phrase the
                    // server sent.
                    apiCallback.onError(response.code() + " " + response.message());
                }
            }
        });
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apiCallback.onFailure();
            }
        });
    }
}
