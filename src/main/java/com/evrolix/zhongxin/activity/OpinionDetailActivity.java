/*
 * Shows one opinion article fetched from a search endpoint, with the search keywords highlighted
 * in its body. initData rebuilds the search parameters from the JSON passed by the launcher and
 * narrows them to this article's id, page 1 and short content turned off. requestArticle posts
 * them with a search header, and showArticle parses the reply. Only a status of 0 with at least
 * one article fills the views through bindArticle; any other outcome shows a failure view that
 * retries when tapped.
 */
package com.evrolix.zhongxin.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.entity.OpinionArticle;
import com.evrolix.zhongxin.entity.SearchHeader;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.base.SearchResponse;
import com.evrolix.zhongxin.http.param.BaseSearchParam;
import com.evrolix.zhongxin.intent.ArticleIntentData;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.util.KeywordHighlighter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class OpinionDetailActivity extends BaseStatusActivity {
    private ScrollView scrollBody;
    private TextView titleView, timeView, fromView, contentView;
    private RelativeLayout loadingFailBody;

    private OpinionArticle article;
    /**
     * Terms to highlight in the body, taken from the launch data.
     */
    private String[] keywords;
    private String articleUrl;
    private BaseSearchParam searchParam;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion_detail;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        ArticleIntentData data = (ArticleIntentData) getExtraData();
        article = data.getArticle();
        keywords = data.getKeywords();
        articleUrl = data.getArticleUrl();

        String articleParam = data.getArticleParam();
        Gson gson = new Gson();
        // The launcher's search parameters are reused and then pinned to this article: page 1,
        // short content off, and its id.
        searchParam = gson.fromJson(articleParam, BaseSearchParam.class);
        searchParam.setPage(1);
        searchParam.setShortContent(false);
        searchParam.setId(article.getID());
    }

    @Override
    protected void initViews() {
        scrollBody = (ScrollView) findViewById(R.id.opinion_detail_body);
        loadingFailBody = (RelativeLayout) findViewById(R.id.loading_fail_body);
        titleView = (TextView) findViewById(R.id.opinion_detail_tv_title);
        timeView = (TextView) findViewById(R.id.opinion_detail_tv_time);
        fromView = (TextView) findViewById(R.id.opinion_detail_tv_from);
        contentView = (TextView) findViewById(R.id.opinion_detail_tv_content);
        loadingFailBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestArticle();
            }
        });
    }

    @Override
    protected void initListeners() {
        requestArticle();
    }

    /**
     * Used for the first load and for each tap on the failure view; each call shows the loading
     * indicator first.
     */
    private void requestArticle() {
        showLoadingNow();
        Call call = OkHttp.getClientInstace().newCall(
                OkHttp.getDefualtRequest(articleUrl,
                        new SearchHeader(), null, searchParam));
        call.enqueue(new OkHttpCallback<String>() {

            @Override
            public void response(Call call, Response response, String json,
                                 String result, Object callbackdata) {
                dismissLoading();
                // The reply arrives as a raw string; the status and content checks happen in
                // showArticle.
                showArticle(result);
            }

            @Override
            public void failure(Call call, IOException ex, Object callbackdata) {
                // A network failure shows the retry view too, like a reply that can't be parsed,
                // has a non-zero status, or holds no article.
                dismissLoading();
                scrollBody.setVisibility(View.GONE);
                loadingFailBody.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showArticle(String json) {
        SearchResponse<List<OpinionArticle>> response = parseResponse(json);
        if (response == null || response.getStatus() != 0
                || response.getData() == null || response.getData().isEmpty()) {
            scrollBody.setVisibility(View.GONE);
            loadingFailBody.setVisibility(View.VISIBLE);
            return;
        }
        // The first result replaces the article from the launch data, so the bound fields come
        // from the fresh reply.
        article = response.getData().get(0);
        scrollBody.setVisibility(View.VISIBLE);
        loadingFailBody.setVisibility(View.GONE);
        bindArticle();
    }

    private void bindArticle() {
        fromView.setText(article.getGroupName());
        timeView.setText(DateUtil.formatTime(article.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // A missing body is treated as empty so that the formatting steps below have a string to
        // work on.
        String content = article.getContent();
        if (content == null)
            content = "";
        // Paragraph formatting runs on the raw HTML (as <br> breaks, since the parser folds plain
        // newlines into spaces), and comments are removed before it is parsed.
        // Highlighting runs last, on the plain text, so its positions match what is displayed.
        content = formatContent(content, true);
        content = stripComments(content);
        content = Html.fromHtml(content).toString();
        SpannableString spn = KeywordHighlighter.highlight(content, keywords,
                getColorValue(R.color.red_FFE5E6));
        contentView.setText(spn);
        // The overload of Html.fromHtml that takes flags exists from Android N; older versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.setText(Html.fromHtml(article.getTitle() == null ? ""
                    : article.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            fromView.setText(Html.fromHtml("<u>" + article.getFrom() + "</u>",
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleView.setText(Html.fromHtml(article.getTitle() == null ? ""
                    : article.getTitle()));
            fromView.setText(Html.fromHtml("<u>" + article.getFrom() + "</u>"));
        }
        // Tapping the underlined source opens the article's url in SiteBrowserActivity with a
        // fixed title.
        fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageData data = new WebPageData(
                        "原文详情",
                        article.getUrl());
                startActivityWithCallback(SiteBrowserActivity.class, 0, data, null);
            }
        });
    }

    private SearchResponse<List<OpinionArticle>> parseResponse(String json) {
        try {
            // The anonymous TypeToken keeps the full generic type, which a plain class literal
            // would lose to erasure. Any parse error returns null, and showArticle treats that as
            // a failure.
            Type type = new TypeToken<SearchResponse<List<OpinionArticle>>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String stripComments(String json) {
        // Removes every span from "<!-" to the nearest "-->", lazily and across line breaks, so
        // "a<!-- x\ny -->b" becomes "ab".
        String pat = "<!-[\\s\\S]*?-->";
        Pattern pattern = Pattern.compile(pat, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(json);
        return matcher.replaceAll("");
    }

    public String formatContent(String content, boolean indent) {
        String tmp = indent ? "　　" : "";
        tmp += content.replaceAll("\\n\\s*", "<br><br>" + "　　")
                .replaceAll("&ldquo;|&rdquo;", "\"");
        return tmp;
    }
}
