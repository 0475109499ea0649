/*
 * Tracks, for each subject id, the list of content ids the user has opened, and keeps that map as
 * one Gson JSON string in private preferences. The map is loaded once, when the single shared
 * instance is built, and all reads and writes after that go to memory. markRead changes only the
 * in-memory map, so save must be called to persist it. Each public method is synchronized on the
 * instance, so the map is never changed and read at the same time.
 */
package com.evrolix.zhongxin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrolix.zhongxin.base.GeneralApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadingStateManager {

    private String prefsName = "ReadingState";

    /**
     * Maps subject id to the content ids read under it, oldest first, since new ids are added at
     * the end.
     */
    private HashMap<String, List<String>> readRecords;
    private String prefsKey = "key";
    private static volatile ReadingStateManager instance;

    public ReadingStateManager() {
        SharedPreferences prefs = GeneralApplication.getInstance().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // The default is an empty string, which Gson reads as null; the check below turns that
        // into an empty map.
        String json = prefs.getString(prefsKey,"");
        Type type = new TypeToken<HashMap<String,List<String>>>(){}.getType();
        readRecords = new Gson().fromJson(json,type);
        if (readRecords == null){
            readRecords = new HashMap<>();
        }
    }

    /**
     * Double-checked locking on the class; the volatile field means another thread never sees a
     * half-built instance.
     */
    public static ReadingStateManager getInstance() {
        if (instance == null) {
            synchronized (ReadingStateManager.class) {
                if (instance == null) {
                    instance = new ReadingStateManager();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isRead(String subjectId, String contentId) {
        List<String> contentIds = readRecords.get(subjectId);
        if (contentIds == null){
            return false;
        } else {
            return contentIds.contains(contentId);
        }
    }

    /**
     * Writes the whole map again each time; commit blocks the calling thread until the write is
     * done.
     */
    public synchronized void save(){
        SharedPreferences prefs = GeneralApplication.getInstance().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefsKey,new Gson().toJson(readRecords));
        editor.commit();
    }

    public synchronized void markRead(String subjectId, String contentId) {
        List<String> contentIds = readRecords.get(subjectId);

        if (contentIds == null){
            contentIds = new ArrayList<>();
            readRecords.put(subjectId, contentIds);
        }
        // The trim runs before the add, so a list can reach 501 ids: when a list holding 501 ids
        // is marked again with a new id, subList(1, 501) keeps the newest 500, and the new id
        // makes 501. The copy is put back into the map because subList is only a view of the old
        // list.
        if (contentIds.size() > 500) {
            contentIds = new ArrayList<>(contentIds.subList(contentIds.size() - 500, contentIds.size()));
            readRecords.put(subjectId, contentIds);
        }
        // Duplicates are skipped, so marking an id twice does not make it newer and does not push
        // older ids out.
        if(!contentIds.contains(contentId)){
            contentIds.add(contentId);
        }
    }
}
