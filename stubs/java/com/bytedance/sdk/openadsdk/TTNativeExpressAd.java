// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * render() reports onRenderSuccess with a plain coloured view of the slot's express size (dp;
 * height 0 becomes width * 9 / 16). showInteractionExpressAd reports onAdShow at once and, for
 * an AdInteractionListener, onAdDismiss after TTAdSdk.SHOW_MS.
 */
public class TTNativeExpressAd {
    private final Context mContext;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;
    private View mView;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        mContext = context;
        mWidth = widthDp > 0 ? widthDp : 320;
        mHeight = heightDp > 0 ? heightDp : mWidth * 9 / 16;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        TTAdSdk.HANDLER.post(() -> {
            if (mView == null) {
                mView = new FrameLayout(mContext);
                mView.setBackgroundColor(Color.LTGRAY);
            }
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mWidth, mHeight);
            }
        });
    }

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
