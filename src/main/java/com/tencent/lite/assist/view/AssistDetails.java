package com.tencent.lite.assist.view;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.data.WindowAppInfo;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.InsertManager;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.ImageItils;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.widget.LayoutProvider;

import rx.functions.Action1;

import pl.droidsonroids.gif.GifImageView;

/**
 * Runs a page with three switches, then a simulated download, then a web page. onCreate reads the
 * intent extras. initViews wires one click listener and waits for the first layout to place a
 * pointer over the next unset switch. A switch turns on only when a reward video yields a
 * non-empty ad code; a pending reward task is shown instead when there is one. With all three
 * flags set, the download button starts a worker thread that sends progress to mHandler, which
 * opens H5Activity with the url extra when progress reaches MAX.
 */
public class AssistDetails extends BaseActivity {

    /**
     * Created in the constructor on the constructing thread's looper, the main thread when the
     * framework creates the activity, so progress sent by the worker is handled where views can be
     * touched.
     */
    public Handler mHandler;
    public ProgressBar mProgressBar;
    public TextView mBtn_permission, mBtn_download;

    public String mId, mCover, mTitle, mUrl;

    /**
     * Progress value treated as complete: the worker caps its last step to it, and reaching it
     * opens the web page.
     */
    public int MAX = 100;
    /**
     * Set before the worker starts; cleared when the count reaches MAX, when there is no handler,
     * or in onDestroy.
     */
    public boolean mLoop = false;
    /**
     * Whether each of the three switches is on; isFinish needs all three, and a tap on a switch
     * that is already on does nothing.
     */
    public boolean assist_za, assist_xf, assist_fh;

    public AnimatorSet mAnimatorSet;
    public AnimatorSet mAnimatorStartSet;


