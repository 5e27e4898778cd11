package com.tencent.lite.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: initViews() runs once the content view is set.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Whether the return splash (ReStart) may cover this activity.
     */
    private boolean mShowWindowAd = true;

    public abstract void initViews();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    public void setShowWindowAd(boolean showWindowAd) {
        mShowWindowAd = showWindowAd;
    }

    public boolean isShowWindowAd() {
        return mShowWindowAd;
    }
}
