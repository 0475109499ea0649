/*
 * Serializable container of grouped results: a list of group entries plus a count of groups. Each
 * group carries a group value, a found count and its OpinionArticle results.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleGroup implements Serializable {

    private List<group> groups;
    /**
     * This is a boxed Integer, so it is null when never set, and unboxing it then throws.
     */
    private Integer ngroups;

    public List<group> getGroups() {
        return groups;
    }

    public Integer getNgroups() {
        return ngroups;
    }

    public void setGroups(List<group> groups) {
        this.groups = groups;
    }

    public void setNgroups(Integer ngroups) {
        this.ngroups = ngroups;
    }

    /**
     * Holder for one group. Nothing ties numFound to the size of results, so the two can differ.
     */
    public static class group {

        private String groupValue;
        private Integer numFound;
        private List<OpinionArticle> results;

        public String getGroupValue() {
            return groupValue;
        }
        public Integer getNumFound() {
            return numFound;
        }

        public List<OpinionArticle> getResults() {
            return results;
        }

        public void setGroupValue(String groupValue) {
            this.groupValue = groupValue;
        }

        public void setNumFound(Integer numFound) {
            this.numFound = numFound;
        }

        public void setResults(List<OpinionArticle> results) {
            this.results = results;
        }

    }
}
