package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

/**
 * 更新用户信息返回（只有 code 和 message）
 */
public class UserUpdateBean extends BaseModel {
}
