/*
 * Shows a list of strings one per row; all behavior comes from OrderAdapter.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 搜索结果Adapter
 */
public class SearchAdapter extends OrderAdapter {

    public SearchAdapter(ArrayList<String> list, Context context) {
        super(list, context);
    }
}
