/*
 * Holds the latest AdCodeConfig and hands out one PostConfig per ad type from its lists. Splash
 * and stream always give the first entry, and insert rotates through its list with mInsertIndex.
 * Reward and full video cache their pick in fields until a reset, and for reward also until
 * getNextRewardConfig moves to the entry after a failed ad code. cacheRewardVideo then uses the
 * current reward pick to preload through the manager that matches its source.
 */
package com.tencent.lite.pangolin.manager;

import android.text.TextUtils;

import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.AdCodeConfig;
import com.tencent.lite.pangolin.data.PostConfig;

import java.util.List;

/**
 * Picks the ad-slot config of each ad type; the video picks stay until reset.
 */
public class AdPostManager {

    public static volatile AdPostManager mInstance;

    public AdCodeConfig mAdCodeConfig;
    public PostConfig mRewardConfig;
    public PostConfig mFullConfig;
    /**
     * Only grows; get() wraps it by the list size.
     */
    public int mInsertIndex;

    public static AdPostManager getInstance() {
        if (mInstance == null) {
            synchronized (AdPostManager.class) {
                if (mInstance == null) {
                    mInstance = new AdPostManager();
                }
            }
        }
        return mInstance;
    }

    public void setPostAdConfig(AdCodeConfig config) {
        mAdCodeConfig = config;
    }

    /**
     * Null on a null or empty list; otherwise the index wraps, so with three entries index 4 gives
     * 4 % 3 = 1.
     */
    private PostConfig get(List<PostConfig> list, int index) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(index % list.size());
    }

    public PostConfig getAdSplash() {
        return mAdCodeConfig == null ? null : get(mAdCodeConfig.getSplash(), 0);
    }

    public PostConfig getAdStream() {
        return mAdCodeConfig == null ? null : get(mAdCodeConfig.getStream(), 0);
    }

    public PostConfig getAdInsert() {
        return getAdInsert(false);
    }

    /**
     * With next, the following call gets the next insert config.
     */
    public PostConfig getAdInsert(boolean next) {
        // The pick uses the index before the increment: with two insert entries, calls with
        // next=true return entries 0, 1, 0 in turn.
        PostConfig config = mAdCodeConfig == null ? null : get(mAdCodeConfig.getInsert(), mInsertIndex);
        if (next) {
            mInsertIndex++;
        }
        return config;
    }

    public PostConfig getTempRewardPostConfig() {
        // The first entry is stored once; setPostAdConfig alone does not replace it, only
        // resetRewardConfig or getNextRewardConfig does.
        if (mRewardConfig == null && mAdCodeConfig != null) {
            mRewardConfig = get(mAdCodeConfig.getReward_video(), 0);
        }
        return mRewardConfig;
    }

    public PostConfig getAdFullVideo() {
        if (mFullConfig == null && mAdCodeConfig != null) {
            mFullConfig = get(mAdCodeConfig.getFull_video(), 0);
        }
        return mFullConfig;
    }

    /**
     * The reward config after the one with failedAdCode (null after the last one), else the first.
     */
    public PostConfig getNextRewardConfig(String adType, String failedAdCode) {
        List<PostConfig> list = mAdCodeConfig == null ? null : mAdCodeConfig.getReward_video();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Also the answer when failedAdCode matches no entry; a null failedAdCode matches only an
        // entry whose ad code is null.
        PostConfig next = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(failedAdCode, list.get(i).getAd_code())) {
                // With list [A, B]: failing A gives B, failing B gives null, and failing a code
                // not in the list gives A.
                next = i + 1 < list.size() ? list.get(i + 1) : null;
                break;
            }
        }
        // After a null is stored here, the next getTempRewardPostConfig call picks the first entry
        // again.
        mRewardConfig = next;
        return next;
    }

    public void resetRewardConfig() {
        mRewardConfig = null;
    }

    public void resetFullConfig() {
        mFullConfig = null;
    }

    /**
     * Preloads the reward video: with a null listener, its manager keeps the ad.
     */
    public void cacheRewardVideo() {
        PostConfig config = getTempRewardPostConfig();
        // Needs both source and code; a source matching none of the four constants loads nothing.
        if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
            return;
        }
        if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
            AdKSManager.getInstance().loadRewardVideo(config.getAd_code(), null);
        } else if (AdConstance.AD_SOURCE_TT.equals(config.getAd_source())) {
            AdTTManager.getInstance().loadRewardVideo(config.getAd_code(), null);
        } else if (AdConstance.AD_SOURCE_TX.equals(config.getAd_source())) {
            AdTXManager.getInstance().loadRewardVideo(config.getAd_code(), null);
        } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
            AdTopOnManager.getInstance().loadRewardVideo(config.getAd_code(), null);
        }
    }
}
