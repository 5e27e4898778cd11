/*
 * Abstract base for the tip banners that TipsUtils adds to an activity window. The constructor
 * inflates the layout a subclass provides. The text, colour and size setters do nothing unless a
 * subclass overrides them. startDelayedTask runs a countdown in the layout's window_delayed text
 * and, when it ends, asks TipsUtils to remove the reward_tips view from the activity. Detaching
 * from the window cancels the countdown.
 */
package com.tencent.lite.pangolin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.utils.ScreenUtils;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {

    public static final String TAG = "BaseToastView";

    public BaseToastView(Context context) {
        this(context, null);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs from the super constructor chain before subclass field initialisers, so
        // it must return a constant rather than read subclass fields.
        View.inflate(context, getLayoutId(), this);
    }

    public CountDownTimer mCountDownTimer;

    public TextView mDelayedText;

    public abstract int getLayoutId();

    public void setText(String text) {

    }

    public void setText(String text, String icon) {

    }

    public void setTextSize(float size) {

    }

    public void setTextColor(int color) {

    }

    public void setBackGroundColor(int color) {

    }

    public void setViewHeight(int height) {

    }

    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps onFinish from firing for a banner that is already gone.
        onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void startDelayedTask(int delayed) {
        // With no positive delay or no window_delayed view in the layout, no timer runs and the
        // banner stays until removed by other code.
        if (delayed <= 0 || findViewById(R.id.window_delayed) == null) {
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mDelayedText = findViewById(R.id.window_delayed);
        // The extra 500 ms keeps the shown seconds whole: with delayed = 3 the timer lasts 3500
        // ms, so ticks read 3500/1000 = 3, then 2, then 1 instead of starting at 2.
        mCountDownTimer = new CountDownTimer((delayed * 1000) + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mDelayedText == null) {
                    return;
                }
                long value = millisUntilFinished / 1000;
                mDelayedText.setText(String.format(Locale.CHINESE, "(%d秒)", value));
            }

            @Override
            public void onFinish() {
                // Resolves the activity from this view's context; removal works by id, so it also
                // removes any other view holding reward_tips.
                TipsUtils.getInstance().removeWindowToast(ScreenUtils.getInstance().getActivity(getContext()));
            }
        };
        mCountDownTimer.start();
    }

}
