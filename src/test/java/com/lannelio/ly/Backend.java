package com.lannelio.ly;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.model.IdentifyingModel;
import com.lannelio.ly.model.UserModel;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.retrofit.RetrofitRequest;
import com.lannelio.ly.util.Tools;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubbackend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one back-end stand-in per test class loader, on 127.0.0.1, that the app reaches
 * through ly.base_url; and a wait for its answers on the paused main looper.
 */
public final class Backend {
    private static BackendServer server;
    public static File apk;

    /** Starts the stand-in once and clears the logged-in user that the app keeps in memory. */
    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            apk = File.createTempFile("ly-", ".apk");
            Files.write(apk.toPath(), new byte[5000]);
            server = new BackendServer(0, "1.0", apk);
            server.start();
            System.setProperty("ly.base_url", server.getBaseUrl());
        }
        Tools.user = null;
        server.offeredVersion = "1.0";
        server.failStatus = 0;
        return server;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the app's HTTP calls are done, then runs their answers on the main looper. */
    public static void settle() throws Exception {
        Field f = RetrofitRequest.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        Dispatcher d = ((OkHttpClient) ((Retrofit) f.get(RetrofitRequest.getInstance())).callFactory()).dispatcher();
        await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a new or known mobile in through the app's API, as LoginActivity does, and keeps the user. */
    public static UserModel login(final String mobile) throws Exception {
        final UserModel[] got = new UserModel[1];
        InterfaceApi.getInstance().getIdentifying(mobile, new Answer<IdentifyingModel>());
        await(() -> server.lastCode(mobile) != null);
        InterfaceApi.getInstance().login(mobile, server.lastCode(mobile), new Answer<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                got[0] = model;
            }
        });
        await(() -> got[0] != null);
        Tools.setUser(got[0]);
        return got[0];
    }

    /** The text of the TextView with this id under the activity's window or under root. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static class Answer<T> implements ApiCallback<T> {
        public void onSuccess(T t) {
        }

        public void onError(String errorStr) {
            throw new AssertionError(errorStr);
        }

        public void onFailure() {
            throw new AssertionError("request failed");
        }
    }
}
