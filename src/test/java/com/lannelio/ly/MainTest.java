/*
 * Covers MainActivity and the screens reached from it: tab switching, the exit dialog, the version
 * check and APK download, and the my tab with its profile and invitations. Tests steer the local
 * BackendServer through offeredVersion and its stored users, and log in with Backend.login or by
 * setting Tools.user directly. create() fills in a profile through the userCreate API and waits
 * for a code-0 answer. myTab() opens the my tab for a given user and waits until the name is
 * filled.
 */
package com.lannelio.ly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannelio.ly.activity.EditInfoActivity;
import com.lannelio.ly.activity.InvitationActivity;
import com.lannelio.ly.activity.LogoutActivity;
import com.lannelio.ly.activity.MainActivity;
import com.lannelio.ly.activity.WillJobActivity;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.common.ActivityManager;
import com.lannelio.ly.model.InvitationModel;
import com.lannelio.ly.model.UserCreateBean;
import com.lannelio.ly.model.UserCreatePost;
import com.lannelio.ly.model.UserModel;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;
import com.lannelio.ly.view.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubbackend.BackendServer;

import static org.junit.Assert.*;
import static com.lannelio.ly.Backend.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private static MainActivity main() {
        // Each call builds a new, fully started MainActivity. The version check it triggers is
        // what the update tests wait on.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The tabs switch fragment, title and label colour; discovery only toasts.
    @Test
    public void tabsSwitchFragmentsAndColours() throws Exception {
        Backend.login("13030000001");
        MainActivity a = main();
        a.findViewById(R.id.activity_main_message_arl).performClick();
        // Showing the fragment completes on the looper, so visibility is awaited rather than read
        // right after the click.
        Backend.await(() -> a.getSupportFragmentManager().findFragmentByTag("messageFragment").isVisible());
        assertEquals("消息", text(a, R.id.base_center_title_tv));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("homeFragment").isHidden());
        int[] tabs = {R.id.activity_main_home_tv, R.id.activity_main_message_tv, R.id.activity_main_discovery_tv, R.id.activity_main_my_tv};
        for (int i = 0; i < 4; i++) {
            // Only the selected tab, index 1, is orange; the other three are grey.
            assertEquals(Color.parseColor(i == 1 ? "#FF9600" : "#9B9B9B"), ((TextView) a.findViewById(tabs[i])).getCurrentTextColor());
        }
        a.findViewById(R.id.activity_main_my_all).performClick();
        Backend.await(() -> a.getSupportFragmentManager().findFragmentByTag("myFragment").isVisible());
        Fragment message = a.getSupportFragmentManager().findFragmentByTag("messageFragment");
        assertTrue(message.isHidden());
        assertEquals("我", text(a, R.id.base_center_title_tv));
        assertEquals(Color.parseColor("#FF9600"), ((TextView) a.findViewById(tabs[3])).getCurrentTextColor());
        assertEquals(Color.parseColor("#9B9B9B"), ((TextView) a.findViewById(tabs[1])).getCurrentTextColor());
        a.findViewById(R.id.activity_main_discovery_all).performClick();
        // Discovery only toasts, and the title stays on the my tab's.
        assertEquals("后续功能", ShadowToast.getTextOfLatestToast());
        assertEquals("我", text(a, R.id.base_center_title_tv));
    }

    // Back asks to exit; 取消 only closes, 确定 clears the stored login and Tools.user and exits.
    @Test
    public void backExitDialog() throws Exception {
        Backend.login("13030000002");
        MainActivity a = main();
        // The flag is stored first so that its removal by the confirm button can be observed.
        Tools.getSharedPreferences(a).edit().putString("isLogin", "isLogin").commit();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog && d.isShowing());
        assertEquals("提示", text(d.getWindow().getDecorView(), R.id.custom_dialog_title_tv));
        assertEquals("您确认退出吗！", text(d.getWindow().getDecorView(), R.id.custom_dialog_message_tv));
        // Cancel only dismisses the dialog: the activity keeps running and the user stays cached.
        d.findViewById(R.id.custom_dialog_negative_btn).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertNotNull(Tools.user);
        a.onBackPressed();
        Dialog d2 = ShadowDialog.getLatestDialog();
        // Each back press builds a new dialog rather than reshowing the old one.
        assertNotSame(d, d2);
        // The confirm button ends in System.exit(0). This manager turns exit into a
        // SecurityException the test catches, and lets every other permission check pass so the
        // test can go on.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkPermission(Permission p, Object c) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            d2.findViewById(R.id.custom_dialog_positive_btn).performClick();
            fail("System.exit not reached");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
            // The static ActivityManager instance is cleared by reflection so that the state from
            // this exit is not kept.
            Field f = ActivityManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // These checks run after the exit was intercepted, so the login flag and user were cleared
        // before System.exit was reached.
        assertNull(Tools.getSharedPreferences(a).getString("isLogin", null));
        assertNull(Tools.user);
        assertTrue(a.isFinishing());
    }

    // A newer version offered -> dialog, 立即更新 downloads the APK and starts the installer.
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // The download is written under external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Against the app's "1.0", an offered "1.1" counts as newer and brings the update dialog.
        server.offeredVersion = "1.1";
        MainActivity a = main();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("有新的版本", text(d.getWindow().getDecorView(), R.id.custom_dialog_message_tv));
        ((TextView) d.findViewById(R.id.custom_dialog_positive_btn)).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.update_progress));
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        // The APK is saved as apk/kede.apk under external storage, and its bytes must equal the
        // 5000-byte file the server serves.
        File apk = new File(Environment.getExternalStorageDirectory(), "apk/kede.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Backend.apk.toPath()), Files.readAllBytes(apk.toPath()));
    }

    // An equal or lower offered version shows no update dialog; a newer three-part one does.
    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        // Shown dialogs build up within the test, so the final empty check covers both versions.
        // The version string tells which one failed.
        for (String v : new String[]{"1.0", "0.9"}) {
            server.offeredVersion = v;
            main();
            Backend.settle();
            assertTrue(v, ShadowDialog.getShownDialogs().isEmpty());
        }
        // "1.0.1" has three parts and must still count as newer than "1.0".
        server.offeredVersion = "1.0.1";
        main();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    /**
     * Sends a full profile for an existing user through the userCreate API; code names another
     * user's invite code, or is empty for none.
     */
    private static void create(UserModel u, String name, String sex, String edu, String city, String code) throws Exception {
        UserCreatePost post = new UserCreatePost();
        UserCreatePost.UserBean user = new UserCreatePost.UserBean();
        user.setUserid(u.getData().getUser().getUserid());
        user.setMobile(u.getData().getUser().getMobile());
        user.setName(name);
        user.setSex(sex);
        user.setEducation(edu);
        UserCreatePost.UserBean.JobObjectiveBean job = new UserCreatePost.UserBean.JobObjectiveBean();
        job.setCityId(city);
        job.setJobTypeId("7");
        job.setSalary("3000-4999");
        user.setJobObjective(job);
        post.setUser(user);
        post.setInvitecode(code);
        final boolean[] done = new boolean[1];
        InterfaceApi.getInstance().userCreate(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(post)), new ApiCallback<UserCreateBean>() {
            public void onSuccess(UserCreateBean r) {
                // Only a code-0 answer ends the wait. Any error leaves done false, so
                // Backend.await fails after 10 s.
                done[0] = r.getCode() == 0;
            }

            public void onError(String e) {
            }

            public void onFailure() {
            }
        });
        Backend.await(() -> done[0]);
    }

    private static MainActivity myTab(UserModel u) throws Exception {
        // The user is set straight into Tools without a login screen, which lets one test switch
        // between users.
        Tools.user = u;
        MainActivity a = main();
        a.findViewById(R.id.activity_main_my_all).performClick();
        // The name view holds the placeholder until the profile answer arrives.
        Backend.await(() -> !text(a, R.id.my_fragment_name_tv).equals("姓名"));
        return a;
    }

    // The my tab shows the profile (男/女), the invite list (none when absent) and opens its rows' screens.
    @Test
    public void myTabProfileInvitesAndRows() throws Exception {
        UserModel man = Backend.login("13030000011");
        UserModel woman = Backend.login("13030000012");
        // The woman registers with the man's invite code, which gives him one invitee and her none
        // of her own.
        String code = man.getData().getUser().getInvitecode();
        create(man, "王一", "0", "本科", "15", "");
        create(woman, "李二", "1", "硕士", "1", code);
        MainActivity a = myTab(man);
        assertEquals("王一", text(a, R.id.my_fragment_name_tv));
        assertEquals("男|上海市|本科", text(a, R.id.my_fragment_info_tv));
        assertEquals("7", text(a, R.id.my_fragment_job_name_tv));
        assertEquals("1人", text(a, R.id.my_fragment_invitation_number_tv));
        assertEquals(code, text(a, R.id.my_fragment_invitation_code_tv));
        assertEquals("0元", text(a, R.id.my_fragment_account_tv));

        a.findViewById(R.id.my_fragment_invitation_layout_arl).performClick();
        Intent inv = shadowOf(a).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), inv.getComponent().getClassName());
        // The invite list is handed to the next screen as a parcelable extra, and the screen is
        // then built from that intent.
        ArrayList<InvitationModel> list = inv.getParcelableArrayListExtra("invitationModelList");
        assertEquals(1, list.size());
        InvitationActivity ia = Robolectric.buildActivity(InvitationActivity.class, inv).setup().get();
        ListView lv = ia.findViewById(R.id.activity_invitation_lv1);
        Backend.await(() -> lv.getChildCount() == 1);
        View row = lv.getChildAt(0);
        assertEquals("李二", text(row, R.id.activity_invitation_item_name_tv));
        assertEquals("女|北京市|硕士", text(row, R.id.activity_invitation_item_info_tv));
        // The date label is built from the invite time the server stored, formatted yyyy-MM-dd
        // with the default time zone, as the test does.
        long time = server.userByMobile("13030000011").invites.get(0).time;
        assertEquals("邀请于" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)),
                text(row, R.id.activity_invitation_item_date_tv));

        int[] rows = {R.id.my_fragment_click_tv, R.id.my_fragment_job_layout_arl, R.id.my_fragment_setting_layout_arl};
        Class<?>[] opens = {EditInfoActivity.class, WillJobActivity.class, LogoutActivity.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        LogoutActivity out = Robolectric.buildActivity(LogoutActivity.class, new Intent(a, LogoutActivity.class)).setup().get();
        assertEquals("退出", text(out, R.id.base_center_title_tv));

        // Setting the server's invites to null checks the absent case, which must show a count of
        // 0.
        server.userByMobile("13030000012").invites = null;
        MainActivity w = myTab(woman);
        assertEquals("女|北京市|硕士", text(w, R.id.my_fragment_info_tv));
        assertEquals("0人", text(w, R.id.my_fragment_invitation_number_tv));
    }
}
