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
        private List<InvitesBean> invites;

        public String getAccount() {
            return account;
        }

        public List<InvitesBean> getInvites() {
            return invites;
        }

        /**
         * 邀请的人
         */
        public static class InvitesBean {
            private int id;
            private int userid;
            private String name;
            // 0 男，其他 女
            private int sex;
            private int cityid;
            private String cityname;
            private String education;
            // 邀请时间，毫秒
            private long time;

            public int getId() {
                return id;
            }

            public int getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public int getCityid() {
                return cityid;
            }

            public String getCityname() {
                return cityname;
            }

            public String getEducation() {
                return education;
            }

            public long getTime() {
                return time;
            }
        }
    }
}
