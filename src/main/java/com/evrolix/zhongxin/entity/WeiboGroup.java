/*
 * Holds grouped results: a count ngroups and a list of groups, each with a groupValue, its
 * numFound count and the Weibo records in results. No field carries an annotation, so under Gson's
 * default naming the JSON keys are the field names.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;
import java.util.List;

public class WeiboGroup implements Serializable{

    private List<group> groups;
    /**
     * Integer rather than int, so a missing key leaves null, and unboxing that null into an int
     * throws NullPointerException.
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

    public static class group {

        private String groupValue;

        private Integer numFound;

        private List<Weibo> results;

        public String getGroupValue() {
            return groupValue;
        }

        public Integer getNumFound() {
            return numFound;
        }

        public List<Weibo> getResults() {
            return results;
        }

        public void setGroupValue(String groupValue) {
            this.groupValue = groupValue;
        }

        public void setNumFound(Integer numFound) {
            this.numFound = numFound;
        }

        public void setResults(List<Weibo> results) {
            this.results = results;
        }
    }
}
