/*
 * Drives the job screens under Robolectric against the local BackendServer from Backend.start():
 * the home tab list, the filter and sort screens, the job detail with its hand-off to the company
 * and chat screens, and the chat screen's sending and receiving. A typical test builds an
 * activity, then waits with Backend.await or Backend.settle until the HTTP answers have run on the
 * main looper, and reads view text through Backend.text. Three private helpers are shared. detail
 * opens a job and waits until its title is filled. row forces a layout so RecyclerView children
 * exist. texts renders every adapter item of a grid or list and collects its label.
 */
package com.lannelio.ly;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.lannelio.ly.activity.ChatActivity;
import com.lannelio.ly.activity.CompanyDetailActivity;
import com.lannelio.ly.activity.ConditionActivity;
import com.lannelio.ly.activity.JobDetailActivity;
import com.lannelio.ly.activity.MainActivity;
import com.lannelio.ly.activity.SortActivity;
import com.lannelio.ly.activity.Test3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lannelio.ly.Backend.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The shared back end. Tests read what it recorded, such as appointments, and set failStatus
     * on it to force error answers.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Backend.start() resets the cached user, the offered version and failStatus, so a
        // failStatus = 500 set by one test does not reach the next.
        server = Backend.start();
    }

    // The home tab lists the back end's search result in its order (a reused row keeps no old benefit); a row opens the detail; the bars open their screens.
    @Test
    public void homeListsSearchedJobsAndOpensDetailAndBars() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rv = main.findViewById(R.id.home_fragment_rv);
        // The fragment attaches its adapter asynchronously, and the item count checked next is
        // only meaningful once it is attached.
        Backend.await(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The expected cells for each row follow the back end's order, and the columns match the
        // ids array: name, salary, distance, first benefit.
        String[][] rows = {{"餐厅经理", "6k-8k", "距我1.2km", "年终奖"}, {"仓库经理", "5k-7k", "距我1.2km", "年终奖"},
                {"销售经理", "8k-12k", "距我2.5km", "五险一金"}};
        int[] ids = {R.id.job_item_job_name_tv, R.id.job_item_salary_tv, R.id.job_item_distance_tv, R.id.job_item_benefit_one_tv};
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 4; k++) {
                // row() measures and lays out the list before each lookup, so the holder for
                // position i exists when it is read.
                assertEquals(rows[i][k], text(row(rv, i), ids[k]));
            }
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        // One holder is bound first to row 0 and then to row 1. The third benefit must come out
        // empty after the second binding, which only holds if binding resets labels that an
        // earlier item had filled.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 1);
        assertEquals("体检", text(reused.itemView, R.id.job_item_benefit_two_tv));
        assertEquals("", text(reused.itemView, R.id.job_item_benefit_three_tv));
        // Row 1 sits at position 1 but must forward jobid "3". This shows the id is taken from the
        // bound item, not from the row index.
        row(rv, 1).findViewById(R.id.job_item_arl).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("jobid"));
        int[] bars = {R.id.home_fragment_area_al, R.id.home_fragment_filtration_al, R.id.home_fragment_sort_al};
        Class<?>[] screens = {Test3Activity.class, ConditionActivity.class, SortActivity.class};
        // Each bar click is consumed with getNextStartedActivity, so every iteration checks only
        // the start its own click caused.
        for (int i = 0; i < 3; i++) {
            main.findViewById(bars[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // The filter screen: benefits from /jobs/benefits, fixed education and salary grids; both buttons close.
    @Test
    public void conditionShowsGridsAndCloses() throws Exception {
        ConditionActivity c = Robolectric.buildActivity(ConditionActivity.class).setup().get();
        final AdapterView<?> welfare = c.findViewById(R.id.pupup_filter_welfare_gv);
        // The welfare grid comes from a request and needs a wait. The school and salary grids are
        // fixed and are read right away.
        Backend.await(() -> welfare.getAdapter() != null);
        assertEquals(Arrays.asList("五险一金", "年终奖", "体检", "带薪年假", "包吃住", "交通补贴", "餐补", "周末双休"), texts(welfare));
        assertEquals(Arrays.asList("高中以下", "高中-中专", "大学专科", "大学本科", "本科以上"),
                texts(c.findViewById(R.id.pupup_filter_school_gv)));
        assertEquals(Arrays.asList("3000以下", "3000-4999", "5000-6999", "7000-10000", "10000以上"),
                texts(c.findViewById(R.id.pupup_filter_salary_gv)));
        c.findViewById(R.id.pupup_filter_ok_tv).performClick();
        assertTrue(c.isFinishing());
        // A second screen is built because the first is already finishing after the OK tap, so the
        // cancel button is tested on a live activity.
        ConditionActivity c2 = Robolectric.buildActivity(ConditionActivity.class).setup().get();
        c2.findViewById(R.id.pupup_filter_cancel_tv).performClick();
        assertTrue(c2.isFinishing());
    }

    // The sort screen: four sorts, a tap closes it.
    @Test
    public void sortListsSortsAndTapCloses() {
        SortActivity s = Robolectric.buildActivity(SortActivity.class).setup().get();
        ListView lv = s.findViewById(R.id.popup_order_lv);
        assertEquals(Arrays.asList("默认排序", "月薪从高到低", "距离从近到远", "公司规模从大到小"), texts(lv));
        // Only position 2 is tapped; the assertion is that any item tap finishes the screen.
        shadowOf(lv).performItemClick(2);
        assertTrue(s.isFinishing());
    }

    // The detail shows the job; the company row and the two buttons forward its data.
    @Test
    public void detailShowsJobAndForwardsToCompanyAndChat() throws Exception {
        JobDetailActivity d = detail("1");
        assertEquals("销售经理", text(d, R.id.base_center_title_tv));
        assertEquals("8k-12k", text(d, R.id.activity_job_detail_salary_tv));
        assertEquals("云帆科技有限公司", text(d, R.id.activity_job_detail_company_tv));
        assertEquals("云帆科技有限公司", text(d, R.id.activity_job_detail_company_tv_tv1));
        assertEquals("距我2.5km", text(d, R.id.activity_job_detail_distance_tv));
        int[] ben = {R.id.activity_job_detail_benifit_tv1, R.id.activity_job_detail_benifit_tv2, R.id.activity_job_detail_benifit_tv3,
                R.id.activity_job_detail_benifit_tv4, R.id.activity_job_detail_benifit_tv5, R.id.activity_job_detail_benifit_tv6};
        List<String> names = Arrays.asList("五险一金", "年终奖", "体检");
        // There are six benefit views but the job has three benefits, so i % 3 repeats them. For
        // example, i = 4 gives index 1, the second name, and all six views stay visible.
        for (int i = 0; i < 6; i++) {
            assertEquals(names.get(i % 3), text(d, ben[i]));
            assertEquals(View.VISIBLE, d.findViewById(ben[i]).getVisibility());
        }
        int[] dots = {R.id.fff, R.id.fff1, R.id.fff2, R.id.fff3};
        int[] times = {R.id.activity_job_interview_time1_tv, R.id.activity_job_interview_time2_tv,
                R.id.activity_job_interview_time3_tv, R.id.activity_job_interview_time4_tv};
        String[] slots = {"周一 10:00", "周三 14:00", "周五 10:00"};
        // The job has three interview slots and there are four slot rows. For i = 3 both the dot
        // and the time are GONE, and text is checked only for the visible ones.
        for (int i = 0; i < 4; i++) {
            int shown = i < 3 ? View.VISIBLE : View.GONE;
            assertEquals(shown, d.findViewById(dots[i]).getVisibility());
            assertEquals(shown, d.findViewById(times[i]).getVisibility());
            if (i < 3) {
                assertEquals(slots[i], text(d, times[i]));
            }
        }
        assertEquals("上海市浦东新区张江路88号3楼", text(d, R.id.activity_job_interview_address1_tv));
        assertEquals("上海市浦东新区张江路88号", text(d, R.id.activity_job_interview_address2_tv));
        assertEquals("两年以上软件销售经验，沟通能力强。", text(d, R.id.kkk));
        assertEquals("负责华东区企业客户的开发与维护，带领五人销售小组。", text(d, R.id.kkk11));

        d.findViewById(R.id.activity_job_detail_introduce_arl).performClick();
        Intent ci = shadowOf(d).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), ci.getComponent().getClassName());
        // The intent the company row started is fed into a real CompanyDetailActivity, so the
        // checks cover what that screen shows from the extras it receives.
        Activity company = Robolectric.buildActivity(CompanyDetailActivity.class, ci).setup().get();
        assertEquals("云帆科技有限公司", text(company, R.id.activity_company_detail_company_name_tv));
        assertEquals("做企业软件和移动应用的技术公司，员工约三百人。", text(company, R.id.activity_company_detail_company_des_tv));
        assertEquals(names, Arrays.asList(text(company, R.id.activity_company_detail_company_ben1_tv),
                text(company, R.id.activity_company_detail_company_ben2_tv), text(company, R.id.activity_company_detail_company_ben3_tv)));

        // The chat button forwards bare salary bounds ("8", "12"), while the interview button
        // appends "k" ("8k", "12k"). suffix[i] picks the expected form for each button.
        String[] suffix = {"", "k"};
        int[] buttons = {R.id.activity_job_detail_chat_btn, R.id.activity_job_detail_interview_btn};
        for (int i = 0; i < 2; i++) {
            d.findViewById(buttons[i]).performClick();
            Intent chat = shadowOf(d).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("1", chat.getStringExtra("chat_jobid"));
            assertEquals("销售经理", chat.getStringExtra("jobName"));
            assertEquals("云帆科技有限公司", chat.getStringExtra("companyName"));
            assertEquals("8" + suffix[i], chat.getStringExtra("lowSalary"));
            assertEquals("12" + suffix[i], chat.getStringExtra("highSalary"));
            assertEquals("距我2.5km", chat.getStringExtra("distance"));
            assertEquals(names, chat.getStringArrayListExtra("beniList"));
        }
    }

    // The detail's error path: an unknown job (code 1) leaves the screen unfilled and forwards only the id; chat toasts the lookup's errors.
    @Test
    public void unknownJobLeavesDetailUnfilled() throws Exception {
        // A user is put into Tools first, so the chat screens built below run with a logged-in
        // user.
        Backend.login("13040000002");
        JobDetailActivity d = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent().putExtra("jobid", "99")).setup().get();
        // For an unknown job no field ever fills, so there is nothing to await. settle waits until
        // every pending HTTP call is done instead.
        Backend.settle();
        assertEquals("", text(d, R.id.activity_job_detail_job_tv));
        assertEquals(View.GONE, d.findViewById(R.id.activity_job_interview_time1_tv).getVisibility());
        d.findViewById(R.id.activity_job_detail_chat_btn).performClick();
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals("99", chat.getStringExtra("chat_jobid"));
        // With no job loaded, only the id is forwarded and the other extras are absent.
        assertNull(chat.getStringExtra("jobName"));
        // The same intent is used twice. The first chat screen gets the lookup's error answer as a
        // toast. The second runs with failStatus 500, so the toast begins with that status.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        Backend.await(() -> "职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        server.failStatus = 500;
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("500"));
    }

    // Header from the detail's extras, the peer from the appointment, sending (blank ignored) and receiving text until left.
    @Test
    public void chatSendsToJobContactAndListsReceivedText() throws Exception {
        // The user id is kept because the server records each appointment as "<userid>/<jobid>",
        // as checked below.
        int userid = Backend.login("13040000001").getData().getUser().getUserid();
        JobDetailActivity d = detail("2");
        d.findViewById(R.id.activity_job_detail_chat_btn).performClick();
        // The controller is kept so that the activity can later be paused, stopped and destroyed.
        ActivityController<ChatActivity> cc = Robolectric.buildActivity(ChatActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        ChatActivity c = cc.get();
        Backend.settle();
        assertTrue(server.appointments().contains(userid + "/2"));
        assertEquals("餐厅经理", text(c, R.id.jobname));
        // The header shows the chat button's un-suffixed bounds as "6-8".
        assertEquals("6-8", text(c, R.id.salary));
        assertEquals("青禾餐饮管理有限公司", text(c, R.id.companyname));
        assertEquals("距我1.2km", text(c, R.id.distance));
        assertEquals("包吃住", text(c, R.id.benifit3));

        RecyclerView rv = c.findViewById(R.id.activity_chat_rv);
        EditText et = c.findViewById(R.id.activity_chat_content_et);
        // Counting first lets the send check hold however many messages the conversation already
        // holds.
        int before = EMClient.getInstance().chatManager().getConversation("9003").size();
        et.setText("请问几点面试");
        c.findViewById(R.id.activity_chat_send_btn).performClick();
        // A whitespace-only message is not sent, so the list still has exactly one item after two
        // taps.
        et.setText("   ");
        c.findViewById(R.id.activity_chat_send_btn).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("请问几点面试", text(row(rv, 0), R.id.activity_chat_send_item_content_btv));
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("9003");
        assertEquals(before + 1, sent.size());
        assertEquals("请问几点面试", ((EMTextMessageBody) sent.get(before).getBody()).getMessage());

        // The private constructor builds an IMAGE message to deliver alongside a text one. Only
        // the text message may appear, so the count goes from 1 to 2.
        Constructor<EMMessage> other = EMMessage.class.getDeclaredConstructor(
                EMMessage.Type.class, EMMessageBody.class, String.class);
        other.setAccessible(true);
        EMClient.getInstance().chatManager().deliverReceivedMessages(Arrays.asList(
                other.newInstance(EMMessage.Type.IMAGE, new EMTextMessageBody("图片"), "me"),
                EMMessage.createTxtSendMessage("周二上午来", "me")));
        // Idling runs the list update that the message listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("周二上午来", text(row(rv, 1), R.id.activity_chat_receive_item_content_btv));
        // After leaving and destroying the screen, a further incoming message must not reach its
        // adapter, so the count stays 2.
        c.findViewById(R.id.base_back_iv).performClick();
        cc.pause().stop().destroy();
        EMClient.getInstance().chatManager().deliverReceivedMessages(Arrays.asList(EMMessage.createTxtSendMessage("还在吗", "me")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    private static JobDetailActivity detail(String jobid) throws Exception {
        final JobDetailActivity d = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent().putExtra("jobid", jobid)).setup().get();
        // A non-empty job title marks that the detail answer has been applied to the screen.
        Backend.await(() -> text(d, R.id.activity_job_detail_job_tv).length() > 0);
        return d;
    }


    private static View row(RecyclerView rv, int position) {
        // Exact 1080x5000 specs make the layout manager lay out rows inside that height.
        // findViewByPosition returns null for a row that was not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> texts(AdapterView<?> view) {
        Adapter a = view.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // A null convertView makes each getView build a fresh row. Every adapter read this way
            // must use a layout with list_text_item_tv.
            out.add(text(a.getView(i, null, view), R.id.list_text_item_tv));
        }
        return out;
    }
}
