/*
 * Fetches the user's subject tree and shows it in an expandable list, one group per parent
 * subject. parentList is shared with SubjectExpandableAdapter, so every change is made in place
 * and followed by notifyDataSetChanged. Each load marks subjects whose end time has passed as
 * invalid, and the reversed flag keeps the chosen order across reloads. Tapping a subject opens
 * SearchResultActivity with a SearchIntentData that carries the subject.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.SearchResultActivity;
import com.evrolix.zhongxin.adapter.SubjectExpandableAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ParentSubject;
import com.evrolix.zhongxin.entity.Subject;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.SubjectListParam;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专题列表：按分类分组，点击专题打开它的搜索结果
 */
public class SubjectListFragment extends BaseRefreshFragment {

    private ExpandableListView listView;
    /**
     * Filled only from a successful reply and kept on failure, so the old groups stay visible.
     */
    private List<ParentSubject> parentList = new ArrayList<>();
    private SubjectExpandableAdapter adapter;
    /**
     * Toggled from the toolbar: the groups in the server's order, or reversed.
     */
    private boolean reversed;

    public void toggleSort() {
        // The flag and the list flip together, so that requestList can apply the same order to
        // fresh data. This needs initView to have run, since it uses adapter.
        reversed = !reversed;
        Collections.reverse(parentList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analyze_expandable_listview;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Refresh and load more are both off; the list is loaded from initEvent through onRetry.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
    }

    @Override
    protected void initView(View parent) {
        listView = (ExpandableListView) findViewById(R.id.refresh_elv_expandable_list);
        adapter = new SubjectExpandableAdapter(getActivity(), parentList);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Subject subject = (Subject) adapter.getChild(groupPosition, childPosition);
                // Both the subject's name and the subject itself are handed to the search screen.
                startActivityWithCallback(SearchResultActivity.class, 0, new SearchIntentData(subject.getName(), subject), null);
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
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
        UserSession session = UserSession.getInstance(getContext());
        SubjectListParam param = new SubjectListParam();
        // The request is scoped to the logged-in user's id and group from UserSession.
        param.mUserId = session.getUserId();
        param.mGroupId = session.getGroupId();
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.subjectListUrl, null, param))
                .enqueue(new OkHttpCallback<BaseResponse2<List<ParentSubject>>>() {
                    @Override
                    public void response(Call call, Response response, String json, BaseResponse2<List<ParentSubject>> result, Object tag) {
                        finishRefresh();
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            // The list is cleared only now that the reply has checked out, so a
                            // bad reply never empties the screen.
                            parentList.clear();
                            long now = System.currentTimeMillis();
                            for (ParentSubject parentSubject : result.getData()) {
                                // 结束时间已过的专题为无效专题
                                for (Subject subject : parentSubject.getSubjects()) {
                                    // Every load recomputes this flag, so a subject whose end time
                                    // passes while the app runs turns invalid on the next reload.
                                    subject.setInvalid(DateUtil.parseTime(subject.getEndTime()) < now);
                                }
                                parentList.add(parentSubject);
                            }
                            // The list is rebuilt in server order, then reversed again if the user
                            // had chosen the reversed order.
                            if (reversed) Collections.reverse(parentList);
                            adapter.notifyDataSetChanged();
                            // A successful reply with no groups gets the empty view; the error
                            // view is kept for failed replies.
                            if (parentList.isEmpty()) showEmptyView();
                        } else if (parentList.isEmpty()) {
                            showErrorView();
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {
                        finishRefresh();
                        // A failure after an earlier success keeps the old groups on screen.
                        if (parentList.isEmpty()) showErrorView();
                    }
                });
    }
}
