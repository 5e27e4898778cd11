package com.tencent.lite.main.data;

/**
 * One bottom tab of the main screen (footer_nav_config): target_id "1".."4" and its text.
 */
public class Tabs {
    private String target_id;
    private String text;

    public Tabs() {
    }

    public Tabs(String target_id, String text) {
        this.target_id = target_id;
        this.text = text;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }
}
