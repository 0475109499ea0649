/*
 * Wraps a news item with two flags, isFromCollection and isCancerCollection, both false unless a
 * constructor or setter sets them.
 */
package com.evrolix.zhongxin.intent;

import com.evrolix.zhongxin.entity.News;

import java.io.Serializable;

public class NewsIntentData implements Serializable {
    private News mNews;
    private boolean isFromCollection;
    private boolean isCancerCollection;

    /**
     * Leaves isFromCollection false; the two-argument constructor sets it.
     */
    public NewsIntentData(News news) {
        mNews = news;
    }

    public NewsIntentData(boolean isFromCollection, News news) {
        this.isFromCollection = isFromCollection;
        mNews = news;
    }

    public News getNews() {
        return mNews;
    }

    public boolean isCancerCollection() {
        return isCancerCollection;
    }

    public boolean isFromCollection() {
        return isFromCollection;
    }

    public void setCancerCollection(boolean cancerCollection) {
        isCancerCollection = cancerCollection;
    }

    public void setFromCollection(boolean fromCollection) {
        isFromCollection = fromCollection;
    }
}
