/*
 * Shows a company's name, description and up to three benefit labels, all taken from intent extras
 * when the activity opens. onCreate sets the layout and then calls init, which binds the views,
 * wires the back arrow to finishCurrentActivity and fills each field only if its extra is present.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.base.BaseActivity;

import java.util.ArrayList;

public class CompanyDetailActivity extends BaseActivity {
    private TextView base_center_title_tv;
    private ImageView base_back_iv;

    private TextView activity_company_detail_company_name_tv;
    private TextView activity_company_detail_company_ben1_tv;
    private TextView activity_company_detail_company_ben2_tv;
    private TextView activity_company_detail_company_ben3_tv;
    private TextView activity_company_detail_company_des_tv;

    ArrayList<String> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before init, which finds every view by id in this layout.
        setContentView(R.layout.activity_company_detail);

        init();
    }
    @Override
    public void init() {

        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        // The title is fixed text, not taken from the intent.
        base_center_title_tv.setText("公司介绍");

        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        // The back arrow closes the screen through finishCurrentActivity, not through
        // onBackPressed.
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });

        activity_company_detail_company_name_tv = (TextView) findViewById(R.id.activity_company_detail_company_name_tv);
        activity_company_detail_company_ben1_tv = (TextView) findViewById(R.id.activity_company_detail_company_ben1_tv);
        activity_company_detail_company_ben2_tv = (TextView) findViewById(R.id.activity_company_detail_company_ben2_tv);
        activity_company_detail_company_ben3_tv = (TextView) findViewById(R.id.activity_company_detail_company_ben3_tv);

        activity_company_detail_company_des_tv = (TextView) findViewById(R.id.activity_company_detail_company_des_tv);

        // A missing name or description extra leaves the layout's text untouched.
        if(getIntent().getStringExtra("companyName")!=null){
            activity_company_detail_company_name_tv.setText(getIntent().getStringExtra("companyName"));
        }

        if(getIntent().getStringExtra("companyDes")!=null){
            activity_company_detail_company_des_tv.setText(getIntent().getStringExtra("companyDes"));
        }

        // The list comes from the benifitsList key, which differs from the beniList key
        // ChatActivity reads. 1 entry shows ben1, 2 show ben1 and ben2, and 3 or more show the
        // first three and drop the rest. An empty list shows none.
        if(getIntent().getStringArrayListExtra("benifitsList")!=null){
           ArrayList<String> list = getIntent().getStringArrayListExtra("benifitsList");
            if(list.size() == 1){
                activity_company_detail_company_ben1_tv.setVisibility(View.VISIBLE);
                activity_company_detail_company_ben1_tv.setText(list.get(0));
            }else if(list.size() == 2){
                activity_company_detail_company_ben1_tv.setVisibility(View.VISIBLE);
                activity_company_detail_company_ben1_tv.setText(list.get(0));
                activity_company_detail_company_ben2_tv.setVisibility(View.VISIBLE);
                activity_company_detail_company_ben2_tv.setText(list.get(1));
            }else if(list.size() >=3){
                activity_company_detail_company_ben1_tv.setVisibility(View.VISIBLE);
                activity_company_detail_company_ben1_tv.setText(list.get(0));
                activity_company_detail_company_ben2_tv.setVisibility(View.VISIBLE);
                activity_company_detail_company_ben2_tv.setText(list.get(1));
                activity_company_detail_company_ben3_tv.setVisibility(View.VISIBLE);
                activity_company_detail_company_ben3_tv.setText(list.get(2));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
