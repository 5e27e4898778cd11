/*
 * Hosts one ad video playback requested through intent extras "type", "scene" and "setScene". The
 * matching ad config is taken from AdPostManager and dispatched by source to a per-source manager,
 * all sharing onRewardVideoListener, which shows the loaded ad and records success and clicks. On
 * an error the listener may fall back once to the next reward config through tryNextPlay.
 * Registered lifecycle callbacks capture the ad SDK's own activity in mAdActivity so tips can be
 * drawn over it. When destroyed, the outcome is sent to PlayManager and emitted once on its video
 * subject before that subject completes.
 */
package com.tencent.lite.pangolin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.data.Tips;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTXManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.widget.LoadingView;

/**
 * desc : 视频播放Activity
 */
public class VideoActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

	/**
	 * 窗口样式 1应用内 2任务栏
	 */
	public static final int WINDOW_STYLE_APP = 1;
	public static final int WINDOW_STYLE_TASK = 2;
	
	public LoadingView mLoadingView;
	public TextView mTvClose;
	/**
	 * Becomes true once the ad is shown, clicked, rewarded, completed or closed; onDestroy reports
	 * it as the play result.
	 */
	public boolean success = false;
	public boolean isClick = false;
	public boolean isError = false;

	public String mType;
	public int setScene;
	public String mScene;

	/**
	 * Counts fallback attempts; onError allows tryNextPlay only while it is 0, so at most one
	 * fallback per instance.
	 */
	public int ERROR;  //出错次数
	public String mCurrentAdSource;// 当前广告平台
	public String mCurrentAdType;  // 当前广告类型
	public String mCurrentAdCode;  // 当前广告位ID

	/**
	 * Last created ad SDK activity, set in onActivityCreated; it is not cleared on destroy, so
	 * users check isFinishing.
	 */
	public Activity mAdActivity;

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses this instance for a new request; ERROR, success and mAdActivity are not reset
		// here, so a used fallback stays used.
		init(intent);
	}

	private void init(Intent intent) {
		// 广告参数校验
		String type = intent.getStringExtra("type");
		if (TextUtils.isEmpty(type)) {
			// A missing type ends setup on the error screen with the close button shown.
			error(String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_type(), type));
			return;
		}
		this.mType = type;
		this.mScene = intent.getStringExtra("scene");
		this.setScene = intent.getIntExtra("setScene", 0);
		// 准备播放
		redayPlay(this.mType);
	}

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class creates
		// the activity.
		setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
		PlayManager.getInstance().setShowing(true);
        // 监听activity
		getApplication().registerActivityLifecycleCallbacks(this);
		// 初始化参数
		init(getIntent());
    }

	@Override
	public void initViews() {
		// 初始化
		mLoadingView = findViewById(R.id.lo_view);
		mTvClose = findViewById(R.id.tv_close);
		mTvClose.setText(ApiPersenter.getInstance().getStrings().getAd_close());
	}

	private boolean isShowWindow() {
		Tips tips = ApiPersenter.getInstance().getAppConfig().getVideo_ad_popup();
		// 有场景值、广告页面存活且开启悬浮窗时显示悬浮提示
		if (this.setScene > 0
				&& mAdActivity != null
				&& !mAdActivity.isFinishing()
				&& tips != null
				&& "1".equals(tips.getOffon_window())) {
			return true;
		}
		return false;
	}

	// 播放广告
	private void redayPlay(String type) {
		// Flags are cleared per request because onNewIntent can start a new play in the same
		// activity.
		isError = false;
		isClick = false;
		this.mCurrentAdType = type;
		if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(type)) {
			PostConfig adRewardVideo = AdPostManager.getInstance().getTempRewardPostConfig();
			if (adRewardVideo != null
					&& !TextUtils.isEmpty(adRewardVideo.getAd_source())
					&& !TextUtils.isEmpty(adRewardVideo.getAd_code())) {
				// Source and code are stored before dispatch so tryNextPlay can skip the current
				// code and onDestroy can report them.
				this.mCurrentAdSource = adRewardVideo.getAd_source();
				this.mCurrentAdCode = adRewardVideo.getAd_code();
				if (AdConstance.AD_SOURCE_KS.equals(adRewardVideo.getAd_source())) {
					playKSRewardVideo(adRewardVideo.getAd_code());
				} else if (AdConstance.AD_SOURCE_TT.equals(adRewardVideo.getAd_source())) {
					playTTRewardVideo(adRewardVideo.getAd_code());
				} else if (AdConstance.AD_SOURCE_TX.equals(adRewardVideo.getAd_source())) {
					playTXRewardVideo(adRewardVideo.getAd_code());
				} else if (AdConstance.AD_SOURCE_TO.equals(adRewardVideo.getAd_source())) {
					playTORewardVideo(adRewardVideo.getAd_code());
				} else {
					error(String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_source(), adRewardVideo.getAd_source()));
				}
			} else {
				error(ApiPersenter.getInstance().getStrings().getAd_unknown_config());
			}
		} else if (AdConstance.AD_TYPE_FULL_VIDEO.equals(type)) {
			PostConfig adFullVideo = AdPostManager.getInstance().getAdFullVideo();
			if (adFullVideo != null
					&& !TextUtils.isEmpty(adFullVideo.getAd_source())
					&& !TextUtils.isEmpty(adFullVideo.getAd_code())) {
				this.mCurrentAdSource = adFullVideo.getAd_source();
				this.mCurrentAdCode = adFullVideo.getAd_code();
				// Full-screen video supports only two sources, while reward video supports four;
				// other sources go to the error screen.
				if (AdConstance.AD_SOURCE_KS.equals(adFullVideo.getAd_source())) {
					playKSFullVideo(adFullVideo.getAd_code());
				} else if (AdConstance.AD_SOURCE_TT.equals(adFullVideo.getAd_source())) {
					playTTFullVideo(adFullVideo.getAd_code());
				} else {
					error(String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_source(), adFullVideo.getAd_source()));
				}
			} else {
				error(ApiPersenter.getInstance().getStrings().getAd_unknown_config());
			}
		} else {
			error(String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_type(), type));
		}
	}

	@Override
	public void onDestroy() {
		// 取消监听activity
		getApplication().unregisterActivityLifecycleCallbacks(this);
		super.onDestroy();
		// 通知关闭广告
		PlayManager.getInstance().setShowing(false);
		// Reports the outcome to PlayManager before the subject emits; a play that was only shown
		// still counts as success.
		PlayManager.getInstance().onAdClose(this.success, this.isClick);
		// 广播
		if (this.success) {
			PostConfig config = new PostConfig();
			String adSource = PlayManager.getInstance().getAdSource();
			// Prefers the source recorded by PlayManager and falls back to the one dispatched here
			// when that is empty.
			config.setAd_source(TextUtils.isEmpty(adSource) ? this.mCurrentAdSource : adSource);
			config.setAd_type(this.mCurrentAdType);
			config.setAd_code(this.mCurrentAdCode);
			config.setIs_click(this.isClick ? "1" : "0");
			PlayManager.getInstance().getVideoSubject().onNext(config);
		} else {
			// A failed or abandoned play emits null so subscribers still get one value before
			// completion.
			PlayManager.getInstance().getVideoSubject().onNext(null);
		}
		PlayManager.getInstance().getVideoSubject().onCompleted();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is forwarded; held-key repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Unregisters here as well as in onDestroy so no further ad activities are captured once
		// finishing starts.
		getApplication().unregisterActivityLifecycleCallbacks(this);
		super.finish();
		// Activity关闭，广告关闭
		PlayManager.getInstance().setShowing(false);
		// Any type other than reward video, including null after a failed init, clears the
		// full-screen config.
		if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(this.mType)) {
			AdPostManager.getInstance().resetRewardConfig();// 清空本次激励视频缓存配置
		} else {
			AdPostManager.getInstance().resetFullConfig();// 清空本次全屏视频缓存配置
		}
	}

    	/**
    	 * 失败提示
    	 */
	public void error(String message) {
		// Removes any tip over the ad activity first so it does not linger over the error screen.
		TipsUtils.getInstance().hideToast();
		TipsUtils.getInstance().removeWindowToast(mAdActivity);
		// 控件设置
		if (mLoadingView != null) {
			mLoadingView.showError(message);
		}
		if (mTvClose != null) {
			mTvClose.setVisibility(View.VISIBLE);
			// The close button is the only way out offered on the error screen; it ends the
			// activity through finish.
			mTvClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Loading
	 */
	public void loading(String message) {
		// 控件设置
		if (mLoadingView != null) {
			mLoadingView.showLoading(message);
		}
		if (mTvClose != null) {
			// INVISIBLE keeps the button's layout space so the view does not shift when error
			// shows it again.
			mTvClose.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 快手全屏播放
	 */
	private void playKSFullVideo(String placementId) {
		AdKSManager.getInstance().loadFullVideo(placementId, onRewardVideoListener);
	}

	/**
	 * 快手激励播放
	 */
	private void playKSRewardVideo(String placementId) {
		AdKSManager.getInstance().loadRewardVideo(placementId, onRewardVideoListener);
	}

	/**
	 * 字节全屏播放
	 */
	private void playTTFullVideo(String placementId) {
		AdTTManager.getInstance().loadFullVideo(placementId, onRewardVideoListener);
	}

	/**
	 * 字节激励播放
	 */
	private void playTTRewardVideo(String placementId) {
		AdTTManager.getInstance().loadRewardVideo(placementId, onRewardVideoListener);
	}

	/**
	 * 腾讯激励播放
	 */
	private void playTXRewardVideo(String placementId) {
		AdTXManager.getInstance().loadRewardVideo(placementId, onRewardVideoListener);
	}

	/**
	 * TopOn激励播放
	 */
	private void playTORewardVideo(String placementId) {
		AdTopOnManager.getInstance().loadRewardVideo(placementId, onRewardVideoListener);
	}

	/**
     * 停止续播，进行下一个平台广告续播
     * @param adType        广告类型
     * @param loadingTxt    正常加载提示
     * @param errorTxt      续播失败提示
     */
    private void tryNextPlay(String adType, String loadingTxt, String errorTxt) {
	    // Incremented before anything else, so a second error during the fallback play goes
	    // straight to the error screen.
	    ERROR ++;
        TipsUtils.getInstance().removeWindowToast(mAdActivity);
        TipsUtils.getInstance().hideToast();
        // 切换播放配置
        AdPostManager.getInstance().resetRewardConfig();
        PostConfig nextRewardConfig = AdPostManager.getInstance().getNextRewardConfig(adType, mCurrentAdCode);
        if (nextRewardConfig == null
                || TextUtils.isEmpty(nextRewardConfig.getAd_source())
                || TextUtils.isEmpty(nextRewardConfig.getAd_code())) {
            error(errorTxt);// 配置异常
        } else {
            loading(loadingTxt);// 继续播放
            mCurrentAdSource = nextRewardConfig.getAd_source();
            mCurrentAdCode = nextRewardConfig.getAd_code();
            // The next config is always played as a reward video, whatever adType was passed;
            // mCurrentAdType is left unchanged.
            if (AdConstance.AD_SOURCE_KS.equals(nextRewardConfig.getAd_source())) {
                playKSRewardVideo(nextRewardConfig.getAd_code());
            } else if (AdConstance.AD_SOURCE_TT.equals(nextRewardConfig.getAd_source())) {
                playTTRewardVideo(nextRewardConfig.getAd_code());
            } else if (AdConstance.AD_SOURCE_TX.equals(nextRewardConfig.getAd_source())) {
                playTXRewardVideo(nextRewardConfig.getAd_code());
            } else if (AdConstance.AD_SOURCE_TO.equals(nextRewardConfig.getAd_source())) {
	            playTORewardVideo(nextRewardConfig.getAd_code());
            } else {
                error(errorTxt);// 未知来源
            }
        }
    }

	public AdRewardVideoListener onRewardVideoListener = new AdRewardVideoListener() {

		@Override
		public void onSuccess(KsFullScreenVideoAd fullScreenVideoAd) {
			//1. 判断Activity是否存活
			if (!isFinishing() && null != fullScreenVideoAd) {
				fullScreenVideoAd.showFullScreenVideoAd(VideoActivity.this, null);
			}
		}

		@Override
		public void onSuccess(TTFullScreenVideoAd fullScreenVideoAd) {
			//1. 判断Activity是否存活
			if (!isFinishing() && null != fullScreenVideoAd) {
				fullScreenVideoAd.showFullScreenVideoAd(VideoActivity.this);
			}
		}

		@Override
		public void onSuccess(KsRewardVideoAd rewardVideoAd) {
			//1. 判断Activity是否存活
			if (!isFinishing() && null != rewardVideoAd) {
				rewardVideoAd.showRewardVideoAd(VideoActivity.this, null);
			}
		}

		@Override
		public void onSuccess(TTRewardVideoAd rewardVideoAd) {
			//1. 判断Activity是否存活
			if (!isFinishing() && null != rewardVideoAd) {
				rewardVideoAd.showRewardVideoAd(VideoActivity.this);
			}
		}

		@Override
		public void onSuccess(RewardVideoAD rewardVideoAD) {
			//1. 判断Activity是否存活
			if (!isFinishing() && null != rewardVideoAD) {
				rewardVideoAD.showAD(VideoActivity.this);
			}
		}

		@Override
		public void onSuccess(ATRewardVideoAd rewardVideoAd) {
			//1. 判断Activity是否存活
			if (!isFinishing() && null != rewardVideoAd && rewardVideoAd.isAdReady()) {
				rewardVideoAd.show(VideoActivity.this);
			}
		}

		@Override
		public void onLoading() {
			loading(ApiPersenter.getInstance().getStrings().getAd_unknown_loading());
		}

		@Override
		public void onShow() {
			success = true;
			// A positive setScene with a live ad activity shows the tip over that activity;
			// otherwise a toast keyed by mScene is shown.
			if (isShowWindow()) {
				TipsUtils.getInstance().showWindowToast(mAdActivity, setScene);
			} else {
				TipsUtils.getInstance().showToast(mScene);
			}
		}
		
		@Override
		public void onClick() {
			// The click is reported only in the reward scene, but every click marks the play as
			// clicked and successful.
			if (AdConstance.VIDEO_SCENE_REWARD.equals(mScene)) {
				// 奖励点击
			    AdLogger.getInstance().reportUV("9");
			}
			isClick = true;
			success = true;
		}

		@Override
		public void onRewardVerify() {
			success = true;
		}

		@Override
		public void onComplete() {
			// Reuses the error screen to display the completion text and reveal the close button.
			error(ApiPersenter.getInstance().getStrings().getAd_unknown_success());
			success = true;
		}

		@Override
		public void onClose() {
			success = true;
			TipsUtils.getInstance().hideToast();
			TipsUtils.getInstance().removeWindowToast(mAdActivity);
			// Tips are removed before finishing because they may be attached to the ad activity
			// rather than this one.
			finish();
		}

		@Override
		public void onError(int code, String message) {
			isError = true;
			// Falls back only when the TopOn manager reports itself unavailable and no fallback
			// has run yet; otherwise the formatted error is shown.
			if (!AdTopOnManager.getInstance().isAvailable() && ERROR <= 0) {
				tryNextPlay(
						AdConstance.AD_TYPE_REWARD_VIDEO,
						String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_try(), code, message),
						String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_error(), code, message)
				);
			} else {
				error(String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_error(), code, message));
			}
		}

		@Override
		public void onError(String msg, int source, String message) {
			isError = true;
			if (!AdTopOnManager.getInstance().isAvailable() && ERROR <= 0) {
				// Here the first argument is passed on as the ad type for choosing the next
				// config.
				tryNextPlay(
						msg,
						String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_try(), source, message),
						String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_error(), source, message)
				);
			} else {
				error(String.format(ApiPersenter.getInstance().getStrings().getAd_unknown_error(), source, message));
			}
		}
	};

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
		boolean isAd = false;
		// Only these three ad SDK activity types are recorded; a later one replaces an earlier
		// one.
		if (activity instanceof BaseProxyActivity) {
			isAd = true;
		} else if (activity instanceof ADActivity) {
			isAd = true;
		} else if (activity instanceof GenerateProxyActivity) {
			isAd = true;
		}
		if (isAd) { // 判断是否为广告页面
			mAdActivity = activity;
		}
	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {
	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {
	}

}
