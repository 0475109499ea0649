/*
 * Shows search results as tabbed pages, one per tag fetched from the server, in one of two modes
 * chosen by whether the passed SearchIntentData has a subject. Without a subject, the header is an
 * editable search box; each submission updates the pages' keyword and is saved under historyKey,
 * the store SearchActivity reads. With a subject, the header is a toolbar whose right text opens
 * SubjectFilterActivity, and a changed filter is pushed to the pages. initViews builds the header
 * before binding views and wiring listeners, and requestTags, also used for retries, fills the
 * pager.
 */
package com.evrolix.zhongxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.SearchPagerAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.SearchHistory;
import com.evrolix.zhongxin.entity.SearchTag;
import com.evrolix.zhongxin.entity.Subject;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.SearchTagParam;
import com.evrolix.zhongxin.intent.ResultCallback;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.intent.SubjectFilterData;
import com.evrolix.zhongxin.manager.SearchHistoryManager;
import com.evrolix.zhongxin.view.BaseToolbar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchResultActivity extends BaseStatusActivity {
    private ImageView backButton;         //返回按钮
    private ImageView clearButton;        //清除按钮
    private View searchButton;           //搜索按钮
    private EditText keywordEdit;        //搜索关键词
    private SlidingTabLayout tabLayout;     //标签栏
    private ViewPager viewPager;          //搜索视图
    private View failView;              //错误信息
    private View successView;           //成功视图
    private SearchIntentData searchParam;  //搜索参数

    private List<SearchTag> tags;  //搜索标签
    /**
     * Used only in subject mode. setupToolbar creates it, and filter results replace it.
     */
    private SubjectFilterData subjectParam; //搜索条件参数
    private SearchPagerAdapter pagerAdapter;
    private List<SearchHistory.History> histories;
    /**
     * SearchActivity uses the same storage key.
     */
    private String historyKey = "localHistory";
    private View headerView;    //顶部搜索框或标题栏


    private ResultCallback filterCallback = new ResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Serializable extra, Intent data) {
            if (extra == null) {
                return;
            }
            SubjectFilterData filterData = (SubjectFilterData) extra;
            // setFilter is called only when the returned filter is not equal to the current one.
            if (!filterData.equals(subjectParam)) {
                subjectParam = filterData;
                pagerAdapter.setFilter(subjectParam);
            }
        }
    };

    private List<SearchTag> filterTags(List<SearchTag> tags) {
        Subject subject = searchParam.getSubject();
        // Without a subject, every tag is kept.
        if (subject == null) {
            return tags;
        }

        List<SearchTag> matchedTags = new ArrayList<>();
        String siteTypeText = subject.getSiteType();
        String[] siteTypes = TextUtils.isEmpty(siteTypeText) ? new String[0] : siteTypeText.split(",");
        // split drops trailing empty strings, so the array is empty when the text is missing or
        // nothing but commas. Tags are then matched by the subject type instead.
        if (siteTypes.length == 0) {
            for (SearchTag tag : tags) {
                if (tag.getType() == subject.getType()) {
                    matchedTags.add(tag);
                }
            }
            return matchedTags;
        }

        // An empty segment between commas ("5,,6") names no tag and is passed over.
        for (String type : siteTypes) {
            // Tags follow the order of siteTypes, and each segment adds at most one tag; for
            // example, "5,6" with tags of ids 6 and 5 yields the tag with id 5, then the one with
            // id 6. A segment that is not a whole number makes Integer.valueOf throw
            // NumberFormatException.
            for (SearchTag tag : tags) {
                if (type.length() > 0 && tag.getId() == Integer.valueOf(type)) {
                    matchedTags.add(tag);
                    break;
                }
            }
        }

        return matchedTags;
    }

    /**
     * Appends the keyword with the current time, keeps the last ten entries and writes them under
     * historyKey, where SearchActivity's reloadHistory finds them on return.
     */
    private void recordHistory(String keyword) {
        SearchHistory.History h = new SearchHistory.History();
        h.setContent(keyword);
        h.setCreated(DateUtil.formatTime(System.currentTimeMillis()));
        histories.add(h);
        if (histories.size() > 10) {
            int start = histories.size() - 10;
            histories = histories.subList(start, histories.size());
        }
        SearchHistoryManager.getInstance().saveHistory(historyKey, histories);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == clearButton) {
                keywordEdit.setText("");
            } else if (view == searchButton) {
                // In subject mode, searchButton is the toolbar's right text, set in setupToolbar,
                // so the same view opens the filter instead of searching.
                if (searchParam.getSubject() == null) {
                    submitSearch();
                } else {
                    openFilter();
                }
            } else if (view == backButton) {
                finish();
            } else if (view == failView) {
                // Tapping the failure view retries the tag request.
                requestTags();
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

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            // Returning true consumes the keyboard's search action; other actions fall through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
                return true;
            }
            return false;
        }
    };

    /**
     * Tab titles, in the same order as the pages built from tags.
     */
    private String[] tagNames(List<SearchTag> tags) {
        String[] tagNames = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            tagNames[i] = tags.get(i).getName();
        }
        return tagNames;
    }

    /**
     * 在界面生成完成以后 调用这个函数 来更改布局.
     */
    private void addHeader() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.search_result_llyt_body);
        // Without a subject this inflates the search box layout, otherwise actionbar_base, which
        // setupToolbar casts to BaseToolbar.
        headerView = searchParam.getSubject() == null ? getLayoutInflater().inflate(R.layout.include_search_box, contentLayout, false)
                : getLayoutInflater().inflate(R.layout.actionbar_base, contentLayout, false);
        // Index 0 puts the header above the body. Adding it before bindViews lets findViewById
        // reach views inside the header.
        contentLayout.addView(headerView, 0);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.search_iv_back);
        clearButton = (ImageView) findViewById(R.id.search_btn_clear);
        searchButton = findViewById(R.id.search_btn_search);
        keywordEdit = (EditText) findViewById(R.id.search_edt_keyword);
        tabLayout = (SlidingTabLayout) findViewById(R.id.search_result_stl_tab);
        viewPager = (ViewPager) findViewById(R.id.search_result_vp_page);
        failView = findViewById(R.id.search_result_llyt_fail);
        successView = findViewById(R.id.search_result_llyt_success);
    }

    private void setupToolbar() {
        // Keyword mode fills the box with the keyword and puts the cursor at its end. Subject mode
        // titles the toolbar and builds subjectParam from the subject.
        if (searchParam.getSubject() == null) {
            clearButton.setVisibility(View.VISIBLE);
            keywordEdit.setText(searchParam.getKeyword());
            keywordEdit.setSelection(searchParam.getKeyword().length());
        } else {
            BaseToolbar toolbar = (BaseToolbar) headerView;
            toolbar.setRightText(R.string.filter);
            toolbar.setCenterText(searchParam.getTitle());
            subjectParam = new SubjectFilterData(searchParam.getSubject());
            // Must happen before setupListeners, which attaches clickListener to whatever
            // searchButton holds at that point.
            searchButton = toolbar.getRightTv();
        }
    }

    private void setupListeners() {
        failView.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        // Text, clear, back and keyboard listeners are attached only in keyword mode.
        if (searchParam.getSubject() == null) {
            keywordEdit.addTextChangedListener(textWatcher);
            clearButton.setOnClickListener(clickListener);
            backButton.setOnClickListener(clickListener);
            keywordEdit.setOnEditorActionListener(editorActionListener);
        }
    }

    private void requestTags() {
        OkHttpClient client = OkHttp.getClientInstace(true);
        showLoadingNow();
        // The success view is shown up front, which also clears an earlier failure on retry.
        showSuccessView();
        // Type 2 is sent in keyword mode and 1 in subject mode.
        String type = searchParam.getSubject() == null ? "2" : "1";
        Request request = OkHttp.getJSONRequest(ApiUrls.tagListUrl, null, new SearchTagParam(this, type));
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback<BaseResponse2<List<SearchTag>>>() {
            @Override
            public void failure(Call call, IOException e, Object extra) {
                showFailView();
                dismissLoading();
            }

            @Override
            public void response(Call call, Response response, String result, BaseResponse2<List<SearchTag>> body, Object extra) {
                dismissLoading();
                // A missing body or any status other than 0 counts as failure.
                if (body == null || body.getStatus() != 0) {
                    showFailView();
                    return;
                }
                tags = body.getData();
                tags = filterTags(tags);
                // Filtering can leave no tags, which is also shown as a failure.
                if (tags.isEmpty()) {
                    showFailView();
                    return;
                }
                pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), tags, searchParam);
                viewPager.setAdapter(pagerAdapter);
                // The offscreen limit equals the tag count, so every page stays alive once it has
                // been created.
                viewPager.setOffscreenPageLimit(tags.size());
                tabLayout.setViewPager(viewPager, tagNames(tags));
            }
        });
    }

    private void showFailView() {
        failView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    private void showSuccessView() {
        failView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * 打开专题筛选页，按当前标签设置可选项
     */
    private void openFilter() {
        // Does nothing until tags have loaded. The tag of the current tab decides whether the
        // precise and similar options are offered.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        SearchTag tag = tags.get(viewPager.getCurrentItem());
        subjectParam.setHasPreciseOption(tag.isHasPreciseOption());
        subjectParam.setHasSimilarOption(tag.isHasSimilarOption());
        startActivityWithCallback(SubjectFilterActivity.class, 0, subjectParam, filterCallback);
    }

    private void submitSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden even when the box is empty and the toast shows.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (keywordEdit.length() == 0) {
            ToastUtils.showLong(getBaseContext(), "搜索不能为空");
            return;
        }
        searchParam.setKeyword(keywordEdit.getText().toString());
        recordHistory(searchParam.getKeyword());
        // Before the tags load there is no adapter, so the new keyword lives only in searchParam,
        // which requestTags hands to the adapter when it builds it.
        if (pagerAdapter != null) {
            pagerAdapter.setKeyword(searchParam.getKeyword());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceData) {
        // Whether this extra has a subject decides the mode for the whole page.
        searchParam = (SearchIntentData) getExtraData();
        histories = SearchHistoryManager.getInstance().getHistory(historyKey);
    }

    @Override
    protected void initViews() {
        // Order matters: the header must exist before bindViews, and setupToolbar may swap
        // searchButton before setupListeners attaches to it.
        addHeader();
        bindViews();
        setupToolbar();
        setupListeners();
    }

    @Override
    protected void initListeners() {
        // Starts the tag fetch that builds the pages.
        requestTags();
    }
}
