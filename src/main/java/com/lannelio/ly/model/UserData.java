/*
 * Plain mutable holder for a registration flag, a session id and a nested user object, read and
 * written through getters and setters with no checks.
 */
package com.lannelio.ly.model;

public class UserData {
    private boolean registered;
    private String sessionid;
    /**
     * Stays null until setUser is called.
     */
    private UserDataUser user;

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public UserDataUser getUser() {
        return user;
    }

    public void setUser(UserDataUser user) {
        this.user = user;
    }
}
