/*
 * Request body for a job search. It has setters only, so it is read only through reflection-based
 * serialization. Any field left unset keeps its default: 0 for city and null for the search text
 * and the four lists.
 */
package com.lannelio.ly.model;

import java.util.List;

/**
 * 职位搜索的请求体
 */
public class SearchJobBeanPost {
    private int city;
    private String search;
    private List<String> benifit;
    private List<String> education;
    private List<String> salary;
    private List<String> sort;

    public void setCity(int city) {
        this.city = city;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setBenifit(List<String> benifit) {
        this.benifit = benifit;
    }

    public void setEducation(List<String> education) {
        this.education = education;
    }

    public void setSalary(List<String> salary) {
        this.salary = salary;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }
}
