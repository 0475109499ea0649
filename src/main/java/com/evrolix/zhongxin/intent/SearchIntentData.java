/*
 * Describes a search by a title and either a Subject or a keyword. Each constructor takes one of
 * the two and leaves the other null. Categories, end time and day stay 0 until their setters run.
 */
package com.evrolix.zhongxin.intent;

import com.evrolix.zhongxin.entity.Subject;

import java.io.Serializable;

public class SearchIntentData implements Serializable {
    private String mTitle;
    private Subject mSubject;
    private String mKeyword;
    private int mCategories;
    /**
     * Kept as a long, while SubjectFilterData keeps its times as strings; nothing here fixes the
     * unit.
     */
    private long mEndTime;
    private int mDay;

    /**
     * mKeyword stays null with this constructor, so readers of getKeyword must handle null.
     */
    public SearchIntentData(String title, Subject subject) {
        mTitle = title;
        mSubject = subject;
    }

    public SearchIntentData(String title, String keyword) {
        mTitle = title;
        mKeyword = keyword;
    }

    public int getCategories() {
        return mCategories;
    }

    public int getDay() {
        return mDay;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public Subject getSubject() {
        return mSubject;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCategories(int categories) {
        mCategories = categories;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setSubject(Subject subject) {
        mSubject = subject;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
