/*
 * Holds the logged-in user's token and details, a per-install device id, and an in-memory
 * password, backed by one private preference file. The file name and keys are MD5 hashes of fixed
 * labels joined with the app key, and the user details are stored as Gson JSON, DES-encrypted with
 * a key built from those same hashes. The constructor restores the session from the file,
 * saveSession writes it, and clearSession empties it. isLoggedIn and the user getters depend only
 * on whether the details were restored or saved.
 */
package com.evrolix.zhongxin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrolix.undroidlib.util.CryptoUtils;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.UserDetail;

import javax.crypto.Cipher;

public class UserSession {
    private String prefsName;
    private String tokenKey;
    private String userKey;
    private String token;
    private String imei;
    private SharedPreferences prefs;
    /**
     * Built on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static UserSession instance;
    private UserDetail user;
    /**
     * The password the login screen held when it last closed. Kept in memory only, never stored, so
     * the opinion pages can sign in during this run when remember is off.
     */
    private String password = "";

    private UserSession(Context context) {
        prefsName = CryptoUtils.md5("UserInfo" + SignKeys.getAppKey());
        tokenKey = CryptoUtils.md5("TokenKey" + SignKeys.getAppKey());
        userKey = CryptoUtils.md5("UserKey" + SignKeys.getAppKey());
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        token = prefs.getString(tokenKey, "");
        String userJson = prefs.getString(userKey, "");
        imei = prefs.getString("imei", "");

        // An empty value means no id was ever stored, so one is made from the MD5 of the current
        // time and saved once. clearSession does not remove it, so it lasts for the whole install.
        if (TextUtils.isEmpty(imei)) {
            imei = CryptoUtils.md5("" + System.currentTimeMillis());
            prefs.edit().putString("imei", imei).commit();
        }

        // The same formula is used in saveSession; if the two ever differ, stored details can no
        // longer be read back.
        String key = CryptoUtils.md5(prefsName + tokenKey + userKey + SignKeys.getAppKey());
        // An empty string, which is also what clearSession writes, leaves user null, so the
        // session starts logged out.
        if (userJson.length() > 0) {
            userJson = CryptoUtils.desCrypt(userJson, key, Cipher.DECRYPT_MODE);
            Gson gson = new Gson();
            user = gson.fromJson(userJson, UserDetail.class);
        }
    }

    public static UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession(context);
        }

        return instance;
    }

    public String getImei(){
        return imei;
    }

    /**
     * The details are encrypted and the token is stored as plain text. Both go in one commit, and
     * the fields in memory change only after it.
     */
    public void saveSession(String token, UserDetail user) {
        String key = CryptoUtils.md5(prefsName + tokenKey + userKey + SignKeys.getAppKey());
        String json = new Gson().toJson(user);
        json = CryptoUtils.desCrypt(json, key, Cipher.ENCRYPT_MODE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userKey, json);
        editor.putString(tokenKey, token);
        editor.commit();
        this.token = token;
        this.user = user;
    }

    /**
     * Needs a logged-in user with at least one parent; unlike the getters below, it does not check
     * user for null.
     */
    public String getGroupAlias(){
        return user.getParents().get(0).getAlias();
    }

    public String getUserId(){
        return user == null ? null : user.getId();
    }

    public String getGroupId(){
        // Reads the first parent's id, so a logged-in user with no parents makes this throw.
        return user == null ? null : user.getParents().get(0).getId();
    }

    public String getToken(){
        return token;
    }

    public String getUserName(){
        return user == null ? null : user.getName();
    }

    public String getUserAlias(){return user == null ? null : user.getAlias();}

    public String getPassword(){
        return password;
    }

    public void setPassword(String password){
        this.password = password;
    }

    /**
     * Clears the session by writing empty strings, which the constructor reads as logged out, and
     * drops the password held in memory. The stored imei is kept.
     */
    public void clearSession(){
        token = null;
        user = null;
        password = "";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tokenKey,"");
        editor.putString(userKey,"");
        editor.commit();
    }

    /**
     * Depends only on the user details; a token alone does not count as logged in.
     */
    public boolean isLoggedIn(){
        return user != null;
    }
}
