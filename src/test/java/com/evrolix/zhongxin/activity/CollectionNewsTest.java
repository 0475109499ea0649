/*
 * Tests of the favourites screen against a StubServerRule server, logged in as user 1001 in setUp.
 * The first test seeds two articles and three favourites, two of them the user's, and checks the
 * list newest first. It then opens a detail, uncollects it through the share sheet and checks that
 * the list drops it once the result comes back. The second test checks that, of two callbacks
 * registered under one request code, only the latest one receives the result.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.add;
import static com.evrolix.zhongxin.TestSteps.article;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.evrolix.zhongxin.intent.ResultCallback;
import com.evrolix.zhongxin.view.BaseToolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CollectionNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        TestSteps.login(server.get());
    }

    /** The user's favourites, newest first; one uncollected in its detail leaves the list. */
    @Test
    public void collectedArticlesListAndUncollect() throws Exception {
        article(server.get(), 10, 10, 0);
        article(server.get(), 11, 11, 0);
        // The third favourite belongs to user 1002, so the list shows two rows although the server
        // holds three favourites.
        add(server.get(), "favorites", "{'id':1,'userID':'1001','articleID':10}");
        add(server.get(), "favorites", "{'id':2,'userID':'1001','articleID':11}");
        add(server.get(), "favorites", "{'id':3,'userID':'1002','articleID':10}");
        final CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(collection.getString(R.string.collection),
                ((BaseToolbar) collection.getHeaderView()).getCenterTv().getText().toString());
        final RecyclerView list = (RecyclerView) collection.findViewById(R.id.refresh_rv_list);
        await(rows(list, 2));
        // Further looper time lets the list lay out its child views after the rows arrive, before
        // getChildAt is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Article 11 is one minute newer than article 10, so it is the first row.
        assertEquals("新闻11", ((TextView) list.getChildAt(0).findViewById(R.id.news_list_tv_title)).getText().toString());

        // opened from the list, the article is uncollected through the share sheet, then left
        list.getChildAt(0).performClick();
        final NewsDetailActivity detail = TestSteps.next(collection, NewsDetailActivity.class).get();
        assertEquals(11, ((NewsIntentData) detail.getIntent().getSerializableExtra("extra_data")).getNews().getNewsID());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById returns null until the detail's content view with its web view
                // exists.
                return detail.findViewById(R.id.detail_wv_content) != null;
            }
        });
        TestSteps.choose(detail, TestSteps.share(detail), R.id.share_tv_collect);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getString(R.string.collection_canceled).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The detail is finished explicitly because back requires a finishing screen before it
        // passes the result to the list.
        detail.finish();
        TestSteps.back(collection, detail);
        // On that result the list drops the uncollected row, and the server keeps favourite 1 of
        // user 1001 and favourite 3 of user 1002.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, server.get().list("favorites").size());
    }

    /** Each opened article registers a new result callback under request code 0: a result reaches only the latest. */
    @Test
    public void resultReachesOnlyTheLatestCallback() throws Exception {
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final List<String> called = new ArrayList<String>();
        for (final String name : new String[]{"first", "second"}) {
            collection.startActivityWithCallback(NewsDetailActivity.class, 0, null, new ResultCallback() {
                public void onActivityResult(int requestCode, int resultCode, Serializable result, Intent data) {
                    called.add(name);
                }
            });
        }
        // The fetched intent is the second one started. Receiving RESULT_OK with no data for it
        // reaches the callback registered under request code 0.
        shadowOf(collection).receiveResult(shadowOf(collection).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("[second]", called.toString());
    }
}
