/*
 * Reports a typed success, an error message, or a failure with no detail.
 */
package com.lannelio.ly.retrofit;

public interface ApiCallback<T> {

    void onSuccess(T t);
    void onError(String errorStr);
    void onFailure();
}
