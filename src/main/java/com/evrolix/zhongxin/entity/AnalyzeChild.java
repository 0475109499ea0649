/*
 * Serializable record of one item with a begin time, event name, id, name and type id. Gson's
 * SerializedName maps each field to a JSON key, so the Java field names can differ from the keys.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnalyzeChild implements Serializable{

    /**
     * BeginTime is kept as a raw string; nothing here parses it.
     */
    @SerializedName("BeginTime")
    private String mBeginTime;
    /**
     * Gson matches this key exactly as written, so renaming the key changes which JSON field fills
     * mEvnetName.
     */
    @SerializedName("EvnetName")
    private String mEvnetName;
    @SerializedName("ID")
    private int mID;
    @SerializedName("Name")
    private String mName;
    @SerializedName("TypeID")
    private int mTypeID;

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String BeginTime) {
        mBeginTime = BeginTime;
    }

    public String getEvnetName() {
        return mEvnetName;
    }

    public void setEvnetName(String EvnetName) {
        mEvnetName = EvnetName;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String Name) {
        mName = Name;
    }

    public int getTypeID() {
        return mTypeID;
    }

    public void setTypeID(int TypeID) {
        mTypeID = TypeID;
    }
}
