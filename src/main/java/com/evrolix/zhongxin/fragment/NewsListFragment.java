/*
 * Shows a news feed that starts from a list cached in the activity's preferences and merges in
 * pages fetched from the article list API. A refresh asks for page 1 and puts its new,
 * non-duplicate items at the top, with a placeholder row that marks where the earlier list begins;
 * load-more appends later pages. On pause the list, without the placeholder, is sorted newest
 * first, trimmed to 50 and saved as JSON; on resume the adapter is redrawn so read marks set
 * elsewhere show.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.NewsDetailActivity;
import com.evrolix.zhongxin.adapter.NewsAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.config.ChannelIds;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.entity.NewsRequestHeader;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.CityNewsParam;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.evrolix.zhongxin.manager.ReadingStateManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NewsListFragment extends BaseRefreshFragment {

    private RecyclerView newsRecyclerView;
    private int pageNumber;
    private NewsAdapter newsAdapter;
    private List<News> newsList;
    // A single instance marks the boundary between freshly fetched and earlier items; it is found
    // and removed by its reference.
    private News placeholderNews;

    // This also removes the placeholder from the live list passed in, not only from the saved
    // copy.
    private void saveNewsCache(List<News> newsList) {
        //去除占位新闻
        newsList.remove(placeholderNews);
        List<News> list = sortNewsByTime(newsList);
        // For example, 73 items are sorted newest first, and only the first 50 are written; fewer
        // than 50 are all kept.
        List<News> subList = list.subList(0, list.size() > 50 ? 50 : list.size());
        Gson gson = new Gson();
        String json = gson.toJson(subList);
        // commit writes synchronously, so the cache is on disk when onPause returns.
        SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("newses", json);
        editor.commit();
    }

    private List<News> sortNewsByTime(List<News> newsList) {
        // Sorts a copy in an array, leaving the caller's list in its order.
        News[] array = newsList.toArray(new News[0]);
        Arrays.sort(array, new Comparator<News>() {
            @Override
            public int compare(News o1, News o2) {
                // 倒序
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        return Arrays.asList(array);
    }

    private List<News> loadNewsCache() {
        // The "[]" default makes the first run start with an empty list rather than null.
        String json = getActivity().getPreferences(Context.MODE_PRIVATE).getString("newses", "[]");
        Type listType = new TypeToken<ArrayList<News>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, listType);
    }

    private void requestNews() {
        // The body takes the current page number now, so the increment that callers make after
        // this call does not change what is sent.
        CityNewsParam body = new CityNewsParam(ChannelIds.getChannelId(), pageNumber);
        OkHttp.getClientInstace()
                .newCall(OkHttp.getDefualtRequest(ApiUrls.articleListUrl, new NewsRequestHeader(getContext()), body, null))
                .enqueue(new OkHttpCallback<BaseResponse<List<News>>>() {
                    @Override
                    public void failure(Call call, IOException e, Object arg) {
                        // The error view appears only when nothing is listed; the decrement undoes
                        // the caller's increment.
                        if (newsList.size()==0) showErrorView();
                        finishRefresh();
                        finishLoadMore();
                        pageNumber--;
                    }

                    @Override
                    public void response(Call call, Response response, String arg, BaseResponse<List<News>> result, Object obj) {
                        finishRefresh();
                        finishLoadMore();
                        // Only status 200 counts as success; anything else shows the server
                        // message and steps the page back.
                        if (result.getStatusCode()==200) {
                            List<News> data = result.getData();
                            // Removed first, so the placeholder is never duplicated and does not
                            // count in the duplicate check.
                            newsList.remove(placeholderNews);
                            //去除重复数据
                            data.removeAll(newsList);
                            // Because onRefresh raises the page right after the request, a value
                            // of 2 here marks the reply to a refresh. The placeholder is added
                            // only when older items exist and something new arrived.
                            if (pageNumber==2&&newsList.size()!=0&&data.size()!=0)data.add(placeholderNews);

                            // A refresh reply goes in at the top, above the placeholder and the
                            // older items, while a later page goes at the end.
                            newsList.addAll(pageNumber==2?0:newsList.size(),data);
                            // If a load-more answer brought nothing new, the page number steps
                            // back so the next load-more asks for the same page. After a refresh
                            // (2) it stays, so load-more goes on with page 2.
                            if (data.size()==0&&pageNumber!=2){
                                pageNumber--;
                            }
                            newsAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(getContext(), result.getMessage());
                            pageNumber--;
                        }
                        // The empty view appears only when no items are left in the list.
                        if (newsList.size()==0){
                            showEmptyView();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The cached list becomes the adapter's backing list, so cached items show before any
        // request returns.
        newsList = loadNewsCache();
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
        placeholderNews = new News();
        // 类型16表示占位项
        placeholderNews.setImageType(News.TYPE_LAST_READING_POSITION);
    }

    @Override
    protected void initView(View view) {
        newsRecyclerView = (RecyclerView) findViewById(R.id.refresh_rv_list);
        // Shares `newsList`, so inserts and removes made in the callbacks appear after
        // notifyDataSetChanged.
        newsAdapter = new NewsAdapter(this, newsList);
        //初始化并基本设置 newsAdapter
        newsRecyclerView.setAdapter(newsAdapter);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void onNewsClick(News news) {
        // Tapping the placeholder scrolls to the top and reloads through the base onRetry, instead
        // of opening a detail page.
        if (news.getImageType() == News.TYPE_LAST_READING_POSITION) {
            newsRecyclerView.scrollToPosition(0);
            onRetry();
        } else {
            startActivityWithCallback(NewsDetailActivity.class, 0, new NewsIntentData(news), null);
            // The read mark is keyed by the class's simple name and the item's id, and the notify
            // redraws the list with the new state.
            ReadingStateManager.getInstance().markRead(News.class.getSimpleName(), String.valueOf(news.getNewsID()));
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {

        onRetry();

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Page 1 is requested, then the counter becomes 2 so the next load-more asks for page 2.
        pageNumber = 1;
        requestNews();
        pageNumber++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read marks are saved only when the fragment is destroyed.
        ReadingStateManager.getInstance().save();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause also takes the placeholder out of the list shown on screen.
        saveNewsCache(newsList);
    }

    @Override
    public void onResume() {
        // Redraws the rows so read marks made while the detail page was open show here.
        super.onResume();
        //根据阅读状态更新界面
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The current page is requested first and then the counter moves on; a failure or an empty
        // later page steps it back in the callback.
        requestNews();
        pageNumber++;
    }
}
