/*
 * Guides the user through a three-step reward task and redraws its progress. checkedStatus works
 * out a step count from 0 to 3 using the ad source, RewardTaskManager's finish flag and download
 * files, the pending install app name and the seconds from AppGame.getBackTimeMillis.
 * upodateStatus paints the three step views from that count and moves an animated pointer onto the
 * next step. On a click it also runs that step's action: play a reward video, install the
 * downloaded APK or launch the installed app. Reaching step 3 reports once and closes with result
 * code 101 and status "1".
 */
package com.tencent.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.lite.AppGame;
import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.manager.DownloadManager;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;

import rx.functions.Action1;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class RewardTaskStatusActivity extends BaseActivity  {

    /**
     * Compared with whole seconds from getBackTimeMillis()/1000, so 15000 ms gives 15 and passes,
     * while 14999 ms gives 14 and does not.
     */
    public int SMALL_SCEND = 15;

    /**
     * Makes the completion report in upodateStatus run only once per intent.
     */
    public boolean isReport;
    public boolean  isFinish;
    /**
     * isOpenApp and isInstall record that this screen launched or installed an app; checkedStatus
     * uses them to advance a TT source, and onResume uses them to decide whether to re-check.
     */
    public boolean  isOpenApp;
    public boolean  isInstall;

    public String adSource;

    public static final String FINISH="设备系统参数已匹配生效，继续领取辅助皮肤道具";

    public String mPosition;
    public String installAppName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        parseIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * Runs from both onCreate and onNewIntent, so a reused instance starts a fresh pass with the
     * report, finish and open flags cleared.
     */
    private void parseIntent(Intent intent) {
        adSource=intent.getStringExtra("adSource");
        mPosition=intent.getStringExtra("position");
        isReport=false;
        isFinish=false;
        isOpenApp=false;


        AdLogger.getInstance().reportUV("8");
    }

    @Override
    public void initViews() {


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets result 101 only once step 3 was reached; otherwise the activity closes with
                // no result, and because onBackPressed is empty this button is the user's way out.
                if(isFinish){
                    Intent intent = new Intent();
                    intent.putExtra("status","1");
                    setResult(101,intent);
                    Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
                }

                finish();
            }
        });

        // The shared listener ignores which view was tapped: upodateStatus acts on the computed
        // status, so any tap runs the next pending step.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upodateStatus(true);
            }
        };
        View vs1=findViewById(R.id.status_1);
        vs1.setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.status_3).setOnClickListener(onClickListener);
        findViewById(R.id.btn_permission).setOnClickListener(onClickListener);
        // The first paint waits for layout because movieHandel needs measured window positions;
        // the listener removes itself so later layout passes do not repaint.
        vs1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                upodateStatus(false);
            }
        });
    }

    /**
     * With isactive false it only repaints; with true it also runs the action for the current
     * step.
     */
    private void upodateStatus(boolean isactive){
        final TextView status_1=findViewById(R.id.status_1);
        final TextView status_2=findViewById(R.id.status_2);
        final TextView status_3=findViewById(R.id.status_3);
        final TextView btn_permission=findViewById(R.id.btn_permission);

        int status=checkedStatus();

        // The banner shows the remaining steps as 3 minus status, so status 1 reads "2步".
        btn_permission.setText(DeviceUtils.getInstance().formatHtml(String.format("还差<font color='#F7C64C'>%s步</font>即可令系统参数生效",(3-status))));
        btn_permission.setBackgroundResource(R.drawable.bg_reward_task_status);

        // Clears the old pointer first so that at most one exists; case 3 adds none and shows the
        // ic_handel view instead.
        removeHandle();

        // Status n marks the first n steps done and points at step n+1; default covers status 0.
        switch (status){
            case 1:
                status_1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status_2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status_3.setBackgroundResource(R.drawable.bg_reward_task_status_in);

                status_1.setText("已完成");
                status_2.setText("去完成");
                status_3.setText("去完成");
                movieHandel(status_2);
                break;
            case 2:
                status_1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status_2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status_3.setBackgroundResource(R.drawable.bg_reward_task_status_in);

                status_1.setText("已完成");
                status_2.setText("已完成");
                status_3.setText("去完成");
                movieHandel(status_3);
                break;
            case 3:
                isFinish=true;
                status_1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status_2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status_3.setBackgroundResource(R.drawable.bg_reward_task_status_un);

                status_1.setText("已完成");
                status_2.setText("已完成");
                status_3.setText("已完成");

                btn_permission.setText(FINISH);
                btn_permission.setBackgroundResource(R.drawable.bg_reward_task_status_true);
                addHanderViewToFinish();
                break;
            default:
                status_1.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status_2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status_3.setBackgroundResource(R.drawable.bg_reward_task_status_in);

                status_1.setText("去完成");
                status_2.setText("去完成");
                status_3.setText("去完成");

                movieHandel(status_1);
                break;
        }

        // Completion side effects happen once: reset the manager, report UV "13" and request the
        // reward config with "1".
        if(3==status && !isReport){
            RewardTaskManager.getInstance().resetStatus();
            AdLogger.getInstance().reportUV("13");
            isReport=true;
            ApiPersenter.getInstance().getRewardConfig(mPosition,"1",null);
        }

        if(!isactive){
            return;
        }

        if(isFinish || 3==status){

            Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("status","1");
            setResult(101,intent);
            finish();

            return;
        }else
        if(2==status && DownloadManager.getInstance().isInstallApk(getApplicationContext(), installAppName)){
            // 已经安装过 需要自动拉起应用
            isOpenApp=true;
            // isOpenApp lets checkedStatus count step 2 for a TT source and makes onResume
            // re-check when the user returns.
            AdLogger.getInstance().reportUV("12");
            DownloadManager.getInstance().startApp(getApplicationContext(), installAppName);
        }else {

            // Installs only at status 1 with a downloaded file; status 0, status 1 without a file,
            // and status 2 with the app not installed all fall through to a new reward video.
            File downloadFile = RewardTaskManager.getInstance().existApkFile(adSource);
            if (1==status && downloadFile != null) {
                isInstall=true;
                AdLogger.getInstance().reportUV("10");
                DownloadManager.getInstance().installApk(getApplicationContext(), downloadFile);
            }else{
                // Clears the manager's finish and download flags before playing, so the finish
                // flag reflects the new video.
                RewardTaskManager.getInstance().setFinish(false);
                RewardTaskManager.getInstance().setDownloadApp(false);

                PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_REWARD, 2, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                // Only a config with an ad code is adopted; its source replaces
                                // adSource and the screen repaints without acting, since
                                // checkedStatus returns 0 while adSource is empty.
                                if(null!=postConfig && !TextUtils.isEmpty(postConfig.getAd_code())){
                                    ApiPersenter.getInstance().autoLogin(null);
                                    adSource = postConfig.getAd_source();
                                    upodateStatus(false);
                                }
                            }
                        });
            }

        }

    }

    /**
     * Also refreshes installAppName as a side effect, which the click path reads afterwards.
     */
    private int checkedStatus(){

        boolean finish=RewardTaskManager.getInstance().isFinish();
        installAppName=RewardTaskManager.getInstance().getAddInstallAppName();
        if(TextUtils.isEmpty(adSource)){
            return 0;
        }
        File ksFile=RewardTaskManager.getInstance().checkDownLoadFiles(AdConstance.AD_SOURCE_KS);
        File gdtFile=RewardTaskManager.getInstance().checkDownLoadFiles(AdConstance.AD_SOURCE_TX);

        // && binds tighter than ||: done if a TT source is finished with no pending app, or any
        // source is finished with no KS or TX download file and no pending app.
        if(AdConstance.AD_SOURCE_TT.equals(adSource) && finish && TextUtils.isEmpty(installAppName)
                || (finish && null==ksFile && null==gdtFile && TextUtils.isEmpty(installAppName)) ){
            return 3;
        }

        int secd=(int)(AppGame.getInstance().getBackTimeMillis()/1000);

        if(AdConstance.AD_SOURCE_TT.equals(adSource)){

            // A TT source reaches step 2 when the stored TT step is 3 with a pending app, when
            // this screen installed and an app name exists (which also stores step 3), or when it
            // opened the app; any of these becomes 3 at 15 seconds or more, e.g. 20 seconds
            // returns 3.
            if(3== RewardTaskManager.getInstance().getTTStepStatus() && !TextUtils.isEmpty(installAppName)){
                if(secd>=SMALL_SCEND){
                    return 3;
                }
                return 2;
            }else
            if(!TextUtils.isEmpty(installAppName) && isInstall){
                RewardTaskManager.getInstance().setTTStepStatus(3);
                if(secd>=SMALL_SCEND){
                    return 3;
                }
                return 2;
            }else if(isOpenApp){
                if(secd>=SMALL_SCEND){
                    return 3;
                }
                return 2;
            }

            return 1;
        }

        // Other sources go from 1 to 2 once an app name is pending, then to 3 after 15 seconds.
        if(TextUtils.isEmpty(installAppName)){
            return 1;
        }

        if(secd>=SMALL_SCEND){
            return 3;
        }
        return 2;
    }

    private void addHanderViewToFinish(){

        findViewById(R.id.ic_handel).setVisibility(View.VISIBLE);
    }

    /**
     * Adds the GIF straight to the decor view, tagged with the reward_task_status id so the next
     * call can find and replace it. It is placed 27dp right of the target's left edge and at the
     * target's vertical middle, in window coordinates.
     */
    private  void movieHandel(View vs){
        ViewGroup vs_container_top= (ViewGroup)getWindow().getDecorView();

        if(null!=vs_container_top.findViewById(R.id.reward_task_status)) {
            vs_container_top.removeView(vs_container_top.findViewById(R.id.reward_task_status));
        }

        GifImageView iv= new GifImageView(this);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.mipmap.ic_wofr_assist_rxo_handel);
        // Fixed at 76dp wide; the height follows the image.
        FrameLayout.LayoutParams layoutParams_fy = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76), FrameLayout.LayoutParams.WRAP_CONTENT);
        iv.setId(R.id.reward_task_status);
        iv.setLayoutParams(layoutParams_fy);
        vs_container_top.addView(iv);

        int[] location = new int[2];
        vs.getLocationInWindow(location);
        iv.setX(location[0]+ScreenUtils.getInstance().dpToPxInt(27));
        iv.setY(location[1]+vs.getMeasuredHeight()/2);
    }

    private void removeHandle(){
        ViewGroup vs_container_top= (ViewGroup)getWindow().getDecorView();
        if(null!=vs_container_top.findViewById(R.id.reward_task_status)) {
            vs_container_top.removeView(vs_container_top.findViewById(R.id.reward_task_status));
        }
    }

    /**
     * The empty body swallows the system back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandle();

        TipsUtils.getInstance().removeWindowToast(this);
    }

    /**
     * Cleans up on finish as well as in onDestroy; removeHandle looks up the view before removing
     * it, so running it twice does nothing extra.
     */
    @Override
    public void finish() {
        super.finish();
        removeHandle();
        TipsUtils.getInstance().removeWindowToast(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppGame.getInstance().getBackTimeMillis();

        // Re-checks only after this screen installed or launched an app, so returning from the
        // installer or the app updates the steps without starting another action.
        if(!TextUtils.isEmpty(adSource) && ( isOpenApp || isInstall) ){
            upodateStatus(false);
        }

    }
}
