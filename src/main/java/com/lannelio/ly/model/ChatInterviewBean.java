/*
 * Maps a reply whose payload sits at data.service.userid, read through
 * getData().getService().getUserid(). Either nested object stays null if it was never set.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

/**
 * 职位对应的聊天对象：data.service.userid
 */
public class ChatInterviewBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ServiceBean service;

        public ServiceBean getService() {
            return service;
        }

        public static class ServiceBean {
            private int userid;

            public int getUserid() {
                return userid;
            }
        }
    }
}
