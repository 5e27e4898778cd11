/*
 * Shows a splash ad each time this screen opens. It either reuses an ad already held by one of
 * four ad managers, or loads a fresh one from the source named in the post config. A cached ad is
 * checked in a fixed order (KS, TT, TX, TopOn); the first one found wins, and this activity
 * registers as that manager's listener. Every ad type is rendered through its own onSuccess
 * overload into the shared mAdContainer. Close, error and timeout callbacks all end the screen
 * with finish(), and the back key is swallowed so the ad cannot be left early.
 */
package com.tencent.lite.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTXManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;

public class ReStart extends BaseActivity implements AdSplashListener {

    /**
     * Cached ads are tried before any network load, so one already fetched shows with no wait. If
     * both a KS and a TT ad are cached, only the KS one is used.
     */
    @Override
    public void initViews() {
        mAdContainer = findViewById(R.id.ad_container);
        //判断缓存是否存在广告索引，如果缓存存在显示广告，否则就请求广告
        KsSplashScreenAd mKsSplash = AdKSManager.getInstance().getSplash();
        TTSplashAd mTtSplash = AdTTManager.getInstance().getSplash();
        SplashAD mTxSplash = AdTXManager.getInstance().getSplash();
        ATSplashAd mToSplash = AdTopOnManager.getInstance().getSplash();
        // The listener is registered before rendering, so later callbacks from that manager reach
        // this activity.
        if (mKsSplash != null){
            AdKSManager.getInstance().setSplashListener(this);
            // The fixed post id "0" is what the KS show log later reports for a cached ad.
            onSuccess(mKsSplash,"0");
        }else if (mTtSplash != null){
            AdTTManager.getInstance().setSplashListener(this);
            onSuccess(mTtSplash);
        }else if (mTxSplash != null){
            AdTXManager.getInstance().setSplashlistener(this);
            onSuccess(mTxSplash);
        }else if (mToSplash != null){
            AdTopOnManager.getInstance().setSplashlistener(this);
            onSuccess(mToSplash);
        }else {
            // With nothing cached, the post config decides the source and code, and both must be
            // non-empty. A missing config or an unrecognised source ends the screen at once with
            // no ad.
            PostConfig mPostConfig = AdPostManager.getInstance().getAdSplash();
            if (mPostConfig != null && !TextUtils.isEmpty(mPostConfig.getAd_source()) && !TextUtils.isEmpty(mPostConfig.getAd_code())){
                if (AdConstance.AD_SOURCE_KS.equals(mPostConfig.getAd_source())){
                    AdKSManager.getInstance().loadSplash(mPostConfig.getAd_code(),this);
                }else if (AdConstance.AD_SOURCE_TX.equals(mPostConfig.getAd_source())){
                    // Only the TX loader receives the container at load time; the other loaders
                    // deliver an ad object back through onSuccess.
                    AdTXManager.getInstance().loadSplash(mPostConfig.getAd_code(),mAdContainer,this);
                }else if (AdConstance.AD_SOURCE_TT.equals(mPostConfig.getAd_source())){
                    AdTTManager.getInstance().loadSplash(mPostConfig.getAd_code(),this);
                }else if (AdConstance.AD_SOURCE_TO.equals(mPostConfig.getAd_source())){
                    AdTopOnManager.getInstance().loadSplash(mPostConfig.getAd_code(),this);
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flag is already set while BaseActivity's onCreate
        // runs.
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is only assigned in initViews, so it may still be null here. Clearing it
        // detaches any ad view still attached.
        if (mAdContainer != null){
            mAdContainer.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to the empty onBackPressed and returning true consumes it, so
        // back never closes the ad. Repeated key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() { }

    @Override
    public void onShow() { }

    @Override
    public void onClick() { }

    /**
     * Close, error and timeout all end in finish(), because this screen has nothing to show after
     * the ad.
     */
    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        finish();
    }

    /**
     * Shared by initViews, onDestroy and every onSuccess overload as the single place ads are
     * drawn.
     */
    public FrameLayout mAdContainer;

    @Override
    public void onSuccess(KsSplashScreenAd ksSplashScreenAd, String postid) {
        // Guards against an ad that arrives after the activity has started finishing.
        if (this.isFinishing()){return;}
        // The KS SDK supplies a Fragment, and its callbacks are mapped onto this activity's
        // listener methods. Error, end and skip each reset the KS manager's splash before the
        // screen closes.
        Fragment view = (Fragment) ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                AdKSManager.getInstance().onResetSplash();
                onError(code,msg);
            }

            @Override
            public void onAdShowStart() {
                // The show is logged under the cache scene with the post id passed in, which is
                // "0" when it comes from initViews.
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS,AdConstance.VIDEO_SCENE_CACHE,AdConstance.AD_TYPE_SPLASH,postid);
                onShow();
            }

            @Override
            public void onAdShowEnd() {
                AdKSManager.getInstance().onResetSplash();
                onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                AdKSManager.getInstance().onResetSplash();
                onClose();
            }
        });
        // commitAllowingStateLoss lets the fragment be placed even after state has been saved,
        // where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, view)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTimeOut() {
        finish();
    }

    @Override
    public void onSuccess(TTSplashAd ttSplashAd) {
        if (this.isFinishing()){return;}
        // The container is emptied first so only one ad view is ever attached.
        if (mAdContainer != null && ttSplashAd != null){
            mAdContainer.removeAllViews();
            mAdContainer.addView(ttSplashAd.getSplashView());
        }
    }

    @Override
    public void onSuccess(SplashAD mSplashAd) {
        if (this.isFinishing()){return;}
        if (mAdContainer != null && mSplashAd != null){
            mAdContainer.removeAllViews();
            mSplashAd.showAd(mAdContainer);
        }
    }

    @Override
    public void onSuccess(ATSplashAd mAtSplash) {
        if (this.isFinishing()){return;}
        if (mAdContainer != null && mAtSplash != null){
            mAdContainer.removeAllViews();
            mAtSplash.show(this,mAdContainer);
        }
    }
}
