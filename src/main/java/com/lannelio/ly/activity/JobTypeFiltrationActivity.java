/*
 * Shows a three-column job category picker, fills it from one server request, and returns the
 * chosen leaf category to the caller. onCreate binds the views through init, which hides all three
 * columns, then loadData fetches the category tree. On a zero result code the top level fills the
 * first list, and each click in one column fills and reveals the next column from the clicked
 * item's children. The fields twoList and threeList hold the lists now shown in the second and
 * third columns, and the later click handlers read them at click time. A click in the third column
 * sends that item's name and id back with result code 111 and closes the screen.
 */
package com.lannelio.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.JobTypeFiltrationOneAdapter;
import com.lannelio.ly.adapter.JobTypeFiltrationThreeAdapter;
import com.lannelio.ly.adapter.JobTypeFiltrationTwoAdapter;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.JobFiltrationBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class JobTypeFiltrationActivity extends BaseActivity {

    private TextView base_center_title_tv;
    private ImageView base_back_iv;
    private AutoLinearLayout activity_job_type_filtration_layout1_all,activity_job_type_filtration_layout2_all,activity_job_type_filtration_layout3_all;
    private ListView activity_job_type_filtration_lv1;
    JobFiltrationBean jobFiltrationBean;
    private JobTypeFiltrationOneAdapter jobTypeFiltrationOneAdapter;
    /**
     * Top-level categories. On a successful load this is replaced by the server's data list, and
     * first-column click positions index into it.
     */
    List<JobFiltrationBean.DataBean> oneList = new ArrayList<JobFiltrationBean.DataBean>();
    private ListView activity_job_type_filtration_lv2;
    private JobTypeFiltrationTwoAdapter jobTypeFiltrationTwoAdapter;
    /**
     * Children of the first-column item clicked most recently. The second column's click handler
     * indexes into this field, so its positions match the rows on screen.
     */
    List<JobFiltrationBean.DataBean.SubsBeanX> twoList = new ArrayList<JobFiltrationBean.DataBean.SubsBeanX>();
    private ListView activity_job_type_filtration_lv3;
    private JobTypeFiltrationThreeAdapter jobTypeFiltrationThreeAdapter;
    /**
     * Children of the second-column item clicked most recently, read by the third column's click
     * handler.
     */
    List<JobFiltrationBean.DataBean.SubsBeanX.SubsBean> threeList = new ArrayList<JobFiltrationBean.DataBean.SubsBeanX.SubsBean>();

    /**
     * Name of the chosen leaf category. It stays empty until a third-column item is clicked.
     */
    private String WillJobActivity_str = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_type_filtration);
        // init must run before loadData because the response callback writes to the list views and
        // containers that init looks up.
        init();
        loadData();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("职位选择");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrentActivity();
            }
        });
        activity_job_type_filtration_layout1_all = (AutoLinearLayout) findViewById(R.id.activity_job_type_filtration_layout1_all);
        activity_job_type_filtration_layout2_all = (AutoLinearLayout) findViewById(R.id.activity_job_type_filtration_layout2_all);
        activity_job_type_filtration_layout3_all = (AutoLinearLayout) findViewById(R.id.activity_job_type_filtration_layout3_all);
        // All three columns start hidden, so nothing shows until the request succeeds and a column
        // has data.
        activity_job_type_filtration_layout1_all.setVisibility(View.GONE);
        activity_job_type_filtration_layout2_all.setVisibility(View.GONE);
        activity_job_type_filtration_layout3_all.setVisibility(View.GONE);
        activity_job_type_filtration_lv1 = (ListView) findViewById(R.id.activity_job_type_filtration_lv1);
        activity_job_type_filtration_lv2 = (ListView) findViewById(R.id.activity_job_type_filtration_lv2);
        activity_job_type_filtration_lv3 = (ListView) findViewById(R.id.activity_job_type_filtration_lv3);
    }

    public void loadData(){
        // Requests the whole category tree, passing an empty string. The error and failure
        // callbacks do nothing, so on those paths the columns stay hidden.
        InterfaceApi.getInstance().getFiltrationJob("", new ApiCallback<JobFiltrationBean>() {
            @Override
            public void onSuccess(JobFiltrationBean basicModel) {
                if(basicModel != null){
                    // Only result code 0 builds the lists. Any other code shows the server message
                    // as a toast.
                    if(basicModel.getCode() == 0){
                        jobFiltrationBean = basicModel;
                        if(jobFiltrationBean != null){
                            oneList = jobFiltrationBean.getData();
                            //第一级列表数据
                            if(oneList != null && oneList.size() > 0){
                                jobTypeFiltrationOneAdapter = new JobTypeFiltrationOneAdapter(oneList,JobTypeFiltrationActivity.this);
                                activity_job_type_filtration_lv1.setAdapter(jobTypeFiltrationOneAdapter);
                                activity_job_type_filtration_layout1_all.setVisibility(View.VISIBLE);
                                activity_job_type_filtration_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                        // p is the clicked row, so clicking the third top-level
                                        // row (p = 2) makes twoList that item's children.
                                        twoList = oneList.get(p).getSubs();
                                        if(twoList != null && twoList.size() > 0){
                                            // The second-column adapter is created once. After
                                            // that only its list is swapped and refreshed, so the
                                            // list view keeps the same adapter.
                                            if(jobTypeFiltrationTwoAdapter == null){
                                                jobTypeFiltrationTwoAdapter = new JobTypeFiltrationTwoAdapter(twoList,JobTypeFiltrationActivity.this);
                                                activity_job_type_filtration_lv2.setAdapter(jobTypeFiltrationTwoAdapter);
                                            }else{
                                                jobTypeFiltrationTwoAdapter.setaList(twoList);
                                                jobTypeFiltrationTwoAdapter.notifyDataSetChanged();
                                            }
                                            activity_job_type_filtration_layout2_all.setVisibility(View.VISIBLE);
                                            // The third column is hidden on every new first-column
                                            // choice because its rows belonged to the previous
                                            // second-level item.
                                            activity_job_type_filtration_layout3_all.setVisibility(View.GONE);
                                        }else{
                                            // A top-level item with no children hides both lower
                                            // columns.
                                            activity_job_type_filtration_layout2_all.setVisibility(View.GONE);
                                            activity_job_type_filtration_layout3_all.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }else{
                                activity_job_type_filtration_layout2_all.setVisibility(View.GONE);
                                activity_job_type_filtration_layout3_all.setVisibility(View.GONE);
                            }
                            // This listener is registered whether or not the top level had data.
                            // It can only be clicked once the second column is visible, which
                            // happens only after a first-column click has filled twoList.
                            activity_job_type_filtration_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    threeList = twoList.get(p).getSubs();
                                    if(threeList != null && threeList.size() > 0){
                                        // Uses the same create-once, then swap-and-refresh pattern
                                        // as the second column.
                                        if(jobTypeFiltrationThreeAdapter == null){
                                            jobTypeFiltrationThreeAdapter = new JobTypeFiltrationThreeAdapter(threeList,JobTypeFiltrationActivity.this);
                                            activity_job_type_filtration_lv3.setAdapter(jobTypeFiltrationThreeAdapter);
                                        }else{
                                            jobTypeFiltrationThreeAdapter.setaList(threeList);
                                            jobTypeFiltrationThreeAdapter.notifyDataSetChanged();
                                        }
                                        activity_job_type_filtration_layout3_all.setVisibility(View.VISIBLE);
                                    }else{
                                        activity_job_type_filtration_layout3_all.setVisibility(View.GONE);
                                    }
                                }
                            });
                            activity_job_type_filtration_lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    // The clicked leaf; its name and id become the screen's
                                    // result.
                                    JobFiltrationBean.DataBean.SubsBeanX.SubsBean   subsBean = threeList.get(p);
                                    //获取到最终的名称
                                    WillJobActivity_str = subsBean.getName();
                                    Intent intent = new Intent();
                                    intent.putExtra("WillJobActivity_str", WillJobActivity_str);
                                    intent.putExtra("WillJobActivity_id", subsBean.getId());
                                    // The result is set before finishing, so the calling activity
                                    // receives code 111 with both extras.
                                    setResult(111, intent);
                                    finishCurrentActivity();
                                }
                            });
                        }
                    }else {
                        Tools.toast(JobTypeFiltrationActivity.this,basicModel.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("WillJobActivity_str", WillJobActivity_str);
        setResult(111);
    }
}
