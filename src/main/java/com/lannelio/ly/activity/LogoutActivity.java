/*
 * Shows a logout screen whose only behavior is a back icon that closes it. onCreate inflates the
 * layout, then init sets the header title text and attaches the back icon's listener, which calls
 * finishCurrentActivity.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.base.BaseActivity;

import java.util.ArrayList;

public class LogoutActivity extends BaseActivity {

    ArrayList<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        init();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("退出");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrentActivity();
            }
        });

    }
}
