/*
 * Holds one news item as parsed from JSON by Gson, with annotated keys that differ from some field
 * names (for example, "db" fills id and "articleID" fills collectionID). Equality and hashing
 * depend on newsID alone, so collections treat two items with the same newsID as duplicates.
 * Hot-search words are kept in two forms: a JSON string and a lazily parsed list. setWords updates
 * both forms, while getWords builds the list from the string on first use. Text getters turn null
 * or empty values into "" so views can show them directly.
 */
package com.evrolix.zhongxin.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class News implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized
     * copies fail to deserialize.
     */
    private static final long serialVersionUID = 8124046619755330197L;

    /**
     * Plain int markers for layout kinds; 15 and 16 below are the hot-search and
     * last-reading-position kinds.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ONE_IMAGE = 1;
    public static final int TYPE_THREE_IMAGES = 2;
    public static final int TYPE_BIG_IMAGE = 3;
    /** 热搜 */
    public static final int TYPE_HOT_SEARCH = 15;
    /** 最后一次阅读的位置 **/
    public static final int TYPE_LAST_READING_POSITION = 16;
    /**
     * isSpecial treats any positive value as special; the default 0 means not special.
     */
    @SerializedName("specialID")
    private int specialID;
    /**
     * Filled from the JSON key "id" and used as the sole identity in equals and hashCode.
     */
    @SerializedName("id")
    private int newsID;
    @SerializedName("isTop")
    private int isTop;

    @SerializedName("comments")
    private int comments;
    @SerializedName("praises")
    private int praises;

    @SerializedName("titleKeyWord")
    private String titleKeyWord;
    @SerializedName("title")
    private String title;
    @SerializedName("time")
    private long time;
    /**
     * Filled from the JSON key "db"; separate from newsID and not used by equals.
     */
    @SerializedName("db")
    private long id;
    @SerializedName("url")
    private String url;
    @SerializedName("categoryID")
    private int categoryID;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("siteName")
    private String siteName;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("imageType")
    private int imageType;
    @SerializedName("articleType")
    private int articleType;
    /**
     * Filled from the JSON key "articleID", not "collectionID".
     */
    @SerializedName("articleID")
    private int collectionID;

    @SerializedName("thumbnailImage")
    private String thumbnailImage;

    /**
     * 频道 的type
     */
    private String channelType;
    /**搜索关键词集合的JSON字符串形式*/
    private String hotSearchWords;

    /**存储搜索的关键词集合*/
    public ArrayList<String> words;

    /**
     * Compares newsID only, so title, url and every other field are ignored. Two items that never
     * had an id parsed both hold 0 and compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof News) {
            News news = (News) o;
            if (newsID == news.getNewsID()) {
                return true;
            }
        }
        return false;
    }

    /** Alike for equal items: the newsID that equals compares. */
    @Override
    public int hashCode() {
        return newsID;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getCategoryID() {
        return categoryID;
    }

    /**
     * Returns "" for a null or empty name, so callers never get null. The same pattern is used by
     * getSiteName, getTitle, getTitleKeyWord and getTypeName.
     */
    public String getCategoryName() {
        if (isEmpty(categoryName)) {
            return "";
        }
        return categoryName;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getCollectionID() {
        return collectionID;
    }

    public int getComments() {
        return comments;
    }

    public String getHotSearchWords() {
        return hotSearchWords;
    }

    public long getId() {
        return id;
    }

    public int getImageType() {
        return imageType;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getNewsID() {
        return newsID;
    }

    public int getPraises() {
        return praises;
    }

    public String getSiteName() {
        if (isEmpty(siteName)) {
            return "";
        }
        return siteName;
    }

    public int getSpecialID() {
        return specialID;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        if (isEmpty(title)) {
            return "";
        }
        return title;
    }

    public String getTitleKeyWord() {
        if (isEmpty(titleKeyWord)) {
            return "";
        }
        return titleKeyWord;
    }

    public String getTypeName() {
        if (isEmpty(typeName)) {
            return "";
        }
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Parses hotSearchWords once and caches the list in words. For example, the string ["a","b"]
     * becomes a two-element list. If hotSearchWords is null, Gson returns null, words stays null,
     * and the next call parses again. Once words is cached, a later setHotSearchWords does not
     * change what this returns.
     */
    public ArrayList<String> getWords() {
        if (words != null) {
            return words;
        }
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        words = new Gson().fromJson(hotSearchWords, listType);
        return words;
    }

    /**
     * True for null as well as for a zero-length string, via TextUtils.
     */
    public boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Any nonzero articleType counts, including negative values.
     */
    public boolean isGlobal() {
        if (articleType != 0) {
            return true;
        }
        return false;
    }

    public boolean isSpecial() {
        return specialID > 0;
    }

    /**
     * Only a strictly positive flag counts; 0 or a negative value is false.
     */
    public boolean isTop() {
        return isTop > 0;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCollectionID(int collectionID) {
        this.collectionID = collectionID;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setHotSearchWords(String hotSearchWords) {
        this.hotSearchWords = hotSearchWords;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSpecialID(int specialID) {
        this.specialID = specialID;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleKeyWord(String titleKeyWord) {
        this.titleKeyWord = titleKeyWord;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Serializes the list to JSON first so that hotSearchWords and the cached list match. Passing
     * null stores the JSON text null, which getWords parses back to null.
     */
    public void setWords(ArrayList<String> words) {
        hotSearchWords = new Gson().toJson(words);
        this.words = words;
    }
}
