/*
 * Drives app startup. It fetches the app config, then settles the phone-state permission, then
 * sets public request params and starts auto-login and a splash ad load side by side. Two flags,
 * adSuccess and isLogin, plus ApiPersenter.hasConfig(), gate navigation. Every path that ends the
 * ad phase or the login calls nextMain, and only the call that finds all three true leaves for the
 * next screen. Failed config or login shows a retry dialog, and the back key is swallowed
 * throughout.
 */
package com.tencent.lite.start;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.tencent.lite.R;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.game.activity.FullGameActivity;
import com.tencent.lite.net.NetUtils;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTXManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;

import d.a.a.a.a.PublicParams;

public class Splash extends BaseActivity implements ApiCallBack, AdSplashListener {

    @Override
    public void initViews() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while BaseActivity's onCreate
        // runs.
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initAppData();
    }

    /**
     * Becomes true when the ad closes, errors or times out, when a render has nothing to show, or
     * when no usable ad config exists.
     */
    public boolean adSuccess = false;//广告结束标志
    /**
     * Set only by onApiSuccess, the auto-login callback this activity receives.
     */
    public boolean isLogin = false;//登录成功标志
    /**
     * Config must load before anything else, because the permission step and everything after it
     * start only from its success callback. On failure, retry is the only button and it reruns
     * this whole method.
     */
    private void initAppData(){
        ApiPersenter.getInstance().getAppConfig(new ApiCallBack() {
            @Override
            public void onApiSuccess(Object data) {
                //获取配置成功
                requstDevicePermission();
            }

            @Override
            public void onApiError(int code, String msg) {
                // Skips the dialog when the activity is already going away, since showing one then
                // would fail.
                if (Splash.this.isFinishing()) {return;}
                new AlertDialog.Builder(Splash.this)
                        .setTitle("初始化失败")
                        .setMessage("初始化失败，请切换网络重试！msg:" + msg)
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                initAppData();
                            }
                        })
                        .setNegativeButton(null,null)
                        .create().show();
            }
        });
    }

    /**
     * Below API 23 permissions are granted at install, so no runtime request is made.
     */
    private void requstDevicePermission(){
        //检测权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            onPermissionResult(true);
        }else {
            // Any exception during the check is treated as not granted, so startup still proceeds.
            try {
                //1，检测是否申请相关权限权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                    //2,没有权限就发起系统权限申请弹窗
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},100);
                }else {
                    //3,有权限就回调申请状态验证结果
                    onPermissionResult(true);
                }
            }catch (Exception e){
                // Both outcomes continue startup; the permission only affects the boolean passed
                // on.
                e.printStackTrace();
                onPermissionResult(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //4,处理申请权限结果
        if (grantResults != null && grantResults.length > 0){
            // The grant state is re-read through DeviceUtils rather than taken from grantResults.
            if (DeviceUtils.getInstance().hasPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE)){
                onPermissionResult(true);
            }else {
                onPermissionResult(false);
            }
        }else {
            // An interrupted or cancelled request delivers no results: startup goes on, not granted.
            onPermissionResult(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 100 used for the permission request.
        if (100 == requestCode){
            if (DeviceUtils.getInstance().hasPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE)){
                onPermissionResult(true);
            }else {
                onPermissionResult(false);
            }
        }
    }

    /**
     * Login and the ad load start together and finish independently, and whichever completes last
     * triggers navigation through nextMain. In the no-config and unknown-source branches adSuccess
     * is set at once, so only the login callback is left to call nextMain.
     */
    private void onPermissionResult(boolean authority){
        PublicParams.setParams(NetUtils.getInstance().getPublicParams());//设置公共参数
        ApiPersenter.getInstance().autoLogin(this);//登录
        PostConfig mPostConfig = AdPostManager.getInstance().getAdSplash();
        if (mPostConfig != null && !TextUtils.isEmpty(mPostConfig.getAd_source()) && !TextUtils.isEmpty(mPostConfig.getAd_code())){
            //赋值ViewGroup
            mAdContainer = findViewById(R.id.ad_container);
            if (AdConstance.AD_SOURCE_KS.equals(mPostConfig.getAd_source())){
                AdKSManager.getInstance().loadSplash(mPostConfig.getAd_code(),this);
            }else if (AdConstance.AD_SOURCE_TX.equals(mPostConfig.getAd_source())){
                AdTXManager.getInstance().loadSplash(mPostConfig.getAd_code(),mAdContainer,this);
            }else if (AdConstance.AD_SOURCE_TT.equals(mPostConfig.getAd_source())){
                AdTTManager.getInstance().loadSplash(mPostConfig.getAd_code(),this);
            }else if (AdConstance.AD_SOURCE_TO.equals(mPostConfig.getAd_source())){
                AdTopOnManager.getInstance().loadSplash(mPostConfig.getAd_code(),this);
            }else {
                adSuccess = true;
            }
        }else {
            adSuccess = true;
        }
    }

    /**
     * Retry reruns the whole post-permission step, which resets the public params and starts
     * another ad load as well as a new login.
     */
    @Override
    public void onApiError(int code, String msg) {
        if (isFinishing()) {return;}
        new AlertDialog.Builder(this)
                .setTitle("登录失败")
                .setMessage(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Passes true regardless of the earlier permission outcome.
                        onPermissionResult(true);
                    }
                })
                .setNegativeButton(null,null)
                .create().show();
    }

    @Override
    public void onApiSuccess(Object data) {
        isLogin = true;
        nextMain();
    }

    /**
     * Called from several callbacks in any order; it navigates only once all gates pass. Example:
     * ad closes first (adSuccess true, isLogin false), so nothing happens; login then succeeds
     * (both true, config present), so navigation runs.
     */
    private void nextMain(){
        boolean hasConfig = ApiPersenter.getInstance().hasConfig();
        if (adSuccess && isLogin && hasConfig){
            // FullGameActivity is opened in a new task when DeviceUtils reports a listed package
            // or the config field is "1". Otherwise MainActivity is opened, and either way this
            // screen finishes.
            if (DeviceUtils.getInstance().hasBlackPackage() || "1".equals(ApiPersenter.getInstance().getAppConfig().getIs_majia())){
                Intent intent = new Intent(Splash.this, FullGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdContainer != null){
            mAdContainer.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to the empty onBackPressed and returning true consumes it, so
        // startup cannot be abandoned by back.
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

    @Override
    public void onClose() {
        // Close, error and timeout all mark the ad phase done and retry navigation; a later login
        // success can still complete it.
        adSuccess = true;
        nextMain();
    }

    @Override
    public void onError(int code, String msg) {
        adSuccess = true;
        nextMain();
    }

    public FrameLayout mAdContainer;

    @Override
    public void onSuccess(KsSplashScreenAd ksSplashScreenAd, String postid) {
        if (this.isFinishing()){return;}
        // Unlike the other ad types, KS supplies a Fragment whose callbacks map onto this
        // listener. On skip and end, onClose runs before the manager reset, so navigation may
        // already have begun when the reset happens.
        Fragment view = (Fragment) ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onClick();//广告点击
            }
            @Override
            public void onAdShowStart() {
                // Logged under the cache scene with the post id delivered by the KS manager.
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS,AdConstance.VIDEO_SCENE_CACHE,AdConstance.AD_TYPE_SPLASH,postid);
                onShow();//广告展示
            }
            @Override
            public void onAdShowError(int code, String msg) {
                AdKSManager.getInstance().onResetSplash();
                onError(code,msg);//广告异常
            }
            @Override
            public void onSkippedAd() {
                onClose();//广告跳过
                AdKSManager.getInstance().onResetSplash();
            }
            @Override
            public void onAdShowEnd() {
                onClose();//广告结束
                AdKSManager.getInstance().onResetSplash();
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
        });
        // commitAllowingStateLoss lets the fragment be placed even after state has been saved,
        // where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, view)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTimeOut() {
        // A timed-out load counts as finished, so startup is not held up waiting for an ad.
        adSuccess = true;
        nextMain();
    }

    @Override
    public void onSuccess(TTSplashAd ttSplashAd) {
        if (this.isFinishing()){return;}
        // A missing container or ad is treated as a closed ad, so startup moves on instead of
        // waiting.
        if (mAdContainer != null && ttSplashAd != null){
            mAdContainer.removeAllViews();
            mAdContainer.addView(ttSplashAd.getSplashView());
        }else {
            onClose();
        }
    }

    @Override
    public void onSuccess(SplashAD mSplashAd) {
        if (this.isFinishing()){return;}
        // Removing old views first keeps a single ad in the container.
        if (mAdContainer != null && mSplashAd != null){
            mAdContainer.removeAllViews();
            mSplashAd.showAd(mAdContainer);
        }else {
            onClose();
        }
    }

    @Override
    public void onSuccess(ATSplashAd mAtSplash) {
        if (this.isFinishing()){return;}
        // Same rule as the other renderers: draw when both exist, otherwise count the ad phase as
        // done.
        if (mAdContainer != null && mAtSplash != null){
            mAdContainer.removeAllViews();
            mAtSplash.show(this,mAdContainer);
        }else {
            onClose();
        }
    }
}
