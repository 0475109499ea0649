/*
 * Tests the push receiver by sending the broadcasts the push SDK would send, built by push().
 * After login, building the main screen must register the user id as alias and a pair of tags.
 * With the main screen open, a received notification shows a reminder dialog whose button starts
 * either the warnings tab or the message details, depending on the type in the extras. An opened
 * notification starts the details only for type 10. Every test ends its push with settle() so the
 * effects are done before assertions.
 */
package com.evrolix.zhongxin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.ZXMsgDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The main screen after login registers the user id as alias and the tenant pair as tags. */
    @Test
    public void registersPushAfterLogin() throws Exception {
        // alias is a static field, so it is reset here to ensure the assertion sees only this
        // test's registration.
        JPushInterface.alias = null;
        TestSteps.login(server.get());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("1001", JPushInterface.alias);
        assertEquals(new HashSet<String>(Arrays.asList("YOUR_APP_KEY", "YOUR_APP_SECRET")), JPushInterface.tags);
    }

    /** A push received with the app open shows the dialog; "view" of a warning opens the warnings tab. */
    @Test
    public void receivedPushShowsDialog() throws Exception {
        TestSteps.login(server.get());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Settles the main screen before the push so it is ready to show the dialog.
        TestSteps.settle();
        push("NOTIFICATION_RECEIVED", 3, 9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新预警", TestSteps.text(dialog.getWindow().getDecorView(), R.id.dialog_remind_tv_title));
        assertEquals("出现一条新的预警", TestSteps.text(dialog.getWindow().getDecorView(), R.id.dialog_remind_tv_content));
        dialog.findViewById(R.id.dialog_remind_btn_sure).performClick();
        Intent warn = shadowOf(main.get()).getNextStartedActivity();
        // Value 2 selects the warnings page, which newIntent then applies to the pager.
        assertEquals(2, warn.getIntExtra("yu_jin_key", 0));
        main.newIntent(warn);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.main_vp_pager)).getCurrentItem());

        // a message push: "view" opens its details
        push("NOTIFICATION_RECEIVED", 10, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_remind_btn_sure).performClick();
        Intent details = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ZXMsgDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("zx_msg_detail_id", 0));
        assertEquals("1", details.getStringExtra("isRead"));
    }

    /** A tapped notification of type 10 opens the message details; another type opens nothing. */
    @Test
    public void openedNotificationOpensDetails() throws Exception {
        // No activity is open, so the start is recorded on the application.
        push("NOTIFICATION_OPENED", 10, 7);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZXMsgDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7, details.getIntExtra("zx_msg_detail_id", 0));
        assertEquals(2, details.getIntExtra("type", 0));
        // Type 3 is a warning, and opening it starts nothing.
        push("NOTIFICATION_OPENED", 3, 9);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The broadcast the JPush SDK sends for a notification (extras as its receivers get them). */
    private static void push(String action, int type, int id) throws Exception {
        // The action is the SDK prefix followed by the given name; the category is the app
        // package.
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.addCategory("com.evrolix.zhongxin");
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", type == 10 ? "新消息" : "新预警");
        intent.putExtra("cn.jpush.android.ALERT", type == 10 ? "您有一条新消息" : "出现一条新的预警");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 1);
        // extrasParam is itself a JSON string, hence the double escaping: type 10 with id 7 gives
        // {"extrasParam":"{\"type\":10,\"id\":7}"}.
        intent.putExtra("cn.jpush.android.EXTRA", "{\"extrasParam\":\"{\\\"type\\\":" + type + ",\\\"id\\\":" + id + "}\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        TestSteps.settle();
    }
}
