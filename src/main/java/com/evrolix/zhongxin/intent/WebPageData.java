package com.evrolix.zhongxin.intent;

import java.io.Serializable;

/**
 * Title and URL for a web page screen. isAnalyze is false when the two-argument constructor is
 * used. A page with post data is opened with a POST of that form body instead of a GET.
 */
public class WebPageData implements Serializable {
    private String mUrl;
    private String mTilte;
    private boolean isAnalyze;
    private String mPostData;

    public WebPageData(String tilte, String url) {
        mTilte = tilte;
        mUrl = url;
    }


    public WebPageData(String tilte, String url, boolean isAnalyze) {
        mTilte = tilte;
        mUrl = url;
        this.isAnalyze = isAnalyze;
    }

    public String getTilte() {
        return mTilte;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isAnalyze() {
        return isAnalyze;
    }

    public String getPostData() {
        return mPostData;
    }

    public void setPostData(String postData) {
        mPostData = postData;
    }

    public void setAnalyze(boolean analyze) {
        isAnalyze = analyze;
    }

    public void setTilte(String tilte) {
        mTilte = tilte;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
