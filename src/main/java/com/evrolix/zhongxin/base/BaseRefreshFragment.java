/*
 * Wraps a subclass layout in a SmartRefreshLayout with a RelativeLayout content container, so the
 * fragment can switch between its content, an empty view and an error view. onCreateView reuses a
 * SmartRefreshLayout found in the layout or creates one, then moves the container inside it. It
 * attaches any header, footer, empty and error views and applies the stored flags. Setters store
 * their flag first and touch live views only after onCreateView has built them. Library pull and
 * load-more events reach onRefresh and onLoadMore, and taps on the empty or error view reach
 * onRetry.
 */
package com.evrolix.zhongxin.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshContentWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evrolix.zhongxin.R;

import java.lang.reflect.Field;

/**
 * 带下拉刷新的Fragment基类
 * 接收事件支持：{@link SmartRefreshLayout}
 * 重写{@link BaseRefreshFragment#onRefresh()}与{@link BaseRefreshFragment#onLoadMore()}回调接口方法
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    /**
     * Kept from onCreateView so the setters can later inflate default header, footer, empty and
     * error views with the same inflater and parent.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private RelativeLayout contentContainer;
    private View emptyView;
    private View errorView;
    private SmartRefreshLayout refreshLayout;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View rootView;
    private boolean refreshEnabled = true;
    private boolean emptyViewEnabled = true;
    private boolean errorViewEnabled = true;
    private boolean overScrollEnabled = true;
    private boolean loadMoreEnabled = true;

    private static final int STATUS_ERROR = 1;
    private static final int STATUS_EMPTY = 2;
    private static final int STATUS_CONTENT = 3;


    /**
     * Searches depth-first in child order. It returns the first SmartRefreshLayout found without
     * looking inside it, or null when the tree has none.
     */
    private SmartRefreshLayout findRefreshLayout(ViewGroup viewGroup) {
        SmartRefreshLayout refreshLayout = null;
        for (int i = 0; refreshLayout == null && i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SmartRefreshLayout) {
                refreshLayout = (SmartRefreshLayout) child;
            } else if (child instanceof ViewGroup) {
                refreshLayout = findRefreshLayout((ViewGroup) child);
            }
            if (refreshLayout != null) return refreshLayout;
        }
        return refreshLayout;
    }

    /**
     * Shows exactly one of the error view, the empty view and rootView and hides the others; views
     * not yet created are skipped.
     */
    private void switchState(int state) {
        if (errorView != null)
            errorView.setVisibility(state == STATUS_ERROR ? View.VISIBLE : View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(state == STATUS_EMPTY ? View.VISIBLE : View.GONE);
        if (rootView != null)
            rootView.setVisibility(state == STATUS_CONTENT ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取刷新头部或脚部
     */
    private Object findRefreshView(boolean isHeader) {
        // Only direct children of the refresh layout are checked. When none matches and
        // refreshEnabled is false, a default header or footer is inflated; otherwise null is
        // returned.
        if (refreshLayout == null) return null;
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            View view = refreshLayout.getChildAt(i);
            if (view instanceof RefreshHeader && isHeader) {
                return view;
            } else if (view instanceof RefreshFooter && !isHeader) {
                return view;
            }
        }
        if (!refreshEnabled && isHeader) {
            return createHeader(inflater, container);
        } else if (!refreshEnabled) {
            return createFooter(inflater, container);
        }
        return null;
    }

    /**
     * 创建加载失败视图
     */
    protected View createFailView(LayoutInflater inflater, ViewGroup superNode) {
        // Inflated without attaching, and a tap calls onRetry. Subclasses may override this, and
        // onCreateView and setErrorViewEnabled attach whatever it returns.
        View errorView = inflater.inflate(R.layout.include_loading_fail, superNode, false);
        errorView.setOnClickListener(retryListener);
        return errorView;
    }

    /**
     * 创建数据为空的视图
     */
    protected View createEmptyView(LayoutInflater inflater, ViewGroup superNode) {
        View emptyView = inflater.inflate(R.layout.include_data_empty, superNode, false);
        emptyView.setOnClickListener(retryListener);
        return emptyView;
    }

    /**
     * 创建头部View
     */
    protected RefreshHeader createHeader(LayoutInflater inflater, ViewGroup superNode) {
        // The cast needs the default layout's root to implement RefreshHeader. An override must
        // also return a View, since setRefreshEnabled casts it back to one.
        return (RefreshHeader) inflater.inflate(R.layout.include_refresh_default_header, superNode, false);
    }


    /**
     * 创建脚部视图
     */
    protected RefreshFooter createFooter(LayoutInflater inflater, ViewGroup superNode) {
        return (RefreshFooter) inflater.inflate(R.layout.include_refresh_default_footer, superNode, false);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        // Setting the same value again does nothing. Before onCreateView the flag is only stored,
        // and onCreateView applies it through setEnablePureScrollMode.
        if (this.refreshEnabled == refreshEnabled) return;
        this.refreshEnabled = refreshEnabled;
        if (refreshLayout == null) return;
        refreshLayout.setEnablePureScrollMode(refreshEnabled);

        if (refreshEnabled) {
            if (refreshHeader != null) refreshLayout.removeView((View) refreshHeader);
            if (refreshFooter != null) refreshLayout.removeView((View) refreshFooter);
        } else {
            // The default header and footer are created once and reused on later toggles. Turning
            // the flag back on removes them from the refresh layout but keeps the instances.
            if (refreshHeader == null) {
                refreshHeader = createHeader(inflater, container);
            }
            if (refreshFooter == null) {
                refreshFooter = createFooter(inflater, container);
            }
            refreshLayout.setRefreshHeader(refreshHeader);
            refreshLayout.setRefreshFooter(refreshFooter);
        }
    }

    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
        // Before onCreateView only the flag is stored; onCreateView itself creates an empty view
        // when the flag is false.
        if (contentContainer == null) return;
        if (emptyViewEnabled) {
            if (emptyView != null && emptyView.getParent() != null) {
                contentContainer.removeView(emptyView);
            }
        } else {
            // Attaches only when the view has no parent, so repeated false calls add it once. It
            // is added hidden until showEmptyView is called.
            if (emptyView == null || emptyView.getParent() == null) {
                if (emptyView == null) {
                    emptyView = createEmptyView(inflater, container);
                }
                emptyView.setVisibility(View.GONE);
                contentContainer.addView(emptyView);
            }
        }
    }

    public void setErrorViewEnabled(boolean errorViewEnabled) {
        this.errorViewEnabled = errorViewEnabled;
        if (contentContainer == null) return;
        // Mirrors setEmptyViewEnabled for the error view. True detaches it but keeps the instance;
        // false creates it if needed and attaches it hidden.
        if (errorViewEnabled) {
            if (errorView != null && errorView.getParent() != null) {
                contentContainer.removeView(errorView);
            }
        } else {
            if (errorView == null || errorView.getParent() == null) {
                if (errorView == null) {
                    errorView = createFailView(inflater, container);
                }
                errorView.setVisibility(View.GONE);
                contentContainer.addView(errorView);
            }
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(loadMoreEnabled);
        }
    }

    public boolean isOverScrollEnabled() {
        return overScrollEnabled;
    }

    public void finishRefresh() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        if (refreshLayout != null) refreshLayout.finishLoadmore();
    }

    /**
     * 显示加载失败视图
     */
    public void showErrorView() {
        switchState(STATUS_ERROR);
    }

    public void showEmptyView() {
        switchState(STATUS_EMPTY);
    }

    public void showContent() {
        switchState(STATUS_CONTENT);
    }

    public boolean isRefreshing() {
        if (refreshLayout == null) return false;
        return refreshLayout.isRefreshing();
    }

    public boolean isLoadingMore() {
        if (refreshLayout == null) return false;
        return refreshLayout.isLoading();
    }

    public void onRetry() {
        if (refreshLayout == null) return;
        // Taps are ignored while a refresh or load-more is running, so repeated taps start at most
        // one refresh.
        if (!isOverScrollEnabled() || isRefreshing() || isLoadingMore())
            return;
        // autoRefresh starts the library refresh, which ends with the listener calling onRefresh.
        // showContent then hides the empty or error view that was tapped.
        refreshLayout.autoRefresh();
        showContent();
    }

    /**
     * 重写该方法，刷新数据
     */
    protected void onRefresh() {

    }

    /**
     * 重写该方法，加载更多数据
     */
    protected void onLoadMore() {

    }


    /**
     * 获取刷新框架，如没有需要新建相关框架SmartRefreshLayout
     */
    protected SmartRefreshLayout getRefreshLayout() {
        // Created lazily at match-parent size. onCreateView calls this only when the inflated
        // layout has no SmartRefreshLayout of its own.
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(getActivity());
            SmartRefreshLayout.LayoutParams newLayoutParams = new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            refreshLayout.setLayoutParams(newLayoutParams);

        }
        return refreshLayout;
    }

    /**
     * 获取内容容器，如没有则新建RelativeLayout
     */
    protected RelativeLayout getContentContainer() {
        if (contentContainer == null) {
            contentContainer = new RelativeLayout(getActivity());
            SmartRefreshLayout.LayoutParams layoutParams = new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentContainer.setLayoutParams(layoutParams);
        }
        return contentContainer;
    }


    /**
     * 点击重试监听
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        // Field initialisers run at construction, so this listener already exists when
        // onCreateView or the setters create the empty and error views.
        @Override
        public void onClick(View view) {
            onRetry();
        }
    };

    /**
     * 下拉刷新事件监听
     */
    private OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        // Both library callbacks forward to the overridable methods, so subclasses never handle
        // the listener itself.
        @Override
        public void onRefresh(final RefreshLayout refreshLayout) {
            BaseRefreshFragment.this.onRefresh();
        }

        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            BaseRefreshFragment.this.onLoadMore();
        }
    };


    /**
     * 生成刷新布局，将原有布局放置在刷新布局中
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Unlike BaseFragment, there is no check for 0 here, so getLayoutId must name a real
        // layout. Its root must also be a ViewGroup unless it is itself a SmartRefreshLayout,
        // because of the cast below.
        int layoutId = getLayoutId();
        rootView = inflater.inflate(layoutId, container, false);
        View retView = rootView;
        /**
         * step 1
         * 检测原来的布局是否包括SmartRefreshLayout布局，如存在，则使用原来的布局
         */
        refreshLayout = retView instanceof SmartRefreshLayout ? (SmartRefreshLayout) retView
                : findRefreshLayout((ViewGroup) retView);


        /**
         * step 2
         * 取出内容容器
         */
        contentContainer = getContentContainer();

        /**
         * step 3
         * 原有布局不包括SmartRefreshLayout时，新建SmartRefreshLayout并将原有布局添加至内容容器
         */
        if (refreshLayout == null) {
            // With no refresh layout in the inflated layout, the whole root goes into the content
            // container and the new SmartRefreshLayout is what the fragment returns.
            refreshLayout = getRefreshLayout();
            contentContainer.addView(rootView);
            retView = refreshLayout;
        }

        /**
         * step 4
         * 添加原有的头部
         */
        refreshHeader = (RefreshHeader) findRefreshView(true);

        /**
         * setp 5
         * 添加原有的脚部
         */
        refreshFooter = (RefreshFooter) findRefreshView(false);

        /**
         * step 6
         * 添加empty视图
         */
        emptyView = emptyViewEnabled ? null : createEmptyView(inflater, container);

        /**
         * step 7
         * 添加失败视图
         */
        errorView = !errorViewEnabled ? createFailView(inflater, container) : null;
        if (refreshHeader != null) refreshLayout.setRefreshHeader(refreshHeader);
        if (refreshFooter != null) refreshLayout.setRefreshFooter(refreshFooter);

        //  内容容器以父类View 来控制界面的状态（错误、数据为空）
        if (contentContainer.getParent() != null) {
            ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        }
        // Where the container goes depends on the refresh layout's child count. With none, as for
        // a new layout, it is appended; with two, it is inserted at index 1. Otherwise the child
        // at index 0 (one child) or 1 (three or more, such as header, content and footer) is moved
        // into the container, which takes its place. The earlier removal from an old parent is
        // needed because the field outlives a rebuilt view, and addView throws
        // IllegalStateException for a view that already has a parent.
        int buidIndex = 0;
        if (refreshLayout.getChildCount() == 0) {
            refreshLayout.addView(contentContainer);
        } else if (refreshLayout.getChildCount() == 2) {
            refreshLayout.addView(contentContainer, 1);
        } else {
            buidIndex = refreshLayout.getChildCount() == 1 ? 0 : 1;
            // In this branch rootView becomes the moved child, so switchState hides or shows that
            // child rather than the whole inflated layout.
            rootView = refreshLayout.getChildAt(buidIndex);
            refreshLayout.removeViewAt(buidIndex);
            refreshLayout.addView(contentContainer, buidIndex);
            contentContainer.addView(rootView);
            // Sets the library's private mRefreshContent field so the refresh layout treats the
            // container as its content instead of the moved child. If reflection fails, the error
            // is only printed and setup continues.
            try {
                Field keyField = refreshLayout.getClass().getDeclaredField("mRefreshContent");
                keyField.setAccessible(true);
                keyField.set(refreshLayout, new RefreshContentWrapper(contentContainer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Added after the content, so they draw above it in the RelativeLayout.
        if (errorView != null)
            contentContainer.addView(errorView);
        if (emptyView != null)
            contentContainer.addView(emptyView);
        // Applies flags stored by setters called before the view existed, and wires library events
        // to onRefresh and onLoadMore.
        refreshLayout.setEnablePureScrollMode(refreshEnabled);
        refreshLayout.setOnRefreshLoadmoreListener(refreshListener);
        refreshLayout.setEnableLoadmore(loadMoreEnabled);
        refreshLayout.setEnableOverScrollBounce(overScrollEnabled);

        return retView;
    }
}
