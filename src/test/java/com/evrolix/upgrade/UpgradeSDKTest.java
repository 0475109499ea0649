/*
 * Robolectric tests of the upgrade SDK against a StubServer. They cover the update check answer
 * for releases with versionCode 1 and 2, a download service that stops itself when restarted
 * without an intent, and download progress ticks that all come from one timer thread. setUp starts
 * the server before UpgradeConfig.init, and the rule stops the server after each test. Answers
 * posted to the main looper are collected by idling that looper in a polling loop.
 */
package com.evrolix.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.upgrade.check.CheckAppUpdateListener;
import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.upgrade.download.OnDownloadListener;
import com.evrolix.upgrade.download.UpdateDownloadInfo;
import com.evrolix.upgrade.download.UpdateDownloadRequest;
import com.evrolix.upgrade.download.UpdateService;
import com.evrolix.zhongxin.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UpgradeSDKTest {
    /**
     * One stub server per test, started in setUp through get() and stopped by the rule afterwards.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set by check() when onUpdate runs, so the test can read the offered release.
     */
    private UpgradeInfo update;

    @Before
    public void setUp() throws Exception {
        // Starts the server before init, so it is already listening when any request is made.
        server.get();
        // as MainActivity.checkUpgrade does; the manifest's versionCode is 1
        UpgradeConfig.init(RuntimeEnvironment.getApplication(), "YOUR_UPGRADE_APP_KEY",
                R.mipmap.ic_zhongxin_launcher, R.string.zhongxin_app_name);
    }

    @Test
    public void checkReachesUpdateHostByName() throws Exception {
        // A release with versionCode 1, equal to the manifest's, is reported as up to date.
        server.get().add("releases", release(1, "1.0.0"));
        assertEquals("uptodate", check());

        // After a release with code 2 is added, the answer becomes an update, and its fields are
        // taken from that release.
        server.get().add("releases", release(2, "1.1.0"));
        assertEquals("update", check());
        assertEquals(2, update.getVersionCode());
        assertEquals("1.1.0", update.getVersionName());
        // The URL and the file name come straight from PackageUrl and PackageName.
        assertEquals("https://update.example:11002/apk/zhongxin-1.1.0.apk", update.getDownloadUrl());
        assertEquals("zhongxin-1.1.0.apk", update.getFileName());
    }

    /** the system restarts the sticky download service with a null intent after killing the process */
    @Test
    public void serviceRestartedWithoutIntentStops() {
        // Only create() runs. onStartCommand is then called directly with a null intent and start
        // id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        service.onStartCommand(null, 0, 1);
        // isStoppedBySelf shows that the service called stopSelf itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** the progress ticks of a download of about a second all run on its one speed timer */
    @Test
    public void downloadTicksOnOneTimer() throws Exception {
        // Serves 20000 zero bytes as an APK. The first file entry's slow value of 1000 paces the
        // transfer so the timer has time to tick.
        server.get().putFile("/apk/a.apk", "application/vnd.android.package-archive", new byte[20000]);
        server.get().list("files").get(0).addProperty("slow", 1000);
        UpdateDownloadInfo info = new UpdateDownloadInfo();
        info.setDownloadUrl("https://update.example:11002/apk/a.apk");
        info.setAbsolutePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.apk").getPath());
        // Synchronized because progress is called from other threads. A set keeps one entry per
        // calling thread.
        final Set<Thread> ticks = Collections.synchronizedSet(new HashSet<Thread>());
        UpdateDownloadRequest request = new UpdateDownloadRequest(info, new OnDownloadListener() {
            public void start(UpdateDownloadInfo info) {
            }

            public void retry(UpdateDownloadInfo info) {
            }

            public void completed(UpdateDownloadInfo info) {
            }

            public void stop(UpdateDownloadInfo info) {
            }

            public void progress(UpdateDownloadInfo info, int downloadSize, int fileSize, int speed) {
                ticks.add(Thread.currentThread());
            }

            public void error(UpdateDownloadInfo info, Exception e) {
            }
        });
        // request is a Thread (join and remove use it as one), so the download runs off the test
        // thread.
        request.start();
        // Waits up to 10 s for the download thread to finish.
        request.join(10000);
        // The whole 20000 bytes must have arrived.
        assertEquals(20000, info.getDownloadSize());
        ticks.remove(request); // the last progress comes from the download itself
        // With the download thread removed, exactly one thread must remain, so every periodic tick
        // ran on the same timer.
        assertEquals(1, ticks.size());
    }

    /**
     * Builds a release entry whose systemId is the same key passed to UpgradeConfig.init in setUp.
     */
    private JsonObject release(int code, String name) {
        JsonObject release = new JsonObject();
        release.addProperty("systemId", "YOUR_UPGRADE_APP_KEY");
        release.addProperty("VersionCode", code);
        release.addProperty("VersionName", name);
        release.addProperty("Description", "版本 " + name);
        release.addProperty("PackageUrl", "https://update.example:11002/apk/zhongxin-" + name + ".apk");
        release.addProperty("PackageName", "zhongxin-" + name + ".apk");
        return release;
    }

    /** UpgradeSDK.checkAppUpdate, as MainActivity calls it; the answer arrives on the main looper. */
    private String check() throws InterruptedException {
        // A one-element array lets the anonymous listener write the answer back.
        final String[] result = new String[1];
        UpgradeSDK.checkAppUpdate(new CheckAppUpdateListener() {
            @Override
            public void onUptodate() {
                result[0] = "uptodate";
            }

            @Override
            public void onUpdate(UpgradeInfo upgradeInfo) {
                update = upgradeInfo;
                result[0] = "update";
            }

            @Override
            public void onFailure(String errorMsg) {
                result[0] = "failure: " + errorMsg;
            }
        });
        // Up to 1000 rounds of 20 ms, about 20 s in total. Each round idles the main looper so
        // posted callbacks run, and the loop stops as soon as one of them has set the result.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // null means no callback arrived in time.
        return result[0];
    }
}