    public AssistDetails() {
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Only what 1 carries progress, in arg1; one run sends 3, 6, … 99 and then MAX.
                if (1 == msg.what) {
                    int progress = msg.arg1;
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(progress);
                    }

                    if (mBtn_download != null) {
                        // Example: progress 42 shows 下载中42%, and 100 shows the completion label.
                        String text = progress >= MAX ? "权限完成开启，下载游戏" : "下载中" + progress + "%";
                        mBtn_download.setText(text);
                    }
                    // Runs once per download run, because the worker sends a single MAX message
                    // and then stops; a destroyed page opens nothing.
                    if (progress >= MAX && !isDestroyed()) {
                        //下载完成，打开h5
                        Intent intent = new Intent(AssistDetails.this, H5Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", mUrl);
                        startActivity(intent);

                    }
                }
            }
        };
    }

    /**
     * The label checks run in turn, so the last switch that is set wins: with za and xf set, the
     * label reads 开启权限（2/3） and the pointer goes to fh. Button and progress state are refreshed
     * after that.
     */
    private void checkedHandlePosition() {
        TextView permission = findViewById(R.id.btn_permission);
        if (assist_za) {
            permission.setText("开启权限（1/3）");
        }
        if (assist_xf) {
            permission.setText("开启权限（2/3）");
        }

        if (assist_fh) {
            permission.setText("开启权限（3/3）");
        }

        // The old pointer is removed first, so once all three are set no pointer is left on
        // screen.
        removeHandle();
        if (!assist_za) {
            setHandlePosition(findViewById(R.id.status_assist_za));
        } else if (!assist_xf) {
            setHandlePosition(findViewById(R.id.status_assist_xf));
        } else if (!assist_fh) {
            setHandlePosition(findViewById(R.id.status_assist_fh));
        }

        showStartHandel();
    }

    private boolean isFinish() {
        boolean finish = false;
        if (assist_za && assist_xf && assist_fh) {
            finish = true;
        }

        return finish;
    }

    /**
     * Turns on switch index (1 za, 2 xf, 3 fh) once startPlay emits a PostConfig with a non-empty
     * ad code. If reward task 0 is pending it is shown instead and no switch changes. A null
     * result, an empty code or an index outside 1 to 3 also change nothing. The flag is toggled,
     * and callers check that it is off before calling.
     */
    private void openPermission(final int index) {

        if (RewardTaskManager.getInstance().hasRewardTask(0)) {
            RewardTaskManager.getInstance().tryShowTask(0);
            return;
        }

        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_ASSIST, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            ApiPersenter.getInstance().autoLogin(null);
                            ApiPersenter.getInstance().getRewardConfig("index", "1", null);

                            int assistResId = R.mipmap.ic_uwau_assist_bydylg_close;
                            int assistResIdOpen = R.mipmap.ic_mwukpx_assist_pvlt_open;
                            switch (index) {
                                case 1:
                                    assist_za = !assist_za;
                                    ImageView status_assist_za = findViewById(R.id.status_assist_za);
                                    status_assist_za.setImageResource(!assist_za ? assistResId : assistResIdOpen);
                                    checkedHandlePosition();
                                    break;
                                case 2:
                                    assist_xf = !assist_xf;
                                    ImageView status_assist_xf = findViewById(R.id.status_assist_xf);
                                    status_assist_xf.setImageResource(!assist_xf ? assistResId : assistResIdOpen);
                                    checkedHandlePosition();
                                    break;
                                case 3:
                                    assist_fh = !assist_fh;
                                    ImageView status_assist_fh = findViewById(R.id.status_assist_fh);
                                    status_assist_fh.setImageResource(!assist_fh ? assistResId : assistResIdOpen);
                                    checkedHandlePosition();
                                    break;
                            }

                        }
                    }
                });
    }

    /**
     * Reads the id, cover, title and url extras; url is what H5Activity later opens. A missing or
     * empty cover falls back to the launcher icon. onNewIntent also calls this, so a reused page
     * shows the new extras, but the switch flags keep their values.
     */
    private void parseIntent(Intent intent) {
        mId = intent.getStringExtra("id");
        mCover = intent.getStringExtra("cover");
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(mTitle);
        ImageView ivCover = findViewById(R.id.ic_cover);
        // setOutlineProvider exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivCover.setOutlineProvider(new LayoutProvider(ScreenUtils.getInstance().dpToPxInt(8)));
        }

        ImageItils.getInstance().loadImage(ivCover, TextUtils.isEmpty(mCover) ? R.drawable.ic_launcher : mCover);


        WindowAppInfo windowAppInfo = new WindowAppInfo();
        windowAppInfo.setIcon(mCover);
        windowAppInfo.setName(mTitle);
        ApiPersenter.getInstance().setAppInfo(windowAppInfo);

        InsertManager.getInstance().showInsertFromdelayed(0, false);
    }

    /**
     * Waits to place the pointer until the view is laid out, because before layout the view has no
     * window position. The listener removes itself, so this runs once per call.
     */
    private void redayChecked(final View view) {
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    checkedHandlePosition();
                }
            });
        }
    }

    /**
     * The pointer is a direct child of the decor view, not of the layout, so it is removed here by
     * its id.
     */
    private void removeHandle() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.window_assist) != null) {
            decorView.removeView(decorView.findViewById(R.id.window_assist));
        }
    }

    /**
     * Adds a 76 dp wide animated pointer to the decor view at the target's window position, moved
     * 12 dp to the right. Any existing pointer is removed first: it is found by the single id
     * window_assist, and a second copy would leave one behind after removal.
     */
    private void setHandlePosition(View next_assist) {
        //获取根视图
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.window_assist) != null) {
            decorView.removeView(decorView.findViewById(R.id.window_assist));
        }

        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        GifImageView iv_assist = new GifImageView(this);
        iv_assist.setAdjustViewBounds(true);
        iv_assist.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_assist.setImageResource(R.mipmap.ic_wofr_assist_rxo_handel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76), ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_assist.setId(R.id.window_assist);
        iv_assist.setLayoutParams(layoutParams);
        decorView.addView(iv_assist);
        int[] location = new int[2];
        next_assist.getLocationInWindow(location);
        // Window coordinates fit the decor view because it fills the window, so no parent offset
        // is needed.
        iv_assist.setX(location[0] + ScreenUtils.getInstance().dpToPxInt(12));
        iv_assist.setY(location[1]);

    }

    /**
     * All switches set: the permission button becomes unselected, the bar fills to 100 and
     * ic_handel shows. Otherwise the button is selected, ic_handel is hidden and the bar resets to
     * 0.
     */
    private void showStartHandel() {
        if (mAnimatorStartSet != null) {
            mAnimatorStartSet.cancel();
            mAnimatorStartSet = null;
        }
        TextView start = findViewById(R.id.btn_permission);
        View ic_handel = findViewById(R.id.ic_handel);
        if (isFinish()) {
            start.setSelected(false);

            if (mProgressBar != null) {
                mProgressBar.setProgress(100);
            }

            ic_handel.setVisibility(View.VISIBLE);
            return;
        }
        start.setSelected(true);
        ic_handel.setVisibility(View.GONE);
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
    }

    /**
     * Simulated progress adds 3 every 100 ms. Steps 3 to 99 take 33 ticks, and the 34th tick (102)
     * is capped to MAX, about 3.4 s in all. The loop ends on reaching MAX, when mHandler is null
     * or when the page is destroyed.
     */
    private void startDownload() {
        // A tap while a run is still counting starts no second run.
        if (mLoop) {
            return;
        }
        // Set on the tapping thread before the worker starts, so a second tap that comes right
        // after is already refused.
        mLoop = true;

        //下载UV
        AdLogger.getInstance().reportUV("6");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = 0;
                while (mLoop) {
                    progress += 3;
                    try {
                        Thread.sleep(100);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new Message for each tick, because one Message cannot be sent twice.
                    Message message = new Message();
                    if (progress >= MAX) {
                        message.arg1 = MAX;
                        message.what = 1;
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                        mLoop = false;
                        break;
                    }
                    message.arg1 = progress;
                    message.what = 1;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    } else {
                        mLoop = false;
                        break;
                    }

                }
            }
        });
        thread.start();

    }

    @Override
    public void initViews() {
        // Sized to the status bar height because onCreate lays the content out behind a
        // transparent status bar.
        View ic_status_bar = findViewById(R.id.status_bar);
        ic_status_bar.getLayoutParams().height = ScreenUtils.getInstance()
                .getStatusBarHeight(getApplicationContext());

        // One listener serves all six views and picks the action by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.status_assist_za:
                        if (assist_za) return;
                        openPermission(1);
                        break;
                    case R.id.status_assist_xf:
                        if (assist_xf) return;
                        openPermission(2);
                        break;
                    case R.id.status_assist_fh:
                        if (assist_fh) return;
                        openPermission(3);
                        break;
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    // Opens the first unset switch in za, xf, fh order, the same switch the
                    // pointer marks.
                    case R.id.btn_permission:
                        if (isFinish()) {
                            return;
                        }
                        if (!assist_za) {
                            openPermission(1);
                        } else if (!assist_xf) {
                            openPermission(2);
                        } else if (!assist_fh) {
                            openPermission(3);
                        }
                        break;
                    // Download needs all three switches. If reward task 2 is pending it is shown
                    // instead, and a later tap starts the count.
                    case R.id.btn_download:
                        if (!isFinish()) {
                            TipsUtils.getInstance().showSysToast(getApplicationContext(), "请先开启权限");
                            return;
                        }

                        if (RewardTaskManager.getInstance().hasRewardTask(2)) {
                            RewardTaskManager.getInstance().tryShowTask(2);
                            return;
                        }

                        startDownload();

                        break;
                }
            }
        };
        findViewById(R.id.status_assist_za).setOnClickListener(onClickListener);
        findViewById(R.id.status_assist_xf).setOnClickListener(onClickListener);
        findViewById(R.id.status_assist_fh).setOnClickListener(onClickListener);
        findViewById(R.id.btn_back).setOnClickListener(onClickListener);
        mBtn_permission = findViewById(R.id.btn_permission);
        mBtn_download = findViewById(R.id.btn_download);
        mBtn_permission.setOnClickListener(onClickListener);
        mBtn_download.setOnClickListener(onClickListener);

        mProgressBar = findViewById(R.id.pb_progress);

        // Places the first pointer only after layout; see redayChecked.
        redayChecked(findViewById(R.id.status_assist_za));
    }

    @Override
    public void onBackPressed() {
        // The pointer sits in the decor view, so it is removed before leaving.
        removeHandle();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_details);
        // From API 21, content is drawn under a transparent status bar; the status bar spacer
        // sized in initViews keeps it below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        //访问助手页UV
        AdLogger.getInstance().reportUV("5");

        // Runs after setContentView because it looks up views.
        parseIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandle();
        // Ends a running download count; a count already queued opens nothing.
        mLoop = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }
}
