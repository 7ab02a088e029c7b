/*
 * Holds a user's profile as read from a reply, with a nested job-objective record;
 * UserCreateBean.DataBean extends it. Only name, sex, birth, education and cityname have setters,
 * so code can edit those in memory while the ids, mobile, invite code and objective stay as
 * received.
 */
package com.lannelio.ly.model;

/**
 * 用户信息（UserData.user）
 */
public class UserDataUser {
    /**
     * Two separate ids, userid as an int and id as a String; nothing here ties them together.
     */
    private int userid;
    private String id;
    private String name;
    // "0" 男，"1" 女
    private String sex;
    /**
     * Kept as received text; no date format is enforced here.
     */
    private String birth;
    private String education;
    private String mobile;
    // 本人的邀请码
    private String invitecode;
    private String cityname;
    private JobObjectiveBean jobObjective;

    public int getUserid() {
        return userid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public JobObjectiveBean getJobObjective() {
        return jobObjective;
    }

    /**
     * 求职意向
     */
    public static class JobObjectiveBean {
        /**
         * This read-side objective holds cityId and jobTypeId as ints, while
         * UserUpdatePost.JobObjectiveBean takes Strings, so copying one into the other needs a
         * conversion.
         */
        private String id;
        private int cityId;
        private int jobTypeId;
        private String salary;

        public String getId() {
            return id;
        }

        public int getCityId() {
            return cityId;
        }

        public int getJobTypeId() {
            return jobTypeId;
        }

        public String getSalary() {
            return salary;
        }

        /**
         * salary is the only objective field that can be changed after reading.
         */
        public void setSalary(String salary) {
            this.salary = salary;
        }
    }
}
