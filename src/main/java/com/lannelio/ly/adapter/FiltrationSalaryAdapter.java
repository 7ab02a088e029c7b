/*
 * A plain string list: row creation and text come unchanged from OrderAdapter and ListTextAdapter.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 筛选-薪资Adapter
 */
public class FiltrationSalaryAdapter extends OrderAdapter {

    public FiltrationSalaryAdapter(ArrayList<String> list, Context context) {
        super(list, context);
    }
}
