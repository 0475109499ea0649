/*
 * Tests the analysis tab. Three cases are seeded, two in May and one in April. Typing an account
 * into the login screen saves it. The case list must be grouped by month, newest first. A tapped
 * case must open the web page screen with the sign-in URL and a POST body. The test replays that
 * POST with OkHttp, follows the redirect with the session cookie, and expects the topic page to
 * name the case. Choosing the third sort option in the filter must put April first and the earlier
 * May case first.
 */
package com.evrolix.zhongxin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.AnalyzeFilterActivity;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.OpinionLoginActivity;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.entity.AnalyzeChild;
import com.evrolix.zhongxin.entity.ParentAnalyze;
import com.evrolix.zhongxin.intent.WebPageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The analysis tab, a case opened signed in with the saved account, the sort filter. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set once the tab's view exists, then read by month() and by the wait callbacks.
     */
    private ExpandableListView cases;

    /**
     * The group's begin time is its month, e.g. "2024-05" for the cases of 2024-05-20 and
     * 2024-05-03.
     */
    private String month(int group) {
        return ((ParentAnalyze) cases.getExpandableListAdapter().getGroup(group)).getBeginTime();
    }

    @Test
    public void casesByMonthOpenSignedInAndSort() throws Exception {
        TestSteps.login(server.get());
        // The server accepts only the listed open keys; the app is expected to sign in with this
        // one.
        server.get().setting("openKeys", Arrays.asList("YOUR_OPEN_KEY"));
        TestSteps.add(server.get(), "cases", "{ID:71, Name:'五月下旬', BeginTime:'2024-05-20 10:00:00', EvnetName:'事件', tag:'1'}");
        TestSteps.add(server.get(), "cases", "{ID:72, Name:'五月上旬', BeginTime:'2024-05-03 10:00:00', EvnetName:'事件', tag:'1'}");
        TestSteps.add(server.get(), "cases", "{ID:73, Name:'四月', BeginTime:'2024-04-10 10:00:00', EvnetName:'事件', tag:'1'}");
        // the account typed on the login screen is saved when it closes (the password, without
        // remember, only in the session's memory)
        ActivityController<OpinionLoginActivity> login = Robolectric.buildActivity(OpinionLoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.login_edt_phone)).setText("zhangsan");
        ((EditText) login.get().findViewById(R.id.login_edt_password)).setText("123456");
        // Running the login screen through pause, stop and destroy is what triggers saving the
        // typed account.
        login.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        // The analysis tab is page 3 of the main pager; instantiateItem returns the fragment
        // already created for it.
        pager.setCurrentItem(3);
        cases = (ExpandableListView) ((AnalyzeFragment) pager.getAdapter().instantiateItem(pager, 3)).getView()
                .findViewById(R.id.refresh_elv_expandable_list);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cases.getExpandableListAdapter() != null;
            }
        });
        assertEquals(Arrays.asList("2024-05", "2024-04"), Arrays.asList(month(0), month(1)));
        // Inside May the later case, 五月下旬 (the 20th), comes first.
        assertEquals("五月下旬", ((AnalyzeChild) cases.getExpandableListAdapter().getChild(0, 0)).getName());
        cases.expandGroup(0);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four visible children: two group headers plus May's two cases once that group is
                // expanded.
                return cases.getChildCount() == 4;
            }
        });
        // Flat position 1 is the first child of the expanded group 0, i.e. 五月下旬.
        cases.performItemClick(cases.getChildAt(1), 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        WebPageData page = (WebPageData) open.getSerializableExtra("extra_data");
        assertEquals("五月下旬", page.getTilte());
        // the account and password digest go in the POST body, not in the URL
        assertEquals("https://opinion.service.example:30000/gz_opinion/single_login", page.getUrl());
        Robolectric.buildActivity(SiteBrowserActivity.class, open).setup();
        // Redirects are not followed, so the Location and Set-Cookie headers of the sign-in answer
        // can be read.
        OkHttpClient web = new OkHttpClient.Builder().followRedirects(false).build();
        Response signIn = web.newCall(new Request.Builder().url(page.getUrl()).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), page.getPostData())).build()).execute();
        // Location may be relative, so it is resolved against the sign-in URL; only the name=value
        // part before the first ";" of the cookie is sent back.
        Response topic = web.newCall(new Request.Builder().url(signIn.request().url().resolve(signIn.header("Location")))
                .header("Cookie", signIn.header("Set-Cookie").split(";")[0]).build()).execute();
        assertEquals(200, topic.code());
        assertTrue(topic.body().string().contains("五月下旬"));

        main.findViewById(R.id.bar_tv_right).performClick();
        AnalyzeFilterActivity filter = TestSteps.next(main, AnalyzeFilterActivity.class).get();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_sort)).getChildAt(2).performClick();
        filter.findViewById(R.id.warn_filter_tv_sure).performClick();
        // back() hands the filter's result to the main screen, which reloads the list with the new
        // sort.
        TestSteps.back(main, filter);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return month(0).equals("2024-04");
            }
        });
        // With oldest first, May is group 1 and its first case is the earlier 五月上旬 (the 3rd).
        assertEquals("五月上旬", ((AnalyzeChild) cases.getExpandableListAdapter().getChild(1, 0)).getName());
    }
}
