/*
 * Bundles an article with a keyword array as one Serializable object, plus a URL and a parameter
 * string that are set after construction.
 */
package com.evrolix.zhongxin.intent;

import com.evrolix.zhongxin.entity.OpinionArticle;

import java.io.Serializable;

public class ArticleIntentData implements Serializable {
    private OpinionArticle mArticle;
    /**
     * articleUrl and articleParam stay null until their setters run, since neither constructor
     * argument fills them.
     */
    private String articleUrl;
    private String articleParam;

    /**
     * The array is stored by reference, so later changes to the caller's array show through
     * getKeywords.
     */
    private String[] mKeywords;

    public ArticleIntentData(OpinionArticle article, String[] keywords) {
        mArticle = article;
        mKeywords = keywords;
    }

    public OpinionArticle getArticle() {
        return mArticle;
    }

    public String getArticleParam() {
        return articleParam;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String[] getKeywords() {
        return mKeywords;
    }

    public void setArticleParam(String articleParam) {
        this.articleParam = articleParam;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }
}
