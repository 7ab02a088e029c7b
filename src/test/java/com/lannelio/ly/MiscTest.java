/*
 * Robolectric tests covering the search screen, four simple screens, the network callback wrapper,
 * the city helpers and the activity manager's list. Each test builds its activity through
 * Robolectric's lifecycle and reads views by id. The two network tests record callback calls in a
 * Got log, and each entry also names the thread the call ran on. Backend.start runs before every
 * test, and apiTestReachesBackEnd polls with Backend.await until its log fills.
 */
package com.lannelio.ly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lannelio.ly.activity.SearchActivity;
import com.lannelio.ly.activity.Test1Activity;
import com.lannelio.ly.activity.Test2Activity;
import com.lannelio.ly.activity.TestActivity;
import com.lannelio.ly.activity.TestTestActivity;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseModel;
import com.lannelio.ly.common.ActivityManager;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.retrofit.ReApiCallbackImpl;
import com.lannelio.ly.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Records each ApiCallback call as one string, so a single assertion can check the order of
     * calls, their arguments and the thread they ran on.
     */
    private static class Got<T> implements ApiCallback<T> {
        final List<String> log = new ArrayList<>();

        private void add(String s) {
            // Appends "@main" when the call runs on the main looper's thread and "@bg" otherwise;
            // for example, onFailure on the main thread logs "failure@main".
            log.add(s + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
        }

        public void onSuccess(T t) {
            // BaseModel results are logged as code and message, so code 0 with message "第3页" gives
            // "success 0 第3页@main"; any other value uses its toString, so a String body "body"
            // gives "success body@main".
            add("success " + (t instanceof BaseModel ? ((BaseModel) t).getCode() + " " + ((BaseModel) t).getMessage() : t));
        }

        public void onError(String e) {
            add("error " + e);
        }

        public void onFailure() {
            add("failure");
        }
    }

    // Typing filters the list, the delete icon clears the text and the list.
    @Test
    public void searchFiltersAsUserTypes() {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = (EditText) a.findViewById(R.id.activity_search_et);
        ListView lv = (ListView) a.findViewById(R.id.activity_search_lv);
        // The adapter counts are read right after each setText, with no looper idling in between.
        et.setText("的测试");
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("测试的测试1", lv.getAdapter().getItem(0));
        et.setText("啊4");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("啊啊啊啊啊4", lv.getAdapter().getItem(0));
        // The clear icon empties both the query and the list, so an empty query leaves zero rows
        // rather than every row.
        a.findViewById(R.id.activity_search_delete_lv).performClick();
        assertEquals("", et.getText().toString());
        assertEquals(0, lv.getAdapter().getCount());
    }

    // The four test screens open; Test1 lists its rows, Test2's tap shows the picker.
    @Test
    public void testScreensOpen() {
        ListView lv = (ListView) Robolectric.buildActivity(Test1Activity.class).setup().get().findViewById(R.id.popup_order_lv);
        assertEquals(24, lv.getAdapter().getCount());
        assertEquals("从小到大", lv.getAdapter().getItem(0));
        Activity t2 = Robolectric.buildActivity(Test2Activity.class).setup().get();
        t2.findViewById(R.id.aaa).performClick();
        // getLatestAlertDialog returns the most recent AlertDialog created in this test, so the
        // tap must have shown one.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The picker is the dialog's custom view, which the cast requires to be a ListView.
        ListView picker = (ListView) shadowOf(d).getView();
        assertEquals(8, picker.getAdapter().getCount());
        // The last two screens are only checked to inflate a layout that holds the given view.
        assertNotNull(Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.pupup_filter_welfare_gv));
        assertNotNull(Robolectric.buildActivity(TestTestActivity.class).setup().get().findViewById(R.id.popup_order_lv));
    }

    // InterfaceApi.test reaches the back end and returns code 0 to the callback on the main thread.
    @Test
    public void apiTestReachesBackEnd() throws Exception {
        Got<BaseModel> got = new Got<>();
        InterfaceApi.getInstance().test(3, got);
        // The request finishes asynchronously, so the test polls until the callback has logged
        // something instead of asserting at once.
        Backend.await(() -> !got.log.isEmpty());
        // The message matches what BackendServer returns for a form-encoded /jobs/ request: it
        // echoes the page field as "第" + page + "页", so page 3 gives "第3页".
        assertEquals("[success 0 第3页@main]", got.log.toString());
    }

    // ReApiCallbackImpl: body -> onSuccess, HTTP error -> onError with status, failure -> onFailure, all on main.
    @Test
    public void callbackOutcomes() throws Exception {
        Got<String> got = new Got<>();
        ReApiCallbackImpl<String> cb = new ReApiCallbackImpl<>(got);
        // The three Retrofit callbacks are driven from a second thread with a null Call, so the
        // wrapper must not dereference the Call.
        Thread t = new Thread(() -> {
            cb.onResponse(null, Response.success("body"));
            // Retrofit's Response.error requires a status of 400 or more, and the logged error
            // text must begin with that 500.
            cb.onResponse(null, Response.<String>error(500, ResponseBody.create(MediaType.parse("text/plain"), "x")));
            cb.onFailure(null, new IOException("down"));
        });
        t.start();
        t.join();
        // After join every callback has returned, yet the log must still be empty, so the wrapper
        // has to post each outcome to the main looper instead of calling through on the caller's
        // thread.
        assertTrue(got.log.isEmpty());
        // Idling the main looper runs the three posted outcomes in the order they were posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.log.size());
        assertEquals("success body@main", got.log.get(0));
        // The log entry itself serves as the assertion message, so a failure shows the actual
        // error text.
        assertTrue(got.log.get(1), got.log.get(1).matches("error 500 .*@main"));
        assertEquals("failure@main", got.log.get(2));
    }

    // Tools: each letter row precedes its cities; city ids by name, "0" for an unknown city.
    @Test
    public void cityListAndIds() {
        Context c = RuntimeEnvironment.getApplication();
        List<String> cities = Tools.getCityList(c);
        int s = cities.indexOf("S");
        assertTrue(s >= 0 && cities.indexOf("T") > s);
        // Letter rows and city names share one list, and a city directly follows its initial's
        // letter row, so Shanghai's index is the index of "S" plus one.
        assertEquals(s + 1, cities.indexOf("上海市"));
        assertEquals(cities.indexOf("B") + 1, cities.indexOf("北京市"));
        assertEquals("15", Tools.getCityId(c, "上海市"));
        assertEquals("1", Tools.getCityId(c, "北京市"));
        // An unknown name yields the string "0", not null and not an exception.
        assertEquals("0", Tools.getCityId(c, "火星市"));
    }

    // Base rule: a destroyed screen, here one recreated as on rotation, leaves the activity manager's list.
    @Test
    public void destroyedActivityLeavesTheManager() throws Exception {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity old = c.get();
        // recreate destroys the first instance and builds a new one, as a configuration change
        // does; after it, c.get() returns the new instance.
        c.recreate();
        // The list is private, so it is read by reflection; if listActivities is renamed,
        // getDeclaredField throws NoSuchFieldException and the test fails.
        Field f = ActivityManager.class.getDeclaredField("listActivities");
        f.setAccessible(true);
        List<?> list = (List<?>) f.get(ActivityManager.getAppManager());
        assertTrue(list.contains(c.get()));
        assertFalse(list.contains(old));
    }
}
