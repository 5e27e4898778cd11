/*
 * Holds the app config as one field per JSON key, with getters only. AppCache fills it with Gson
 * from a JSON file and writes it back the same way, so renaming a field stops an existing cached
 * file from filling it.
 */
package com.tencent.lite.user.data;

import com.tencent.lite.main.data.Tabs;
import com.tencent.lite.pangolin.data.AdCodeConfig;
import com.tencent.lite.pangolin.data.Tips;

import java.util.List;

/**
 * App config from the server (app/config).
 */
public class AppConfig {
    private List<Tabs> footer_nav_config;
    /**
     * Null when the JSON has no strings object, so its built-in defaults are then not reachable
     * through this getter.
     */
    private Strings strings;
    private String topon_forbid;
    private AdCodeConfig ad_code_config;
    private String is_majia;
    private String recommend_tips;
    /**
     * Kept as text; Utils.parseInt turns it into a number, giving 0 for null or non-numeric text.
     */
    private String daily_video_limit;
    private String complete_jump_url;
    private Tips video_ad_popup;
    private String game_url;

    public List<Tabs> getFooter_nav_config() {
        return footer_nav_config;
    }

    public Strings getStrings() {
        return strings;
    }

    public String getTopon_forbid() {
        return topon_forbid;
    }

    public AdCodeConfig getAd_code_config() {
        return ad_code_config;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public String getRecommend_tips() {
        return recommend_tips;
    }

    public String getDaily_video_limit() {
        return daily_video_limit;
    }

    public String getComplete_jump_url() {
        return complete_jump_url;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public String getGame_url() {
        return game_url;
    }
}
