/*
 * Loads one tab of search results page by page and shows them as weibo rows or as article rows.
 * The host calls setSearchArgs before attaching. initData then derives the highlight words,
 * initView picks the adapter from the tag, and initEvent starts the first load through onRetry.
 * Every request builds a new BaseSearchParam and stores it in searchParam, and a reply is used
 * only while its param is still the latest, so a keyword or filter change discards replies already
 * in flight. The adapters read the two lists directly, so the lists are changed in place and then
 * notified.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.OpinionDetailActivity;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.adapter.OpinionAdapter;
import com.evrolix.zhongxin.adapter.WeiboSearchAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ArticleGroup;
import com.evrolix.zhongxin.entity.OpinionArticle;
import com.evrolix.zhongxin.entity.SearchHeader;
import com.evrolix.zhongxin.entity.SearchTag;
import com.evrolix.zhongxin.entity.Weibo;
import com.evrolix.zhongxin.entity.WeiboGroup;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.base.SearchResponse;
import com.evrolix.zhongxin.http.param.BaseSearchParam;
import com.evrolix.zhongxin.intent.ArticleIntentData;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.intent.SubjectFilterData;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.manager.SearchParamBuilder;
import com.evrolix.zhongxin.view.DividerDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索结果：一个来源标签一页。关键词搜索或专题搜索，微博标签显示微博，其余显示文章
 */
public class SearchResultFragment extends BaseRefreshFragment {

    /**
     * Null until initView runs; setFoldInfo and setKeyword use it to tell whether the view exists
     * and a reload can start.
     */
    private RecyclerView recyclerView;
    private SearchTag tag;
    private SearchIntentData searchData;
    /**
     * Set only for subject searches; its fold position decides grouped parsing, and it is passed
     * to buildSubjectParam.
     */
    private SubjectFilterData filterData;
    /**
     * Only one of the two lists is ever filled: the one matching isWeibo.
     */
    private List<OpinionArticle> articles = new ArrayList<>();
    private List<Weibo> weibos = new ArrayList<>();
    private OpinionAdapter articleAdapter;
    private WeiboSearchAdapter weiboAdapter;
    /**
     * Highlight words handed to the active adapter and to the article detail screen; null when
     * there is no word to search.
     */
    private String[] keywords;
    /**
     * The parameters of the last request; an opened article is fetched again with them.
     */
    private BaseSearchParam searchParam;
    /**
     * 1-based page of the next request. onRefresh resets it, onLoadMore raises it, and showResult
     * lowers it again when a page brings nothing.
     */
    private int page = 1;

    /**
     * Called before the fragment is attached. A subject search starts with the default filter.
     */
    public void setSearchArgs(SearchTag tag, SearchIntentData data) {
        this.tag = tag;
        searchData = data;
        // Keyword searches leave filterData null, which makes isGrouped false.
        if (data.getSubject() != null) {
            filterData = new SubjectFilterData(data.getSubject());
        }
    }

    public void setFoldInfo(SubjectFilterData filter) {
        filterData = filter;
        // Before the view exists, the new filter is simply used by the first load from initEvent.
        if (recyclerView != null) onRetry();
    }

    public void setKeyword(String keyword) {
        // Requires setSearchArgs to have run, since searchData is written here.
        searchData.setKeyword(keyword);
        keywords = buildKeywords();
        // Before initView the adapters don't exist yet; initView will pass them the keywords
        // computed above.
        if (recyclerView == null) return;
        if (articleAdapter != null) articleAdapter.setKeywords(keywords);
        if (weiboAdapter != null) weiboAdapter.setKeyWords(keywords);
        // onRetry does nothing while a request is under way, so the new keyword is asked for directly
        if (isRefreshing() || isLoadingMore()) onRefresh(); else onRetry();
    }

    /**
     * 微博标签的结果按微博显示：SearchParamBuilder 定为搜索类型 2 的标签（类型 3，或类型 0 的标签码 101、102）
     */
    private boolean isWeibo() {
        return tag.getType() == 3 || (tag.getType() == 0 && ("101".equals(tag.getTagCode()) || "102".equals(tag.getTagCode())));
    }

    /**
     * 折叠相似文章时，结果按组返回，每组显示第一条
     */
    private boolean isGrouped() {
        return filterData != null && filterData.getFoldPosition() != 0;
    }

    /**
     * The words of the keyword or of the subject's keyword, without the query operators.
     */
    private String[] buildKeywords() {
        String word = searchData.getSubject() == null ? searchData.getKeyword() : searchData.getSubject().getKeyWord();
        if (word == null) return null;
        // Example: "(a|b)+c" becomes " a|b +c" once the brackets are replaced, then "a|b +c" after
        // trim, and splitting on runs of whitespace, | and + gives a, b, c.
        return word.replaceAll("[()\\[\\]]", " ").trim().split("[\\s|+]+");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Of these switches only load more stays on; the first page is requested from initEvent.
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
        keywords = buildKeywords();
    }

    @Override
    protected void initView(View resultView) {
        recyclerView = (RecyclerView) findViewById(R.id.refresh_rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration());
        // The adapter choice is fixed for the fragment's life, because tag is only assigned in
        // setSearchArgs.
        if (isWeibo()) {
            weiboAdapter = new WeiboSearchAdapter(this, weibos, keywords);
            recyclerView.setAdapter(weiboAdapter);
        } else {
            articleAdapter = new OpinionAdapter(this, articles, keywords);
            recyclerView.setAdapter(articleAdapter);
        }
    }

