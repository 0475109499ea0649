/*
 * Drives the tools tab of the main screen against a stub server with a logged-in user. The test
 * seeds one article, switches the pager to page 1 and finds the grid inside the attached
 * MenuFragment2. It then clicks the six cells in order and checks that each one opens the screen
 * class at the same index of the expected array. Only the first screen, today's news, is inspected
 * further: its toolbar title, and that its list fills with the seeded article. The login in setUp
 * runs before any activity is built.
 */
package com.evrolix.zhongxin.fragment;

import static com.evrolix.zhongxin.TestSteps.article;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.CollectionActivity;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.NewListActivity;
import com.evrolix.zhongxin.activity.SearchActivity;
import com.evrolix.zhongxin.activity.SubjectListActivity;
import com.evrolix.zhongxin.activity.WarnActivity;
import com.evrolix.zhongxin.activity.WebsiteListActivity;
import com.evrolix.zhongxin.view.BaseToolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuNewsTest {
    /**
     * Stub server rule; the handle from its get() is what the login and seeding steps receive.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        TestSteps.login(server.get());
    }

    /** The tools tab's grid; each entry opens its screen, today's news first (primary flavor). */
    @Test
    public void toolsGridOpensEachScreen() throws Exception {
        // Seeds the single article that the today's news list is awaited for at the end of the
        // loop.
        article(server.get(), 1, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_vp_pager)).setCurrentItem(1);
        RecyclerView grid = null;
        // Scans every attached fragment for the tools page; if none matches, grid stays null and
        // the test fails at the item-count assertion.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Exact class comparison, so a subclass of MenuFragment2 would not be picked up.
            if (f.getClass() == MenuFragment2.class) {
                grid = (RecyclerView) f.getView().findViewById(R.id.refresh_rv_list);
            }
        }
        // Lets 50 ms of main-looper time pass so the grid binds and lays out its cells before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[]{NewListActivity.class, WarnActivity.class, SubjectListActivity.class,
                WebsiteListActivity.class, CollectionActivity.class, SearchActivity.class};
        // The array order is the expected cell order, so the adapter must report exactly six
        // entries.
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.today_news_title),
                ((TextView) grid.getChildAt(0).findViewById(R.id.menu_tv_name)).getText().toString());
        for (int i = 0; i < screens.length; i++) {
            // Uses child index as adapter position, which holds only while all six cells are laid
            // out with the first at index 0.
            grid.getChildAt(i).performClick();
            Activity screen = TestSteps.next(main, screens[i]).get();
            if (i == 0) {
                // today's news: its title and the channel's list
                final RecyclerView news = (RecyclerView) screen.findViewById(R.id.refresh_rv_list);
                assertEquals(main.getString(R.string.today_news_title),
                        ((BaseToolbar) ((NewListActivity) screen).getHeaderView()).getCenterTv().getText().toString());
                // Waits for the row of the article seeded at the start, which the news screen
                // loads asynchronously.
                await(rows(news, 1));
            }
        }
    }
}
