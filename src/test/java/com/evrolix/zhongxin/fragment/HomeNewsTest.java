/*
 * Tests the home news tab through a live stub server. It covers the first page and load more,
 * including after a relaunch with the list already cached. A refresh must put new articles on top
 * above a "last read here" row. Tapping an item must open its detail and grey its title, and
 * tapping "last read here" must refresh from the top. A failed load shows a fail view whose tap
 * retries. openHome() finds the list, and holder()/title() scroll a row into place before reading
 * it.
 */
package com.evrolix.zhongxin.fragment;

import static com.evrolix.zhongxin.TestSteps.article;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.rows;
import static com.evrolix.zhongxin.TestSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.NewsDetailActivity;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Written by openHome(); it keeps the list of the last home screen opened.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSteps.login(server.get());
    }

    /**
     * The home tab loads the channel, pages on (after a launch from an up-to-date cache too), marks new items
     * off with "last read", greys read titles.
     */
    @Test
    public void homeListRefreshLoadMoreLastReadAndReadTitles() throws Exception {
        // Sixteen articles with ids and times 1 to 16; the third argument runs 1, 0, 0, 3 for i %
        // 4 = 1, 2, 3, 0.
        for (int i = 1; i <= 16; i++) {
            article(server.get(), i, i, i % 4 == 0 ? 3 : i % 4 == 1 ? 1 : 0);
        }
        ActivityController<MainActivity> first = openHome();
        // The first page holds 15 of the 16, newest first, so row 0 is 新闻16.
        await(rows(list, 15));
        assertEquals("新闻16", title(0));

        // launched again with that list cached: its refresh brings nothing new, load more still goes on
        // to the second page, which holds the oldest item
        first.pause().stop().destroy();
        MainActivity main = openHome().get();
        TestSteps.settle();
        // Scrolling past the end triggers load more, which brings the 16th row, the oldest item
        // 新闻1.
        list.scrollBy(0, 100000);
        await(rows(list, 16));
        assertEquals("新闻1", title(15));

        // refresh with two new articles: they go on top, then the "last read here" row
        article(server.get(), 17, 17, 0);
        article(server.get(), 18, 18, 0);
        list.scrollBy(0, -100000);
        // Drags 600 px down from the top to start a refresh.
        drag(600);
        // 19 rows: 18 articles plus the "last read here" row, which sits at position 2 under the
        // two new items.
        await(rows(list, 19));
        assertEquals("新闻18", title(0));
        assertEquals(R.layout.item_recyclerview_news_last_read, list.getAdapter().getItemViewType(2));

        // tapping an item opens its detail and greys its title
        holder(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(17, ((NewsIntentData) started.getSerializableExtra("extra_data")).getNews().getNewsID());
        assertEquals(main.getResources().getColor(R.color.gray_ABABAB), titleView(1).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black_333333), titleView(0).getCurrentTextColor());

        // tapping "last read here" goes back to the top and refreshes
        article(server.get(), 19, 19, 0);
        // Row 2 is the "last read here" row; after its refresh, 19 articles plus that row make 20.
        holder(2).performClick();
        await(rows(list, 20));
        assertEquals("新闻19", title(0));
    }

    /** No answer: the fail view, a tap on it retries; an empty channel: the empty view. */
    @Test
    public void homeListFailViewRetriesAndEmptyView() throws Exception {
        // With the server stopped the first load gets no answer, so the fail view must appear.
        server.get().stop();
        openHome();
        // the list's container holds the list, then the fail view, then the empty view
        final ViewGroup states = (ViewGroup) list.getParent();
        await(visible(states.getChildAt(1)));
        // Restarting the server before the tap means the retry reaches it; with no articles seeded
        // it answers an empty channel.
        server.get().start(SSLContext.getInstance("TLS"));
        states.getChildAt(1).performClick();
        await(visible(states.getChildAt(2)));
    }

    /** An image row whose thumbnail field is empty shows its title; two News of one id are one in a set. */
    @Test
    public void imageRowWithoutThumbnailAndNewsById() throws Exception {
        // Blanks the listThumbnail of the article's first image, so the row must still render with
        // its title.
        article(server.get(), 1, 1, 1).getAsJsonArray("images").get(0).getAsJsonObject().addProperty("listThumbnail", "");
        openHome();
        await(rows(list, 1));
        assertEquals("新闻1", title(0));
        News one = new News();
        News same = new News();
        one.setNewsID(3);
        same.setNewsID(3);
        // The set keeps one of the two, so News equality and hash code depend on the news id
        // alone.
        assertEquals(1, new HashSet<News>(Arrays.asList(one, same)).size());
    }

    private ActivityController<MainActivity> openHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home list lives in the NewsListFragment among the main screen's fragments.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment) {
                list = (RecyclerView) f.getView().findViewById(R.id.refresh_rv_list);
            }
        }
        return main;
    }

    /** The row shown at that position, once the list has laid out. */
    private View holder(int position) {
        list.scrollToPosition(position);
        // Idling the main looper for 50 ms runs the layout pass the scroll posts; before it the
        // view holder can be missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView titleView(int position) {
        return (TextView) holder(position).findViewById(R.id.news_list_tv_title);
    }

    private String title(int position) {
        return titleView(position).getText().toString();
    }

    /** A finger dragging the list's refresh layout down (pull to refresh). */
    private void drag(int dy) {
        View layout = list;
        // The refresh layout is some ancestor of the list, so the walk goes up the parents until
        // it reaches it.
        while (!(layout instanceof SmartRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        // The finger moves half the distance, then all of it; with dy 600 it goes from y 700 to
        // 1000 and then 1300.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 700 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700 + dy, 0));
    }
}
