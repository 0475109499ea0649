/*
 * Drives search end to end against the stub server. It covers the history on the search screen,
 * the empty-keyword check, the match-type picker, results split into pages per tag with paging, a
 * new keyword replacing earlier results, and the opinion detail with its highlighted keyword and
 * source link. Further tests check the default search options, how history merges server entries
 * with locally saved ones newest first, and the detail's retry view after a failed request. A
 * click followed by TestSteps.next returns the activity just started, and back returns from a
 * child screen to the screen that opened it.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.add;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.back;
import static com.evrolix.zhongxin.TestSteps.login;
import static com.evrolix.zhongxin.TestSteps.next;
import static com.evrolix.zhongxin.TestSteps.rows;
import static com.evrolix.zhongxin.TestSteps.visible;
import static com.evrolix.zhongxin.activity.ZxbScreens.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.OpinionArticle;
import com.evrolix.zhongxin.entity.SearchHistory;
import com.evrolix.zhongxin.fragment.SearchResultFragment;
import com.evrolix.zhongxin.http.param.BaseSearchParam;
import com.evrolix.zhongxin.intent.ArticleIntentData;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.SearchHistoryManager;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

/** Search history, keyword search with its choices, results per tag (a new keyword replaces them), the article detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void searchFromHistoryToArticle() throws Exception {
        StubServer s = server.get();
        login(s);
        // One history entry on the server, so the history list starts with one row.
        add(s, "objects", "{sid:'58a131449ff6eb014ae6b057', oid:'58ecb84f9ff6eb3c178cdf8b', userID:'1001', content:'示例集团', created:'2024-05-01 10:00:00'}");
        // Three tags are seeded; the results pager is expected to show two of them.
        add(s, "tags", "{id:1, name:'新闻', type:1, tagCode:'101', currencyCode:'', applyRange:'2'}");
        add(s, "tags", "{id:2, name:'微博', type:3, tagCode:'1002', currencyCode:'', applyRange:'2'}");
        add(s, "tags", "{id:3, name:'专题', type:1, tagCode:'100', currencyCode:'', applyRange:'1'}");
        long now = System.currentTimeMillis();
        // 21 documents, each one hour older than the one before, so d1 is the newest. 21 is one
        // more than a first page of 20, so a second page is needed.
        for (int i = 1; i <= 21; i++) {
            add(s, "documents", "{ID:'d" + i + "', Title:'示例集团报告" + i + "', Content:'示例集团报告" + i + "全文', From:'示例网',"
                    + " Url:'https://files.service.example/pages/d" + i + ".html', Time:" + (now - i * 3600000L) + "}");
        }

        // found by title and content only, so not after "仅标题" is picked
        add(s, "documents", "{ID:'d0', Title:'其他', Content:'示例集团报告', Time:" + now + "}");

        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView history = (RecyclerView) search.findViewById(R.id.search_rv_history);
        await(visible(history));
        // The single server history entry shows as one row.
        assertEquals(1, history.getAdapter().getItemCount());

        search.findViewById(R.id.search_btn_search).performClick();
        // Searching with an empty keyword only shows a toast and starts no results screen.
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.search_llyt_match).performClick();
        SearchFilterActivity picker = next(search, SearchFilterActivity.class).get();
        // Row 1 of the picker is the title-only match, as the label asserted after going back
        // confirms.
        clickRow((RecyclerView) picker.findViewById(R.id.search_filter_rv_list), 1);
        back(search, picker);
        assertEquals("仅标题", ((TextView) search.findViewById(R.id.search_tv_match_type)).getText().toString());

        // Tapping a history row searches with that entry's keyword.
        clickRow(history, 0);
        final SearchResultActivity results = next(search, SearchResultActivity.class).get();
        final ViewPager pager = (ViewPager) results.findViewById(R.id.search_result_vp_page);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        SearchResultFragment page = (SearchResultFragment) pager.getAdapter().instantiateItem(pager, 0);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.refresh_rv_list);
        // The first page holds 20 documents. d0 matches only by content, so the title-only option
        // excludes it.
        await(rows(list, 20));
        assertEquals(2, pager.getAdapter().getCount());
        // Pulling up loads the next page, bringing the list to all 21 documents.
        ZxbScreens.pullUp(page.getView());
        await(rows(list, 21));

        // a second search while the first one's results still load: only the second keyword's rows stay
        EditText keyword = (EditText) results.findViewById(R.id.search_edt_keyword);
        keyword.setText("报告1");
        results.findViewById(R.id.search_btn_search).performClick();
        // Runs the pending main-thread work of the first search, so its request is already under
        // way when the second keyword is sent.
        shadowOf(Looper.getMainLooper()).idle();
        keyword.setText("报告2");
        results.findViewById(R.id.search_btn_search).performClick();
        // 报告2 matches the titles ending in 2, 20 and 21, so there are three rows. 报告1 would have
        // matched eleven.
        await(rows(list, 3));
        TestSteps.settle();
        // After settling, the count is still 3, so late rows from the first search did not come
        // back into the list.
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 0 is d2, the newest of the three matches.
        clickRow(list, 0);
        final OpinionDetailActivity detail = next(page.getActivity(), OpinionDetailActivity.class).get();
        final TextView content = (TextView) detail.findViewById(R.id.opinion_detail_tv_content);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().length() > 0;
            }
        });
        assertEquals("示例集团报告2", ((TextView) detail.findViewById(R.id.opinion_detail_tv_title)).getText().toString());
        Spanned text = (Spanned) content.getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // The content contains 报告2 exactly once, so there is one highlight span.
        assertEquals(1, marks.length);
        detail.findViewById(R.id.opinion_detail_tv_from).performClick();
        // Tapping the source opens a web page whose data carries the document's Url.
        WebPageData original = (WebPageData) shadowOf(detail).getNextStartedActivity().getSerializableExtra("extra_data");
        assertEquals("https://files.service.example/pages/d2.html", original.getUrl());
    }

    @Test
    public void searchOptionsNeverSetReadAsUnset() {
        BaseSearchParam param = new BaseSearchParam();
        // A fresh parameter object leaves the source id null and the tag flag false.
        assertNull(param.getSourceID());
        assertFalse(param.isTagBug());
    }

    @Test
    public void historyIsServerAndLocalNewestFirstUpToTen() throws Exception {
        StubServer s = server.get();
        login(s);
        // Twelve server entries with increasing creation times, labelled 服务器10 to 服务器21.
        for (int day = 10; day < 22; day++) {
            add(s, "objects", "{sid:'58a131449ff6eb014ae6b057', oid:'58ecb84f9ff6eb3c178cdf8b', userID:'1001', content:'服务器"
                    + day + "', created:'2024-05-" + day + " 10:00:00'}");
        }
        // Two local entries: one older than every server entry and one newer than all of them.
        SearchHistoryManager.getInstance().saveHistory("localHistory", Arrays.asList(
                history("本地旧", "2024-04-01 10:00:00"), history("本地新", "2024-06-01 10:00:00")));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.search_rv_history);
        await(visible(list));
        // Both sources are merged newest first and cut to ten: the newer local entry plus the nine
        // newest server entries. The older local entry and 服务器10 to 服务器12 drop out.
        assertEquals("[本地新, 服务器21, 服务器20, 服务器19, 服务器18, 服务器17, 服务器16, 服务器15, 服务器14, 服务器13]",
                ZxbScreens.texts(list, R.id.search_tv_key).toString());

        ((EditText) search.findViewById(R.id.search_edt_keyword)).setText("新词");
        search.findViewById(R.id.search_btn_search).performClick();
        SearchResultActivity results = next(search, SearchResultActivity.class).get();
        // The results screen is closed and the search screen resumed, so the history shows the new
        // keyword.
        results.finish();
        back(search, results);
        // The new keyword goes to the top and pushes 服务器13 out of the ten.
        assertEquals("[新词, 本地新, 服务器21, 服务器20, 服务器19, 服务器18, 服务器17, 服务器16, 服务器15, 服务器14]",
                ZxbScreens.texts(list, R.id.search_tv_key).toString());
    }

    /** The article detail: a failed request shows the retry view, which loads the article with its paragraphs. */
    @Test
    public void articleDetailRetryAndParagraphs() throws Exception {
        StubServer s = server.get();
        login(s);
        add(s, "documents", "{ID:'p1', Title:'示例', Content:'第一段\\n第二段', Time:" + System.currentTimeMillis() + "}");
        OpinionArticle article = new OpinionArticle();
        article.setID("p1");
        // The intent data carries the article id, the keyword to highlight, and the search URL and
        // parameters that the detail uses to fetch the article.
        ArticleIntentData data = new ArticleIntentData(article, new String[]{"示例"});
        data.setArticleUrl(ApiUrls.searchUrl);
        data.setArticleParam(new Gson().toJson(new BaseSearchParam()));
        // The server is stopped before the screen opens, so the first request fails and the retry
        // view appears.
        s.stop();
        OpinionDetailActivity detail = Robolectric.buildActivity(OpinionDetailActivity.class,
                new Intent().putExtra("extra_data", data)).setup().get();
        View retry = detail.findViewById(R.id.loading_fail_body);
        await(visible(retry));

        // The server is started again before the retry tap, so the second request succeeds.
        s.start(SSLContext.getInstance("TLS"));
        retry.performClick();
        await(visible(detail.findViewById(R.id.opinion_detail_body)));
        // Each paragraph split at the newline is indented with two full-width spaces, and the
        // paragraphs are separated by a blank line.
        assertEquals("　　第一段\n\n　　第二段", TestSteps.text(detail.getWindow().getDecorView(), R.id.opinion_detail_tv_content));
    }

    /**
     * Builds a local history entry with only content and creation time set, for saveHistory.
     */
    private static SearchHistory.History history(String content, String created) {
        SearchHistory.History h = new SearchHistory.History();
        h.setContent(content);
        h.setCreated(created);
        return h;
    }
}
