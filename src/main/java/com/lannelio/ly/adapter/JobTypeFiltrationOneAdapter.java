/*
 * Reuses FiltrationAdapter unchanged, so top-level DataBean entries show by name exactly as they
 * do there.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import com.lannelio.ly.model.JobFiltrationBean;

import java.util.List;

/**
 * 职位类型第一级Adapter
 */
public class JobTypeFiltrationOneAdapter extends FiltrationAdapter {

    public JobTypeFiltrationOneAdapter(List<JobFiltrationBean.DataBean> list, Context context) {
        super(list, context);
    }
}
