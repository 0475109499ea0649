/*
 * Groups Website entries under a group id and name. The constructor starts with an empty list, so
 * add and get work at once. setWebsites swaps in a different list.
 */
package com.evrolix.zhongxin.entity;

import java.util.ArrayList;
import java.util.List;

public class ParentWebsite {

    private int           mGroupID;
    private String        mGroupName;
    private List<Website> mWebsites;

    /**
     * Starts with an empty list so that add can be called without a null check.
     */
    public ParentWebsite(int groupID, String groupName) {
        mGroupID = groupID;
        mGroupName = groupName;
        mWebsites = new ArrayList<Website>();
    }

    public void add(Website website) {
        mWebsites.add(website);
    }

    public Website get(int i) {
        return mWebsites.get(i);
    }

    public int getGroupID() {
        return mGroupID;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public List<Website> getWebsites() {
        return mWebsites;
    }

    public void setGroupID(int groupID) {
        this.mGroupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    /**
     * Replaces the list built by the constructor; passing null makes later add and get calls
     * throw.
     */
    public void setWebsites(List<Website> websites) {
        mWebsites = websites;
    }
}
