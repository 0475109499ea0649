/*
 * Request body naming a user, an article and a category, plus an optional category name, site name
 * and array of element strings. It is Serializable, so it can travel through Java serialization as
 * well as Gson. All ids are Strings here, unlike the int article ids in ArticleCommentsGetParam
 * and NewsDetailParam.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteElementParam implements Serializable {
    private static final long serialVersionUID = 5502524078567374651L;
    @SerializedName("articleID")
    private String articleID;
    @SerializedName("categoryID")
    private String categoryID;
    @SerializedName("categoryName")
    private String categoryName;
    /**
     * Gson writes the array as a JSON array under the singular key "element"; when null, a default
     * Gson leaves the key out.
     */
    @SerializedName("element")
    private String[] elements;
    @SerializedName("siteName")
    private String siteName;
    @SerializedName("userID")
    private String userID;

    /**
     * Short form: category name, elements and site name stay null.
     */
    public DeleteElementParam(String userID, String articleID, String categoryID) {
        this.userID = userID;
        this.articleID = articleID;
        this.categoryID = categoryID;
    }

    public DeleteElementParam(String userID, String articleID, String categoryID, String categoryName, String[] elements, String siteName) {
        this.userID = userID;
        this.articleID = articleID;
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        // Stores the caller's array itself, so later changes to that array show up in this object
        // and through getElements.
        this.elements = elements;
        this.siteName = siteName;
    }

    public String getArticleID() {
        return this.articleID;
    }

    public String getCategoryID() {
        return this.categoryID;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public String[] getElements() {
        return this.elements;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setElements(String[] elements) {
        this.elements = elements;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
