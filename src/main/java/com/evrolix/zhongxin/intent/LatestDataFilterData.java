/*
 * Holds two option lists, time labels and sort labels, read from string array resources, with the
 * chosen index in each. Both indexes start at 0, the first entry of each list. equals compares
 * only the two indexes, so two instances agree whenever the same positions are chosen, whatever
 * the lists contain.
 */
package com.evrolix.zhongxin.intent;

import android.content.Context;

import com.evrolix.zhongxin.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class LatestDataFilterData implements Serializable {
    private List<String> mTimes;
    private List<String> mSorts;
    private int mTimePosition;
    private int mSortPosition;

    public LatestDataFilterData(Context context) {
        String[] times = context.getResources().getStringArray(R.array.latest_warn_filter_times);
        String[] sorts = context.getResources().getStringArray(R.array.zx_latest_data_filter_sort);

        mTimes = Arrays.asList(times);
        mSorts = Arrays.asList(sorts);

        // The positions index into mSorts and mTimes; the setters do no bounds check, so callers
        // must keep each below its list's size.
        mSortPosition = 0;
        mTimePosition = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof LatestDataFilterData) {
            LatestDataFilterData zxLatestDataFilterData = (LatestDataFilterData) o;
            // Example: sort 1 and time 0 on both sides gives true; sort 1 against sort 2 gives
            // false even if the times match.
            return zxLatestDataFilterData.getSortPosition() == getSortPosition()
                    && zxLatestDataFilterData.getTimePosition() == getTimePosition();
        } else {
            return false;
        }
    }

    public int getSortPosition() {
        return mSortPosition;
    }

    public List<String> getSorts() {
        return mSorts;
    }

    public int getTimePosition() {
        return mTimePosition;
    }

    public List<String> getTimes() {
        return mTimes;
    }

    public void setSortPosition(int sortPosition) {
        this.mSortPosition = sortPosition;
    }

    public void setSorts(List<String> sorts) {
        this.mSorts = sorts;
    }

    public void setTimePosition(int timePosition) {
        this.mTimePosition = timePosition;
    }

    public void setTimes(List<String> times) {
        this.mTimes = times;
    }
}
