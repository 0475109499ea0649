/*
 * Holds the filter choices for a Subject: sort, fold, match and range indexes, begin and end time
 * strings, and two flags for whether precise and similar options are offered. The range index
 * starts at 1 and the other indexes at 0. equals compares the four indexes and, only when the
 * range index is 4, the begin and end times, so times stored under any other range make no
 * difference. The Subject and both flags take no part in equality.
 */
package com.evrolix.zhongxin.intent;

import com.evrolix.zhongxin.entity.Subject;

import java.io.Serializable;

public class SubjectFilterData implements Serializable {
    private Subject mSubject;
    /**
     * Unlike the other fields this flag is public, so it can be set directly as well as through
     * setHasPreciseOption.
     */
    public boolean isHasPreciseOption;
    private boolean isHasSimilarOption;
    private int mSortPosition;//排序选择
    private int mFoldPosition;//折叠数字
    private int mMatchPosition;
    /**
     * Starts at 1 rather than 0, so a fresh instance is not equal to one whose range was set to 0.
     */
    private int mRangePosition = 1;
    private String mBeginTime;
    private String mEndTime;

    public SubjectFilterData(Subject subject) {
        mSubject = subject;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof SubjectFilterData) {
            SubjectFilterData filterData = (SubjectFilterData) obj;

            if (filterData.getFoldPosition() != getFoldPosition()) {
                return false;
            }

            if (filterData.getMatchPosition() != getMatchPosition()) {
                return false;
            }

            if (filterData.getSortPosition() != getSortPosition()) {
                return false;
            }

            if (filterData.getRangePosition() != getRangePosition()) {
                return false;
            }

            // With range 4 both instances need non-null begin and end times, since equals is
            // called on filterData's values. Example: both at range 4, begin times "a" and "b",
            // gives false; both at range 2 with those times gives true.
            if (getRangePosition() == 4
                    && (!filterData.getBeginTime().equals(getBeginTime()) || !filterData.getEndTime().equals(getEndTime()))) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public int getFoldPosition() {
        return mFoldPosition;
    }

    public int getMatchPosition() {
        return mMatchPosition;
    }

    public int getRangePosition() {
        return mRangePosition;
    }

    public int getSortPosition() {
        return mSortPosition;
    }

    public Subject getSubject() {
        return mSubject;
    }

    public boolean isHasPreciseOption() {
        return isHasPreciseOption;
    }

    public boolean isHasSimilarOption() {
        return isHasSimilarOption;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setFoldPosition(int foldPosition) {
        mFoldPosition = foldPosition;
    }

    public void setHasPreciseOption(boolean hasPreciseOption) {
        isHasPreciseOption = hasPreciseOption;
    }

    public void setHasSimilarOption(boolean hasSimilarOption) {
        isHasSimilarOption = hasSimilarOption;
    }

    public void setMatchPosition(int matchPosition) {
        mMatchPosition = matchPosition;
    }

    public void setRangePosition(int rangePosition) {
        mRangePosition = rangePosition;
    }

    public void setSortPosition(int sortPosition) {
        mSortPosition = sortPosition;
    }

    public void setSubject(Subject subject) {
        mSubject = subject;
    }
}
