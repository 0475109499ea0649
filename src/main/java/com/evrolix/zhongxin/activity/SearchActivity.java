/*
 * Collects a keyword, a match type and a time range, then opens SearchResultActivity with them
 * packed into one SearchIntentData. Picking the match type or time range opens
 * SearchFilterActivity, and the custom time choice also opens CalendarActivity. All of these pages
 * report back through resultCallback, which routes by request code and by the type of the returned
 * extra. The keyword list under the box merges entries stored under historyKey with up to ten
 * fetched from the server, newest first, capped at ten. Each search writes the keyword to that
 * store, and returning from the result page with request code 100 rebuilds the list.
 */
package com.evrolix.zhongxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.CalendarModel;
import com.evrolix.zhongxin.adapter.SearchKeywordAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.SearchHistory;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.SearchHistoryParam;
import com.evrolix.zhongxin.http.param.TokenParam;
import com.evrolix.zhongxin.intent.ChooseItemData;
import com.evrolix.zhongxin.intent.ResultCallback;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.intent.TimeRange;
import com.evrolix.zhongxin.manager.SearchHistoryManager;
import com.evrolix.zhongxin.manager.UserSession;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchActivity extends BaseStatusActivity {

    private RecyclerView historyRecycler;    //搜索历史关键词
    private TextView historyLabel;           //搜索历史标题
    private ImageView backButton;          //返回按钮
    private ImageView clearButton;         //清除按钮
    private Button searchButton;          //搜索按钮
    private EditText keywordEdit;         //搜索关键词
    private LinearLayout timeRangeLayout;    //时间范围布局
    private LinearLayout matchTypeLayout;    //匹配类型布局
    private TextView timeRangeText;          //时间范围文本
    private TextView matchTypeText;          //匹配类型文本

    private SearchIntentData searchParam;   //搜索参数
    private TimeRange dateRange;         //时间
    /**
     * Backs the adapter built in initViews. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same list.
     */
    private List<String> historyItems;         //搜索的关键词
    /**
     * Entries read from and written under historyKey. New ones are appended at the end, so before
     * sorting the newest sits last.
     */
    private List<SearchHistory.History> savedHistories;   //本地历史
    /**
     * Kept from the server reply so reloadHistory can merge it again without a new request. It is
     * empty until that reply arrives.
     */
    private List<SearchHistory.History> serverHistories;  //服务器的历史列表数据
    /**
     * SearchResultActivity uses the same storage key, so keywords searched on either page share
     * one store.
     */
    private String historyKey = "localHistory";

    private SearchKeywordAdapter historyAdapter;


    /**
     * Views are told apart by identity. The match and time layouts each open SearchFilterActivity
     * with the options from their array resource, and the picked option comes back to
     * resultCallback.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == clearButton) {
                keywordEdit.setText("");
            } else if (view == searchButton) {
                submitSearch();
            } else if (view == backButton) {
                finish();
            } else {
                ChooseItemData data;
                if (view == matchTypeLayout) {
                    data = new ChooseItemData(R.array.search_match_type);
                } else if (view == timeRangeLayout) {
                    data = new ChooseItemData(R.array.search_time_range);
                } else {
                    // Any other view leaves without opening the picker.
                    return;
                }
                startActivityWithCallback(SearchFilterActivity.class, 0, data, resultCallback);
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button shows only while the box holds text.
            int visibility = editable.length() > 0 ? View.VISIBLE : View.GONE;
            clearButton.setVisibility(visibility);
        }
    };
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Serializable extra, Intent data) {
            // 100 is the request code performSearch uses for the result page. Coming back from it
            // reloads history, since that page may have saved new keywords under the same key.
            if (requestCode == 100) {
                reloadHistory();
                return;
            }

            if (extra == null) {
                return;
            }

            // A TimeRange comes back only from the calendar. Any other extra is a picker result: a
            // list of three items is taken as the time range options, and any other size as the
            // match type options.
            if (extra instanceof TimeRange) {
                showDateRange((TimeRange) extra);
            } else {
                ChooseItemData item = (ChooseItemData) extra;
                if (item.getItems().size() == 3) {
                    showTimeRange(item);
                } else {
                    showMatchType(item);
                }
            }
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            // Returning true consumes the keyboard's search action. Other actions return false so
            // the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
                return true;
            }
            return false;
        }
    };


    /**
     * Sorts the given list in place, newest first, and returns the same list.
     */
    private List<SearchHistory.History> sortHistories(List<SearchHistory.History> histories) {
        // 按创建时间倒序排列，最新的在前
        class HistoryComparator implements Comparator<SearchHistory.History> {
            public int compare(SearchHistory.History h1, SearchHistory.History h2) {
                return compareByTag(h1, h2);
            }

            public int compareByTag(SearchHistory.History h1, SearchHistory.History h2) {
                // tag caches the parsed creation time, with 0 meaning not parsed yet, so a parsed
                // time is reused on later comparisons instead of parsing the created string again.
                long t1 = h1.getTag();
                if (t1 == 0) {
                    t1 = DateUtil.parseTime(h1.getCreated());
                    h1.setTag(t1);
                }
                long t2 = h2.getTag();
                if (t2 == 0) {
                    t2 = DateUtil.parseTime(h2.getCreated());
                    h2.setTag(t2);
                }

                // Returns 1 when h1 is older, which moves it after h2. For example, t1 = 100 and
                // t2 = 200 gives 1, so h2 comes first; equal times give -1.
                return (t1 < t2) ? 1 : -1;
            }
        }
        Collections.sort(histories, new HistoryComparator());
        return histories;
    }

    /**
     * Stores the custom range and shows it as two dates. The month is printed one higher than
     * stored, so a month of 4 appears as 05.
     */
    private void showDateRange(TimeRange range) {
        dateRange = range;
        CalendarModel.CalendarDate start = dateRange.getStart();
        CalendarModel.CalendarDate end = dateRange.getEnd();
        String format = "%s-%02d-%02d 至 %s-%02d-%02d";
        String text = String.format(format, start.year, start.month + 1, start.day, end.year, end.month + 1, end.day);
        timeRangeText.setText(text);
    }


    /**
     * Option 2 opens the calendar seeded with the current dateRange, and the label waits for the
     * TimeRange it returns. Option 0 shows 14天, and every other index, including -1 when the
     * choice is not in the list, shows 30天; applyTimeRange later parses these labels back into a
     * day count.
     */
    private void showTimeRange(ChooseItemData item) {
        List<String> items = item.getItems();
        int index = items.indexOf(item.getChoose());
        if (index == 2) {
            startActivityWithCallback(CalendarActivity.class, 0, dateRange, resultCallback);
        } else {
            String text = index == 0 ? "14天" : "30天";
            timeRangeText.setText(text);
        }
    }


    /**
     * Option 0 shows title plus content and sets categories to 3, the default set in initData; any
     * other index sets 2.
     */
    private void showMatchType(ChooseItemData item) {
        List<String> items = item.getItems();
        int index = items.indexOf(item.getChoose());
        matchTypeText.setText(index == 0 ? "标题+内容" : "仅标题");
        int categories = index == 0 ? 3 : 2;
        searchParam.setCategories(categories);
    }

    /**
     * Appends the keyword with the current time and keeps only the last ten entries. With eleven
     * entries, start is 1, so the oldest is dropped before the list is written to the store.
     */
    private void saveSearchHistory(String keyword) {
        SearchHistory.History h = new SearchHistory.History();
        h.setContent(keyword);
        h.setCreated(DateUtil.formatTime(System.currentTimeMillis()));
        savedHistories.add(h);
        if (savedHistories.size() > 10) {
            int start = savedHistories.size() - 10;
            savedHistories = savedHistories.subList(start, savedHistories.size());
        }
        SearchHistoryManager.getInstance().saveHistory(historyKey, savedHistories);
    }

    private void requestServerHistory() {
        UserSession session = UserSession.getInstance(getBaseContext());

        OkHttpClient client = OkHttp.getClientInstace(true);
        // The body carries the session's user id, and the session token is passed separately as a
        // TokenParam.
        String json = new SearchHistoryParam().getJson(session.getUserId());
        Request request = OkHttp.getJSONRequest(ApiUrls.objectUrl, new TokenParam(session.getToken()), json);
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback<List<BaseResponse<SearchHistory>>>() {
            // A failed request changes nothing, so the list and its label keep their current
            // state.
            @Override
            public void failure(Call call, IOException e, Object extra) {
            }

            @Override
            public void response(Call call, Response response, String result,
                                 List<BaseResponse<SearchHistory>> body, Object extra) {
                List<SearchHistory.History> histories = new ArrayList<>();
                if (body != null && !body.isEmpty()) {
                    BaseResponse<SearchHistory> historyResponse = body.get(0);
                    // If the first element reports a false status, the whole reply is dropped,
                    // local entries included, and the list stays as it was.
                    if (!historyResponse.isStatus()) {
                        return;
                    }
                    serverHistories = historyResponse.getData().getHistories();
                    // Only the first ten server entries are kept; for example, 25 entries become
                    // indices 0 to 9.
                    int size = serverHistories.size() > 10 ? 10 : serverHistories.size();
                    serverHistories = serverHistories.subList(0, size);
                    histories.addAll(serverHistories);
                }
                // Local entries join the server ones, and the merged list is sorted newest first
                // before the top ten are taken.
                histories.addAll(savedHistories);
                sortHistories(histories);
                // Stops after ten items. Here historyItems is appended to, not cleared.
                for (int i = 0; i < histories.size() && i != 10; i++) {
                    SearchHistory.History h = histories.get(i);
                    historyItems.add(h.getContent());
                }
                historyAdapter.notifyDataSetChanged();
                historyRecycler.setVisibility(View.VISIBLE);
                historyLabel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void submitSearch() {
        // An empty box only shows a toast. Otherwise the keyboard is hidden and the text becomes
        // the search keyword.
        if (keywordEdit.length() == 0) {
            ToastUtils.showLong(getBaseContext(), "搜索不能为空");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        searchParam.setKeyword(keywordEdit.getText().toString());
        performSearch();
    }

    /**
     * 更新历史、应用时间范围并打开搜索结果页
     */
    private void performSearch() {
        // Updates the visible list first, then the time fields, then the store.
        addKeywordToHistory();
        applyTimeRange();
        saveSearchHistory(searchParam.getKeyword());
        // applyTimeRange has already written day and end time into searchParam, which this page
        // receives. Request code 100 makes the return trigger reloadHistory.
        startActivityWithCallback(SearchResultActivity.class, 100, searchParam, resultCallback);
    }

    /**
     * A label containing "天" is a preset; for example, "14天" gives day 14. Otherwise the custom
     * dateRange is used. Both ends are moved forward one day, and day counts the days from start to
     * end, both included. The end time of an earlier custom range is cleared first.
     */
    private void applyTimeRange() {
        String text = timeRangeText.getText().toString();
        int day;
        searchParam.setEndTime(0);
        if (text.contains("天")) {
            day = Integer.parseInt(text.replace("天", ""));
        } else {
            long start = dateRange.getStart().getDate().getTime() + DateUtils.DAY_IN_MILLIS;
            long end = dateRange.getEnd().getDate().getTime() + DateUtils.DAY_IN_MILLIS;
            // The end is compared with a freshly built CalendarDate moved forward the same way.
            // Only when the two differ is an end time sent; otherwise it stays 0 from the reset
            // above.
            if (end != new CalendarModel.CalendarDate().getDate().getTime() + DateUtils.DAY_IN_MILLIS) {
                searchParam.setEndTime(end);
            }
            // Integer division drops partial days. A start equal to the end gives 1.
            day = (int) ((end - start) / DateUtils.DAY_IN_MILLIS) + 1;
        }
        searchParam.setDay(day);
    }

    /**
     * 将关键词加到列表顶部，最多保留10条
     */
    private void addKeywordToHistory() {
        // Inserts at the top and drops the last item when the list grows past ten. An existing
        // copy of the keyword is not removed, so the same keyword can appear twice.
        historyItems.add(0, searchParam.getKeyword());
        if (historyItems.size() > 10) {
            historyItems.remove(historyItems.size() - 1);
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void reloadHistory() {
        // Rebuilds the list from the store plus the server entries kept earlier, newest first, top
        // ten only. Unlike the first fill, this clears historyItems before refilling it.
        savedHistories.clear();
        historyItems.clear();
        List<SearchHistory.History> histories = new ArrayList();
        // Re-reading the store brings in entries the result page saved.
        savedHistories = SearchHistoryManager.getInstance().getHistory(historyKey);
        histories.addAll(savedHistories);
        histories.addAll(serverHistories);
        sortHistories(histories);
        for (int i = 0; i < histories.size() && i != 10; i++) {
            SearchHistory.History h = histories.get(i);
            historyItems.add(h.getContent());
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceData) {
        historyItems = new ArrayList<>();
        serverHistories = new ArrayList<>();
        searchParam = new SearchIntentData(getString(R.string.search_result), "");
        // This default matches option 0 in showMatchType.
        searchParam.setCategories(3);
        dateRange = new TimeRange();
        savedHistories = SearchHistoryManager.getInstance().getHistory(historyKey);
    }

    /**
     * 直接以给定关键词搜索
     *
     * @param keyword 要搜索的关键词
     */
    public void search(String keyword) {
        // Unlike submitSearch, this skips the empty check and the keyboard hiding. The cursor is
        // placed after the keyword before performSearch runs.
        keywordEdit.setText(keyword);
        keywordEdit.setSelection(keyword.length());
        searchParam.setKeyword(keyword);
        performSearch();
    }

    @Override
    protected void initViews() {
        historyRecycler = (RecyclerView) findViewById(R.id.search_rv_history);
        historyLabel = (TextView) findViewById(R.id.search_tv_history);
        backButton = (ImageView) findViewById(R.id.search_iv_back);
        clearButton = (ImageView) findViewById(R.id.search_btn_clear);
        searchButton = (Button) findViewById(R.id.search_btn_search);
        keywordEdit = (EditText) findViewById(R.id.search_edt_keyword);
        matchTypeLayout = (LinearLayout) findViewById(R.id.search_llyt_match);
        timeRangeLayout = (LinearLayout) findViewById(R.id.search_llyt_time);
        timeRangeText = (TextView) findViewById(R.id.search_tv_time_range);
        matchTypeText = (TextView) findViewById(R.id.search_tv_match_type);

        // The search button and the keyboard's search action both lead to submitSearch.
        keywordEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        matchTypeLayout.setOnClickListener(clickListener);
        timeRangeLayout.setOnClickListener(clickListener);
        keywordEdit.setOnEditorActionListener(editorActionListener);

        // Every history update ends with notifyDataSetChanged on this adapter, so it must be set
        // before requestServerHistory replies or a search runs.
        historyAdapter = new SearchKeywordAdapter(this, historyItems);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    }

    @Override
    protected void initListeners() {
        // Starts the server history fetch. The list and its label are made visible only when the
        // reply is handled.
        requestServerHistory();
    }


}
