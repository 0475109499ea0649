/*
 * Holds a warning plan's id and name. The id has no setter, so outside this class it is only
 * filled by deserialization; WarnListFragment sends getId() as the planId.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;

/**
 * 预警方案（WarnGroup.prewarningPlanList 的一项）
 */
public class WarnProgram implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
