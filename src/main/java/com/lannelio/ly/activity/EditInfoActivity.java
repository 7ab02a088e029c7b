/*
 * Lets the user edit their name, sex, education and age, and then either passes them on to the
 * next sign-up screen or saves them to the server. init looks up the views, pre-fills them from
 * the cached user returned by Tools.getUser(), and sends clicks to onClick. The sex field is
 * shared between the radio listener and the submit step. Education and age come from two
 * OptionsPickerView pickers that write straight into their TextViews. Submit reads those TextViews
 * back. When the "isFirst" extra is present, submit forwards the values to WillJobActivity.
 * Otherwise it posts them as JSON through InterfaceApi.userUpdate and, when the reply code is 0,
 * copies them into the cached user.
 */
package com.lannelio.ly.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lannelio.ly.R;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.UserUpdateBean;
import com.lannelio.ly.model.UserUpdatePost;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditInfoActivity extends BaseActivity{
    private TextView base_center_title_tv;
    private ImageView base_back_iv;
    private RadioGroup activity_edit_info_rg ;
    private RadioButton activity_edit_info_man_rb ;
    private RadioButton activity_edit_info_miss_rb ;
    private AutoRelativeLayout activity_edit_info_education_arl;
    private AutoRelativeLayout activity_edit_info_age_arl;
    private TextView activity_edit_info_education_tv;
    private TextView activity_edit_info_age_tv;
    private EditText activity_edit_info_name_et;
    private AutoLinearLayout activity_edit_info_all;
    private AutoRelativeLayout activity_edit_info_head_arl;
    private AutoRelativeLayout activity_edit_info_step_arl;
    private TextView activity_edit_info_step_tv;
    OptionsPickerView education_opView;
    ArrayList<String> educationList;
    OptionsPickerView age_opView;
    ArrayList<String> ageList;
    /**
     * sex holds the code that submit sends: "0" or "1". Only the radio listener and init write it,
     * so it always matches the checked button.
     */
    private String sex,education,age;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // init must run after setContentView, because every findViewById inside it needs the
        // inflated layout.
        init();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("个人信息");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        activity_edit_info_rg = (RadioGroup) findViewById(R.id.activity_edit_info_rg);
        activity_edit_info_man_rb = (RadioButton) findViewById(R.id.activity_edit_info_man_rb);
        activity_edit_info_miss_rb = (RadioButton) findViewById(R.id.activity_edit_info_miss_rb);
        ((RadioButton)activity_edit_info_rg.getChildAt(0)).setChecked(true);
        sex = "0";
        // Maps the checked button to the sex code that gets sent: "0" for the man button and "1"
        // for the miss button. Only a change of selection runs this, so sex starts as "0" to match
        // the man button checked above.
        activity_edit_info_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.activity_edit_info_man_rb:
                        sex = "0";
                        break;
                    case R.id.activity_edit_info_miss_rb:
                        sex = "1";
                        break;
                }
            }
        });
        activity_edit_info_education_arl = (AutoRelativeLayout) findViewById(R.id.activity_edit_info_education_arl);
        // Handing in this activity as the listener routes these clicks into the switch in onClick,
        // keyed by view id.
        activity_edit_info_education_arl.setOnClickListener(this);
        activity_edit_info_age_arl = (AutoRelativeLayout) findViewById(R.id.activity_edit_info_age_arl);
        activity_edit_info_age_arl.setOnClickListener(this);
        activity_edit_info_name_et = (EditText) findViewById(R.id.activity_edit_info_name_et);
        activity_edit_info_education_tv = (TextView) findViewById(R.id.activity_edit_info_education_tv);
        activity_edit_info_age_tv = (TextView) findViewById(R.id.activity_edit_info_age_tv);
        activity_edit_info_all = (AutoLinearLayout) findViewById(R.id.activity_edit_info_all);
        // Tapping the whole-page container opens the bottom dialog handled in the first case of
        // onClick.
        activity_edit_info_all.setOnClickListener(this);
        activity_edit_info_head_arl = (AutoRelativeLayout) findViewById(R.id.activity_edit_info_head_arl);
        activity_edit_info_step_arl = (AutoRelativeLayout) findViewById(R.id.activity_edit_info_step_arl);
        activity_edit_info_step_tv = (TextView) findViewById(R.id.activity_edit_info_step_tv);
        // The launching screen marks first-time setup with the "isFirst" extra. In that mode the
        // head row is hidden and the step button gets the next-step label. The same check is
        // repeated in onClick, so the label and the action stay in step only if both checks are
        // changed together.
        if(getIntent().getStringExtra("isFirst")!=null&&getIntent().getStringExtra("isFirst").equals("isFirst")) {
            activity_edit_info_head_arl.setVisibility(View.GONE);
            activity_edit_info_step_tv.setText("下一步");

        }else{
            activity_edit_info_step_tv.setText("保存");
        }

        activity_edit_info_step_arl.setOnClickListener(this);
        // Pre-fill runs after the radio listener is attached. Checking the second button here
        // therefore fires the listener and sets sex to "1", and any stored sex other than "0"
        // lands there. Each level of the cached user is null-checked before it is read.
        if(Tools.getUser()!=null){
            System.out.println("345=====");
            if(Tools.getUser().getData()!=null&&Tools.getUser().getData().getUser()!=null) {
                if (Tools.getUser().getData().getUser().getName()!=null) {
                    activity_edit_info_name_et.setText(Tools.getUser().getData().getUser().getName());
                }
                if (Tools.getUser().getData().getUser().getSex()!=null) {
                    if (Tools.getUser().getData().getUser().getSex().equals("0")) {
                        ((RadioButton) activity_edit_info_rg.getChildAt(0)).setChecked(true);
                    } else {
                        ((RadioButton) activity_edit_info_rg.getChildAt(1)).setChecked(true);
                    }
                }
                if (Tools.getUser().getData().getUser().getEducation()!=null) {
                    activity_edit_info_education_tv.setText(Tools.getUser().getData().getUser().getEducation());
                }
                // The birth value is joined with "" with no null check, so a null birth shows as
                // the text "null" in the age field.
                activity_edit_info_age_tv.setText(Tools.getUser().getData().getUser().getBirth() + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_edit_info_all:
                // A new bottom dialog is built on every tap. Its cancel text only dismisses it,
                // and touching outside it also cancels it.
                final Dialog dialog = new Dialog(EditInfoActivity.this, R.style.transparentFrameWindowStyle);
                View v1 = getLayoutInflater().inflate(R.layout.bottom_dialog, null);
                TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(v1, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 20;
                // Setting y to the full display height pushes the window to the bottom edge.
                // Together with the match-parent width, this makes it sit as a sheet along the
                // bottom of the screen.
                wl.y = getWindowManager().getDefaultDisplay().getHeight();
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The edited layout params only take effect once they are handed back to the
                // dialog here.
                dialog.onWindowAttributesChanged(wl);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.activity_edit_info_education_arl:
                // The option list is built lazily and kept for later taps, but the picker itself
                // is rebuilt on every tap.
                if(educationList==null){
                    educationList = new ArrayList<>();
                    educationList.add("高中以下");
                    educationList.add("高中-中专");
                    educationList.add("大学专科");
                    educationList.add("大学本科");
                    educationList.add("本科以上");
                }
                education_opView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes the same list the picker shows. Picking the fourth row
                        // (index 3), for example, writes that list entry into the education text.
                        activity_edit_info_education_tv.setText(educationList.get(options1));
                    }
                }).setContentTextSize(24).build();


                education_opView.setPicker(educationList);
                education_opView.show();
                break;
            case R.id.activity_edit_info_age_arl:
                // The age choices run from 18 to 34 inclusive, 17 entries in all, stored as
                // strings.
                if(ageList==null){
                    ageList = new ArrayList<>();
                    ageList.add("18");
                    ageList.add("19");
                    ageList.add("20");
                    ageList.add("21");
                    ageList.add("22");
                    ageList.add("23");
                    ageList.add("24");
                    ageList.add("25");
                    ageList.add("26");
                    ageList.add("27");
                    ageList.add("28");
                    ageList.add("29");
                    ageList.add("30");
                    ageList.add("31");
                    ageList.add("32");
                    ageList.add("33");
                    ageList.add("34");
                }
                age_opView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        activity_edit_info_age_tv.setText(ageList.get(options1));
                    }
                }).setContentTextSize(24).build();

                age_opView.setPicker(ageList);
                age_opView.show();
                break;
            case R.id.activity_edit_info_step_arl:
                // First-time flow: the values go to WillJobActivity as extras and no request is
                // made here. The education and age extras are whatever text the views hold,
                // including the pre-filled or layout text if nothing was picked.
                if(getIntent().getStringExtra("isFirst")!=null&&getIntent().getStringExtra("isFirst").equals("isFirst")){
                    Intent intent = new Intent(EditInfoActivity.this,WillJobActivity.class);
                    intent.putExtra("firstBind","firstBind");
                    intent.putExtra("name",activity_edit_info_name_et.getText().toString());
                    intent.putExtra("sex",sex);
                    intent.putExtra("education",activity_edit_info_education_tv.getText().toString());
                    intent.putExtra("age",activity_edit_info_age_tv.getText().toString());
                    startActivity(intent);
                }else{
                UserUpdatePost userBean = new UserUpdatePost();
                // userid and mobile are copied only when a cached user exists; otherwise they stay
                // unset in the post.
                if(Tools.getUser()!=null&&Tools.getUser().getData()!=null&&Tools.getUser().getData().getUser()!=null){
                    userBean.setUserid(Tools.getUser().getData().getUser().getUserid());
                    userBean.setMobile(Tools.getUser().getData().getUser().getMobile());
                }
                userBean.setName(activity_edit_info_name_et.getText().toString());
                // The birth field of the request carries the age text shown on screen.
                userBean.setBirth(activity_edit_info_age_tv.getText().toString());
                userBean.setSex(sex);
                userBean.setEducation(activity_edit_info_education_tv.getText().toString());
                UserUpdatePost.JobObjectiveBean bean = new UserUpdatePost.JobObjectiveBean();
                // An existing job objective is copied over, with its numeric ids turned into
                // strings through +"". Without one, every field is sent as "0".
                if(Tools.getUser()!=null&&Tools.getUser().getData()!=null&&Tools.getUser().getData().getUser()!=null&&Tools.getUser().getData().getUser().getJobObjective()!=null) {
                    bean.setCityId(Tools.getUser().getData().getUser().getJobObjective().getCityId()+"");
                    bean.setId(Tools.getUser().getData().getUser().getJobObjective().getId());
                    bean.setJobTypeId(Tools.getUser().getData().getUser().getJobObjective().getJobTypeId()+"");
                    bean.setSalary(Tools.getUser().getData().getUser().getJobObjective().getSalary());
                }else{
                    bean.setCityId("0");
                    bean.setId("0");
                    bean.setJobTypeId("0");
                    bean.setSalary("0");
                }
                userBean.setJobObjective(bean);
                Gson gson = new Gson();
                String postInfoStr = gson.toJson(userBean);
                // The Gson JSON string becomes the request body, declared as UTF-8 JSON.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfoStr);
                InterfaceApi.getInstance().userUpdate(body, new ApiCallback<UserUpdateBean>() {
                    @Override
                    public void onSuccess(UserUpdateBean response) {
                        if (response!=null) {
                            // A reply code of 0 counts as success. The cache is then updated with
                            // the same on-screen values that were sent, so other screens read the
                            // new data without a reload.
                            if (response.getCode() == 0) {
                                if (Tools.getUser() != null && Tools.getUser().getData() != null && Tools.getUser().getData().getUser() != null) {
                                    Tools.getUser().getData().getUser().setName(activity_edit_info_name_et.getText().toString());
                                    Tools.getUser().getData().getUser().setBirth(activity_edit_info_age_tv.getText()
                                            .toString());
                                    Tools.getUser().getData().getUser().setSex(sex);
                                    Tools.getUser().getData().getUser().setEducation(activity_edit_info_education_tv.getText().toString());
                                }
                                // After a successful save the app opens MainActivity and shows a
                                // success toast. This activity is not finished here.
                                Intent intent = new Intent(EditInfoActivity.this, MainActivity.class);
                                startActivity(intent);
                                Tools.toast(EditInfoActivity.this, "更新成功");

                            } else {
                                // Any non-zero code, a null reply, an error or a failure all end
                                // in the same failure toast, and nothing is changed locally.
                                Tools.toast(EditInfoActivity.this, "更新失败");
                            }
                        }else{
                            Tools.toast(EditInfoActivity.this,"更新失败");
                        }
                    }

                    @Override
                    public void onError(String errMessage) {
                        Tools.toast(EditInfoActivity.this,"更新失败");
                    }

                    @Override
                    public void onFailure() {
                        Tools.toast(EditInfoActivity.this,"更新失败");
                    }
                });
                }
                break;
        }
    }
}
