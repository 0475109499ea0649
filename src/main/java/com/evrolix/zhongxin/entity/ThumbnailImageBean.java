/*
 * Describes one image as Gson decodes it: the paths of its original file and of two thumbnails,
 * its tag, and its pixel width and height, each reached through a plain getter and setter.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailImageBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after edits that leave
     * field types compatible. Change it only to reject older serialized forms on purpose.
     */
    private static final long serialVersionUID = 2597267546199158472L;
    @SerializedName("contentThumbnail")
    private String contentThumbnail;

    /**
     * Width and height are ints, so a missing key reads as 0, and a ratio such as width / height
     * would then divide by zero.
     */
    @SerializedName("height")
    private int height;

    @SerializedName("listThumbnail")
    private String listThumbnail;

    @SerializedName("originalPath")
    private String originalPath;

    @SerializedName("tag")
    private String tag;

    @SerializedName("width")
    private int width;


    public String getContentThumbnail(){
        return this.contentThumbnail;
    }

    public int getHeight(){
        return this.height;
    }

    public String getListThumbnail(){
        return this.listThumbnail;
    }

    public String getOriginalPath(){
        return this.originalPath;
    }

    public String getTag(){
        return this.tag;
    }

    public int getWidth(){
        return this.width;
    }

    public void setContentThumbnail(String contentThumbnail){
        this.contentThumbnail = contentThumbnail;
    }

    public void setHeight(int height){
        this.height = height;
    }

    public void setListThumbnail(String listThumbnail){
        this.listThumbnail = listThumbnail;
    }

    public void setOriginalPath(String originalPath){
        this.originalPath = originalPath;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setWidth(int width){
        this.width = width;
    }
}
