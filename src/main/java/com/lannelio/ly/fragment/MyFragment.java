/*
 * Profile screen: init binds the text views and gives four rows click handlers, three of which
 * open a screen directly, while the invitation row copies the stored invite list into Parcelable
 * InvitationModel objects and opens InvitationActivity. loadData reads the signed-in user from
 * Tools.getUser, stops if any level is null, then fetches the user by userid through
 * InterfaceApi.getUserById. On code 0 the response is kept in userCreateBean and spread over the
 * text views. The invitation row relies on that stored field, so before a successful load it does
 * nothing when tapped.
 */
package com.lannelio.ly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.activity.EditInfoActivity;
import com.lannelio.ly.activity.InvitationActivity;
import com.lannelio.ly.activity.LogoutActivity;
import com.lannelio.ly.activity.WillJobActivity;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseFragment;
import com.lannelio.ly.model.InvitationModel;
import com.lannelio.ly.model.UserCreateBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class MyFragment extends BaseFragment {
    private TextView my_fragment_click_tv;
    private AutoRelativeLayout my_fragment_setting_layout_arl;
    private AutoRelativeLayout my_fragment_invitation_layout_arl;
    private AutoRelativeLayout my_fragment_job_layout_arl;
    private TextView my_fragment_job_name_tv;
    private TextView my_fragment_invitation_number_tv;
    private TextView my_fragment_invitation_code_tv;
    private TextView my_fragment_account_tv;
    private TextView my_fragment_name_tv;
    private TextView my_fragment_info_tv;
    private UserCreateBean userCreateBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params are not resolved against a container; the
        // fragment manager attaches the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before loadData, since the success callback writes to the text views that
        // init assigns.
        init();
        loadData();
    }

    public void init() {
        // Views are looked up through the host activity, so they are found only once this
        // fragment's view is attached to it.
        my_fragment_click_tv = (TextView) getActivity().findViewById(R.id.my_fragment_click_tv);
        my_fragment_click_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditInfoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        my_fragment_setting_layout_arl = (AutoRelativeLayout) getActivity().findViewById(R.id.my_fragment_setting_layout_arl);
        my_fragment_setting_layout_arl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), LogoutActivity.class);
                getActivity().startActivity(intent);
            }
        });
        my_fragment_invitation_layout_arl = (AutoRelativeLayout) getActivity().findViewById(R.id.my_fragment_invitation_layout_arl);
        my_fragment_invitation_layout_arl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built before the check and is simply dropped on the early return.
                Intent intent = new Intent(getActivity(), InvitationActivity.class);
                ArrayList<InvitationModel> invitationModelList = new ArrayList<>();
                // Nothing opens until loadData has stored a response or while its invite list is
                // null; an empty list still opens the screen with zero rows.
                if (userCreateBean == null || userCreateBean.getData().getInvites() == null) {
                    return;
                }
                // Each invite is copied field by field; InvitationModel has to be Parcelable for
                // putParcelableArrayListExtra to accept the list.
                for (int i = 0; i < userCreateBean.getData().getInvites().size(); i++) {
                    InvitationModel invitationModel = new InvitationModel();
                    invitationModel.setUserid(userCreateBean.getData().getInvites().get(i).getUserid());
                    invitationModel.setCityid(userCreateBean.getData().getInvites().get(i).getCityid());
                    invitationModel.setEducation(userCreateBean.getData().getInvites().get(i).getEducation());
                    invitationModel.setId(userCreateBean.getData().getInvites().get(i).getId());
                    invitationModel.setName(userCreateBean.getData().getInvites().get(i).getName());
                    invitationModel.setSex(userCreateBean.getData().getInvites().get(i).getSex());
                    invitationModel.setTime(userCreateBean.getData().getInvites().get(i).getTime());
                    invitationModel.setCityname(userCreateBean.getData().getInvites().get(i).getCityname());
                    invitationModelList.add(invitationModel);
                }
                // The receiving screen has to read the list under this same key.
                intent.putParcelableArrayListExtra("invitationModelList", invitationModelList);
                getActivity().startActivity(intent);
            }
        });
        my_fragment_job_layout_arl = (AutoRelativeLayout) getActivity().findViewById(R.id.my_fragment_job_layout_arl);
        my_fragment_job_layout_arl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WillJobActivity.class);
                getActivity().startActivity(intent);
            }
        });
        my_fragment_job_name_tv = (TextView) getActivity().findViewById(R.id.my_fragment_job_name_tv);
        my_fragment_invitation_number_tv = (TextView) getActivity().findViewById(R.id.my_fragment_invitation_number_tv);
        my_fragment_invitation_code_tv = (TextView) getActivity().findViewById(R.id.my_fragment_invitation_code_tv);
        my_fragment_account_tv = (TextView) getActivity().findViewById(R.id.my_fragment_account_tv);
        my_fragment_name_tv = (TextView) getActivity().findViewById(R.id.my_fragment_name_tv);
        my_fragment_info_tv = (TextView) getActivity().findViewById(R.id.my_fragment_info_tv);

    }


    public void loadData() {
        // Each level of the stored user is checked in turn; if any is null no request is sent and
        // the views keep their layout text.
        if (Tools.getUser() == null||Tools.getUser().getData()==null||Tools.getUser().getData().getUser() == null) {
            return;
        }
        // Prints the user id to standard output, which Android routes to logcat.
        System.out.println("userId===" + Tools.getUser().getData().getUser().getUserid());
        final InterfaceApi api = InterfaceApi.getInstance();
        api.getUserById(Tools.getUser().getData().getUser().getUserid(), "", new ApiCallback<UserCreateBean>() {
            @Override
            public void onSuccess(UserCreateBean response) {
                if (response != null && response.getCode() == 0) {
                    //数据请求成功
                    userCreateBean = response;
                    my_fragment_name_tv.setText(response.getData().getName());
                    // Only a sex value of "0" gets the 男 label; "1", any other value or null gets
                    // 女, e.g. "0" with education 本科 reads "男|<city>|本科".
                    if (response.getData().getSex() != null && response.getData().getSex().equals("0")) {
                        my_fragment_info_tv.setText("男" + "|" + response.getData().getCityname() + "|" + response.getData().getEducation());
                    } else {
                        my_fragment_info_tv.setText("女" + "|" + response.getData().getCityname() + "|" + response.getData().getEducation());
                    }
                    // The job type id is shown as its raw value, not a name; appending "" turns
                    // e.g. 7 into "7".
                    my_fragment_job_name_tv.setText(response.getData().getJobObjective().getJobTypeId() + "");
                    // Shows the invite count with 人, e.g. 3 invites give "3人"; no invite list gives "0人".
                    my_fragment_invitation_number_tv.setText((response.getData().getInvites() == null ? 0 : response.getData().getInvites().size()) + "人");
                    my_fragment_invitation_code_tv.setText(response.getData().getInvitecode());
                    // The account is shown with the unit 元 appended, e.g. 20 reads "20元".
                    my_fragment_account_tv.setText(response.getData().getAccount() + "元");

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


}
