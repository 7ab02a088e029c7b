/*
 * Shows the middle-level SubsBeanX entries, the list a DataBean returns from getSubs, one name per
 * row since SubsBeanX inherits NameBean.toString.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import com.lannelio.ly.model.JobFiltrationBean;

import java.util.List;

/**
 * 职位类型第二级Adapter
 */
public class JobTypeFiltrationTwoAdapter extends ListTextAdapter<JobFiltrationBean.DataBean.SubsBeanX> {

    public JobTypeFiltrationTwoAdapter(List<JobFiltrationBean.DataBean.SubsBeanX> list, Context context) {
        super(list, context);
    }
}
