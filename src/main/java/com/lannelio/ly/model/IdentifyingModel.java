package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

/**
 * 获取验证码返回（只有 code 和 message）
 */
public class IdentifyingModel extends BaseModel {
}
