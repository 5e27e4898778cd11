package com.tencent.lite.main.data;

/**
 * One bottom tab of the main screen (footer_nav_config).
 */
public class Tabs {
    private String target_id;
    private String text;

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }
}
