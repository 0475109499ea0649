/*
 * Checks the "me" tab of the main screen and the separate drawer menu screen, both for a user
 * logged in by setUp. The me tab's rows each open their own screen, and the personal screen shows
 * the user's role. The drawer menu is checked twice. Logged in, it shows the user's name and a
 * six-cell grid, and its toolbar back icon opens the drawer. After the session is cleared, a
 * freshly built menu shows the unlogin text and a single cell, and its name row leads to login
 * instead.
 */
package com.evrolix.zhongxin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.CollectionActivity;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.MenuActivity;
import com.evrolix.zhongxin.activity.MessageActivity;
import com.evrolix.zhongxin.activity.OpinionLoginActivity;
import com.evrolix.zhongxin.activity.OpinionPersonalActivity;
import com.evrolix.zhongxin.activity.SettingActivity;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.BaseToolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        TestSteps.login(server.get());
    }

    /** The me tab opens personal, settings and messages; the drawer menu screen by login state. */
    @Test
    public void meTabAndDrawerMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The role text shown on the personal screen comes from the user data the login step set
        // up.
        main.findViewById(R.id.my_llyt_home).performClick();
        Activity personal = TestSteps.next(main, OpinionPersonalActivity.class).get();
        assertEquals("新闻部", TestSteps.text(personal.getWindow().getDecorView(), R.id.personal_center_tv_role));
        main.findViewById(R.id.my_llyt_setting).performClick();
        TestSteps.next(main, SettingActivity.class);
        main.findViewById(R.id.my_llyt_message).performClick();
        TestSteps.next(main, MessageActivity.class);

        // the drawer menu: the user's name, the whole grid, collection, settings, the drawer button
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("zhangsan", name(menu).getText().toString());
        // Six grid cells while logged in; the logged-out case below expects one.
        assertEquals(6, ((RecyclerView) menu.findViewById(R.id.refresh_rv_list)).getAdapter().getItemCount());
        name(menu).performClick();
        TestSteps.next(menu, OpinionPersonalActivity.class);
        menu.findViewById(R.id.menu_tv_collection).performClick();
        TestSteps.next(menu, CollectionActivity.class);
        menu.findViewById(R.id.menu_tv_setting).performClick();
        TestSteps.next(menu, SettingActivity.class);
        ((BaseToolbar) menu.findViewById(R.id.menu_bt_bar)).getBackIv().performClick();
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.menu_dl_drawer);
        // Sixty rounds of drawing the decor view and idling 16 ms give the slide animation about
        // 960 ms of frames, so the drawer can finish opening before the assertion.
        for (int i = 0; i < 60; i++) {
            // frames drawn: the drawer slides in
            menu.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // logged out (the primary flavor may be used so): today's news only, the name opens login
        UserSession.getInstance(menu).clearSession();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(menu.getString(R.string.unlogin), name(menu).getText().toString());
        assertEquals(1, ((RecyclerView) menu.findViewById(R.id.refresh_rv_list)).getAdapter().getItemCount());
        name(menu).performClick();
        TestSteps.next(menu, OpinionLoginActivity.class);
    }

    /** The drawer's name row (the grid cells use the same id). */
    private static TextView name(Activity menu) {
        // Child 1 of the drawer is its slide-in panel. Searching from there returns the name row,
        // whereas searching the whole window could first hit a grid cell that uses the same id.
        return (TextView) ((DrawerLayout) menu.findViewById(R.id.menu_dl_drawer)).getChildAt(1).findViewById(R.id.menu_tv_name);
    }
}
