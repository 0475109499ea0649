/*
 * Groups a list of WarnProgram entries under a category name and an int id, with plain accessors
 * and no JSON annotations. Under Gson's default naming, the field names categoryName, id and
 * prewarningPlanList serve as the JSON keys.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;
import java.util.List;

public class WarnGroup implements Serializable{

    private String categoryName;
    private int id;
    private List<WarnProgram> prewarningPlanList;

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }

    public List<WarnProgram> getPrewarningPlanList() {
        return prewarningPlanList;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrewarningPlanList(List<WarnProgram> prewarningPlanList) {
        this.prewarningPlanList = prewarningPlanList;
    }
}
