/*
 * Holds the string codes for ad networks, ad formats and video request scenes, a preferences key,
 * the SDK app identifiers and the observer key. Passing OBSERVABLE_USER_ASSETS to
 * AppGame.updateObservable makes BaseFragment call onRedDraw, because it compares keys with
 * equals.
 */
package com.tencent.lite.constant;

/**
 * Ad sources, ad types, scenes and SDK keys.
 */
public final class AdConstance {
    // ad_source
    public static final String AD_SOURCE_TT = "1";
    public static final String AD_SOURCE_TX = "3";
    public static final String AD_SOURCE_TO = "4";
    public static final String AD_SOURCE_KS = "5";

    // ad_type
    public static final String AD_TYPE_REWARD_VIDEO = "1";
    public static final String AD_TYPE_FULL_VIDEO = "2";
    public static final String AD_TYPE_SPLASH = "3";
    public static final String AD_TYPE_INSERT = "4";
    public static final String AD_TYPE_STREAM = "5";
    public static final String AD_TYPE_BANNER = "6";

    // scene of a video request
    public static final String VIDEO_SCENE_ASSIST = "assist";
    public static final String VIDEO_SCENE_SKIN = "skin";
    public static final String VIDEO_SCENE_REWARD = "reward";
    public static final String VIDEO_SCENE_VIP = "vip";
    public static final String VIDEO_SCENE_CACHE = "cache";

    // prefs key: start counter
    public static final String SP_START = "sp_start";

    // SDK keys
    public static final String TT_APP_ID = "5000000";
    public static final String AD_APP_NAME = "Lite";
    public static final String TO_APP_ID = "a5f000000000000";
    public static final String TO_APP_KAY = "00000000000000000000000000000000";
    public static final String KS_APP_ID = "500000";
    public static final String TX_APP_ID = "1100000000";

    // observable key: user coins / video counts changed
    public static final String OBSERVABLE_USER_ASSETS = "observable_user_assets";

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private AdConstance() {
    }
}
