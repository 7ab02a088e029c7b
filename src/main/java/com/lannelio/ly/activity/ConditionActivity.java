/*
 * Shows a filter screen with three grids: benefits, education levels and salary ranges. onCreate
 * sets the layout, then calls init to bind the grids and the two buttons, and then calls loadData,
 * which requests the benefit list through getAllBenefit. Only a successful response with code 0
 * fills the grids. The education and salary grids use fixed label lists built inside that
 * callback. The cancel and OK buttons both only finish the activity.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.FiltrationAdapter;
import com.lannelio.ly.adapter.FiltrationSalaryAdapter;
import com.lannelio.ly.adapter.FiltrationSchoolAdapter;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.JobFiltrationBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class ConditionActivity extends BaseActivity {

    private GridView pupup_filter_welfare_gv;
    private GridView pupup_filter_school_gv;
    private GridView pupup_filter_salary_gv;
    private FiltrationSchoolAdapter filtrationSchoolAdapter; //学历
    private FiltrationSalaryAdapter filtrationSalaryAdapter;//薪资
    FiltrationAdapter filtrationAdapter;//福利

    JobFiltrationBean jobFiltrationBean;
    private TextView pupup_filter_cancel_tv;
    private TextView pupup_filter_ok_tv;

    /**
     * Starts empty so it is never null before a response arrives; on success it is replaced by the
     * server's list.
     */
    List<JobFiltrationBean.DataBean> dList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_filtration);
        // init must run before loadData, because the callback sets adapters on the grids that init
        // looks up.
        init();
        loadData();
    }
    @Override
    public void init() {
        pupup_filter_welfare_gv = (GridView) findViewById(R.id.pupup_filter_welfare_gv);
        pupup_filter_school_gv = (GridView) findViewById(R.id.pupup_filter_school_gv);
        pupup_filter_salary_gv = (GridView) findViewById(R.id.pupup_filter_salary_gv);
        pupup_filter_cancel_tv = (TextView) findViewById(R.id.pupup_filter_cancel_tv);
        pupup_filter_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        pupup_filter_ok_tv = (TextView) findViewById(R.id.pupup_filter_ok_tv);
        // OK finishes the same way as cancel; nothing selected in the grids is passed back here.
        pupup_filter_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
    }

    public void loadData() {
        InterfaceApi.getInstance().getAllBenefit("", new ApiCallback<JobFiltrationBean>() {
            @Override
            public void onSuccess(JobFiltrationBean response) {
                // A response with a non-zero code is dropped without a toast, and all three grids
                // stay without adapters.
                if (response != null && response.getCode() == 0) {
                    jobFiltrationBean = response;

                    // Only the benefit grid needs a non-empty benefit list; the education and
                    // salary grids are filled either way.
                    if (jobFiltrationBean.getData() != null && jobFiltrationBean.getData().size() > 0) {
                        dList = jobFiltrationBean.getData();
                        filtrationAdapter = new FiltrationAdapter(dList, ConditionActivity.this);
                        pupup_filter_welfare_gv.setAdapter(filtrationAdapter);
                    }

                    // Five fixed education labels built here, not taken from the server; they
                    // appear only after a successful benefit request.
                    ArrayList<String> schoolList = new ArrayList<>();
                    schoolList.add("高中以下");
                    schoolList.add("高中-中专");
                    schoolList.add("大学专科");
                    schoolList.add("大学本科");
                    schoolList.add("本科以上");

                    filtrationSchoolAdapter = new FiltrationSchoolAdapter(schoolList, ConditionActivity.this);
                    pupup_filter_school_gv.setAdapter(filtrationSchoolAdapter);

                    // Five fixed salary bands, listed in ascending order of the numbers they
                    // contain, and also set only on success.
                    ArrayList<String> salaryList = new ArrayList<>();
                    salaryList.add("3000以下");
                    salaryList.add("3000-4999");
                    salaryList.add("5000-6999");
                    salaryList.add("7000-10000");
                    salaryList.add("10000以上");

                    filtrationSalaryAdapter = new FiltrationSalaryAdapter(salaryList, ConditionActivity.this);
                    pupup_filter_salary_gv.setAdapter(filtrationSalaryAdapter);

                }
            }

            // Errors and failures are toasted, and the grids stay without adapters.
            @Override
            public void onError(String errMessage) {
                Tools.toast(ConditionActivity.this, errMessage);
            }

            @Override
            public void onFailure() {
                Tools.toast(ConditionActivity.this, "请求数据失败");
            }
        });
    }
}