    @Override
    protected void initEvent() {
        onRetry();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Page 1 makes the reply replace the list instead of appending to it.
        page = 1;
        requestResults();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Raised before the request is sent; showResult undoes it if the page comes back empty or
        // fails.
        page++;
        requestResults();
    }

    private void requestResults() {
        if (searchData.getSubject() == null) {
            // An end time of 0 means "up to now", taken when the request is built.
            long endTime = searchData.getEndTime() == 0 ? System.currentTimeMillis() : searchData.getEndTime();
            searchParam = SearchParamBuilder.buildSearchParam(tag, page, searchData.getKeyword(), endTime,
                    searchData.getDay(), searchData.getCategories());
        } else {
            searchParam = SearchParamBuilder.buildSubjectParam(filterData, tag, searchData.getSubject(), page);
        }
        // Captured so that the callbacks can compare it by identity with the newest searchParam.
        final BaseSearchParam sent = searchParam;
        Call call = OkHttp.getClientInstace().newCall(
                OkHttp.getDefualtRequest(ApiUrls.searchUrl, new SearchHeader(), null, searchParam));
        call.enqueue(new OkHttpCallback<String>() {
            @Override
            public void response(Call call, Response response, String json, String result, Object tag) {
                // an answer to an older request, e.g. for the previous keyword, is dropped
                if (sent != searchParam) return;
                // Both indicators are stopped, because the reply may answer either a refresh or a
                // load more.
                finishRefresh();
                finishLoadMore();
                if (isWeibo()) {
                    List<Weibo> list = parseWeibos(result);
                    if (list != null) {
                        if (page == 1) weibos.clear();
                        weibos.addAll(list);
                        weiboAdapter.notifyDataSetChanged();
                    }
                    // A reply that can't be used passes -1, so that showResult can tell an error
                    // from an empty page; the shown list stays as it was.
                    showResult(list == null ? -1 : list.size(), weibos.size());
                } else {
                    List<OpinionArticle> list = parseArticles(result);
                    if (list != null) {
                        if (page == 1) articles.clear();
                        articles.addAll(list);
                        articleAdapter.notifyDataSetChanged();
                    }
                    showResult(list == null ? -1 : list.size(), articles.size());
                }
            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                if (sent != searchParam) return;
                finishRefresh();
                finishLoadMore();
                // total counts both lists because only the active one ever holds rows.
                showResult(-1, articles.size() + weibos.size());
            }
        });
    }

    /**
     * size is the number of rows of the page, -1 when the reply could not be used. An empty or
     * failed page does not advance the page number, so load more asks for it again.
     */
    private void showResult(int size, int total) {
        if (size <= 0 && page > 1) page--;
        // The error and empty views appear only when nothing is on screen; if rows are already
        // shown, a failed page keeps them. Example: page 1 with 0 rows shows the empty view, and a
        // failed page 1 shows the error view.
        if (total == 0) {
            if (size < 0) {
                showErrorView();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * The payload of a reply with status 0, or null.
     */
    private <T> T parseData(String json, TypeToken<SearchResponse<T>> type) {
        try {
            // Any Gson exception is caught below, so malformed JSON gives null, just as a non-zero
            // status does.
            SearchResponse<T> response = new Gson().fromJson(json, type.getType());
            return response != null && response.getStatus() == 0 ? response.getData() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<OpinionArticle> parseArticles(String json) {
        if (!isGrouped()) {
            return parseData(json, new TypeToken<SearchResponse<List<OpinionArticle>>>() {});
        }
        ArticleGroup data = parseData(json, new TypeToken<SearchResponse<ArticleGroup>>() {});
        if (data == null) return null;
        List<OpinionArticle> list = new ArrayList<>();
        // One row per group, in the server's group order, taken from the group's first result.
        for (ArticleGroup.group group : data.getGroups()) {
            list.add(group.getResults().get(0));
        }
        return list;
    }

    private List<Weibo> parseWeibos(String json) {
        if (!isGrouped()) {
            return parseData(json, new TypeToken<SearchResponse<List<Weibo>>>() {});
        }
        WeiboGroup data = parseData(json, new TypeToken<SearchResponse<WeiboGroup>>() {});
        if (data == null) return null;
        List<Weibo> list = new ArrayList<>();
        for (WeiboGroup.group group : data.getGroups()) {
            list.add(group.getResults().get(0));
        }
        return list;
    }

    public void onArticleClick(OpinionArticle article) {
        // Marks the article read and saves at once, then redraws so the row shows its read state.
        ReadingStateManager.getInstance().markRead(OpinionArticle.class.getSimpleName(), article.getID());
        ReadingStateManager.getInstance().save();
        articleAdapter.notifyDataSetChanged();
        ArticleIntentData data = new ArticleIntentData(article, keywords);
        data.setArticleUrl(ApiUrls.searchUrl);
        // The newest request's param travels to the detail screen as JSON.
        data.setArticleParam(new Gson().toJson(searchParam));
        startActivityWithCallback(OpinionDetailActivity.class, 0, data, null);
    }

    public void onWeiboClick(Weibo weibo) {
        startActivityWithCallback(SiteBrowserActivity.class, 0, new WebPageData("原文详情", weibo.getUrl()), null);
    }
}
