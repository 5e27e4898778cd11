/*
 * Holds ten string settings for tips shown over video ads, read only through getters. Nothing in
 * the class assigns the fields, so each getter returns null unless a deserializer filled it.
 */
package com.tencent.lite.pangolin.data;

/**
 * Config of the tips shown over video ads (video_ad_popup).
 */
public class Tips {
    private String offon;
    private String offon_window;
    private String vip_txt;
    private String assist_txt;
    private String skin_txt;
    private String show_second;
    private String toast_window_permission;
    private String toast_window_permission_delayed;
    private String toast_window_task;
    private String toast_window_task_delayed;

    public String getOffon() {
        return offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getVip_txt() {
        return vip_txt;
    }

    public String getAssist_txt() {
        return assist_txt;
    }

    public String getSkin_txt() {
        return skin_txt;
    }

    /**
     * Stays a string, so a caller needing a number must parse it and handle null or non-numeric
     * text.
     */
    public String getShow_second() {
        return show_second;
    }

    public String getToast_window_permission() {
        return toast_window_permission;
    }

    public String getToast_window_permission_delayed() {
        return toast_window_permission_delayed;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }
}
