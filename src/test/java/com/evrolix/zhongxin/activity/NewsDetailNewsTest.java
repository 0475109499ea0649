/*
 * Tests the news detail screen against a stub server. It covers the article HTML in the web view,
 * the top comments, the bottom bar, praise, image preview, taps before an article exists,
 * recreation, and the behaviour report sent when the screen is left. setUp logs in before every
 * test; TestSteps.article and TestSteps.comment seed data, and TestSteps.openDetail starts the
 * screen for an article id. The HTML is read back from Robolectric's record of the last
 * loadDataWithBaseURL call. Image taps are simulated by handing the page's ima-api URL to the
 * WebViewClient.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.article;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.comment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.entity.ImgInfoBean;
import com.evrolix.zhongxin.fragment.ArticleDetailFragment;
import com.evrolix.zhongxin.manager.FontSizeManager;
import com.evrolix.zhongxin.service.ArticleBehaviorService;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Runs before each test, so every detail request is made as a logged-in user.
     */
    @Before
    public void setUp() throws Exception {
        TestSteps.login(server.get());
    }

    /** The article in the chosen font size, praise, image preview, the embedded top comment and the bottom bar. */
    @Test
    public void detailShowsArticlePraisePreviewAndTopComment() throws Exception {
        // Keeps the stored article JSON, so the next line can extend the content that the server
        // returns.
        JsonObject a = article(server.get(), 5, 5, 2);
        // an image of the text that is not in the article's image list
        a.addProperty("content", a.get("content").getAsString() + "<img src=\"https://files.service.example/img/x.png\"><p>尾</p>");
        // Three comments on article 5, with praise counts 3, 0 and 1 in the last argument.
        comment(server.get(), 1, 5, -1, "1002", "李四", 3);
        comment(server.get(), 2, 5, -1, "1002", "李四", 0);
        comment(server.get(), 3, 5, -1, "1002", "李四", 1);
        // The large size is saved before the screen opens, so the detail reads it when it builds
        // the page.
        new FontSizeManager(RuntimeEnvironment.getApplication()).setLargeFontSize();
        final NewsDetailActivity detail = TestSteps.openDetail(5).get();
        // Waits until the top-comment list exists and holds two rows; the comment with no praise
        // is left out.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.comment_lv_wofcomment) != null
                        && ((ListView) detail.findViewById(R.id.comment_lv_wofcomment)).getAdapter().getCount() == 2;
            }
        });
        // the chosen size (large) takes the large template; the images wait for the page's lazy loader
        WebView web = (WebView) detail.findViewById(R.id.detail_wv_content);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("font-size: 18px") && html.contains("<h1>新闻5</h1>"));
        // Image sources are rewritten into data-original for the lazy loader, both for the
        // article's listed images and for the one added to the content.
        assertTrue(html.contains("data-original=\"https://files.service.example/img/5_1.png\""));
        // The added image also gets an onClick handler, and the paragraph after it stays in the
        // HTML.
        assertTrue(html, html.contains("data-original=\"https://files.service.example/img/x.png\" onClick") && html.contains("<p>尾</p>"));

        // the top comments are the praised ones, most praised first, not the newest hot one; the count
        ListView hot = (ListView) detail.findViewById(R.id.comment_lv_wofcomment);
        TextView row = (TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.comment_list_tv_content);
        assertEquals("评论1", row.getText().toString());
        row = (TextView) hot.getAdapter().getView(1, null, hot).findViewById(R.id.comment_list_tv_content);
        assertEquals("评论3", row.getText().toString());
        // The count is 3, covering all comments and not just the two top ones, followed by the
        // comment string.
        assertEquals("3" + detail.getString(R.string.comment),
                ((TextView) detail.findViewById(R.id.comment_tv_comment_count)).getText().toString());

        // the bottom bar: the comment box beside the count, which the loaded comments set
        assertTrue(detail.findViewById(R.id.edit_costom_view_et).getWidth() > 0);
        assertEquals("3", ((TextView) detail.findViewById(R.id.edit_costom_view_tv_comment)).getText().toString());

        // praise: the filled icon, then only the toast
        TextView praise = (TextView) detail.findViewById(R.id.detail_tv_praises);
        praise.performClick();
        // After the first tap, the left drawable is the filled praise icon.
        assertEquals(R.mipmap.ic_praise_fill_yellow, shadowOf(praise.getCompoundDrawables()[0]).getCreatedFromResId());
        praise.performClick();
        // A second tap does not praise again; it only shows the already-praised toast.
        assertEquals(detail.getString(R.string.comment_already_praise), ShadowToast.getTextOfLatestToast());

        // an image tapped in the page: its script asks for the preview of all the article's images
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ima-api:action=showImage&data="
                + "{\"index\":1,\"urls\":\"https://files.service.example/img/5_0.png,https://files.service.example/img/5_1.png\"}");
        PreViewImgActivity preview = TestSteps.next(detail, PreViewImgActivity.class).get();
        // The preview pager has one page for each URL in the request.
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.preview_vp_img)).getAdapter().getCount());
        ImgInfoBean one = new ImgInfoBean();
        ImgInfoBean same = new ImgInfoBean();
        one.path = same.path = "https://files.service.example/img/5_0.png";
        // Two beans that share a path and leave other fields unset count as one entry in a
        // HashSet.
        assertEquals(1, new HashSet<ImgInfoBean>(Arrays.asList(one, same)).size());
    }

    /** Before the article is there (here it is gone), the share icon, the comment count and the comment box do nothing. */
    @Test
    public void tapsBeforeTheArticleAreIgnored() throws Exception {
        // Article 9 was never seeded, so the detail never gets an article to show.
        NewsDetailActivity detail = TestSteps.openDetail(9).get();
        TestSteps.settle();
        ((BaseToolbar) detail.findViewById(R.id.actionbar)).getRightIv().performClick();
        detail.findViewById(R.id.edit_costom_view_tv_comment).performClick();
        detail.findViewById(R.id.edit_costom_view_et).performClick();
        // None of the three taps starts an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Turned (recreated), the detail shows the article and its comments once. */
    @Test
    public void recreatedDetailShowsArticleOnce() throws Exception {
        article(server.get(), 5, 5, 0);
        ActivityController<NewsDetailActivity> controller = TestSteps.openDetail(5);
        TestSteps.settle();
        // recreate destroys the activity and builds it again from saved state, as a rotation
        // would.
        controller.recreate();
        TestSteps.settle();
        // Exactly two fragments: if the new activity added its fragments again beside the restored
        // ones, the count would be higher.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        assertTrue(shadowOf((WebView) controller.get().findViewById(R.id.detail_wv_content))
                .getLastLoadDataWithBaseURL().data.contains("<h1>新闻5</h1>"));
    }

    /** Leaving the detail reports the time read, the like and an image tap through ArticleBehaviorService. */
    @Test
    public void leavingDetailReportsReadTimeAndLike() throws Exception {
        article(server.get(), 8, 8, 0);
        final ActivityController<NewsDetailActivity> controller = TestSteps.openDetail(8);
        // Waits for the praise view, which exists only once the article page is built.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().findViewById(R.id.detail_tv_praises) != null;
            }
        });
        controller.get().findViewById(R.id.detail_tv_praises).performClick();
        WebView web = (WebView) controller.get().findViewById(R.id.detail_wv_content);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ima-api:action=showImage&data="
                + "{\"index\":0,\"urls\":\"https://files.service.example/img/8_0.png\"}");
        // Sleeps just over a second of real time, so the read time reported is at least 1.
        Thread.sleep(1100);
        // The fragment is kept before destroy so that resize can still be called on it afterwards.
        ArticleDetailFragment page = (ArticleDetailFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.article_detail_flyt_content);
        controller.pause().stop().destroy();
        // the page's script may still ask for a resize once the screen is gone
        page.resize(300);
        // Leaving the screen starts ArticleBehaviorService. Robolectric only records that intent,
        // so the test builds the service with it and delivers the command itself.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ArticleBehaviorService.class, report).create().startCommand(0, 1);
        // The service posts to the stub server asynchronously; the test waits until the one
        // behaviour record arrives.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return server.get().list("behaviors").size() == 1;
            }
        });
        JsonObject behavior = server.get().list("behaviors").get(0);
        assertEquals(8, behavior.get("articleID").getAsInt());
        // The user id comes from the login done in setUp.
        assertEquals(1001, behavior.get("userID").getAsInt());
        assertTrue(behavior.get("isLike").getAsBoolean());
        assertTrue(behavior.get("isClickImg").getAsBoolean());
        // The read time must be at least 1, which the earlier sleep guarantees.
        assertTrue(behavior.get("readTime").getAsInt() >= 1);
    }
}
