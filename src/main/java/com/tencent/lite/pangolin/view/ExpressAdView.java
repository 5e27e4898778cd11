/*
 * Container view that loads one ad into its inflated ad_container. The ad comes from the source,
 * type and placement set on it beforehand. loadAd picks a provider manager (KS, TT, TX or TopOn)
 * from the source and type and gives each the shared adStreamListener. The listener's callback
 * then sizes ad_container from the dp width and adds the provider's view. Errors, closes and empty
 * results collapse the container to height 0. The setters must be called before loadAd, because
 * nothing reloads when they change later.
 */
package com.tencent.lite.pangolin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.lite.R;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTXManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.utils.ScreenUtils;

import java.util.List;

/**
 * 信息流广告View
 *
 */
public class ExpressAdView extends FrameLayout {

    /**
     * Source and type are matched against AdConstance values; adPost is passed to the managers as
     * the placement to load.
     */
    public String adSource;
    public String adType;
    public String adPost;
    /**
     * Width and height are in dp; they are converted with dpToPxInt whenever the container is
     * sized.
     */
    public float adWidth;
    public float adHeight;

    public FrameLayout mAdContainer;

    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_express_layout, this);
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    public void loadAd() {
        // Returns silently if any of the three strings is missing; mAdContainer then stays null,
        // so stray callbacks do nothing.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return;
        }
        // A width of 0 or less defaults to the full screen width in dp.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDP();
        }
        mAdContainer = findViewById(R.id.ad_container);
        // Pairs not listed here, such as a KS banner or a TX insert, load nothing and leave the
        // container as inflated.
        if (AdConstance.AD_TYPE_STREAM.equals(adType)) {
            if (AdConstance.AD_SOURCE_KS.equals(adSource)) {
                loadKSStream();
            } else if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
                loadTTStream();
            } else if (AdConstance.AD_SOURCE_TX.equals(adSource)) {
                loadTXStream();
            } else if (AdConstance.AD_SOURCE_TO.equals(adSource)) {
                loadTOStream();
            }
        } else if (AdConstance.AD_TYPE_BANNER.equals(adType)) {
            if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
                loadTTBanner();
            } else if (AdConstance.AD_SOURCE_TX.equals(adSource)) {
                loadTXBanner();
            } else if (AdConstance.AD_SOURCE_TO.equals(adSource)) {
                loadTOBanner();
            }
        } else if (AdConstance.AD_TYPE_INSERT.equals(adType)) {
            if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
                loadTTInsert();
            }
        }
    }

    public AdStreamListener adStreamListener = new AdStreamListener() {
        @Override
        public void onSuccessTxAd(UnifiedBannerView adBanner) {
            if (mAdContainer != null && adBanner != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                // Banner height is width divided by 6.4 and rounded: 360 dp wide gives 360 / 6.4 =
                // 56.25, rounded to 56 dp.
                adHeight = Math.round(adWidth / 6.4F);
                mAdContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPxInt(adHeight);
                mAdContainer.addView(adBanner);
            }
        }

        @Override
        public void onSuccessExpressAd(NativeExpressADView adView) {
            if (mAdContainer != null && adView != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAdContainer.addView(adView);
            }
        }

        @Override
        public void onSuccessExpressAd(ATNative adNative) {
            if (mAdContainer != null && adNative != null) {
                NativeAd nativeAd = adNative.getNativeAd();
                ATNativeAdView atNativeAdView = new ATNativeAdView(mAdContainer.getContext());
                mAdContainer.removeAllViews();
                mAdContainer.addView(atNativeAdView);
                // For 360 dp this stores 240 in adHeight, but the container itself is left at
                // wrap-content height.
                adHeight = adWidth * 2 / 3;
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // getClickView returns only the frame made in createView and is empty until
                // createView has run, so prepare must come after renderAdView.
                AstNativeRenderer render = new AstNativeRenderer(getContext());
                nativeAd.renderAdView(atNativeAdView, render);
                nativeAd.prepare(atNativeAdView, render.getClickView(), null);
            }
        }

        @Override
        public void onSuccessExpressAd(ATBannerView bannerView) {
            if (mAdContainer != null && bannerView != null) {
                mAdContainer.removeAllViews();
                // 360 dp wide gives 360 * 90 / 600 = 54, again only recorded, since the container
                // wraps content.
                adHeight = adWidth * 90 / 600;
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAdContainer.addView(bannerView);
            }
        }

        @Override
        public void onSuccessFeedAd(List<KsFeedAd> ksFeedAds) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                if (ksFeedAds != null && ksFeedAds.size() > 0) {
                    mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                    mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Only the first feed ad in the list is shown; the rest are ignored.
                    View view = ksFeedAds.get(0).getFeedView(mAdContainer.getContext());
                    mAdContainer.addView(view);
                } else {
                    // An empty or null list collapses the container instead of leaving old space.
                    mAdContainer.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onSuccessExpressAd(List<TTNativeExpressAd> ads) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                if (ads != null && ads.size() > 0) {
                    TTNativeExpressAd ad = ads.get(0);
                    // The express ad is added only once rendering succeeds; failure collapses the
                    // container.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (mAdContainer != null) {
                                mAdContainer.removeAllViews();
                                mAdContainer.getLayoutParams().height = 0;
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (mAdContainer != null && view != null) {
                                mAdContainer.removeAllViews();
                                // Uses the dp size the provider reports for the rendered view
                                // instead of adWidth and adHeight.
                                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(width);
                                mAdContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPxInt(height);
                                mAdContainer.addView(view);
                            }
                        }
                    });
                    // Starts rendering; the listener set above receives the outcome.
                    ad.render();
                } else {
                    mAdContainer.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onClose() {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().height = 0;
            }
        }
    };

    private void loadTOStream() {
        // Repeats loadAd's width default, which matters only if this is reached with an unset
        // width.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDP();
        }
        AdTopOnManager.getInstance().loadStream(ScreenUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adStreamListener);
    }

    private void loadTOBanner() {
        // Keeps a caller-given height; otherwise uses the 90/600 ratio, e.g. 54 dp for 360 dp.
        if (adHeight <= 0) {
            adHeight = adWidth * 90 / 600;
        }
        AdTopOnManager.getInstance().loadBanner(ScreenUtils.getInstance().getActivity(getContext()), adPost, adWidth, adHeight, adStreamListener);
    }

    private void loadTXStream() {
        AdTXManager.getInstance().loadStream(ScreenUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adStreamListener);
    }

    private void loadTXBanner() {
        // No size is passed; the banner's height is set from the width when onSuccessTxAd arrives.
        AdTXManager.getInstance().loadBanner(ScreenUtils.getInstance().getActivity(getContext()), adPost, adStreamListener);
    }

    private void loadTTStream() {
        AdTTManager.getInstance().loadStream(adPost, 1, adWidth, adHeight, adStreamListener);
    }

    private void loadTTBanner() {
        // Always replaces adHeight with the 100/600 ratio, e.g. 60 dp for 360 dp, and sizes the
        // container before the load finishes.
        adHeight = adWidth * 100 / 600;
        if (mAdContainer != null) {
            mAdContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPxInt(adHeight);
        }
        AdTTManager.getInstance().loadBanner(adPost, adWidth, adHeight, adStreamListener);
    }

    private void loadTTInsert() {
        AdTTManager.getInstance().loadInsert(adPost, adWidth, adHeight, adStreamListener);
    }

    private void loadKSStream() {
        // KS receives no width or height; onSuccessFeedAd sizes the container from adWidth.
        AdKSManager.getInstance().loadStream(adPost, 1, adStreamListener);
    }

    public void onDestroy() {
    }

}
