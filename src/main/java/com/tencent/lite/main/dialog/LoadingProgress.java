/*
 * A title-less dialog built in code, showing a spinner and a message inside 16dp of padding.
 * Touching outside it does not dismiss it. showMessage replaces the text and shows the dialog only
 * if it is hidden, so repeated calls reuse one window.
 */
package com.tencent.lite.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.lite.utils.ScreenUtils;

/**
 * A spinner with a message; stays up until dismissed by its owner.
 */
public class LoadingProgress extends Dialog {
    private final TextView mMessage;

    public LoadingProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; the back key can still cancel, since setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        int padding = ScreenUtils.getInstance().dpToPxInt(16);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setPadding(padding, 0, 0, 0);
        root.addView(mMessage);
        setContentView(root);
    }

    public void showMessage(String message) {
        mMessage.setText(message);
        // Calling again while the dialog is shown only replaces its text.
        if (!isShowing()) {
            show();
        }
    }
}
