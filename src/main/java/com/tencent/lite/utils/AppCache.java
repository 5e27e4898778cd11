/*
 * Persists the latest AppConfig as UTF-8 JSON in app_config.json, under the app's private files
 * directory, through one lazily created shared instance and its Gson. putAppConfigToDisk replaces
 * the whole file. getAppConfigByDisk reads it back and returns null when the file is absent or
 * cannot be read or parsed, so callers must cope with having no cached config.
 */
package com.tencent.lite.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.lite.user.data.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * The last app config, kept as JSON in a file of getFilesDir().
 */
public class AppCache {
    private static final String FILE_CONFIG = "app_config.json";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile AppCache mInstance;
    private final Gson mGson = new Gson();

    public static AppCache getInstance() {
        if (mInstance == null) {
            synchronized (AppCache.class) {
                if (mInstance == null) {
                    mInstance = new AppCache();
                }
            }
        }
        return mInstance;
    }

    public AppConfig getAppConfigByDisk(Context context) {
        File file = new File(context.getFilesDir(), FILE_CONFIG);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return mGson.fromJson(reader, AppConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void putAppConfigToDisk(Context context, AppConfig config) {
        File file = new File(context.getFilesDir(), FILE_CONFIG);
        // Opening the stream replaces the previous content; exceptions are printed and not passed
        // to the caller.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            mGson.toJson(config, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
