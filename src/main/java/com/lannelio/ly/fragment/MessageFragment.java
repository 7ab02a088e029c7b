/*
 * Displays the message_fragment layout and nothing more; a fresh view is inflated on each
 * onCreateView.
 */
package com.lannelio.ly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelio.ly.R;
import com.lannelio.ly.base.BaseFragment;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.message_fragment, container, false);
    }
}
