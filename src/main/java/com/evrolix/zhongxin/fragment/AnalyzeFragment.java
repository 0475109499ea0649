/*
 * Loads a list of analysis cases, groups them by the month of their begin time, and shows them in
 * an expandable list with one group per month. onRefresh runs requestList, and each successful
 * response clears parentList and refills it through groupByMonth before a new adapter is set. The
 * filter's sort position decides whether months and items run newest first or oldest first.
 * Tapping an item opens SiteBrowserActivity with a POST body built from the stored login config
 * and the item's ID.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.GsonBuilder;
import com.evrolix.undroidlib.util.CryptoUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.adapter.ExpandableAnalyzeAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.base.GeneralApplication;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.AnalyzeChild;
import com.evrolix.zhongxin.entity.LoginConfig;
import com.evrolix.zhongxin.entity.ParentAnalyze;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.AnalyzeListParam;
import com.evrolix.zhongxin.http.param.QueryParam;
import com.evrolix.zhongxin.intent.AnalyzeFilterData;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.DateUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AnalyzeFragment extends BaseRefreshFragment {

    private ExpandableListView listView;
    /**
     * Month groups shown by the adapter. This list is cleared and rebuilt on every successful
     * response, so it never mixes old and new results.
     */
    private List<ParentAnalyze> parentList;
    /**
     * The in-flight list request, or null. It is set to null by both callbacks and by
     * onDestroyView, so failure() can tell a cancelled call apart from a real error.
     */
    private Call requestCall;
    /**
     * Stays 1 in this class and is only passed to the adapter.
     */
    private int pageNo = 1;
    private ExpandableAnalyzeAdapter adapter;
    /**
     * Only getSortPosition is read, in groupByMonth, to choose the sort direction.
     */
    private AnalyzeFilterData filterData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analyze_expandable_listview;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        parentList = new ArrayList<ParentAnalyze>();
        filterData = new AnalyzeFilterData(getContext());
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        setErrorViewEnabled(false);
        setEmptyViewEnabled(false);
    }

    @Override
    protected void initView(View parent) {
        listView = (ExpandableListView)findViewById(R.id.refresh_elv_expandable_list);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter exists here because children can only be clicked after a successful
                // response has set it.
                AnalyzeChild child = (AnalyzeChild) adapter.getChild(groupPosition, childPosition);
                String url = "https://opinion.service.example:30000/gz_opinion/single_login";
                WebPageData data = new WebPageData(child.getName(), url, true);
                // 登录参数放在 POST 表单里，不进 URL（历史记录、日志、Referer）
                data.setPostData("query=" + buildLoginQuery(child.getID()));
                startActivityWithCallback(SiteBrowserActivity.class, 0, data, null);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        onRetry();
    }

    /**
     * Swaps the filter and reloads. The request itself carries no filter, so the new sort position
     * takes effect when groupByMonth handles the next response.
     */
    public void setFilter(AnalyzeFilterData filterData) {
        this.filterData = filterData;
        onRetry();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        requestList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }

    private void requestList() {
        // Only AnalyzeListParam built from the context is sent. Grouping and ordering are done on
        // the device.
        Request request = OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/case/list", null, new AnalyzeListParam(getContext()));
        requestCall = OkHttp.getClientInstace(true).newCall(request);
        requestCall.enqueue(new OkHttpCallback<BaseResponse2<List<AnalyzeChild>>>() {

            @Override
            public void response(Call call, Response response, String json, BaseResponse2<List<AnalyzeChild>> result, Object o) {
                requestCall = null;
                finishRefresh();
                finishLoadMore();
                // Status 0 counts as success. On any other result, a list that already holds
                // groups stays on screen, and the error view appears only when nothing has loaded
                // yet.
                if (result != null && result.getStatus() == 0) {
                    parentList.clear();
                    groupByMonth(result.getData());
                    // A new adapter is built for each response from the refilled parentList.
                    adapter = new ExpandableAnalyzeAdapter(getActivity(), parentList, pageNo);
                    listView.setAdapter(adapter);
                    finishRefresh();
                } else {
                    if (parentList.size() == 0) {
                        showErrorView();
                    }
                }
            }

            @Override
            public void failure(Call call, IOException e, Object o) {
                // When onDestroyView has cancelled the call, requestCall is already null, so no
                // error view or refresh-finish runs on a view that is gone.
                if (requestCall != null) {
                    showErrorView();
                    finishRefresh();
                    finishLoadMore();
                }
                requestCall = null;
            }
        });
    }

    /**
     * Reads the three values under hashed preference keys and decrypts the account and password
     * with a DES key derived from those same keys. An empty stored string is left undecrypted. An
     * empty password falls back to the in-memory session password.
     */
    public LoginConfig getLoginConfig() {
        GeneralApplication application = GeneralApplication.getInstance();
        SharedPreferences sp = application.getSharedPreferences("LoginConfig", Context.MODE_PRIVATE);
        String[] keys = getPrefKeys();
        String account = sp.getString(keys[0], "");
        String password = sp.getString(keys[1], "");
        boolean remember = sp.getBoolean(keys[2], false);
        // The key depends only on the three key names, which come from the app key, so it is the
        // same on every call.
        String key = sign(keys);
        if (account.length() > 0) {
            account = CryptoUtils.desCrypt(account, key, Cipher.DECRYPT_MODE);
        }
        if (password.length() > 0) {
            password = CryptoUtils.desCrypt(password, key, Cipher.DECRYPT_MODE);
        } else {
            // 未勾选记住密码时密码不落盘，只在本次运行的会话内存里
            password = UserSession.getInstance(getContext()).getPassword();
        }
        return new LoginConfig(account, password, remember);
    }

    /**
     * The order is account, password, remember. getLoginConfig and sign index this array by
     * position, so the order must not change.
     */
    private String[] getPrefKeys() {
        String appKey = SignKeys.getAppKey();
        String accountKey = CryptoUtils.md5("account" + appKey);
        String passwordKey = CryptoUtils.md5("passord" + appKey);
        String rememberKey = CryptoUtils.md5("remeber" + appKey);
        return new String[]{accountKey, passwordKey, rememberKey};
    }

    private String sign(String[] keys) {
        return CryptoUtils.md5(keys[0] + keys[1] + keys[2]);
    }

    /**
     * For article ID 42, the next path is "/mobile_topic3?id=42". Only the MD5 of the password is
     * put into the query, never the password itself.
     */
    private String buildLoginQuery(int articleid) {
        QueryParam param = new QueryParam();
        LoginConfig loginConfig = getLoginConfig();
        if (loginConfig != null) {
            param.setUsername(loginConfig.getAccount());
            param.setPassword(CryptoUtils.md5(loginConfig.getPassword()));
            param.setNext("/mobile_topic3?id=" + articleid);
        }
        return CryptoUtils.base64Encode(new GsonBuilder().disableHtmlEscaping().create().toJson(param));
    }

    /**
     * Buckets children under a "yyyy-MM" key taken from each begin time. Each bucket becomes one
     * ParentAnalyze, and the results are appended to parentList, which the caller must clear
     * first. The LinkedHashMap's first-seen order does not matter, because sortByMonth reorders
     * the groups afterwards.
     */
    private void groupByMonth(List<AnalyzeChild> list) {
        Map<String, List<AnalyzeChild>> groupMap = new LinkedHashMap<String, List<AnalyzeChild>>();
        for (AnalyzeChild temp : list) {
            String month = DateUtil.formatTime(DateUtil.parseTime(temp.getBeginTime()), "yyyy-MM");//日期的月份部分
            List<AnalyzeChild> sub = groupMap.get(month);//拿到此key对应的子List
            if (sub == null) {
                sub = new ArrayList<AnalyzeChild>();
                sub.add(temp);
                groupMap.put(month, sub);
            } else {
                sub.add(temp);
            }
        }

        for (String key : groupMap.keySet()) {//按月分组
            ParentAnalyze parent = new ParentAnalyze();
            parent.setBeginTime(key);
            List<AnalyzeChild> sub = groupMap.get(key);
            // Sorting each group by full timestamp, newest first, puts every level in descending
            // order before the optional reversal below.
            sortChildrenByTime(sub);//每个月份组内按时间排序,从新到旧
            parent.setChildList(sub);
            parentList.add(parent);
        }
        sortByMonth(parentList);//月份从新到旧
        // Both levels are already newest first, so reversing the group list and every child list
        // gives oldest first throughout.
        if (filterData.getSortPosition() == 2) {//时间升序
            Collections.reverse(parentList);
            for (ParentAnalyze parent : parentList) {
                Collections.reverse(parent.getChildList());
            }
        }
    }

    /**
     * Sorts in place, newest first, by parsing "yyyy-MM-dd HH:mm:ss". If either begin time fails
     * to parse, the exception is caught and the pair compares as equal (0).
     */
    private void sortChildrenByTime(List<AnalyzeChild> childList) {
        Collections.sort(childList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                AnalyzeChild child1 = (AnalyzeChild) object1;
                AnalyzeChild child2 = (AnalyzeChild) object2;
                SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = form.parse(child1.getBeginTime());
                    Date dt2 = form.parse(child2.getBeginTime());
                    if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Same descending order at month level, parsing the "yyyy-MM" keys that groupByMonth wrote. A
     * key that fails to parse compares as equal.
     */
    private void sortByMonth(List<ParentAnalyze> parentList) {
        Collections.sort(parentList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                ParentAnalyze parent1 = (ParentAnalyze) object1;
                ParentAnalyze parent2 = (ParentAnalyze) object2;
                SimpleDateFormat form = new SimpleDateFormat("yyyy-MM");
                try {
                    Date dt1 = form.parse(parent1.getBeginTime());
                    Date dt2 = form.parse(parent2.getBeginTime());
                    if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }
}
