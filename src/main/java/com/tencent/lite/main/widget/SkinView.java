/*
 * Renders one skin reward entry from a SkinInfo and sends taps to either a claim flow or an unlock
 * flow. updateProgress must run first. It fills the texts, the progress bar and the button
 * styling, and stores the completion state as the root view's tag ("1" at 100 percent, "0"
 * otherwise). It also installs the click listener that reads that tag back. Unlocking runs
 * redayDeblocking, then deblocking, then startDeblocking, and each step can be gated by a dialog
 * whose callback continues the chain. Both flows can end in a reward-video play whose result is
 * reported to the server, with showProgress and closeProgress sharing the single mProgress dialog.
 */
package com.tencent.lite.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.activity.RewardActivity;
import com.tencent.lite.assist.view.AssistDetails;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.Settlement;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.dialog.GuideDialog;
import com.tencent.lite.main.dialog.LoadingProgress;
import com.tencent.lite.main.dialog.TipsDialog;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.manager.AdLogger;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.manager.UserManager;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ImageItils;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.utils.Utils;
import com.tencent.lite.widget.LayoutProvider;

import rx.functions.Action1;

public class SkinView extends LinearLayout {
    public static final String TAG = "SkinView";
    /**
     * Overwritten by each updateProgress call. The value "3" switches the coin button labels and
     * routes claimed non-video entries to AssistDetails.
     */
    public String TYPE = "1";
    public boolean mIsRecommend;
    /**
     * Pixel height applied to the icon container on every updateProgress; computed once in the
     * constructor.
     */
    public final int mViewHeight;
    /**
     * Created lazily by showProgress and set back to null by closeProgress, so at most one dialog
     * is held at a time.
     */
    public LoadingProgress mProgress;

    public SkinView(Context context) {
        this(context, null);
    }

