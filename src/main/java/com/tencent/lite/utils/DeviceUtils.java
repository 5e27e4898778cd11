/*
 * Gathers device identity and app facts behind one lazily created shared instance, and builds the
 * main pages. getImei and getChannelInfo are synchronized and keep their first result. The id
 * falls back from the telephony device id, to ANDROID_ID, to a random id stored in
 * SharedPreferences, and channel.json from the assets is parsed at most once. The OAID is held
 * only after setOaid runs; ParamsReporter reads it. The class also renders HTML text, checks for
 * the listed packages and turns counts into a progress percentage.
 */
package com.tencent.lite.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tencent.lite.AppGame;
import com.tencent.lite.main.data.ChannelInfo;
import com.tencent.lite.main.data.Tabs;
import com.tencent.lite.main.fragment.SkinFragment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device and app facts, and the main pages.
 */
public class DeviceUtils {
    /**
     * Packet-capture tools: with one installed the app opens the game instead.
     */
    private static final String[] BLACK_PACKAGES = {
            "com.guoshi.httpcanary",
            "app.greyshirts.sslcapture",
            "com.minhui.networkcapture"
    };
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile DeviceUtils mInstance;
    private String mImei;
    private String mOaid;
    private ChannelInfo mChannelInfo;
    /**
     * Set on the first call that has a context, so a failed parse is never retried and
     * getChannelInfo keeps returning null.
     */
    private boolean mChannelRead;

    public interface OnTabCreateListener {
        void onFragment(List<Fragment> fragmentList, List<Tabs> tabs);
    }

    public static DeviceUtils getInstance() {
        if (mInstance == null) {
            synchronized (DeviceUtils.class) {
                if (mInstance == null) {
                    mInstance = new DeviceUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * One SkinFragment per tab.
     */
    public void createFragment(List<Tabs> tabs, OnTabCreateListener listener) {
        List<Fragment> fragments = new ArrayList<>();
        // A null tab list gives an empty fragment list. Each fragment gets its position and that
        // tab's target id, so the fragment list and the tab list line up index by index.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            fragments.add(new SkinFragment(i, tabs.get(i).getTarget_id()));
        }
        // The listener receives the original tabs, which may be null, next to the fragments.
        if (listener != null) {
            listener.onFragment(fragments, tabs);
        }
    }

    public CharSequence formatHtml(String html) {
        // Null gives an empty text instead of an exception.
        if (html == null) {
            return "";
        }
        // FROM_HTML_MODE_LEGACY exists from API 24 on; older devices use the one-argument form,
        // which behaves the legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public String getAppName() {
        Context context = AppGame.getInstance();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public synchronized String getImei() {
        // A non-empty id from an earlier call is returned at once, so the fallback chain below
        // runs only until one source yields an id.
        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }
        Context context = AppGame.getInstance();
        try {
            // Without READ_PHONE_STATE the telephony step is skipped; any throwable from that step
            // is caught and clears the id.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                mImei = manager == null ? null : manager.getDeviceId();
            }
        } catch (Throwable e) {
            mImei = null;
        }
        if (TextUtils.isEmpty(mImei)) {
            // Second source: ANDROID_ID from the secure settings.
            mImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(mImei)) {
            // Last source: a random 32-character hex id (a UUID with its four dashes removed). It
            // is created once and stored under device_id in the device preferences, so later runs
            // reuse it.
            SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            mImei = preferences.getString("device_id", null);
            if (TextUtils.isEmpty(mImei)) {
                mImei = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("device_id", mImei).apply();
            }
        }
        return mImei;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getOaid() {
        return mOaid;
    }

    public synchronized ChannelInfo getChannelInfo(Context context) {
        // A null context neither reads the file nor marks the attempt, so a later call that has a
        // context still loads it.
        if (!mChannelRead && context != null) {
            mChannelRead = true;
            try (InputStream in = context.getAssets().open("channel.json");
                 Reader reader = new InputStreamReader(in, "UTF-8")) {
                mChannelInfo = new Gson().fromJson(reader, ChannelInfo.class);
            } catch (Exception e) {
                // A missing or malformed channel.json leaves the result null.
                mChannelInfo = null;
            }
        }
        return mChannelInfo;
    }

    public boolean hasBlackPackage() {
        PackageManager manager = AppGame.getInstance().getPackageManager();
        // Returns true at the first listed package that is installed. getPackageInfo throws
        // NameNotFoundException for an absent package, and the loop then moves on to the next one.
        for (String name : BLACK_PACKAGES) {
            try {
                manager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * have as a percentage of need (one decimal, at most 100).
     */
    public double parseProgress(int need, int have) {
        // A need of zero or less counts as complete (100) rather than dividing by zero.
        if (need <= 0) {
            return 100;
        }
        // Rounds to one decimal by scaling by 1000 and then dividing by 10. For need 3 and have 1:
        // round(333.33) = 333, giving 33.3. For need 4 and have 5: 125.0, capped to 100.
        return Math.min(100, Math.round(have * 1000.0 / need) / 10.0);
    }
}
