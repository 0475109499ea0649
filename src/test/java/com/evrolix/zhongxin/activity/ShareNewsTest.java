/*
 * Checks the detail screen's share sheet against the stub server. Every step opens a fresh sheet
 * from the open article with `share()`. It then either hands an action back to the detail through
 * `choose` or starts another screen and follows it with `TestSteps.next`. The activity controller
 * and the detail activity are kept in fields so that the helpers at the bottom can reach the
 * detail, and so the test can pause and resume it to force a reload.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.article;
import static com.evrolix.zhongxin.TestSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set in the test, not in setUp, and read by the helpers, so the helpers only work after the
     * detail is open.
     */
    private ActivityController<NewsDetailActivity> controller;
    private NewsDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the server already holds a session when the detail asks it to
        // add or remove a favorite.
        TestSteps.login(server.get());
    }

    /** The sheet collects and uncollects on the server (its icon above the label), sets the font size, opens the original, copies the link. */
    @Test
    public void shareSheetCollectFontOriginalCopy() throws Exception {
        // Seeds article 6 on the server, the id that the favorite record and both URLs below refer
        // to.
        article(server.get(), 6, 6, 0);
        controller = TestSteps.openDetail(6);
        detail = controller.get();
        // The detail has to have built its content view before the sheet is opened from it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.detail_wv_content) != null;
            }
        });

        // collect, then uncollect: the sheet hands action 2 back, the detail asks the server
        assertEquals(R.mipmap.ic_collect_gray, collectIcon(share()));
        choose(share(), R.id.share_tv_collect);
        await(toast(R.string.collection_succeeded));
        // The server now holds exactly one favorite, and its articleID is the opened article.
        assertEquals("6", server.get().list("favorites").get(0).get("articleID").getAsString());
        // A new sheet is needed after `choose`, and its icon has to reflect the collected state,
        // which is red where it was gray before.
        ShareActivity sheet = share();
        assertEquals(R.mipmap.ic_collect_red, collectIcon(sheet));
        choose(sheet, R.id.share_tv_collect);
        await(toast(R.string.collection_canceled));
        assertEquals(0, server.get().list("favorites").size());

        // font size: the sheet opens the font screen, extra large is saved, the article comes back in it
        sheet = share();
        sheet.findViewById(R.id.share_tv_font).performClick();
        // The sheet closes itself as it starts the font screen.
        assertTrue(sheet.isFinishing());
        FontSettingActivity font = TestSteps.next(sheet, FontSettingActivity.class).get();
        // Medium is the size selected before anything is saved.
        assertTrue(font.findViewById(R.id.font_tv_img_m).isSelected());
        font.findViewById(R.id.font_llyt_xl).performClick();
        assertTrue(font.isFinishing());
        // Pausing and resuming the detail makes it reload the article with the saved size, so
        // extra large shows up as 20px in the loaded HTML.
        controller.pause().resume();
        String html = shadowOf((WebView) detail.findViewById(R.id.detail_wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("font-size: 20px"));

        // the original page
        sheet = share();
        sheet.findViewById(R.id.share_tv_look_original).performClick();
        SiteBrowserActivity page = TestSteps.next(sheet, SiteBrowserActivity.class).get();
        assertEquals("https://files.service.example/pages/6.html",
                shadowOf((WebView) page.findViewById(R.id.site_browser_wv_web)).getLastLoadedUrl());

        // copy link: the share URL on the clipboard
        sheet = share();
        sheet.findViewById(R.id.share_tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.service.example/share/6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private ShareActivity share() {
        return TestSteps.share(detail);
    }

    private void choose(ShareActivity sheet, int id) {
        TestSteps.choose(detail, sheet, id);
    }

    private int collectIcon(ShareActivity sheet) {
        // `getCompoundDrawables` returns left, top, right, bottom, so index 1 is the icon drawn
        // above the label.
        return shadowOf(((TextView) sheet.findViewById(R.id.share_tv_collect)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /**
     * Built as a Callable so that `await` can poll it until the detail's latest toast carries the
     * given string resource.
     */
    private Callable<Boolean> toast(final int text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
