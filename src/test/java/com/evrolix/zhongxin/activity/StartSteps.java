package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evrolix.stub.server.StubServer;
import com.evrolix.zhongxin.Permissions;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.SharedPrefs;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Steps of the app's start (launcher, login, main) shared by StartTest and StartNewsTest. */
public class StartSteps {

    /** The tenant's login key and a tree root (type 5) ← group g100 ← user zhangsan (value 1001). */
    public static void seed(StubServer server) throws Exception {
        server.setting("loginKeys", JsonParser.parseString("{\"YOUR_APP_KEY_NAME\": \"YOUR_APP_SECRET_VALUE\"}"));
        server.add("nodes", JsonParser.parseString("{\"_id\": \"5af3ac9a8c1a4f5e39f570b9\", \"name\": \"root\", \"type\": 5}"));
        server.add("nodes", JsonParser.parseString("{\"_id\": \"g100\", \"name\": \"desk\", \"alias\": \"新闻部\", \"type\": 2,"
                + " \"parentId\": \"5af3ac9a8c1a4f5e39f570b9\"}"));
        server.add("nodes", JsonParser.parseString("{\"_id\": \"n1001\", \"name\": \"zhangsan\", \"alias\": \"张三\", \"type\": 1,"
                + " \"parentId\": \"g100\", \"value\": 1001, \"username\": \"zhangsan\", \"password\": \"123456\"}"));
    }

    /** The session OpinionLoginActivity saves for zhangsan (user node n1001 in group g100). */
    public static void loggedIn() {
        UserDetail user = new UserDetail();
        user.setId("1001");
        user.setName("zhangsan");
        user.setAlias("张三");
        user.setNodeId("n1001");
        user.setParentId("g100");
        UserDetail.Group group = new UserDetail.Group();
        group.setId("g100");
        group.setAlias("新闻部");
        user.setParents(Collections.singletonList(group));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveSession("t", user);
    }

    /**
     * The launcher screen. Until the user has allowed storage it asks (the system's dialog), and the
     * user allows or denies; later launches do not ask.
     */
    public static WellcomeActivity launch(boolean allow) throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = RuntimeEnvironment.getApplication().checkSelfPermission(storage[1]) == PackageManager.PERMISSION_GRANTED;
        WellcomeActivity activity = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (granted) {
            assertNull(request);
            return activity;
        }
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.equals(storage, request.requestedPermissions));
        shadowOf(activity).getNextStartedActivity();
        if (allow) {
            Permissions.grant(storage);
        }
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, storage, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the activity started last, as the system would. */
    public static ActivityController<? extends Activity> next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Types the account and password and taps the button; returns the toast the answer shows. */
    public static String login(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        View button = login.findViewById(R.id.login_btn_login);
        assertTrue(button.isEnabled());
        ShadowToast.reset();
        button.performClick();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Launcher (splash) → login as zhangsan → the main screen. */
    public static ActivityController<? extends Activity> launchAndLogin() throws Exception {
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).put("firstUse", false);
        WellcomeActivity splash = launch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Activity login = next(splash).get();
        assertEquals("登录成功", login(login, "zhangsan", "123456"));
        return next(login);
    }
}
