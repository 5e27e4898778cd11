// Stand-in for the Umeng common SDK: only the members this app calls; not the real SDK.
// getOaid answers on the main looper with a random UUID kept in the app's prefs (no network,
// no device identifier), so the same device keeps the same value.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        SharedPreferences sp = context.getSharedPreferences("um_stub", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        final String value = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(value));
    }
}
