/*
 * Signs a user in with a phone number and a verification code requested from the server, then
 * sends them to the profile editor or the main screen. onCreate binds the views through init and,
 * if Tools already holds a user, opens MainActivity at once. Clicks on the code link and the login
 * button go through onClick, which checks the input and calls InterfaceApi. A successful code
 * request starts a 60-second IdentifyingCountDownTimer that disables the link while it counts
 * down. A successful login stores a flag in shared preferences and the user in Tools, then routes
 * by registration state. agreeFlag, toggled by the agree button, gates the login request, and
 * onDestroy cancels any running timer.
 */
package com.lannelio.ly.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.IdentifyingModel;
import com.lannelio.ly.model.UserModel;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;

public class LoginActivity extends BaseActivity {

    private TextView activity_login_identifying_code_tv;
    private Button activity_login_agree_btn;
    private Button activity_login_login_btn;
    private TextView  activity_login_protocol_tv;
    public TextView activity_login_title_tv;

    private EditText activity_login_mobile_phone_et,activity_login_identifying_code_et;

    /**
     * Whether the user accepts the protocol. It starts true, is toggled by the agree button, and
     * the login request is only sent while it is true.
     */
    private boolean agreeFlag = true;

    private static final int REQUEST_CODE_PICK_CITY = 0;

