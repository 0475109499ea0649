/*
 * Hosts the two warning pages in a ViewPager with a sliding tab bar and keeps one WarnFilterData
 * per page. Both filters start with no groups. initEvent then fetches the group tree once and, on
 * success, replaces both filters with ones built from it; a failed fetch keeps the empty filters.
 * Other code reads and replaces the filters and reaches the pages through getPagerAdapter.
 * Replacing a filter here does not reload a page by itself.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.WarnPagerAdapter;
import com.evrolix.zhongxin.base.BaseFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.WarnGroup;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.WarnSortParam;
import com.evrolix.zhongxin.intent.WarnFilterData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预警页（主页第3个标签）：两个预警列表，筛选条件由 MainActivity 的筛选按钮修改
 */
public class WarnFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created in initView, so getPagerAdapter returns null before the view exists.
     */
    private WarnPagerAdapter pagerAdapter;
    /**
     * Filters of the two pages. Until the groups arrive they offer only "全部".
     */
    private WarnFilterData firstFilter, secondFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warn;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Filters built from empty group lists can be used before the tree request answers.
        firstFilter = new WarnFilterData(getContext(), new ArrayList<WarnGroup>());
        secondFilter = new WarnFilterData(getContext(), new ArrayList<WarnGroup>());
    }

    @Override
    protected void initView(View resultView) {
        tabLayout = (SlidingTabLayout) findViewById(R.id.warn_stl_tab);
        viewPager = (ViewPager) findViewById(R.id.warn_vp_pager);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Screen width in dp, because setTabWidth takes dp; each of the two tabs gets half.
        // Example: 1080 px at density 3 gives 360 dp, so each tab is 180 dp.
        int w = (int) (screenWidth / getResources().getDisplayMetrics().density);
        tabLayout.setTabWidth(w / 2.0F);

        pagerAdapter = new WarnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The titles are given in page order: hot first, sensitive second.
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.warn_tv_hot), getString(R.string.warn_tv_sensitive)});
    }

    @Override
    protected void initEvent() {
        OkHttp.getClientInstace(true).newCall(
                OkHttp.getJSONRequest(ApiUrls.hotRankingTreeUrl, null, new WarnSortParam(getContext())))
                .enqueue(new OkHttpCallback<BaseResponse2<List<WarnGroup>>>() {
                    @Override
                    public void response(Call call, Response response, String json, BaseResponse2<List<WarnGroup>> result, Object tag) {
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            // Both filters are built from the same reply but are separate objects,
                            // so each page keeps its own selections; any choices made on the
                            // earlier filters are dropped.
                            firstFilter = new WarnFilterData(getContext(), result.getData());
                            secondFilter = new WarnFilterData(getContext(), result.getData());
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {

                    }
                });
    }

    public WarnPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public WarnFilterData getFirstFilter() {
        return firstFilter;
    }

    public WarnFilterData getSecondFilter() {
        return secondFilter;
    }

    /**
     * Only stores the filter; nothing is reloaded from here.
     */
    public void setFirstFilter(WarnFilterData firstFilter) {
        this.firstFilter = firstFilter;
    }

    public void setSecondFilter(WarnFilterData secondFilter) {
        this.secondFilter = secondFilter;
    }
}
