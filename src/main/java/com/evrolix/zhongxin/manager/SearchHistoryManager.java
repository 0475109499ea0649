/*
 * Reads and writes lists of search history entries as Gson JSON, each list under a caller-chosen
 * key in one private preference file named HistoryList. getHistory decodes the list stored under a
 * key, and saveHistory replaces the file's contents with one list. One Editor is made in the
 * constructor and reused for every save.
 */
package com.evrolix.zhongxin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrolix.zhongxin.base.GeneralApplication;
import com.evrolix.zhongxin.entity.SearchHistory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {

    private String prefsName = "HistoryList";

    private SharedPreferences prefs;
    /**
     * Made once and reused, so each save goes through the same editor that the clear below works
     * on.
     */
    private SharedPreferences.Editor editor;
    private static SearchHistoryManager instance;

    public SearchHistoryManager() {
        prefs = GeneralApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SearchHistoryManager getInstance(){
        if (instance == null){
            instance = new SearchHistoryManager();
        }

        return instance;
    }

    public List<SearchHistory.History> getHistory(String key) {
        List<SearchHistory.History> historyList = new ArrayList<>();
        // A missing key gives an empty new list, not null.
        String json = prefs.getString(key, null);
        if (json == null) {
            return historyList;
        }
        Gson gson = new Gson();
        Type listType = new TypeToken<List<SearchHistory.History>>() {
        }.getType();
        historyList = gson.fromJson(json, listType);
        return historyList;
    }

    public void saveHistory(String key, List<SearchHistory.History> historyList) {
        // A null or empty list is ignored, so this method cannot write an empty history; whatever
        // was stored before stays.
        if (historyList == null || historyList.size() <= 0) return;
        Gson gson = new Gson();
        String json = gson.toJson(historyList);
        // clear wipes every key in the HistoryList file before the put takes effect, so only the
        // key just saved is left; lists stored under other keys are removed.
        editor.clear();
        editor.putString(key, json);
        editor.commit();
    }
}
