/*
 * Holds what a share action needs: title, text, image, links and a collected flag. It is
 * Serializable so it can be passed between components. setContent converts HTML to plain text on
 * the way in; the other setters store values unchanged.
 */
package com.evrolix.zhongxin.entity;

import android.text.Html;

import java.io.Serializable;

public class SharedContent implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after edits to the class.
     */
    private static final long serialVersionUID = 3653628135768634742L;

    /**
     * Plain flag set through setCollect; it defaults to false.
     */
    private boolean           isCollect;
    private String            mContent;
    private String            mContentUrl;
    private String            mImageUrl;
    private String            mOriginalUrl;
    private String            mTitle;
    public boolean isCollect() {
        return isCollect;
    }

    public String getContent() {
        return mContent;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setContent(String content) {
       // Stores plain text: tags are stripped and entities decoded, so "<b>a</b>&amp;b" becomes
       // "a&b". Block tags such as <p> can leave trailing newlines, and getContent never returns
       // the original HTML.
       mContent = Html.fromHtml(content).toString();
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
