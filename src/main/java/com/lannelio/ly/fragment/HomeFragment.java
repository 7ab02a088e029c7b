/*
 * Job list screen: once the host activity exists, init binds three filter buttons and the
 * RecyclerView, and loadData posts a fixed search as JSON through InterfaceApi.getJobs. On a
 * response with code 0 it builds a JobAdapter from the returned content, a vertical
 * LinearLayoutManager, and a child click that opens JobDetailActivity with the job id as the
 * string extra "jobid". The three buttons each open their own screen; error and failure callbacks
 * do nothing, so the list stays empty then.
 */
package com.lannelio.ly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lannelio.ly.R;
import com.lannelio.ly.activity.ConditionActivity;
import com.lannelio.ly.activity.JobDetailActivity;
import com.lannelio.ly.activity.SortActivity;
import com.lannelio.ly.activity.Test3Activity;
import com.lannelio.ly.adapter.JobAdapter;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseFragment;
import com.lannelio.ly.model.SearchJobBeanGet;
import com.lannelio.ly.model.SearchJobBeanPost;
import com.lannelio.ly.retrofit.ApiCallback;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private AutoLinearLayout home_fragment_area_al;
    private AutoLinearLayout home_fragment_filtration_al;
    private AutoLinearLayout home_fragment_sort_al;
    private RecyclerView home_fragment_rv;
    private JobAdapter jobAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against a
        // container; the fragment manager attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because it finds views through getActivity().findViewById, which only
        // sees them once this fragment's view is in the activity's hierarchy; loadData follows
        // because its callback uses home_fragment_rv.
        init();
        loadData();
    }

    public void init() {
        home_fragment_area_al = (AutoLinearLayout) getActivity().findViewById(R.id.home_fragment_area_al);
        home_fragment_area_al.setOnClickListener(this);
        home_fragment_filtration_al = (AutoLinearLayout) getActivity().findViewById(R.id.home_fragment_filtration_al);
        home_fragment_filtration_al.setOnClickListener(this);
        home_fragment_sort_al = (AutoLinearLayout) getActivity().findViewById(R.id.home_fragment_sort_al);
        home_fragment_sort_al.setOnClickListener(this);
        home_fragment_rv = (RecyclerView) getActivity().findViewById(R.id.home_fragment_rv);

    }

    public void loadData() {
        SearchJobBeanPost bean = new SearchJobBeanPost();
        // Every search criterion is a fixed value: city 15, one keyword, two benefits, two
        // education levels, one salary, and sort keys distance then salary.
        bean.setCity(15);
        bean.setSearch("经理");
        List<String> mBenifit = new ArrayList<>();
        mBenifit.add("年终奖");
        mBenifit.add("体检");
        List<String> mEducation = new ArrayList<>();
        mEducation.add("高中以下");
        mEducation.add("本科");
        List<String> mSalary = new ArrayList<>();
        mSalary.add("3000");
        List<String> mSort = new ArrayList<>();
        mSort.add("distance");
        mSort.add("salary");
        bean.setBenifit(mBenifit);
        bean.setEducation(mEducation);
        bean.setSalary(mSalary);
        bean.setSort(mSort);
        Gson gson = new Gson();
        // Gson turns the bean's fields into JSON, sent as the body with a UTF-8 JSON media type.
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final InterfaceApi api = InterfaceApi.getInstance();
        api.getJobs(body, new ApiCallback<SearchJobBeanGet>() {
            @Override
            public void onSuccess(SearchJobBeanGet response) {
                // Code 0 marks success; a null response or any other code leaves the RecyclerView
                // without an adapter.
                if (response != null && response.getCode() == 0) {
                    //数据请求成功
                    jobAdapter = new JobAdapter(R.layout.job_item, response.getData().getContent(), getActivity());
                    // A new adapter and layout manager are made on each successful load, replacing
                    // any earlier ones.
                    home_fragment_rv.setHasFixedSize(true);
                    home_fragment_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    jobAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // getItem returns the row's object, cast to ContentBean; appending ""
                            // turns the id into a string, e.g. 42 gives "42".
                            SearchJobBeanGet.DataBean.ContentBean job = (SearchJobBeanGet.DataBean.ContentBean) adapter.getItem(position);
                            Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                            intent.putExtra("jobid", job.getId() + "");
                            getActivity().startActivity(intent);
                        }
                    });
                    // The adapter is attached only after its child-click listener is set.
                    home_fragment_rv.setAdapter(jobAdapter);
                }
            }

            @Override
            public void onError(String errMessage) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // The case is chosen by the clicked view's id; launching through the host activity means
        // that, when the host extends BaseActivity, its startActivity override adds the slide
        // transition.
        switch (view.getId()) {
            case R.id.home_fragment_area_al:
                Intent areaIntent = new Intent(getActivity(), Test3Activity.class);
                getActivity().startActivity(areaIntent);
                break;
            case R.id.home_fragment_filtration_al:
                Intent filtrationIntent = new Intent(getActivity(), ConditionActivity.class);
                getActivity().startActivity(filtrationIntent);
                break;
            case R.id.home_fragment_sort_al:
                Intent sortIntent = new Intent(getActivity(), SortActivity.class);
                getActivity().startActivity(sortIntent);
                break;
        }
    }
}
