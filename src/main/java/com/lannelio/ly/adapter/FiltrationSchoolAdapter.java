/*
 * Another plain string list with no behavior of its own beyond what OrderAdapter provides.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 筛选-学历Adapter
 */
public class FiltrationSchoolAdapter extends OrderAdapter {

    public FiltrationSchoolAdapter(ArrayList<String> list, Context context) {
        super(list, context);
    }
}
