/*
 * Shows the innermost SubsBean entries, the list a SubsBeanX returns from getSubs, one name per
 * row via NameBean.toString.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import com.lannelio.ly.model.JobFiltrationBean;

import java.util.List;

/**
 * 职位类型第三级Adapter
 */
public class JobTypeFiltrationThreeAdapter extends ListTextAdapter<JobFiltrationBean.DataBean.SubsBeanX.SubsBean> {

    public JobTypeFiltrationThreeAdapter(List<JobFiltrationBean.DataBean.SubsBeanX.SubsBean> list, Context context) {
        super(list, context);
    }
}
