/*
 * Serializable article record mapped from JSON by Gson. It carries the title, content, source
 * site, counts and flags, plus a nested thumbnail image group. The text getters replace null or
 * empty values with "". getFirstImgUrl digs the first thumbnail out of the nested group, getTime
 * scales the stored time down, and isGlobal derives a flag from articleType. updateCommentCount
 * shifts the comment count by a delta without replacing the whole record.
 */
package com.evrolix.zhongxin.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleDetail implements Serializable{

    /**
     * A fixed id keeps Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 2059552870349732547L;
    @SerializedName("articleType")
    private int articleType;
    @SerializedName("categoryID")
    private int categoryID;
    @SerializedName("comments")
    private int comments;
    @SerializedName("content")
    private String content;
    @SerializedName("id")
    private int id;
    @SerializedName("isFavorites")
    private boolean isFavorites;
    @SerializedName("isPraise")
    private boolean isPraise;
    /**
     * Unlike comments, praises is kept as a string, and getPraises returns "" rather than null
     * when it is absent.
     */
    @SerializedName("praises")
    private String praises;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("siteName")
    private String siteName;
    @SerializedName("thumbnailImage")
    private ThumbnailImageDataBean thumbnailImage;
    @SerializedName("time")
    private long time;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public int getArticleType() {
        return articleType;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public int getComments() {
        return comments;
    }

    public String getContent() {
        return isEmpty(content) ? "" : content;
    }

    public String getFirstImgUrl() {
        // Either level can be missing: no image group and an empty list both yield "". Otherwise
        // the first image's content thumbnail is returned.
        if (thumbnailImage != null) {
            ArrayList<ThumbnailImageBean> thumbnailImageList = thumbnailImage.getThumbnailImageList();
            if (thumbnailImageList.size() > 0) {
                return thumbnailImageList.get(0).getContentThumbnail();
            }
        }
        return "";
    }

    public int getId() {
        return id;
    }

    public String getPraises() {
        return isEmpty(praises) ? "" : praises;
    }

    public String getShareUrl() {
        // shareUrl and url are returned as stored and may be null, unlike the text getters.
        return shareUrl;
    }

    public String getSiteName() {
        return isEmpty(siteName) ? "" : siteName;
    }

    public ThumbnailImageDataBean getThumbnailImage() {
        return thumbnailImage;
    }

    public long getTime() {
        // Integer division, for example a stored 1500 returns 1. setTime stores whatever it is
        // given, unscaled.
        return time / 1000;
    }

    public String getTitle() {
        return isEmpty(title) ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public boolean isGlobal() {
        // Only articleType 2 counts; every other value, including the default 0, returns false.
        return articleType == 2;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setThumbnailImage(ThumbnailImageDataBean thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void updateCommentCount(int delta) {
        // Adds delta to comments, for example 10 with 2 gives 12.
        comments += delta;
    }
}
