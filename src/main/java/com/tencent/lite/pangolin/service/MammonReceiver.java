/*
 * Reacts to package-install broadcasts. It records the new package's name with RewardTaskManager,
 * resets AppGame's back time and reports a UV event. The event code depends on whether
 * DownloadManager treats the package as a CPA task.
 */
package com.tencent.lite.pangolin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.lite.AppGame;
import com.tencent.lite.manager.DownloadManager;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.RewardTaskManager;

public class MammonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores broadcasts without an action; every action other than package-added falls
        // through and does nothing.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            try {
                // 获取安装APP（数据格式为：包名(packagename)）
                String packageName = intent.getData().getSchemeSpecificPart();
                RewardTaskManager.getInstance().setAddInstallAppName(packageName);
                AppGame.getInstance().resetBackTime();
                // CPA-task installs report event "16"; every other install reports "11".
                if (DownloadManager.getInstance().isCpaTask(packageName)) {
                    AdLogger.getInstance().reportUV("16");
                } else {
                    RewardTaskManager.getInstance().setAddInstallAppName(packageName);
                    AdLogger.getInstance().reportUV("11");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
