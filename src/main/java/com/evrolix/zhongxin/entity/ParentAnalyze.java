/*
 * Groups a list of AnalyzeChild entries under a parent that carries a name, an event name and a
 * begin time. get(i) gives indexed access to the children, so adapters can treat it as a group.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;
import java.util.List;

public class ParentAnalyze implements Serializable {

    /**
     * Kept as text; it is never parsed into a date here.
     */
    private String          BeginTime;

    private String          EvnetName;
    private List<AnalyzeChild> mChildList;
    private String          Name;

    /**
     * Reads straight from the list, so the list must have been set first. An index outside 0 to
     * size-1 throws.
     */
    public AnalyzeChild get(int i) {
        return mChildList.get(i);
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public List<AnalyzeChild> getChildList() {
        return mChildList;
    }

    public String getEvnetName() {
        return EvnetName;
    }

    public String getName() {
        return Name;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public void setChildList(List<AnalyzeChild> childList) {
        mChildList = childList;
    }

    public void setEvnetName(String evnetName) {
        EvnetName = evnetName;
    }

    public void setName(String name) {
        Name = name;
    }
}
