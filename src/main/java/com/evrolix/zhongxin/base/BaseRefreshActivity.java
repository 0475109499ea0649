/*
 * Hosts a set of BaseRefreshFragment pages in the activity_refresh layout, with an optional header
 * and footer placed in its container. onCreate runs after the base classes have set the layout. It
 * inserts the header and footer, asks createFragments for the pages, adds them in one transaction
 * and shows only the first.
 */
package com.evrolix.zhongxin.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrolix.zhongxin.R;

/**
 * 带头尾的Activity基类
 */
public abstract class BaseRefreshActivity extends BaseStatusActivity {
    private View headerView;
    private View footerView;
    private BaseRefreshFragment[] fragments;
    private BaseRefreshFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh;
    }

    protected int getHeaderLayoutId() {
        return 0;
    }

    protected int getFooterLayoutId() {
        return 0;
    }

    protected abstract BaseRefreshFragment[] createFragments();

    protected void onHeaderAttached(View headerView) {

    }

    /**
     * Inflates lazily and caches the view, so repeated calls return the same instance. The decor
     * view only supplies layout params; the view is not attached here. Returns null when the
     * layout id is 0.
     */
    public View getHeaderView() {
        if (headerView != null) return headerView;
        int layoutId = getHeaderLayoutId();
        if (layoutId == 0) return null;
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        headerView = getLayoutInflater().inflate(layoutId, rootView, false);
        return headerView;

    }

    public View getFooterView() {
        if (footerView != null) return footerView;
        int layoutId = getFooterLayoutId();
        if (layoutId == 0) return null;
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        footerView = getLayoutInflater().inflate(layoutId, rootView, false);
        return footerView;
    }

    /**
     * 获取当前显示的刷新Fragment
     */
    public BaseRefreshFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 初始化刷新布局元素
     */
    private void setupRefreshLayout() {
        LinearLayout llytContainer = (LinearLayout) findViewById(R.id.refresh_llyt_container);
        if (getHeaderView() != null) {
            llytContainer.addView(getHeaderView(), 0);
        }
        View footerView = getFooterView();
        if (footerView != null)
            llytContainer.addView(footerView, getHeaderLayoutId() != 0 ? 1 : 0);
        fragments = createFragments();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragments != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Each page is added to refresh_flyt_fragment. Page 0 becomes current and visible; the
            // rest are hidden with their user-visible hint off. A null array adds nothing, and an
            // empty one commits an empty transaction and leaves currentFragment null.
            for (int i = 0, length = fragments.length; i < length; i++) {
                BaseRefreshFragment fragment = fragments[i];
                fragmentTransaction.add(R.id.refresh_flyt_fragment, fragment);
                if (i == 0) {
                    currentFragment = fragment;
                    fragment.setUserVisibleHint(true);
                } else {
                    fragmentTransaction.hide(fragment);
                    fragment.setUserVisibleHint(false);
                }
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the layout, so refresh_llyt_container can be found here.
        // onHeaderAttached receives null when there is no header.
        setupRefreshLayout();
        onHeaderAttached(getHeaderView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (createFragments() != null) {
            for (BaseRefreshFragment fragment : fragments) {
                fragment.setUserVisibleHint(false);
            }
        }
    }

}
