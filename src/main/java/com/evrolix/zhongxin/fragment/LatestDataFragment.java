/*
 * Lists the latest documents from a remote search in pages of 20 and opens each in a PDF viewer or
 * a web page. The first refresh fetches a search configuration for the user's group and keeps its
 * requestChild, whose match word, type and site types go into every later search; afterwards
 * refreshes search directly. pageIndex holds the next page to request: a refresh sets it to 1,
 * each search builds its parameters at once and then advances it, and the callback steps it back
 * when a page fails or comes back empty. setFilter's choices shape the date range and sort order.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.PDFShowViewActivity;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.adapter.LatestDataAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.entity.SearchHeader;
import com.evrolix.zhongxin.entity.ZXLatestDataBean;
import com.evrolix.zhongxin.entity.ZXLatestRequest;
import com.evrolix.zhongxin.entity.ZXLatestRequestChild;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.BaseResponse3;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.ZXLatestDataParam;
import com.evrolix.zhongxin.http.param.ZXLatestRequestParam;
import com.evrolix.zhongxin.intent.LatestDataFilterData;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.view.DividerDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 最新资料
 */

public class LatestDataFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private List<ZXLatestDataBean> dataList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Next page to request, already advanced by the time a response arrives, so 2 inside a
     * callback means the result is page 1.
     */
    private int pageIndex;
    private LatestDataFilterData filterData;
    private LatestDataAdapter adapter;
    private ZXLatestDataParam requestParam;
    /**
     * Set only by a successful config response, and buildSearchParam reads it, so the first search
     * waits for the config.
     */
    private ZXLatestRequestChild requestChild;
    /**
     * Stays true until a config response with data arrives, so a failed first load fetches the
     * config again on the next refresh.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
        // Default filter until setFilter replaces it; requestParam is a single object that every
        // search overwrites.
        filterData = new LatestDataFilterData(getContext());
        requestParam = new ZXLatestDataParam();
    }

    @Override
    protected void initView(View resultView) {
        recyclerView = (RecyclerView) findViewById(R.id.refresh_rv_list);
        adapter = new LatestDataAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration());
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are ignored while a refresh or load more may be changing the list.
                if (!isRefreshing() && !isLoadingMore()) {
                    String url = dataList.get(position).getUrl();
                    // The last four characters of the URL pick the viewer; e.g. "a/b.PDF" ends in
                    // ".PDF" and opens the PDF activity.
                    String end = url.substring(url.length() - 4, url.length());
                    if (end.equals(".pdf") || end.equals(".PDF")) {
                        PDFShowViewActivity.start(getActivity(), url);
                    } else {
                        WebPageData data = new WebPageData("原文详情", dataList.get(position).getUrl());
                        startActivityWithCallback(SiteBrowserActivity.class, 0, data, null);
                    }
                    // Read state is keyed by the bean's simple class name and ID, saved at once,
                    // and the list is redrawn so the row shows it.
                    ReadingStateManager.getInstance().markRead(ZXLatestDataBean.class.getSimpleName(), dataList.get(position).getID());
                    ReadingStateManager.getInstance().save();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setFilter(LatestDataFilterData filterData) {
        this.filterData = filterData;
        // Reloads through onRetry so the new filter applies from the first page.
        onRetry();
    }

    @Override
    protected void initEvent() {
        onRetry();
    }

    /**
     * 搜索最新资料
     */
    private void searchLatestData() {
        OkHttpClient client = OkHttp.getClientInstace();
        // buildSearchParam runs here, before the call is queued, so the request captures pageIndex
        // before the caller increments it.
        Request request = OkHttp.getDefualtRequest("https://api88.datahub.example/search/search", new SearchHeader(), null, buildSearchParam());
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback<BaseResponse2<List<ZXLatestDataBean>>>() {
            @Override
            public void response(Call call, Response response, String responseStr, BaseResponse2<List<ZXLatestDataBean>> result, Object tag) {
                // Both indicators are ended on any response, whichever path started the call.
                finishRefresh();
                finishLoadMore();
                if (result == null) {
                    showEmptyView();
                    return;
                }
                if (result.getStatus() == 0) {
                    List<ZXLatestDataBean> newData = result.getData();
                    // The list was cleared before a first-page request, so inserting these rows at
                    // the front leaves them in order.
                    if (pageIndex == 2) {
                        dataList.addAll(0, newData);
                    } else {
                        dataList.addAll(dataList.size(), newData);
                    }
                    // An empty page steps pageIndex back so the next load more asks for the same
                    // page; e.g. an empty page 3 leaves pageIndex at 3 instead of 4.
                    if (newData.size() == 0) {
                        pageIndex--;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(getContext(), result.getMsg());
                    pageIndex--;// 如果失败，页码减一
                }
                if (dataList.size() == 0) {
                    showEmptyView();
                }
            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                // The error view only replaces an empty list; rows already shown stay after a
                // failed load more.
                if (dataList.size() == 0) {
                    showErrorView();
                }
                finishRefresh();
                finishLoadMore();
                pageIndex--;
            }
        });
    }

    /**
     * 请求查询配置
     */
    private void requestSearchConfig() {
        long currentTime = System.currentTimeMillis();
        // The config window covers today and the six days before it, as yyyy-MM-dd dates.
        String end = DateUtil.formatTime(currentTime, "yyyy-MM-dd");
        // Six days back.
        String start = DateUtil.formatTime(currentTime - 6 * DateUtils.DAY_IN_MILLIS, "yyyy-MM-dd");
        ZXLatestRequestParam param = new ZXLatestRequestParam(start, end);
        param.mGroudId = UserSession.getInstance(getContext()).getGroupId();
        OkHttpClient client = OkHttp.getClientInstace(true);
        Request request = OkHttp.getJSONRequest("https://api.datahub.example/statisticsTask/api/result/list", null, param);
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback<BaseResponse3<ZXLatestRequest>>() {
            @Override
            public void response(Call call, Response response, String responseStr, BaseResponse3<ZXLatestRequest> result, Object tag) {
                if (result != null && result.getStatus() == 0) {
                    // Only the first entry's request child is used; a missing list, entry or child
                    // shows the empty view.
                    if (result.getData() != null && result.getData().size() > 0 && result.getData().get(0).getRequestChild() != null) {
                        isFirstLoad = false;
                        requestChild = result.getData().get(0).getRequestChild();
                        // Same page reset as onRefresh: page 1 is requested, then pageIndex
                        // becomes 2.
                        pageIndex = 1;
                        dataList.clear();
                        searchLatestData();
                        pageIndex++;
                    } else {
                        finishRefresh();
                        showEmptyView();
                    }
                } else {
                    finishRefresh();
                    showErrorView();
                }
            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                finishRefresh();
                showErrorView();
            }
        });
    }

    /**
     * 构造最新资料请求体
     *
     * @return
     */
    private ZXLatestDataParam buildSearchParam() {
        long currentTime = System.currentTimeMillis();
        long start = 0;
        String order = "";

        // With no filter, or an unmatched position, start stays 0, the epoch, and the sort order
        // stays empty.
        if (filterData != null) {
            // 选择查询时间
            switch (filterData.getTimePosition()) {
                case 0:// 最近两天
                    start = currentTime - 2 * DateUtils.DAY_IN_MILLIS;
                    break;
                case 1:// 最近一周
                    start = currentTime - 6 * DateUtils.DAY_IN_MILLIS;
                    break;
                case 2:// 最近一月
                    start = currentTime - 30 * DateUtils.DAY_IN_MILLIS;
                    break;
            }
            // 选择排序方式
            switch (filterData.getSortPosition()) {
                case 1:// 时间降序
                    order = "Time desc";
                    break;
                case 2:// 时间升序
                    order = "Time asc";
                    break;
            }
        }

        // Dates go out as yyyyMMdd; e.g. time position 0 sends the date two days ago as start and
        // today as end.
        requestParam.mStarttime = DateUtil.formatTime(start, "yyyyMMdd");
        requestParam.mEndtime = DateUtil.formatTime(currentTime, "yyyyMMdd");
        requestParam.mPage = pageIndex;
        requestParam.mRows = pageSize;
        requestParam.mSort = order;
        // Reads requestChild from the config response; word, categories and site types come from
        // it unchanged.
        requestParam.mWord = requestChild.getMatchWord();
        requestParam.mCategories = requestChild.getMatchType();
        requestParam.mSiteType_array = requestChild.getSiteType();

        return requestParam;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Until the config has loaded, a refresh fetches it first and its callback starts the
        // search.
        if (isFirstLoad) {
            requestSearchConfig();
        } else {
            // Clearing first lets the first-page result replace the old rows; pageIndex becomes 2
            // once the request is built.
            pageIndex = 1;
            dataList.clear();
            searchLatestData();
            pageIndex++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Requests the current pageIndex and then advances it; the callback steps it back on
        // failure or an empty page.
        searchLatestData();
        pageIndex++;
    }
}
