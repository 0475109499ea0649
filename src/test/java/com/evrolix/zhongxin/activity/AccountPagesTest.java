/*
 * Robolectric tests of the personal page and the settings screen, run against a StubServerRule
 * server that each test fills and logs in through TestSteps.login. The settings test writes a
 * cache file, clears the cache and logs out. Each step is confirmed through the screen's
 * AlertDialog by the local confirm helper, which idles the main looper so the dialog's action has
 * run before the asserts.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.manager.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The personal page shows the saved user's name, alias and group. */
    @Test
    public void personalInfo() throws Exception {
        TestSteps.login(server.get());
        // The texts are read straight after setup with no wait, so they come from the session that
        // login saved.
        View page = Robolectric.buildActivity(OpinionPersonalActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("zhangsan", TestSteps.text(page, R.id.personal_center_tv_username));
        assertEquals("张三", TestSteps.text(page, R.id.personal_center_tv_nickname));
        assertEquals("新闻部", TestSteps.text(page, R.id.personal_center_tv_role));
    }

    /** Version, cache size, clear cache (then "no cache"), log out. */
    @Test
    public void settings() throws Exception {
        TestSteps.login(server.get());
        // A 3 KB file in the cache directory makes the reported size nonzero. The pattern accepts
        // any size that starts with a nonzero digit and ends in " K".
        FileOutputStream cache = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html"));
        cache.write(new byte[3 * 1024]);
        cache.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View page = settings.getWindow().getDecorView();
        assertEquals("v1.0.0", TestSteps.text(page, R.id.setting_tv_version));
        assertTrue(TestSteps.text(page, R.id.setting_tv_cache_size).matches("[1-9][0-9.]* K"));

        settings.findViewById(R.id.setting_rlyt_cache).performClick();
        confirm();
        // After clearing, the size reads "0.0", and a second tap only shows the no-cache toast.
        assertEquals("0.0", TestSteps.text(page, R.id.setting_tv_cache_size));
        settings.findViewById(R.id.setting_rlyt_cache).performClick();
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.setting_btn_logout).performClick();
        confirm();
        // Confirming logout clears the session and finishes the screen.
        assertFalse(UserSession.getInstance(settings).isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    /**
     * Presses the latest AlertDialog's positive button and runs due main-looper tasks. Unlike
     * TestSteps.confirm, it uses the AlertDialog button and does not wait for network calls.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
