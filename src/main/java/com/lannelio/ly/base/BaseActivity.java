/*
 * Base screen that adds each instance to the ActivityManager singleton in onCreate and removes it
 * in onDestroy, so the manager's list follows the live screens. init() binds the shared title bar
 * views, and must run before isShowTitleLayout, which uses base_layout_all. The startActivity
 * overrides and both finishCurrentActivity methods add slide transitions while isShowAnimation is
 * true. Back on the activity registered as main opens an exit dialog that clears the login flag
 * and Tools.user, then finishes every tracked activity; on any other screen back just closes that
 * screen through the manager.
 */
package com.lannelio.ly.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelio.ly.R;
import com.lannelio.ly.common.ActivityManager;
import com.lannelio.ly.common.Constants;
import com.lannelio.ly.util.Tools;
import com.lannelio.ly.view.CustomDialog;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 基类
 *
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    // 顶部标题
    public TextView base_center_title_tv;
    // 左上角返回
    public ImageView base_back_iv;
    // 顶部标题栏布局
    public AutoRelativeLayout base_layout_all;
    // 是否包装此activity为主页或不需要动画过渡的activity,默认为否
    private boolean isHomeActivity = false;
    // 是否展示启动或退出动画，默认展示
    public boolean isShowAnimation = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before registration; init() later finds the title bar views in
        // whatever content view is current when it runs.
        setContentView(R.layout.activity_base);
        // 将当前Activity放入到栈中
        ActivityManager.getAppManager().addActivity(this);
    }

    /**
     * A destroyed activity, finished or recreated, leaves ActivityManager's list.
     */
    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy; a screen already closed through finishActivity was
        // dropped there, and a second LinkedList.remove just returns false.
        ActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void init() {
        // Lookups go through the activity's content view, so the ids must exist in the layout that
        // is current at call time.
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_layout_all = (AutoRelativeLayout)findViewById(R.id.base_layout_all);
    }

    /**
     * @function 是否展示标题栏布局
     * @param isShow true 展示  false不展示
     */
    public void isShowTitleLayout(boolean isShow) {
        if(isShow) {
            base_layout_all.setVisibility(View.VISIBLE);
        } else {
            base_layout_all.setVisibility(View.GONE);
        }
    }

    /**
     *设置顶部状态栏变透明
     */
    public void setStatusIsLucency(){
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on; older devices skip the call and
        // keep their normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @function 统一Activity点击处理(当前Activity点击按钮可以引用调用)
     */
    @Override
    public void onClick(View v) {
        // A subclass calling super.onClick gets the toast while offline, but this return only
        // leaves this method, so the subclass's own handling goes on unless it checks the network
        // itself.
        if(!Tools.isAccessNetwork(this)) {
            Toast.makeText(this,"请检查你的网络",Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * 返回按钮点击事件
     */
    @Override
    public void onBackPressed() {
        // The null test comes first so equals is never called on a missing main activity; only the
        // activity set through setMainActivity gets the exit dialog.
        if(ActivityManager.getAppManager().getMainActivity() != null && ActivityManager.getAppManager().getMainActivity().equals(this)) {
            chooseExit(Constants.EXIT_FLAG);
        } else {
            // 关闭当前Activity
            finishCurrentActivity();
        }
    }

    /**
     * The builder is kept and reused across back presses; each call resets title, message and both
     * buttons, then builds and shows a new dialog.
     */
    private CustomDialog.Builder iBuilder;
    public void chooseExit(int exitFlag) {
        // Only Constants.EXIT_FLAG is handled; any other value does nothing.
        switch (exitFlag) {
            case Constants.EXIT_FLAG:
                if (iBuilder == null) {
                    iBuilder = new CustomDialog.Builder(this);
                }
                iBuilder.setTitle("提示");
                iBuilder.setMessage("您确认退出吗！");
                iBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = Tools.getSharedPreferences(BaseActivity.this);
                        if (sp != null) {
                            SharedPreferences.Editor editor = sp.edit();
                            // Writing null through SharedPreferences.Editor.putString removes the
                            // key, and commit writes at once, before the process is ended below.
                            editor.putString(Constants.ISLOGIN, null);
                            editor.commit();
                        }
                        Tools.user = null;
                        dialog.dismiss();
                        // 退出程序
                        ActivityManager.getAppManager().finishAllActivity();
                        ActivityManager.getAppManager().setMainActivity(null);
                    }
                });
                iBuilder.setNegativeButton("取消", null);
                iBuilder.create().show();
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition only affects the transition when called right after
        // startActivity or finish, hence the order here.
        if(isShowAnimation) {
            startAnim();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if(isShowAnimation) {
            startAnim();
        }
    }

    /**
     * @function 关闭当前activity
     */
    public void finishCurrentActivity() {
        // The manager calls finish() and drops this screen from its list; the transition override
        // must follow that finish.
        ActivityManager.getAppManager().finishActivity(this);
        if (isShowAnimation) {
            finishAnim();
        }
    }

    /**
     * @function 关闭当前activity
     */
    public void finishCurrentActivity(int resultCode,Intent intent) {
        // setResult must come before finish so the caller's onActivityResult receives resultCode
        // and intent.
        setResult(resultCode,intent);
        ActivityManager.getAppManager().finishActivity(this);
        if (isShowAnimation) {
            finishAnim();
        }
    }

    private void startAnim() {
        overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }
    private void finishAnim() {
        // An enter animation of 0 means the screen revealed underneath appears with no animation
        // while this one uses base_slide_right_out.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
