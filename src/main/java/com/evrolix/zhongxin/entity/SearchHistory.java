/*
 * Maps a paged search-history response: "result" holds the entries and "pagecount" holds the page
 * count. Each History holds the searched text and its creation time.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchHistory {

    public static class History {

        @SerializedName("content")
        private String mContent;
        @SerializedName("created")
        private String mCreated;

        /**
         * Not tied to a JSON key; it is meant to be filled through setTag.
         */
        private long   mTag;

        public String getContent() {
            return mContent;
        }

        public String getCreated() {
            return mCreated;
        }

        public long getTag() {
            return mTag;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public void setCreated(String created) {
            mCreated = created;
        }

        public void setTag(long tag) {
            mTag = tag;
        }
    }

    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private ArrayList<History> mHistories;
    @SerializedName("pagecount")
    private int                mPageCount;

    public ArrayList<History> getHistories() {
        return mHistories;
    }

    public int getPageCount() {
        return mPageCount;
    }
}
