/*
 * Exercises LoginActivity against the local BackendServer: the captcha request and countdown,
 * routing after login, the agreement link and the input rules. open() builds a fresh screen into
 * field a, and v() looks views up in it. captcha() types a mobile and waits until the code button
 * is disabled. login() chains these, types the code the server recorded for that mobile, and waits
 * for the next started activity. Because login() calls open(), each call replaces a.
 */
package com.lannelio.ly;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannelio.ly.activity.EditInfoActivity;
import com.lannelio.ly.activity.LoginActivity;
import com.lannelio.ly.activity.MainActivity;
import com.lannelio.ly.activity.ProtocolActivity;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.model.UserCreateBean;
import com.lannelio.ly.model.UserModel;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubbackend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;
    /**
     * The screen under test, set by open() or built directly from the launch intent.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private TextView v(int id) {
        return (TextView) a.findViewById(id);
    }

    private void open() {
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void captcha(String mobile) throws Exception {
        v(R.id.activity_login_mobile_phone_et).setText(mobile);
        TextView btn = v(R.id.activity_login_identifying_code_tv);
        btn.performClick();
        // A disabled code button marks that the countdown has begun.
        Backend.await(() -> !btn.isEnabled());
    }

    private Intent login(String mobile) throws Exception {
        open();
        captcha(mobile);
        v(R.id.activity_login_identifying_code_et).setText(server.lastCode(mobile));
        v(R.id.activity_login_login_btn).performClick();
        Intent[] next = new Intent[1];
        // The intent is stored inside the lambda because getNextStartedActivity consumes it; a
        // second call would return null.
        Backend.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    // Launcher opens LoginActivity; the captcha reaches the back end and the button counts down.
    @Test
    public void launcherOpensLoginAndCaptchaCountsDown() throws Exception {
        // The launch intent is resolved from the app's manifest, so this checks that LoginActivity
        // is the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // No user is cached, so the login screen starts nothing on its own.
        assertNull(shadowOf(a).getNextStartedActivity());
        captcha("13010000001");
        assertNotNull(server.lastCode("13010000001"));
        assertTrue(v(R.id.activity_login_identifying_code_tv).getText().toString().endsWith("s重新获取"));
    }

    // A new user goes to EditInfoActivity(isFirst) with the login kept; a registered one to MainActivity.
    @Test
    public void loginRoutesNewAndRegisteredUsers() throws Exception {
        Intent next = login("13010000002");
        assertEquals(EditInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("isFirst", next.getStringExtra("isFirst"));
        // Login leaves the user in Tools and the "isLogin" flag in shared preferences.
        assertEquals("13010000002", Tools.getUser().getData().getUser().getMobile());
        assertEquals("isLogin", Tools.getSharedPreferences(a).getString("isLogin", null));

        UserModel u = Backend.login("13010000003");
        // Clearing Tools.user keeps the later LoginActivity from skipping login with the cached
        // user, which loginRules shows it does.
        Tools.user = null;
        String json = "{\"invitecode\":\"\",\"user\":{\"userid\":" + u.getData().getUser().getUserid() + "}}";
        // A minimal create body with just the user id marks the account registered. The callbacks
        // are empty because completion is observed on the server's registered flag.
        InterfaceApi.getInstance().userCreate(RequestBody.create(MediaType.parse("application/json"), json),
                new ApiCallback<UserCreateBean>() {
                    public void onSuccess(UserCreateBean b) {
                    }

                    public void onError(String e) {
                    }

                    public void onFailure() {
                    }
                });
        Backend.await(() -> server.userByMobile("13010000003").registered);
        next = login("13010000003");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // The agreement link opens ProtocolActivity showing the bundled agreement.
    @Test
    public void agreementLinkShowsProtocol() {
        open();
        v(R.id.activity_login_protocol_tv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
        WebView wv = (WebView) p.findViewById(R.id.activity_protocol_wv);
        // The shadow WebView records the last URL passed to it, here the agreement bundled in
        // assets.
        assertEquals("file:///android_asset/userProtocol.html", shadowOf(wv).getLastLoadedUrl());
    }

    // Rules: phone checks, captcha code 1, agreement off sends nothing, wrong code and server error toast, cached user skips login.
    @Test
    public void loginRules() throws Exception {
        open();
        TextView btn = v(R.id.activity_login_identifying_code_tv);
        btn.performClick();
        // The empty and 10-digit numbers toast right away, while the third toast is awaited. After
        // all three, the button is still enabled, so no countdown started.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        v(R.id.activity_login_mobile_phone_et).setText("1301000000");
        btn.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        v(R.id.activity_login_mobile_phone_et).setText("1301000000a");
        btn.performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(btn.isEnabled());

        String m = "13010000004";
        captcha(m);
        v(R.id.activity_login_identifying_code_et).setText(server.lastCode(m));
        // Turning the agreement off and tapping login must send nothing. It is then turned back
        // on, and an "x"-prefixed code is sent to get the wrong-code answer.
        v(R.id.activity_login_agree_btn).performClick();
        v(R.id.activity_login_login_btn).performClick();
        v(R.id.activity_login_agree_btn).performClick();
        v(R.id.activity_login_identifying_code_et).setText("x" + server.lastCode(m));
        v(R.id.activity_login_login_btn).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejected code, no user exists on the server, no screen started and no user is
        // cached.
        assertNull(server.userByMobile(m));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(Tools.getUser());
        server.failStatus = 500;
        v(R.id.activity_login_login_btn).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("500"));
        // failStatus is reset so that Backend.login below gets a normal answer.
        server.failStatus = 0;

        Backend.login("13010000005");
        // With a user cached by Backend.login, a fresh login screen starts MainActivity at once.
        open();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
