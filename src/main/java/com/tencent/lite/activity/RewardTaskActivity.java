/*
 * Shows a full-window reward task screen for a position read from the intent. Back does nothing,
 * and touching outside does not finish it; the close button's visibility comes from
 * RewardTaskManager for that position. The button plays a reward video and, when it returns an ad
 * code, opens RewardTaskStatusActivity for request 100; result 101 clears the task and finishes. A
 * GIF pointer is added to the decor view after the button is first laid out, and removed on finish
 * and destroy.
 */
package com.tencent.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;

import rx.functions.Action1;

import pl.droidsonroids.gif.GifImageView;

public class RewardTaskActivity extends BaseActivity {

    /**
     * Refreshed on each delivered intent and forwarded to the status screen.
     */
    public String mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_reward_task);

        // Also called from onNewIntent, so a re-delivered intent updates the position and close
        // button and reports UV "7" again.
        parseIntent(getIntent());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager mWm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(dm);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onBackPressed() { }

    @Override
    public void finish() {
        // removeHandle runs from both finish and onDestroy; the second call finds no pointer view
        // and does nothing.
        super.finish();

        removeHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        removeHandle();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        parseIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 matches the request code used below; only result 101 from the status screen clears
        // the task and closes this screen.
        if (100 == requestCode && 101 == resultCode) {
            RewardTaskManager.getInstance().setRewardTaskP0(null);
            finish();
        }
    }

    @Override
    public void initViews() {
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(DeviceUtils.getInstance().formatHtml("由于您<font color='#4988FD'>未完成安装并体验视频15秒任务</font>，无法匹配系统参数，针对你的设备发放对应的辅助皮肤失败。"));

        View btnPerview = findViewById(R.id.btn_perview);
        // One-shot listener: removed on its first call so the pointer is placed once, after the
        // button has a real position and size.
        btnPerview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = findViewById(R.id.btn_perview);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                movieHandel(view);
            }
        });
        btnPerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接播放广告
                RewardTaskManager.getInstance().setFinish(false);
                PlayManager.getInstance()
                        .startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_REWARD, 2, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {

                                    ApiPersenter.getInstance().autoLogin(null);

                                    Intent intent = new Intent(RewardTaskActivity.this, RewardTaskStatusActivity.class);
                                    intent.putExtra("adSource", postConfig.getAd_source());
                                    intent.putExtra("position", mPosition);
                                    // Request code 100 ties the status screen's result to
                                    // onActivityResult above.
                                    startActivityForResult(intent, 100);
                                }
                            }
                        });
            }
        });
    }

    private void parseIntent(Intent intent) {
        mPosition = intent.getStringExtra("position");

        AdLogger.getInstance().reportUV("7");

        View ivClose = findViewById(R.id.btn_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The returned int is used directly as the visibility value.
        ivClose.setVisibility(RewardTaskManager.getInstance().getTaskClose(mPosition));
    }

    private void movieHandel(View view) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Any existing pointer is removed first, so at most one view with the reward_task id is on
        // the decor view.
        if (decor.findViewById(R.id.reward_task) != null) {
            decor.removeView(decor.findViewById(R.id.reward_task));
        }

        GifImageView gifView = new GifImageView(RewardTaskActivity.this);
        gifView.setAdjustViewBounds(true);
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifView.setImageResource(R.mipmap.ic_wofr_assist_rxo_handel);
        // 76dp wide with wrapped height; adjustViewBounds keeps the GIF's aspect ratio within that
        // width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76f), FrameLayout.LayoutParams.WRAP_CONTENT);
        gifView.setId(R.id.reward_task);

        gifView.setLayoutParams(params);
        decor.addView(gifView);

        int[] screenLocation = new int[2];
        view.getLocationInWindow(screenLocation);

        // x is the button's left edge in the window plus half its width plus 7.5dp. E.g. left
        // 100px and width 400px, with 7.5dp converting to 15px, gives 100 + 200 + 15 = 315px; the
        // half width uses integer division.
        gifView.setX(screenLocation[0] + view.getMeasuredWidth() / 2 + ScreenUtils.getInstance().dpToPxInt(7.5f));
        // y is the button's top edge in the window plus 38dp.
        gifView.setY(screenLocation[1] + ScreenUtils.getInstance().dpToPxInt(38f));
    }

    private void removeHandle() {
        // Looks the pointer up by its id, so it works whether or not movieHandel ever ran.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (decor.findViewById(R.id.reward_task) != null) {
            decor.removeView(decor.findViewById(R.id.reward_task));
        }
    }
}
