/*
 * Runs the in-app update against the stub server's release list and package file. The first test
 * grants everything and follows the dialog through `UpdateService`. It cuts the network
 * mid-download, resumes from the notification, and checks both the install intent and the bytes
 * saved. The second test starts without permissions and checks that no service starts until a
 * grant comes back. Because Robolectric does not deliver started services by itself, the test
 * builds `UpdateService` from each queued start intent and calls `startCommand` itself.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.upgrade.download.UpdateDownloadRequest;
import com.evrolix.upgrade.download.UpdateService;
import com.evrolix.zhongxin.Permissions;
import com.evrolix.zhongxin.TestSteps;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The update dialog, the download broken half way, resumed from the notification, then installed. */
    @Test
    public void updateDownloadsResumesAndInstalls() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Grants up front the storage and install permissions that the second test finds missing,
        // so the update skips every request.
        Permissions.grant();
        TestSteps.login(server.get());
        // Any real package archive will do: the test only compares the bytes the server sends with
        // those that end up on disk.
        byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath()); // a package archive of this build
        release(apk);
        Robolectric.buildActivity(MainActivity.class).setup();
        tapUpdate();
        // the permissions are there: no request, the download starts at once
        assertNull(shadowOf(app).getNextStartedActivity());
        // Builds the service from the intent the tap queued. Start id 1 is the first command, and
        // start id 2 below is the resumed one.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // progress shows, then the network drops: the download stops; with the network back (Robolectric's default,
        // mobile data, where only the tap resumes) the user taps the notification
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSteps.await(new Callable<Boolean>() {
            public Boolean call() {
                // Any percentage from 1 to 99 means the download is under way but not done, so
                // cutting the network here stops it half way.
                return notificationText(notifications).matches("已下载[1-9][0-9]?%");
            }
        });
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network plus the connectivity broadcast is how the loss reaches the app's
        // receiver.
        shadowOf(network).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // `UpdateDownloadRequest` runs as its own thread, so the download has stopped once no such
        // thread is alive.
        TestSteps.await(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread instanceof UpdateDownloadRequest) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Either message is accepted, depending on which path noticed the loss.
        assertTrue(notificationText(notifications).matches("停止下载，点击继续|网络异常，请检查网络"));
        // The saved network info is restored before the tap, so the resumed request can connect.
        shadowOf(network).setActiveNetworkInfo(connected);
        shadowOf(notifications).getNotification(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification's intent queued a new service start, which is delivered to the same
        // service instance.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        final Intent[] install = new Intent[1];
        TestSteps.await(new Callable<Boolean>() {
            public Boolean call() {
                // `getNextStartedActivity` removes what it returns, so the first non-null intent
                // is kept across polls.
                install[0] = install[0] != null ? install[0] : shadowOf(app).getNextStartedActivity();
                return install[0] != null && shadowOf(notifications).getNotification(1) == null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.evrolix.zhongxin.fileprovider/apk/zhongxin-2.apk", install[0].getData().toString());
        // The file saved after the resume equals the served package byte for byte, so the
        // interrupted download was completed, not restarted into a short file.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "zhongxin-2.apk").toPath()));
    }

    /** Without storage and install permissions: update asks for them and downloads nothing until they are granted. */
    @Test
    public void updateAsksForMissingPermissionsFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSteps.login(server.get());
        release(new byte[]{1});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapUpdate();
        // Storage is asked for first and the install-sources settings screen second, and neither
        // starts the service.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
        // back from the settings screen without granting: still nothing
        main.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        // a cancelled request (empty results) is no grant either
        main.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertNull(shadowOf(app).getNextStartedService());
        Permissions.grant();
        // Once the permissions are held, the settings result is what starts the download service.
        main.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A release 2.0 of the app on the update server, its package the given bytes. */
    private void release(byte[] apk) throws Exception {
        server.get().putFile("/apk/zhongxin-2.apk", "application/vnd.android.package-archive", apk);
        // Sets the first file entry's `slow` property to a size-relative value, for example 1000
        // for a 40000-byte package.
        server.get().list("files").get(0).addProperty("slow", apk.length / 40);
        JsonObject release = new JsonObject();
        release.addProperty("systemId", "YOUR_UPGRADE_APP_KEY");
        release.addProperty("VersionCode", 2);
        release.addProperty("VersionName", "2.0");
        release.addProperty("Description", "修复若干问题");
        release.addProperty("PackageUrl", "https://update.example:11002/apk/zhongxin-2.apk");
        release.addProperty("PackageName", "zhongxin-2.apk");
        server.get().add("releases", release);
    }

    /** Waits for the update dialog, checks its text and taps its update button. */
    private static void tapUpdate() throws Exception {
        TestSteps.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts its work, which has to run before the queued activities and services are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String notificationText(NotificationManager notifications) {
        // Notification id 1 is the one the update posts. No notification reads as an empty string,
        // so the regex checks above never meet null.
        Notification n = shadowOf(notifications).getNotification(1);
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
