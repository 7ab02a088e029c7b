// Stand-in for the chat service's client SDK, which can't be had here: the callback that a sign-in
// answers.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
