/*
 * Shows configured reward-scene tips in two ways: a system toast whose text depends on the scene,
 * and an in-window banner added to an activity's decor view under the reward_tips id. Both read
 * the video_ad_popup config from ApiPersenter. showToast stores the scene in mScene and posts
 * mRunnable on mHandler. mRunnable calls showToast again with that scene, so the toast repeats
 * until hideToast removes the pending callback. showWindowToast replaces any existing banner, and
 * removeWindowToast, which is also called when a banner's countdown ends, removes it by the same
 * id.
 */
package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.lite.AppGame;
import com.tencent.lite.R;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.Tips;
import com.tencent.lite.pangolin.data.WindowAppInfo;
import com.tencent.lite.pangolin.view.BaseToastView;
import com.tencent.lite.pangolin.view.ToastAppView;
import com.tencent.lite.pangolin.view.ToastTaskView;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.utils.Utils;

public final class TipsUtils {

    public static final String TAG = "TipsUtils";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile TipsUtils mInstance = null;

    /**
     * Scene from the last showToast call that passed the config checks; mRunnable replays it.
     */
    public String mScene;

    public static TipsUtils getInstance() {
        if (mInstance == null) {
            synchronized (TipsUtils.class) {
                if (mInstance == null) {
                    mInstance = new TipsUtils();
                }
            }
        }
        return mInstance;
    }

    private void showSystemToast(Context context, CharSequence str) {
        final Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(str);
        toast.show();
    }

    /**
     * Only cancels the next scheduled repeat; a toast already on screen stays until its own
     * duration ends.
     */
    public void hideToast() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void removeWindowToast(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        View view = container.findViewById(R.id.reward_tips);
        if (view != null) {
            container.removeView(view);
        }
    }

    public void showSysToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String scene) {
        Tips tips = ApiPersenter.getInstance().getAppConfig().getVideo_ad_popup();
        // Nothing happens unless the scene is non-empty, the popup config exists and its offon
        // switch equals "1"; a scene that matches none of the three constants also shows nothing.
        if (!TextUtils.isEmpty(scene) && tips != null && "1".equals(tips.getOffon())) {
            mScene = scene;
            boolean isShowTips = false;
            if (AdConstance.VIDEO_SCENE_VIP.equals(scene)) {
                if (!TextUtils.isEmpty(tips.getVip_txt())) {
                    isShowTips = true;
                    showSystemToast(AppGame.getInstance().getContext(), tips.getVip_txt());
                }
            } else if (AdConstance.VIDEO_SCENE_ASSIST.equals(scene)) {
                if (!TextUtils.isEmpty(tips.getAssist_txt())) {
                    isShowTips = true;
                    showSystemToast(AppGame.getInstance().getContext(), tips.getAssist_txt());
                }
            } else if (AdConstance.VIDEO_SCENE_SKIN.equals(scene)) {
                if (!TextUtils.isEmpty(tips.getSkin_txt())) {
                    isShowTips = true;
                    showSystemToast(AppGame.getInstance().getContext(), tips.getSkin_txt());
                }
            }
            // The repeat is scheduled only when a toast was actually shown, so an empty text for
            // the scene ends the cycle.
            if (isShowTips && mHandler != null) {
                // Delay is the configured show_second plus 3 seconds, in milliseconds; for example
                // "5" gives (5 + 3) * 1000 = 8000 ms before the scene is shown again.
                mHandler.postDelayed(mRunnable, (Utils.parseInt(tips.getShow_second(), 0) + 3) * 1000);
            }
        }
    }

    /**
     * @param type 1 - 权限弹窗；2 - 任务弹窗
     */
    public void showWindowToast(Activity activity, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removes a previous banner first, so each activity holds at most one banner added
        // directly to the decor view.
        removeWindowToast(activity);
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        // removeView only detaches direct children of the decor view, so a reward_tips view nested
        // deeper is still found here and the method gives up.
        View view = container.findViewById(R.id.reward_tips);
        if (view != null) {
            return;
        }
        Tips tips = ApiPersenter.getInstance().getAppConfig().getVideo_ad_popup();
        if (tips != null) {
            BaseToastView toastView = null;
            int delayed = 0;
            try {
                // Full width and wrap-content height, as FrameLayout params because the decor view
                // is a FrameLayout.
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (type == 1) {
                    if (!TextUtils.isEmpty(tips.getToast_window_permission())) {
                        toastView = new ToastAppView(activity);
                        WindowAppInfo info = ApiPersenter.getInstance().getAppInfo();
                        // Without app info, the permission banner is still added, but its text and
                        // icon are never set.
                        if (info != null) {
                            toastView.setText(tips.getToast_window_permission(), info.getIcon());
                        }
                        toastView.setBackGroundColor(Color.parseColor("#4988FD"));
                        toastView.setViewHeight(ScreenUtils.getInstance().dpToPxInt(97f));
                        delayed = Utils.parseInt(tips.getToast_window_permission_delayed());
                    }
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(tips.getToast_window_task())) {
                        toastView = new ToastTaskView(activity);
                        toastView.setText(tips.getToast_window_task());
                        delayed = Utils.parseInt(tips.getToast_window_task_delayed());
                    }
                }
                // toastView stays null when the text for the type is empty or the type is neither
                // 1 nor 2, and then nothing is added.
                if (toastView != null) {
                    toastView.setId(R.id.reward_tips);
                    container.addView(toastView, params);
                    // The delay in seconds drives the view's countdown, which removes the banner
                    // when it ends; 0 or less leaves it up.
                    toastView.startDelayedTask(delayed);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-enters showToast, which reschedules this runnable and keeps the cycle going.
            showToast(mScene);
        }
    };

    /**
     * Bound to the main looper, so the toasts shown by mRunnable run on the UI thread even if
     * showToast was called elsewhere.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

}
