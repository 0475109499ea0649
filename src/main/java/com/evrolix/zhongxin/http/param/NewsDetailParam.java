/*
 * Request body for one article: the user id is fixed at construction, and the article id, type,
 * category id and URL are added through setters. Ints left unset go out as 0, and the URL as null.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class NewsDetailParam {
    @SerializedName("ArticleID")
    private int articleID;
    @SerializedName("ArticleType")
    private int articleType;
    @SerializedName("CategoryID")
    private int categoryID;
    /**
     * Has no getter; it is only read when the object is serialized.
     */
    @SerializedName("UserID")
    private String userID;
    @SerializedName("Url")
    private String url;

    public NewsDetailParam(String userID) {
        this.userID = userID;
    }

    public int getArticleID() {
        return this.articleID;
    }

    public int getArticleType() {
        return this.articleType;
    }

    public int getCategoryID() {
        return this.categoryID;
    }

    public String getUrl() {
        return this.url;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
