/*
 * Drives the main screen's fifth tab against a stub server and checks that each row it shows opens
 * the right screen, filled with server data. Two messages are seeded: message 3 is received by
 * user 1001 and message 4 is sent by that user, so the received and sent lists can each be told
 * apart by one title. After each click, TestSteps.next returns the activity started from the main
 * screen. The private titles helper waits for a list to fill before it reads the rows.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.add;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.login;
import static com.evrolix.zhongxin.TestSteps.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The zx "me" tab (MyFragment2) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * The rule field is created again for each test instance, so every test seeds its own server
     * through server.get().
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void meTabOpensMessagesSettingsAndPersonal() throws Exception {
        StubServer s = server.get();
        login(s);
        add(s, "messages", "{id:3, title:'值班通知', createUserId:'1002', createUserName:'李四', receiveUserId:'1001', status:2, createDate:'2024-05-02 08:00:00'}");
        add(s, "messages", "{id:4, title:'周报', createUserId:'1001', createUserName:'张三', receiveUserId:'1002', status:2, createDate:'2024-05-03 08:00:00'}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab layout's first child holds the tab views, so child 4 below is the fifth tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.search_result_ctl_tab)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        // The click must move the pager to the same index as the tab; otherwise the fragment
        // looked up below would be the wrong page.
        assertEquals(4, pager.getCurrentItem());
        // instantiateItem returns the fragment for page 4, and its view holds the rows that are
        // clicked next.
        View me = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();

        me.findViewById(R.id.my_llyt_message).performClick();
        // Only message 3 has receiveUserId 1001, so the received list shows that one title and
        // leaves out message 4.
        assertEquals("[值班通知]", titles(next(main, MessageActivity.class).get()));
        me.findViewById(R.id.my_llyt_send).performClick();
        // Only message 4 has createUserId 1001, so the sent list is the mirror of the received
        // one.
        assertEquals("[周报]", titles(next(main, MessageSendActivity.class).get()));
        me.findViewById(R.id.my_llyt_setting).performClick();
        TextView version = (TextView) next(main, SettingActivity.class).get().findViewById(R.id.setting_tv_version);
        assertEquals("v1.0.0", version.getText().toString());
        me.findViewById(R.id.my_llyt_home).performClick();
        // The personal screen's role field is expected to show the group of the logged-in account.
        TextView group = (TextView) next(main, OpinionPersonalActivity.class).get().findViewById(R.id.personal_center_tv_role);
        assertEquals("新闻部", group.getText().toString());
    }

    /**
     * The lists load asynchronously. This waits until the adapter exists and has at least one row,
     * then returns the titles as a bracketed list string, for example "[值班通知]".
     */
    private static String titles(Activity screen) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.refresh_rv_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return ZxbScreens.texts(list, R.id.latest_data_tv_title).toString();
    }
}
