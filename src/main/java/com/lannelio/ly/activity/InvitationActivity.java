/*
 * Shows the user's invitees in a ListView. The InvitationModel list is read from the
 * "invitationModelList" parcelable extra set by the launching screen, so no data is loaded here.
 * The back icon closes the screen.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.InvitationAdapter;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.InvitationModel;

import java.util.ArrayList;

public class InvitationActivity extends BaseActivity{
    private InvitationAdapter invitationAdapter;
    private ArrayList<InvitationModel> iList = new ArrayList<>();
    private ImageView base_back_iv;
    private TextView base_center_title_tv;
    private ListView activity_invitation_lv1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        init();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("我的邀请人");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        activity_invitation_lv1 = (ListView) findViewById(R.id.activity_invitation_lv1);
        // If the extra is missing, no adapter is attached and the list stays empty; iList then
        // keeps its initial empty value.
        ArrayList<InvitationModel> invitationModelList = getIntent().getParcelableArrayListExtra("invitationModelList") ;
        if(invitationModelList!=null) {
            iList = invitationModelList;
            // The adapter gets the same list instance that iList now refers to.
            invitationAdapter = new InvitationAdapter(iList, this);
            activity_invitation_lv1.setAdapter(invitationAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
