/*
 * Login reply whose payload is a UserData object, reached through getData.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

/**
 * 登录返回
 */
public class UserModel extends BaseModel {
    private UserData data;

    public UserData getData() {
        return data;
    }
}
