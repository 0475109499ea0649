/*
 * Wraps one page of image results decoded by Gson: the data array becomes a list of
 * ThumbnailImageBean, and total is an int kept alongside it.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ThumbnailImageDataBean implements Serializable {

    private static final long serialVersionUID = -6920100027418310308L;

    /**
     * Null when the JSON has no data key. Nothing here ties this list's size to total.
     */
    @SerializedName("data")
    private ArrayList<ThumbnailImageBean> thumbnailImageList;

    @SerializedName("total")
    private int mTotal;

    public ArrayList<ThumbnailImageBean> getThumbnailImageList() {
        return thumbnailImageList;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setThumbnailImageList(ArrayList<ThumbnailImageBean> thumbnailImageList) {
        this.thumbnailImageList = thumbnailImageList;
    }

    public void setTotal(int total) {
        mTotal = total;
    }
}
