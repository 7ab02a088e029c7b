package com.lannelio.ly.base;

/**
 * 接口返回的公共部分：code 为 0 表示成功，message 为说明。带 data 的返回继承它。
 */
public class BaseModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
