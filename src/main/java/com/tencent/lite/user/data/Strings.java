/*
 * Supplies the UI texts of the app config. Each getter returns the server value when the key was
 * present and non-null, and otherwise a fixed default, through the private or helper. An empty
 * string from the server is returned as is, because only null falls back. Several defaults are
 * patterns with %s slots. The getter returns either the override or the default with nothing to
 * tell them apart, so callers pass the same arguments in both cases, and a server override should
 * keep the slot count of the default it replaces.
 */
package com.tencent.lite.user.data;

/**
 * Texts of the app config, each with a built-in default.
 */
public class Strings {
    private String ad_close;
    private String ad_play_error;
    private String ad_unknown_ad;
    private String ad_unknown_appid;
    private String ad_unknown_config;
    private String ad_unknown_context;
    private String ad_unknown_error;
    private String ad_unknown_loading;
    private String ad_unknown_postid;
    private String ad_unknown_source;
    private String ad_unknown_success;
    private String ad_unknown_try;
    private String ad_unknown_type;
    private String settle_btn;
    private String settle_tips;
    private String settle_title;
    private String skin_coin;
    private String skin_exchange;
    private String skin_exchange_num;
    private String skin_exercise;
    private String skin_get;
    private String skin_make;
    private String skin_revice;
    private String skin_reward;
    private String skin_tips;
    private String skin_today;
    private String success_guide_tips;
    private String success_tips;
    private String success_title;

    public String getAd_close() {
        return or(ad_close, "关闭");
    }

    public String getAd_play_error() {
        // The default has one %s slot.
        return or(ad_play_error, "视频播放失败%s");
    }

    public String getAd_unknown_ad() {
        return or(ad_unknown_ad, "暂无广告，请稍后再试");
    }

    public String getAd_unknown_appid() {
        return or(ad_unknown_appid, "广告应用ID未配置");
    }

    public String getAd_unknown_config() {
        return or(ad_unknown_config, "广告未配置");
    }

    public String getAd_unknown_context() {
        return or(ad_unknown_context, "页面已关闭，无法展示广告");
    }

    public String getAd_unknown_error() {
        // The default has two %s slots: one inside the parentheses and one after the colon.
        return or(ad_unknown_error, "广告加载失败(%s)：%s");
    }

    public String getAd_unknown_loading() {
        return or(ad_unknown_loading, "广告加载中，请稍候...");
    }

    public String getAd_unknown_postid() {
        return or(ad_unknown_postid, "广告位ID未配置");
    }

    public String getAd_unknown_source() {
        return or(ad_unknown_source, "未知的广告来源：%s");
    }

    public String getAd_unknown_success() {
        return or(ad_unknown_success, "广告播放完成");
    }

    public String getAd_unknown_try() {
        // Same two slots as the ad_unknown_error default, followed by extra text.
        return or(ad_unknown_try, "广告加载失败(%s)：%s，正在重试...");
    }

    public String getAd_unknown_type() {
        return or(ad_unknown_type, "未知的广告类型：%s");
    }

    public String getSettle_btn() {
        return or(settle_btn, "继续");
    }

    public String getSettle_tips() {
        return or(settle_tips, "继续观看视频可获得更多金币");
    }

    public String getSettle_title() {
        // The default wraps its %s in an HTML font tag, so it needs HTML rendering such as
        // DeviceUtils.formatHtml to show the colour instead of the tag text.
        return or(settle_title, "恭喜获得<font color='#FF8711'>%s</font>金币");
    }

    public String getSkin_coin() {
        return or(skin_coin, "我的金币");
    }

    public String getSkin_exchange() {
        return or(skin_exchange, "兑换");
    }

    public String getSkin_exchange_num() {
        // The default has one %s slot.
        return or(skin_exchange_num, "%s人已兑换");
    }

    public String getSkin_exercise() {
        return or(skin_exercise, "去试玩");
    }

    public String getSkin_get() {
        return or(skin_get, "去领取");
    }

    public String getSkin_make() {
        return or(skin_make, "去制作");
    }

    public String getSkin_revice() {
        return or(skin_revice, "领取");
    }

    public String getSkin_reward() {
        // The default has one %s slot.
        return or(skin_reward, "观看%s个视频即可领取");
    }

    public String getSkin_tips() {
        return or(skin_tips, "观看视频赚金币，免费兑换皮肤");
    }

    public String getSkin_today() {
        // The default has two %s slots, separated by a slash.
        return or(skin_today, "今日视频：%s/%s");
    }

    public String getSuccess_guide_tips() {
        return or(success_guide_tips, "观看完整视频即可获得金币奖励");
    }

    public String getSuccess_tips() {
        return or(success_tips, "观看视频即可领取");
    }

    public String getSuccess_title() {
        return or(success_title, "立即观看");
    }

    /**
     * Falls back only on null: or(null, "x") gives "x", but or("", "x") gives "".
     */
    private static String or(String value, String def) {
        return value == null ? def : value;
    }
}
