/*
 * Runs an app-install task of one or two steps. Step "1" needs the package from the `package_name`
 * extra to be installed from the `path` URL. Step "2" also needs `AppGame`'s back-time to reach 15
 * seconds, with the app opened via `DownloadManager`. `upodateStatus` recomputes the remaining
 * steps with `checkedStep` after first layout, on every resume and on clicks. It redraws the
 * progress row, status button and a hand GIF, and once finished it reports through `ApiPersenter`
 * a single time and closes. As the download listener it mirrors only the download whose path
 * equals `mPath`.
 */
package com.tencent.lite.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.lite.AppGame;
import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.listener.DownloadListener;
import com.tencent.lite.manager.DownloadManager;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.widget.LayoutProvider;

import d.a.a.b.Logger;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class CpaTaskActivity extends BaseActivity implements DownloadListener {

    public static final String TAG = "CpaTaskActivity";
    /**
     * Toast text shown both when the task was already reported and right after a successful
     * report, just before the activity closes.
     */
    public static final String FINISH = "参数匹配生效,继续解锁辅助功能";
    public ProgressBar mProgressBar;
    public TextView mProgressText;
    /**
     * Threshold in whole seconds, used by both `checkedStep` and `startRunTask`, so changing it
     * moves both the displayed and the acted-on state.
     */
    public int SMALL_SCEND = 15;//15秒
    /**
     * Becomes true only in case 0 of `upodateStatus` and is never reset, not even by
     * `onNewIntent`.
     */
    public boolean isFinish = false;
    public boolean isReport = false;
    /**
     * True while a reward request is in flight, so overlapping status updates do not send a second
     * one.
     */
    public boolean isReporting = false;
    /**
     * Forwarded unchanged as the first argument of `getRewardConfig` when reporting completion.
     */
    public String mPosition;
    public String mPackage_name;
    public String mPath;
    public String mStep;

    /**
     * @return 剩余步数：0 完成，1：一步 2：两步
     */
    private int checkedStep() {
        // A missing package or URL counts as two steps left, and `startRunTask` bails out on the
        // same condition, so such a task can never advance.
        if (TextUtils.isEmpty(mPackage_name) || TextUtils.isEmpty(mPath)) {
            return 2;
        }
        // Integer division truncates, so 14999 ms gives 14 seconds, which is still below
        // `SMALL_SCEND`.
        int seconds = (int) (AppGame.getInstance().getBackTimeMillis() / 1000);
        boolean isInstall = DownloadManager.getInstance().isInstallApk(getApplicationContext(), mPackage_name);
        Logger.log(TAG, "checkedStatus-->step:" + mStep + ",scend:" + seconds + ",installApk:" + isInstall + ",mPackage_name:" + mPackage_name);

        // Example for step "2": installed with 20 s gives 0, installed with 10 s gives 1, and not
        // installed gives 2 whatever the time. Step "1" looks only at installation.
        if ("1".equals(mStep)) {
            if (isInstall) {
                Logger.log(TAG, "checkedStatus-->一步:已安装");
                return 0;
            } else {
                Logger.log(TAG, "checkedStatus-->一步:未安装");
                return 1;
            }
        } else if ("2".equals(mStep)) {
            if (isInstall && seconds >= SMALL_SCEND) {
                Logger.log(TAG, "checkedSta/tus-->两步:已安装已体验15秒并且已打开过APP");
                return 0;
            } else if (isInstall) {
                return 1;
            } else {
                return 2;
            }
        } else {
            Logger.log(TAG, "checkedStatus-->未知任务条件，丢弃,直接剩余2步");
            return 2;
        }
    }

    /**
     * 手势操作
     */
    private void movieHandel(View view) {
        // Any earlier hand is removed first, so the decor holds at most one view with this id.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.reward_task_status) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }

        GifImageView imageView = new GifImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.ic_wofr_assist_rxo_handel);
        // The hand is 76dp wide, and its height follows the GIF's aspect ratio because
        // adjustViewBounds is on.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setId(R.id.reward_task_status);
        imageView.setLayoutParams(layoutParams);
        viewGroup.addView(imageView);
        int[] location = new int[2];
        // Window coordinates are used directly as decor offsets. For a target at (100, 800) that
        // is 120px tall, the hand sits at x = 100 + 27dp and y = 860. This needs a measured view.
        view.getLocationInWindow(location);
        Logger.log(TAG, "x:" + location[0] + ",y:" + location[1]);
        imageView.setX(location[0] + ScreenUtils.getInstance().dpToPxInt(27));
        imageView.setY(location[1] + view.getMeasuredHeight() / 2);
    }

    private void parseIntent(Intent intent) {
        // Any extra may be null, and the package name is handed to `DownloadManager` as-is.
        mPackage_name = intent.getStringExtra("package_name");
        mPath = intent.getStringExtra("path");
        mStep = intent.getStringExtra("step");
        mPosition = intent.getStringExtra("position");
        DownloadManager.getInstance().setCurrentPackage(mPackage_name);
        // Only a null or empty step defaults to "1"; any other unknown value is kept and later
        // treated as two steps left.
        if (TextUtils.isEmpty(mStep)) {
            mStep = "1";
        }
    }

    private void removeHandle() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.reward_task_status) != null) {
            Logger.log(TAG, "setHandlePosition-=->手指存在");
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }
    }

    /**
     * 开始执行任务
     */
    private void startRunTask() {
        if (TextUtils.isEmpty(mPackage_name) || TextUtils.isEmpty(mPath)) {
            Logger.log(TAG, "startRunTask-->包名或下载地址为空");
            return;
        }
        boolean isInstall = DownloadManager.getInstance().isInstallApk(getApplicationContext(), mPackage_name);
        int scend = (int) (AppGame.getInstance().getBackTimeMillis() / 1000);
        Logger.log(TAG, "startRunTask-->step:" + mStep + ",scend:" + scend + ",installApk:" + isInstall + ",isFinish:" + isFinish);
        // Routes back through `upodateStatus(false)`, which handles the report-and-close path;
        // passing false keeps this from looping back here.
        if (isFinish) {
            Logger.log(TAG, "startRunTask-->任务已完成");
            upodateStatus(false);
            return;
        }
        if ("1".equals(mStep)) {
            if (isInstall) {
                Logger.log(TAG, "checkedStatus-->一步:已安装，完成");
                upodateStatus(false);
                return;
            } else {
                Logger.log(TAG, "checkedStatus-->一步:未安装，去下载安装");
                AdLogger.getInstance().reportUV("15");
                // Progress for this download comes back through the listener callbacks below,
                // which are filtered by `mPath`.
                DownloadManager.getInstance().startDownload(mPath);
            }
        } else if ("2".equals(mStep)) {
            if (isInstall && scend >= SMALL_SCEND) {
                Logger.log(TAG, "checkedStatus-->两步:任务已完成");
                upodateStatus(false);
                return;
            } else if (isInstall) {
                Logger.log(TAG, "checkedStatus-->两步:已安装，打开");
                AdLogger.getInstance().reportUV("17");
                DownloadManager.getInstance().startApp(getApplicationContext(), mPackage_name);
            } else {
                Logger.log(TAG, "checkedStatus-->两步:未安装，去下载安装");
                AdLogger.getInstance().reportUV("15");
                DownloadManager.getInstance().startDownload(mPath);
            }
        } else {
            Logger.log(TAG, "checkedStatus-->其它未知步数，放弃");
        }

    }

    private void upodateStatus(boolean isClick) {
        // After a successful report, any later update just repeats the toast and closes.
        if (isFinish && isReport) {
            Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (mProgressBar == null) {
            mProgressBar = findViewById(R.id.pb_progress);
        }
        if (mProgressText == null) {
            mProgressText = findViewById(R.id.status_1);
        }
        mProgressBar.setProgress(0);
        TextView statusIn = findViewById(R.id.status_2);
        // The second-step row is only shown for two-step tasks.
        findViewById(R.id.step_run).setVisibility("2".equals(mStep) ? View.VISIBLE : View.INVISIBLE);
        TextView btnPermission = findViewById(R.id.btn_permission);
        // Computed once, so the label and the branch below always agree.
        int step = checkedStep();
        // For step 1 this renders the count "1" inside a coloured font span, formatted via
        // `formatHtml`.
        btnPermission.setText(DeviceUtils.getInstance().formatHtml(String.format("还差<font color='#F7C64C'>%s步</font>即可令系统参数生效", step)));
        btnPermission.setBackgroundResource(R.drawable.bg_reward_task_status);
        // Clearing the hand first leaves the finished state without one; cases 1 and 2 add it back
        // at their target.
        removeHandle();
        switch (step) {
            case 0://完成任务，0步，展示已完成
                isFinish = true;
                mProgressBar.setProgress(0);
                mProgressText.setText("已完成");
                statusIn.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                statusIn.setText("已完成");
                break;
            case 1://剩余一步
                // In a two-step task one step left means installed, so the first row reads done
                // and the hand points at the second button. In a one-step task it points at the
                // progress text.
                if ("2".equals(mStep)) {
                    mProgressBar.setProgress(0);
                    mProgressText.setText("已完成");
                    statusIn.setText("去完成");
                    statusIn.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                    movieHandel(statusIn);
                } else {
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(100);
                    }
                    if (mProgressText != null) {
                        mProgressText.setText("去完成");
                    }
                    movieHandel(mProgressText);
                }
                break;
            case 2://剩余两步
                mProgressBar.setProgress(100);
                mProgressText.setText("去完成");
                statusIn.setText("去完成");
                statusIn.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                movieHandel(mProgressText);
                break;
        }

        Logger.log(TAG, "upodateStatus-->isFinish：" + isFinish + ",isReport:" + isReport + ",isClick:" + isClick + ",step:" + step);
        // Reached on every call, including the non-click calls from `onResume` and the layout
        // listener, so completion is reported without a tap.
        if (isFinish) {
            Logger.log(TAG, "upodateStatus-->任务已完成");
            if (isReport || isReporting) {
                return;
            }
            Logger.log(TAG, "upodateStatus-->上报已完成");
            AdLogger.getInstance().reportUV("18");
            // Set before the request, so a second status update does not report again.
            isReporting = true;
            // On error the flag is cleared so the next update retries; on success `isReport` is
            // set and the activity closes.
            ApiPersenter.getInstance().getRewardConfig(mPosition, "1", new ApiCallBack() {
                @Override
                public void onApiError(int code, String error) {
                    isReporting = false;
                    Logger.log(TAG, "upodateStatus-->onFailure,code:" + code + ",message:" + error);
                }

                @Override
                public void onApiSuccess(Object obj) {
                    isReport = true;
                    Logger.log(TAG, "upodateStatus-->onSuccess");
                    Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else if (isClick) {
            startRunTask();
        }
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // `setOutlineProvider` needs API 21, hence the version guard; the provider gets 17dp.
            findViewById(R.id.progress_container).setOutlineProvider(new LayoutProvider(ScreenUtils.getInstance().dpToPxInt(17)));
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both status views trigger the same action, and what it does depends on the
                // current step state, not on which view was tapped.
                switch (v.getId()) {
                    case R.id.status_1:
                    case R.id.status_2:
                        upodateStatus(true);
                        break;
                    case R.id.btn_back:
                        finish();
                        break;
                }
            }
        };
        findViewById(R.id.status_1).setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.btn_back).setOnClickListener(onClickListener);

        // Waiting for layout gives `movieHandel` real positions and heights; the listener removes
        // itself so this runs only once.
        findViewById(R.id.status_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                upodateStatus(false);
            }
        });
    }


    @Override
    public void onConnection(int progress, String path) {
        // The listener is shared through `DownloadManager`, so events for other URLs are ignored.
        if (!path.equals(mPath)) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressText != null) {
            mProgressText.setText(progress + "%");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpa_task);
        AdLogger.getInstance().reportUV("14");
        // Paired with the null registration in `onDestroy`.
        DownloadManager.getInstance().registerDownloadListener(this);
        parseIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().registerDownloadListener(null);
        DownloadManager.getInstance().onStop();
    }

    @Override
    public void onError(int error, String msg, String path) {
        if (!path.equals(mPath)) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }
        if (mProgressText != null) {
            mProgressText.setText("去完成");
        }

    }

    @Override
    public void onFinish(File file, String filePath) {
        // Unlike the other callbacks, this has no path check, so any finished file is passed to
        // the installer.
        DownloadManager.getInstance().installApk(getApplicationContext(), file);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the task fields are re-read; the finish and report flags carry over, and the next
        // `onResume` redraws.
        parseIntent(intent);
    }

    @Override
    public void onPause(String path) {
        if (!path.equals(mPath)) {
            return;
        }
        if (mProgressText != null) {
            // A paused download shows "继续" in place of the percentage.
            mProgressText.setText("继续");
        }
    }

    @Override
    public void onProgress(int progress, String path) {
        if (!path.equals(mPath)) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressText != null) {
            mProgressText.setText(progress + "%");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume-->backTimeMillis:" + AppGame.getInstance().getBackTimeMillis() + ",isFinish:" + isFinish);
        // Coming back from the installer or the launched app re-runs the status check, which is
        // how completion gets detected. This call can run before first layout, and the layout
        // listener then redraws with positions.
        upodateStatus(false);
    }

    @Override
    public void onStart(int progress, String path) {
        if (!path.equals(mPath)) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressText != null) {
            mProgressText.setText(progress + "%");
        }
    }



}
