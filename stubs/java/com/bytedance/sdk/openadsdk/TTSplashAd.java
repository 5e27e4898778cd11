// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** A plain coloured view naming the ad; once attached to a window it reports show, then time over. */
public class TTSplashAd {
    private final Context mContext;
    private final String mCodeId;
    private AdInteractionListener mListener;
    private TextView mView;

    TTSplashAd(Context context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        if (mView == null) {
            mView = new TextView(mContext);
            mView.setText("Pangle splash ad " + mCodeId);
            mView.setBackgroundColor(Color.DKGRAY);
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    TTAdSdk.HANDLER.post(() -> {
                        if (mListener != null) {
                            mListener.onAdShow(mView, 1);
                        }
                    });
                    // Ends after SHOW_MS (1000 ms) with onAdTimeOver; onAdSkip and onAdClicked are
                    // never called here, unlike the real splash.
                    TTAdSdk.HANDLER.postDelayed(() -> {
                        if (mListener != null) {
                            mListener.onAdTimeOver();
                        }
                    }, TTAdSdk.SHOW_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return mView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
