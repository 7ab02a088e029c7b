/*
 * Maps the job search reply; getData().getContent() gives the result list of ContentBean entries.
 * ContentBean is also the base of JobDetailBean.DataBean, so a field added here appears in detail
 * replies too. Every class exposes getters only, so the values can be filled only by
 * reflection-based deserialization.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

import java.util.List;

/**
 * 职位搜索返回：data.content 为职位列表
 */
public class SearchJobBeanGet extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * 列表中的一个职位（JobDetailBean.DataBean 在此基础上加详情字段）
         */
        public static class ContentBean {
            private int id;
            private String name;
            // 薪资，单位元
            private int salary_low;
            /**
             * Upper bound of the salary range, in the same unit as salary_low.
             */
            private int salary_high;
            // 距离，单位km，按原样显示
            private String distance;
            /**
             * The company's own name, description and logo, separate from the job's name field.
             */
            private CompanyBean company;
            private List<BenifitsBean> benifits;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getSalary_low() {
                return salary_low;
            }

            public int getSalary_high() {
                return salary_high;
            }

            public String getDistance() {
                return distance;
            }

            public CompanyBean getCompany() {
                return company;
            }

            public List<BenifitsBean> getBenifits() {
                return benifits;
            }

            public static class CompanyBean {
                private String name;
                private String description;
                /**
                 * Returned as the raw string from the reply, with no checks or changes.
                 */
                private String logo;

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public String getLogo() {
                    return logo;
                }
            }

            /**
             * Each benefit entry carries only a name.
             */
            public static class BenifitsBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
