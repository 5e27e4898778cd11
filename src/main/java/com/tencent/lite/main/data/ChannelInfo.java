/*
 * Holds four string fields of the install's channel, read only through getters. With no setters or
 * constructor, values can arrive only by field-name reflection, as Gson does.
 */
package com.tencent.lite.main.data;

/**
 * Channel of this install (assets/channel.json).
 */
public class ChannelInfo {
    private String site_id;
    private String soft_id;
    private String node_id;
    private String node_url;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }
}
