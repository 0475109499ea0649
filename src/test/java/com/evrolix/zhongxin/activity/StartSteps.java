/*
 * Holds the start-up steps that StartTest and StartNewsTest share. `launch` builds the launcher
 * and plays out the storage permission dialog. `login` fills in the login form and waits for the
 * answer's toast. `launchAndLogin` chains the two, and waits out the splash delay in between, to
 * return the main screen's controller. Permission state and the `firstUse` preference persist in
 * the application across calls within one test, so a second `launch` in the same test takes the
 * no-request path.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evrolix.zhongxin.Permissions;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Steps of the app's start (launcher, login, main) shared by StartTest and StartNewsTest. */
public class StartSteps {

    /**
     * The launcher screen. Until the user has allowed storage it asks (the system's dialog), and the
     * user allows or denies; later launches do not ask.
     */
    public static WellcomeActivity launch(boolean allow) throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the write permission is checked to decide whether the launcher will ask again.
        boolean granted = RuntimeEnvironment.getApplication().checkSelfPermission(storage[1]) == PackageManager.PERMISSION_GRANTED;
        WellcomeActivity activity = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        // The request is read after `setup()` because the launcher asks while it is being created.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (granted) {
            assertNull(request);
            return activity;
        }
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.equals(storage, request.requestedPermissions));
        // Drops whatever the launcher queued before the answer, so that `TestSteps.next` later
        // sees the screen started after the permission result.
        shadowOf(activity).getNextStartedActivity();
        if (allow) {
            // Grants are recorded before the result is delivered, so the activity's own checks
            // agree with the result array.
            Permissions.grant(storage);
        }
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, storage, new int[]{result, result});
        // Runs the work the result handler posted to the main thread, such as finishing or
        // scheduling the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types the account and password and taps the button; returns the toast the answer shows. */
    public static String login(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        View button = login.findViewById(R.id.login_btn_login);
        // The button is only enabled once both fields are filled, so this catches a form that was
        // not accepted.
        assertTrue(button.isEnabled());
        // Clears earlier toasts, so the wait below ends only on the toast from this click.
        ShadowToast.reset();
        button.performClick();
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Launcher (splash) → login as zhangsan → the main screen. */
    public static ActivityController<MainActivity> launchAndLogin() throws Exception {
        // With this set, the launcher shows the splash, not the three-page guide that StartTest's
        // first launch gets.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).put("firstUse", false);
        WellcomeActivity splash = launch(true);
        // 2500 ms clears the splash delay, which StartTest places between 2400 and 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Activity login = TestSteps.next(splash, OpinionLoginActivity.class).get();
        assertEquals("登录成功", login(login, "zhangsan", "123456"));
        return TestSteps.next(login, MainActivity.class);
    }
}
