/*
 * Fixes ListTextAdapter to String elements so each row shows the string itself; several adapters
 * here extend it.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 排序Adapter（字符串列表）
 */
public class OrderAdapter extends ListTextAdapter<String> {

    public OrderAdapter(ArrayList<String> list, Context context) {
        super(list, context);
    }
}
