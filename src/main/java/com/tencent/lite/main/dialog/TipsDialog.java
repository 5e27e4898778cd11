/*
 * Builds, in code, a 280dp-wide white card with rounded corners: a close "×" at the top end,
 * centered tips text rendered through DeviceUtils.formatHtml, and a full-width blue confirm
 * button. The close button only dismisses the dialog. The confirm button dismisses it and then
 * calls the listener. The setters return this for chaining, and the protected constructor lets
 * GuideDialog preset the text.
 */
package com.tencent.lite.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;

/**
 * A message (HTML), a confirm button that calls the listener, and a close button.
 */
public class TipsDialog extends Dialog {
    private final TextView mTips;
    private final TextView mSubmit;
    private OnDebolckingListener mListener;

    public static TipsDialog getInstance(Context context) {
        return new TipsDialog(context);
    }

    protected TipsDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils screen = ScreenUtils.getInstance();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(screen.dpToPxInt(20), screen.dpToPxInt(10), screen.dpToPxInt(20), screen.dpToPxInt(20));
        // The card's background uses a 10dp corner radius.
        root.setBackground(round(Color.WHITE, screen.dpToPxInt(10)));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(22);
        close.setTextColor(Color.parseColor("#999999"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not notify the listener; only the confirm button does.
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);

        mTips = new TextView(context);
        mTips.setTextSize(15);
        mTips.setTextColor(Color.parseColor("#333333"));
        mTips.setGravity(Gravity.CENTER);
        root.addView(mTips);

        mSubmit = new TextView(context);
        mSubmit.setTextSize(16);
        mSubmit.setTextColor(Color.WHITE);
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setBackground(round(Color.parseColor("#4988FD"), screen.dpToPxInt(22)));
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with this dialog already
                // closing and may open another.
                dismiss();
                // With no listener set, confirm just closes the dialog.
                if (mListener != null) {
                    mListener.onDebolcking();
                }
            }
        });
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screen.dpToPxInt(44));
        submitParams.topMargin = screen.dpToPxInt(20);
        root.addView(mSubmit, submitParams);

        // The content is fixed at 280dp wide, and its height wraps.
        setContentView(root, new ViewGroup.LayoutParams(screen.dpToPxInt(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded card visible, without the
            // default dialog frame behind its corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns a new solid drawable on each call, so views never share drawable state; the radius
     * is in pixels.
     */
    private static GradientDrawable round(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public TipsDialog setTips(String tips) {
        // A null argument shows empty text instead of reaching the HTML formatter.
        mTips.setText(tips == null ? "" : DeviceUtils.getInstance().formatHtml(tips));
        return this;
    }

    public TipsDialog setSubmit(String submit) {
        mSubmit.setText(submit);
        return this;
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public TipsDialog setDebolckingListener(OnDebolckingListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnDebolckingListener {
        void onDebolcking();
    }
}
