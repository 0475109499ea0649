package com.evrolix.zhongxin.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class WindowStateManager {

    private String stateKey = "window_state";
    private SharedPreferences prefs;

    /**
     * State lives in a preferences file named by the current user id, and it is reset to closed
     * each time an instance is created.
     */
    private WindowStateManager(Context context) {
        String userId = UserSession.getInstance(context).getUserId();
        if (userId != null && !userId.isEmpty()){
            prefs = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(stateKey,false).commit();
        }
    }

    private static WindowStateManager instance;

    /**
     * The instance is built again until a user is logged in. Then the user id read on that call is
     * kept for the whole process.
     */
    public static WindowStateManager getInstance(Context context) {
        if (instance == null || instance.prefs == null) {
            instance = new WindowStateManager(context);
        }
        return instance;
    }

    public void setWindowState(boolean open) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(stateKey, open);
        editor.commit();
    }

    public boolean getWindowState() {
        return prefs != null && prefs.getBoolean(stateKey, false);
    }
}
