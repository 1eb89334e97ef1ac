package com.app.utils;

import android.content.SharedPreferences;

import com.app.util.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of strings kept in the app's preferences (SPManager's file), one JSON array per key:
 * blocked users, shielded groups, handled talent messages and the like.
 */
public class BaseSPManager {

    private SharedPreferences sp() {
        return SPManager.getInstance().getSharedPreferences();
    }

    /** The list stored under key; an empty list when nothing is stored. */
    public List<String> getDataList(String key) {
        List<String> list = new ArrayList<String>();
        SharedPreferences sp = sp();
        if (sp == null) {
            return list;
        }
        String json = sp.getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            List<String> stored = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (stored != null) {
                list.addAll(stored);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<String> getStringDataList(String key) {
        return getDataList(key);
    }

    /** Replaces the list stored under key. */
    public <T> void setDataList(String key, List<T> list) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        sp.edit().putString(key, new Gson().toJson(list == null ? new ArrayList<T>() : list)).commit();
    }

    /** Adds value to the list under key, once. */
    public void saveData(String key, String value) {
        List<String> list = getDataList(key);
        if (!list.contains(value)) {
            list.add(value);
            setDataList(key, list);
        }
    }

    /** Whether the list under key holds value. */
    public boolean checkHasData(String key, String value) {
        return getDataList(key).contains(value);
    }
}
