/*
 * Shows one of three states in a centered vertical column built in code: a spinner with a message
 * while loading, a message with a retry link after an error, or a message alone when empty. Each
 * show call makes the whole view visible and sets which of the three children appear. reset hides
 * all three children but leaves the view itself visible. The retry link appears only when a
 * refresh listener was set before showError, and clicking it calls that listener.
 */
package com.tencent.lite.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, error (with a retry when a refresh listener is set) and empty states.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mMessage;
    private final TextView mRetry;
    private OnRefreshListener mRefreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels for the current density; used as the outer padding and halved
        // for the gaps.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(Color.parseColor("#666666"));
        mMessage.setPadding(0, padding / 2, 0, 0);
        content.addView(mMessage);
        mRetry = new TextView(context);
        mRetry.setText("点击重试");
        mRetry.setTextColor(Color.parseColor("#4988FD"));
        mRetry.setPadding(padding, padding / 2, padding, padding / 2);
        // The listener is read at click time, so setting or clearing it later takes effect without
        // rebuilding the view.
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
        content.addView(mRetry);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with every child hidden until a show method is called.
        reset();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String message) {
        show(true, message, false);
    }

    public void showError(String message) {
        // Whether retry shows is decided now; a listener set after this call does not reveal the
        // link until the next showError.
        show(false, message, mRefreshListener != null);
    }

    public void showEmpty(String message) {
        show(false, message, false);
    }

    public void reset() {
        mProgressBar.setVisibility(GONE);
        mMessage.setVisibility(GONE);
        mRetry.setVisibility(GONE);
    }

    private void show(boolean progress, String message, boolean retry) {
        // Makes the container visible in case a caller hid it.
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(progress ? VISIBLE : GONE);
        mMessage.setText(message);
        mMessage.setVisibility(VISIBLE);
        mRetry.setVisibility(retry ? VISIBLE : GONE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
