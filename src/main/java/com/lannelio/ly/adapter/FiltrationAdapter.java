/*
 * Lists the top-level DataBean entries of a JobFiltrationBean, one row per entry, showing its name
 * through NameBean.toString.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import com.lannelio.ly.model.JobFiltrationBean;

import java.util.List;

/**
 * 筛选-福利Adapter，按名称显示
 */
public class FiltrationAdapter extends ListTextAdapter<JobFiltrationBean.DataBean> {

    public FiltrationAdapter(List<JobFiltrationBean.DataBean> list, Context context) {
        super(list, context);
    }
}
