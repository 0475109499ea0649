/*
 * Seeds a stub server with five websites and checks what the website list screen shows from them.
 * At first it shows only the user's list: of the two shared sites in group 收藏, only the one
 * created by 1001 appears. The title-bar toggle then switches to the system sites, grouped by
 * group name. A tap on a child opens the web page screen with that site's title and address.
 * shown() waits until the list's first group header shows the expected name, then flattens groups
 * and children into one string to compare.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.add;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.login;
import static com.evrolix.zhongxin.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.intent.WebPageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The user's and the system's websites, grouped; a site opens in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteListActivityTest {
    /**
     * Each test gets its own stub server, reached through server.get().
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void switchesListsAndOpensASite() throws Exception {
        StubServer s = server.get();
        login(s);
        // The sites' JSON goes straight into the server's "websites" list; fgroupId/fgroupName
        // decide the group and createUserId the owner.
        add(s, "websites", "{siteId:'s1', name:'我的站', url:'https://files.service.example/pages/my.html', fgroupId:1, fgroupName:'收藏', isShare:1, createUserId:'1001'}");
        add(s, "websites", "{siteId:'s2', name:'别人的站', url:'https://files.service.example/pages/other.html', fgroupId:1, fgroupName:'收藏', isShare:1, createUserId:'1002'}");
        // s3 and s5 share group 2 with s4 (group 3) between them, so the system list is expected
        // to gather both into one group: "新闻网站: 新华网 人民网".
        add(s, "websites", "{siteId:'s3', name:'新华网', url:'https://files.service.example/pages/xh.html', fgroupId:2, fgroupName:'新闻网站', isShare:0}");
        add(s, "websites", "{siteId:'s4', name:'政府网', url:'https://files.service.example/pages/gov.html', fgroupId:3, fgroupName:'政务网站', isShare:0}");
        add(s, "websites", "{siteId:'s5', name:'人民网', url:'https://files.service.example/pages/rm.html', fgroupId:2, fgroupName:'新闻网站', isShare:0}");

        WebsiteListActivity screen = Robolectric.buildActivity(WebsiteListActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.refresh_elv_expandable_list);
        TextView toggle = (TextView) screen.findViewById(R.id.bar_tv_right);
        // The toggle's label names the list it switches to, not the one shown; after a click it
        // reads "我的网站".
        assertEquals("系统网站", toggle.getText().toString());
        assertEquals("[收藏: 我的站]", shown(list, "收藏"));

        toggle.performClick();
        assertEquals("我的网站", toggle.getText().toString());
        // The old groups stay in the adapter until the reload answers, so shown() waits for "新闻网站"
        // as the first header before reading.
        assertEquals("[新闻网站: 新华网 人民网, 政务网站: 政府网]", shown(list, "新闻网站"));

        // The click on the header at flat position 0 leaves group 0 expanded, so the flat
        // positions read 0 header, 1 新华网, 2 人民网; the next click therefore hits 人民网.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SiteBrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The site travels to the browser as a serializable WebPageData under the "extra_data"
        // key.
        WebPageData page = (WebPageData) opened.getSerializableExtra("extra_data");
        assertEquals("人民网 https://files.service.example/pages/rm.html", page.getTilte() + " " + page.getUrl());
        // the HTTPS page loads no plain-HTTP content
        SiteBrowserActivity browser = Robolectric.buildActivity(SiteBrowserActivity.class, opened).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.site_browser_wv_web);
        // The browser is built from the same intent, so this checks the WebView settings it
        // applies for that page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    /** The groups and their sites, once the first group is the expected one. */
    private static String shown(ExpandableListView list, final String firstGroup) throws Exception {
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Checking the name as well as the count matters after the toggle, where the count alone
        // is already non-zero from the previous list.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getGroupCount() > 0 && firstGroup.equals(text(adapter.getGroupView(0, false, null, null), R.id.site_sort_tv_group));
            }
        });
        List<String> groups = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group becomes "name:" followed by " child" for every child, so the List's
            // toString gives e.g. "[收藏: 我的站]".
            String group = text(adapter.getGroupView(g, false, null, null), R.id.site_sort_tv_group) + ":";
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                group += " " + text(adapter.getChildView(g, c, false, null, null), R.id.website_tv_child);
            }
            groups.add(group);
        }
        return groups.toString();
    }
}
