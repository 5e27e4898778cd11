// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** Renders a plain coloured view naming the ad, of the slot's express size in dp. */
public class TTNativeExpressAd {
    private final Context mContext;
    private final String mCodeId;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;
    private TextView mView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mCodeId = slot.codeId;
        mWidth = slot.expressWidth > 0 ? slot.expressWidth : 320;
        mHeight = slot.expressHeight > 0 ? slot.expressHeight : mWidth * 9 / 16;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Always succeeds; onRenderFail is never called here.
     */
    public void render() {
        TTAdSdk.HANDLER.post(() -> {
            if (mView == null) {
                mView = new TextView(mContext);
                mView.setText("Pangle express ad " + mCodeId);
                mView.setBackgroundColor(Color.LTGRAY);
            }
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mWidth, mHeight);
            }
        });
    }

    /**
     * Displays nothing on screen: it only reports onAdShow and, after SHOW_MS, onAdDismiss,
     * whereas the real SDK shows a dialog the user closes.
     */
    public void showInteractionExpressAd(Activity activity) {
        TTAdSdk.HANDLER.post(() -> {
            if (mListener != null) {
                mListener.onAdShow(mView, 1);
            }
        });
        TTAdSdk.HANDLER.postDelayed(() -> {
            if (mListener instanceof AdInteractionListener) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        }, TTAdSdk.SHOW_MS);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
