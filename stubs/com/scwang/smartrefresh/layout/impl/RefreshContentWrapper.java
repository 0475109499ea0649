// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.impl.RefreshContentWrapper
// (the library is served by no registry): the content of a SmartRefreshLayout and the scrollable view
// inside it, which decides whether a pull may refresh or load more.
package com.scwang.smartrefresh.layout.impl;

import android.support.v4.view.ScrollingView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.util.LinkedList;

public class RefreshContentWrapper {

    private final View contentView;

    public RefreshContentWrapper(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The first scrollable view in the content (breadth first), or the content itself.
     */
    public View getScrollableView() {
        LinkedList<View> queue = new LinkedList<View>();
        queue.add(contentView);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                    || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
        return contentView;
    }

    public boolean canScrollUp() {
        return getScrollableView().canScrollVertically(-1);
    }

    public boolean canScrollDown() {
        return getScrollableView().canScrollVertically(1);
    }
}
