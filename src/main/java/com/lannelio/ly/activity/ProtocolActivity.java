/*
 * Shows the user agreement: a title bar whose back arrow closes the screen and a WebView that
 * loads userProtocol.html from the app's bundled assets.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {
    private WebView activity_protocol_wv;
    /**
     * Declared here, these hide the same-named fields inherited from BaseActivity, which this
     * class leaves unset.
     */
    private TextView base_center_title_tv;
    private ImageView base_back_iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        init();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("用户协议");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        activity_protocol_wv = (WebView) findViewById(R.id.activity_protocol_wv);
        activity_protocol_wv.loadUrl("file:///android_asset/userProtocol.html");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
