/*
 * Shows a settlement screen whose title is formatted with the "gold" extra, an optional express
 * ad, and a spinning image. Back is swallowed, so the close icon and the button are the exits. The
 * button either shows a tips dialog when the prompting flag is "1", hands off to a pending reward
 * task at index 0, or finishes and plays a reward video. After a video with an ad code it
 * refreshes reward config, reports the skin unlock, and when a settlement template returns, opens
 * a fresh RewardActivity with the new coin amount, so the screen can reopen itself after each
 * video.
 */
package com.tencent.lite.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.lite.AppGame;
import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.Settlement;
import com.tencent.lite.main.dialog.TipsDialog;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.pangolin.view.ExpressAdView;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.manager.UserManager;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.widget.LayoutProvider;

import rx.functions.Action1;

public class RewardActivity extends BaseActivity {

    /**
     * Kept so onDestroy can cancel it; with an infinite repeat count it would otherwise keep
     * running.
     */
    public ObjectAnimator mAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // When the extra is absent, gold is null and is handed to String.format as is.
        String gold = getIntent().getStringExtra("gold");
        TextView title = findViewById(R.id.tv_title);
        title.getPaint().setFakeBoldText(true);
        // The settle title is a format string; formatting happens before formatHtml so markup in
        // the template and the inserted amount both render.
        title.setText(DeviceUtils.getInstance().formatHtml(String.format(ApiPersenter.getInstance().getStrings().getSettle_title(), gold)));

        ApiPersenter.getInstance().getUserData(null);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a stream config the ad view is left as laid out and nothing is loaded.
        PostConfig postConfig = AdPostManager.getInstance().getAdStream();
        if (postConfig != null) {
            ExpressAdView adView = findViewById(R.id.ad_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adView.setOutlineProvider(new LayoutProvider(ScreenUtils.getInstance().dpToPxInt(8f)));
            }
            // Width in dp is the screen width minus 40, e.g. a 360dp-wide screen gives a 320dp ad.
            adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 40.0F);
            adView.setAdSource(postConfig.getAd_source());
            adView.setAdType(postConfig.getAd_type());
            adView.setAdPost(postConfig.getAd_code());
            adView.loadAd();
        }

        TextView btn = findViewById(R.id.tv_btn);
        btn.getPaint().setFakeBoldText(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deblocking();
            }
        });


        ((TextView) findViewById(R.id.tv_btn)).setText(ApiPersenter.getInstance().getStrings().getSettle_btn());
        ((TextView) findViewById(R.id.tv_tips)).setText(ApiPersenter.getInstance().getStrings().getSettle_tips());

        // One full turn every 3000 ms with a linear interpolator and infinite repeats, so the
        // image spins at a constant speed until cancelled.
        mAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_animator), "rotation", 0.0F, 360.0F);
        mAnimator.setDuration(3000);
        mAnimator.setInterpolator(new LinearInterpolator());//设置为线性插值器
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);//设置循环
        mAnimator.start();
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key-down goes to the empty onBackPressed and is consumed; auto-repeated
        // events fall through to super.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void deblocking() {
        // Checked in order: the prompt dialog wins, then a pending task at index 0, and only then
        // the video is played directly.
        if ("1".equals(UserManager.getInstance().getIs_prompting())) {
            TipsDialog.getInstance(RewardActivity.this)
                    .setTips(ApiPersenter.getInstance().getStrings().getSuccess_guide_tips())
                    .setSubmit(ApiPersenter.getInstance().getStrings().getSuccess_title())
                    .setDebolckingListener(new TipsDialog.OnDebolckingListener() {
                        @Override
                        public void onDebolcking() {
                            startDeblocking();
                        }
                    })
                    .show();
            return;
        }

        if (RewardTaskManager.getInstance().hasRewardTask(0)) {
            RewardTaskManager.getInstance().tryShowTask(0);
            return;
        }

        startDeblocking();
    }

    private void startDeblocking() {
        // The activity finishes before playback; the subscriber below never touches this instance
        // and uses the application context instead.
        finish();
        PlayManager.getInstance()
                .startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_SKIN, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // Only a config with a non-empty ad code counts as a played video;
                        // anything else ends the flow silently.
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            ApiPersenter.getInstance().getRewardConfig("index", "1", null);

                            // 上报皮肤解锁
                            ApiPersenter.getInstance().reportRewardSkin(null, postConfig.isIs_click(), new ApiCallBack() {
                                @Override
                                public void onApiSuccess(Object object) {
                                    if (object != null && object instanceof Settlement) {
                                        Settlement data = (Settlement) object;
                                        if (data.getSettlement_template() != null) {
                                            Context context = AppGame.getInstance().getContext();
                                            // Started from the application context because this
                                            // activity has already finished, which requires
                                            // FLAG_ACTIVITY_NEW_TASK.
                                            Intent intent = new Intent(context, RewardActivity.class);
                                            intent.putExtra("gold", data.getSettlement_template().getReward_coin());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onApiError(int code, String error) {
                                    // The error text is shown as a system toast through the
                                    // application context, since no activity window is left.
                                    TipsUtils.getInstance().showSysToast(AppGame.getInstance().getContext(), error);
                                }
                            });
                        }
                    }
                });
    }
}
