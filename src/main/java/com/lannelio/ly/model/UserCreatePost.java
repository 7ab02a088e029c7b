/*
 * Request body with an invite code and a user whose fields all come from UserUpdatePost, since
 * UserBean adds none.
 */
package com.lannelio.ly.model;

/**
 * 创建用户的请求体：{invitecode, user}
 */
public class UserCreatePost {
    private String invitecode;
    private UserBean user;

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * user 的字段与更新请求相同，JobObjectiveBean 也由此继承
     */
    public static class UserBean extends UserUpdatePost {
    }
}
