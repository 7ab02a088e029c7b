/*
 * Maps a reply whose data is a list of named entries that can nest two levels deeper: a DataBean
 * may hold SubsBeanX children, and each of those may hold SubsBean children. Every level extends
 * NameBean, so one list adapter design can show any level.
 */
package com.lannelio.ly.model;

import com.lannelio.ly.base.BaseModel;

import java.util.List;

/**
 * 职位类型（三级：DataBean > SubsBeanX > SubsBean）或福利列表（只有 DataBean）的返回
 */
public class JobFiltrationBean extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 各级共有的 id 和 name；toString 返回 name，供列表显示
     */
    public static class NameBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The list adapters use this value as the row text, so changing it changes the display at
         * every level.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public static class DataBean extends NameBean {
        private List<SubsBeanX> subs;

        public List<SubsBeanX> getSubs() {
            return subs;
        }

        public static class SubsBeanX extends NameBean {
            private List<SubsBean> subs;

            public List<SubsBean> getSubs() {
                return subs;
            }

            public static class SubsBean extends NameBean {
            }
        }
    }
}
