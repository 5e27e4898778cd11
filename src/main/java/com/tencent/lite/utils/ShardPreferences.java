/*
 * Stores user strings in the application's private "user" SharedPreferences, behind one lazily
 * created shared instance. Writes use apply, so getString sees them at once while the disk write
 * happens later; a key never written reads as null.
 */
package com.tencent.lite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.lite.AppGame;

/**
 * The user's saved values (uid, token, nickname, avatar).
 */
public class ShardPreferences {
    public static volatile ShardPreferences mInstance;

    public static ShardPreferences getInstance() {
        if (mInstance == null) {
            synchronized (ShardPreferences.class) {
                if (mInstance == null) {
                    mInstance = new ShardPreferences();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return AppGame.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getPreferences().getString(key, null);
    }
}
