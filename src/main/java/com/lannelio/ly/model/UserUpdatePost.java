/*
 * Request body for updating a user, with setters only. UserCreatePost.UserBean extends it, so any
 * field added here also becomes part of the user sent on creation.
 */
package com.lannelio.ly.model;

/**
 * 更新用户信息的请求体（UserCreatePost.UserBean 与它同形）
 */
public class UserUpdatePost {
    /**
     * An int that stays 0 if setUserid is never called.
     */
    private int userid;
    private String mobile;
    private String name;
    private String birth;
    private String sex;
    private String education;
    private JobObjectiveBean jobObjective;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setJobObjective(JobObjectiveBean jobObjective) {
        this.jobObjective = jobObjective;
    }

    /**
     * 求职意向
     */
    public static class JobObjectiveBean {
        /**
         * Every objective field is a String here, unlike the int cityId and jobTypeId in
         * UserDataUser.JobObjectiveBean, so an id read from a user must be converted, e.g. 12
         * becomes "12". Tools.getCityId already returns a String, and "0" for an unknown name.
         */
        private String cityId;
        private String id;
        private String jobTypeId;
        private String salary;

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJobTypeId(String jobTypeId) {
            this.jobTypeId = jobTypeId;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }
    }
}
