/*
 * Shows the popup_order layout as a full activity screen; init is called after the view is set,
 * but its body is empty.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;

import com.lannelio.ly.R;
import com.lannelio.ly.base.BaseActivity;

public class TestTestActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_order);
        init();
    }

    @Override
    public void init() {

    }
}
