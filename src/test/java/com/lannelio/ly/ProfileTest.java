/*
 * Robolectric tests of the profile screen (EditInfoActivity) and the job-wish screen
 * (WillJobActivity), each in first-run and in update mode. Each test logs in with Backend.login,
 * opens a screen with extras through open and chooses dialog options through pick. It then checks
 * either the intents the screen starts or the user record kept by the BackendServer that
 * Backend.start returns. Network results are awaited with Backend.await, which polls until an
 * activity has started or a given toast text appears.
 */
package com.lannelio.ly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lannelio.ly.activity.EditInfoActivity;
import com.lannelio.ly.activity.FastLocationActivity;
import com.lannelio.ly.activity.JobTypeFiltrationActivity;
import com.lannelio.ly.activity.MainActivity;
import com.lannelio.ly.activity.WillJobActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubbackend.BackendServer;

import static org.junit.Assert.*;
import static com.lannelio.ly.Backend.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The server for the current test; tests read stored users from it and set its failStatus to
     * make calls fail.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass fills in the intent's component, so the extras the caller put on it reach the
        // activity being built; setup then drives that activity to the resumed state.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static void pick(Activity a, int row, int i) {
        a.findViewById(row).performClick();
        // The row click is expected to show an AlertDialog whose custom view is a ListView of
        // options; item i of that list is then clicked.
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(i);
    }

    // First-run profile hands name, sex (the default 男 is "0"), education and age to WillJobActivity; root tap opens the bottom dialog.
    @Test
    public void firstRunProfileStartsWillJobWithItsValues() throws Exception {
        Backend.login("13020000001");
        EditInfoActivity a = open(EditInfoActivity.class, new Intent().putExtra("isFirst", "isFirst"));
        ((EditText) a.findViewById(R.id.activity_edit_info_name_et)).setText("张三");
        a.findViewById(R.id.activity_edit_info_step_arl).performClick();
        // Pressing next before any sex choice records the default. getNextStartedActivity also
        // removes that intent from the queue, so the later call reads only the second start.
        assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("sex"));
        // Choosing the other radio button switches sex to "1".
        a.findViewById(R.id.activity_edit_info_miss_rb).performClick();
        pick(a, R.id.activity_edit_info_education_arl, 3);
        pick(a, R.id.activity_edit_info_age_arl, 2);
        a.findViewById(R.id.activity_edit_info_step_arl).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WillJobActivity.class.getName(), next.getComponent().getClassName());
        // The second test opens WillJobActivity with this same extra to reach its first-run path.
        assertEquals("firstBind", next.getStringExtra("firstBind"));
        assertEquals("张三", next.getStringExtra("name"));
        assertEquals("1", next.getStringExtra("sex"));
        assertEquals("大学本科", next.getStringExtra("education"));
        assertEquals("20", next.getStringExtra("age"));
        // A tap on the screen root must open a bottom dialog, and its cancel view must close it.
        a.findViewById(R.id.activity_edit_info_all).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
    }

    // Picks come back under 111/222 only; submit creates the user and credits the inviter.
    @Test
    public void firstRunJobWishCreatesUserAndCreditsInviter() throws Exception {
        // The first login supplies an inviter and its invite code; the second login supplies a
        // different mobile, whose profile is the one submitted.
        String code = Backend.login("13020000002").getData().getUser().getInvitecode();
        Backend.login("13020000003");
        WillJobActivity a = open(WillJobActivity.class, new Intent().putExtra("firstBind", "firstBind")
                .putExtra("name", "李四").putExtra("sex", "1").putExtra("education", "大学本科").putExtra("age", "20"));
        a.findViewById(R.id.activity_will_job_job_arl).performClick();
        IntentForResult job = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(JobTypeFiltrationActivity.class.getName(), job.intent.getComponent().getClassName());
        // Each row must start its picker for a result under the same code the picker answers with:
        // 111 for the job type and 222 for the city.
        assertEquals(111, job.requestCode);
        a.findViewById(R.id.activity_will_job_city_arl).performClick();
        IntentForResult city = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FastLocationActivity.class.getName(), city.intent.getComponent().getClassName());
        assertEquals(222, city.requestCode);
        String jobBefore = text(a, R.id.activity_will_job_job_tv), cityBefore = text(a, R.id.activity_will_job_city_tv);
        Intent jobPick = new Intent().putExtra("WillJobActivity_str", "Java开发").putExtra("WillJobActivity_id", "411");
        Intent cityPick = new Intent().putExtra("cityName", "杭州市");
        // Results delivered with code 0 must leave both labels unchanged, so only results under
        // 111 and 222 are applied.
        shadowOf(a).receiveResult(job.intent, 0, jobPick);
        shadowOf(a).receiveResult(city.intent, 0, cityPick);
        assertEquals(jobBefore, text(a, R.id.activity_will_job_job_tv));
        assertEquals(cityBefore, text(a, R.id.activity_will_job_city_tv));
        shadowOf(a).receiveResult(job.intent, 111, jobPick);
        shadowOf(a).receiveResult(city.intent, 222, cityPick);
        assertEquals("Java开发", text(a, R.id.activity_will_job_job_tv));
        assertEquals("杭州市", text(a, R.id.activity_will_job_city_tv));
        pick(a, R.id.activity_will_job_salary_arl, 2);
        ((EditText) a.findViewById(R.id.activity_will_job_invitation_et)).setText(code);
        // Clears the starts made so far, so the poll below sees only what the submit click starts.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.activity_will_job_arl).performClick();
        // Polls until any activity starts; the first start after submit must be MainActivity.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        BackendServer.User u = server.userByMobile("13020000003");
        // BackendServer sets registered only while handling /users/create, so this proves a create
        // call was made and not just an update.
        assertTrue(u.registered);
        assertEquals("李四", u.name);
        assertEquals("1", u.sex);
        assertEquals(411, u.jobObjective.jobTypeId);
        // The saved objective holds a city id, and the picked city name is expected to map to 7.
        assertEquals(7, u.jobObjective.cityId);
        assertEquals("5000-6999", u.jobObjective.salary);
        // BackendServer credits every other user whose invite code equals the trimmed code sent.
        // Its invite codes are unique among stored users, so exactly one invite is expected, and
        // it must name the new user.
        assertEquals(1, server.userByMobile("13020000002").invites.size());
        assertEquals(u.userid, server.userByMobile("13020000002").invites.get(0).userid);
    }

    // Update mode of both screens posts /users/update: profile fields (a server error toasts), then the job objective.
    @Test
    public void updateModesPostUsersUpdate() throws Exception {
        String m = "13020000004";
        Backend.login(m);
        // Without the isFirst extra the screen is in update mode, and its step label reads 保存.
        EditInfoActivity e = open(EditInfoActivity.class, new Intent());
        assertEquals("保存", text(e, R.id.activity_edit_info_step_tv));
        // With failStatus 500 the server answers every call with that status and no body, so the
        // save fails and the screen must toast 更新失败.
        server.failStatus = 500;
        e.findViewById(R.id.activity_edit_info_step_arl).performClick();
        Backend.await(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        // Reset before the next save; otherwise every later call, the successful updates included,
        // would fail too.
        server.failStatus = 0;
        ((EditText) e.findViewById(R.id.activity_edit_info_name_et)).setText("王五");
        pick(e, R.id.activity_edit_info_education_arl, 4);
        e.findViewById(R.id.activity_edit_info_step_arl).performClick();
        Backend.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王五", server.userByMobile(m).name);
        assertEquals("本科以上", server.userByMobile(m).education);
        // Clears the earlier success toast, so the await below waits for the job-objective save
        // instead of matching the old text.
        ShadowToast.reset();
        WillJobActivity w = open(WillJobActivity.class, new Intent());
        w.findViewById(R.id.activity_will_job_job_arl).performClick();
        // The job-type result is fed straight back under 111, without running
        // JobTypeFiltrationActivity.
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, 111,
                new Intent().putExtra("WillJobActivity_str", "测试工程师").putExtra("WillJobActivity_id", "421"));
        pick(w, R.id.activity_will_job_salary_arl, 4);
        w.findViewById(R.id.activity_will_job_arl).performClick();
        Backend.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.User u = server.userByMobile(m);
        assertEquals(421, u.jobObjective.jobTypeId);
        assertEquals("10000以上", u.jobObjective.salary);
        // The city was not picked on this screen, yet the saved objective is expected to hold city
        // id 15.
        assertEquals(15, u.jobObjective.cityId);
        // The name from the first update must survive. BackendServer.update copies only fields
        // that are present and not null, so the objective save must either omit the name or send
        // it unchanged.
        assertEquals("王五", u.name);
    }
}
