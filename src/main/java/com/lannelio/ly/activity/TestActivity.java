/*
 * Shows the popup_filtration layout as a full activity screen. onCreate only runs the base setup
 * and sets the content view, so none of the adapter or GridView fields below is assigned, and they
 * all remain null.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.FiltrationAdapter;
import com.lannelio.ly.adapter.FiltrationSalaryAdapter;
import com.lannelio.ly.adapter.FiltrationSchoolAdapter;
import com.lannelio.ly.base.BaseActivity;

public class TestActivity extends BaseActivity {
    FiltrationAdapter filtrationAdapter;
    private FiltrationSalaryAdapter filtrationSalaryAdapter;
    private FiltrationSchoolAdapter filtrationSchoolAdapter;
    private GridView pupup_filter_welfare_gv;
    private GridView pupup_filter_salary_gv;
    private GridView pupup_filter_school_gv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_filtration);
    }
}
