/*
 * Loads the current user's website list from the server and shows it in an expandable list,
 * grouped by each site's group id. initEvent and switchState both call the base class's onRetry,
 * and onRefresh calls requestList. The response callback rebuilds parentList in place, and the
 * adapter reads that same list. The loading flag is set when a request starts and cleared in both
 * callbacks, and switchState refuses to change the type while the flag is set.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.adapter.WebsiteExpandableAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ParentWebsite;
import com.evrolix.zhongxin.entity.Website;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.WebsiteListParam;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网站列表：按分组显示，点击网站在浏览页打开。type 作为 isShare 传给接口
 */
public class WebsiteListFragment extends BaseRefreshFragment {

    private ExpandableListView listView;
    /**
     * The adapter holds this list by reference, so requestList clears and refills this same object
     * instead of assigning a new one; notifyDataSetChanged then shows the new groups.
     */
    private List<ParentWebsite> parentList = new ArrayList<>();
    private WebsiteExpandableAdapter adapter;
    /**
     * Sent as the second WebsiteListParam argument. It stays 1 until switchState changes it.
     */
    private int listType = 1;
    /**
     * True from the start of requestList until either callback runs, so switchState cannot change
     * the type while a reply is pending.
     */
    private boolean loading;

    /**
     * Refused while a list is loading. Before the view exists the type is only stored.
     */
    public boolean switchState(int type) {
        if (loading) {
            ToastUtils.showLong(getContext(), R.string.website_list_toast_later);
            return false;
        }
        listType = type;
        // Before initView has created the list, only the type is stored. requestList reads
        // listType when it runs, so the later first load uses the stored value.
        if (listView != null) onRetry();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analyze_expandable_listview;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Every optional base view is turned off here. requestList still calls showEmptyView and
        // showErrorView directly for its own cases.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
    }

    @Override
    protected void initView(View parent) {
        listView = (ExpandableListView) findViewById(R.id.refresh_elv_expandable_list);
        adapter = new WebsiteExpandableAdapter(getActivity(), parentList);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's children are the Website objects gathered under each
                // ParentWebsite, and the cast relies on that.
                Website website = (Website) adapter.getChild(groupPosition, childPosition);
                startActivityWithCallback(SiteBrowserActivity.class, 0, new WebPageData(website.getSiteName(), website.getSiteUrl()), null);
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        onRetry();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        requestList();
    }

    private void requestList() {
        loading = true;
        // listType is read when the request is built, so the current type goes to the server.
        WebsiteListParam param = new WebsiteListParam(UserSession.getInstance(getContext()).getUserId(), listType);
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.websiteListUrl, null, param))
                .enqueue(new OkHttpCallback<BaseResponse2<List<Website>>>() {
                    @Override
                    public void response(Call call, Response response, String json, BaseResponse2<List<Website>> result, Object tag) {
                        // Cleared before any result check, so a bad or failed reply still lets
                        // switchState through afterwards.
                        loading = false;
                        finishRefresh();
                        // Only status 0 with non-null data replaces the groups. Any other reply
                        // keeps what is already shown and shows the error view only when nothing
                        // is shown yet.
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            parentList.clear();
                            // 按分组归类，分组按首次出现的顺序
                            Map<Integer, ParentWebsite> groups = new LinkedHashMap<>();
                            // Example: sites with group ids 3, 1, 3 give group 3 holding two
                            // sites, then group 1 holding one. Sites keep their reply order inside
                            // each group.
                            for (Website website : result.getData()) {
                                ParentWebsite group = groups.get(website.getGroupID());
                                if (group == null) {
                                    group = new ParentWebsite(website.getGroupID(), website.getGroupName());
                                    groups.put(website.getGroupID(), group);
                                }
                                group.add(website);
                            }
                            parentList.addAll(groups.values());
                            adapter.notifyDataSetChanged();
                            // A successful reply with an empty data list still clears the old
                            // groups and then shows the empty view.
                            if (parentList.isEmpty()) showEmptyView();
                        } else if (parentList.isEmpty()) {
                            showErrorView();
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {
                        loading = false;
                        finishRefresh();
                        // A network failure keeps any groups already on screen.
                        if (parentList.isEmpty()) showErrorView();
                    }
                });
    }
}
