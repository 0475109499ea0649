/*
 * Shows warnings in two tabs, hot first and sensitive second, each backed by a WarnListFragment
 * from WarnPagerAdapter. Each tab keeps its own last applied WarnFilterData. The toolbar's right
 * text opens WarnFilterActivity with the current tab's filter, and filterListener receives the
 * chosen filter when that screen closes. At start, requestWarnGroups fetches the group tree and,
 * on success, rebuilds both filters from the same response list. Until then, each filter is built
 * from an empty list.
 */
package com.evrolix.zhongxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.WarnPagerAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.WarnGroup;
import com.evrolix.zhongxin.fragment.WarnListFragment;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.WarnSortParam;
import com.evrolix.zhongxin.intent.ResultCallback;
import com.evrolix.zhongxin.intent.WarnFilterData;
import com.evrolix.zhongxin.view.BaseToolbar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WarnActivity extends BaseStatusActivity {

    private BaseToolbar toolbar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private WarnPagerAdapter pagerAdapter;
    private WarnFilterData sensitiveFilter;
    private List<WarnGroup> sensitiveGroups;
    private WarnFilterData hotFilter;
    private List<WarnGroup> hotGroups;
    /**
     * Receives the WarnFilterActivity result. A null result, such as one from closing that screen
     * without a filter, is ignored, and the current tab is re-read when the result arrives.
     */
    private ResultCallback filterListener = new ResultCallback() {
        @Override
        public void onActivityResult(int requesetCode, int resultCode, Serializable data, Intent extra) {
            if (data == null)
                return;

            WarnFilterData filterData = (WarnFilterData) data;

            int page = viewPager.getCurrentItem();

            // If the returned filter equals the one this tab already has, the fragment is not
            // asked to reload. Page 0 pairs with hotFilter and page 1 with sensitiveFilter.
            if ((page == 0 && filterData.equals(hotFilter))
                    || (page == 1 && filterData.equals(sensitiveFilter)))
                return;

            ((WarnListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).setFilter(filterData);

            // The filter is stored only after it has been applied, so the next open of the filter
            // screen starts from it.
            if (page == 0)
                hotFilter = filterData;
            else
                sensitiveFilter = filterData;
        }
    };

    /**
     * The response replaces both tab filters. A failure or an unusable response leaves the
     * empty-list filters from initData in place.
     */
    private void requestWarnGroups() {
        final WarnSortParam sortParam = new WarnSortParam(this);

        OkHttp.getClientInstace(true).newCall(
                OkHttp.getJSONRequest(ApiUrls.hotRankingTreeUrl, null, sortParam))
                .enqueue(new OkHttpCallback<BaseResponse2<List<WarnGroup>>>() {
                    @Override
                    public void response(Call call, Response response, String code, BaseResponse2<List<WarnGroup>> result, Object baseResponse) {
                        // All three checks must pass: a non-null body, status 0 and non-null data.
                        // Otherwise the filters stay unchanged.
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            hotFilter = new WarnFilterData(WarnActivity.this, result.getData());
                            sensitiveFilter = new WarnFilterData(WarnActivity.this, result.getData());
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object baseResponse) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warn;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        sensitiveGroups = new ArrayList<>();
        hotGroups = new ArrayList<>();
        // Until the groups arrive each tab has a filter with only the "全部" entries, as in WarnFragment.
        sensitiveFilter = new WarnFilterData(this, sensitiveGroups);
        hotFilter = new WarnFilterData(this, hotGroups);
    }

    @Override
    protected void initViews() {
        toolbar = (BaseToolbar) findViewById(R.id.warn_bt_bar);
        toolbar.setCenterText(R.string.warn_title);

        tabLayout = (SlidingTabLayout) findViewById(R.id.warn_stl_tab);
        viewPager = (ViewPager) findViewById(R.id.warn_vp_pager);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Converts the screen width from pixels to dp and halves it, so the two tabs share the
        // width. For example, 1080 px at density 3 gives 360 dp, or 180 dp per tab.
        int w = (int) (screenWidth / getResources().getDisplayMetrics().density);
        tabLayout.setTabWidth(w / 2.0F);

        pagerAdapter = new WarnPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.warn_tv_hot), getString(R.string.warn_tv_sensitive)});

        toolbar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnFilterData filter;

                // Passes the current tab's last applied filter. Until the groups have arrived it
                // holds only the "全部" entries.
                if (viewPager.getCurrentItem() == 0)
                    filter = hotFilter;
                else
                    filter = sensitiveFilter;

                // Request code 0 is used, and filterListener is the callback that receives the
                // result.
                startActivityWithCallback(WarnFilterActivity.class, 0, filter, filterListener);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Called from initListeners, so the request starts after the views and filters exist.
        requestWarnGroups();
    }
}
