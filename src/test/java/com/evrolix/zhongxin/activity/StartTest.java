/*
 * Covers the zx flavor's start-up. The storage permission is denied or allowed at launch. The
 * guide is shown on first use and the splash on later launches. The login form's enabling, its
 * errors and its remembered fields come next, and last the five-tab main screen, which returns to
 * login when the session is cleared. Each test gets a fresh stub server from the rule, and most of
 * them go through `StartSteps` for launching and typing credentials.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.evrolix.zhongxin.view.HomeTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Launch, log in and the main screen of the zx flavor, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void launchDeniedClosesTheApp() throws Exception {
        // Denying storage has to end the launcher without opening any other screen.
        WellcomeActivity activity = StartSteps.launch(false);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstUseShowsGuideThenLaterLaunchShowsSplash() throws Exception {
        // On a first use the launcher is the guide: three pages, three dots with the first one
        // red, and no logo.
        WellcomeActivity guide = StartSteps.launch(true);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.main_view_pager);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.main_llyt_navigation);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.shape_small_circle_red, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, guide.findViewById(R.id.main_iv_logo).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.main_btn_into).getVisibility());
        guide.findViewById(R.id.main_btn_into).performClick();
        // The tap posts its navigation, so the looper has to run before the guide is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        TestSteps.next(guide, OpinionLoginActivity.class);

        // Logging in first makes the following launch a later one, so it shows the splash. The
        // permission granted above means `launch` returns without a new request.
        TestSteps.login(server.get());
        WellcomeActivity splash = StartSteps.launch(true);
        ImageView logo = (ImageView) splash.findViewById(R.id.main_iv_logo);
        assertEquals(R.drawable.bg_welcome, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, splash.findViewById(R.id.main_view_pager).getVisibility());
        // The splash lasts between 2400 and 2500 ms: it is still open at 2400 and gone 100 ms
        // later, after starting the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideEntersOnASecondDragOnTheLastPage() throws Exception {
        WellcomeActivity guide = StartSteps.launch(true);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.main_view_pager);
        // Three drags go page 1, then page 2, then one more on the last page. The item goes 1, 2,
        // 2, by `Math.min`, and the guide finishes only on the third drag.
        for (int page = 1; page <= 3; page++) {
            pages.beginFakeDrag();
            // A leftward drag of 60% of the width is past half a page, so the pager snaps forward
            // instead of back.
            pages.fakeDragBy(-pages.getWidth() * 0.6f);
            pages.endFakeDrag();
            // the pager settles as it draws
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pages.computeScroll();
            }
            assertEquals(Math.min(page, 2), pages.getCurrentItem());
            assertEquals(page == 3, guide.isFinishing());
        }
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.main_llyt_navigation);
        // After the drags the last dot is the red one.
        assertEquals(R.drawable.shape_small_circle_red, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        TestSteps.next(guide, OpinionLoginActivity.class);
    }

    @Test
    public void loginNeedsBothFieldsShowsErrorsAndRemembers() throws Exception {
        // Built directly, without the launcher, so the form can be checked empty.
        ActivityController<OpinionLoginActivity> first = Robolectric.buildActivity(OpinionLoginActivity.class).setup();
        Activity login = first.get();
        View button = login.findViewById(R.id.login_btn_login);
        // The button stays disabled while either field is empty.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText("zhangsan");
        assertFalse(button.isEnabled());
        // no server yet: the call fails
        assertEquals("登录失败", StartSteps.login(login, "zhangsan", "123456"));

        TestSteps.seed(server.get());
        // A wrong password gives its own error and does not leave the login screen.
        assertEquals("用户名或密码错误", StartSteps.login(login, "zhangsan", "12345"));
        assertNull(shadowOf(login).getNextStartedActivity());
        ((CheckBox) login.findViewById(R.id.login_cb_remember)).setChecked(true);
        assertEquals("登录成功", StartSteps.login(login, "zhangsan", "123456"));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The session is filled from the seeded user of the successful login.
        UserSession session = UserSession.getInstance(login);
        assertEquals("1001", session.getUserId());
        assertEquals("g100", session.getGroupId());
        assertEquals("新闻部", session.getGroupAlias());
        assertFalse(session.getToken().isEmpty());
        // Destroying the screen stores the checked remember box for the next open.
        first.pause().stop().destroy();

        // the next open prefills account and password; without remember only the account
        for (boolean remember : new boolean[]{true, false}) {
            ActivityController<OpinionLoginActivity> again = Robolectric.buildActivity(OpinionLoginActivity.class).setup();
            login = again.get();
            assertEquals("zhangsan", ((EditText) login.findViewById(R.id.login_edt_phone)).getText().toString());
            assertEquals(remember ? "123456" : "", ((EditText) login.findViewById(R.id.login_edt_password)).getText().toString());
            assertEquals(remember, ((CheckBox) login.findViewById(R.id.login_cb_remember)).isChecked());
            assertEquals(remember, login.findViewById(R.id.login_btn_login).isEnabled());
            ((CheckBox) login.findViewById(R.id.login_cb_remember)).setChecked(false);
            again.pause().stop().destroy();
            // closed without remember: of the texts only the account is stored
            int texts = 0;
            // Whatever the remember state, exactly one non-empty string stays in these
            // preferences, counted here across all stored values.
            for (Object value : login.getSharedPreferences("LoginConfig", 0).getAll().values()) {
                texts += value instanceof String && !"".equals(value) ? 1 : 0;
            }
            assertEquals(1, texts);
        }
    }

    @Test
    public void userDirectlyUnderTheRootLogsIn() throws Exception {
        TestSteps.seed(server.get());
        // Adds a user node whose parent is given by this fixed id. For it the group alias becomes
        // 机构 and not the seeded user's 新闻部.
        TestSteps.add(server.get(), "nodes", "{_id:'n1003', name:'wangwu', alias:'王五', type:1, parentId:'5af3ac9a8c1a4f5e39f570b9',"
                + " value:'1003', username:'wangwu', password:'123456'}");
        Activity login = Robolectric.buildActivity(OpinionLoginActivity.class).setup().get();
        assertEquals("登录成功", StartSteps.login(login, "wangwu", "123456"));
        assertEquals("机构", UserSession.getInstance(login).getGroupAlias());
    }

    @Test
    public void mainHasFiveTabsAndToolbarFollows() throws Exception {
        TestSteps.seed(server.get());
        ActivityController<? extends Activity> controller = StartSteps.launchAndLogin();
        Activity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        HomeTabLayout tabs = (HomeTabLayout) main.findViewById(R.id.search_result_ctl_tab);
        BaseToolbar toolbar = (BaseToolbar) main.findViewById(R.id.main_bt_bar);
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        // The zx flavor has five tabs and pages, against three in StartNewsTest.
        assertEquals(5, row.getChildCount());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("最新", toolbar.getCenterTv().getText().toString());
        assertEquals(View.VISIBLE, toolbar.getLeftIv().getVisibility());
        assertEquals("筛选", toolbar.getRightTv().getText().toString());

        // On tab 2 the left icon is hidden and the right text stays, and the tab's icon switches
        // to its chosen image.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("预警", toolbar.getCenterTv().getText().toString());
        assertEquals(View.GONE, toolbar.getLeftIv().getVisibility());
        assertEquals(View.VISIBLE, toolbar.getRightTv().getVisibility());
        ImageView icon = (ImageView) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
        assertEquals(R.mipmap.ic_zx_main_warn_choose, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Moving the pager selects the matching tab, and on tab 1 the right icon replaces the
        // right text.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("关注", toolbar.getCenterTv().getText().toString());
        assertEquals(View.VISIBLE, toolbar.getRightIv().getVisibility());
        assertEquals(View.GONE, toolbar.getRightTv().getVisibility());

        // the session is gone (log out): back to the login screen
        UserSession.getInstance(main).clearSession();
        // Resuming the main screen checks the session, and with no session it finishes and starts
        // the login screen.
        controller.pause().resume();
        assertTrue(main.isFinishing());
        TestSteps.next(main, OpinionLoginActivity.class);
    }
}
