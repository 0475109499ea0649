/*
 * Shared steps for the screen tests. results() waits in two stages, first for the result pager's
 * adapter and then for rows in the first tag page's list, and returns the titles. texts() reads
 * one view per row. pullUp() and clickRow() first measure and lay out the view at 480×2000,
 * because without a layout pass there are no child views to touch or click.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.await;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the search / calendar / me / websites / warning screen tests (zx). */
class ZxbScreens {
    /** The titles the first tag page of a result screen shows once its search has answered. */
    static List<String> results(SearchResultActivity screen) throws Exception {
        // The pager's adapter only exists once the search has answered, so the first wait guards
        // the cast and instantiateItem below.
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.search_result_vp_page);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // instantiateItem returns the fragment for page 0, and its view holds the result list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.refresh_rv_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // The row count is only checked to be above zero, so rows that arrive later are not
        // included.
        return texts(list, R.id.search_result_tv_title);
    }

    /** The text of the view with this id in each row of a list, after laying it out. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        // TestSteps.row lays out the row at each position, so this reads every adapter item, not
        // only the visible ones.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(TestSteps.text(TestSteps.row(list, i), id));
        }
        return texts;
    }

    /** A drag upwards over a refresh layout at the end of its list: load more. */
    static void pullUp(View layout) {
        // A zero measure spec is UNSPECIFIED; the fixed layout bounds after it are what give the
        // list its height.
        layout.measure(0, 0);
        layout.layout(0, 0, 480, 2000);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 1500 and moves to 1000 and then 500, an upward drag of 1000 px
        // in two steps before lifting.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, 1000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, 500, 0));
    }

    /** Clicks the row of a RecyclerView at the position, after laying it out. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // findViewHolderForAdapterPosition gives null for a position not laid out within the 2000
        // px, and the call then throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
