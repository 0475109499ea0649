// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout; the library
// is served by no registry), with the methods that BaseRefreshFragment calls. A FrameLayout holding the
// content, an optional header (shown while refreshing) and footer (shown while loading more). A pull
// down at the top refreshes, a pull up at the bottom or a list scrolled to its end loads more;
// autoRefresh posts the refresh callback.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshContentWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Replaced by reflection in BaseRefreshFragment when it swaps the content. */
    protected RefreshContentWrapper mRefreshContent;
    private View headerView;
    private View footerView;
    private OnRefreshLoadmoreListener listener;
    private boolean pureScrollMode;
    private boolean loadmoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadmore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** No refresh and no load more. */
    public void setEnablePureScrollMode(boolean pureScrollMode) {
        this.pureScrollMode = pureScrollMode;
    }

    public void setEnableLoadmore(boolean loadmoreEnabled) {
        this.loadmoreEnabled = loadmoreEnabled;
    }

    /** A visual effect only, which this stand-in does not draw. */
    public void setEnableOverScrollBounce(boolean overScrollBounce) {
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (headerView != null) removeView(headerView);
        headerView = (View) header;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        ViewCompat.setTranslationZ(headerView, 1f);
        addView(headerView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (footerView != null) removeView(footerView);
        footerView = (View) footer;
        footerView.setVisibility(loading ? VISIBLE : GONE);
        addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    /**
     * The header is hidden at once; the library animates it away instead.
     */
    public void finishRefresh() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loading = false;
        if (footerView != null) footerView.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The refresh callback is posted at once; the library first animates the header open.
     */
    public void autoRefresh() {
        startRefresh();
    }

    private void startRefresh() {
        if (pureScrollMode || refreshing || loading) return;
        refreshing = true;
        if (headerView != null) headerView.setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    private void startLoadmore() {
        if (pureScrollMode || !loadmoreEnabled || refreshing || loading) return;
        loading = true;
        if (footerView != null) footerView.setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoadmore(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != headerView && child != footerView) mRefreshContent = new RefreshContentWrapper(child);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View scrollable = mRefreshContent == null ? null : mRefreshContent.getScrollableView();
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).removeOnScrollListener(scrollListener);
            ((RecyclerView) scrollable).addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshContent == null || pureScrollMode) return false;
        float dy = ev.getY() - downY;
        return dy > touchSlop && !mRefreshContent.canScrollUp() || dy < -touchSlop && !mRefreshContent.canScrollDown();
    }

    /**
     * Only the up event is acted on, and the content never follows the finger; the library drags
     * the content and header along with the pull.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mRefreshContent != null) {
            float dy = ev.getY() - downY;
            float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            if (dy > distance && !mRefreshContent.canScrollUp()) {
                startRefresh();
            } else if (dy < -distance && !mRefreshContent.canScrollDown()) {
                startLoadmore();
            }
        }
        return true;
    }
}
