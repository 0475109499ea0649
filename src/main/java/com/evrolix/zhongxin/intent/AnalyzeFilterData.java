/*
 * Keeps the sort option labels read from a string array resource and the index of the chosen
 * label, which starts at 0, the first one. Equality looks only at that index, so two instances
 * with the same choice are equal whatever their label lists hold.
 */
package com.evrolix.zhongxin.intent;

import android.content.Context;

import com.evrolix.zhongxin.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AnalyzeFilterData implements Serializable {
    private List<String> mSorts;
    private int mSortPosition;

    public AnalyzeFilterData(Context context) {
        // Arrays.asList gives a fixed-size list backed by the array, so set works but add or
        // remove throws UnsupportedOperationException.
        mSorts = Arrays
                .asList(context.getResources().getStringArray(R.array.zx_analyze_filter_sort));

        mSortPosition = 0;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof AnalyzeFilterData
                && ((AnalyzeFilterData) o).getSortPosition() == getSortPosition();
    }

    public int getSortPosition() {
        return mSortPosition;
    }

    public List<String> getSorts() {
        return mSorts;
    }

    public void setSortPosition(int sortPosition) {
        this.mSortPosition = sortPosition;
    }

    public void setSorts(List<String> sorts) {
        this.mSorts = sorts;
    }
}
