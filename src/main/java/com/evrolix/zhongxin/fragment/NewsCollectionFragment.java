/*
 * Shows the user's favorited news as a paged RecyclerView list. Refresh restarts at page 1, and
 * load-more appends the next page. The page counter is advanced right after each request is
 * queued, and the response handler steps it back on failure or an empty page. When the detail
 * screen reports that a favorite was removed, that item is dropped from the list.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.NewsDetailActivity;
import com.evrolix.zhongxin.adapter.NewsAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.entity.NewsRequestHeader;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.CollectionParam;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.evrolix.zhongxin.intent.ResultCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class NewsCollectionFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private List<News> newsList;
    /**
     * The next page to request. It is already one ahead when a response arrives, which is how the
     * response handler knows which page it is looking at.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        newsList = new ArrayList<>();

        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
    }

    @Override
    protected void initView(View parent) {
        recyclerView = (RecyclerView) findViewById(R.id.refresh_rv_list);
        adapter = new NewsAdapter(this, newsList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initEvent() {
        onRetry();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refresh sends page 1 and leaves page at 2. A response that sees page == 2 therefore
        // comes from a first-page request and replaces the list instead of appending.
        page = 1;
        loadNews();
        page++;
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadNews();
        page++;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so that changes made while away show up.
        adapter.notifyDataSetChanged();
    }

    public void openNewsDetail(News news) {
        // The detail screen is opened with the collection ID in the news ID field.
        news.setNewsID(news.getCollectionID());
        startActivityWithCallback(NewsDetailActivity.class, 0, new NewsIntentData(true, news), new ResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Serializable data, Intent intent) {
                NewsIntentData mdata = (NewsIntentData) data;
                // List.remove matches the News returned in the result by equals. The empty view
                // appears once the last favorite is gone.
                if (mdata.isCancerCollection()) {
                    newsList.remove(mdata.getNews());
                    adapter.notifyDataSetChanged();
                    if (newsList.size() == 0) {
                        showEmptyView();
                    }
                }
            }
        });
    }

    private void loadNews() {
        CollectionParam param = new CollectionParam(getContext(), page);
        Request request = OkHttp.getDefualtRequest(ApiUrls.FAVORITES_LIST_URL, new NewsRequestHeader(getContext()), param, null);
        OkHttp.getClientInstace().newCall(request).enqueue(new OkHttpCallback<BaseResponse<List<News>>>() {


            @Override
            public void response(Call call, Response response, String json, BaseResponse<List<News>> result, Object o) {
                finishRefresh();
                finishLoadMore();
                // A status code of 200 counts as success.
                if (result.getStatusCode() == 200) {
                    List<News> data = result.getData();
                    // A first-page response replaces whatever the list held before new items are
                    // added.
                    if (page == 2 && newsList.size() != 0) {
                        newsList.clear();//如果已有下拉刷新出来的列表数据,清除
                    }
                    newsList.addAll(data);
                    // An empty page steps the counter back. For example, after an empty page 3,
                    // page returns from 4 to 3, and the next load-more asks for page 3 again.
                    if (data.size() == 0) {
                        page--;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage(getContext(), result.getMessage());
                    page--;
                }
                if (newsList.size() == 0) {
                    showEmptyView();
                }
            }

            @Override
            public void failure(Call call, IOException e, Object o) {
                // The error view appears only when nothing is listed. Otherwise, the existing
                // items stay and the page counter steps back.
                if (newsList.size() == 0) {
                    showErrorView();
                }

                finishRefresh();
                finishLoadMore();
                page--;
            }
        });
    }
}
