/*
 * Loads warnings one page at a time for one of the two warning types and lists them. state picks
 * the plan type, and switchState must set it before initView, since the adapter is created with
 * it. buildParam builds every request from the current filter and page number, and setFilter swaps
 * the filter and reloads. Tapping a warning marks it read locally and on the server, then opens
 * its URL.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.adapter.WarnAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.Warn;
import com.evrolix.zhongxin.entity.WarnGroup;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.WarnIsReadParam;
import com.evrolix.zhongxin.http.param.WarnParam;
import com.evrolix.zhongxin.intent.WarnFilterData;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.DividerDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预警列表，state 1 为第一页（热点）、2 为第二页（敏感）
 */
public class WarnListFragment extends BaseRefreshFragment {

    /**
     * Days of the warn_filter_times items: 今天, 最近三天, 最近一周, 最近一月.
     */
    private static final int[] FILTER_DAYS = {1, 3, 7, 30};
    /**
     * planType of the two pages: 4 预警 and 5 重要预警, the types WarnSortParam asks the groups for.
     */
    private static final String[] PLAN_TYPES = {"4", "5"};

    private RecyclerView recyclerView;
    private List<Warn> warns = new ArrayList<>();
    private WarnAdapter adapter;
    private WarnFilterData filterData;
    /**
     * Must be 1 or 2, since it indexes PLAN_TYPES as state - 1: state 1 sends "4", state 2 sends
     * "5".
     */
    private int state = 1;
    /**
     * 1-based page. It is rolled back whenever a page comes back empty or fails, so the next load
     * more asks for the same page again.
     */
    private int pageNumber = 1;

    /**
     * Called before the fragment is attached.
     */
    public void switchState(int state) {
        this.state = state;
    }

    public void setFilter(WarnFilterData filterData) {
        this.filterData = filterData;
        // Reloads with the new filter through onRetry, the same entry point initEvent uses for the
        // first load.
        onRetry();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
        // Starts with a filter built from no groups until setFilter supplies a real one.
        filterData = new WarnFilterData(getContext(), new ArrayList<WarnGroup>());
    }

    @Override
    protected void initView(View resultView) {
        recyclerView = (RecyclerView) findViewById(R.id.refresh_rv_list);
        adapter = new WarnAdapter(this, warns, state);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        onRetry();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        pageNumber = 1;
        requestWarns();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        pageNumber++;
        requestWarns();
    }

    /**
     * 按筛选条件构造请求：分组、方案为"全部"（位置0）时不传；状态 1 未读、2 已读
     */
    private WarnParam buildParam() {
        // Example: state 2, page 3 and time position 1 give planType "5", page 3 and 3 days.
        WarnParam param = new WarnParam(PLAN_TYPES[state - 1], pageNumber, FILTER_DAYS[filterData.getTimePosition()]);
        if (filterData.getGroupPosition() > 0) {
            // Example: group position 2 sends the id of groups.get(2), while position 0 sends no
            // category.
            param.setCategoryIds(String.valueOf(filterData.getGroups().get(filterData.getGroupPosition()).getId()));
        }
        if (filterData.getProgramPosition() > 0) {
            param.setPlanId(String.valueOf(filterData.getPrograms().get(filterData.getProgramPosition()).getId()));
        }
        if (filterData.getStatePosition() > 0) {
            // State position 1 sends isRead "0", and position 2 sends "1".
            param.setIsRead(filterData.getStatePosition() == 1 ? "0" : "1");
        }
        return param;
    }

    private void requestWarns() {
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.warnListUrl, null, buildParam()))
                .enqueue(new OkHttpCallback<BaseResponse2<List<Warn>>>() {
                    @Override
                    public void response(Call call, Response response, String json, BaseResponse2<List<Warn>> result, Object tag) {
                        finishRefresh();
                        finishLoadMore();
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            // Page 1 replaces the list; later pages are appended.
                            if (pageNumber == 1) warns.clear();
                            warns.addAll(result.getData());
                            // 空页不前进页码
                            if (result.getData().isEmpty() && pageNumber > 1) pageNumber--;
                            adapter.notifyDataSetChanged();
                            if (warns.isEmpty()) showEmptyView();
                        } else {
                            // Shows the server's message when a reply was parsed, then rolls the
                            // page number back just as a failure does.
                            if (result != null) ToastUtils.showShort(getContext(), result.getMsg());
                            if (pageNumber > 1) pageNumber--;
                            // The error view only replaces an empty list; rows already loaded stay
                            // on screen.
                            if (warns.isEmpty()) showErrorView();
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {
                        finishRefresh();
                        finishLoadMore();
                        if (pageNumber > 1) pageNumber--;
                        if (warns.isEmpty()) showErrorView();
                    }
                });
    }

    /**
     * 打开预警：本地与服务器都标记已读，再打开原文
     */
    public void onWarnClick(Warn warn) {
        // The read mark is keyed by the class name and the id as a string, and it is saved at
        // once.
        ReadingStateManager.getInstance().markRead(Warn.class.getSimpleName(), String.valueOf(warn.getId()));
        ReadingStateManager.getInstance().save();
        adapter.notifyDataSetChanged();

        WarnIsReadParam param = new WarnIsReadParam();
        param.id = warn.getId();
        param.userId = UserSession.getInstance(getContext()).getUserId();
        // Both callbacks are empty, so the page opens below whether or not the server call
        // succeeds.
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.warnReadUrl, null, param))
                .enqueue(new OkHttpCallback<String>() {
                    @Override
                    public void response(Call call, Response response, String json, String result, Object tag) {

                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {

                    }
                });

        startActivityWithCallback(SiteBrowserActivity.class, 0, new WebPageData("原文详情", warn.getUrl()), null);
    }
}
