// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.ADActivity;

import java.util.Collections;

import stub.AdScreenActivity;

public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(mListener::onADLoad);
    }

    /**
     * Always rewards with an empty map a second after opening. It never calls onADExpose.
     */
    public void showAD(Activity activity) {
        AdScreenActivity.open(activity, ADActivity.class, "GDT reward ad " + mPosId, mListener::onADShow, () -> {
            mListener.onReward(Collections.emptyMap());
            mListener.onVideoComplete();
            mListener.onADClose();
        });
    }
}