    private IdentifyingCountDownTimer idCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // A non-null user from Tools.getUser means an earlier login was stored, so the main screen
        // opens immediately. This activity is not finished, so it stays beneath MainActivity in
        // the back stack.
        if(Tools.getUser() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 判断用户是否已经登录
     * true：表示登录
     * false：表示没有登录
     * @return
     */
    public boolean isLogin(){
        // Reads the flag written after a successful login. Only the exact string "isLogin" counts;
        // a missing preferences object or a missing key gives false.
        SharedPreferences sp = Tools.getSharedPreferences(this);
        if(sp != null){
           if(sp.getString("isLogin",null) != null && sp.getString("isLogin",null).equals("isLogin")){
               return true;
           }else{
               return false;
           }
        }else{
            return false;
        }
    }

    @Override
    public void init() {
        activity_login_title_tv = (TextView) findViewById(R.id.activity_login_title_tv);
        activity_login_title_tv.setText("登录");
        activity_login_mobile_phone_et = (EditText) findViewById(R.id.activity_login_mobile_phone_et);
        activity_login_identifying_code_et = (EditText) findViewById(R.id.activity_login_identifying_code_et);
        activity_login_identifying_code_tv = (TextView) findViewById(R.id.activity_login_identifying_code_tv);
        // The code link and the login button share this activity's onClick. The agree button and
        // the protocol link use their own listeners.
        activity_login_identifying_code_tv.setOnClickListener(this);
        activity_login_agree_btn = (Button) findViewById(R.id.activity_login_agree_btn);
        activity_login_agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips agreeFlag and swaps the button background to show the new state.
                if(agreeFlag){
                    agreeFlag = false;
                    activity_login_agree_btn.setBackgroundResource(R.drawable.unselect);
                }else{
                    agreeFlag = true;
                    activity_login_agree_btn.setBackgroundResource(R.drawable.select);
                }
            }
        });
        activity_login_login_btn = (Button) findViewById(R.id.activity_login_login_btn);
        activity_login_login_btn.setOnClickListener(this);
        activity_login_protocol_tv = (TextView) findViewById(R.id.activity_login_protocol_tv);
        activity_login_protocol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,ProtocolActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_login_identifying_code_tv:
                //获取验证码
                String str = activity_login_mobile_phone_et.getText().toString().trim();
                // Empty input is rejected before the length check, and only a trimmed value of
                // exactly 11 characters is sent. For example, a 10-digit number fails the length
                // check and shows a toast.
                if(str != null && !str.equals("")){
                    if(str.length() == 11){
                        InterfaceApi.getInstance().getIdentifying(str, new ApiCallback<IdentifyingModel>() {
                            @Override
                            public void onSuccess(IdentifyingModel basicModel) {
                                if(basicModel != null){
                                    // Code 0 starts the countdown and code 1 shows the server
                                    // message. Any other code does nothing.
                                    if(basicModel.getCode() == 0){
                                        //开始倒计时
                                        idCountDownTimer = new IdentifyingCountDownTimer(60*1000,1000);
                                        idCountDownTimer.start();
                                    }else if(basicModel.getCode() == 1){
                                        Tools.toast(LoginActivity.this , basicModel.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Tools.toast(LoginActivity.this,msg);
                            }

                            @Override
                            public void onFailure() {
                                Tools.toast(LoginActivity.this,"请求数据失败");
                            }
                        });
                    }else{
                        Tools.toast(this,"请输入正确的手机号");
                    }
                }else{
                    Tools.toast(this,"手机号不能为空");
                }
                break;
            case R.id.activity_login_login_btn:
                //点击登录按钮

                final String strMobile = activity_login_mobile_phone_et.getText().toString().trim();
                final String strIdentifying = activity_login_identifying_code_et.getText().toString().trim();
                // Both fields must be non-empty after trimming. If either is empty, or agreeFlag
                // is false, the click does nothing.
                if(strMobile != null && !strMobile.equals("") && strIdentifying != null && !strIdentifying.equals("")){
                    if(agreeFlag){
                        //调用登陆接口
                        InterfaceApi.getInstance().login(strMobile, strIdentifying, new ApiCallback<UserModel>() {
                            @Override
                            public void onSuccess(UserModel basicModel) {
                                if(basicModel != null){
                                    if(basicModel.getCode() == 0){
                                        // A zero code with no data object stores nothing and opens
                                        // no screen.
                                        if(basicModel.getData() != null){
                                            //登录成功，本地存储已经登录的标记
                                            SharedPreferences sp = Tools.getSharedPreferences(LoginActivity.this);
                                            if(sp != null){
                                                // commit writes synchronously, so isLogin sees the
                                                // flag as soon as this returns.
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("isLogin","isLogin");
                                                editor.commit();
                                            }
                                            // The user is stored both through setUser and directly
                                            // in the static Tools.user field.
                                            Tools.setUser(basicModel);
                                            Tools.user = basicModel;
                                            //判断用户是否有注册
                                            if(!basicModel.getData().isRegistered()){
                                                //未注册，转到编辑资料
                                                Intent intent = new Intent(LoginActivity.this,EditInfoActivity.class);
                                                // Unregistered users reach the editor with the
                                                // isFirst extra set. On both paths this activity is
                                                // left unfinished.
                                                intent.putExtra("isFirst","isFirst");
                                                startActivity(intent);
                                            }else{
                                                //有注册。转到首页
                                                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }else{
                                        Tools.toast(LoginActivity.this , basicModel.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Tools.toast(LoginActivity.this,msg);
                            }

                            @Override
                            public void onFailure() {
                                Tools.toast(LoginActivity.this,"请求数据失败");
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drives the code link during the resend wait. Each tick disables the link and shows the
     * remaining whole seconds; onFinish restores its text, enables it and switches back to the
     * selected background.
     */
    class IdentifyingCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture  倒计时总时长，单位毫秒
         * @param countDownInterval 调用一次 onTick 的间隔，单位毫秒
         */
        public IdentifyingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //不可输入或操作
            activity_login_identifying_code_tv.setEnabled(false);
            activity_login_identifying_code_tv.setBackgroundResource(R.drawable.corners_bg1_unselect);
            // Integer division truncates, so 45,800 ms remaining shows 45s.
            activity_login_identifying_code_tv.setText(millisUntilFinished / 1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            activity_login_identifying_code_tv.setText("获取验证码");
            activity_login_identifying_code_tv.setEnabled(true);
            activity_login_identifying_code_tv.setBackgroundResource(R.drawable.corners_bg1_select);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep updating the link's views after the
        // activity is destroyed.
        if (idCountDownTimer != null) {
            idCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
