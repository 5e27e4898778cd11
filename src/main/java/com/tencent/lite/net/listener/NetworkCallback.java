/*
 * Refreshes the stored network type through NetUtils whenever a network becomes available or is
 * lost; both callbacks re-read the current type rather than assume one, because another network
 * may still be up.
 */
package com.tencent.lite.net.listener;

import android.net.ConnectivityManager;
import android.net.Network;

import com.tencent.lite.net.NetUtils;

/**
 * Refreshes the cached network type when a network comes or goes.
 */
public class NetworkCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        NetUtils.getInstance().setNetWorkType(NetUtils.getInstance().getNetWork());
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        NetUtils.getInstance().setNetWorkType(NetUtils.getInstance().getNetWork());
    }
}
