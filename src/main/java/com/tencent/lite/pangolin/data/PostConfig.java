/*
 * Describes one ad slot with four string fields, namely source, code, type and click flag, exposed
 * through plain getters and setters.
 */
package com.tencent.lite.pangolin.data;

/**
 * One ad slot from the server.
 */
public class PostConfig {
    private String ad_source;
    private String ad_code;
    private String ad_type;
    private String is_click;

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    /**
     * "1" clicked, "0" not.
     */
    public String isIs_click() {
        // Returns the raw string, null when unset, so callers compare it with equals instead of
        // treating it as a boolean.
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
}