    public SkinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children to this view, so every later findViewById resolves ids
        // from view_skin_item.
        inflate(context, R.layout.view_skin_item, this);
        // Integer math keeps 79/106 of the 106dp height. For example, if 106dp is 318px, then 318
        // * 79 = 25122 and 25122 / 106 gives 237px.
        mViewHeight = ScreenUtils.getInstance().dpToPxInt(106) * 79 / 106;
    }

    /**
     * Second step of the unlock chain. When the user is flagged for prompting ("1"), a TipsDialog
     * must be confirmed before startDeblocking runs; otherwise startDeblocking runs at once.
     */
    private void deblocking() {
        if ("1".equals(UserManager.getInstance().getIs_prompting())) {
            TipsDialog.getInstance(getContext())
                    .setTips(ApiPersenter.getInstance().getStrings().getSuccess_guide_tips())
                    .setSubmit(ApiPersenter.getInstance().getStrings().getSuccess_title())
                    .setDebolckingListener(new TipsDialog.OnDebolckingListener() {
                        @Override
                        public void onDebolcking() {
                            startDeblocking();
                        }
                    })
                    .show();
        } else {
            startDeblocking();
        }
    }

    /**
     * Entry point of the unlock chain from the click listener. A GuideDialog is shown first when
     * the guide is due, and its confirmation proceeds to deblocking.
     */
    private void redayDeblocking() {
        if (UserManager.getInstance().isShowGuide()) {
            GuideDialog.getInstance(getContext())
                    .setDebolckingListener(new GuideDialog.OnDebolckingListener() {
                        @Override
                        public void onDebolcking() {
                            deblocking();
                        }
                    })
                    .show();
        } else {
            deblocking();
        }
    }

    /**
     * Last unlock step: a pending reward task with id 0 is shown instead of a video. Otherwise a
     * reward video is played for the skin scene and its result is reported.
     */
    private void startDeblocking() {
        if (RewardTaskManager.getInstance().hasRewardTask(0)) {
            RewardTaskManager.getInstance().tryShowTask(0);
        } else {
            PlayManager.getInstance()
                    .startPlay(AdConstance.AD_TYPE_REWARD_VIDEO,
                            AdConstance.VIDEO_SCENE_SKIN,
                            null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            // Only a result with a non-empty ad code counts as a completed play; a
                            // null or empty result ends the flow silently.
                            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                // Requests the reward config for the "index" scene without a
                                // callback, so the report below does not wait for it.
                                ApiPersenter.getInstance().getRewardConfig("index", "1", null);

                                // The dialog stays up until the reportRewardSkin callback closes
                                // it, which happens on both success and error.
                                showProgress("请稍等...");
                                ApiPersenter.getInstance().reportRewardSkin(null, postConfig.isIs_click(), new ApiCallBack() {
                                    @Override
                                    public void onApiSuccess(Object data) {
                                        closeProgress();
                                        // The RewardActivity only opens for a Settlement that
                                        // carries a template; any other result just closes the
                                        // dialog.
                                        if (data != null && data instanceof Settlement) {
                                            Settlement settlement = (Settlement) data;
                                            if (settlement.getSettlement_template() != null) {
                                                Intent intent = new Intent(getContext(), RewardActivity.class);
                                                intent.putExtra("gold", settlement.getSettlement_template().getReward_coin());
                                                // The new-task flag lets the start work when the
                                                // view's context is not an Activity.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getContext().startActivity(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onApiError(int code, String msg) {
                                        closeProgress();
                                        TipsUtils.getInstance().showSysToast(getContext(), msg);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Binds one entry. position and count only decide whether the bottom divider shows. A null
     * skinInfo leaves the view and its click listener untouched.
     */
    public void updateProgress(int position, int count, SkinInfo skinInfo, String TYPE, boolean isRecommend) {
        this.TYPE = TYPE;
        this.mIsRecommend = isRecommend;
        if (skinInfo != null) {
            ((TextView) findViewById(R.id.tv_work_num)).setText(String.format(ApiPersenter.getInstance().getStrings().getSkin_exchange_num(), skinInfo.getExchange()));
            TextView titleTextView = findViewById(R.id.tv_title);
            TextView buttonTextView = findViewById(R.id.tv_receive);
            RelativeLayout buttonLayout = findViewById(R.id.rl_receive);
            TextView descTextview = findViewById(R.id.tv_desc);
            // An empty description both clears the text and hides the view, so no blank row takes
            // up space.
            descTextview.setText(TextUtils.isEmpty(skinInfo.getDescription()) ? "" : skinInfo.getDescription());
            descTextview.setVisibility(TextUtils.isEmpty(skinInfo.getDescription()) ? View.GONE : View.VISIBLE);
            TextView priceTextView = findViewById(R.id.tv_price);
            TextView tipsTextView = findViewById(R.id.tv_tips);
            View tagTextView = findViewById(R.id.ic_tag);
            View line = findViewById(R.id.line);
            ProgressBar progressBar = findViewById(R.id.pb_progress);
            TextView progressTextView = findViewById(R.id.tv_progress);
            // The divider is hidden only for the last entry; with count 5, only position 4 loses
            // it.
            line.setVisibility(position == count - 1 ? GONE : VISIBLE);
            titleTextView.setText(skinInfo.getTitle());
            TextPaint paint = titleTextView.getPaint();
            paint.setFakeBoldText(true);
            int total = Utils.parseInt(UserManager.getInstance().getTotal_coin());
            int need = Utils.parseInt(skinInfo.getNeed(), 0);
            double progress = 0;
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_hotqn_skin_item_zww_play);
            // Type "2" entries progress by watched videos (skinInfo progress against need) instead
            // of by coins.
            if ("2".equals(skinInfo.getType())) {
                // 视频
                tagTextView.setVisibility(View.VISIBLE);
                int skinProgress = Utils.parseInt(skinInfo.getProgress(), 0);
                // Once the watched count reaches need, the entry is full. The play icon is
                // removed, the exchange background and label are used, and the reward tip is
                // hidden.
                if (skinProgress >= need) {
                    tipsTextView.setVisibility(View.GONE);
                    progress = 100;
                    buttonTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    buttonLayout.setBackgroundResource(R.drawable.bg_skin_exchange);
                    buttonTextView.setText(ApiPersenter.getInstance().getStrings().getSkin_exchange());
                    priceTextView.setText(DeviceUtils.getInstance().formatHtml("视频: <font color='#FF8711'>" + skinInfo.getProgress() + "</font>/" + skinInfo.getNeed()));
                } else {
                    tipsTextView.setVisibility(View.VISIBLE);
                    // Below need, the percentage comes from parseProgress. The button gets the
                    // play icon on its left, and the tip shows the formatted reward text with
                    // need.
                    progress = DeviceUtils.getInstance().parseProgress(need, skinProgress);
                    buttonTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    buttonLayout.setBackgroundResource(R.drawable.bg_skin_draw);
                    buttonTextView.setText(ApiPersenter.getInstance().getStrings().getSkin_get());
                    priceTextView.setText(DeviceUtils.getInstance().formatHtml("<font color='#FF8711'>" + skinInfo.getProgress() + "</font>/" + skinInfo.getNeed()));
                    tipsTextView.setText(String.format(ApiPersenter.getInstance().getStrings().getSkin_reward(), skinInfo.getNeed()));
                }
            } else {
                // Every other type is coin-based: the user's total coins are compared with need
                // and shown in the price text.
                tagTextView.setVisibility(View.GONE);
                // The app name stands in when the title is empty.
                titleTextView.setText(TextUtils.isEmpty(skinInfo.getTitle()) ? DeviceUtils.getInstance().getAppName() : skinInfo.getTitle());
                priceTextView.setText(DeviceUtils.getInstance().formatHtml("金币: <font color='#FFAA00'>" + total + "</font>/" + skinInfo.getNeed()));
                if (total >= need) {
                    progress = 100;
                    buttonTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    buttonLayout.setBackgroundResource(R.drawable.bg_skin_exchange);
                    // Entries with TYPE "3" use the make label; all others use the receive label.
                    buttonTextView.setText("3".equals(TYPE) ? ApiPersenter.getInstance().getStrings().getSkin_make() : ApiPersenter.getInstance().getStrings().getSkin_revice());
                } else {
                    progress = DeviceUtils.getInstance().parseProgress(need, total);
                    buttonTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    buttonLayout.setBackgroundResource(R.drawable.bg_skin_draw);
                    // With TYPE "3", the exercise label replaces the get label when coins fall
                    // short.
                    buttonTextView.setText("3".equals(TYPE) ? ApiPersenter.getInstance().getStrings().getSkin_exercise() : ApiPersenter.getInstance().getStrings().getSkin_get());
                }
                // Coin entries never show the tip line.
                tipsTextView.setVisibility(View.GONE);
            }
            // The bar gets the truncated integer, while the text shows the double as is, so a full
            // entry reads "100.0%".
            progressBar.setProgress((int) progress);
            progressTextView.setText("" + progress + "%");
            // Type "1" entries always show the launcher icon instead of the cover image.
            ImageItils.getInstance().loadImage(findViewById(R.id.ic_icon), "1".equals(skinInfo.getType()) ? R.drawable.ic_launcher : skinInfo.getCover());
            FrameLayout layout = findViewById(R.id.icon_containe);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Writes the height into the container's existing layout params object.
            params.height = mViewHeight;

            ImageView imageView = findViewById(R.id.ic_icon);
            // setOutlineProvider exists only from API 21, so older devices keep the plain image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new LayoutProvider(ScreenUtils.getInstance().dpToPxInt(5)));
            }

            final View root = findViewById(R.id.root);
            // The completion state is stored on the view so the listener reads it at tap time: "1"
            // means claimable and "0" means locked.
            root.setTag(progress >= 100 ? "1" : "0");
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    if ("1".equals(skinInfo.getType())) {
                        // Type "1" taps are reported with "4" whether or not the entry is
                        // complete.
                        AdLogger.getInstance().reportUV("4");
                    }

                    if ("1".equals(tag)) {
                        if (skinInfo != null) {
                            AdLogger.getInstance().postEventToUm("click", "preview", skinInfo.getTitle());
                        }

                        // Records the claim with "1" for video entries and "2" for all others,
                        // with no callback.
                        ApiPersenter.getInstance().reportSkinReceive("2".equals(skinInfo.getType()) ? "1" : "2", skinInfo.getItem_id(), null);
                        // A pending reward task with id 1 takes precedence over every other claim
                        // route.
                        if (RewardTaskManager.getInstance().hasRewardTask(1)) {
                            RewardTaskManager.getInstance().tryShowTask(1);
                        } else if ("1".equals(UserManager.getInstance().getIs_prompting())) {
                            TipsDialog.getInstance(getContext())
                                    .setTips(ApiPersenter.getInstance().getStrings().getSuccess_tips())
                                    .setSubmit(ApiPersenter.getInstance().getStrings().getSuccess_title())
                                    .setDebolckingListener(new TipsDialog.OnDebolckingListener() {
                                        @Override
                                        public void onDebolcking() {
                                            PlayManager.getInstance()
                                                    .startPlay(AdConstance.AD_TYPE_REWARD_VIDEO,
                                                            AdConstance.VIDEO_SCENE_SKIN,
                                                            null)
                                                    .subscribe(new Action1<PostConfig>() {
                                                        @Override
                                                        public void call(PostConfig postConfig) {
                                                            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                                                showProgress("请稍等...");
                                                                ApiPersenter.getInstance().getRewardConfig("p1", "1", null);
                                                                ApiPersenter.getInstance().reportRewardSkin(null, postConfig.isIs_click(), new ApiCallBack() {
                                                                    @Override
                                                                    public void onApiSuccess(Object cash) {
                                                                        // After a successful report, user data is refreshed,
                                                                        // and the dialog closes whether that refresh
                                                                        // succeeds or fails. Unlike startDeblocking, no
                                                                        // RewardActivity opens here.
                                                                        ApiPersenter.getInstance().getUserData(new ApiCallBack() {
                                                                            @Override
                                                                            public void onApiSuccess(Object data) {
                                                                                closeProgress();
                                                                            }

                                                                            @Override
                                                                            public void onApiError(int code, String msg) {
                                                                                closeProgress();
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onApiError(int code, String msg) {
                                                                        closeProgress();
                                                                        TipsUtils.getInstance().showSysToast(getContext(), msg);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                        }
                                    })
                                    .show();
                        } else if ("3".equals(TYPE) && !"2".equals(skinInfo.getType())) {
                            // TYPE "3" non-video entries open the detail screen with id, cover,
                            // title and download URL extras.
                            Intent intent = new Intent(getContext(), AssistDetails.class);
                            intent.putExtra("id", skinInfo.getItem_id());
                            intent.putExtra("cover", skinInfo.getCover());
                            intent.putExtra("title", skinInfo.getTitle());
                            intent.putExtra("url", skinInfo.getDown_url());
                            getContext().startActivity(intent);
                        } else {
                            // The entry's own jump URL wins. An empty one falls back to the app
                            // config's completion URL.
                            String url = skinInfo.getJump_url();
                            if (TextUtils.isEmpty(url))
                                url = ApiPersenter.getInstance().getAppConfig().getComplete_jump_url();

                            // When both URLs are empty, the tap does nothing beyond the reports
                            // above.
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(getContext(), H5Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("url", url);
                                getContext().startActivity(intent);
                            }
                        }
                    } else {
                        if (skinInfo != null) {
                            AdLogger.getInstance().postEventToUm("click", "deblocking", skinInfo.getTitle());
                        }

                        // Locked entries start the unlock chain.
                        redayDeblocking();
                    }
                }
            });
        }
    }

    /**
     * Reuses the existing dialog when one is held, so repeated calls update one message instead of
     * stacking dialogs.
     */
    public void showProgress(String message) {
        // Any Throwable from creating or showing the dialog is printed and swallowed.
        try {
            if (mProgress == null) {
                mProgress = new LoadingProgress(getContext());
            }

            mProgress.showMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                // Clearing the field makes the next showProgress build a fresh dialog.
                mProgress = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the tag visibility that updateProgress sets; a later updateProgress call resets it
     * by type.
     */
    public void showTag(boolean isShow) {
        View view = findViewById(R.id.ic_tag);
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Overrides the description visibility that updateProgress derives from the text; a later
     * updateProgress call resets it.
     */
    public void showDesp(boolean isShow) {
        findViewById(R.id.tv_desc).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
