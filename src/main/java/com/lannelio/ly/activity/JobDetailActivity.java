/*
 * Shows the details of one job posting, identified by the "jobid" string extra, and opens the
 * company screen or the chat screen from it. onCreate binds the views in init and then calls
 * loadData. loadData requests the job through InterfaceApi. On a good response it fills in the
 * title, salary, company, distance, up to three benefits in two mirrored rows, up to four
 * interview times, the addresses, the requirements and the description. That response is kept in
 * jobDetailBean, and onClick reads it to build extras for CompanyDetailActivity or ChatActivity.
 * Until a load succeeds, those screens get only the job id or no extras.
 */
package com.lannelio.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.JobDetailBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class JobDetailActivity extends BaseActivity {
    //标题
    private TextView base_center_title_tv;
    private ImageView base_back_iv;
    //招聘公司简介区域
    private AutoRelativeLayout activity_job_detail_introduce_arl;
    //聊天、面试按钮
    private Button activity_job_detail_chat_btn, activity_job_detail_interview_btn;
    /**
     * Set only inside loadData's onSuccess, and only when the code is 0 and getData() is non-null.
     * It stays null until the asynchronous request succeeds. onClick relies on the non-null data
     * rule when it reads getData() without checking it again.
     */
    JobDetailBean jobDetailBean;
    private Button btn;

    private ImageView activity_job_detail_iv;
    private TextView activity_job_detail_tv;
    private TextView activity_job_detail_job_tv;
    private TextView activity_job_detail_salary_tv;
    private TextView activity_job_detail_company_tv;
    private TextView activity_job_detail_distance_tv;
    /**
     * Benefit views come as two parallel rows, tv1 to tv3 and tv4 to tv6. loadData fills both rows
     * with the same first three benefit names.
     */
    private TextView activity_job_detail_benifit_tv1;
    private TextView activity_job_detail_benifit_tv2;
    private TextView activity_job_detail_benifit_tv3;
    private TextView activity_job_detail_company_tv_tv1;
    private TextView activity_job_detail_benifit_tv4;
    private TextView activity_job_detail_benifit_tv5;
    private TextView activity_job_detail_benifit_tv6;

    //面试时间
    private TextView activity_job_interview_time1_dot_tv;
    /**
     * Four interview time slots, each a dot view plus a text view. They are made visible together
     * by slot count in loadData.
     */
    private TextView activity_job_interview_time1_tv;
    private TextView activity_job_interview_time2_dot_tv;
    private TextView activity_job_interview_time2_tv;
    private TextView activity_job_interview_time3_dot_tv;
    private TextView activity_job_interview_time3_tv;
    private TextView activity_job_interview_time4_dot_tv;
    private TextView activity_job_interview_time4_tv;
    //面试地址
    private TextView activity_job_interview_address1_tv, activity_job_interview_address2_tv;

    /**
     * Bound to the ids kkk and kkk11 in init. loadData fills them with the job's requirement and
     * description text.
     */
    private TextView activity_job_detail_requirement_tv;
    private TextView activity_job_detail_description_tv;
    ArrayList<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run before loadData, because the response callback writes straight into the
        // view fields that init assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        init();
        loadData();
    }

    @Override
    public void init() {
        base_center_title_tv = findViewById(R.id.base_center_title_tv);
        base_back_iv = findViewById(R.id.base_back_iv);
        // The back arrow closes the screen through BaseActivity's finishCurrentActivity. It does
        // not use onClick.
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrentActivity();
            }
        });
        //招聘简介区域
        activity_job_detail_introduce_arl = findViewById(R.id.activity_job_detail_introduce_arl);
        // Passing this sends clicks on the company area and on both buttons to the onClick
        // override below. onClick switches on the view id.
        activity_job_detail_introduce_arl.setOnClickListener(this);
        //聊天、面试按钮
        activity_job_detail_chat_btn = findViewById(R.id.activity_job_detail_chat_btn);
        activity_job_detail_chat_btn.setOnClickListener(this);
        activity_job_detail_interview_btn = findViewById(R.id.activity_job_detail_interview_btn);
        activity_job_detail_interview_btn.setOnClickListener(this);

        activity_job_detail_iv = findViewById(R.id.activity_job_detail_iv);
        activity_job_detail_tv = findViewById(R.id.activity_job_detail_tv);
        activity_job_detail_job_tv = findViewById(R.id.activity_job_detail_job_tv);
        activity_job_detail_salary_tv = findViewById(R.id.activity_job_detail_salary_tv);
        activity_job_detail_company_tv = findViewById(R.id.activity_job_detail_company_tv);
        activity_job_detail_distance_tv = findViewById(R.id.activity_job_detail_distance_tv);
        activity_job_detail_benifit_tv1 = findViewById(R.id.activity_job_detail_benifit_tv1);
        activity_job_detail_benifit_tv2 = findViewById(R.id.activity_job_detail_benifit_tv2);
        activity_job_detail_benifit_tv3 = findViewById(R.id.activity_job_detail_benifit_tv3);
        activity_job_detail_company_tv_tv1 = findViewById(R.id.activity_job_detail_company_tv_tv1);
        activity_job_detail_benifit_tv4 = findViewById(R.id.activity_job_detail_benifit_tv4);
        activity_job_detail_benifit_tv5 = findViewById(R.id.activity_job_detail_benifit_tv5);
        activity_job_detail_benifit_tv6 = findViewById(R.id.activity_job_detail_benifit_tv6);

        //面试时间
        activity_job_interview_time1_dot_tv = findViewById(R.id.fff);
        // The dot views use the ids fff, fff1, fff2 and fff3, in slot order 1 to 4.
        activity_job_interview_time1_tv = findViewById(R.id.activity_job_interview_time1_tv);
        activity_job_interview_time2_dot_tv = findViewById(R.id.fff1);
        activity_job_interview_time2_tv = findViewById(R.id.activity_job_interview_time2_tv);
        activity_job_interview_time3_dot_tv = findViewById(R.id.fff2);
        activity_job_interview_time3_tv = findViewById(R.id.activity_job_interview_time3_tv);
        activity_job_interview_time4_dot_tv = findViewById(R.id.fff3);
        activity_job_interview_time4_tv = findViewById(R.id.activity_job_interview_time4_tv);
        activity_job_interview_address1_tv = findViewById(R.id.activity_job_interview_address1_tv);
        activity_job_interview_address2_tv = findViewById(R.id.activity_job_interview_address2_tv);

        activity_job_detail_requirement_tv = findViewById(R.id.kkk);
        activity_job_detail_description_tv = findViewById(R.id.kkk11);
    }

    public void loadData() {
        // Without a "jobid" extra, no request is made and every field keeps its layout defaults.
        // The click handlers then pass no job data.
        if (getIntent().getStringExtra("jobid") != null) {
            // The second argument is passed as an empty string. The callback runs later, so user
            // clicks that arrive first see jobDetailBean as null.
            InterfaceApi.getInstance().getJobById(getIntent().getStringExtra("jobid"), "", new ApiCallback<JobDetailBean>() {
                @Override
                public void onSuccess(JobDetailBean response) {
                    // Only a non-null response with code 0 and non-null data is shown and stored.
                    // Any other response leaves the screen and jobDetailBean as they were.
                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                        jobDetailBean = response;
                        base_center_title_tv.setText(response.getData().getName());
                        activity_job_detail_job_tv.setText(response.getData().getName());
                        // Each salary bound is divided by 1000 and followed by "k". With integer
                        // values, 8000 and 12500 display as "8k-12k", because integer division
                        // drops the remainder.
                        activity_job_detail_salary_tv.setText(response.getData().getSalary_low() / 1000 + "k-" + response.getData().getSalary_high() / 1000 + "k");
                        if (response.getData().getCompany() != null) {
                            activity_job_detail_company_tv.setText(response.getData().getCompany().getName());
                            activity_job_detail_company_tv_tv1.setText(response.getData().getCompany().getName());
                        }
                        // Distance is shown as given, between the "距我" prefix and "km". A value of
                        // 3 displays as "距我3km".
                        activity_job_detail_distance_tv.setText("距我" + response.getData().getDistance() + "km");
                        // Views are only ever switched to VISIBLE here, never hidden. An empty
                        // list leaves both benefit rows as the layout defines them.
                        if (response.getData().getBenifits() != null) {
                            // The branches pick how many slots to show. With 2 benefits, tv1 and
                            // tv4 show the first name and tv2 and tv5 show the second.
                            if (response.getData().getBenifits().size() == 1) {
                                activity_job_detail_benifit_tv1.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv1.setText(response.getData().getBenifits().get(0).getName());
                                activity_job_detail_benifit_tv4.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv4.setText(response.getData().getBenifits().get(0).getName());
                            } else if (response.getData().getBenifits().size() == 2) {
                                activity_job_detail_benifit_tv1.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv1.setText(response.getData().getBenifits().get(0).getName());
                                activity_job_detail_benifit_tv2.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv2.setText(response.getData().getBenifits().get(1).getName());
                                activity_job_detail_benifit_tv4.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv4.setText(response.getData().getBenifits().get(0).getName());
                                activity_job_detail_benifit_tv5.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv5.setText(response.getData().getBenifits().get(1).getName());
                            } else if (response.getData().getBenifits().size() >= 3) {
                                activity_job_detail_benifit_tv1.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv1.setText(response.getData().getBenifits().get(0).getName());
                                activity_job_detail_benifit_tv2.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv2.setText(response.getData().getBenifits().get(1).getName());
                                activity_job_detail_benifit_tv3.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv3.setText(response.getData().getBenifits().get(2).getName());
                                activity_job_detail_benifit_tv4.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv4.setText(response.getData().getBenifits().get(0).getName());
                                activity_job_detail_benifit_tv5.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv5.setText(response.getData().getBenifits().get(1).getName());
                                activity_job_detail_benifit_tv6.setVisibility(View.VISIBLE);
                                activity_job_detail_benifit_tv6.setText(response.getData().getBenifits().get(2).getName());
                            }
                        }
                        if (response.getData().getInterview_time() != null) {
                            // Times arrive as one comma-separated string. For example,
                            // "9:00,14:00" splits into 2 entries and fills slots 1 and 2.
                            String[] arr = response.getData().getInterview_time().split(",");
                            // An empty string still splits into one empty entry, so slot 1 becomes
                            // visible with blank text. Entries after the fourth are ignored.
                            if (arr.length == 1) {
                                // Each dot view is made visible together with the time view of the
                                // same slot.
                                activity_job_interview_time1_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setText(arr[0]);
                            } else if (arr.length == 2) {
                                activity_job_interview_time1_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time2_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time2_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setText(arr[0]);
                                activity_job_interview_time2_tv.setText(arr[1]);
                            } else if (arr.length == 3) {
                                activity_job_interview_time1_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time2_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time3_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time2_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time3_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setText(arr[0]);
                                activity_job_interview_time2_tv.setText(arr[1]);
                                activity_job_interview_time3_tv.setText(arr[2]);
                            } else if (arr.length >= 4) {
                                activity_job_interview_time1_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time2_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time3_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time4_dot_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time2_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time3_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time4_tv.setVisibility(View.VISIBLE);
                                activity_job_interview_time1_tv.setText(arr[0]);
                                activity_job_interview_time2_tv.setText(arr[1]);
                                activity_job_interview_time3_tv.setText(arr[2]);
                                activity_job_interview_time4_tv.setText(arr[3]);
                            }
                        }
                        // The first address view gets the interview address and the second gets
                        // the general address. Both are set with no null check.
                        activity_job_interview_address1_tv.setText(response.getData().getInterview_addr());
                        activity_job_interview_address2_tv.setText(response.getData().getAddress());

                        activity_job_detail_requirement_tv.setText(response.getData().getRequirement());
                        activity_job_detail_description_tv.setText(response.getData().getDescription());
                    }

                }

                // Errors and failures leave the screen unchanged and jobDetailBean null.
                @Override
                public void onError(String errMessage) {

                }

                @Override
                public void onFailure() {

                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first, so BaseActivity's own click handling still happens before the
        // id switch.
        switch (view.getId()) {
            //招聘简介
            case R.id.activity_job_detail_introduce_arl:
                Intent intent = new Intent(JobDetailActivity.this, CompanyDetailActivity.class);
                // If no successful load has happened, CompanyDetailActivity still opens, but with
                // no extras at all.
                if (jobDetailBean != null) {
                    // Company name and description are sent only when the job has a company. The
                    // benefit names are sent independently as a string list.
                    if (jobDetailBean.getData().getCompany() != null) {
                        intent.putExtra("companyName", jobDetailBean.getData().getCompany().getName());
                        intent.putExtra("companyDes", jobDetailBean.getData().getCompany().getDescription());
                    }

                    if (jobDetailBean.getData().getBenifits() != null) {
                        ArrayList<String> benifitsList = new ArrayList<>();
                        for (int i = 0; i < jobDetailBean.getData().getBenifits().size(); i++) {
                            benifitsList.add(jobDetailBean.getData().getBenifits().get(i).getName());
                        }
                        intent.putStringArrayListExtra("benifitsList", benifitsList);
                    }
                }
                startActivity(intent);
                break;
            //立即聊聊
            case R.id.activity_job_detail_chat_btn:
                Intent intent1 = new Intent(JobDetailActivity.this, ChatActivity.class);
                // The job id is forwarded even before a successful load, so ChatActivity can still
                // identify the job.
                if (getIntent().getStringExtra("jobid") != null) {
                    intent1.putExtra("chat_jobid", getIntent().getStringExtra("jobid"));
                }
                // Every display extra depends on the company being present. A loaded job without a
                // company sends only "chat_jobid".
                if (jobDetailBean != null && jobDetailBean.getData() != null && jobDetailBean.getData().getCompany() != null) {
                    intent1.putExtra("logo", jobDetailBean.getData().getCompany().getLogo());
                    intent1.putExtra("jobName", jobDetailBean.getData().getName());
                    intent1.putExtra("companyName", jobDetailBean.getData().getCompany().getName());
                    // Here the salary extras carry only the number. For example, 8000 becomes "8"
                    // when the value is an integer, with no "k" suffix.
                    intent1.putExtra("lowSalary", jobDetailBean.getData().getSalary_low() / 1000 + "");
                    intent1.putExtra("highSalary", jobDetailBean.getData().getSalary_high() / 1000 + "");
                    intent1.putExtra("distance", "距我" + jobDetailBean.getData().getDistance() + "km");
                    if (jobDetailBean.getData().getBenifits() != null) {
                        ArrayList<String> beniList = new ArrayList<>();
                        for (int i = 0; i < jobDetailBean.getData().getBenifits().size(); i++) {
                            beniList.add(jobDetailBean.getData().getBenifits().get(i).getName());
                        }
                        intent1.putStringArrayListExtra("beniList", beniList);
                    }
                }
                startActivity(intent1);
                break;
            //立即面试
            case R.id.activity_job_detail_interview_btn:
                // This opens the same ChatActivity with the same keys as the chat button. Only the
                // salary string format differs.
                Intent intent2 = new Intent(JobDetailActivity.this, ChatActivity.class);
                if (getIntent().getStringExtra("jobid") != null) {
                    intent2.putExtra("chat_jobid", getIntent().getStringExtra("jobid"));
                }
                if (jobDetailBean != null && jobDetailBean.getData() != null && jobDetailBean.getData().getCompany() != null) {
                    intent2.putExtra("logo", jobDetailBean.getData().getCompany().getLogo());
                    intent2.putExtra("jobName", jobDetailBean.getData().getName());
                    intent2.putExtra("companyName", jobDetailBean.getData().getCompany().getName());
                    // Unlike the chat branch, these salary extras include the unit, so 8000 is
                    // sent as "8k" when the value is an integer.
                    intent2.putExtra("lowSalary", jobDetailBean.getData().getSalary_low() / 1000 + "k");
                    intent2.putExtra("highSalary", jobDetailBean.getData().getSalary_high() / 1000 + "k");
                    intent2.putExtra("distance", "距我" + jobDetailBean.getData().getDistance() + "km");
                    if (jobDetailBean.getData().getBenifits() != null) {
                        ArrayList<String> beniList = new ArrayList<>();
                        for (int i = 0; i < jobDetailBean.getData().getBenifits().size(); i++) {
                            beniList.add(jobDetailBean.getData().getBenifits().get(i).getName());
                        }
                        intent2.putStringArrayListExtra("beniList", beniList);
                    }
                }
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
