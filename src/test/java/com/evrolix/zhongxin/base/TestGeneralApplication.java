/*
 * A Robolectric test Application that clears static singletons before GeneralApplication.onCreate
 * runs. It sets Picasso's singleton field and the instance fields of six managers to null by
 * reflection, then lets the real onCreate build them again. Each test therefore starts with a
 * fresh session and fresh state.
 */
package com.evrolix.zhongxin.base;

import com.evrolix.upgrade.download.UpdateManager;
import com.evrolix.zhongxin.manager.GeneralOpinionStorage;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.manager.SearchHistoryManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.manager.WindowStateManager;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test but keeps static singletons, so the second
 * GeneralApplication.onCreate would throw "Picasso: Singleton instance already exists.", and the
 * session of an earlier test would still count as logged in: drop them first, as a new process would.
 */
public class TestGeneralApplication extends GeneralApplication {
    @Override
    public void onCreate() {
        try {
            // Picasso keeps its global instance in the private static field "singleton"; setting
            // it to null lets the setup in super.onCreate install a new one.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            for (Class<?> manager : new Class<?>[]{UserSession.class, WindowStateManager.class,
                    ReadingStateManager.class, SearchHistoryManager.class, GeneralOpinionStorage.class,
                    UpdateManager.class}) {
                // UpdateManager names its field sInstance, while the other managers use instance.
                Field instance = manager.getDeclaredField(
                        manager == UpdateManager.class ? "sInstance" : "instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (Exception e) {
            // A missing field or a refused access fails the test setup instead of running with
            // stale singletons.
            throw new IllegalStateException(e);
        }
        // Must come after the reset, so the real setup builds new singletons rather than meeting
        // the old ones.
        super.onCreate();
    }
}
