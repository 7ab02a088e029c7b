/*
 * Lets the user set a job objective (job type, salary range and city) plus an invitation code,
 * then sends it to the server. Job type and city come back from JobTypeFiltrationActivity and
 * FastLocationActivity through onActivityResult, which writes jobId, jobName and cityName. Salary
 * is chosen in place with an OptionsPickerView and kept only as the text of its TextView. The
 * submit row builds a create request when the intent extra firstBind equals "firstBind" and an
 * update request otherwise, serialises it with Gson and posts it through InterfaceApi. On a
 * response code of 0, the user object returned by Tools.getUser is patched and MainActivity is
 * started.
 */
package com.lannelio.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lannelio.ly.R;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.UserCreateBean;
import com.lannelio.ly.model.UserCreatePost;
import com.lannelio.ly.model.UserUpdateBean;
import com.lannelio.ly.model.UserUpdatePost;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each row registers this activity as its click listener, so every row tap arrives in the
 * overridden onClick, which first lets BaseActivity handle the click.
 */
public class WillJobActivity extends BaseActivity {

    private ImageView base_back_iv;
    private TextView base_center_title_tv;
    private AutoRelativeLayout activity_will_job_job_arl;
    private AutoRelativeLayout activity_will_job_salary_arl;
    private AutoRelativeLayout activity_will_job_city_arl;
    /**
     * Submit row that triggers the create or update request; the other three rows only collect
     * values.
     */
    private AutoRelativeLayout activity_will_job_arl;
    private TextView activity_will_job_job_tv;
    private TextView activity_will_job_salary_tv;
    private TextView activity_will_job_city_tv;
    /**
     * Invitation code input; it is read only on the create path, and only when a cached user
     * exists.
     */
    private EditText activity_will_job_invitation_et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_will_job);
        init();
    }

    // 选择的工作
    String jobId = "0", jobName = "";
    /**
     * cityName defaults to Shanghai and is turned into a city id through Tools.getCityId at submit
     * time, so a submit without visiting the city picker still sends that city. jobId likewise
     * stays "0" until a job type is returned.
     */
    String cityName = "上海市";

    /**
     * Looks up the header and the four rows and wires their clicks; the back arrow finishes the
     * screen directly instead of going through onClick.
     */
    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("求职意向");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });

        activity_will_job_job_arl = (AutoRelativeLayout) findViewById(R.id.activity_will_job_job_arl);
        activity_will_job_job_arl.setOnClickListener(this);
        activity_will_job_salary_arl = (AutoRelativeLayout) findViewById(R.id.activity_will_job_salary_arl);
        activity_will_job_salary_arl.setOnClickListener(this);
        activity_will_job_city_arl = (AutoRelativeLayout) findViewById(R.id.activity_will_job_city_arl);
        activity_will_job_city_arl.setOnClickListener(this);
        activity_will_job_arl = (AutoRelativeLayout) findViewById(R.id.activity_will_job_arl);
        activity_will_job_arl.setOnClickListener(this);
        activity_will_job_job_tv = (TextView) findViewById(R.id.activity_will_job_job_tv);
        activity_will_job_salary_tv = (TextView) findViewById(R.id.activity_will_job_salary_tv);
        activity_will_job_city_tv = (TextView) findViewById(R.id.activity_will_job_city_tv);
        activity_will_job_invitation_et = (EditText) findViewById(R.id.activity_will_job_invitation_et);

    }

    /**
     * Dispatches by view id. The request codes 111 and 222 reappear in onActivityResult, but there
     * they are compared against the result code, so the called screens must finish with those
     * values as their result codes.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_will_job_job_arl:
                Intent intent = new Intent(this, JobTypeFiltrationActivity.class);
                startActivityForResult(intent, 111);
                break;
            case R.id.activity_will_job_salary_arl:
                // The five salary labels, from below 3000 up to above 10000, are built only on the
                // first tap and then reused, while a new picker is built on every tap.
                if (salaryList == null) {
                    salaryList = new ArrayList<>();
                    salaryList.add("3000以下");
                    salaryList.add("3000-4999");
                    salaryList.add("5000-6999");
                    salaryList.add("7000-10000");
                    salaryList.add("10000以上");
                }
                //条件选择器
                salary_opView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Only the chosen label is kept, as text in the TextView; both request
                        // paths read the salary back from that text, so an unpicked salary sends
                        // whatever the view currently shows.
                        activity_will_job_salary_tv.setText(salaryList.get(options1));
                    }
                }).setContentTextSize(24).build();
                salary_opView.setPicker(salaryList);
                salary_opView.show();
                break;
            case R.id.activity_will_job_city_arl:
                Intent intent3 = new Intent(this, FastLocationActivity.class);
                startActivityForResult(intent3, 222);
                break;
            // Picks the endpoint only from the firstBind extra: when it is present and equals
            // "firstBind", a new user record is created from the name, sex, education and age
            // extras; in every other case the cached user is updated.
            case R.id.activity_will_job_arl:
                //判断是否是首次认证
                if (getIntent().getStringExtra("firstBind") != null &&
                        getIntent().getStringExtra("firstBind").equals("firstBind")) {
                    String name = getIntent().getStringExtra("name");
                    String sex = getIntent().getStringExtra("sex");
                    String education = getIntent().getStringExtra("education");
                    String age = getIntent().getStringExtra("age");
                    UserCreatePost userBean = new UserCreatePost();

                    UserCreatePost.UserBean bean = new UserCreatePost.UserBean();
                    bean.setName(name);
                    // The age extra is sent as the birth field.
                    bean.setBirth(age);
                    bean.setSex(sex);
                    bean.setEducation(education);
                    // The invite code is the one typed in; user id and mobile are only filled in
                    // when a cached user exists. Otherwise they are left unset in the request.
                    if (Tools.getUser() != null &&
                            Tools.getUser().getData() != null &&
                            Tools.getUser().getData().getUser() != null) {
                        userBean.setInvitecode(activity_will_job_invitation_et.getText().toString());
                        bean.setUserid(Tools.getUser().getData().getUser().getUserid());
                        bean.setMobile(Tools.getUser().getData().getUser().getMobile());
                    }
                    UserCreatePost.UserBean.JobObjectiveBean jbn = new UserCreatePost.UserBean.JobObjectiveBean();
                    // The city id is resolved from the current cityName, so it follows the latest
                    // value written by onActivityResult, or the default.
                    jbn.setCityId(Tools.getCityId(WillJobActivity.this, cityName));
                    if (Tools.getUser() != null &&
                            Tools.getUser().getData() != null &&
                            Tools.getUser().getData().getUser() != null) {
                        // The cached user's id is passed as the job objective id unchanged; the
                        // update path appends an empty string to the same value to turn it into
                        // text.
                        jbn.setId(Tools.getUser().getData().getUser().getId());
                    }
                    jbn.setJobTypeId(jobId);
                    jbn.setSalary(activity_will_job_salary_tv.getText().toString());
                    bean.setJobObjective(jbn);
                    userBean.setUser(bean);

                    Gson gson = new Gson();
                    String postInfoStr = gson.toJson(userBean);
                    // The bean tree goes out as a UTF-8 JSON body; the update path below
                    // serialises its own bean the same way.
                    RequestBody body = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), postInfoStr);
                    // The request has three outcomes: onSuccess with a response whose code 0 means
                    // success, onError whose message is ignored, and onFailure. Every case other
                    // than code 0 only shows a toast, leaving the screen open for another try.
                    InterfaceApi.getInstance().userCreate(body, new ApiCallback<UserCreateBean>() {
                        @Override
                        public void onSuccess(UserCreateBean response) {
                            if (response != null) {

                                if (response.getCode() == 0) {
                                    //更新本地用户数据
                                    if (Tools.getUser() != null &&
                                            Tools.getUser().getData() != null &&
                                            Tools.getUser().getData().getUser() != null) {
                                        // The object returned by Tools.getUser is patched from the
                                        // same intent extras and current city and salary values.
                                        // The job objective salary is only written if that object
                                        // already exists.
                                        Tools.getUser().getData().getUser().setName(getIntent().getStringExtra("name"));
                                        Tools.getUser().getData().getUser().setBirth(getIntent().getStringExtra("age"));
                                        Tools.getUser().getData().getUser().setSex(getIntent().getStringExtra("sex"));
                                        Tools.getUser().getData().getUser().setEducation(
                                                getIntent().getStringExtra("education"));
                                        Tools.getUser().getData().getUser().setCityname(cityName);
                                        if (Tools.getUser().getData().getUser().getJobObjective() != null) {
                                            Tools.getUser().getData().getUser().getJobObjective().setSalary(
                                                    activity_will_job_salary_tv.getText().toString());
                                        }
                                    }
                                    Tools.toast(WillJobActivity.this, "添加用户信息成功");
                                    // finishCurrentActivity runs before MainActivity is started;
                                    // the update path below does not call it.
                                    finishCurrentActivity();
                                    Intent intent2 = new Intent(WillJobActivity.this, MainActivity.class);
                                    startActivity(intent2);
                                } else {
                                    Tools.toast(WillJobActivity.this, "添加用户信息失败");
                                }
                            } else {
                                Tools.toast(WillJobActivity.this, "创建用户信息失败");
                            }
                        }

                        @Override
                        public void onError(String errMessage) {
                            Tools.toast(WillJobActivity.this, "添加用户信息失败");
                        }

                        @Override
                        public void onFailure() {
                            Tools.toast(WillJobActivity.this, "更新失败");
                        }
                    });

                } else {
                    // Update path: profile fields are copied from the cached user, not from intent
                    // extras. If no cached user exists they stay unset, and the request carries
                    // only the job objective.
                    UserUpdatePost userBean = new UserUpdatePost();

                    if (Tools.getUser() != null &&
                            Tools.getUser().getData() != null &&
                            Tools.getUser().getData().getUser() != null) {
                        userBean.setUserid(Tools.getUser().getData().getUser().getUserid());
                        userBean.setName(Tools.getUser().getData().getUser().getName());
                        userBean.setBirth(Tools.getUser().getData().getUser().getBirth());
                        userBean.setMobile(Tools.getUser().getData().getUser().getMobile());
                        userBean.setSex(Tools.getUser().getData().getUser().getSex());
                        userBean.setEducation(Tools.getUser().getData().getUser().getEducation());
                    }
                    UserUpdatePost.JobObjectiveBean jbn = new UserUpdatePost.JobObjectiveBean();

                    // Tools.getCityId is called twice here, once for the log line and once for the
                    // request.
                    System.out.println("城市id====" + Tools.getCityId(WillJobActivity.this, cityName));
                    jbn.setCityId(Tools.getCityId(WillJobActivity.this, cityName));
                    if (Tools.getUser() != null &&
                            Tools.getUser().getData() != null &&
                            Tools.getUser().getData().getUser() != null
                            ) {
                        jbn.setId(Tools.getUser().getData().getUser().getId() + "");
                    }
                    jbn.setJobTypeId(jobId);
                    jbn.setSalary(activity_will_job_salary_tv.getText().toString());
                    userBean.setJobObjective(jbn);

                    //使用Gson将bean实体类转为Json
                    Gson gson = new Gson();
                    String postInfoStr = gson.toJson(userBean);

                    RequestBody body = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), postInfoStr);
                    InterfaceApi.getInstance().userUpdate(body, new ApiCallback<UserUpdateBean>() {
                        @Override
                        public void onSuccess(UserUpdateBean response) {
                            if (response != null) {

                                if (response.getCode() == 0) {
                                    //更新本地用户数据
                                    if (Tools.getUser() != null &&
                                            Tools.getUser().getData() != null &&
                                            Tools.getUser().getData().getUser() != null) {
                                        System.out.println("1234============");
                                        // On update only the city name and salary are written back
                                        // to the cached user; the job type id is not stored
                                        // locally.
                                        Tools.getUser().getData().getUser().setCityname(cityName);
                                        if (Tools.getUser().getData().getUser().getJobObjective() != null) {
                                            Tools.getUser().getData().getUser().getJobObjective().setSalary(
                                                    activity_will_job_salary_tv.getText().toString());
                                        }
                                    }

                                    // Unlike the create path, this activity is not finished before
                                    // MainActivity is started.
                                    Intent intent2 = new Intent(WillJobActivity.this, MainActivity.class);
                                    startActivity(intent2);
                                    Tools.toast(WillJobActivity.this, "更新成功");
                                } else {
                                    Tools.toast(WillJobActivity.this, "更新失败");
                                }
                            } else {
                                Tools.toast(WillJobActivity.this, "更新失败");
                            }
                        }


                        @Override
                        public void onError(String errMessage) {
                            Tools.toast(WillJobActivity.this, "更新失败");
                        }

                        @Override
                        public void onFailure() {
                            Tools.toast(WillJobActivity.this, "更新失败");
                        }
                    });
                }
                break;


            default:
                break;
        }

    }

    /**
     * salary_opView is replaced by a new picker on each salary tap; salaryList is created lazily
     * on the first tap and then reused.
     */
    OptionsPickerView salary_opView;
    ArrayList<String> salaryList;

    /**
     * Branches on resultCode: 111 carries the job name and id under WillJobActivity_str and
     * WillJobActivity_id, and 222 carries cityName. A null data intent leaves the previous values.
     * If an extra is absent, getStringExtra returns null and overwrites the default, for example
     * turning jobId from "0" into null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 111 && data != null) {
            jobName = data.getStringExtra("WillJobActivity_str");
            jobId = data.getStringExtra("WillJobActivity_id");
            activity_will_job_job_tv.setText(jobName);
        }
        if (resultCode == 222 && data != null) {
            cityName = data.getStringExtra("cityName");
            activity_will_job_city_tv.setText(cityName);
        }
    }

    /**
     * Delegates straight to the superclass back handling; nothing entered on this screen is
     * submitted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
