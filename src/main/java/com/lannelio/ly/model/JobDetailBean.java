/*
 * Maps the job-detail reply. Its DataBean inherits id, name, salary range, distance, company and
 * benefits from the search list entry and adds five text fields, so code written for list entries
 * also works on a detail.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

/**
 * 职位详情返回：列表中的职位字段加上面试时间、地址、要求和描述
 */
public class JobDetailBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends SearchJobBeanGet.DataBean.ContentBean {
        // 逗号分隔的面试时间
        private String interview_time;
        private String interview_addr;
        private String address;
        private String requirement;
        private String description;

        /**
         * Returned exactly as received; no splitting into separate times is done here.
         */
        public String getInterview_time() {
            return interview_time;
        }

        public String getInterview_addr() {
            return interview_addr;
        }

        public String getAddress() {
            return address;
        }

        public String getRequirement() {
            return requirement;
        }

        public String getDescription() {
            return description;
        }
    }
}
