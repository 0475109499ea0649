package com.evrolix.zhongxin.base;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test but keeps Picasso's static singleton, so the
 * second GeneralApplication.onCreate would throw "Singleton instance already exists.": drop it first.
 */
public class TestGeneralApplication extends GeneralApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
