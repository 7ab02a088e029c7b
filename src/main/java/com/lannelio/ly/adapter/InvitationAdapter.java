/*
 * Backs a list view of invitations, turning each InvitationModel into one row with a name, a
 * sex|city|education line and an invitation time. getView reuses a row view when one is passed in
 * and reads its cached ViewHolder from the view's tag. Otherwise it inflates a new row, looks up
 * its views once and stores the holder in the tag for later reuse.
 */
package com.lannelio.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelio.ly.R;
import com.lannelio.ly.model.InvitationModel;
import com.lannelio.ly.util.Tools;
import com.lannelio.ly.view.CircleImageView;

import java.util.ArrayList;

/**
 * 邀约Adapter
 */
public class InvitationAdapter extends BaseAdapter {
    /**
     * Public and replaceable. getCount, getItem and getView all read whatever list is current
     * here.
     */
    public ArrayList<InvitationModel> aList;
    public Context conx;

    public InvitationAdapter(ArrayList<InvitationModel> list, Context context) {
        aList = list;
        conx = context;
    }

    public ArrayList<InvitationModel> getaList() {
        return aList;
    }

    public void setaList(ArrayList<InvitationModel> aList) {
        this.aList = aList;
    }

    @Override
    public int getCount() {
        return aList.size();
    }

    @Override
    public Object getItem(int position) {
        return aList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot and not the invitation when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already carries the ViewHolder set as its tag below, so the view lookups
        // run only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(conx).inflate(R.layout.activity_invitation_item, null);
            holder.activity_invitation_item_civ = (CircleImageView) convertView.findViewById(R.id.activity_invitation_item_civ);
            holder.activity_invitation_item_name_tv = (TextView) convertView.findViewById(R.id.activity_invitation_item_name_tv);
            holder.activity_invitation_item_info_tv = (TextView) convertView.findViewById(R.id.activity_invitation_item_info_tv);
            holder.activity_invitation_item_date_tv = (TextView) convertView.findViewById(R.id.activity_invitation_item_date_tv);
            convertView.setTag(holder);
        }

        holder.activity_invitation_item_name_tv.setText(aList.get(position).getName());
        // A sex of 0 gives the 男 prefix and any other value gives 女. For example, sex 0 with city
        // X and education Y shows 男|X|Y.
        if (aList.get(position).getSex() == 0) {
            holder.activity_invitation_item_info_tv.setText("男|" + aList.get(position).getCityname() + "|" + aList.get(position).getEducation());
        } else {
            holder.activity_invitation_item_info_tv.setText("女|" + aList.get(position).getCityname() + "|" + aList.get(position).getEducation());
        }

        // The stored time is formatted by Tools.longToString and shown after the 邀请于 prefix.
        holder.activity_invitation_item_date_tv.setText("邀请于" + Tools.longToString(aList.get(position).getTime()));

        return convertView;
    }

    class ViewHolder {
        private CircleImageView activity_invitation_item_civ;
        private TextView activity_invitation_item_name_tv;
        private TextView activity_invitation_item_info_tv;
        private TextView activity_invitation_item_date_tv;
    }
}
