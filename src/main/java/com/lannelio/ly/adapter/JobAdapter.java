/*
 * Binds job search results to list rows through BaseQuickAdapter, which calls convert for each row
 * it shows, passing that row's ContentBean. convert writes the job name, company, salary range,
 * distance and up to three benefits. It sets or blanks each optional field on every call, so a
 * recycled row keeps no text from an earlier job. Taps on the row's job_item_arl view are routed
 * to the adapter's child-click listener.
 */
package com.lannelio.ly.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelio.ly.R;
import com.lannelio.ly.model.SearchJobBeanGet;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends BaseQuickAdapter<SearchJobBeanGet.DataBean.ContentBean, BaseViewHolder> {
    List<SearchJobBeanGet.DataBean.ContentBean> list = new ArrayList<>();
    private Context context;

    /**
     * The data list is handed to BaseQuickAdapter, which keeps and uses it; the context is only
     * stored.
     */
    public JobAdapter(int layoutResId, List<SearchJobBeanGet.DataBean.ContentBean> data, Context conx) {
        super(layoutResId, data);
        this.context = conx;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchJobBeanGet.DataBean.ContentBean item) {
        // Only position 0 shows the spread label; other rows hide it, recycled views included.
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.job_item_spread_tv, true);
        } else {
            helper.setVisible(R.id.job_item_spread_tv, false);
        }

        // Registers this child view with BaseQuickAdapter so taps on it reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.job_item_arl);
        helper.setText(R.id.job_item_job_name_tv, item.getName());
        // A job without a company gets an empty name, so the company text from a recycled row is
        // not left behind.
        if(item.getCompany()!=null){
            helper.setText(R.id.job_item_company_name_tv, item.getCompany().getName());
        }else{
            helper.setText(R.id.job_item_company_name_tv, "");
        }
        // Each bound is divided by 1000 and followed by k. With integer salaries the division
        // truncates, so 8500 and 12000 show as 8k-12k.
        helper.setText(R.id.job_item_salary_tv, item.getSalary_low() / 1000 + "k-" + item.getSalary_high() / 1000 + "k");
        // The distance is shown as given, with km appended; nothing is rounded here.
        helper.setText(R.id.job_item_distance_tv, "距我" + item.getDistance() + "km");

        // At most three benefits are shown, and any after the third are dropped. With fewer, the
        // unused slots are left empty.
        helper.setText(R.id.job_item_benefit_one_tv, "");
        helper.setText(R.id.job_item_benefit_two_tv, "");
        helper.setText(R.id.job_item_benefit_three_tv, "");
        if (item.getBenifits() != null) {
            if (item.getBenifits().size() == 1) {
                helper.setText(R.id.job_item_benefit_one_tv, item.getBenifits().get(0).getName());
            } else if (item.getBenifits().size() == 2) {
                helper.setText(R.id.job_item_benefit_one_tv, item.getBenifits().get(0).getName());
                helper.setText(R.id.job_item_benefit_two_tv, item.getBenifits().get(1).getName());
            } else if (item.getBenifits().size() >= 3) {
                helper.setText(R.id.job_item_benefit_one_tv, item.getBenifits().get(0).getName());
                helper.setText(R.id.job_item_benefit_two_tv, item.getBenifits().get(1).getName());
                helper.setText(R.id.job_item_benefit_three_tv, item.getBenifits().get(2).getName());
            }
        }
    }
}
