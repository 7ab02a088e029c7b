/*
 * Reply carrying one version-name string in data, read through getData.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

/**
 * 版本信息返回，data 为最新版本名，如 "1.1"
 */
public class VersionBean extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
