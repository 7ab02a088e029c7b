/*
 * Maps the user reply. Its DataBean inherits every UserDataUser field and adds account text and a
 * list of InvitationModel, which, being Parcelable, can be passed on through an Intent.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

import java.util.List;

/**
 * 创建用户 / 按id查询用户的返回：用户信息加上账户和邀请列表
 */
public class UserCreateBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends UserDataUser {
        // 账户金额（元），按原样显示
        private String account;
        private List<InvitationModel> invites;

        public String getAccount() {
            return account;
        }

        public List<InvitationModel> getInvites() {
            return invites;
        }
    }
}
